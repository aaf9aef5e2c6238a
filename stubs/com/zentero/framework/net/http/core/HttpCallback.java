// Stand-in for the zentero HTTP framework: receives a request's answer on the main thread, with the
// HTTP status (-1 when nothing answered) and the answer's JSON (null when there is none).
package com.zentero.framework.net.http.core;

import org.json.JSONObject;

public interface HttpCallback {
    void a(int requestCode, JSONObject result);
}

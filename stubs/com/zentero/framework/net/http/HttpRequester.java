// Stand-in for the zentero HTTP framework's requester: builds a task that the in-process order
// service answers (see HttpTask); timeouts have nothing to wait for here.
package com.zentero.framework.net.http;

import android.content.Context;

import com.zentero.framework.net.http.core.HttpCallback;
import com.zentero.framework.net.http.core.HttpMethod;
import com.zentero.framework.net.http.core.HttpTask;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequester {
    @SuppressWarnings("unchecked")
    public HttpTask request(Context context, HttpMethod method, String url, Map params, Map headers,
            HttpCallback callback, boolean secure, int connectTimeout, int readTimeout) {
        Map<String, String> copy = new LinkedHashMap<String, String>();
        if (params != null)
            for (Object e : params.entrySet())
                copy.put(String.valueOf(((Map.Entry) e).getKey()), String.valueOf(((Map.Entry) e).getValue()));
        return new HttpTask(url, copy, callback);
    }
}

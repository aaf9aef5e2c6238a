// Stand-in for the zentero HTTP framework: the request methods.
package com.zentero.framework.net.http.core;

public enum HttpMethod {
    GET, POST
}

/*
 * The two HTTP methods, each paired with its upper-case name that getMethod returns.
 */
package com.daldevel.project.classroom.net;

public enum RequestMethod {
    GET("GET"), POST("POST");

    private final String method;

    RequestMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}

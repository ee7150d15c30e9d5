/*
 * Build-wide constants: a dev flag, the API host, and integer codes for two body kinds.
 */
package com.daldevel.project.classroom.net;

public class NetBuild {

    public static final Boolean IS_DEV = false;
    public static final String HOST = "http://classroom.example/api";
    public static final int MULTIPART = 1;
    public static final int FORM_DATA = 0;
}

package com.daldevel.project.classroom.utils;

public class CastUtil {
    /**
     * null stays null; anything else becomes its text.
     */
    public static String castString(Object value) {
        return value == null ? null : String.valueOf(value);
    }
}

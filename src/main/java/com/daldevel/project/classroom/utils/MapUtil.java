/*
 * Stores a value's string form under a key only when both are non-empty, so empty strings are
 * skipped along with nulls.
 */
package com.daldevel.project.classroom.utils;

import android.text.TextUtils;

import java.util.Map;

/**
 * 所有值都转成String
 * 不保存null值
 */
public class MapUtil {
    public static void add(Map map, String key, Object value) {
        String tmp = CastUtil.castString(value);
        if (!TextUtils.isEmpty(tmp) && !TextUtils.isEmpty(key))
            map.put(key, tmp);
    }
}

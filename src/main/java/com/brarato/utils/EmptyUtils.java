package com.brarato.utils;

/**
 * 判空工具 under its older name; see com.brarato.base.utils.EmptyUtils.
 */
public class EmptyUtils {

    public static boolean isEmpty(Object obj) {
        return com.brarato.base.utils.EmptyUtils.isEmpty(obj);
    }

    public static boolean isNotEmpty(Object obj) {
        return com.brarato.base.utils.EmptyUtils.isNotEmpty(obj);
    }
}

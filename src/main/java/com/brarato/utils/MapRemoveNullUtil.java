/*
 * Removes map entries whose key or value counts as empty: null, the empty string, an empty Map or
 * a zero-length Object array. The remove methods edit the given map in place through its key-set
 * iterator, while mapCopyWithoutNull fills a new HashMap and tests values only.
 */
package com.brarato.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MapRemoveNullUtil {

    /**
     * 去除map中的空key空值
     *
     * @param sourceMap
     */
    public static void removeNullEntry(Map sourceMap) {
        // Keys are cleaned first, so the value pass walks only the entries that survived.
        removeNullKey(sourceMap);
        removeNullValue(sourceMap);
    }

    /**
     * 去除map中的空key
     *
     * @param map
     */
    public static void removeNullKey(Map map) {
        for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
            Object key = it.next();
            // Deleting through it.remove() rather than map.remove() keeps the iterator valid
            // during the loop.
            remove(key, it);
        }
    }

    /**
     * 去除map中的空值
     *
     * @param map
     */
    public static void removeNullValue(Map map) {
        for (Iterator it = map.keySet().iterator(); it.hasNext(); ) {
            Object obj = map.get(it.next());
            remove(obj, it);
        }
    }

    /**
     * Only these four cases delete the entry, so an empty List or a blank " " stays, and an int[0]
     * is not an Object[].
     */
    private static void remove(Object obj, Iterator it) {
        if (obj instanceof String) {
            if (isEmpty((String) obj)) {
                it.remove();
            }
        } else if (obj instanceof Map) {
            if (((Map) obj).isEmpty()) {
                it.remove();
            }
        } else if (obj instanceof Object[]) {
            if (((Object[]) obj).length <= 0) {
                it.remove();
            }
        } else if (obj == null) {
            it.remove();
        }
    }

    /**
     * 判断值是否为空
     *
     * @param obj
     * @return boolean
     */
    private static boolean valueEmpty(Object obj) {
        // Runs the same tests as remove and returns the verdict instead of deleting; any other
        // non-null object is non-empty.
        boolean empty = true;
        if (obj instanceof String) {
            if (isEmpty((String) obj)) {
                empty = true;
            } else {
                empty = false;
            }
        } else if (obj instanceof Map) {
            if (((Map) obj).isEmpty()) {
                empty = true;
            } else {
                empty = false;
            }
        } else if (obj instanceof Object[]) {
            if (((Object[]) obj).length <= 0) {
                empty = true;
            } else {
                empty = false;
            }
        } else {
            if (obj != null) {
                empty = false;
            } else {
                empty = true;
            }
        }
        return empty;
    }

    public static boolean isEmpty(Object obj) {

        // Only the exact empty string matches, not whitespace.
        if (obj == null || "".equals(obj)) {
            return true;
        } else {
            return false;
        }

    }

    public static HashMap mapCopyWithoutNull(Map sourceMap) {
        HashMap targetMap = new HashMap();
        for (Map.Entry entry : (Set<Map.Entry>) sourceMap.entrySet()) {
            Object key = entry.getKey();
            // Keys are not tested, so a null key with a non-empty value is still copied.
            if (!valueEmpty(sourceMap.get(key))) {
                targetMap.put(key, sourceMap.get(key));
            }
        }
        return targetMap;
    }
}

/*
 * Converts between plain Java collections and org.json trees in both directions, recursing into
 * nested values. toJsonValue turns Maps into JSONObjects and Iterables into JSONArrays. toMap and
 * toList go back through fromJsonValue, which sends each nested JSONObject or JSONArray to them.
 * Any other value, including null, passes through unchanged.
 */
package com.soldelio.utilities;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHelper {
    public static Object toJsonValue(Object value) throws JSONException {
        if (value instanceof Map<?, ?>) {
            final JSONObject jsonObject = new JSONObject();
            final Map<?, ?> map = (Map<?, ?>) value;
            for (final Object key : map.keySet()) {
                // Keys become strings via toString, so a null key throws NullPointerException and
                // keys with equal text overwrite each other.
                jsonObject.put(key.toString(), toJsonValue(map.get(key)));
            }
            return jsonObject;
        } else if (value instanceof Iterable<?>) {
            final JSONArray jsonArray = new JSONArray();
            for (final Object item : (Iterable<?>) value) {
                jsonArray.put(toJsonValue(item));
            }
            return jsonArray;
        } else {
            return value;
        }
    }

    public static Map<String, Object> toMap(final JSONObject object) throws JSONException {
        final Map<String, Object> map = new HashMap<String, Object>();
        final Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            final String key = keys.next();
            final Object value = fromJsonValue(object.get(key));
            map.put(key, value);
        }
        return map;
    }

    public static <T> List<T> toList(final JSONArray array) throws JSONException {
        final List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // The cast is unchecked: elements are Maps, Lists or raw JSON scalars regardless of T,
            // so a wrong T fails only where an element is used.
            @SuppressWarnings("unchecked") final T value = (T) fromJsonValue(array.get(i));
            list.add(value);
        }
        return list;
    }

    private static Object fromJsonValue(final Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return toList((JSONArray) value);
        } else {
            return value;
        }
    }
}

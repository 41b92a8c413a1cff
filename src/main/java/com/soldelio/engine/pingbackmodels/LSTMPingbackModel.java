/*
 * Keeps a count for each string key. add increments the key it is given, merge adds counts parsed
 * from a JSON string of the form toString produces, and clear empties the map. Stored text can
 * therefore be read back, combined with new counts and written out again.
 */
package com.soldelio.engine.pingbackmodels;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.util.HashMap;
import java.util.Map;

/*
 * Counts per key, serialized as:
 *      [{"key":count},{"key":count}]
 */

public class LSTMPingbackModel extends JsonPingBackBaseModel {
    Map<String, Integer> countMap = new HashMap<>();

    @Override
    public void add(Object o) {
        // Non-string arguments are ignored; a new key starts at 1, so add("x") twice gives x=2.
        if (o instanceof String) {
            String key = (String) o;
            if (countMap.containsKey(key)) {
                countMap.put(key, countMap.get(key) + 1);
            } else {
                countMap.put(key, 1);
            }
        }
    }

    public void clear() {
        countMap.clear();
    }


    /**
     * Adds each key's value to its existing count; for example, merging [{"a":1},{"a":2}] into a=1
     * gives a=4.
     */
    public LSTMPingbackModel merge(String pingback) {
        JsonElement element = null;
        try {
            element = new JsonParser().parse(pingback);
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); ++i) {
                element = array.get(i);
                JsonObject object = element.getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    if (countMap.containsKey(entry.getKey())) {
                        countMap.put(entry.getKey(), countMap.get(entry.getKey()) + entry.getValue().getAsInt());
                    } else {
                        countMap.put(entry.getKey(), entry.getValue().getAsInt());
                    }
                }
            }

        } catch (JsonSyntaxException | IllegalStateException e) {
            // Reached when the text is malformed or is not an array of objects; counts merged
            // before the failure stay in the map.
            return this;
        }

        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (Map.Entry<String, Integer> ite : countMap.entrySet()) {
            sb.append("{");
            sb.append("\"" + ite.getKey() + "\"");
            sb.append(":");
            sb.append(ite.getValue());
            sb.append("},");
        }
        // Drops the trailing comma; an empty map leaves just "[" so the result is "[]". Entry
        // order follows the HashMap and is not fixed.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("]");


        return sb.toString();

    }
}

package common.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the server's JSON text into maps, lists and beans.
 * <p>
 * Only the top level is converted: a nested object or array stays a JSONObject or JSONArray in
 * the map, so callers read it with toString() and parse it again (or cast it to JSONArray). A JSON
 * null becomes a Java null.
 */
public class JsonUtil {

    /**
     * Parses a JSON object into a map of its keys.
     */
    public static Map<String, Object> json2Map(String json) throws JSONException {
        // Throws JSONException when the text is not a JSON object.
        return toMap(new JSONObject(json));
    }

    /**
     * Parses a JSON array of objects into one map per object, in order.
     */
    public static List<Map<String, Object>> jsonArray2List(String json) throws JSONException {
        return jsonArray2List(new JSONArray(json));
    }

    /**
     * Turns a JSON array of objects into one map per object, in order.
     */
    public static List<Map<String, Object>> jsonArray2List(JSONArray array) throws JSONException {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws when an element is not an object, so one such element fails the
            // whole list.
            list.add(toMap(array.getJSONObject(i)));
        }
        return list;
    }

    /**
     * Parses a JSON array of objects into beans of the given class. Each key is written to the
     * bean's field of the same name (declared in the class or a superclass); keys without such a
     * field are skipped. String fields get the value's text, number and boolean fields the
     * parsed value. The class needs a no-argument constructor.
     */
    public static <T> List<T> jsonArray2Beans(String json, Class<T> clazz) throws Exception {
        List<T> beans = new ArrayList<T>();
        for (Map<String, Object> map : jsonArray2List(json)) {
            // Needs an accessible no-argument constructor. Its exceptions pass to the caller.
            T bean = clazz.newInstance();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Field field = findField(clazz, entry.getKey());
                // A JSON null is skipped, so the field keeps its default value.
                if (field != null && entry.getValue() != null) {
                    // This lets private fields be written.
                    field.setAccessible(true);
                    field.set(bean, convert(entry.getValue(), field.getType()));
                }
            }
            beans.add(bean);
        }
        return beans;
    }

    private static Map<String, Object> toMap(JSONObject object) {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = object.opt(key);
            // JSONObject.NULL is turned into a Java null, so callers test with == null.
            map.put(key, value == JSONObject.NULL ? null : value);
        }
        return map;
    }

    private static Field findField(Class<?> clazz, String name) {
        // The walk stops before Object. The first match wins, so a subclass field hides a
        // superclass field with the same name.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }

    private static Object convert(Object value, Class<?> type) {
        // Numbers are parsed from text. "12.0" into an int field throws NumberFormatException out
        // of jsonArray2Beans.
        String text = value.toString();
        if (type == String.class) {
            return text;
        } else if (type == int.class || type == Integer.class) {
            return Integer.valueOf(text);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(text);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(text);
        } else if (type == float.class || type == Float.class) {
            return Float.valueOf(text);
        } else if (type == boolean.class || type == Boolean.class) {
            // Any text but "true" (case ignored) gives false, so 1 becomes false.
            return Boolean.valueOf(text);
        }
        // Other field types get the raw value. A mismatched type makes field.set throw
        // IllegalArgumentException.
        return value;
    }
}

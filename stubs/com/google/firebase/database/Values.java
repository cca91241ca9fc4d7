// Stand-in for Firebase Realtime Database: how values are stored. A stored tree is null (nothing),
// a String, Boolean, Long or Double leaf, or an unmodifiable sorted map of child key to tree that is
// never empty. Trees are never changed in place: a write copies the maps along its path, so an old
// tree stays a valid snapshot.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

final class Values {
    static final Gson GSON = new Gson();

    /** Keys that are 32-bit integers come first in numeric order, then the others in string order. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = intKey(a);
        Integer ib = intKey(b);
        if (ia != null && ib != null) return ia.compareTo(ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private Values() {
    }

    static Integer intKey(String key) {
        if (key.isEmpty() || key.length() > 11) return null;
        if (key.length() > 1 && key.charAt(0) == '0') return null;
        if (key.startsWith("-0")) return null;
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ---- paths ----

    static String normalizePath(String path) {
        if (path == null) throw new DatabaseException("Can't pass null for argument 'pathString'");
        StringBuilder out = new StringBuilder();
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            for (char c : part.toCharArray()) {
                if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']' || c < 0x20 || c == 0x7f) {
                    throw new DatabaseException("Invalid Firebase Database path: " + path
                            + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
                }
            }
            if (out.length() > 0) out.append('/');
            out.append(part);
        }
        return out.toString();
    }

    static String join(String parent, String child) {
        String c = normalizePath(child);
        if (parent.isEmpty()) return c;
        if (c.isEmpty()) return parent;
        return parent + "/" + c;
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    @SuppressWarnings("unchecked")
    static Object getAt(Object tree, String path) {
        Object node = tree;
        for (String key : segments(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    static Object setAt(Object tree, String path, Object value) {
        return setAt(tree, segments(path), 0, value);
    }

    @SuppressWarnings("unchecked")
    private static Object setAt(Object tree, String[] keys, int i, Object value) {
        if (i == keys.length) return value;
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (tree instanceof Map) copy.putAll((Map<String, Object>) tree);
        Object child = setAt(copy.get(keys[i]), keys, i + 1, value);
        if (child == null) copy.remove(keys[i]);
        else copy.put(keys[i], child);
        return copy.isEmpty() ? null : Collections.unmodifiableSortedMap(copy);
    }

    // ---- writing: any value to a tree ----

    static Object toTree(Object value) {
        if (value == null) return null;
        if (value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Character || value instanceof Enum) return value.toString();
        if (value instanceof Number) return number((Number) value);
        if (value instanceof Map) {
            TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // A key of any type is turned into a String here; the real SDK throws a
                // DatabaseException for a Map whose keys are not Strings.
                String key = normalizeKey(String.valueOf(e.getKey()));
                Object child = toTree(e.getValue());
                if (child != null) map.put(key, child);
            }
            return map.isEmpty() ? null : Collections.unmodifiableSortedMap(map);
        }
        if (value instanceof Collection) return indexed(new ArrayList<>((Collection<?>) value));
        // Arrays are stored like Lists here; the real SDK refuses to serialize arrays and throws a
        // DatabaseException that asks for Lists instead.
        if (value.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) items.add(Array.get(value, i));
            return indexed(items);
        }
        if (value instanceof JsonElement) return fromJson((JsonElement) value);
        // Other objects go through Gson, which reads their fields by reflection, private ones
        // included, and ignores getters. The real SDK maps them with its own class mapper, which
        // uses public getters and fields and honours annotations such as @Exclude and
        // @PropertyName, so the stored shape can differ.
        return fromJson(GSON.toJsonTree(value));
    }

    private static String normalizeKey(String key) {
        String k = normalizePath(key);
        if (k.isEmpty() || k.contains("/")) throw new DatabaseException("Invalid key: " + key + ". Keys must not contain '/', '.', '#', '$', '[', or ']'");
        return k;
    }

    private static Object indexed(List<?> items) {
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        for (int i = 0; i < items.size(); i++) {
            Object child = toTree(items.get(i));
            if (child != null) map.put(Integer.toString(i), child);
        }
        return map.isEmpty() ? null : Collections.unmodifiableSortedMap(map);
    }

    private static Object number(Number n) {
        if (n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte) return n.longValue();
        double d = n.doubleValue();
        if (Double.isNaN(d) || Double.isInfinite(d)) throw new DatabaseException("Invalid number: " + n);
        if (d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15) return (long) d;
        return d;
    }

    private static Object fromJson(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isNumber()) {
                BigDecimal b = p.getAsBigDecimal();
                try {
                    return b.longValueExact();
                } catch (ArithmeticException notLong) {
                    return number(b.doubleValue());
                }
            }
            return p.getAsString();
        }
        if (e.isJsonArray()) {
            List<Object> items = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) items.add(fromJson(item));
            return indexed(items);
        }
        TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
            Object child = fromJson(entry.getValue());
            if (child != null) map.put(normalizeKey(entry.getKey()), child);
        }
        return map.isEmpty() ? null : Collections.unmodifiableSortedMap(map);
    }

    // ---- reading: a tree to plain Java or to a class ----

    /** Maps become HashMaps, or ArrayLists when their keys are mostly the indexes 0..n. */
    @SuppressWarnings("unchecked")
    static Object toPlain(Object tree) {
        if (!(tree instanceof Map)) return tree;
        SortedMap<String, Object> map = (SortedMap<String, Object>) tree;
        int max = -1;
        boolean allInts = true;
        for (String key : map.keySet()) {
            Integer i = intKey(key);
            if (i == null || i < 0) {
                allInts = false;
                break;
            }
            max = Math.max(max, i);
        }
        if (allInts && max < 2 * map.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<String, Object> e : map.entrySet()) list.set(intKey(e.getKey()), toPlain(e.getValue()));
            return list;
        }
        Map<String, Object> out = new HashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) out.put(e.getKey(), toPlain(e.getValue()));
        return out;
    }

    @SuppressWarnings("unchecked")
    static JsonElement toJson(Object tree) {
        if (tree == null) return JsonNull.INSTANCE;
        if (tree instanceof String) return new JsonPrimitive((String) tree);
        if (tree instanceof Boolean) return new JsonPrimitive((Boolean) tree);
        if (tree instanceof Number) return new JsonPrimitive((Number) tree);
        Object plain = toPlain(tree);
        if (plain instanceof List) {
            JsonArray array = new JsonArray();
            for (Object item : (List<Object>) plain) array.add(toJson(Values.toTree(item)));
            return array;
        }
        JsonObject object = new JsonObject();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) tree).entrySet()) object.add(e.getKey(), toJson(e.getValue()));
        return object;
    }

    @SuppressWarnings("unchecked")
    static <T> T convert(Object tree, Class<T> type) {
        if (tree == null) return null;
        if (type == Object.class) return (T) toPlain(tree);
        if (type == String.class) {
            if (tree instanceof String) return (T) tree;
            throw fail(tree, type);
        }
        if (type == Boolean.class || type == boolean.class) {
            if (tree instanceof Boolean) return (T) tree;
            throw fail(tree, type);
        }
        if (Number.class.isAssignableFrom(type) || type.isPrimitive()) {
            if (!(tree instanceof Number)) throw fail(tree, type);
            Number n = (Number) tree;
            if (type == Long.class || type == long.class) return (T) Long.valueOf(n.longValue());
            if (type == Integer.class || type == int.class) return (T) Integer.valueOf(n.intValue());
            if (type == Double.class || type == double.class) return (T) Double.valueOf(n.doubleValue());
            if (type == Float.class || type == float.class) return (T) Float.valueOf(n.floatValue());
            if (type == Short.class || type == short.class) return (T) Short.valueOf(n.shortValue());
            if (type == Byte.class || type == byte.class) return (T) Byte.valueOf(n.byteValue());
            if (type == Number.class) return (T) n;
            throw fail(tree, type);
        }
        if (Map.class.isAssignableFrom(type) || List.class.isAssignableFrom(type)) {
            Object plain = toPlain(tree);
            if (type.isInstance(plain)) return (T) plain;
            throw fail(tree, type);
        }
        try {
            // Classes of the app are built by Gson from the JSON form of the tree, so fields are
            // set directly and no setters or no-argument constructor are needed. The real SDK's
            // class mapper needs a no-argument constructor and uses setters or public fields.
            return GSON.fromJson(toJson(tree), type);
        } catch (RuntimeException e) {
            throw new DatabaseException("Failed to convert value to " + type.getName() + ": " + e.getMessage(), e);
        }
    }

    private static DatabaseException fail(Object tree, Class<?> type) {
        String from = tree instanceof Map ? "java.util.Map" : tree.getClass().getName();
        return new DatabaseException("Failed to convert value of type " + from + " to " + type.getSimpleName());
    }
}

// Stand-in for Firebase Realtime Database: an unchanging copy of the data at one location.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object tree;

    DataSnapshot(DatabaseReference ref, Object tree) {
        this.ref = ref;
        this.tree = tree;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public String getKey() {
        return ref.getKey();
    }

    public boolean exists() {
        return tree != null;
    }

    /** Plain Java: String, Boolean, Long, Double, Map or List; null when nothing is there. */
    public Object getValue() {
        return Values.toPlain(tree);
    }

    /** The data mapped onto valueType (through Gson for classes of the app). */
    public <T> T getValue(Class<T> valueType) {
        return Values.convert(tree, valueType);
    }

    public DataSnapshot child(String path) {
        String rel = Values.normalizePath(path);
        return new DataSnapshot(ref.child(rel), Values.getAt(tree, rel));
    }

    public boolean hasChild(String path) {
        return Values.getAt(tree, Values.normalizePath(path)) != null;
    }

    public boolean hasChildren() {
        return tree instanceof Map;
    }

    public long getChildrenCount() {
        return tree instanceof Map ? ((Map<?, ?>) tree).size() : 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (tree instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) tree).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
            }
        }
        return children;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + getValue() + " }";
    }
}

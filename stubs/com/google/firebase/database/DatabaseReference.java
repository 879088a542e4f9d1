// Stand-in for the Firebase Realtime Database SDK (see FirebaseDatabase): a path in its tree.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private final FirebaseDatabase database;
    final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** The last segment of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Arrays.asList(pathString.split("/")));
        return new DatabaseReference(database, childPath);
    }

    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    /** Stores a plain value as it is, and any other object as its non-null properties. */
    public void setValue(Object value) {
        Map<String, Object> parent = database.root;
        // At the root the path is empty and subList(0, -1) throws, while the SDK lets setValue
        // replace the whole tree.
        for (String segment : path.subList(0, path.size() - 1)) {
            Object node = parent.get(segment);
            if (!(node instanceof Map)) {
                node = new TreeMap<String, Object>();
                parent.put(segment, node);
            }
            parent = (Map<String, Object>) node;
        }
        parent.put(getKey(), toStored(value));
        database.changed(path);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(listener);
    }

    /** The value at this path, or null where nothing is stored. */
    Object read() {
        Object node = database.root;
        for (String segment : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(segment) : null;
        }
        return node;
    }

    /**
     * Unlike the SDK, null is no delete here, since value.getClass() throws, and a Map or List,
     * having no getters, is stored as an empty map.
     */
    private static Object toStored(Object value) {
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        Map<String, Object> properties = new TreeMap<>();
        try {
            for (Method getter : value.getClass().getMethods()) {
                String name = getter.getName();
                if (name.startsWith("get") && name.length() > 3 && getter.getParameterCount() == 0
                        && !name.equals("getClass")) {
                    Object property = getter.invoke(value);
                    if (property != null) {
                        properties.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), toStored(property));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't store " + value.getClass().getName(), e);
        }
        return properties;
    }
}

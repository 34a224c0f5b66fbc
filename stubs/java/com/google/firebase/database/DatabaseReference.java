// Stand-in for Firebase Realtime Database's DatabaseReference (the service can't be had here): a path in one
// in-memory tree whose children are ordered by key. setValue writes there, as the chat server would, and tells
// each listener on a node whose children that changed of each child added, changed or removed.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class DatabaseReference {
    private static final TreeMap<String, Object> root = new TreeMap<>();
    private static final List<DatabaseReference> watched = new ArrayList<>();
    private static final List<ChildEventListener> listeners = new ArrayList<>();
    private final List<String> path;

    DatabaseReference(List<String> path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(Arrays.asList(name.split("/")));
        return new DatabaseReference(childPath);
    }

    public void addChildEventListener(ChildEventListener listener) {
        synchronized (root) {
            watched.add(this);
            listeners.add(listener);
            tell(listener, null, copy(node()));
        }
    }

    public void setValue(Object value) {
        synchronized (root) {
            List<Object> before = new ArrayList<>();
            for (DatabaseReference reference : watched) {
                before.add(copy(reference.node()));
            }
            Map<String, Object> parent = root;
            for (String name : path.subList(0, path.size() - 1)) {
                if (!(parent.get(name) instanceof Map)) {
                    parent.put(name, new TreeMap<String, Object>());
                }
                parent = cast(parent.get(name));
            }
            String last = path.get(path.size() - 1);
            if (value == null) {
                parent.remove(last);
            } else {
                parent.put(last, copy(value));
            }
            for (int i = 0; i < watched.size(); i++) {
                tell(listeners.get(i), before.get(i), copy(watched.get(i).node()));
            }
        }
    }

    private Object node() {
        Object node = root;
        for (String name : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(name) : null;
        }
        return node;
    }

    private static void tell(ChildEventListener listener, Object before, Object after) {
        Map<String, Object> old = before instanceof Map ? cast(before) : Collections.<String, Object>emptyMap();
        Map<String, Object> now = after instanceof Map ? cast(after) : Collections.<String, Object>emptyMap();
        String previous = null;
        for (Map.Entry<String, Object> child : now.entrySet()) {
            if (!old.containsKey(child.getKey())) {
                listener.onChildAdded(new DataSnapshot(child.getValue()), previous);
            } else if (!Objects.equals(old.get(child.getKey()), child.getValue())) {
                listener.onChildChanged(new DataSnapshot(child.getValue()), previous);
            }
            previous = child.getKey();
        }
        for (Map.Entry<String, Object> child : old.entrySet()) {
            if (!now.containsKey(child.getKey())) {
                listener.onChildRemoved(new DataSnapshot(child.getValue()));
            }
        }
    }

    /** A deep copy in which every map is a TreeMap with String keys, so that children are ordered by key. */
    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        TreeMap<String, Object> tree = new TreeMap<>();
        for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
            tree.put(String.valueOf(child.getKey()), copy(child.getValue()));
        }
        return tree;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object map) {
        return (Map<String, Object>) map;
    }
}

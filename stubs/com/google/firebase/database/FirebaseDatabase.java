// Stand-in for the Firebase Realtime Database SDK, which no registry here serves and whose server
// can't be reached: an in-process tree of the members that the app calls.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** The stored tree: a child is a nested TreeMap, a value anything else. */
    final Map<String, Object> root = new TreeMap<>();
    private final Map<ValueEventListener, DatabaseReference> listeners = new LinkedHashMap<>();
    private long lastPushTime;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    /** Keys of the same width that grow with time, so later pushes sort after earlier ones. */
    synchronized String nextPushKey() {
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        return String.format("-%016d", lastPushTime);
    }

    void addListener(DatabaseReference ref, ValueEventListener listener) {
        listeners.put(listener, ref);
        deliver(ref, listener);
    }

    void removeListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    /** Tells every listener at, above or below the changed path. */
    void changed(List<String> path) {
        listeners.forEach((listener, ref) -> {
            int common = Math.min(ref.path.size(), path.size());
            // This fires on any write above or below a listener, even one that leaves its data
            // unchanged. The SDK skips those.
            if (ref.path.subList(0, common).equals(path.subList(0, common))) {
                deliver(ref, listener);
            }
        });
    }

    /**
     * Posted to the main thread, as the SDK delivers events, with the data as it is then; a listener
     * removed in the meantime gets nothing.
     */
    private void deliver(DatabaseReference ref, ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.containsKey(listener)) {
                listener.onDataChange(new DataSnapshot(ref.getKey(), ref.read()));
            }
        });
    }
}

// Stand-in for Firebase Realtime Database: an in-memory tree on this device, shared by every
// reference. Writes apply at once; value and child listeners whose data changed are then called on the
// main thread (as the real SDK calls back on the main thread), in write order. A listener gets the
// current data when it is added. There are no security rules, so nothing is ever cancelled.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    private final List<Object[]> onDisconnect = new ArrayList<>();
    private Object root;

    private static final class Registration {
        final DatabaseReference ref;
        final Object listener;
        final boolean once;
        volatile boolean active = true;

        Registration(DatabaseReference ref, Object listener, boolean once) {
            this.ref = ref;
            this.listener = listener;
            this.once = once;
        }
    }

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, Values.normalizePath(path));
    }

    /** Runs the writes registered with onDisconnect(), as the server does when a client drops. */
    public void goOffline() {
        List<Object[]> ops;
        synchronized (this) {
            ops = new ArrayList<>(onDisconnect);
            onDisconnect.clear();
        }
        for (Object[] op : ops) {
            Map<String, Object> w = new java.util.LinkedHashMap<>();
            w.put((String) op[0], op[1]);
            write(w);
        }
    }

    /**
     * This does nothing here because there is no connection to restore; the real SDK reconnects to
     * the server.
     */
    public void goOnline() {
    }

    synchronized void addOnDisconnect(String path, Object tree, boolean cancel) {
        if (cancel) {
            onDisconnect.removeIf(op -> op[0].equals(path) || ((String) op[0]).startsWith(path + "/") || path.isEmpty());
        } else {
            onDisconnect.add(new Object[]{path, tree});
        }
    }

    // ---- writes ----

    void write(Map<String, Object> writes) {
        synchronized (this) {
            Object old = root;
            Object now = old;
            for (Map.Entry<String, Object> w : writes.entrySet()) now = Values.setAt(now, w.getKey(), w.getValue());
            root = now;
            List<Runnable> childEvents = new ArrayList<>();
            List<Runnable> valueEvents = new ArrayList<>();
            for (Registration r : registrations) {
                Object before = Values.getAt(old, r.ref.path());
                Object after = Values.getAt(now, r.ref.path());
                if (Objects.equals(before, after)) continue;
                if (r.listener instanceof ChildEventListener) {
                    childEvents.addAll(childChanges(r, before, after));
                } else {
                    valueEvents.add(valueEvent(r, after));
                }
            }
            for (Runnable e : childEvents) main.post(e);
            for (Runnable e : valueEvents) main.post(e);
        }
    }

    private Runnable valueEvent(final Registration r, Object tree) {
        final DataSnapshot snapshot = new DataSnapshot(r.ref, tree);
        return () -> {
            if (!r.active) return;
            if (r.once) {
                r.active = false;
                synchronized (this) {
                    registrations.remove(r);
                }
            }
            ((ValueEventListener) r.listener).onDataChange(snapshot);
        };
    }

    @SuppressWarnings("unchecked")
    private List<Runnable> childChanges(final Registration r, Object before, Object after) {
        Map<String, Object> oldKids = before instanceof Map ? (Map<String, Object>) before : java.util.Collections.emptyMap();
        Map<String, Object> newKids = after instanceof Map ? (Map<String, Object>) after : java.util.Collections.emptyMap();
        final ChildEventListener listener = (ChildEventListener) r.listener;
        List<Runnable> events = new ArrayList<>();
        for (Map.Entry<String, Object> e : oldKids.entrySet()) {
            if (!newKids.containsKey(e.getKey())) {
                final DataSnapshot s = new DataSnapshot(r.ref.child(e.getKey()), e.getValue());
                events.add(() -> {
                    if (r.active) listener.onChildRemoved(s);
                });
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> e : newKids.entrySet()) {
            final String prev = previous;
            final DataSnapshot s = new DataSnapshot(r.ref.child(e.getKey()), e.getValue());
            if (!oldKids.containsKey(e.getKey())) {
                events.add(() -> {
                    if (r.active) listener.onChildAdded(s, prev);
                });
            } else if (!Objects.equals(oldKids.get(e.getKey()), e.getValue())) {
                events.add(() -> {
                    if (r.active) listener.onChildChanged(s, prev);
                });
            }
            previous = e.getKey();
        }
        return events;
    }

    // ---- listeners ----

    void addValueListener(DatabaseReference ref, ValueEventListener listener, boolean once) {
        synchronized (this) {
            Registration r = new Registration(ref, listener, once);
            registrations.add(r);
            main.post(valueEvent(r, Values.getAt(root, ref.path())));
        }
    }

    void addChildListener(DatabaseReference ref, ChildEventListener listener) {
        synchronized (this) {
            Registration r = new Registration(ref, listener, false);
            registrations.add(r);
            for (Runnable e : childChanges(r, null, Values.getAt(root, ref.path()))) main.post(e);
        }
    }

    synchronized void removeListener(String path, Object listener) {
        Iterator<Registration> it = registrations.iterator();
        while (it.hasNext()) {
            Registration r = it.next();
            if (r.listener == listener && r.ref.path().equals(path)) {
                r.active = false;
                it.remove();
            }
        }
    }
}

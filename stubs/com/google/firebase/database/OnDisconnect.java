// Stand-in for Firebase Realtime Database: writes to make when this client goes offline
// (FirebaseDatabase.goOffline(); there is no server connection to lose otherwise).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class OnDisconnect {
    private final FirebaseDatabase database;
    private final String path;

    OnDisconnect(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public Task<Void> setValue(Object value) {
        database.addOnDisconnect(path, Values.toTree(value), false);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        database.addOnDisconnect(path, null, false);
        return Tasks.forResult(null);
    }

    public Task<Void> cancel() {
        database.addOnDisconnect(path, null, true);
        return Tasks.forResult(null);
    }
}

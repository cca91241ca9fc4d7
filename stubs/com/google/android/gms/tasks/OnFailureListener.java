// Stand-in for Google Play services Tasks: called with a task's exception once it fails.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}

// Stand-in for Firebase Dynamic Links: reads the link from the intent's data. A dynamic link
// (https://<domain>/?link=<deep link>&...) gives its "link" parameter; any other data Uri is taken as
// the deep link itself; an intent without data gives the deferred link the app was installed
// through (once, as Play services hands it over once), else null.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {
    }

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    private static Uri installLink;

    /** Stand-in only: the dynamic link a person followed to install the app (Play services keeps it). */
    public static synchronized void setInstallLink(Uri link) {
        installLink = link;
    }

    private static synchronized Uri takeInstallLink() {
        Uri link = installLink;
        installLink = null;
        return link;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null) data = takeInstallLink();
        if (data == null) return Tasks.forResult(null);
        Uri link = data;
        if (data.isHierarchical()) {
            String inner = data.getQueryParameter("link");
            if (inner != null && !inner.isEmpty()) link = Uri.parse(inner);
        }
        return Tasks.forResult(new PendingDynamicLinkData(link, System.currentTimeMillis()));
    }
}

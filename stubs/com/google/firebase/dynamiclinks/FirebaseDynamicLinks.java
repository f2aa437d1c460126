// Stand-in for the Firebase Dynamic Links class used by SurveyBot; not the vendor's code.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static FirebaseDynamicLinks instance;

    private FirebaseDynamicLinks() {
    }

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    /** Resolves at once: the "link" query parameter is the deep link, otherwise no data. */
    public Task<PendingDynamicLinkData> getDynamicLink(Uri link) {
        PendingDynamicLinkData data = null;
        if (link != null && link.isHierarchical()) {
            String deepLink = link.getQueryParameter("link");
            if (deepLink != null && !deepLink.isEmpty()) {
                data = new PendingDynamicLinkData(Uri.parse(deepLink));
            }
        }
        return Tasks.forResult(data);
    }
}

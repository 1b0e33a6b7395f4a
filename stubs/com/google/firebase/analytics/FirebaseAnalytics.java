// Stand-in for Firebase Analytics' FirebaseAnalytics: logs each call under the tag "FirebaseAnalytics".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";

    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Logs the name and then each key=value of the bundle, keys in sorted order.
     */
    public void logEvent(String name, Bundle params) {
        // Only writes a log line, where the real FirebaseAnalytics sends the event to Firebase.
        StringBuilder message = new StringBuilder(name);
        for (String key : new TreeSet<>(params.keySet())) {
            message.append(' ').append(key).append('=').append(params.get(key));
        }
        Log.i(TAG, message.toString());
    }

    public void setUserProperty(String name, String value) {
        Log.i(TAG, name + "=" + value);
    }

}

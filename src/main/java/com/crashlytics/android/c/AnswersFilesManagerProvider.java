/*
 * Builds a z from the stored context and file provider. On each call to a(), it creates a new f0
 * and v and a g, which is given the file from b.a() and the names "session_analytics.tap" and
 * "session_analytics_to_send".
 */
package com.crashlytics.android.c;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.io.IOException;

import e.a.a.a.n.b.v;
import e.a.a.a.n.d.g;
import e.a.a.a.n.f.a_2;

class AnswersFilesManagerProvider {

    final a_2 b;
    final Context a;

    public AnswersFilesManagerProvider(
        Context context,
        a_2 fileProvider) {
        a = context;
        b = fileProvider;
    }

    public z a() throws IOException{
        // a() must be called off the main thread. On the main looper it throws
        // IllegalStateException before b.a() is called or anything is built.
        if(Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("AnswersFilesManagerProvider cannot be called on the main thread");
        }
        f0 transform = new f0();
        v dependencies = new v();
        // The file is fetched fresh on each call, so a() picks up whatever b.a() currently
        // returns.
        File file = b.a();
        g dependency = new g(a, file, "session_analytics.tap", "session_analytics_to_send");
        return new z(a, transform, dependencies, dependency);
    }

}

// Stand-in for the Crashlytics/Answers kit start-up: runs the session files manager and metadata off the main thread.
package com.crashlytics.android.c;

import android.content.Context;

import java.util.concurrent.FutureTask;

import e.a.a.a.n.b.r;
import e.a.a.a.n.f.a_2;

public final class CrashlyticsKit {

    /** The background start-up work; get() waits for it and rethrows its failure. */
    static volatile FutureTask<Void> startup;
    static volatile z filesManager;
    static volatile e0 sessionMetadata;

    private CrashlyticsKit() {
    }

    public static void start(Context context) {
        FutureTask<Void> task = new FutureTask<>(() -> {
            String appIdentifier = context.getPackageName();
            String appVersion = context.getPackageManager().getPackageInfo(appIdentifier, 0).versionName;
            filesManager = new AnswersFilesManagerProvider(context, new a_2(context)).a();
            sessionMetadata = new g0(context, new r(context), appIdentifier, appVersion).a();
            return null;
        });
        startup = task;
        new Thread(task, "CrashlyticsKit").start();
    }

}

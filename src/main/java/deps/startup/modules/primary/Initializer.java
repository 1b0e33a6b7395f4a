/*
 * Starts CrashlyticsKit through the static Companion.init and remembers, in a static field, the
 * application context it was started for. A later call with the same application does nothing,
 * while a call with a different application context starts it again.
 */
package deps.startup.modules.primary;

import android.content.Context;

import com.crashlytics.android.c.CrashlyticsKit;

/**
 * Starts crash reporting, once per application.
 */
public final class Initializer {

    public static final Companion Companion = new Companion();

    private static Context startedFor;

    public static final class Companion {
        private Companion() {
        }

        public final void init(Context context) {
            // onCreate runs again when the activity is recreated; later calls do nothing.
            Context application = context.getApplicationContext();
            // Compared by identity, which works because every context of one process returns the
            // same Application from getApplicationContext.
            if (application == startedFor) {
                return;
            }
            // Recorded before the start call, so a start that throws is not retried on the next
            // call.
            startedFor = application;
            CrashlyticsKit.start(application);
        }
    }
}

/*
 * Companion.init adds one FirebaseEventTracker to the shared EventBusHolder bus, so actions and
 * values posted anywhere reach that tracker. A static flag makes every later call in the same
 * process do nothing.
 */
package deps.startup.modules.secondary;

import android.content.Context;

import app.analytics.firebase.FirebaseEventTracker;
import lib.core.util.events.EventBusHolder;

/**
 * Registers the analytics tracker on the event bus, once per process.
 */
public final class Initializer {

    public static final Companion Companion = new Companion();

    private static boolean registered;

    public static final class Companion {
        private Companion() {
        }

        public final void init(Context context) {
            // onCreate runs again when the activity is recreated; a second tracker would send
            // every event twice.
            if (registered) {
                return;
            }
            registered = true;
            // Built on the application context because the static bus keeps the tracker for the
            // life of the process.
            EventBusHolder.bus.register(new FirebaseEventTracker(context.getApplicationContext()));
        }
    }
}

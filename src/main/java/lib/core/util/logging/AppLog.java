package lib.core.util.logging;

import android.util.Log;

public final class AppLog {

    private AppLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

}

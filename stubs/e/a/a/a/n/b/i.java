// Stand-in for the Fabric helper that g0 asks for a value from the Context.
package e.a.a.a.n.b;

import android.content.Context;

public final class i {

    private i() {
    }

    /**
     * The app's target SDK version.
     */
    public static String n(Context context) {
        return String.valueOf(context.getApplicationInfo().targetSdkVersion);
    }

}

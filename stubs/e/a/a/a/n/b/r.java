// Stand-in for the Fabric identifier source that g0 reads: device and installation values.
package e.a.a.a.n.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

public class r {

    public enum a_2 {
        FONT_TOKEN
    }

    private final Context context;

    public r(Context context) {
        this.context = context;
    }

    /**
     * The installation id: a UUID kept in SharedPreferences, made on first use.
     */
    public String c() {
        SharedPreferences prefs = context.getSharedPreferences("e.a.a.a.n.b.r", Context.MODE_PRIVATE);
        String id = prefs.getString("installation_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("installation_id", id).apply();
        }
        return id;
    }

    /**
     * The device's Settings.Secure.ANDROID_ID.
     */
    public String d() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * FONT_TOKEN maps to the ANDROID_ID, when there is one.
     */
    public Map<a_2, String> e() {
        Map<a_2, String> ids = new EnumMap<>(a_2.class);
        String androidId = d();
        if (androidId != null) {
            ids.put(a_2.FONT_TOKEN, androidId);
        }
        return ids;
    }

    /**
     * Whether the app is debuggable.
     */
    public Boolean k() {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The OS version, Build.VERSION.RELEASE.
     */
    public String j() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device, as manufacturer/model.
     */
    public String g() {
        return Build.MANUFACTURER + "/" + Build.MODEL;
    }

}

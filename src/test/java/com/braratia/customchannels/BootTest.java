/*
 * Runs the manifest's one boot receiver against a context that records grantUriPermission calls
 * instead of performing them. The test then checks that each stored app's icon URI is granted to
 * both launcher packages after a full boot, and that a locked boot grants nothing.
 */
package com.braratia.customchannels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BootTest {
    @Test
    public void bootGrantsEachAppIconToBothLaunchers() throws Exception {
        TestHost.registerTvProvider();
        Application app = RuntimeEnvironment.getApplication();
        // The browser is stored in the channel like the others, but it is absent from the expected
        // grants below.
        TestHost.installApps("com.example.player", "com.example.radio", TestHost.BROWSER);
        TestHost.storeChannel("Mine", "com.example.player", "com.example.radio", TestHost.BROWSER);
        List<String> grants = new ArrayList<>();
        // Overriding grantUriPermission captures each grant as "package uri flags" so that the
        // order and the values can be compared.
        ContextWrapper context = new ContextWrapper(app) {
            @Override
            public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
                grants.add(toPackage + " " + uri + " " + modeFlags);
            }
        };
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
        // Exactly one receiver must handle ACTION_BOOT_COMPLETED. Its class name is taken from the
        // manifest entry and instantiated through its no-argument constructor.
        assertEquals(1, receivers.size());
        BroadcastReceiver receiver = (BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance();
        receiver.onReceive(context, boot);

        List<String> expected = new ArrayList<>();
        // Expected order: for each app in turn, first the tvlauncher grant, then the
        // leanbacklauncher grant. For example, the player icon is granted twice before the radio
        // icon is granted at all.
        for (String name : new String[] {"com.example.player", "com.example.radio"}) {
            String icon = "content://com.braratia.customchannels.data.channels/image/" + name + ".png";
            // 3 is the platform's read-URI grant flag (1) combined with its write-URI grant flag
            // (2).
            expected.add("com.google.android.tvlauncher " + icon + " 3");
            expected.add("com.google.android.leanbacklauncher " + icon + " 3");
        }
        assertEquals(expected, grants);

        grants.clear();
        // The receiver must ignore ACTION_LOCKED_BOOT_COMPLETED. A grant made here would leave the
        // list non-empty.
        receiver.onReceive(context, new Intent(Intent.ACTION_LOCKED_BOOT_COMPLETED));
        assertTrue(grants.isEmpty());
    }
}

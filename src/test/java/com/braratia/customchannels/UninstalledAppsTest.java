/*
 * Checks that starting MainActivity clears a stored channel of apps that can no longer be
 * launched. The dropped apps lose their AppInfo and their preview programs, and the apps that
 * remain get their user orders renumbered from 0. Each test stores a channel through TestHost,
 * changes the shadow package manager, starts the activity, then compares the stored apps with the
 * provider's program ids.
 */
package com.braratia.customchannels;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.media.tv.TvContract;

import com.braratia.customchannels.data.channels.ChannelRepository;
import com.braratia.customchannels.data.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class UninstalledAppsTest {
    private static final String PLAYER = "com.example.player";
    private static final String RADIO = "com.example.radio";
    private static final String NEWS = "com.example.news";

    /**
     * Shadow of the app's package manager, used to remove packages or activities after the channel
     * has been stored.
     */
    private final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

    @Test
    public void startDropsUninstalledAppsAndTheirPrograms() {
        TestHost.registerTvProvider();
        TestHost.installApps(PLAYER, RADIO, TestHost.BROWSER, NEWS);
        long channelId = TestHost.storeChannel("Mine", PLAYER, RADIO, TestHost.BROWSER, NEWS);
        // Radio and news are uninstalled only after storing, so the channel still lists them until
        // start runs; browser, installed with a plain launcher activity, stays.
        packages.deletePackage(RADIO);
        packages.deletePackage(NEWS);
        TestHost.start();

        // Of four apps ordered 0 to 3, player (0) and browser (2) remain and are renumbered 0 and
        // 1.
        assertEquals(List.of(PLAYER + " 0", TestHost.BROWSER + " 1"), storedAndProgrammed(channelId));
    }

    @Test
    public void keepsAppsWithEitherLaunchIntentAndDropsAppsWithNone() {
        TestHost.registerTvProvider();
        TestHost.installApps(PLAYER, RADIO);
        long channelId = TestHost.storeChannel("Mine", PLAYER, RADIO);
        // Player loses its leanback activity and is installed again with only a launcher category;
        // radio loses its activity and so has neither launch intent.
        packages.removeActivity(new ComponentName(PLAYER, PLAYER + ".Main"));
        TestHost.installApp(PLAYER, PLAYER, Intent.CATEGORY_LAUNCHER);
        packages.removeActivity(new ComponentName(RADIO, RADIO + ".Main"));
        TestHost.start();

        assertEquals(List.of(PLAYER + " 0"), storedAndProgrammed(channelId));
    }

    /** The channel's stored apps with their orders, checked against the programs left in the provider. */
    private static List<String> storedAndProgrammed(long channelId) {
        List<String> apps = new ArrayList<>();
        List<Long> ids = new ArrayList<>();
        for (AppInfo appInfo : new ChannelRepository(RuntimeEnvironment.getApplication()).getChannel(channelId).getAppInfos()) {
            apps.add(appInfo.getPackageName() + " " + appInfo.getUserOrder());
            ids.add(appInfo.getProviderId());
        }
        List<Long> programs = new ArrayList<>();
        for (ContentValues row : TestHost.query(TvContract.PreviewPrograms.CONTENT_URI)) {
            programs.add(row.getAsLong("_id"));
        }
        // The provider's program ids must equal the apps' provider ids in the same order, so each
        // kept app has exactly one program and no dropped app's program is left.
        assertEquals(ids, programs);
        return apps;
    }
}

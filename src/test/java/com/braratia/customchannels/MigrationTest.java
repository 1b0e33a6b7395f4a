/*
 * Checks that starting MainActivity imports channels from an old JSON file named "channels" into
 * ChannelRepository, then deletes that file. The test installs two packages, writes the file,
 * starts the activity, then turns every stored channel and app into one space-separated line.
 * Comparing the whole list at once checks order, ids and field mapping together.
 */
package com.braratia.customchannels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.braratia.customchannels.data.channels.ChannelRepository;
import com.braratia.customchannels.data.model.AppInfo;
import com.braratia.customchannels.data.model.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class MigrationTest {
    @Test
    public void startMigratesOldGsonFileAndDeletesIt() throws Exception {
        TestHost.registerTvProvider();
        Application app = RuntimeEnvironment.getApplication();
        TestHost.installApp("com.example.player", "Player", Intent.CATEGORY_LEANBACK_LAUNCHER);
        TestHost.installApp("com.example.radio", "Radio", Intent.CATEGORY_LAUNCHER);
        // Mode 0 is Context.MODE_PRIVATE, so the file is written to the app's files dir, the same
        // place getFileStreamPath looks at the end.
        try (OutputStream out = app.openFileOutput("channels", 0)) {
            // Going by the expected lines below, channel keys a, b, c, d and e become provider id,
            // name, icon, color and apps, and app keys a, b and c become provider id, name and
            // package; no user order is written in the file.
            out.write(("[{\"a\":41,\"b\":\"Old\",\"c\":2,\"d\":3,\"e\":["
                    + "{\"a\":51,\"b\":\"Player\",\"c\":\"com.example.player\"},"
                    + "{\"a\":52,\"b\":\"Radio\",\"c\":\"com.example.radio\"}]},"
                    + "{\"a\":42,\"b\":\"Empty\",\"c\":0,\"d\":1,\"e\":[]}]").getBytes(StandardCharsets.UTF_8));
        }
        TestHost.start();

        List<String> stored = new ArrayList<>();
        for (Channel channel : new ChannelRepository(app).getChannels()) {
            stored.add(channel.getProviderId() + " " + channel.getName() + " " + channel.getIcon() + " "
                    + channel.getColor() + " " + channel.getUserOrder());
            for (AppInfo appInfo : channel.getAppInfos()) {
                stored.add(appInfo.getProviderId() + " " + appInfo.getAppName() + " " + appInfo.getUserOrder()
                        + " " + appInfo.getType() + " " + appInfo.getIconUri());
            }
        }
        String icons = "content://com.braratia.customchannels.data.channels/image/";
        // User orders come from list positions: Old is 0 and Empty 1, Player 0 and Radio 1. Both
        // apps get type 0 and an icon URI of the image path plus the package plus ".png", whether
        // they were installed with the launcher or the leanback launcher category.
        assertEquals(List.of("41 Old 2 3 0",
                "51 Player 0 0 " + icons + "com.example.player.png",
                "52 Radio 1 0 " + icons + "com.example.radio.png",
                "42 Empty 0 1 1"), stored);
        assertFalse(app.getFileStreamPath("channels").exists());
    }
}

/*
 * Checks that an app's stored icon can be read back through its icon URI as the same PNG written
 * under the external "image" directory, sized 564 by 306. It also checks that a package that
 * cannot be resolved falls back to a drawable resource URI that still opens and decodes.
 */
package com.braratia.customchannels;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.braratia.customchannels.data.channels.ChannelRepository;
import com.braratia.customchannels.data.channels.IconUriResolver;
import com.braratia.customchannels.data.model.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class IconShareTest {
    @Test
    public void storedIconOpensAsBannerPng() throws Exception {
        TestHost.registerTvProvider();
        TestHost.installApps("com.example.player");
        long channelId = TestHost.storeChannel("Mine", "com.example.player");
        // The URI comes from the stored app record, not from one built here, so the check covers
        // what the repository saved.
        String icon = new ChannelRepository(RuntimeEnvironment.getApplication()).getChannel(channelId).getAppInfos().get(0).getIconUri();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("image"), "com.example.player.png");
        try (InputStream in = resolver.openInputStream(Uri.parse(icon))) {
            byte[] png = in.readAllBytes();
            // The bytes served by the content resolver must match the file on disk exactly.
            assertArrayEquals(Files.readAllBytes(file.toPath()), png);
            Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
            assertEquals(564, bitmap.getWidth());
            assertEquals(306, bitmap.getHeight());
        }
    }

    @Test
    public void unresolvedPackageFallsBackToResourceThatOpens() throws Exception {
        // This package is never installed, so no icon can be found for it.
        AppInfo gone = new AppInfo(0, "Gone", "com.example.gone", "", "", 0, 0);
        Uri icon = new IconUriResolver(RuntimeEnvironment.getApplication()).getIconUri(gone);
        // The fallback is an android.resource URI naming this app's img_not_installed drawable by
        // its resource id.
        assertEquals(Uri.parse("android.resource://com.braratia.customchannels/" + R.drawable.img_not_installed), icon);
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(icon)) {
            // The fallback must open through the content resolver and decode to a bitmap.
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }
}

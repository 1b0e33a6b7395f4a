package com.braratia.customchannels;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import tvprovider.system.SystemTvProvider;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LaunchTest {
    @Test
    public void opensWithAddChannelRowAndEmptyList() {
        Robolectric.setupContentProvider(SystemTvProvider.class, "android.media.tv");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyListView).getVisibility());
    }
}

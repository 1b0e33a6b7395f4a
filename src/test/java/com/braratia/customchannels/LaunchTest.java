/*
 * Starts MainActivity through TestHost on a fresh TV provider with nothing stored. It then reads
 * the card views laid out in row 0 and expects exactly one, a ChannelCardView titled "Add
 * channel", with emptyListView visible.
 */
package com.braratia.customchannels;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.braratia.customchannels.presentation.card.ChannelCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The start command: MainActivity with no channel shows the add-channel row and the empty-list view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class LaunchTest {
    @Test
    public void opensWithAddChannelRowAndEmptyList() {
        // Registers the provider and clears FileProvider's cached roots, so that this run's files
        // dir is the one used.
        TestHost.registerTvProvider();
        MainActivity activity = TestHost.start();
        List<View> cards = TestHost.cards(activity, 0);
        assertEquals(1, cards.size());
        assertEquals("Add channel", ((ChannelCardView) cards.get(0)).getTitleText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyListView).getVisibility());
    }
}

/*
 * Drives MainActivity through TestHost as a user would and checks each result in three places:
 * provider rows under TvContract, ChannelRepository records, and the card titles of each row. A
 * channel row lists its name card, one card per app, then a "+" add-app card, and the last row
 * holds only the "+" add-channel card. Stored app order is read back as index-prefixed package
 * names such as "0com.beta". Analytics are checked as "name key=value" strings from
 * TestHost.events().
 */
package com.braratia.customchannels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.tv.TvContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.GuidedAction;
import androidx.leanback.widget.ImageCardView;

import com.braratia.customchannels.data.channels.ChannelRepository;
import com.braratia.customchannels.data.model.AppInfo;
import com.braratia.customchannels.data.model.Channel;
import com.braratia.customchannels.presentation.cards.ChannelSettingsFragment;
import com.braratia.customchannels.presenters.AppPickerFragment;

import app.channel.editor.ChannelEditorFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Jobs 1 to 7 of jobs.md, each driven from MainActivity as a user would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi", shadows = ChannelEditorJobsTest.Browsable.class)
public class ChannelEditorJobsTest {

    /** Records the channels asked to be browsable (there is no tv_input service under Robolectric). */
    @Implements(TvContract.class)
    public static class Browsable {
        /**
         * Static, so its contents carry over from one test to the next unless setUp clears them.
         */
        static final List<Long> requested = new ArrayList<>();

        /**
         * Replaces TvContract.requestChannelBrowsable for the whole class, recording the channel
         * id so tests can check that a new channel asked to be shown.
         */
        @Implementation
        protected static void requestChannelBrowsable(Context context, long channelId) {
            requested.add(channelId);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Cleared first so that a contains() check sees only this test's requests.
        Browsable.requested.clear();
        TestHost.registerTvProvider();
        // One app is in the launcher category and one in the leanback launcher category, so the
        // picker test can show that both kinds are offered.
        TestHost.installApp("com.alpha", "Alpha", Intent.CATEGORY_LAUNCHER);
        TestHost.installApp("com.beta", "Beta", Intent.CATEGORY_LEANBACK_LAUNCHER);
    }

    @Test
    public void opensWithOneRowPerStoredChannel() {
        TestHost.storeChannel("News", "com.alpha", "com.beta");
        TestHost.storeChannel("Games");
        MainActivity activity = TestHost.start();

        // Apps stored by package show the package name as their card title. The third row has no
        // channel and holds only the add-channel card.
        assertEquals(List.of("News", "com.alpha", "com.beta", "+"), TestHost.titles(activity, 0));
        assertEquals(List.of("Games", "+"), TestHost.titles(activity, 1));
        assertEquals(List.of("+"), TestHost.titles(activity, 2));
        // The empty-list view stays hidden while at least one channel exists.
        assertEquals(View.GONE, activity.findViewById(R.id.emptyListView).getVisibility());
    }

    @Test
    public void addChannelCardCreatesChannel() throws Exception {
        TestHost.storeChannel("News");
        MainActivity activity = TestHost.start();
        // With one stored channel, row 1 is the add-channel row, and its only card is "+".
        TestHost.click(TestHost.cards(activity, 1).get(0));

        // Index 1 because the provider row for "News" comes first.
        ContentValues row = TestHost.query(TvContract.Channels.CONTENT_URI).get(1);
        long id = row.getAsLong("_id");
        assertEquals("New channel", row.getAsString(TvContract.Channels.COLUMN_DISPLAY_NAME));
        assertEquals(TvContract.Channels.TYPE_PREVIEW, row.getAsString(TvContract.Channels.COLUMN_TYPE));
        // The app link intent names MainActivity as its component, so opening the channel leads
        // back into this app.
        assertTrue(row.getAsString(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI).contains("/.MainActivity;"));
        assertNotNull(TestHost.logo(id));
        // The new provider id must have been passed to requestChannelBrowsable.
        assertTrue(Browsable.requested.contains(id));
        Channel stored = new ChannelRepository(context).getChannels().get(1);
        assertEquals(id, stored.getProviderId());
        // The new channel is placed after "News" (order 0), so its order is 1.
        assertEquals(1, stored.getUserOrder());
        assertEquals(List.of("New channel", "+"), TestHost.titles(activity, 1));
        // Creating a channel adds a fresh add-channel row beneath it.
        assertEquals(List.of("+"), TestHost.titles(activity, 2));
        assertTrue(TestHost.events().contains("Create Channel"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addAppCardAddsPickedApp() {
        // This package has only the default category, and it must not appear in the picker below.
        TestHost.installApp("com.service", "Service", Intent.CATEGORY_DEFAULT);
        long channelId = TestHost.storeChannel("News", "com.beta");
        MainActivity activity = TestHost.start();
        // Row 0 is ["News", "com.beta", "+"], so index 2 is the add-app card. With no browser
        // installed, the picker opens directly.
        TestHost.click(TestHost.cards(activity, 0).get(2));

        List<String> picker = new ArrayList<>();
        for (ImageCardView card : TestHost.pickerCards(activity)) {
            picker.add(card.getTitleText().toString());
        }
        // Lists this app's own package first, then the launcher app and the leanback app by label.
        // The default-only package is left out.
        assertEquals(List.of("com.braratia.customchannels", "Alpha", "Beta"), picker);
        TestHost.click(TestHost.pickerCards(activity).get(1));

        // Index 1 because com.beta's program was stored first.
        ContentValues program = TestHost.query(TvContract.PreviewPrograms.CONTENT_URI).get(1);
        assertEquals("Alpha", program.getAsString(TvContract.PreviewPrograms.COLUMN_TITLE));
        assertEquals("Opens the app Alpha", program.getAsString(TvContract.PreviewPrograms.COLUMN_SHORT_DESCRIPTION));
        assertEquals(channelId, (long) program.getAsLong(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID));
        assertTrue(program.getAsString(TvContract.PreviewPrograms.COLUMN_INTENT_URI).contains("package=com.alpha;"));
        // The poster is served through this app's content URI, keyed by package name.
        assertEquals("content://com.braratia.customchannels.data.channels/image/com.alpha.png",
                program.getAsString(TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI));
        Bitmap poster = BitmapFactory.decodeFile(new File(context.getExternalFilesDir("image"), "com.alpha.png").getPath());
        // The poster is a 564 by 306 banner with a white top-left pixel.
        assertEquals(564, poster.getWidth());
        assertEquals(306, poster.getHeight());
        assertEquals(Color.WHITE, poster.getPixel(0, 0));
        // The picked app goes after the existing one, with order 1.
        assertEquals(List.of("0com.beta", "1com.alpha"), TestHost.apps(channelId));
        // An app added from the picker is titled by its label "Alpha" rather than its package
        // name.
        assertEquals(List.of("News", "com.beta", "Alpha", "+"), TestHost.titles(activity, 0));
        assertTrue(TestHost.events().contains("Add App name=Alpha package=com.alpha"));
    }

    @Test
    public void pickerRestoredAfterRecreateAddsAppToTheOneEditor() {
        long channelId = TestHost.storeChannel("News");
        ActivityController<MainActivity> controller = TestHost.launch();
        // Row 0 is ["News", "+"], so card 1 opens the picker. recreate() then rebuilds the
        // activity with the picker still on top.
        TestHost.click(TestHost.cards(controller.get(), 0).get(1));
        MainActivity activity = controller.recreate().get();
        TestHost.idle();
        assertTrue(TestHost.shown(activity) instanceof AppPickerFragment);
        TestHost.click(TestHost.pickerCards(activity).get(1));

        // The pick must land once, in the channel stored before the recreate.
        assertEquals(List.of("0com.alpha"), TestHost.apps(channelId));
        assertEquals(List.of("News", "Alpha", "+"), TestHost.titles(activity, 0));
        int editors = 0;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            editors += fragment instanceof ChannelEditorFragment ? 1 : 0;
        }
        // The recreate must leave exactly one ChannelEditorFragment, not one restored editor plus
        // a new one.
        assertEquals(1, editors);
    }

    @Test
    public void addWebShortcutOpensUrlInBrowser() throws Exception {
        TestHost.installApp(TestHost.BROWSER, "Firefox", Intent.CATEGORY_LEANBACK_LAUNCHER);
        long channelId = TestHost.storeChannel("Web");
        MainActivity activity = TestHost.start();
        // With a browser installed, the add-app card opens a menu instead of the picker.
        TestHost.click(TestHost.cards(activity, 0).get(1));
        TestHost.pick(R.id.action_add_web_shortcut);
        EditText url = TestHost.find(TestHost.urlDialog(activity).getWindow().getDecorView(), EditText.class);
        url.setText("https://example.com/news");
        // The IME done action submits the dialog, just as the positive button does.
        url.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestHost.idle();

        ContentValues program = TestHost.query(TvContract.PreviewPrograms.CONTENT_URI).get(0);
        Intent intent = Intent.parseUri(program.getAsString(TvContract.PreviewPrograms.COLUMN_INTENT_URI), Intent.URI_INTENT_SCHEME);
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/news", intent.getDataString());
        assertEquals(TestHost.BROWSER, intent.getPackage());
        assertEquals("https://example.com/apple-touch-icon.png", program.getAsString(TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI));
        assertEquals("Opens https://example.com/news", program.getAsString(TvContract.PreviewPrograms.COLUMN_SHORT_DESCRIPTION));
        assertEquals(AppInfo.Companion.getTYPE_WEB_URL_SHORTCUT(),
                new ChannelRepository(context).getChannel(channelId).getAppInfos().get(0).getType());
        // The shortcut's card is titled with the browser's label.
        assertEquals(List.of("Web", "Firefox", "+"), TestHost.titles(activity, 0));
    }

    @Test
    public void removeMenuRemovesApp() {
        long channelId = TestHost.storeChannel("News", "com.alpha", "com.beta");
        MainActivity activity = TestHost.start();
        // Card 1 is com.alpha, the first app in the row.
        TestHost.click(TestHost.cards(activity, 0).get(1));
        TestHost.pick(R.id.action_remove_app);

        // Both the program and the stored app are removed, and com.beta is renumbered from 1 to 0.
        assertEquals(List.of("com.beta"), TestHost.programs());
        assertEquals(List.of("0com.beta"), TestHost.apps(channelId));
        assertEquals(List.of("News", "com.beta", "+"), TestHost.titles(activity, 0));
        assertTrue(TestHost.events().contains("Delete App name=com.alpha package=com.alpha"));
    }

    @Test
    public void moveMenuAndKeysReorderApps() {
        TestHost.installApp("com.gamma", "Gamma", Intent.CATEGORY_LAUNCHER);
        long channelId = TestHost.storeChannel("News", "com.alpha", "com.beta", "com.gamma");
        MainActivity activity = TestHost.start();
        // Kept so that the same card view can be clicked again to end the move.
        View gamma = TestHost.cards(activity, 0).get(3);
        TestHost.click(gamma);
        TestHost.pick(R.id.action_move_app);
        // Two left presses move gamma from app index 2 to 1 and then to 0.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        // Clicking the moving card ends the move and commits the new order. The orders are
        // rewritten as 0, 1, 2, and the programs are recreated in the same order.
        TestHost.click(gamma);

        assertEquals(List.of("0com.gamma", "1com.alpha", "2com.beta"), TestHost.apps(channelId));
        assertEquals(List.of("com.gamma", "com.alpha", "com.beta"), TestHost.programs());
        assertEquals(List.of("News", "com.gamma", "com.alpha", "com.beta", "+"), TestHost.titles(activity, 0));
    }

    @Test
    public void clickOnCardMarkedByAnEarlierMoveKeepsOrder() {
        TestHost.installApp("com.gamma", "Gamma", Intent.CATEGORY_LAUNCHER);
        long channelId = TestHost.storeChannel("News", "com.alpha", "com.beta", "com.gamma");
        MainActivity activity = TestHost.start();
        // Captured once before any move, so later clicks reuse these views whatever the cards show
        // by then.
        List<View> cards = TestHost.cards(activity, 0);
        TestHost.click(cards.get(3));
        TestHost.pick(R.id.action_move_app);
        TestHost.click(cards.get(2));
        TestHost.pick(R.id.action_move_app);
        TestHost.click(cards.get(2));
        // No direction key is pressed in this sequence, so the stored order must come out exactly
        // as it went in.
        TestHost.click(cards.get(3));

        assertEquals(List.of("0com.alpha", "1com.beta", "2com.gamma"), TestHost.apps(channelId));
    }

    @Test
    public void moveRecreatesWebShortcutWhoseBrowserIsGone() {
        TestHost.installApp(TestHost.BROWSER, "Firefox", Intent.CATEGORY_LAUNCHER);
        long channelId = TestHost.storeChannel("News", "com.alpha", TestHost.BROWSER);
        // The browser is removed after its shortcut is stored, so the move must cope with an entry
        // whose browser package is gone.
        shadowOf(context.getPackageManager()).deletePackage(TestHost.BROWSER);
        MainActivity activity = TestHost.start();
        View alpha = TestHost.cards(activity, 0).get(1);
        TestHost.click(alpha);
        TestHost.pick(R.id.action_move_app);
        // One right press moves alpha from app index 0 to 1, past the shortcut.
        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        TestHost.click(alpha);

        assertEquals(List.of("0" + TestHost.BROWSER, "1com.alpha"), TestHost.apps(channelId));
        // Both programs come back in the new order, including the one whose browser was
        // uninstalled.
        assertEquals(List.of(TestHost.BROWSER, "com.alpha"), TestHost.programs());
    }

    @Test
    public void headerCardOpensSettingsToRenameAndDelete() {
        long channelId = TestHost.storeChannel("News");
        TestHost.storeChannel("Games");
        MainActivity activity = TestHost.start();
        // The actions are: 0 the editable name, 1 the icon choices, 2 the colour choices, 3
        // delete, whose sub-action 0 confirms it.
        ChannelSettingsFragment settings = TestHost.openSettings(activity, 0);
        List<GuidedAction> actions = settings.getActions();
        assertTrue(actions.get(0).isEditable());
        assertEquals(27, actions.get(1).getSubActions().size());
        assertEquals(21, actions.get(2).getSubActions().size());

        actions.get(0).setTitle("Films");
        settings.onGuidedActionEditedAndProceed(actions.get(0));
        // A rename must update both the repository record and the provider's display name.
        assertEquals("Films", new ChannelRepository(context).getChannel(channelId).getName());
        assertEquals("Films", TestHost.query(TvContract.buildChannelUri(channelId)).get(0)
                .getAsString(TvContract.Channels.COLUMN_DISPLAY_NAME));
        assertTrue(TestHost.events().contains("Set Channel Name name=Films"));

        settings.onSubGuidedActionClicked(actions.get(3).getSubActions().get(0));
        TestHost.idle();
        // After the delete, one channel remains in the provider and in the repository.
        assertEquals(1, TestHost.query(TvContract.Channels.CONTENT_URI).size());
        List<Channel> channels = new ChannelRepository(context).getChannels();
        assertEquals(1, channels.size());
        // "Games" had order 1 and is renumbered to 0 once "News" is gone.
        assertEquals(0, channels.get(0).getUserOrder());
        assertTrue(TestHost.events().contains("Delete Channel"));
        // The remaining channel moves up into row 0, and the add-channel row becomes row 1.
        assertEquals(List.of("Games", "+"), TestHost.titles(activity, 0));
        assertEquals(List.of("+"), TestHost.titles(activity, 1));
    }
}

/*
 * Checks the rules behind the editor's jobs: URL validation, how moving handles keys and row ends,
 * renumbering in ChannelRepository, the delete confirmation, how the icon and colour reach the
 * provider logo, and when the add-app card opens a menu. setUp registers the TV provider and
 * installs three launcher apps. The key helper dispatches through the activity and reports whether
 * the press was consumed.
 */
package com.braratia.customchannels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.tv.TvContract;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.GuidedAction;

import com.braratia.customchannels.data.channels.ChannelRepository;
import com.braratia.customchannels.data.model.Channel;
import com.braratia.customchannels.presentation.apps.browser.BrowserPickerFragment;
import com.braratia.customchannels.presentation.cards.ChannelSettingsFragment;
import com.braratia.customchannels.presenters.AppPickerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

/** The rules the channel editor's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class ChannelEditorRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.registerTvProvider();
        TestHost.installApp("com.alpha", "Alpha", Intent.CATEGORY_LAUNCHER);
        TestHost.installApp("com.beta", "Beta", Intent.CATEGORY_LAUNCHER);
        TestHost.installApp("com.gamma", "Gamma", Intent.CATEGORY_LAUNCHER);
    }

    private static boolean key(MainActivity activity, int keyCode) {
        // dispatchKeyEvent returns true only when some handler consumed the press. idle() then
        // runs the work that press posted.
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        TestHost.idle();
        return handled;
    }

    @Test
    public void urlWithoutSchemeOrHostIsRefused() {
        TestHost.installApp(TestHost.BROWSER, "Firefox", Intent.CATEGORY_LAUNCHER);
        long channelId = TestHost.storeChannel("Web");
        MainActivity activity = TestHost.start();
        TestHost.click(TestHost.cards(activity, 0).get(1));
        TestHost.pick(R.id.action_add_web_shortcut);
        for (String url : new String[] {"example.com", "http://", ""}) {
            AlertDialog dialog = TestHost.urlDialog(activity);
            TestHost.find(dialog.getWindow().getDecorView(), EditText.class).setText(url);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            TestHost.idle();
            AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            // The URL is passed as the failure message, so a failing case names the input that
            // broke it.
            assertEquals(url, context.getString(R.string.label_url_error),
                    ((TextView) error.findViewById(android.R.id.message)).getText().toString());
            error.dismiss();
        }
        assertTrue(TestHost.programs().isEmpty());
        assertTrue(TestHost.apps(channelId).isEmpty());
        // After every refusal the browser picker stays on screen, and nothing has been stored.
        assertTrue(TestHost.shown(activity) instanceof BrowserPickerFragment);
    }

    @Test
    public void moveStopsAtRowEndsAndHoldsUpDownOnlyWhileMoving() {
        long channelId = TestHost.storeChannel("News", "com.alpha", "com.beta");
        MainActivity activity = TestHost.start();
        // Before any move, down is not consumed and can move focus normally.
        assertFalse(key(activity, KeyEvent.KEYCODE_DPAD_DOWN));
        View alpha = TestHost.cards(activity, 0).get(1);
        TestHost.click(alpha);
        TestHost.pick(R.id.action_move_app);
        // Alpha is already the first app, so left is consumed but changes nothing.
        assertTrue(key(activity, KeyEvent.KEYCODE_DPAD_LEFT));
        // While moving, up and down are consumed so focus cannot leave the row.
        assertTrue(key(activity, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(key(activity, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(List.of("News", "com.alpha", "com.beta", "+"), TestHost.titles(activity, 0));
        key(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Alpha is now last. A further right press is still consumed, and the row keeps its order.
        assertTrue(key(activity, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(List.of("News", "com.beta", "com.alpha", "+"), TestHost.titles(activity, 0));
        TestHost.click(alpha);
        assertEquals(List.of("0com.beta", "1com.alpha"), TestHost.apps(channelId));
        // Once the click has ended the move, up is no longer held.
        assertFalse(key(activity, KeyEvent.KEYCODE_DPAD_UP));
    }

    @Test
    public void moveRenumbersAndRecreatesProgramsThatRemoveDeletes() {
        ChannelRepository repository = new ChannelRepository(context);
        long channelId = TestHost.storeChannel("News", "com.alpha", "com.beta", "com.gamma");
        Channel channel = repository.getChannel(channelId);
        // Moves app index 0 to index 2: alpha goes after beta and gamma, and the orders are
        // rewritten as 0, 1, 2.
        repository.moveApp(channel, channel.getAppInfos().get(0), 0, 2);
        assertEquals(List.of("0com.beta", "1com.gamma", "2com.alpha"), TestHost.apps(channelId));
        assertEquals(List.of("com.beta", "com.gamma", "com.alpha"), TestHost.programs());

        // Reloaded so that index 1 is gamma, the middle app after the move.
        channel = repository.getChannel(channelId);
        // Removing the middle app renumbers alpha from 2 to 1 and recreates the remaining programs
        // in order.
        repository.removeApp(channel, channel.getAppInfos().get(1));
        assertEquals(List.of("0com.beta", "1com.alpha"), TestHost.apps(channelId));
        assertEquals(List.of("com.beta", "com.alpha"), TestHost.programs());
    }

    @Test
    public void noUnderDeleteKeepsChannel() {
        long channelId = TestHost.storeChannel("News");
        MainActivity activity = TestHost.start();
        ChannelSettingsFragment settings = TestHost.openSettings(activity, 0);
        // Sub-action 1 is the "no" answer to delete.
        settings.onSubGuidedActionClicked(settings.getActions().get(3).getSubActions().get(1));
        TestHost.idle();
        assertEquals(1, TestHost.query(TvContract.Channels.CONTENT_URI).size());
        assertEquals("News", new ChannelRepository(context).getChannel(channelId).getName());
        // The settings screen stays open after the refusal.
        assertTrue(TestHost.shown(activity) instanceof ChannelSettingsFragment);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void iconAndColourReachProviderLogo() throws Exception {
        long channelId = TestHost.storeChannel("News");
        MainActivity activity = TestHost.start();
        Bitmap before = TestHost.logo(channelId);
        // A new channel's logo starts with a blue top-left pixel.
        assertEquals(context.getColor(R.color.blue), before.getPixel(0, 0));
        ChannelSettingsFragment settings = TestHost.openSettings(activity, 0);
        List<GuidedAction> actions = settings.getActions();

        // Icon choice 3 changes the drawing, but the corner keeps the colour, so only the icon
        // changed.
        settings.onSubGuidedActionClicked(actions.get(1).getSubActions().get(3));
        Bitmap icon = TestHost.logo(channelId);
        assertFalse(icon.sameAs(before));
        assertEquals(context.getColor(R.color.blue), icon.getPixel(0, 0));
        // Colour choice 2 turns the corner red, so the colour is redrawn into the logo.
        settings.onSubGuidedActionClicked(actions.get(2).getSubActions().get(2));
        assertEquals(context.getColor(R.color.red), TestHost.logo(channelId).getPixel(0, 0));

        Channel channel = new ChannelRepository(context).getChannel(channelId);
        assertEquals(3, channel.getIcon());
        assertEquals(2, channel.getColor());
        assertTrue(TestHost.events().containsAll(List.of("Select Icon icon=3", "Select Color color=2")));
        activity.onBackPressed();
        TestHost.idle();
        ImageView background = TestHost.cards(activity, 0).get(0).findViewById(R.id.main_background);
        // After going back, the header card's background shows the new colour.
        assertEquals(context.getColor(R.color.red), ((ColorDrawable) background.getDrawable()).getColor());
    }

    @Test
    public void addAppCardOpensMenuOnlyWithBrowser() {
        TestHost.storeChannel("News");
        MainActivity activity = TestHost.start();
        TestHost.click(TestHost.cards(activity, 0).get(1));
        // Without a browser, no popup menu is created, and the click goes straight to the picker.
        assertNull(ShadowPopupMenu.getLatestPopupMenu());
        assertTrue(TestHost.shown(activity) instanceof AppPickerFragment);

        TestHost.installApp(TestHost.BROWSER, "Firefox", Intent.CATEGORY_LAUNCHER);
        // The picker is popped so that the add-app card can be clicked again, now that a browser
        // exists.
        activity.getSupportFragmentManager().popBackStack();
        TestHost.idle();
        TestHost.click(TestHost.cards(activity, 0).get(1));
        assertTrue(shadowOf(ShadowPopupMenu.getLatestPopupMenu()).isShowing());
        TestHost.pick(R.id.action_add_app);
        // Compared by exact class, so a subclass of the picker would fail this check.
        assertEquals(AppPickerFragment.class, TestHost.shown(activity).getClass());
    }
}

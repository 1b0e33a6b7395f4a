/*
 * Helpers that drive the app under Robolectric as a device would: register the TV provider,
 * install fake packages in the shadow package manager, start MainActivity, click, and read back
 * the screen, the repository and the provider. Every action that can post work to the main looper
 * (launch, click, pick, cards) ends with idle(), so callers see the settled state.
 * registerTvProvider must run first in each test, before anything touches the provider or a
 * FileProvider URI. Screen readers walk the tree under R.id.fragment_holder and take the first
 * view of the wanted class.
 */
package com.braratia.customchannels;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.VerticalGridView;

import com.braratia.customchannels.data.channels.ChannelRepository;
import com.braratia.customchannels.data.model.AppInfo;
import com.braratia.customchannels.data.model.Channel;
import com.braratia.customchannels.presentation.card.ChannelSettingsCardView;
import com.braratia.customchannels.presentation.cards.ChannelSettingsFragment;

import io.realm.RealmList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tvprovider.system.SystemTvProvider;

/** Runs the app as the system would: the TV provider stand-in, installed packages, MainActivity. */
final class TestHost {

    /**
     * The one package that installApps gives a plain launcher category and that storeChannel
     * stores with a URL and 1 as its last argument instead of "" and 0.
     */
    static final String BROWSER = "org.mozilla.firefox";

    private TestHost() {
    }

    static void registerTvProvider() {
        // TvContract URIs use the authority "android.media.tv", so registering the provider there
        // routes the app's TvContract queries to it.
        Robolectric.setupContentProvider(SystemTvProvider.class, "android.media.tv");
        // FileProvider keeps the roots of the first test's files dirs; each test has new ones.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Installs a package with an icon and a launcher (or leanback launcher) activity. */
    static void installApp(String packageName, String label, String category) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        packageManager.installPackage(info);
        packageManager.setApplicationIcon(packageName, icon());
        // The activity is always named package plus ".Main"; UninstalledAppsTest removes it by
        // that same name to leave a package with no launch intent.
        ComponentName activity = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        try {
            packageManager.addIntentFilterForActivity(activity, filter);
        } catch (Exception e) {
            // A failure to add the filter fails the test at once as an AssertionError, rather than
            // being passed on as a checked exception.
            throw new AssertionError(e);
        }
    }

    /** A 160x90 icon: Robolectric's package manager has none unless one is set. */
    static Drawable icon() {
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(160, 90, Bitmap.Config.ARGB_8888));
    }

    /**
     * Same as launch() but returns only the activity, already created, resumed and idled.
     */
    static MainActivity start() {
        return launch().get();
    }

    static ActivityController<MainActivity> launch() {
        // The app's own package gets an icon too before launch, like the packages installed by
        // installApp.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setApplicationIcon(RuntimeEnvironment.getApplication().getPackageName(), icon());
        // setup() runs create, start, postCreate, resume and visible; idle() then runs the work
        // those steps posted to the main looper.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller;
    }

    /**
     * Clicks and then drains the main looper, so handlers and fragment changes posted by the click
     * have run before the caller checks anything.
     */
    static void click(View view) {
        view.performClick();
        idle();
    }

    /** Picks an item of the popup menu shown last. */
    static void pick(int itemId) {
        // Calls the popup's click listener directly with the menu item and then idles; because it
        // uses the latest popup, it has to follow the click that opened that menu.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /** The cards of the picker grid on screen. */
    static List<ImageCardView> pickerCards(MainActivity activity) {
        // Takes the first VerticalGridView under the fragment holder and, from each child it has
        // laid out, the first ImageCardView; a child without one adds null to the list.
        VerticalGridView grid = find(activity.findViewById(R.id.fragment_holder), VerticalGridView.class);
        List<ImageCardView> views = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            views.add(find(grid.getChildAt(i), ImageCardView.class));
        }
        return views;
    }

    /** Picks the first browser of the browser picker; returns the URL dialog. */
    static AlertDialog urlDialog(MainActivity activity) {
        // Clicks card 0 of the picker; the result is whatever AlertDialog was shown last, so this
        // relies on that click opening one.
        click(pickerCards(activity).get(0));
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Clicks the header card of a row; returns the channel settings shown. */
    static ChannelSettingsFragment openSettings(MainActivity activity, int row) {
        // Card 0 of a row is its header card; the cast throws ClassCastException if the click put
        // anything other than ChannelSettingsFragment in the holder.
        click(cards(activity, row).get(0));
        return (ChannelSettingsFragment) shown(activity);
    }

    /**
     * Reads a channel's logo back from the provider through the logo URI and decodes it;
     * BitmapFactory gives null if the bytes are not an image.
     */
    static Bitmap logo(long channelId) throws IOException {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(TvContract.buildChannelLogoUri(channelId))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    /** Installs each package, BROWSER with a launcher activity and the others with a leanback one. */
    static void installApps(String... packages) {
        for (String packageName : packages) {
            installApp(packageName, packageName, BROWSER.equals(packageName) ? Intent.CATEGORY_LAUNCHER : Intent.CATEGORY_LEANBACK_LAUNCHER);
        }
    }

    /**
     * Stores a channel as the editor does, with the given installed packages as apps (BROWSER as a
     * web shortcut); returns its provider id.
     */
    static long storeChannel(String name, String... packages) {
        ChannelRepository repository = new ChannelRepository(RuntimeEnvironment.getApplication());
        // The channel's provider id is read only after addChannel, and that value is used for each
        // addApp and as the result; apps are added in the order given.
        Channel channel = new Channel(0, name, 0, 0, new RealmList<>());
        repository.addChannel(channel);
        for (String packageName : packages) {
            boolean web = BROWSER.equals(packageName);
            repository.addApp(channel.getProviderId(), new AppInfo(0, packageName, packageName, "",
                    web ? "https://example.com/news" : "", 0, web ? 1 : 0));
        }
        return channel.getProviderId();
    }

    /** The stored apps of a channel as userOrder and package, e.g. "0com.alpha". */
    static List<String> apps(long channelId) {
        List<String> apps = new ArrayList<>();
        for (AppInfo app : new ChannelRepository(RuntimeEnvironment.getApplication()).getChannel(channelId).getAppInfos()) {
            apps.add(app.getUserOrder() + app.getPackageName());
        }
        return apps;
    }

    /** The titles of the preview programs in the TV provider, in insertion order. */
    static List<String> programs() {
        List<String> titles = new ArrayList<>();
        // No selection or sort order is passed, so this returns every preview program in the
        // provider.
        for (ContentValues program : query(TvContract.PreviewPrograms.CONTENT_URI)) {
            titles.add(program.getAsString(TvContract.PreviewPrograms.COLUMN_TITLE));
        }
        return titles;
    }

    static List<String> events() {
        List<String> events = new ArrayList<>();
        // Reads the lines logged under the FirebaseAnalytics tag: one per logEvent or
        // setUserProperty call, returned exactly as they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        return events;
    }

    /** What a row of the channel list shows: the channel's name, the app titles, "+" for an add card. */
    static List<String> titles(MainActivity activity, int row) {
        List<String> titles = new ArrayList<>();
        for (View card : cards(activity, row)) {
            // ImageCardView is checked first, then ChannelSettingsCardView; any other view becomes
            // "+", and a null title becomes the text "null" through String.valueOf.
            titles.add(card instanceof ImageCardView ? String.valueOf(((ImageCardView) card).getTitleText())
                    : card instanceof ChannelSettingsCardView ? String.valueOf(((ChannelSettingsCardView) card).getTitleText())
                    : "+");
        }
        return titles;
    }

    static void idle() {
        // Runs every task now due on the main looper; delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<ContentValues> query(Uri uri) {
        List<ContentValues> rows = new ArrayList<>();
        // Copies every column of each row into ContentValues, so callers can read the rows after
        // the cursor is closed.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            while (cursor.moveToNext()) {
                ContentValues row = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(cursor, row);
                rows.add(row);
            }
        }
        return rows;
    }

    /** The card views of one row of the channel list, as laid out on screen. */
    static List<View> cards(MainActivity activity, int row) {
        VerticalGridView rows = find(activity.findViewById(R.id.fragment_holder), VerticalGridView.class);
        // Scrolls the row into view and idles so that its view holder exists;
        // findViewHolderForAdapterPosition gives null for a row that is not laid out.
        rows.scrollToPosition(row);
        idle();
        HorizontalGridView cards = find(rows.findViewHolderForAdapterPosition(row).itemView, HorizontalGridView.class);
        List<View> views = new ArrayList<>();
        // Only the card views the horizontal grid has laid out are collected, not every adapter
        // item.
        for (int i = 0; i < cards.getChildCount(); i++) {
            views.add(cards.getChildAt(i));
        }
        return views;
    }

    static <T extends View> T find(View view, Class<T> type) {
        // Searches depth-first: the view itself is checked before its children, and children in
        // index order; the first match is returned, or null if there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

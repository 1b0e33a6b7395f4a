package com.braratia.customchannels;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;

import com.braratia.customchannels.data.channels.ChannelRepository;
import com.braratia.customchannels.data.model.AppInfo;
import com.braratia.customchannels.data.model.Channel;

import io.realm.RealmList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tvprovider.system.SystemTvProvider;

/** Runs the app as the system would: the TV provider stand-in, installed packages, MainActivity. */
final class TestHost {

    static final String BROWSER = "org.mozilla.firefox";

    private TestHost() {
    }

    /** Also forgets FileProvider's roots, which outlive a test while its files dir does not. */
    static void registerTvProvider() {
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Robolectric.setupContentProvider(SystemTvProvider.class, "android.media.tv");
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
        packageManager.setApplicationIcon(packageName, new BitmapDrawable(null, Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888)));
        ComponentName activity = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(category);
        try {
            packageManager.addIntentFilterForActivity(activity, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Stores a channel as the editor does, with an app per installed package (a web shortcut for
     * BROWSER), and returns it as stored.
     */
    static Channel storeChannel(String... packages) {
        ChannelRepository repository = new ChannelRepository(RuntimeEnvironment.getApplication());
        Channel channel = new Channel(0, "Mine", 0, 0, new RealmList<>());
        repository.addChannel(channel);
        for (String name : packages) {
            boolean web = BROWSER.equals(name);
            installApp(name, name, web ? Intent.CATEGORY_LAUNCHER : Intent.CATEGORY_LEANBACK_LAUNCHER);
            repository.addApp(channel.getProviderId(), new AppInfo(0, name, name, "",
                    web ? "https://example.com/news" : "", 0, web ? 1 : 0));
        }
        return repository.getChannel(channel.getProviderId());
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<ContentValues> query(Uri uri) {
        List<ContentValues> rows = new ArrayList<>();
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
        rows.scrollToPosition(row);
        idle();
        HorizontalGridView cards = find(rows.findViewHolderForAdapterPosition(row).itemView, HorizontalGridView.class);
        List<View> views = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            views.add(cards.getChildAt(i));
        }
        return views;
    }

    static <T extends View> T find(View view, Class<T> type) {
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

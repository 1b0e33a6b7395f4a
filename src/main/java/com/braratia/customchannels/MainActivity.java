/*
 * Hosts one fragment container in which a channel editor is placed first, and picker or settings
 * screens replace it on the back stack. Two initializers run on startup. A legacy store is
 * migrated when its file exists, and the uninstalled-app cleaner runs, all before any fragment is
 * placed. The editor instance is kept in a field so the pickers can target it and key presses can
 * reach it. Views looked up by id are memoized in a lazily created map used by the empty-list show
 * and hide methods.
 */
package com.braratia.customchannels;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.channel.editor.ChannelEditorFragment;
import com.braratia.customchannels.common.legacy.LegacyChannelStore;
import com.braratia.customchannels.data.channels.UninstalledAppCleaner;
import com.braratia.customchannels.presenters.AppPickerFragment;
import com.braratia.customchannels.presentation.apps.browser.BrowserPickerFragment;
import com.braratia.customchannels.presentation.cards.ChannelSettingsFragment;

import java.util.HashMap;

public final class MainActivity
        extends androidx.fragment.app.FragmentActivity
{
    /**
     * Created on first use in findCachedViewById and keyed by boxed view ids.
     */
    private HashMap viewCache;
    private UninstalledAppCleaner uninstalledAppCleaner;
    /**
     * Created eagerly, but on recreation it is swapped for the restored instance found by tag, so
     * the tag used in onCreate must match in both places.
     */
    private ChannelEditorFragment mainFragment = new ChannelEditorFragment();

    public final void hideEmptyList()
    {
        View emptyListView = findCachedViewById(R.id.emptyListView);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(emptyListView, "emptyListView");
        emptyListView.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        deps.startup.modules.primary.Initializer.Companion.init(this);
        deps.startup.modules.secondary.Initializer.Companion.init(this);
        LegacyChannelStore legacyChannelStore = new LegacyChannelStore(this);
        // Migration happens only when the legacy file exists, and always before the cleaner and
        // the editor fragment start.
        if (legacyChannelStore.hasLegacyFile()) {
            legacyChannelStore.migrate();
        }
        this.uninstalledAppCleaner = new UninstalledAppCleaner(this);
        this.uninstalledAppCleaner.removeUninstalledApps();
        // A recreated activity gets its fragments back from the saved state, the editor among them.
        if (savedInstanceState != null) {
            // Returning here keeps a second editor from being added on top of the restored one.
            // The lookup can yield null if no fragment with this tag was restored.
            this.mainFragment = (ChannelEditorFragment) getSupportFragmentManager().findFragmentByTag("ChannelEditor");
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace clears whatever fragment_holder holds. The tag given here is what the restore
        // branch above searches for.
        transaction.replace(R.id.fragment_holder, this.mainFragment, "ChannelEditor");
        transaction.commit();
    }

    public final void showAppSelector(long channelId)
    {
        Fragment fragment = AppPickerFragment.Companion.newInstance(channelId);
        // Targeting the editor with the picker's request code lets the editor be addressed as the
        // receiver of the picker's result.
        fragment.setTargetFragment(this.mainFragment, AppPickerFragment.Companion.getRequestCode());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_holder, fragment);
        // The back-stack entry makes Back pop the picker and bring the editor back.
        transaction.addToBackStack("AppSelector");
        transaction.commit();
    }

    public final void showChannelSettings(long channelId)
    {
        ChannelSettingsFragment fragment = ChannelSettingsFragment.Companion.newInstance(channelId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Unlike the two pickers, no target fragment is set for the settings screen.
        transaction.replace(R.id.fragment_holder, fragment);
        transaction.addToBackStack("ChannelSettings");
        transaction.commit();
    }

    public final void showEmptyList()
    {
        View emptyListView = findCachedViewById(R.id.emptyListView);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(emptyListView, "emptyListView");
        emptyListView.setVisibility(View.VISIBLE);
    }

    public final void showWebBrowserSelector(long channelId)
    {
        Fragment fragment = BrowserPickerFragment.Companion.newInstance(channelId);
        fragment.setTargetFragment(this.mainFragment, BrowserPickerFragment.Companion.getRequestCode());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_holder, fragment);
        transaction.addToBackStack("WebBrowserSelectorFragment");
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(event, "event");
        // Keys reach mainFragment only while isVisible() holds. A key that handleMoveKey declines still
        // falls back to default handling.
        if (!this.mainFragment.isVisible()) {
            return super.onKeyDown(keyCode, event);
        }
        // A true result means the editor consumed the key, so default handling is skipped.
        if (this.mainFragment.handleMoveKey(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public View findCachedViewById(int id)
    {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // For example, the first call for emptyListView runs findViewById and stores the view, and
        // later calls return that same object.
        View view = (View)this.viewCache.get(id);
        if (view == null)
        {
            view = findViewById(id);
            // A null lookup result is stored too, but get then returns null, so a missing view is
            // searched for again on every call.
            this.viewCache.put(id, view);
        }
        return view;
    }
}

package com.braratia.customchannels;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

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
    private HashMap _$_findViewCache;
    private UninstalledAppCleaner channelStore;
    private ChannelEditorFragment mainFragment = new ChannelEditorFragment();

    public final void hideEmptyList()
    {
        RelativeLayout localRelativeLayout = (RelativeLayout)_$_findCachedViewById(R.id.emptyListView);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(localRelativeLayout, "emptyListView");
        localRelativeLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        // The layout must be set before any view lookup or before fragments are placed into
        // fragment_holder.
        setContentView(R.layout.activity_main);
        deps.startup.modules.primary.Initializer.Companion.init(this);
        deps.startup.modules.secondary.Initializer.Companion.init(this);
        LegacyChannelStore localLegacyChannelStore = new LegacyChannelStore(this);
        // Legacy migration runs only when the old file exists, and always before the
        // uninstalled-app cleanup below.
        if (localLegacyChannelStore.hasLegacyFile()) {
            localLegacyChannelStore.migrate();
        }
        this.channelStore = new UninstalledAppCleaner(this);
        UninstalledAppCleaner localChannelStore = this.channelStore;
        if (localChannelStore != null) {
            localChannelStore.removeUninstalledApps();
        }
        // A recreated activity gets its fragments back from the saved state, the editor among them.
        if (paramBundle != null) {
            this.mainFragment = (ChannelEditorFragment) getSupportFragmentManager().findFragmentByTag("ChannelEditor");
            return;
        }
        FragmentTransaction localTransaction = getSupportFragmentManager().beginTransaction();
        localTransaction.replace(R.id.fragment_holder, this.mainFragment, "ChannelEditor");
        localTransaction.commit();
    }

    public final void showAppSelector(long paramLong)
    {
        Fragment localFragment = AppPickerFragment.Companion.newInstance(paramLong);
        localFragment.setTargetFragment(this.mainFragment, AppPickerFragment.Companion.getRequestCode());
        FragmentTransaction locala = getSupportFragmentManager().beginTransaction();
        locala.replace(R.id.fragment_holder, localFragment);
        locala.addToBackStack("AppSelector");
        locala.commit();
    }

    public final void showChannelSettings(long paramLong)
    {
        ChannelSettingsFragment localFragment = ChannelSettingsFragment.Companion.newInstance(paramLong);
        FragmentTransaction locala = getSupportFragmentManager().beginTransaction();
        locala.replace(R.id.fragment_holder, localFragment);
        locala.addToBackStack("ChannelSettings");
        locala.commit();
    }

    public final void showEmptyList()
    {
        RelativeLayout localRelativeLayout = (RelativeLayout)_$_findCachedViewById(R.id.emptyListView);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(localRelativeLayout, "emptyListView");
        localRelativeLayout.setVisibility(View.VISIBLE);
    }

    public final void showWebBrowserSelector(long paramLong)
    {
        Fragment localFragment = BrowserPickerFragment.Companion.newInstance(paramLong);
        localFragment.setTargetFragment(this.mainFragment, BrowserPickerFragment.Companion.getRequestCode());
        FragmentTransaction locala = getSupportFragmentManager().beginTransaction();
        locala.replace(R.id.fragment_holder, localFragment);
        locala.addToBackStack("WebBrowserSelectorFragment");
        locala.commit();
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(paramKeyEvent, "event");
        // Keys reach mainFragment only while isVisible() holds. A key that handleMoveKey declines still
        // falls back to default handling.
        if (!this.mainFragment.isVisible()) {
            return super.onKeyDown(paramInt, paramKeyEvent);
        }
        if (this.mainFragment.handleMoveKey(paramInt, paramKeyEvent)) {
            return true;
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    public View _$_findCachedViewById(int paramInt)
    {
        // The map is created on the first lookup.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View localView2 = (View)this._$_findViewCache.get(Integer.valueOf(paramInt));
        View localView1 = localView2;
        // A missing id is stored as null, and get() then returns null again, so it is looked up
        // anew on each call. Found views stay cached for the activity's life, because nothing here
        // clears the map.
        if (localView2 == null)
        {
            localView1 = findViewById(paramInt);
            this._$_findViewCache.put(Integer.valueOf(paramInt), localView1);
        }
        return localView1;
    }
}

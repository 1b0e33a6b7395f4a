/*
 * Shows installed apps that can be launched from the regular or the TV launcher in a six-column
 * leanback grid and hands the one the user picks back to the fragment that opened it. newInstance
 * stores the channel id in the arguments, onCreate reads it back, onCreateView sets presenter and
 * adapter before the grid is built, and a click sends the app's name and package with that id to
 * the target fragment's onActivityResult before popping the back stack. Companion exposes the
 * request code and extra keys so the receiver can read the result.
 */
package com.braratia.customchannels.presenters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.VerticalGridPresenter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.braratia.customchannels.R;
import com.braratia.customchannels.presentation.apps.model.AppViewModel;

import java.util.HashMap;
import java.util.List;

public class AppPickerFragment extends VerticalGridSupportFragment {

    public static final Companion Companion = new Companion();
    /**
     * Passed as the request code when the result is delivered; the receiver can compare it with
     * Companion.getRequestCode to tell this result apart.
     */
    private static int REQUEST_CODE = 1;
    private static String EXTRA_CHANNEL_ID = "CHANNEL_ID";
    private static String EXTRA_APP_NAME = "APP_NAME";
    private static String EXTRA_APP_PACKAGE = "APP_PACKAGE";
    private static String EXTRA_APP_TYPE = "APP_TYPE";
    private static String EXTRA_APP_DATA_URI = "APP_DATA_URI";
    private static String EXTRA_APP_ICON = "APP_ICON";
    private static String EXTRA_APP_USER_ORDER = "APP_USER_ORDER";

    /**
     * Read from the arguments in onCreate and sent back under EXTRA_CHANNEL_ID, so the receiver
     * knows which channel the chosen app belongs to.
     */
    private long channelId;
    private HashMap viewCache;

    /**
     * Runs on every onCreateView, so coming back to this fragment rebuilds the adapter and reloads
     * the app list.
     */
    private final void setupRows() {
        VerticalGridPresenter presenter = new AppPresenter();
        presenter.setNumberOfColumns(6);
        setGridPresenter(presenter);

        Context context = getContext();
        AppSelectorPresenter selectorPresenter = new AppSelectorPresenter(context != null
                ? context.getPackageManager() : null);
        ArrayObjectAdapter adapter = new ArrayObjectAdapter(selectorPresenter);

        loadInstalledApps(adapter);

        // The listener is set before setAdapter, so it is in place before any item is shown or
        // clicked.
        selectorPresenter.setListener(new AppSelectorPresenter.OnAppClickListener() {
            @Override
            public void onAppClick(AppViewModel appViewModel) {
                returnResult(appViewModel);
            }
        });
        setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before super.onCreateView so the grid presenter and adapter are already set when
        // the base class builds the grid.
        setupRows();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void loadInstalledApps(ArrayObjectAdapter appAdapter) {
        Context context = getContext();
        PackageManager packageManager = context != null ? context.getPackageManager() : null;
        // Flag 0 requests no extra package details; with no context or package manager the method
        // adds nothing.
        List<PackageInfo> packages = packageManager != null ? packageManager.getInstalledPackages(0) : null;
        if (packages == null) {
            return;
        }
        for (PackageInfo packInfo : packages) {
            Context launchContext = getContext();
            PackageManager launchManager = launchContext != null ? launchContext.getPackageManager() : null;
            // getLaunchIntentForPackage returns null for a package without a main launcher
            // activity, which sends it to the TV launcher check below.
            Intent intent = launchManager != null
                    ? launchManager.getLaunchIntentForPackage(packInfo.packageName) : null;
            if (intent == null) {
                // Apps without a regular launcher entry are still listed when they can be launched on the TV.
                Context leanbackContext = getContext();
                PackageManager leanbackManager = leanbackContext != null ? leanbackContext.getPackageManager() : null;
                Intent leanbackIntent = leanbackManager != null
                        ? leanbackManager.getLeanbackLaunchIntentForPackage(packInfo.packageName) : null;
                if (leanbackIntent == null) {
                    continue;
                }
            }
            ApplicationInfo applicationInfo = packInfo.applicationInfo;
            Context labelContext = getContext();
            String appName = applicationInfo.loadLabel(labelContext != null
                    ? labelContext.getPackageManager() : null).toString();
            String appPackage = packInfo.applicationInfo.packageName;
            // Each item pairs the visible label with the package name, the two values returnResult
            // sends back.
            appAdapter.add(new AppViewModel(appName, appPackage));
        }
    }

    /**
     * With no target fragment the result is dropped, but the picker still closes.
     */
    public void returnResult(AppViewModel appViewModel) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CHANNEL_ID, channelId);
        intent.putExtra(EXTRA_APP_NAME, appViewModel.getAppName());
        intent.putExtra(EXTRA_APP_PACKAGE, appViewModel.getPackageName());
        // The data URI goes out as an empty string and the icon as 0, so the receiver finds these
        // keys set even though the picker has no values for them.
        intent.putExtra(EXTRA_APP_DATA_URI, "");
        intent.putExtra(EXTRA_APP_ICON, 0);
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            targetFragment.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, intent);
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            if (fragmentManager != null) {
                fragmentManager.popBackStack();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.title_add_app));
        // Expects arguments as set by newInstance; a fragment with no arguments at all throws
        // NullPointerException here.
        channelId = getArguments().getLong(EXTRA_CHANNEL_ID);
    }

    public void clearViewCache() {
        HashMap cache = viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    public final long getChannelId() {
        return channelId;
    }

    public static final class Companion {
        private Companion() {}

        public static final int getRequestCode() {
            return REQUEST_CODE;
        }

        /**
         * Stores the id under the same key onCreate reads, so it reaches the picker and, through
         * returnResult, the receiver.
         */
        public final AppPickerFragment newInstance(long id) {
            Bundle args = new Bundle();
            args.putLong(getExtraChannelIdKey(), id);
            AppPickerFragment fragment = new AppPickerFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public static final String getExtraAppDataUriKey() {
            return EXTRA_APP_DATA_URI;
        }

        public final String getExtraAppIconKey() {
            return EXTRA_APP_ICON;
        }

        public static final String getExtraAppNameKey() {
            return EXTRA_APP_NAME;
        }

        public static final String getExtraAppPackageKey() {
            return EXTRA_APP_PACKAGE;
        }

        public static final String getExtraAppTypeKey() {
            return EXTRA_APP_TYPE;
        }

        public static final String getExtraChannelIdKey() {
            return EXTRA_CHANNEL_ID;
        }

        public final String getExtraAppUserOrderKey() {
            return EXTRA_APP_USER_ORDER;
        }
    }
}

/*
 * Finds which browsers from a fixed package list are installed and launchable. Each one becomes an
 * AppViewModel of label and package name for the browser picker. The result follows the array's
 * order, and hasBrowsers reruns the full scan on each call.
 */
package com.braratia.customchannels.presentation.apps.browser;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.braratia.customchannels.presentation.apps.model.AppViewModel;

import java.util.ArrayList;
import java.util.List;

public final class BrowserLoader {
    private String[] browserPackages;
    private final Context context;

    public BrowserLoader(Context context) {
        this.context = context;
        // Candidate browser packages, checked in this order; a package is listed only if it is
        // installed and launchable.
        this.browserPackages = new String[]{"lex.com.webbrowser", "com.cloudmosa.puffinTV", "jp.co.rarity.tvweb", "org.mozilla.firefox", "com.opera.browser", "com.android.chrome"};
    }

    public final boolean hasBrowsers() {
        return loadBrowsers().size() > 0;
    }

    public final List<AppViewModel> loadBrowsers() {
        List<AppViewModel> browsers = new ArrayList<>();
        Context context = this.context;
        // A null context yields an empty list, so hasBrowsers then returns false.
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            for (String browserPackage : this.browserPackages) {
                try {
                    // Throws PackageManager.NameNotFoundException for a package that is not
                    // installed; the catch below skips it and moves on to the next package.
                    PackageInfo packageInfo = packageManager.getPackageInfo(browserPackage, 0);
                    Context context2 = this.context;
                    PackageManager launchManager;
                    Intent launchIntentForPackage = (context2 == null || (launchManager = context2.getPackageManager()) == null) ? null : launchManager.getLaunchIntentForPackage(packageInfo.packageName);
                    // A package counts as launchable if it has either a regular launch intent or a
                    // leanback launch intent; the leanback intent covers TV-only apps.
                    if (launchIntentForPackage == null) {
                        Context context3 = this.context;
                        PackageManager leanbackManager;
                        Intent leanbackLaunchIntentForPackage = (context3 == null || (leanbackManager = context3.getPackageManager()) == null) ? null : leanbackManager.getLeanbackLaunchIntentForPackage(packageInfo.packageName);
                        if (leanbackLaunchIntentForPackage == null) {
                            // Installed but not launchable: skip it
                            continue;
                        }
                    }
                    // The label is the app's display name from the package manager and becomes the
                    // AppViewModel name.
                    String label = packageInfo.applicationInfo.loadLabel(this.context != null ? this.context.getPackageManager() : null).toString();
                    String packageName = packageInfo.applicationInfo.packageName;
                    browsers.add(new AppViewModel(label, packageName));
                } catch (Exception ignored) {
                }
            }
        }
        return browsers;
    }
}

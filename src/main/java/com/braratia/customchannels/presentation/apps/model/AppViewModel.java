/*
 * Read-only pair of display label and package name for one app in a picker list, as built by
 * BrowserLoader.
 */
package com.braratia.customchannels.presentation.apps.model;

public final class AppViewModel {
    private String appName;
    private String packageName;

    public AppViewModel(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }

    public final String getAppName() {
        return appName;
    }

    public final String getPackageName() {
        return packageName;
    }
}

/*
 * Finds app entries whose package no longer has a regular or leanback launch intent and removes
 * them through ChannelRepository, which deletes their programs and renumbers the remaining apps.
 * It reads all channels first and removes afterwards, so no list is changed while it is being
 * iterated.
 */
package com.braratia.customchannels.data.channels;

import android.content.Context;
import android.content.pm.PackageManager;

import com.braratia.customchannels.data.model.AppInfo;
import com.braratia.customchannels.data.model.Channel;

import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

/**
 * UninstalledAppCleaner cleans up all the Apps that lost their packages.
 */
public final class UninstalledAppCleaner {

    private ChannelRepository repository;
    private final Context context;

    public UninstalledAppCleaner(Context context) {
        this.context = context;
        repository = new ChannelRepository(this.context);
    }

    /**
     * A package counts as installed when it has either launch intent, so a package without any
     * launchable activity is treated as missing.
     */
    private boolean isInstalled(String appPackage) {
        PackageManager packageManager = context.getPackageManager();
        if ((packageManager != null ? packageManager.getLaunchIntentForPackage(appPackage) : null) == null) {
            packageManager = context.getPackageManager();
            if ((packageManager != null ? packageManager.getLeanbackLaunchIntentForPackage(appPackage) : null) == null) {
                return false;
            }
        }
        return true;
    }

    public void removeUninstalledApps() {
        List<Channel> channelList = new ArrayList<>();
        List<AppInfo> appInfos = new ArrayList<>();
        for (Channel channel : repository.getChannels()) {
            RealmList<AppInfo> apps = channel.getAppInfos();
            if( apps != null ) {
                for (AppInfo appInfo : apps) {
                    if (appInfo.getType() == AppInfo.Companion.getTYPE_APP() && !isInstalled(appInfo.getPackageName())) {
                        channelList.add(channel);
                        appInfos.add(appInfo);
                    }
                }
            }
        }
        // The two lists are parallel: entry i of channelList is the channel holding entry i of
        // appInfos, and a channel appears once for each of its missing apps. Repeats are the same
        // copied object, so each removal sees the earlier ones.
        int index = 0;
        for (Channel channel : channelList) {
            repository.removeApp(channel, appInfos.get(index));
            ++index;
        }
    }

}

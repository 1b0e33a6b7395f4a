/*
 * On boot completion, reads every saved channel from ChannelRepository. For each app entry of type
 * TYPE_APP, it parses the icon URI and grants both TV launcher packages read and write access to
 * it. Channels with a null entry list are skipped, and so are URL shortcut entries.
 */
package com.braratia.customchannels.presentation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.braratia.customchannels.data.channels.ChannelRepository;
import com.braratia.customchannels.data.model.AppInfo;
import com.braratia.customchannels.data.model.Channel;

import io.realm.RealmList;

/**
 * Listens to the device boot completed message and grants the TV launchers access to the app icon URIs.
 */
public final class BootBroadcastReceiver extends BroadcastReceiver {
    /**
     * Both launcher packages get read and write access, whether or not they are installed.
     */
    public final void grantLauncherAccess(Context context, Uri uri) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Granting acces to ");
        stringBuilder.append(uri.toString());
        Log.d("GRANTING", stringBuilder.toString());
        // grantUriPermission takes the receiving package name, so each launcher gets its own call
        // with the read and write flags combined.
        context.grantUriPermission("com.google.android.tvlauncher", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.grantUriPermission("com.google.android.leanbacklauncher", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ChannelRepository channelRepository = new ChannelRepository(context);
        // Only the BOOT_COMPLETED action triggers the grants; any other action returns without
        // work.
        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
            for (Channel channel : channelRepository.getChannels()) {
                RealmList<AppInfo> appInfos = channel.getAppInfos();
                if (appInfos != null) {
                    for (AppInfo appInfo : appInfos) {
                        // No icon URI is granted for web URL shortcuts; only TYPE_APP entries
                        // reach grantLauncherAccess.
                        if (appInfo.getType() == AppInfo.Companion.getTYPE_APP()) {
                            Uri iconUri = Uri.parse(appInfo.getIconUri());
                            grantLauncherAccess(context, iconUri);
                        }
                    }
                }
            }
        }
    }
}

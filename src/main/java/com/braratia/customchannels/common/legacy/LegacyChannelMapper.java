/*
 * Turns parsed legacy records into the current AppInfo and Channel models: toChannel walks a
 * channel's apps in list order and has toAppInfo build each one, passing its position so the order
 * from the file is kept.
 */
package com.braratia.customchannels.common.legacy;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.braratia.customchannels.data.channels.ImageProvider;
import com.braratia.customchannels.data.model.AppInfo;
import com.braratia.customchannels.data.model.Channel;

import io.realm.RealmList;

import java.io.File;

public final class LegacyChannelMapper {
    private final Context context;

    public LegacyChannelMapper(Context context) {
        this.context = context;
    }

    public final AppInfo toAppInfo(LegacyAppInfo legacyAppInfo, int index) {
        // Points the icon at <package>.png under the app's external "image" files directory and
        // shares it as a content URI under ImageProvider.AUTHORITY; a null URI becomes an empty
        // string.
        File file = new File(context.getExternalFilesDir("image"), legacyAppInfo.getPackageName() + ".png");
        Uri uri = FileProvider.getUriForFile(context, ImageProvider.AUTHORITY, file);
        String iconUri = uri != null ? uri.toString() : "";
        return new AppInfo(legacyAppInfo.getId(), legacyAppInfo.getName(), legacyAppInfo.getPackageName(),
                iconUri, "", index, 0);
    }

    public final Channel toChannel(LegacyChannel legacyChannel) {
        RealmList<AppInfo> appInfos = new RealmList<>();
        int i = 0;
        // Positions count from 0, so a channel with three apps gives them indexes 0, 1 and 2; the
        // app list must not be null here.
        for (LegacyAppInfo appInfo : legacyChannel.getAppInfos()) {
            appInfos.add(toAppInfo(appInfo, i++));
        }
        return new Channel(legacyChannel.getProviderId(), legacyChannel.getName(), legacyChannel.getIcon(),
                legacyChannel.getColor(), appInfos);
    }
}

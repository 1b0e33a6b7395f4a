/*
 * Turns an AppInfo into the program object that TvChannelWriter inserts, choosing the fill method
 * by entry type; entries of any other type come back unfilled. Both fill methods pass the channel
 * id, the constant 12, the name, a localized label, the stored icon URI and the 4:3 aspect ratio,
 * followed by an intent.
 */
package com.braratia.customchannels.data.channels;

import android.content.Context;
import android.content.Intent;
import android.media.tv.TvContract;
import android.net.Uri;

import com.braratia.customchannels.R;
import com.braratia.customchannels.data.model.AppInfo;

/**
 * ProgramFactory provides TvProvider preview program builders depending on associated type of app.
 */
public final class ProgramFactory {

    private final Context context;

    public ProgramFactory(Context context) {
        this.context = context;
    }

    /**
     * The label comes from the program_label_app string with the app name filled in. The intent
     * prefers the leanback launch intent and falls back to the regular one, so an app with neither
     * gets a null intent.
     */
    private void populateAppProgram(long channelId, AppInfo appInfo, b.n.a.a.f_2.a_2 ppb) {
        ppb.a(channelId);
        ppb.b(12);
        ppb.b(appInfo.getAppName());
        ppb.a(context.getString(R.string.program_label_app, appInfo.getAppName()));
        ppb.a(Uri.parse(appInfo.getIconUri()));
        ppb.a(TvContract.PreviewPrograms.ASPECT_RATIO_4_3);

        ppb.a(context.getPackageManager().getLeanbackLaunchIntentForPackage(appInfo.getPackageName()) != null ?
                context.getPackageManager().getLeanbackLaunchIntentForPackage(appInfo.getPackageName()) :
                context.getPackageManager().getLaunchIntentForPackage(appInfo.getPackageName()));
    }

    /**
     * Differs from the app case in the label, which is formatted from the shortcut's data URI, and
     * in the intent, which is taken from the entry's package and then pointed at that URI.
     */
    private void populateWebProgram(long channelId, AppInfo webApp, b.n.a.a.f_2.a_2 ppb) {
            ppb.a(channelId);
            ppb.b(12);
            ppb.b(webApp.getAppName());
            ppb.a(context.getString(R.string.program_label_web_shortcut, webApp.getDataUri()));
            ppb.a(Uri.parse(webApp.getIconUri()));
            ppb.a(TvContract.PreviewPrograms.ASPECT_RATIO_4_3);
            // Reuses the package's launch intent as an ACTION_VIEW of the shortcut URI. When the
            // package has no launch intent, the program gets no intent, as for apps.
            Intent intent = context.getPackageManager().getLeanbackLaunchIntentForPackage(webApp.getPackageName()) != null ?
                context.getPackageManager().getLeanbackLaunchIntentForPackage(webApp.getPackageName()) :
                context.getPackageManager().getLaunchIntentForPackage(webApp.getPackageName());
            if (intent != null) {
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(webApp.getDataUri()));
            }
            ppb.a(intent);
    }

    /**
     * A fresh object is created on each call, so no values carry over between programs.
     */
    public b.n.a.a.f_2.a_2 buildProgram(long channelId, AppInfo appInfo) {
        b.n.a.a.f_2.a_2 ppb = new b.n.a.a.f_2.a_2();
        if (appInfo.getType() == AppInfo.Companion.getTYPE_APP()) {
            populateAppProgram(channelId, appInfo, ppb);
        } else if (appInfo.getType() == AppInfo.Companion.getTYPE_WEB_URL_SHORTCUT()) {
            populateWebProgram(channelId, appInfo, ppb);
        }
        return ppb;
    }
}

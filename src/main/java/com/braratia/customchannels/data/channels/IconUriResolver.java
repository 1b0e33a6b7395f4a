/*
 * Produces the icon URI that is stored on each app entry and later used as its program image.
 * Installed apps get an image drawn from their package's banner, logo or icon, saved as a PNG in
 * external files storage and shared as a content URI under ImageProvider's authority, with read
 * and write grants to two fixed packages. Web shortcuts get a URI on the shortcut's own host with
 * a fixed icon file name, built without any network access. Other types get null.
 */
package com.braratia.customchannels.data.channels;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.braratia.customchannels.data.model.AppInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Resolves the icon uri shown for an app or a web shortcut program.
 */
public final class IconUriResolver {

    private final Context context;
    private final PackageManager packageManager;

    public IconUriResolver(Context context) {
        this.context = context;
        packageManager = this.context.getPackageManager();
    }

    /**
     * Renders the icon onto a 564x306 white canvas, scaled to full height with its aspect ratio
     * kept. A 320x180 icon gets width 544 and spans x 10 to 554, and a 100x100 icon gets width 306
     * and spans 129 to 435. An icon with no intrinsic size gets a 1x1 bitmap instead.
     */
    private Uri saveIconToFile(String fileName, Drawable icon) throws IOException {
        Bitmap bitmap;
        bitmap = icon.getIntrinsicWidth() <= 0 || icon.getIntrinsicHeight() <= 0 ?
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888) :
                Bitmap.createBitmap(564, 306, Bitmap.Config.ARGB_8888);
        int width = (int) ((double)icon.getIntrinsicWidth() / icon.getIntrinsicHeight() * 306);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPaint(paint);
        // Center the icon horizontally on the white banner
        icon.setBounds((int) ((564.0-width)/2), 0, (int) ((564.0+width)/2), canvas.getHeight());
        icon.draw(canvas);

        // The file is named after the given file name, so the same package always reuses one file,
        // and the output stream truncates any existing content.
        File outputFile = new File(context.getExternalFilesDir("image"), fileName + ".png");
        if (!outputFile.exists()) {
            outputFile.createNewFile();
        }

        FileOutputStream pngOs = new FileOutputStream(outputFile);
        try {
            if( bitmap != null )
                bitmap.compress(Bitmap.CompressFormat.PNG , 100, pngOs);
        } finally {
            pngOs.close();
        }
        if( bitmap != null )
             bitmap.recycle();
        // Wraps the file in a content URI under ImageProvider.AUTHORITY, so other apps can read it
        // through the provider rather than by file path.
        Uri uri = FileProvider.getUriForFile(this.context, ImageProvider.AUTHORITY, outputFile);
        return uri;
    }

    /**
     * For input of the form host/path with no scheme, the second parse with a leading // yields
     * the host as authority, and https is used. When a scheme is present, the original scheme and
     * host are kept. Any path or query is dropped and replaced by the fixed icon file name.
     */
    private Uri webShortcutIcon(AppInfo appInfo) {
        Uri uri = Uri.parse(appInfo.getDataUri());
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        if (uri.getScheme() == null) {
            scheme = "https";
            // Without a scheme the host is parsed as the path.
            authority = Uri.parse("//" + appInfo.getDataUri()).getAuthority();
        }
        Uri faviconUri = new Uri.Builder().scheme(scheme).authority(authority).appendPath("apple-touch-icon.png").build();
        return faviconUri;
    }

    /**
     * Returns null for packages with neither a regular nor a leanback launch intent, so such apps
     * get no icon. The drawable falls back from banner to logo to the plain application icon.
     */
    private Uri appIcon(AppInfo appInfo) {
        try {
            PackageInfo appPackage = packageManager.getPackageInfo(appInfo.getPackageName(), 0);
            if( packageManager.getLaunchIntentForPackage(appPackage.packageName) == null &&
                packageManager.getLeanbackLaunchIntentForPackage(appPackage.packageName) == null) {
                return null;
            }
            Drawable applicationIcon = packageManager.getApplicationBanner(appInfo.getPackageName());
            if( applicationIcon == null ) {
                applicationIcon = packageManager.getApplicationLogo(appInfo.getPackageName());
            }
            if( applicationIcon == null ) {
                applicationIcon = packageManager.getApplicationIcon(appInfo.getPackageName());
            }

            Uri applicationIconUri = saveIconToFile(appInfo.getPackageName(), applicationIcon);
            // These grants let the two fixed packages open the content URI.
            context.grantUriPermission("com.google.android.tvlauncher", applicationIconUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.grantUriPermission("com.google.android.leanbacklauncher", applicationIconUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            return applicationIconUri;
        } catch (Exception e) {
        }
        // Any failure, such as an unknown package name or a write error, ends here and yields a
        // fixed resource URI in place of the rendered image.
        return Uri.parse("android.resource://com.braratia.customchannels/2131165498");
    }

    /**
     * Dispatches on the entry type. Types other than app and web shortcut return null, which the
     * repository's callers turn into text with String.valueOf.
     */
    public Uri getIconUri(AppInfo appInfo) {
        Uri iconUri = null;
        if (appInfo.getType() == AppInfo.Companion.getTYPE_APP()) {
            iconUri = appIcon(appInfo);
        } else if (appInfo.getType() == AppInfo.Companion.getTYPE_WEB_URL_SHORTCUT()) {
            iconUri = webShortcutIcon(appInfo);
        }
        return iconUri;
    }
}

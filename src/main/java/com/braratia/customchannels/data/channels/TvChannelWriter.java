/*
 * Writes channels and programs to the TV provider through the content resolver and returns the row
 * ids parsed from the inserted URIs, which ChannelRepository stores as providerId. Channel inserts
 * and updates send a fixed type, the name and this app's own leanback launch intent, then redraw
 * the channel logo from palette indices. Program rows come from ProgramFactory, and deletes
 * address rows by id only.
 */
package com.braratia.customchannels.data.channels;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.net.Uri;

import b.n.a.a.g;

import com.braratia.customchannels.common.colors.ColorPalette;
import com.braratia.customchannels.common.icons.IconPalette;
import com.braratia.customchannels.data.model.AppInfo;

/**
 * TvChannelWriter handles locally the TvProvider writes for the channel and the programs.
 */
public final class TvChannelWriter {

    private Context context;
    private ProgramFactory programFactory;

    public TvChannelWriter(Context context) {
        this.context = context;
        programFactory = new ProgramFactory(context);
    }

    /**
     * Builds the logo from the palette icon inset by 25 pixels on every side, so a 100x100 icon
     * gives a 150x150 bitmap. The color filter applies the palette color with SRC_OUT, so the
     * color shows only where the icon is transparent. The filtered pixels are drawn over the same
     * bitmap.
     */
    private void saveChannelLogo(long channelId, int iconId, int colorId) {
        Bitmap bitmap = drawableToBitmap(new InsetDrawable(context.getResources().getDrawable(IconPalette.Companion.getIcon(iconId)), 25));
        // InsetDrawable is not a BitmapDrawable, so drawableToBitmap always draws a new bitmap
        // here. Both that bitmap and its copy belong to this method and are recycled at the end.
        Bitmap mutableBitmap = bitmap != null ? bitmap.copy(bitmap.getConfig(), true) : null;
        Paint paint = new Paint();
        PorterDuffColorFilter filter = new PorterDuffColorFilter(context.getColor(ColorPalette.Companion.getColor(colorId)), PorterDuff.Mode.SRC_OUT);
        paint.setAntiAlias(true);
        paint.setColorFilter(filter);
        Canvas canvas = new Canvas(mutableBitmap);
        canvas.drawBitmap(mutableBitmap, 0, 0, paint);
        if( mutableBitmap != null)
            b.n.a.a.d_2.a(context, channelId, mutableBitmap);

        if( mutableBitmap != null  ) {
            mutableBitmap.recycle();
        }
        if( bitmap != null  ) {
            bitmap.recycle();
        }
    }


    /**
     * Inserts the given app info as a program and returns its program id.
     */
    public long insertProgram(long channelId, AppInfo app) {
        b.n.a.a.f_2.a_2 builder = programFactory.buildProgram(channelId, app);
        Uri programUri =
            context.getContentResolver().insert(g.d_2.a, builder.a().a());
        // The program id is the last path segment of the URI the provider returns.
        return ContentUris.parseId(programUri);
    }

    /**
     * Creates the channel with the given name and returns the provider id returned by the TvProvider.
     */
    public long createChannel(String name, int iconId, int colorId) {
        b.n.a.a.c_2.a_2 builder = new b.n.a.a.c_2.a_2();
        builder.b("TYPE_PREVIEW");
        builder.a(name);
        builder.a(context.getPackageManager().getLeanbackLaunchIntentForPackage(context.getPackageName()));
        Uri uri = context.getContentResolver().insert(g.b_2.a, builder.a().a());
        long providerId = ContentUris.parseId(uri);
        // The logo is saved after the insert because it needs the new channel id.
        saveChannelLogo(providerId, iconId, colorId);
        g.a(context, providerId);
        return providerId;
    }

    /**
     * Convert {@link Drawable} to {@link Bitmap} format.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's own bitmap is returned directly, so a caller that recycles the result
        // also affects that drawable.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() != null) {
                return bitmapDrawable.getBitmap();
            }
        }

        Bitmap bitmap;
        // Drawables without an intrinsic size, such as plain color fills, get a 1x1 bitmap; all
        // others are drawn at their intrinsic size.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        } else {
            bitmap =
                Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public void deleteProgram(long programId) {
        context.getContentResolver().delete(g.b(programId), null, null);
    }

    /**
     * Sends the same fields as createChannel as an update to the existing row, then redraws the
     * logo. Every repository save therefore rewrites the logo, even when only the apps changed.
     */
    public void updateChannel(long channelId, String name, int iconIndex, int colorIndex) {
        b.n.a.a.c_2.a_2 builder = new b.n.a.a.c_2.a_2();
        builder.b("TYPE_PREVIEW");
        builder.a(name);
        builder.a(context.getPackageManager().getLeanbackLaunchIntentForPackage(context.getPackageName()));
        context.getContentResolver().update(g.a(channelId), builder.a().a(), null, null);
        saveChannelLogo(channelId, iconIndex, colorIndex);
    }

    public void deleteChannel(long channelId) {
        context.getContentResolver().delete(g.a(channelId), null, null);
    }
}

// Stand-in for androidx.tvprovider.media.tv.ChannelLogoUtils (short name b.n.a.a.d_2).
package b.n.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.tv.TvContract;

import java.io.IOException;
import java.io.OutputStream;

public final class d_2 {

    /** Writes the bitmap as PNG to the channel's logo; false if that failed. */
    public static boolean a(Context context, long channelId, Bitmap logo) {
        try (OutputStream out = context.getContentResolver()
                .openOutputStream(TvContract.buildChannelLogoUri(channelId))) {
            return logo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}

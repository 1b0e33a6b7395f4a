// Stand-in for androidx.tvprovider.media.tv.TvContractCompat (short name b.n.a.a.g), on android.media.tv.TvContract.
package b.n.a.a;

import android.content.Context;
import android.media.tv.TvContract;
import android.net.Uri;

public final class g {

    /** Channels: the content URI. */
    public static final class b_2 {
        public static final Uri a = TvContract.Channels.CONTENT_URI;
    }

    /** Preview programs: the content URI. */
    public static final class d_2 {
        public static final Uri a = TvContract.PreviewPrograms.CONTENT_URI;
    }

    /** The URI of the channel with the given id. */
    public static Uri a(long channelId) {
        return TvContract.buildChannelUri(channelId);
    }

    /** The URI of the preview program with the given id. */
    public static Uri b(long programId) {
        return TvContract.buildPreviewProgramUri(programId);
    }

    /** Asks the system to show the channel (make it browsable). */
    public static void a(Context context, long channelId) {
        TvContract.requestChannelBrowsable(context, channelId);
    }
}

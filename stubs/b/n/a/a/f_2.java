// Stand-in for androidx.tvprovider.media.tv.PreviewProgram (short name b.n.a.a.f_2) and its Builder (f_2.a_2).
package b.n.a.a;

import android.content.ContentValues;
import android.content.Intent;
import android.media.tv.TvContract;
import android.net.Uri;

public final class f_2 {

    private final ContentValues values;

    private f_2(ContentValues values) {
        this.values = values;
    }

    /** The program as TV provider content values. */
    public ContentValues a() {
        return new ContentValues(values);
    }

    public static final class a_2 {

        /**
         * Only the seven columns below are kept; the real PreviewProgram.Builder has many more
         * setters.
         */
        private final ContentValues values = new ContentValues();

        public a_2 a(long channelId) {
            values.put(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID, channelId);
            return this;
        }

        /** Type, e.g. 12 (TYPE_GAME). */
        public a_2 b(int type) {
            values.put(TvContract.PreviewPrograms.COLUMN_TYPE, type);
            return this;
        }

        public a_2 b(String title) {
            values.put(TvContract.PreviewPrograms.COLUMN_TITLE, title);
            return this;
        }

        /** Description. */
        public a_2 a(String description) {
            values.put(TvContract.PreviewPrograms.COLUMN_SHORT_DESCRIPTION, description);
            return this;
        }

        public a_2 a(Uri posterArtUri) {
            values.put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI,
                    posterArtUri == null ? null : posterArtUri.toString());
            return this;
        }

        /** Poster art aspect ratio, e.g. 2 (ASPECT_RATIO_4_3). */
        public a_2 a(int aspectRatio) {
            values.put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_ASPECT_RATIO, aspectRatio);
            return this;
        }

        /** Intent, stored as its intent URI; null stores null. */
        public a_2 a(Intent intent) {
            values.put(TvContract.PreviewPrograms.COLUMN_INTENT_URI,
                    intent == null ? null : intent.toUri(Intent.URI_INTENT_SCHEME));
            return this;
        }

        public f_2 a() {
            return new f_2(new ContentValues(values));
        }
    }
}

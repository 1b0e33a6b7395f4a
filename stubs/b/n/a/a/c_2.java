// Stand-in for androidx.tvprovider.media.tv.Channel (short name b.n.a.a.c_2) and its Builder (c_2.a_2).
package b.n.a.a;

import android.content.ContentValues;
import android.content.Intent;
import android.media.tv.TvContract;

public final class c_2 {

    private final ContentValues values;

    private c_2(ContentValues values) {
        this.values = values;
    }

    /** The channel as TV provider content values. */
    public ContentValues a() {
        return new ContentValues(values);
    }

    public static final class a_2 {

        /**
         * Keeps only type, display name and app link intent; the real Channel.Builder sets many
         * more channel columns.
         */
        private final ContentValues values = new ContentValues();

        /** Type, e.g. TYPE_PREVIEW. */
        public a_2 b(String type) {
            values.put(TvContract.Channels.COLUMN_TYPE, type);
            return this;
        }

        /** Display name. */
        public a_2 a(String displayName) {
            values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, displayName);
            return this;
        }

        /** App link intent, stored as its intent URI. */
        public a_2 a(Intent intent) {
            values.put(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI,
                    intent == null ? null : intent.toUri(Intent.URI_INTENT_SCHEME));
            return this;
        }

        public c_2 a() {
            return new c_2(new ContentValues(values));
        }
    }
}

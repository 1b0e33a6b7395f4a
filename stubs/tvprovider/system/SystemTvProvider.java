// Stand-in for the system TV provider (authority android.media.tv): rows in memory, logos as files.
package tvprovider.system;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Tables "channel" and "preview_program": content://android.media.tv/<table>[/<id>].
 * A channel's logo, content://android.media.tv/channel/<id>/logo, is the file
 * channel_logo_<id>.png in the files dir.
 */
public class SystemTvProvider extends ContentProvider {

    private final Map<String, TreeMap<Long, ContentValues>> tables = new HashMap<>();
    /**
     * One counter serves every table, so ids never repeat across channel and preview_program,
     * whereas the system provider numbers each table on its own.
     */
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    private TreeMap<Long, ContentValues> table(Uri uri) {
        return tables.computeIfAbsent(uri.getPathSegments().get(0), k -> new TreeMap<>());
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        long id = nextId++;
        table(uri).put(id, new ContentValues(values));
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = table(uri).get(ContentUris.parseId(uri));
        if (row == null) {
            return 0;
        }
        row.putAll(values);
        return 1;
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        return table(uri).remove(ContentUris.parseId(uri)) != null ? 1 : 0;
    }

    /** All rows of the table, or the one row of .../<id>; selection and sort order are ignored. */
    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        Map<Long, ContentValues> rows = table(uri);
        if (uri.getPathSegments().size() > 1) {
            long id = ContentUris.parseId(uri);
            rows = rows.containsKey(id) ? Map.of(id, rows.get(id)) : Map.of();
        }
        List<String> columns = new ArrayList<>();
        columns.add("_id");
        for (ContentValues row : rows.values()) {
            for (String key : row.keySet()) {
                if (!columns.contains(key)) {
                    columns.add(key);
                }
            }
        }
        String[] names = projection != null ? projection : columns.toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(names);
        for (Map.Entry<Long, ContentValues> row : rows.entrySet()) {
            MatrixCursor.RowBuilder builder = cursor.newRow();
            for (String name : names) {
                builder.add("_id".equals(name) ? row.getKey() : row.getValue().get(name));
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(getContext().getFilesDir(), "channel_logo_" + uri.getPathSegments().get(1) + ".png");
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        // The system provider returns a channel or program MIME type here instead of null.
        return null;
    }
}

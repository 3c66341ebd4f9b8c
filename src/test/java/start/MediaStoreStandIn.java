package start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the system's MediaStore provider (authority "media"), which Robolectric lacks: an
 * inserted image is a row of its ContentValues and a file under the app's cache folder
 * (RELATIVE_PATH/DISPLAY_NAME), which openOutputStream writes and whose path query answers as
 * _data. install() registers it for the running application.
 */
public final class MediaStoreStandIn extends ContentProvider {

    /** The rows of the provider installed last, by id. */
    public static final Map<Long, ContentValues> rows = new LinkedHashMap<>();
    private static long nextId = 1;

    public static void install() {
        rows.clear();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
    }

    /** The saved image files, oldest first. */
    public static List<File> files() {
        List<File> files = new ArrayList<>();
        for (ContentValues row : rows.values()) {
            files.add(new File(row.getAsString(MediaStore.MediaColumns.DATA)));
        }
        return files;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        File folder = new File(getContext().getCacheDir(), "media/" + values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        folder.mkdirs();
        row.put(MediaStore.MediaColumns.DATA, new File(folder, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getPath());
        long id = nextId++;
        rows.put(id, row);
        Uri item = ContentUris.withAppendedId(uri, id);
        // openOutputStream writes the row's file (Robolectric's resolver answers it from here).
        Shadows.shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
            try {
                return new FileOutputStream(row.getAsString(MediaStore.MediaColumns.DATA));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
        return item;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        String[] columns = projection == null ? row.keySet().toArray(new String[0]) : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        if (row != null) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        if (row == null) {
            return 0;
        }
        row.putAll(values);
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return rows.remove(ContentUris.parseId(uri)) == null ? 0 : 1;
    }

    @Override
    public String getType(Uri uri) {
        ContentValues row = rows.get(ContentUris.parseId(uri));
        return row == null ? null : row.getAsString(MediaStore.MediaColumns.MIME_TYPE);
    }
}

/*
 * Stands in for the system's media store (the provider behind MediaStore, authority "media"),
 * which Robolectric does not have. It keeps rows with a display name, a relative path (kept ending
 * in "/", as the system keeps it) and a MIME type, each with a file on disk behind it at
 * <external storage>/<relative path><display name> (Environment's public directory of the
 * relative path, which Robolectric keeps apart from its external storage directory). Collections: content://media/<volume>/file
 * (every row), images/media, video/media, audio/media (rows of that MIME type) and downloads
 * (rows under Download/); an id at the end of a uri names one row. It answers query, insert,
 * delete and openFile, which openFileDescriptor, openOutputStream and openInputStream reach.
 * Register it where the app is started: MediaProvider.register().
 */
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

public class MediaProvider extends ContentProvider {

    /** Collection: the column that tells its rows, their value's start, the folder a row gets by default. */
    static final Map<String, String[]> COLLECTIONS = Map.of(
            "images", new String[] {"mime_type", "image/", "Pictures/"},
            "video", new String[] {"mime_type", "video/", "Movies/"},
            "audio", new String[] {"mime_type", "audio/", "Music/"},
            "downloads", new String[] {"relative_path", "Download/", "Download/"});

    SQLiteDatabase db;

    /** Registers a new, empty media store with Robolectric's content resolver. */
    public static MediaProvider register() {
        return Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _display_name TEXT,"
                + " relative_path TEXT, mime_type TEXT, _data TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        StringBuilder where = new StringBuilder("1");
        List<String> args = new ArrayList<>();
        String[] c = COLLECTIONS.get(uri.getPathSegments().get(1));
        if (c != null) {
            where.append(" AND ").append(c[0]).append(" LIKE ?");
            args.add(c[1] + "%");
        }
        if (TextUtils.isDigitsOnly(uri.getLastPathSegment())) {
            where.append(" AND _id=?");
            args.add(uri.getLastPathSegment());
        }
        if (selection != null) {
            where.append(" AND (").append(selection).append(')');
            if (selectionArgs != null) args.addAll(Arrays.asList(selectionArgs));
        }
        return db.query("files", projection, where.toString(), args.toArray(new String[0]), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String[] c = COLLECTIONS.get(uri.getPathSegments().get(1));
        String path = values.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        if (path == null) path = c != null ? c[2] : Environment.DIRECTORY_DOWNLOADS + "/";
        if (!path.endsWith("/")) path += "/";
        String name = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        ContentValues row = new ContentValues();
        row.put("_display_name", name);
        row.put("relative_path", path);
        row.put("mime_type", values.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        row.put("_data", new File(Environment.getExternalStoragePublicDirectory(path), name).getPath());
        return ContentUris.withAppendedId(uri, db.insert("files", null, row));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try (Cursor rows = query(uri, new String[] {"_id", "_data"}, selection, selectionArgs, null)) {
            while (rows.moveToNext()) {
                new File(rows.getString(1)).delete();
                db.delete("files", "_id=?", new String[] {rows.getString(0)});
            }
            return rows.getCount();
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = query(uri, new String[] {"_data"}, null, null, null)) {
            if (!row.moveToFirst()) throw new FileNotFoundException(uri.toString());
            File file = new File(row.getString(0));
            file.getParentFile().mkdirs();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        return null; // nothing asks
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("nothing updates media rows");
    }
}

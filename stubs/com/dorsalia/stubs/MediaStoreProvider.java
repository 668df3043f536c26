/*
 * Replacement for Android's media store (a host part Robolectric lacks): a ContentProvider for the
 * authority "media" that indexes the image, audio and video files under external storage at each
 * query and answers the app's projections, selections and sort orders through SQLite. The tests and
 * the start harness register it (Robolectric.setupContentProvider); the manifest never does.
 */
package com.dorsalia.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MediaStoreProvider extends ContentProvider {

    private static final String[] IMAGE = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    private static final String[] AUDIO = {"mp3", "wav", "m4a", "aac", "ogg", "flac", "amr"};
    private static final String[] VIDEO = {"mp4", "3gp", "mkv", "webm"};

    private final Map<String, Long> ids = new HashMap<String, Long>();
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE media (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id INTEGER,"
                + " bucket_display_name TEXT, datetaken INTEGER, _size INTEGER, title TEXT)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        index(extensionsOf(uri));
        return db.query("media", projection, byId(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        index(extensionsOf(uri));
        // Deletes the matching files from disk and counts only those whose delete succeeded. The
        // table is rebuilt from disk at the next query.
        Cursor cursor = db.query("media", new String[]{"_data"}, byId(uri, selection), selectionArgs, null, null, null);
        int deleted = 0;
        while (cursor.moveToNext()) {
            if (new File(cursor.getString(0)).delete()) {
                deleted++;
            }
        }
        cursor.close();
        return deleted;
    }

    @Override
    public String getType(Uri uri) {
        // Returns null for every URI here, unlike Android's media store, which reports a MIME type
        // for its content URIs.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Ignores the values and returns null here, unlike Android's media store, which adds a row
        // and returns its URI.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and reports 0 rows.
        return 0;
    }

    /** content://media/external/{images,audio,video}/media[/id] */
    private static String[] extensionsOf(Uri uri) {
        String kind = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "";
        return kind.equals("audio") ? AUDIO : kind.equals("video") ? VIDEO : IMAGE;
    }

    private static String byId(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 4) {
            return selection;
        }
        String id = "_id = " + ContentUris.parseId(uri);
        return selection == null ? id : "(" + selection + ") AND " + id;
    }

    private void index(String[] extensions) {
        db.delete("media", null, null);
        walk(Environment.getExternalStorageDirectory(), extensions);
    }

    private void walk(File dir, String[] extensions) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                walk(file, extensions);
            } else if (hasExtension(file.getName(), extensions)) {
                String path = file.getAbsolutePath();
                Long id = ids.get(path);
                if (id == null) {
                    id = (long) ids.size() + 1;
                    ids.put(path, id);
                }
                String name = file.getName();
                ContentValues values = new ContentValues();
                values.put("_id", id);
                values.put("_data", path);
                values.put("bucket_id", dir.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
                values.put("bucket_display_name", dir.getName());
                values.put("datetaken", file.lastModified());
                values.put("_size", file.length());
                values.put("title", name.substring(0, name.lastIndexOf('.')));
                db.insert("media", null, values);
            }
        }
    }

    private static boolean hasExtension(String name, String[] extensions) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (lower.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }
}

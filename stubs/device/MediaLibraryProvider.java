package device;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.fakes.FakeMediaProvider;

/**
 * Stand-in for a phone's media library, the MediaStore provider (authority "media"). Robolectric
 * brings it in part: its FakeMediaProvider keeps audio media and images, and this provider hands
 * those to it. The albums, with their album art, it keeps itself in an in-memory SQLite table.
 */
public class MediaLibraryProvider extends ContentProvider {
    private final FakeMediaProvider media = new FakeMediaProvider();
    private SQLiteDatabase albums;

    @Override
    public boolean onCreate() {
        media.attachInfo(getContext(), null);
        albums = SQLiteDatabase.create(null);
        albums.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY, album TEXT, album_art TEXT)");
        return true;
    }

    private static boolean isAlbums(Uri uri) {
        return "albums".equals(uri.getPathSegments().get(2));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return isAlbums(uri) ? albums.query("albums", projection, selection, selectionArgs, null, null, sortOrder)
                : media.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return isAlbums(uri) ? ContentUris.withAppendedId(uri, albums.insert("albums", null, values))
                : media.insert(uri, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return media.update(uri, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return media.delete(uri, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return media.getType(uri);
    }
}

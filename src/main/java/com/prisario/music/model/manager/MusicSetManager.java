/*
 * Reads the device music library from the media store and keeps playlists in the SQLite store,
 * joining the two by music id. Every playlist query starts from the full library list, so a track
 * whose media row is gone drops out of its playlists. init must run before getInstance returns
 * anything but null, and the shared instance holds the context and store for all later calls.
 * Favorites is the playlist row with id 1, which getMusicSets can leave out.
 */
package com.prisario.music.model.manager;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.MediaStore.Audio.Albums;
import android.provider.MediaStore.Audio.Media;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.store.PlayListStore;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class MusicSetManager {
    private static MusicSetManager instance;
    private final Context context;
    private final PlayListStore store;

    private MusicSetManager(Context context, PlayListStore store) {
        this.context = context;
        this.store = store;
    }

    public static void init(Context context, PlayListStore store) {
        instance = new MusicSetManager(context, store);
    }

    public static MusicSetManager getInstance() {
        return instance;
    }

    /**
     * Each call asks the helper for the writable database; the helper opens it on first use and
     * hands back the same one after that.
     */
    private SQLiteDatabase db() {
        return store.getWritableDatabase();
    }

    /**
     * Makes two media-store queries. The album table is read first into a map from album id to
     * album-art path, so each track row can pick up its art through its album id column. A track
     * whose album has no entry gets null art.
     */
    public ArrayList<Music> getAllMusic() {
        ArrayList<Music> list = new ArrayList<>();
        HashMap<Long, String> arts = new HashMap<>();
        Cursor cursor = context.getContentResolver().query(Albums.EXTERNAL_CONTENT_URI,
                new String[]{Albums._ID, Albums.ALBUM_ART}, null, null, null);
        // A null album cursor leaves the map empty, so every track then gets null art.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                arts.put(cursor.getLong(0), cursor.getString(1));
            }
            cursor.close();
        }
        cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
                new String[]{Media._ID, Media.TITLE,
                        Media.ARTIST, Media.ALBUM,
                        Media.DURATION, Media.SIZE,
                        Media.DATA, Media.ALBUM_ID}, null, null, null);
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            // Column indexes follow the projection order: 0 id, 1 title, 2 artist, 3 album, 4
            // duration, 5 size, 6 file path, and 7 album id, which is used only for the art
            // lookup.
            list.add(new Music(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getLong(4), cursor.getLong(5), cursor.getString(6),
                    arts.get(cursor.getLong(7))));
        }
        cursor.close();
        return list;
    }

    /**
     * A null set means the whole library. Otherwise membership rows are mapped to library Music
     * objects by id, and a member id no longer in the library is skipped, so the result can be
     * shorter than the row count.
     */
    public ArrayList<Music> getMusicList(MusicSet set) {
        ArrayList<Music> all = getAllMusic();
        if (set == null) {
            return all;
        }
        HashMap<Long, Music> byId = new HashMap<>();
        for (Music music : all) {
            byId.put(music.getId(), music);
        }
        ArrayList<Music> list = new ArrayList<>();
        // Ordering by rowid keeps tracks in the order they were added to the playlist.
        Cursor cursor = db().query("playlist_music", new String[]{"music_id"}, "playlist_id = ?",
                new String[]{"" + set.getId()}, null, null, "rowid");
        while (cursor.moveToNext()) {
            if (byId.containsKey(cursor.getLong(0))) {
                list.add(byId.get(cursor.getLong(0)));
            }
        }
        cursor.close();
        return list;
    }

    /**
     * The projection is null, so the code relies on the table's column order, _id then name. With
     * withFavorite false the row with _id 1 (Favorites, seeded when the database is made) is
     * excluded, so index 0 is the first user playlist.
     */
    public ArrayList<MusicSet> getMusicSets(boolean withFavorite) {
        ArrayList<MusicSet> sets = new ArrayList<>();
        Cursor cursor = db().query("playlist", null, withFavorite ? null : "_id <> 1", null, null, null, "_id");
        while (cursor.moveToNext()) {
            MusicSet set = new MusicSet(cursor.getInt(0));
            set.setName(cursor.getString(1));
            sets.add(set);
        }
        cursor.close();
        return sets;
    }

    /**
     * The table's primary key (playlist_id, music_id) makes a second add of the same pair
     * conflict. CONFLICT_IGNORE skips that row instead of failing, and the method returns true
     * only when the insert does not report -1.
     */
    public boolean addMusicToSet(long musicId, int setId) {
        ContentValues values = new ContentValues();
        values.put("playlist_id", setId);
        values.put("music_id", musicId);
        return db().insertWithOnConflict("playlist_music", null, values, SQLiteDatabase.CONFLICT_IGNORE) != -1;
    }

    /**
     * Returns true if at least one track was new to the target; the |= keeps going after a false
     * result. Adding a set whose tracks are all present already returns false. A null from means
     * the whole library, through getMusicList.
     */
    public boolean addSetToSet(MusicSet from, MusicSet to) {
        boolean added = false;
        for (Music music : getMusicList(from)) {
            added |= addMusicToSet(music.getId(), to.getId());
        }
        return added;
    }

    /**
     * insert gives the new row id, or -1 on error (for example a null name, which the NOT NULL
     * column rejects). The id is then narrowed to int.
     */
    public MusicSet createMusicSet(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        MusicSet set = new MusicSet((int) db().insert("playlist", null, values));
        set.setName(name);
        return set;
    }

    /**
     * Matches by id; a set with no stored row updates nothing.
     */
    public void updateMusicSet(MusicSet set) {
        ContentValues values = new ContentValues();
        values.put("name", set.getName());
        db().update("playlist", values, "_id = ?", new String[]{"" + set.getId()});
    }

    /**
     * Membership rows go first, so no playlist_music row is left pointing at the removed playlist
     * id.
     */
    public void deleteMusicSet(MusicSet set) {
        db().delete("playlist_music", "playlist_id = ?", new String[]{"" + set.getId()});
        db().delete("playlist", "_id = ?", new String[]{"" + set.getId()});
    }

    /**
     * With a set, only the membership row goes and the file stays. With a null set the track
     * leaves the device: the file is deleted, then its media-store row by id, so later getAllMusic
     * calls no longer list it.
     */
    public void deleteMusic(MusicSet set, Music music) {
        if (set != null) {
            db().delete("playlist_music", "playlist_id = ? AND music_id = ?",
                    new String[]{"" + set.getId(), "" + music.getId()});
        } else {
            new File(music.getPath()).delete();
            context.getContentResolver().delete(ContentUris.withAppendedId(
                    Media.EXTERNAL_CONTENT_URI, music.getId()), null, null);
        }
    }
}

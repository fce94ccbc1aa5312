/*
 * Defines the playlist database at version 1: a playlist table and a playlist_music membership
 * table, both created when the database file is first made.
 */
package com.prisario.music.model.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veapps.mp3.musicplayer.R;

public class PlayListStore extends SQLiteOpenHelper {
    private final Context context;

    public PlayListStore(Context context) {
        super(context, "playlist.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL)");
        // The composite primary key lets each track appear at most once per playlist;
        // MusicSetManager.addMusicToSet depends on that to skip duplicates.
        db.execSQL("CREATE TABLE playlist_music (playlist_id INTEGER, music_id INTEGER,"
                + " PRIMARY KEY (playlist_id, music_id))");
        // Seeds Favorites with the fixed id 1, which MusicSetManager.getMusicSets filters on. Its
        // name is read from the string resource once, at creation, and stored.
        ContentValues values = new ContentValues();
        values.put("_id", 1);
        values.put("name", context.getString(R.string.favorite));
        db.insert("playlist", null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

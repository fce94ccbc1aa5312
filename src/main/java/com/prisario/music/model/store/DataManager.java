/*
 * Creates the playlist database helper once per instance and hands it out; the helper is of the
 * type MusicSetManager.init takes.
 */
package com.prisario.music.model.store;

import android.content.Context;

public class DataManager {
    private final PlayListStore playListStore;

    public DataManager(Context context) {
        playListStore = new PlayListStore(context);
    }

    public PlayListStore getPlayListStore() {
        return playListStore;
    }
}

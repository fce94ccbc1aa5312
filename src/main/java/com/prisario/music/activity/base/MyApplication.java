/*
 * Builds the process-wide managers once at startup, in order: the data store, then MusicSetManager
 * initialised with its playlist store, then the MusicManager that screens reach through
 * musicManager.
 */
package com.prisario.music.activity.base;

import android.app.Application;

import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.model.music.MusicManager;
import com.prisario.music.model.store.DataManager;

public class MyApplication extends Application {
    public MusicManager musicManager;
    public DataManager dataManager;

    @Override
    public void onCreate() {
        super.onCreate();
        dataManager = new DataManager(this);
        MusicSetManager.init(this, dataManager.getPlayListStore());
        musicManager = new MusicManager();
    }
}

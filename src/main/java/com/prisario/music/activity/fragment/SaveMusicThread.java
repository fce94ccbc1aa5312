/*
 * Background worker that adds each flagged track from AddToListFragment.allMusic to the fragment's
 * musicSet through MusicSetManager. It then posts AddToListFragment.onSaveFinished to the
 * fragment's handler, so the finish step runs on that handler's thread.
 */
package com.prisario.music.activity.fragment;

import com.prisario.music.entity.Music;
import com.prisario.music.model.manager.MusicSetManager;

final class SaveMusicThread extends Thread {
    private final AddToListFragment fragment;

    SaveMusicThread(AddToListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Flag i selects allMusic.get(i); both arrays share the adapter's positions.
        for (int i = 0; i < fragment.selectFlags.length; i++) {
            if (fragment.selectFlags[i]) {
                MusicSetManager.getInstance().addMusicToSet(((Music) fragment.allMusic.get(i)).getId(),
                        fragment.musicSet.getId());
            }
        }
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                AddToListFragment.onSaveFinished(fragment);
            }
        });
    }
}

/*
 * Plays tracks from a queue loaded through MusicSetManager, moves to another track on completion,
 * and reports changes to registered fragments. All work is posted on a main-thread handler.
 * play(set, index) and reloadQueue load the queue; play(Music) starts a track and restarts the
 * once-a-second progress ticks; onCompletion picks the next track by play mode. sleep schedules a
 * pause on the same handler. MusicSetManager.init must have run before any queue load.
 */
package com.prisario.music.model.music;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

public class Player implements MediaPlayer.OnCompletionListener {
    public enum PlayMode {
        ORDER, SHUFFLE;

        public boolean isShuffle() {
            return this == SHUFFLE;
        }
    }

    final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Callbacks loop over a copy of this list, so a listener may add or remove listeners during a
     * callback without a ConcurrentModificationException.
     */
    private final ArrayList<BaseFragment> listeners = new ArrayList<>();
    private ArrayList<Music> queue = new ArrayList<>();
    private MusicSet currentSet;
    private Music currentMusic;
    private boolean loaded;
    private PlayMode playMode = PlayMode.ORDER;

    /**
     * Reposts itself each second only while playing, so a pause or sleep ends the chain until play
     * restarts it.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer.isPlaying()) {
                for (BaseFragment listener : new ArrayList<>(listeners)) {
                    listener.onProgressChanged(mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    private final Runnable sleepTask = new Runnable() {
        @Override
        public void run() {
            mediaPlayer.pause();
        }
    };

    Player() {
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * The queue for the set (null means the whole library) is loaded before playing. It is
     * replaced even when index is past the end and nothing starts.
     */
    public void play(MusicSet set, int index) {
        currentSet = set;
        queue = MusicSetManager.getInstance().getMusicList(set);
        loaded = true;
        if (index < queue.size()) {
            play(queue.get(index));
        }
    }

    private void play(Music music) {
        currentMusic = music;
        // reset returns the MediaPlayer to its idle state, which setDataSource needs after a
        // previous track.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(music.getPath());
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            // If loading fails, listeners are still told of the new track.
            e.printStackTrace();
        }
        for (BaseFragment listener : new ArrayList<>(listeners)) {
            listener.onMusicChanged(music);
        }
        // Removing first keeps a single progress chain when tracks change in quick succession.
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!queue.isEmpty()) {
            // ORDER: with 3 tracks and the current one at index 2, (2 + 1) % 3 = 0 wraps to the
            // start. If the current track is no longer in the queue, indexOf gives -1 and play
            // moves to index 0. SHUFFLE draws any index, the current one included.
            int next = playMode.isShuffle() ? new Random().nextInt(queue.size())
                    : (queue.indexOf(currentMusic) + 1) % queue.size();
            play(queue.get(next));
        }
    }

    /**
     * Reloads for the current set (the whole library when none) and hands each listener its own
     * copy of the queue.
     */
    public void reloadQueue() {
        queue = MusicSetManager.getInstance().getMusicList(currentSet);
        loaded = true;
        for (BaseFragment listener : new ArrayList<>(listeners)) {
            listener.onMusicListChanged(new ArrayList(queue));
        }
    }

    /**
     * Each call cancels any earlier timer, and 0 or fewer minutes only cancels. The long
     * multiplier avoids int overflow; for example, 20 minutes becomes 1,200,000 ms.
     */
    public void sleep(int minutes) {
        handler.removeCallbacks(sleepTask);
        if (minutes > 0) {
            handler.postDelayed(sleepTask, minutes * 60000L);
        }
    }

    /**
     * A new listener is told the current track at once, so it need not wait for the next change.
     */
    public void addListener(BaseFragment listener) {
        listeners.add(listener);
        if (currentMusic != null) {
            listener.onMusicChanged(currentMusic);
        }
    }

    public void removeListener(BaseFragment listener) {
        listeners.remove(listener);
    }

    // a copy, free to change
    public ArrayList getQueue() {
        return new ArrayList(queue);
    }

    public Music getCurrentMusic() {
        return currentMusic;
    }

    public MusicSet getCurrentSet() {
        return currentSet;
    }

    /**
     * Gives -1 when no set is loaded, which is also the case when playing from the whole library.
     */
    public int getSetId() {
        return currentSet == null ? -1 : currentSet.getId();
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public void setPlayMode(PlayMode playMode) {
        this.playMode = playMode;
    }

    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }
}

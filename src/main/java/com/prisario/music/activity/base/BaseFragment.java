/*
 * Fragment base that keeps the attached activity and exposes the application's shared Player. It
 * registers itself as a listener on that Player in onResume and removes itself in onPause, so it
 * is registered only while resumed. The four callbacks at the end do nothing unless a subclass
 * overrides them.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.prisario.music.entity.Music;
import com.prisario.music.model.music.Player;

import java.util.ArrayList;

public class BaseFragment extends Fragment {
    public Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public Player getPlayer() {
        return ((MyApplication) activity.getApplication()).musicManager.getPlayer();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPlayer().addListener(this);
    }

    @Override
    public void onPause() {
        // Removed before super.onPause, so a paused fragment gets no player updates; this pairs
        // with the add in onResume.
        getPlayer().removeListener(this);
        super.onPause();
    }

    public void onMusicListChanged(ArrayList items) {
    }

    public void onProgressChanged(int position) {
    }

    public void onLyricChanged(int lrcIndex) {
    }

    public void onMusicChanged(Music music) {
    }
}

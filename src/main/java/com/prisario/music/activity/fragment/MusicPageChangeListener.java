/*
 * Pager listener that keeps playback in step with swiping. When the selected page holds a track
 * other than the current one, it plays that track's position in the player's queue within the
 * current set.
 */
package com.prisario.music.activity.fragment;

import android.support.v4.view.ViewPager;

import com.prisario.music.entity.Music;
import com.prisario.music.model.music.Player;

final class MusicPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final MusicPlayFragment fragment;

    MusicPageChangeListener(MusicPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position) {
        Music music = (Music) fragment.pagerAdapter.items.get(position);
        Player player = fragment.getPlayer();
        // Skips replaying when the page already shows the current track, compared by id through
        // Music.equals.
        if (!music.equals(player.getCurrentMusic())) {
            player.play(player.getCurrentSet(), player.getQueue().indexOf(music));
        }
    }
}

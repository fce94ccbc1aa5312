/*
 * Now-playing screen that hosts MusicPlayFragment and shows two pieces of player state in its own
 * views: the play-mode label and a favorite marker. Both read the Player held by the application's
 * musicManager, so they show that shared player's state at the time of the call. Toggling the mode
 * here also asks the hosted fragment to refresh its shuffle display.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.MusicPlayFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.model.music.Player;
import com.veapps.mp3.musicplayer.R;

public class MusicPlayActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_play);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.music_play_container, new MusicPlayFragment()).commit();
        }
        // Runs on every creation, including recreation, so the label always matches the player's
        // mode.
        showPlayMode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshFavorite();
    }

    private Player getPlayer() {
        return ((MyApplication) getApplication()).musicManager.getPlayer();
    }

    /**
     * The marker is selected when the current track is in the list of set id 1; contains uses
     * Music.equals, which compares ids only.
     */
    public void refreshFavorite() {
        findViewById(R.id.music_play_favorite).setSelected(MusicSetManager.getInstance()
                .getMusicList(new MusicSet(1)).contains(getPlayer().getCurrentMusic()));
    }

    public void handlePlayModeClicked(View v) {
        Player player = getPlayer();
        // Two-state toggle: shuffle becomes ORDER, and any other mode becomes SHUFFLE.
        player.setPlayMode(player.getPlayMode().isShuffle() ? Player.PlayMode.ORDER : Player.PlayMode.SHUFFLE);
        showPlayMode();
        ((MusicPlayFragment) getSupportFragmentManager().findFragmentById(R.id.music_play_container))
                .refreshShuffle();
    }

    private void showPlayMode() {
        ((TextView) findViewById(R.id.music_play_mode)).setText(
                getPlayer().getPlayMode().isShuffle() ? R.string.play_mode_shuffle : R.string.play_mode_order);
    }
}

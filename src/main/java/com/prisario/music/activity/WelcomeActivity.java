/*
 * Entry point driven by two intent extras. It starts playback from a set id or a track path and
 * then opens the play screen. When the type matches neither case it opens the main screen instead.
 * It finishes itself at once, so it does not stay in the back stack.
 */
package com.prisario.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.model.music.Player;

import java.util.List;

public class WelcomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String type = getIntent().getStringExtra("extra_type");
        String data = getIntent().getStringExtra("extra_data");
        Player player = ((MyApplication) getApplication()).musicManager.getPlayer();
        Class next = MusicPlayActivity.class;
        if ("music_set".equals(type)) {
            // data is parsed as an integer set id; a non-numeric value throws
            // NumberFormatException.
            player.play(new MusicSet(Integer.parseInt(data)), 0);
        } else if ("music".equals(type)) {
            List<Music> all = MusicSetManager.getInstance().getAllMusic();
            int index = 0;
            // Linear search by path over all tracks; when no path matches, index ends equal to
            // all.size().
            while (index < all.size() && !all.get(index).getPath().equals(data)) {
                index++;
            }
            player.play(null, index);
        } else {
            next = MainActivity.class;
        }
        startActivity(new Intent(this, next));
        finish();
    }
}

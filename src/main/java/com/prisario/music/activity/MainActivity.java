/*
 * Main screen that, on first creation, puts PlayListFragment into the main container. After
 * recreation the fragment manager restores that fragment itself. navigateBack pops one back-stack
 * entry and resets the title bar from add-music mode to search mode.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ViewFlipper;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.fragment.PlayListFragment;
import com.veapps.mp3.musicplayer.R;

public class MainActivity extends BaseActivity {
    public boolean addMusicMode;
    public ViewFlipper titleFlipper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        titleFlipper = (ViewFlipper) findViewById(R.id.titleFlipper);
        // savedInstanceState is non-null only after recreation, when the old fragment is restored;
        // adding again here would stack a second PlayListFragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_fragment_container, new PlayListFragment()).commit();
        }
    }

    public void handleSkinClicked(View v) {
        startActivity(new Intent(this, SkinActivity.class));
    }

    public void navigateBack() {
        getSupportFragmentManager().popBackStack();
        addMusicMode = false;
        findViewById(R.id.main_title_search_layout).setVisibility(View.VISIBLE);
        // The title returns to search mode: search layout shown, add-music control hidden, flipper
        // back on its first child.
        findViewById(R.id.main_add_music).setVisibility(View.GONE);
        titleFlipper.setDisplayedChild(0);
    }
}

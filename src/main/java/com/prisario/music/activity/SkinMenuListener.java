/*
 * Context menu builder for skin items that adds an apply entry with item id 0 and a delete entry
 * with item id 1.
 */
package com.prisario.music.activity;

import android.view.ContextMenu;
import android.view.View;

import com.veapps.mp3.musicplayer.R;

class SkinMenuListener implements View.OnCreateContextMenuListener {
    SkinMenuListener(SkinActivity activity) {
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 0, 0, R.string.skin_apply);
        menu.add(0, 1, 1, R.string.delete);
    }
}

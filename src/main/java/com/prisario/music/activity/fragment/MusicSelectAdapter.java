/*
 * Checkbox list over AddToListFragment.allMusic that reads and flips the fragment's selectFlags,
 * using the same positions. SaveMusicThread later saves the flagged entries, so selectFlags must
 * be at least as long as allMusic.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import com.veapps.mp3.musicplayer.R;

/**
 * Rows of the library's tracks; those in the set are ticked and fixed, a tap flips the others.
 */
final class MusicSelectAdapter extends ArrayAdapter implements View.OnClickListener {
    private final AddToListFragment fragment;

    MusicSelectAdapter(AddToListFragment fragment) {
        super(fragment.activity, R.layout.music_select_item, fragment.allMusic);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Passing null instead of convertView inflates a fresh row each time, so no tag or
        // listener carries over from a recycled row.
        CheckBox box = (CheckBox) super.getView(position, null, parent);
        boolean inSet = fragment.musicInSet.contains(getItem(position));
        box.setChecked(inSet || fragment.selectFlags[position]);
        box.setEnabled(!inSet);
        // The tag holds the row position for onClick. Disabled rows (tracks already in the set)
        // take no clicks, so only free rows get flipped.
        box.setTag(position);
        box.setOnClickListener(this);
        return box;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        fragment.selectFlags[position] = !fragment.selectFlags[position];
    }
}

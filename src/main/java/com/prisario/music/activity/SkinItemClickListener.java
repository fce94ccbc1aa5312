/*
 * Grid tap handler that takes the skin at the tapped position from the activity's adapter and
 * passes it to the activity's applySkin.
 */
package com.prisario.music.activity;

import android.view.View;
import android.widget.AdapterView;

class SkinItemClickListener implements AdapterView.OnItemClickListener {
    private final SkinActivity activity;

    SkinItemClickListener(SkinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.applySkin(activity.adapter.getSkin(position));
    }
}

/*
 * Two-level picker for WidgetSelectActivity shortcuts. Without a "set" argument it lists all music
 * sets, and tapping one opens a new instance of this fragment for that set. With the argument it
 * lists that set as the first row, followed by its tracks. Tapping a track or that first set row
 * asks the activity for the matching shortcut, and the back button pops the activity's back stack.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.WidgetSelectActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.veapps.mp3.musicplayer.R;

import java.util.ArrayList;

public final class WidgetListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, View.OnClickListener {
    private final ArrayList<Object> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_widget_list, container, false);
        // A missing Bundle and a missing key both mean the top level.
        MusicSet set = getArguments() == null ? null : (MusicSet) getArguments().getSerializable("set");
        // items is a field that outlives the view, so it is cleared to avoid duplicate rows when
        // the view is rebuilt from the back stack.
        items.clear();
        if (set == null) {
            items.addAll(MusicSetManager.getInstance().getMusicSets(true));
        } else {
            items.add(set);
            items.addAll(MusicSetManager.getInstance().getMusicList(set));
        }
        ListView listView = (ListView) view.findViewById(R.id.widget_list);
        listView.setAdapter(new ArrayAdapter<>(activity, R.layout.dialog_music_add_item, items));
        listView.setOnItemClickListener(this);
        view.findViewById(R.id.widget_back).setOnClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WidgetSelectActivity widgetActivity = (WidgetSelectActivity) activity;
        Object item = items.get(position);
        // A Music row always makes a track shortcut. A set row makes a set shortcut only at the
        // second level, where arguments exist; at the top level it drills down instead.
        if (item instanceof Music) {
            widgetActivity.createMusicShortcut((Music) item);
        } else if (getArguments() != null) {
            widgetActivity.createSetShortcut((MusicSet) item);
        } else {
            WidgetListFragment fragment = new WidgetListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("set", (MusicSet) item);
            fragment.setArguments(bundle);
            widgetActivity.showFragment(fragment);
        }
    }

    @Override
    public void onClick(View v) {
        ((WidgetSelectActivity) activity).popBackStack();
    }
}

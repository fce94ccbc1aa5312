/*
 * Playlist screen that lists every music set from MusicSetManager. Tapping a set plays it and
 * opens the play screen, and two buttons open a new-playlist dialog and a sleep-time picker. A
 * long press offers three actions on a set: open AddToListFragment in place of this screen, an add
 * dialog, and an operations dialog. It implements PlayListCallback and SleepTimeCallback to take a
 * reload request and a chosen sleep time. sets and the adapter are rebuilt together, so positions
 * from taps and menus index the same list.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.dialog.DialogMusicAdd;
import com.prisario.music.dialog.DialogNewPlayList;
import com.prisario.music.dialog.DialogPlayListOperation;
import com.prisario.music.dialog.DialogSelectSleepTime;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.veapps.mp3.musicplayer.R;

import java.util.List;

public final class PlayListFragment extends BaseFragment implements PlayListCallback,
        SleepTimeCallback, AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView listView;
    private List<MusicSet> sets;
    /**
     * Last chosen sleep time in minutes, starting at 10; it is passed to the picker dialog each
     * time the picker opens.
     */
    private int sleepTime = 10;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_playlist, container, false);
        listView = (ListView) view.findViewById(R.id.playlist_list);
        listView.setOnItemClickListener(this);
        registerForContextMenu(listView);
        view.findViewById(R.id.playlist_new).setOnClickListener(this);
        view.findViewById(R.id.playlist_sleep).setOnClickListener(this);
        // Fills the list when the view is created; refreshPlayLists ignores its argument.
        refreshPlayLists(0);
        return view;
    }

    @Override
    public void refreshPlayLists(int setId) {
        // The adapter is built over the new sets list, so row positions keep matching
        // sets.get(position) in onItemClick and onContextItemSelected.
        sets = MusicSetManager.getInstance().getMusicSets(true);
        listView.setAdapter(new ArrayAdapter<>(activity, R.layout.dialog_music_add_item, sets));
    }

    @Override
    public void onSleepTimeSelected(int minutes) {
        sleepTime = minutes;
        // Keeps the minutes for the next picker and forwards them to MusicPlayService as the sleep
        // operation.
        MusicPlayService.sendOperation(activity, "opraton_action_sleep", minutes);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        getPlayer().play(sets.get(position), 0);
        // Opens the play screen only if play left a current track; otherwise the user stays on
        // this list.
        if (getPlayer().getCurrentMusic() != null) {
            startActivity(new Intent(activity, MusicPlayActivity.class));
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons set up in onCreateView use this listener, so any id other than the
        // new-playlist button means the sleep button.
        if (v.getId() == R.id.playlist_new) {
            DialogNewPlayList.newInstance(null).show(getChildFragmentManager(), null);
        } else {
            DialogSelectSleepTime.newInstance(sleepTime).show(getChildFragmentManager(), null);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Item ids 0 to 2 are the cases handled in onContextItemSelected.
        menu.add(0, 0, 0, R.string.dlg_add);
        menu.add(0, 1, 1, R.string.add_to_list);
        menu.add(0, 2, 2, R.string.list_operation);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu position is the list row, which matches sets because both come from the last
        // refresh.
        MusicSet set = sets.get(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        switch (item.getItemId()) {
            case 0:
                AddToListFragment fragment = new AddToListFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("set", set);
                bundle.putBoolean("add_music", true);
                fragment.setArguments(bundle);
                // Replace plus addToBackStack lets MainActivity.navigateBack pop back to this
                // list; the set and an add-music flag go in as arguments.
                getFragmentManager().beginTransaction().replace(R.id.main_fragment_container, fragment)
                        .addToBackStack(null).commit();
                return true;
            case 1:
                DialogMusicAdd.newInstanceWithSet(set).show(getChildFragmentManager(), null);
                return true;
            case 2:
                DialogPlayListOperation.newInstance(set).show(getChildFragmentManager(), null);
                return true;
            default:
                // Ids not added by this fragment are left to the default handling.
                return super.onContextItemSelected(item);
        }
    }
}

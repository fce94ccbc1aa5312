/*
 * Shows the user's music sets as a list with a trailing create-playlist row. It adds either one
 * Music or a whole MusicSet, taken from the fragment arguments, to the set the user picks. Picking
 * an existing row adds at once through MusicSetManager, flags the play queue for an update when it
 * is built from that set, and toasts the result. Picking the last row opens DialogNewPlayList as a
 * child fragment, which calls back onPlayListChanged with the new set's id so the same add runs
 * there.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.model.store.PlayListStore;
import com.prisario.music.service.MusicPlayService;
import com.veapps.mp3.musicplayer.R;

import java.util.ArrayList;

public final class DialogMusicAdd extends BaseDialogFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Music music;
	private MusicSet set;
	/**
	 * Holds sets in the order returned by getMusicSets(true). Row i of names is entry i here, so
	 * list positions index straight into it.
	 */
	private ArrayList musicList;
	private ArrayList names = new ArrayList();
	private ArrayAdapter adapter;
	private PlayListStore playListStore;

	public static DialogMusicAdd newInstanceWithMusic(Music music) {
		DialogMusicAdd dialog = new DialogMusicAdd();
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		dialog.setArguments(bundle);
		return dialog;
	}

	public static DialogMusicAdd newInstanceWithSet(MusicSet set) {
		DialogMusicAdd dialog = new DialogMusicAdd();
		Bundle bundle = new Bundle();
		bundle.putSerializable("set", set);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Either key may be absent. When both are given, music wins in both add paths below.
		if (getArguments() != null) {
			music = (Music) getArguments().getSerializable("music");
			set = (MusicSet) getArguments().getSerializable("set");
		}

		playListStore = ((MyApplication) activity.getApplication()).dataManager.getPlayListStore();
		
		View dialogView = inflater.inflate(R.layout.dialog_music_add, null);
		ListView listView = (ListView) dialogView
				.findViewById(R.id.music_add_listview);

		musicList = MusicSetManager.getInstance().getMusicSets(true);
		// names is a field that outlives the view, so it is cleared before refilling; otherwise a
		// rebuilt view would list each set twice.
		names.clear();
		for (MusicSet set : (ArrayList<MusicSet>) musicList) {
			names.add(set.getName());
		}
		// the last entry opens the dialog for a new playlist
		names.add(getString(R.string.create_playlist));
		
		adapter = new ArrayAdapter(activity,
				R.layout.dialog_music_add_item, names);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return dialogView;
	}

	/**
	 * Reached from DialogNewPlayList, not from a list row. With neither music nor set present,
	 * flag stays false and the toast shows list_contains_music.
	 */
	public final void onPlayListChanged(int setId) {
		Log.i("DialogMusicAdd",
				"onPlayListChanged: setId = " + setId);
		dismiss();
		boolean flag = false;
		if (music != null) {
			flag = MusicSetManager.getInstance().addMusicToSet(music.getId(), setId);
		} else if (set != null) {
			flag = MusicSetManager.getInstance().addSetToSet(set, new MusicSet(setId));
		}
		
		showToast(flag ? R.string.set_fav_tips : R.string.list_contains_music);
	}

	@Override
	public final void onClick(View v) {
		dismiss();
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// With three sets, names has four rows, so position 3 opens the create dialog and
		// positions 0 to 2 are set rows. This dialog stays open until onPlayListChanged dismisses
		// it.
		if (position == names.size() - 1) {
			DialogNewPlayList dialog = DialogNewPlayList.newInstance(null);
			// Shown on this fragment's child manager so DialogNewPlayList sees this dialog as its
			// parent and calls onPlayListChanged.
			dialog.show(getChildFragmentManager(), null);
		} else {
			dismiss();
			boolean flag = false;
			if (music != null) {
				flag = MusicSetManager.getInstance().addMusicToSet(music.getId(),
						((MusicSet) musicList.get(position)).getId());
			} else if (set != null) {
				flag = MusicSetManager.getInstance().addSetToSet(set,
						(MusicSet) musicList.get(position));
			}

			// When the play queue is built from the target set, it is flagged unloaded and the
			// service is sent the update-queue operation.
			if (getPlayQueue().getSetId() == ((MusicSet) musicList.get(position))
					.getId()) {
				getPlayQueue().setLoaded(false);
				MusicPlayService.sendOperation(activity,
						"opraton_action_update_music_queue");
			}
			// Id 1 is compared as-is, and only a MusicPlayActivity host gets refreshFavorite.
			if (((MusicSet) musicList.get(position)).getId() == 1
					&& (activity instanceof MusicPlayActivity)) {
				((MusicPlayActivity) activity).refreshFavorite();
			}
			showToast(flag ? R.string.set_fav_tips : R.string.list_contains_music);
		}
	}
}

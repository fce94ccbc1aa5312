/*
 * Creates a new playlist, or renames the one passed under "set", depending on whether that
 * argument exists. On ok it trims the typed name and rejects a blank name or one already used by a
 * set from getMusicSets(false). It then writes through MusicSetManager and reports the set's id to
 * the parent fragment. A DialogMusicAdd parent gets onPlayListChanged; any other parent gets
 * refreshPlayLists only if it implements PlayListCallback and is not a DialogPlayListOperation.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.fragment.PlayListCallback;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.veapps.mp3.musicplayer.R;

import java.util.List;

public final class DialogNewPlayList extends BaseDialogFragment implements View.OnClickListener {
    private EditText nameEdit;
    private MusicSet playList;

    public static DialogNewPlayList newInstance(MusicSet set) {
        DialogNewPlayList dialog = new DialogNewPlayList();
        // With a null set no arguments are set, so onCreateView leaves playList null and the
        // dialog runs in create mode.
        if (set != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("set", set);
            dialog.setArguments(bundle);
        }
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            playList = (MusicSet) getArguments().getSerializable("set");
        }
        View dialogView = inflater.inflate(R.layout.dialog_new_playlist, null);
        dialogView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        dialogView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        nameEdit = (EditText) dialogView.findViewById(R.id.new_playlist_edittext);
        if (playList != null) {
            ((TextView) dialogView.findViewById(R.id.new_playlist_title)).setText(R.string.list_rename);
            nameEdit.setText(playList.getName());
            // Rename mode pre-fills the current name and puts the cursor at its end.
            nameEdit.setSelection(playList.getName().length());
        }
        return dialogView;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_button_cancel:
                dismiss();
                return;
            case R.id.dialog_button_ok:
                // Surrounding spaces are dropped, so " Rock " is saved and checked as "Rock", and
                // an all-space entry counts as empty.
                String name = nameEdit.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(activity, R.string.equize_edit_input_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                List<MusicSet> musicSets = MusicSetManager.getInstance().getMusicSets(false);
                boolean exists = false;
                // The match is exact and case-sensitive via equals. In rename mode the set's own
                // current name also counts, so an unchanged name is refused.
                for (int i = 0; i < musicSets.size(); i++) {
                    if (musicSets.get(i).getName().equals(name)) {
                        exists = true;
                        break;
                    }
                }
                if (exists) {
                    Toast.makeText(activity, R.string.create_playlist_failed, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rename edits the passed-in MusicSet and persists it. Create replaces playList
                // with the returned set so its id is known for the callback.
                if (playList != null) {
                    playList.setName(name);
                    MusicSetManager.getInstance().updateMusicSet(playList);
                } else {
                    playList = MusicSetManager.getInstance().createMusicSet(name);
                }
                Log.i("DialogNewPlayList", "createlist: set = " + playList.toString());
                Fragment f = getParentFragment();
                if (f instanceof DialogMusicAdd) {
                    ((DialogMusicAdd) f).onPlayListChanged(playList.getId());
                } else if (!(f instanceof DialogPlayListOperation) && (f instanceof PlayListCallback)) {
                    ((PlayListCallback) f).refreshPlayLists(playList.getId());
                }
                // Only success dismisses. Both failure toasts return early and keep the dialog
                // open for another try.
                dismiss();
                return;
            default:
                return;
        }
    }
}

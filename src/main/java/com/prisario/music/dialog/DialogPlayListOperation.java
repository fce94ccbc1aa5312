/*
 * Offers rename and delete for the MusicSet passed under "set". Delete removes it through
 * MusicSetManager and then tells the parent fragment the removed id. Rename closes this dialog and
 * opens DialogNewPlayList for the same set on the parent fragment's child manager, so the rename
 * result is reported to that parent, not to this dialog.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.fragment.PlayListCallback;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.veapps.mp3.musicplayer.R;

public final class DialogPlayListOperation extends BaseDialogFragment implements View.OnClickListener {
    private MusicSet playList;

    public static DialogPlayListOperation newInstance(MusicSet set) {
        DialogPlayListOperation dialog = new DialogPlayListOperation();
        // Without a set no arguments exist and playList stays null, yet both actions below read
        // it.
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
        View dialogView = inflater.inflate(R.layout.dialog_playlist_opration, null);
        View rename = dialogView.findViewById(R.id.playlist_opration_rename);
        View delete = dialogView.findViewById(R.id.playlist_opration_delete);
        rename.setOnClickListener(this);
        delete.setOnClickListener(this);
        return dialogView;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // The fragment from getParentFragment() must implement PlayListCallback, or the cast below throws. It
            // receives the id of the set just deleted.
            case R.id.playlist_opration_delete:
                dismiss();
                // The set is deleted before the callback, so the parent is told only after the
                // manager has removed it.
                MusicSetManager.getInstance().deleteMusicSet(playList);
                ((PlayListCallback) getParentFragment()).refreshPlayLists(playList.getId());
                return;
            case R.id.playlist_opration_rename:
                dismiss();
                // Passing the set puts DialogNewPlayList in rename mode, with the current name
                // pre-filled.
                DialogNewPlayList.newInstance(playList).show(getParentFragment().getChildFragmentManager(), null);
                return;
            default:
                return;
        }
    }
}

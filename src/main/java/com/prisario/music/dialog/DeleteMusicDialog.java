/*
 * Confirmation dialog for removing a track from a set. newInstance packs the set and the track
 * into arguments, and the message shows the track's title. Only OK is wired to this listener. OK
 * deletes the track from the set through MusicSetManager, then sends MusicPlayService the
 * queue-update operation.
 */
package com.prisario.music.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.veapps.mp3.musicplayer.R;

public final class DeleteMusicDialog extends BaseDialogFragment implements DialogInterface.OnClickListener {
    public static DeleteMusicDialog newInstance(MusicSet set, Music music) {
        DeleteMusicDialog dialog = new DeleteMusicDialog();
        // Arguments survive fragment recreation, so both values are read back from the Bundle
        // instead of being kept in fields.
        Bundle bundle = new Bundle();
        bundle.putSerializable("set", set);
        bundle.putSerializable("music", music);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(activity).setMessage(
                getString(R.string.delete_music_confirm, ((Music) getArguments().getSerializable("music")).getTitle()))
                .setPositiveButton(android.R.string.ok, this)
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MusicSetManager.getInstance().deleteMusic((MusicSet) getArguments().getSerializable("set"),
                (Music) getArguments().getSerializable("music"));
        // Sent after the delete, so the service gets the update once the set has already changed.
        MusicPlayService.sendOperation(activity, "opraton_action_update_music_queue");
    }
}

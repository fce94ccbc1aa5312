/*
 * Fills six text fields from the Music passed under "music". Duration and size are formatted
 * through FormatUtil, while title, album, artist and path show as stored. The ok and cancel
 * buttons share one onClick, which closes this dialog and, for ok only, hands the music on to a
 * fresh DialogMusicAdd.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.util.FormatUtil;
import com.veapps.mp3.musicplayer.R;

/**
 * Read-only view of one Music's fields. Its ok button leads on to DialogMusicAdd.
 */
public final class DialogMusicDetail extends BaseDialogFragment implements View.OnClickListener {
    private Music music;

    public static DialogMusicDetail newInstance(Music music) {
        DialogMusicDetail dialog = new DialogMusicDetail();
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Callers must supply the music argument, since every setter below reads from it.
        if (getArguments() != null) {
            music = (Music) getArguments().getSerializable("music");
        }
        View dialogView = inflater.inflate(R.layout.dialog_music_detail, null);
        ((TextView) dialogView.findViewById(R.id.tv_music_detail_name)).setText(music.getTitle());
        ((TextView) dialogView.findViewById(R.id.tv_music_detail_album)).setText(music.getAlbum());
        ((TextView) dialogView.findViewById(R.id.tv_music_detail_artist)).setText(music.getArtist());
        ((TextView) dialogView.findViewById(R.id.tv_music_detail_duration)).setText(FormatUtil.formatDuration(music.getDuration()));
        ((TextView) dialogView.findViewById(R.id.tv_music_detail_size)).setText(FormatUtil.formatSize(music.getSize()));
        ((TextView) dialogView.findViewById(R.id.tv_music_detail_path)).setText(music.getPath());
        dialogView.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
        dialogView.findViewById(R.id.dialog_button_cancel).setOnClickListener(this);
        return dialogView;
    }

    @Override
    public final void onClick(View v) {
        dismiss();
        // Both buttons run dismiss() first. Only ok goes on to open DialogMusicAdd, passing the same
        // music under the "music" key.
        if (v.getId() == R.id.dialog_button_ok) {
            DialogMusicAdd dialog = new DialogMusicAdd();
            Bundle bundle = new Bundle();
            bundle.putSerializable("music", music);
            dialog.setArguments(bundle);
            // DialogMusicAdd goes on the parent fragment's child manager, so it becomes a child of
            // that parent rather than of this dialog, which dismiss() has just closed. Its own
            // create-playlist dialog then nests under it.
            dialog.show(getParentFragment().getChildFragmentManager(), null);
        }
    }
}

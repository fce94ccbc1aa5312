/*
 * Dialog for finding a lyric file on external storage and copying it next to a track. The keyword
 * box starts with the track's title. A search walks the storage tree for .lrc files whose names
 * contain the keyword, adding each hit to the File list and its name to the adapter in the same
 * order. Tapping a result copies that file to LrcUtil.getLrcFile for the track, calls the parent
 * fragment's onLyricChanged and closes the dialog.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcUtil;
import com.veapps.mp3.musicplayer.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

public final class LrcSearchDialog extends BaseDialogFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private Music music;
    private EditText keywordEdit;
    /**
     * Parallel to the adapter: found.get(i) is the file whose name is shown in row i, which
     * onItemClick relies on.
     */
    private final ArrayList<File> found = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static LrcSearchDialog newInstance(Music music) {
        LrcSearchDialog dialog = new LrcSearchDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", music);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        music = (Music) getArguments().getSerializable("music");
        View dialogView = inflater.inflate(R.layout.dialog_lrc_search, null);
        keywordEdit = (EditText) dialogView.findViewById(R.id.lrc_search_keyword);
        keywordEdit.setText(music.getTitle());
        dialogView.findViewById(R.id.lrc_search_button).setOnClickListener(this);
        ListView listView = (ListView) dialogView.findViewById(R.id.lrc_search_list);
        adapter = new ArrayAdapter<>(activity, R.layout.dialog_music_add_item);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return dialogView;
    }

    @Override
    public void onClick(View v) {
        // Cleared together so the positions stay aligned across searches.
        found.clear();
        adapter.clear();
        search(Environment.getExternalStorageDirectory(),
                keywordEdit.getText().toString().trim().toLowerCase(Locale.ROOT));
        if (found.isEmpty()) {
            showToast(R.string.lrc_search_none);
        }
    }

    private void search(File dir, String keyword) {
        File[] files = dir.listFiles();
        // listFiles returns null for a directory it cannot read, and such a directory is skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.ROOT);
            // Walks directories recursively, depth first; only file names are matched against the
            // keyword, not folder names.
            if (file.isDirectory()) {
                search(file, keyword);
            } else if (name.endsWith(".lrc") && name.contains(keyword)) {
                found.add(file);
                adapter.add(file.getName());
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // try-with-resources closes both streams, and FileOutputStream overwrites any lyric file
        // already at the target path.
        try (InputStream in = new FileInputStream(found.get(position));
             OutputStream out = new FileOutputStream(LrcUtil.getLrcFile(music))) {
            byte[] buffer = new byte[8192];
            int count;
            // Copies in 8192-byte chunks until read returns -1.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // On a failed copy the dialog stays open and the parent is not notified.
            return;
        }
        ((BaseFragment) getParentFragment()).onLyricChanged(position);
        dismiss();
    }
}

/*
 * Shows every track in the library, each with a check flag, so the user can add tracks to one
 * music set passed under the "set" argument. onCreateView loads all music and the set's current
 * tracks, sizes selectFlags to the library, and wires the activity's title-bar back and save
 * buttons to this fragment. It restores saved flags only when their length still matches the
 * library. The select-all checkbox sets every flag at once. Save shows a progress dialog and
 * starts SaveMusicThread; onSaveFinished then closes the dialog and asks the play service to
 * refresh its queue when the edited set is the one playing.
 */
package com.prisario.music.activity.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;
import com.prisario.music.service.MusicPlayService;
import com.veapps.mp3.musicplayer.R;

import java.util.Arrays;
import java.util.List;

public final class AddToListFragment extends BaseFragment implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    MusicSet musicSet;
    List allMusic;
    /**
     * Flag i belongs to allMusic element i, so the array length must equal allMusic.size().
     */
    boolean[] selectFlags;
    private MusicSelectAdapter adapter;
    List musicInSet;
    private MainActivity mainActivity;
    boolean isCurrentSet;
    LayoutInflater inflater;
    ProgressDialog progressDialog;
    Handler handler = new Handler();

    // 保存完成：关闭进度框，若修改的是当前播放列表则通知服务更新队列
    static void onSaveFinished(AddToListFragment fragment) {
        // Setting progressDialog to null after dismissing means a repeated call leaves the dialog
        // alone.
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
            fragment.progressDialog = null;
        }
        if (fragment.isCurrentSet) {
            // Only when the edited set is the one playing does the service get told to rebuild its
            // queue.
            MusicPlayService.sendOperation(fragment.activity, "opraton_action_update_music_queue", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainActivity = (MainActivity) activity;
        Bundle bundle = getArguments();
        if (bundle != null) {
            musicSet = (MusicSet) bundle.getSerializable("set");
            // addMusicMode lives on the activity, so it also drives title-bar state outside this
            // fragment.
            mainActivity.addMusicMode = bundle.getBoolean("add_music");
        }
        // 获取UI元素
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.main_fragment_music_add_tolist,
                null);
        // The flipper advances only while it shows the plain title layout, so a second call does
        // not move it past the intended view.
        if (mainActivity.addMusicMode) {
            mainActivity.findViewById(R.id.main_title_search_layout).setVisibility(View.GONE);// 隐藏搜索布局控件
            mainActivity.findViewById(R.id.main_add_music).setVisibility(View.VISIBLE);
            if (R.id.main_title_layout == mainActivity.titleFlipper.getCurrentView()
                    .getId()) {
                mainActivity.titleFlipper.showNext();
            }
        }
        // Computed once when the view is created, and it needs a non-null musicSet, so the "set"
        // argument is required even though the bundle itself is null-checked.
        isCurrentSet = musicSet.equals(((MyApplication) activity.getApplication()).musicManager
                .getPlayer().getCurrentSet());
        ListView musicListView = (ListView) view
                .findViewById(R.id.music_list);
        // 重新初始化
        allMusic = MusicSetManager.getInstance().getAllMusic();
        musicInSet = MusicSetManager.getInstance().getMusicList(musicSet);
        // The adapter gets this fragment, not the array, so later replacements of selectFlags at
        // the restore step are what it works with.
        selectFlags = new boolean[allMusic.size()];
        // 创建一个Adapter
        adapter = new MusicSelectAdapter(this);
        // 为ListView加载Adapter
        musicListView.setAdapter(adapter);
        ((TextView) mainActivity.findViewById(R.id.main_info_title)).setText(getString(R.string.dlg_add)
                + " " + musicSet.getName());
        mainActivity.findViewById(R.id.main_info_back).setOnClickListener(this);
        mainActivity.findViewById(R.id.main_info_save).setOnClickListener(this);
        // 初始化checkbox
        CheckBox checkBox = (CheckBox) view
                .findViewById(R.id.main_info_checkbox);
        checkBox.setOnCheckedChangeListener(this);
        // 如果所有歌曲都已在列表中
        if (musicInSet.size() == allMusic.size()) {
            checkBox.setEnabled(false);
        }
        // 恢复选中状态
        if (savedInstanceState != null) {
            selectFlags = savedInstanceState.getBooleanArray("mSelectFlags");
            // A restored array is kept only if its length still matches the library; for example,
            // if the library grew from 10 to 11 tracks, the flags fall through to a fresh
            // all-false array.
            if (selectFlags != null && selectFlags.length == allMusic.size()) {
                return view;
            }
        }
        selectFlags = new boolean[allMusic.size()];

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 保存选中的列表
        if (selectFlags != null)
            outState.putBooleanArray("mSelectFlags", selectFlags);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_info_back:
                ((MainActivity) activity).navigateBack();
                break;
            case R.id.main_info_save:
                // The dialog cannot be cancelled by the user; only onSaveFinished closes it.
                progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.setCancelable(false);
                progressDialog.show();
                // The save runs on its own thread with this fragment, so the UI stays responsive
                // while the dialog shows.
                new SaveMusicThread(this).start();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Every flag is set to the checkbox state, including flags for tracks the set already
        // holds; the list then redraws.
        Arrays.fill(selectFlags, isChecked);
        adapter.notifyDataSetChanged();
    }
}

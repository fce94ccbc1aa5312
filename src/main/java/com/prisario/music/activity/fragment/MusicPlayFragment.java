/*
 * Runs the now-playing screen: a ViewPager of album-art and lyric pages built from the player's
 * queue, plus title and artist text, a lyric toggle, lyric search, the equalizer and a popup of
 * track actions. prepareList fills the shared playList and returns the page to show. onCreateView,
 * onMusicListChanged and refreshShuffle each call prepareList, then refresh the adapter and jump
 * to that page. Player callbacks move the pager, update the text and drive the LrcView found in
 * lrcViews, which the pager adapter fills and empties as pages come and go. currentMusic is set
 * only in onMusicChanged, which the progress, lyric and popup handlers rely on.
 */
package com.prisario.music.activity.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.DeleteMusicDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.equalizer.EqualizerManager;
import com.prisario.music.model.lrc.LrcUtil;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.util.DensityUtil;
import com.prisario.music.util.Settings;
import com.veapps.mp3.musicplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public final class MusicPlayFragment extends BaseFragment implements
        View.OnClickListener {
    private TextView titleView, artistView;
    private ImageView lrcSearchButton;
    Settings settings;
    private PopupWindow morePopup;
    /**
     * The pager adapter holds this same list object, so it is cleared and refilled in place rather
     * than replaced.
     */
    private List playList = new ArrayList();
    private Music currentMusic;
    MyApplication application;
    /**
     * Cached play mode; refreshShuffle rebuilds the list only when the player's mode differs from
     * it.
     */
    boolean shuffle = false;
    private ViewPager viewPager;
    MusicPagerAdapter pagerAdapter;
    /**
     * Maps a track id to the LrcView of a page that currently exists.
     */
    HashMap lrcViews = new HashMap();
    private MusicSet currentSet;
    private View rootView;

    /**
     * Rebuilds playList from the player's queue and returns the page to show. In queue order it
     * returns the current track's index, or 0 when the track is missing (indexOf gives -1). In
     * shuffle it removes the current track, draws the rest in random order, and puts the current
     * track back at viewPager.getCurrentItem(), or last when the list is shorter. For example, with queue [A,B,C], current B, viewPager.getCurrentItem() equal
     * to 1 and draws C then A, the result is [C,B,A] and it returns 1.
     */
    private int prepareList() {
        List musics = getPlayer().getQueue();
        Music current = getPlayer().getCurrentMusic();
        playList.clear();
        if (shuffle) {
            // Shuffle takes tracks out of musics one by one at random indexes until it is empty.
            musics.remove(current);
            Random random = new Random();
            while (!musics.isEmpty()) {
                playList.add(musics.remove(random.nextInt(musics.size())));
            }
            // Clamping to the list size keeps add(index) in range; for example, with current item
            // 5 and 2 other tracks, index is 2 and the current track goes last.
            int index = Math.min(viewPager.getCurrentItem(), playList.size());
            // The current track is put back only when its id is positive; otherwise the list holds
            // only the other tracks and the clamped index is still returned.
            if (current.getId() > 0)
                playList.add(index, current);
            return index;
        } else {
            playList.addAll(musics);
            return Math.max(0, playList.indexOf(current));
        }
    }

    /**
     * Clearing the field means a second call does nothing.
     */
    private void dismissPopup() {
        if (morePopup != null) {
            morePopup.dismiss();
            morePopup = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.settings = new Settings(activity);
        this.application = (MyApplication) activity.getApplication();
        // The shuffle state is read before prepareList so the first list matches the player's
        // mode.
        shuffle = getPlayer().getPlayMode().isShuffle();
        rootView = inflater.inflate(R.layout.music_play_fragment_pager, null);
        this.titleView = ((TextView) rootView
                .findViewById(R.id.music_play_title));
        this.artistView = ((TextView) rootView
                .findViewById(R.id.music_play_title_artist));
        rootView.findViewById(R.id.music_play_lrc_show)
                .setOnClickListener(this);
        rootView.findViewById(R.id.music_play_equalizer)
                .setOnClickListener(this);
        rootView.findViewById(R.id.music_play_more)
                .setOnClickListener(this);

        viewPager = (ViewPager) rootView.findViewById(R.id.music_play_pager);
        // viewPager must be assigned before this call, because shuffle mode reads its current
        // item.
        int index = prepareList();
        this.pagerAdapter = new MusicPagerAdapter(this, this.playList);
        this.viewPager.setAdapter(this.pagerAdapter);
        // false jumps straight to the page without a scroll animation.
        this.viewPager.setCurrentItem(index, false);
        this.viewPager.addOnPageChangeListener(new MusicPageChangeListener(this));
        this.lrcSearchButton = ((ImageView) rootView.findViewById(R.id.music_play_lrc_search));
        this.lrcSearchButton.setOnClickListener(this);
        boolean showLrc = this.settings.isShowLrc();
        this.lrcSearchButton.setVisibility(showLrc ? View.VISIBLE : View.GONE);
        return rootView;
    }

    @Override
    public void onMusicListChanged(ArrayList items) {
        // The items argument is not used; the list is rebuilt from the player's queue.
        int index = prepareList();
        this.pagerAdapter.notifyDataSetChanged();
        this.viewPager.setCurrentItem(index, false);
    }

    @Override
    public void onProgressChanged(int position) {
        // Null when the current track's page has not been created yet, in which case the update is
        // skipped.
        LrcView lrcView = (LrcView) lrcViews.get(currentMusic.getId());
        if (lrcView != null)
            lrcView.updateTime(position);
    }

    @Override
    public void onLyricChanged(int lrcIndex) {
        // An index of -1 is ignored; any other index reloads the current track's lyrics into its
        // view.
        if (lrcIndex != -1) {
            LrcView lrcView = (LrcView) lrcViews.get(currentMusic.getId());
            if (lrcView != null)
                LrcUtil.loadLrc(currentMusic, lrcView);
        }
    }

    @Override
    public void onMusicChanged(Music music) {
        currentMusic = music;
        currentSet = getPlayer().getCurrentSet();
        // When the track is not in playList, indexOf gives -1, and ViewPager clamps a negative
        // item to the first page.
        viewPager.setCurrentItem(playList.indexOf(music), false);
        titleView.setText(music.getTitle());
        artistView.setText(music.getArtist());
        // In landscape the title also carries the artist, for example "Song-Artist".
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            titleView.append("-" + music.getArtist());
    }

    public void refreshShuffle() {
        // This local shadows the field; the list is rebuilt only when the mode has changed.
        boolean shuffle = getPlayer().getPlayMode().isShuffle();
        if (this.shuffle != shuffle) {
            this.shuffle = shuffle;
            int index = prepareList();
            this.pagerAdapter.notifyDataSetChanged();
            this.viewPager.setCurrentItem(index, false);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.music_play_lrc_show:
                settings.setShowLrc(!settings.isShowLrc());
                boolean showLrc = settings.isShowLrc();
                lrcSearchButton.setVisibility(showLrc ? View.VISIBLE : View.GONE);
                // Only views of existing pages are changed here; pages created later read the
                // setting in instantiateItem.
                Collection values = lrcViews.values();
                if (values != null && values.size() != 0) {
                    Iterator iterator = values.iterator();
                    // 针对各个Lrc控件进行设置
                    while (iterator.hasNext()) {
                        LrcView lrcView = (LrcView) iterator.next();
                        lrcView.setVisibility(showLrc ? View.VISIBLE : View.GONE);
                    }
                }
                break;
            case R.id.music_play_lrc_search:
                // 弹出LRC搜索
                com.prisario.music.dialog.LrcSearchDialog.newInstance(
                        currentMusic).show(getChildFragmentManager(), null);
                break;
            case R.id.music_play_equalizer:
                // 显示均衡器
                EqualizerManager.getInstance().show(activity);
                break;
            case R.id.music_play_more:
                int[] location = new int[2];
                View dragPanel = rootView.findViewById(R.id.drag_panel_layout);
                // location receives the drag panel's on-screen x and y, used to place the popup
                // above it.
                dragPanel.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                View layout = activity.getLayoutInflater().inflate(
                        R.layout.main_playlist_popwin_layout, null);
                TextView addToListTV = (TextView) layout.findViewById(R.id.spinner_add_list);
                TextView musicInfoTV = (TextView) layout.findViewById(R.id.spinner_music_info);
                TextView musicShareTV = (TextView) layout.findViewById(R.id.spinner_music_share);
                TextView musicDeleteTV = (TextView) layout.findViewById(R.id.spinner_music_delete);
                morePopup = new PopupWindow(layout,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                // A background drawable is needed so that touches outside the popup dismiss it.
                morePopup.setBackgroundDrawable(new BitmapDrawable());
                morePopup.setOutsideTouchable(true);
                addToListTV.setOnClickListener(this);
                musicInfoTV.setOnClickListener(this);
                musicShareTV.setOnClickListener(this);
                musicDeleteTV.setOnClickListener(this);
                // Each menu row is taken as 45dp, and the popup opens 4 rows plus 3dp above the
                // panel; at density 2 that is y minus (90 × 4 + 6) = y minus 366 px.
                int popHeight = DensityUtil.dip2px(activity, 45);
                int orientation = 0;
                // The display rotation becomes degrees; any unlisted value counts as 0.
                if (activity != null) {
                    Display display = activity.getWindowManager()
                            .getDefaultDisplay();
                    int rotation = display.getRotation();
                    switch (rotation) {
                        case Surface.ROTATION_0:
                            orientation = 0;
                            break;
                        case Surface.ROTATION_90:
                            orientation = 90;
                            break;
                        case Surface.ROTATION_180:
                            orientation = 180;
                            break;
                        case Surface.ROTATION_270:
                            orientation = 270;
                            break;
                        default:
                            orientation = 0;
                            break;
                    }
                }
                int marginBottom = DensityUtil.dip2px(activity, 3);
                // At 90 or 270 degrees the popup is centered at the top with no x offset;
                // otherwise it is anchored top-right at the panel's x.
                if (orientation == 90 || orientation == 270) {
                    morePopup.showAtLocation(dragPanel, Gravity.TOP, 0, y
                            - (popHeight * 4 + marginBottom));

                } else {
                    morePopup.showAtLocation(dragPanel,
                            Gravity.TOP | Gravity.RIGHT, x, y
                                    - (popHeight * 4 + marginBottom));
                }
                break;
            case R.id.spinner_add_list:
                // Each popup action closes the popup before opening its dialog or chooser.
                dismissPopup();
                com.prisario.music.dialog.DialogMusicAdd.newInstanceWithMusic(currentMusic).show(
                        getChildFragmentManager(), null);
                break;
            case R.id.spinner_music_info:
                dismissPopup();
                com.prisario.music.dialog.DialogMusicDetail.newInstance(currentMusic).show(getChildFragmentManager(), null);
                break;
            case R.id.spinner_music_share:
                dismissPopup();
                intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(currentMusic.getPath())));
                intent.setType("audio/*");
                activity.startActivity(Intent.createChooser(intent, activity.getApplicationContext()
                        .getString(R.string.slidingmenu_share)));
                break;
            case R.id.spinner_music_delete:
                dismissPopup();
                // currentSet is the one captured on the last onMusicChanged.
                DeleteMusicDialog.newInstance(currentSet, currentMusic).show(getChildFragmentManager(), null);
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Pages are refreshed on every resume.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // The map is emptied with the view; pages created for the next view register their
        // LrcViews again.
        this.lrcViews.clear();
        super.onDestroyView();
    }


}

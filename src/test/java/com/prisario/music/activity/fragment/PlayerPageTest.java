/*
 * Exercises the player page opened from a playlist: lyric display and toggling, swiping between
 * tracks, shuffle keeping the pager order, the lyric search dialog, equalizer band levels, and the
 * more menu's info, add, share and delete actions. open seeds three tracks with a lyric file for
 * the first one, then follows the playlist click into MusicPlayActivity.
 */
package com.prisario.music.activity.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.*;
import android.os.*;
import android.support.v4.view.*;
import android.view.*;
import android.widget.*;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.lrc.LrcUtil;
import com.prisario.music.model.music.AppTest;
import com.veapps.mp3.musicplayer.R;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;

import device.Phone;

@RunWith(RobolectricTestRunner.class)
public class PlayerPageTest extends AppTest {
    private List<Music> tracks;
    private MusicSet set;
    private MusicPlayActivity page;
    private MusicPlayFragment fragment;
    private View view;

    /**
     * Creates any missing parent folders first, so lyric files can go into new directories.
     */
    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /** Three tracks, the first with lyrics, played from the playlist screen. */
    private void open() throws Exception {
        tracks = library("One", "Two", "Three");
        // Two timed lines, at 500 ms and 2000 ms, follow a header tag.
        write(LrcUtil.getLrcFile(tracks.get(0)), "[ar:Ann]\n[00:00.50]first line\n[00:02.00]second line\n");
        set = playlist("Mix", tracks);
        MainActivity main = start();
        ((ListView) main.findViewById(R.id.playlist_list)).performItemClick(null, 1, 1);
        // Clicking row 1, Mix after Favorites, opens the player page.
        page = (MusicPlayActivity) Phone.follow(main);
        fragment = (MusicPlayFragment) page.getSupportFragmentManager().findFragmentById(R.id.music_play_container);
        view = page.getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Looks up the lyric view the fragment keeps for a track's page, by music id; gives null when
     * that page has no view.
     */
    private TextView lyric(int track) {
        return (TextView) fragment.lrcViews.get(tracks.get(track).getId());
    }

    private void swipeTo(int page) {
        ((ViewPager) view.findViewById(R.id.music_play_pager)).setCurrentItem(page, false);
        idle(0);
    }

    @Test
    public void pagesFollowSwipesShuffleAndLyrics() throws Exception {
        open();
        assertEquals("One artist", text(view, R.id.music_play_title_artist));
        // At 1000 ms the latest line started is the one at 500 ms; 1500 ms later, at 2500 ms, it
        // is the one at 2000 ms.
        idle(1000);
        assertEquals("first line", lyric(0).getText().toString());
        idle(1500);
        assertEquals("second line", lyric(0).getText().toString());
        // The lyrics toggle hides the view.
        click(view, R.id.music_play_lrc_show);
        assertEquals(View.GONE, lyric(0).getVisibility());

        swipeTo(2);
        // Swiping to the third page drops the first page's lyric view.
        assertNull(lyric(0));
        assertEquals("Three", text(view, R.id.music_play_title));
        // Switching to shuffle leaves the pager order unchanged.
        click(view, R.id.music_play_mode);
        assertEquals(tracks.get(2), fragment.pagerAdapter.items.get(2));
        // Removing One from Mix and reloading the queue shifts Three from index 2 to 1.
        manager().deleteMusic(set, tracks.get(0));
        player().reloadQueue();
        assertEquals(tracks.get(2), fragment.pagerAdapter.items.get(1));
    }

    @Test
    public void theLyricSearchBindsAChosenFile() throws Exception {
        open();
        swipeTo(1);
        // A lyric file is placed in the Lyrics folder of external storage before the search.
        write(new File(Environment.getExternalStorageDirectory(), "Lyrics/two.lrc"), "[00:00.00]la la\n");
        click(view, R.id.music_play_lrc_search);
        View search = dialog(fragment);
        EditText keyword = (EditText) search.findViewById(R.id.lrc_search_keyword);
        // The keyword starts out as the track title.
        assertEquals("Two", keyword.getText().toString());
        keyword.setText("none");
        click(search, R.id.lrc_search_button);
        assertEquals(page.getString(R.string.lrc_search_none), ShadowToast.getTextOfLatestToast());
        // The search matches file names regardless of case.
        keyword.setText("TWO");
        click(search, R.id.lrc_search_button);
        ListView found = (ListView) search.findViewById(R.id.lrc_search_list);
        assertEquals("[two.lrc]", rows(found));
        found.performItemClick(null, 0, 0);
        // After one second of play, the bound file's line at 0 ms is shown.
        idle(1000);
        assertEquals("la la", lyric(1).getText().toString());
    }

    /**
     * Opens the equalizer dialog and returns the slider for the given band id.
     */
    private SeekBar slider(int band) {
        click(view, R.id.music_play_equalizer);
        return (SeekBar) ShadowAlertDialog.getLatestAlertDialog().findViewById(band);
    }

    @Test
    public void theEqualizerSetsBandLevels() throws Exception {
        open();
        SeekBar slider = slider(1);
        // Sliders start at the middle of their range.
        assertEquals(slider.getMax() / 2, slider.getProgress());
        slider.setProgress(0);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Reopening shows band 1 kept at 0 while band 0 is still centred, so levels are kept for
        // each band.
        assertEquals(0, slider(1).getProgress());
        assertEquals(slider.getMax() / 2, slider(0).getProgress());
    }

    /**
     * Opens the more popup and clicks the item with the given id in it.
     */
    private void more(int item) {
        click(view, R.id.music_play_more);
        click(shadowOf(page.getApplication()).getLatestPopupWindow().getContentView(), item);
    }

    @Test
    public void theMoreMenuShowsAddsSharesAndDeletes() throws Exception {
        open();
        more(R.id.spinner_music_info);
        View info = dialog(fragment);
        // The info dialog shows the title, album, duration as m:ss, size in MB and the file path.
        assertEquals("One One album 1:30 1.37MB " + tracks.get(0).getPath(), text(info, R.id.tv_music_detail_name)
                + " " + text(info, R.id.tv_music_detail_album) + " " + text(info, R.id.tv_music_detail_duration)
                + " " + text(info, R.id.tv_music_detail_size) + " " + text(info, R.id.tv_music_detail_path));
        click(info, R.id.dialog_button_ok);
        ((ListView) dialog(fragment).findViewById(R.id.music_add_listview)).performItemClick(null, 0, 0);
        // Picking the first row, Favorites, in the add-to-list dialog that follows marks the
        // favourite button.
        assertTrue(view.findViewById(R.id.music_play_favorite).isSelected());

        more(R.id.spinner_music_share);
        // Share starts a chooser wrapping an audio send intent whose stream is the track's file
        // URI.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/*", share.getType());
        assertEquals(Uri.fromFile(new File(tracks.get(0).getPath())), share.getParcelableExtra(Intent.EXTRA_STREAM));

        more(R.id.spinner_music_delete);
        // Confirming the delete removes One from Mix; running services reloads the queue, so the
        // pager drops to two pages.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        Phone.runServices();
        assertEquals(tracks.subList(1, 3), manager().getMusicList(set));
        assertEquals(2, fragment.pagerAdapter.getCount());
    }
}

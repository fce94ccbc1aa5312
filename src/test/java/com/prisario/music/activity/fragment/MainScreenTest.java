/*
 * Exercises the playlist screen of the main activity: creating, renaming and deleting playlists;
 * adding library tracks to the playing list; adding one playlist to another or to a new one; and
 * the sleep timer. Each test seeds the library through AppTest helpers, then drives fragments,
 * dialogs and context menus. It checks both the rows on screen and the stored playlists.
 */
package com.prisario.music.activity.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.*;
import android.view.*;
import android.widget.*;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.music.AppTest;
import com.veapps.mp3.musicplayer.R;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

import device.Phone;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {
    private MainActivity main;
    private PlayListFragment lists;

    /**
     * Starts the main activity; the fragment in the main container is the playlist list.
     */
    private void open() throws Exception {
        main = start();
        lists = (PlayListFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    private String playlists() {
        return rows((ListView) lists.getView().findViewById(R.id.playlist_list));
    }

    /**
     * Types a name into the name dialog, confirms it, and returns the latest toast text, so
     * callers can see why a name was refused.
     */
    private String enter(View dialog, String name) {
        ((EditText) dialog.findViewById(R.id.new_playlist_edittext)).setText(name);
        click(dialog, R.id.dialog_button_ok);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void playlistsAreMadeRenamedAndDeleted() throws Exception {
        library();
        open();
        click(lists.getView(), R.id.playlist_new);
        View dialog = dialog(lists);
        // A blank name is refused with the input-error toast, and nothing is created.
        assertEquals(main.getString(R.string.equize_edit_input_error), enter(dialog, "  "));
        enter(dialog, "Rock");
        assertEquals("[Favorites, Rock]", playlists());
        click(lists.getView(), R.id.playlist_new);
        // A second Rock is refused, so playlist names stay unique.
        assertEquals(main.getString(R.string.create_playlist_failed), enter(dialog(lists), "Rock"));

        // Renaming keeps the playlist in its place after Favorites, and deleting it then leaves
        // only Favorites.
        lists.onContextItemSelected(menuItem(2, 1));
        click(dialog(lists), R.id.playlist_opration_rename);
        enter(dialog(lists), "Jazz");
        assertEquals("[Favorites, Jazz]", playlists());
        lists.onContextItemSelected(menuItem(2, 1));
        click(dialog(lists), R.id.playlist_opration_delete);
        assertEquals("[Favorites]", playlists());
    }

    @Test
    public void songsAreAddedToThePlayingList() throws Exception {
        List<Music> tracks = library("One", "Two", "Three");
        MusicSet set = playlist("Mix", tracks.subList(0, 1));
        // Playing Mix makes it the playing list that the add screen works on.
        player().play(set, 0);
        open();
        lists.onContextItemSelected(menuItem(0, 1));
        idle(0);
        AddToListFragment add = (AddToListFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.main_fragment_container);
        // The title bar shows its second child while adding and returns to the first on leaving.
        assertEquals(1, main.titleFlipper.getDisplayedChild());
        ListView listView = (ListView) add.getView().findViewById(R.id.music_list);
        assertEquals("[One, Two, Three]", rows(listView));
        // One is already in Mix, so its row is disabled.
        assertFalse(listView.getAdapter().getView(0, null, listView).isEnabled());
        ((CheckBox) add.getView().findViewById(R.id.main_info_checkbox)).setChecked(true);
        // The header checkbox has just checked every row, and clicking Three unchecks only that
        // row, so saving adds Two alone.
        listView.getAdapter().getView(2, null, listView).performClick();
        assertFalse(((CheckBox) listView.getAdapter().getView(2, null, listView)).isChecked());

        click(main.getWindow().getDecorView(), R.id.main_info_save);
        // Saving finishes asynchronously behind a progress dialog; the loop waits up to 100 × 20
        // ms = 2 s for the dialog to close.
        for (int i = 0; i < 100 && add.progressDialog != null; i++) {
            Thread.sleep(20);
            idle(0);
        }
        assertEquals(tracks.subList(0, 2), manager().getMusicList(set));
        // Running the queued service start applies the queue update, so the player's queue matches
        // the stored list.
        Phone.runServices();
        assertEquals(tracks.subList(0, 2), player().getQueue());
        click(main.getWindow().getDecorView(), R.id.main_info_back);
        assertEquals(0, main.titleFlipper.getDisplayedChild());
    }

    @Test
    public void aPlaylistIsAddedToAnotherAndToANewOne() throws Exception {
        List<Music> tracks = library("One", "Two");
        playlist("Mix", tracks);
        open();
        // The first add into Favorites shows the added toast. The second adds nothing new, because
        // every pair is already stored, and shows the contains-music toast.
        for (int toast : new int[]{R.string.set_fav_tips, R.string.list_contains_music}) {
            lists.onContextItemSelected(menuItem(1, 1));
            ListView listView = (ListView) dialog(lists).findViewById(R.id.music_add_listview);
            assertEquals("[Favorites, Mix, Create a new playlist]", rows(listView));
            listView.performItemClick(null, 0, 0);
            assertEquals(main.getString(toast), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(tracks, manager().getMusicList(new MusicSet(1)));
        // Row 2 makes a new playlist, and its name dialog is hosted by a child fragment of the
        // list.
        lists.onContextItemSelected(menuItem(1, 1));
        ((ListView) dialog(lists).findViewById(R.id.music_add_listview)).performItemClick(null, 2, 2);
        Fragment add = lists.getChildFragmentManager().getFragments().get(0);
        assertEquals(main.getString(R.string.set_fav_tips), enter(dialog(add), "New"));
        // With Favorites left out, the sets are Mix then New, so index 1 is the new playlist
        // holding both tracks.
        assertEquals(tracks, manager().getMusicList(manager().getMusicSets(false).get(1)));
    }

    /**
     * Opens the sleep dialog, ticks the item at child, and optionally types custom minutes into
     * item 10. It confirms, then returns the minutes carried by the started service intent before
     * running that service.
     */
    private int chooseSleep(int child, String minutes) throws Exception {
        click(lists.getView(), R.id.playlist_sleep);
        LinearLayout items = (LinearLayout) dialog(lists).findViewById(R.id.sleep_item_container);
        items.getChildAt(child).findViewById(R.id.sleep_item_checkbox).performClick();
        if (minutes != null) {
            ((EditText) items.getChildAt(10).findViewById(R.id.sleep_item_edittext)).setText(minutes);
        }
        click(dialog(lists), R.id.dialog_button_ok);
        int arg = shadowOf(main.getApplication()).peekNextStartedService().getIntExtra("arg", -1);
        Phone.runServices();
        return arg;
    }

    @Test
    public void theSleepTimerPausesAfterTheChosenMinutes() throws Exception {
        player().play(playlist("Mix", library("One")), 0);
        open();
        // Item 2 is 20 minutes: playback is still on after 19 and paused after 20.
        assertEquals(20, chooseSleep(2, null));
        idle(19 * 60000);
        assertTrue(isPlaying());
        idle(60000);
        assertFalse(isPlaying());
        // A custom 45 replaces the earlier timer.
        assertEquals(45, chooseSleep(10, "45"));
        // Item 12 sends 0, which cancels the 45-minute timer, so playback is still running 46
        // minutes after the restart.
        assertEquals(0, chooseSleep(12, null));
        player().play(player().getCurrentSet(), 0);
        idle(46 * 60000);
        assertTrue(isPlaying());
    }
}

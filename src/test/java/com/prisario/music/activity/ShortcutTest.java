/*
 * Checks launcher shortcuts made in the widget picker. A playlist shortcut and a track shortcut
 * each carry an intent to the welcome screen, which, once followed, plays the chosen playlist or
 * the chosen track.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.widget.*;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.music.AppTest;
import com.veapps.mp3.musicplayer.R;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

import java.util.*;

import device.Phone;

@RunWith(RobolectricTestRunner.class)
public class ShortcutTest extends AppTest {
    /**
     * Drives the picker: it opens the playlist at setRow, goes back and opens it again, which also
     * checks that back returns to the playlist list. In a playlist view, row 0 is the playlist
     * itself and later rows are its tracks, so row picks the shortcut's target. The picker must
     * then finish, and the last broadcast must be the install-shortcut action.
     */
    private static Intent shortcut(int setRow, int row) {
        WidgetSelectActivity picker = Robolectric.buildActivity(WidgetSelectActivity.class).setup().get();
        ((ListView) picker.findViewById(R.id.widget_list)).performItemClick(null, setRow, setRow);
        idle(0);
        click(picker.getWindow().getDecorView(), R.id.widget_back);
        assertEquals("[Favorites, Mix, Rock]", rows((ListView) picker.findViewById(R.id.widget_list)));
        ((ListView) picker.findViewById(R.id.widget_list)).performItemClick(null, setRow, setRow);
        idle(0);
        ListView list = (ListView) picker.findViewById(R.id.widget_list);
        assertEquals("[Mix, Two, Three]", rows(list));
        list.performItemClick(null, row, row);
        assertTrue(picker.isFinishing());
        List<Intent> broadcasts = shadowOf(picker.getApplication()).getBroadcastIntents();
        Intent broadcast = broadcasts.get(broadcasts.size() - 1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction());
        return broadcast;
    }

    /**
     * Follows the shortcut's inner intent from WelcomeActivity to the player page. It returns the
     * type extra, the data extra and the shown title joined by spaces, so one string checks all
     * three.
     */
    private static String startFrom(Intent shortcut) throws Exception {
        Intent intent = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
        MusicPlayActivity page = (MusicPlayActivity) Phone.follow(
                Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get());
        return intent.getStringExtra("extra_type") + " " + intent.getStringExtra("extra_data") + " "
                + ((TextView) page.findViewById(R.id.music_play_title)).getText();
    }

    @Test
    public void shortcutsToAPlaylistAndATrackStartThem() throws Exception {
        List<Music> tracks = library("One", "Two", "Three");
        MusicSet mix = playlist("Mix", tracks.subList(1, 3));
        playlist("Rock", tracks.subList(0, 1));
        // Row 0 of the Mix view is the playlist, so playback starts at its first track, Two.
        Intent shortcut = shortcut(1, 0);
        assertEquals("Mix", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals("music_set " + mix.getKey() + " Two", startFrom(shortcut));
        assertEquals(mix, player().getCurrentSet());

        // Row 2 is the track Three. A track shortcut plays from the whole library, so no set is
        // current and the queue is every track.
        shortcut = shortcut(1, 2);
        assertEquals("Three", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals("music " + tracks.get(2).getPath() + " Three", startFrom(shortcut));
        assertNull(player().getCurrentSet());
        assertEquals(tracks, player().getQueue());
    }
}

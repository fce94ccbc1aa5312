/*
 * Helpers shared by the Robolectric tests of the music app, all static so each test calls them
 * directly. library() registers MediaLibraryProvider under the "media" authority and must run
 * before anything reads tracks; it fills the library through Phone.addTrack and reads it back
 * through the MusicSetManager singleton. playlist, player and isPlaying work on that same library
 * and on the app's Player. start, click, dialog, rows and menuItem drive the screens, and idle
 * advances the main looper so that posted work runs.
 */
package com.prisario.music.model.music;

import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import android.support.v4.app.*;
import android.view.*;
import android.widget.*;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.WelcomeActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.manager.MusicSetManager;

import org.robolectric.*;
import org.robolectric.fakes.*;

import java.time.*;
import java.util.*;

import device.MediaLibraryProvider;
import device.Phone;

public abstract class AppTest {
    protected static List<Music> library(String... titles) {
        // The provider is registered even when no titles are given, so library() alone just
        // prepares an empty library for tracks added later.
        Robolectric.setupContentProvider(MediaLibraryProvider.class, "media");
        for (String title : titles) {
            // A title "One" becomes artist "One artist" and album "One album", lasting 90000 ms
            // with no album art.
            Phone.addTrack(title, title + " artist", title + " album", 90000, null);
        }
        // Order and content come from the manager's own read of the library, not from the order of
        // titles.
        return manager().getAllMusic();
    }

    protected static MusicSetManager manager() {
        return MusicSetManager.getInstance();
    }

    protected static MusicSet playlist(String name, List<Music> tracks) {
        MusicSet set = manager().createMusicSet(name);
        for (Music music : tracks) {
            manager().addMusicToSet(music.getId(), set.getId());
        }
        return set;
    }

    protected static Player player() {
        return ((MyApplication) RuntimeEnvironment.getApplication()).musicManager.getPlayer();
    }

    protected static boolean isPlaying() {
        return player().mediaPlayer.isPlaying();
    }

    protected static MainActivity start() throws Exception {
        // The result is the last activity the welcome screen led to, and the cast fails if that is
        // not MainActivity.
        return (MainActivity) Phone.follow(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
    }

    protected static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs tasks due by then; idle(0) runs
        // only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle(0);
    }

    /** The dialog shown last in the host's child fragment manager. */
    protected static View dialog(Fragment host) {
        // Idling first lets pending fragment transactions commit before the list is read; with no
        // fragments, get(-1) throws.
        idle(0);
        List<Fragment> fragments = host.getChildFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView();
    }

    protected static String rows(ListView listView) {
        List<Object> rows = new ArrayList<>();
        // Gives e.g. "[One, Two]", built from each adapter item's toString.
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            rows.add(listView.getAdapter().getItem(i));
        }
        return rows.toString();
    }

    /** A context menu's item, chosen on the list row at position. */
    protected static MenuItem menuItem(int id, final int position) {
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                // Only the position carries meaning here: the target view is null and the row id
                // is 0.
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        };
    }
}

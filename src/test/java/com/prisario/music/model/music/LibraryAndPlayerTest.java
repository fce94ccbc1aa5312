/*
 * Tests the library and player end to end. They check that track fields read back as stored, that
 * playlists keep their order, refuse duplicates and drop deleted tracks, that the player moves to
 * the next track when one ends, and that a queue-update operation reloads the queue from the
 * playlist.
 */
package com.prisario.music.model.music;

import static org.junit.Assert.*;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.service.MusicPlayService;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

import java.io.*;
import java.util.*;

import device.Phone;

@RunWith(RobolectricTestRunner.class)
public class LibraryAndPlayerTest extends AppTest {
    @Test
    public void theLibraryAndThePlaylistsHoldTheirTracks() throws Exception {
        // Called with no titles it only registers the provider, so the two tracks below can be
        // added with their own artists, albums and art.
        library();
        String path = Phone.addTrack("One", "Ann", "First", 61000, "/art/one.jpg");
        Phone.addTrack("Two", "Bob", "Second", 2000, null);
        List<Music> tracks = manager().getAllMusic();
        Music one = tracks.get(0);
        // Size is expected as 61000 × 16 = 976000 because addTrack stores duration × 16; path is
        // whatever the provider assigned.
        assertEquals(Arrays.asList("One", "Ann", "First", 61000L, 61000L * 16, path, "/art/one.jpg"),
                Arrays.asList(one.getTitle(), one.getArtist(), one.getAlbum(), one.getDuration(), one.getSize(),
                        one.getPath(), one.getAlbumArt()));

        MusicSet set = playlist("Mix", Arrays.asList(tracks.get(1), one));
        assertEquals("[Two, One]", manager().getMusicList(set).toString());
        // Adding a track that is already in the set returns false.
        assertFalse(manager().addMusicToSet(one.getId(), set.getId()));
        // The file is created on disk so that the deletion below can be seen removing it.
        new File(path).getParentFile().mkdirs();
        new File(path).createNewFile();
        manager().deleteMusic(null, one);
        assertFalse(new File(path).exists());
        assertEquals("[Two]", manager().getMusicList(set).toString());
    }

    @Test
    public void thePlayerPlaysOnAndReloadsItsQueue() throws Exception {
        List<Music> tracks = library("One", "Two", "Three");
        MusicSet set = playlist("Mix", tracks.subList(0, 2));
        player().play(set, 0);
        assertTrue(isPlaying());
        // Each track lasts 90000 ms, so idling that long lets "One" finish and the player moves on
        // to "Two".
        idle(90000);
        assertEquals(tracks.get(1), player().getCurrentMusic());

        // With the queue emptied and "Three" added to the set, a queue equal to all three tracks
        // can only come from reloading the set.
        player().getQueue().clear();
        manager().addMusicToSet(tracks.get(2).getId(), set.getId());
        MusicPlayService.sendOperation(RuntimeEnvironment.getApplication(), "opraton_action_update_music_queue");
        // The operation takes effect here, when the queued service start intents are delivered to
        // MusicPlayService.
        Phone.runServices();
        assertEquals(tracks, player().getQueue());
    }
}

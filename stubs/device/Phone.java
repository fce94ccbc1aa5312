/*
 * A Robolectric test class that also acts as a launcher. start() registers the media provider,
 * adds a 180000 ms track for each non-blank comma-separated title in the tracks property, follows
 * the started activities and prints the last screen's visible, non-empty texts. The static follow,
 * runServices and addTrack serve AppTest. addTrack inserts an album row only when art is given,
 * then reads back the DATA path and registers it with ShadowMediaPlayer.
 */
package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.WelcomeActivity;
import com.prisario.music.service.MusicPlayService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The phone for the README's start: Robolectric hosts the app, its media library holding tracks
 * titled as in -Dtracks. It starts the launcher activity, follows the screens that open and prints
 * the last with its texts. The tests share its host's part.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {
    @Test
    public void start() throws Exception {
        Robolectric.setupContentProvider(MediaLibraryProvider.class, "media");
        for (String title : System.getProperty("tracks", "").split(",")) {
            if (!title.isBlank()) {
                addTrack(title.trim(), null, null, 180000, null);
            }
        }
        Activity activity = follow(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Starts the screens that the activity asks for; returns the last. */
    public static Activity follow(Activity activity) throws Exception {
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Runs the service starts that the app asked for. */
    public static void runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService(MusicPlayService.class, intent).create().startCommand(0, 0);
        }
    }

    /** The media scanner's part: a library row for the track; returns its file's path. */
    public static String addTrack(String title, String artist, String album, int durationMs, String albumArt) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        if (albumArt != null) {
            values.put(MediaStore.Audio.Albums.ALBUM_ART, albumArt);
            values.put(MediaStore.Audio.Media.ALBUM_ID, ContentUris.parseId(
                    resolver.insert(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, values)));
            values.remove(MediaStore.Audio.Albums.ALBUM_ART);
        }
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, title + ".mp3");
        values.put(MediaStore.Audio.Media.RELATIVE_PATH, "Music/");
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.ALBUM, album);
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        values.put(MediaStore.Audio.Media.SIZE, durationMs * 16L); // 128 kbit/s
        Cursor cursor = resolver.query(resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values),
                new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return path;
    }
}

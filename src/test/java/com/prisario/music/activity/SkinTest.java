/*
 * Checks the skin screen end to end: choosing a bundled skin, adding a picked photo as a custom
 * skin, reopening to see it kept, deleting it, refusing a picture URI with no file behind it, and
 * the main screen painting its background from the saved skin.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.*;
import android.os.*;
import android.preference.*;
import android.view.*;

import com.prisario.music.model.music.AppTest;
import com.veapps.mp3.musicplayer.R;

import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;

import device.Phone;

@RunWith(RobolectricTestRunner.class)
public class SkinTest extends AppTest {
    /**
     * A skin counts as chosen when its freshly built grid cell is selected.
     */
    private static boolean marked(SkinActivity skins, int position) {
        return skins.adapter.getView(position, null, null).isSelected();
    }

    /**
     * Starts the picker and feeds it an OK result carrying the picture URI, as a gallery app
     * would.
     */
    private static void pick(SkinActivity skins, Uri picture) {
        skins.handleMoreClicked(null);
        shadowOf(skins).receiveResult(shadowOf(skins).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(picture));
    }

    @Test
    public void skinsAreAppliedAddedAndDeleted() throws Exception {
        library();
        MainActivity main = start();
        ((ViewGroup) main.findViewById(R.id.main_title_layout)).getChildAt(2).performClick();
        SkinActivity skins = (SkinActivity) Phone.follow(main);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(skins);
        assertEquals(3, skins.adapter.getCount());
        assertTrue(marked(skins, 0));
        skins.onContextItemSelected(menuItem(0, 1));
        // The background preference is the type and path joined by &&, here for the second bundled
        // skin.
        assertEquals("0&&skin/res/bg_002.jpg", preferences.getString("background", null));
        assertTrue(marked(skins, 1) && !marked(skins, 0));

        String path = new File(Environment.getExternalStorageDirectory(), "beach.jpg").getPath();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The custom skin is appended after the three bundled ones, at position 3, and becomes the
        // chosen one.
        pick(skins, Uri.fromFile(new File(path)));
        assertEquals("1&&" + path, preferences.getString("background", null));
        assertTrue(marked(skins, 3));

        // A fresh activity reads the custom list back from preferences, so there are now four
        // skins.
        skins = Robolectric.buildActivity(SkinActivity.class).setup().get();
        assertEquals(4, skins.adapter.getCount());
        ((android.widget.GridView) skins.findViewById(R.id.grid_skin_view)).performItemClick(null, 2, 2);
        skins.onContextItemSelected(menuItem(1, 3));
        assertEquals(3, skins.adapter.getCount());
        assertEquals("", preferences.getString("custom_skins", null));
        // A content URI with no matching row resolves to no path and shows the empty-result toast.
        pick(skins, Uri.parse("content://nowhere/1"));
        assertEquals(skins.getString(R.string.skin_result_null), ShadowToast.getTextOfLatestToast());

        Bitmap background = ((BitmapDrawable) Robolectric.buildActivity(MainActivity.class).setup().get()
                .getWindow().getDecorView().getBackground()).getBitmap();
        // The main screen's background pixel must match the expected colour within the given
        // delta.
        assertEquals(0xFFC8E6C9, background.getPixel(4, 4), 0x060606);
    }
}

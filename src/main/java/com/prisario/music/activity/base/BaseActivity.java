/*
 * Base for the app's fragment activities. On each resume it reads the saved background preference
 * and sets the matching skin bitmap as the window background.
 */
package com.prisario.music.activity.base;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;

import com.prisario.music.model.skin.SkinManager;

public class BaseActivity extends FragmentActivity {
    @Override
    protected void onResume() {
        super.onResume();
        // The preference holds a type and a path joined by "&&"; the default gives parts "0" and
        // "skin/res/bg_001.jpg". When the bitmap is null the current background is kept.
        String[] parts = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("background", "0&&skin/res/bg_001.jpg").split("&&");
        Bitmap bitmap = new SkinManager().loadBitmap(this,
                SkinManager.newSkin(Integer.parseInt(parts[0]), parts[1]));
        if (bitmap != null) {
            getWindow().setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
        }
    }
}

/*
 * Lists, stores and loads background skins. Bundled skins under the asset folder skin/res are type
 * 0, and user-picked image files are type 1, kept as one newline-joined preference string.
 * saveCustomSkins and getCustomSkins form a round trip over that string, and loadBitmap picks file
 * or asset decoding by type.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SkinManager {
    /**
     * If listing the assets fails, whatever was collected so far is returned, possibly an empty
     * list.
     */
    public static ArrayList<SkinItem> getDefaultSkins(Context context) {
        ArrayList<SkinItem> skins = new ArrayList<>();
        try {
            for (String name : context.getAssets().list("skin/res")) {
                skins.add(newSkin(0, "skin/res/" + name));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return skins;
    }

    /**
     * An empty preference string splits into no entries, so no custom skins are returned.
     */
    public static ArrayList<SkinItem> getCustomSkins(Context context) {
        ArrayList<SkinItem> skins = new ArrayList<>();
        String paths = PreferenceManager.getDefaultSharedPreferences(context).getString("custom_skins", "");
        for (String path : TextUtils.split(paths, "\n")) {
            skins.add(newSkin(1, path));
        }
        return skins;
    }

    public static SkinItem newSkin(int type, String path) {
        SkinItem skin = new SkinItem();
        skin.type = type;
        skin.path = path;
        return skin;
    }

    /**
     * Resolves a picked image to a file path. A file URI gives its path directly; other URIs are
     * looked up through the _data column. Null comes back for a null URI, a null cursor or an
     * empty result.
     */
    public static String getImagePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Only type 1 entries are saved, since bundled skins are rebuilt from assets. A path
     * containing a newline would read back as two entries.
     */
    public void saveCustomSkins(Context context, List<SkinItem> skins) {
        ArrayList<String> paths = new ArrayList<>();
        for (SkinItem skin : skins) {
            if (skin.type == 1) {
                paths.add(skin.path);
            }
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("custom_skins", TextUtils.join("\n", paths)).apply();
    }

    /**
     * Any type other than 1 is opened as an asset. Decoding returns null when the data is not an
     * image, and a failed asset open also returns null.
     */
    public Bitmap loadBitmap(Context context, SkinItem skin) {
        if (skin.type == 1) {
            return BitmapFactory.decodeFile(skin.path);
        }
        try (InputStream in = context.getAssets().open(skin.path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}

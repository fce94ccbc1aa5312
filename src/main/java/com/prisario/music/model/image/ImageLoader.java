/*
 * Singleton helper that decodes a file path into a Bitmap and shows it in an ImageView. It falls
 * back to a resource when the path is null or decoding gives null.
 */
package com.prisario.music.model.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public Bitmap loadBitmap(String path) {
        // BitmapFactory.decodeFile returns null for a missing or undecodable file, so callers get
        // null in that case as well as for a null path.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    public void displayImage(ImageView view, String path, int defaultRes, boolean animate) {
        Bitmap bitmap = loadBitmap(path);
        if (bitmap == null) {
            view.setImageResource(defaultRes);
        } else {
            view.setImageBitmap(bitmap);
        }
    }
}

/*
 * Plain holder for a skin: SkinManager treats type 1 as a file path and any other type as an asset
 * path.
 */
package com.prisario.music.model.skin;

public class SkinItem {
    public int type;
    public String path;
}

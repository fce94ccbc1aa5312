/*
 * Lets other code ask the playlist screen to reload; PlayListFragment implements it.
 */
package com.prisario.music.activity.fragment;

public interface PlayListCallback {
    void refreshPlayLists(int setId);
}

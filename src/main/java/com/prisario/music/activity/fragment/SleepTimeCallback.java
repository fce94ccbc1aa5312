/*
 * Receives the sleep time in minutes; PlayListFragment implements it.
 */
package com.prisario.music.activity.fragment;

public interface SleepTimeCallback {
    void onSleepTimeSelected(int minutes);
}

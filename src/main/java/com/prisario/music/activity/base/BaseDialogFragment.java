/*
 * Dialog base that keeps the attached activity for toasts and for reaching the application's
 * shared Player. activity is set in onAttach, so both helpers need the dialog to be attached
 * first.
 */
package com.prisario.music.activity.base;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.prisario.music.model.music.Player;

public class BaseDialogFragment extends DialogFragment {
    public Activity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public void showToast(int resId) {
        Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
    }

    public Player getPlayQueue() {
        return ((MyApplication) activity.getApplication()).musicManager.getPlayer();
    }
}

/*
 * Shared equalizer controller. show attaches an Equalizer to the player's audio session, builds
 * one seek bar per band in a dialog, and this one instance listens to every bar. The Equalizer is
 * rebuilt only when none exists or the session id has changed, so band levels persist between
 * dialogs for the same session. minLevel is refreshed on every show and converts between seek-bar
 * progress and band level.
 */
package com.prisario.music.model.equalizer;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.audiofx.Equalizer;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.prisario.music.activity.base.MyApplication;
import com.veapps.mp3.musicplayer.R;

public class EqualizerManager implements SeekBar.OnSeekBarChangeListener {
    private static final EqualizerManager instance = new EqualizerManager();
    private Equalizer equalizer;
    private int session;
    private short minLevel;

    public static EqualizerManager getInstance() {
        return instance;
    }

    public void show(Activity activity) {
        int session = ((MyApplication) activity.getApplication()).musicManager.getPlayer().getAudioSessionId();
        if (equalizer == null || this.session != session) {
            this.session = session;
            // Priority 0 plus the player's session id ties the effect to that player's output.
            equalizer = new Equalizer(0, session);
            equalizer.setEnabled(true);
            // a new equalizer starts flat
            for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
                equalizer.setBandLevel(band, (short) 0);
            }
        }
        minLevel = equalizer.getBandLevelRange()[0];
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            SeekBar seekBar = new SeekBar(activity);
            // The bar id is the band index, which onProgressChanged reads back.
            seekBar.setId(band);
            // Seek bars start at 0, so levels are shifted by minLevel; a range of -1500 to 1500,
            // for example, gives max 3000, and a flat band shows as progress 1500.
            seekBar.setMax(equalizer.getBandLevelRange()[1] - minLevel);
            seekBar.setProgress(equalizer.getBandLevel(band) - minLevel);
            seekBar.setOnSeekBarChangeListener(this);
            layout.addView(seekBar);
        }
        new AlertDialog.Builder(activity).setTitle(R.string.equalizer).setView(layout).show();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Undoes the shift: progress 1500 with minLevel -1500 sets level 0.
        equalizer.setBandLevel((short) seekBar.getId(), (short) (progress + minLevel));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}

/*
 * Runs player commands sent as started-service intents. sendOperation packs an operation name and
 * an int argument, and onStartCommand applies them to the application's Player. An unrecognized
 * operation does nothing.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.music.Player;

public class MusicPlayService extends Service {
    public static void sendOperation(Context context, String operation) {
        sendOperation(context, operation, 0);
    }

    /**
     * The short form sends an arg of 0, which for the sleep operation cancels the timer.
     */
    public static void sendOperation(Context context, String operation, int arg) {
        context.startService(new Intent(context, MusicPlayService.class)
                .putExtra("operation", operation).putExtra("arg", arg));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Player player = ((MyApplication) getApplication()).musicManager.getPlayer();
        String operation = intent.getStringExtra("operation");
        if ("opraton_action_update_music_queue".equals(operation)) {
            player.reloadQueue();
        } else if ("opraton_action_sleep".equals(operation)) {
            // The value is minutes for Player.sleep; a missing extra reads as 0.
            player.sleep(intent.getIntExtra("arg", 0));
        }
        // The system does not restart the service after killing it, since each command is
        // one-shot.
        return START_NOT_STICKY;
    }

    /**
     * Binding is not offered; returning null tells clients so.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Owns the one Player that the rest of the app reaches through this manager; the Player is created
 * along with the manager.
 */
package com.prisario.music.model.music;

public class MusicManager {
    private final Player player = new Player();

    public Player getPlayer() {
        return player;
    }
}

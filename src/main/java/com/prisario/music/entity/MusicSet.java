/*
 * Playlist identified by an int id, with a name that can be changed. Equality, hashing and getKey
 * all come from the id alone. getAlbumArt takes the art of the first track MusicSetManager lists
 * for this set, or null when the set is empty. toString returns the name, which list rows display
 * and which is null until setName is called.
 */
package com.prisario.music.entity;

import com.prisario.music.model.manager.MusicSetManager;

import java.io.Serializable;
import java.util.List;

public class MusicSet implements Serializable {
    private final int id;
    private String name;

    public MusicSet(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return String.valueOf(id);
    }

    public String getAlbumArt() {
        List list = MusicSetManager.getInstance().getMusicList(this);
        return list.isEmpty() ? null : ((Music) list.get(0)).getAlbumArt();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MusicSet && ((MusicSet) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}

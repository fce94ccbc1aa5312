/*
 * Immutable track record holding library metadata and file paths. It is Serializable so it can be
 * carried in fragment arguments. Equality and hashing use only id, so two records with the same id
 * count as one track in contains and indexOf. toString returns the title, which ArrayAdapter rows
 * display.
 */
package com.prisario.music.entity;

import java.io.Serializable;

public class Music implements Serializable {
    private final long id;
    private final String title, artist, album, path, albumArt;
    private final long duration, size;

    public Music(long id, String title, String artist, String album, long duration, long size,
                 String path, String albumArt) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.duration = duration;
        this.size = size;
        this.path = path;
        this.albumArt = albumArt;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public long getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    public String getPath() {
        return path;
    }

    public String getAlbumArt() {
        return albumArt;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Music && ((Music) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    @Override
    public String toString() {
        return title;
    }
}

/*
 * Keeps one shared set of album data, a list plus a title and URL, through getInstance, which
 * builds the object on its first call and returns it until reset nulls the static reference; the
 * next call then starts with an empty list and "" strings.
 */
package com.ixvevel.itimes.beans;

import java.util.ArrayList;

public class AlbumHolder {
    public static AlbumHolder instance = null;
    private ArrayList<PhotoAlbumDetail> albums = new ArrayList<PhotoAlbumDetail>();
    private String albumTitle = "";
    private String albumUrl = "";

    public static AlbumHolder getInstance() {
        if (instance == null) {
            instance = new AlbumHolder();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    /**
     * Stores the caller's list object itself, so later changes through either reference show in
     * both, and passing null makes getAlbums return null.
     */
    public void setAlbums(ArrayList<PhotoAlbumDetail> albums) {
        this.albums = albums;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    public ArrayList<PhotoAlbumDetail> getAlbums() {
        return albums;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }
}

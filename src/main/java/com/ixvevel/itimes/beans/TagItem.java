package com.ixvevel.itimes.beans;

/**
 * Tag bean. Its fields default to "", 0 or false, so an unfilled tag is unselected and has a count
 * of zero.
 */
public class TagItem {
    private String name = "";
    private int count = 0;
    private int sortOrder = 0;
    private int level = 0;
    private boolean selected = false;
    private String code = "";
    private String color = "";
    private String videoId = "";

    public String getName() {
        return name;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getCount() {
        return count;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getColor() {
        return color;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}

/*
 * Holds one option's label, percent, sort order, level, selection flag, id, image and video id as
 * independent fields.
 */
package com.ixvevel.itimes.beans;

/**
 * A poll option. Its fields default to "", 0 or false, so an unfilled option is unselected and has
 * a percent of zero.
 */
public class TagItem {
    private String name = "";
    /**
     * percent accepts any int, so values such as 150 or -5 are stored as given; nothing makes the
     * options' percents add to 100.
     */
    private int percent = 0;
    /**
     * sortOrder and level are plain ints; this class never sorts or compares options by them.
     */
    private int sortOrder = 0;
    private int level = 0;
    private boolean selected = false;
    private String optionId = "";
    private String imageUrl = "";
    private String videoId = "";

    public String getName() {
        return name;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The flag is stored per option; setting one option does not clear the others.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPercent() {
        return percent;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}

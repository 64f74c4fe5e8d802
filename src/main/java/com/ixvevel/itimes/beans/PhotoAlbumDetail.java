/*
 * Carries one album entry's details between Android components through a Parcel. writeToParcel
 * writes 23 of the fields in a fixed order, and the Parcel constructor reads them back through
 * readFromParcel in that same order. The other fields are set only through setters, so a copy
 * rebuilt from a Parcel holds their defaults. CREATOR is the field the platform uses to rebuild
 * single instances and arrays.
 */
package com.ixvevel.itimes.beans;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoAlbumDetail implements Parcelable {

    /**
     * The platform rebuilds parcelled objects through this public static CREATOR field. It is a
     * raw Creator, so createFromParcel and newArray return Object and Object[]; create and
     * createArray give the typed results they delegate to.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
    {
        @Override
        public Object createFromParcel(Parcel source)
        {
            return create(source);
        }

        @Override
        public Object[] newArray(int size)
        {
            return createArray(size);
        }

        public PhotoAlbumDetail create(Parcel src)
        {
            return new PhotoAlbumDetail(src);
        }

        public PhotoAlbumDetail[] createArray(int size)
        {
            return new PhotoAlbumDetail[size];
        }
    };

    /**
     * Fields fall into two groups: 23 travel through the Parcel, while authorId, thumbnail,
     * source, language, region, keywords, section, extra, lastUpdated, likes, editor, shareCount,
     * headline and link do not, so after a round trip those hold their defaults.
     */
    private String title = "";
    private String subject = "";
    private String coverUrl = "";
    private String description = "";
    private String date = "";
    private String category = "";
    private String authorId = "";
    private String thumbnail = "";
    private String source = "";
    private String language = "";
    private String region = "";
    private String keywords = "";
    private String section = "";
    private String extra = "";
    private String tags = "";
    private long createdAt = 0;
    private long lastUpdated = 0;
    private long viewCount = 0;
    private long likes = 0;
    private String editor = "";
    private long duration = 0;

    private String shareCount = "";
    private String headline = "";
    private String userId = "";
    private String link = "";
    private String author = "";
    private String summary = "";
    private String interests = "";
    /**
     * likeCount, rating and subtitle are text that starts as "0", not "", so an unset value reads
     * back as "0".
     */
    private String likeCount = "0";
    private String rating = "0";
    private String subtitle = "0";

    private int rank = 0;

    private int version = 0;

    /**
     * fileSize is a boxed Long but is written with writeLong and read with readLong; it must be
     * non-null when writing, since unboxing null throws NullPointerException.
     */
    private Long fileSize = 0L;


    private int position = 0;
    private int total = 0;


    private int mode = 0;


    /**
     * Empty constructor for building an instance with setters; field initializers give every field
     * its default.
     */
    public PhotoAlbumDetail() {

    }

    /**
     * Field initializers run before this body, so fields that readFromParcel does not touch keep
     * their defaults.
     */
    public PhotoAlbumDetail(Parcel src) {


        readFromParcel(src);
    }

    /**
     * Reads values in exactly the order writeToParcel writes them, since a Parcel has no field
     * names: strings, longs and ints must line up one for one. Adding a field means adding it at
     * the same position in both methods, or every later value lands in the wrong field. A string
     * written as null is read back as null, replacing the "" default.
     */
    private void readFromParcel(Parcel src)
    {
        this.title = src.readString();
        this.subject = src.readString();
        this.coverUrl = src.readString();
        this.date = src.readString();
        this.author = src.readString();
        this.interests = src.readString();
        this.duration = src.readLong();
        this.viewCount = src.readLong();
        this.createdAt = src.readLong();
        this.subtitle = src.readString();
        this.category = src.readString();
        this.position = src.readInt();
        this.total = src.readInt();
        this.mode = src.readInt();

        this.rating = src.readString();
        this.likeCount = src.readString();
        this.tags = src.readString();

        this.rank = src.readInt();

        this.summary = src.readString();

        this.userId = src.readString();
        this.description = src.readString();

        this.version = src.readInt();
        this.fileSize = src.readLong();

    }


    /**
     * position and total are plain ints; nothing here keeps position below total.
     */
    public int getPosition() {
        return position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getTotal() {
        return total;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getTitle() {
        return title;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setLikes(long likes) {
        this.likes = likes;
    }

    public String getDescription() {
        return description;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDate() {
        return date;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getTags() {
        return tags;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public long getDuration() {
        return duration;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getUserId() {
        return userId;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getAuthor() {
        return author;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public String getSummary() {
        return summary;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getInterests() {
        return interests;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public String getLikeCount() {
        return likeCount;
    }

    /**
     * The bookmark status ("1" = bookmarked) is kept in the parcelled rating field.
     */
    public String getBookmarkStatus() {
        return rating;
    }

    /**
     * Writes the same field getBookmarkStatus reads, so the status crosses a Parcel in rating's
     * slot, the fifteenth value written.
     */
    public void setBookmarkStatus(String bookmarkStatus) {
        this.rating = bookmarkStatus;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public int getRank() {
        return rank;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }


    public void setInterests(String interests) {
        this.interests = interests;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }


    @Override
    public int describeContents()
    {
        // 0 means the parcel holds no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

        dest.writeString(this.title);
        dest.writeString(this.subject);
        dest.writeString(this.coverUrl);
        dest.writeString(this.date);
        dest.writeString(this.author);
        dest.writeString(this.interests);
        dest.writeLong(this.duration);
        dest.writeLong(this.viewCount);
        dest.writeLong(this.createdAt);
        dest.writeString(this.subtitle);
        dest.writeString(this.category);
        dest.writeInt(this.position);
        dest.writeInt(this.total);
        dest.writeInt(this.mode);
        dest.writeString(this.rating);
        dest.writeString(this.likeCount);
        dest.writeString(this.tags);
        dest.writeInt(this.rank);
        dest.writeString(this.summary);
        dest.writeString(this.userId);
        dest.writeString(this.description);
        dest.writeInt(this.version);
        dest.writeLong(this.fileSize);


    }


}

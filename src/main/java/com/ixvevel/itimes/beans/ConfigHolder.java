/*
 * Holds the app's shared session and settings state: login type and user profile, device details,
 * one ad slot, cache and usage counters, display preferences, push data and server timing.
 * getInstance builds the object on its first call and returns it on every later call. Its reset
 * clears the fields of that same object instead of dropping the static reference, so every caller
 * already holding it sees the defaults at once.
 */
package com.ixvevel.itimes.beans;

public class ConfigHolder {
    /**
     * Public and static; getInstance replaces it only while it is null.
     */
    public static ConfigHolder instance = null;
    /**
     * Times here are plain longs with no unit or range check, and 0 is both their start value and
     * what reset restores.
     */
    private long lastSyncTime = 0;
    /**
     * loginType accepts any int and returns to 0 on reset.
     */
    private int loginType = 0;
    private String userName = "";
    private String userEmail = "";
    private String userPhone = "";
    private String avatarUrl = "";
    private String sessionId = "";
    private String deviceModel = "";
    private String osVersion = "";
    private String appVersionName = "";
    private String adId = "";
    private String adUrl = "";
    private String adTitle = "";
    private String adImage = "";
    private String adLink = "";
    /**
     * cacheSize, startCount and sessionCount are only written through their setters; nothing here
     * increments them, so a count is raised by reading and writing back, e.g.
     * setStartCount(getStartCount() + 1) turns 4 into 5.
     */
    private long cacheSize = 0;
    private long startCount = 0;
    private long sessionCount = 0;
    /**
     * fontSize is text, not a number, so a value such as "16" is stored and returned verbatim.
     */
    private String fontSize = "";
    private String themeName = "";
    private String themeColor = "";
    private int pushCount = 0;
    private String pushToken = "";
    private long pushTime = 0;
    private String pushMessage = "";
    private long expireTime = 0;
    private long serverTime = 0;

    public static ConfigHolder getInstance() {
        if (instance == null) {
            instance = new ConfigHolder();
        }
        return instance;
    }

    public String getPushMessage() {
        return pushMessage;
    }

    public long getServerTime() {
        return serverTime;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setLastSyncTime(long lastSyncTime) {
        this.lastSyncTime = lastSyncTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Writes each field's initializer value back, in declaration order, covering every field of
     * the class. Example: setUserName("a") followed by reset() makes getUserName() on the same
     * reference return "".
     */
    public void reset() {
        lastSyncTime = 0;
        loginType = 0;
        userName = "";
        userEmail = "";
        userPhone = "";
        avatarUrl = "";
        sessionId = "";
        deviceModel = "";
        osVersion = "";
        appVersionName = "";
        adId = "";
        adUrl = "";
        adTitle = "";
        adImage = "";
        adLink = "";
        cacheSize = 0;
        startCount = 0;
        sessionCount = 0;
        fontSize = "";
        themeName = "";
        themeColor = "";
        pushCount = 0;
        pushToken = "";
        pushTime = 0;
        pushMessage = "";
        expireTime = 0;
        serverTime = 0;
    }

    /**
     * pushCount is an int set directly; nothing here adds to it.
     */
    public void setPushCount(int pushCount) {
        this.pushCount = pushCount;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public long getLastSyncTime() {
        return lastSyncTime;
    }

    public void setStartCount(long startCount) {
        this.startCount = startCount;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setSessionCount(long sessionCount) {
        this.sessionCount = sessionCount;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    /**
     * Kept in memory as given; reset replaces it with "" along with the rest of the user profile.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    /**
     * expireTime and serverTime are stored separately and never compared here, so any expiry test
     * is left to the caller.
     */
    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * adId, adUrl, adTitle, adImage and adLink are independent strings; setting one does not clear
     * the others, so a new ad needs every field set or reset called first.
     */
    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public void setAdImage(String adImage) {
        this.adImage = adImage;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public String getAdUrl() {
        return adUrl;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setThemeName(String themeName) {
        this.themeName = themeName;
    }

    public String getAdImage() {
        return adImage;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public String getAdLink() {
        return adLink;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public long getStartCount() {
        return startCount;
    }

    public long getSessionCount() {
        return sessionCount;
    }

    public String getFontSize() {
        return fontSize;
    }

    public String getThemeName() {
        return themeName;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public int getPushCount() {
        return pushCount;
    }

    public String getPushToken() {
        return pushToken;
    }

    public long getPushTime() {
        return pushTime;
    }
}

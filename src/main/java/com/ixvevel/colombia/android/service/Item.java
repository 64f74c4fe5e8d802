package com.ixvevel.colombia.android.service;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.ixvevel.colombia.android.utils.ImageService;

import java.io.Serializable;
import java.util.List;

/**
 * Interface representing an ad item and the metadata used to show it.
 **/
public interface Item extends Serializable {
    /**
     * returns the UID associated with the item.
     */
    String getUID();

    /**
     * returns the type of the item. @see ColombiaAdManager.ITEM_TYPE
     */
    ColombiaAdManager.ITEM_TYPE getItemType();

    /**
     * returns the title of the item.
     */
    String getTitle();

    /**
     * returns the brief description of the item.
     */
    String getBodyText();

    /**
     * returns the price text of the item.
     */
    String getPrice();

    /**
     * Returns the image of the item.
     *
     * @return the image bitmap
     */
    Bitmap getImage();

    /**
     * Returns the extra images of the item.
     *
     * @return list of images
     */
    List<ImageHolder> getExtraImages();

    /**
     * Returns the display URL of the ad item.
     *
     * @return a String with the display URL
     */
    String getDisplayUrl();

    /**
     * Return the icon image associated with the ad.
     */
    Bitmap getIcon();

    /**
     * Returns whether the ad is an in-house ad.
     */
    Boolean isInHouse();

    /**
     * Returns the target URL associated with the ad.
     *
     * @return a String with the ads target URL
     */
    String getAdUrl();

    /**
     * Returns the ad attribution string
     *
     * @return the ad attribution string
     */
    String getAdAttributionText();

    /**
     * Returns the string text to be shown on CTA button.
     *
     * @return the CTA text
     */
    String getCtaText();

    /**
     * Returns the image url associated with the ad
     *
     * @return the image url associated with the ad
     */
    String getImageUrl();

    /**
     * return the image url associated with the icon of the ad
     *
     * @return the image url associated with the icon of the ad
     */
    String getIconUrl();

    /**
     * Returns the third-party ad object backing this item.
     */
    Object thirdPartyAd();

    /**
     * Shows the item.
     */
    void show();

    /**
     * Releases the item.
     */
    void destroy();

    /**
     * extra fields for Video type
     *
     * @return video duration
     */
    Integer getDuration();

    /**
     * extra fields for App type
     */
    Double getStarRating();

    /**
     * The counts and rating return boxed types, so an item without the value can return null
     * instead of zero.
     */
    Long getReviewsCount();

    Long getViewsCount();

    String getOfferText();

    Long getDownloadsCount();

    String getOfferPrice();

    String getAdAttributionUrl();

    String getAdDeepLink();

    String getBrandText();

    String getPubDate();

    /**
     * A boxed Integer, so null can mean the platform is not set.
     */
    Integer getPlatform();

    boolean returnItemUrl();

    /**
     * Holds one extra image as a Uri, a Bitmap, or both; unset fields stay null, so a holder built
     * from a Uri alone has no bitmap.
     */
    final class ImageHolder {
        private Bitmap bitmap;
        private Uri uri;

        private ImageHolder(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        /**
         * The drawable is converted once at construction; the drawable itself is not kept.
         */
        private ImageHolder(Drawable drawable) {
            this.bitmap = ImageService.drawableToBitmap(drawable);
        }

        /**
         * Only this constructor and the Uri-and-Drawable one are public, so callers outside the
         * class can't make a holder without a Uri.
         */
        public ImageHolder(Uri uri) {
            this.uri = uri;
        }

        private ImageHolder(Uri uri, Bitmap bitmap) {
            this.uri = uri;
            this.bitmap = bitmap;
        }

        /**
         * Both the Uri and the converted bitmap are stored, so either can be used to show the
         * image.
         */
        public ImageHolder(Uri uri, Drawable drawable) {
            this.uri = uri;
            this.bitmap = ImageService.drawableToBitmap(drawable);
        }

        /**
         * The getters are public, so the app can show the image; the setters are private, so only
         * code inside ImageHolder can change its fields.
         */
        public Uri getUri() {
            return uri;
        }

        private void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        private void setUri(Uri uri) {
            this.uri = uri;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }
    }
}

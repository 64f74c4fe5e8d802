package com.ixvevel.colombia.android.service;

/**
 * Receives the result of an item request and clicks on items.
 *
 * @see ColombiaAdManager
 * @see ColombiaAdRequest
 */
public interface ItemListener {

    /**
     * Invoked when an item corresponding to {@code colombiaAdRequest} could be
     * fetched successfully.
     *
     * @param colombiaAdRequest the request corresponding to this call back
     * @param itemResponse      the response containing the fetched item
     */
    void onItemLoaded(ColombiaAdRequest colombiaAdRequest, ItemResponse itemResponse);

    /**
     * Invoked when an item corresponding to {@code colombiaAdRequest} could NOT
     * be fetched.
     *
     * @param colombiaAdRequest incoming request
     * @param e                 exception causing the failure
     */
    void onItemRequestFailed(ColombiaAdRequest colombiaAdRequest, Exception e);

    /**
     * Invoked when an item is clicked.
     *
     * @return whether the click is handled by the implementer
     */
    boolean onItemClick(Item item);
}

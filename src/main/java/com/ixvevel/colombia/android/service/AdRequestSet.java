package com.ixvevel.colombia.android.service;

import android.location.Location;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The slots of one ad request, each with its listener, and what the request asks for them.
 */
public class AdRequestSet {
	final ColombiaAdManager adManager;
	final Map<String, AdRequestResponse> adRequests = new LinkedHashMap<String, AdRequestResponse>();
	boolean downloadImage = true;
	boolean downloadIcon = true;
	boolean videoAutoPlay;
	Date birthDay;
	Location location;
	String referer;
	ColombiaAdManager.GENDER gender = ColombiaAdManager.GENDER.UNKNOWN;

	AdRequestSet(ColombiaAdManager adManager) {
		this.adManager = adManager;
	}

	public Collection<AdRequestResponse> getAdRequests() {
		return adRequests.values();
	}

	public ColombiaAdManager getAdManager() {
		return adManager;
	}

	/** Whether each item's image is downloaded before the item is handed over. */
	public boolean downloadImage() {
		return downloadImage;
	}

	/** Whether each item's icon is downloaded before the item is handed over. */
	public boolean downloadIcon() {
		return downloadIcon;
	}

	public boolean isVideoAutoPlay() {
		return videoAutoPlay;
	}

	public Date getBirthDay() {
		return birthDay;
	}

	public Location getLocation() {
		return location;
	}

	/** The URL of the content the ads are shown with. */
	public String getReferer() {
		return referer;
	}

	public ColombiaAdManager.GENDER getGender() {
		return gender;
	}
}

package com.ixvevel.colombia.android.service;

import android.location.Location;

import java.util.Date;

/**
 * A request for the items of one or more ad slots, made with its Builder and sent with
 * ColombiaAdManager.getNativeAds.
 */
public final class ColombiaAdRequest extends AdRequestSet {

	private ColombiaAdRequest(ColombiaAdManager adManager) {
		super(adManager);
	}

	public static final class Builder {
		private final ColombiaAdRequest request;

		public Builder(ColombiaAdManager adManager) {
			request = new ColombiaAdRequest(adManager);
		}

		/** Adds a slot, by its ad slot id, whose item or failure goes to listener. */
		public Builder addRequest(String adSlot, ItemListener listener) {
			request.adRequests.put(adSlot, new AdRequestResponse(request, adSlot, listener));
			return this;
		}

		public Builder downloadImage(boolean download) {
			request.downloadImage = download;
			return this;
		}

		public Builder downloadIcon(boolean download) {
			request.downloadIcon = download;
			return this;
		}

		public Builder setVideoAutoPlay(boolean autoPlay) {
			request.videoAutoPlay = autoPlay;
			return this;
		}

		public Builder setBirthDay(Date birthDay) {
			request.birthDay = birthDay;
			return this;
		}

		public Builder setLocation(Location location) {
			request.location = location;
			return this;
		}

		public Builder setReferer(String referer) {
			request.referer = referer;
			return this;
		}

		public Builder setGender(ColombiaAdManager.GENDER gender) {
			request.gender = gender;
			return this;
		}

		public ColombiaAdRequest build() {
			return request;
		}
	}
}

// Stand-in for Google Mobile Ads' PublisherAdRequest: the targeting a native ad request carries.
package com.google.android.gms.ads.doubleclick;

import android.location.Location;

import java.util.Date;

public class PublisherAdRequest {
	/**
	 * Public fields here; the SDK keeps these behind getters such as getBirthday and getLocation.
	 */
	public final Date birthday;
	public final Location location;
	public final String contentUrl;
	public final int gender;

	private PublisherAdRequest(Builder builder) {
		birthday = builder.birthday;
		location = builder.location;
		contentUrl = builder.contentUrl;
		gender = builder.gender;
	}

	public static class Builder {
		Date birthday;
		Location location;
		String contentUrl;
		int gender;

		public Builder setBirthday(Date birthday) {
			this.birthday = birthday;
			return this;
		}

		public Builder setLocation(Location location) {
			this.location = location;
			return this;
		}

		public Builder setContentUrl(String contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public Builder setGender(int gender) {
			this.gender = gender;
			return this;
		}

		public PublisherAdRequest build() {
			return new PublisherAdRequest(this);
		}
	}
}

// Stand-in for Google+'s Person: the profile of the account a test or the start command sets.
package com.google.android.gms.plus.model.people;

public class Person {
	private final String id;
	private final String displayName;
	private final String birthday;
	private final int gender;
	private final Image image;

	/** gender: 0 male, 1 female; imageUrl null when the person has no image. */
	public Person(String id, String displayName, String birthday, int gender, String imageUrl) {
		this.id = id;
		this.displayName = displayName;
		this.birthday = birthday;
		this.gender = gender;
		this.image = imageUrl == null ? null : new Image(imageUrl);
	}

	public String getId() {
		return id;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getDisplayName() {
		return displayName;
	}

	public Image getImage() {
		return image;
	}

	public boolean hasImage() {
		return image != null;
	}

	public int getGender() {
		return gender;
	}

	public static class Image {
		private final String url;

		Image(String url) {
			this.url = url;
		}

		public String getUrl() {
			return url;
		}
	}
}

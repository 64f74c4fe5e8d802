// Stand-in for the support library's NotificationCompat: its builder and styles hand on to the framework's, building a real Notification.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {

	public static class Builder {
		private final Notification.Builder builder;

		public Builder(Context context) {
			builder = new Notification.Builder(context);
		}

		/** setSmallIcon */
		public Builder a(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		/** setColor */
		public Builder d(int color) {
			builder.setColor(color);
			return this;
		}

		/** setContentTitle */
		public Builder a(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		/** setContentText */
		public Builder b(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public Builder setStyle(Style style) {
			builder.setStyle(style.style);
			return this;
		}

		/** setContentIntent */
		public Builder a(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		/** setAutoCancel */
		public Builder a(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		/** build */
		public Notification b() {
			return builder.build();
		}
	}

	public abstract static class Style {
		final Notification.Style style;

		Style(Notification.Style style) {
			this.style = style;
		}
	}

	/** BigTextStyle */
	public static class c extends Style {

		public c() {
			super(new Notification.BigTextStyle());
		}

		/** bigText */
		public c c(CharSequence text) {
			((Notification.BigTextStyle) style).bigText(text);
			return this;
		}
	}

	public static class BigPictureStyle extends Style {

		public BigPictureStyle(Builder builder) {
			super(new Notification.BigPictureStyle(builder.builder));
		}

		/** setSummaryText */
		public BigPictureStyle b(CharSequence text) {
			((Notification.BigPictureStyle) style).setSummaryText(text);
			return this;
		}

		/** bigPicture */
		public BigPictureStyle a(Bitmap picture) {
			((Notification.BigPictureStyle) style).bigPicture(picture);
			return this;
		}
	}
}

// Stand-in for the support library's NotificationCompat: its builder and styles hand on to the framework's, building a real Notification.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;

public class NotificationCompat {

	/**
	 * Only these setters exist, each passing straight to a framework Notification.Builder; the
	 * support library's Builder has many more and fills in for older platforms, which this stub
	 * does not.
	 */
	public static class Builder {
		private final Notification.Builder builder;

		public Builder(Context context) {
			builder = new Notification.Builder(context);
		}

		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		public Builder setColor(int color) {
			builder.setColor(color);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setContentText(CharSequence text) {
			builder.setContentText(text);
			return this;
		}

		public Builder setStyle(Style style) {
			builder.setStyle(style.style);
			return this;
		}

		public Builder setContentIntent(PendingIntent intent) {
			builder.setContentIntent(intent);
			return this;
		}

		public Builder setAutoCancel(boolean autoCancel) {
			builder.setAutoCancel(autoCancel);
			return this;
		}

		public Notification build() {
			return builder.build();
		}
	}

	public abstract static class Style {
		final Notification.Style style;

		Style(Notification.Style style) {
			this.style = style;
		}
	}

	public static class BigTextStyle extends Style {

		public BigTextStyle() {
			super(new Notification.BigTextStyle());
		}

		public BigTextStyle bigText(CharSequence text) {
			((Notification.BigTextStyle) style).bigText(text);
			return this;
		}
	}

	public static class BigPictureStyle extends Style {

		public BigPictureStyle(Builder builder) {
			super(new Notification.BigPictureStyle(builder.builder));
		}

		public BigPictureStyle setSummaryText(CharSequence text) {
			((Notification.BigPictureStyle) style).setSummaryText(text);
			return this;
		}

		public BigPictureStyle bigPicture(Bitmap picture) {
			((Notification.BigPictureStyle) style).bigPicture(picture);
			return this;
		}
	}
}

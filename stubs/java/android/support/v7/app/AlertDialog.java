// Stand-in for the support library's AlertDialog: its Builder hands on to the framework's.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

	public static class Builder {
		private final android.app.AlertDialog.Builder builder;

		public Builder(Context context) {
			builder = new android.app.AlertDialog.Builder(context);
		}

		public Builder setMessage(CharSequence message) {
			builder.setMessage(message);
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			builder.setCancelable(cancelable);
			return this;
		}

		public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(text, listener);
			return this;
		}

		public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(text, listener);
			return this;
		}

		/**
		 * Returns the framework dialog, where the support library's Builder returns its own
		 * AlertDialog.
		 */
		public android.app.AlertDialog show() {
			return builder.show();
		}
	}
}

// Stand-in for the support library's AlertDialog: its Builder hands on to the framework's.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class AlertDialog {

	public static class Builder {
		final android.app.AlertDialog.Builder builder;

		public Builder(Context context) {
			builder = new android.app.AlertDialog.Builder(context);
		}

		/** setMessage */
		public Builder b(CharSequence message) {
			builder.setMessage(message);
			return this;
		}

		public Builder setCancelable(boolean cancelable) {
			builder.setCancelable(cancelable);
			return this;
		}

		/** setNegativeButton */
		public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
			builder.setNegativeButton(text, listener);
			return this;
		}

		/** show */
		public android.app.AlertDialog c() {
			return builder.show();
		}
	}
}

// Stand-in for the support library's AlertDialog under its proguarded name e, with its Builder as e.a_2.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

public class e extends AlertDialog {

	public static class a_2 extends AlertDialog.Builder {

		public a_2(Context context) {
			super(context);
		}

		@Override
		public a_2 b(CharSequence message) {
			super.b(message);
			return this;
		}

		/** setCancelable */
		public a_2 a(boolean cancelable) {
			setCancelable(cancelable);
			return this;
		}

		/** setPositiveButton */
		public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
			builder.setPositiveButton(text, listener);
			return this;
		}

		@Override
		public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
			super.b(text, listener);
			return this;
		}
	}
}

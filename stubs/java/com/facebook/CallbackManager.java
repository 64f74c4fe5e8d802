// Stand-in for Facebook's CallbackManager: sign-in and share results reach their callbacks without it.
package com.facebook;

import android.content.Intent;

public class CallbackManager {
	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	/** No result comes back through an activity here, so none is this manager's. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}

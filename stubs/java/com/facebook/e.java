// Stand-in for Facebook's CallbackManager under its proguarded name.
package com.facebook;

public class e extends CallbackManager {
	/** CallbackManager.Factory */
	public static class a_2 {
		/** create() */
		public static e a() {
			return new e();
		}
	}
}

// Stand-in for Urban Airship's PushMessage: the bundle a push arrived with.
package com.urbanairship.push;

import android.os.Bundle;

public class PushMessage {
	private final Bundle pushBundle;

	public PushMessage(Bundle pushBundle) {
		this.pushBundle = pushBundle;
	}

	public Bundle getPushBundle() {
		return pushBundle;
	}
}

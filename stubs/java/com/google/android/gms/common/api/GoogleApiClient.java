// Stand-in for Play services' GoogleApiClient: connecting signs in the account set with Plus.setAccount, or fails.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.Plus;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	private final List<ConnectionCallbacks> connectionCallbacks;
	private final List<OnConnectionFailedListener> failedListeners;
	private volatile boolean connected;

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);

		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final Context context;
		private final List<ConnectionCallbacks> connectionCallbacks = new ArrayList<ConnectionCallbacks>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<OnConnectionFailedListener>();
		private final List<Api> apis = new ArrayList<Api>();
		private final List<Scope> scopes = new ArrayList<Scope>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			connectionCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		public Builder addApi(Api api) {
			apis.add(api);
			return this;
		}

		public Builder addScope(Scope scope) {
			scopes.add(scope);
			return this;
		}

		/**
		 * The APIs and scopes are dropped here, so connecting ignores them, whereas the SDK asks
		 * for them at sign-in.
		 */
		public GoogleApiClient build() {
			return new GoogleApiClient(connectionCallbacks, failedListeners);
		}
	}

	private GoogleApiClient(List<ConnectionCallbacks> connectionCallbacks, List<OnConnectionFailedListener> failedListeners) {
		this.connectionCallbacks = connectionCallbacks;
		this.failedListeners = failedListeners;
	}

	/** The outcome reaches the callbacks on the main thread. */
	public void connect() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (connected)
					return;
				if (Plus.AccountApi.getAccountName(GoogleApiClient.this) != null) {
					connected = true;
					for (ConnectionCallbacks callbacks : connectionCallbacks)
						callbacks.onConnected(null);
				} else {
					// A failure here carries no resolution to start, whereas the SDK's
					// SIGN_IN_REQUIRED result usually holds the sign-in screen's intent.
					for (OnConnectionFailedListener listener : failedListeners)
						listener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
				}
			}
		});
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}

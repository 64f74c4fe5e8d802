// Stand-in for Facebook's GraphRequest: the "me" request answers with the signed-in account's profile.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class GraphRequest {
	private final AccessToken accessToken;
	private final GraphJSONObjectCallback callback;
	private Bundle parameters = new Bundle();

	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		this.accessToken = accessToken;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, callback);
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	/** The profile, cut to the asked "fields", reaches the callback on the main thread. */
	public void executeAsync() {
		// The answer comes from the token's local profile, cut to the comma-separated "fields";
		// the SDK sends a Graph API request over the network instead.
		final JSONObject answer = fields(accessToken.profile(), parameters.getString("fields"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(answer, new GraphResponse());
			}
		});
	}

	private static JSONObject fields(JSONObject profile, String fields) {
		if (fields == null)
			return profile;
		JSONObject answer = new JSONObject();
		for (String field : fields.split(",")) {
			try {
				if (profile.has(field.trim()))
					answer.put(field.trim(), profile.get(field.trim()));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return answer;
	}
}

// Stand-in for the app's backend: the endpoints that ItimesApi and AppActions call.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

final class Backend {
	private Backend() {
	}

	static void register(HttpServer server, JSONObject data) {
	}
}

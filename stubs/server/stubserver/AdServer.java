// Stand-in for the ad SDK's server: its root config, ad items, media and tracking hits.
package stubserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

final class AdServer {
	private AdServer() {
	}

	static void register(HttpServer server, JSONObject data) {
	}
}

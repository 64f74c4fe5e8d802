// Stand-in for the ad SDK's server: its root config, ad items, images and tracking hits.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Serves data.ads: "config" (the SDK's root config), "items" (each with the "slot" it fills, the
 * "color" of its pictures and, for a video or audio ad, the path of its "media") and "hits"
 * (tracking hits, config and media fetches, counted by name).
 */
final class AdServer {
	private static final String ROOT = "/cde/sdk";

	private AdServer() {
	}

	static void register(HttpServer server, final JSONObject data) throws JSONException {
		final JSONObject ads = data.getJSONObject("ads");
		server.createContext(ROOT + "/config/rootConfig.htm", new Answer() {
			@Override
			void answer(HttpExchange exchange) throws IOException, JSONException {
				count(ads, "config");
				StubServer.sendJson(exchange, ads.getJSONObject("config"));
			}
		});
		// adUnitId lists the slots asked for; each slot that has items gets {"adSlot", "items"}.
		server.createContext(ROOT + "/ad/items.htm", new Answer() {
			@Override
			void answer(HttpExchange exchange) throws IOException, JSONException {
				String slots = StubServer.params(exchange).get("adUnitId");
				JSONArray answer = new JSONArray();
				for (String slot : slots == null ? Arrays.<String>asList() : Arrays.asList(slots.split(","))) {
					JSONArray items = new JSONArray();
					JSONArray seed = ads.getJSONArray("items");
					for (int i = 0; i < seed.length(); i++) {
						if (slot.equals(seed.getJSONObject(i).getString("slot")))
							items.put(item(seed.getJSONObject(i), "http://" + exchange.getRequestHeaders().getFirst("Host")));
					}
					if (items.length() > 0)
						answer.put(new JSONObject().put("adSlot", slot).put("items", items));
				}
				StubServer.sendJson(exchange, answer);
			}
		});
		// img/<uid>.png is an item's image, img/<uid>-icon.png its icon: a square of its colour.
		// They are sent as plain bytes, which a URLConnection hands over as a stream.
		server.createContext(ROOT + "/img/", new Answer() {
			@Override
			void answer(HttpExchange exchange) throws IOException, JSONException {
				String name = exchange.getRequestURI().getPath().substring((ROOT + "/img/").length());
				boolean icon = name.endsWith("-icon.png");
				JSONObject item = find(ads, name.substring(0, name.length() - (icon ? "-icon.png" : ".png").length()));
				if (item == null) {
					StubServer.send(exchange, 404, "text/plain", new byte[0]);
					return;
				}
				StubServer.send(exchange, 200, "application/octet-stream", square(item.getString("color"), icon ? 32 : 120));
			}
		});
		// media/<name> is a video or audio file kept beside the seed, under media/ (made by
		// media/make_media.py); each fetch is counted as "media:<name>".
		server.createContext(ROOT + "/media/", new Answer() {
			@Override
			void answer(HttpExchange exchange) throws IOException, JSONException {
				String name = exchange.getRequestURI().getPath().substring((ROOT + "/").length());
				InputStream in = name.contains("..") ? null : AdServer.class.getResourceAsStream("/" + name);
				count(ads, name.replace("media/", "media:"));
				if (in == null)
					StubServer.send(exchange, 404, "text/plain", new byte[0]);
				else
					StubServer.send(exchange, 200, "application/octet-stream", in.readAllBytes());
			}
		});
		server.createContext(ROOT + "/track.htm", new Answer() {
			@Override
			void answer(HttpExchange exchange) throws IOException, JSONException {
				Map<String, String> params = StubServer.params(exchange);
				count(ads, params.get("e") + ":" + params.get("uid"));
				StubServer.send(exchange, 200, "text/plain", new byte[0]);
			}
		});
		server.createContext(ROOT + "/landing.htm", new Answer() {
			@Override
			void answer(HttpExchange exchange) throws IOException, JSONException {
				JSONObject item = find(ads, StubServer.params(exchange).get("uid"));
				String page = "<html><body><h1>" + (item == null ? "" : item.getString("title")) + "</h1></body></html>";
				StubServer.send(exchange, item == null ? 404 : 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
			}
		});
	}

	/**
	 * The item as the SDK reads it: its seed fields, its pictures (full addresses on host, the
	 * request's, for the app's image loader), page and tracking URLs.
	 */
	private static JSONObject item(JSONObject seed, String host) throws JSONException {
		JSONObject item = new JSONObject();
		for (Iterator<String> keys = seed.keys(); keys.hasNext();) {
			String key = keys.next();
			if (!key.equals("slot") && !key.equals("color"))
				item.put(key, seed.get(key));
		}
		String uid = seed.getString("uid");
		item.put("image", host + ROOT + "/img/" + uid + ".png");
		item.put("icon", host + ROOT + "/img/" + uid + "-icon.png");
		item.put("url", ROOT + "/landing.htm?uid=" + uid);
		item.put("impressionTrackers", new JSONArray().put(ROOT + "/track.htm?e=imp&uid=" + uid));
		item.put("clickTrackers", new JSONArray().put(ROOT + "/track.htm?e=click&uid=" + uid));
		// A video item's VAST part: its click-through page and the trackers of its click, mute
		// and unmute.
		if ("VIDEO".equals(seed.optString("type")) && seed.has("media")) {
			JSONObject trackers = new JSONObject();
			for (String event : new String[] { "click", "mute", "unmute" })
				trackers.put(event, new JSONArray().put(ROOT + "/track.htm?e=vast-" + event + "&uid=" + uid));
			item.put("vast", new JSONObject().put("clickThrough", ROOT + "/landing.htm?uid=" + uid).put("trackers", trackers));
		}
		return item;
	}

	private static JSONObject find(JSONObject ads, String uid) throws JSONException {
		JSONArray items = ads.getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString("uid").equals(uid))
				return items.getJSONObject(i);
		}
		return null;
	}

	private static synchronized void count(JSONObject ads, String name) throws JSONException {
		JSONObject hits = ads.getJSONObject("hits");
		hits.put(name, hits.optInt(name) + 1);
	}

	/** A handler whose JSON slips end the exchange as an I/O error. */
	private abstract static class Answer implements HttpHandler {
		@Override
		public final void handle(HttpExchange exchange) throws IOException {
			try {
				answer(exchange);
			} catch (JSONException e) {
				throw new IOException(e);
			}
		}

		abstract void answer(HttpExchange exchange) throws IOException, JSONException;
	}

	private static byte[] square(String color, int size) throws IOException {
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		int rgb = Integer.parseInt(color.substring(1), 16);
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++)
				image.setRGB(x, y, rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}

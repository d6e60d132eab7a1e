// Stand-in for the app's servers (API, image host, chat socket); state lives in memory.
package standin;

import com.sun.net.httpserver.*;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Servers {

	public static final Map<String, JSONObject> profiles = new ConcurrentHashMap<>();
	public static final Map<String, String> users = new ConcurrentHashMap<>();
	public static final Map<String, Set<String>> favorites = new ConcurrentHashMap<>(), feedback = new ConcurrentHashMap<>();
	public static final Map<String, Set<WebSocket>> rooms = new ConcurrentHashMap<>();
	public static WebSocketServer chat;

	public static void start() throws Exception {
		if (chat != null) return;
		serve(8081, "/api/", Servers::api);
		serve(443, "/apps/", Servers::image);
		chat = new WebSocketServer(new InetSocketAddress(80)) {
			@Override
			public void onMessage(WebSocket connection, String text) {
				JSONObject message;
				try {
					message = new JSONObject(text).put("from", connection.getAttachment());
				} catch (Exception e) {
					return;
				}
				if (message.has("login")) connection.setAttachment(message.optString("login"));
				if (message.has("join")) rooms.computeIfAbsent(message.optString("join"), k -> ConcurrentHashMap.newKeySet()).add(connection);
				for (WebSocket other : getConnections()) {
					if (message.optString("to").equals(other.getAttachment())
							|| other != connection && rooms.getOrDefault(message.optString("room"), Set.of()).contains(other)) {
						other.send(message.toString());
					}
				}
			}

			@Override
			public void onOpen(WebSocket connection, ClientHandshake handshake) {}

			@Override
			public void onClose(WebSocket connection, int code, String reason, boolean remote) {}

			@Override
			public void onError(WebSocket connection, Exception e) {}

			@Override
			public void onStart() {}
		};
		chat.setReuseAddr(true);
		chat.start();
	}

	static void serve(int port, String path, HttpHandler handler) throws Exception {
		HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext(path, handler);
		server.start();
	}

	static void api(HttpExchange exchange) throws IOException {
		int status = 200;
		JSONObject answer = new JSONObject();
		try {
			Map<String, String> params = new HashMap<>();
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
				String[] nameValue = pair.split("=", 2);
				if (nameValue.length == 2) params.put(nameValue[0], URLDecoder.decode(nameValue[1], UTF_8));
			}
			String[] path = exchange.getRequestURI().getPath().split("/", 6);
			String username = params.get("username"), user = users.get(params.getOrDefault("token", ""));
			if (path[4].equals("melon_signin")) {
				if (username.trim().isEmpty()) throw new IllegalArgumentException();
				profiles.putIfAbsent(username, new JSONObject().put("username", username));
				users.put(answer.put("token", UUID.randomUUID()).getString("token"), username);
			} else if (path[4].equals("get_profile_info")) {
				answer = Objects.requireNonNull(profiles.get(path[5]));
			} else if (user == null) {
				status = 403;
			} else if (path[4].equals("profile_update")) {
				profiles.get(user).put("bio", params.get("bio")).put("description", params.get("description"));
			} else if (path[4].equals("feedback_add")) {
				feedback.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet()).add(params.get("text"));
			} else {
				Set<String> mine = favorites.computeIfAbsent(user, k -> ConcurrentHashMap.newKeySet());
				if (path[4].equals("favorite_add")) mine.add(username);
				if (path[4].equals("favorite_delete")) mine.remove(username);
				answer.put("favorited", mine.contains(username));
			}
		} catch (Exception e) {
			status = 400;
		}
		exchange.sendResponseHeaders(status, 0);
		exchange.getResponseBody().write((status == 200 ? answer.toString() : "{}").getBytes(UTF_8));
		exchange.close();
	}

	static void image(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().replaceFirst(".*/profile(_50)?/(.*)\\.jpg$", "$2");
		boolean known = profiles.containsKey(name);
		exchange.sendResponseHeaders(known ? 200 : 404, 0);
		if (known) {
			BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
			image.setRGB(0, 0, name.hashCode());
			ImageIO.write(image, "jpg", exchange.getResponseBody());
		}
		exchange.close();
	}
}

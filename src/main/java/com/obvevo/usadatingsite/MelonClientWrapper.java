/*
 * Connects local broadcasts to a chat WebSocket. Broadcasts under messageToServer have their
 * string extras copied into a JSON message tagged with the room, and the message is sent over the
 * socket. Frames from the socket are parsed on the main thread and rebroadcast under
 * messageToClient. With no room the wrapper handles direct messages and stores each one; with a
 * room it passes on only room messages. Nothing can be sent until onStart has created the client.
 */
package com.obvevo.usadatingsite;

import android.content.*;
import android.os.*;
import android.preference.PreferenceManager;
import android.util.Log;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

import java.net.URI;

public class MelonClientWrapper {

	private final Context mContext;
	private final String mMessageToClient, mRoom;
	private final SimpleSqliteHelper mSqliteHelper;
	private WebSocketClient mClient;

	public MelonClientWrapper(Context context) {
		this(context, SimpleConstants.MELON_MESSAGE_TO_SERVER, SimpleConstants.MELON_MESSAGE_TO_CLIENT, null);
	}

	/**
	 * The receiver is registered as soon as the wrapper is built. A broadcast that arrives before
	 * onStart finds mClient null, and the resulting exception is caught and logged, so that
	 * message is dropped.
	 */
	MelonClientWrapper(Context context, String messageToServer, String messageToClient, String room) {
		mContext = context;
		mMessageToClient = messageToClient;
		mRoom = room;
		mSqliteHelper = new SimpleSqliteHelper(context);
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					// Putting a null value removes the key, so direct messages carry no "room"
					// field. For example, extras to=kay, text=Hi, uuid=u give
					// {"to":"kay","text":"Hi","uuid":"u"} with no room.
					JSONObject message = new JSONObject().put("room", mRoom);
					for (String key : intent.getExtras().keySet()) {
						// getStringExtra gives null for extras that are not strings, and putting
						// null drops the key, so only string extras are sent.
						message.put(key, intent.getStringExtra(key));
					}
					mClient.send(message.toString());
				} catch (Exception e) {
					Log.w("MelonClientWrapper", "not sent", e);
				}
			}
		}, new IntentFilter(messageToServer));
	}

	public void onStart() {
		// A client that is still open or still connecting is kept, so repeated onStart calls don't
		// open a second socket; a closed one is replaced.
		if (mClient != null && !mClient.isClosed()) return;
		// The username is read once per connection, so a later change only takes effect on
		// reconnect.
		String username = PreferenceManager.getDefaultSharedPreferences(mContext).getString("username", "");
		mClient = new WebSocketClient(URI.create(SimpleConstants.MELON_WS_URL)) {
			@Override
			public void onOpen(ServerHandshake handshake) {
				// The first frame logs in, and also joins the room when there is one: username ann
				// with no room gives {"login":"ann"}.
				send("{\"login\":" + JSONObject.quote(username) + (mRoom == null ? "" : ",\"join\":" + JSONObject.quote(mRoom)) + "}");
			}

			@Override
			public void onMessage(String text) {
				// Socket callbacks run on the client's own thread. Posting here keeps received,
				// with its database write and broadcast, on the main thread.
				new Handler(Looper.getMainLooper()).post(() -> {
					try {
						received(new JSONObject(text));
					} catch (Exception e) {
						Log.w("MelonClientWrapper", text, e);
					}
				});
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {}

			@Override
			public void onError(Exception e) {
				Log.w("MelonClientWrapper", "chat socket", e);
			}
		};
		mClient.connect();
	}

	/**
	 * In direct mode every frame is stored, with the sender used as both from_user and
	 * conversation_with. In room mode, frames without a room key are dropped, and room frames are
	 * broadcast but not stored. A missing from field becomes "".
	 */
	private void received(JSONObject message) {
		String from = message.optString("from");
		if (mRoom == null) {
			ConversationActivity.storeMessage(mSqliteHelper.getWritableDatabase(), from, from,
					message.optString("text"), message.optString("uuid"));
		} else if (!message.has("room")) {
			return; // the user's direct messages reach the room's socket too
		}
		mContext.sendBroadcast(new Intent(mMessageToClient)
				.putExtra("from", from).putExtra("text", message.optString("text")));
	}
}

/*
 * Lists one conversation from the local messages table and sends new messages. Sending stores the
 * message locally first, then broadcasts it under MELON_MESSAGE_TO_SERVER for the socket wrapper
 * to forward. Incoming messages, which MelonClientWrapper stores, arrive as a
 * MELON_MESSAGE_TO_CLIENT broadcast that triggers a requery. The list is always rebuilt from the
 * database and never appended to directly.
 */
package com.obvevo.usadatingsite;

import android.content.*;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.widget.*;

import java.util.UUID;

public class ConversationActivity extends ActionBarActivity {

	private String mTalkingTo;
	private SimpleSqliteHelper mSqliteHelper;
	private SimpleCursorAdapter mAdapter;
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			showMessages();
		}
	};

	/**
	 * conversation_with is always the other party: for sent messages it is the recipient, and
	 * MelonClientWrapper passes the sender here for received ones, so both directions land in the
	 * same conversation.
	 */
	static void storeMessage(SQLiteDatabase db, String fromUser, String conversationWith, String text, String uuid) {
		db.execSQL("insert into messages (from_user, conversation_with, text, uuid) values (?, ?, ?, ?)",
				new Object[]{fromUser, conversationWith, text, uuid});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation);
		// talking_to chooses which rows are listed and who outgoing messages are addressed to.
		mTalkingTo = getIntent().getStringExtra("talking_to");
		mSqliteHelper = new SimpleSqliteHelper(this);
		// The cursor starts out null and is supplied by showMessages; the from_user and text
		// columns fill the two lines of each row.
		mAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, null,
				new String[]{"from_user", "text"},
				new int[]{android.R.id.text1, android.R.id.text2}, 0);
		((ListView) findViewById(R.id.listView)).setAdapter(mAdapter);
		showMessages();
		// Any incoming message broadcast refreshes this screen, even one from another user, but
		// the query shows only this conversation's rows.
		registerReceiver(mReceiver, new IntentFilter(SimpleConstants.MELON_MESSAGE_TO_CLIENT));
		EditText messageEditText = (EditText) findViewById(R.id.editTextMessage);
		findViewById(R.id.buttonSend).setOnClickListener(v -> {
			String text = messageEditText.getText().toString();
			// The same uuid goes into the local row and the socket message, so both copies carry
			// one id.
			String uuid = UUID.randomUUID().toString();
			storeMessage(mSqliteHelper.getWritableDatabase(),
					PreferenceManager.getDefaultSharedPreferences(this).getString("username", ""), mTalkingTo, text, uuid);
			sendBroadcast(new Intent(SimpleConstants.MELON_MESSAGE_TO_SERVER)
					.putExtra("to", mTalkingTo).putExtra("text", text).putExtra("uuid", uuid));
			messageEditText.setText("");
			showMessages();
		});
	}

	private void showMessages() {
		// changeCursor closes the previous cursor, so each refresh replaces the old query result
		// instead of keeping it open.
		mAdapter.changeCursor(mSqliteHelper.getReadableDatabase().rawQuery(
				"select * from messages where conversation_with = ? order by _id", new String[]{mTalkingTo}));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		mSqliteHelper.close();
		super.onDestroy();
	}
}

/*
 * Sets up the chat socket wrapper with the Cayir broadcast actions and always passes CAYIR_ROOM,
 * so this connection joins that room.
 */
package com.obvevo.usadatingsite;

import android.content.Context;

public class CayirClientWrapper extends MelonClientWrapper {

	public CayirClientWrapper(Context context) {
		super(context, SimpleConstants.CAYIR_MESSAGE_TO_SERVER, SimpleConstants.CAYIR_MESSAGE_TO_CLIENT, SimpleConstants.CAYIR_ROOM);
	}
}

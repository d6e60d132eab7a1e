/*
 * Keeps both client wrappers running in an unbound background service. The wrappers are built in
 * onCreate and started on every start command. START_STICKY asks Android to recreate the service
 * after it is killed.
 */
package com.obvevo.usadatingsite;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class WSService extends Service{

	private MelonClientWrapper mMelonClientWrapper = null;
	private CayirClientWrapper mCayirClientWrapper = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Android always calls onCreate before this, so both wrappers exist here. Each further
		// startService call invokes onStart again.
		mMelonClientWrapper.onStart();
		mCayirClientWrapper.onStart();
			return Service.START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// The service cannot be bound and is controlled only through start commands.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mMelonClientWrapper = new MelonClientWrapper(WSService.this);
		mCayirClientWrapper = new CayirClientWrapper(WSService.this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}

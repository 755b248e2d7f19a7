/*
 * A started service with no behaviour of its own; onBind returns null, so nothing can bind to it.
 */
package com.zensania.selfiecamera;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by MainActivity.onCreate; a plain started service that binds to nothing.
 */
public class MyService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

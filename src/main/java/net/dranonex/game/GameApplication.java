/*
 * Sets the static application reference, then creates the pay-package application object and calls
 * its onApplicationCreate once when the process starts.
 */
package net.dranonex.game;

import android.app.Application;
import android.util.Log;

public class GameApplication extends Application {

	public static GameApplication self;
	public static GamePayApplication gamePayApplication = null;
	
	@Override
	public void onCreate() {
        self = this;
		super.onCreate();
		gamePayApplication = new net.dranonex.pay.GamePayApplication();
		gamePayApplication.onApplicationCreate();

	}

	@Override
	public void onTerminate() {
		Log.d("GameApplication", "onTerminate");
		super.onTerminate();
	}
}

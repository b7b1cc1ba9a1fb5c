/*
 * Base class for the pay SDK's application object; its start hook writes one debug entry under the
 * GamePayApplication tag.
 */
package net.dranonex.game;

import android.util.Log;

/**
 * Default application hook that only logs.
 */
public class GamePayApplication {

	public void onApplicationCreate() {
		Log.d("GamePayApplication", "onApplicationCreate");
	}
}

/*
 * Hosts the Cocos2d-x game and connects it to a pay object. onCreate records the activity in a
 * static field and creates the pay-package GamePay subclass. It hands that object, the asset
 * manager and the APK path bytes to native code, then starts a thread running payThreadCall.
 * Lifecycle events are forwarded to the pay object, and onDestroy waits for that thread.
 */
package net.dranonex.game;

import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameActivity extends Cocos2dxActivity {

	public static GameActivity self = null;
	public static GamePay payInstance = null;

	private Thread payThread = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("GameActivity", "onCreate");
		// Set before super.onCreate so the static reference is already in place while the base
		// activity sets itself up.
		self = this;
		super.onCreate(savedInstanceState);
		Log.d("GameActivity", "super.onCreate done");

		// The pay-package subclass, whose methods cast payInstance back to that type.
		payInstance = new net.dranonex.pay.GamePay();
		ApplicationInfo appInfo = null;
		try {
			appInfo = getPackageManager().getApplicationInfo(getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (appInfo != null) {
			Log.d("GameActivity", "sourceDir:" + appInfo.sourceDir);
			// payThreadInt is called before the thread starts, so payThreadCall never runs ahead
			// of it.
			payThreadInt(payInstance, getAssets(), appInfo.sourceDir.getBytes());
		} else {
			Log.d("GameActivity", "sourceDir: null");
			payThreadInt(payInstance, getAssets(), null);
		}

		payThread = new Thread() {
			public void run() {
				payThreadCall();
			}
		};
		payThread.start();

		payInstance.onActivityCreate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		payInstance.onActivityPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		payInstance.onActivityResume();
	}

	@Override
	protected void onStop() {
		Log.d("GameActivity", "onStop");
		super.onStop();
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests RGB565 color with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	protected void onDestroy() {
		Log.d("GameActivity", "onDestroy");
		try {
			// Blocks until payThreadCall returns; an interrupt is swallowed and teardown
			// continues.
			payThread.join();
			Log.d("GamePay", "payThread.end");
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	native private void payThreadInt(GamePay payInstance,
			AssetManager assetManager, byte[] apk);

	native private void payThreadCall();
}

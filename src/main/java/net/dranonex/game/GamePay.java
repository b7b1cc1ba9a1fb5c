/*
 * Base pay object whose lifecycle hooks only log, with a string map filled by setKeyValue and read
 * by getKeyValue. Its results are fixed: exitCheck returns 0 and pay returns 1, the ordinals of
 * eExitNull and eResultOK. The pay-package subclass overrides the hooks and results.
 */
package net.dranonex.game;

import android.util.Log;

import java.util.TreeMap;

public class GamePay {

	public enum ExitResult {
		eExitNull(0), eExitOK(1), eExitCancel(2);

		private final int value;

		ExitResult(int value) {
			this.value = value;
		}
	}
	public enum PayResult {
		eResultNull(0), eResultOK(1), eResultFailed(2);

		private final int value;

		PayResult(int value) {
			this.value = value;
		}
	}

	/**
	 * A TreeMap, so a null key throws NullPointerException in setKeyValue or getKeyValue, and a
	 * repeated key replaces the earlier value.
	 */
	public TreeMap<String, String> keyValue = new TreeMap<String, String>();

	public void onActivityCreate() {
		Log.d("GamePay", "onActivityCreate");
	}

	public void onActivityPause() {
		Log.d("GamePay", "onActivityPause");
	}

	public void onActivityResume() {
		Log.d("GamePay", "onActivityResume");
	}

	public int exitCheck() {
		Log.d("GamePay", "exitCheck");
		return ExitResult.eExitNull.ordinal();
	}

	public void moreApp() {
		Log.d("GamePay", "moreApp");
	}

	public int needMoreApp() {
		Log.d("GamePay", "needMoreApp");
		return 0;
	}

	public void init() {
		Log.d("GamePay", "init");
	}

	public void setKeyValue(String key, String value) {
		Log.d("GamePay", "setKeyValue: " + key + "=" + value);
		keyValue.put(key, value);
	}

	public String getKeyValue(String key) {
		String value = keyValue.get(key);
		Log.d("GamePay", "getKeyValue: " + key + "=" + value);
		return value;
	}

	public int pay(String point) {
		Log.d("GamePay", "pay" + point);
		return PayResult.eResultOK.ordinal();
	}
}

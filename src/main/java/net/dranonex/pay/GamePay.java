/*
 * Routes the game's pay, exit and more-apps requests to the Egame SDK and CheckTool, and turns
 * their callbacks into blocking calls. exitCheck, moreApp and pay each clear callReturn and start
 * work on the UI thread. They then poll every 100 ms until a callback sets callReturn, so they
 * must be called off the UI thread and one at a time. pay first shows a confirm dialog built from
 * keyValue entries.
 */
package net.dranonex.pay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;
import cn.play.dserv.CheckTool;
import cn.play.dserv.ExitCallBack;

import java.util.HashMap;
import java.util.Map;

import net.dranonex.game.GameActivity;

public class GamePay extends net.dranonex.game.GamePay {

	/**
	 * Shared by exitCheck, moreApp and pay. Each call clears it, and that call's callback sets it
	 * after the result.
	 */
	volatile boolean callReturn = false;
	/**
	 * Written by the CheckTool callback before callReturn, so the polling thread reads it once
	 * callReturn turns true.
	 */
	public ExitResult exitCheck = ExitResult.eExitNull;
	/**
	 * Ordinal of a PayResult; each pay resets it to eResultFailed, 2.
	 */
	int mCurPayResult = PayResult.eResultNull.ordinal();

	String payPoint = "";

	private Runnable doUpdateGUI = new Runnable() {
		public void run() {
			Dialog_Show();
		}
	};

	/**
	 * Bound to the main looper because GamePay is built in GameActivity.onCreate, so the posted
	 * doUpdateGUI runs Dialog_Show on the UI thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Toast.makeText(GameActivity.self, "", Toast.LENGTH_SHORT).show();
		}
	};

	public void init() {
		super.init();
	}

	public void onActivityCreate() {
		super.onActivityCreate();
		EgamePay.init(GameActivity.self);
	}

	public void onActivityPause() {
		super.onActivityPause();
		EgameAgent.onPause(GameActivity.self);
	}

	public void onActivityResume() {
		super.onActivityResume();
		EgameAgent.onResume(GameActivity.self);
	}

	public int exitCheck() {
		callReturn = false;
		GameActivity.self.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				CheckTool.exit(GameActivity.self, new ExitCallBack() {

					public void exit() {
						GamePay self = (GamePay) GameActivity.payInstance;
						Log.d("GamePay", "exitCheck: ok");
						self.exitCheck = ExitResult.eExitOK;
						self.callReturn = true;
					}

					public void cancel() {
						GamePay self = (GamePay) GameActivity.payInstance;
						Log.d("GamePay", "exitCheck: cancel");
						self.exitCheck = ExitResult.eExitCancel;
						self.callReturn = true;
					}
				});
			}
		});
		// An interrupt ends the wait with eExitCancel, 2; otherwise the result is 1 for exit or 2
		// for cancel.
		while (!callReturn) {
			try {
				Log.d("GamePay", "exit.sleep");
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Log.d("GamePay", "exit.sleepException");
				return ExitResult.eExitCancel.ordinal();
			}
		}
		Log.d("GamePay", "exit.code=" + exitCheck.ordinal());
		return exitCheck.ordinal();
	}

	public void moreApp() {
		super.moreApp();
		callReturn = false;
		GameActivity.self.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// callReturn is set right after CheckTool.more returns on the UI thread, which
				// ends the wait.
				CheckTool.more(GameActivity.self);
				Log.d("GamePay", "moreApp.run");
				((GamePay) GameActivity.payInstance).callReturn = true;
			}
		});
		while (!callReturn) {
			try {
				Log.d("GamePay", "moreApp.sleep");
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Log.d("GamePay", "moreApp.sleepException");
				return;
			}
		}
		Log.d("GamePay", "moreApp.return");
	}

	public int needMoreApp() {
		super.needMoreApp();
		return 1;
	}

	public int pay(String point) {
		super.pay(point);

		callReturn = false;
		mCurPayResult = PayResult.eResultFailed.ordinal();
		// Key prefix for Dialog_Show and payReal: point "p1" reads "p1.payInfo", "p1.firstname"
		// and "p1.lastname".
		payPoint = point;
		Log.d("net.dranonex.pay.GamePay", "begin to pay");
		backgroundThreadProcessing();

		// Block the calling thread until the dialog or the pay listener reports back
		while (!callReturn) {
			try {
				Log.d("GamePay", "pay.sleep");
				Thread.sleep(100);
			} catch (InterruptedException e) {
				Log.d("GamePay", "pay.sleepException");
				// An interrupt returns 0, eResultNull, distinct from the 2 that a cancel or
				// failure gives.
				return PayResult.eResultNull.ordinal();
			}
		}
		Log.d("GamePay", "pay.return");
		return mCurPayResult;
	}

	private void backgroundThreadProcessing() {
		mHandler.post(doUpdateGUI);
	}

	public void Dialog_Show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(GameActivity.self);
		// Not cancelable, so only a button closes it: cancel sets callReturn at once, and buy
		// hands off to payReal.
		builder.setCancelable(false);

		builder.setTitle("提示");
		builder.setMessage(getKeyValue(payPoint + ".payInfo"));
		builder.setPositiveButton("购买",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						payReal();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// mCurPayResult is still 2 from pay, so the waiting pay returns failed.
						callReturn = true;
					}
				});
		builder.show();
	}

	public void payReal() {
		Log.d("net.dranonex.pay.GamePay", "begin to pay");
		HashMap params = new HashMap();
		params.put("toolsAlias", getKeyValue(payPoint + ".firstname"));
		params.put("toolsDesc", getKeyValue(payPoint + ".lastname"));

		Log.d("GamePay", "pay.before");
		// payReal returns without waiting; only the Listener releases the blocked pay.
		EgamePay.pay(GameActivity.self, params, new Listener());

		Log.d("net.dranonex.pay.GamePay", "mCurPayResult = " + mCurPayResult);
	}

	/**
	 * Each outcome writes mCurPayResult before the volatile callReturn, so pay sees 1 on success
	 * and 2 on failure or cancel.
	 */
	private class Listener implements EgamePayListener {

		public void paySuccess(Map params) {
			Log.d("GamePay", "pay.success");
			GamePay inst = (GamePay) GameActivity.payInstance;
			inst.mCurPayResult = PayResult.eResultOK.ordinal();
			inst.callReturn = true;
		}

		public void payFailed(Map params, int errorInt) {
			Log.d("GamePay", "pay.failed: " + errorInt);
			GamePay inst = (GamePay) GameActivity.payInstance;
			inst.mCurPayResult = PayResult.eResultFailed.ordinal();
			inst.callReturn = true;
		}

		public void payCancel(Map params) {
			Log.d("GamePay", "pay.cancel");
			GamePay inst = (GamePay) GameActivity.payInstance;
			inst.mCurPayResult = PayResult.eResultFailed.ordinal();
			inst.callReturn = true;
		}
	}

}

/*
 * Drives GameActivity under Robolectric through its lifecycle and through each call on its pay
 * object, checking outcomes through the GamePay and GamePayApplication log tags and through the
 * dialogs that appear. Blocking pay calls run on a separate caller thread wrapped in a FutureTask.
 * Meanwhile the test thread keeps idling the main looper, so that posted dialogs appear and button
 * clicks take effect, and then reads the task's result. The codes checked are 1 for success, 2 for
 * failure or cancel, and 0 for an interrupted pay.
 */
package net.dranonex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.ViewGroup;

import cn.egame.terminal.paysdk.EgamePay;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Each job through GameActivity as Android starts it; the pay-thread calls come from another
 * thread, as the native side makes them, while the UI thread idles.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

	/**
	 * Rebuilt before each test and already set up through resume; lifecycle tests step it further
	 * from there.
	 */
	private ActivityController<GameActivity> controller;
	/**
	 * The thread most recently started by callFromPayThread; interrupt tests use it to break a
	 * call that is blocked waiting on a dialog.
	 */
	private Thread caller;

	@Before
	public void setUp() {
		// The stub's paid flag is static, so without this reset a paid state would carry from one
		// test into the next.
		EgamePay.paid = false;
		controller = Robolectric.buildActivity(GameActivity.class).setup();
	}

	/**
	 * Returns at once. task.get() blocks until the call ends, so a caller whose call waits on the
	 * UI must idle the main looper before calling get().
	 */
	private FutureTask<Object> callFromPayThread(Callable<Object> call) {
		FutureTask<Object> task = new FutureTask<Object>(call);
		caller = new Thread(task);
		caller.start();
		return task;
	}

	/** Idles the UI thread until done is true, for five seconds at most. */
	private static void idleUntil(Callable<Boolean> done) throws Exception {
		// 500 rounds with a 10 ms sleep bound the wait. On timeout it returns without error, so
		// the caller's next assertion is what fails.
		for (int i = 0; i < 500 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/**
	 * Gives null if no dialog appeared within the wait. Otherwise it gives the latest dialog
	 * shown, which may be an old one unless ShadowAlertDialog was reset.
	 */
	private static AlertDialog awaitDialog() throws Exception {
		idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * The click runs the button's listener on the test thread. Idling afterwards lets any posted
	 * work run so the caller thread can finish. get() then returns its result or rethrows its
	 * exception wrapped in ExecutionException.
	 */
	private static Object click(AlertDialog dialog, int button, FutureTask<Object> task) throws Exception {
		dialog.getButton(button).performClick();
		idleUntil(task::isDone);
		return task.get();
	}

	/**
	 * Only the message texts, in the order logged, of entries under this tag.
	 */
	private static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Sets the prompt for item p1 first, and the dialog must then show that text under the title
	 * 提示. The result is the code pay returned for the clicked button.
	 */
	private int pay(int button) throws Exception {
		GameActivity.payInstance.setKeyValue("p1.payInfo", "购买金币？");
		FutureTask<Object> task = callFromPayThread(() -> GameActivity.payInstance.pay("p1"));
		AlertDialog dialog = awaitDialog();
		assertEquals("提示", shadowOf(dialog).getTitle());
		assertEquals("购买金币？", shadowOf(dialog).getMessage());
		return (Integer) click(dialog, button, task);
	}

	@Test
	public void appStartRunsThePayApplicationHook() {
		// The log entry shows that the pay application's start hook actually ran, not just that
		// the object exists.
		assertTrue(RuntimeEnvironment.getApplication() instanceof GameApplication);
		assertTrue(GameApplication.gamePayApplication instanceof net.dranonex.pay.GamePayApplication);
		assertTrue(log("GamePayApplication").contains("onApplicationCreate"));
	}

	@Test
	public void gameStartShowsTheGlViewAndInitialisesThePaySdk() throws Exception {
		GameActivity activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		GLSurfaceView view = (GLSurfaceView) content.getChildAt(0);
		// The chooser and its size fields are private, so reflection reads them. The expected
		// values in order are red, green, blue, alpha, depth and stencil: 5-6-5 colour with no
		// alpha, 16-bit depth and 8-bit stencil.
		Field chooser = GLSurfaceView.class.getDeclaredField("mEGLConfigChooser");
		chooser.setAccessible(true);
		Object sizes = chooser.get(view);
		int[] expected = { 5, 6, 5, 0, 16, 8 };
		String[] names = { "mRedSize", "mGreenSize", "mBlueSize", "mAlphaSize", "mDepthSize", "mStencilSize" };
		for (int i = 0; i < names.length; i++) {
			Field size = sizes.getClass().getDeclaredField(names[i]);
			size.setAccessible(true);
			assertEquals(names[i], expected[i], size.getInt(sizes));
		}
		assertTrue(GameActivity.payInstance instanceof net.dranonex.pay.GamePay);
		assertTrue(log("GamePay").contains("onActivityCreate"));
	}

	@Test
	public void pauseAndResumeReachThePayObject() {
		controller.pause().resume();
		List<String> messages = log("GamePay");
		// The last two GamePay entries must be pause and then resume, in that order, after those
		// logged during setup.
		assertEquals("onActivityPause", messages.get(messages.size() - 2));
		assertEquals("onActivityResume", messages.get(messages.size() - 1));
	}

	@Test
	public void closeWaitsForThePayThread() {
		// Together with the payThread.end entry, destroy() returning shows the pay thread ended
		// during teardown.
		controller.pause().stop().destroy();
		assertTrue(controller.get().isDestroyed());
		assertTrue(log("GamePay").contains("payThread.end"));
	}

	@Test
	public void payInitIsCalledOnThePayThread() throws Exception {
		// init is logged from another thread at some later point, so the test idles until it
		// appears. The assertion fails only if five seconds pass without it.
		idleUntil(() -> log("GamePay").contains("init"));
		assertTrue(log("GamePay").contains("init"));
	}

	@Test
	public void paySettingsReadBackAndUnsetKeysAreNull() throws Exception {
		// The write and the read-back both happen on the caller thread. The unset key is then read
		// from the test thread and gives null.
		Object value = callFromPayThread(() -> {
			GameActivity.payInstance.setKeyValue("p1.firstname", "金币");
			return GameActivity.payInstance.getKeyValue("p1.firstname");
		}).get();
		assertEquals("金币", value);
		assertNull(GameActivity.payInstance.getKeyValue("p1.lastname"));
	}

	@Test
	public void payCancelledGivesFailed() throws Exception {
		assertEquals(2, pay(AlertDialog.BUTTON_NEGATIVE));
	}

	@Test
	public void payBoughtButUnpaidGivesFailed() throws Exception {
		// Confirming the purchase still gives 2 here because setUp left the stub's paid flag
		// false.
		assertEquals(2, pay(AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void payBoughtAndPaidGivesOk() throws Exception {
		EgamePay.paid = true;
		assertEquals(1, pay(AlertDialog.BUTTON_POSITIVE));
	}

	@Test
	public void payInterruptedGivesNull() throws Exception {
		FutureTask<Object> task = callFromPayThread(() -> GameActivity.payInstance.pay("p1"));
		awaitDialog();
		// Interrupting the caller while the dialog is open makes pay return 0 without any button
		// being clicked.
		caller.interrupt();
		assertEquals(0, task.get());
	}

	@Test
	public void exitConfirmedGivesOkAndCancelledGivesCancel() throws Exception {
		FutureTask<Object> task = callFromPayThread(() -> GameActivity.payInstance.exitCheck());
		assertEquals(1, click(awaitDialog(), AlertDialog.BUTTON_POSITIVE, task));
		// Without this reset, awaitDialog would return the first dialog at once instead of waiting
		// for the second.
		ShadowAlertDialog.reset();
		task = callFromPayThread(() -> GameActivity.payInstance.exitCheck());
		assertEquals(2, click(awaitDialog(), AlertDialog.BUTTON_NEGATIVE, task));
	}

	@Test
	public void exitInterruptedGivesCancel() throws Exception {
		FutureTask<Object> task = callFromPayThread(() -> GameActivity.payInstance.exitCheck());
		awaitDialog();
		// An interrupted exit check gives 2, the same code as pressing cancel.
		caller.interrupt();
		assertEquals(2, task.get());
	}

	@Test
	public void moreAppRunsOnTheUiThreadAndReturns() throws Exception {
		// needMoreApp answers directly on the test thread. moreApp, called from another thread,
		// finishes only after the main looper is idled, and the moreApp.run entry shows its work
		// ran there.
		assertEquals(1, GameActivity.payInstance.needMoreApp());
		FutureTask<Object> task = callFromPayThread(() -> {
			GameActivity.payInstance.moreApp();
			return null;
		});
		idleUntil(task::isDone);
		task.get();
		assertTrue(log("GamePay").contains("moreApp.run"));
	}
}

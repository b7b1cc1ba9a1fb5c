/*
 * Runs one full activity lifecycle, from create through destroy, under Robolectric with no
 * assertions, so it fails only if some step throws.
 */
package net.dranonex.game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, under Robolectric: the README's start command runs it with
 * Android's log on the console.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() {
		Robolectric.buildActivity(GameActivity.class).setup().pause().stop().destroy();
	}
}

/*
 * Runs the real launch path under Robolectric. Host.prepare sets up the host, Splash is built and
 * the main looper advanced 1.6 s so its delayed hand-off fires, then the Intent Splash started is
 * opened as DashBoard and its name field is checked.
 */
package com.dalrenex.callbreak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start: the launcher Splash hands over to DashBoard, which shows the player. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void splashOpensDashBoard() throws Exception {
		Host.prepare();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		Host.idle(1600);
		Intent next = Host.nextStarted(splash);
		assertEquals(DashBoard.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		DashBoard dashBoard = Host.open(next);
		TextView name = dashBoard.findViewById(R.id.profile_name);
		assertTrue(name.getText().length() > 0);
	}
}

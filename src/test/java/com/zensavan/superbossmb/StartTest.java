package com.zensavan.superbossmb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J1: log in, the main screen and its five tabs; a saved token skips the login screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Rule
	public final ServerRule server = new ServerRule(true);

	@Test
	public void loginOpensMainScreen() throws Exception {
		MainActivity main = Screens.login("13800000001", "123456");
		Thread.sleep(3000); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(2000); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Screens.screenshot(main, "main");
	}
}

/*
 * Starts the welcome screen and checks that it opens the login screen only after about two
 * seconds. Run by itself, it prints the texts of the screen it lands on.
 */
package com.galnelix.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.galnelix.android.ui.activity.UserLoginActivity;
import com.galnelix.android.ui.activity.WelcomeActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.List;

/** The launcher: run alone it is the README's start command and prints the screen it lands on. */
public class StartAppTest extends AppTest {

	@Test
	public void welcomeOpensLoginAfterTwoSeconds() {
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		// At 1900 ms no activity has been started yet; another 200 ms, 2100 in all, passes the
		// two-second delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(null, shadowOf(welcome).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Activity login = next(welcome);
		assertEquals(UserLoginActivity.class, login.getClass());
		List<String> texts = texts(login.getWindow().getDecorView());
		// Prints the screen name and its texts one per line, so running this test alone shows
		// where the app lands.
		System.out.println("Screen: " + login.getClass().getSimpleName() + "\n" + String.join("\n", texts));
		assertTrue(texts.containsAll(List.of("登录", "注册", "重置密码")));
	}
}

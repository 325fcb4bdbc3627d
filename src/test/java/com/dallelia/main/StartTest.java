/*
 * Checks which page SplashActivity opens first for three account states: no user, a saved user who
 * logged out, and a logged-in user. Each test gets a fresh server and prepares the state through
 * TestSupport and the user controller. It then reads the class name of the first activity the
 * splash page starts.
 */
package com.dallelia.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;

import com.app.controller.ControllerFactory;
import com.dallelia.main.activity.BatchGreetActivity;
import com.dallelia.main.activity.LoginActivity;
import com.dallelia.main.activity.RegisterActivity;
import com.dallelia.main.activity.SplashActivity;

import apiserver.ApiServer;

/**
 * The start: SplashActivity hands a RunProcessImpl to the app controller, which picks the first page.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private ApiServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String firstPage() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda store the intent it polls for. The assignment
		// happens inside the condition.
		TestSupport.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		return next[0].getComponent().getClassName();
	}

	@Test
	public void freshInstallGoesToRegister() {
		// No login is made, so the app has no saved user.
		assertEquals(RegisterActivity.class.getName(), firstPage());
	}

	@Test
	public void savedUserLoggedOutGoesToLogin() {
		TestSupport.login("10001");
		// exit ends the session but leaves 10001 saved, the state that leads to LoginActivity.
		ControllerFactory.getUserController().exit();
		assertEquals(LoginActivity.class.getName(), firstPage());
	}

	@Test
	public void loggedInUserGoesToStartProcessPage() {
		// 10001 is male, has an avatar and has not done today's PK: StartProcessImpl sends him to BatchGreet.
		TestSupport.login("10001");
		assertEquals(BatchGreetActivity.class.getName(), firstPage());
	}
}

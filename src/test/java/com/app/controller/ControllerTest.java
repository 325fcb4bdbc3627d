/*
 * One flow runs against an ApiServer that is started per test and stopped afterwards. It logs in,
 * greets a user and waits for the reply, then re-initialises ControllerFactory as a restart. It
 * then checks that the saved user, the login and auto-login state, and the greet record are found
 * again before exit clears the login.
 */
package com.app.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.app.model.RuntimeData;
import com.app.model.protocol.GreetP;
import com.dallelia.main.TestSupport;

import apiserver.ApiServer;

/**
 * The local user and today's greets are kept on the device: a restart (new controllers) finds
 * them again; exit logs out but keeps the saved user.
 */
@RunWith(RobolectricTestRunner.class)
public class ControllerTest {
	private ApiServer server = TestSupport.startServer();

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void localUserSurvivesRestartAndExit() {
		TestSupport.login("10001");
		GreetP[] reply = new GreetP[1];
		ControllerFactory.getUserController().greet("10002", "", obj -> reply[0] = obj);
		TestSupport.waitFor(() -> reply[0] != null);
		// Greets are recorded per uid, so a user who was not greeted, 20001, still reads as not
		// greeted today.
		assertFalse(ControllerFactory.getUserController().isGreetToday("20001"));

		// Re-initialising builds new controllers, so what is asserted next has to come back from
		// what was kept on the device.
		ControllerFactory.init(RuntimeEnvironment.getApplication());
		IUserController users = ControllerFactory.getUserController();
		assertEquals("10001", users.getCurrentLocalUser().getUid());
		// The restored user is the very object held as RuntimeData's self data.
		assertSame(RuntimeData.getInstance().getSelfData(), users.getCurrentLocalUser());
		assertTrue(users.isLogin() && ControllerFactory.getAppController().isAutoLogin());
		assertTrue(users.isGreetToday("10002"));

		users.exit();
		assertFalse(users.isLogin() || ControllerFactory.getAppController().isAutoLogin());
		// Exit clears the login and auto-login flags, but the user is still first in the saved
		// list.
		assertEquals("10001", users.getLocalUsers().get(0).getUid());
	}
}

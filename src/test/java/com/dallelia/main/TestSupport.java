/*
 * Shared by all the Robolectric tests. Each test starts its own server and publishes its address
 * in yf.server. waitFor is how tests let time pass, and login builds on it to log a user in
 * synchronously.
 */
package com.dallelia.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import com.app.controller.ControllerFactory;
import com.app.model.protocol.UserDetailP;

import apiserver.ApiServer;

/** Shared helpers of the Robolectric tests: the API server stand-in, waiting, logging in. */
public class TestSupport {

	/** A new server with fresh data on a free port; yf.server points at it. Stop it in @After. */
	public static ApiServer startServer() {
		try {
			// Port 0 lets the system choose a free port, and getPort reports the one actually
			// bound.
			ApiServer server = new ApiServer(0);
			// Each start overwrites yf.server, so the server started last is the one named.
			System.setProperty("yf.server", "http://127.0.0.1:" + server.getPort());
			return server;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Idles the main looper until cond holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 10000;
		// A condition that already holds returns at once. Otherwise each round sleeps 20 ms of
		// real time and then runs what the main looper has queued, so callbacks posted from
		// network threads get handled.
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not met within 10 s");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Logs uid in through the user controller with password 123456 and waits for the reply. */
	public static void login(String uid) {
		final UserDetailP[] reply = new UserDetailP[1];
		// done is kept apart from reply so that a null reply still ends the wait, and then fails
		// assertNotNull instead of timing out.
		final boolean[] done = new boolean[1];
		ControllerFactory.getUserController().login(uid, "123456", obj -> {
			reply[0] = obj;
			done[0] = true;
		});
		waitFor(() -> done[0]);
		assertNotNull("no reply to login", reply[0]);
		// A non-zero error fails the test with the server's error_reason as the message.
		assertEquals(reply[0].getError_reason(), 0, reply[0].getError());
	}
}

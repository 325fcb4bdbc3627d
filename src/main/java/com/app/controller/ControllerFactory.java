/*
 * Static holder of the two controllers: init builds the app controller from the application
 * context and the user controller on top of it, and both getters return null until init has run.
 */
package com.app.controller;

import android.content.Context;

/**
 * Hands out the app's controllers; init makes fresh ones for the given application.
 */
public class ControllerFactory {

	private static AppController appController = null;
	private static UserController userController = null;

	public static void init(Context app) {
		appController = new AppController(app.getApplicationContext());
		userController = new UserController(appController);
	}

	public static IAppController getAppController() {
		return appController;
	}

	public static IUserController getUserController() {
		return userController;
	}
}

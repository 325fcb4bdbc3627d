/*
 * Asynchronous result hook shared by every request; it is called once per request.
 */
package com.app.controller;

/**
 * Result of a request, called on the main thread; obj is null when the request failed in
 * transport (no server or no readable reply).
 */
public interface RequestDataCallback<T> {
	void dataCallback(T obj);
}

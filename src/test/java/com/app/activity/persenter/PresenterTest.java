/*
 * Robolectric tests of Presenter.checkCallbackData, using an anonymous Presenter whose getIView
 * returns a recording IView. Each view method that matters appends a label to calls, so the
 * assertions check both the return value and exactly which view methods ran, in order. The cases
 * are a non-null reply, a null reply with the network up, and a null reply after the shadow
 * ConnectivityManager reports no active network.
 */
package com.app.activity.persenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.net.ConnectivityManager;

import com.app.ui.IView;

@RunWith(RobolectricTestRunner.class)
public class PresenterTest {
	private final List<String> calls = new ArrayList<String>();
	private final IView view = new IView() {
		public void netUnable() { calls.add("netUnable"); }
		public void netUnablePrompt() { calls.add("netUnablePrompt"); }
		public void startRequestData() { }
		public void requestDataFail(String error) { calls.add("fail " + error); }
		public void requestDataFinish() { }
	};
	private final Presenter presenter = new Presenter() {
		public IView getIView() { return view; }
	};

	@Test
	public void replyIsAccepted() {
		assertTrue(presenter.checkCallbackData(new Object(), true));
		assertTrue(calls.isEmpty());
	}

	@Test
	public void noReplyWithNetworkUpIsARequestFailure() {
		assertFalse(presenter.checkCallbackData(null, false));
		// With the network up and false passed, a null reply becomes one requestDataFail call
		// carrying the default failure text.
		assertEquals(Arrays.asList("fail 请求失败，请稍后重试"), calls);
	}

	@Test
	public void noReplyWithNetworkDownTellsThePageOrPrompts() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Clearing the active network makes the presenter treat the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(presenter.checkCallbackData(null, true));
		assertFalse(presenter.checkCallbackData(null, false));
		// Passing true leads to netUnable and passing false leads to netUnablePrompt, each exactly
		// once; neither case reports a request failure.
		assertEquals(Arrays.asList("netUnable", "netUnablePrompt"), calls);
	}
}

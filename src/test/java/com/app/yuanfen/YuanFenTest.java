/*
 * Robolectric tests of YuanFenActivity's card stack and of ShakeActivity, each run against a
 * freshly started local ApiServer with user 10001 logged in. Helpers open the page and poll until
 * a top card exists. They then act on it by button, synthetic drag or tap, and idle the main
 * looper so fly-out animations and posted work finish. Assertions read the top card's views, the
 * toasts shown, the activities started and the dialogs opened. Every test gets a new server, so
 * greets and visits made in one test do not carry over to the next.
 */
package com.app.yuanfen;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import com.app.model.form.UIDForm;
import com.chiemy.cardview.view.CardView;
import com.dallelia.main.R;
import com.dallelia.main.TestSupport;
import com.dallelia.main.activity.*;

@RunWith(RobolectricTestRunner.class)
public class YuanFenTest {
	/**
	 * Replaced when networkErrorShowsThenReloads restarts the server, so down stops whichever
	 * server was started last.
	 */
	apiserver.ApiServer server;

	@Before
	public void up() {
		// Started before login, because login waits for a successful reply from the server whose
		// address startServer has just published.
		server = TestSupport.startServer();
		TestSupport.login("10001");
	}

	@After
	public void down() {
		server.stop();
	}

	static void idle(int ms) {
		// Advances the paused main looper's clock by ms and runs everything due by then, so
		// delayed callbacks such as card animations complete without real waiting. It does not
		// wait for replies arriving on other threads.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static View top(Activity a) {
		// The first view of the CardView is the top card. It is null once the stack is empty,
		// which the tests use both as "loaded" and as "nothing shown".
		return ((CardView) a.findViewById(R.id.cardView1)).getFirstView();
	}

	static String uid(View card) {
		// The avatar view's tag holds the card's user id, which the tests use to tell cards apart.
		return (String) card.findViewById(R.id.imgView_avatar).getTag();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static YuanFenActivity open() {
		// setup() runs create, start and resume. The first page of cards arrives after that,
		// asynchronously, so the next line polls for it.
		YuanFenActivity a = Robolectric.buildActivity(YuanFenActivity.class).setup().get();
		TestSupport.waitFor(() -> top(a) != null);
		settle(); // the page also asks again on resume while none has loaded
		return a;
	}

	/** Presses a button of the page and lets the top card fly out. */
	static void press(Activity a, int id) {
		a.findViewById(id).performClick();
		// Callers read the next top card right after this, so the 400 ms of looper time must cover
		// the throw animation.
		idle(400);
	}

	/** Drags the top card dx pixels sideways and lets it go. */
	static void drag(Activity a, float dx) {
		View c = a.findViewById(R.id.cardView1);
		// Each event row is {action, x offset}. The finger goes down at x=50, moves to 90, then to
		// 50+dx and lifts there, all at y=100 with time 0. drag(a, 250) thus releases at x=300, a
		// throw to the right.
		for (float[] e : new float[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 40 },
				{ MotionEvent.ACTION_MOVE, dx }, { MotionEvent.ACTION_UP, dx } }) {
			c.dispatchTouchEvent(MotionEvent.obtain(0, 0, (int) e[0], 50 + e[1], 100, 0));
		}
		idle(400);
	}

	/** Lets replies come in for a second. */
	static void settle() {
		// Unlike idle, this waits one second of wall-clock time while idling the looper every 20
		// ms, so replies from the server's threads can arrive and be handled.
		long end = System.currentTimeMillis() + 1000;
		TestSupport.waitFor(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void firstPageCardsShow() {
		View card = top(open());
		// The expected strings keep the page's exact spacing: two trailing spaces after the name,
		// and four between age and height.
		assertEquals("李梅  ", text(card, R.id.txt_name_age));
		assertEquals("26岁    163cm", text(card, R.id.txt_age));
		// The distance text ends in km, the unit the server formats distances with.
		assertTrue(text(card, R.id.txt_location).endsWith("km"));
		assertNotNull(((ImageView) card.findViewById(R.id.imgView_avatar)).getDrawable());
	}

	@Test
	public void loveOrRightThrowGreetsFirstThreeWithSuffix() {
		YuanFenActivity a = open();
		String first = uid(top(a)), suffix = a.getString(R.string.app_great_success_first);
		// Each love press waits for exactly one more toast, and each of these toasts must end with
		// the first-greet suffix string.
		for (int i = 1; i <= 3; i++) {
			press(a, R.id.imageView_main_love_btn);
			final int n = i;
			TestSupport.waitFor(() -> ShadowToast.shownToastCount() == n);
			assertTrue(ShadowToast.getTextOfLatestToast().endsWith(suffix));
		}
		// A right drag greets too. Its toast, the fourth, is the server's plain message without
		// the suffix, so the suffix belongs only to the first three greets.
		drag(a, 250);
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 4);
		assertEquals("打招呼成功", ShadowToast.getTextOfLatestToast());
		// the same user again the same day: refused, no success toast
		YuanFenActivity b = open();
		// Reopening shows the same first card, since the server returns its first page in a stable
		// order.
		assertEquals(first, uid(top(b)));
		press(b, R.id.imageView_main_love_btn);
		settle();
		// settle gives the refusal time to arrive. The count staying at 4 shows the page adds no
		// toast at all for a refused greet.
		assertEquals(4, ShadowToast.shownToastCount());
	}

	@Test
	public void passThrowsLeft() {
		YuanFenActivity a = open();
		String first = uid(top(a));
		press(a, R.id.imageView_main_pass_btn);
		// Pass changes the top card as soon as the throw ends, and the settle that follows shows
		// it produced no toast.
		assertNotEquals(first, uid(top(a)));
		settle();
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void tapOpensDetails() {
		YuanFenActivity a = open();
		View card = top(a);
		card.performClick();
		// The tap starts DetailsActivity. The UIDForm sent as the "form" extra carries the tapped
		// card's uid.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(uid(card), ((UIDForm) i.getSerializableExtra("form")).getUid());
	}

	@Test
	public void emptiedStackLoadsNextPage() {
		YuanFenActivity a = open();
		Set<String> seen = new HashSet<>();
		// Ten passes empty a first page, which the server caps at ten users. seen must reach ten
		// distinct uids, and the card that then appears from the next page must be new.
		for (int i = 0; i < 10; i++) {
			seen.add(uid(top(a)));
			press(a, R.id.imageView_main_pass_btn);
		}
		// The next page loads only after the stack runs empty, so the test polls for it.
		TestSupport.waitFor(() -> top(a) != null);
		assertEquals(10, seen.size());
		assertFalse(seen.contains(uid(top(a))));
	}

	/** Picks the province at index which in the left title's dialog. */
	static void pick(Activity a, int which) {
		// The left title opens a list dialog of provinces. The latest alert dialog is taken to be
		// that one, and which is an item index.
		a.findViewById(R.id.title_left).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
	}

	@Test
	public void maleUserPicksProvince() {
		YuanFenActivity a = open();
		TextView left = (TextView) a.findViewById(R.id.title_left);
		// Index 1 must set the title to 上海 and reload the cards for that province only.
		pick(a, 1);
		assertEquals("上海", left.getText().toString());
		// 上海 has four members, on its first page only
		TestSupport.waitFor(() -> top(a) != null);
		assertTrue(Arrays.asList("20006", "20007", "20008", "20009").contains(uid(top(a))));
		pick(a, 2);// 天津: an empty page
		settle();
		// With no results the stack stays empty, and the wait indicator must still be hidden
		// rather than left showing.
		assertNull(top(a));
		assertEquals("天津", left.getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.pgb_wait).getVisibility());
	}

	@Test
	public void rightButtonOpensShakeAndStopsShaking() {
		YuanFenActivity a = open();
		// The right title's animation is expected to run as soon as the page opens.
		AnimationDrawable shake = (AnimationDrawable) a.getRightBackgroudDrawable();
		assertTrue(shake.isRunning());
		a.findViewById(R.id.title_right).performClick();
		assertEquals(ShakeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Opening the shake page stops the animation, and a page opened afterwards starts with it
		// stopped as well.
		assertFalse(shake.isRunning());
		assertFalse(((AnimationDrawable) open().getRightBackgroudDrawable()).isRunning());
	}

	@Test
	public void networkErrorShowsThenReloads() {
		// The server and the reported network are both taken away before the page is built, so its
		// first load fails and the error view appears.
		server.stop();
		ConnectivityManager cm = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
		// The original network info is kept so it can be restored later.
		NetworkInfo net = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<YuanFenActivity> page = Robolectric.buildActivity(YuanFenActivity.class).setup();
		YuanFenActivity a = page.get();
		View error = a.findViewById(R.id.network_error);
		TestSupport.waitFor(() -> error.getVisibility() == View.VISIBLE);
		// A connectivity broadcast while still offline must leave the error view shown. idle(0)
		// runs the delivery.
		a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(0);
		assertEquals(View.VISIBLE, error.getVisibility());// still offline
		// The new server gets a new port and address. The field now holds it, so down stops it.
		server = TestSupport.startServer();
		shadowOf(cm).setActiveNetworkInfo(net);
		// With the network back, the same broadcast makes the page reload: a card appears and the
		// error view is hidden.
		a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		TestSupport.waitFor(() -> top(a) != null);
		assertEquals(View.GONE, error.getVisibility());
		page.destroy();// the page's connectivity receiver leaves with it
		// Destroying the page must unregister its RefushReceiver, so none is left among the
		// application's receivers.
		for (ShadowApplication.Wrapper w : shadowOf(a.getApplication()).getRegisteredReceivers()) {
			assertFalse(w.broadcastReceiver instanceof YuanFenActivity.RefushReceiver);
		}
	}

	@Test
	public void homeAdShowsAndOpensItsUrl() {
		YuanFenActivity a = open();
		ViewGroup ad = (ViewGroup) a.findViewById(R.id.widget_ad);
		// The ad view becomes visible only once its data arrives. Clicking its first child must
		// open WebViewActivity with a url ending in /web/ad.
		TestSupport.waitFor(() -> ad.getVisibility() == View.VISIBLE);
		ad.getChildAt(0).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), i.getComponent().getClassName());
		assertTrue(i.getStringExtra("url").endsWith("/web/ad"));
	}

	@Test
	public void shakeShowsMeAndOneNearbyUserPerTickAndGreets() {
		ShakeActivity s = Robolectric.buildActivity(ShakeActivity.class).setup().get();
		// ShakeActivity shows the logged-in user's avatar right after setup.
		assertNotNull(((ImageView) s.findViewById(R.id.iv_radar_my_avatar)).getDrawable());
		View nearby = s.findViewById(R.id.layout_radar_nearby);
		// Each poll advances the looper by a second so timed ticks run. The nearby view's tag
		// becomes non-null once a nearby user is shown.
		TestSupport.waitFor(() -> {
			idle(1000);
			return nearby.getTag() != null;
		});
		Object first = nearby.getTag();
		// Three more seconds of looper time bring further ticks, and the user shown must have
		// changed.
		idle(3000);
		assertNotEquals(first, nearby.getTag());
		// Clicking the nearby user greets them, with the same first-greet suffix as on the card
		// page.
		nearby.performClick();
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith(s.getString(R.string.app_great_success_first)));
	}

	@Test
	public void shakeSkipsNearbyUserWithoutAvatar() {
		// Logging in again switches the session from 10001 to 20026. The server sends no
		// small_avatar for a user without an avatar, and the page is expected to pass over that
		// user and show 20004.
		TestSupport.login("20026");// the nearest, 20016, has no avatar
		View nearby = Robolectric.buildActivity(ShakeActivity.class).setup().get().findViewById(R.id.layout_radar_nearby);
		TestSupport.waitFor(() -> {
			idle(1000);
			return nearby.getTag() != null;
		});
		assertEquals("20004", nearby.getTag());
	}
}

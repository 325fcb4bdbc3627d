/*
 * Robolectric tests of the souyuan search screen against a local ApiServer. open() logs in, builds
 * SouyuanActivity, keeps its PullToRefreshListView and SouyuanAdapter in fields, and waits for the
 * first 10 results; every UI test calls it before any helper. The helpers read rows through the
 * adapter and catch toasts by count. The tests cover row rendering, pull-up paging, cumulative
 * spinner filters, greeting, navigation intents and the VIP-gated online filter. The last test
 * calls SouyuanPresenter's criteria parsing directly, with no activity.
 */
package com.app.souyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.model.bean.SearchB;
import com.app.model.form.UIDForm;
import com.dallelia.main.TestSupport;
import com.dallelia.main.activity.DetailsActivity;
import com.dallelia.main.activity.SouyuanActivity;
import com.dallelia.main.activity.WebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SouyuanTest {
	private ApiServer server;
	/**
	 * act, prl and ad are null until open() runs.
	 */
	private SouyuanActivity act;
	private PullToRefreshListView prl;
	private SouyuanAdapter ad;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void open(String uid) {
		TestSupport.login(uid);
		act = Robolectric.buildActivity(SouyuanActivity.class).setup().get();
		prl = (PullToRefreshListView) act.findViewById(R.id.prl_souyuan);
		ad = (SouyuanAdapter) prl.getListView().getAdapter();
		// The first page arrives asynchronously; 10 is the first page size in these tests.
		TestSupport.waitFor(() -> ad.getCount() == 10);
	}

	private View row(int i) {
		// Inflates a fresh view with a null convertView, so the row reflects the adapter's current
		// data and its own click listeners.
		return ad.getView(i, null, prl.getListView());
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private String uids() {
		StringBuilder b = new StringBuilder();
		// Joins uids in adapter order with single spaces; trim drops the trailing space, and an
		// empty adapter gives an empty string.
		for (int i = 0; i < ad.getCount(); i++) b.append(ad.get(i).getUid()).append(' ');
		return b.toString().trim();
	}

	private void toastAfter(Runnable action, String expected) {
		// Records the toast count first and waits for it to rise. This catches a new toast even
		// when its text equals the previous one, which a text-only wait would miss.
		int n = ShadowToast.shownToastCount();
		action.run();
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() > n);
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void firstPageListsUsers() {
		open("10001");
		View vip = row(4); // 20003: VIP, 31岁 168cm, 10000-20000元, 北京
		assertEquals("20003", ad.get(4).getUid());
		Spanned name = (Spanned) ((TextView) vip.findViewById(R.id.txt_username)).getText();
		// The VIP name carries a ForegroundColorSpan in opaque red (ARGB 0xffff0000).
		assertEquals(0xffff0000, name.getSpans(0, name.length(), ForegroundColorSpan.class)[0].getForegroundColor());
		assertEquals(View.VISIBLE, vip.findViewById(R.id.img_souyuan_vip).getVisibility());
		assertEquals("31岁 168cm 10000-20000元", text(vip, R.id.txt_souyuan_info));
		assertEquals("开朗", text(vip, R.id.txt_personalities));
		assertEquals("旅游", text(vip, R.id.txt_hobby));
		assertEquals("0张", text(vip, R.id.txtview_souyuan_photo_num));
		// Photo counts come per user: row 4 shows none and row 2 (20001) shows two.
		assertEquals("2张", text(row(2), R.id.txtview_souyuan_photo_num)); // 20001
		assertTrue(text(vip, R.id.txt_location).endsWith("km"));
		assertEquals("告白", text(vip, R.id.btn_souyuan_greet));
		// Row 0 is not VIP, so its badge is GONE, not merely INVISIBLE.
		assertEquals(View.GONE, row(0).findViewById(R.id.img_souyuan_vip).getVisibility());
	}

	private void pullUp() {
		ListView list = prl.getListView();
		// Selecting the last row and idling puts the list at its end, where an upward drag counts
		// as pull-up rather than scroll.
		list.setSelection(ad.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// A synthetic 200 px drag from y=300 up to y=100 with one shared timestamp. It goes to the
		// PullToRefreshListView itself, which handles the pull gesture.
		prl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		prl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
		prl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	@Test
	public void pullUpAppendsNextPageThenLastPageSaysNoData() {
		open("10001");
		pullUp();
		// 18 = 10 from page one + 8 from page two; index 10 is the first appended row, 20009.
		TestSupport.waitFor(() -> ad.getCount() == 18);
		assertEquals("20009", ad.get(10).getUid());
		// A third pull finds no more data and shows souyuan_no_data, and the list stays at 18.
		toastAfter(this::pullUp, act.getString(R.string.souyuan_no_data));
		assertEquals(18, ad.getCount());
	}

	private void choose(int spinner, int position, int count) {
		((Spinner) act.findViewById(spinner)).setSelection(position);
		TestSupport.waitFor(() -> ad.getCount() == count);
	}

	@Test
	public void filtersReloadWithMatchingUsers() {
		open("10001");
		// Filters accumulate: province leaves 7 users, income 4, age 2, height 1. Each choice
		// narrows the set the previous ones left.
		choose(R.id.spn_souyuan_province, 1, 7); // 北京
		assertEquals("10002 20001 20002 20003 20004 20005 20016", uids());
		choose(R.id.spn_souyuan_income, 3, 4); // 5000-10000元 and up
		assertEquals("10002 20001 20003 20005", uids());
		choose(R.id.spn_souyuan_age, 3, 2); // 31-35岁
		choose(R.id.spn_souyuan_height, 3, 1); // 166-170cm
		assertEquals("20003", uids());
	}

	@Test
	public void greetButtonGreets() {
		open("10001");
		String first = act.getString(R.string.souyuan_greet_first);
		for (int i = 0; i < 4; i++) {
			View r = row(i);
			// The first three greets append the souyuan_greet_first text to the success toast and
			// the fourth does not. Each greeted row's button then reads 已告白.
			toastAfter(() -> r.findViewById(R.id.linear_souyuan_greet).performClick(),
					"打招呼成功" + (i < 3 ? first : ""));
			assertEquals("已告白", text(r, R.id.btn_souyuan_greet));
		}
		// Greeting row 0 a second time on the same day is refused.
		toastAfter(() -> row(0).findViewById(R.id.linear_souyuan_greet).performClick(), "今天已经和TA打过招呼了");
	}

	@Test
	public void rowTapOpensDetails() {
		open("10001");
		row(2).performClick();
		// The intent is read from the activity's shadow, because the row starts DetailsActivity
		// through it.
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ad.get(2).getUid(), ((UIDForm) next.getSerializableExtra("form")).getUid());
	}

	@Test
	public void conditionAreaOpensFriendConditionPage() {
		open("10001");
		act.findViewById(R.id.layout_condition).performClick();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("url").endsWith("/web/condition"));
	}

	@Test
	public void onlineAsNonVipOffersVipPage() {
		// User 10003 is not VIP, so the online filter shows a dialog instead of filtering.
		open("10003");
		act.findViewById(R.id.iv_search_online).performClick();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs work queued by the button click before the started intent is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("url").endsWith("/web/vip"));
	}

	@Test
	public void onlineAsVipListsOnlineUsers() {
		open("10001");
		act.findViewById(R.id.iv_search_online).performClick();
		// For VIP user 10001, the online filter replaces the list with the 5 online users.
		TestSupport.waitFor(() -> ad.getCount() == 5);
		assertEquals("20001 20002 20006 20010 20013", uids());
	}

	@Test
	public void ageAndHeightParsing() {
		// The presenter is built with a null argument; the criteria setters are exercised without
		// any view.
		SouyuanPresenter p = new SouyuanPresenter(null);
		SearchB s = new SearchB();
		p.setSearchCriteria(s);
		p.setSearchCriteriaAge("26-30岁");
		// "26-30岁" sets both bounds.
		assertEquals("26-30", s.getMinAge() + "-" + s.getMaxAge());
		p.setSearchCriteriaAge("50岁以上");
		// Labels like "50岁以上" and "186cm以上" leave the upper bound 0, and "低于160cm" leaves the
		// lower bound 0, so 0 marks an open side.
		assertEquals("50-0", s.getMinAge() + "-" + s.getMaxAge());
		p.setSearchCriteriaHeight("低于160cm");
		assertEquals("0-160", s.getMinHeight() + "-" + s.getMaxHeight());
		p.setSearchCriteriaHeight("160-165cm");
		assertEquals("160-165", s.getMinHeight() + "-" + s.getMaxHeight());
		p.setSearchCriteriaHeight("186cm以上");
		assertEquals("186-0", s.getMinHeight() + "-" + s.getMaxHeight());
	}
}

/*
 * Robolectric tests cover the user center, the looked-me list, the settings page (update check,
 * logout), the web view's buy-link handling and the pay-failed dialog, all against a local
 * ApiServer. open() logs in, builds an activity and records its controller in a static list;
 * tearDown destroys every recorded page before clearing the list and stopping the server. next()
 * pops intents from the application shadow, and target() reduces an intent to its "url" extra or
 * short class name, so page and web checks share one comparison. self() returns the current local
 * user, whose fields some tests change directly to switch behavior without a reload.
 */
package com.app.userwidget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.lookedmewidget.LookedWidget;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UserDetailP;
import com.app.usersettingwidget.UserSettingWidget;
import com.dallelia.main.R;
import com.dallelia.main.TestSupport;
import com.dallelia.main.activity.*;

import apiserver.ApiServer;

/** User center, who looked at me, settings, web pages, pay-failed dialog. */
@RunWith(RobolectricTestRunner.class)
public class UserTest {
	private ApiServer server;
	/**
	 * Static because the static helpers add to it. tearDown clears it after destroying each page,
	 * so it does not carry pages from one test into the next.
	 */
	private static List<ActivityController<?>> pages = new ArrayList<>();

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		for (ActivityController<?> c : pages) {
			// Destroying each page runs its teardown before the server stops.
			c.destroy();// the user center leaves the refresh broadcast
		}
		pages.clear();
		server.stop();
	}

	private static <T extends Activity> T open(Class<T> cls, String uid) {
		TestSupport.login(uid);
		ActivityController<T> c = Robolectric.buildActivity(cls).setup();
		// The controller is recorded before get(), so every page built through open() is destroyed
		// in tearDown.
		pages.add(c);
		return c.get();
	}

	private static UserMainActivity userMain(String uid) {
		UserMainActivity a = open(UserMainActivity.class, uid);
		// A non-empty name means the user detail has arrived from the server.
		TestSupport.waitFor(() -> text(a, R.id.txt_user_name).length() > 0);
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** the page the intent opens, or the URL for the web page */
	private static String target(Intent i) {
		// For a page the result is relative to the package, such as ".activity.LookedMeActivity".
		// For a web page it is the full URL, which the tests match with endsWith.
		return i.hasExtra("url") ? i.getStringExtra("url") : i.getComponent().getShortClassName();
	}

	private static UserDetailP self() {
		return ControllerFactory.getUserController().getCurrentLocalUser();
	}

	@Test
	public void userMainShowsTheUser() {
		UserMainActivity a = userMain("10001");
		assertEquals("张三", text(a, R.id.txt_user_name));
		assertEquals("ID：10001", text(a, R.id.txt_user_id));
		assertEquals("120", text(a, R.id.txt_user_money));
		// Some expectations come from self() instead of literals, so they follow whatever the
		// server returned for the user.
		assertEquals(self().getDiscount_text(), text(a, R.id.tv_sale_info));
		assertEquals("个人资料完整度" + self().getIntegrity() + "%", text(a, R.id.btn_personal_data));
		assertEquals("谁看过我(13)", text(a, R.id.tv_user_looked_me_num));
		assertEquals(View.VISIBLE, a.findViewById(R.id.imageView_vip_opened).getVisibility());
		// The ID-card icon has a color filter exactly when the ID card is not authenticated.
		assertEquals(!self().isIdcard_auth_status(),
				((android.widget.ImageView) a.findViewById(R.id.iv_idcard_state)).getColorFilter() != null);
		// User 10001 is VIP and sees all 13 guests.
		assertEquals(13, ((GridView) a.findViewById(R.id.gridview_usercenter_guest)).getAdapter().getCount());
	}

	@Test
	public void guestGridShowsFiveForNonVipAndTapsByVip() {
		UserMainActivity a = userMain("10001");
		GridView grid = (GridView) a.findViewById(R.id.gridview_usercenter_guest);
		self().setVip(false);
		// After setVip(false) the adapter reports 5 cells at once, with no reload, so its count
		// depends on the local VIP flag when it is read.
		assertEquals(5, grid.getAdapter().getCount());
		View fifth = grid.getAdapter().getView(4, null, grid);
		assertEquals(View.VISIBLE, fifth.findViewById(R.id.txt_user_photo_more).getVisibility());
		// Passing the "more" cell as convertView checks that reusing it for position 0 sets the
		// "more" label back to GONE.
		View first = grid.getAdapter().getView(0, grid.getAdapter().getView(4, null, grid), grid);// a recycled "more" cell
		assertEquals(View.GONE, first.findViewById(R.id.txt_user_photo_more).getVisibility());
		fifth.findViewById(R.id.img_details_photos_photo).performClick();
		// As non-VIP, tapping shows a join-VIP dialog and starts nothing.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());// join VIP
		assertNull(next());
		self().setVip(true);
		// The same view, tapped after setVip(true), opens LookedMeActivity, so the VIP check
		// happens at click time.
		fifth.findViewById(R.id.img_details_photos_photo).performClick();
		assertEquals(".activity.LookedMeActivity", target(next()));
	}

	@Test
	public void rowsOpenTheirPages() {
		UserMainActivity a = userMain("10001");
		// ids[i] and to[i] must line up. Each click must start an activity whose target ends with
		// the matching string, and the string also serves as the failure message.
		int[] ids = { R.id.txt_user_toyuanfen, R.id.layout_settings_item, R.id.layout_app_store, R.id.tv_my_album,
				R.id.layout_my_info, R.id.layout_request_condition, R.id.layout_credit_authy, R.id.layout_yfzs,
				R.id.tv_myfollowed_num, R.id.layout_who_has_seen_me, R.id.tv_user_looked_me_num,
				R.id.btn_usercenter_medal_monthly, R.id.btn_usercenter_medal_member, R.id.btn_usercenter_beanCoin };
		String[] to = { ".activity.YuanFenActivity", ".activity.SettingActivity", "/appstore", "/web/album",
				"/web/profile", "/web/condition", "/web/credit", "/web/questions", "/web/attention", "/web/followedme",
				".activity.LookedMeActivity", "/web/monthly", "/web/vip", "/web/redbean" };
		for (int i = 0; i < ids.length; i++) {
			a.findViewById(ids[i]).performClick();
			assertTrue(to[i], target(next()).endsWith(to[i]));
		}
	}

	@Test
	public void avatarTapUploadsPickedImage() throws Exception {
		UserMainActivity a = userMain("10003");
		a.findViewById(R.id.imgview_user_avatar).performClick();
		// The avatar tap starts an ACTION_GET_CONTENT picker for a result.
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File f = new File(a.getCacheDir(), "me.png");
		try (FileOutputStream out = new FileOutputStream(f)) {
			// Writes a real 8x8 PNG to the cache dir so the upload has a readable file behind the
			// returned Uri.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		TestSupport.waitFor(() -> "头像已上传，等待审核".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, a.findViewById(R.id.imgview_user_avatar_state).getVisibility());
		// After upload the avatar is pending review: the state icon shows and avatar_auth is 0.
		assertEquals(0, self().getAvatar_auth());
	}

	@Test
	public void refreshBroadcastReloads() {
		UserMainActivity a = userMain("10001");
		// The callback does nothing. A successful nickname edit sends the refresh broadcast, and
		// the open user center reloads the name.
		ControllerFactory.getUserController().editNickName("张三丰", obj -> {
		});// success -> refresh broadcast
		TestSupport.waitFor(() -> "张三丰".equals(text(a, R.id.txt_user_name)));
	}

	@Test
	public void lookedMeListsPagesRefreshesAndOpensDetails() {
		LookedMeActivity a = open(LookedMeActivity.class, "10001");
		LookedWidget w = (LookedWidget) a.findViewById(R.id.looked_widget);
		ListView list = (ListView) w.getChildAt(0);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
		// onScroll with first 0, 10 visible and 10 total reports the end of the list, which
		// fetches the 3 rows of the next page.
		w.onScroll(list, 0, 10, 10);// reached the end
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 13);
		a.findViewById(R.id.title_right).performClick();
		// This end-of-list report arrives while the refresh is loading and is ignored, so the
		// count settles at 10 rather than growing again.
		w.onScroll(list, 0, 13, 13);// skipped while the refresh loads
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 10);
		list.performItemClick(null, 0, 0);
		Intent i = next();
		assertEquals(".activity.DetailsActivity", target(i));
		assertEquals("20001", ((UIDForm) i.getSerializableExtra("form")).getUid());
	}

	@Test
	public void checkUpdateBothBranches() {
		SettingActivity a = open(SettingActivity.class, "10001");
		a.findViewById(R.id.btn_setting_check_update).performClick();
		// A ProgressDialog is shown while the check runs; the wait ends when the latest dialog is
		// the result dialog.
		TestSupport.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本：1.1", shadowOf(d).getTitle().toString());
		assertEquals("1.优化缘分推荐\n2.修复已知问题", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(target(next()).endsWith("/web/download"));
		((UserSettingWidget) a.findViewById(R.id.widget_setting)).toUpdate(ControllerFactory.getAppController(), null);
		assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutGoesToLoginAndStaysThere() {
		SettingActivity a = open(SettingActivity.class, "10001");
		a.findViewById(R.id.btn_setting_logout).performClick();
		Intent login = next();
		assertEquals(".activity.LoginActivity", target(login));
		// FLAG_ACTIVITY_CLEAR_TASK leaves no logged-in page behind the login screen.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);// no logged-in page behind
		assertFalse(ControllerFactory.getUserController().isLogin());
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Each next() call removes an intent, so the loop drains intents started by the splash
		// until one targets LoginActivity.
		TestSupport.waitFor(() -> {
			Intent i = next();
			return i != null && ".activity.LoginActivity".equals(target(i));
		});
	}

	@Test
	public void buyLinkIsRefusedWithThePayFailedDialog() {
		TestSupport.login("10003");
		// The server base URL comes from the yf.server system property.
		String vip = System.getProperty("yf.server") + "/web/vip";
		Intent open = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("url", vip);
		WebView view = (WebView) Robolectric.buildActivity(WebViewActivity.class, open).setup().get().findViewById(R.id.webview);
		// The VIP page itself loads inside the web view (false), while a /pay/ link is intercepted
		// (true).
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, vip));
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, System.getProperty("yf.server") + "/pay/vip"));
		Intent[] dialog = new Intent[1];
		// The interception starts DialogActivity, possibly later. The one-element array lets the
		// lambda keep the intent it popped.
		TestSupport.waitFor(() -> (dialog[0] = next()) != null);
		DialogActivity a = Robolectric.buildActivity(DialogActivity.class, dialog[0]).setup().get();
		assertEquals("开通VIP会员失败", text(a, R.id.tv_payfaild_title));
		assertEquals("该服务暂未开通，暂时无法购买。", text(a, R.id.tv_payfaild_des));
		// Back is consumed and the dialog does not finish, so it cannot be dismissed that way.
		assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(a.isFinishing());
		a.findViewById(R.id.btn_pay_ok).performClick();// 去看看
		// The OK button reopens the VIP web page and finishes the dialog; no purchase happens, so
		// the user stays non-VIP.
		assertEquals(vip, target(next()));
		assertTrue(a.isFinishing());
		assertFalse(self().isVip());
	}
}

/*
 * Robolectric tests of the account pages, each against a fresh server. They cover registration
 * from a fresh install through every page to the main screen, logging in as a saved user, the page
 * the start process picks, login and password-recovery errors, and the home tabs. nextIntent polls
 * for the next started activity; next checks its class and builds it from that intent. A test thus
 * follows the app from page to page as a user would.
 */
package com.dallelia.main.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.dallelia.main.R;
import com.dallelia.main.TestSupport;
import com.dallelia.main.activity.*;
import com.dallelia.main.process.StartProcessImpl;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private ApiServer server;
	/**
	 * Taken after the server starts. Tests check login state and local user data through it.
	 */
	private IUserController users;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		users = ControllerFactory.getUserController();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static Intent nextIntent() {
		Intent[] in = new Intent[1];
		// Started activities are read through the application's shadow, so starts made from any
		// page are seen, one per call.
		TestSupport.waitFor(() -> (in[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return in[0];
	}

	/** Waits for the page the app opens, checks it and starts it. */
	private static <T extends Activity> T next(Class<T> cls) {
		Intent in = nextIntent();
		assertEquals(cls.getName(), in.getComponent().getClassName());
		// Building from the intent carries its extras into the new page.
		return Robolectric.buildActivity(cls, in).setup().get();
	}

	private static void type(Activity page, int id, String text) {
		((TextView) page.findViewById(id)).setText(text);
	}

	private static void toast(String text) {
		// Waits until the latest toast equals text. An earlier matching toast no longer counts
		// once another has followed it.
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void freshInstallRegisters() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		Activity page = next(RegisterActivity.class);
		// Only the age is filled in. The server refuses ages under 18.
		type(page, R.id.et_register_age, "26");
		page.findViewById(R.id.btn_register).performClick();
		page = next(MobileRegistActivity.class);
		// Registration leaves the new user logged in before the mobile page.
		assertTrue(users.isLogin());
		// The number fits the server's rule of 1 followed by ten digits.
		type(page, R.id.et_mobile_number, "13900000099");
		page.findViewById(R.id.btn_mobile_bind).performClick();
		page = next(RegAnswerActivity.class);
		ViewGroup options = page.findViewById(R.id.layout_answer_options);
		// The options fill in after the question arrives, so the test waits for at least three
		// before clicking the third.
		TestSupport.waitFor(() -> options.getChildCount() > 2);
		options.getChildAt(2).performClick();
		page = next(UploadavatarActivity.class);
		page.findViewById(R.id.btn_avatar_pick).performClick();
		Intent pick = shadowOf(page).getNextStartedActivity();
		// The avatar button must ask for content with ACTION_GET_CONTENT.
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri uri = Uri.parse("content://media/avatar.jpg");
		// The content resolver serves three bytes for the uri, and the result hands that uri back
		// as the picked image. The server accepts any non-empty upload.
		shadowOf(page.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] { 1, 2, 3 }));
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		page = next(BatchGreetActivity.class);
		// After the upload, the local user record reports an avatar.
		assertTrue(users.getCurrentLocalUser().isHasAvatar());
		ListView list = page.findViewById(R.id.list_batch_users);
		// The greet list must hold at least one user before greeting.
		TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		page.findViewById(R.id.btn_batch_greet).performClick();
		next(MainActivity.class);
		// Greeting leads to MainActivity and marks today's PK as done. Exactly one local user, the
		// new one, is saved.
		TestSupport.waitFor(users::isGotPKToady);
		assertEquals(1, users.getLocalUsers().size());
	}

	@Test
	public void savedUserLogsIn() {
		// Logging in and out leaves 10002 saved, so the splash page opens LoginActivity with that
		// account filled in.
		TestSupport.login("10002");
		users.exit();
		Robolectric.buildActivity(SplashActivity.class).setup();
		Activity login = next(LoginActivity.class);
		assertEquals("10002", ((TextView) login.findViewById(R.id.et_login_account)).getText().toString());
		login.findViewById(R.id.btn_login).performClick();
		next(BatchGreetActivity.class);
		// A successful login moves on to BatchGreet and finishes the login page.
		assertTrue(login.isFinishing());
	}

	/** The page StartProcessImpl opens for a logged-in user. */
	private String startPage(String uid, long uploadTime, long pkTime) {
		// Logs in and overwrites the local user's last avatar-upload and last PK times. It then
		// runs StartProcessImpl directly and returns the class of the one page it starts.
		TestSupport.login(uid);
		users.getCurrentLocalUser().setLastUploadAvatarTime(uploadTime);
		users.getCurrentLocalUser().setLastGotPKTime(pkTime);
		Robolectric.buildActivity(MainActivity.class).setup();
		new StartProcessImpl().start();
		return nextIntent().getComponent().getClassName();
	}

	@Test
	public void startProcessPicksPage() {
		long now = System.currentTimeMillis();
		// For 10003, an upload time of 0 leads to the avatar page, and an upload time of now leads
		// on to BatchGreet.
		assertEquals(UploadavatarActivity.class.getName(), startPage("10003", 0, 0));
		assertEquals(BatchGreetActivity.class.getName(), startPage("10003", now, 0));
		// 10004 goes to the avatar page even with an upload time of now, so the upload time alone
		// does not decide.
		assertEquals(UploadavatarActivity.class.getName(), startPage("10004", now, 0));
		// 10001 goes to BatchGreet until its PK time is set to now. After that the start goes
		// straight to MainActivity.
		assertEquals(BatchGreetActivity.class.getName(), startPage("10001", 0, 0));
		assertEquals(MainActivity.class.getName(), startPage("10001", 0, now));
	}

	private LoginActivity loginWith(String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_login_account, account);
		type(login, R.id.et_login_password, password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void wrongPasswordShowsReason() {
		loginWith("10001", "654321");
		// The server's reason for a wrong password is what the toast shows.
		toast("密码错误");
	}

	@Test
	public void unreachableServerShowsFail() {
		// Set after setUp, this replaces the address startServer published. The connection to port
		// 1 fails, so the page shows its own failure string.
		System.setProperty("yf.server", "http://127.0.0.1:1");
		LoginActivity login = loginWith("10001", "123456");
		toast(login.getString(R.string.login_err_fail));
	}

	@Test
	public void loginLinksAndBack() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The forgot-password link keeps the login page open, while the register link finishes it.
		login.findViewById(R.id.txt_login_forgot).performClick();
		next(ForgotPassWordActivity.class);
		assertFalse(login.isFinishing());
		login.findViewById(R.id.txt_login_register).performClick();
		next(RegisterActivity.class);
		assertTrue(login.isFinishing());
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Back on a fresh login page finishes it as well.
		login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(login.isFinishing());
	}

	@Test
	public void forgotPassword() {
		Activity page = Robolectric.buildActivity(ForgotPassWordActivity.class).setup().get();
		// An empty number gives the page's forgot_phone_empty text. An unbound number gives the
		// server's reason, and a bound one the server's message naming the number.
		page.findViewById(R.id.btn_forgot_submit).performClick();
		toast(page.getString(R.string.forgot_phone_empty));
		type(page, R.id.et_forgot_mobile, "13911112222");
		page.findViewById(R.id.btn_forgot_submit).performClick();
		toast("该手机号未绑定账号");
		type(page, R.id.et_forgot_mobile, "13800000001");
		page.findViewById(R.id.btn_forgot_submit).performClick();
		toast("密码已发送至手机13800000001，请注意查收");
	}

	@Test
	public void homeTabs() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tabs = { R.id.btn_tab_yuanfen, R.id.btn_tab_souyuan, R.id.btn_tab_user };
		Class<?>[] pages = { YuanFenActivity.class, SouyuanActivity.class, UserMainActivity.class };
		// Each tab click must start its page, read in tab order from the queue of started
		// activities.
		for (int i = 0; i < 3; i++) {
			main.findViewById(tabs[i]).performClick();
			assertEquals(pages[i].getName(), nextIntent().getComponent().getClassName());
		}
	}
}

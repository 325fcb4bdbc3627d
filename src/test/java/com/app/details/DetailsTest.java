/*
 * Robolectric tests for the profile page and the pages it opens, run against a local ApiServer
 * started before each test. Helpers build an activity with a UIDForm extra and read the next
 * started intent to check which page a click opened. They also poll with waitFor for asynchronous
 * replies and toasts. The tests cover what a viewer sees with and without VIP, greet, follow,
 * report and black actions, chat, photos, and going back. They also cover the nickname step of a
 * chat process and how the page handles a missing uid, an error reply and a null reply.
 */
package com.app.details;

import static com.dallelia.main.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.PhotoActivity;
import com.app.controller.ControllerFactory;
import com.app.model.form.Form;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.dallelia.main.R;
import com.dallelia.main.TestSupport;
import com.dallelia.main.activity.*;
import com.dallelia.main.process.ChatProcessImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
	private ApiServer server;
	private DetailsActivity details;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		// DetailsPresenter.uid is static, so it is reset before each test to keep one test's user
		// from carrying into the next.
		DetailsPresenter.uid = "";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The form travels under the extra key "form"; root sets whether the shadow activity reports
	 * itself as task root, which the back-navigation test depends on.
	 */
	private <T extends Activity> T start(Class<T> cls, Form f, boolean root) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("form", f);
		ActivityController<T> c = Robolectric.buildActivity(cls, i);
		shadowOf(c.get()).setIsTaskRoot(root);
		return c.setup().get();
	}

	private Intent next(Class<?> cls) {
		// Takes the next started intent off the queue and fails unless it targets cls, so each
		// call consumes exactly one navigation.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	private <T extends Activity> T follow(Class<T> cls) {
		// The target activity is built from the intercepted intent, so it receives the same extras
		// the app sent.
		return Robolectric.buildActivity(cls, next(cls)).setup().get();
	}

	private void open(String me, String uid, boolean root) {
		// A null me keeps whoever is already logged in, which lets a test reopen the page without
		// logging in again.
		if (me != null) TestSupport.login(me);
		UIDForm f = new UIDForm();
		f.setUid(uid);
		details = start(DetailsActivity.class, f, root);
	}

	private void load(String me, String uid) {
		open(me, uid, false);
		// The name field becomes non-empty only after the profile reply is bound, which marks the
		// load as finished.
		waitFor(() -> text(details, R.id.txt_user_name).length() > 0);
	}

	private String text(Activity x, int id) {
		return ((TextView) x.findViewById(id)).getText().toString();
	}

	private void click(Activity x, int id) {
		x.findViewById(id).performClick();
	}

	private void toast(String s) {
		// Polls until the latest toast shows exactly s; an earlier toast with other text does not
		// satisfy it.
		waitFor(() -> s.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void profileShows() {
		load("10003", "10001");
		// The loading dialog must be closed once the profile is shown.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
		assertEquals("张三", text(details, R.id.title_text));
		assertEquals("30岁", text(details, R.id.txt_age));
		assertEquals("178cm", text(details, R.id.txt_tall));
		assertEquals("学历: 硕士", text(details, R.id.txt_degree));
		assertEquals("北京:朝阳", text(details, R.id.txt_province));
		assertEquals(View.VISIBLE, details.findViewById(R.id.image_vip).getVisibility());
		assertTrue(text(details, R.id.txt_request_condition_address).startsWith("住所："));
		assertEquals(3, ((GridView) details.findViewById(R.id.gdv_details_photos)).getAdapter().getCount());
	}

	@Test
	public void nonVipSeesHiddenContactAndVipPrompts() {
		load("10003", "10001");
		// Viewer 10003 is not VIP here, so the phone shows the VIP prompt, tapping the online
		// state opens a dialog, and tapping the QQ row opens the VIP web page.
		assertEquals("手机：开通VIP可见", text(details, R.id.txt_phone));
		click(details, R.id.txt_onlinestate);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		click(details, R.id.layout_qq);
		assertTrue(next(WebViewActivity.class).getStringExtra("url").endsWith("/web/vip"));
	}

	@Test
	public void vipSeesOnlineState() {
		load("10001", "20001");
		assertEquals("在线", text(details, R.id.txt_onlinestate));
	}

	@Test
	public void nextLoadsAnotherUser() {
		load("10003", "10001");// 包月、身份证认证
		((TextView) details.findViewById(R.id.txt_user_name)).setText("");
		click(details, R.id.btn_detail_next);
		waitFor(() -> text(details, R.id.txt_user_name).length() > 0);
		assertEquals(text(details, R.id.txt_user_name), text(details, R.id.title_text));
		assertEquals(View.GONE, details.findViewById(R.id.image_saysomehing).getVisibility());// 女会员都没有
		assertEquals(View.GONE, details.findViewById(R.id.img_identify).getVisibility());
	}

	@Test
	public void greetOnceADay() {
		load("10003", "10002");
		click(details, R.id.btn_detail_greet);
		toast("打招呼成功");
		// After one greet the button label changes; a second greet on the same day gets the
		// already-greeted toast instead of success.
		assertEquals("已打招呼", text(details, R.id.btn_detail_greet));
		click(details, R.id.btn_detail_greet);
		toast("今天已经和TA打过招呼了");
	}

	@Test
	public void followShowsFollowed() {
		load("10003", "10002");
		click(details, R.id.btn_detail_follow);
		toast("关注成功");
		assertEquals("已关注", text(details, R.id.btn_detail_follow));
	}

	@Test
	public void reportIsKept() {
		load("10003", "10002");
		click(details, R.id.title_right);
		click(details, R.id.txt_jubao);
		UserreportActivity r = follow(UserreportActivity.class);
		((EditText) r.findViewById(R.id.edt_report_reason)).setText("广告");
		click(r, R.id.btn_report_submit);
		// The report page finishes only after a clean reply; the server's first stored report must
		// then hold 10002 at index 1.
		waitFor(r::isFinishing);
		assertEquals("10002", server.reports.get(0)[1]);
	}

	@Test
	public void blackedUserLeavesLists() {
		load("10001", "20001");
		click(details, R.id.title_right);
		click(details, R.id.txt_lahei);
		toast("拉黑成功");
		// Setting the preferred province to 北京 shapes the list request; the reply has six users,
		// and the blacked 20001 is not among them.
		ControllerFactory.getUserController().getCurrentLocalUser().setRe_province("北京");
		UsersP[] p = new UsersP[1];
		ControllerFactory.getUserController().getUsersNextPage(null, o -> p[0] = o);
		waitFor(() -> p[0] != null);
		assertEquals(6, p[0].getList().size());
		for (UserSimpleB u : p[0].getList()) assertTrue(!"20001".equals(u.getUid()));
	}

	@Test
	public void chatShowsSentMessage() {
		load("10001", "10002");
		ControllerFactory.getUserController().getCurrentLocalUser().setLastEditNickNameTime(1);
		click(details, R.id.btn_detail_chat);
		ChatActivity c = follow(ChatActivity.class);
		assertEquals("李梅", text(c, R.id.title_text));
		ListView l = (ListView) c.findViewById(R.id.list_chat);
		waitFor(() -> l.getCount() == 1);// the chat has loaded
		((EditText) c.findViewById(R.id.edt_chat_content)).setText("你好");
		click(c, R.id.btn_chat_send);
		waitFor(() -> l.getCount() == 2);// 李梅's match-question invite, then mine
		assertEquals("我：你好", l.getAdapter().getItem(1));
	}

	@Test
	public void photoOpensAtIndexAndTapShowsNext() {
		load("10003", "10001");
		GridView g = (GridView) details.findViewById(R.id.gdv_details_photos);
		// Clicking the item view at position 1 opens the photo page on the second of three photos,
		// and tapping the photo moves to the third.
		g.getAdapter().getView(1, null, g).performClick();
		PhotoActivity p = follow(PhotoActivity.class);
		assertEquals("张三 2/3", text(p, R.id.title_text));
		click(p, R.id.img_photo);
		assertEquals("张三 3/3", text(p, R.id.title_text));
	}

	@Test
	public void avatarOpensAvatarPage() {
		load("10003", "10001");
		click(details, R.id.imgview_user_avatar);
		assertEquals("张三", text(follow(AvatarActivity.class), R.id.title_text));
	}

	@Test
	public void backFinishesOrOpensMain() {
		load("10003", "10001");
		click(details, R.id.title_left);
		assertTrue(details.isFinishing());
		// As task root, with no page underneath, the same back tap opens MainActivity instead of
		// only finishing.
		open(null, "10001", true);
		click(details, R.id.title_left);
		next(MainActivity.class);
	}

	@Test
	public void maleNickNameFlow() {
		TestSupport.login("10003");
		UIDForm f = new UIDForm();
		f.setUid("10002");
		start(ChatActivity.class, f, false);
		// Opening a chat as 10003 installs a ChatProcessImpl, which sends the user to
		// NickNameActivity first and, after the save, on to UploadavatarActivity.
		assertTrue(ControllerFactory.getAppController().getStartProcess() instanceof ChatProcessImpl);
		NickNameActivity n = follow(NickNameActivity.class);
		((EditText) n.findViewById(R.id.edt_nickname)).setText("王小五");
		click(n, R.id.btn_nickname_save);
		waitFor(n::isFinishing);
		next(UploadavatarActivity.class);
		// The saved nickname is also stored on the local user object.
		assertEquals("王小五", ControllerFactory.getUserController().getCurrentLocalUser().getNickname());
	}

	@Test
	public void presenterNoUidRequestsNothing() {
		open("10003", null, false);
		// With no uid no request is made, so no loading dialog ever appears and the name stays
		// empty.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("", text(details, R.id.txt_user_name));
	}

	@Test
	public void presenterErrorReplyShowsReason() {
		open("10003", "99999", false);
		// The server has no user 99999, so its error reason reaches a toast.
		toast("用户不存在");
	}

	@Test
	public void presenterNullReplyShowsFailure() {
		TestSupport.login("10003");
		// Login happens while the server is up; stopping it before the page opens leaves the
		// details request without a reply, and the page shows request_fail.
		server.stop();
		open(null, "10001", false);
		toast(details.getString(R.string.request_fail));
	}
}

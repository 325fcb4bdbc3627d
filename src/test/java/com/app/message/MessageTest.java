/*
 * Robolectric tests drive the greeting list, the message tab and the burn-after-reading image flow
 * against an ApiServer that each test starts and stops. Each test logs in as a numbered user,
 * builds an activity, and polls with TestSupport.waitFor until asynchronous loads change list
 * counts or toasts. Started activities are checked by popping intents from the application shadow
 * and passing them to the next buildActivity call. The page field is shared: greets() sets it, and
 * toEnd() looks up the greet widget inside it, so greets() has to run first.
 */
package com.app.message;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.app.model.form.UIDForm;
import com.app.model.protocol.bean.UserSimpleB;
import com.dallelia.main.R;
import com.dallelia.main.TestSupport;
import com.app.controller.ControllerFactory;
import com.app.model.protocol.bean.MessageUserB;
import com.dallelia.main.activity.ChatActivity;
import com.dallelia.main.activity.DetailsActivity;
import com.dallelia.main.activity.GreetMessageActivity;
import com.dallelia.main.activity.ImgBurnActivity;
import com.dallelia.main.activity.MainActivity;
import com.dallelia.main.activity.MessageActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	/**
	 * The ApiServer started for the current test; it is stopped in tearDown.
	 */
	private ApiServer server;
	/**
	 * The activity built most recently; toEnd() searches this page for the widget it notifies.
	 */
	private Activity page;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
		// Logs in as 10001 after the server is up; a test that needs another user logs in again,
		// as burnImageInChatShowsOnce does with 10002.
		TestSupport.login("10001");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private ListView greets() {
		// Builds the greet page and waits for the first asynchronously loaded page, which holds 10
		// rows in these tests.
		page = Robolectric.buildActivity(GreetMessageActivity.class).setup().get();
		ListView lv = page.findViewById(R.id.lv_greet_message);
		TestSupport.waitFor(() -> lv.getCount() == 10);
		return lv;
	}

	/** 滑到底部，停下 */
	private void toEnd(ListView lv) {
		// Jumps to the last row and idles the main looper 50 ms so the list settles. The widget's
		// scroll listener is then called with SCROLL_STATE_IDLE, as if a scroll had stopped at the
		// bottom, which is when the next page is requested.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		((GreetMessageWidget) page.findViewById(R.id.widget_greet_message))
				.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private void waitToast(String text) {
		// Compares only the latest toast's text, so an earlier toast with other text does not
		// satisfy the wait.
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	@Config(qualifiers = "h2000dp")// 整页在屏幕内
	public void listsGreetsPagedToTheLast() {
		ListView lv = greets();
		assertEquals("20001", ((UserSimpleB) lv.getItemAtPosition(0)).getUid());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(10, lv.getCount());// 未滑动，不读下一页，不提示
		assertNull(ShadowToast.getLatestToast());
		toEnd(lv);
		// 13 rows means the 10 rows of page one plus 3 rows of page two. The second toEnd finds no
		// further data and gets the bottom-reached toast.
		TestSupport.waitFor(() -> lv.getCount() == 13);
		toEnd(lv);
		waitToast("已经到底部了");
	}

	@Test
	public void refreshReloadsFirstPage() {
		ListView lv = greets();
		toEnd(lv);
		TestSupport.waitFor(() -> lv.getCount() == 13);
		page.findViewById(R.id.title_right).performClick();
		// After the refresh the count drops from 13 back to 10, so a refresh replaces the list
		// rather than appending to it.
		TestSupport.waitFor(() -> lv.getCount() == 10);
	}

	@Test
	public void greetBackOnceADay() {
		ListView lv = greets();
		// getView with a null convertView inflates a fresh row for position 0 on each call, so
		// both clicks act on the same first user. The second greet on the same day is refused.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_greet_back).performClick();
		waitToast("打招呼成功");
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_greet_back).performClick();
		waitToast("今天已经和TA打过招呼了");
	}

	@Test
	public void tapOpensDetails() {
		ListView lv = greets();
		// Position 1 is user 20002, whose uid reaches DetailsActivity as the UIDForm in the "form"
		// extra.
		lv.performItemClick(null, 1, 1);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("20002", ((UIDForm) next.getSerializableExtra("form")).getUid());
	}

	private Intent next(Class<?> cls) {
		// Pops the next started intent, so each call consumes one entry and the calls have to
		// follow the order in which activities were started.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	private String uid(Intent i) {
		return ((UIDForm) i.getSerializableExtra("form")).getUid();
	}

	@Test
	public void messageTabListsGreetsAndConversations() {
		// Tapping the message tab starts MessageActivity; the captured intent is then used to
		// build that page.
		Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.btn_tab_message).performClick();
		page = Robolectric.buildActivity(MessageActivity.class, next(MessageActivity.class)).setup().get();
		ListView lv = page.findViewById(R.id.list_message);
		TestSupport.waitFor(() -> lv.getCount() == 3);
		// Row 0 is the greet entry. Rows 1 and 2 are conversations, newest first.
		assertEquals("小雪：[阅后即焚图片]", lv.getItemAtPosition(1));// newest first
		assertEquals("李梅：请回答我的缘分问题：你能接受异地恋吗？", lv.getItemAtPosition(2));
		lv.performItemClick(null, 0, 0);
		next(GreetMessageActivity.class);
		lv.performItemClick(null, 1, 1);
		assertEquals("20001", uid(next(ChatActivity.class)));
		// Opening a chat also stores that user's MessageUserB as temp data under the uid.
		assertEquals("小雪", ((MessageUserB) ControllerFactory.getAppController().getTempData("20001", false)).getNickname());
	}

	@Test
	public void burnImageInChatShowsOnce() {
		TestSupport.login("10002");// not VIP
		page = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView rows = page.findViewById(R.id.list_message);
		TestSupport.waitFor(() -> rows.getCount() == 3);
		// Row 1 is the conversation holding the burn image.
		rows.performItemClick(null, 1, 1);// 大伟
		Activity chat = Robolectric.buildActivity(ChatActivity.class, next(ChatActivity.class)).setup().get();
		ListView lv = chat.findViewById(R.id.list_chat);
		TestSupport.waitFor(() -> lv.getCount() == 1);
		assertEquals("大伟：[阅后即焚图片] 点击查看", lv.getItemAtPosition(0));
		lv.performItemClick(null, 0, 0);
		Intent burn = next(ImgBurnActivity.class);
		// The burn page receives "2" as the UIDForm uid.
		assertEquals("2", uid(burn));
		page = Robolectric.buildActivity(ImgBurnActivity.class, burn).setup().get();
		ImageView img = page.findViewById(R.id.img_burn);
		TestSupport.waitFor(() -> img.getDrawable() != null);
		// The first viewing loads the image and shows no toast.
		assertNull(ShadowToast.getLatestToast());
		// A second ImgBurnActivity built from the same intent is refused with the already-burned
		// toast, so the image can be viewed once.
		Robolectric.buildActivity(ImgBurnActivity.class, burn).setup();
		waitToast("图片已焚毁，无法再次查看");
	}
}

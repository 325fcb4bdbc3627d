/*
 * Robolectric tests follow the yf match-score pages against a local ApiServer. scorePage() logs
 * in, fetches the Yf_YuanFensP for another user through the user controller, and stores it as temp
 * data under "yf_yuanfens" before building YfScoreActivity, which is opened with no intent. The
 * answer, check-answer, chat and mail flows are followed by polling for the next started intent,
 * checking its class, and building that activity from the captured intent.
 */
package com.app.yfscore;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.app.controller.ControllerFactory;
import com.app.model.form.UIDForm;
import com.app.model.protocol.Yf_YuanFensP;
import com.app.model.protocol.bean.MessageUserB;
import com.dallelia.main.TestSupport;
import com.dallelia.main.activity.ChatActivity;
import com.dallelia.main.activity.YfAnswerActivity;
import com.dallelia.main.activity.YfCheckAnswerActivity;
import com.dallelia.main.activity.YfScoreActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class YfScoreTest {
	private ApiServer server;

	@Before
	public void setUp() {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** me 登录，与 other 的缘分数据作为 "yf_yuanfens" 打开般配度页面 */
	private ListView scorePage(String me, String other) {
		TestSupport.login(me);
		// A one-element array lets the callback lambda hand its result out of the asynchronous
		// call.
		Yf_YuanFensP[] p = new Yf_YuanFensP[1];
		ControllerFactory.getUserController().yf_yuanfensShow(other, "", obj -> p[0] = obj);
		TestSupport.waitFor(() -> p[0] != null);
		// The temp data has to be set before the activity is built, since the page receives no
		// intent extras.
		ControllerFactory.getAppController().setTempData("yf_yuanfens", p[0]);
		return open(YfScoreActivity.class, null).findViewById(R.id.lv_yfscore);
	}

	private Activity open(Class<? extends Activity> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private View row(ListView lv) {
		// Inflates position 0 with a null convertView, so its buttons carry that row's listeners.
		return lv.getAdapter().getView(0, null, lv);
	}

	private String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private Intent next(Class<?> cls) {
		Intent[] n = new Intent[1];
		// Polls rather than reading once, because some activities start only after a server reply.
		// Each successful read removes the intent from the queue.
		TestSupport.waitFor(() -> (n[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(cls.getName(), n[0].getComponent().getClassName());
		return n[0];
	}

	@Test
	public void listsEntriesForEachSide() {
		// From 10001's side the row shows that the other user answered and offers to answer back.
		ListView lv = scorePage("10001", "10002");
		assertEquals(1, lv.getCount());
		View r = row(lv);
		assertEquals("李梅回答了张三的问题", text(r, R.id.tv_desc_title));
		assertEquals("TA符合我100%的要求", text(r, R.id.tv_score_num));
		assertEquals("回答她的问题", text(r, R.id.btn_yf_send_answer));
		assertEquals("查看她的答案", text(r, R.id.tv_check_answer));
		// From 10002's side the same data shows a match percentage and a button asking the other
		// user to answer.
		r = row(scorePage("10002", "10001"));
		assertEquals("你和他的般配度达:100%", text(r, R.id.tv_score_num));
		assertEquals("请他回答我的问题", text(r, R.id.btn_yf_send_answer));
	}

	@Test
	public void answerUnansweredQuestionShowsNewScore() {
		row(scorePage("10001", "10002")).findViewById(R.id.btn_yf_send_answer).performClick();
		Activity answer = open(YfAnswerActivity.class, next(YfAnswerActivity.class));
		assertEquals("你能接受异地恋吗？", text(answer.getWindow().getDecorView(), R.id.txt_yf_question));
		LinearLayout options = answer.findViewById(R.id.layout_yf_options);
		// The question has 3 options; clicking the first submits that answer.
		assertEquals(3, options.getChildCount());
		options.getChildAt(0).performClick();
		ListView lv = open(YfScoreActivity.class, next(YfScoreActivity.class)).findViewById(R.id.lv_yfscore);
		// Answering opens a new score page that now lists 2 entries.
		assertEquals(2, lv.getCount());
	}

	@Test
	public void chatInviteIsAnsweredThenOpensScore() {
		TestSupport.login("10001");
		ControllerFactory.getUserController().getCurrentLocalUser().setLastEditNickNameTime(1);
		UIDForm form = new UIDForm();
		form.setUid("10002");
		ListView chat = open(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
				.putExtra("form", form)).findViewById(R.id.list_chat);
		// The chat holds one message: the invitation to answer a question.
		TestSupport.waitFor(() -> chat.getCount() == 1);
		assertTrue(((String) chat.getItemAtPosition(0)).endsWith("：[缘分问题] 请回答我的缘分问题：你能接受异地恋吗？"));
		chat.performItemClick(null, 0, 0);
		Intent i = next(YfAnswerActivity.class);
		assertEquals("10002", ((UIDForm) i.getSerializableExtra("form")).getUid());
		((LinearLayout) open(YfAnswerActivity.class, i).findViewById(R.id.layout_yf_options)).getChildAt(0).performClick();
		row(open(YfScoreActivity.class, next(YfScoreActivity.class)).findViewById(R.id.lv_yfscore))
				.findViewById(R.id.tv_check_answer).performClick();
		next(YfCheckAnswerActivity.class);
		// Now that the question is answered, the same invite opens the score page directly.
		chat.performItemClick(null, 0, 0);// answered now
		next(YfScoreActivity.class);
	}

	@Test
	public void answeredQuestionOpensOneScorePage() {
		View r = row(scorePage("10001", "10002"));
		boolean[] done = new boolean[1];
		// The answer is sent through the controller before the button is clicked, so the button
		// sees the question as answered.
		ControllerFactory.getUserController().yf_answerQuestion("10002", "2", "能接受", obj -> done[0] = true);
		TestSupport.waitFor(() -> done[0]);
		r.findViewById(R.id.btn_yf_send_answer).performClick();
		next(YfScoreActivity.class);
		// Exactly one score page is started, and the "yf_yuanfens" temp data remains set
		// afterwards.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertNotNull(ControllerFactory.getAppController().getTempData("yf_yuanfens", false));
	}

	@Test
	public void askToAnswerOpensChatAndFeeGuide() {
		row(scorePage("10002", "10001")).findViewById(R.id.btn_yf_send_answer).performClick();
		assertEquals("10001", ((UIDForm) next(ChatActivity.class).getSerializableExtra("form")).getUid());
		// Asking the other user to answer opens the chat with 10001 and then shows an alert
		// dialog.
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	@Test
	public void mailOpensChatWithOtherUser() {
		row(scorePage("10001", "10002")).findViewById(R.id.btn_yf_mail).performClick();
		assertEquals("10002", ((UIDForm) next(ChatActivity.class).getSerializableExtra("form")).getUid());
		// Mail also stores the other user's MessageUserB as temp data keyed by uid.
		MessageUserB user = (MessageUserB) ControllerFactory.getAppController().getTempData("10002", false);
		assertEquals("李梅", user.getNickname());
	}

	@Test
	public void checkAnswerShowsQuestionWishAndAnswer() {
		row(scorePage("10001", "10002")).findViewById(R.id.tv_check_answer).performClick();
		View v = open(YfCheckAnswerActivity.class, next(YfCheckAnswerActivity.class)).getWindow().getDecorView();
		assertEquals("问题：周末你最想做什么？", text(v, R.id.txt_check_question));
		assertEquals("提问者期望的答案：出去旅游", text(v, R.id.txt_check_wish));
		assertEquals("回答：出去旅游", text(v, R.id.txt_check_answer));
	}
}

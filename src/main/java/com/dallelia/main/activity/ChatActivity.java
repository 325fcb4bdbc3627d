/*
 * Chat with one user: it reads the partner uid from the page parameter, shows the conversation as
 * text rows, and sends new messages. Both loading and sending use chatCallback, which treats each
 * reply as the full conversation and rebuilds the rows from it, so messages and the adapter rows
 * stay index-aligned for item clicks. Tapping a question row asks the server for that question's
 * match results and opens either the answer page or the score page.
 */
package com.dallelia.main.activity;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.form.UIDForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ChatP;
import com.app.model.protocol.UserDetailP;
import com.app.model.protocol.Yf_YuanFensP;
import com.app.model.protocol.bean.ChatMessageB;
import com.app.model.protocol.bean.MessageUserB;
import com.app.model.protocol.bean.Yf_YuanFensB;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;
import com.dallelia.main.process.ChatProcessImpl;

/**
 * 聊天：上个页面传来对方的 uid（UIDForm），对方资料为该 uid 下的临时数据 MessageUserB。
 * 阅后即焚图片和缘分问题的消息点击后打开对应页面。
 */
public class ChatActivity extends YFBaseActivity implements OnClickListener, OnItemClickListener {
	private IUserController userController = ControllerFactory.getUserController();
	private String uid;
	private String name;
	private EditText edtContent;
	private ArrayAdapter<String> adapter;
	private List<ChatMessageB> messages = new ArrayList<ChatMessageB>();

	private RequestDataCallback<ChatP> chatCallback = new RequestDataCallback<ChatP>() {
		@Override
		public void dataCallback(ChatP obj) {
			if (obj == null) {
				requestDataFail(getResString(R.string.details_request_fail));
			} else if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
				requestDataFail(obj.getError_reason());
			} else {
				// Clearing first keeps a send reply from duplicating rows already shown.
				adapter.clear();
				messages = obj.getList();
				for (ChatMessageB msg : messages) {
					// Messages from the partner's uid carry the partner's name; all others are
					// labeled as from me.
					String from = uid.equals(msg.getFrom_uid()) ? name : getResString(R.string.details_chat_me);
					// Image messages take precedence over question messages: a row with both
					// image_id and qid shows the burn label.
					String content = msg.getImage_id() != null ? getResString(R.string.chat_burn)
							: msg.getQid() != null ? getString(R.string.chat_question, msg.getContent()) : msg.getContent();
					adapter.add(getString(R.string.details_chat_item, from, content));
				}
			}
		}
	};

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		uid = ((UIDForm) getParam()).getUid();
		// Without a MessageUserB stored under this uid, the uid itself serves as the name.
		MessageUserB user = (MessageUserB) appController.getTempData(uid, false);
		name = user != null ? user.getNickname() : uid;
		setTitle(name);
		showLeftBack(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.list_chat);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		edtContent = (EditText) findViewById(R.id.edt_chat_content);
		findViewById(R.id.btn_chat_send).setOnClickListener(this);
		userController.getMessages(uid, chatCallback);
		// 从未改过昵称的男用户先设置昵称
		UserDetailP self = userController.getCurrentLocalUser();
		if (self.getSex() == 1 && self.getLastEditNickNameTime() == 0) {
			appController.setStartProcess(new ChatProcessImpl());
			goTo(NickNameActivity.class, null);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes messages directly because both were built together in chatCallback;
		// plain text rows do nothing.
		ChatMessageB msg = messages.get(position);
		if (msg.getImage_id() != null) {
			UIDForm form = new UIDForm();
			form.setUid(msg.getImage_id());
			goTo(ImgBurnActivity.class, form);
		} else if (msg.getQid() != null) {
			answerQuestion(msg.getQid());
		}
	}

	/** 同 YfScorePresenter.answerQuestion：我还没回答 -> 回答问题，已回答 -> 缘分结果 */
	private void answerQuestion(String qid) {
		userController.yf_yuanfensShow(uid, qid, new RequestDataCallback<Yf_YuanFensP>() {
			@Override
			public void dataCallback(Yf_YuanFensP obj) {
				if (obj == null) {
					requestDataFail(getResString(R.string.details_request_fail));
				} else if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					requestDataFail(obj.getError_reason());
				} else {
					// Only entries answered by the current user are acted on: one with a result
					// stores the whole reply as yf_yuanfens and opens the score page, one without
					// stores that entry as yf_question and opens the answer page with this page's
					// parameter.
					for (Yf_YuanFensB yf : obj.getYuanfens()) {
						if (yf.getAnswer_uid().equals(userController.getCurrentLocalUser().getUid())) {
							if (yf.getResult() != null) {
								appController.setTempData("yf_yuanfens", obj);
								goTo(YfScoreActivity.class, null);
							} else {
								appController.setTempData("yf_question", yf);
								goTo(YfAnswerActivity.class, getParam());
							}
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		String content = edtContent.getText().toString();
		// Empty input sends nothing; the box is cleared before the request, and the reply redraws
		// the conversation through chatCallback.
		if (!TextUtils.isEmpty(content)) {
			edtContent.setText("");
			userController.sendMessage(uid, content, chatCallback);
		}
	}
}

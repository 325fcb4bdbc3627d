package com.dallelia.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.app.model.protocol.bean.ChatMessageB;
import com.app.model.protocol.bean.MessageUserB;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;
import com.dallelia.main.process.ChatProcessImpl;

/**
 * 聊天：上个页面传来对方的 uid（UIDForm），对方资料为该 uid 下的临时数据 MessageUserB
 */
public class ChatActivity extends YFBaseActivity implements OnClickListener {
	private IUserController userController = ControllerFactory.getUserController();
	private String uid;
	private String name;
	private EditText edtContent;
	private ArrayAdapter<String> adapter;

	private RequestDataCallback<ChatP> chatCallback = new RequestDataCallback<ChatP>() {
		@Override
		public void dataCallback(ChatP obj) {
			if (obj == null) {
				requestDataFail(getResString(R.string.details_request_fail));
			} else if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
				requestDataFail(obj.getError_reason());
			} else {
				adapter.clear();
				for (ChatMessageB msg : obj.getList()) {
					String from = uid.equals(msg.getFrom_uid()) ? name : getResString(R.string.details_chat_me);
					adapter.add(getString(R.string.details_chat_item, from, msg.getContent()));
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
		((ListView) findViewById(R.id.list_chat)).setAdapter(adapter);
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
	public void onClick(View v) {
		String content = edtContent.getText().toString();
		if (!TextUtils.isEmpty(content)) {
			edtContent.setText("");
			userController.sendMessage(uid, content, chatCallback);
		}
	}
}

/*
 * Conversation list: the first row always leads to greeting messages and each later row is one
 * chat partner. The list is fetched again on every resume, and clicking a partner stores that
 * partner as temp data under its uid before routing to chat, which is how ChatActivity gets the
 * nickname for its title.
 */
package com.dallelia.main.activity;

import java.util.ArrayList;
import java.util.List;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.form.UIDForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.ConversationsP;
import com.app.model.protocol.bean.MessageUserB;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;

/**
 * 消息：第一行打开打招呼信息，其余每行是一个聊天对象（最新的会话在前），点击进入聊天
 */
public class MessageActivity extends YFBaseActivity implements OnItemClickListener {
	private ArrayAdapter<String> adapter;
	private List<MessageUserB> users = new ArrayList<MessageUserB>();

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.message_title);
		showLeftBack(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView list = (ListView) findViewById(R.id.list_message);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
	}

	/** 每次回到本页重新读取，最新的会话在前 */
	@Override
	protected void onResume() {
		super.onResume();
		ControllerFactory.getUserController().getConversations(new RequestDataCallback<ConversationsP>() {
			@Override
			public void dataCallback(ConversationsP obj) {
				if (obj == null) {
					requestDataFail(getResString(R.string.request_fail));
				} else if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					requestDataFail(obj.getError_reason());
				} else {
					// users and the rows are rebuilt together so row n+1 always matches users
					// entry n; on failure both keep their previous contents.
					users = obj.getList();
					adapter.clear();
					adapter.add(getResString(R.string.greet_message_title));
					for (MessageUserB user : users) {
						adapter.add(getString(R.string.details_chat_item, user.getNickname(), user.getLast_message()));
					}
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position == 0) {
			goTo(GreetMessageActivity.class, null);
			return;
		}
		// Row 0 is the greeting entry, so row 3 maps to users.get(2).
		MessageUserB user = users.get(position - 1);
		// The uid is both the temp-data key and the UIDForm value, the same uid ChatActivity takes
		// from its parameter to look this user up.
		appController.setTempData(user.getUid(), user);
		UIDForm form = new UIDForm();
		form.setUid(user.getUid());
		appController.getFunctionRouter().chatWith(form);
	}
}

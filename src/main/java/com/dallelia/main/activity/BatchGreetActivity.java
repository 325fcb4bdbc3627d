/*
 * Recommended-users screen: it loads one page of users into a plain text list, and its single
 * button greets every loaded user. When every greeting has answered, or at once if there was
 * nobody, afterGreet either continues the app's start process or closes the page.
 */
package com.dallelia.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.activity.YFBaseActivity;
import com.app.controller.ControllerFactory;
import com.app.controller.IUserController;
import com.app.controller.RequestDataCallback;
import com.app.model.protocol.GreetP;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.BaseWidget;
import com.dallelia.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日推荐：第一页推荐用户，一键打招呼
 */
public class BatchGreetActivity extends YFBaseActivity {

	private IUserController userController = ControllerFactory.getUserController();
	private List<UserSimpleB> users = new ArrayList<UserSimpleB>();
	private int replies = 0;

	@Override
	protected BaseWidget onCreateWidget() {
		return null;
	}

	@Override
	protected void onAfterCreate(Bundle savedInstanceState) {
		super.onAfterCreate(savedInstanceState);
		setTitle(R.string.batch_title);
		userController.getUsersNextPage(null, new RequestDataCallback<UsersP>() {
			@Override
			public void dataCallback(UsersP obj) {
				// Rows are only filled when replyOk accepts the reply and it carries a list;
				// otherwise users stays empty and the button goes straight to afterGreet.
				if (RegisterActivity.replyOk(BatchGreetActivity.this, obj) && obj.getList() != null) {
					users = obj.getList();
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(BatchGreetActivity.this, android.R.layout.simple_list_item_1);
					for (UserSimpleB user : users) {
						adapter.add(getString(R.string.batch_user, user.getNickname(), user.getAge()));
					}
					((ListView) findViewById(R.id.list_batch_users)).setAdapter(adapter);
				}
			}
		});
	}

	@Override
	protected void addViewAction() {
		super.addViewAction();
		findViewById(R.id.btn_batch_greet).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabling the button keeps a second tap from sending duplicate greetings and
				// pushing replies past the user count.
				v.setEnabled(false);
				if (users.isEmpty()) {
					afterGreet();
				}
				for (UserSimpleB user : users) {
					userController.greet(user.getUid(), "batch", new RequestDataCallback<GreetP>() {
						@Override
						public void dataCallback(GreetP obj) {
							// Every reply counts, failed or not; with 3 users, afterGreet runs on
							// the third reply in whatever order the replies arrive.
							if (++replies == users.size()) {
								afterGreet();
							}
						}
					});
				}
			}
		});
	}

	private void afterGreet() {
		if (ControllerFactory.getAppController().getStartProcess() != null) {
			ControllerFactory.getAppController().getStartProcess().afterPK(0);
		} else {
			finish();
		}
	}
}

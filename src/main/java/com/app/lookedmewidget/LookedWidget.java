/*
 * Lists the users who visited the current user, page by page, in a ListView built in code.
 * LookedAdapter asks for pages through getVisitors, which calls the user controller and keeps the
 * last good reply in users. onScroll compares that page's number with the total and asks for the
 * next page once the end of the list is on screen. There is no presenter: requests go straight to
 * the controller, and progress and errors go to the host view.
 */
package com.app.lookedmewidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.controller.ControllerFactory;
import com.app.controller.RequestDataCallback;
import com.app.model.ViewHolder;
import com.app.model.form.UIDForm;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.ui.PaginationAdapter;
import com.dallelia.main.R;

/**
 * 谁看过我：来访者列表，分页(滑到底部加载下一页)，点击看资料
 */
public class LookedWidget extends BaseWidget implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	private ILookedWidgetView iview = null;
	private ListView listView = null;
	private LookedAdapter adapter = null;
	private UsersP users = null;// 最后一次取到的页
	/**
	 * Set while a request is in flight, so the many onScroll calls near the bottom start only one
	 * page fetch.
	 */
	private boolean loading = false;

	public LookedWidget(Context context) {
		super(context);
	}

	public LookedWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LookedWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		listView = new ListView(getContext());
		addView(listView);
		adapter = new LookedAdapter(listView);
		listView.setAdapter(adapter);
	}

	@Override
	protected void addViewAction() {
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onAfterCreate() {
		refresh();
	}

	@Override
	public Presenter getPresenter() {
		return null;
	}

	@Override
	public void setWidgetView(IView v) {
		iview = (ILookedWidgetView) v;
	}

	/** 重新加载第一页 */
	public void refresh() {
		// The adapter's first-page hook calls getVisitors(null), so a refresh always starts from
		// the beginning.
		adapter.getFirstPage();
	}

	private void getVisitors(final UsersP prev) {
		loading = true;
		iview.startRequestData();
		// prev is the last page received, or null when the first page is wanted.
		ControllerFactory.getUserController().getVisitors(prev, new RequestDataCallback<UsersP>() {
			@Override
			public void dataCallback(UsersP obj) {
				loading = false;
				iview.requestDataFinish();
				if (obj == null) {
					iview.requestDataFail(getString(R.string.request_fail));
				} else if (obj.getError() != BaseProtocol.Error.ErrorNone.getValue()) {
					iview.requestDataFail(obj.getError_reason());
				} else {
					// users changes only on a good reply, so after a failure the old page stays
					// and scrolling to the bottom again retries the same next page.
					users = obj;
					adapter.notifyDataSetChanged(obj.getList(), obj.getPer_page());
				}
			}
		});
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 正在加载或已是最后一页时不再请求，分页状态也不变
		if (!loading && users != null && users.getCurrent_page() < users.getTotal_pages()
				&& totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
			// Example: with 20 rows, firstVisibleItem 12 and visibleItemCount 8 add up to 20,
			// which reaches totalItemCount 20. Page 2 is then fetched if current_page 1 is below
			// total_pages.
			adapter.getNextPage();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UIDForm form = new UIDForm();
		// position indexes the adapter directly because this ListView has no header rows added.
		form.setUid(adapter.get(position).getUid());
		ControllerFactory.getAppController().getFunctionRouter().userDetails(form);
	}

	/**
	 * Connects PaginationAdapter to this widget: the first-page hook fetches with no previous
	 * page, and the next-page hook fetches with the last page stored in users.
	 */
	private class LookedAdapter extends PaginationAdapter<UserSimpleB> {
		private ImagePresenter imgPresenter = new ImagePresenter(R.drawable.avatar_default);

		public LookedAdapter(ListView list) {
			super(list);
		}

		@Override
		protected void firstPageData() {
			getVisitors(null);
		}

		@Override
		protected void nextPageData() {
			getVisitors(users);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.looked_item, parent, false);
			}
			UserSimpleB user = get(position);
			ImageView avatar = ViewHolder.get(convertView, R.id.img_looked_avatar);
			TextView name = ViewHolder.get(convertView, R.id.txt_looked_name);
			TextView info = ViewHolder.get(convertView, R.id.txt_looked_info);
			imgPresenter.displayImageWithCacheable(user.getSmall_avatar(), avatar);
			name.setText(user.getNickname());
			info.setText(String.format(getString(R.string.looked_item_info), user.getAge(), user.getProvince()));
			return convertView;
		}
	}
}

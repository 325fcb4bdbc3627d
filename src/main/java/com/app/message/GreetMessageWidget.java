/*
 * Shows received greetings as a paged list and lets the user greet back. GreetMessagePresenter
 * fetches pages and calls back into this widget through IGreetMessageView. dataSuccess replaces
 * the widget's list on page 1 and appends later pages, and GreetAdapter draws directly from that
 * list. Errors, network state and greeting results are passed on to the host
 * IGreetMessageWidgetView, and stopping at the bottom of the list fetches the next page.
 */
package com.app.message;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.activity.persenter.ImagePresenter;
import com.app.activity.persenter.Presenter;
import com.app.message.greet.GreetMessagePresenter;
import com.app.message.greet.IGreetMessageView;
import com.app.message.greet.IGreetMessageWidgetView;
import com.app.model.ViewHolder;
import com.app.model.form.UIDForm;
import com.app.model.protocol.UsersP;
import com.app.model.protocol.bean.UserSimpleB;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.dallelia.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的招呼列表：滑到底部读取下一页，点击看资料，可以回打招呼。
 */
public class GreetMessageWidget extends BaseWidget implements IGreetMessageView,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	private IGreetMessageWidgetView iview;
	private GreetMessagePresenter presenter;
	private ListView listView;
	private GreetAdapter adapter;
	private ImagePresenter imagePresenter;
	/**
	 * Owned by the widget and shared with GreetAdapter and onItemClick, so ListView positions
	 * index it directly.
	 */
	private List<UserSimpleB> list = new ArrayList<UserSimpleB>();
	/** 上次到底部时的行数，同一底部只请求一次 */
	private int lastCount = -1;

	public GreetMessageWidget(Context context) {
		super(context);
	}

	public GreetMessageWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GreetMessageWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onCreateContent() {
		loadLayout(R.layout.greet_message_widget);
		listView = (ListView) findViewById(R.id.lv_greet_message);
		imagePresenter = new ImagePresenter(R.drawable.avatar_default);
		adapter = new GreetAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void addViewAction() {
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onAfterCreate() {
		presenter.getFirstPage();
	}

	@Override
	public Presenter getPresenter() {
		if (presenter == null) {
			// The widget itself serves as the presenter's view, which is why it implements
			// IGreetMessageView and passes each call on to iview.
			presenter = new GreetMessagePresenter(this);
		}
		return presenter;
	}

	@Override
	public void setWidgetView(IView v) {
		iview = (IGreetMessageWidgetView) v;
	}

	/** 从第一页重新读取 */
	public void refresh() {
		// Resetting lastCount lets the next stop at the bottom fetch again, even if the row count
		// matches the previous one.
		lastCount = -1;
		listView.setSelection(0);
		presenter.getFirstPage();
	}

	@Override
	public void dataSuccess(UsersP users) {
		// A page number of 1 or below means a fresh first page, so old rows are dropped; later
		// pages append in the order they arrive.
		if (users.getCurrent_page() <= 1) {
			list.clear();
		}
		list.addAll(users.getList());
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	/** 用户滑动停在底部时才读取下一页 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int totalItemCount = view.getCount();
		if (scrollState == SCROLL_STATE_IDLE && totalItemCount > 0
				&& view.getLastVisiblePosition() >= totalItemCount - 1 && totalItemCount != lastCount) {
			// Example: with 20 rows, going idle with last visible position 19 sets lastCount to 20
			// and asks for page 2. Stopping there again while there are still 20 rows does
			// nothing. Once 40 rows arrive, the next stop at row 39 asks again. If a fetch adds no
			// rows, the same bottom is not retried until refresh.
			lastCount = totalItemCount;
			presenter.getNextPage();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		UIDForm form = new UIDForm();
		form.setUid(list.get(position).getUid());
		presenter.getAppController().getFunctionRouter().userDetails(form);
	}

	@Override
	public void alreadyLast() {
		iview.alreadyLast();
	}

	@Override
	public void greetFail(String str) {
		iview.greetFail(str);
	}

	@Override
	public void greetSuccess(String str) {
		// An empty or null server message falls back to the greet_message_success string.
		iview.greetSuccess(TextUtils.isEmpty(str) ? getString(R.string.greet_message_success) : str);
	}

	@Override
	public void requestDataFail(String error) {
		iview.requestDataFail(error);
	}

	@Override
	public void netUnable() {
		iview.netUnable();
	}

	@Override
	public void netUnablePrompt() {
		iview.netUnablePrompt();
	}

	private class GreetAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflated without a parent, so layout params from the item layout's root are not
				// applied.
				convertView = View.inflate(getContext(), R.layout.greet_message_item, null);
			}
			final UserSimpleB user = list.get(position);
			((TextView) ViewHolder.get(convertView, R.id.txt_greet_name)).setText(user.getNickname());
			imagePresenter.displayImageWithCacheable(user.getSmall_avatar(),
					(ImageView) ViewHolder.get(convertView, R.id.img_greet_avatar));
			// The greet-back listener is rebound on each bind, so a recycled row greets the user
			// it now shows, held in the final user.
			ViewHolder.get(convertView, R.id.btn_greet_back).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							presenter.greet(user.getUid());
						}
					});
			return convertView;
		}
	}
}

/*
 * A list adapter whose rows come from paged requests: callers pick getFirstPage or getNextPage,
 * the subclass issues the request, and its result comes back through notifyDataSetChanged(list,
 * n), which replaces or extends the held list according to the page flag set just before the
 * request.
 */
package com.app.ui;

import java.util.ArrayList;
import java.util.List;

import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * 分页列表适配器：第一页的数据替换列表，下一页的数据追加到列表后面
 */
public abstract class PaginationAdapter<T> extends BaseAdapter {
	protected ListView listView;
	private List<T> data = new ArrayList<T>();
	private boolean firstPage = true;

	public PaginationAdapter(ListView listView) {
		this.listView = listView;
	}

	protected abstract void firstPageData();

	protected abstract void nextPageData();

	public void getFirstPage() {
		firstPage = true;
		firstPageData();
	}

	public void getNextPage() {
		firstPage = false;
		nextPageData();
	}

	/**
	 * @param list 请求得到的数据
	 * @param n 每次请求的数量
	 */
	public void notifyDataSetChanged(List<T> list, int n) {
		// Example: a first page of 10 items followed by a next page of 10 gives 20 rows; a null
		// list on the first page leaves the list empty.
		if (firstPage) {
			data.clear();
		}
		if (list != null) {
			data.addAll(list);
		}
		notifyDataSetChanged();
	}

	public void clearData() {
		data.clear();
	}

	public T get(int position) {
		return data.get(position);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

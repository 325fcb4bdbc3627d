// Stands in for the CardAdapter of the modified chiemy CardView library, which no registry serves.
// Only the members the project calls.
package com.chiemy.cardview.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class CardAdapter<T> extends BaseAdapter {

	private List<T> data = new ArrayList<T>();
	private SparseArray<View> cardViews = new SparseArray<View>();

	public CardAdapter(Context context) {
	}

	public CardAdapter(Context context, Collection<? extends T> items) {
		data.addAll(items);
	}

	protected abstract View getCardView(int position, View convertView, ViewGroup parent);

	public List<T> getData() {
		return data;
	}

	public void clear() {
		data.clear();
		cardViews.clear();
		notifyDataSetChanged();
	}

	/** The card view made for the data position, or null. */
	public View getViewFromCardViews(int position) {
		return cardViews.get(position);
	}

	public int getContentSize() {
		return data.size();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Each position's card view is made once and kept. */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = cardViews.get(position);
		if (v == null) {
			v = getCardView(position, convertView, parent);
			cardViews.put(position, v);
		}
		return v;
	}
}

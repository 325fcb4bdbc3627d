/*
 * Caches the child views of a list item on the item itself. get first looks up the id as a tag key
 * and runs findViewById only on a miss, storing the result so later calls skip the search. The
 * return type comes from an unchecked cast, so a wrong T fails at the caller.
 */
package com.app.model;

import android.view.View;

/**
 * 列表项中的控件缓存：找到的控件以自己的id为键保存在列表项上
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		View child = (View) convertView.getTag(id);
		if (child == null) {
			child = convertView.findViewById(id);
			convertView.setTag(id, child);
		}
		return (T) child;
	}
}

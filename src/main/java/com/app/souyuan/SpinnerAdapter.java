/*
 * An ArrayAdapter of strings for a search spinner: the given resource draws the closed spinner,
 * while the open list uses the platform dropdown row layout.
 */
package com.app.souyuan;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Filter choices of one search spinner.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

	public SpinnerAdapter(Context context, int resource, String[] items) {
		super(context, resource, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}

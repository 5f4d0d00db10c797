package com.ralvevio.blowfish;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rows of a list screen with a search box. Its filter keeps the rows whose
 * key (IMEI, file name or description) contains the typed text, and getItemId
 * gives a shown row's index in the full arrays, so that each row and each tap
 * keeps its own order.
 */
public abstract class SearchableRows extends ArrayAdapter<String> {

	private final String[] keys;
	private List<Integer> shown = new ArrayList<Integer>();

	public SearchableRows(Activity context, int layout, String[] keys) {
		super(context, layout, keys);
		this.keys = keys;
		for (int i = 0; i < keys.length; i++) {
			shown.add(i);
		}
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public String getItem(int position) {
		return keys[shown.get(position)];
	}

	@Override
	public long getItemId(int position) {
		return shown.get(position);
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence text) {
				String typed = text == null ? "" : text.toString().toLowerCase(Locale.ROOT);
				List<Integer> rows = new ArrayList<Integer>();
				for (int i = 0; i < keys.length; i++) {
					if (keys[i].toLowerCase(Locale.ROOT).contains(typed)) {
						rows.add(i);
					}
				}
				FilterResults results = new FilterResults();
				results.values = rows;
				results.count = rows.size();
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence text, FilterResults results) {
				shown = (List<Integer>) results.values;
				notifyDataSetChanged();
			}
		};
	}
}

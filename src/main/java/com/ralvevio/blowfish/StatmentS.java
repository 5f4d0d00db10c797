/*
 * Shows each statement line from five parallel arrays, with description passed up as the filter
 * key so that typing narrows the lines by their text.
 */
package com.ralvevio.blowfish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Statement rows; the search box filters on the description. */
public class StatmentS extends SearchableRows {

	/**
	 * All five arrays are read at the same row number, so each must be at least as long as
	 * description, which sets the row count.
	 */
	public StatmentS(Activity context, String[] description, String[] type,
			String[] date, String[] stype, String[] amount) {
		super(context, R.layout.statementrow, description);
		this.context = context;
		this.description = description;
		this.type = type;
		this.date = date;
		this.stype = stype;
		this.amount = amount;
	}

	@Override
	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.statementrow, null, true);
		// The full-array index keeps every column of a line together after filtering;
		// OrderScreensTest narrows on refund and expects that line's date and amount, not the
		// first line's.
		int row = (int) getItemId(position);

		((TextView) rowView.findViewById(R.id.rowdescription)).setText(description[row]);
		((TextView) rowView.findViewById(R.id.rowtype)).setText(type[row]);
		((TextView) rowView.findViewById(R.id.rowdate)).setText(date[row]);
		((TextView) rowView.findViewById(R.id.rowstype)).setText(stype[row]);
		((TextView) rowView.findViewById(R.id.rowamount)).setText(amount[row]);

		return rowView;
	}

	private final Activity context;
	private final String[] description;
	private final String[] type;
	private final String[] date;
	private final String[] stype;
	private final String[] amount;
}

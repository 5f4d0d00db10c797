/*
 * Draws order rows with the service above the detail, and passes the detail array up as the keys
 * that SearchableRows filters on.
 */
package com.ralvevio.blowfish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** IMEI order rows: the service and the IMEI; the search box filters on the IMEI. */
public class POrder extends SearchableRows {

	public POrder(Activity context, String[] service, String[] imei, String[] third) {
		super(context, R.layout.orderrow, imei);
		this.context = context;
		this.service = service;
		this.imei = imei;
	}

	@Override
	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.orderrow, null, true);
		// getItemId maps the shown position to an index in the full arrays; if a search leaves
		// only the third order, position 0 yields 2, so service[2] and imei[2] are drawn together.
		int row = (int) getItemId(position);

		TextView serviceView = (TextView) rowView.findViewById(R.id.rowservice);
		TextView detailView = (TextView) rowView.findViewById(R.id.rowdetail);

		serviceView.setText(service[row]);
		detailView.setText(imei[row]);

		return rowView;
	}

	private final Activity context;
	private final String[] service;
	private final String[] imei;
}

/*
 * Adapts two parallel arrays into rows, name for display and id for the matching service id, with
 * ArrayAdapter counting the rows from name.
 */
package com.ralvevio.blowfish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/** Frequently used services: the name shows, the hidden rowhid holds the service id. */
public class ListID extends ArrayAdapter<String> {

	/**
	 * id must have at least as many entries as name, since getView reads id at every position that
	 * name allows.
	 */
	public ListID(Activity context, String[] name, String[] id) {
		super(context, R.layout.listid, name);
		this.context = context;
		this.name = name;
		this.id = id;
	}

	@Override
	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView = inflater.inflate(R.layout.listid, null, true);

		TextView nameView = (TextView) rowView.findViewById(R.id.rowname);
		TextView idView = (TextView) rowView.findViewById(R.id.rowhid);

		nameView.setText(name[position]);
		// ClientAreaTest expects this hidden text to travel with a tapped row as its service id.
		idView.setText(id[position]);

		return rowView;
	}

	private final Activity context;
	private final String[] name;
	private final String[] id;
}

package com.ralvevio.blowfish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class SList extends ArrayAdapter<String> {
	
	public SList(Activity context, String[] service, String[] imei, String[] oid) {
		super(context, R.layout.serverlist, service);
		this.context = context;
		this.service = service;
		this.imei = imei;
		this.oid = oid;
	}
	
	@Override
	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView= inflater.inflate(R.layout.serverlist, null, true);
		
		TextView server = (TextView) rowView.findViewById(R.id.listdisplay);
		TextView url = (TextView) rowView.findViewById(R.id.listurl);
		TextView user = (TextView) rowView.findViewById(R.id.listuser);

		server.setText(service[position]);
		url.setText(imei[position]);
		user.setText("");

		return rowView;
	}

	private final Activity context;
	private final String[] service;
	private final String[] imei;
	private final String[] oid;
	public ArrayList<ClipData.Item> mItems;
	public ArrayList<ClipData.Item> mItemsArray;
}

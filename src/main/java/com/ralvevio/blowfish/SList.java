/*
 * Turns parallel arrays of server names, addresses and users into list rows built from the
 * serverlist layout. The servers array is the one handed to the base adapter, so it sets the row
 * count. Each position indexes every array directly, so urls must be at least as long as servers.
 */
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
	
	public SList(Activity context, String[] servers, String[] urls, String[] users) {
		super(context, R.layout.serverlist, servers);
		this.context = context;
		this.servers = servers;
		this.urls = urls;
		this.users = users;
	}
	
	@Override
	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		View rowView= inflater.inflate(R.layout.serverlist, null, true);
		
		TextView server = (TextView) rowView.findViewById(R.id.listdisplay);
		TextView url = (TextView) rowView.findViewById(R.id.listurl);
		TextView user = (TextView) rowView.findViewById(R.id.listuser);

		server.setText(servers[position]);
		url.setText(urls[position]);
		user.setText("");

		return rowView;
	}

	private final Activity context;
	private final String[] servers;
	private final String[] urls;
	private final String[] users;
	public ArrayList<ClipData.Item> mItems;
	public ArrayList<ClipData.Item> mItemsArray;
}

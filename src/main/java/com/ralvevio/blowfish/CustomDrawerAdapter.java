/*
 * Builds each navigation drawer row from a DrawerItem, choosing by its spinner flag between the
 * account header and a plain screen row. The one inflated layout holds both parts, and getView
 * hides whichever part the item does not use.
 */
package com.ralvevio.blowfish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {

	private final Activity context;
	private final List<DrawerItem> drawerItemList;
	private final int layoutResID;

	public CustomDrawerAdapter(Activity context, int layoutResourceID,
			List<DrawerItem> listItems) {
		super(context, layoutResourceID, listItems);
		this.context = context;
		this.drawerItemList = listItems;
		this.layoutResID = layoutResourceID;
	}

	@Override
	@SuppressLint({ "ViewHolder", "InflateParams" })
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// The layout carries both headerLayout and itemLayout, and exactly one is set GONE below,
		// so a header item shows name, email and credit while a screen item shows its icon and
		// title.
		View rowView = inflater.inflate(layoutResID, null, true);
		// Position indexes the list given to the constructor directly.
		DrawerItem item = drawerItemList.get(position);

		View header = rowView.findViewById(R.id.headerLayout);
		View row = rowView.findViewById(R.id.itemLayout);
		if (item.isSpinner()) {
			row.setVisibility(View.GONE);
			((TextView) rowView.findViewById(R.id.drawerName)).setText(item.getTitle());
			((TextView) rowView.findViewById(R.id.drawerEmail)).setText(item.getEmail());
			((TextView) rowView.findViewById(R.id.drawerCredit)).setText(item.getCredit());
		} else {
			header.setVisibility(View.GONE);
			((ImageView) rowView.findViewById(R.id.drawer_icon)).setImageResource(item.getImgResID());
			((TextView) rowView.findViewById(R.id.drawer_itemName)).setText(item.getTitle());
		}
		return rowView;
	}
}

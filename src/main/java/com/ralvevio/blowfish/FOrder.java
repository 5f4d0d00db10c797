package com.ralvevio.blowfish;

import android.app.Activity;

/** File order rows: the service and the file name; the search box filters on the file name. */
public class FOrder extends POrder {

	public FOrder(Activity context, String[] service, String[] file, String[] third) {
		super(context, service, file, third);
	}
}

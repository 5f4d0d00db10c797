/*
 * Holds one static progress dialog: startLoader shows a new one, and stopLoader dismisses the
 * dialog the last startLoader made, whatever activity is passed.
 */
package com.ralvevio.blowfish;

import android.app.Activity;
import android.app.ProgressDialog;

public class Comm {
	static ProgressDialog progressDialog;

	public static void startLoader(Activity callingActivity) {
		progressDialog = ProgressDialog.show(callingActivity, "",
				"Loading please wait...");
		progressDialog.show();
	}

	public static void stopLoader(Activity callingActivity) {
		progressDialog.dismiss();
	}
}

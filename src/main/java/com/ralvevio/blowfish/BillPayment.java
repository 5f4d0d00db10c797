package com.ralvevio.blowfish;

import android.content.Context;

/** Holds the preference mode that PendingFile opens its preferences with. */
public class BillPayment {
	public static final int MODE_PRIVATE = Context.MODE_PRIVATE;
}

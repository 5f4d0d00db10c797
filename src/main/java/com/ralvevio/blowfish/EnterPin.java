/*
 * Guards the Server screen with a PIN: pinLogin rejects a blank entry, otherwise compares the
 * typed text with the PiN value in the DhruPIN preferences and opens Server only on a match,
 * showing a toast in the other cases.
 */
package com.ralvevio.blowfish;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class EnterPin extends Activity {
	public static final String PREFS_NAME = "DhruPIN";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterpin);
	}

	public void pinLogin(View v) {
		EditText pin = (EditText) findViewById(R.id.pin);
		if (pin.getText().toString().equals("")) {
			 Toast.makeText(getApplicationContext(),
					 "PIN should not blank", Toast.LENGTH_LONG).show();
		}else{
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			String pinsd = settings.getString("PiN", "");
			// This is exact string equality, so leading zeros and spaces count.
			if (pinsd.equals(pin.getText().toString())) {
				Intent i = new Intent(getApplicationContext(), Server.class);
				startActivity(i);
			}else{
				 Toast.makeText(getApplicationContext(),
						 "Wrong PIN number", Toast.LENGTH_LONG).show();
			}
		}
	}

}

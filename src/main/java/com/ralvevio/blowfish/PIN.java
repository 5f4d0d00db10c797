/*
 * Stores a non-empty PIN in the preference file that EnterPin names, and refuses a blank field
 * with a toast.
 */
package com.ralvevio.blowfish;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

/** PIN Security: sets the PIN that EnterPin asks for. */
public class PIN extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pin);
	}

	/**
	 * Its single View parameter fits a layout onClick handler. Only an exactly empty field is
	 * refused, so spaces pass. commit writes synchronously, and any reader must use the same file
	 * and the key PiN.
	 */
	public void savePin(View v) {
		EditText pin = (EditText) findViewById(R.id.pin);
		if (pin.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(),
					"PIN should not blank", Toast.LENGTH_LONG).show();
		} else {
			SharedPreferences.Editor editor = getSharedPreferences(EnterPin.PREFS_NAME, MODE_PRIVATE).edit();
			editor.putString("PiN", pin.getText().toString());
			editor.commit();
			Toast.makeText(getApplicationContext(),
					"PIN saved successfully", Toast.LENGTH_LONG).show();
		}
	}
}

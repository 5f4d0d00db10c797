/*
 * Lists the saved servers through Server's screen and sends a tapped entry to Edits to be changed.
 */
package com.ralvevio.blowfish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/** The saved servers as Server lists them; tapping one opens Edits for that entry. */
public class EditServer extends Server {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("Edit Server");
		ListView listview = (ListView) findViewById(R.id.listserver);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent i = new Intent(getApplicationContext(), Edits.class);
				// Edits gets the position as a String extra together with the entry at that index
				// of SERVER, so both must come from the same row.
				i.putExtra("position", position + "");
				i.putExtra("server", SERVER[position]);
				startActivity(i);
			}
		});
	}
}

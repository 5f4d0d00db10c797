/*
 * Edits one saved server entry. onCreate finds the entry named by the "position" and "server"
 * extras in the SERVER preference and fills the form with it. submit posts the typed username and
 * password to the typed host and, on a SUCCESS reply, rewrites that preference with the entry
 * replaced. The preference holds "host-user-password-display" entries joined by commas, and both
 * methods walk it the same way, matching on index and on host or display name. adding() lets a
 * subclass append a new entry instead, and a navigation drawer links to the other screens.
 */
package com.ralvevio.blowfish;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Edits extends Activity {

	/**
	 * Feeds the drawer adapter; selectItem maps row positions to screens, so the order of the adds
	 * decides what each row opens.
	 */
	List<DrawerItem> dataList;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	CustomDrawerAdapter adapter;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * mDrawerTitle shows while the drawer is open and mTitle while it is closed; both start as the
	 * activity title, and setTitle updates only mTitle.
	 */
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	public static final String PREFS_NAME = "DhruServer";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edits);
		// permitAll lets submit make its blocking HTTP call on the UI thread, which newer Android
		// releases otherwise reject with NetworkOnMainThreadException.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		String pos = "", serv = "";
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			pos = extras.getString("position");
			serv = extras.getString("server");
		}

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		String server = settings.getString("SERVER", "");
		EditText serveredit = (EditText) findViewById(R.id.server);
		EditText user = (EditText) findViewById(R.id.username);
		EditText pass = (EditText) findViewById(R.id.password);
		EditText display = (EditText) findViewById(R.id.display);
		if (!server.equals("")) {
			// Example: SERVER "h1-bob-p1-Shop,h2-amy-p2-h2" with position "1" and server "h2"
			// gives two entries; only index 1 passes the position check, and its host equals the
			// server extra, so the fields get h2, amy, p2 and h2.
			String[] separated = server.split(",");
			for (int i = 0; i < separated.length; i++) {
				String[] spe = separated[i].split("-");
				String cur = "" + i;
				if (cur.equals(pos)) {
					// Both checks must pass, so a position that now points at a different entry
					// leaves the form empty.
					if (spe[0].equals(serv) || spe[3].equals(serv)) {
						serveredit.setText(spe[0]);
						user.setText(spe[1]);
						pass.setText(spe[2]);
						display.setText(spe[3]);
					}
				}

			}
		}

		dataList = new ArrayList<DrawerItem>();
		mTitle = mDrawerTitle = getTitle();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
		dataList.add(new DrawerItem("Home", R.drawable.ic_home));
		dataList.add(new DrawerItem("Add Server", R.drawable.ic_add));
		dataList.add(new DrawerItem("Edit Server", R.drawable.ic_edit));
		dataList.add(new DrawerItem("PIN Security", R.drawable.ic_security));
		adapter = new CustomDrawerAdapter(this, R.layout.custom_drawer_item,
				dataList);
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {

			public void onDrawerClosed(View view) {
				getActionBar().setTitle(mTitle);
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu();
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

	}

	/**
	 * Reads the whole stream as text and drops the line breaks, so "{\"STATUS\":\n\"SUCCESS\"}"
	 * becomes one line that JSONObject still parses. It closes the stream both at the end and on a
	 * read error before rethrowing. InputStreamReader uses the platform default charset.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			is.close();
		} catch (IOException e) {
			is.close();
			throw e;
		}
		return sb.toString();
	}

	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView parent, View view, int position,
				long id) {

			selectItem(position, dataList.get(position));
		}
	}

	/** Opens the activity belonging to the chosen drawer entry */
	private void selectItem(int position, DrawerItem item) {
		// Any position outside 0 to 3 starts nothing.
		if (position == 0) {
			Intent i = new Intent(getApplicationContext(), Server.class);
			startActivity(i);
		}
		if (position == 1) {
			Intent i = new Intent(getApplicationContext(), AddServer.class);
			startActivity(i);
		}
		if (position == 2) {
			Intent i = new Intent(getApplicationContext(), EditServer.class);
			startActivity(i);
		}
		if (position == 3) {
			Intent i = new Intent(getApplicationContext(), PIN.class);
			startActivity(i);
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Keeping mTitle lets onDrawerClosed put this title back.
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.plain, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the toggle handles selections: it opens or closes the drawer for the home button
		// and returns false for any other item.
		return mDrawerToggle.onOptionsItemSelected(item);
	}

	/** AddServer adds a new entry where Edits replaces the one it was started for */
	protected boolean adding() {
		return false;
	}

	/**
	 * Runs on the UI thread. It validates the form, posts the credentials to the typed host, and
	 * rewrites the SERVER preference only when STATUS is SUCCESS. Each outcome shows a toast and
	 * calls Comm.stopLoader to pair with the startLoader call made first.
	 */
	public void submit(View v) {
		Comm.startLoader(Edits.this);
		try {
			EditText server = (EditText) findViewById(R.id.server);
			EditText user = (EditText) findViewById(R.id.username);
			EditText pass = (EditText) findViewById(R.id.password);
			EditText display = (EditText) findViewById(R.id.display);
			// The display name may be blank; host, username and password may not.
			if (server.getText().toString().equals("")
					|| user.getText().toString().equals("")
					|| pass.getText().toString().equals("")) {
				Toast.makeText(getApplicationContext(),
						"Server, Username and Password should not blank",
						Toast.LENGTH_LONG).show();
				Comm.stopLoader(Edits.this);
			} else {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("http://"
						+ server.getText().toString() + "/api/index3.php");
				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							2);
					nameValuePairs.add(new BasicNameValuePair("username", user
							.getText().toString()));
					nameValuePairs.add(new BasicNameValuePair("password", pass
							.getText().toString()));
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					String data = convertStreamToString(response.getEntity()
							.getContent());
					JSONObject json_data = null;
					try {
						json_data = new JSONObject(data);
					} catch (JSONException e1) {
						e1.printStackTrace();
						Toast.makeText(getApplicationContext(), "Error: " + e1.getMessage(), Toast.LENGTH_LONG).show();
						Comm.stopLoader(Edits.this);
						return;
					}
					// getString throws JSONException when STATUS or MSG is absent; the outer catch
					// turns that into a toast and stops the loader.
					if (json_data.getString("STATUS").equals("SUCCESS")) {
						SharedPreferences settings = getSharedPreferences(
								PREFS_NAME, MODE_PRIVATE);
						String editors = settings.getString("SERVER", "");
						SharedPreferences.Editor editor = settings.edit();
						String displayname;
						// An empty display name falls back to the host, so the entry written here
						// always has a fourth field to match on.
						if (display.getText().toString().equals("")) {
							displayname  = server.getText().toString();
						} else {
							displayname =  display.getText().toString();
						}
						// The entry format uses '-' and ',' as separators, so values read back as
						// written only when they contain neither.
						String Serv = server.getText().toString() + "-"
								+ user.getText().toString() + "-"
								+ pass.getText().toString() + "-"
								+ displayname;
						String pos = "", serv = "";
						Bundle extras = getIntent().getExtras();
						if (extras != null) {
							pos = extras.getString("position");
							serv = extras.getString("server");
						}
						// Copies every entry unchanged except the one at the position whose host
						// or display name equals the server extra, which becomes Serv. Each entry
						// gets a trailing comma, and split later drops the empty last piece.
						// Example: "a-u-p-A,b-v-q-B" with position "0", server "A" and new entry
						// "c-w-r-C" gives "c-w-r-C,b-v-q-B,".
						String newserver = "";
						if (!editors.equals("")) {
							String[] separated = editors.split(",");
							for (int i = 0; i < separated.length; i++) {
								String[] spe = separated[i].split("-");
								String cur = "" + i;
								if (cur.equals(pos)) {
									if (spe[0].equals(serv) || spe[3].equals(serv)) {
										newserver += Serv + ",";
									} else {
										newserver += separated[i] + ",";
									}
								} else {
									newserver += separated[i] + ",";
								}

							}
						}
						// Only an adding subclass appends here; the comma left after the last
						// copied entry separates the new one.
						if (adding()) {
							newserver += Serv;
						}
						editor.putString("SERVER", newserver);
						editor.commit();
						Toast.makeText(getApplicationContext(), adding() ? "Server added successfully"
						  : "Data updated successfully", Toast.LENGTH_LONG).show();
						
						Comm.stopLoader(Edits.this);
						if (adding()) {
							startActivity(new Intent(getApplicationContext(), Server.class));
						}
					}else{
						Toast.makeText(getApplicationContext(),
					    json_data.getString("MSG"), Toast.LENGTH_LONG).show();
						Comm.stopLoader(Edits.this);
					}

				} catch (ClientProtocolException e) {
					Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
					Comm.stopLoader(Edits.this);
				} catch (IOException e) {
					Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
					 Comm.stopLoader(Edits.this);
				}
			}

		} catch (Exception e) {
			// Catches anything else thrown above, such as a JSONException from the STATUS or MSG
			// lookups or an IllegalArgumentException from HttpPost when the host text makes an
			// invalid URI. The loader is stopped on this path as well.
			Toast.makeText(getApplicationContext(), "Error" + e,
			Toast.LENGTH_LONG).show();
			Comm.stopLoader(Edits.this);
		}

	}
}

/*
 * Shows a user's IMEI service groups, fetched from a remote server, and a navigation drawer with
 * account actions. In onCreate the server host is chosen from saved preferences and one form POST
 * carrying the user id is sent. The JSON reply is turned into a searchable list of group names.
 * Tapping a group opens IMEIService with the user's extras and that group name, and the drawer
 * items open the other order and account screens with the same extras. The user fields read from
 * the starting Intent are shared by every listener here.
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
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IMEIGroup extends Activity {

	/**
	 * Backs the group list and supplies the filter used by the search view, so it must exist
	 * before onCreateOptionsMenu's listener fires.
	 */
	private ArrayAdapter<String> listAdapter;
	CustomDrawerAdapter adapter;

	List<DrawerItem> dataList;

	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * UID, CUR, NAME, EMAIL and CREDIT are copied from the starting Intent in onCreate and
	 * forwarded unchanged to every screen this activity opens.
	 */
	private String UID;
	private String CUR;
	private String NAME;
	private String EMAIL;
	private String CREDIT;
	/**
	 * Name of the private preferences file holding the server list ("SERVER") and the current
	 * selection ("CurrentP", "CurrentS").
	 */
	public static final String PREFS_NAME = "DhruServer";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imeigroup);
		Comm.stopLoader(this);
		// permitAll lets the blocking HTTP request later in onCreate run on the main thread
		// without StrictMode stopping it.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		final Intent startIntent = getIntent();
		UID = startIntent.getStringExtra("UID");
		CUR = startIntent.getStringExtra("CUR");
		NAME = startIntent.getStringExtra("NAME");
		EMAIL = startIntent.getStringExtra("EMAIL");
		CREDIT = startIntent.getStringExtra("CREDIT");
		// Locating Drawer Layout in xml
		dataList = new ArrayList<DrawerItem>();
		mTitle = mDrawerTitle = getTitle();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		// Getting the data that is to be displayed in the drawer
		dataList.add(new DrawerItem(NAME, EMAIL, CREDIT + CUR));
		dataList.add(new DrawerItem("Place IMEI Order", R.drawable.ic_order));
		dataList.add(new DrawerItem("Pending IMEI Order", R.drawable.ic_pending));
		dataList.add(new DrawerItem("Completed IMEI Order", R.drawable.ic_completed));
		dataList.add(new DrawerItem("Pending File Order", R.drawable.ic_filepending));
		dataList.add(new DrawerItem("Completed File Order", R.drawable.ic_filecompleted));
		dataList.add(new DrawerItem("Client Statement", R.drawable.ic_statement));

		// Creating the adapter and passing the title to be displayed
		adapter = new CustomDrawerAdapter(this, R.layout.custom_drawer_item, dataList);

		// Setting the adapter and onItemClickListener on the list view
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		// enabling action bar app icon and behaving it as toggle button
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// Swaps the action bar title between the drawer title and the current screen title, and
		// invalidates the options menu so it is rebuilt after the drawer opens or closes.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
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
		if (savedInstanceState == null) {
			boolean spinner = dataList.get(0).isSpinner();
			if (!(dataList.get(1).getTitle() != null & spinner)) {
				@SuppressWarnings("unused")
				String title = dataList.get(0).getTitle();
			}
		}
		// Resolves the host to call: SERVER is a comma-separated list whose entries are
		// dash-separated fields. Only the entry at index CurrentP is checked, and it is used when
		// its first or fourth field equals CurrentS. For example, with "a.com-x-y-A,b.com-x-y-B",
		// CurrentP 1 and CurrentS "B", the host becomes "b.com". If nothing matches, loginserver
		// stays empty.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		String pos = String.valueOf(settings.getLong("CurrentP", 0));
		String current = settings.getString("CurrentS", "");
		String server = settings.getString("SERVER", "");
		String loginserver = "";
		if (!server.equals("")) {
			String[] separated = server.split(",");
			for (int i = 0; i < separated.length; i++) {
				String[] parts = separated[i].split("-");
				String index = String.valueOf(i);
				if (index.equals(pos)) {
					if (parts[0].equals(current) || parts[3].equals(current)) {
						loginserver = parts[0];
					}
				}
			}
		}
		final ListView listview = (ListView) findViewById(R.id.listgroup);
		ArrayList<String> groupList = new ArrayList<String>();
		HttpClient httpclient = new DefaultHttpClient();
		// The user id is sent as the form field "user" in the POST body, not in the query string.
		HttpPost httppost = new HttpPost("http://" + loginserver + "/api/index3.php?action=newimeigroup");
		try {
			// Add your data
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("user", startIntent.getStringExtra("UID")));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			HttpResponse response = httpclient.execute(httppost);
			String serverResponse = convertStreamToString(response.getEntity().getContent());
			try {

				// The reply must be a JSON array of objects, each with a "group_name" string. If
				// parsing fails partway, names already added stay in groupList and the error is
				// shown as a toast.
				JSONArray jsonarray = new JSONArray(serverResponse);
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject obj = jsonarray.getJSONObject(i);
					String name = obj.getString("group_name");

					groupList.add(name);

				}
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
			}

		} catch (ClientProtocolException e) {
			Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		// The adapter keeps its own reference to groupList, so the search filter works on these
		// fetched names.
		listAdapter = new ArrayAdapter<String>(this, R.layout.listrow, groupList);
		listview.setAdapter(listAdapter);
		listview.setClickable(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Comm.startLoader(IMEIGroup.this);
				// getItemAtPosition reads through the adapter, so after a search filter the
				// position maps to the visible filtered name, and that name is passed as GROUP.
				Object o = listview.getItemAtPosition(position);
				Intent intent = new Intent(getBaseContext(), IMEIService.class);
				intent.putExtra("UID", startIntent.getStringExtra("UID"));
				intent.putExtra("CUR", startIntent.getStringExtra("CUR"));
				intent.putExtra("NAME", NAME);
				intent.putExtra("EMAIL", EMAIL);
				intent.putExtra("CREDIT", CREDIT);
				intent.putExtra("GROUP", o.toString());
				startActivity(intent);
				
			}
		});
		Comm.stopLoader(this);
	}

	/**
	 * Reads the stream line by line and joins the lines with their line breaks removed, so
	 * "[{\n}]" becomes "[{}]". The stream is closed on both success and failure, and a read error
	 * is rethrown to the caller after closing.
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

	/**
	 * Maps drawer positions to screens: 0, the header, opens ClientArea with no extras. Positions
	 * 1 to 6 open IMEIGroup, PendingIMEI, CompletedIMEI, PendingFile, CompletedFile and
	 * ClientStatus. Each of these rereads CurrentP and CurrentS from preferences and passes them
	 * as "position" and "server" along with the user extras.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position == 0) {
				Intent i = new Intent(getApplicationContext(), ClientArea.class);
				startActivity(i);
			}
			if (position == 1) {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				// CurrentP is stored as a long but forwarded as its decimal string, e.g. 2 becomes
				// "2".
				String pos = String.valueOf(settings.getLong("CurrentP", 0));
				String current = settings.getString("CurrentS", "");
				Intent i = new Intent(getApplicationContext(), IMEIGroup.class);
				i.putExtra("position", pos);
				i.putExtra("server", current);
				i.putExtra("UID", UID);
				i.putExtra("CUR", CUR);
				i.putExtra("NAME", NAME);
				i.putExtra("EMAIL", EMAIL);
				i.putExtra("CREDIT", CREDIT);
				startActivity(i);
			}
			if (position == 2) {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				String pos = String.valueOf(settings.getLong("CurrentP", 0));
				String current = settings.getString("CurrentS", "");
				Intent i = new Intent(getApplicationContext(), PendingIMEI.class);
				i.putExtra("position", pos);
				i.putExtra("server", current);
				i.putExtra("UID", UID);
				i.putExtra("CUR", CUR);
				i.putExtra("NAME", NAME);
				i.putExtra("EMAIL", EMAIL);
				i.putExtra("CREDIT", CREDIT);
				startActivity(i);
			}
			if (position == 3) {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				String pos = String.valueOf(settings.getLong("CurrentP", 0));
				String current = settings.getString("CurrentS", "");
				Intent i = new Intent(getApplicationContext(), CompletedIMEI.class);
				i.putExtra("position", pos);
				i.putExtra("server", current);
				i.putExtra("UID", UID);
				i.putExtra("CUR", CUR);
				i.putExtra("NAME", NAME);
				i.putExtra("EMAIL", EMAIL);
				i.putExtra("CREDIT", CREDIT);
				startActivity(i);
			}
			if (position == 4) {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				String pos = String.valueOf(settings.getLong("CurrentP", 0));
				String current = settings.getString("CurrentS", "");
				Intent i = new Intent(getApplicationContext(), PendingFile.class);
				i.putExtra("position", pos);
				i.putExtra("server", current);
				i.putExtra("UID", UID);
				i.putExtra("CUR", CUR);
				i.putExtra("NAME", NAME);
				i.putExtra("EMAIL", EMAIL);
				i.putExtra("CREDIT", CREDIT);
				startActivity(i);
			}
			if (position == 5) {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				String pos = String.valueOf(settings.getLong("CurrentP", 0));
				String current = settings.getString("CurrentS", "");
				Intent i = new Intent(getApplicationContext(), CompletedFile.class);
				i.putExtra("position", pos);
				i.putExtra("server", current);
				i.putExtra("UID", UID);
				i.putExtra("CUR", CUR);
				i.putExtra("NAME", NAME);
				i.putExtra("EMAIL", EMAIL);
				i.putExtra("CREDIT", CREDIT);
				startActivity(i);
			}
			if (position == 6) {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				String pos = String.valueOf(settings.getLong("CurrentP", 0));
				String current = settings.getString("CurrentS", "");
				Intent i = new Intent(getApplicationContext(), ClientStatus.class);
				i.putExtra("position", pos);
				i.putExtra("server", current);
				i.putExtra("UID", UID);
				i.putExtra("CUR", CUR);
				i.putExtra("NAME", NAME);
				i.putExtra("EMAIL", EMAIL);
				i.putExtra("CREDIT", CREDIT);
				startActivity(i);
			}
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	/**
	 * When using the ActionBarDrawerToggle, you must call it during
	 * onPostCreate() and onConfigurationChanged()...
	 */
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
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main, menu);
		MenuItem menuItem = menu.findItem(R.id.searchitem);
		SearchView searchView = (SearchView) menuItem.getActionView();
		searchView.setQueryHint("Search Group...");
		SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				String text = newText.toString();
				// Filtering runs asynchronously in ArrayAdapter, and with its default filter the
				// text matches the start of a name, or the start of any space-separated word in
				// it, ignoring case.
				listAdapter.getFilter().filter(text);
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				// On submit the ListView's own text filter is cleared. This filter is separate
				// from the adapter filter applied while typing.
				final ListView listview = (ListView) findViewById(R.id.listgroup);
				listview.clearTextFilter();

				return true;
			}
		};
		searchView.setOnQueryTextListener(textChangeListener);
		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.actionhome) {
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(i);
			return true;
		}
		return mDrawerToggle.onOptionsItemSelected(item);

	}

}

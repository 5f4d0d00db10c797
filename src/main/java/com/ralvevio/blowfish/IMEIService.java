/*
 * Shows the services of one group, fetched from a server, and lets the user pick one to order,
 * with a side drawer that links to other account screens. onCreate reads the user details from the
 * launching intent and resolves the server host from the DhruServer preferences. It then posts the
 * user and group to the service endpoint on the UI thread and fills a list from the JSON reply.
 * Tapping a row passes the matching id from SID to PlaceOrder, and the action-bar search box
 * filters the same adapter. The drawer toggle is kept in step through onPostCreate,
 * onConfigurationChanged and onOptionsItemSelected.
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

public class IMEIService extends Activity {

	ListID orderadapter;
	/**
	 * Holds the service labels and stays null when the request or JSON parsing fails, which the
	 * search listener checks before filtering.
	 */
	private ArrayAdapter<String> listAdapter;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	List<DrawerItem> dataList;
	/**
	 * Both titles start as the activity title; only mTitle changes later, through setTitle.
	 */
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;

	private String UID;
	private String CUR;
	private String NAME;
	private String EMAIL;
	private String CREDIT;
	/**
	 * Service ids in the same order as serviceList, so an index into the unfiltered list gives the
	 * id for that row.
	 */
	private String[] SID;

	/**
	 * Preferences file read by onCreate and the drawer listener for the keys CurrentP, CurrentS
	 * and SERVER.
	 */
	public static final String PREFS_NAME = "DhruServer";
	CustomDrawerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imeigroup);

		Comm.stopLoader(IMEIService.this);

		// Relaxing the thread policy lets the blocking HTTP post later in onCreate run on the UI
		// thread without a StrictMode network violation; API level 9 and below skip this step.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		final Intent incomingIntent = getIntent();
		UID = incomingIntent.getStringExtra("UID");
		CUR = incomingIntent.getStringExtra("CUR");
		NAME = incomingIntent.getStringExtra("NAME");
		EMAIL = incomingIntent.getStringExtra("EMAIL");
		CREDIT = incomingIntent.getStringExtra("CREDIT");

		dataList = new ArrayList<DrawerItem>();

		mTitle = mDrawerTitle = getTitle();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		// Set the drawer shadow
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
		// The header row joins credit and currency with nothing between them, so credit "12.50"
		// and currency "USD" show as "12.50USD"; it sits at position 0, which the click listener
		// maps to ClientArea.
		dataList.add(new DrawerItem(NAME, EMAIL, CREDIT + "" + CUR));
		// The order of these rows fixes positions 1 to 6 that DrawerItemClickListener matches, so
		// reordering them means changing the listener as well.
		dataList.add(new DrawerItem("Place IMEI Order", R.drawable.ic_order));
		dataList.add(new DrawerItem("Pending IMEI Order", R.drawable.ic_pending));
		dataList.add(new DrawerItem("Completed IMEI Order",
				R.drawable.ic_completed));
		dataList.add(new DrawerItem("Pending File Order",
				R.drawable.ic_filepending));
		dataList.add(new DrawerItem("Completed File Order",
				R.drawable.ic_filecompleted));
		dataList.add(new DrawerItem("Client Statement", R.drawable.ic_statement));

		adapter = new CustomDrawerAdapter(this, R.layout.custom_drawer_item,
				dataList);

		mDrawerList.setAdapter(adapter);

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// Setting the navigation drawer action bar toggle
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
		// SERVER holds comma-separated entries whose fields are split on "-"; the entry at index
		// CurrentP is picked when its first or fourth field equals CurrentS, and its first field
		// becomes the host. For example, SERVER "h1-p-q-Main,h2-p-q-Alt" with CurrentP 1 and
		// CurrentS "Alt" gives "h2". When nothing matches, loginserver stays empty.
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// The stored long is turned into text so it can be compared with the loop index as text;
		// "1" matches i == 1.
		String pos = settings.getLong("CurrentP", 0) + "";
		String current = settings.getString("CurrentS", "");
		String server = settings.getString("SERVER", "");
		String loginserver = "";
		if (!server.equals("")) {
			String[] separated = server.split(",");
			for (int i = 0; i < separated.length; i++) {
				String[] spe = separated[i].split("-");
				String cur = i + "";
				if (cur.equals(pos)) {
					if (spe[0].equals(current) || spe[3].equals(current))
						loginserver = spe[0];
				}
			}
		}
		ListView listView = (ListView) findViewById(R.id.listgroup);
		ArrayList<String> serviceList = new ArrayList<String>();

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://" + loginserver
				+ "/api/index3.php?action=NSERVICE");
		// add your data
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			// The form fields user and group come straight from the UID and GROUP extras of the
			// launching intent.
			nameValuePairs.add(new BasicNameValuePair("user", incomingIntent
					.getStringExtra("UID")));
			nameValuePairs.add(new BasicNameValuePair("group", incomingIntent
					.getStringExtra("GROUP")));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpResponse response = httpclient.execute(httppost);

			// The whole response body is read into one string before parsing.
			String data = convertStreamToString(response.getEntity()
					.getContent());

			try {
				// The reply is parsed as an array of objects with service_name, credit and id.
				// Name "A &amp; B", credit "5" and CUR "USD" give the label "A & B : 5USD",
				// because only "&amp;" is unescaped.
				JSONArray jsonarray = new JSONArray(data);
				String[] labels = new String[jsonarray.length()];
				String[] ids = new String[jsonarray.length()];
				SID = new String[jsonarray.length()];
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject obj = jsonarray.getJSONObject(i);
					String name = obj.getString("service_name")
							.replace("&amp;", "&");
					labels[i] = name + " : " + obj.getString("credit") + CUR;
					ids[i] = obj.getString("id");
					SID[i] = obj.getString("id");

					serviceList.add(name + " : " + obj.getString("credit")
							+ CUR);

				}
				listAdapter = new ArrayAdapter<String>(this, R.layout.listrow,
						serviceList);
				listView.setAdapter(listAdapter);

			} catch (JSONException e) {
				// A malformed reply shows the exception text followed by " ts" and leaves
				// listAdapter null, so the list stays empty.
				Toast.makeText(getApplicationContext(), e + " ts",
						Toast.LENGTH_LONG).show();
				e.printStackTrace();
			}

		} catch (ClientProtocolException e1) {
			// Protocol and I/O failures show their message and also leave the list without an
			// adapter.
			Toast.makeText(getApplicationContext(), "Error: " + e1.getMessage(), Toast.LENGTH_LONG).show();
		} catch (IOException e1) {
			Toast.makeText(getApplicationContext(), "Error: " + e1.getMessage(), Toast.LENGTH_LONG).show();
		}
		listView.setClickable(true);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				Comm.startLoader(IMEIService.this);
				Intent intent = new Intent(getBaseContext(), PlaceOrder.class);
				intent.putExtra("UID", incomingIntent.getStringExtra("UID"));
				intent.putExtra("CUR", incomingIntent.getStringExtra("CUR"));
				intent.putExtra("NAME", NAME);
				intent.putExtra("EMAIL", EMAIL);
				intent.putExtra("CREDIT", CREDIT);
				// The row's text is looked up in the full serviceList instead of using position
				// directly, because the search filter may show only a subset of rows. indexOf
				// returns the first equal label, whose index lines up with SID, so two services
				// with identical labels both send the first one's id.
				intent.putExtra("service", SID[serviceList.indexOf(parent.getItemAtPosition(position))]);

				startActivity(intent);

			}
		});
		Comm.stopLoader(IMEIService.this);
	}

	/**
	 * Reads the stream line by line and appends the lines without separators, so line breaks in
	 * the body are dropped. The stream is closed after a full read and also on a read error, which
	 * is then rethrown.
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

	@Override
	public void setTitle(CharSequence title) {
		// Storing the title keeps it available for the drawer-closed callback to restore.
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncing after creation and any state restore makes the drawer indicator match whether
		// the drawer is open.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The toggle is passed configuration changes so its indicator stays correct after changes
		// such as rotation.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main, menu);
		final MenuItem menuItem = menu.findItem(R.id.searchitem);
		SearchView searchView = (SearchView) menuItem.getActionView();

		// Typing filters listAdapter as the text changes; submitting clears only the ListView's
		// own text filter and leaves the adapter filter as typed.
		searchView.setQueryHint("Search Service...");

		SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {

				String text = newText.toString();
				// The list is only filled when the service request succeeded
				if (listAdapter != null) {
					listAdapter.getFilter().filter(text);
				}
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				ListView listview = (ListView) findViewById(R.id.listgroup);
				listview.clearTextFilter();
				return true;
			}
		};
		searchView.setOnQueryTextListener(textChangeListener);

		return true;

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean status = false;

		// The home item opens MainActivity. Any other item goes to the toggle so the app icon
		// opens and closes the drawer. The method returns false when neither handles the item,
		// without calling super.
		if (item.getItemId() == R.id.actionhome) {
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(i);
			status = true;
		} else if (mDrawerToggle.onOptionsItemSelected(item)) {

			status = true;
		}
		return status;
	}

	/**
	 * Positions follow the row order built in onCreate: 0 opens ClientArea with no extras, and 1
	 * to 6 open the group, pending and completed IMEI, pending and completed file, and statement
	 * screens. Each of 1 to 6 passes the user details along with CurrentP as text in "position"
	 * and CurrentS in "server".
	 */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				final long id) {

			if (position == 0) {
				Intent i = new Intent(getApplicationContext(), ClientArea.class);
				startActivity(i);
			}
			if (position == 1) {
				// The preferences are read again at click time, so the selection saved most
				// recently is the one forwarded.
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				String pos = settings.getLong("CurrentP", 0) + "";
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
				String pos = settings.getLong("CurrentP", 0) + "";
				String current = settings.getString("CurrentS", "");
				Intent i = new Intent(getApplicationContext(),
						PendingIMEI.class);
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
				String pos = settings.getLong("CurrentP", 0) + "";
				String current = settings.getString("CurrentS", "");
				Intent i = new Intent(getApplicationContext(),
						CompletedIMEI.class);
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
				String pos = settings.getLong("CurrentP", 0) + "";
				String current = settings.getString("CurrentS", "");

				Intent i = new Intent(getApplicationContext(),
						PendingFile.class);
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
				String pos = settings.getLong("CurrentP", 0) + "";
				String current = settings.getString("CurrentS", "");

				Intent i = new Intent(getApplicationContext(),
						CompletedFile.class);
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
				String pos = settings.getLong("CurrentP", 0) + "";
				String current = settings.getString("CurrentS", "");

				Intent i = new Intent(getApplicationContext(),
						ClientStatus.class);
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

}

/*
 * Shows the signed-in user's account statement as a list, with a navigation drawer that opens the
 * order screens. onCreate reads the user's details from the launching Intent and picks the server
 * host from stored preferences. It then posts the user id to that host's statement endpoint on the
 * calling thread and parses the JSON array into parallel string arrays that feed the StatmentS
 * adapter. Each drawer entry starts its screen with the same Intent extras. The search box filters
 * the adapter built in onCreate, and onCreate ends by dismissing the shared Comm loader.
 */
package com.ralvevio.blowfish;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.os.StrictMode.ThreadPolicy;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SearchView.OnQueryTextListener;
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

public class ClientStatus extends Activity {
	/**
	 * Name of the SharedPreferences file read here for the server list ("SERVER") and the current
	 * selection ("CurrentP" and "CurrentS").
	 */
	public static final String PREFS_NAME = "DhruServer";
	CustomDrawerAdapter adapter;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private ListView mDrawerList;
	private DrawerLayout mDrawerLayout;
	List<DrawerItem> dataList;
	/**
	 * UID, CUR, NAME, EMAIL and CREDIT come from the launching Intent and are passed unchanged to
	 * every screen the drawer starts.
	 */
	private String UID;
	private String CUR;
	private String NAME;
	private String EMAIL;
	private String CREDIT;
	StatmentS orderadapter;
	/**
	 * Statement entry ids, one per parsed JSON object, in the same order as the list rows; the
	 * array is created only once the response has parsed as a JSON array.
	 */
	String[] OID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clientstatus);
		// Lifts StrictMode's thread restrictions on API levels above 9 so the HTTP request below
		// can run directly inside onCreate.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			ThreadPolicy policy = new ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		final Intent intent = getIntent();
		UID = intent.getStringExtra("UID");
		CUR = intent.getStringExtra("CUR");
		NAME = intent.getStringExtra("NAME");
		EMAIL = intent.getStringExtra("EMAIL");
		CREDIT = intent.getStringExtra("CREDIT");
		dataList = new ArrayList<DrawerItem>();
		mTitle = mDrawerTitle = getTitle();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		// Row 0 is a header built from the name, the email and credit joined to currency, so
		// CREDIT "10.00" with CUR "USD" shows "10.00USD"; the six entries after it are positions 1
		// to 6, in the order the click listener checks them.
		dataList.add(new DrawerItem(NAME, EMAIL, (CREDIT + CUR)));
		dataList
				.add(new DrawerItem("Place IMEI Order", R.drawable.ic_order));
		dataList.add(new DrawerItem("Pending IMEI Order",
				R.drawable.ic_pending));
		dataList.add(new DrawerItem("Completed IMEI Order",
				R.drawable.ic_completed));
		dataList.add(new DrawerItem("Pending File Order",
				R.drawable.ic_filepending));
		dataList.add(new DrawerItem("Completed File Order",
				R.drawable.ic_filecompleted));
		dataList
				.add(new DrawerItem("Client Statement", R.drawable.ic_statement));

		adapter = new CustomDrawerAdapter(this, R.layout.custom_drawer_item,
				dataList);
		mDrawerList.setAdapter(adapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		// On each open or close the toggle switches the action bar between the drawer title and
		// mTitle, then rebuilds the options menu.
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

		if (savedInstanceState == null) {
			boolean check = dataList.get(0).isSpinner()
					& (dataList.get(1).getTitle() != null);
			if (!check)
				dataList.get(0).getTitle();
		}

		final SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		final ListView listview = (ListView) findViewById(R.id.clientstauts);
		// The stored position is a long turned into text so it can be compared with the loop
		// index, which is also turned into text.
		String pos = "" + settings.getLong("CurrentP", 0);
		String current = settings.getString("CurrentS", "");
		final String server = settings.getString("SERVER", "");
		String loginserver = "";
		// SERVER holds comma-separated entries of dash-separated fields, and only the entry at
		// index CurrentP counts, provided its first or fourth field equals CurrentS. For example,
		// SERVER "a.com-u-k-A,b.com-u-k-B" with CurrentP 1 and CurrentS "B" gives loginserver
		// "b.com". When nothing matches, loginserver stays empty.
		if (!server.equals("")) {
			String[] separated = server.split(",");
			for (int i = 0; i < separated.length; i++) {

				String[] spe = separated[i].split("-");
				String cur = "" + i;
				if (cur.equals(pos))
					if (spe[0].equals(current) || spe[3].equals(current)) {
						loginserver = spe[0];
					}
			}
		}
		// The five lists are filled in one loop, so index i names the same statement entry in each
		// list and in OID.
		final ArrayList<String> info = new ArrayList<String>();
		final ArrayList<String> type = new ArrayList<String>();

		final ArrayList<String> date = new ArrayList<String>();
		final ArrayList<String> service = new ArrayList<String>();
		final ArrayList<String> amount = new ArrayList<String>();
		InputStream is = null;
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://" + loginserver
				+ "/api/index3.php?action=statement");
		try {

			// The only form field sent is "user", holding the UID extra.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("user", intent
					.getStringExtra("UID")));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			is = response.getEntity().getContent();
			// The whole response body is read into one string before any parsing.
			String txt = convertStreamToString(is);
			try {
				// Expects a top-level array of objects, each with description, type, date, stype,
				// amount and id. A missing key throws JSONException, which stops the loop and
				// shows a toast; the entries read before it stay in the lists.
				JSONArray jsonarray = new JSONArray(txt);

				OID = new String[jsonarray.length()];

				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject obj = jsonarray.getJSONObject(i);
					info.add(obj.getString("description"));
					type.add(obj.getString("type"));
					date.add(obj.getString("date"));
					service.add(obj.getString("stype"));
					// The currency is appended with no space, so amount "5" and CUR "USD" show as
					// "5USD".
					amount.add(obj.getString("amount") + CUR);
					OID[i] = obj.getString("id");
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

		String[] infoarr = info.toArray(new String[info.size()]);
		String[] typearr = type.toArray(new String[type.size()]);
		String[] datearr = date.toArray(new String[date.size()]);
		String[] amountarr = amount.toArray(new String[amount.size()]);
		String[] servicearr = service.toArray(new String[service.size()]);
		// The arrays are passed in a fixed order: description, type, date, service type, amount.
		orderadapter = new StatmentS(this, infoarr, typearr, datearr,
				servicearr,amountarr);
		listview.setAdapter(orderadapter);
		// Dismisses the dialog held by Comm, whichever activity showed it.
		Comm.stopLoader(ClientStatus.this);
	}

	/**
	 * Joins the lines with no separators, so "a\nb" becomes "ab", and uses the platform's default
	 * charset. The stream is closed both after a full read and on an IOException, which is then
	 * rethrown.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		/*
		 * To convert the InputStream to String we use the
		 * BufferedReader.readLine() method. We iterate until the BufferedReader
		 * return null which means there's no more data to read. Each line will
		 * appended to a StringBuilder and returned as String.
		 */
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
	 * Position 0, the header, does nothing. Positions 1 to 6 start their screen with the user
	 * extras, plus "position" and "server" read fresh from preferences at click time. Position 6
	 * starts a new ClientStatus on top of this one.
	 */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 1) {
				final SharedPreferences settings = getSharedPreferences(
						PREFS_NAME, MODE_PRIVATE);
				String pos = "" + settings.getLong("CurrentP", 0);
				String current = settings.getString("CurrentS", "");
				final Intent i = new Intent(getApplicationContext(),
						IMEIGroup.class);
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
				final SharedPreferences settings = getSharedPreferences(
						PREFS_NAME, MODE_PRIVATE);
				String pos = "" + settings.getLong("CurrentP", 0);
				String current = settings.getString("CurrentS", "");
				final Intent i = new Intent(getApplicationContext(),
						PendingIMEI.class);
				i.putExtra("position", pos);
				i.putExtra("server", current);
				i.putExtra("UID", UID);
				i.putExtra("NAME", NAME);
				i.putExtra("EMAIL", EMAIL);
				i.putExtra("CREDIT", CREDIT);
				i.putExtra("CUR", CUR);
				startActivity(i);
			}
			if (position == 3) {
				final SharedPreferences settings = getSharedPreferences(
						PREFS_NAME, MODE_PRIVATE);
				String pos = "" + settings.getLong("CurrentP", 0);
				String current = settings.getString("CurrentS", "");
				final Intent i = new Intent(getApplicationContext(),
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
				final SharedPreferences settings = getSharedPreferences(
						PREFS_NAME, MODE_PRIVATE);
				String pos = "" + settings.getLong("CurrentP", 0);
				String current = settings.getString("CurrentS", "");
				final Intent i = new Intent(getApplicationContext(),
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
				final SharedPreferences settings = getSharedPreferences(
						PREFS_NAME, MODE_PRIVATE);
				String pos = "" + settings.getLong("CurrentP", 0);
				String current = settings.getString("CurrentS", "");
				final Intent i = new Intent(getApplicationContext(),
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
				final SharedPreferences settings = getSharedPreferences(
						PREFS_NAME, MODE_PRIVATE);
				String pos = "" + settings.getLong("CurrentP", 0);
				String current = settings.getString("CurrentS", "");
				final Intent i = new Intent(getApplicationContext(),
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

	@Override
	public void setTitle(CharSequence title) {
		// Keeping the title in mTitle lets the drawer-close callback restore it.
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Run after the state is restored so the drawer indicator matches whether the drawer is
		// open or closed.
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
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		MenuItem searchItem = menu.findItem(R.id.searchitem);
		SearchView searchView = (SearchView) searchItem.getActionView();
		searchView.setQueryHint("Search Statement...");
		// Each keystroke filters the statement adapter. Any exception, including one from an
		// adapter that was never built, is shown as a toast instead of being thrown.
		OnQueryTextListener textChangeListener = new OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				// this is your adapter that will be filtered
				String txt = newText.toString();
				try {
					orderadapter.getFilter().filter(txt);
				} catch (Exception odr) {
					Toast.makeText(getBaseContext(), "err" + odr,
							Toast.LENGTH_SHORT).show();
				}

				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Submitting clears the ListView's own text filter; it does not reset the adapter
				// filter applied while typing.
				final ListView listview = (ListView) findViewById(R.id.clientstauts);
				listview.clearTextFilter();
				return true;
			}
		};
		searchView.setOnQueryTextListener(textChangeListener);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home action opens Server; otherwise the drawer toggle may claim the tap on the home
		// button.
		if (item.getItemId() == R.id.actionhome) {
			Intent i = new Intent(getApplicationContext(), Server.class);
			startActivity(i);
			return true;
		} else if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		return false;
	}
}

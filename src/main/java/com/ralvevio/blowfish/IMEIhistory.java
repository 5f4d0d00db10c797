/*
 * Shows a user's IMEI order history fetched from a server chosen from saved preferences, plus a
 * navigation drawer that opens the other order and account screens. onCreate builds the drawer,
 * resolves the server host, posts the user id and search text, and fills the list from the JSON
 * array it gets back. The order ids from that array are kept in OID, which the row click handler
 * later uses to request one order's details into a dialog. Pull-to-refresh repeats the same fetch
 * and replaces the adapter, and the search box filters the current adapter. The HTTP calls run
 * synchronously on the UI thread.
 */
package com.ralvevio.blowfish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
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

public class IMEIhistory extends Activity {
	/**
	 * Adapter over the current result arrays; onCreate and the refresh runnable each replace it,
	 * and the search listener filters whichever one is current.
	 */
	POrder orderadapter;
	/**
	 * Name of the preferences file holding SERVER, CurrentP and CurrentS, which are read here to
	 * find the API host.
	 */
	public static final String PREFS_NAME = "DhruServer";
	/**
	 * User details copied from the launching intent's extras in onCreate and forwarded unchanged
	 * to every screen the drawer opens.
	 */
	private String UID;
	private String CUR;
	private String NAME;
	private String EMAIL;
	private String CREDIT;
	CustomDrawerAdapter adapter;
	List<DrawerItem> dataList;

	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Both titles start as the activity title; setTitle later changes only mTitle, which is shown
	 * again when the drawer closes.
	 */
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	/**
	 * Order ids in the order the server returned them. The same ids also go into the adapter. The
	 * refresh replaces this array, so the detail dialog always reads the latest fetch.
	 */
	String[] OID;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pendingimei);

		// Lifting the thread policy lets the blocking HTTP requests below run on the main thread
		// without StrictMode rejecting them.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		Intent in = getIntent();
		UID = in.getStringExtra("UID");
		CUR = in.getStringExtra("CUR");
		NAME = in.getStringExtra("NAME");
		EMAIL = in.getStringExtra("EMAIL");
		CREDIT = in.getStringExtra("CREDIT");
		dataList = new ArrayList<DrawerItem>();
		mTitle = mDrawerTitle = getTitle();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
		// The first drawer entry is the user header. Credit and currency are joined with no
		// separator, so credit "12.50" and currency "USD" show as "12.50USD".
		dataList.add(new DrawerItem(NAME, EMAIL, CREDIT + CUR));

		// The order of these entries fixes the positions that DrawerItemClickListener maps to
		// screens, so adding or reordering entries means changing that listener too.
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
		// The toggle sets the action bar title while the drawer opens and closes.
		// invalidateOptionsMenu rebuilds the menu each time, which calls onCreateOptionsMenu
		// again.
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
			boolean spinnerWithTitle = (dataList.get(0).isSpinner())
					& (dataList.get(1).getTitle() != null);
			if (!spinnerWithTitle) {
				dataList.get(0).getTitle();
			}
		}

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);

		ListView listview = (ListView) findViewById(R.id.pendingimei);
		// The saved position is turned into a decimal string so it can be compared with the loop
		// index as text.
		String pos = "" + settings.getLong("CurrentP", 0);
		String current = settings.getString("CurrentS", "");
		String server = settings.getString("SERVER", "");
		String loginserver = "";
		// SERVER holds comma-separated entries, each made of dash-separated fields. An entry is
		// used only if its index equals CurrentP and its field 0 or field 3 equals CurrentS; field
		// 0 then becomes the host. For example, SERVER "a-b-c-d,e-f-g-h" with CurrentP 1 and
		// CurrentS "h" gives host "e". If no entry matches, the host stays an empty string.
		if (!server.equals("")) {
			String[] separated = server.split(",");
			for (int i = 0; i < separated.length; i++) {
				String[] spe = separated[i].split("-");
				String cur = "" + i;
				if (cur.equals(pos)
						&& (spe[0].equals(current) || spe[3].equals(current))) {
					loginserver = spe[0];
				}
			}
		}
		ArrayList<String> Service = new ArrayList<String>();
		ArrayList<String> IMEI = new ArrayList<String>();
		ArrayList<String> ORDER = new ArrayList<String>();
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://" + loginserver
				+ "/api/index3.php?action=imeihistory");
		try {
			// The form sends the user id and the optional search term taken from the launching
			// intent.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			nameValuePairs.add(new BasicNameValuePair("user", in
					.getStringExtra("UID")));

			nameValuePairs.add(new BasicNameValuePair("search", in
					.getStringExtra("search")));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			InputStream instream = entity.getContent();
			String data = convertStreamToString(instream);

			try {
				// The reply is expected to be a JSON array of objects with service, imei and
				// order_id. A parse error is only logged, and the lists keep the rows read before
				// the bad one. OID is sized to the whole array, so any slots after that row stay
				// null.
				JSONArray jsonarray = new JSONArray(data);
				OID = new String[jsonarray.length()];
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject obj = jsonarray.getJSONObject(i);
					Service.add(obj.getString("service"));
					IMEI.add(obj.getString("imei"));
					ORDER.add(obj.getString("order_id"));
					OID[i] = obj.getString("order_id");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} catch (ClientProtocolException e) {
			// Network and protocol failures only show a toast. The lists stay empty, so the screen
			// shows an empty list rather than closing.
			Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		// The three arrays are index-aligned: row n has service ser[n], imei imei[n] and order id
		// oid[n].
		String[] ser = Service.toArray(new String[Service.size()]);
		String[] imei = IMEI.toArray(new String[IMEI.size()]);
		String[] oid = ORDER.toArray(new String[ORDER.size()]);

		orderadapter = new POrder(this, ser, imei, oid);
		listview.setAdapter(orderadapter);
		listview.setClickable(true);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int i,
					long arg3) {
				// The host is worked out again from preferences each time a row is tapped, so a
				// change to the saved server settings takes effect without reopening the screen.
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				String pos = "" + settings.getLong("CurrentP", 0);
				String current = settings.getString("CurrentS", "");
				String server = settings.getString("SERVER", "");
				String loginserver = "";
				if (!server.equals("")) {
					String[] separated = server.split(",");
					for (int i1 = 0; i1 < separated.length; i1++) {
						String[] spe = separated[i1].split("-");
						String cur = "" + i1;
						if (cur.equals(pos)
								&& (spe[0].equals(current) || spe[3]
										.equals(current))) {
							loginserver = spe[0];
						}
					}
				}
				// The dialog is shown before the request and stays open even if the request or
				// parsing fails; in that case its fields keep their layout defaults.
				final Dialog dialog = new Dialog(IMEIhistory.this);
				dialog.setContentView(R.layout.orderdetail);
				// The row id arg3 picks the order id out of OID, the array filled by the most
				// recent list fetch.
				dialog.setTitle("IMEI Order Detail #" + OID[(int) arg3]);
				dialog.show();

				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("http://" + loginserver
						+ "/api/index3.php?action=ORDER");
				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							1);
					nameValuePairs.add(new BasicNameValuePair("order", OID[(int) arg3]));
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					InputStream instream = entity.getContent();
					String data = convertStreamToString(instream);
					try {
						JSONObject json_data = new JSONObject(data);
						TextView imei = (TextView) dialog
								.findViewById(R.id.txtimei);
						imei.setText(json_data.getString("imei"));
						TextView service = (TextView) dialog
								.findViewById(R.id.txtservice);
						service.setText(json_data.getString("service"));
						TextView price = (TextView) dialog
								.findViewById(R.id.txtprice);
						// The currency code is appended straight after the credit value, so credit
						// "5" and currency "EUR" show as "Credit : 5EUR".
						price.setText("Credit : " + json_data.getString("credit")
								+ CUR);
						TextView status = (TextView) dialog
								.findViewById(R.id.txtstatus);
						// Status codes 0, 1, 3 and 4 map to labels. Any other value leaves the
						// status view's layout text unchanged.
						if (json_data.getString("user_can_c").equals("0")) {
							status.setText("Pending");
						} else if (json_data.getString("user_can_c").equals("1")) {
							status.setText("In-Process");
						} else if (json_data.getString("user_can_c").equals("3")) {
							status.setText("Canceled");
						} else if (json_data.getString("user_can_c").equals("4")) {
							status.setText("Replied");
						}
						TextView date = (TextView) dialog
								.findViewById(R.id.txtdate);
						date.setText(json_data.getString("date"));
						TextView re = (TextView) dialog
								.findViewById(R.id.txtreply);
						re.setText(json_data.getString("reply"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (ClientProtocolException e) {
					Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
				} catch (IOException e) {
					Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
		});

		// The loader is stopped only after the list fetch and handler setup have finished, whether
		// or not the fetch succeeded.
		Comm.stopLoader(this);

		final SwipeRefreshLayout swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipeView.setColorScheme(android.R.color.holo_blue_dark,
				android.R.color.holo_blue_light, android.R.color.holo_red_dark,
				android.R.color.holo_red_light);
		swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The Handler is created inside onRefresh on the main thread, so the delayed
				// runnable also runs on the main thread. That lets it change views and makes it
				// block that thread during the fetch.
				swipeView.setRefreshing(true);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The spinner is cleared before the fetch starts. Because the fetch then
						// blocks the main thread, the indicator may not disappear until the fetch
						// has finished.
						swipeView.setRefreshing(false);
						SharedPreferences settings = getSharedPreferences(
								PREFS_NAME, MODE_PRIVATE);
						ListView listview = (ListView) findViewById(R.id.pendingimei);
						String pos = "" + settings.getLong("CurrentP", 0);
						String current = settings.getString("CurrentS", "");
						String server = settings.getString("SERVER", "");
						String loginserver = "";
						if (!server.equals("")) {
							String[] separated = server.split(",");
							for (int i = 0; i < separated.length; i++) {
								String[] spe = separated[i].split("-");
								String cur = "" + i;
								if (cur.equals(pos)
										&& (spe[0].equals(current) || spe[3]
												.equals(current))) {
									loginserver = spe[0];
								}
							}
						}

						// Only UID and CUR are read again from the intent. NAME, EMAIL and CREDIT
						// keep their onCreate values, so the drawer header does not change on
						// refresh.
						Intent in = getIntent();
						UID = in.getStringExtra("UID");
						CUR = in.getStringExtra("CUR");
						ArrayList<String> Service = new ArrayList<String>();
						ArrayList<String> IMEI = new ArrayList<String>();
						ArrayList<String> ORDER = new ArrayList<String>();
						HttpClient httpclient = new DefaultHttpClient();
						HttpPost httppost = new HttpPost("http://" + loginserver
								+ "/api/index3.php?action=imeihistory");
						try {
							List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
									2);
							nameValuePairs.add(new BasicNameValuePair("user", in
									.getStringExtra("UID")));

							nameValuePairs.add(new BasicNameValuePair("search",
									in.getStringExtra("search")));

							httppost.setEntity(new UrlEncodedFormEntity(
									nameValuePairs));
							HttpResponse response = httpclient.execute(httppost);
							HttpEntity entity = response.getEntity();
							InputStream instream = entity.getContent();
							String data = convertStreamToString(instream);

							try {
								JSONArray jsonarray = new JSONArray(data);
								// A new OID array replaces the old one here, so row taps after the
								// refresh look up ids from this result.
								OID = new String[jsonarray.length()];
								for (int i = 0; i < jsonarray.length(); i++) {
									JSONObject obj = jsonarray.getJSONObject(i);
									Service.add(obj.getString("service"));
									IMEI.add(obj.getString("imei"));
									ORDER.add(obj.getString("order_id"));
									OID[i] = obj.getString("order_id");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} catch (ClientProtocolException e) {
							Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
						} catch (IOException e) {
							Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
						}
						String[] ser = Service.toArray(new String[Service
								.size()]);
						String[] imei = IMEI
								.toArray(new String[IMEI.size()]);
						String[] oid = ORDER.toArray(new String[ORDER.size()]);

						// A new adapter replaces the old one. Any filter text typed earlier is not
						// applied to it until the search text changes again.
						orderadapter = new POrder(IMEIhistory.this, ser, imei,
								oid);
						listview.setAdapter(orderadapter);
					}
				}, 1500);
			}
		});

	}

	/**
	 * Reads the stream line by line and joins the lines with no separator, so the line breaks in
	 * the reply are lost. This works for JSON because JSON does not depend on line breaks. The
	 * stream is closed whether reading succeeds or throws, and a read error is thrown again to the
	 * caller. Bytes are decoded with the platform's default charset.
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
	 * Drawer position 0 is the user header and opens ClientArea without extras. Positions 1 to 6
	 * follow the entries added in onCreate and open their screens with the saved position and
	 * server plus the user extras.
	 */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (position == 0) {
				Intent in = new Intent(getApplicationContext(), ClientArea.class);
				startActivity(in);
			}
			if (position == 1) {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				String pos = "" + settings.getLong("CurrentP", 0);
				String current = settings.getString("CurrentS", "");
				Intent in = new Intent(getApplicationContext(), IMEIGroup.class);
				// The position is passed as the decimal string built from CurrentP, not as a long.
				in.putExtra("position", pos);
				in.putExtra("server", current);
				in.putExtra("UID", UID);
				in.putExtra("CUR", CUR);
				in.putExtra("NAME", NAME);
				in.putExtra("EMAIL", EMAIL);
				in.putExtra("CREDIT", CREDIT);
				startActivity(in);
			}
			if (position == 2) {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				String pos = "" + settings.getLong("CurrentP", 0);
				String current = settings.getString("CurrentS", "");
				Intent in = new Intent(getApplicationContext(),
						PendingIMEI.class);
				in.putExtra("position", pos);
				in.putExtra("server", current);
				in.putExtra("UID", UID);
				in.putExtra("CUR", CUR);
				in.putExtra("NAME", NAME);
				in.putExtra("EMAIL", EMAIL);
				in.putExtra("CREDIT", CREDIT);
				startActivity(in);
			}
			if (position == 3) {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				String pos = "" + settings.getLong("CurrentP", 0);
				String current = settings.getString("CurrentS", "");
				Intent in = new Intent(getApplicationContext(),
						CompletedIMEI.class);
				in.putExtra("position", pos);
				in.putExtra("server", current);
				in.putExtra("UID", UID);
				in.putExtra("CUR", CUR);
				in.putExtra("NAME", NAME);
				in.putExtra("EMAIL", EMAIL);
				in.putExtra("CREDIT", CREDIT);
				startActivity(in);
			}
			if (position == 4) {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				String pos = "" + settings.getLong("CurrentP", 0);
				String current = settings.getString("CurrentS", "");
				Intent in = new Intent(getApplicationContext(), PendingFile.class);
				in.putExtra("position", pos);
				in.putExtra("server", current);
				in.putExtra("UID", UID);
				in.putExtra("CUR", CUR);
				in.putExtra("NAME", NAME);
				in.putExtra("EMAIL", EMAIL);
				in.putExtra("CREDIT", CREDIT);
				startActivity(in);
			}
			if (position == 5) {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				String pos = "" + settings.getLong("CurrentP", 0);
				String current = settings.getString("CurrentS", "");
				Intent in = new Intent(getApplicationContext(),
						CompletedFile.class);
				in.putExtra("position", pos);
				in.putExtra("server", current);
				in.putExtra("UID", UID);
				in.putExtra("CUR", CUR);
				in.putExtra("NAME", NAME);
				in.putExtra("EMAIL", EMAIL);
				in.putExtra("CREDIT", CREDIT);
				startActivity(in);
			}
			if (position == 6) {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				String pos = "" + settings.getLong("CurrentP", 0);
				String current = settings.getString("CurrentS", "");
				Intent in = new Intent(getApplicationContext(),
						ClientStatus.class);
				in.putExtra("position", pos);
				in.putExtra("server", current);
				in.putExtra("UID", UID);
				in.putExtra("CUR", CUR);
				in.putExtra("NAME", NAME);
				in.putExtra("EMAIL", EMAIL);
				in.putExtra("CREDIT", CREDIT);
				startActivity(in);
			}

		}
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Called after the activity has restored its state so the drawer indicator matches whether
		// the drawer is open or closed.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Passes the configuration change on so the toggle's indicator matches the new
		// configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Because the drawer callbacks call invalidateOptionsMenu, this runs again on every drawer
	 * open and close. Each run builds a new search view and listener.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.main, menu);
		MenuItem searchitem = menu.findItem(R.id.searchitem);
		SearchView searchView = (SearchView) searchitem.getActionView();
		searchView.setQueryHint("Search IMEI...");
		SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				String text = newText.toString();
				// Each keystroke filters the current adapter. The query is sent to the adapter's
				// own filter, not to the list view's text filter.
				orderadapter.getFilter().filter(text);
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				ListView listview = (ListView) findViewById(R.id.pendingimei);
				// Submitting clears the list view's text filter. The adapter's own filter, applied
				// by the change callback, is left as it is.
				listview.clearTextFilter();
				return true;
			}
		};

		searchView.setOnQueryTextListener(textChangeListener);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		// The home action opens MainActivity on top of this screen without finishing it. Every
		// other item is passed to the drawer toggle, and its result decides whether the selection
		// counts as handled.
		if (item.getItemId() == R.id.actionhome) {
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(i);
		} else {
			ret = mDrawerToggle.onOptionsItemSelected(item);
		}
		return ret;
	}
}

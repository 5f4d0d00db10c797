/*
 * Shows the signed-in user's pending file orders, fetched from a server API, and adds a navigation
 * drawer that links to the other order and statement screens. onCreate reads the user details from
 * the launching Intent, picks a server host from shared preferences, posts the user id to the
 * pending-order endpoint, and fills a list adapter plus the parallel OID and STATUS arrays from
 * the JSON reply. Tapping a row fetches that order's details into a dialog, which can offer a
 * button that posts a cancel request. A swipe repeats the list fetch after a short delay, and the
 * search box filters the same adapter. Every HTTP call runs synchronously on the UI thread.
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
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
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

/**
 * The screen state is split between fields set in onCreate and copies rebuilt on each refresh, so
 * the listeners always read the latest OID, STATUS and orderadapter values.
 */
public class PendingFile extends Activity {
	/**
	 * Name of the SharedPreferences file that the server lookups read, using the keys CurrentP,
	 * CurrentS and SERVER.
	 */
	public static final String PREFS_NAME = "DhruServer";
	CustomDrawerAdapter adapter;
	/**
	 * The order of entries added to this list fixes the drawer positions that
	 * DrawerItemClickListener handles: index 0 is the user header and 1 to 6 are the screens.
	 */
	List<DrawerItem> dataList;
	// Declare Variables
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	/**
	 * CREDIT, UID, EMAIL, NAME and CUR come from the launching Intent's extras and are forwarded
	 * unchanged to every screen the drawer opens.
	 */
	private String CREDIT;
	private String UID;
	private String EMAIL;
	private String NAME;
	private String CUR;

	/**
	 * OID and STATUS are parallel arrays: entry i holds order_id and user_can_c of the i-th
	 * element of the last pending-order reply, and row clicks index them by the clicked row's id.
	 */
	String OID[];
	String STATUS[];
	/**
	 * Current list adapter; a refresh replaces it, and the search box filters whichever instance
	 * is current.
	 */
	FOrder orderadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pendingfile);
		// Network calls below run on the main thread
		if (Build.VERSION.SDK_INT > 9) {
			// permitAll lifts the thread policy so the synchronous HTTP posts made from the UI
			// thread don't throw NetworkOnMainThreadException.
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		Intent intent = getIntent();
		UID = intent.getStringExtra("UID");
		try {
			CUR = intent.getStringExtra("CUR");
		} catch (Exception e) {

		}
		NAME = intent.getStringExtra("NAME");
		EMAIL = intent.getStringExtra("EMAIL");
		CREDIT = intent.getStringExtra("CREDIT");
		dataList = new ArrayList<DrawerItem>();
		// Getting The Title
		mTitle = mDrawerTitle = getTitle();
		// initalise
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		// Set A Shadow On Oppening of Drawer
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
		// Spinner Title
		dataList.add(new DrawerItem(NAME, EMAIL, CREDIT + CUR));
		// Other Titles

		dataList.add(new DrawerItem("Place IMEI Order", R.drawable.ic_order));
		dataList.add(new DrawerItem("Pending IMEI Order", R.drawable.ic_pending));
		dataList.add(new DrawerItem("Completed IMEI Order",
				R.drawable.ic_completed));
		dataList.add(new DrawerItem("Pending File Order", R.drawable.ic_filepending));
		dataList.add(new DrawerItem("Completed File Order", R.drawable.ic_filecompleted));
		dataList.add(new DrawerItem("Client Statement", R.drawable.ic_statement));
		// Initialise My Custom Adapter "CustomDrawerAdapter"
		adapter = new CustomDrawerAdapter(this, R.layout.custom_drawer_item,
				dataList);
		// set The Adapter
		mDrawerList.setAdapter(adapter);
		// Set Clicklisterner For Drawer Item
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		// Enable Action Bar App Icon Behaving As Action To Toggle Navigation
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		// The toggle swaps the action bar title between mTitle and mDrawerTitle and invalidates
		// the options menu so it is rebuilt for the new drawer state.
		mDrawerToggle = new ActionBarDrawerToggle(this, /* Host Activity */
		mDrawerLayout, /* Drawerlayout Object */
		R.drawable.ic_drawer, /* Nav Drawer Image To Replace Drawer Icon */
		R.string.drawer_open, R.string.drawer_close) {
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(mTitle);
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu();
			}
		};
		// Set DrawerListener
		mDrawerLayout.setDrawerListener(mDrawerToggle);
		if (savedInstanceState == null) {
			if (dataList.get(0).isSpinner() & dataList.get(1).getTitle() != null) {
			} else if (dataList.get(0).getTitle() != null) {
			}
		}
		SharedPreferences settings = getSharedPreferences(PREFS_NAME,
				MODE_PRIVATE);
		ListView listview = (ListView) findViewById(R.id.pendingfile);
		// Get Position
		String pos = "" + settings.getLong("CurrentP", 0);
		String current = settings.getString("CurrentS", "");
		String server = settings.getString("SERVER", "");
		String loginserver = "";
		// SERVER holds comma-separated entries with dash-separated fields; only the entry at index
		// CurrentP is checked, and its first field becomes the host if its first or fourth field
		// equals CurrentS. Example: SERVER "hostA-p-q-nameA,hostB-r-s-nameB", CurrentP 1, CurrentS
		// "nameB" gives loginserver "hostB".
		if (!server.equals("")) {
			String data[] = server.split(",");
			for (int i = 0; i < data.length; i++) {
				String data2[] = data[i].split("-");
				String loop = "" + i;
				if (loop.equals(pos)) {
					if (data2[0].equals(current) || data2[3].equals(current)) {
						loginserver = data2[0];
					}
				}
			}
		}
		ArrayList<String> services = new ArrayList<String>();
		ArrayList<String> files = new ArrayList<String>();
		ArrayList<String> statuses = new ArrayList<String>();
		HttpClient httpclient = new DefaultHttpClient();
		// If no entry matched, loginserver stays "" and the URL has no host part.
		HttpPost httppost = new HttpPost("http://" + loginserver
				+ "/api/index3.php?action=filependingorder");
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			// Only the user id from the Intent is posted; the server decides which of that user's
			// file orders count as pending.
			nameValuePairs.add(new BasicNameValuePair("user", intent
					.getStringExtra("UID")));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			String data = convertStreamToString(is);
			try {
				// The reply must be a JSON array of objects, each with service, file, user_can_c
				// and order_id; a parse error only prints the stack trace, so the list gets
				// whatever rows were added before the failure.
				JSONArray jsonarray = new JSONArray(data);
				// Both arrays are sized to the full reply before the loop, so their indexes line
				// up with the order in which rows are added to the lists.
				OID = new String[jsonarray.length()];
				STATUS = new String[jsonarray.length()];
				for (int i = 0; i < jsonarray.length(); i++) {
					JSONObject obj = jsonarray.getJSONObject(i);

					services.add(obj.getString("service"));
					files.add(obj.getString("file"));
					statuses.add(obj.getString("user_can_c"));
					OID[i] = obj.getString("order_id");
					STATUS[i] = obj.getString("user_can_c");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (ClientProtocolException e) {
			Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

		// The adapter is installed even after a failed request, in which case it simply has no
		// rows.
		String[] servicearr = services.toArray(new String[services.size()]);
		String[] filearr = files.toArray(new String[files.size()]);
		String[] statusarr = statuses.toArray(new String[statuses.size()]);
		orderadapter = new FOrder(PendingFile.this, servicearr, filearr, statusarr);
		listview.setAdapter(orderadapter);
		listview.setClickable(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Each tap builds a new dialog, then fills it from a second request keyed by the
				// order id of the tapped row.
				final Dialog dialog = new Dialog(PendingFile.this);
				dialog.setContentView(R.layout.orderdetail);
				// The title tag comes from the list data: user_can_c "1" shows Accepted and any
				// other value shows Pending.
				if (STATUS[(int) id].equals("1")) {
					dialog.setTitle("ID: " + OID[(int) id] + "    [Accepted]");
				} else {
					dialog.setTitle("ID: " + OID[(int) id] + "    [Pending]");
				}

				dialog.show();
				// The same server lookup as in onCreate is repeated against the current
				// preferences, so a server chosen after the list loaded is used for the detail
				// request.
				SharedPreferences settings = getSharedPreferences(PREFS_NAME,
						MODE_PRIVATE);
				// Get Position
				String pos = "" + settings.getLong("CurrentP", 0);
				// Get Server
				String current = settings.getString("CurrentS", "");
				String server = settings.getString("SERVER", "");
				String loginserver = "";
				if (!server.equals("")) {
					String data[] = server.split(",");
					for (int i = 0; i < data.length; i++) {
						String data2[] = data[i].split("-");
						String loop = "" + i;
						if (loop.equals(pos)) {
							if (data2[0].equals(current)
									|| data2[3].equals(current)) {
								loginserver = data2[0];
							}
						}
					}
				}
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost("http://" + loginserver
						+ "/api/index3.php?action=FILEORDER");
				try {
					// Add your data
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							1);
					// The detail request posts only the order id taken from OID at the clicked
					// row's id.
					nameValuePairs.add(new BasicNameValuePair("order",
							OID[(int) id]));
					httppost
							.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					String data = convertStreamToString(is);
					try {
						// The detail reply is one JSON object; a missing key throws JSONException
						// and stops filling the remaining fields.
						JSONObject json_data = new JSONObject(data);

						TextView imei = (TextView) dialog
								.findViewById(R.id.txtimei);
						// The file field is shown in the view that has the imei id.
						imei.setText(json_data.getString("file"));
						TextView service = (TextView) dialog
								.findViewById(R.id.txtservice);
						service.setText(json_data.getString("service"));
						TextView price = (TextView) dialog
								.findViewById(R.id.txtprice);
						// Credit is shown with the currency suffix from the Intent appended, for
						// example "Credit : 5" plus "USD".
						price.setText("Credit : "
								+ json_data.getString("credit") + CUR);
						TextView status = (TextView) dialog
								.findViewById(R.id.txtstatus);
						// Status codes map as 0 Pending, 1 In-Process, 3 Canceled and 4 Replied;
						// any other code leaves the status view with its layout text.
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

						// The cancel controls are changed only when the server's action field
						// equals "Cancel"; for any other value they keep their layout state.
						if (json_data.getString("action").equals("Cancel")) {
							LinearLayout cancels = (LinearLayout) dialog
									.findViewById(R.id.cancancel);
							cancels.setVisibility(1);
							Button dialogButton = (Button) dialog
									.findViewById(R.id.cancelorder);
							dialogButton
									.setOnClickListener(new OnClickListener() {
										// The cancel handler looks up the server again when the
										// button is pressed, so it uses the preferences current at
										// that moment.
										@Override
										public void onClick(View v) {
											// Position
											SharedPreferences settings = getSharedPreferences(
													PREFS_NAME,
													MODE_PRIVATE);
											// Get Position
											String pos = ""
													+ settings.getLong(
															"CurrentP", 0);
											// Get Server
											String current = settings
													.getString("CurrentS", "");
											String server = settings.getString(
													"SERVER", "");
											String loginserver = "";
											if (!server.equals("")) {
												String data[] = server
														.split(",");
												for (int i = 0; i < data.length; i++) {
													String data2[] = data[i]
															.split("-");
													String loop = "" + i;
													if (loop.equals(pos)) {
														if (data2[0]
																.equals(current)
																|| data2[3]
																		.equals(current)) {
															loginserver = data2[0];
														}
													}
												}
											}
											HttpClient httpclient = new DefaultHttpClient();
											HttpPost httppost = new HttpPost(
													"http://"
															+ loginserver
															+ "/api/index3.php?action=cancelfile");
											try {
												// Add your data
												List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
														2);
												// The cancel request posts both the UID field and
												// the order id captured from the clicked row.
												nameValuePairs
														.add(new BasicNameValuePair(
																"user", UID));
												nameValuePairs
														.add(new BasicNameValuePair(
																"order",
																OID[(int) id]));
												httppost.setEntity(new UrlEncodedFormEntity(
														nameValuePairs));
												HttpResponse response = httpclient
														.execute(httppost);
												HttpEntity entity = response
														.getEntity();
												InputStream is = entity
														.getContent();
												String data = convertStreamToString(is);

												JSONObject json_data = new JSONObject(
														data);
												// A STATUS of "1" in the reply means the cancel
												// succeeded; any other value shows the failure
												// toast.
												if (json_data.getString(
														"STATUS").equals("1")) {
													Toast.makeText(
															getApplicationContext(),
															"Order Cancel Successfully",
															Toast.LENGTH_LONG)
															.show();
												} else {
													Toast.makeText(
															getApplicationContext(),
															"Cant Cancel Order",
															Toast.LENGTH_LONG)
															.show();
												}

												// The dialog is closed only after a reply was
												// parsed; on any caught exception it stays open.
												dialog.dismiss();

											} catch (ClientProtocolException e) {
												// Network and protocol failures call Comm.stopLoader
												// and show the exception message, while a JSON error
												// only calls Comm.stopLoader after printing the
												// trace.
												Comm.stopLoader(PendingFile.this);
												Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
											} catch (IOException e) {
												Comm.stopLoader(PendingFile.this);
												Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
											} catch (JSONException e) {
												e.printStackTrace();
												Comm.stopLoader(PendingFile.this);
											}

										}
									});
						}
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
		// Stop Loader
		Comm.stopLoader(this);
		// Pull-to-refresh re-runs the pending-order fetch and replaces the list adapter.
		final SwipeRefreshLayout swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe);
		// Color Swipe
		swipeView.setColorScheme(android.R.color.holo_blue_dark,
				android.R.color.holo_blue_light, android.R.color.holo_red_dark,
				android.R.color.holo_red_light);

		swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The spinner is shown at once and the work is posted to a Handler created on the
				// UI thread, so it runs there 1500 ms later.
				swipeView.setRefreshing(true);
				(new Handler()).postDelayed(new Runnable() {

					@Override
					public void run() {
						// The spinner is hidden before the request starts, so it is already gone
						// while the synchronous fetch blocks.
						swipeView.setRefreshing(false);
						SharedPreferences settings = getSharedPreferences(
								PREFS_NAME, MODE_PRIVATE);
						ListView listview = (ListView) findViewById(R.id.pendingfile);
						// Get Position
						String pos = "" + settings.getLong("CurrentP", 0);
						String current = settings.getString("CurrentS", "");
						String server = settings.getString("SERVER", "");
						String loginserver = "";
						if (!server.equals("")) {
							String data[] = server.split(",");
							for (int i = 0; i < data.length; i++) {
								String data2[] = data[i].split("-");
								String loop = "" + i;
								if (loop.equals(pos)) {
									if (data2[0].equals(current)
											|| data2[3].equals(current)) {
										loginserver = data2[0];
									}
								}
							}
						}
						// UID and CUR are read again from the launching Intent, so later screens
						// receive the same values as at startup.
						Intent intent = getIntent();
						UID = intent.getStringExtra("UID");
						CUR = intent.getStringExtra("CUR");
						ArrayList<String> services = new ArrayList<String>();
						ArrayList<String> files = new ArrayList<String>();
						ArrayList<String> statuses = new ArrayList<String>();
						HttpClient httpclient = new DefaultHttpClient();
						HttpPost httppost = new HttpPost("http://" + loginserver
								+ "/api/index3.php?action=filependingorder");
						try {
							// Add your data
							List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
									2);
							nameValuePairs.add(new BasicNameValuePair("user",
									intent.getStringExtra("UID")));
							httppost.setEntity(new UrlEncodedFormEntity(
									nameValuePairs));
							HttpResponse response = httpclient
									.execute(httppost);
							HttpEntity entity = response.getEntity();
							InputStream is = entity.getContent();
							String data = convertStreamToString(is);
							try {
								JSONArray jsonarray = new JSONArray(data);
								// OID and STATUS are replaced with new arrays, so clicks after a
								// refresh index the new rows.
								OID = new String[jsonarray.length()];
								STATUS = new String[jsonarray.length()];
								for (int i = 0; i < jsonarray.length(); i++) {
									JSONObject obj = jsonarray.getJSONObject(i);

									services.add(obj.getString("service"));
									files.add(obj.getString("file"));
									statuses.add(obj.getString("user_can_c"));
									OID[i] = obj.getString("order_id");
									STATUS[i] = obj.getString("user_can_c");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} catch (ClientProtocolException e) {
							Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
						} catch (IOException e) {
							Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
						}

						String[] servicearr = services.toArray(new String[services.size()]);
						String[] filearr = files.toArray(new String[files.size()]);
						String[] statusarr = statuses.toArray(new String[statuses.size()]);
						// A new adapter replaces the old one, so any filter applied to the
						// previous adapter does not carry over.
						orderadapter = new FOrder(PendingFile.this, servicearr, filearr,
								statusarr);
						listview.setAdapter(orderadapter);
					}
				}, 1500);

			}
		});

	}

	/**
	 * Reads the whole stream with the platform default charset and joins the lines without
	 * separators, so line breaks are dropped; this does not matter for the JSON replies parsed
	 * here.
	 */
	public static String convertStreamToString(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			// The stream is closed on success and, in the catch below, on failure, before the
			// error is thrown again to the caller.
			is.close();
		} catch (IOException e) {
			is.close();
			// Rethrowing lets the caller's IOException handler show its error toast.
			throw e;
		}
		return sb.toString();
	}

	@Override
	public void setTitle(CharSequence title) {
		// Storing the title in mTitle lets the drawer restore it when it closes.
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync The toggle State After onRestoreInstanceState has occured
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarding the change lets the toggle refresh its drawer indicator for the new
		// configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Inflate The Menu Items
		getMenuInflater().inflate(R.menu.main, menu);
		// By using the interface MenuItem
		MenuItem mSearch = menu.findItem(R.id.searchitem);
		// SearchView
		SearchView mSearchView = (SearchView) mSearch.getActionView();
		// The search box filters the list adapter as the user types.
		mSearchView.setQueryHint("Search File...");
		SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String newText) {
				// this is your adapter that will be filtered
				String g = newText.toString();
				// Each keystroke passes the whole query to the adapter's filter; what counts as a
				// match is decided by FOrder's filter.
				orderadapter.getFilter().filter(g);
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				// when clicking on search button
				ListView listview = (ListView) findViewById(R.id.pendingfile);
				// Submitting clears the list view's own text filter, which is separate from the
				// adapter filter set while typing.
				listview.clearTextFilter();
				return true;
			}
		};
		mSearchView.setOnQueryTextListener(textChangeListener);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home action opens MainActivity as a new screen and does not close this one.
		if (item.getItemId() == R.id.actionhome) {
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(i);
			return true;
		}
		// Any other item goes to the drawer toggle, which handles the app icon tap that opens or
		// closes the drawer.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		} else
			return false;
	}

	// The click listener for ListView in the navigation drawer
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Positions follow the dataList order: 0 is the user header and opens ClientArea with
			// no extras, and 1 to 6 open the screens in drawer order.
			if (position == 0) {
				Intent i = new Intent(getApplicationContext(),
						ClientArea.class);
				startActivity(i);
			}
			if (position == 1) {
				SharedPreferences settings = getSharedPreferences(PREFS_NAME,
						MODE_PRIVATE);
				// Get Position
				String pos = "" + settings.getLong("CurrentP", 0);
				// Get Server
				String current = settings.getString("CurrentS", "");
				Intent i = new Intent(getApplicationContext(), IMEIGroup.class);
				// Each target receives position as the CurrentP value in string form and server as
				// the CurrentS value, plus the user extras.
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
				SharedPreferences settings = getSharedPreferences(PREFS_NAME,
						MODE_PRIVATE);
				// Get Position
				String pos = "" + settings.getLong("CurrentP", 0);
				// Get Server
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
				SharedPreferences settings = getSharedPreferences(PREFS_NAME,
						MODE_PRIVATE);
				// Get Position
				String pos = "" + settings.getLong("CurrentP", 0);
				// Get Server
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
				SharedPreferences settings = getSharedPreferences(PREFS_NAME,
						MODE_PRIVATE);
				// Get Position
				String pos = "" + settings.getLong("CurrentP", 0);
				// Get Server
				String current = settings.getString("CurrentS", "");
				// Position 4 starts a new PendingFile on top of this one rather than reusing it,
				// so the list is fetched again.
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
				SharedPreferences settings = getSharedPreferences(PREFS_NAME,
						MODE_PRIVATE);
				// Get Position
				String pos = "" + settings.getLong("CurrentP", 0);
				// Get Server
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
				SharedPreferences settings = getSharedPreferences(PREFS_NAME,
						MODE_PRIVATE);
				// Get Position
				String pos = "" + settings.getLong("CurrentP", 0);
				// Get Server
				String current = settings.getString("CurrentS", "");
				// Position 6 opens ClientStatus, which is the drawer's Client Statement entry.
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

}

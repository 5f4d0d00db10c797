/*
 * Shows the signed-in user's completed file orders, fetched from a server chosen out of saved
 * preferences, and opens a detail dialog for a tapped order. onCreate builds the navigation
 * drawer, resolves the server host from the "SERVER", "CurrentP" and "CurrentS" preferences, posts
 * the user id to the completed-order endpoint and fills an FOrder list adapter from the returned
 * JSON array. The fields OID and STATUS hold each row's order id and status so the click handler
 * can fetch one order's details with a second request. A swipe-to-refresh repeats the list fetch
 * after a delay and swaps in a new adapter, and the search box filters whichever adapter is
 * current. Network calls run synchronously on the main thread, which the relaxed StrictMode policy
 * permits.
 */
package com.ralvevio.blowfish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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

public class CompletedFile extends Activity{

	/**
	 * Stores the title as well as showing it, so the drawer-close callback can put back the last
	 * title set here instead of the drawer title.
	 */
	public void setTitle(CharSequence title) {
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	// nav drawer title
	private CharSequence mTitle;
	// used to store app title
	private CharSequence mDrawerTitle;
	// navigation drawer
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	/**
	 * Drawer rows in display order; the index of each entry is the position that
	 * DrawerItemClickListener switches on.
	 */
	List<DrawerItem> dataList;
	/**
	 * Replaced on every refresh; the search listener reads this field on each keystroke, so it
	 * always filters the newest adapter.
	 */
	FOrder orderadapter;
	CustomDrawerAdapter adapter;
	private String UID;
	private String CUR;
	private String NAME;
	private String EMAIL;
	private String CREDIT;
	/**
	 * Parallel to the list rows: index i holds the order id and status of the i-th element of the
	 * last parsed response, and both arrays are reallocated on each successful parse.
	 */
	String[] OID ;
	String[] STATUS ;

	/**
	 * Name of the preferences file that holds the saved server list and the current selection.
	 */
	public static final String PREFS_NAME = "DhruServer";

	@Override

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pendingfile);

		// Allows the blocking HTTP calls below to run on the UI thread; without this, newer
		// platforms reject network access from the main thread.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		Intent intent = getIntent();
		UID=intent.getStringExtra("UID");
		CUR=intent.getStringExtra("CUR");
		NAME=intent.getStringExtra("NAME");
		EMAIL=intent.getStringExtra("EMAIL");
		CREDIT=intent.getStringExtra("CREDIT");

		dataList = new ArrayList<DrawerItem>();

		// Both titles start as the activity label; mTitle changes through setTitle, while
		// mDrawerTitle stays fixed for the open drawer.
		mTitle = mDrawerTitle = getTitle();

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

		// Header row at position 0 showing name, email and credit followed by the currency, e.g.
		// CREDIT "12.50" and CUR "USD" give "12.50USD".
		dataList.add(new DrawerItem( NAME,EMAIL, ""+CREDIT+CUR ));  
		dataList.add(new DrawerItem("Place IMEI Order", R.drawable.ic_order));  
		dataList.add(new DrawerItem("Pending IMEI Order", R.drawable.ic_pending));  
		dataList.add(new DrawerItem("Completed IMEI Order", R.drawable.ic_completed));  
		dataList.add(new DrawerItem("Pending File Order", R.drawable.ic_filepending));  
		dataList.add(new DrawerItem("Completed File Order", R.drawable.ic_filecompleted)); 
		dataList.add(new DrawerItem("Client Statement", R.drawable.ic_statement));  

		adapter = new CustomDrawerAdapter(this, R.layout.custom_drawer_item, dataList);  

		mDrawerList.setAdapter(adapter);  

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// Swaps the action bar title between mDrawerTitle and mTitle as the drawer opens and
		// closes, and rebuilds the options menu each time.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {
			public void onDrawerClosed(View view) {
				getActionBar().setTitle(mTitle);
				// calling onPrepareOptionsMenu() to show action bar icons
				invalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getActionBar().setTitle(mDrawerTitle);
				invalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		ListView listview = (ListView) findViewById(R.id.pendingfile);
		// The stored index is read as a long and turned into text, so it can be compared with the
		// loop counter written as a string.
		String pos = ""+settings.getLong("CurrentP", 0);
		String current = settings.getString("CurrentS", "");
		String server = settings.getString("SERVER", "");
		String in = null;
		String loginserver = "";
		// "SERVER" is a comma-separated list of dash-separated entries; only the entry whose index
		// equals CurrentP and whose first or fourth part equals CurrentS supplies the host. For
		// example, with "hostA-p-q-one,hostB-p-q-two", CurrentP 1 and CurrentS "two", loginserver
		// becomes "hostB". With no match, loginserver stays empty.
		if (!(server.equals(""))){
			String[] separated = server.split(",");
			for (int i =0; i<separated.length;i++){
				String[] spe = separated[i].split("-");
				String cur = "" + i;
				// When the first part does not match, the check reads spe[3], so an entry at the
				// selected index needs at least four dash-separated parts or an
				// ArrayIndexOutOfBoundsException is thrown.
				if (cur.equals(pos) && (spe[0].equals(current) || spe[3].equals(current))){
					loginserver = spe[0];
				}
			}
		}

		final ArrayList<String> services = new ArrayList<String>();
		final ArrayList<String> files = new ArrayList<String>();
		final ArrayList<String> statuses = new ArrayList<String>();
		InputStream is = null;
		HttpClient httpclient = new DefaultHttpClient();
		// The user id is sent as the form field "user" in the POST body, not in the query string.
		HttpPost httppost = new HttpPost("http://" + loginserver +"/api/index3.php?action=filecompletedorder");

		try {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2); 
			nameValuePairs.add(new BasicNameValuePair("user",intent.getStringExtra("UID")));
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));      
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();         
			is = entity.getContent();

			// Read response to string
			in = convertStreamToString(is);                      
			// Convert string to object 
			try {
				// The response must be a JSON array whose objects each carry "service", "file",
				// "user_can_c" and "order_id"; the three lists and the two arrays are filled in
				// step for every element.
				JSONArray jsonarray = new JSONArray(in);
				OID = new String[jsonarray.length()];
				STATUS = new String[jsonarray.length()];
				for(int i = 0; i<jsonarray.length(); i++){
					JSONObject obj = jsonarray.getJSONObject(i);
					services.add(obj.getString("service"));
					files.add(obj.getString("file"));
					statuses.add(obj.getString("user_can_c"));
					OID[i] = obj.getString("order_id");
					STATUS[i] = obj.getString("user_can_c");
				}
			} catch (JSONException e) {
				// A missing key stops the loop, so the lists keep only the rows parsed before it;
				// if the text is not an array at all, OID and STATUS keep their earlier values,
				// which on first load is null.
				e.printStackTrace();
			}
		} catch (ClientProtocolException e) {
			// Request failures are shown as a toast and the list below is still built, empty if
			// nothing was read.
			Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}       
		final String[] servicearr = services.toArray(new String[services.size()]);
		final String[] filearr = files.toArray(new String[files.size()]);
		final String[] statusarr = statuses.toArray(new String[statuses.size()]);
		// The adapter receives copies of the three lists as arrays in the same order as OID and
		// STATUS.
		orderadapter = new FOrder(this, servicearr, filearr, statusarr);
		listview.setAdapter(orderadapter);
		listview.setClickable(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				final Dialog dialog = new Dialog(CompletedFile.this);
				dialog.setContentView(R.layout.orderdetail);

				// Only status "3" is titled Rejected; every other status value is titled Replied.
				if (STATUS[(int) arg3].equals("3")){
					dialog.setTitle("ID: "+OID[(int) arg3]+"    "+"[Rejected]");
				} else {
					dialog.setTitle("ID: "+OID[(int) arg3]+"    "+"[Replied]");
				}
				dialog.show();

				// Resolves the host again from preferences on each tap, the same way as in
				// onCreate, so a changed server selection is picked up without restarting.
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				String pos = ""+settings.getLong("CurrentP", 0);
				String current = settings.getString("CurrentS", "");
				String server = settings.getString("SERVER", "");
				String loginserver = "";
				if (!(server.equals(""))){
					String[] separated = server.split(",");
					for (int i =0; i<separated.length;i++){
						String[] spe = separated[i].split("-");
						String cur = "" + i;
						if (cur.equals(pos) && (spe[0].equals(current) || spe[3].equals(current))){
							loginserver = spe[0];
						}
					}
				}
				InputStream is = null;
				HttpClient httpclient = new DefaultHttpClient();    
				// Fetches a single order by sending its id as the form field "order"; the response
				// is expected to be one JSON object.
				HttpPost httppost = new HttpPost("http://" + loginserver +"/api/index3.php?action=FILEORDER");
				try { 
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1); 
					nameValuePairs.add(new BasicNameValuePair("order",OID[(int) arg3]));
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));      
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();         
					is = entity.getContent();

					// Read response to string
					String in = convertStreamToString(is);                      
					// Convert string to object 
					try {
						JSONObject json_data = new JSONObject(in);
						TextView imei = (TextView)dialog.findViewById(R.id.txtimei);
						// The layout's IMEI field is reused here to show the order's file value.
						imei.setText(json_data.getString("file"));
						TextView service = (TextView)dialog.findViewById(R.id.txtservice);
						service.setText(json_data.getString("service"));
						TextView price = (TextView)dialog.findViewById(R.id.txtprice);
						price.setText("Credit : "+json_data.getString("credit")+CUR);
						TextView status = (TextView)dialog.findViewById(R.id.txtstatus);
						// Maps status codes 0, 1, 3 and 4 to labels; any other code leaves the
						// layout's default text in place.
						if (json_data.getString("user_can_c").equals("0")) {
							status.setText("Pending");
						} else if (json_data.getString("user_can_c").equals("1")) {
							status.setText("In-Process");
						} else if (json_data.getString("user_can_c").equals("3")) {
							status.setText("Canceled");
						} else if (json_data.getString("user_can_c").equals("4")) {
							status.setText("Replied");
						} 
						TextView date = (TextView)dialog.findViewById(R.id.txtdate);
						date.setText(json_data.getString("date"));
						TextView re = (TextView)dialog.findViewById(R.id.txtreply);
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
		//REFRESH
		final SwipeRefreshLayout swipeView=(SwipeRefreshLayout)findViewById(R.id.swipe);
		// Refresh colours cycle through these four framework colours while the spinner shows.
		swipeView.setColorScheme(android.R.color.holo_blue_dark, android.R.color.holo_blue_light, 
				android.R.color.holo_red_dark, android.R.color.holo_red_light);
		swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The spinner is stopped inside the delayed task before the fetch starts, so it is
				// hidden during the blocking request itself.
				swipeView.setRefreshing(true);
				(new Handler()).postDelayed(new Runnable() {

					@Override
					public void run() {
						// Runs 1500 ms later on the main thread, since the Handler is created on
						// the UI thread; the whole fetch below blocks it until the response is
						// read.
						swipeView.setRefreshing(false);

						SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						ListView listview = (ListView) findViewById(R.id.pendingfile);
						String pos = ""+settings.getLong("CurrentP", 0);
						String current = settings.getString("CurrentS", "");
						String server = settings.getString("SERVER", "");
						String in = null;
						String loginserver = "";
						if (!(server.equals(""))){
							String[] separated = server.split(",");
							for (int i =0; i<separated.length;i++){
								String[] spe = separated[i].split("-");
								String cur = "" + i;
								if (cur.equals(pos) && (spe[0].equals(current) || spe[3].equals(current))){
									loginserver = spe[0];
								}
							}
						}
						// UID and CUR come back from the same launch intent, so they match the
						// values read in onCreate.
						Intent intent = getIntent();
						UID=intent.getStringExtra("UID");
						CUR=intent.getStringExtra("CUR");

						final ArrayList<String> services = new ArrayList<String>();
						final ArrayList<String> files = new ArrayList<String>();
						final ArrayList<String> statuses = new ArrayList<String>();
						//get order info 
						InputStream is = null;
						HttpClient httpclient = new DefaultHttpClient();
						HttpPost httppost = new HttpPost("http://" + loginserver +"/api/index3.php?action=filecompletedorder");

						try {
							List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2); 
							nameValuePairs.add(new BasicNameValuePair("user",intent.getStringExtra("UID")));
							httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));      
							HttpResponse response = httpclient.execute(httppost);
							HttpEntity entity = response.getEntity();         
							is = entity.getContent();

							// Read response to string
							in = convertStreamToString(is);                      
							// Convert string to object 
							try {
								JSONArray jsonarray = new JSONArray(in);
								// Reassigning the fields here lets the existing click listener,
								// which reads OID and STATUS when tapped, see the refreshed
								// orders.
								OID = new String[jsonarray.length()];
								STATUS = new String[jsonarray.length()];
								for(int i = 0; i<jsonarray.length(); i++){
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
						final String[] servicearr = services.toArray(new String[services.size()]);
						final String[] filearr = files.toArray(new String[files.size()]);
						final String[] statusarr = statuses.toArray(new String[statuses.size()]);
						// A new adapter replaces the old one; any filter text typed before the
						// refresh is not applied to it.
						orderadapter = new FOrder(CompletedFile.this, servicearr, filearr, statusarr);
						listview.setAdapter(orderadapter);

					}

				}, 1500);
			}

		});
	}
	/**
	 * Reads the whole stream with the platform default charset and joins the lines without their
	 * line breaks, e.g. "[\n{...}\n]" becomes "[{...}]", which JSON parsing accepts. The stream is
	 * closed on both success and read failure, and a read failure is rethrown to the caller.
	 */
	public static String convertStreamToString(java.io.InputStream is) throws IOException
	{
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
	protected void onPostCreate(Bundle savedInstanceState) {
		// The toggle icon has to be synced after the restored drawer state is known, otherwise it
		// can show closed while the drawer is open.
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Lets the toggle adjust its icon for the new configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);    
	}

	/* Called whenever we call invalidateOptionsMenu() */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Sets up the search box so that each change to the query filters the current order
		// adapter.
		super.onCreateOptionsMenu(menu);

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		MenuItem item = menu.findItem(R.id.searchitem);
		SearchView searchView = (SearchView) item.getActionView();
		searchView.setQueryHint("Search File...");
		SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

			public boolean onQueryTextChange(String newText) {
				// this is your adapter that will be filtered
				String text = newText.toString();
				// Filtering goes through FOrder's filter, which works on the adapter's own data
				// and leaves OID and STATUS unchanged.
				orderadapter.getFilter().filter(text);
				return true;
			}

			public boolean onQueryTextSubmit(String query) {
				// Submitting clears the ListView's built-in text filter, which is separate from
				// the adapter filter set while typing.
				ListView listview = (ListView) findViewById(R.id.pendingfile);
				listview.clearTextFilter();
				return true;
			}
		};
		searchView.setOnQueryTextListener(queryTextListener);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home action opens the Server screen; otherwise the drawer toggle gets the item, and
		// only if it declines is the event reported as unhandled.
		boolean handled = true;
		if (item.getItemId() == R.id.actionhome) {
			Intent i = new Intent(getApplicationContext(), Server.class);
			startActivity(i);
		} else if (mDrawerToggle.onOptionsItemSelected(item)) {
		} else {
			handled = false;
		}
		return handled;
	}


	/**
	 * Maps drawer positions to screens in the same order as dataList. Every entry except the
	 * header forwards the saved server index and name plus the user's id, currency, name, email
	 * and credit; the header opens ClientArea with no extras.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override 
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (position == 0){
				Intent i = new Intent(getApplicationContext(), ClientArea.class);
				startActivity(i);
			}
			if (position == 1){
				
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				// The position is sent as text and the server as the stored CurrentS value, the
				// same keys read again by each order screen.
				String pos = ""+settings.getLong("CurrentP", 0);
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
			if (position == 2){
				
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				String pos = ""+settings.getLong("CurrentP", 0);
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
			if (position == 3){
				
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				String pos = ""+settings.getLong("CurrentP", 0);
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
			if (position == 4){
				
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				String pos = ""+settings.getLong("CurrentP", 0);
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
			if (position == 5){
				
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				String pos = ""+settings.getLong("CurrentP", 0);
				String current = settings.getString("CurrentS", "");
				
				// Position 5 starts another instance of this activity, which loads the list again
				// from its new intent.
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

			if (position == 6){
				
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				String pos = ""+settings.getLong("CurrentP", 0);
				String current = settings.getString("CurrentS", "");
				
				// Statement screen gets the same extras as the order screens.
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

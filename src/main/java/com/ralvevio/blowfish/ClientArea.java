/*
 * Shows a signed-in account's dashboard. It picks the selected server entry from SharedPreferences
 * and posts its credentials to the getdetail action; on success it builds a navigation drawer
 * headed by the user's name, email and credit. It then fills two lists, frequently used services
 * and per-status order counts, and pull-to-refresh fetches the counts again after a delay. Each
 * request goes through Apache HttpClient on the UI thread, is read by convertStreamToString and is
 * parsed with org.json. UID, CUR, NAME, EMAIL and CREDIT come from the account response and are
 * passed as extras to every screen opened from the drawer, the dashboard, the frequent list and
 * the searches.
 */
package com.ralvevio.blowfish;

import android.annotation.SuppressLint;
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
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

public class ClientArea extends Activity {
	
	/**
	 * Title shown while the drawer is open; onDrawerOpened puts it on the action bar, and mTitle
	 * is restored on close.
	 */
	private CharSequence mDrawerTitle; 
    private CharSequence mTitle; 
    private DrawerLayout mDrawerLayout; 
    private ListView mDrawerList; 
    /**
     * Created only when the account response reports SUCCESS; onCreate finishes the activity while
     * it is still null, so later lifecycle methods and menu handling can use it.
     */
    private ActionBarDrawerToggle mDrawerToggle;
    CustomDrawerAdapter adapter;
    List<DrawerItem> dataList;
    /**
     * Account values taken from the getdetail response; each launched screen receives them as
     * extras with the same names. CREDIT holds the bare amount without the currency appended.
     */
    private String UID, CUR, NAME, EMAIL, CREDIT;
    private ImageView avtar;
    /**
     * Name of the private SharedPreferences file that holds the keys SERVER, CurrentP, CurrentS
     * and FREQ, which this screen reads.
     */
    public static final String PREFS_NAME="DhruServer";
    String OID[];
    /**
     * Holds the frequent-services adapter; a local OrderList of the same name in onCreate shadows
     * it for the order counts list.
     */
    ListID orderadapter;
    
    /**
     * Loads the account, builds the drawer, then fills the frequent and order-count lists and
     * wires their clicks. The account request must come first: UID from it is posted to OrderStat
     * and forwarded in every extra. The lists are only reached after the toggle check, so UID is
     * always set from a SUCCESS response by then.
     */
    @SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.clientarea);
		// Permits network calls on the main thread on API levels above 9; every request in this
		// class runs synchronously on the UI thread and depends on this policy.
		if (Build.VERSION.SDK_INT > 9) {
		    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		    StrictMode.setThreadPolicy(policy);
		}
		Comm.stopLoader(ClientArea.this);
		ListView listview = (ListView) findViewById(R.id.listorder);
		// Row labels for the dashboard list; counters below is built in parallel, one entry per
		// title, and is overwritten with counts when OrderStat answers.
		String[] titles = {
				"Place IMEI Order",
				"Pending IMEI Order",
				"Completed IMEI Order",
				"Pending File Order",
				"Completed File Order"
		};
		String[] counters = {
				"Place IMEI Order",
				"IMEI Pending Order",
				"IMEI Completed Order",
				"File Pending Order",
				"File Completed Order"
		};
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// CurrentP is stored as a long and turned into a string so it can be compared with the
		// loop index as text; a missing key gives "0", the first entry.
		String pos = String.valueOf(settings.getLong("CurrentP", 0));
		String current = settings.getString("CurrentS", "");
		String server = settings.getString("SERVER", "");
		String loginserver = "", loginuser="", loginpass="";
		// SERVER is a comma-separated list of entries, each split on "-" into host, user, password
		// and a fourth field. The entry used sits at index CurrentP and must match CurrentS in its
		// first or fourth field. Example: SERVER "a.com-u1-p1-X,b.com-u2-p2-Y", CurrentP 1,
		// CurrentS "Y" gives host b.com, user u2, password p2. With no match the three values stay
		// empty.
		if(!server.equals("")){
			String separated[] = server.split(",");
			for(int i = 0; i<separated.length; i++){
				String spe[] = separated[i].split("-");
				String cur = String.valueOf(i);
				if(cur.equals(pos)){
					if(spe[0].equals(current) || spe[3].equals(current)){
						loginserver = spe[0];
						loginuser = spe[1];
						loginpass = spe[2];
					}
				}
			}
		}
		
		
		
		HttpClient httpclient2 = new DefaultHttpClient();
		// The chosen host is placed directly into a plain http URL; the account action takes the
		// stored user and password as form fields.
		HttpPost httppost2 = new HttpPost("http://"+loginserver+"/api/index3.php?action=getdetail");
		try {
		    // Add your data
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    nameValuePairs.add(new BasicNameValuePair("Nusername", loginuser));
		    nameValuePairs.add(new BasicNameValuePair("password", loginpass));
		    httppost2.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		
		    // Execute HTTP Post Request
		    HttpResponse response = httpclient2.execute(httppost2);

		   InputStream is2= response.getEntity().getContent();
		   String data2 = convertStreamToString(is2);
		   // Starts as an empty object so that a body that fails to parse still reaches the STATUS
		   // lookup, which then throws JSONException into the catch below instead of a null
		   // dereference.
		   JSONObject json_data = new JSONObject();
			try {
				json_data = new JSONObject(data2);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Toast.makeText(getApplicationContext(), "Error: " + e1.getMessage(), Toast.LENGTH_LONG).show();
			}
		   try {
				// Only the literal STATUS "SUCCESS" builds the drawer; any other value, a missing
				// key or a parse failure leaves mDrawerToggle null and the activity finishes
				// below.
				if(json_data.getString("STATUS").equals("SUCCESS"))
				{
					UID = json_data.getString("UID");
					CUR = json_data.getString("CURRENCY");
					
					dataList = new ArrayList<DrawerItem>();

					
					//DrawerTitle
			        mTitle = mDrawerTitle = getTitle();
					
			        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
					avtar = (ImageView) findViewById(R.id.avtar);				
					
					//ListView
					mDrawerList = (ListView) findViewById(R.id.left_drawer);
					
					mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
					// Row 0 of the drawer is a header built from the account: full name, email,
					// and credit with the currency appended directly, e.g. CREDIT "25.00" and
					// CURRENCY "USD" give "25.00USD". The six entries after it are the navigable
					// items, so drawer positions run 1 to 6 in selectItem.
					dataList.add(new DrawerItem(json_data.getString("FIRST")+" "+json_data.getString("LAST"), json_data.getString("EMAILT"), json_data.getString("CREDIT")+CUR));
					NAME = json_data.getString("FIRST")+" "+json_data.getString("LAST");
					EMAIL = json_data.getString("EMAILT");
					CREDIT = json_data.getString("CREDIT");
					dataList.add(new DrawerItem("Place IMEI Order", R.drawable.ic_order));
					dataList.add(new DrawerItem("Pending IMEI Order", R.drawable.ic_pending));
					dataList.add(new DrawerItem("Completed IMEI Order", R.drawable.ic_completed));
					dataList.add(new DrawerItem("Pending File Order", R.drawable.ic_filepending));
					dataList.add(new DrawerItem("Completed File Order", R.drawable.ic_filecompleted));
					dataList.add(new DrawerItem("Client Statement", R.drawable.ic_statement));
					
					//CustomAdapter
					adapter = new CustomDrawerAdapter(this, R.layout.custom_drawer_item, dataList);
					
					mDrawerList.setAdapter(adapter);
					
					mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
					
					//Drawer
					getActionBar().setDisplayHomeAsUpEnabled(true);
					getActionBar().setHomeButtonEnabled(true);
					
					// Anonymous toggle swaps the action bar title between mTitle and mDrawerTitle
					// and re-requests the options menu each time the drawer settles.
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
					
					// selectItem(0) targets the header row, which matches no branch in selectItem,
					// so a fresh start opens no other screen.
					if (savedInstanceState == null) {
						selectItem(0);
						
					}
				}
				else
				{
					// A non-success response shows the server's MSG text; the toggle stays null so
					// the activity then finishes.
					Toast.makeText(getApplicationContext(),json_data.getString("MSG"), Toast.LENGTH_LONG).show(); 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (ClientProtocolException e) {
			Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		// Without the account's details there is no dashboard: go back to the screen that opened it
		if (mDrawerToggle == null) {
			finish();
			return;
		}
		
		//Frequent Used
		String freq = settings.getString("FREQ", "");
		// showf becomes 1 once at least one frequent service is parsed; while it stays 0 the
		// section is hidden below.
		int fh = 0, showf = 0;
		ListView listview2 = (ListView) findViewById(R.id.listfrequnt);
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("http://"+loginserver+"/api/index3.php?action=frequent");
		// The FREQ preference is sent as the search value; when it is empty no request is made and
		// the section stays hidden.
		if(freq != null && !freq.equals("")){
			try {
			    // Add your data
			    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			    nameValuePairs.add(new BasicNameValuePair("search", freq));
			    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			
			    // Execute HTTP Post Request
			    HttpResponse response = httpclient.execute(httppost);

			   InputStream is= response.getEntity().getContent();
			   String data = convertStreamToString(is);
			   try {
					// Expects a JSON array of objects with service_name and id; names and ids are
					// filled index for index, so row i in ListID pairs names[i] with ids[i].
					JSONArray jsonarray = new JSONArray(data);
					String names[] = new String[jsonarray.length()];
					String ids[] = new String[jsonarray.length()];
					for(int i=0;i<jsonarray.length();i++)
					{
						JSONObject obj = jsonarray.getJSONObject(i);
				    	String name = obj.getString("service_name");
				    	// Only the &amp; entity is decoded; other HTML entities in a service name
				    	// are shown as received.
				    	name = name.replace("&amp;","&");
				    	names[i] = name;
				    	ids[i] = obj.getString("id");
				    	fh+= 575;
				    	showf = 1;
					}
					orderadapter = new ListID(ClientArea.this, names, ids);
					listview2.setAdapter(orderadapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} catch (ClientProtocolException e) {
				Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
		// Hides both the section label and the list when nothing was loaded, whether FREQ was
		// empty, the array was empty or the request or parse failed.
		if(showf==0){
			TextView frequentlist = (TextView) findViewById(R.id.frequentlist);
			frequentlist.setVisibility(View.GONE);
			ListView listfrequnt = (ListView) findViewById(R.id.listfrequnt);
			listfrequnt.setVisibility(View.GONE);
		}
		
		listview2.setClickable(true);
		listview2.setOnItemClickListener(new OnItemClickListener() {
             
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                    long arg3) {      
            	// The row's value is read back from its rowhid view instead of from the arrays,
            	// and is sent to PlaceOrder as the service extra along with the account values.
            	Comm.startLoader(ClientArea.this);
            	TextView tv = (TextView) arg1.findViewById(R.id.rowhid);
                String textvalue = tv.getText().toString();
            	Intent intent = new Intent(getBaseContext(),PlaceOrder.class);
                intent.putExtra("UID", UID);
    	        intent.putExtra("CUR", CUR);
    	        intent.putExtra("NAME", NAME);
    	        intent.putExtra("EMAIL", EMAIL);
    	        intent.putExtra("CREDIT", CREDIT);
                intent.putExtra("service", textvalue);
                startActivity(intent);
            }
        });
		
		
		
		HttpClient httpclient1 = new DefaultHttpClient();
		HttpPost httppost1 = new HttpPost("http://"+loginserver+"/api/index3.php?action=OrderStat");
		try {
		    // Add your data
		    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		    // UID is non-null here because this code is only reached after a SUCCESS account
		    // response.
		    nameValuePairs.add(new BasicNameValuePair("user", UID));
		    httppost1.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		
		    // Execute HTTP Post Request
		    HttpResponse response = httpclient1.execute(httppost1);

		   InputStream is1= response.getEntity().getContent();
		   String data1 = convertStreamToString(is1);
		   JSONObject json_data1 = new JSONObject();
			try {
				json_data1 = new JSONObject(data1);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Toast.makeText(getApplicationContext(), "Error: " + e1.getMessage(), Toast.LENGTH_LONG).show();
			}
			// The first row, the place-order entry, carries no count, so its counter is cleared.
			// The other four are replaced in order; a missing key stops the sequence, e.g. without
			// COMPLETED only counters[1] is updated and counters[2] to [4] keep their initial
			// text. On a network error all five keep their initial text.
			counters[0] = "";
			try {
				counters[1] = json_data1.getString("PENDING");
				counters[2] = json_data1.getString("COMPLETED");
				counters[3] = json_data1.getString("FPENDING");
				counters[4] = json_data1.getString("FCOMPLETED");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} catch (ClientProtocolException e) {
			Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
		
		
		// Builds the dashboard list from the titles and whatever counters ended up with, so it is
		// shown even when OrderStat failed.
		OrderList orderadapter = new OrderList(ClientArea.this, titles, counters);
		listview.setAdapter(orderadapter);
		
		final SwipeRefreshLayout swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipeView.setColorScheme(
				android.R.color.holo_blue_dark,
				android.R.color.holo_green_dark,
				android.R.color.holo_red_dark,
				android.R.color.holo_orange_dark);
		// Pull-to-refresh only fetches the order counts again; the account details and frequent
		// list are not reloaded.
		swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeView.setRefreshing(true);
				(new Handler()).postDelayed(new Runnable() {
					@Override
					public void run() {
						// The spinner is stopped before the request, so it is not visible while
						// the counts are being fetched.
						swipeView.setRefreshing(false);
						// Preferences are read again so a server selection changed since onCreate
						// is used; only the host is resolved because OrderStat takes just the UID.
						SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						String pos = String.valueOf(settings.getLong("CurrentP", 0));
						String current = settings.getString("CurrentS", "");
						String server = settings.getString("SERVER", "");
						String loginserver = "";
						if(!server.equals("")){
							String separated[] = server.split(",");
							for(int i = 0; i<separated.length; i++){
								String spe[] = separated[i].split("-");
								String cur = String.valueOf(i);
								if(cur.equals(pos)){
									if(spe[0].equals(current) || spe[3].equals(current)){
										loginserver = spe[0];
									}
								}
							}
						}
						String titles[] = {
								"Place IMEI Order",
								"IMEI Pending Order",
								"IMEI Completed Order",
								"File Pending Order",
								"File Completed Order"
						};
						String counters[] = {
								"Place IMEI Order",
								"IMEI Pending Order",
								"IMEI Completed Order",
								"File Pending Order",
								"File Completed Order"
						};
						HttpClient httpclient1 = new DefaultHttpClient();
						HttpPost httppost1 = new HttpPost("http://"+loginserver+"/api/index3.php?action=OrderStat");
						try {
						    // Add your data
						    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
						    nameValuePairs.add(new BasicNameValuePair("user", UID));
						    httppost1.setEntity(new UrlEncodedFormEntity(nameValuePairs));
						
						    // Execute HTTP Post Request
						    HttpResponse response = httpclient1.execute(httppost1);

						   InputStream is1= response.getEntity().getContent();
						   String data1 = convertStreamToString(is1);
						   JSONObject json_data1 = new JSONObject();
							try {
								json_data1 = new JSONObject(data1);
							} catch (JSONException e1) {
								e1.printStackTrace();
								Toast.makeText(getApplicationContext(), "Error: " + e1.getMessage(), Toast.LENGTH_LONG).show();
							}
							// Same counter rules as in onCreate: slot 0 cleared, slots 1 to 4
							// filled in order until a key is missing.
							counters[0] = "";
							try {
								counters[1] = json_data1.getString("PENDING");
								counters[2] = json_data1.getString("COMPLETED");
								counters[3] = json_data1.getString("FPENDING");
								counters[4] = json_data1.getString("FCOMPLETED");
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
						} catch (ClientProtocolException e) {
							Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
						} catch (IOException e) {
							Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
						}
						OrderList orderadapter = new OrderList(ClientArea.this, titles, counters);
						// A new adapter replaces the old one, so the list shows the refreshed
						// counts at once.
						listview.setAdapter(orderadapter);
					}
				}, 1500);
			}
		});
		
		listview.setClickable(true);
		listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Dashboard rows 0 to 4 open the same screens as drawer items 1 to 5; the drawer
				// is shifted by one because its row 0 is the account header. Each branch reads the
				// current preferences so the extras carry the selected server at click time.
				if(position == 0){
					SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
					String pos = String.valueOf(settings.getLong("CurrentP", 0));
					String current = settings.getString("CurrentS", "");
					// position is the CurrentP value as text and server is the CurrentS value, not
					// the resolved host.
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
				if(position == 1){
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
				if(position == 2){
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
				if(position == 3){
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
				if(position == 4){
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
				if(position == 5){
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
		});
		Comm.stopLoader(ClientArea.this);
	}
	/**
	 * Signature takes the clicked View, the form used by a layout onClick attribute. It searches
	 * IMEI order history for the text in the search field and opens IMEIhistory only when the
	 * server returns a non-empty array.
	 */
	public void SearchIMEI(View v)
	{
		Comm.startLoader(ClientArea.this);
		final EditText search = (EditText) findViewById(R.id.search);
		// An empty field sends no request and only shows the blank-field message; the loader is
		// still stopped at the end.
		if(!search.getText().toString().equals(""))
		{
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			String pos = String.valueOf(settings.getLong("CurrentP", 0));
			String current = settings.getString("CurrentS", "");
			String server = settings.getString("SERVER", "");
			String loginserver = "";
			if(!server.equals("")){
				String separated[] = server.split(",");
				for(int i = 0; i<separated.length; i++){
					String spe[] = separated[i].split("-");
					String cur = String.valueOf(i);
					if(cur.equals(pos)){
						if(spe[0].equals(current) || spe[3].equals(current)){
							loginserver = spe[0];
						}
					}
				}
			}
			HttpClient httpclient2 = new DefaultHttpClient();
			HttpPost httppost2 = new HttpPost("http://"+loginserver+"/api/index3.php?action=imeihistory");
			try {
			    // Add your data
			    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			    nameValuePairs.add(new BasicNameValuePair("user", UID));
			    nameValuePairs.add(new BasicNameValuePair("search", search.getText().toString()));
			    httppost2.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			
			    // Execute HTTP Post Request
			    HttpResponse response = httpclient2.execute(httppost2);

			    InputStream is2= response.getEntity().getContent();
			    String data2 = convertStreamToString(is2);
			    // A literal "null" body shows the no-result message, then fails to parse as an
			    // array; that JSONException is caught and printed, so the user sees the message
			    // once.
			    if(data2.equals("null")){
					Toast.makeText(getApplicationContext(), "No result found for this detail", Toast.LENGTH_LONG).show(); 
				}
			    try {
					JSONArray jsonarray2 = new JSONArray(data2);
					//Jsonarray Count
					if(jsonarray2.length() > 0){
						//Switch to IMEI History
						Intent i = new Intent(getApplicationContext(), IMEIhistory.class);
						i.putExtra("position", pos);
						i.putExtra("server", current);
						i.putExtra("search", search.getText().toString());
						i.putExtra("UID", UID);
						i.putExtra("CUR", CUR);
						i.putExtra("NAME", NAME);
						i.putExtra("EMAIL", EMAIL);
						i.putExtra("CREDIT", CREDIT);
						startActivity(i);
					}
					else{
						Toast.makeText(getApplicationContext(), "No result found for this detail", Toast.LENGTH_LONG).show(); 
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
		else
		{
			Toast.makeText(getApplicationContext(), "Field should not blank", Toast.LENGTH_LONG).show(); 
		}
		// Runs on every path, success included, since every request here completes before this
		// line.
		Comm.stopLoader(ClientArea.this);
	}
	/**
	 * Works like SearchIMEI but posts to filehistory and opens Filehistory; any error while
	 * deciding or starting the screen is shown as the exception's text.
	 */
	public void SearchFile(View v)
	{
		Comm.startLoader(ClientArea.this);
		final EditText search = (EditText) findViewById(R.id.search);
		if(!search.getText().toString().equals(""))
		{
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			String pos = String.valueOf(settings.getLong("CurrentP", 0));
			String current = settings.getString("CurrentS", "");
			String server = settings.getString("SERVER", "");
			String loginserver = "";
			if(!server.equals("")){
				String separated[] = server.split(",");
				for(int i = 0; i<separated.length; i++){
					String spe[] = separated[i].split("-");
					String cur = String.valueOf(i);
					if(cur.equals(pos)){
						if(spe[0].equals(current) || spe[3].equals(current)){
							loginserver = spe[0];
						}
					}
				}
			}
			HttpClient httpclient2 = new DefaultHttpClient();
			// Same host lookup as in SearchIMEI; only the action name and the screen opened
			// differ.
			HttpPost httppost2 = new HttpPost("http://"+loginserver+"/api/index3.php?action=filehistory");
			try {
			    // Add your data
			    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			    nameValuePairs.add(new BasicNameValuePair("user", UID));
			    nameValuePairs.add(new BasicNameValuePair("search", search.getText().toString()));
			    httppost2.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			
			    // Execute HTTP Post Request
			    HttpResponse response = httpclient2.execute(httppost2);

			   InputStream is2= response.getEntity().getContent();
			   String data2 = convertStreamToString(is2);
				if(data2.equals("null")){
					Toast.makeText(getApplicationContext(), "No result found for this detail", Toast.LENGTH_LONG).show(); 
				}
			   try {
					JSONArray jsonarray2 = new JSONArray(data2);
					try {
						//Jsonarray Count
						if(jsonarray2.length() > 0){
							//Switch to File History
							Intent i = new Intent(getApplicationContext(), Filehistory.class);
							i.putExtra("position", pos);
							i.putExtra("server", current);
							i.putExtra("search", search.getText().toString());
							i.putExtra("UID", UID);
							i.putExtra("CUR", CUR);
							i.putExtra("NAME", NAME);
							i.putExtra("EMAIL", EMAIL);
							i.putExtra("CREDIT", CREDIT);
							startActivity(i);
						}
						else{
							Toast.makeText(getApplicationContext(), "No result found for this detail", Toast.LENGTH_LONG).show(); 
						}
					}
					catch (Exception e) {
						Toast.makeText(getApplicationContext(), e+"", Toast.LENGTH_LONG).show(); 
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
		else
		{
			Toast.makeText(getApplicationContext(), "Field should not blank", Toast.LENGTH_LONG).show(); 
		}
		Comm.stopLoader(ClientArea.this);
	}
	// Reads the whole stream; line breaks are dropped
	public static String convertStreamToString(InputStream is) throws IOException {
	    // InputStreamReader without a charset decodes with the platform default.
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line;
	    try {
	        while ((line = reader.readLine()) != null) {
	            sb.append(line);
	        }
	        // The stream is closed after a full read and also when reading fails, before the
	        // IOException is thrown again to the caller's catch.
	        is.close();
	    } catch (IOException e) {
	    	is.close();
	    	throw e;
	    }
	    // Example: a body of "[1,\n2]" returns "[1,2]"; an empty stream returns "".
	    return sb.toString();
	}
	
	
	/**
	 * Stores the title in mTitle so onDrawerClosed puts this title back instead of an older one.
	 */
	@Override
	public void setTitle(CharSequence title) {
    mTitle = title;
    getActionBar().setTitle(mTitle);
	}
 
 	/**
 	 * mDrawerToggle is non-null here: when onCreate finishes the activity with a null toggle, it
 	 * returns before the activity reaches onPostCreate.
 	 */
 	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Sync the toggle state after onRestoreInstanceState has occurred.
    mDrawerToggle.syncState();
	}
 
 	/**
 	 * Depends on the same non-null toggle as onPostCreate; the toggle updates its drawer indicator
 	 * after a configuration change.
 	 */
 	@Override
	public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Pass any configuration change to the drawer toggles
    mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Inflates the client menu, which has the search and home actions handled below.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.client, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
        // The search action opens a dialog with one text field and two buttons, one for IMEI
        // history and one for file history; they share the field and differ in action and target
        // screen.
        if (item.getItemId() == R.id.actionsearch) {
        	final Dialog dialog = new Dialog(this);
	        dialog.setContentView(R.layout.searchservice);
	        dialog.setTitle("Search IMEI & File Service");
	        Button dialogButton = (Button) dialog.findViewById(R.id.searchimei);
	        dialogButton.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// Reads the field from the dialog's own view tree, not the activity layout
	            	// used by SearchIMEI.
	            	final EditText search = (EditText) dialog.findViewById(R.id.search);
					if(!search.getText().toString().equals(""))
					{
						// Here the loader starts only after the field is checked, so each failure
						// branch below stops it itself.
						Comm.startLoader(ClientArea.this);
						SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						String pos = String.valueOf(settings.getLong("CurrentP", 0));
						String current = settings.getString("CurrentS", "");
						String server = settings.getString("SERVER", "");
						String loginserver = "";
						if(!server.equals("")){
							String separated[] = server.split(",");
							for(int i = 0; i<separated.length; i++){
								String spe[] = separated[i].split("-");
								String cur = String.valueOf(i);
								if(cur.equals(pos)){
									if(spe[0].equals(current) || spe[3].equals(current)){
										loginserver = spe[0];
									}
								}
							}
						}
						HttpClient httpclient2 = new DefaultHttpClient();
						HttpPost httppost2 = new HttpPost("http://"+loginserver+"/api/index3.php?action=imeihistory");
						try {
						    // Add your data
						    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
						    nameValuePairs.add(new BasicNameValuePair("user", UID));
						    nameValuePairs.add(new BasicNameValuePair("search", search.getText().toString()));
						    httppost2.setEntity(new UrlEncodedFormEntity(nameValuePairs));
						
						    // Execute HTTP Post Request
						    HttpResponse response = httpclient2.execute(httppost2);

						   InputStream is2= response.getEntity().getContent();
						   String data2 = convertStreamToString(is2);
						   // A "null" body shows the message and stops the loader, and the array
						   // parse then fails into the catch, which stops it a second time.
						   if(data2.equals("null")){
							    Toast.makeText(getApplicationContext(), "No result found for this detail", Toast.LENGTH_LONG).show();
							    Comm.stopLoader(ClientArea.this); 
							}
						   try {
								JSONArray jsonarray2 = new JSONArray(data2);
								//Jsonarray Count
								if(jsonarray2.length() > 0){
									// The dialog is dismissed only when results exist; the loader
									// is left running as IMEIhistory starts, and any exception
									// from the launch is swallowed.
									dialog.dismiss();
									//Switch to IMEI History
									try{
									Intent i = new Intent(getApplicationContext(), IMEIhistory.class);
									i.putExtra("position", pos);
									i.putExtra("server", current);
									i.putExtra("search", search.getText().toString());
									i.putExtra("UID", UID);
									i.putExtra("CUR", CUR);
									i.putExtra("NAME", NAME);
							        i.putExtra("EMAIL", EMAIL);
							        i.putExtra("CREDIT", CREDIT);
									startActivity(i);
									}catch(Exception e){}
								}
								else{
									// An empty array keeps the dialog open so the user can change
									// the search text.
									Toast.makeText(getApplicationContext(), "No result found for this detail", Toast.LENGTH_LONG).show(); 
									Comm.stopLoader(ClientArea.this);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Comm.stopLoader(ClientArea.this);
							}
						} catch (ClientProtocolException e) {
							Comm.stopLoader(ClientArea.this);
							Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
						} catch (IOException e) {
							Comm.stopLoader(ClientArea.this);
							Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Field should not blank", Toast.LENGTH_LONG).show();
						Comm.stopLoader(ClientArea.this);
					}
	            }
	        });
	        Button dialogButton2 = (Button) dialog.findViewById(R.id.searchfile);
	        dialogButton2.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// Same flow as the IMEI button but with filehistory and Filehistory; this
	            	// branch does not dismiss the dialog when it opens the results.
	            	final EditText search = (EditText) dialog.findViewById(R.id.search);
					if(!search.getText().toString().equals(""))
					{
						Comm.startLoader(ClientArea.this);
						SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						String pos = String.valueOf(settings.getLong("CurrentP", 0));
						String current = settings.getString("CurrentS", "");
						String server = settings.getString("SERVER", "");
						String loginserver = "";
						if(!server.equals("")){
							String separated[] = server.split(",");
							for(int i = 0; i<separated.length; i++){
								String spe[] = separated[i].split("-");
								String cur = String.valueOf(i);
								if(cur.equals(pos)){
									if(spe[0].equals(current) || spe[3].equals(current)){
										loginserver = spe[0];
									}
								}
							}
						}
						HttpClient httpclient2 = new DefaultHttpClient();
						HttpPost httppost2 = new HttpPost("http://"+loginserver+"/api/index3.php?action=filehistory");
						try {
						    // Add your data
						    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
						    nameValuePairs.add(new BasicNameValuePair("user", UID));
						    nameValuePairs.add(new BasicNameValuePair("search", search.getText().toString()));
						    httppost2.setEntity(new UrlEncodedFormEntity(nameValuePairs));
						
						    // Execute HTTP Post Request
						    HttpResponse response = httpclient2.execute(httppost2);

						   InputStream is2= response.getEntity().getContent();
						   String data2 = convertStreamToString(is2);
						   // As with the IMEI button, a "null" body triggers this branch and then
						   // the JSONException branch, each stopping the loader.
						   if(data2.equals("null")){
							    Toast.makeText(getApplicationContext(), "No result found for this detail", Toast.LENGTH_LONG).show();
							    Comm.stopLoader(ClientArea.this); 
							}
						   try {
								JSONArray jsonarray2 = new JSONArray(data2);
								try {
									//Jsonarray Count
									if(jsonarray2.length() > 0){
										//Switch to File History
										Intent i = new Intent(getApplicationContext(), Filehistory.class);
										i.putExtra("position", pos);
										i.putExtra("server", current);
										i.putExtra("search", search.getText().toString());
										i.putExtra("UID", UID);
										i.putExtra("CUR", CUR);
										i.putExtra("NAME", NAME);
								        i.putExtra("EMAIL", EMAIL);
								        i.putExtra("CREDIT", CREDIT);
										startActivity(i);
									}
									else{
										Toast.makeText(getApplicationContext(), "No result found for this detail", Toast.LENGTH_LONG).show(); 
										Comm.stopLoader(ClientArea.this);
									}
								}
								catch (Exception e) {
									// Shows the exception's string form and stops the loader so
									// the dialog stays usable.
									Toast.makeText(getApplicationContext(), e+"", Toast.LENGTH_LONG).show();
									Comm.stopLoader(ClientArea.this);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Comm.stopLoader(ClientArea.this);
							}
						} catch (ClientProtocolException e) {
							Comm.stopLoader(ClientArea.this);
							Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
						} catch (IOException e) {
							Comm.stopLoader(ClientArea.this);
							Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Field should not blank", Toast.LENGTH_LONG).show();
						Comm.stopLoader(ClientArea.this);
					}
	            }
	        });
	        // The dialog holds the two listeners; true marks the menu item as handled.
	        dialog.show();
			return true;
        }
        else if (item.getItemId() == R.id.actionhome) {
			// Opens MainActivity without extras or flags, so the account values are not passed on.
			Intent i = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(i);
			return true;
        }else {
            // Other items, including the home icon, go to the toggle, which opens or closes the
            // drawer for the home icon and returns false for anything else.
            return mDrawerToggle.onOptionsItemSelected(item);
        }
    }

	/**
	 * Routes drawer taps to selectItem with the tapped row's position, header row included.
	 */
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
    	@Override  
    	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
    		selectItem(position); 
    	}
	}
 
 	/**
 	 * Maps drawer rows 1 to 6 to the order, pending and completed IMEI, pending and completed
 	 * file, and statement screens; row 0, the account header, matches no branch and does nothing.
 	 * Each branch passes the same extras as the dashboard list. Rows 2, 3, 4 and 6 start the
 	 * loader before launching, rows 1 and 5 do not.
 	 */
 	private void selectItem(int position) {
 		
		if(position==1){
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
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
		if(position==2){
			Comm.startLoader(ClientArea.this);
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
		if(position==3){
			Comm.startLoader(ClientArea.this);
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
		if(position==4){
			Comm.startLoader(ClientArea.this);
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
		if(position==5){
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
		if(position==6){
			Comm.startLoader(ClientArea.this);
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

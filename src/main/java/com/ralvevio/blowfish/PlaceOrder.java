/*
 * Implements the order screen for one service: onCreate reads account data from the launching
 * Intent, resolves the current server host from the "SERVER", "CurrentP" and "CurrentS"
 * preferences, and fetches the service description and its required-field flags over HTTP POST.
 * Those flags decide which input containers are shown and which lookup lists (brands, countries,
 * MEP) are loaded. Picking a brand or a country sets off a further request that fills the
 * dependent model or provider spinner. PlaceOrderF reads the same flags to build the order query,
 * sends it, and either lists the server's messages or opens IMEIGroup. A navigation drawer
 * forwards the account extras to the other screens.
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
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
 * Every network call here runs synchronously on the UI thread, which the StrictMode policy set in
 * onCreate allows.
 */
public class PlaceOrder extends Activity {
	
	/**
	 * Required-field flags, each 0 or 1. onCreate sets them from the service's "reqredfield"
	 * object, and PlaceOrderF reads them to decide which values go into the order query. They
	 * start at 0, so a field stays hidden and unsent when the service-info request fails.
	 */
	private int model = 0;
	private int provider = 0;
	private int mep = 0;
	private int pin = 0;
	private int type = 0;
	private int kbh = 0;
	private int prd = 0;
	private int reference = 0;
	private int sn = 0;
	private int secro = 0;
	
	/**
	 * Account values copied from the launching Intent. The drawer forwards them to the next
	 * screen, and CUR is also added after the credit figures shown here.
	 */
	private String UID;
	private String CUR;
	private String NAME;
	private String EMAIL;
	private String CREDIT;
	
	/** BEGIN NAVIGATION DRAWER PART **/
	CustomDrawerAdapter adapter;
	List<DrawerItem> dataList;
	private DrawerLayout mDrawerLayout;
	  private ListView mDrawerList;
	  private ActionBarDrawerToggle mDrawerToggle;
	  private CharSequence mDrawerTitle;
	  private CharSequence mTitle;
	  
	  /**
	   * Raw service name and retail info from the getService response, shown in the dialog opened
	   * by the info action. They start as empty strings, so the dialog is blank if the request
	   * fails.
	   */
	  private String SNAME;
		private String SINFO;

	  @SuppressLint("NewApi")
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.placeorder);
			
			// permitAll lifts the thread policy, so the blocking HTTP requests in this activity
			// can run on the main thread. Without it, newer platforms reject network access there.
			if (Build.VERSION.SDK_INT > 9) {
				StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
						.permitAll().build();
				StrictMode.setThreadPolicy(policy);
			}
			
			// Created before any request so the brand-loading block further down can add IDs to
			// it.
			brandarr = new ArrayList<String>();
			
			final Intent intent = getIntent();
			
			UID = intent.getStringExtra("UID");
			CUR = intent.getStringExtra("CUR");
			NAME = intent.getStringExtra("NAME");
			EMAIL = intent.getStringExtra("EMAIL");
			CREDIT = intent.getStringExtra("CREDIT");
			
			SINFO = "";
			SNAME = "";
			
			// This listener is attached before the brand spinner has an adapter; the adapter is
			// set later in onCreate, when the model flag is 1.
			final Spinner brand = (Spinner) findViewById(R.id.brand);
			try{
				brand.setOnItemSelectedListener(new OnItemSelectedListener(){
			        	 
			        @Override
			        public void onItemSelected(AdapterView<?> parent, View view,
			                int position, long id) {
			         
			        	final String selbrand = (String)brand.getSelectedItem();
			        	
			        	// The first entry, "Select Brand", is a non-empty string, so selecting it,
			        	// including the spinner's initial selection, also runs the model request.
			        	if(!(selbrand == null) && !(selbrand.equals(""))){
			        		
			        		LinearLayout container = (LinearLayout) findViewById(R.id.modelcontainer);
			        		// The model container only becomes visible after a brand selection,
			        		// not when the service flags are read.
			        		container.setVisibility(View.VISIBLE);
			        		
			        		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			        		
			    			String pos = String.valueOf(settings.getLong("CurrentP", 0));
			    			String current = settings.getString("CurrentS", "");
			    			
			    			String server =settings.getString("SERVER", "");
			    			
			    			String loginserver = "";
			    			
			    			// Picks the host of the active server. SERVER holds comma-separated
			    			// entries whose parts are separated by '-'. The entry at index
			    			// CurrentP is chosen when its first or fourth part equals CurrentS.
			    			// Example: SERVER "h1-a-b-x,h2-c-d-y", CurrentP 1, CurrentS "y" gives
			    			// loginserver "h2". If nothing matches, loginserver stays "" and the
			    			// URL has no host.
			    			if(!(server.equals(""))){
			    				String[] separated = server.split(",");
			    				for(int i = 0; i<separated.length; i++){
			    					String[] spe = separated[i].split("-");
			    					String cur = String.valueOf(i);
			    					if(cur.equals(pos) && (spe[0].equals(current) || spe[3].equals(current))){
			    						loginserver = spe[0];
			    					}
			    				}
			    			}
			        		
			        		// LOAD MODEL
			        		HttpClient httpclient = new DefaultHttpClient();
							// The body sends user, service and the selected brand name; the reply
							// is read as a JSON array of objects with a "Name" field.
							HttpPost httppost = new HttpPost("http://"+loginserver+"/api/index3.php?action=modellist");
							Spinner models = (Spinner) findViewById(R.id.model);
							List<String> list = new ArrayList<String>();
							list.add("Select Model");
							try {

								// Add your data
								List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);

								nameValuePairs.add(new BasicNameValuePair("user",
										intent.getStringExtra("UID")));
								nameValuePairs.add(new BasicNameValuePair("service",
										intent.getStringExtra("service")));
								nameValuePairs.add(new BasicNameValuePair("brand",
										selbrand));

								httppost.setEntity(new UrlEncodedFormEntity(
										nameValuePairs));

								// Execute HTTP Post Request
								HttpResponse response = httpclient.execute(httppost);

								HttpEntity entity = response.getEntity();

								// Line breaks are dropped when the body is joined, which does not
								// matter to the JSON parser.
								String data = convertStreamToString(entity.getContent());

								if (data != null) {
									try {
										// On a parse error the stack trace is printed and the list
										// keeps the placeholder plus any names added before the
										// failure.
										JSONArray jsonarray = new JSONArray(data);
										for (int i = 0; i < jsonarray.length(); i++) {
											JSONObject obj = jsonarray.getJSONObject(i);

											String name = obj.getString("Name");

											list.add(name);
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

							} catch (ClientProtocolException e) {
								Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
							} catch (IOException e) {
								Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
							}
							// A new adapter replaces the model list on each brand selection, so
							// models from an earlier brand do not stay in the list.
							ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
									PlaceOrder.this, android.R.layout.simple_list_item_1,
									list);
							spinnerAdapter
									.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							models.setAdapter(spinnerAdapter);
							models.setPrompt("Select Brand");

			        	}
			        }
			        @Override
			        public void onNothingSelected(AdapterView<?> parent) {
			 
			        }
				});
			}
			catch(Exception e){
				brand.setPrompt("Select Brand");
			}
			
			
			try{
			final Spinner country = (Spinner) findViewById(R.id.country);
			country.setOnItemSelectedListener(new OnItemSelectedListener(){
			        	 
			        @Override
			        public void onItemSelected(AdapterView<?> parent, View view,
			                int position, long id) {
			         
			        	// Chosen country; it only gates the request below and is not part of it.
			        	final String selcountry = (String)country.getSelectedItem();
			      		
			        	if(!(selcountry == null) && !(selcountry.equals(""))){
			        		
			        		LinearLayout container = (LinearLayout) findViewById(R.id.providercontainer);
			        		// Shows the provider picker as soon as any non-empty country entry is
			        		// selected, the placeholder included.
			        		container.setVisibility(View.VISIBLE);
			        		
			        		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			        		
			    			String pos = String.valueOf(settings.getLong("CurrentP", 0));
			    			String current = settings.getString("CurrentS", "");
			    			
			    			String server =settings.getString("SERVER", "");
			    			
			    			String loginserver = "";
			    			
			    			if(!(server.equals(""))){
			    				String[] separated = server.split(",");
			    				for(int i = 0; i<separated.length; i++){
			    					String[] spe = separated[i].split("-");
			    					String cur = String.valueOf(i);
			    					if(cur.equals(pos) && (spe[0].equals(current) || spe[3].equals(current))){
			    						loginserver = spe[0];
			    					}
			    				}
			    			}
			    		
			    			//LOAD PROVIDER
			            	
			    			HttpClient httpclient = new DefaultHttpClient();
							// Only user and service go into the body, so the provider list
							// returned does not depend on the chosen country.
							HttpPost httppost = new HttpPost("http://"+loginserver+"/api/index3.php?action=provider");
							Spinner providers = (Spinner) findViewById(R.id.provider);
							List<String> list = new ArrayList<String>();
							list.add("Select Provider");
							try {

								// Add your data
								List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

								nameValuePairs.add(new BasicNameValuePair("user",
										intent.getStringExtra("UID")));
								nameValuePairs.add(new BasicNameValuePair("service",
										intent.getStringExtra("service")));

								httppost.setEntity(new UrlEncodedFormEntity(
										nameValuePairs));

								// Execute HTTP Post Request
								HttpResponse response = httpclient.execute(httppost);

								HttpEntity entity = response.getEntity();

								String data = convertStreamToString(entity.getContent());

								if (data != null) {
									try {
										JSONArray jsonarray = new JSONArray(data);
										for (int i = 0; i < jsonarray.length(); i++) {
											JSONObject obj = jsonarray.getJSONObject(i);

											String name = obj.getString("Name");

											list.add(name);
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

							} catch (ClientProtocolException e) {
								Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
							} catch (IOException e) {
								Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
							}
							// Like the model list, the provider adapter is rebuilt on each country
							// selection.
							ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
									PlaceOrder.this, android.R.layout.simple_list_item_1,
									list);
							spinnerAdapter
									.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
							providers.setAdapter(spinnerAdapter);
							providers.setPrompt("Select Coutry");

			        	}
			        }
			        @Override
			        public void onNothingSelected(AdapterView<?> parent) {
			 
			        }
				});
			}
			catch(Exception e){
				
			}
	
			// Drawer rows are added in a fixed order, and DrawerItemClickListener maps positions 0
			// to 6 to screens by that same order.
			dataList = new ArrayList<DrawerItem>();
			
			mTitle = mDrawerTitle = getTitle();
			 mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
			 mDrawerList = (ListView) findViewById(R.id.left_drawer);
		 
			 // set a custom shadow that overlays the main content when the drawer
			 // opens
			 mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
			 // set up the drawer's list view with items and click listener
			 

			// Add Drawer Item to dataList
			 dataList.add(new DrawerItem(NAME, EMAIL, CREDIT+CUR));

			 dataList.add(new DrawerItem("Place IMEI Order", R.drawable.ic_order));
			 dataList.add(new DrawerItem("Pending IMEI Order", R.drawable.ic_pending));
			 dataList.add(new DrawerItem("Completed IMEI Order", R.drawable.ic_completed));
			 dataList.add(new DrawerItem("Pending File Order", R.drawable.ic_filepending));
			 dataList.add(new DrawerItem("Completed File Order", R.drawable.ic_filecompleted));
			 dataList.add(new DrawerItem("Client Statement", R.drawable.ic_statement));
			 
			 adapter = new CustomDrawerAdapter(this, R.layout.custom_drawer_item,
								dataList);
			 
			 mDrawerList.setAdapter(adapter);
			 
			 mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		 
			 // enable ActionBar app icon to behave as action to toggle nav drawer
			 getActionBar().setDisplayHomeAsUpEnabled(true);
			 getActionBar().setHomeButtonEnabled(true);
		 
			 // ActionBarDrawerToggle ties together the the proper interactions
			 // between the sliding drawer and the action bar app icon
			 mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
						mDrawerLayout, /* DrawerLayout object */
						R.drawable.ic_drawer, /* nav drawer image to replace 'Up' caret */
						R.string.drawer_open, /* "open drawer" description for accessibility */
						R.string.drawer_close /* "close drawer" description for accessibility */
			 ) {
			 public void onDrawerClosed(View view) {
			 getActionBar().setTitle(mTitle);
			 // calling onPrepareOptionsMenu() to show action bar icons
			 invalidateOptionsMenu();
			 }
		 
				public void onDrawerOpened(View drawerView) {
				 getActionBar().setTitle(mDrawerTitle);
				 // calling onPrepareOptionsMenu() to hide action bar icons
				 invalidateOptionsMenu();
				}
			};
			mDrawerLayout.setDrawerListener(mDrawerToggle);
		 
			if (savedInstanceState == null) {
				boolean check = dataList.get(0).isSpinner() & (dataList.get(1).getTitle()!=null);
				if (!check)
					dataList.get(0).getTitle();
			}
			
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			
			// FREQ is a comma-separated list of service IDs. If it contains this service, the
			// frequent checkbox starts checked; setFreq keeps the list in step when the box is
			// clicked.
			final String frequent = settings.getString("FREQ", "");
			String[] freq = frequent.split(",");
			
			for(int f = 0; f < freq.length; f++){
				if(freq[f].equals(intent.getStringExtra("service"))){
					CheckBox ch = (CheckBox)findViewById(R.id.frequent);
					ch.setChecked(true);
				}
			}
			
			String pos = String.valueOf(settings.getLong("CurrentP", 0));
			String current = settings.getString("CurrentS", "");
			
			String server =settings.getString("SERVER", "");
			
			String loginserver = "";
			
			// Resolves the host the same way as the spinner listeners. It is done again here
			// because those listeners compute it only when a selection happens.
			if(!(server.equals(""))){
				String[] separated = server.split(",");
				for(int i = 0; i<separated.length; i++){
					String[] spe = separated[i].split("-");
					String cur = String.valueOf(i);
					if(cur.equals(pos) && (spe[0].equals(current) || spe[3].equals(current))){
						loginserver = spe[0];
					}
				}
			}
			
			//GET SERVICE INFORMATION
			
			HttpClient httpclient = new DefaultHttpClient();
			// The reply is a JSON object with service_name, credit, time, retail_info and a nested
			// reqredfield object stored as a string.
			HttpPost httppost = new HttpPost("http://"+loginserver+"/api/index3.php?action=getService");

				try {

					// Add your data
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

					nameValuePairs.add(new BasicNameValuePair("user",
							intent.getStringExtra("UID")));
					nameValuePairs.add(new BasicNameValuePair("service",
							intent.getStringExtra("service")));

					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

					// Execute HTTP Post Request
					HttpResponse response = httpclient.execute(httppost);

					HttpEntity entity = response.getEntity();

					String data = convertStreamToString(entity.getContent());

					if (data != null) {
						try {
							JSONObject json_data = new JSONObject(data);
							TextView service = (TextView) findViewById(R.id.service);
							// The on-screen name turns "&amp;" back into "&", while SNAME keeps
							// the raw text for the dialog title.
							service.setText(json_data.getString("service_name").replace("&amp;", "&"));
							
							SNAME = json_data.getString("service_name");
							
							TextView serviceinfo = (TextView) findViewById(R.id.serviceinfo);
							serviceinfo.setText("Credit: "+json_data.getString("credit")+""+CUR);
							
							TextView servicetime = (TextView) findViewById(R.id.servicetime);
							servicetime.setText("Time: "+json_data.getString("time"));
							
							// getString throws when retail_info is missing, so a missing key goes
							// to the JSONException handler and stops the field flags below from
							// being read.
							if(!(json_data.getString("retail_info")==null)){
								SINFO = json_data.getString("retail_info");	
							}
							
							// Flags are read in a fixed order and only the string "1" sets one. If
							// a key is missing, getString throws and every flag after it keeps 0.
							// For example, a missing "PIN" leaves kbh, prd, sn, secro, type and
							// reference at 0 even if they are "1".
							JSONObject json_data2 = new JSONObject(json_data.getString("reqredfield"));
							if(json_data2.getString("model").equals("1"))
								model = 1;
							if(json_data2.getString("provider").equals("1"))
								provider = 1;
							if(json_data2.getString("mep").equals("1"))
								mep = 1;
							if(json_data2.getString("PIN").equals("1"))
								pin = 1;
							if(json_data2.getString("KBH").equals("1"))
								kbh = 1;
							if(json_data2.getString("PRD").equals("1"))
								prd = 1;
							if(json_data2.getString("SN").equals("1"))
								sn = 1;
							if(json_data2.getString("SecRO").equals("1"))
								secro = 1;
							if(json_data2.getString("type").equals("1"))
								type = 1;
							if(json_data2.getString("reference").equals("1"))
								reference = 1;

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				} catch (ClientProtocolException e) {
					Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
				} catch (IOException e) {
					Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
				}
			
			//TYPE 
			if(type == 1)
			{
				LinearLayout container = (LinearLayout) findViewById(R.id.typecontainer);
				container.setVisibility(View.VISIBLE);
			}	
			
			//PIN 
			if(pin == 1)
			{
				LinearLayout container = (LinearLayout) findViewById(R.id.pincontainer);
				container.setVisibility(View.VISIBLE);
			}
			
			//KBH 
			if(kbh == 1)
			{
				LinearLayout container = (LinearLayout) findViewById(R.id.kbhcontainer);
				container.setVisibility(View.VISIBLE);
			}
			
			//PRD 
			if(prd == 1)
			{
				LinearLayout container = (LinearLayout) findViewById(R.id.prdcontainer);
				container.setVisibility(View.VISIBLE);
			}
			
			//SN 
			if(sn == 1)
			{
				LinearLayout container = (LinearLayout) findViewById(R.id.sncontainer);
				container.setVisibility(View.VISIBLE);
			}
			
			
			//SECRO 
			if(secro == 1)
			{
				LinearLayout container = (LinearLayout) findViewById(R.id.secrocontainer);
				container.setVisibility(View.VISIBLE);
			}
			
			//REF 
			if(reference == 1)
			{
				LinearLayout container = (LinearLayout) findViewById(R.id.referencecontainer);
				container.setVisibility(View.VISIBLE);
			}
			
			//BRAND
			if(model == 1)
			{
				LinearLayout container = (LinearLayout) findViewById(R.id.brandcontainer);
				container.setVisibility(View.VISIBLE);
				
				// LOAD BRANDS	
				HttpPost httppost1 = new HttpPost("http://"+loginserver+"/api/index3.php?action=model");
				Spinner brands = (Spinner) findViewById(R.id.brand);
				List<String> list = new ArrayList<String>();
					list.add("Select Brand");
					try {
						
						// Add your data
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
								2);
		
						nameValuePairs.add(new BasicNameValuePair("user",
								intent.getStringExtra("UID")));
						nameValuePairs.add(new BasicNameValuePair("service",
								intent.getStringExtra("service")));
						
						httppost1.setEntity(new UrlEncodedFormEntity(
								nameValuePairs));
		
						// Execute HTTP Post Request
						HttpResponse response = httpclient.execute(httppost1);
						HttpEntity entity = response.getEntity();
						String data = convertStreamToString(entity.getContent());
		
						
						// Brand IDs go into brandarr in the same order as the names, so
						// brandarr.get(k) belongs to spinner position k + 1, because position 0 is
						// the placeholder.
						try {
							JSONArray jsonarray = new JSONArray(data);
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject obj = jsonarray.getJSONObject(i);
								String name = obj.getString("Name");
								list.add(name);
								brandarr.add(obj.getString("ID"));
							}
		
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					} catch (ClientProtocolException e) {
						Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
					} catch (IOException e) {
						Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
					}
					ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
							PlaceOrder.this, android.R.layout.simple_list_item_1,
							list);
					spinnerAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					brands.setAdapter(spinnerAdapter);
					brands.setPrompt("Select Model");
			}
			
			//COUNTRY 
			if(provider == 1)
			{
				LinearLayout container = (LinearLayout) findViewById(R.id.countrycontainer);
				container.setVisibility(View.VISIBLE);
				
				// LOAD COUNTRIES	
				HttpPost httppost1 = new HttpPost("http://"+loginserver+"/api/index3.php?action=country");
				Spinner countrys = (Spinner) findViewById(R.id.country);
				List<String> list = new ArrayList<String>();
					list.add("Select Country");
					try {
						
						// Add your data
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
								2);
		
						nameValuePairs.add(new BasicNameValuePair("user",
								intent.getStringExtra("UID")));
						nameValuePairs.add(new BasicNameValuePair("service",
								intent.getStringExtra("service")));
						
						httppost1.setEntity(new UrlEncodedFormEntity(
								nameValuePairs));
		
						// Execute HTTP Post Request
						HttpResponse response = httpclient.execute(httppost1);
						HttpEntity entity = response.getEntity();
						String data = convertStreamToString(entity.getContent());
		
						
						try {
							JSONArray jsonarray = new JSONArray(data);
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject obj = jsonarray.getJSONObject(i);
								String name = obj.getString("Name");
								list.add(name);
							}
		
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					} catch (ClientProtocolException e) {
						Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
					} catch (IOException e) {
						Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
					}
					ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
							PlaceOrder.this, android.R.layout.simple_list_item_1,
							list);
					spinnerAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					countrys.setAdapter(spinnerAdapter);
					countrys.setPrompt("Select Provider");
			}
			
			//MEP 
			if(mep == 1)
			{
				LinearLayout container = (LinearLayout) findViewById(R.id.mepcontainer);
				container.setVisibility(View.VISIBLE);
				
				// LOAD MEP	
				HttpPost httppost1 = new HttpPost("http://"+loginserver+"/api/index3.php?action=mep");
				Spinner meps = (Spinner) findViewById(R.id.mep);
				List<String> list = new ArrayList<String>();
					list.add("Select MEP");
					try {
						
						// Add your data
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
								2);
		
						nameValuePairs.add(new BasicNameValuePair("user",
								intent.getStringExtra("UID")));
						nameValuePairs.add(new BasicNameValuePair("service",
								intent.getStringExtra("service")));
						
						httppost1.setEntity(new UrlEncodedFormEntity(
								nameValuePairs));
		
						// Execute HTTP Post Request
						HttpResponse response = httpclient.execute(httppost1);
						HttpEntity entity = response.getEntity();
						String data = convertStreamToString(entity.getContent());
		
						
						try {
							JSONArray jsonarray = new JSONArray(data);
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject obj = jsonarray.getJSONObject(i);
								// MEP entries use the "mep" key instead of "Name".
								String name = obj.getString("mep");
								list.add(name);
							}
		
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					} catch (ClientProtocolException e) {
						Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
					} catch (IOException e) {
						Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
					}
					ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(
							PlaceOrder.this, android.R.layout.simple_list_item_1,
							list);
					spinnerAdapter
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					meps.setAdapter(spinnerAdapter);
					meps.setPrompt("Select MEP");
			}
			
			
			// Reached after every synchronous request above, whether it succeeded or not.
			Comm.stopLoader(this);
			
		}
	  
	  /**
	   * Brand IDs taken from the brand list response, offset by one from the brand spinner's
	   * positions.
	   */
	  List<String> brandarr;
	  
	  
	  
		/**
		 * Click handler for the frequent checkbox; v must be a CheckBox or the cast fails. buff
		 * collects FREQ without this service. If the service was already listed, the list is saved
		 * without it, whatever the box's state. If it was not listed and the box is now checked,
		 * the service is added. Example: FREQ "12,34" with service "34" saves "12"; with service
		 * "56" checked it saves "12,34,56".
		 */
		public void setFreq(View v){
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			
			final Intent intent = getIntent();
			
			SharedPreferences.Editor editor = settings.edit();
			
			final String frequent = settings.getString("FREQ", "");
			String[] freq = frequent.split(",");
			
			boolean avail = false;
			
			String buff = "";
			
			for(int f = 0; f < freq.length; f++){
				if(freq[f].equals(intent.getStringExtra("service"))){
					avail = true;
				}
				else
				{
					if(buff.equals("")){
						buff = freq[f];
					}
					else
					{
						buff = buff+","+freq[f];
					}
				}
			}
			
			if(((CheckBox)v).isChecked() && avail == false){
				// The new ID always follows a comma, so an empty FREQ becomes ",56"; the empty
				// first entry never matches a service ID.
				editor.putString("FREQ", frequent+","+intent.getStringExtra("service"));	
			}
			else if(avail == true){
				editor.putString("FREQ", buff);
			}
			// commit runs even when nothing was put, which leaves the stored value unchanged.
			editor.commit();
		}
		
		
		/**
		 * Takes the result of the scan started by scanIMEI. parseActivityResult returns null for
		 * request codes that are not the scanner's, and any exception while reading the result is
		 * ignored, leaving the IMEI field as it was.
		 */
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		    try{
		        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
		        if (scanResult != null) {
		            // handle scan result
		        	EditText imei = (EditText) findViewById(R.id.imei);
		            String old = imei.getText().toString();
		            // Scans are appended one per line, so the field can hold several IMEIs;
		            // PlaceOrderF later turns these newlines into CRLF.
		            if(old.equals("")){
		            	imei.setText(intent.getStringExtra("SCAN_RESULT"));
		            }
		            else
		            	imei.setText(old+"\n"+intent.getStringExtra("SCAN_RESULT"));
		        }
		    } catch (Exception e) {
		    }
		}
		
		
		/**
		 * Starts the ZXing barcode scanner; its result comes back through onActivityResult.
		 */
		public void scanIMEI (View v){
			IntentIntegrator integrator = new IntentIntegrator(this);
		    integrator.initiateScan();
		}
	  
	  /**
	   * Reads the whole stream with the platform default charset and joins the lines without
	   * separators, so "a\nb" becomes "ab". The stream is closed on success and on failure, and an
	   * IOException is rethrown to the caller. The result is never null; an empty body gives "".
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
		   * Storing the title in mTitle lets onDrawerClosed put it back after the drawer has shown
		   * mDrawerTitle.
		   */
		  @Override
		  public void setTitle(CharSequence title) {
			  mTitle = title;
			  getActionBar().setTitle(mTitle);
		  }
		 
		  /**
		   * syncState must run after the saved state is restored so the drawer indicator matches
		   * whether the drawer is open.
		   */
		  @Override
		  protected void onPostCreate(Bundle savedInstanceState) {
		  	super.onPostCreate(savedInstanceState);
		  	// Sync the toggle state after onRestoreInstanceState has occurred.
		  	mDrawerToggle.syncState();
		  }
		 
		  /**
		   * Passing the new configuration lets the toggle reload its drawable and state after
		   * rotation and similar changes.
		   */
		  @Override
		  public void onConfigurationChanged(Configuration newConfig) {
		  	super.onConfigurationChanged(newConfig);
		  	mDrawerToggle.onConfigurationChanged(newConfig);
		  }
		 
		  @Override
		  public boolean onCreateOptionsMenu(Menu menu) {
		  	// Inflate the menu; this adds items to the action bar if it is present.
		  	getMenuInflater().inflate(R.menu.info, menu);
		  	return true;
		  	
		  }
		 
		  /**
		   * The info action is handled here and returns true. Other items go to the drawer toggle,
		   * which handles the home button; anything it does not handle returns false.
		   */
		  @Override
		  public boolean onOptionsItemSelected(MenuItem item) {		  	
		  	// The action bar home/up action should open or close the drawer.
		  	// ActionBarDrawerToggle will take care of this.
			  boolean itemhandle = true;
			  
			  if(item.getItemId() == R.id.actioninfo){
				  Dialog dialog = new Dialog(this);
				  dialog.setContentView(R.layout.serviceinfo);
				  // SNAME keeps any "&amp;" from the server, unlike the name shown on the screen.
				  dialog.setTitle(SNAME);
	 				 
	 				// set the custom dialog components - text
	 				TextView infos = (TextView) dialog.findViewById(R.id.information);
	 				infos.setText(SINFO);
	 				dialog.show();	  
			  }
			  else
			  if (mDrawerToggle.onOptionsItemSelected(item)) {
				 itemhandle = true;
			  }
			  else
				  itemhandle = false;
			return itemhandle;
		  }
		  
		  /* The click listener for ListView in the navigation drawer */
		  private class DrawerItemClickListener implements ListView.OnItemClickListener {
		  /**
		   * Positions follow the order of dataList: 0 is the header row and opens ClientArea with
		   * no extras; 1 to 6 open the order, pending, completed, file and statement screens with
		   * the current server position, server name and account extras.
		   */
		  @Override
		  public void onItemClick(AdapterView<?> parent, View view, int position,
		  		long id) {
			  
			  if(position == 0){
				  	Intent i = new Intent(getApplicationContext(),	ClientArea.class);
					startActivity(i);
			  }
			  
			  if(position == 1){
				  SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
					
				  String pos = String.valueOf(settings.getLong("CurrentP", 0));
					String current = settings.getString("CurrentS", "");
			  
					// These extras include position and server, which the success path of
					// PlaceOrderF does not pass to IMEIGroup.
					Intent i = new Intent(getApplicationContext(),	IMEIGroup.class);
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
			  
					Intent i = new Intent(getApplicationContext(),	PendingIMEI.class);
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
			  
			  if(position == 4){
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
			  
			  if(position == 5){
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
			  if(position == 6){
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
		  
		  
		/** END NAVIGATION DRAWER PART **/	  
	  
	  public static final String PREFS_NAME = "DhruServer";
	  
	  /**
	   * URL-encodes as UTF-8, for example "A b&c" becomes "A+b%26c". UTF-8 is always supported,
	   * and the catch returns "".
	   */
	  private static String encodeParam(String value) {
		  try {
			  return URLEncoder.encode(value, "UTF-8");
		  } catch (UnsupportedEncodingException e) {
			  return "";
		  }
	  }
	  
	  /**
	   * Click handler for the order button. It starts the loader, builds the order query from the
	   * required-field flags, posts user and service in the body, then shows either the server's
	   * messages or a success toast followed by IMEIGroup. The error paths stop the loader.
	   */
	  public void PlaceOrderF(View v) throws JSONException{

		  Comm.startLoader(this);
		  
		  SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			
			String pos = String.valueOf(settings.getLong("CurrentP", 0));
			String current = settings.getString("CurrentS", "");
			
			String server =settings.getString("SERVER", "");
			
			final Intent intent = getIntent();
			
			String loginserver = "";
			
			// Same host resolution as in onCreate, done again so a change to the stored server
			// between load and submit is used.
			if(!(server.equals(""))){
				String[] separated = server.split(",");
				for(int i = 0; i<separated.length; i++){
					String[] spe = separated[i].split("-");
					String cur = String.valueOf(i);
					if(cur.equals(pos) && (spe[0].equals(current) || spe[3].equals(current))){
						loginserver = spe[0];
					}
				}
			}
			
			EditText imei = (EditText) findViewById(R.id.imei);
			
			HttpClient httpclient = new DefaultHttpClient();
			
			String sentwith = "";
			
			// sentwith collects one "&key=value" pair for each required field. For example, type
			// and pin set with "A b" and "12" give "&Type=A+b&PIN=12".
			if(type == 1)
			{
				EditText etype = (EditText) findViewById(R.id.type);
				sentwith = sentwith+"&Type="+encodeParam(etype.getText().toString());
			}
			
			if(pin == 1){
				EditText epin = (EditText) findViewById(R.id.pin);
				sentwith = sentwith+"&PIN="+encodeParam(epin.getText().toString());
			}
			
			if(kbh == 1){
				EditText ekbh = (EditText) findViewById(R.id.kbh);
				sentwith = sentwith+"&KBH="+encodeParam(ekbh.getText().toString());
			}
			
			if(prd == 1){
				EditText eprd = (EditText) findViewById(R.id.prd);
				sentwith = sentwith+"&PRD="+encodeParam(eprd.getText().toString());
			}
			
			if(sn == 1){
				EditText esn = (EditText) findViewById(R.id.sn);
				sentwith = sentwith+"&SN="+encodeParam(esn.getText().toString());
			}
			
			if(secro == 1){
				EditText esecro = (EditText) findViewById(R.id.secro);
				sentwith = sentwith+"&SecRO="+encodeParam(esecro.getText().toString());
			}
			
			if(reference == 1){
				EditText ereference = (EditText) findViewById(R.id.reference);
				
				sentwith = sentwith+"&Reference="+encodeParam(ereference.getText().toString());
			}
			
			// Spinner positions are sent instead of names or stored IDs; position 0 is the "Select
			// ..." placeholder, so the first real entry is sent as 1.
			if(model == 1){
				Spinner ebrand = (Spinner) findViewById(R.id.brand);
				
				sentwith = sentwith+"&brand="+ebrand.getSelectedItemPosition();
				
				Spinner emodel = (Spinner) findViewById(R.id.model);
				
				sentwith = sentwith+"&model_id="+emodel.getSelectedItemPosition();
			}
			
			if(provider == 1){
				Spinner ecountry = (Spinner) findViewById(R.id.country);
				
				sentwith = sentwith+"&country="+ecountry.getSelectedItemPosition();
				
				Spinner eprovider = (Spinner) findViewById(R.id.provider);
				sentwith = sentwith+"&provider_id="+eprovider.getSelectedItemPosition();
			}
			
			if(mep == 1){
				Spinner emep = (Spinner) findViewById(R.id.mep);
				sentwith = sentwith+"&mep="+emep.getSelectedItemPosition();
			}
			
			// Newlines become CRLF before encoding, so "111\n222" is sent as "111%0D%0A222".
			String imeis = encodeParam(imei.getText().toString().replace("\n", "\r\n"));
			
			try{
			// The order fields travel in the URL query while user and service go in the form body.
			HttpPost httppost = new HttpPost("http://"+loginserver+"/api/index3.php?action=placeorder&imei_mobile="+imeis+sentwith);

				try {

					// Add your data
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

					nameValuePairs.add(new BasicNameValuePair("user",
							intent.getStringExtra("UID")));
					nameValuePairs.add(new BasicNameValuePair("service",
							intent.getStringExtra("service")));

					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

					// Execute HTTP Post Request
					HttpResponse response = httpclient.execute(httppost);

					HttpEntity entity = response.getEntity();

					String data = convertStreamToString(entity.getContent());

						// Any reply containing "Success" counts as success. Otherwise the reply
						// must be a JSON array of messages; if it is not, the JSONException
						// reaches the outer catch, which stops the loader and shows the error.
						if(!(data.contains("Success"))){
							JSONArray jsonarray = new JSONArray(data);
							for (int i = 0; i < jsonarray.length(); i++) {
								try {
									// Empty messages are skipped, and '-' characters are removed
									// from the rest before each is shown.
									if(!(jsonarray.getString(i).equals("")))
									{
									Toast.makeText(getApplicationContext(),jsonarray.getString(i).replace("-", ""), Toast.LENGTH_LONG).show();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							
							// The loader is stopped 1500 ms later on the main thread, while the
							// message toasts are showing.
							Handler handler = new Handler(); 
						    handler.postDelayed(new Runnable() { 
						         public void run() { 
						        	 Comm.stopLoader(PlaceOrder.this);		 
						         } 
						    }, 1500); 
							
						}	
						else{
							Toast.makeText(getApplicationContext(),"Order placed successfully", Toast.LENGTH_LONG).show();
							
							// Only the account extras are forwarded; position and server are not
							// set here.
							Intent i = new Intent(getApplicationContext(),	IMEIGroup.class);
							i.putExtra("UID", intent.getStringExtra("UID"));
							i.putExtra("CUR", intent.getStringExtra("CUR"));
							i.putExtra("NAME", intent.getStringExtra("NAME"));
							i.putExtra("EMAIL", intent.getStringExtra("EMAIL"));
							i.putExtra("CREDIT", intent.getStringExtra("CREDIT"));
							startActivity(i);
						}
				} catch (ClientProtocolException e) {
					Comm.stopLoader(this);
					Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
				} catch (IOException e) {
					Comm.stopLoader(this);
					Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
				}
			}
			catch(Exception e){
				Comm.stopLoader(PlaceOrder.this);
				Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
			
	  }

}

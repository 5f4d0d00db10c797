/*
 * Shows a user's file orders, fetched from a server chosen through saved preferences, and opens a
 * detail dialog for a tapped row. onCreate copies the user fields from the launching intent and
 * builds the navigation drawer. It then resolves the server host from the SERVER, CurrentP and
 * CurrentS preferences, posts to the filehistory action and fills an FOrder adapter from the
 * returned JSON array. OID keeps the order ids of the latest load for the row click handler, which
 * posts to the FILEORDER action. A swipe refresh repeats the load after a delay, the search box
 * filters the current adapter, and drawer entries start other activities with the same user
 * extras.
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

public class Filehistory extends Activity {
	
	/**
	 * Order ids in the same order as the rows of the last parsed response. Each load in onCreate
	 * and in the refresh replaces this array, and the row click listener reads it when it opens a
	 * detail dialog.
	 */
	String[] OID;
	
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	List<DrawerItem> dataList;
	CustomDrawerAdapter adapter;
	/**
	 * Name of the preferences file that holds SERVER, CurrentP and CurrentS. Each load, each row
	 * click and each drawer navigation reads these values again from this file.
	 */
	public static final String PREFS_NAME = "DhruServer";
	/**
	 * Adapter currently attached to the order list. A refresh reassigns it, so the search listener
	 * always filters whichever adapter is showing.
	 */
	FOrder orderadapter;
	/**
	 * CUR, NAME, EMAIL, CREDIT and UID are copied from the launching intent and passed on
	 * unchanged to each drawer target. CUR is also appended to credit amounts shown on screen.
	 */
	private String CUR;
	private String NAME;
	private String EMAIL;
	private String CREDIT;
	private String UID;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.pendingfile);
		// Lets network calls run on the UI thread. The HTTP posts in onCreate, in the row click
		// handler and in the refresh runnable all run synchronously there, and the default policy
		// would reject them with NetworkOnMainThreadException.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();

			StrictMode.setThreadPolicy(policy);
		}
		
		// getStringExtra returns null for a missing extra, and string concatenation turns a null
		// into the text "null".
		Intent intent=getIntent();
		this.UID=intent.getStringExtra("UID");
		this.CUR=intent.getStringExtra("CUR");
		this.NAME=intent.getStringExtra("NAME");
		this.EMAIL=intent.getStringExtra("EMAIL");
		this.CREDIT=intent.getStringExtra("CREDIT");
		
		dataList = new ArrayList<DrawerItem>();

		mTitle = mDrawerTitle = getTitle();
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		// Position 0 is a header built from name, email and credit with the currency appended. For
		// example, CREDIT "25" and CUR "USD" give "25USD". Positions 1 to 6 match the branches in
		// onNavItemSelected, and the header has no branch there.
		dataList.add(new DrawerItem(NAME, EMAIL, CREDIT+CUR));
		dataList.add(new DrawerItem("Place IMEI Order",R.drawable.ic_order));
		dataList.add(new DrawerItem("Pending IMEI Order",R.drawable.ic_pending));
		dataList.add(new DrawerItem("Completed IMEI Order",R.drawable.ic_completed));
		dataList.add(new DrawerItem("Pending File Order",R.drawable.ic_filepending));
		dataList.add(new DrawerItem("Completed File Order",R.drawable.ic_filecompleted));
		dataList.add(new DrawerItem("Client Statement",R.drawable.ic_statement));


		adapter = new CustomDrawerAdapter(this, R.layout.custom_drawer_item,
				dataList);

		mDrawerList.setAdapter(adapter);

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		// The toggle switches the action bar title between mTitle and mDrawerTitle. It also
		// invalidates the options menu, so onCreateOptionsMenu runs again and reattaches the
		// search listener.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer,       
                R.string.drawer_open, 
                R.string.drawer_close
		) {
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
				dataList.get(0).getTitle();
			}
		}
		
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		ListView	listview = (ListView) findViewById(R.id.pendingfile);		
		// CurrentP is stored as a long and turned into a decimal string so it can be compared with
		// the loop index below. The default 0 selects the first entry.
		String CurrentP = settings.getLong("CurrentP", 0) + "";
		String CurrentS = settings.getString("CurrentS", "");
		
		String SERVER = settings.getString("SERVER", "");
		
		String loginserver = "";
				
				
				// SERVER is split on commas into entries, and each entry is split on dashes. Only
				// the entry whose index equals CurrentP is checked. Its first field becomes the
				// host if either its first or its fourth field equals CurrentS. For example, with
				// "a.com-x-y-A,b.com-x-y-B", CurrentP 1 and CurrentS "B", the host is "b.com". If
				// SERVER is empty or nothing matches, loginserver stays empty and the URL below
				// has no host.
				if (!SERVER.equals("")) {
					
					 String[] separated = SERVER.split(",");
					 
					 for(int k = 0; k < separated.length; k++) 
					 {   
					       String[] spe = separated[k].split("-");
					        String pos = k + "";
					       if (pos.equals(CurrentP)) { 
					    	  if(spe[0].equals(CurrentS)||spe[3].equals(CurrentS)) 
					    	    loginserver=  spe[0];	 			       
					       }         }
								
		}
				
				// Three parallel lists, where one index is one order row. They stay empty when the
				// request or the parsing fails, and the list is then shown with no rows.
				ArrayList<String> Service = new ArrayList<String>();
			    ArrayList<String> FILE = new ArrayList<String>();
			    ArrayList<String>ORDER = new ArrayList<String>();
			  	HttpClient httpclient = new DefaultHttpClient();
				// The request is a form-encoded POST with the fields user and search, both taken
				// straight from the intent extras.
				HttpPost httppost = new HttpPost("http://"+loginserver+"/api/index3.php?action=filehistory");
			 
				try {
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("user",intent.getStringExtra("UID")));
					nameValuePairs.add(new BasicNameValuePair("search",intent.getStringExtra("search")));
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					InputStream is = entity.getContent();
					// The whole body is read into one string with its line breaks removed.
					String result=convertStreamToString(is);
					 
					 try{
						   // The body is expected to be a JSON array of objects with service, file
						   // and order_id. OID is sized before the loop so that index i matches
						   // row i. If one element fails to parse, the loop stops there and the
						   // rows added before it remain.
						   JSONArray jarray = new JSONArray(result);
						   OID = new String[jarray.length()];
						   
						   for(int i=0;i<jarray.length(); i++){
						    JSONObject json_data = jarray.getJSONObject(i);
						    Service.add(json_data.getString("service"));
						    FILE.add(json_data.getString("file"));
						    ORDER.add(json_data.getString("order_id"));
						    OID[i]=json_data.getString("order_id");	
						  }
						 }
						  catch(JSONException e){
						   e.printStackTrace();
						  }

			    } catch (ClientProtocolException e) {
			    	// A protocol or I/O failure shows a long toast with the exception message.
			    	// Execution then continues, and the list is built from whatever was collected.
			    	Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
				} catch (IOException e) {
					Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
				}
			
				// The lists become arrays in the same order, so FOrder receives service, file and
				// order id per row at matching indexes.
				final String[] servicearr = Service.toArray(new String[Service.size()]);
				final String[] filearr = FILE.toArray(new String[FILE.size()]);
				final String[] orderarr = ORDER.toArray(new String[ORDER.size()]);
				orderadapter = new FOrder(this,servicearr,filearr,orderarr);
			listview.setAdapter(orderadapter);
			listview.setClickable(true);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,
						long arg3) {

					 // The dialog is shown first, and its text views are filled only after the
					 // synchronous detail request below returns.
					 final Dialog dialog = new Dialog(Filehistory.this);
					 dialog.setContentView(R.layout.orderdetail);
					 // arg3 is the row id reported by the adapter, cast to int so it can index
					 // OID.
					 dialog.setTitle("File Order" + "  #" + OID[(int) arg3]);
					
					 
					 dialog.show();	
					
					
					
					// The host is resolved again from the current preferences at click time, using
					// the same rules as in onCreate.
					SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
					
					
					String CurrentP = settings.getLong("CurrentP", 0) + "";
					String CurrentS = settings.getString("CurrentS", "");
					
					String SERVER = settings.getString("SERVER", "");
					
					String loginserver = "";
							
							
							if (!SERVER.equals("")) {
								
								 String[] separated = SERVER.split(",");
								 
								 for(int k = 0; k < separated.length; k++) 
								 {   
								       String[] spe = separated[k].split("-");
								        String pos = k + "";
								       if (pos.equals(CurrentP)) { 
								    	  if(spe[0].equals(CurrentS)||spe[3].equals(CurrentS)) 
								    	    loginserver=  spe[0];	 			       
								       }         }
											
					}
							
							
							  HttpClient httpclient = new DefaultHttpClient();
								// The FILEORDER action receives a single form field, order, and
								// its response is parsed as one JSON object rather than an array.
								HttpPost httppost = new HttpPost("http://"+loginserver+"/api/index3.php?action=FILEORDER");
							 
								try {
									List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
									nameValuePairs.add(new BasicNameValuePair("order",OID[(int) arg3]));
									httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
									HttpResponse response = httpclient.execute(httppost);
									 HttpEntity entity = response.getEntity();
									 InputStream is = entity.getContent();
									 String result=convertStreamToString(is);
									 
									 try{
											
										   JSONObject json_data = new JSONObject(result);
										   TextView imei=(TextView)dialog.findViewById(R.id.txtimei);
										   imei.setText(json_data.getString("file"));
										   TextView service=(TextView)dialog.findViewById(R.id.txtservice);
										   service.setText(json_data.getString("service"));
										   TextView price=(TextView)dialog.findViewById(R.id.txtprice);
										   // The credit is shown with the currency appended. For
										   // example, credit "10" and CUR "USD" give "Credit :
										   // 10USD".
										   price.setText("Credit : "+json_data.getString("credit")+CUR);
										   TextView status=(TextView)dialog.findViewById(R.id.txtstatus);
										   // Status codes map as "0" to Pending, "1" to
										   // In-Process, "3" to Canceled and "4" to Replied. Any
										   // other value, including "2", leaves the status view
										   // with the text it has in the layout.
										   if(json_data.getString("user_can_c").equals("0")){
										   status.setText("Pending");}
										   else if(json_data.getString("user_can_c").equals("1")){
											   status.setText("In-Process");}
										   else if(json_data.getString("user_can_c").equals("3")){
											   status.setText("Canceled"); }
										   else if(json_data.getString("user_can_c").equals("4")){
											   status.setText("Replied"); }
										   TextView date=(TextView)dialog.findViewById(R.id.txtdate);
										   date.setText(json_data.getString("date"));
										   TextView re=(TextView)dialog.findViewById(R.id.txtreply);
										   re.setText(json_data.getString("reply"));
										 }
										  catch(JSONException e){
										   // A JSON error stops filling at the failing field.
										   // Views set before that keep their new text, and the
										   // dialog stays open.
										   e.printStackTrace();
										  }


							    } catch (ClientProtocolException e) {
							    	Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
								} catch (IOException e) {
									Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
								}
				}

				});
		        
		        
			Comm.stopLoader(this);
			final SwipeRefreshLayout swipe =(SwipeRefreshLayout)findViewById(R.id.swipe);
			swipe.setColorScheme(android.R.color.holo_blue_dark, 
			        android.R.color.holo_blue_light, 
			        android.R.color.holo_red_dark, 
			        android.R.color.holo_red_light);
			// A pull sets the indicator on, then a Handler posts a runnable to the current
			// thread's looper that runs 1500 ms later. That runnable turns the indicator off and
			// repeats the whole list load.
			swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
		        @Override
		        public void onRefresh() {
		        	swipe.setRefreshing(true);
		        	(new Handler()).postDelayed(new Runnable (){
		        		@Override
		                 public void run() {
		                    	  swipe.setRefreshing(false);
		                    	  SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		                     		ListView	listview = (ListView) findViewById(R.id.pendingfile);		
		                     		String CurrentP = settings.getLong("CurrentP", 0) + "";
		                     		String CurrentS = settings.getString("CurrentS", "");
		                     		
		                     		String SERVER = settings.getString("SERVER", "");
		                     		String loginserver="";
		                     		if (!SERVER.equals("")) {
		                     			
		                     			 String[] separated = SERVER.split(",");
		                     			 
		                     			 for(int k = 0; k < separated.length; k++) 
		                     			 {   
		                     			       String[] spe = separated[k].split("-");
		                     			        String pos = k + "";
		                     			       if (pos.equals(CurrentP)) { 
		                     			    	  if(spe[0].equals(CurrentS)||spe[3].equals(CurrentS)) 
		                     			    	    loginserver=  spe[0];	 			       
		                     			       }         }
		                     						
		                     }
		                     		
		                     				// Only UID and CUR are re-read from the launching
		                     				// intent here. NAME, EMAIL and CREDIT keep the values
		                     				// that onCreate assigned.
		                     				Intent intent = getIntent();
					
		                     				UID = intent.getStringExtra("UID");
		                     				CUR = intent.getStringExtra("CUR");
		                     				
		                     				 ArrayList<String> Service = new ArrayList<String>();
		                     			    ArrayList<String> FILE = new ArrayList<String>();
		                     			    ArrayList<String>ORDER = new ArrayList<String>();
		                     			  	HttpClient httpclient = new DefaultHttpClient();
		                     				HttpPost httppost = new HttpPost("http://"+loginserver+"/api/index3.php?action=filehistory");
		                     			 
		                     				try {
		                     					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
		                     					nameValuePairs.add(new BasicNameValuePair("user",intent.getStringExtra("UID")));
		                     					nameValuePairs.add(new BasicNameValuePair("search",intent.getStringExtra("search")));
		                     					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		                     					HttpResponse response = httpclient.execute(httppost);
		                     					HttpEntity entity = response.getEntity();
		                     					InputStream is = entity.getContent();
		                     					String result=convertStreamToString(is);
		                     					 
		                     					 try{
		                     						   JSONArray jarray = new JSONArray(result);
		                     						   // OID is replaced here, and the row click listener
		                     						   // attached in onCreate stays in place and reads this
		                     						   // new array.
		                     						   OID = new String[jarray.length()];
		                     						   
		                     						   for(int i=0;i<jarray.length(); i++){
		                     						    JSONObject json_data = jarray.getJSONObject(i);
		                     						    Service.add(json_data.getString("service"));
		                     						    FILE.add(json_data.getString("file"));
		                     						    ORDER.add(json_data.getString("order_id"));
		                     						    OID[i]=json_data.getString("order_id");	
		                     						  }
		                     						 }
		                     						  catch(JSONException e){
		                     						   e.printStackTrace();
		                     						  }

		                     			    } catch (ClientProtocolException e) {
		                     			    	Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
		                     				} catch (IOException e) {
		                     					Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
		                     				}
		                     			
		                     				final String[] servicearr = Service.toArray(new String[Service.size()]);
		                     				final String[] filearr = FILE.toArray(new String[FILE.size()]);
		                     				final String[] orderarr = ORDER.toArray(new String[ORDER.size()]);
		                     				 // The new adapter replaces the old one both on the
		                     				 // list and in orderadapter, so later search text
		                     				 // filters the refreshed rows.
		                     				 orderadapter = new FOrder(Filehistory.this,servicearr,filearr,orderarr);
		                     			listview.setAdapter(orderadapter);
		                }
		        	}, 1500);
		        	
		        	
		        }
		    });
	}

	/**
	 * Reads the stream line by line with the platform default charset and drops the line
	 * terminators. For example, "[1,\n2]" becomes "[1,2]". The underlying stream is closed after a
	 * successful read and also on a read error, which is then rethrown to the caller.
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
	 * Stores the title so that closing the drawer restores it through onDrawerClosed.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Called after state restoration so the drawer indicator matches whether the drawer is
		// open or closed.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwards configuration changes to the toggle so its indicator is updated for the new
		// configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}
	//search query 
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
	   // The menu comes from R.menu.main and is rebuilt each time the drawer toggle invalidates
	   // it.
	   super.onCreateOptionsMenu(menu);
	   
	   getMenuInflater().inflate(R.menu.main, menu);
	   
	   MenuItem searchItem = menu.findItem(R.id.searchitem);  
	   SearchView searchView = (SearchView) searchItem.getActionView();

	   searchView.setQueryHint("Search File...");
	   SearchView.OnQueryTextListener textChangeListener = new SearchView.OnQueryTextListener()
	   {
	      @Override
	      public boolean onQueryTextChange(String newText)
	      {
	         // this is your adapter that will be filtered
	         String filtertext= newText.toString();
	        
	         // Each keystroke filters the current adapter with the full query text, and an empty
	         // query is passed to the filter the same way.
	         orderadapter.getFilter().filter(filtertext);
	         return true;
	      }
	      @Override
	      public boolean onQueryTextSubmit(String query)
	      {
	    	  // Submitting clears the list's own text filter and returns true, which marks the
	    	  // submit as handled. The adapter filter set while typing is left as it is.
	    	  ListView	listos = (ListView) findViewById(R.id.pendingfile);
	    	  listos.clearTextFilter();
	         return true; 
	         
	      }

	   };
	   searchView.setOnQueryTextListener(textChangeListener);
	   return true;
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		 // The actionhome item starts MainActivity with no extras and does not finish this
		 // activity. Every other item goes to the toggle, which opens or closes the drawer for
		 // home/up and returns false otherwise.
		 if (item.getItemId() == R.id.actionhome) {
			
			 
				Intent i= new Intent(getApplicationContext(),MainActivity.class);

				startActivity(i);
				return true;

			}		
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		return mDrawerToggle.onOptionsItemSelected(item);
	}
	
	/**
	 * Forwards the tapped drawer position to onNavItemSelected.
	 */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
	
			
			onNavItemSelected(position);

		}
	}

	/**
	 * Positions 1 to 6 each start a different activity with the same extras. These are "position",
	 * which is CurrentP as a decimal string, "server", which is the raw CurrentS value and not the
	 * resolved host, and the five user fields. Position 0, the header, starts nothing. This
	 * activity is not finished, so pressing back returns here.
	 */
	private void onNavItemSelected(int position) {

		if(position==1){
			
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			String CurrentP = settings.getLong("CurrentP", 0) + "";
			String SERVER = settings.getString("CurrentS", "");
			Intent i= new Intent(getApplicationContext(),IMEIGroup.class);
					i.putExtra("position",CurrentP);
					i.putExtra("server",SERVER);
					i.putExtra("UID",this.UID);
					i.putExtra("CUR",this.CUR);
					i.putExtra("NAME",this.NAME);
					i.putExtra("EMAIL",this.EMAIL);
					i.putExtra("CREDIT",this.CREDIT);
					startActivity(i);
		}
		
		if(position==2){
			
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			String CurrentP = settings.getLong("CurrentP", 0) + "";
			String SERVER = settings.getString("CurrentS", "");
			Intent i= new Intent(getApplicationContext(),PendingIMEI.class);
					i.putExtra("position",CurrentP);
					i.putExtra("server",SERVER);
					i.putExtra("UID",this.UID);
					i.putExtra("CUR",this.CUR);
					i.putExtra("NAME",this.NAME);
					i.putExtra("EMAIL",this.EMAIL);
					i.putExtra("CREDIT",this.CREDIT);
					startActivity(i);
		}
		
		if(position==3){
			
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			String CurrentP = settings.getLong("CurrentP", 0) + "";
			String SERVER = settings.getString("CurrentS", "");
			Intent i= new Intent(getApplicationContext(),CompletedIMEI.class);
					i.putExtra("position",CurrentP);
					i.putExtra("server",SERVER);
					i.putExtra("UID",this.UID);
					i.putExtra("CUR",this.CUR);
					i.putExtra("NAME",this.NAME);
					i.putExtra("EMAIL",this.EMAIL);
					i.putExtra("CREDIT",this.CREDIT);
					startActivity(i);
		}
		
		if(position==4){
			
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			String CurrentP = settings.getLong("CurrentP", 0) + "";
			String SERVER = settings.getString("CurrentS", "");
			// Position 4 opens the pending file orders, and position 5 below opens the completed
			// file orders.
			Intent i= new Intent(getApplicationContext(),PendingFile.class);
					i.putExtra("position",CurrentP);
					i.putExtra("server",SERVER);
					i.putExtra("UID",this.UID);
					i.putExtra("CUR",this.CUR);
					i.putExtra("NAME",this.NAME);
					i.putExtra("EMAIL",this.EMAIL);
					i.putExtra("CREDIT",this.CREDIT);
					startActivity(i);
		}
		
		if(position==5){
			
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			String CurrentP = settings.getLong("CurrentP", 0) + "";
			String SERVER = settings.getString("CurrentS", "");
			Intent i= new Intent(getApplicationContext(),CompletedFile.class);
					i.putExtra("position",CurrentP);
					i.putExtra("server",SERVER);
					i.putExtra("UID",this.UID);
					i.putExtra("CUR",this.CUR);
					i.putExtra("NAME",this.NAME);
					i.putExtra("EMAIL",this.EMAIL);
					i.putExtra("CREDIT",this.CREDIT);
					startActivity(i);
		}
		
		if(position==6){
			
			SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
			String CurrentP = settings.getLong("CurrentP", 0) + "";
			String SERVER = settings.getString("CurrentS", "");
			// Position 6, the last entry, opens the client statement screen with the same extras
			// as the other branches.
			Intent i= new Intent(getApplicationContext(),ClientStatus.class);
					i.putExtra("position",CurrentP);
					i.putExtra("server",SERVER);
					i.putExtra("UID",this.UID);
					i.putExtra("CUR",this.CUR);
					i.putExtra("NAME",this.NAME);
					i.putExtra("EMAIL",this.EMAIL);
					i.putExtra("CREDIT",this.CREDIT);
					startActivity(i);
		}

	}
}

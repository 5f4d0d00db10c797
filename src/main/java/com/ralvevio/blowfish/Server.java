/*
 * Lists the servers saved in shared preferences, logs in to the tapped one over HTTP and, on
 * success, opens ClientArea. onCreate parses the stored "SERVER" string into display names for
 * SList and into a SERVER array of hosts. The click handler uses that array and re-reads the same
 * string to find the entry's user and password, so SERVER must be filled before any click. A
 * four-item navigation drawer routes to this screen and three others, and the lifecycle callbacks
 * keep ActionBarDrawerToggle in sync.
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

public class Server extends Activity {
	/**
	 * Name of the preferences file that holds the saved server string and the CurrentP/CurrentS
	 * selection written after a successful login.
	 */
	public static final String PREFS_NAME = "DhruServer";
	private ArrayAdapter<String> listAdapter;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;

	/**
	 * Hosts indexed by each entry's position in the comma-separated string; the click handler
	 * matches the tapped row through SERVER[position].
	 */
	String[] SERVER;
	
	List<DrawerItem> dataList;
	/**
	 * Drawer labels; their order in dataList must match positions 0 to 3 in
	 * DrawerItemClickListener.
	 */
	final String DASHBOARD = "Home";
	final String ADD_SERVER = "Add Server";
	final String EDIT_SERVER = "Edit Server";
	final String PIN_SECURITY = "PIN Security";
	CustomDrawerAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.server);
		setTitle("List Server");
		// Permitting everything lets the click handler run its blocking HTTP request on the main
		// thread without a StrictMode violation.
		if (android.os.Build.VERSION.SDK_INT > 9) {
		      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy); 
		    }
		ListView listview = (ListView) findViewById(R.id.listserver);
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		// Entries are separated by commas and each is "host-user-password-name". For example,
		// "h1-u1-p1-One,h2-u2-p2-Two" gives the names ["One","Two"] and SERVER ["h1","h2"]. An
		// empty string leaves the list with no adapter and SERVER null.
		String server = settings.getString("SERVER", "");
		if(!server.equals("")){
			ArrayList<String> servers = new ArrayList<String>();
			ArrayList<String> urls = new ArrayList<String>();
			ArrayList<String> users = new ArrayList<String>();
			ArrayList<String> serverList = new ArrayList<String>();
			String[] separated = server.split(",");
			SERVER = new String[separated.length];
			for(int i=0;i<separated.length;i++){
				// Each non-empty entry needs at least four dash-separated parts because index 3 is
				// read, and no field may contain "-" since it is the separator.
				if(!separated[i].equals("") && separated[i]!=null){
				String[] spe = separated[i].split("-");
				if(!spe[3].equals("")){
					serverList.add(spe[3]);
				}
				servers.add(spe[3]);
				SERVER[i] = spe[0];
				urls.add(spe[0]);
				users.add(spe[1]);
				}
			}
			
			String[] serverarr = servers.toArray(new String[servers.size()]);
			String[] urlarr = urls.toArray(new String[urls.size()]);
			String[] userarr = users.toArray(new String[users.size()]);
			
			listAdapter = new SList(Server.this, serverarr, urlarr, userarr);
			listview.setAdapter(listAdapter);
			
		}
		listview.setClickable(true);
		listview.setOnItemClickListener( new AdapterView.OnItemClickListener() {
		  @Override
		  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The loader starts before the network call and is stopped on every path that
				// shows a toast.
				Comm.startLoader(Server.this);
				SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
				String pos = position+"";
				String current = SERVER[position];
				String server = settings.getString("SERVER", "");
				String loginserver = "";
				String loginuser = "";
				String loginpass = "";
				if(!server.equals("")){
					String[] separated = server.split(",");
					// Picks the entry whose index equals the tapped position and whose host or
					// name equals SERVER[position]; comparing the decimal strings cur and pos is
					// the same as comparing i with position. If nothing matches, all three
					// credentials stay empty and the request is still sent.
					for(int i=0;i<separated.length;i++){
						String[] spe = separated[i].split("-");
						String cur = i+"";
						if(cur.equals(pos) && (spe[0].equals(current) || spe[3].equals(current))){
							loginserver = spe[0];
							loginuser = spe[1];
							loginpass = spe[2];
						}
					}
				}
				HttpClient httpclient2 = new DefaultHttpClient();
				// The credentials go as the form fields Nusername and password in a POST to the
				// host's getdetail action.
				HttpPost httppost2 = new HttpPost("http://"+loginserver+"/api/index3.php?action=getdetail");
				try{
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("Nusername", loginuser));
					nameValuePairs.add(new BasicNameValuePair("password", loginpass));
					httppost2.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					 HttpResponse response2 = httpclient2.execute(httppost2);
			        InputStream is = response2.getEntity().getContent();
			        // The whole body is read into one string before parsing; a body that is not
			        // JSON stops the loader and shows the parser's message.
			        String json2 = convertStreamToString(is);
			        JSONObject json_data = null;
					try {
						json_data = new JSONObject(json2);
					} catch (JSONException e1) {
						e1.printStackTrace();
						Comm.stopLoader(Server.this);
						Toast.makeText(getApplicationContext(), "Error: " + e1.getMessage(), Toast.LENGTH_LONG).show();
						return;
					}
					try{
						String code = json_data.getString("STATUS");
						// Only STATUS "SUCCESS" opens ClientArea with the position and host as
						// string extras, then saves them as CurrentP (a long) and CurrentS. Any
						// other status shows the server's MSG field.
						if(code.equals("SUCCESS")){
							Intent i = new Intent(getBaseContext(), ClientArea.class);
							i.putExtra("position", position+"");
							i.putExtra("server", SERVER[position]);
							startActivity(i);
							SharedPreferences settings1 = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
							SharedPreferences.Editor editor = settings1.edit();
					        editor.putLong("CurrentP", position);
					        editor.putString("CurrentS", SERVER[position]);
					        editor.commit();
						}
						else{
							Comm.stopLoader(Server.this);
							Toast.makeText(getApplicationContext(),json_data.getString("MSG"),Toast.LENGTH_LONG).show();
						}
					}
					catch(JSONException e){
						// A missing STATUS or MSG key ends up here and is only logged.
						e.printStackTrace();
					}
				}catch(ClientProtocolException e){
					Comm.stopLoader(Server.this);
					Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
				}catch(IOException e){
					Comm.stopLoader(Server.this);
					Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
				}
		    }
		});
		
		dataList = new ArrayList<DrawerItem>();
        // The setTitle override below does not pass its text to the activity, so getTitle()
        // returns the activity's own title, not the text given to setTitle.
        mTitle = mDrawerTitle = getTitle();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                GravityCompat.START);
        
        dataList.add(new DrawerItem(DASHBOARD, R.drawable.ic_home));
        dataList.add(new DrawerItem(ADD_SERVER, R.drawable.ic_add));
        dataList.add(new DrawerItem(EDIT_SERVER, R.drawable.ic_edit));
        dataList.add(new DrawerItem(PIN_SECURITY, R.drawable.ic_security));
        

        adapter = new CustomDrawerAdapter(this, R.layout.custom_drawer_item,dataList);

        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        // The toggle switches the action bar title to mTitle when the drawer closes and to
        // mDrawerTitle when it opens, rebuilding the options menu each time.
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
            boolean spinner = dataList.get(0).isSpinner();
            boolean text = dataList.get(1).getTitle() != null;
            if (spinner & text) {
            } else {
                String title = dataList.get(0).getTitle();
            }
        }
	}
	
	/**
	 * Overrides Activity.setTitle without calling super, so only mTitle and the action bar change;
	 * onCreate calls it before the drawer toggle exists.
	 */
	public void setTitle(CharSequence title) {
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
        // Forwarding keeps the toggle's drawer indicator consistent after rotation or other
        // configuration changes.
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
        // Only the toggle handles selections, opening or closing the drawer from the home icon;
        // other items get its false result and stay unhandled.
        return mDrawerToggle.onOptionsItemSelected(item);
    }
	
	/**
	 * Reads the stream line by line and joins the lines with their breaks dropped, so lines "a"
	 * and "b" become "ab". The stream is closed both on success and on a read error, which is then
	 * rethrown.
	 */
	public static String convertStreamToString(java.io.InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            is.close();
        } catch (IOException e1) {
        	is.close();
        	throw e1;
        }
        return sb.toString();
    }
	
	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		 @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position,
	                long id) {
			 // Positions follow dataList order: 0 (Home) reopens this screen, 1 opens AddServer, 2
			 // EditServer and 3 PIN; any other position does nothing.
			 if(position==0){
				 Intent i = new Intent(getApplicationContext(), Server.class);
				 startActivity(i);
			 }
			 if(position==1){
				 Intent i = new Intent(getApplicationContext(), AddServer.class);
				 startActivity(i);
			 }
			 if(position==2){
				 Intent i = new Intent(getApplicationContext(), EditServer.class);
				 startActivity(i);
			 }
			 if(position==3){
				 Intent i = new Intent(getApplicationContext(), PIN.class);
				 startActivity(i);
			 }
		 }
	}
}

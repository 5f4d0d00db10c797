/*
 * Shows one order. It takes the user values passed in the Intent, builds a navigation drawer with
 * a profile row and six menu entries, picks the current server host from the SERVER list in shared
 * preferences, posts the "oid" extra to that host, and fills text views from the JSON reply.
 * Drawer clicks open other screens with the same user extras plus the stored CurrentP and CurrentS
 * values. The home menu item opens Server. The ActionBarDrawerToggle is kept in step through
 * onPostCreate, onConfigurationChanged and onOptionsItemSelected.
 */
package com.ralvevio.blowfish;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail extends Activity {
	/**
	 * Same file name as MainActivity, so the SERVER, CurrentP and CurrentS values written there
	 * are read here.
	 */
	public static final String PREFS_NAME = "DhruServer";
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	/**
	 * Index 0 holds the profile row and indexes 1 to 6 hold the menu entries; the positions in
	 * DrawerItemClickListener rely on this order.
	 */
	List<DrawerItem> dataList;
	/**
	 * These five user values are copied from the Intent in onCreate and passed on unchanged as
	 * extras on every drawer navigation. Any of them is null when the starting Intent left it out.
	 */
	private String UID;
	private String CUR;
	private String NAME;
	private String EMAIL;
	private String CREDIT;
	CustomDrawerAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderdetail);
        if (android.os.Build.VERSION.SDK_INT > 9) {
    	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    	    StrictMode.setThreadPolicy(policy);
    	}
        final Intent intent = getIntent();
        UID = intent.getStringExtra("UID");
		CUR = intent.getStringExtra("CUR");
		NAME = intent.getStringExtra("NAME");
		EMAIL = intent.getStringExtra("EMAIL");
		CREDIT = intent.getStringExtra("CREDIT");
		
		dataList = new ArrayList<DrawerItem>();
		// mTitle and mDrawerTitle both start as the activity title. The toggle callbacks switch
		// between them as the drawer closes and opens, and setTitle updates mTitle.
		mTitle = mDrawerTitle = getTitle();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        // The first row takes the name, the email, and the credit joined to the currency with no
        // space. For example, CREDIT "12.50" and CUR "USD" give "12.50USD".
        dataList.add(new DrawerItem(NAME, EMAIL,CREDIT+CUR));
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
		// Both callbacks call invalidateOptionsMenu so the menu is rebuilt after the title
		// changes.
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
				if(!(spinner & (dataList.get(1).getTitle() != null))){
					dataList.get(0).getTitle();
				}
		}
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	// CurrentP is stored as a long. Turning it into a string lets the loop below compare it
    	// with each index as text; for example, 0 becomes "0".
    	String pos=(settings.getLong("CurrentP", 0))+"";
    	String current=settings.getString("CurrentS", "");
    	String server=settings.getString("SERVER", "");
    	String loginserver="";
    	// When SERVER is empty, loginserver stays "" and the URL built below has no host.
    	if(!server.equals("")){
            // Entries are comma separated, each as host-user-password-label
            String[] separated = server.split(",");
            // Example: SERVER "a-u-p-L,b-v-q-M", CurrentP 1 and CurrentS "b". At i=1 the parts are
            // b, v, q and M; the index matches and part 0 equals "b", so loginserver becomes "b".
            // An entry also matches through its fourth part. Because of the short-circuit, part 3
            // is read only when the index matches and the host does not.
            for(int i=0;i<separated.length;i++) {
            	String[] spe = separated[i].split("-");
            	String cur=i+"";
            	if(cur.equals(pos) && (spe[0].equals(current) || spe[3].equals(current))){
            		loginserver=spe[0];
            	}
            }
    	}
    	HttpClient httpclient = new DefaultHttpClient();
        // The host comes from the loop above, and the action=ORDER query selects the lookup; the
        // order id is the only form field.
        HttpPost httppost = new HttpPost("http://"+loginserver+"/api/index3.php?action=ORDER");

        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("order", intent.getStringExtra("oid")));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            String data = convertStreamToString(entity.getContent());
            try {
                JSONObject json_data = new JSONObject(data);
                TextView imei = (TextView) findViewById(R.id.txtimei);
                imei.setText(json_data.getString("imei"));
                TextView service = (TextView) findViewById(R.id.txtservice);
                service.setText(json_data.getString("service")+" : "+json_data.getString("credit")+CUR);
                TextView status = (TextView) findViewById(R.id.txtstatus);
                // Status codes map as "0" Pending, "1" In-Process, "3" Canceled and "4" Replied.
                // Any other value, such as "2", leaves the view with its layout text.
                if(json_data.getString("user_can_c").equals("0")){
                	status.setText("Pending");
                }else if(json_data.getString("user_can_c").equals("1")){
                	status.setText("In-Process");
                }else if(json_data.getString("user_can_c").equals("3")){
                	status.setText("Canceled");
                }else if(json_data.getString("user_can_c").equals("4")){
                	status.setText("Replied");
                }
                TextView date = (TextView) findViewById(R.id.txtdate);
                date.setText(json_data.getString("date"));
                TextView re = (TextView) findViewById(R.id.txtreply);
                re.setText(json_data.getString("reply"));
                // Views are filled in order, so a JSONException on any missing key leaves the
                // views after it, and this "#"-prefixed title such as "#1052", unset and shows a
                // toast instead.
                ActionBar ab = getActionBar();
    			ab.setTitle("#"+json_data.getString("order_id"));
            }catch(JSONException e){
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (ClientProtocolException e) {
        	Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
        	Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
        } 

    }
    /**
     * Same as MainActivity's copy: lines are joined with no separator, and the stream is closed on
     * both the success and the IOException path.
     */
    public static String convertStreamToString(InputStream is) throws IOException{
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
     * Keeps mTitle current, so closing the drawer restores the latest title rather than the one
     * captured in onCreate.
     */
    @Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		getActionBar().setTitle(mTitle);
	}
	
    /**
     * Positions 1 to 6 open IMEIGroup, PendingIMEI, CompletedIMEI, PendingFile, CompletedFile and
     * ClientStatus. Position 0, the profile row, opens nothing. Each entry reads CurrentP and
     * CurrentS at click time rather than reusing values from onCreate.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(position==1){
        		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            	String pos=(settings.getLong("CurrentP", 0))+"";
            	String current=settings.getString("CurrentS", "");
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
        		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            	String pos=(settings.getLong("CurrentP", 0))+"";
            	String current=settings.getString("CurrentS", "");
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
        		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            	String pos=(settings.getLong("CurrentP", 0))+"";
            	String current=settings.getString("CurrentS", "");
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
        		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            	String pos=(settings.getLong("CurrentP", 0))+"";
            	String current=settings.getString("CurrentS", "");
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
            	String pos=(settings.getLong("CurrentP", 0))+"";
            	String current=settings.getString("CurrentS", "");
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
        		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            	String pos=(settings.getLong("CurrentP", 0))+"";
            	String current=settings.getString("CurrentS", "");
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
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator with the drawer's open or closed state once the activity's
		// state has been restored.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.plain, menu);
		return true;
	}
	
    /**
     * The home item opens Server, and any other item is passed to the toggle, which handles the
     * app icon. Items that neither handles return false so the framework can process them.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        int id  = item.getItemId();
        if (id == R.id.actionhome) {
        	Intent i = new Intent(getApplicationContext(), Server.class);
    		startActivity(i);	
        }else if(!mDrawerToggle.onOptionsItemSelected(item)){
			handled = false;
		}
	    return handled;
	}
}

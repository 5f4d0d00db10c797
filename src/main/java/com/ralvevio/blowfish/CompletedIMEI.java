/*
 * Shows the completed IMEI orders of the user named by the UID extra, fetched from a host picked
 * out of a saved server list, beside a navigation drawer that links to the other order screens.
 * onCreate reads the user details from the launching intent, resolves the host, posts the user id
 * and fills a POrder adapter from the JSON array it gets back. Order ids and status codes are kept
 * in the parallel OID and STATUS arrays. Tapping a row posts that order id and shows the returned
 * details in a dialog. A pull-to-refresh repeats the list fetch after a delay and swaps in a new
 * adapter. The search view filters whatever adapter is current, and each drawer entry starts
 * another screen with the same user extras.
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
 * Fetched order data is held in instance fields, so the list, the row dialog and the search
 * listener all see the results of the most recent fetch.
 */
public class CompletedIMEI extends Activity {
	POrder orderadapter;
    /**
     * Order ids from the last list fetch, in the same order as the rows handed to POrder; the row
     * click handler reads it to choose which order to look up.
     */
    String[] OID;
    /**
     * Status codes (user_can_c) parallel to OID; a value of "3" makes the detail dialog title read
     * Rejected, and any other value makes it read Replied.
     */
    String[] STATUS;
    /**
     * UID, CUR, NAME, EMAIL and CREDIT come from the launching intent and are forwarded as extras
     * by every drawer entry except the header.
     */
    private String UID;
    private String CUR;
    private String EMAIL;
    private String NAME;
    private String CREDIT;
    /**
     * Name of the SharedPreferences file holding SERVER, CurrentP and CurrentS, which every server
     * lookup in this class reads.
     */
    public static final String PREFS_NAME = "DhruServer";
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * mDrawerTitle is shown while the drawer is open and mTitle while it is closed; both start as
     * the activity title.
     */
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    /**
     * Drawer entries: index 0 is the user header, and indexes 1 to 6 match the branches in
     * DrawerItemClickListener.
     */
    List<DrawerItem> dataList;
    CustomDrawerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.completedimei);
        // From API 11 the default thread policy throws NetworkOnMainThreadException for network
        // use on the main thread; permitting everything lets the blocking HTTP calls in onCreate
        // and in the UI callbacks run.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);                    
        }
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, and string concatenation then renders
        // it as the text null, for example in the header credit line.
        UID = intent.getStringExtra("UID");
        CUR = intent.getStringExtra("CUR");
        NAME = intent.getStringExtra("NAME");
        EMAIL = intent.getStringExtra("EMAIL");
        CREDIT = intent.getStringExtra("CREDIT");
        dataList = new ArrayList<DrawerItem>();
        mTitle = mDrawerTitle = getTitle();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView)findViewById(R.id.left_drawer);
           mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
           // Header row: credit and currency are joined with no space, so CREDIT "12.50" and CUR
           // "USD" show as 12.50USD.
           dataList.add(new DrawerItem(NAME, EMAIL, CREDIT+CUR));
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
           // Switches the action bar title on open and close, and asks for the options menu to be
           // rebuilt each time.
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
               if(dataList.get(0).isSpinner()&(dataList.get(1).getTitle()!=null)){
               }else{
                   dataList.get(0).getTitle();
               }    		
           }
           // The saved server list is resolved to a host here, and the same lookup is repeated in
           // the row click and refresh handlers.
           SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            ListView listview = (ListView) findViewById(R.id.completedimei);
            // CurrentP is stored as a long and turned into decimal text so it can be compared with
            // each loop index as text; a missing key gives "0", the first entry.
            String pos=new StringBuilder(String.valueOf(settings.getLong("CurrentP", 0))).toString();
            String current=settings.getString("CurrentS","");
            String server=settings.getString("SERVER", "");
            String loginserver="";
            if(!server.equals("")){
                // SERVER holds comma-separated entries, each with dash-separated fields. Only the
                // entry at index CurrentP is checked, and its field 0 becomes the host when field
                // 0 or field 3 equals CurrentS. Example: SERVER
                // "a.test-x-y-b.test,c.test-p-q-d.test", CurrentP 1 and CurrentS "d.test" give
                // loginserver "c.test".
                String[] separated = server.split(",");
                for(int i=0;i<separated.length;i++){
                    String[] spe=separated[i].split("-");
                    String cur=new StringBuilder(String.valueOf(i)).toString();
                    if(cur.equals(pos)){
                        // Field 3 is read only when field 0 does not match, so such an entry must
                        // have at least four dash-separated fields or this throws
                        // ArrayIndexOutOfBoundsException.
                        if(spe[0].equals(current)||spe[3].equals(current)){
                            loginserver=spe[0];
                        }                        
                    }                   
                }
            } 
            // Three parallel lists, one element per order in server order, later become the arrays
            // POrder takes.
            ArrayList<String> services = new ArrayList<String>();
            ArrayList<String> imeis = new ArrayList<String>();
            ArrayList<String> statuses = new ArrayList<String>();
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost("http://"+loginserver+"/api/index3.php?action=completedorder");
         try {
                    // Add your data
         List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                    // The user id is the only form field; it is read again from the intent rather
                    // than taken from UID.
                    nameValuePairs.add(new BasicNameValuePair("user", intent.getStringExtra("UID")));        	            
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    // Execute HTTP Post Request
                    HttpResponse response = httpclient.execute(httppost);
                    InputStream is = response.getEntity().getContent();
                    // The whole body is read before parsing; convertStreamToString drops line
                    // breaks, which the JSON parser does not need.
                    String data =convertStreamToString(is);                                       
                    
             try{      
                 // Expects a JSON array of objects with service, imei, user_can_c and order_id.
                 // OID and STATUS are sized to the full array before the loop, so a missing key
                 // stops the loop part way, leaving the lists shorter and the remaining array
                 // slots null.
                 JSONArray jsonarray = new JSONArray(data);
                 OID = new String[jsonarray.length()]; 
                 STATUS = new String[jsonarray.length()]; 
                 for (int i = 0; i < jsonarray.length(); i++) {
                 JSONObject obj = jsonarray.getJSONObject(i);                                            
            services.add(obj.getString("service"));
            imeis.add(obj.getString("imei"));
            statuses.add(obj.getString("user_can_c"));
            OID[i]=obj.getString("order_id");
            STATUS[i]=obj.getString("user_can_c");
                } 
                     }catch(JSONException e){
                         e.printStackTrace();
                         // Parse errors are shown here as a toast, and network errors go to the
                         // outer handlers; in every case the list is still built from whatever was
                         // collected, which may be nothing.
                         Toast.makeText(getBaseContext(), "Err"+e, Toast.LENGTH_SHORT).show();
                     }
                 }catch (ClientProtocolException e) {
                 	Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                 } catch (IOException e) {
                 	Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                 }
                   
           String[] servicearr = services.toArray(new String[services.size()]);
                   String[] imeiarr = imeis.toArray(new String[imeis.size()]);
                   String[] statusarr = statuses.toArray(new String[statuses.size()]);             
            // POrder gets three arrays of equal length whenever parsing completed.
            orderadapter = new POrder(this,servicearr,imeiarr,statusarr);
            listview.setAdapter(orderadapter);

           listview.setClickable(true);
           // Text filtering is enabled on the list itself, while the search view drives
           // orderadapter's filter directly.
           listview.setTextFilterEnabled(true);
           listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {               
               // Handles a tap on an order: resolves the host again, opens a dialog titled with
               // the order id, then posts that id and fills the dialog's fields from the JSON
               // object returned.
               public void onItemClick(AdapterView<?> arg0, View arg1,
                    int position, long arg3) { 
                   
                           SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                                  String pos=new StringBuilder(String.valueOf(settings.getLong("CurrentP", 0))).toString();
                                  String current=settings.getString("CurrentS","");
                                  String server=settings.getString("SERVER", "");
                                  String loginserver="";
                                  if(!server.equals("")){
                                      String[] separated = server.split(",");
                                      for(int i=0;i<separated.length;i++){
                                          String[] spe=separated[i].split("-");
                                          String cur=new StringBuilder(String.valueOf(i)).toString();
                                          if(cur.equals(pos)){
                                              if(spe[0].equals(current)||spe[3].equals(current)){
                                                  loginserver=spe[0];
                                              }
                                              
                                          }                           
                                          
                                      }
                                  }     
                           Dialog dialog = new Dialog(CompletedIMEI.this);
                           dialog.setContentView(R.layout.orderdetail);
                           // The row's id argument, not its position, indexes OID and STATUS, so
                           // those arrays must line up with the ids POrder reports.
                           if(STATUS[(int) arg3].equals("3")){
                               dialog.setTitle("ID: "+OID[(int) arg3]+"    [Rejected]");
                           }else{
                               dialog.setTitle("ID: "+OID[(int) arg3]+"    [Replied]");
                           }        

                               // The dialog is shown before the request; its text views are filled
                               // once the blocking call returns, and they keep their layout
                               // defaults if the call or the parse fails.
                               dialog.show();    
                               HttpClient httpclient = new DefaultHttpClient();
                                // Detail lookups go to the ORDER action on the same host, with the
                                // order id as the only form field.
                                HttpPost httppost = new HttpPost("http://"+loginserver+"/api/index3.php?action=ORDER");
                             try {
                                      // Add your data
                           List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                                      nameValuePairs.add(new BasicNameValuePair("order", OID[(int) arg3]));           	            
                                      httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                                      // Execute HTTP Post Request
                                      HttpResponse response = httpclient.execute(httppost);
                                      InputStream is = response.getEntity().getContent();
                                      String data =convertStreamToString(is); 
                                      									
                                try{      
                                      // Expects one object with imei, service, credit, user_can_c,
                                      // date and reply; a missing key stops filling at that field,
                                      // and the error is only printed.
                                      JSONObject json_data = new JSONObject(data);
                              
                                TextView imei = (TextView) dialog.findViewById(R.id.txtimei);
                                imei.setText(json_data.getString("imei"));
                                TextView service = (TextView) dialog.findViewById(R.id.txtservice);
                                service.setText(json_data.getString("service"));
                                TextView price = (TextView) dialog.findViewById(R.id.txtprice);
                                // Price reads as "Credit : " followed by the amount and the
                                // currency with no space between them, for example Credit : 5USD.
                                price.setText("Credit : "+json_data.getString("credit")+CUR);
                                TextView status = (TextView) dialog.findViewById(R.id.txtstatus);
                                // Status codes map to the labels 0 Pending, 1 In-Process, 3
                                // Canceled and 4 Replied; any other code leaves the status view
                                // unchanged.
                                if(json_data.getString("user_can_c").equals("0")){
                                    status.setText("Pending");
                                    }else if(json_data.getString("user_can_c").equals("1")){
                                    status.setText("In-Process");
                                    }else if(json_data.getString("user_can_c").equals("3")){
                                    status.setText("Canceled");
                                    }else if(json_data.getString("user_can_c").equals("4")){
                                    status.setText("Replied");
                                    }
                                   TextView date = (TextView) dialog.findViewById(R.id.txtdate);
                                   date.setText(json_data.getString("date"));
                                   TextView re = (TextView) dialog.findViewById(R.id.txtreply);
                                    re.setText(json_data.getString("reply"));                    

                               }catch(JSONException e){
                                   e.printStackTrace();
                                   }
                    }catch (ClientProtocolException e) {
                    	Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                         } catch (IOException e) {
                         	Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                      }
           }
           });
           
           final SwipeRefreshLayout swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe);
               
             // Sets the four colours the refresh indicator cycles through.
             swipeView.setColorScheme(android.R.color.holo_blue_dark,        
            android.R.color.holo_blue_light,            
           android.R.color.holo_red_dark,                 
            android.R.color.holo_red_light);
             // On a pull the indicator is forced on, and a Handler created on the main thread runs
             // the reload 1500 ms later.
             swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                 @Override
                 public void onRefresh() {
                                     

                swipeView.setRefreshing(true);
                  // after a short delay, hide the refresh indicator and reload the order list
              ( new Handler()).postDelayed(new Runnable() {
                @Override
              public void run() {

                    // The indicator is cleared before the reload starts, so it is already gone
                    // while the blocking request below runs.
                    swipeView.setRefreshing(false);
                    SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                    ListView listview = (ListView) findViewById(R.id.completedimei);
                                String pos=new StringBuilder(String.valueOf(settings.getLong("CurrentP", 0))).toString();
                                String current=settings.getString("CurrentS","");
                                String server=settings.getString("SERVER", "");
                                String loginserver="";
                                if(!server.equals("")){
                                    String[] separated = server.split(",");
                                    for(int i=0;i<separated.length;i++){
                                        String[] spe=separated[i].split("-");
                                        String cur=new StringBuilder(String.valueOf(i)).toString();
                                        if(cur.equals(pos)){
                                            if(spe[0].equals(current)||spe[3].equals(current)){
                                                loginserver=spe[0];
                                            }                                            
                                        }                           
                                        
                                    }
                                }     
                    // UID and CUR are read again from the same intent, so the refreshed list and
                    // the detail dialog use the same values as onCreate.
                    Intent intent = getIntent();
                    UID = intent.getStringExtra("UID");
                    CUR = intent.getStringExtra("CUR");
                    ArrayList<String> services = new ArrayList<String>();
                           ArrayList<String> imeis = new ArrayList<String>();
                           ArrayList<String> statuses = new ArrayList<String>();
                           HttpClient httpclient = new DefaultHttpClient();
                            HttpPost httppost = new HttpPost("http://"+loginserver+"/api/index3.php?action=completedorder");
                         try {
                                    // Add your data
                         List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                                    nameValuePairs.add(new BasicNameValuePair("user", intent.getStringExtra("UID")));        	            
                                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                                    // Execute HTTP Post Request
                                    HttpResponse response = httpclient.execute(httppost);
                                    InputStream is = response.getEntity().getContent();                                              			 
                                    String data =convertStreamToString(is);     
                             try{      
                                 JSONArray jsonarray = new JSONArray(data);
                                 // OID and STATUS are replaced here, so row taps after a refresh
                                 // look up the new ids.
                                 OID = new String[jsonarray.length()]; 
                                 STATUS = new String[jsonarray.length()]; 
                                 for (int i = 0; i < jsonarray.length(); i++) {
                                 JSONObject obj = jsonarray.getJSONObject(i);                                            
                            services.add(obj.getString("service"));
                            imeis.add(obj.getString("imei"));
                            statuses.add(obj.getString("user_can_c"));
                            OID[i]=obj.getString("order_id");
                            STATUS[i]=obj.getString("user_can_c");
                                } 
                                     }catch(JSONException e){
                                         e.printStackTrace();
                                     }
                                 }catch (ClientProtocolException e) {
                                 	Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                 } catch (IOException e) {
                                 	Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                 }
                                   
                           String[] servicearr = services.toArray(new String[services.size()]);
                                   String[] imeiarr = imeis.toArray(new String[imeis.size()]);
                                   String[] statusarr = statuses.toArray(new String[statuses.size()]);             
                            // The search listener reads orderadapter each time it fires, so from
                            // now on it filters this new adapter.
                            orderadapter = new POrder(CompletedIMEI.this,servicearr,imeiarr,statusarr);
                             
                           
			      listview.setTextFilterEnabled(true);		
			      listview.setAdapter(orderadapter);                 
                
                   
              }
             }, 1500);

          }

       });
       // Called once onCreate has built the list and registered all of its listeners.
       Comm.stopLoader(CompletedIMEI.this);
   
      }
	
	/**
	 * Reads the stream line by line and joins the lines with no separator, so two lines a and b
	 * become ab. The stream is closed whether reading ends normally or with an IOException, which
	 * is then rethrown to the caller.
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
        } catch (IOException e) {
        	is.close();
        	throw e;
        }
        return sb.toString();
    }
    /**
     * Keeps the title in mTitle so the drawer toggle restores it when the drawer closes.
     */
    @Override
      public void setTitle(CharSequence title) {
           mTitle = title;
           getActionBar().setTitle(mTitle);
        }
     @Override
         protected void onPostCreate(Bundle savedInstanceState) {
               super.onPostCreate(savedInstanceState);
               // Syncs the drawer indicator with the drawer's state after the activity has
               // restored it.
               mDrawerToggle.syncState();
            } 
               
           @Override
            public void onConfigurationChanged(Configuration newConfig) {
                 super.onConfigurationChanged(newConfig);
                 // Passes configuration changes on to the toggle so the drawer indicator matches
                 // the new configuration.
                 mDrawerToggle.onConfigurationChanged(newConfig);
             } 
        	   
           /**
            * Inflates the main menu and wires the action view of its search item to filter the
            * order list.
            */
           @Override
              public boolean onCreateOptionsMenu(Menu menu) {
               super.onCreateOptionsMenu(menu);
                  getMenuInflater().inflate(R.menu.main, menu);
                   MenuItem menuItem = menu.findItem(R.id.searchitem);
                   SearchView searchView = (SearchView) menuItem.getActionView();
                   searchView.setQueryHint("Search IMEI...");
                   SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
                             public boolean onQueryTextChange(String newText) {
                               String text = newText.toString();
                               try{
                               // Each change to the query text filters the current orderadapter by
                               // that text; any exception thrown is shown as a toast instead of
                               // propagating.
                               orderadapter.getFilter().filter(text);
                               }catch(Exception odr){
                                   Toast.makeText(getBaseContext(), "err"+odr, Toast.LENGTH_SHORT).show();
                               }
                               return true;
                             }

                             public boolean onQueryTextSubmit(String query) {
                                      // Submitting clears the list view's own text filter and
                                      // consumes the event.
                                      ListView listview = (ListView) findViewById(R.id.completedimei);
                                      listview.clearTextFilter();
                                      return true;
                                    }
                           };
                    searchView.setOnQueryTextListener(queryTextListener);
                   return true;
               }
        	   
           @Override
              public boolean onOptionsItemSelected(MenuItem item) {
                  // Returns true only for the home action or when the drawer toggle handled the
                  // item; otherwise it returns false and leaves the item unhandled.
                  boolean drawerOpen = false;
                   if(item.getItemId()==R.id.actionhome)
                    {
                        // Starts MainActivity without passing any user extras.
                        Intent i = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(i);
                        return true;
                    }

                   // Handle action buttons
                   if (mDrawerToggle.onOptionsItemSelected(item)) {
                        return true;
                    }
                   return drawerOpen;
               }
    	   
   /**
    * Routes drawer taps by position. Position 0, the header, opens ClientArea with no extras.
    * Positions 1 to 6 each read CurrentP and CurrentS and start their screen with them as the
    * position and server extras, plus the user extras; position is passed as decimal text, not as
    * a number.
    */
   private class DrawerItemClickListener implements ListView.OnItemClickListener {
       @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(position==0){
            Intent i = new Intent(getApplicationContext(), ClientArea.class);              
             startActivity(i);
       }
       if(position==1){
           SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
           String pos=new StringBuilder(String.valueOf(settings.getLong("CurrentP", 0))).toString();
           String current=settings.getString("CurrentS","");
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
           String pos=new StringBuilder(String.valueOf(settings.getLong("CurrentP", 0))).toString();
           String current=settings.getString("CurrentS","");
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
      // Opens this same screen again with fresh extras, so the new instance fetches the list again
      // in its own onCreate.
      if(position==3){
          SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
           String pos=new StringBuilder(String.valueOf(settings.getLong("CurrentP", 0))).toString();
           String current=settings.getString("CurrentS","");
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
       String pos=new StringBuilder(String.valueOf(settings.getLong("CurrentP", 0))).toString();
       String current=settings.getString("CurrentS","");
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
           String pos=new StringBuilder(String.valueOf(settings.getLong("CurrentP", 0))).toString();
           String current=settings.getString("CurrentS","");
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
      String pos=new StringBuilder(String.valueOf(settings.getLong("CurrentP", 0))).toString();
           String current=settings.getString("CurrentS","");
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

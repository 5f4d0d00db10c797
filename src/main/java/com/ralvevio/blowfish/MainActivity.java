/*
 * A login screen that fills in saved credentials, posts the entered username and password as a
 * form to a fixed remote endpoint, and reads the JSON reply. When STATUS is SUCCESS it saves a
 * single server entry in shared preferences and opens ClientArea. onCreate reads the "Unm" and
 * "Pass" keys that Logged writes, so the remember checkbox carries over between launches. The
 * request runs on the calling thread, which the StrictMode policy set in onCreate permits.
 */
package com.ralvevio.blowfish;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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

public class MainActivity extends Activity {
	/**
	 * Shared preferences file name; OrderDetail declares the same name, so both use one store,
	 * including the SERVER, CurrentP and CurrentS keys.
	 */
	public static final String PREFS_NAME = "DhruServer";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On API levels above 9 the thread policy is replaced with one that permits all
        // operations, so the blocking HTTP request in Logged can run on the main thread without
        // StrictMode stopping it.
        if (android.os.Build.VERSION.SDK_INT > 9) {
    	    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
    	    StrictMode.setThreadPolicy(policy);
    	}
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String user=settings.getString("Unm", "");
		String pass=settings.getString("Pass", "");
		// The fields are filled and the box checked only when both saved values are non-empty.
		// Logged stores empty strings when remember is unchecked, so that case skips this branch.
		if(!user.equals("") && !pass.equals("")){
			EditText users=(EditText) findViewById(R.id.username);
			EditText passs =(EditText) findViewById(R.id.password);
			CheckBox rem=(CheckBox) findViewById(R.id.remember);
			
			users.setText(user);
			passs.setText(pass);
			rem.setChecked(true);
		}
    }
    
    /**
     * The loader is started before anything else, so the empty-field path and the error paths
     * below each stop it before showing a toast.
     */
    public void Logged(View v){
    	Comm.startLoader(this);
    	EditText user=(EditText) findViewById(R.id.username);
		EditText pass =(EditText) findViewById(R.id.password);
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
    	if(user.getText().toString().equals("") || pass.getText().toString().equals("")){
    		Toast.makeText(getApplicationContext(), "Username and Password requried" , Toast.LENGTH_LONG).show();
    		Comm.stopLoader(this);
    	}else{
    		SharedPreferences.Editor editor;
    		CheckBox rem=(CheckBox) findViewById(R.id.remember);
    		// Credentials are saved or cleared before the request is sent, so the remember choice
    		// is stored even when the login then fails.
    		if(rem.isChecked()){
    			editor = settings.edit();
        		editor.putString("Unm", user.getText().toString());
        		editor.putString("Pass", pass.getText().toString());
        		editor.commit();
    		}else{
    			editor = settings.edit();
        		editor.putString("Unm", "");
        		editor.putString("Pass", "");
        		editor.commit();
    		}
    		HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost("http://reseller.gsmservice.example/api/index3.php?action=getdetail");
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("Nusername", user.getText().toString()));
                nameValuePairs.add(new BasicNameValuePair("password", pass.getText().toString()));
                // The form body carries two fields, "Nusername" and "password"; the
                // action=getdetail query in the URL selects the operation.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                String data = convertStreamToString(entity.getContent());
                JSONObject json_data = null;
				try {
					json_data = new JSONObject(data);
				} catch (JSONException e) {
					e.printStackTrace();
					Comm.stopLoader(this);
					Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
					return;
				}
				try{
					// Only an exact STATUS of "SUCCESS" counts as a login; any other value shows
					// the server's MSG text. getString throws JSONException when a key is missing.
					if(json_data.getString("STATUS").equals("SUCCESS")){
						SharedPreferences sett = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
						editor = sett.edit();
						// Stored as host-user-password-label
						String Serv="reseller.gsmservice.example"+"-"+user.getText().toString()+"-"+pass.getText().toString()+"-GsmService";
						// Writing SERVER replaces any earlier list with this one entry, and
						// CurrentP 0 selects it, because OrderDetail matches the entry index
						// against CurrentP.
						editor.putString("SERVER", Serv);
						editor.putLong("CurrentP", 0);
						editor.putString("CurrentS", "reseller.gsmservice.example");
						editor.commit();
                        Intent i = new Intent(getBaseContext(), ClientArea.class);
                        // The position extra is the string "0", the same index as the CurrentP
                        // value just stored.
                        i.putExtra("position", "0");
                        i.putExtra("server", "reseller.gsmservice.example");
                        startActivity(i);
					}else{
						Comm.stopLoader(this);
						Toast.makeText(getApplicationContext(), json_data.getString("MSG") , Toast.LENGTH_LONG).show();
					}
				}catch(JSONException e){
					e.printStackTrace();
				}
            } catch (ClientProtocolException e) {
            	Comm.stopLoader(this);
            	Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
            } catch (IOException e) {
            	Comm.stopLoader(this);
            	Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
            } 
    	}    	
    }
    /**
     * Reads the stream line by line and joins the lines with no separator, so newlines in the body
     * are dropped. The stream is closed both on success and on IOException, which is then
     * rethrown.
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
    
}

/*
 * An ArrayAdapter that inflates one listorder row per position, showing titles[position] and
 * counters[position] and picking an icon by position. The item count comes from titles, so
 * counters must be at least as long as titles.
 */
package com.ralvevio.blowfish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class OrderList extends ArrayAdapter<String> {
	    private final Activity context;
	    private final String[] titles;
	    private final String[] counters;
	    public OrderList(Activity context,
	        String[] titles, String[] counters) {
	        super(context, R.layout.listorder, titles);
	        this.context = context;
	        this.titles = titles;
	        this.counters = counters;
	    }
	    @SuppressLint({ "ViewHolder", "InflateParams", "NewApi" })
		@Override
	    public View getView(int position, View view, ViewGroup parent) {
	        LayoutInflater inflater = context.getLayoutInflater();
	        // A new row is inflated on every call, so nothing from an earlier row carries over
	        // into this one.
	        View rowView= inflater.inflate(R.layout.listorder, null, true);
	        TextView txtTitle = (TextView) rowView.findViewById(R.id.listitem);
	        
	        TextView counter = (TextView) rowView.findViewById(R.id.counter);
	        
	        ImageView icons = (ImageView) rowView.findViewById(R.id.cicon);
	        
	        txtTitle.setText(titles[position]);
	        counter.setText(counters[position]);
	        	// Positions 0 to 4 each get their own icon, in the same order as the drawer
	        	// entries; position 5 and any later position all show the statement icon.
	        	if(position==0){
	        		icons.setBackgroundResource(R.drawable.ic_order);
	        	}else if(position==1){
	        		icons.setBackgroundResource(R.drawable.ic_pending);
	        	}else if(position==2){
	        		icons.setBackgroundResource(R.drawable.ic_completed);
	        	}else if(position==3){
	        		icons.setBackgroundResource(R.drawable.ic_filepending);
	        	}else if(position==4){
	        		icons.setBackgroundResource(R.drawable.ic_filecompleted);
	        	}else{
	        		icons.setBackgroundResource(R.drawable.ic_statement);
	        	}	        
	        return rowView;
	    }
	}

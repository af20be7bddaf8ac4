/*
 * Binds each ReportDetails in the given list to one row of the given layout by copying its seven
 * strings into TextViews. An inflated row keeps a ReportHolder in its tag, so a recycled row skips
 * the findViewById lookups.
 */
package com.telnedex.makemysms;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ReportAdapter extends ArrayAdapter<ReportDetails>{

	Context context;
	int layoutResourceId;
	 List<ReportDetails> grpList = null;
  
	public ReportAdapter(Context context, int layoutResourceId,
			List<ReportDetails> data)

	
	{
		 
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.grpList = data;
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final ReportHolder holder;

		if (row == null) {
			// The context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new ReportHolder();
			// Each id must exist in the row layout. A missing one leaves that holder field null,
			// and the setText calls below then throw.
			holder.txtSnNo = (TextView) row.findViewById(R.id.txtSnNo);
			holder.txtMessage = (TextView) row.findViewById(R.id.txtMessage);
			holder.txtMobile = (TextView) row.findViewById(R.id.txtMobile);
			holder.txtSenderId = (TextView) row.findViewById(R.id.txtSenderId);
			holder.txtdate = (TextView) row.findViewById(R.id.txtdate);
			holder.txtTime = (TextView) row.findViewById(R.id.txtTime);
			holder.txtStatus = (TextView) row.findViewById(R.id.txtStatus);
		
			row.setTag(holder);
		} else {
			holder = (ReportHolder) row.getTag();
		}

		// grpList is the same list given to the superclass, so each position the list view asks
		// for has a matching entry here.
		holder.txtSnNo.setText(grpList.get(position).getSerial_no());
		holder.txtMessage.setText(grpList.get(position).getMessage());
		holder.txtMobile.setText(grpList.get(position).getMob_no());
		holder.txtSenderId.setText(grpList.get(position).getSender_id());
		holder.txtStatus.setText(grpList.get(position).getSms_status());
		holder.txtdate.setText(grpList.get(position).getSent_date()); 
		holder.txtTime.setText(grpList.get(position).getSent_time()); 
  

		return row;
	}

	static class ReportHolder {
		TextView txtSnNo,txtMessage,txtMobile,txtSenderId,txtStatus,txtdate,txtTime; 
	
	}


}

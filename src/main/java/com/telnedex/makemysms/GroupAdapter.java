/*
 * Turns a list of GroupDetails into ListView rows and reuses recycled rows, so a scroll only
 * resets the name text. The context given to the constructor must be an Activity, because getView
 * casts it to get the layout inflater.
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

/**
 * Binds each GroupDetails item's name into a listview_header_row view, using a holder kept in
 * each row's tag.
 */
public class GroupAdapter extends ArrayAdapter<GroupDetails> {

	Context context;
	int layoutResourceId;
	List<GroupDetails> grpList = null;

	public GroupAdapter(Context context, int layoutResourceId, List<GroupDetails> data) {
		super(context, layoutResourceId, data);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.grpList = data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final GroupHolder holder;

		if (row == null) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new GroupHolder();
			holder.txtGroupName = (TextView) row.findViewById(R.id.txtGroupName);

			// The holder is stored on the row, so a recycled convertView skips the findViewById
			// lookup.
			row.setTag(holder);
		} else {
			holder = (GroupHolder) row.getTag();
		}

		// This runs for both new and recycled rows, so a reused row never keeps an earlier group's
		// name.
		holder.txtGroupName.setText(grpList.get(position).getGroupName());

		return row;
	}

	static class GroupHolder {
		TextView txtGroupName;
	}
}

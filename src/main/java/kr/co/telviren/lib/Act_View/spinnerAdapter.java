package kr.co.telviren.lib.Act_View;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import kr.co.telviren.lib.nEType_Spinner;

/**
 * Event-type spinner adapter: each row shows the item's eventName (nEType_Spinner has no
 * toString). Rows are the platform's spinner item; the caller sets the drop-down layout, whose
 * root must be a TextView as well.
 */
public class spinnerAdapter extends ArrayAdapter<nEType_Spinner> {

	public spinnerAdapter(Context context, ArrayList<nEType_Spinner> items) {
		super(context, android.R.layout.simple_spinner_item, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).eventName);
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getDropDownView(position, convertView, parent);
		view.setText(getItem(position).eventName);
		return view;
	}
}

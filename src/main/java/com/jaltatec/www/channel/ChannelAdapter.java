/*
 * Adapter for the grid of a category's types, over a list of CateType. Each cell is a button and a
 * label: the icon's drawable id is looked up from the type's picid through
 * Helper.getImgIdByImgName, and the label shows classname.
 */
package com.jaltatec.www.channel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jaltatec.www.R;
import com.jaltatec.www.helper.Helper;
import com.jaltatec.www.model.CateType;

import java.util.List;

/**
 * 
 * grid of a category's types: icon and name
 */
public class ChannelAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CateType> list;
	private Context context;

	public ChannelAdapter(List<CateType> list, Context context) {
		this.list = list;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the list is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call, with no parent passed.
		View v = inflater.inflate(R.layout.channel_types_item, null);

		ImageButton ibtn = (ImageButton) v.findViewById(R.id.article_types_itemibtn);
		TextView lbl = (TextView) v.findViewById(R.id.article_types_itemlbl);

		// picid is a drawable's name, which Helper turns into its resource id.
		ibtn.setImageResource(Helper.getImgIdByImgName(context, list.get(position).getPicid()));
		lbl.setText(list.get(position).getClassname());

		return v;
	}
}

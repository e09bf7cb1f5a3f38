package com.jaltatec.www.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatec.www.R;
import com.jaltatec.www.helper.AsyncImageLoad;
import com.jaltatec.www.model.Article;

import java.util.List;

/**
 * 
 * main article list
 */
public class Article_ListAdapter extends BaseAdapter {

	// used to inflate our list item
	private LayoutInflater inflater;				//shared
	// the list object which contains our data
	public List<Article> list = null;				//shared

	// the constructor for our adapter, requires context and our main data list
	// that defines our adapter
	public Article_ListAdapter(List<Article> list, Context context) {
		// The list is held by reference. Changes to it show once the adapter is notified.
		this.list = list;
		// build an android layout inflater
		this.inflater = LayoutInflater.from(context);
	}

	// return the number of items in our list
	public int getCount() {
		// The list must not be null.
		return this.list.size();
	}

	// return the chosen object from the list
	public Object getItem(int position) {
		return this.list.get(position);
	}

	// return the ID of the chosen item
	public long getItemId(int position) {
		// The id is the position, so ids shift when items are inserted or removed.
		return position;
	}

	// this is where we take a list item and turn it to a view so it can be
	// displayed on screen
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Each call inflates a fresh row; convertView is not reused.
		View v = inflater.inflate(R.layout.article_item, null);

		TextView article_title = (TextView) v.findViewById(R.id.article_title);
		TextView article_info = (TextView) v.findViewById(R.id.article_info);

		String title = list.get(position).getArtical_title();
		String info = list.get(position).getArtical_content();

		article_title.setText(title);
		article_info.setText(info);

		return v;
	}

	/**
	 * Only the ImageView branch acts. Calls meant for an ImageButton are ignored.
	 */
	AsyncImageLoad.ImageCallbakc callback = new AsyncImageLoad.ImageCallbakc() {
		@Override
		public void imageLoad(Drawable drawable, ImageView iv) {
			iv.setImageDrawable(drawable);
		}

		@Override
		public void imageLoad(Drawable drawable, ImageButton ib) {
		}
	};

}

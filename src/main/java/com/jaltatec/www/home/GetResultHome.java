/*
 * Builds home-screen content from JSON. getAdList turns the Ad array of Helper.jingxuan_json into
 * inflated views whose image buttons load their pictures in the background and open
 * WebViewActivity with the ad's url when clicked. getListFromJson maps an array of article objects
 * to Article models, with their comments nested inside. The shared callback field places each
 * downloaded image on its ImageButton; its ImageView variant does nothing. Errors are printed, not
 * thrown.
 */
package com.jaltatec.www.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jaltatec.www.R;
import com.jaltatec.www.WebViewActivity;
import com.jaltatec.www.helper.AsyncImageLoad;
import com.jaltatec.www.helper.Helper;
import com.jaltatec.www.model.Article;
import com.jaltatec.www.model.Comment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * to build home UI    including ADS,JingXuan and some essay.
 */
public class GetResultHome {

	/**
	 * get advertisement list
	 * 
	 * @param mContext
	 * @return
	 */
	public List<View> getAdList(LayoutInflater mInflater, final Context mContext) {
		List<View> list = new ArrayList<View>();

		try {
			// One try wraps the whole loop, so a bad ad at index i stops it and only the views
			// built before i are returned.
			JSONArray jarr = Helper.jingxuan_json.getJSONObject("Data")
					.getJSONArray("Ad");

			for (int i = 0; i < jarr.length(); i++) {
				final JSONObject jo = jarr.getJSONObject(i);
				View v = mInflater.inflate(R.layout.scroll_item, null);

				final ImageButton ib = (ImageButton) v
						.findViewById(R.id.home_img);

				// Each button gets its own loader so its ib field points at this button. The
				// three-argument loadDrawable is the overload that calls back with ib. It returns
				// a cached drawable at once, or null while the download runs and sets the image
				// later.
				AsyncImageLoad img = new AsyncImageLoad(ib);
				ib.setImageDrawable(img.loadDrawable(jo.getString("pic"),
						callback, 0));
				
				ib.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {
						try {
							Intent intent = new Intent();
							intent.setClass(mContext,WebViewActivity.class);
							// The url is read from jo at click time, and a failure there is
							// printed instead of starting the activity.
							intent.putExtra("url", jo.getString("url"));
							Log.i("jaltatec", jo.getString("url"));
							
							mContext.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}});
				list.add(v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	AsyncImageLoad.ImageCallbakc callback = new AsyncImageLoad.ImageCallbakc() {
		@Override
		public void imageLoad(Drawable drawable, ImageView iv) {
		}

		@Override
		public void imageLoad(Drawable drawable, ImageButton ib) {
			ib.setImageDrawable(drawable);
		}

	};

	public static List<Article> getListFromJson(JSONArray jarr) {
		List<Article> list = new ArrayList<Article>();

		// The try sits inside the loop, so only a malformed article is skipped. For example, three
		// items where the second lacks Artical_id give a list of two.
		for (int i = 0; i < jarr.length(); i++) {
			try {
				JSONObject jo = jarr.getJSONObject(i);
				Article article = new Article();
				article.setArtical_id(jo.getInt("Artical_id"));
				article.setArtical_uid(jo.getInt("Artical_uid"));
				article.setArtical_author(jo.getString("Artical_author"));
				article.setArtical_title(jo.getString("Artical_title"));

				// Html.fromHtml strips the markup, keeping plain text for display.
				article.setArtical_content(Html.fromHtml(
						jo.getString("Artical_content")).toString());

				// The picture is set only when the value differs from the bare upload folder path.
				// Otherwise the Article keeps its default picture value.
				if (!("http://www.essayhub.example/data/upload/").equals(jo
						.getString("Artical_pic"))) {
					article.setArtical_pic(jo.getString("Artical_pic"));
				}

				article.setArtical_main(jo.getInt("Artical_main"));
				article.setArtical_class(jo.getInt("Artical_class"));
				article.setArtical_intro(jo.getString("Artical_intro"));
				article.setArtical_time(jo.getString("Artical_time"));
				article.setArtical_recommend(jo.getInt("Artical_recommend"));
				article.setArtical_linkurl(jo.getString("Artical_linkurl"));

				// org.json's getString turns a JSON null into the text "null", which here means no
				// comments and gives a null list. A missing key throws instead, and the whole
				// article is skipped.
				if (!"null".equals(jo.getString("Artical_comment"))) {

					List<Comment> commlist = new ArrayList<Comment>();

					JSONArray commentArr = jo.getJSONArray("Artical_comment");
					for (int m = 0; m < commentArr.length(); m++) {
						JSONObject comment = commentArr.getJSONObject(m);
						Comment comm = new Comment();
						comm.setArtical_id(comment.getInt("Artical_id"));
						comm.setComment_uid(comment.getInt("Comment_uid"));
						comm.setUname(comment.getString("Uname"));
						comm.setUface(comment.getString("Uface"));
						comm.setComment_time(comment.getInt("Comment_time"));
						comm.setComment(Html.fromHtml(comment.getString("Comment")).toString());
						commlist.add(comm);
					}
					article.setArtical_comment(commlist);
				} else {
					article.setArtical_comment(null);
				}

				// Read last, so a missing Artical_read discards an article that is otherwise
				// complete.
				article.setArtical_read(jo.getInt("Artical_read"));

				list.add(article);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}

}

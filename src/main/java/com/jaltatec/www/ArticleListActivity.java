/*
 * Lists the first page of articles for the category in the "Artical_main" extra and the type held
 * in Helper.cateType, and opens a tapped one in ContentActivity. onCreate titles the screen with
 * the type's name and requests the list. Only when the JSON response parses does it fill the field
 * list and set an adapter built on that same list. The click listener then reads rows back from
 * that field by position.
 */
package com.jaltatec.www;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatec.www.helper.Helper;
import com.jaltatec.www.home.Article_ListAdapter;
import com.jaltatec.www.home.GetResultHome;
import com.jaltatec.www.model.Article;

import java.util.List;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * The articles of one type (Helper.cateType) of the category given in the "Artical_main" extra.
 */
public class ArticleListActivity extends Activity {

	private ListView alists_article_list;
	/**
	 * Null until a response parses. The adapter and the click listener share this one list, so a
	 * row's position is its index here.
	 */
	private List<Article> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_list);

		((TextView) findViewById(R.id.other_lbl_title)).setText(Helper.cateType.getClassname());
		((Button) findViewById(R.id.other_btn_title)).setVisibility(View.INVISIBLE);
		alists_article_list = (ListView) findViewById(R.id.alists_article_list);
		// itemlistener is a field initializer, so it already exists when onCreate runs.
		alists_article_list.setOnItemClickListener(itemlistener);

		// Only page 1 is requested (p=1). The class id comes from the type set in Helper.cateType
		// before this screen was opened.
		String reqUrl = Helper.requestGenUrl + "&act=jingxuan&Artical_main="
				+ Helper.getValueFromIntent(this, "Artical_main") + "&Artical_class="
				+ Helper.cateType.getClassid() + "&p=1";
		AsyncHttpClient client = new AsyncHttpClient();
		client.get(reqUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// If the body is not JSON or has no "Data" array, the exception is printed and the
				// list is left without an adapter, so no rows show.
				try {
					list = GetResultHome.getListFromJson(new JSONObject(new String(responseBody)).getJSONArray("Data"));
					alists_article_list.setAdapter(new Article_ListAdapter(list, ArticleListActivity.this));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
			}
		});
	}

	/**
	 * Public with a View parameter, the form an android:onClick layout handler needs; finishing
	 * returns to the screen below.
	 */
	public void backBtn(View v) {
		finish();
	}

	AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int index, long id) {
			Article article = list.get(index);
			Intent intent = new Intent();
			intent.setClass(ArticleListActivity.this, ContentActivity.class);
			// These keys must match the ones ContentActivity reads, "aritcle_anthor" spelled as it
			// stands.
			intent.putExtra("article_title", article.getArtical_title());
			intent.putExtra("aritcle_anthor", article.getArtical_author());
			intent.putExtra("article_pic", article.getArtical_pic());
			intent.putExtra("article_content", article.getArtical_content());
			startActivity(intent);
		}
	};
}

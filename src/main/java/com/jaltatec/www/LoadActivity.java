/*
 * Start screen that fills the Helper statics before the main screen opens. Categories come from
 * the assets XML and the saved user from the database, both synchronously. Then the home data is
 * requested. MainActivity is opened on success and on failure alike.
 */
package com.jaltatec.www;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jaltatec.www.database.UsersInfoDao;
import com.jaltatec.www.helper.GetInfosFromAssets;
import com.jaltatec.www.helper.Helper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Start screen: loads the categories, the saved user and the home data, then opens MainActivity.
 */
public class LoadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);

		Helper.cates = GetInfosFromAssets.getCateListByXML(this);
		Helper.users = new UsersInfoDao(this).getUsers();

		AsyncHttpClient client = new AsyncHttpClient();
		client.get(Helper.requestGenUrl + "&act=index", new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				try {
					// Helper.jingxuan_json is only replaced when the body parses; openMain still
					// runs after a parse error.
					Helper.jingxuan_json = new JSONObject(new String(responseBody));
				} catch (Exception e) {
					e.printStackTrace();
				}
				openMain();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				// the home tab still opens, without the site's data
				openMain();
			}
		});
	}

	/**
	 * Finishing here takes this screen off the back stack, so Back from MainActivity does not
	 * return to it.
	 */
	private void openMain() {
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}

/*
 * Loads the address given in the "url" extra into the screen's WebView, the one view this screen
 * sets up.
 */
package com.jaltatec.www;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.jaltatec.www.helper.Helper;

public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		WebView webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl(Helper.getValueFromIntent(this, "url"));
	}
}

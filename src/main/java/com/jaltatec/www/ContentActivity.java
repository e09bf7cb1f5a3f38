/*
 * Shows one article from four intent extras: title, author and text go straight into labels, and
 * the picture is loaded through AsyncImageLoad. The callback's ImageView variant is what places a
 * loaded drawable on the view.
 */
package com.jaltatec.www;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatec.www.helper.AsyncImageLoad;
import com.jaltatec.www.helper.Helper;

/**
 * An article: title, author, picture and text, from the extras of the list that opened it.
 */
public class ContentActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_content);

		((TextView) findViewById(R.id.content_lbl_title)).setText(Helper.getValueFromIntent(this, "article_title"));
		((TextView) findViewById(R.id.content_lbl_anthor)).setText(Helper.getValueFromIntent(this, "aritcle_anthor"));
		((TextView) findViewById(R.id.content_lbl_content)).setText(Helper.getValueFromIntent(this, "article_content"));

		ImageView content_img = (ImageView) findViewById(R.id.content_img);
		// Whatever loadDrawable returns is set right away; the same ImageView is given to
		// AsyncImageLoad, and the callback gets a view to set the drawable on.
		content_img.setImageDrawable(new AsyncImageLoad(content_img).loadDrawable(
				Helper.getValueFromIntent(this, "article_pic"), callback));
	}

	AsyncImageLoad.ImageCallbakc callback = new AsyncImageLoad.ImageCallbakc() {
		@Override
		public void imageLoad(Drawable drawable, ImageView iv) {
			// Sets the drawable on the view it is handed, which here is content_img.
			iv.setImageDrawable(drawable);
		}

		@Override
		public void imageLoad(Drawable drawable, ImageButton ib) {
		}
	};
}

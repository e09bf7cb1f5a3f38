/*
 * Hosts a bottom bar of five radio buttons and swaps fragments into the fragment_show container.
 * The click listener finds which button is checked and hands its id to showFragment, which
 * replaces the fragment for home and channel, and opens LoginActivity instead of the points or
 * settings fragment while Helper.users is null. The reader button opens WebViewActivity.
 * radioButtonClickChange resets the four icon buttons to their plain drawables and then highlights
 * the chosen one. The back key ends the whole process after calling OffersManager's exit hook.
 */
package com.jaltatec.www;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.RadioButton;

import com.jaltatec.www.fragment.FragmentChannel;
import com.jaltatec.www.fragment.FragmentHome;
import com.jaltatec.www.fragment.FragmentJifen;
import com.jaltatec.www.fragment.FragmentSettings;
import com.jaltatec.www.helper.Helper;

import net.youmi.android.offers.OffersManager;

public class MainActivity extends FragmentActivity {

	/**
	 * Static handle to the latest instance, assigned in onCreate.
	 */
	public static MainActivity main = null;
	private FragmentManager fragmentManager;
	/**
	 * A transaction can be committed only once, so showFragment begins a new one on every call and
	 * overwrites this field.
	 */
	private FragmentTransaction fragmentTransaction;
	
	private RadioButton rdo_home,rdo_jifen,rdo_channel,rdo_settings,rdo_reader;
	/**
	 * Loaded once in initView; radioButtonClickChange reads them, so it must not run before they
	 * are set.
	 */
	private Drawable home,home_on,channel,channel_on,jifen,jifen_on,
	settings,settings_on;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		main = this;
		initView();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls System.exit instead of finish, so the whole process ends, not just this
		// screen; every other key returns false without calling super.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			//youmi功积墙回收接口
			OffersManager.getInstance(this).onAppExit();
			System.exit(0);
		}
		return false;
	}
	private void initView(){
		rdo_home = (RadioButton)findViewById(R.id.rdo_home);
		rdo_channel = (RadioButton)findViewById(R.id.rdo_channel);
		rdo_jifen = (RadioButton)findViewById(R.id.rdo_jifen);
		rdo_settings = (RadioButton)findViewById(R.id.rdo_settings);
		rdo_reader = (RadioButton)findViewById(R.id.rdo_reader);
		
		rdo_home.setOnClickListener(listener);
		rdo_channel.setOnClickListener(listener);
		rdo_jifen.setOnClickListener(listener);
		rdo_settings.setOnClickListener(listener);
		rdo_reader.setOnClickListener(listener);
		
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		// Home is the first fragment shown, matching the highlight set at the end of initView.
		fragmentTransaction.replace(R.id.fragment_show, new FragmentHome()).commit();
		
		home = getResources().getDrawable(R.drawable.btn_home);
		home_on = getResources().getDrawable(R.drawable.btn_home_on);
		channel = getResources().getDrawable(R.drawable.btn_channel);
		channel_on = getResources().getDrawable(R.drawable.btn_channel_on);
		jifen = getResources().getDrawable(R.drawable.btn_jifen);
		jifen_on = getResources().getDrawable(R.drawable.btn_jifen_on);
		settings = getResources().getDrawable(R.drawable.btn_setting);
		settings_on = getResources().getDrawable(R.drawable.btn_setting_on);
		// Runs last because the drawables above must be loaded; called earlier it would set null
		// icons.
		radioButtonClickChange(R.id.rdo_home);
	}
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Reads the checked state rather than the clicked view; if none of the first four is
			// checked, the reader id is used.
			int id;
			if(rdo_home.isChecked()){
				id = rdo_home.getId();
			}
			else if (rdo_channel.isChecked()) {
				id = rdo_channel.getId();
			}
			else if (rdo_jifen.isChecked()) {
				id = rdo_jifen.getId();
			}
			else if (rdo_settings.isChecked()){
				id = rdo_settings.getId();
			}
			else id = R.id.rdo_reader;
			showFragment(MainActivity.this, id);
		}
	};
	/**
	 * The context is used only to start activities; fragment changes go through this activity's
	 * own manager.
	 */
	public void showFragment(Context contxt,int id){
		fragmentTransaction = fragmentManager.beginTransaction();
        switch (id) {  
        	case R.id.rdo_home:  //首页//
        	fragmentTransaction.replace(R.id.fragment_show, new FragmentHome());  
        	radioButtonClickChange(R.id.rdo_home);  
        	break;
        	case R.id.rdo_channel:  //频道//
        	fragmentTransaction.replace(R.id.fragment_show, new FragmentChannel());
        	radioButtonClickChange(R.id.rdo_channel);  
        	break;
        	case R.id.rdo_jifen:  //积分//
        	// While logged out no replace is queued, so the commit at the end is empty and the
        	// current fragment and highlight stay as they were.
        	if (Helper.users==null) {
        		Intent intent = new Intent();
        		intent.setClass(contxt, LoginActivity.class);
        		contxt.startActivity(intent);
			}
        	else {
        		fragmentTransaction.replace(R.id.fragment_show, new FragmentJifen());
            	radioButtonClickChange(R.id.rdo_jifen);
			}
        	break; 
        	// Only opens a web page: the shown fragment and the highlighted icon do not change,
        	// and this button has no icon in radioButtonClickChange.
        	case R.id.rdo_reader:  //爱读//
        	Intent intent = new Intent();
        	intent.setClass(contxt, WebViewActivity.class);
        	intent.putExtra("url", "http://www.essay-portal.example/index.php?app=Composition&mod=Index_3G&act=jump");
        	contxt.startActivity(intent);
        	break;
        	case R.id.rdo_settings: //设置//
        	if (Helper.users==null) {
        		Intent intent2 = new Intent();
        		intent2.setClass(contxt, LoginActivity.class);
        		contxt.startActivity(intent2);
			}
        	else {
        		fragmentTransaction.replace(R.id.fragment_show, new FragmentSettings());  
            	radioButtonClickChange(R.id.rdo_settings);   
			}
        	break;  
        }
        // One commit serves every branch, including those that queued nothing.
        fragmentTransaction.commit();	
	}
	/**
	 * Example: rdo_channel turns all four icons to their plain drawables, then sets channel_on;
	 * rdo_reader or any other id matches no case and leaves all four plain.
	 */
	public void radioButtonClickChange(int id){
		rdo_home.setCompoundDrawablesWithIntrinsicBounds(null,home,null,null);
    	rdo_channel.setCompoundDrawablesWithIntrinsicBounds(null, channel, null, null);
    	rdo_jifen.setCompoundDrawablesWithIntrinsicBounds(null, jifen, null, null);
    	rdo_settings.setCompoundDrawablesWithIntrinsicBounds(null, settings, null, null);
		switch (id) {
		case R.id.rdo_home:
			rdo_home.setCompoundDrawablesWithIntrinsicBounds(null,home_on,null,null);
			break;
		case R.id.rdo_channel:
			rdo_channel.setCompoundDrawablesWithIntrinsicBounds(null, channel_on, null, null);
			break;
		case R.id.rdo_jifen:
			rdo_jifen.setCompoundDrawablesWithIntrinsicBounds(null, jifen_on, null, null);
			break;
		case R.id.rdo_settings:
			rdo_settings.setCompoundDrawablesWithIntrinsicBounds(null, settings_on, null, null);
			break;
		default:
			break;
		} 		
	}
}

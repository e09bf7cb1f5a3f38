/*
 * Holds process-wide static state shared across screens: the request base URL, the current
 * category and user, all categories, the home-page JSON, and version, channel and session values.
 * It also offers stateless utilities for reading a string extra from an Activity's Intent,
 * resolving a drawable id by name, building an info dialog or a spinner dialog, and checking the
 * network. The object fields start as null and nothing here assigns them, so readers must allow
 * for null.
 */
package com.jaltatec.www.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.jaltatec.www.model.Cate;
import com.jaltatec.www.model.CateType;
import com.jaltatec.www.model.Users;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * AbsaluteVariables Class
 */
public class Helper extends Application {

	// request Url
	public static final String requestGenUrl = "http://www.essayhub.example/index.php?app=Composition&mod=IOSMobile";

	// shared
	// variables

	// default category
	public static String defaultCateName = "小学作文";  //default category‘s showname
	public static Cate cate = null;  //current category
	public static List<String> adUrl = null; //home adUrl

	public static CateType cateType = null;  //! lastest category
	public static Users users = null;  //！ current user

	// global variables
	public static Map<String, Cate> cates = null;  //! all categories info

	/**
	 * GetResultHome.getAdList reads the Ad array under its Data object.
	 */
	public static JSONObject jingxuan_json = null; //! json  to generate home page

	public static String verson = "1.0";
	public static String channel = "1";
	public static String Session = "";


	public static String getValueFromIntent(Activity act, String key) // get the map value from key
	{
		// Returns an empty string, not null, when the intent, its extras or the key is absent.
		// Bundle.getString can still give null if the key holds a non-string value.
		String value = "";
		Intent intent = act.getIntent();
		if (intent != null) {
			Bundle b = intent.getExtras();

			if (b != null) {
				if (b.containsKey(key)) {
					value = b.getString(key);
				}
			}
		}
		return value;
	}

	public static int getImgIdByImgName(Context context, String imgName) {
		String prefix = "com.jaltatec.www:drawable/";
		Resources resources = context.getResources();
		// The full name already carries the package and the type, so those two arguments are null.
		// For imgName "x" the lookup is "com.jaltatec.www:drawable/x", and the result is 0 when no
		// such drawable exists.
		return resources.getIdentifier(prefix + imgName, null, null); // change the name to ID
	}
	

	/**
	 * builds an info dialog with a single confirm button
	 */
	public static Dialog createDialog(Context mContex, String title,
			String mesage) {
		return new AlertDialog.Builder(mContex)
				.setIcon(android.R.drawable.ic_dialog_info).setTitle(title)
				.setMessage(mesage).setPositiveButton("确定", null).create();

	}
	
	public static ProgressDialog createProgressDialog(Context mContext,String mesage){
		ProgressDialog mypDialog=new ProgressDialog(mContext);
		
		mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mypDialog.setMessage(mesage);
		mypDialog.setIndeterminate(false);
		// The back key cannot dismiss it, so the caller must call dismiss.
		mypDialog.setCancelable(false);
		
		return mypDialog;
	}
	
  
	public static boolean isNetworkConnected(Context context) {   //validate network
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			// False when there is no active network or when context is null.
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}
}

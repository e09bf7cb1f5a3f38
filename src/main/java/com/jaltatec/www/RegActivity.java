/*
 * Runs the sign-up screen: it checks the typed user name and password, posts them with version and
 * channel details to the server, and on a successful reply saves the returned profile locally and
 * closes itself along with the login screen. initView wires the register button to a shared click
 * listener, whose nested response handler does the parsing, storing and navigation. A second
 * handler opens a web page in a separate activity.
 */
package com.jaltatec.www;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatec.www.database.UsersInfoDao;
import com.jaltatec.www.helper.Helper;
import com.jaltatec.www.model.MessageCount;
import com.jaltatec.www.model.Users;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class RegActivity extends Activity {
	private TextView other_lbl_title;
	private Button other_btn_title;
	private Button btn_reg;
	private EditText txt_regname,txt_regpwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		initView();
	}

	/**
	 * Closes only this screen, returning to whatever activity started it.
	 */
	public void backBtn(View v)
	{
		finish();
	}
	/**
	 * Must run after setContentView in onCreate, since findViewById searches the inflated layout
	 * and would give null before it.
	 */
	public void initView()
	{
		other_lbl_title=(TextView)findViewById(R.id.other_lbl_title);
		other_btn_title=(Button)findViewById(R.id.other_btn_title);
		btn_reg=(Button)findViewById(R.id.btn_reg);
		
		txt_regname=(EditText)findViewById(R.id.txt_regname);
		txt_regpwd=(EditText)findViewById(R.id.txt_regpwd);
		
		other_lbl_title.setText("注册");
		// The shared title bar's right-hand button has no use here, so it is hidden but keeps its
		// space.
		other_btn_title.setVisibility(View.INVISIBLE);
		btn_reg.setOnClickListener(listener);
	}
	/**
	 * Checks run in order and stop at the first failure, showing a dialog and sending nothing. For
	 * example, a password of "  abc  " trims to "abc", which has length 3, fails the under-6 test
	 * and never reaches the request.
	 */
	View.OnClickListener listener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if (txt_regname.getText().toString().trim().equals("")) {
				Helper.createDialog(RegActivity.this, "温馨提示", "用户名不能为空").show();
			}else if (txt_regpwd.getText().toString().trim().equals("")) {
				Helper.createDialog(RegActivity.this, "温馨提示", "密码不能为空").show();
			}else if (txt_regpwd.getText().toString().trim().length()<6) {
				Helper.createDialog(RegActivity.this, "温馨提示", "密码不能少于6位").show();
			}else {
				// Declared final so the response callbacks below can dismiss it once the request
				// ends.
				final ProgressDialog po=Helper.createProgressDialog(RegActivity.this, "正在注册,请稍后...");
				po.show();
				String reqUrl="https://www.site.example/index.php?app=Composition&mod=IOSMobile&act=register";
				AsyncHttpClient httpClient=new AsyncHttpClient();
				RequestParams params=new RequestParams();
				params.put("login", txt_regname.getText().toString().trim());
				params.put("password", txt_regpwd.getText().toString().trim());
				params.put("S_version", Helper.verson);
				params.put("IOS_version", Build.VERSION.SDK);
				params.put("Channel", Helper.channel);
				httpClient.post(reqUrl, params,new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// Only status 200 is parsed here.
						if (statusCode==200) {
							try {
								// Any missing key or non-JSON body throws into the catch below,
								// which closes the progress dialog and shows a failure message.
								JSONObject json=new JSONObject(new String(responseBody));
								if (json!=null) {
									// A Status of "1" means the account was created; any other
									// value shows the server's Msg text to the user.
									if (json.getString("Status").equals("1")) {
										JSONObject userjson=json.getJSONObject("Data");
										Users users=new Users();
										users.setUid(userjson.getInt("Uid"));
										users.setUname(userjson.getString("Uname"));
										users.setNickName(userjson.getString("Uname"));
										// The password is taken from the input field, since the
										// reply does not carry it.
										users.setUpwd(txt_regpwd.getText().toString().trim());
										users.setUface(userjson.getString("Uface"));
										users.setProvince(userjson.getString("province"));
										users.setCity(userjson.getString("city"));
										users.setSchool(userjson.getString("school"));
										users.setFensi(userjson.getInt("Fensi"));
										users.setGuanzhu(userjson.getInt("Guanzhu"));
										users.setCredit(userjson.getInt("Credit"));
										users.setUserTag(userjson.getString("UserTag"));
										users.setIntro(userjson.getString("Intro"));
										JSONObject msgJson=userjson.getJSONObject("Message");
										MessageCount msg=new MessageCount();
										msg.setNew_folower_count(msgJson.getInt("new_folower_count"));
										msg.setUnread_comment(msgJson.getInt("unread_comment"));
										msg.setUnread_message(msgJson.getInt("unread_message"));
										msg.setUnread_notify(msgJson.getInt("unread_notify"));
										msg.setUnread_total(msgJson.getInt("unread_total"));
										users.setMessageCount(msg);
										// Saving to the local store and setting Helper.users makes
										// the new account the shared current user for other
										// screens.
										UsersInfoDao usersDao=new UsersInfoDao(RegActivity.this);
										usersDao.addUsers(users);
										Helper.users=users;
										po.dismiss();
										// Finishing this screen and the login screen through its
										// static reference drops the user back to whatever
										// activity was beneath login.
										RegActivity.this.finish();
										LoginActivity.login.finish();
									}else {
										po.dismiss();
										Helper.createDialog(RegActivity.this,"温馨提示", json.getString("Msg")).show();
									}
								}
							} catch (Exception e) {
								po.dismiss();
								e.printStackTrace();
								Helper.createDialog(RegActivity.this, "温馨提示", "注册失败，请重试").show();
							}
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						po.dismiss();
					}
				});
			}
		}
	};
	
	/**
	 * Opens a web page in WebViewActivity, passing its address under the "url" extra that the
	 * activity reads.
	 */
	public void tiaokuan(View v){
		Intent content=new Intent();
		content.setClass(RegActivity.this, WebViewActivity.class);
		content.putExtra("url", "http://www.site.example/index.php?app=Composition&mod=IOSMobile&act=web_information&name=xieyi");
		startActivity(content);
	}
	
}

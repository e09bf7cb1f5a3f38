/*
 * Handles login: checks that a login name and a password were typed, posts them to the server's
 * login endpoint, and on a reply whose Status is 1 builds a Users object from the reply's Data
 * object. That user is saved as the only row through UsersInfoDao and kept in Helper.users, and
 * the session string goes to Helper.Session. A progress dialog covers the request and is dismissed
 * on success, on a non-1 status, on a parse exception and on HTTP failure. The title-bar button
 * opens RegActivity, backBtn closes the screen, and tiaokuan opens the terms page in
 * WebViewActivity.
 */
package com.jaltatec.www;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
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

public class LoginActivity extends Activity {

	/**
	 * Static handle to the most recently created instance, set in onCreate and never cleared here.
	 */
	public static LoginActivity login = null;
	private TextView other_lbl_title;
	private Button other_btn_title;
	private Button btn_login;
	private EditText txt_loginname,txt_loginpwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		login = this;
		initView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.login, menu);
		return true;
	}
	public void backBtn(View v){
        finish();
	}
	/**
	 * Must run after setContentView, because every findViewById here needs the inflated layout; it
	 * turns the shared title-bar button into a link to registration.
	 */
	public void initView(){
		other_lbl_title = (TextView)findViewById(R.id.other_lbl_title);
		other_btn_title = (Button)findViewById(R.id.other_btn_title);
		other_lbl_title.setText("注册");
		other_btn_title.setBackgroundResource(R.drawable.btn_title_reg_selected);
		other_btn_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, RegActivity.class);
				startActivity(intent);
			}
		});
		btn_login = (Button)findViewById(R.id.btn_login);
		btn_login.setOnClickListener(loginLinstener);
		txt_loginname = (EditText)findViewById(R.id.txt_loginname);
		txt_loginpwd = (EditText)findViewById(R.id.txt_loginpwd);
	}
	View.OnClickListener loginLinstener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both fields are trimmed, so input made only of spaces counts as empty; the name is
			// checked first, so at most one prompt shows per click.
			if(txt_loginname.getText().toString().trim().equals("")){
				Helper.createDialog(LoginActivity.this, "温馨提示", "请填写用户名").show();
			}else if (txt_loginpwd.getText().toString().trim().equals("")) {
				Helper.createDialog(LoginActivity.this, "温馨提示", "请填写密码").show();
			}
			else{
				ProgressDialog mypDialog = Helper.createProgressDialog(LoginActivity.this, "正在登陆，请稍后...");
				mypDialog.show();
				String reqUrl = "https://www.essay-portal.example/index.php?app=Composition&mod=IOSMobile&act=Mobile_login";
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = new RequestParams();
				// Declared final so the response handler can capture them; the trimmed values are
				// both sent and later stored in Users.
				final String uname = txt_loginname.getText().toString().trim();
				final String upwd = txt_loginpwd.getText().toString().trim();
				params.put("Login", uname);
				params.put("Password", upwd);
				client.post(reqUrl, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						try {
							// A missing key or wrong type in any getInt, getString or
							// getJSONObject below throws JSONException, which the catch turns into
							// the generic failure dialog.
							JSONObject jo = new JSONObject(new String(responseBody));
							if(jo!=null){
								if(jo.getInt("Status")==1){
									JSONObject userjson = jo.getJSONObject("Data");
									Users users = new Users();
									users.setUid(userjson.getInt("Uid"));
									// The stored login name is the typed one; the display name
									// comes from the reply's Uname field.
									users.setUname(uname);
									users.setNickName(userjson.getString("Uname"));
									// A JSON null read with getString comes back as the text
									// "null", which is why that string is also mapped to an empty
									// avatar below.
									String uface = userjson.getString("Uface");
									// the bare upload folder means the user has no avatar
									if(uface!=null&&!uface.equals("null")){
										if(uface.equals("http://www.essay-portal.example/data/upload/")){
											users.setUface("");										
										}else{
											users.setUface(uface);										
										}
									}else{
										users.setUface("");										
									}
									users.setUpwd(upwd);
									users.setProvince(userjson.getString("province"));
									users.setCity(userjson.getString("city"));
									users.setSchool(userjson.getString("school"));
									users.setFensi(userjson.getInt("Fensi"));
									users.setGuanzhu(userjson.getInt("Guanzhu"));
									users.setCredit(userjson.getInt("Credit"));
									users.setUserTag(userjson.getString("UserTag"));
									users.setIntro(userjson.getString("Intro"));
									JSONObject msgJson = userjson.getJSONObject("Message");
									MessageCount msg = new MessageCount();
									msg.setNew_folower_count(msgJson.getInt("new_folower_count"));
									msg.setUnread_comment(msgJson.getInt("unread_comment"));
									msg.setUnread_message(msgJson.getInt("unread_message"));
									msg.setUnread_notify(msgJson.getInt("unread_notify"));
									msg.setUnread_total(msgJson.getInt("unread_total"));
									users.setMessageCount(msg);
									// Stored before the user is persisted, so the session is
									// available as soon as Helper.users becomes non-null.
									Helper.Session = userjson.getString("SessionData");
									UsersInfoDao dao = new UsersInfoDao(LoginActivity.this);
									// Deleting first keeps a single saved user, so logging in as
									// someone else replaces the previous record.
									dao.deleteUsers();
									dao.addUsers(users);
									Helper.users = users;
									mypDialog.dismiss();
									new AlertDialog.Builder(LoginActivity.this)
									.setTitle("温馨提示") 
									.setMessage("登录成功") 
									.setPositiveButton("确定",new DialogInterface.OnClickListener(){
										@Override
										public void onClick(DialogInterface dialog, int which) 
										{
											// The screen closes only after the success dialog is
											// confirmed.
											finish();
									    }
									}) 
								   .show(); 
								}else{
									mypDialog.dismiss();
									Helper.createDialog(LoginActivity.this, "温馨提示", "登录失败，请重试").show();
								}
							}
						} catch (Exception e) {
							// Catches any failure while parsing or saving, so a partly filled
							// Users is never assigned to Helper.users.
							e.printStackTrace();
							mypDialog.dismiss();
							Helper.createDialog(LoginActivity.this, "温馨提示", "登录失败，请重试").show();
						}
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						// Any HTTP error status or network failure lands here and shows the same
						// message as a rejected login.
						mypDialog.dismiss();
						Helper.createDialog(LoginActivity.this, "温馨提示", "登录失败，请重试").show();
					}
				});
	    }
		}
	};
	
	/**
	 * Opens WebViewActivity with the terms page address passed under the "url" extra.
	 */
	public void tiaokuan(View v){
		Intent intent = new Intent();
		intent.putExtra("url", "http://www.essay-portal.example/index.php?app=Composition&mod=IOSMobile&act=web_information&name=xieyi");
		intent.setClass(this, WebViewActivity.class);			
		startActivity(intent);	
	}
}

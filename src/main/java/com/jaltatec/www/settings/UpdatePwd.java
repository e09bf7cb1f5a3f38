/*
 * Activity for changing the signed-in user's password. btn_submit runs local checks on the three
 * trimmed fields: old password against the copy held in Helper.users, and new against
 * confirmation. Only when all pass does it post Uid, old, new and confirm values with
 * Helper.Session. A 200 response whose JSON Status is 1 stores the new password in Helper.users,
 * saves it through UsersInfoDao and closes the screen. Any other reply shows a failure dialog.
 */
package com.jaltatec.www.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltatec.www.R;
import com.jaltatec.www.database.UsersInfoDao;
import com.jaltatec.www.helper.Helper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class UpdatePwd extends Activity
{
    private TextView other_lbl_title;
    private Button other_btn_title;
    private EditText txt_update_pwd_old;
    private EditText txt_update_pwd_new;
    private EditText txt_update_pwd_new2;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_pwd);
        initView();
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.update_settings, menu);
        return true;
    }

    public void backBtn(View v)
    {
        finish();
    }

    public void initView()
    {
        other_lbl_title = (TextView)findViewById(R.id.other_lbl_title);
        other_btn_title = (Button)findViewById(R.id.other_btn_title);
        // Sets the shared title bar text and hides its unused right-hand button.
        other_lbl_title.setText("\u4FEE\u6539\u5BC6\u7801");
        other_btn_title.setVisibility(View.INVISIBLE);

        txt_update_pwd_old = (EditText) findViewById(R.id.txt_update_pwd_old);
        txt_update_pwd_new = (EditText) findViewById(R.id.txt_update_pwd_new);
        txt_update_pwd_new2 = (EditText) findViewById(R.id.txt_update_pwd_new2);
    }

    public void btn_submit(View v)
    {
        // Empty checks come first, in field order (old, new, confirm), so only the first missing
        // field is reported.
        if( txt_update_pwd_old.getText().toString().trim().equals("") )
            {
              Helper.createDialog(this, "温馨提示", "请填写原始密码").show();
            }
        else if( txt_update_pwd_new.getText().toString().trim().equals("") )
            {
                Helper.createDialog(this, "温馨提示", "请填写新密码").show();
            }
        else if( txt_update_pwd_new2.getText().toString().trim().equals("") )
            {
                Helper.createDialog(this, "温馨提示", "请填写确认密码").show();
            }
            else if( !txt_update_pwd_old.getText().toString().trim().equals(Helper.users.getUpwd().trim()))
            {
                Helper.createDialog(this, "温馨提示", "原始密码不一致").show();
            }
            else if( !txt_update_pwd_new.getText().toString().trim().equals(txt_update_pwd_new2.getText().toString().trim()))
            {
                Helper.createDialog(this, "温馨提示", "两次密码不一致").show();
            }
            else
            {
                final ProgressDialog po = Helper.createProgressDialog(this, "正在修改，请稍后...");
                po.show();
                String url = "https://www.api-host.example/index.php?app=Composition&mod=IOSMobile&act=password_edit";
                AsyncHttpClient client = new AsyncHttpClient();
                RequestParams params = new RequestParams();
                // Uid is passed as an int here, whereas the nickname and sign screens send it as a
                // string.
                params.put("Uid", Helper.users.getUid());
                params.put("Oldpassword", txt_update_pwd_old.getText().toString().trim());
                params.put("ConfirmPassword", txt_update_pwd_new2.getText().toString().trim());
                params.put("Newpassword", txt_update_pwd_new.getText().toString().trim());
                params.put("Session", Helper.Session);
                client.post(url, params, new AsyncHttpResponseHandler()
                    {
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                        {
                            try
                            {
                                // Success needs both HTTP 200 and Status 1; every other case falls
                                // through to the failure dialog below.
                                if(statusCode == 200)
                                {
                                    JSONObject jsonROOT = new JSONObject(new String(responseBody));
                                    if(jsonROOT.getInt("Status") == 1)
                                    {
                                        // Persisting the new password keeps the local old-password
                                        // check correct for the next change.
                                        Helper.users.setUpwd(txt_update_pwd_new.getText().toString().trim());
                                        UsersInfoDao dao = new UsersInfoDao(UpdatePwd.this);
                                        dao.updateUsers(Helper.users);
                                        po.dismiss();
                                        finish();
                                        // Returning here skips the failure dialog that follows the
                                        // if blocks.
                                        return;
                                    }
                                }
                                po.dismiss();
                                Helper.createDialog(UpdatePwd.this, "温馨提示", "修改密码失败，请重试").show();
                            }
                            catch(Exception ex)
                            {
                                ex.printStackTrace();
                                po.dismiss();
                                Helper.createDialog(UpdatePwd.this, "温馨提示", "修改密码失败，请重试").show();
                            }
                        }

                        // Network failure closes the progress dialog and the screen without
                        // telling the user.
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                        {
                            po.dismiss();
                            finish();
                        }
                    });
            }
    }
}

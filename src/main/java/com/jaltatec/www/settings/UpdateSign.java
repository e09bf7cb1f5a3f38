/*
 * Activity that edits the user's personal signature. btn_updateSign posts the trimmed text with
 * the user's Uid, Type "2" and Helper.Session to the same endpoint that UpdateNickname uses with
 * Type "1". On a Status of 1 the text is stored as the intro of the shared Helper.users object,
 * saved through UsersInfoDao and shown in FragmentSettings.fs. Failures are handled the same way
 * as on the nickname screen.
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
import android.widget.Toast;

import com.jaltatec.www.R;
import com.jaltatec.www.database.UsersInfoDao;
import com.jaltatec.www.fragment.FragmentSettings;
import com.jaltatec.www.helper.Helper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class UpdateSign extends Activity
{
    private TextView other_lbl_title;
    private Button other_btn_title;
    private EditText txt_sign;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_sign);
        initView();
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.update_sign, menu);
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
        txt_sign = (EditText)findViewById(R.id.txt_sign);
        // Sets the shared title bar label and hides the title button, which has no use on this
        // screen.
        other_lbl_title.setText("\u4E2A\u6027\u7B7E\u540D");
        other_btn_title.setVisibility(View.INVISIBLE);
    }

    public void btn_updateSign(View v)
    {
    	// Captured once as a final value, so the callback stores exactly what was sent even if the
    	// field is edited while the request runs. Unlike the nickname screen there is no empty or
    	// same-value check, so an empty signature is sent as is.
    	final String str = txt_sign.getText().toString().trim();
        final ProgressDialog po = Helper.createProgressDialog(this, "正在修改，请稍后...");
        po.show();

        String url = "https://www.api-host.example/index.php?app=Composition&mod=IOSMobile&act=userinfo_edit";
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("Uid", Helper.users.getUid()+"");
        params.put("Type", "2");
        params.put("Sign", str);
        params.put("Session", Helper.Session);
        client.post(url, params, new AsyncHttpResponseHandler()
            {
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                {
                    try
                    {
                        JSONObject jsonROOT = new JSONObject(new String(responseBody));
                        // Any Status other than 1, and any JSON parse error caught below, keeps
                        // the screen open and shows the failure dialog.
                        if(jsonROOT.getInt("Status") == 1)
                        {
                        	// The signature is kept in the intro field of the user object, and the
                        	// settings fragment reads it back from there.
                        	Helper.users.setIntro(str);
                            UsersInfoDao dao = new UsersInfoDao(UpdateSign.this);
                            dao.updateUsers(Helper.users);
                            // Uses the static fragment reference; an exception here is caught
                            // below and shows the failure dialog after the local save has already
                            // happened.
                            FragmentSettings.fs.changeSign(Helper.users.getIntro());
                            po.dismiss();
                            Toast.makeText(UpdateSign.this, "修改个性签名成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        else
                        {
                            po.dismiss();
                            Helper.createDialog(UpdateSign.this, "温馨提示", "修改个性签名失败，请重试").show();
                        }
                    }
                    catch(Exception ex)
                    {
                        ex.printStackTrace();
                        po.dismiss();
                        Helper.createDialog(UpdateSign.this, "温馨提示", "修改个性签名失败，请重试").show();
                    }
                }

                // On a transport failure the progress dialog is closed and the activity finishes
                // with no message.
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                {
                    po.dismiss();
                    finish();
                }
            });
    }
}

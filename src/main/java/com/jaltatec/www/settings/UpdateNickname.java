/*
 * Activity that lets the signed-in user change their nickname. updateNickname validates the
 * trimmed input, posts it with the user's Uid and Helper.Session to the server, and on a Status of
 * 1 updates the shared Helper.users object, saves it through UsersInfoDao and refreshes
 * FragmentSettings.fs. It shares that state with UpdateSign, which posts to the same endpoint with
 * a different Type.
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

public class UpdateNickname extends Activity
{

    private TextView other_lbl_title;
    private Button other_btn_title;
    private EditText txt_nickname;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_nickname);
        initView();
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.update_nickname, menu);
        return true;
    }

    public void initView()
    {
        other_lbl_title = (TextView)findViewById(R.id.other_lbl_title);
        other_btn_title = (Button)findViewById(R.id.other_btn_title);
        // Reuses the shared title bar; its right-hand button is hidden because this screen has no
        // title action.
        other_lbl_title.setText("\u6635\u79F0\u8BBE\u7F6E");
        other_btn_title.setVisibility(View.INVISIBLE);
        txt_nickname = (EditText)findViewById(R.id.txt_nickname);
    }

    public void backBtn(View v)
    {
        finish();
    }

    public void updateNickname(View v)
    {
    	// Checks run in order, and any failed check shows a dialog and sends no request: input
    	// that is empty after trimming, for example "   ", is rejected first, then input equal to
    	// the current nickname, for example " Tom " when the stored name is "Tom".
    	if(txt_nickname.getText().toString().trim().equals("")){
    		Helper.createDialog(this, "温馨提示", "昵称不能为空").show();
    	}else if(txt_nickname.getText().toString().trim().equals(Helper.users.getNickName())){
    		Helper.createDialog(this, "温馨提示", "昵称不能相同").show();
    	}else{
    		final ProgressDialog po = Helper.createProgressDialog(this, "正在修改昵称，请稍后...");
            po.show();
            String url = "https://www.api-host.example/index.php?app=Composition&mod=IOSMobile&act=userinfo_edit";
            AsyncHttpClient client = new AsyncHttpClient();
            RequestParams params = new RequestParams();
            // Type "1" goes with the Nickname field here, while UpdateSign sends Type "2" with
            // Sign to the same URL.
            params.put("Uid", Helper.users.getUid()+"");
            params.put("Type", "1");
            params.put("Nickname", txt_nickname.getText().toString().trim());
            params.put("Session", Helper.Session);
            client.post(url, params, new AsyncHttpResponseHandler(){
    		@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try{
					// The body must be JSON with an int Status; any other Status, or a parse error
					// caught below, shows the failure dialog and leaves the screen open for a
					// retry.
					JSONObject jsonROOT = new JSONObject(new String(responseBody));
	    			if(jsonROOT.getInt("Status") == 1){
	    				// Rereads the field in the callback rather than using the value that was
	    				// sent. It then updates the in-memory user, persists it and pushes the
	    				// name to the settings fragment, in that order. If any step throws, the
	    				// catch shows the failure dialog even though the earlier steps have
	    				// already run.
	    				Helper.users.setNickName(txt_nickname.getText().toString().trim());
	    				UsersInfoDao dao = new UsersInfoDao(UpdateNickname.this);
	    				dao.updateUsers(Helper.users);
	    				FragmentSettings.fs.changeNickName(Helper.users.getNickName());
	    				po.dismiss();
	    				Toast.makeText(UpdateNickname.this, "昵称修改成功", Toast.LENGTH_SHORT).show();
	    				finish();
	    			}else{
	    				po.dismiss();
	    				Helper.createDialog(UpdateNickname.this, "温馨提示", "昵称修改失败，请重试").show();
	    			}
	    		}catch (Exception ex) {
					ex.printStackTrace();
					po.dismiss();
					Helper.createDialog(UpdateNickname.this, "温馨提示", "昵称修改失败，请重试").show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On a network failure the progress dialog is closed and the screen finishes
				// without showing any message.
				po.dismiss();
				finish();
			} 
    		});
    	}
       
    }
}

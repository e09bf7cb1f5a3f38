/*
 * Settings tab that shows the current user's nickname and sign and lists three edit entries. Each
 * entry opens its screen by position. Three parallel static arrays hold each row's icon, title and
 * screen, so index i must mean the same entry in all of them. The static fs points at the instance
 * whose view was last created, and changeNickName and changeSign let code outside the tab rewrite
 * its labels.
 */
package com.jaltatec.www.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jaltatec.www.R;
import com.jaltatec.www.helper.Helper;
import com.jaltatec.www.settings.UpdateNickname;
import com.jaltatec.www.settings.UpdatePwd;
import com.jaltatec.www.settings.UpdateSign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings tab: the current user's nickname and sign, and the entries that change them and the
 * password.
 */
public class FragmentSettings extends Fragment {

	/**
	 * Public and static, so code outside this tab can reach the instance's label setters.
	 */
	public static FragmentSettings fs = null;  //! the settings tab shown
	private TextView lbl_nickname, lbl_sign;

	/**
	 * Parallel to titles and screens. The rows are built from titles.length, and a click indexes
	 * screens by position, so all three arrays need the same order and length.
	 */
	private static final int[] icons = { R.drawable.update_nickname, R.drawable.update_pwd, R.drawable.update_sign };
	private static final String[] titles = { "昵称设置", "修改密码", "个性签名" };
	private static final Class<?>[] screens = { UpdateNickname.class, UpdatePwd.class, UpdateSign.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reassigned on each view creation, so fs always follows the newest view.
		fs = this;
		View v = inflater.inflate(R.layout.settings, container, false);
		lbl_nickname = (TextView) v.findViewById(R.id.lbl_nickname);
		lbl_sign = (TextView) v.findViewById(R.id.lbl_sign);
		// The label fields are assigned just above; these calls would fail if they ran first.
		// Helper.users must not be null here.
		changeNickName(Helper.users.getNickName());
		changeSign(Helper.users.getIntro());

		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < titles.length; i++) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("ico", icons[i]);
			row.put("txt", titles[i]);
			rows.add(row);
		}
		ListView lv_settings = (ListView) v.findViewById(R.id.lv_settings);
		// "ico" holds a drawable id that SimpleAdapter sets on settings_ico, and "txt" sets the
		// settings_txt label.
		lv_settings.setAdapter(new SimpleAdapter(getActivity(), rows, R.layout.settings_item,
				new String[] { "ico", "txt" }, new int[] { R.id.settings_ico, R.id.settings_txt }));
		lv_settings.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
				Intent intent = new Intent();
				// The list has no header, so pos is the index into screens. Example: row 1 opens
				// UpdatePwd.
				intent.setClass(getActivity(), screens[pos]);
				startActivity(intent);
			}
		});
		return v;
	}

	/**
	 * Only works after onCreateView has assigned lbl_nickname.
	 */
	public void changeNickName(String nickName) {
		lbl_nickname.setText(nickName);
	}

	public void changeSign(String sign) {
		lbl_sign.setText(sign);
	}
}

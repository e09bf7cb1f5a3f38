/*
 * Points tab showing the current user's nickname and points from Helper.users, which must be set
 * before this view is created.
 */
package com.jaltatec.www.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltatec.www.R;
import com.jaltatec.www.helper.Helper;

/**
 * Points tab: the current user's nickname and points.
 */
public class FragmentJifen extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view itself.
		View v = inflater.inflate(R.layout.jifen, container, false);
		((TextView) v.findViewById(R.id.lbl_nickname)).setText(Helper.users.getNickName());
		((TextView) v.findViewById(R.id.lbl_jifen)).setText(String.valueOf(Helper.users.getCredit()));
		return v;
	}
}

/*
 * Shows the article types of one category as a grid and opens the article list for a tapped type.
 * On start it reads the category map from an XML asset and puts the default category into the
 * shared static Helper.cate. The title button offers the names in Helper.cates in a dialog, and a
 * choice replaces Helper.cate and the grid adapter. A grid tap records the chosen type in
 * Helper.cateType and sends the category class id to ArticleListActivity under the extra
 * "Artical_main".
 */
package com.jaltatec.www.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.jaltatec.www.ArticleListActivity;
import com.jaltatec.www.R;
import com.jaltatec.www.channel.ChannelAdapter;
import com.jaltatec.www.helper.GetInfosFromAssets;
import com.jaltatec.www.helper.Helper;
import com.jaltatec.www.model.Cate;

import java.util.Map;
import java.util.Set;

public class FragmentChannel extends Fragment {
	private Button btn_title;
	private TextView lbl_title;

	private GridView channel_types = null;
	private ChannelAdapter adapter;
	private Map<String, Cate> cateList;
	
	/**
	 * Names are copied in the key set's iteration order, so the index the dialog returns maps back
	 * to the same key through names[cate].
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			Set<String> keyset = Helper.cates.keySet();
			final String[] names = new String[keyset.size()];

			int n = 0;
			for (String key : keyset) {
				names[n] = key;
				n++;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(
					FragmentChannel.this.getActivity());
			builder.setTitle("请选择分类").setItems(names,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int cate) {
							Helper.cate = Helper.cates.get(names[cate]);
							// A new adapter is built for the new type list rather than refilling
							// the old one, so the grid is rebound on the next line.
							adapter = new ChannelAdapter(Helper.cate
									.getCateTypes(), FragmentChannel.this
									.getActivity());
							adapter.notifyDataSetChanged();

							channel_types.setAdapter(adapter);
						}
					}).show();
		}
	};

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int pos,
				long id) {
			// 实现页面跳转
			Intent intent = new Intent();
			// The class id becomes a string through the + "" concatenation, so the receiver reads
			// it as a String extra.
			intent.putExtra("Artical_main", Helper.cate
					.getCateclassid() + "");
			// pos is used as an index into the same type list the adapter was built from, so the
			// grid and Helper.cate must stay in step.
			Helper.cateType = Helper.cate.getCateTypes()
					.get(pos);
			intent.setClass(FragmentChannel.this.getActivity(),
					ArticleListActivity.class);
			FragmentChannel.this.getActivity().startActivity(intent);
		}

	};

	/**
	 * Runs after onCreateView, so getView() inside initFragment already returns the inflated
	 * layout.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.channel, container,false);
	}

	private void initFragment() {
		this.lbl_title = (TextView) getView().findViewById(R.id.lbl_title);
		this.lbl_title.setText("频道分类");

		this.btn_title = (Button) getView().findViewById(R.id.btn_title);
		this.btn_title.setBackgroundResource(R.drawable.channel_types_selected);

		channel_types = (GridView) getView().findViewById(R.id.channel_types);
		
		cateList = GetInfosFromAssets.getCateListByXML(getActivity());
		// The asset map must hold an entry under Helper.defaultCateName, since getCateTypes is
		// called on the result two lines below.
		Helper.cate = cateList.get(Helper.defaultCateName);
		
		adapter = new ChannelAdapter(Helper.cate.getCateTypes(), getActivity());
		channel_types.setAdapter(adapter);

		channel_types.setOnItemClickListener(itemListener);
		
		btn_title.setOnClickListener(clickListener);
	}
}

/*
 * Home screen with an ad image pager and its dot indicators above a list of featured articles. The
 * first list comes from the already fetched Helper.jingxuan_json; choosing a category from the
 * title button requests page 1 for it and replaces the list, and scrolling to the end requests the
 * next page and appends it. The fields linkList, article_adapter and page are shared by these
 * paths, and Helper.cate and Helper.users set the category and user id in each request URL.
 * Tapping an article opens ContentActivity with its title, author, picture and content.
 */
package com.jaltatec.www.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jaltatec.www.ContentActivity;
import com.jaltatec.www.R;
import com.jaltatec.www.helper.Helper;
import com.jaltatec.www.home.Article_ListAdapter;
import com.jaltatec.www.home.GetResultHome;
import com.jaltatec.www.home.ImagesAdaptener;
import com.jaltatec.www.model.Article;
import com.jaltatec.www.model.Comment;
import com.jaltatec.www.widget.CustomViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentHome extends Fragment implements
		AbsListView.OnScrollListener {
	private Button btn_title = null;
	private ListView lv_article = null;
	private CustomViewPager view_pager = null;
	private ImagesAdaptener adaptener = null;
	private LayoutInflater inflater = null;
	/**
	 * Starts empty and is replaced in initView by the views GetResultHome builds for the pager.
	 */
	private List<View> Adlist = new ArrayList<View>();
	private Article_ListAdapter article_adapter = null;
	private LinearLayout floatIco = null;
	/**
	 * Index of the dot that is shown as selected; changePointView moves it only when both dots
	 * exist.
	 */
	private int postion = 0;
	private List<Article> linkList = null;
	/**
	 * Advanced before each scroll load, so the first load at the list end requests p=2; set back
	 * to 1 when a category is picked, and stepped back when a scroll load fails.
	 */
	private int page = 1;
	/**
	 * One past the last visible row, so it equals the adapter count once the last row is on
	 * screen; for example 20 rows, first visible 14 and 6 visible give 20.
	 */
	private int lastVisibleIndex = -1;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home, container, false);
	}

	private void initView() {
		btn_title = (Button) getView().findViewById(R.id.btn_title);
		btn_title.setBackgroundResource(R.drawable.home_types_selected);

		view_pager = (CustomViewPager) getView().findViewById(R.id.view_pager);
		inflater = LayoutInflater.from(getActivity());

		Adlist = new GetResultHome().getAdList(inflater, getActivity());

		adaptener = new ImagesAdaptener(Adlist);
		view_pager.setAdapter(adaptener);
		view_pager.setOnPageChangeListener(listener);

		// 获取所有精华文章列表
		lv_article = (ListView) getView().findViewById(R.id.article_list);
		JSONArray jarr = null;
		try {
			// The articles sit two levels deep, under Data then Data; if any step fails, jarr
			// stays null and the list gets no adapter or listeners.
			jarr = Helper.jingxuan_json.getJSONObject("Data").getJSONArray(
					"Data");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (jarr != null) {
			linkList = GetResultHome.getListFromJson(jarr);
			article_adapter = new Article_ListAdapter(linkList, getActivity());
			lv_article.setAdapter(article_adapter);
			lv_article.setOnItemClickListener(itemlistener);
			// The scroll listener is only attached once an adapter exists, which
			// onScrollStateChanged depends on because it reads article_adapter.getCount().
			lv_article.setOnScrollListener(this);
		}

		// 获取按钮点
		floatIco = (LinearLayout) getView().findViewById(R.id.floatIco);

		// One dot per pager page, with the first one on to match the pager's starting page 0.
		for (int i = 0; i < adaptener.getCount(); i++) {
			ImageView iv = new ImageView(getActivity());
			if (i == 0) {
				iv.setImageResource(R.drawable.feature_point_on);
			} else {
				iv.setImageResource(R.drawable.feature_point);
			}

			floatIco.addView(iv);
		}

		btn_title.setOnClickListener(listenerType);
	}

	// 当滑动到其它页面，顶部的按钮将发生变化
	public void changePointView(int cur) {
		// Turns the old dot off and the new one on; an index with no child makes a view null, so
		// nothing changes and postion keeps its old value.
		View view = floatIco.getChildAt(postion);
		View curView = floatIco.getChildAt(cur);

		if (view != null && curView != null) {
			ImageView pointView = (ImageView) view;
			ImageView curPointView = (ImageView) curView;

			pointView.setImageResource(R.drawable.feature_point);
			curPointView.setImageResource(R.drawable.feature_point_on);

			postion = cur;
		}
	}

	ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			changePointView(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	};

	AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int index,
				long id) {

			Intent intent = new Intent();
			intent.setClass(FragmentHome.this.getActivity(),
					ContentActivity.class);
			intent.putExtra("article_title", linkList.get(index)
					.getArtical_title());
			intent.putExtra("aritcle_anthor", linkList.get(index)
					.getArtical_author());
			intent.putExtra("article_pic", linkList.get(index).getArtical_pic());
			intent.putExtra("article_content", linkList.get(index)
					.getArtical_content());
			FragmentHome.this.getActivity().startActivity(intent);
		}

	};

	View.OnClickListener listenerType = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog items come from Helper.cates keys in iteration order, so names[cate] maps
			// the picked row back to its key.
			Set<String> keyset = Helper.cates.keySet();
			final String[] names = new String[keyset.size()];

			int n = 0;
			for (String key : keyset) {
				names[n] = key;
				n++;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(
					FragmentHome.this.getActivity());
			builder.setTitle("请选择").setItems(names,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int cate) {

							// 最后一项不做处理
							if (cate < names.length - 1) {
								// Picking the category that is already current returns early, so
								// no dialog is shown and no request is sent.
								if (Helper.cate == null) {
									Helper.cate = Helper.cates.get(names[cate]);
								} else if (Helper.cate.getCateName().equals(
										names[cate])) {// 如果此分类已选中，则不做任何处理
									return;
								} else {
									Helper.cate = Helper.cates.get(names[cate]);
								}

								final ProgressDialog po = Helper
										.createProgressDialog(
												FragmentHome.this.getActivity(),
												"正在获取信息，请稍后...");
								po.show();

								// 异步请求数据
								page = 1;
								AsyncHttpClient client = new AsyncHttpClient();
								String reqUrl = "http://www.essay-site.example/index.php?app=Composition&mod=IOSMobile&act=jingxuan&Artical_main="
										+ Helper.cate.getCateclassid()
										+ "&p=" + page;
								// The user id is added only when a profile is loaded in
								// Helper.users.
								if (Helper.users != null) {
									reqUrl += "&Uid=" + Helper.users.getUid();
								}
								client.get(reqUrl,
										new AsyncHttpResponseHandler() {
											@Override
											public void onSuccess(
													int statusCode,
													Header[] headers,
													byte[] responseBody) {
												try {
													// Unlike the first load, this reply is read from a
													// top-level Data array, and its Status field is not
													// checked.
													JSONArray jarr = new JSONObject(new String(responseBody)).getJSONArray("Data");
													// linkList and the adapter are both replaced, so
													// later scroll loads append to this new list.
													linkList = GetResultHome.getListFromJson(jarr);
													article_adapter = new Article_ListAdapter(linkList, FragmentHome.this.getActivity());
													lv_article.setAdapter(article_adapter);
													article_adapter.notifyDataSetChanged();
													po.dismiss();
												} catch (Exception e) {
													// On a parse error the old list stays on screen and
													// only the dialog is closed.
													e.printStackTrace();
													po.dismiss();
												}
											}

											@Override
											public void onFailure(
													int statusCode,
													Header[] headers,
													byte[] responseBody,
													Throwable error) {
												po.dismiss();
											}
										});
							}
						}
					}).show();
		}
	};

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// Loads only when scrolling has stopped with the last row visible; article_adapter must be
		// set, which holds because this listener is attached only together with it.
		if (scrollState == SCROLL_STATE_IDLE
				&& lastVisibleIndex == article_adapter.getCount()) {
			// The page is raised before the request and lowered again on every failure path, so
			// the next attempt asks for the same page again.
			page++;// 页数+1

			final ProgressDialog po = Helper.createProgressDialog(
					FragmentHome.this.getActivity(), "正在获取数据，请稍后...");
			po.show();

			// 异步发起请求
			AsyncHttpClient client = new AsyncHttpClient();
			String reqUrl = "http://www.essay-site.example/index.php?app=Composition&mod=IOSMobile&act=jingxuan";
			// The category is optional here, so before any pick the request has no Artical_main
			// and the server's default applies.
			if (Helper.cate != null)
				reqUrl += "&Artical_main=" + Helper.cate.getCateclassid();
			if (Helper.users != null)
				reqUrl += "&Uid=" + Helper.users.getUid();

			reqUrl += "&p=" + page;
			client.get(reqUrl, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						JSONObject jo = new JSONObject(new String(responseBody));
						// A Status of 1 means the Data array holds the next page; any other value
						// rolls the page back.
						if (jo.getInt("Status") == 1) {
							JSONArray jarr = jo.getJSONArray("Data");

							for (int i = 0; i < jarr.length(); i++) {
								JSONObject jo1 = jarr.getJSONObject(i);

								Article article = new Article();
								article.setArtical_id(jo1.getInt("Artical_id"));
								article.setArtical_uid(jo1
										.getInt("Artical_uid"));
								article.setArtical_author(jo1
										.getString("Artical_author"));
								article.setArtical_title(jo1
										.getString("Artical_title"));
								// The content is run through Html.fromHtml(...).toString(), which
								// strips tags so the list shows plain text.
								article.setArtical_content(Html.fromHtml(
										jo1.getString("Artical_content"))
										.toString());

								// 如果返回的为默认图片地址，则不做处理
								if (!"http://www.essay-site.example/data/upload/"
										.equals(jo1.getString("Artical_pic"))) {
									article.setArtical_pic(jo1
											.getString("Artical_pic"));
								}

								article.setArtical_main(jo1
										.getInt("Artical_main"));
								article.setArtical_class(jo1
										.getInt("Artical_class"));
								article.setArtical_intro(jo1
										.getString("Artical_intro"));
								article.setArtical_time(jo1
										.getString("Artical_time"));
								article.setArtical_recommend(jo1
										.getInt("Artical_recommend"));
								article.setArtical_linkurl(jo1
										.getString("Artical_linkurl"));

								// A JSON null reads as the text "null" through getString, which
								// marks an article with no comments.
								if (!"null".equals(jo1.getString("Artical_comment"))) {
									List<Comment> commentList = new ArrayList<Comment>();
									JSONArray commentArr = jo1
											.getJSONArray("Artical_comment");
									for (int m = 0; m < commentArr.length(); m++) {
										JSONObject comment = commentArr
												.getJSONObject(m);
										Comment comm = new Comment();

										comm.setArtical_id(comment
												.getInt("Artical_id"));
										comm.setComment_uid(comment
												.getInt("Comment_uid"));
										comm.setUname(comment
												.getString("Uname"));
										comm.setUface(comment
												.getString("Uface"));
										comm.setComment_time(comment
												.getInt("Comment_time"));
										comm.setComment(Html.fromHtml(
												comment.getString("Comment"))
												.toString());
										commentList.add(comm);
									}

									article.setArtical_comment(commentList);
								} else {
									article.setArtical_comment(null);
								}

								article.setArtical_read(jo1
										.getInt("Artical_read"));

								// 增加到集合中
								linkList.add(article);
							}// end for

							// The adapter's list field is pointed at linkList before the refresh
							// so the appended rows are shown.
							article_adapter.list = linkList;
							article_adapter.notifyDataSetChanged();
							po.dismiss();
						} else {
							po.dismiss();
							// The server answered without Status 1, so the page count goes back
							// for a later retry.
							page--;
						}
					} catch (Exception e) {
						e.printStackTrace();
						po.dismiss();
						page--;
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					// On a network failure the dialog closes and the page count goes back, as in
					// the other failure paths.
					po.dismiss();
					page--;
				}
			});
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Only records the bottom edge; the decision to load is made in onScrollStateChanged when
		// scrolling stops.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}
}

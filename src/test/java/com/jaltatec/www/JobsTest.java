/*
 * End-to-end tests that start the app through LoadActivity and walk each user task. Tabs are
 * switched by clicking radio buttons, the fragment in fragment_show is read back, and each started
 * activity is followed and built with opened. Network replies arrive on handlers, so waitFor idles
 * the main looper until a condition holds. Tests that need a user register one first, so the
 * points and settings tabs have Helper.users set.
 */
package com.jaltatec.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.jaltatec.www.database.UsersInfoDao;
import com.jaltatec.www.fragment.FragmentChannel;
import com.jaltatec.www.fragment.FragmentHome;
import com.jaltatec.www.fragment.FragmentJifen;
import com.jaltatec.www.fragment.FragmentSettings;
import com.jaltatec.www.helper.Helper;
import com.jaltatec.www.home.GetResultHome;
import com.jaltatec.www.model.Article;
import com.jaltatec.www.model.CateType;
import com.jaltatec.www.model.Users;
import com.jaltatec.www.settings.UpdateNickname;
import com.jaltatec.www.settings.UpdatePwd;
import com.jaltatec.www.settings.UpdateSign;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** One test a job of ../shared/JOBS.md, from the app's own start. */
public class JobsTest extends AppTest {

	/**
	 * Idles first so a fragment transaction started by a tab click has been committed before the
	 * lookup.
	 */
	static Fragment shown(MainActivity main) {
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_show);
	}

	/**
	 * Only valid while the home fragment is the one shown.
	 */
	static ListView homeList(MainActivity main) {
		return (ListView) shown(main).getView().findViewById(R.id.article_list);
	}

	/** The settings row `row` clicked, and the screen it opens. */
	static <T extends Activity> T editor(MainActivity main, int row, Class<T> type) throws Exception {
		((ListView) shown(main).getView().findViewById(R.id.lv_settings)).performItemClick(null, row, row);
		// The listener only reads the position, so a null view with row as both position and id is
		// enough.
		return opened(main, type);
	}

	/**
	 * The shadow reports the last address passed to loadUrl.
	 */
	static String loadedUrl(Activity web) {
		return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	/**
	 * Checks each static LoadActivity fills: categories, the saved user and the home JSON.
	 */
	@Test
	public void startLoadsCategoriesSavedUserAndHomeData() throws Exception {
		Users saved = new Users();
		saved.setUname("saved");
		// Stored before start so LoadActivity's getUsers finds this user.
		new UsersInfoDao(RuntimeEnvironment.getApplication()).addUsers(saved);
		start();
		assertEquals(1, Helper.cates.get("小学作文").getCateclassid());
		assertEquals("saved", Helper.users.getUname());
		assertEquals(1, Helper.jingxuan_json.getInt("Status"));
	}

	/**
	 * The ad pager has three pages with one dot each, and moving to page 2 turns that dot on and
	 * dot 0 off. The home list holds five featured articles.
	 */
	@Test
	public void homeShowsAdsWithDotsAndFeaturedList() throws Exception {
		MainActivity main = start();
		View home = shown(main).getView();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) home.findViewById(R.id.view_pager);
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.floatIco);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, dots.getChildCount());
		ImageButton ad = (ImageButton) pager.getChildAt(0).findViewById(R.id.home_img);
		// Ad images load asynchronously, so the test waits for the first one before paging.
		waitFor(() -> ad.getDrawable() != null);
		pager.setCurrentItem(2);
		assertEquals(R.drawable.feature_point_on, shadowOf(((ImageView) dots.getChildAt(2)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.feature_point, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		assertEquals(5, homeList(main).getAdapter().getCount());
	}

	/** Picked after a scroll load, the category still starts at its first page. */
	@Test
	public void homeCategoryPickReplacesList() throws Exception {
		// Loads page 2 first, then picks a category. The new list must start with that category's
		// newest featured article, not continue from the second page.
		MainActivity main = start();
		ListView list = homeList(main);
		// Parsed from the same home JSON the app shows, so it serves as the reference order.
		List<Article> featured = GetResultHome.getListFromJson(Helper.jingxuan_json.getJSONObject("Data").getJSONArray("Data"));
		((FragmentHome) shown(main)).onScroll(list, 0, 5, 5);
		((FragmentHome) shown(main)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// Five rows plus a page of five gives ten.
		waitFor(() -> list.getAdapter().getCount() == 10);
		// Kept so a replaced adapter can be told apart by identity.
		ListAdapter before = list.getAdapter();
		click(main, R.id.btn_title);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String name = shadowOf(dialog).getItems()[0].toString();
		shadowOf(dialog).clickOnItem(0);
		int classid = Helper.cates.get(name).getCateclassid();
		waitFor(() -> list.getAdapter() != before);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			assertEquals(classid, ((Article) list.getAdapter().getItem(i)).getArtical_main());
		}
		// The first featured article of that category; if paging had carried over, row 0 would be
		// a later one.
		Article newest = featured.stream().filter(a -> a.getArtical_main() == classid).findFirst().get();
		assertEquals(newest.getArtical_id(), ((Article) list.getAdapter().getItem(0)).getArtical_id());
	}

	/**
	 * After a scroll load the first row keeps the first featured title, so the new page was
	 * appended, not put in place of the old rows.
	 */
	@Test
	public void homeNextPageIsAppended() throws Exception {
		MainActivity main = start();
		FragmentHome home = (FragmentHome) shown(main);
		ListView list = homeList(main);
		home.onScroll(list, 0, 5, 5);
		home.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("我的妈妈", ((Article) list.getAdapter().getItem(0)).getArtical_title());
	}

	/**
	 * The row's title, author and text reach the article screen, and its picture arrives later.
	 */
	@Test
	public void homeRowOpensArticle() throws Exception {
		MainActivity main = start();
		ListView list = homeList(main);
		Article article = (Article) list.getAdapter().getItem(0);
		list.performItemClick(null, 0, 0);
		ContentActivity content = opened(main, ContentActivity.class);
		assertEquals(article.getArtical_title(), ((TextView) content.findViewById(R.id.content_lbl_title)).getText().toString());
		assertEquals(article.getArtical_author(), ((TextView) content.findViewById(R.id.content_lbl_anthor)).getText().toString());
		assertEquals(article.getArtical_content(), ((TextView) content.findViewById(R.id.content_lbl_content)).getText().toString());
		waitFor(() -> ((ImageView) content.findViewById(R.id.content_img)).getDrawable() != null);
	}

	/**
	 * Clicking ad page 1 opens the web screen at that ad's "url" from the Ad array.
	 */
	@Test
	public void adOpensItsUrl() throws Exception {
		MainActivity main = start();
		String url = Helper.jingxuan_json.getJSONObject("Data").getJSONArray("Ad").getJSONObject(1).getString("url");
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) shown(main).getView().findViewById(R.id.view_pager);
		pager.setCurrentItem(1);
		// Lets the pager lay out page 1 before its button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		((ImageButton) pager.getChildAt(1).findViewById(R.id.home_img)).performClick();
		assertEquals(url, loadedUrl(opened(main, WebViewActivity.class)));
	}

	/**
	 * Cell 0 shows its type's name and icon. Picking a category from the title dialog swaps in
	 * that category's types.
	 */
	@Test
	public void channelGridShowsTypesAndSwitchesCategory() throws Exception {
		MainActivity main = start();
		click(main, R.id.rdo_channel);
		FragmentChannel channel = (FragmentChannel) shown(main);
		GridView grid = (GridView) channel.getView().findViewById(R.id.channel_types);
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("写人", ((TextView) cell.findViewById(R.id.article_types_itemlbl)).getText().toString());
		assertEquals(R.drawable.ico1, shadowOf(((ImageButton) cell.findViewById(R.id.article_types_itemibtn)).getDrawable()).getCreatedFromResId());
		channel.getView().findViewById(R.id.btn_title).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String name = shadowOf(dialog).getItems()[0].toString();
		shadowOf(dialog).clickOnItem(0);
		CateType first = Helper.cates.get(name).getCateTypes().get(0);
		// CateType does not override equals, so this passes only if the adapter holds the same
		// instance stored in Helper.cates.
		assertEquals(first, grid.getAdapter().getItem(0));
	}

	/**
	 * Cell 1 opens the article list titled with its type's name, listing four articles; the fourth
	 * is of class 12 and opens its content.
	 */
	@Test
	public void typeCellListsItsArticles() throws Exception {
		MainActivity main = start();
		click(main, R.id.rdo_channel);
		GridView grid = (GridView) shown(main).getView().findViewById(R.id.channel_types);
		grid.performItemClick(null, 1, 1);
		ArticleListActivity articles = opened(main, ArticleListActivity.class);
		assertEquals("记事", ((TextView) articles.findViewById(R.id.other_lbl_title)).getText().toString());
		ListView list = (ListView) articles.findViewById(R.id.alists_article_list);
		// The adapter is set only after the response parses, so a non-null adapter marks the load.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(4, list.getAdapter().getCount());
		Article article = (Article) list.getAdapter().getItem(3);
		assertEquals(12, article.getArtical_class());
		list.performItemClick(null, 3, 3);
		ContentActivity content = opened(articles, ContentActivity.class);
		assertEquals(article.getArtical_title(), ((TextView) content.findViewById(R.id.content_lbl_title)).getText().toString());
	}

	/**
	 * The reader tab opens the web screen on the site's jump page.
	 */
	@Test
	public void readerTabLoadsJumpPage() throws Exception {
		MainActivity main = start();
		click(main, R.id.rdo_reader);
		assertEquals("http://www.essay-portal.example/index.php?app=Composition&mod=Index_3G&act=jump",
				loadedUrl(opened(main, WebViewActivity.class)));
	}

	/**
	 * A newly registered user has credit 0, shown as the text "0".
	 */
	@Test
	public void pointsTabShowsNicknameAndCredit() throws Exception {
		MainActivity main = loggedIn(R.id.rdo_jifen);
		View jifen = ((FragmentJifen) shown(main)).getView();
		assertEquals(Helper.users.getNickName(), ((TextView) jifen.findViewById(R.id.lbl_nickname)).getText().toString());
		assertEquals("0", ((TextView) jifen.findViewById(R.id.lbl_jifen)).getText().toString());
	}

	/**
	 * Row i opens screens[i], and that screen's title equals the row's text, which checks that the
	 * settings arrays stay aligned.
	 */
	@Test
	public void settingsTabShowsUserAndOpensEditors() throws Exception {
		MainActivity main = loggedIn(R.id.rdo_settings);
		View settings = ((FragmentSettings) shown(main)).getView();
		assertEquals(Helper.users.getNickName(), ((TextView) settings.findViewById(R.id.lbl_nickname)).getText().toString());
		ListView rows = (ListView) settings.findViewById(R.id.lv_settings);
		Class<?>[] screens = { UpdateNickname.class, UpdatePwd.class, UpdateSign.class };
		for (int i = 0; i < 3; i++) {
			Activity screen = editor(main, i, screens[i].asSubclass(Activity.class));
			// Built fresh with no convertView, so its text comes straight from the adapter's data.
			View row = rows.getAdapter().getView(i, null, rows);
			assertEquals(((TextView) screen.findViewById(R.id.other_lbl_title)).getText().toString(),
					((TextView) row.findViewById(R.id.settings_txt)).getText().toString());
		}
	}

	/**
	 * Registers an account, then clears Helper.users so the settings tab sends the user to the
	 * login screen again, and logs in with that name.
	 */
	@Test
	public void logInStoresUser() throws Exception {
		MainActivity main = start();
		click(main, R.id.rdo_settings);
		String name = register(opened(main, LoginActivity.class));
		Helper.users = null;
		click(main, R.id.rdo_settings);
		LoginActivity login = opened(main, LoginActivity.class);
		type(login, R.id.txt_loginname, name);
		type(login, R.id.txt_loginpwd, PASSWORD);
		click(login, R.id.btn_login);
		// Waits for the dialog whose message is the login-success text, then confirms it, after
		// which the login screen finishes.
		waitFor(() -> "登录成功".equals(dialogMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> login.isFinishing());
		assertEquals(name, Helper.users.getUname());
		assertEquals(name, new UsersInfoDao(login).getUsers().getUname());
		// Session is reset before each test, so a non-zero length means the login set it.
		assertTrue(Helper.Session.length() > 0);
	}

	/**
	 * Registering from the points tab finishes the login screen too; register itself only waits
	 * for the registration screen.
	 */
	@Test
	public void registerStoresUserAndClosesBothScreens() throws Exception {
		MainActivity main = start();
		click(main, R.id.rdo_jifen);
		LoginActivity login = opened(main, LoginActivity.class);
		String name = register(login);
		assertTrue(login.isFinishing());
		assertEquals(name, Helper.users.getUname());
		assertEquals(name, new UsersInfoDao(login).getUsers().getUname());
	}

	/**
	 * The terms button on the login screen and on the registration screen each open the web screen
	 * at their own agreement address, and the two addresses differ.
	 */
	@Test
	public void termsLinksLoadAgreement() throws Exception {
		MainActivity main = start();
		click(main, R.id.rdo_settings);
		LoginActivity login = opened(main, LoginActivity.class);
		click(login, R.id.btn_tiaokuan);
		assertEquals("http://www.essay-portal.example/index.php?app=Composition&mod=IOSMobile&act=web_information&name=xieyi",
				loadedUrl(opened(login, WebViewActivity.class)));
		click(login, R.id.other_btn_title);
		RegActivity reg = opened(login, RegActivity.class);
		click(reg, R.id.btn_tiaokuan);
		assertEquals("http://www.site.example/index.php?app=Composition&mod=IOSMobile&act=web_information&name=xieyi",
				loadedUrl(opened(reg, WebViewActivity.class)));
	}

	/**
	 * Nickname is row 0; its submit button has no id and is the last view of the layout. The new
	 * nickname must reach the database and the settings label.
	 */
	@Test
	public void changeNickname() throws Exception {
		MainActivity main = loggedIn(R.id.rdo_settings);
		UpdateNickname screen = editor(main, 0, UpdateNickname.class);
		type(screen, R.id.txt_nickname, "新昵称");
		lastView(screen).performClick();
		waitFor(() -> screen.isFinishing());
		assertEquals("新昵称", new UsersInfoDao(screen).getUsers().getNickName());
		assertEquals("新昵称", ((TextView) shown(main).getView().findViewById(R.id.lbl_nickname)).getText().toString());
	}

	/**
	 * Password is row 1. The old password must be the registered one and the new one is typed
	 * twice; the database then holds the new one.
	 */
	@Test
	public void changePassword() throws Exception {
		MainActivity main = loggedIn(R.id.rdo_settings);
		UpdatePwd screen = editor(main, 1, UpdatePwd.class);
		type(screen, R.id.txt_update_pwd_old, PASSWORD);
		type(screen, R.id.txt_update_pwd_new, "newpass");
		type(screen, R.id.txt_update_pwd_new2, "newpass");
		click(screen, R.id.update_btn_pwd);
		waitFor(() -> screen.isFinishing());
		assertEquals("newpass", new UsersInfoDao(screen).getUsers().getUpwd());
	}

	/**
	 * Sign is row 2, stored as the user's intro and shown on the settings label.
	 */
	@Test
	public void changeSign() throws Exception {
		MainActivity main = loggedIn(R.id.rdo_settings);
		UpdateSign screen = editor(main, 2, UpdateSign.class);
		type(screen, R.id.txt_sign, "天天向上");
		lastView(screen).performClick();
		waitFor(() -> screen.isFinishing());
		assertEquals("天天向上", new UsersInfoDao(screen).getUsers().getIntro());
		assertEquals("天天向上", ((TextView) shown(main).getView().findViewById(R.id.lbl_sign)).getText().toString());
	}

	/**
	 * The title bar's back button finishes the screen it sits on.
	 */
	@Test
	public void titleBackButtonClosesScreen() throws Exception {
		MainActivity main = start();
		click(main, R.id.rdo_settings);
		LoginActivity login = opened(main, LoginActivity.class);
		click(login, R.id.other_btn_back);
		assertTrue(login.isFinishing());
	}

	/**
	 * Index 1 of getCompoundDrawables is the top drawable. The chosen tab shows its "on" icon and
	 * the others keep their plain one.
	 */
	@Test
	public void chosenTabShowsOnIcon() throws Exception {
		MainActivity main = start();
		click(main, R.id.rdo_channel);
		assertEquals(R.drawable.btn_channel_on, shadowOf(((RadioButton) main.findViewById(R.id.rdo_channel)).getCompoundDrawables()[1]).getCreatedFromResId());
		assertEquals(R.drawable.btn_home, shadowOf(((RadioButton) main.findViewById(R.id.rdo_home)).getCompoundDrawables()[1]).getCreatedFromResId());
	}

	/**
	 * Each of these screens, built without extras, returns true from onCreateOptionsMenu and
	 * inflates a menu holding action_settings.
	 */
	@Test
	public void optionsMenusInflate() throws Exception {
		Class<?>[] screens = { LoginActivity.class, MainActivity.class, UpdateNickname.class, UpdatePwd.class, UpdateSign.class };
		for (Class<?> type : screens) {
			Activity screen = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
			RoboMenu menu = new RoboMenu(screen);
			assertTrue(screen.onCreateOptionsMenu(menu));
			assertNotNull(menu.findItem(R.id.action_settings));
		}
	}
}

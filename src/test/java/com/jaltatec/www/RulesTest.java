/*
 * Drives the app's login, registration and profile-edit screens under Robolectric by typing into
 * fields and clicking, then compares the dialog message shown with the expected check or refusal.
 * The static Helper.users is shared state across tests: it is set before a profile screen is
 * built, and checked to stay null after a refused login or registration. Other tests cover a
 * failed image load, category parsing from the bundled XML, a round trip through the users DAO,
 * and the branches of the article-list JSON parser.
 */
package com.jaltatec.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jaltatec.www.database.UsersInfoDao;
import com.jaltatec.www.helper.AsyncImageLoad;
import com.jaltatec.www.helper.GetInfosFromAssets;
import com.jaltatec.www.helper.Helper;
import com.jaltatec.www.home.GetResultHome;
import com.jaltatec.www.model.Article;
import com.jaltatec.www.model.Cate;
import com.jaltatec.www.model.CateType;
import com.jaltatec.www.model.Users;
import com.jaltatec.www.settings.UpdateNickname;
import com.jaltatec.www.settings.UpdatePwd;
import com.jaltatec.www.settings.UpdateSign;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules, branches and error paths that the jobs rest on. */
public class RulesTest extends AppTest {

	/**
	 * The nickname is set equal to the name, so typing " u " for a user named "u" hits the
	 * same-nickname check once the input is trimmed; uid is never set here.
	 */
	static Users user(String name, String password) {
		Users users = new Users();
		users.setUname(name);
		users.setNickName(name);
		users.setUpwd(password);
		return users;
	}

	@Test
	public void loginChecksFieldsAndShowsRefusal() throws Exception {
		// Fields are filled one at a time so each click reaches the next check: an empty name,
		// then no password, then a name the site refuses; only the last answer is asynchronous and
		// needs waitFor.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_login);
		assertEquals("请填写用户名", dialogMessage());
		type(login, R.id.txt_loginname, newName());
		click(login, R.id.btn_login);
		assertEquals("请填写密码", dialogMessage());
		type(login, R.id.txt_loginpwd, PASSWORD);
		click(login, R.id.btn_login);
		waitFor(() -> "登录失败，请重试".equals(dialogMessage()));
		assertNull(Helper.users);
	}

	@Test
	public void registerChecksFieldsAndShowsSiteRefusal() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The registered name is reused as the taken name, and Helper.users is cleared so that the
		// final assertNull reflects only the refused registration.
		String taken = register(login);
		Helper.users = null;
		RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
		click(reg, R.id.btn_reg);
		assertEquals("用户名不能为空", dialogMessage());
		type(reg, R.id.txt_regname, taken);
		click(reg, R.id.btn_reg);
		assertEquals("密码不能为空", dialogMessage());
		// Seven characters with the spaces but five without, so the too-short message here shows
		// that the password is trimmed before its length is checked.
		type(reg, R.id.txt_regpwd, " 12345 ");
		click(reg, R.id.btn_reg);
		assertEquals("密码不能少于6位", dialogMessage());
		type(reg, R.id.txt_regpwd, PASSWORD);
		click(reg, R.id.btn_reg);
		waitFor(() -> "用户名已存在".equals(dialogMessage()));
		assertNull(Helper.users);
	}

	@Test
	public void nicknameMustBeGivenAndNew() throws Exception {
		Helper.users = user("u", PASSWORD);
		UpdateNickname screen = Robolectric.buildActivity(UpdateNickname.class).setup().get();
		lastView(screen).performClick();
		assertEquals("昵称不能为空", dialogMessage());
		type(screen, R.id.txt_nickname, " u ");
		lastView(screen).performClick();
		assertEquals("昵称不能相同", dialogMessage());
	}

	@Test
	public void passwordChangeChecksFields() throws Exception {
		Helper.users = user("u", PASSWORD);
		UpdatePwd screen = Robolectric.buildActivity(UpdatePwd.class).setup().get();
		// Each row is old password, new, confirm, expected message; all three fields are retyped
		// every time so no text carries over from the row before, and the "wrong" row matches new
		// and confirm so only the old-password check can fail.
		String[][] cases = {
				{ "", "a", "a", "请填写原始密码" },
				{ PASSWORD, "", "a", "请填写新密码" },
				{ PASSWORD, "a", "", "请填写确认密码" },
				{ "wrong", "a", "a", "原始密码不一致" },
				{ PASSWORD, "a", "b", "两次密码不一致" } };
		for (String[] c : cases) {
			type(screen, R.id.txt_update_pwd_old, c[0]);
			type(screen, R.id.txt_update_pwd_new, c[1]);
			type(screen, R.id.txt_update_pwd_new2, c[2]);
			click(screen, R.id.update_btn_pwd);
			assertEquals(c[3], dialogMessage());
		}
	}

	/** The site refuses each edit, since it knows no user with uid 0: the screen says so and stays. */
	@Test
	public void profileEditsShowSiteRefusal() throws Exception {
		Helper.users = user("u", PASSWORD);
		UpdateNickname nickname = Robolectric.buildActivity(UpdateNickname.class).setup().get();
		type(nickname, R.id.txt_nickname, "new");
		lastView(nickname).performClick();
		refused(nickname, "昵称修改失败，请重试");
		UpdatePwd pwd = Robolectric.buildActivity(UpdatePwd.class).setup().get();
		type(pwd, R.id.txt_update_pwd_old, PASSWORD);
		type(pwd, R.id.txt_update_pwd_new, "newpass");
		type(pwd, R.id.txt_update_pwd_new2, "newpass");
		click(pwd, R.id.update_btn_pwd);
		refused(pwd, "修改密码失败，请重试");
		UpdateSign sign = Robolectric.buildActivity(UpdateSign.class).setup().get();
		type(sign, R.id.txt_sign, "sign");
		lastView(sign).performClick();
		refused(sign, "修改个性签名失败，请重试");
	}

	/**
	 * A refusal must leave the screen open and dismiss any progress dialog; a ProgressDialog still
	 * showing after the message would fail the loop.
	 */
	static void refused(Activity screen, String message) throws Exception {
		waitFor(() -> message.equals(dialogMessage()));
		assertFalse(screen.isFinishing());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
		}
	}

	@Test
	public void imageLoadFailureStillCallsBack() throws Exception {
		// The view starts with an image so that a null drawable afterwards proves the callback ran
		// with null after the download failed.
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		view.setImageResource(R.drawable.ico1);
		new AsyncImageLoad(view).loadDrawable("http://www.essayhub.example/data/upload/missing.png", new AsyncImageLoad.ImageCallbakc() {
			public void imageLoad(Drawable drawable, ImageView iv) {
				iv.setImageDrawable(drawable);
			}

			public void imageLoad(Drawable drawable, ImageButton ib) {
			}
		});
		waitFor(() -> view.getDrawable() == null);
	}

	@Test
	public void cateListParsesCategoriesAndTypes() {
		Map<String, Cate> cates = GetInfosFromAssets.getCateListByXML(RuntimeEnvironment.getApplication());
		// The counts and values come from the bundled asset XML; index 1 is the second type listed
		// under that category.
		assertEquals(3, cates.size());
		Cate cate = cates.get("初中作文");
		assertEquals(2, cate.getCateclassid());
		assertEquals(3, cate.getCateTypes().size());
		CateType type = cate.getCateTypes().get(1);
		assertEquals("ico5", type.getPicid());
		assertEquals(22, type.getClassid());
		assertEquals("议论文", type.getClassname());
	}

	@Test
	public void usersDaoAddsGetsUpdatesAndDeletes() {
		// The DAO's table must start empty; getUsers returns null both then and after deleteUsers.
		UsersInfoDao dao = new UsersInfoDao(RuntimeEnvironment.getApplication());
		assertNull(dao.getUsers());
		Users users = user("first", PASSWORD);
		users.setUid(7);
		users.setCredit(30);
		dao.addUsers(users);
		Users read = dao.getUsers();
		assertEquals(7, read.getUid());
		assertEquals(30, read.getCredit());
		assertEquals(PASSWORD, read.getUpwd());
		users.setIntro("sign");
		users.setCity("city");
		// updateUsers returns the number of rows changed, here the single stored user.
		assertEquals(1, dao.updateUsers(users));
		assertEquals("sign", dao.getUsers().getIntro());
		assertEquals("city", dao.getUsers().getCity());
		dao.deleteUsers();
		assertNull(dao.getUsers());
	}

	@Test
	public void articleListJsonBranches() throws Exception {
		// Both records share these fields; the content holds a paragraph tag and an escaped
		// ampersand, and the expected "x & y" shows the parser strips tags and unescapes entities.
		String fields = "\"Artical_id\":1,\"Artical_uid\":2,\"Artical_author\":\"a\",\"Artical_title\":\"t\","
				+ "\"Artical_content\":\"<p>x &amp; y</p>\",\"Artical_main\":1,\"Artical_class\":11,\"Artical_intro\":\"\","
				+ "\"Artical_time\":\"\",\"Artical_recommend\":0,\"Artical_linkurl\":\"\",\"Artical_read\":3,";
		// The first picture URL ends in a slash with no file name and its comments are null, so
		// both come back null; the second keeps its full URL, and its comment loses the bold tags.
		List<Article> list = GetResultHome.getListFromJson(new JSONArray("[{" + fields
				+ "\"Artical_pic\":\"http://www.essayhub.example/data/upload/\",\"Artical_comment\":null},{" + fields
				+ "\"Artical_pic\":\"http://www.essayhub.example/data/upload/p.png\",\"Artical_comment\":[{\"Artical_id\":1,"
				+ "\"Comment_uid\":5,\"Uname\":\"n\",\"Uface\":\"\",\"Comment_time\":9,\"Comment\":\"<b>good</b>\"}]}]"));
		assertEquals("x & y", list.get(0).getArtical_content().trim());
		assertNull(list.get(0).getArtical_pic());
		assertNull(list.get(0).getArtical_comment());
		assertEquals("http://www.essayhub.example/data/upload/p.png", list.get(1).getArtical_pic());
		assertEquals("good", list.get(1).getArtical_comment().get(0).getComment());
	}
}

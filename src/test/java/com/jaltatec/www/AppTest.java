package com.jaltatec.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaltatec.www.helper.Helper;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Runs the app under Robolectric against the site replacement that stubs/site/start.sh starts. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String PASSWORD = "secret1";
	/**
	 * The counter keeps names unique within a run; the time part in newName keeps runs apart
	 * against the same stub site.
	 */
	private static int users = 0;

	@Before
	public void resetApp() {
		// Helper's fields are static and outlive each test, so they are cleared here. Session is
		// set to "" so a non-empty value proves a fresh login.
		Helper.users = null;
		Helper.cate = null;
		Helper.cateType = null;
		Helper.jingxuan_json = null;
		Helper.Session = "";
	}

	/** Idles the main looper until the condition holds, for ten seconds at most. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// 500 rounds of a 20 ms sleep, about ten seconds plus idle time.
		for (int i = 0; i < 500; i++) {
			// Idle first, so callbacks already posted to the main looper run before the check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting");
	}

	/** The activity that `from` started, created as the app would. */
	static <T extends Activity> T opened(Activity from, Class<T> type) throws Exception {
		Intent[] next = new Intent[1];
		// The one-element array lets the lambda hand back the intent it found.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), next[0].getComponent().getClassName());
		// setup() runs create, start and resume, as launching would.
		return Robolectric.buildActivity(type, next[0]).setup().get();
	}

	/** The app from its launcher: LoadActivity, then the MainActivity it opens. */
	static MainActivity start() throws Exception {
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		MainActivity main = opened(load, MainActivity.class);
		// LoadActivity must finish once it has opened the main screen.
		assertTrue(load.isFinishing());
		return main;
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The last view of the screen's layout, where the submit buttons without an id stand. */
	static View lastView(Activity activity) {
		ViewGroup root = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		return root.getChildAt(root.getChildCount() - 1);
	}

	static String dialogMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	static String newName() {
		// For example "u12345678_3": the time modulo 10^8 keeps at most eight digits.
		return "u" + (System.currentTimeMillis() % 100000000) + "_" + ++users;
	}

	/** Registers a new user from the login screen's title button; returns its name. */
	static String register(LoginActivity login) throws Exception {
		// The login screen's title button opens registration.
		click(login, R.id.other_btn_title);
		RegActivity reg = opened(login, RegActivity.class);
		String name = newName();
		type(reg, R.id.txt_regname, name);
		type(reg, R.id.txt_regpwd, PASSWORD);
		click(reg, R.id.btn_reg);
		waitFor(() -> reg.isFinishing());
		assertNotNull(Helper.users);
		return name;
	}

	/** The app started, with a new user registered from the given tab, which is then shown. */
	static MainActivity loggedIn(int tab) throws Exception {
		MainActivity main = start();
		// With no user, the tab opens login. After registering, the second click shows the tab
		// itself.
		click(main, tab);
		register(opened(main, LoginActivity.class));
		click(main, tab);
		return main;
	}
}

/*
 * Runs the app's start-up screens under Robolectric against the test server in the inherited
 * server field, checking what each screen shows and which activity it starts next. Tests that need
 * more than the server's existing accounts insert rows before logging in. Within one test a later
 * step can depend on state an earlier step leaves behind, such as the login that login() stores
 * for WelcomeActivity. Results that arrive later are polled for with waitUntil, and settle() runs
 * after each tab tap or page change before views are read.
 */
package com.we.yuedao;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.we.yuedao.activity.FirstActivity;
import com.we.yuedao.activity.LoginActivity;
import com.we.yuedao.activity.MainActivity;
import com.we.yuedao.activity.R;
import com.we.yuedao.activity.WelcomeActivity;

import io.rong.app.DemoContext;
import io.rong.app.database.DBManager;
import io.rong.app.database.UserInfos;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: onboarding, log in, auto-login, the five tabs of MainActivity, log out. */
public class StartJobsTest extends JobTest {

	@Test
	public void onboardingOpensWelcomeAndLaterLaunchesSkipIt() throws Exception {
		FirstActivity first = open(FirstActivity.class);
		ViewPager pager = (ViewPager) first.findViewById(R.id.pager_first);
		assertEquals(4, pager.getAdapter().getCount());
		int[] pages = {R.drawable.welcome1, R.drawable.welcome2, R.drawable.welcome3, R.drawable.welcome4};
		for (int i = 0; i < 4; i++) {
			pager.setCurrentItem(i);
			// The page's fragment view must exist before page() looks it up by tag, so the pager
			// is let to settle first.
			settle();
			View page = page(first, i);
			// Robolectric's drawable shadow reports the resource id the background was loaded
			// from, so page 2, for example, must have come from welcome3.
			assertEquals(pages[i], shadowOf(page.findViewById(R.id.layout_background).getBackground()).getCreatedFromResId());
		}
		// Only the last page, index 3, is expected to hold the start button.
		page(first, 3).findViewById(R.id.img_start).performClick();
		next(first, WelcomeActivity.class);
		assertTrue(first.isFinishing());

		// A second launch in the same test skips the pager: it starts WelcomeActivity at once and
		// finishes, so the first run must have left something that persists.
		FirstActivity again = open(FirstActivity.class);
		assertEquals(WelcomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());
	}

	@Test
	public void logInReachesMainConnectsImAndStoresFriendsAndGroups() throws Exception {
		// User 2 is made a friend of user 1, the account logged in below, and group 7 is given
		// user 1 as creator, so both should reach the local stores after login.
		JsonObject friend = new JsonObject();
		friend.addProperty("userid", 2);
		friend.addProperty("friendid", 1);
		server.insert("friend", friend);
		JsonObject group = new JsonObject();
		group.addProperty("id", 7);
		group.addProperty("groupid", 7);
		group.addProperty("groupname", "登山群");
		group.addProperty("creatorid", 1);
		group.addProperty("imageurl", "");
		server.insert("group", group);

		MainActivity main = login("13800000001", "123456");
		assertEquals("小明", main.getapp().getMyinfo().getNickname());
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The DAO keys users by id as a string, so friend 2 is loaded as "2"; the friend
				// row holds only ids, so the name 小红 has to come from the server's own row for
				// user 2.
				UserInfos f = DBManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession().getUserInfosDao().load("2");
				return f != null && "小红".equals(f.getUsername());
			}
		});
		// connected: the IM stand-in's success wrote the user id
		assertEquals("1", DemoContext.getInstance().getSharedPreferences().getString("DEMO_USERID", null));
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return DemoContext.getInstance().getGroupMap() != null;
			}
		});
		// Group ids are keys as strings too, so groupid 7 appears as "7".
		assertTrue(DemoContext.getInstance().getGroupMap().containsKey("7"));
	}

	@Test
	public void logInRefusesEmptyFieldAndWrongPassword() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.et_log_tel, "13800000001");
		click(login, R.id.btn_index_login);
		// This is read at once, with no waitUntil, unlike the wrong password below, whose refusal
		// comes back from the server.
		assertEquals("密码不能为空", dialogText());

		type(login, R.id.et_log_psw, "wrong1");
		click(login, R.id.btn_index_login);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// The text matches the failure the server's login route raises when the password
				// differs from the stored one.
				return "用户名或密码错误".equals(dialogText());
			}
		});
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void welcomeLogsInWithTheStoredLogin() throws Exception {
		// Logging in first leaves the stored login that WelcomeActivity reads on its next launch.
		login("13800000001", "123456");
		WelcomeActivity welcome = open(WelcomeActivity.class);
		MainActivity main = next(welcome, MainActivity.class);
		assertTrue(welcome.isFinishing());
		assertEquals(1, main.getapp().getMyinfo().getId());
	}

	@Test
	public void fiveTabsShowWhatTheServerHolds() throws Exception {
		final MainActivity main = login("13800000001", "123456");
		settle();
		// campus: my school
		assertEquals("北京大学", text(main, R.id.txt_camp));
		assertEquals("使用人数：2", text(main, R.id.text_campus_num));

		// discover: my school's city and its recommended goods
		click(main, R.id.id_tab_bottom_faxian);
		settle();
		assertEquals("北京", text(main, R.id.header_info_lacation));
		final ListView goods = (ListView) main.findViewById(R.id.id_index_lv_sjlb);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The goods fill in after the tab shows, so the test waits until exactly two are
				// listed.
				return goods.getCount() == 2;
			}
		});

		// 约道: no invites posted yet; a repeat tap toggles the footer
		click(main, R.id.id_tab_bottom_yuedao);
		settle();
		ListView invites = (ListView) main.findViewById(R.id.id_yuedao_lv);
		// The first tap only switches to this tab and leaves the footer visible; only taps on the
		// tab already shown flip it.
		assertTrue(invites.isShown());
		assertEquals(0, invites.getCount());
		View footer = main.findViewById(R.id.yuedao_footer);
		assertEquals(View.VISIBLE, footer.getVisibility());
		click(main, R.id.id_tab_bottom_yuedao);
		settle();
		assertEquals(View.GONE, footer.getVisibility());
		click(main, R.id.id_tab_bottom_yuedao);
		settle();
		assertEquals(View.VISIBLE, footer.getVisibility());

		// me: my nickname
		click(main, R.id.id_tab_bottom_my);
		settle();
		assertEquals("小明", text(main, R.id.me_name));

		// friends: a screen of its own
		click(main, R.id.id_tab_bottom_friends);
		// This tab starts a separate activity from the io.rong.app package, whose simple name
		// clashes with the app's MainActivity, hence the full name.
		io.rong.app.activity.MainActivity friends = next(main, io.rong.app.activity.MainActivity.class);
		assertEquals("好友", text(friends, R.id.header_info_tv));
	}

	@Test
	public void yuedaoFooterStaysOnATabReturnAndTabsAreNotDoubledWhenRecreated() throws Exception {
		login("13800000001", "123456");
		// A controller-built MainActivity, not the one login() returned, so that recreate() can be
		// called on it later.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = c.get();
		click(main, R.id.id_tab_bottom_yuedao);
		settle();
		click(main, R.id.id_tab_bottom_my);
		settle();
		// Coming back from another tab is not a repeat tap, so the footer must still be visible
		// rather than toggled off.
		click(main, R.id.id_tab_bottom_yuedao);
		settle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.yuedao_footer).getVisibility());

		// campus, 约道 and me, each once
		c.recreate();
		settle();
		// More than three children would mean the recreated activity added its pages again beside
		// the restored ones.
		assertEquals(3, ((ViewGroup) c.get().findViewById(R.id.id_content)).getChildCount());
	}

	@Test
	public void logOutFromTheMeMenu() throws Exception {
		final MainActivity main = login("13800000001", "123456");
		click(main, R.id.id_tab_bottom_my);
		settle();
		click(main, R.id.btn_more);
		PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(menu.isShowing());
		menu.getContentView().findViewById(R.id.me_menu_exit).performClick();
		assertEquals("确定退出本应用吗？", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton1).performClick();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return main.isFinishing();
			}
		});
		// The stored login must be gone from the userInfo preferences, which is why the
		// WelcomeActivity opened below starts nothing.
		assertFalse(main.getSharedPreferences("userInfo", Context.MODE_PRIVATE).contains("log_tel"));
		// the next launch no longer logs in by itself
		WelcomeActivity welcome = open(WelcomeActivity.class);
		settle();
		assertNull(shadowOf(welcome).getNextStartedActivity());
		// nor does a long press on the logo log in a built-in account
		assertFalse(welcome.findViewById(R.id.id_logowelcome).performLongClick());
		assertFalse(main.getSharedPreferences("userInfo", Context.MODE_PRIVATE).contains("log_tel"));
	}

	/**
	 * Finds a pager page by the tag FragmentPagerAdapter gives its fragments,
	 * "android:switcher:<pager id>:<position>"; before that page's fragment exists, the lookup
	 * gives null and this call throws.
	 */
	private static View page(FirstActivity first, int position) {
		return first.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager_first + ":" + position).getView();
	}
}

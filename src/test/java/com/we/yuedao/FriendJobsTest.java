/*
 * Covers the campus friend features: finding users by home town, at random and by birth year;
 * another user's profile with its posts and invites; the friends tab; and friend requests that are
 * agreed or rejected. The @Before method adds a third user cloned from user 2 and clears the chat
 * state held by RongIM.getInstance(), because some tests assert on the last chat target. Each test
 * seeds server tables through note, invite and befriend, logs in, and polls views with waitUntil.
 * The helpers rows, names and recycled read adapter rows, both to check what a list shows and to
 * check how a recycled row is rebound. Several tests recreate an activity and check that its tab
 * container still holds exactly one child.
 */
package com.we.yuedao;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.we.yuedao.activity.CampusFriendListActivity;
import com.we.yuedao.activity.Campus_FindFriend_Activity;
import com.we.yuedao.activity.FriendInfoActivity;
import com.we.yuedao.activity.MainActivity;
import com.we.yuedao.activity.R;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.slideshow.ViewFlow;

import io.rong.app.activity.AddFriendActivity;
import io.rong.app.activity.GroupListActivity;
import io.rong.app.activity.ReceivedFriendActivity;
import io.rong.imkit.RongIM;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Issue 13: finding friends, another user's profile, and the friends tab (IM stand-in). */
public class FriendJobsTest extends JobTest {

	@Before
	public void arrange() {
		// a third registered user: born the year 小明 was, from 苏州 like 小红
		JsonObject u = server.one("user", "id", 2).deepCopy();
		// deepCopy keeps these edits off user 2's stored record; any field not overwritten here,
		// home town included, is inherited from user 2.
		u.addProperty("id", 3);
		u.addProperty("account", "13800000003");
		u.addProperty("nickname", "小刚");
		u.addProperty("sex", "男");
		u.addProperty("birthday", "1996-03-02");
		u.addProperty("token", "rong-3");
		server.insert("user", u);
		// the IM stand-in is one per JVM: forget the previous test's chat
		RongIM.getInstance().startPrivateChat(null, null, null);
	}

	@Test
	public void findFriendsByHomeTownAtRandomAndByBirthYearThenAddOne() throws Exception {
		MainActivity main = login("13800000001", "123456");
		// settle lets the main screen finish loading before the community entry is clicked.
		settle();
		click(main, R.id.layout_camp_community);
		final Campus_FindFriend_Activity find = next(main, Campus_FindFriend_Activity.class);

		// 老乡: province 江苏, city 苏州
		final Spinner province = (Spinner) find.findViewById(R.id.sp_city);
		final Spinner city = (Spinner) find.findViewById(R.id.sp_area);
		final GridView fellow = (GridView) find.findViewById(R.id.fellow_gv);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Two provinces are seeded, and the city spinner must already hold the default
				// province's cities.
				return province.getCount() == 2 && city.getCount() > 0;
			}
		});
		// Choosing province index 1 reloads the cities. The grid gets its CommonAdapternnc adapter
		// but stays empty until a city is picked, as the next assertion shows.
		province.setSelection(1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return city.getCount() == 2 && fellow.getAdapter() instanceof CommonAdapternnc;
			}
		});
		// Collections.emptyList() equals any empty List, so this compares contents, not types.
		assertEquals(Collections.emptyList(), names(fellow));
		city.setSelection(1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return fellow.getAdapter().getCount() == 2;
			}
		});
		// The assertion depends on order: the grid must list 小红 before 小刚.
		assertEquals(list("小红", "小刚"), names(fellow));

		// 随机: the other users in some order
		click(find, R.id.find_random);
		settle();
		final GridView random = (GridView) find.findViewById(R.id.random_gv);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return random.getAdapter().getCount() == 2;
			}
		});
		List<String> shown = names(random);
		// Random order is normalised by sorting. Strings sort by UTF-16 code units: 刚 is U+521A
		// and 红 is U+7EA2, so 小刚 comes first.
		Collections.sort(shown);
		assertEquals(list("小刚", "小红"), shown);

		// 同生: born in 1996 like me
		click(find, R.id.find_sameborn);
		settle();
		final GridView sameborn = (GridView) find.findViewById(R.id.sameborn_gv);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return sameborn.getAdapter() instanceof CommonAdapternnc;
			}
		});
		// Only 小刚 matches. arrange gave him 1996, while 小红 keeps her own birthday.
		assertEquals(list("小刚"), names(sameborn));

		// Calling performItemClick with a null view and id 0 invokes the item listener directly
		// for position 0, the only cell.
		sameborn.performItemClick(null, 0, 0);
		final CampusFriendListActivity card = next(find, CampusFriendListActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "小刚".equals(text(card, R.id.text_name));
			}
		});
		assertEquals("星座:狮子座     属相:牛", text(card, R.id.text_animal_star));
		click(card, R.id.img_add_friend);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until the application reaches the server; the next line checks that the
				// logged-in user 1 is its sender.
				return server.where("friend_apply", "touserid", 3).size() == 1;
			}
		});
		assertEquals(1, server.one("friend_apply", "touserid", 3).get("userid").getAsInt());
		settle();
		assertEquals("申请添加好友成功!\n请等待对方通过!", ShadowToast.getTextOfLatestToast());

		((ViewFlow) card.findViewById(R.id.viewflow)).getSelectedView().performClick();
		final FriendInfoActivity info = next(card, FriendInfoActivity.class);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "小刚".equals(text(info, R.id.text_name));
			}
		});
	}

	@Test
	public void anotherUsersProfileShowsDetailsPostsInvitesAndChatsWithAFriend() throws Exception {
		// what 小红 did: she posted a note and an invite, and became my friend
		JsonObject news = new JsonObject();
		news.addProperty("userid", 2);
		news.addProperty("newsnickname", "小红");
		news.addProperty("newsuserimage", "");
		news.addProperty("newstime", "2024-05-01 10:00:00");
		news.addProperty("newscontent", "图书馆的樱花开了");
		news.add("image", new JsonArray());
		server.insert("news", news);
		JsonObject invite = new JsonObject();
		invite.addProperty("creatorid", 2);
		invite.addProperty("topic", "周末一起爬香山");
		invite.addProperty("activitytime", "2099-05-01 09:00:00");
		invite.addProperty("publishtime", "2024-05-01 10:00:00");
		invite.addProperty("positioninfo", "香山公园");
		invite.addProperty("kindflag", 1);
		invite.addProperty("sexflag", 2);
		invite.addProperty("maxnum", 5);
		server.insert("invite", invite);
		befriend(1, 2);

		login("13800000001", "123456");
		// The userid extra is an int. The poll also waits for text_add to read 聊天, which depends
		// on the friend row inserted above.
		final FriendInfoActivity info = open(FriendInfoActivity.class, new Intent().putExtra("userid", 2));
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "小红".equals(text(info, R.id.text_name)) && "聊天".equals(text(info, R.id.text_add));
			}
		});
		assertEquals("苏州     北京大学", text(info, R.id.text_school_home));
		// Only the height suffix of this field is checked.
		assertTrue(text(info, R.id.text_age_height).endsWith("162.0m"));

		final ListView posts = (ListView) info.findViewById(R.id.camp_caprice_lv);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return posts.getAdapter() != null && posts.getAdapter().getCount() == 1;
			}
		});
		assertEquals("图书馆的樱花开了", rowText(posts, 0, R.id.fresh_content));

		// Posts show first; the invites tab has to be clicked, and settle lets its list attach.
		click(info, R.id.text_tab_act);
		settle();
		final ListView invites = (ListView) info.findViewById(R.id.list_act);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return invites.getAdapter() != null && invites.getAdapter().getCount() == 1;
			}
		});
		assertEquals("周末一起爬香山", rowText(invites, 0, R.id.yue_act_lv_Acttitle));

		// For a friend, the button opens a chat. The target id is recorded as the string "2" and
		// the title as her nickname, and arrange's reset ensures both values come from this test.
		click(info, R.id.text_add);
		assertEquals("2", RongIM.getInstance().getLastChatTargetId());
		assertEquals("小红", RongIM.getInstance().getLastChatTitle());
	}

	@Test
	public void friendsTabListsMyFriendsAndOpensAChatAndTheGroups() throws Exception {
		// The friend row is stored from 小红's side (userid 2, friendid 1), yet user 1's tab is
		// expected to list her.
		befriend(2, 1);
		MainActivity main = login("13800000001", "123456");
		// The tab is opened only after the login has stored the friends locally.
		waitForStoredFriends();
		click(main, R.id.id_tab_bottom_friends);
		io.rong.app.activity.MainActivity friends = next(main, io.rong.app.activity.MainActivity.class);

		ListView lv = (ListView) friends.findViewById(R.id.friend_list_lv);
		List<String> names = rows(lv, R.id.text_friend_name);
		assertTrue(names.toString(), names.contains("小红"));
		assertTrue(names.toString(), !names.contains("小刚"));
		// indexOf finds 小红's position because this test does not assert the row order.
		lv.performItemClick(null, names.indexOf("小红"), 0);
		assertEquals("2", RongIM.getInstance().getLastChatTargetId());

		click(friends, R.id.btn_group_list);
		GroupListActivity groups = next(friends, GroupListActivity.class);
		// getSupportActionBar means the groups screen is an AppCompat activity.
		assertEquals("群组列表", groups.getSupportActionBar().getTitle());
	}

	@Test
	public void friendRequestByPhoneIsAgreedAndAnotherRejected() throws Exception {
		// 小明 asks 小红 by her phone number, from the friends tab
		MainActivity main = login("13800000001", "123456");
		settle();
		click(main, R.id.id_tab_bottom_friends);
		io.rong.app.activity.MainActivity friends = next(main, io.rong.app.activity.MainActivity.class);
		click(friends, R.id.btn_add_friend);
		final AddFriendActivity add = next(friends, AddFriendActivity.class);
		// The friend is addressed by phone number; after sending, the screen finishes, which the
		// poll waits for.
		type(add, R.id.friend_id, "13800000002");
		click(add, R.id.send_message_btn);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return add.isFinishing();
			}
		});
		assertEquals(1, server.one("friend_apply", "touserid", 2).get("userid").getAsInt());

		// 小红 opens the request the IM service delivered and agrees
		login("13800000002", "123456");
		// The request arrives as extras: the sender's id as the string "1" and the message text.
		final ReceivedFriendActivity received = open(ReceivedFriendActivity.class,
				new Intent().putExtra("userId", "1").putExtra("message", "小明申请加您为好友"));
		assertEquals("小明", text(received, R.id.tishi_tv));
		click(received, R.id.agree_btn);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "保存数据操作成功!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		settle();
		// A fresh friends screen is opened after settle, so its list is read after the agreement
		// was saved.
		friends = open(io.rong.app.activity.MainActivity.class);
		assertTrue(rows((ListView) friends.findViewById(R.id.friend_list_lv), R.id.text_friend_name).contains("小明"));

		// a request from 小刚 is rejected: no friendship follows
		JsonObject apply = new JsonObject();
		apply.addProperty("userid", 3);
		apply.addProperty("touserid", 2);
		apply.addProperty("status", 0);
		// The pending application is inserted directly with status 0, so the rejection acts on a
		// known row.
		server.insert("friend_apply", apply);
		final ReceivedFriendActivity other = open(ReceivedFriendActivity.class,
				new Intent().putExtra("userId", "3").putExtra("message", "小刚申请加您为好友"));
		click(other, R.id.reject_btn);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return other.isFinishing();
			}
		});
		// Status is read from the same object passed to insert, so this check expects the server
		// to update that stored instance in place.
		assertEquals(2, apply.get("status").getAsInt());

		// 小明 now lists 小红 on his friends tab; 小红 does not list 小刚
		main = login("13800000001", "123456");
		waitForStoredFriends();
		click(main, R.id.id_tab_bottom_friends);
		friends = next(main, io.rong.app.activity.MainActivity.class);
		assertTrue(rows((ListView) friends.findViewById(R.id.friend_list_lv), R.id.text_friend_name).contains("小红"));
		// Exactly one friend row exists: agreeing added 小红's and rejecting 小刚 added none.
		assertEquals(1, server.table("friend").size());
	}

	@Test
	public void findFriendsTakesAProvinceWithoutCitiesResetsTheVipBadgeAndKeepsOneTabWhenRecreated() throws Exception {
		JsonObject shanghai = new JsonObject();
		shanghai.addProperty("provinceid", 3);
		shanghai.addProperty("provincename", "上海");
		// 上海 has no city rows, so three provinces load and choosing it leaves the city spinner
		// empty.
		server.insert("province", shanghai);
		// Marks 小红 as a VIP. Her cell view is then reused for 小刚, so the GONE badge proves that
		// binding resets what the previous row set.
		server.one("user", "id", 2).addProperty("vipflag", 1);
		login("13800000001", "123456");
		ActivityController<Campus_FindFriend_Activity> c = Robolectric.buildActivity(Campus_FindFriend_Activity.class).setup();
		Campus_FindFriend_Activity find = c.get();
		final Spinner province = (Spinner) find.findViewById(R.id.sp_city);
		final Spinner city = (Spinner) find.findViewById(R.id.sp_area);
		final GridView fellow = (GridView) find.findViewById(R.id.fellow_gv);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return province.getCount() == 3 && city.getCount() > 0;
			}
		});
		province.setSelection(1);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return city.getCount() == 2 && fellow.getAdapter() instanceof CommonAdapternnc;
			}
		});
		city.setSelection(1);
		waitUntil(count(fellow, 2));
		View cell = recycled(fellow, R.id.text_name_age, "小红", "小刚");
		assertEquals(View.GONE, cell.findViewById(R.id.img_vip).getVisibility());

		// Switching to 上海 empties both the city spinner and the grid.
		province.setSelection(2);
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return city.getCount() == 0;
			}
		});
		assertEquals(0, fellow.getAdapter().getCount());

		// Recreating the activity must restore it with a single tab child, not two.
		c.recreate();
		settle();
		assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.findFri_content)).getChildCount());
	}

	@Test
	public void profileRowsShowOnlyTheirOwnMarksAnEmptyBirthdayShowsAndOneTabStaysWhenRecreated() throws Exception {
		// 小红 and I each posted a note with three pictures and one without, an ended invite and an open one
		for (int user = 1; user <= 2; user++) {
			JsonArray images = new JsonArray();
			images.add("/upload/a.png");
			images.add("/upload/b.png");
			images.add("/upload/c.png");
			note(user, "三张图", images);
			note(user, "没有图", new JsonArray());
			invite(user, "已结束", 0, 0, 5);
			invite(user, "进行中", 1, 2, 0);
		}
		// With an empty birthday, the profile must still load; the poll below on the name shows
		// that it does.
		server.one("user", "id", 2).addProperty("birthday", "");
		login("13800000001", "123456");
		// Visits 小红's profile first and then the user's own, checking both with the same
		// expectations.
		for (int user = 2; user >= 1; user--) {
			final FriendInfoActivity info = open(FriendInfoActivity.class, new Intent().putExtra("userid", user));
			ListView posts = (ListView) info.findViewById(R.id.camp_caprice_lv);
			waitUntil(count(posts, 2));
			// 没有图 is bound into the view that showed 三张图, so all three picture slots must be reset
			// to INVISIBLE.
			View row = recycled(posts, R.id.fresh_content, "三张图", "没有图");
			for (int img : new int[] {R.id.img1, R.id.img2, R.id.img3}) {
				assertEquals(View.INVISIBLE, row.findViewById(img).getVisibility());
			}
			click(info, R.id.text_tab_act);
			settle();
			ListView invites = (ListView) info.findViewById(R.id.list_act);
			waitUntil(count(invites, 2));
			// 进行中 (kindflag 1, sexflag 2, maxnum 0) is bound into the view that showed 已结束. The
			// end mark must be GONE; sexflag 2 reads 男女不限 and maxnum 0 reads 不限人数.
			row = recycled(invites, R.id.yue_act_lv_Acttitle, "已结束", "进行中");
			assertEquals(View.GONE, row.findViewById(R.id.img_end).getVisibility());
			assertEquals("男女不限", text(row, R.id.yue_act_lv_Actsex));
			assertEquals("不限人数", text(row, R.id.yue_act_lv_Actnum));
		}

		// An explicit Intent carries userid 2 into buildActivity; the recreate check needs the
		// profile loaded first.
		ActivityController<FriendInfoActivity> c = Robolectric.buildActivity(FriendInfoActivity.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FriendInfoActivity.class).putExtra("userid", 2)).setup();
		waitUntil(shows(c.get(), R.id.text_name, "小红"));
		c.recreate();
		settle();
		assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.tab_container)).getChildCount());
	}

	@Test
	public void aRequestWithoutItsSenderIsNotAnswered() throws Exception {
		// Without a userId extra, the request screen finishes at once.
		ReceivedFriendActivity received = open(ReceivedFriendActivity.class, new Intent().putExtra("message", "申请加您为好友"));
		assertTrue(received.isFinishing());
	}

	// ------------------------------------------------------------ helpers

	private void befriend(int a, int b) {
		// Stores one directed friend row, with a as userid and b as friendid.
		JsonObject f = new JsonObject();
		f.addProperty("userid", a);
		f.addProperty("friendid", b);
		server.insert("friend", f);
	}

	private void note(int user, String content, JsonArray images) {
		// Seeds a note with an empty nickname and avatar, so only content and images vary between
		// posts.
		JsonObject news = new JsonObject();
		news.addProperty("userid", user);
		news.addProperty("newsnickname", "");
		news.addProperty("newsuserimage", "");
		news.addProperty("newstime", "2024-05-01 10:00:00");
		news.addProperty("newscontent", content);
		news.add("image", images);
		server.insert("news", news);
	}

	private void invite(int user, String topic, int kindflag, int sexflag, int maxnum) {
		// The activity time is far in the future; kindflag, sexflag and maxnum come from the
		// caller.
		JsonObject invite = new JsonObject();
		invite.addProperty("creatorid", user);
		invite.addProperty("topic", topic);
		invite.addProperty("activitytime", "2099-05-01 09:00:00");
		invite.addProperty("publishtime", "2024-05-01 10:00:00");
		invite.addProperty("positioninfo", "香山公园");
		invite.addProperty("kindflag", kindflag);
		invite.addProperty("sexflag", sexflag);
		invite.addProperty("maxnum", maxnum);
		server.insert("invite", invite);
	}

	/** The row that shows text to, bound in the recycled row that showed text from. */
	private static View recycled(AdapterView<?> list, int textId, String from, String to) {
		// getView rebinds position to, reusing the view of position from as convertView. If shown
		// is [三张图, 没有图], then from 三张图 and to 没有图 binds position 1 into row 0's view.
		List<String> shown = rows(list, textId);
		return list.getAdapter().getView(shown.indexOf(to), row(list, shown.indexOf(from)), list);
	}

	/** The friends the login stores for the friends tab have arrived. */
	private static void waitForStoredFriends() throws Exception {
		// Polls until the IM database's user-info table holds more than two entries.
		waitUntil(new Callable<Boolean>() {
			public Boolean call() {
				return io.rong.app.database.DBManager.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
						.getDaoSession().getUserInfosDao().loadAll().size() > 2;
			}
		});
	}

	/** The names the find-friends grid shows. */
	private static List<String> names(GridView grid) {
		return rows(grid, R.id.text_name_age);
	}

	/** The text of one view in each row the list or grid shows. */
	private static List<String> rows(AdapterView<?> list, int textId) {
		// Reads one text per adapter position, including positions not currently on screen,
		// because rowText gets each row from the adapter.
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(rowText(list, i, textId));
		}
		return out;
	}

	private static List<String> list(String... s) {
		// Returns a mutable ArrayList that compares equal to the lists built from grid rows.
		List<String> l = new ArrayList<String>();
		Collections.addAll(l, s);
		return l;
	}
}

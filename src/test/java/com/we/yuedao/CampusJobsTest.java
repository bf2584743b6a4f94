/*
 * Exercises the campus tab end to end as the user 13800000001, who is user id 1 at school 1, 北京大学.
 * It covers publishing news, thinking, market items and notices through the create menu, listing
 * them by pull-to-refresh or paging, opening details, toggling praise or collect, commenting,
 * reporting and opening one's own records. Before login, arrange and post seed posts straight into
 * the server's tables, and results are checked both on screen and in the stored rows. Every list
 * check goes through rows, which polls until the adapter holds an exact count; row-reuse checks
 * bind a row built for one position to another position.
 */
package com.we.yuedao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.we.yuedao.activity.ActivityInfo_Activity;
import com.we.yuedao.activity.CampusHeroActivity;
import com.we.yuedao.activity.CampusNewsActivity;
import com.we.yuedao.activity.CampusNewsInfoActivity;
import com.we.yuedao.activity.Campus_MarketFrag;
import com.we.yuedao.activity.Campus_MarketInfo_Activity;
import com.we.yuedao.activity.Campus_Market_Fabu_Activity;
import com.we.yuedao.activity.Campus_NewsFrag;
import com.we.yuedao.activity.Campus_NewsInfo_Activity;
import com.we.yuedao.activity.Campus_News_Fabu_Activity;
import com.we.yuedao.activity.Campus_NoticeFrag;
import com.we.yuedao.activity.Campus_ThinkingFrag;
import com.we.yuedao.activity.Campus_ThinkingInfo_Activity;
import com.we.yuedao.activity.FriendInfoActivity;
import com.we.yuedao.activity.MainActivity;
import com.we.yuedao.activity.MyMarketActivity;
import com.we.yuedao.activity.MyNoticeActivity;
import com.we.yuedao.activity.Mynote_Activity;
import com.we.yuedao.activity.Mythinking_Activity;
import com.we.yuedao.activity.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: the campus tab's jobs, from MainActivity's first tab (Campus_FragmentActivity). */
public class CampusJobsTest extends JobTest {

	@Test
	public void mySchoolHeaderShowsTheSchool() throws Exception {
		// 13800000001 with 123456 is user id 1 of school 1, 北京大学, as later tests confirm from the
		// stored rows.
		final MainActivity main = login("13800000001", "123456");
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "北京大学".equals(text(main, R.id.txt_camp));
			}
		});
		assertEquals("使用人数：2", text(main, R.id.text_campus_num));
	}

	@Test
	public void newsIsPublishedListedPraisedCommentedAndReported() throws Exception {
		MainActivity main = login("13800000001", "123456");
		settle();
		// fromCreateMenu opens the publish screen for the tab now shown; here that is the news
		// tab, so the post lands in the news table.
		final Campus_News_Fabu_Activity fabu = fromCreateMenu(main, R.id.btn_notice_fabu, Campus_News_Fabu_Activity.class);
		type(fabu, R.id.content, "图书馆今晚停电");
		pickImage(fabu);
		click(fabu, R.id.btn_fabu_commit);
		// The publish screen finishes once the post has been answered, so after this the stored
		// row can be read.
		waitUntil(finishing(fabu));
		assertEquals("发布成功!", ShadowToast.getTextOfLatestToast());
		final JsonObject stored = server.where("news", "userid", 1).get(0);
		assertEquals("图书馆今晚停电", stored.get("newscontent").getAsString());
		// One picked picture gives one entry in the stored image array.
		assertEquals(1, stored.getAsJsonArray("image").size());

		// The list was loaded before the post, so a pull-to-refresh is needed before the new row
		// shows.
		pull(main);
		ListView list = rows(main, R.id.camp_fresh_lv, 1);
		assertEquals("图书馆今晚停电", rowText(list, 0, R.id.fresh_content));
		shadowOf(list).performItemClick(0);
		final Campus_NewsInfo_Activity info = next(main, Campus_NewsInfo_Activity.class);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "图书馆今晚停电".equals(text(info, R.id.txt_freshInfo));
			}
		});
		// The post's id is the postid that the praise and report rows carry.
		final int id = stored.get("id").getAsInt();
		click(info, R.id.action_praise);
		waitUntil(count("news_praise", id, 1));

		// the refresh after a comment shows the server's praise count
		type(info, R.id.com_txt, "几点恢复？");
		click(info, R.id.text_send);
		ListView comments = rows(info, R.id.freshInfo_com_lv, 1);
		assertEquals("几点恢复？", rowText(comments, 0, R.id.text_content));
		// After a comment the detail reloads, so both counters show the server's values: one
		// comment, and the one praise made above.
		assertEquals("1", text(info, R.id.freshInfo_comNum));
		assertEquals("1", text(info, R.id.freshInfo_djNum));
		click(info, R.id.action_praise);
		// A second tap on praise is an unpraise: the server row goes away and the counter returns
		// to 0.
		waitUntil(count("news_praise", id, 0));
		assertEquals("0", text(info, R.id.freshInfo_djNum));

		report(info);
		waitUntil(count("report", id, 1));
		// The report row records which kind of post it targets, here news.
		assertEquals("news", server.where("report", "postid", id).get(0).get("kind").getAsString());
	}

	@Test
	public void aPostLeftBeforeItsAnswerAnswersNothingOnTheClosedScreen() throws Exception {
		MainActivity main = login("13800000001", "123456");
		settle();
		Campus_News_Fabu_Activity fabu = fromCreateMenu(main, R.id.btn_notice_fabu, Campus_News_Fabu_Activity.class);
		type(fabu, R.id.content, "图书馆今晚停电");
		click(fabu, R.id.btn_fabu_commit);
		// The screen is destroyed while its post is still in flight; settle then delivers the
		// answer, which must not show a toast for the destroyed screen.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(fabu);
		settle();
		assertFalse("发布成功!".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void newsListPagesAtTheBottomAndKeepsToMySchool() throws Exception {
		// Twelve posts at school 1 plus one at school 2: the first page shows the newest 10, with
		// 鲜事12 first. Scrolling to the bottom adds the remaining 2 to make 12, and the other
		// school's post never becomes a 13th row.
		for (int i = 1; i <= 12; i++) {
			arrange("news", 2, 1, "鲜事" + i);
		}
		arrange("news", 3, 2, "别的学校");
		MainActivity main = login("13800000001", "123456");
		ListView list = rows(main, R.id.camp_fresh_lv, 10);
		assertEquals("鲜事12", rowText(list, 0, R.id.fresh_content));
		scrollToBottom(main);
		rows(main, R.id.camp_fresh_lv, 12);
		// Row 11 is the oldest post, 鲜事1, which confirms newest-first order across both pages.
		assertEquals("鲜事1", rowText(list, 11, R.id.fresh_content));
	}

	@Test
	public void thinkingIsPublishedListedCommentedReportedPraisedAndUnpraised() throws Exception {
		MainActivity main = login("13800000001", "123456");
		settle();
		// With the thinking tab shown, the same publish screen stores the post in the thinking
		// table instead.
		click(main, R.id.layout_camp_caprice);
		settle();
		Campus_News_Fabu_Activity fabu = fromCreateMenu(main, R.id.btn_notice_fabu, Campus_News_Fabu_Activity.class);
		type(fabu, R.id.content, "今天学会了二分查找");
		click(fabu, R.id.btn_fabu_commit);
		waitUntil(finishing(fabu));
		final int id = server.where("thinking", "userid", 1).get(0).get("id").getAsInt();

		pull(main);
		ListView list = rows(main, R.id.camp_caprice_lv, 1);
		assertEquals("今天学会了二分查找", rowText(list, 0, R.id.fresh_content));
		shadowOf(list).performItemClick(0);
		final Campus_ThinkingInfo_Activity info = next(main, Campus_ThinkingInfo_Activity.class);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "今天学会了二分查找".equals(text(info, R.id.txt_freshInfo));
			}
		});
		type(info, R.id.com_txt, "厉害");
		click(info, R.id.text_send);
		ListView comments = rows(info, R.id.freshInfo_com_lv, 1);
		assertEquals("厉害", rowText(comments, 0, R.id.text_content));

		report(info);
		waitUntil(count("report", id, 1));

		// Praise and then unpraise, each confirmed by the thinking_praise row count for this post
		// reaching 1 and then 0.
		click(info, R.id.action_praise);
		waitUntil(count("thinking_praise", id, 1));
		click(info, R.id.action_praise);
		waitUntil(count("thinking_praise", id, 0));
	}

	@Test
	public void noticeNeedsTitleAndTextThenShowsUnderItsKind() throws Exception {
		MainActivity main = login("13800000001", "123456");
		settle();
		click(main, R.id.layout_camp_notice);
		final Campus_NoticeFrag board = next(main, Campus_NoticeFrag.class);
		settle();
		click(board, R.id.btn_create);
		click(board, R.id.btn_notice_fabu);
		final Campus_News_Fabu_Activity fabu = next(board, Campus_News_Fabu_Activity.class);
		// Checks run in order, title before content, so an empty form first reports the missing
		// title.
		click(fabu, R.id.btn_fabu_commit);
		assertEquals("请输入发布的标题", dialogText());
		type(fabu, R.id.title, "期末考试安排");
		click(fabu, R.id.btn_fabu_commit);
		assertEquals("请输入发布的内容", dialogText());
		settle();
		// settle lets any request go out; the notice table staying empty shows that neither
		// refused attempt posted anything.
		assertTrue(server.table("notice").isEmpty());

		type(fabu, R.id.content, "1月10日起考试，请查看教务网。");
		// The exam kind is stored as kindid 1.
		click(fabu, R.id.rb_exam);
		click(fabu, R.id.btn_fabu_commit);
		waitUntil(finishing(fabu));
		JsonObject stored = server.table("notice").get(0);
		assertEquals(1, stored.get("kindid").getAsInt());
		final int id = stored.get("id").getAsInt();

		// The exam tab is now the one shown, so shownTab picks its list from the four that share
		// one layout.
		click(board, R.id.notice_exam);
		settle();
		ListView list = rows(shownTab(board), 1);
		assertEquals("期末考试安排", rowText(list, 0, R.id.notice_activity_title));
		shadowOf(list).performItemClick(0);
		final ActivityInfo_Activity info = next(board, ActivityInfo_Activity.class);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "期末考试安排".equals(text(info, R.id.notice_activity_title));
			}
		});
		click(info, R.id.action_praise);
		waitUntil(count("notice_praise", id, 1));
		type(info, R.id.activity_reply_et, "收到");
		click(info, R.id.btn_activity_reply);
		ListView comments = rows(info, R.id.activity_info_lv, 1);
		assertEquals("收到", rowText(comments, 0, R.id.item_comment_txt));
		// After the reply the detail reloads and shows the one praise from above.
		assertEquals("1", text(info, R.id.text_praise_num));
	}

	@Test
	public void marketPostIsPublishedListedCollectedAndCommented() throws Exception {
		MainActivity main = login("13800000001", "123456");
		settle();
		click(main, R.id.layout_camp_flea);
		settle();
		final Campus_Market_Fabu_Activity fabu = fromCreateMenu(main, R.id.btn_notice_fabu, Campus_Market_Fabu_Activity.class);
		// rb_buy is stored as salesflag 我要买. The contact name and school come from the logged-in
		// user, 小明 at 北京大学, not from typed fields.
		click(fabu, R.id.rb_buy);
		type(fabu, R.id.title, "求购二手自行车");
		type(fabu, R.id.content, "能骑就行");
		type(fabu, R.id.text_low_price, "50");
		type(fabu, R.id.text_high_price, "200");
		type(fabu, R.id.text_phone, "13800000001");
		pickImage(fabu);
		click(fabu, R.id.btn_fabu_commit);
		waitUntil(finishing(fabu));
		JsonObject stored = server.table("market").get(0);
		assertEquals("我要买", stored.get("salesflag").getAsString());
		assertEquals("小明", stored.get("contactname").getAsString());
		assertEquals("北京大学", stored.get("unit").getAsString());
		assertEquals(1, stored.getAsJsonArray("image").size());
		final int id = stored.get("id").getAsInt();

		pull(main);
		ListView list = rows(main, R.id.camp_flea_lv, 1);
		// The list row shows the typed bounds as "50 - 200元".
		assertEquals("50 - 200元", rowText(list, 0, R.id.flea_lv_price));
		shadowOf(list).performItemClick(0);
		final Campus_MarketInfo_Activity info = next(main, Campus_MarketInfo_Activity.class);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "求购二手自行车".equals(text(info, R.id.fleaInfo_title));
			}
		});
		assertEquals("联系方式: 13800000001", text(info, R.id.fleaInfo_phone));
		// The collect control swaps between its no and yes buttons. market_praise holds the
		// collections, so the count goes to 1 and then back to 0.
		click(info, R.id.btn_top_collect_no);
		waitUntil(count("market_praise", id, 1));
		assertEquals("收藏成功!", ShadowToast.getTextOfLatestToast());
		click(info, R.id.btn_top_collect_yes);
		waitUntil(count("market_praise", id, 0));

		type(info, R.id.com_txt, "我有一辆");
		click(info, R.id.text_send);
		ListView comments = rows(info, R.id.fleaInfo_lv_comment, 1);
		assertEquals("我有一辆", rowText(comments, 0, R.id.text_content));
	}

	@Test
	public void recordsListMyOwnPostsAndOpenThem() throws Exception {
		// Each table gets one post by user 2 and one by user 1, both at school 1, so every records
		// screen must show exactly the one that is mine.
		for (String table : new String[] {"news", "thinking", "market", "notice"}) {
			arrange(table, 2, 1, "别人的" + table);
			arrange(table, 1, 1, "我的" + table);
		}
		MainActivity main = login("13800000001", "123456");
		settle();

		Mynote_Activity notes = fromCreateMenu(main, R.id.btn_notice_jilu, Mynote_Activity.class);
		ListView list = rows(notes, R.id.mynote_lv, 1);
		assertEquals("我的news", rowText(list, 0, R.id.fresh_content));
		shadowOf(list).performItemClick(0);
		final Campus_NewsInfo_Activity news = next(notes, Campus_NewsInfo_Activity.class);
		waitUntil(shows(news, R.id.txt_freshInfo, "我的news"));

		// The create menu's records button opens the records screen of whichever tab is shown, so
		// each tab is selected first.
		click(main, R.id.layout_camp_caprice);
		settle();
		Mythinking_Activity thinking = fromCreateMenu(main, R.id.btn_notice_jilu, Mythinking_Activity.class);
		list = rows(thinking, R.id.id_mynote_sv, 1);
		assertEquals("我的thinking", rowText(list, 0, R.id.fresh_content));
		shadowOf(list).performItemClick(0);
		final Campus_ThinkingInfo_Activity thought = next(thinking, Campus_ThinkingInfo_Activity.class);
		waitUntil(shows(thought, R.id.txt_freshInfo, "我的thinking"));

		click(main, R.id.layout_camp_flea);
		settle();
		MyMarketActivity market = fromCreateMenu(main, R.id.btn_notice_jilu, MyMarketActivity.class);
		list = rows(market, R.id.camp_flea_lv, 1);
		assertEquals("我的market", rowText(list, 0, R.id.flea_lv_title));
		shadowOf(list).performItemClick(0);
		final Campus_MarketInfo_Activity goods = next(market, Campus_MarketInfo_Activity.class);
		waitUntil(shows(goods, R.id.fleaInfo_title, "我的market"));

		click(main, R.id.layout_camp_notice);
		Campus_NoticeFrag board = next(main, Campus_NoticeFrag.class);
		settle();
		// The notice board is its own screen with its own create menu, so its buttons are tapped
		// on board rather than through fromCreateMenu.
		click(board, R.id.btn_create);
		click(board, R.id.btn_notice_jilu);
		MyNoticeActivity notices = next(board, MyNoticeActivity.class);
		list = rows(notices, R.id.camp_flea_lv, 1);
		assertEquals("我的notice", rowText(list, 0, R.id.notice_activity_title));
		shadowOf(list).performItemClick(0);
		final ActivityInfo_Activity notice = next(notices, ActivityInfo_Activity.class);
		waitUntil(shows(notice, R.id.notice_activity_title, "我的notice"));
	}

	@Test
	public void campusHeroesRankMySchoolsUsers() throws Exception {
		// User 2 (小红) gets a score of 50, so the ranking puts them above user 1 (小明).
		server.one("user", "id", 2).addProperty("score", 50);
		MainActivity main = login("13800000001", "123456");
		settle();
		click(main, R.id.text_campus_hero);
		CampusHeroActivity heroes = next(main, CampusHeroActivity.class);
		ListView list = rows(heroes, R.id.list_hero, 2);
		assertEquals("第1名", rowText(list, 0, R.id.text_position));
		assertEquals("小红", rowText(list, 0, R.id.text_name));
		assertEquals("小明", rowText(list, 1, R.id.text_name));
		assertEquals("2015-09-03 18:30:00", rowText(list, 0, R.id.text_time));
		shadowOf(list).performItemClick(0);
		// Tapping a hero starts FriendInfoActivity with the user's id as an int extra, here 2.
		Intent started = shadowOf(heroes).getNextStartedActivity();
		assertEquals(FriendInfoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(2, started.getIntExtra("userid", 0));
	}

	@Test
	public void officialCampusNewsIsReadAndCommented() throws Exception {
		MainActivity main = login("13800000001", "123456");
		settle();
		click(main, R.id.text_campus_news);
		CampusNewsActivity news = next(main, CampusNewsActivity.class);
		// The official news comes from seeded data: two rows, the second titled 新学期开学典礼通知 with 13
		// praises.
		ListView list = rows(news, R.id.list_news, 2);
		assertEquals("新学期开学典礼通知", rowText(list, 1, R.id.camp_cap_title));
		shadowOf(list).performItemClick(1);
		final CampusNewsInfoActivity info = next(news, CampusNewsInfoActivity.class);
		waitUntil(shows(info, R.id.text_title, "新学期开学典礼通知"));
		assertEquals("13", text(info, R.id.freshInfo_djNum));
		type(info, R.id.com_txt, "准时到");
		click(info, R.id.text_send);
		waitUntil(shows(info, R.id.freshInfo_comNum, "1"));
		// The comment is stored in newspush_comment against postid 1, the news item that was
		// opened.
		assertEquals("准时到", server.where("newspush_comment", "postid", 1).get(0).get("content").getAsString());
		ListView comments = rows(info, R.id.freshInfo_com_lv, 1);
		assertEquals("准时到", rowText(comments, 0, R.id.text_content));
	}

	// ------------------------------------------------------------ helpers

	private Callable<Boolean> count(final String table, final int postId, final int n) {
		// Condition for waitUntil: true once the table holds exactly n rows with this postid. An n
		// of 0 checks that an unpraise or uncollect removed the row.
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.where(table, "postid", postId).size() == n;
			}
		};
	}

	/** Waits until the list shows n rows. */
	private static ListView rows(Activity a, int id, int n) throws Exception {
		return rows((ListView) a.findViewById(id), n);
	}

	/**
	 * The adapter may still be null while the first load is pending, so that case just keeps
	 * polling. The count must match exactly, so an extra row never passes.
	 */
	private static ListView rows(final ListView list, final int n) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == n;
			}
		});
		return list;
	}

	/** The list of the notice board's shown tab (the four tabs share one layout). */
	private static ListView shownTab(Activity board) {
		// The four tabs reuse one list id, so findViewById from the board would return the first;
		// the visible child is the tab that is shown.
		ViewGroup tabs = (ViewGroup) board.findViewById(R.id.id_notice_content);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
				return (ListView) tabs.getChildAt(i).findViewById(R.id.notice_activity_lv);
			}
		}
		throw new AssertionError("no tab shown");
	}

	/** Taps the campus tab's create button until its menu shows, then the menu's button, and opens the screen it starts. */
	private static <T extends Activity> T fromCreateMenu(Activity main, int button, Class<T> cls) throws Exception {
		click(main, R.id.img_create);
		// img_create toggles the menu, so if the menu was already open the first tap closed it and
		// a second tap opens it again.
		if (main.findViewById(R.id.notice_create).getVisibility() != View.VISIBLE) {
			click(main, R.id.img_create);
		}
		assertEquals(View.VISIBLE, main.findViewById(R.id.notice_create).getVisibility());
		click(main, button);
		return next(main, cls);
	}

	/** Adds a picture through the screen's gallery pick: a small PNG file handed back as the result. */
	private static void pickImage(Activity a) throws Exception {
		click(a, R.id.btn_addpic);
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// A real 40 by 30 PNG file is written so the picked picture can be decoded; the temp file
		// is removed when the JVM exits.
		File f = File.createTempFile("photo", ".png");
		f.deleteOnExit();
		BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		img.setRGB(5, 5, 0xFF0000);
		ImageIO.write(img, "png", f);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	/** Drags the campus page down past the refresh height and lets go. */
	private static void pull(Activity main) throws Exception {
		View v = main.findViewById(R.id.refresh);
		// Distances are in dp, and all events share one timestamp. With density 1.0 the touch goes
		// from y 10 to 50, then to 250, and is released at 250.
		float dp = v.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		float[] ys = {10, 10 + 40 * dp, 10 + 40 * dp + 200 * dp};
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, ys[0], 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, ys[1], 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, ys[2], 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, ys[2], 0));
		// settle lets the refresh request answer before the test reads the list.
		settle();
	}

	/** Scrolls the campus page to its end (the bottom-reached event loads the next page). */
	private static void scrollToBottom(Activity main) throws Exception {
		// Settling first lets the first page arrive; scrolling to y 100000, far past the content,
		// then reaches the end.
		settle();
		View v = main.findViewById(R.id.id_camp_sv);
		v.scrollTo(0, 100000);
	}

	/** Confirms the detail screen's 举报 dialog. */
	private static void report(Activity a) throws Exception {
		click(a, R.id.text_report);
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "举报成功!".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
			}
		});
	}

	/** A post that a user made earlier, stored as the stand-in stores what the app posts. */
	private void arrange(String table, int userId, int schoolId, String content) {
		// news rows use newsnickname, newstime, newsuserimage and newscontent, while the other
		// tables use nickname, time, userimage and content. The remaining fields are set for every
		// table, so one shape serves news, thinking, market and notice posts alike.
		boolean news = table.equals("news");
		JsonObject p = new JsonObject();
		p.addProperty("userid", userId);
		p.addProperty("schoolid", schoolId);
		p.addProperty(news ? "newsnickname" : "nickname", "用户" + userId);
		p.addProperty(news ? "newstime" : "time", "2015-10-01 10:00:00");
		p.addProperty(news ? "newsuserimage" : "userimage", "");
		p.addProperty(news ? "newscontent" : "content", content);
		p.addProperty("topic", content);
		p.addProperty("kindid", 0);
		p.addProperty("minprice", 10);
		p.addProperty("maxprice", 20);
		p.addProperty("salesflag", "我要卖");
		p.add("image", new JsonArray());
		server.insert(table, p);
		// insert gives the row its id; the same value is then copied into a field named after the
		// table, for example newsid for news.
		p.addProperty(table + "id", p.get("id").getAsInt());
	}

	@Test
	public void discoveryListsMySchoolsCityAfterAFailedFirstLoad() throws Exception {
		// User 1 moves to school 2, whose city is 南京, and the first recommend request is made to
		// fail; the list must still fill after that failure.
		server.one("user", "id", 1).addProperty("schoolid", 2);
		failFirst("/user/goods/recommend", 1);
		MainActivity main = login("13800000001", "123456");
		click(main, R.id.id_tab_bottom_faxian);
		waitUntil(shows(main, R.id.header_info_lacation, "南京"));
		ListView list = rows(main, R.id.id_index_lv_sjlb, 1);
		assertEquals("手冲咖啡买一送一", rowText(list, 0, R.id.item_sjlb_title1));
	}

	@Test
	public void campusTabsAreKeptWhenTheScreenIsRecreated() throws Exception {
		login("13800000001", "123456");
		// A second MainActivity is built after login and then recreated, as after a configuration
		// change.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		c.recreate();
		settle();
		int shown = 0;
		// Across all restored fragments there must be exactly one Campus_NewsFrag, and it must not
		// be hidden.
		for (Fragment f : c.get().getFragmentManager().getFragments()) {
			assertFalse(f instanceof Campus_NewsFrag && f.isHidden());
			shown += f instanceof Campus_NewsFrag ? 1 : 0;
		}
		assertEquals(1, shown);
	}

	@Test
	public void campusListsEmptyOnRefreshLoadOnceAndResetReusedRows() throws Exception {
		for (String table : new String[] {"news", "thinking", "market"}) {
			arrange(table, 2, 1, "无图");
			arrange(table, 2, 1, "三图");
			// The last inserted row is the 三图 post, and three image paths are added to it.
			JsonArray images = server.table(table).get(server.table(table).size() - 1).getAsJsonArray("image");
			for (int i = 0; i < 3; i++) {
				images.add("/upload/school1.png");
			}
		}
		// Row 1 of market is its 三图 post, which is now marked as a buy.
		server.table("market").get(1).addProperty("salesflag", "我要买");
		MainActivity main = login("13800000001", "123456");
		ListView news = rows(main, R.id.camp_fresh_lv, 2);
		// Lists are newest first, so position 0 is 三图 and position 1 is 无图: a row built for three
		// pictures is rebound to none and must hide img2.
		View row = news.getAdapter().getView(0, null, news);
		news.getAdapter().getView(1, row, news);
		assertEquals(View.GONE, row.findViewById(R.id.img2).getVisibility());
		((Campus_NewsFrag) main.getFragmentManager().findFragmentByTag("fresh")).refresh();
		// refresh empties the list at once, before any new page arrives.
		assertEquals(0, news.getCount());

		// the thinking tab shown again while its first page is pending loads that page once
		for (int id : new int[] {R.id.layout_camp_caprice, R.id.layout_camp_fresh, R.id.layout_camp_caprice}) {
			click(main, id);
			// Executing pending transactions after each tap applies every show and hide before the
			// next tap, while the thinking tab's first page is still pending.
			main.getFragmentManager().executePendingTransactions();
		}
		settle();
		// Exactly two rows means the first page was loaded once, not once per showing, which would
		// give four.
		ListView thoughts = rows(main, R.id.camp_caprice_lv, 2);
		assertEquals(2, thoughts.getAdapter().getCount());
		row = thoughts.getAdapter().getView(0, null, thoughts);
		thoughts.getAdapter().getView(1, row, thoughts);
		assertEquals(View.GONE, row.findViewById(R.id.img3).getVisibility());
		((Campus_ThinkingFrag) main.getFragmentManager().findFragmentByTag("caprice")).refresh();
		assertEquals(0, thoughts.getCount());

		click(main, R.id.layout_camp_flea);
		settle();
		ListView market = rows(main, R.id.camp_flea_lv, 2);
		row = market.getAdapter().getView(0, null, market);
		market.getAdapter().getView(1, row, market);
		// The rebound row is the 无图 post, still 我要卖, so the buy icon left over from position 0
		// must be replaced by ic_tosell.
		assertEquals(R.drawable.ic_tosell, shadowOf(((ImageView) row.findViewById(R.id.Sell_Buy)).getDrawable()).getCreatedFromResId());
		((Campus_MarketFrag) main.getFragmentManager().findFragmentByTag("flea")).refresh();
		assertEquals(0, market.getCount());
	}

	@Test
	public void newsRefreshesOnReturnAfterAFailedPage() throws Exception {
		login("13800000001", "123456");
		settle();
		arrange("news", 2, 1, "鲜事");
		// The first news list request fails; after the screen stops and resumes, the list must
		// load again and show the one post.
		failFirst("/user/news/list", 1);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		c.pause().stop().restart().start().resume();
		rows(c.get(), R.id.camp_fresh_lv, 1);
	}

	@Test
	public void removedPicturesLeaveNoGapAndUnreadableOnesNoSlot() throws Exception {
		MainActivity main = login("13800000001", "123456");
		settle();
		Campus_News_Fabu_Activity fabu = fromCreateMenu(main, R.id.btn_notice_fabu, Campus_News_Fabu_Activity.class);
		type(fabu, R.id.content, "三张照片");
		// Three pictures are picked, the first is removed by long press and one more is picked,
		// leaving three pictures with no gap in slots 1 to 3.
		for (int i = 0; i < 3; i++) {
			pickImage(fabu);
		}
		fabu.findViewById(R.id.img_show1).performLongClick();
		pickImage(fabu);
		// a picture that cannot be read (gone since it was picked)
		click(fabu, R.id.btn_addpic);
		// gone.png is never created, so this picked picture cannot be read and must take no slot.
		// Slot 4 stays hidden and three images are uploaded.
		Uri gone = Uri.fromFile(new File(System.getProperty("java.io.tmpdir"), "gone.png"));
		shadowOf(fabu).receiveResult(shadowOf(fabu).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(gone));
		assertEquals(View.VISIBLE, fabu.findViewById(R.id.img_show1).getVisibility());
		assertEquals(View.VISIBLE, fabu.findViewById(R.id.img_show3).getVisibility());
		assertEquals(View.GONE, fabu.findViewById(R.id.img_show4).getVisibility());
		click(fabu, R.id.btn_fabu_commit);
		waitUntil(finishing(fabu));
		assertEquals(3, server.where("news", "userid", 1).get(0).getAsJsonArray("image").size());

		click(main, R.id.layout_camp_flea);
		settle();
		Campus_Market_Fabu_Activity market = fromCreateMenu(main, R.id.btn_notice_fabu, Campus_Market_Fabu_Activity.class);
		pickImage(market);
		pickImage(market);
		// Two pictures are picked, the first is removed and one more is picked, leaving pictures
		// in slots 1 and 2 with slot 3 hidden.
		market.findViewById(R.id.img_show1).performLongClick();
		pickImage(market);
		assertEquals(View.VISIBLE, market.findViewById(R.id.img_show1).getVisibility());
		assertEquals(View.VISIBLE, market.findViewById(R.id.img_show2).getVisibility());
		assertEquals(View.GONE, market.findViewById(R.id.img_show3).getVisibility());
	}

	@Test
	public void aFailedPraiseIsUndoneWithoutAnUnpraise() throws Exception {
		arrange("news", 2, 1, "鲜事");
		arrange("thinking", 2, 1, "随想");
		arrange("notice", 2, 1, "公告");
		int newsId = server.table("news").get(0).get("id").getAsInt();
		int thinkingId = server.table("thinking").get(0).get("id").getAsInt();
		login("13800000001", "123456");
		failFirst("/user/news/praise", 1);
		// The counter that failFirst returns for the unpraise path is read later: if it stays 0,
		// the failed praise was undone without sending an unpraise.
		int[] unpraises = failFirst("/user/news/unpraise", 0);
		// Each detail screen takes its id in its own extra: a string newsinfoid, a string
		// noticeid, and an int id for thinking.
		Campus_NewsInfo_Activity news = open(Campus_NewsInfo_Activity.class, new Intent().putExtra("newsinfoid", "" + newsId));
		waitUntil(shows(news, R.id.txt_freshInfo, "鲜事"));
		click(news, R.id.action_praise);
		settle();
		assertEquals(0, unpraises[0]);

		failFirst("/user/notice/praise", 1);
		unpraises = failFirst("/user/notice/unpraise", 0);
		ActivityInfo_Activity notice = open(ActivityInfo_Activity.class,
				new Intent().putExtra("noticeid", "" + server.table("notice").get(0).get("id").getAsInt()));
		waitUntil(shows(notice, R.id.notice_activity_title, "公告"));
		click(notice, R.id.action_praise);
		settle();
		assertEquals(0, unpraises[0]);

		failFirst("/user/thinking/praise", 1);
		unpraises = failFirst("/user/thinking/unpraise", 0);
		Campus_ThinkingInfo_Activity info = open(Campus_ThinkingInfo_Activity.class, new Intent().putExtra("id", thinkingId));
		waitUntil(shows(info, R.id.txt_freshInfo, "随想"));
		click(info, R.id.action_praise);
		settle();
		assertEquals(0, unpraises[0]);
		// praised again, then a comment's refresh keeps the count
		click(info, R.id.action_praise);
		// With no failure left, the second praise is stored.
		waitUntil(count("thinking_praise", thinkingId, 1));
		type(info, R.id.com_txt, "同感");
		click(info, R.id.text_send);
		rows(info, R.id.freshInfo_com_lv, 1);
		// Shows 1, the server's count after the successful praise.
		assertEquals("1", text(info, R.id.freshInfo_djNum));
	}

	// Notices, my notes and my market

	@Test
	public void noticeTabsHideMissingPicturesAndOpenTheShownNoticeAfterAFailedRefresh() throws Exception {
		int[] tabs = {R.id.notice_activity, R.id.notice_exam, R.id.notice_lecture, R.id.notice_others};
		int[] ids = new int[4];
		for (int k = 0; k < 4; k++) {
			// For each kind k from 0 to 3, a post with three pictures and a newer one with none
			// are added; ids keeps the newer one, which lists first.
			post("notice", 3).addProperty("kindid", k);
			JsonObject shown = post("notice", 0);
			shown.addProperty("kindid", k);
			ids[k] = shown.get("id").getAsInt();
		}
		MainActivity main = login("13800000001", "123456");
		settle();
		click(main, R.id.layout_camp_notice);
		Campus_NoticeFrag board = next(main, Campus_NoticeFrag.class);
		for (int k = 0; k < 4; k++) {
			click(board, tabs[k]);
			// Each tab lists its two posts; assertPicturesHidden rebinds the three-picture row to
			// the picture-less one and back.
			assertPicturesHidden(rows(shownTab(board), 2), R.id.activity_img1, R.id.activity_img2, R.id.activity_img3);
		}
		// the session ends, so each tab's next refresh answers an error while its list stays shown
		com.we.yuedao.application.MApplication.get().ClearSession();
		// With the session cleared, each tab's refresh answers 请先登录, yet its earlier list stays
		// and tapping row 0 still opens that tab's picture-less notice.
		for (int k = 0; k < 4; k++) {
			click(board, tabs[k]);
			assertEquals("请先登录", dialogText());
			org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
			shadowOf(shownTab(board)).performItemClick(0);
			assertEquals(String.valueOf(ids[k]), shadowOf(board).getNextStartedActivity().getStringExtra("noticeid"));
		}
	}

	@Test
	public void myRecordsResetRecycledRowsAndMyNotesKeepOneListWhenRecreated() throws Exception {
		for (String table : new String[] {"notice", "thinking", "market"}) {
			// Each table gets a three-picture post marked 我要买 and a newer post with no pictures.
			post(table, 3).addProperty("salesflag", "我要买");
			post(table, 0);
		}
		login("13800000001", "123456");
		assertPicturesHidden(rows(open(MyNoticeActivity.class), R.id.camp_flea_lv, 2),
				R.id.activity_img1, R.id.activity_img2, R.id.activity_img3);
		assertPicturesHidden(rows(open(Mythinking_Activity.class), R.id.id_mynote_sv, 2), R.id.img1, R.id.img2, R.id.img3);

		ListView list = rows(open(MyMarketActivity.class), R.id.camp_flea_lv, 2);
		// Position 1 is the older buy post. Its head image is awaited until it leaves the default
		// placeholder, so the rebinding below is checked after that row's own load.
		View buy = row(list, 1);
		final android.widget.ImageView head = (android.widget.ImageView) buy.findViewById(R.id.camp_flea_head);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shadowOf(head.getDrawable()).getCreatedFromResId() != R.drawable.icon_default_image;
			}
		});
		// Rebinding the buy row to position 0 must restore the sell icon and show
		// icon_default_image_down_fail as the head for that post.
		list.getAdapter().getView(0, buy, list);
		assertEquals(R.drawable.ic_tosell,
				shadowOf(((android.widget.ImageView) buy.findViewById(R.id.Sell_Buy)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.icon_default_image_down_fail, shadowOf(head.getDrawable()).getCreatedFromResId());

		org.robolectric.android.controller.ActivityController<Mynote_Activity> notes =
				org.robolectric.Robolectric.buildActivity(Mynote_Activity.class).setup();
		notes.recreate();
		settle();
		// After recreation the notes container holds one child, not a second list added on
		// restore.
		assertEquals(1, ((ViewGroup) notes.get().findViewById(R.id.mynote_content)).getChildCount());
	}

	/** Binds a row that showed three pictures to the post with none, and back. */
	private static void assertPicturesHidden(ListView list, int... pictures) {
		// Position 1 is the older post with three pictures and position 0 the one with none, as
		// seeded by post.
		View v = row(list, 1);
		list.getAdapter().getView(0, v, list);
		for (int id : pictures) {
			assertEquals(View.GONE, v.findViewById(id).getVisibility());
		}
		list.getAdapter().getView(1, v, list);
		// Bound back to position 1, the third picture shows again, so hiding is reset on each bind
		// rather than left in place.
		assertEquals(View.VISIBLE, v.findViewById(pictures[2]).getVisibility());
	}

	/** A post of mine (as arrange stores it) with this many pictures that the stand-in serves. */
	private JsonObject post(String table, int pictures) throws Exception {
		arrange(table, 1, 1, table + pictures);
		JsonObject p = server.table(table).get(server.table(table).size() - 1);
		java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
		// One 20 by 30 PNG, base64 encoded, is saved through saveImage once per picture, and each
		// returned value is added to the post's image array.
		ImageIO.write(new BufferedImage(20, 30, BufferedImage.TYPE_INT_RGB), "png", png);
		for (int i = 0; i < pictures; i++) {
			p.getAsJsonArray("image").add(server.saveImage(java.util.Base64.getEncoder().encodeToString(png.toByteArray())));
		}
		return p;
	}
}

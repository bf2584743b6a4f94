/*
 * Drives the app's public and personal invite screens end to end under Robolectric, against the
 * server that JobTest starts before each test. Each test seeds rows with invite or perInvite, logs
 * in through the real login screen, clicks and types into real views, then waits with waitUntil or
 * settle for the asynchronous answers before it asserts on toasts, list rows and the server's
 * tables. The helpers build the polled conditions (rows, topics, count) and check row reuse by
 * handing a row built for one position back to the adapter for another. Device-like spinner
 * selection is switched on before every test and cleared after it.
 */
package com.we.yuedao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.we.yuedao.activity.ActInfo_Activity;
import com.we.yuedao.activity.ActInfo_baomingFrag;
import com.we.yuedao.activity.FriendInfoActivity;
import com.we.yuedao.activity.MainActivity;
import com.we.yuedao.activity.R;
import com.we.yuedao.activity.YaoyuePersonInviteInfoActivity;
import com.we.yuedao.activity.Yaoyue_Fabu_Activity;
import com.we.yuedao.activity.Yaoyue_Personal_Fabu_Activity;
import com.we.yuedao.activity.Yaoyue_Record_Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.Callable;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 15: invites (约), public and personal (on a phone-sized screen, where the invite page has room for its lists). */
@Config(qualifiers = "w360dp-h640dp")
public class InviteJobsTest extends JobTest {

	/** Spinners select as on a device: the listener hears a change after layout, not every setSelection. */
	@Before
	public void realSpinners() {
		// Set before each test's screens are built, and cleared in the @After method so that other
		// test classes keep Robolectric's default spinner behaviour.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void fakeSpinners() {
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	@Test
	public void publishPublicInvite() throws Exception {
		// The fix is simulated before any screen opens; the record asserted at the end must carry
		// these same values, with the longitude in positionx and the latitude in positiony.
		locate(39.9927, 116.3106, "北京市海淀区颐和园路5号");
		MainActivity main = yuedaoTab("13800000001");
		click(main, R.id.btn_yuedao_fabu);
		Yaoyue_Fabu_Activity fabu = next(main, Yaoyue_Fabu_Activity.class);
		click(fabu, R.id.yue_yundong);
		// an empty topic is refused by the screen itself
		click(fabu, R.id.btn_yaoyue_fabu);
		// The refusal shows only as a toast, so the form stays open and is filled in further
		// below.
		assertEquals("请填写主题", ShadowToast.getTextOfLatestToast());
		type(fabu, R.id.edit_theme, "周末打羽毛球");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 2);
		// Two days ahead at 18:30; the same Calendar later builds the expected activitytime
		// prefix.
		pickDateTime(fabu, day, 18, 30);
		type(fabu, R.id.edit_place, "五四体育馆");
		click(fabu, R.id.yaoyue_fabu_actnum2);
		// counts too large for the form are refused, not sent
		type(fabu, R.id.yaoyue_fabu_dt_actnum, "99999999999");
		click(fabu, R.id.btn_yaoyue_fabu);
		assertEquals("请填写人数", ShadowToast.getTextOfLatestToast());
		type(fabu, R.id.yaoyue_fabu_dt_actnum, "4");
		click(fabu, R.id.yaoyue_fabu_actsex1);
		click(fabu, R.id.yaoyue_fabu_actkind12);
		// An oversized coin amount has its own refusal toast; the valid count of 4 typed above is
		// kept.
		type(fabu, R.id.yaoyue_fabu_actM, "99999999999");
		click(fabu, R.id.btn_yaoyue_fabu);
		assertEquals("请输入约币", ShadowToast.getTextOfLatestToast());
		type(fabu, R.id.yaoyue_fabu_actM, "10");
		type(fabu, R.id.edit_content, "自带球拍，场地费AA");
		click(fabu, R.id.chk_AA);
		click(fabu, R.id.btn_yaoyue_fabu);
		// Waits for the server to store the row, then settles so that the response reaches the
		// main thread before the toast and finishing are checked.
		waitUntil(rows("invite", 1));
		settle();
		assertEquals("发送成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(fabu.isFinishing());
		JsonObject r = server.table("invite").get(0);
		assertEquals("周末打羽毛球", r.get("topic").getAsString());
		assertEquals("五四体育馆", r.get("place").getAsString());
		assertEquals("自带球拍，场地费AA", r.get("content").getAsString());
		// Only a prefix is compared, so whatever follows the minutes (such as seconds) may vary;
		// with today plus two days this reads "<that date> 18:30".
		assertTrue(r.get("activitytime").getAsString().startsWith(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + " 18:30"));
		assertEquals(1, r.get("kindflag").getAsInt());
		assertEquals(4, r.get("maxnum").getAsInt());
		assertEquals(2, r.get("sexflag").getAsInt());
		assertEquals(1, r.get("inviteflag").getAsInt());
		assertEquals(10, r.get("yuemoney").getAsInt());
		assertEquals(0, r.get("payflag").getAsInt());
		// Doubles are compared within 1e-6, so small rounding on the way to the server still
		// passes.
		assertEquals(116.3106, r.get("positionx").getAsDouble(), 1e-6);
		assertEquals(39.9927, r.get("positiony").getAsDouble(), 1e-6);
		assertEquals("北京市海淀区颐和园路5号", r.get("positioninfo").getAsString());
	}

	@Test
	public void publishScreenStopsLocatingWhenClosed() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// The baseline is taken first, so listeners left by earlier screens don't count; setup
		// must add at least one, and the full pause, stop and destroy must bring the count back to
		// exactly this baseline.
		int before = shadowOf(lm).getRequestLocationUpdateListeners().size();
		ActivityController<Yaoyue_Fabu_Activity> c = Robolectric.buildActivity(Yaoyue_Fabu_Activity.class).setup();
		assertTrue(shadowOf(lm).getRequestLocationUpdateListeners().size() > before);
		c.pause().stop().destroy();
		assertEquals(before, shadowOf(lm).getRequestLocationUpdateListeners().size());
	}

	@Test
	public void browsePublicInvites() throws Exception {
		// another user's invites: two today, two later
		invite(2, "午饭拼桌", 0, day(0) + " 23:50:00", day(0) + " 10:00:00");
		// Unlike the defaults in invite(), this row has isend 0, maxnum 4 and sexflag 1, which
		// makes it the source row whose leftovers recycled() checks are cleared.
		JsonObject run = invite(2, "夜跑", 1, day(0) + " 23:55:00", day(0) + " 11:00:00");
		run.addProperty("isend", 0);
		run.addProperty("maxnum", 4);
		run.addProperty("sexflag", 1);
		// These two fall on later days, so they appear only once sp_act is switched below; kinds
		// 0, 1, 0 and 4 decide which rows the kind buttons leave.
		invite(2, "自习", 0, day(1) + " 09:00:00", day(0) + " 08:00:00");
		invite(2, "郊游", 4, day(2) + " 09:00:00", day(0) + " 09:00:00");
		// A position away from the seeded invites' position, so the rows show a nonzero distance
		// ("12km" for the first row).
		locate(39.9042, 116.4074, "天安门");
		MainActivity main = yuedaoTab("13800000001");
		final ListView list = (ListView) main.findViewById(R.id.id_yuedao_lv);
		// today's, sorted by publishing time as the sort spinner shows
		waitUntil(topics(list, "夜跑", "午饭拼桌"));
		View row = row(list, 0);
		assertEquals("即时", text(row, R.id.text_time_type));
		assertEquals("12km", text(row, R.id.text_distance));
		assertEquals("小红\n北京大学", text(row, R.id.yue_act_lv_name));
		// sorted by activity time, today's list reloads at once; then the appointed ones
		((Spinner) main.findViewById(R.id.sp_time)).setSelection(1);
		waitUntil(topics(list, "午饭拼桌", "夜跑"));
		// Row 1 now holds 夜跑, whose isend, maxnum and sexflag must not carry over when its view is
		// reused for 午饭拼桌.
		recycled(list, 1, 0);
		((Spinner) main.findViewById(R.id.sp_act)).setSelection(0);
		waitUntil(topics(list, "自习", "郊游"));
		// 自习 on day +1 precedes 郊游 on day +2.
		assertEquals("预约", text(row(list, 0), R.id.text_time_type));
		// sorted by publishing time, today's
		((Spinner) main.findViewById(R.id.sp_time)).setSelection(0);
		waitUntil(topics(list, "夜跑", "午饭拼桌"));
		// by kind, and all again
		click(main, R.id.yue_meishi);
		// Checked with call() at once rather than waitUntil, so the kind filter must apply on the
		// click itself; only the two kind-0 rows are left.
		assertTrue(topics(list, "自习", "午饭拼桌").call());
		click(main, R.id.yue_quanbu);
		assertTrue(topics(list, "自习", "郊游", "夜跑", "午饭拼桌").call());
	}

	@Test
	public void applyCommentAndCloseIntoGroup() throws Exception {
		JsonObject inv = invite(1, "周末打羽毛球", 1, day(0) + " 23:59:00", day(0) + " 08:00:00");
		// Kept final for the lookups of the invite and its group once the group is created.
		final int id = inv.get("id").getAsInt();
		// another user applies and comments
		ActInfo_Activity info = openFromList("13800000002");
		assertEquals("活动主题: 周末打羽毛球", text(info, R.id.act_info_ActTheme));
		click(info, R.id.btn_act_info_baoming);
		waitUntil(rows("invite_apply", 1));
		settle();
		assertEquals("报名成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("已报名1", text(info, R.id.act_info_ActBaoming));
		click(info, R.id.btn_act_info_liuyan);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText("几点集合？");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(rows("invite_comment", 1));
		settle();
		assertEquals("留言1", text(info, R.id.act_info_ActMessage));
		// Tapping the message counter switches the screen to its message list, which settle lets
		// fill before the row is read.
		click(info, R.id.act_info_ActMessage);
		settle();
		assertEquals("小红:几点集合？", text(row((ListView) info.findViewById(R.id.actinfo_message_lv), 0), R.id.message_lv_name));

		// its creator sees the applicant and closes it into a group
		info = openFromList("13800000001");
		final ListView applicants = (ListView) info.findViewById(R.id.actinfo_baoming_lv);
		// The applicant list loads on its own request, so the test waits for its single row.
		waitUntil(count(applicants, 1));
		assertEquals("小红", text(row(applicants, 0), R.id.baoming_lv_name));
		// Selecting all turns the apply button into the create-group button, as the next assertion
		// requires.
		click(info, R.id.text_select_all);
		settle();
		assertEquals("创建群组", text(info, R.id.btn_act_info_baoming));
		click(info, R.id.btn_act_info_baoming);
		waitUntil(rows("group", 1));
		settle();
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		// The seeded isend of 1 must read 0 once the group is created.
		assertEquals(0, server.one("invite", "id", id).get("isend").getAsInt());
		JsonObject g = server.one("group", "inviteid", id);
		// Two member rows are expected for the group built from one applicant.
		assertEquals(2, server.where("group_member", "groupid", g.get("id").getAsInt()).size());
		// The discussion is created with just the user id "2" in its list.
		assertEquals(Arrays.asList("2"), RongIM.getInstance().getRongIMClient().getLastDiscussionUserIds());
	}

	@Test
	public void ownerSelectsApplicantsOfALongList() throws Exception {
		JsonObject inv = invite(1, "周末打羽毛球", 1, day(0) + " 23:59:00", day(0) + " 08:00:00");
		for (int i = 0; i < 12; i++) {
			// deepCopy leaves the stored user untouched; the first copy is of user 2 and the other
			// eleven are of user 1, so the rows differ in sex.
			JsonObject u = server.one("user", "id", i == 0 ? 2 : 1).deepCopy();
			// With id removed, insert assigns fresh ids; the first copy gets 3, as
			// getUserIdListString asserts below.
			u.remove("id");
			JsonObject apply = new JsonObject();
			apply.addProperty("inviteid", inv.get("id").getAsInt());
			apply.addProperty("userid", server.insert("user", u).get("id").getAsInt());
			server.insert("invite_apply", apply);
		}
		ActInfo_Activity info = openFromList("13800000001");
		ListView applicants = (ListView) info.findViewById(R.id.actinfo_baoming_lv);
		waitUntil(count(applicants, 12));
		// the woman's row, checked, scrolled off for a man and back
		View row = row(applicants, 0);
		((CheckBox) row.findViewById(R.id.chk_apply)).setChecked(true);
		// Handing the checked row back as convertView for position 1 acts as a scroll; row 1
		// copies user 1, so its icon must switch to the male one.
		applicants.getAdapter().getView(1, row, applicants);
		assertEquals(R.drawable.ic_male, shadowOf(((ImageView) row.findViewById(R.id.baoming_lv_sex)).getDrawable()).getCreatedFromResId());
		// Binding the same view back to position 0 must restore the check, so the checked state
		// has to live per position rather than in the view.
		assertTrue(((CheckBox) applicants.getAdapter().getView(0, row, applicants).findViewById(R.id.chk_apply)).isChecked());
		ActInfo_baomingFrag frag = (ActInfo_baomingFrag) info.getFragmentManager().findFragmentById(R.id.id_act_info_content);
		assertEquals("3", frag.getUserIdListString());
		// all, also those off screen
		click(info, R.id.text_select_all);
		settle();
		// Select-all must cover all 12 applicants, including rows that were never built.
		assertEquals(12, frag.getUserIdList().size());
	}

	@Test
	public void myInviteRecords() throws Exception {
		// A publishtime in 2015 makes any refresh visible: the wait below ends once publishtime no
		// longer starts with "2015".
		invite(1, "周末打羽毛球", 1, day(1) + " 18:00:00", "2015-09-01 08:00:00");
		JsonObject joined = invite(2, "午饭拼桌", 0, day(1) + " 12:00:00", "2015-09-02 08:00:00");
		joined.addProperty("maxnum", 4);
		joined.addProperty("sexflag", 1);
		// User 1 applies to user 2's invite, which makes it a joined record for user 1.
		JsonObject apply = new JsonObject();
		apply.addProperty("inviteid", joined.get("id").getAsInt());
		apply.addProperty("userid", 1);
		server.insert("invite_apply", apply);
		// One personal invite from user 1 to user 2, and two from user 2 to user 1, of which 喝咖啡
		// is agreed (status 1).
		perInvite(1, 2, "看电影", 0);
		perInvite(2, 1, "逛街", 0);
		perInvite(2, 1, "喝咖啡", 1);

		MainActivity main = login("13800000001", "123456");
		click(main, R.id.id_tab_bottom_my);
		settle();
		click(main, R.id.me_icon_yaoyue);
		Yaoyue_Record_Activity rec = next(main, Yaoyue_Record_Activity.class);
		// published and joined group invites; refresh a published one
		final ListView fabu = (ListView) rec.findViewById(R.id.yaoyue_record_fabu_lv);
		waitUntil(count(fabu, 2));
		// Before the refresh, 午饭拼桌 (published 2015-09-02) precedes 周末打羽毛球 (2015-09-01).
		assertTrue(topics(fabu, "午饭拼桌", "周末打羽毛球").call());
		// Row 1 is 周末打羽毛球, the user's own invite.
		row(fabu, 1).findViewById(R.id.text_refresh).performClick();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !server.one("invite", "topic", "周末打羽毛球").get("publishtime").getAsString().startsWith("2015");
			}
		});
		settle();
		assertEquals("刷新成功", ShadowToast.getTextOfLatestToast());
		assertTrue(topics(fabu, "周末打羽毛球", "午饭拼桌").call());
		// Row 1 now holds 午饭拼桌, whose maxnum 4 and sexflag 1 must not linger in the reused view.
		recycled(fabu, 1, 0);
		click(rec, R.id.btn_yue_people);
		settle();
		final ListView canyu = (ListView) rec.findViewById(R.id.yaoyue_record_canyu_lv);
		waitUntil(count(canyu, 2));
		recycled(canyu, 1, 0);
		// personal ones: joined (sent to me), then published (sent by me); a row tapped before they arrive opens the row shown
		click(rec, R.id.btn_more);
		click(rec, R.id.btn_notice_fabu);
		// Clicked before the personal rows arrive, so the click opens the public-invite screen of
		// the row still shown.
		shadowOf(canyu).performItemClick(1);
		assertEquals(ActInfo_Activity.class.getName(), shadowOf(rec).getNextStartedActivity().getComponent().getClassName());
		waitUntil(topics(canyu, "喝咖啡", "逛街"));
		// The view built for 逛街 (status 0) is reused for 喝咖啡 (status 1), so its text and the
		// expected background colour must be set afresh.
		View agreed = canyu.getAdapter().getView(0, row(canyu, 1), canyu);
		assertEquals("已同意", text(agreed, R.id.text_status));
		assertEquals(0xFF00BDE5, ((ColorDrawable) agreed.findViewById(R.id.text_status).getBackground()).getColor());
		click(rec, R.id.btn_yue_activity);
		// The published tab then holds only 看电影, the one user 1 sent.
		waitUntil(topics(fabu, "看电影"));
		assertEquals("未处理", text(row(fabu, 0), R.id.text_status));
	}

	@Test
	public void sendAndAnswerPersonalInvites() throws Exception {
		// A seeded invite to user 2, so after one send the perinvite table holds exactly two rows.
		perInvite(1, 2, "喝咖啡", 0);
		login("13800000001", "123456");
		Intent toUser = new Intent();
		// The profile is opened for user id 2, which becomes the new invite's touserid asserted
		// below.
		toUser.putExtra("userid", 2);
		FriendInfoActivity profile = open(FriendInfoActivity.class, toUser);
		settle();
		click(profile, R.id.text_invite);
		Yaoyue_Personal_Fabu_Activity send = next(profile, Yaoyue_Personal_Fabu_Activity.class);
		type(send, R.id.edit_theme, "看电影");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		pickDateTime(send, day, 19, 0);
		type(send, R.id.edit_place, "五道口影院");
		click(send, R.id.yaoyue_fabu_actkind12);
		type(send, R.id.yaoyue_fabu_actM, "99999999999");
		type(send, R.id.edit_content, "新上映的动画片");
		click(send, R.id.chk_on_me);
		click(send, R.id.btn_yaoyue_fabu);
		assertEquals("请输入约币", ShadowToast.getTextOfLatestToast());
		// Switching this choice lets the send pass without retyping the oversized amount left in
		// yaoyue_fabu_actM.
		click(send, R.id.yaoyue_fabu_actkind11);
		click(send, R.id.btn_yaoyue_fabu);
		waitUntil(rows("perinvite", 2));
		settle();
		assertEquals("发送成功!", ShadowToast.getTextOfLatestToast());
		JsonObject p = server.one("perinvite", "topic", "看电影");
		assertEquals(2, p.get("touserid").getAsInt());
		assertEquals("五道口影院", p.get("place").getAsString());
		assertEquals(1, p.get("payflag").getAsInt());
		assertEquals(0, p.get("inviteflag").getAsInt());

		// the invited user comments on and agrees to the one, rejects the other
		MainActivity main = login("13800000002", "123456");
		click(main, R.id.id_tab_bottom_my);
		settle();
		click(main, R.id.me_icon_yaoyue);
		Yaoyue_Record_Activity rec = next(main, Yaoyue_Record_Activity.class);
		click(rec, R.id.btn_yue_people);
		settle();
		click(rec, R.id.btn_more);
		click(rec, R.id.btn_notice_fabu);
		settle();
		final ListView canyu = (ListView) rec.findViewById(R.id.yaoyue_record_canyu_lv);
		// The newly sent 看电影 precedes the seeded 喝咖啡, which was published in 2015.
		waitUntil(topics(canyu, "看电影", "喝咖啡"));
		shadowOf(canyu).performItemClick(0);
		YaoyuePersonInviteInfoActivity info = next(rec, YaoyuePersonInviteInfoActivity.class);
		settle();
		assertEquals("活动主题: 看电影", text(info, R.id.act_info_ActTheme));
		assertEquals("邀约对象: 小红", text(info, R.id.text_to_user));
		click(info, R.id.text_cart);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText("好呀");
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		final ListView comments = (ListView) info.findViewById(R.id.list_comment);
		waitUntil(count(comments, 1));
		assertEquals("小红:好呀", text(row(comments, 0), R.id.message_lv_name));
		click(info, R.id.text_accept);
		// Accepting closes the screen, so the test waits for finishing rather than for a row
		// count.
		waitUntil(finishing(info));
		assertEquals("已同意邀约", ShadowToast.getTextOfLatestToast());
		// Read from p without a new lookup, so p must show the status of 1 once the invite is
		// accepted.
		assertEquals(1, p.get("status").getAsInt());

		// Row 1 is 喝咖啡; rejecting it stores status 2.
		shadowOf(canyu).performItemClick(1);
		info = next(rec, YaoyuePersonInviteInfoActivity.class);
		settle();
		click(info, R.id.text_reject);
		waitUntil(finishing(info));
		assertEquals("已拒绝邀约", ShadowToast.getTextOfLatestToast());
		assertEquals(2, server.one("perinvite", "topic", "喝咖啡").get("status").getAsInt());
	}

	// ------------------------------------------------------------ helpers

	/** Puts the device at this position (the AMap stand-in reads Android's location). */
	private static void locate(double lat, double lng, String desc) {
		// The "desc" extra carries the address text that the publish test expects back as
		// positioninfo.
		Location l = new Location(LocationManager.NETWORK_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setTime(System.currentTimeMillis());
		Bundle extras = new Bundle();
		extras.putString("desc", desc);
		l.setExtras(extras);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Robolectric hands the fix to the registered listeners and keeps it as the provider's
		// last known location.
		shadowOf(lm).simulateLocation(l);
	}

	private static MainActivity yuedaoTab(String phone) throws Exception {
		// Every seeded account shares this password.
		MainActivity main = login(phone, "123456");
		click(main, R.id.id_tab_bottom_yuedao);
		settle();
		return main;
	}

	/** Logs in and opens the first invite of today's list in the 约道 tab. */
	private ActInfo_Activity openFromList(String phone) throws Exception {
		MainActivity main = yuedaoTab(phone);
		ListView list = (ListView) main.findViewById(R.id.id_yuedao_lv);
		// The count must be exactly 1, so this helper works only when today's list holds a single
		// invite.
		waitUntil(count(list, 1));
		shadowOf(list).performItemClick(0);
		ActInfo_Activity info = next(main, ActInfo_Activity.class);
		settle();
		return info;
	}

	/** A public invite another user (or I) published earlier. */
	private JsonObject invite(int creator, String topic, int kind, String activitytime, String publishtime) {
		// The defaults (isend 1, maxnum 0, sexflag 2) are the values that recycled() expects on
		// the row it reuses a view for; the position matches the one in publishPublicInvite.
		JsonObject r = new JsonObject();
		r.addProperty("creatorid", creator);
		r.addProperty("topic", topic);
		r.addProperty("content", topic + "，欢迎参加");
		r.addProperty("place", "北京大学");
		r.addProperty("positioninfo", "北京市海淀区颐和园路5号");
		r.addProperty("activitytime", activitytime);
		r.addProperty("publishtime", publishtime);
		r.addProperty("kindflag", kind);
		r.addProperty("sexflag", 2);
		r.addProperty("payflag", 0);
		r.addProperty("inviteflag", 0);
		r.addProperty("yuemoney", 0);
		r.addProperty("maxnum", 0);
		r.addProperty("positionx", 116.3106);
		r.addProperty("positiony", 39.9927);
		r.addProperty("isend", 1);
		return server.insert("invite", r);
	}

	/** A personal invite one user sent another (status 0 open, 1 agreed, 2 rejected). */
	private JsonObject perInvite(int from, int to, String topic, int status) {
		// Zero coordinates, an activity tomorrow at 15:00 and a fixed 2015 publishtime, so newly
		// sent invites sort ahead of these.
		JsonObject p = new JsonObject();
		p.addProperty("creatorid", from);
		p.addProperty("touserid", to);
		p.addProperty("topic", topic);
		p.addProperty("content", topic);
		p.addProperty("place", "五道口");
		p.addProperty("positioninfo", "");
		p.addProperty("activitytime", day(1) + " 15:00:00");
		p.addProperty("publishtime", "2015-09-01 08:00:00");
		p.addProperty("payflag", 0);
		p.addProperty("inviteflag", 0);
		p.addProperty("yuemoney", 0);
		p.addProperty("positionx", 0.0);
		p.addProperty("positiony", 0.0);
		p.addProperty("status", status);
		return server.insert("perinvite", p);
	}

	private static String day(int fromToday) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, fromToday);
		// Calendar.add carries across month and year ends; for example day(1) on 31 December gives
		// 1 January of the next year.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Picks the day and time in the form's date and time dialogs. */
	private static void pickDateTime(Activity a, Calendar day, int hour, int minute) throws Exception {
		click(a, R.id.text_date);
		// The latest dialog is the one the click just opened; the cast fails if the screen showed
		// another kind.
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH is zero-based, as updateDate expects, so it is passed unchanged.
		d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the date dialog's callback run before the time dialog opens.
		settle();
		click(a, R.id.text_time);
		TimePickerDialog t = (TimePickerDialog) ShadowDialog.getLatestDialog();
		t.updateTime(hour, minute);
		t.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private Callable<Boolean> rows(final String table, final int n) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Exact equality: a table that overshoots n never matches, and waitUntil times
				// out.
				return server.table(table).size() == n;
			}
		};
	}

	/** The list shows exactly these invite topics, in this order. */
	private static Callable<Boolean> topics(final ListView list, final String... topics) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A missing adapter or a wrong count returns false, so waitUntil keeps polling
				// while the list loads.
				if (list.getAdapter() == null || list.getAdapter().getCount() != topics.length) {
					return false;
				}
				for (int i = 0; i < topics.length; i++) {
					// Each row is built fresh through row(), without a convertView.
					if (!topics[i].equals(text(row(list, i), R.id.yue_act_lv_Acttitle))) {
						return false;
					}
				}
				return true;
			}
		};
	}

	/** A row that showed an ended, limited invite, reused for an open, unlimited one, keeps none of it. */
	private static void recycled(ListView list, int from, int to) {
		// Builds row "from" fresh, then binds that same view to position "to", as a ListView does
		// when recycling.
		View v = list.getAdapter().getView(to, row(list, from), list);
		assertEquals(View.GONE, v.findViewById(R.id.img_end).getVisibility());
		assertEquals("不限人数", text(v, R.id.yue_act_lv_Actnum));
		assertEquals("男女不限", text(v, R.id.yue_act_lv_Actsex));
	}
}

/*
 * Runs the 约道 services (bounty questions, interest groups, job search and applications, the résumé
 * and new messages) end to end against the test server, on a 360x640dp screen. Most tests log in,
 * open the 约道 tab and a footer service through service(), then move between screens with next()
 * and wait on server rows or list counts. Several users take turns by logging in again with a
 * different phone number, which lets an ask, answer and accept, or a request and approval, run in
 * one test. The Robolectric flag for real Spinner selection is set before each test and cleared
 * after, so spinner listeners fire after layout, as on a device. Finished child screens return
 * results only through returnTo, and list dialogs are chosen through alert(), which skips the
 * loading ProgressDialog.
 */
package com.we.yuedao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.we.yuedao.activity.ActInfo_Activity;
import com.we.yuedao.activity.AddCertificateActivity;
import com.we.yuedao.activity.AddEducationActivity;
import com.we.yuedao.activity.AddProjectActivity;
import com.we.yuedao.activity.AddWorkActivity;
import com.we.yuedao.activity.ApplyJobDetailActivity;
import com.we.yuedao.activity.ApplyRecordsListActivity;
import com.we.yuedao.activity.BaseInfoActivity;
import com.we.yuedao.activity.Campus_ThinkingInfo_Activity;
import com.we.yuedao.activity.DiscussGroupActivity;
import com.we.yuedao.activity.MainActivity;
import com.we.yuedao.activity.MyInterestGroupActivity;
import com.we.yuedao.activity.MyIntroActivity;
import com.we.yuedao.activity.MyQuestionActivity;
import com.we.yuedao.activity.NewMessageActivity;
import com.we.yuedao.activity.R;
import com.we.yuedao.activity.YueDaoApplyActivity;
import com.we.yuedao.activity.YueDaoInterestActivity;
import com.we.yuedao.activity.YueDaoShenRenActivity;
import com.we.yuedao.activity.YueDaoShenRenReplyActivity;
import com.we.yuedao.activity.YueDaoShenRen_NoteActivity;
import com.we.yuedao.application.MApplication;

import io.rong.app.DemoContext;
import io.rong.app.activity.CheckGroupListActivity;
import io.rong.app.activity.GroupDetailActivity;
import io.rong.app.activity.GroupListActivity;
import io.rong.app.activity.NewGroupActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 16: the 约道 services (questions, groups, jobs, résumé, messages), on a phone-sized screen. */
@Config(qualifiers = "w360dp-h640dp")
public class ServiceJobsTest extends JobTest {

	/** Spinners select as on a device: the listener hears a change after layout, not every setSelection. */
	@Before
	public void realSpinners() {
		// With this flag, setSelection alone does not notify the listener, so tests call settle()
		// after it to let layout deliver the change.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	@After
	public void fakeSpinners() {
		// Cleared so the flag does not leak into other test classes that run in the same JVM.
		System.clearProperty("robolectric.useRealSpinnerSelection");
	}

	@Test
	public void bountyQuestions() throws Exception {
		// ask with a reward
		YueDaoShenRenActivity shenren = service("13800000001", R.id.btn_yuedao_shenren, YueDaoShenRenActivity.class);
		click(shenren, R.id.img_create);
		click(shenren, R.id.btn_notice_fabu);
		MyQuestionActivity ask = next(shenren, MyQuestionActivity.class);
		type(ask, R.id.questiondescription, "高数期末怎么复习？");
		type(ask, R.id.yuebinum, "20");
		click(ask, R.id.commitquestion);
		// Waits for the question row first, then settle() lets the success toast post.
		waitUntil(rows("god", 1));
		settle();
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals(20, server.one("god", "content", "高数期末怎么复习？").get("yuemoney").getAsInt());

		// another user finds it in the list and answers
		shenren = service("13800000002", R.id.btn_yuedao_shenren, YueDaoShenRenActivity.class);
		ListView list = (ListView) shenren.findViewById(R.id.yuedaoshenrenlv);
		waitUntil(count(list, 1));
		assertEquals("小明", text(row(list, 0), R.id.questionpersonname));
		assertEquals("20", text(row(list, 0), R.id.yuebinum));
		shadowOf(list).performItemClick(0);
		YueDaoShenRenReplyActivity reply = next(shenren, YueDaoShenRenReplyActivity.class);
		settle();
		assertEquals("高数期末怎么复习？", text(reply, R.id.questioncontent));
		type(reply, R.id.edit_comment, "先把历年真题做一遍");
		click(reply, R.id.text_submit);
		ListView answers = (ListView) reply.findViewById(R.id.shenapplylv);
		waitUntil(count(answers, 1));
		assertEquals("先把历年真题做一遍", text(row(answers, 0), R.id.replycontent));

		// the asker finds it under my questions and accepts the answer
		shenren = service("13800000001", R.id.btn_yuedao_shenren, YueDaoShenRenActivity.class);
		click(shenren, R.id.img_create);
		click(shenren, R.id.btn_notice_jilu);
		YueDaoShenRen_NoteActivity mine = next(shenren, YueDaoShenRen_NoteActivity.class);
		list = (ListView) mine.findViewById(R.id.yuedaoshenrenlv);
		waitUntil(count(list, 1));
		// The commentnum column counts the single answer given above.
		assertEquals("1", text(row(list, 0), R.id.commentnum));
		shadowOf(list).performItemClick(0);
		reply = next(mine, YueDaoShenRenReplyActivity.class);
		answers = (ListView) reply.findViewById(R.id.shenapplylv);
		waitUntil(count(answers, 1));
		View accept = row(answers, 0).findViewById(R.id.shenren_accept);
		// The accept control is visible only to the asker, who is viewing here.
		assertEquals(View.VISIBLE, accept.getVisibility());
		accept.performClick();
		waitUntil(finishing(reply));
		assertEquals("采纳成功", ShadowToast.getTextOfLatestToast());
		// The final balances, 80 for the asker and 20 for the answerer, show the 20-point reward
		// moved to the answerer.
		assertEquals(80, server.one("user", "id", 1).get("yuemoney").getAsInt());
		assertEquals(20, server.one("user", "id", 2).get("yuemoney").getAsInt());
	}

	@Test
	public void questionListAfterAFailedRefresh() throws Exception {
		insert("god", "userid", 2, "topic", "无", "content", "高数期末怎么复习？", "yuemoney", 20, "time", "2015-09-01 08:00:00", "acceptflag", 0);
		YueDaoShenRenActivity shenren = service("13800000001", R.id.btn_yuedao_shenren, YueDaoShenRenActivity.class);
		ListView list = (ListView) shenren.findViewById(R.id.yuedaoshenrenlv);
		waitUntil(count(list, 1));
		// the session expired: the refresh on coming back fails, the shown row still opens
		MApplication.get().ClearSession();
		// callActivityOnStart re-runs the onStart refresh, which fails with the session cleared,
		// while the row shown earlier must still open.
		InstrumentationRegistry.getInstrumentation().callActivityOnStart(shenren);
		settle();
		shadowOf(list).performItemClick(0);
		// The seeded question is the first god row, so its id is 1 and reaches the reply screen as
		// godid.
		assertEquals(1, next(shenren, YueDaoShenRenReplyActivity.class).getIntent().getIntExtra("godid", 0));
		// logged in again, coming back fetches the list again
		login("13800000001", "123456");
		insert("god", "userid", 2, "topic", "无", "content", "线代怎么学？", "yuemoney", 10, "time", "2015-09-02 08:00:00", "acceptflag", 0);
		// Now logged in again, the same onStart refresh fetches both rows.
		InstrumentationRegistry.getInstrumentation().callActivityOnStart(shenren);
		waitUntil(count(list, 2));
	}

	@Test
	public void interestGroups() throws Exception {
		YueDaoInterestActivity interest = service("13800000001", R.id.btn_yuedao_interest, YueDaoInterestActivity.class);
		// create a group
		click(interest, R.id.top_create_button);
		click(interest, R.id.creategroup);
		NewGroupActivity create = next(interest, NewGroupActivity.class);
		type(create, R.id.group_name_et, "周末美食团");
		type(create, R.id.jianjie_et, "每周探一家店");
		((Spinner) create.findViewById(R.id.spinner_kind)).setSelection(5);
		// Under real spinner selection the listener only hears position 5 after layout, which
		// settle() runs before the create button is pressed.
		settle();
		click(create, R.id.create_group_btn);
		waitUntil(finishing(create));
		assertEquals("创建群组成功！", ShadowToast.getTextOfLatestToast());
		JsonObject g = server.one("group", "groupname", "周末美食团");
		// Spinner position 5 is stored as kindflag 5, the category groupPage opens.
		assertEquals(5, g.get("kindflag").getAsInt());

		// 小红 finds it by its category and asks to join from its page, once
		final int groupId = g.get("id").getAsInt();
		interest = service("13800000002", R.id.btn_yuedao_interest, YueDaoInterestActivity.class);
		GroupDetailActivity detail = groupPage(interest);
		assertEquals("美食", text(detail, R.id.text_group_type));
		assertEquals("群主：小明", text(detail, R.id.text_group_creator));
		click(detail, R.id.btn_join_group);
		assertEquals("申请已发送，请等待群主审核", dialogText());
		// The first join request's dialog is dismissed by its positive button before the second
		// click.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		click(detail, R.id.btn_join_group);
		// A second request from the same user is refused with a different message, so only one
		// request is stored.
		assertEquals("已经申请过了，请等待群主审核", dialogText());
		click(interest, R.id.top_create_button);
		click(interest, R.id.myojingroup);
		final MyInterestGroupActivity my = next(interest, MyInterestGroupActivity.class);
		// the first tab's answers come before the tap, or one could land after 申请中's
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Pending transactions are run first, so a Loading fragment that is still queued
				// counts as present.
				my.getFragmentManager().executePendingTransactions();
				return my.getFragmentManager().findFragmentByTag("Loading") == null;
			}
		});
		click(my, R.id.rb_apply);
		ListView list = (ListView) my.findViewById(R.id.discussgrouplv);
		waitUntil(count(list, 1));
		assertEquals("周末美食团", text(row(list, 0), R.id.groupname));

		// its creator agrees
		interest = service("13800000001", R.id.btn_yuedao_interest, YueDaoInterestActivity.class);
		detail = groupPage(interest);
		// The creator does not get a join button on their own group.
		assertEquals(View.GONE, detail.findViewById(R.id.btn_join_group).getVisibility());
		click(detail, R.id.btn_check_group);
		CheckGroupListActivity check = next(detail, CheckGroupListActivity.class);
		ListView requests = (ListView) check.findViewById(R.id.check_list_lv);
		waitUntil(count(requests, 1));
		View request = row(requests, 0);
		// The request row text includes a trailing space, which is part of the expected string.
		assertEquals("小红---请求加入群？ ", text(request, R.id.name_tv));
		request.findViewById(R.id.agree_btn).performClick();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The approval adds the joining user as the group's second member row.
				return server.where("group_member", "groupid", groupId).size() == 2;
			}
		});
		settle();
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

		// my groups
		click(interest, R.id.top_create_button);
		click(interest, R.id.myojingroup);
		MyInterestGroupActivity created = next(interest, MyInterestGroupActivity.class);
		list = (ListView) created.findViewById(R.id.discussgrouplv);
		waitUntil(count(list, 1));
		assertEquals("周末美食团", text(row(list, 0), R.id.groupname));
		// curnum reflects both members after the approval.
		assertEquals("2", text(row(list, 0), R.id.curnum));

		// 小红 logs in again: the friends tab's groups hold the group she joined
		final Object before = DemoContext.getInstance().getGroupMap();
		MainActivity main = login("13800000002", "123456");
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return DemoContext.getInstance().getGroupMap() != before;
			}
		});
		click(main, R.id.id_tab_bottom_friends);
		io.rong.app.activity.MainActivity friends = next(main, io.rong.app.activity.MainActivity.class);
		click(friends, R.id.btn_group_list);
		GroupListActivity groups = next(friends, GroupListActivity.class);
		list = (ListView) groups.findViewById(R.id.group_list_lv);
		// The friends tab's group list must hold exactly the one joined group.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("周末美食团", text(row(list, 0), R.id.text_friend_name));
	}

	@Test
	public void jobs() throws Exception {
		JsonObject resume = new JsonObject();
		resume.addProperty("userid", 1);
		// An empty résumé row for user 1, so applying to a job can go ahead.
		server.insert("resume", resume);
		YueDaoApplyActivity apply = service("13800000001", R.id.btn_yuedao_apply, YueDaoApplyActivity.class);
		ListView list = (ListView) apply.findViewById(R.id.zhaopinlv);
		// The unfiltered job list shows four seeded jobs.
		waitUntil(count(list, 4));
		// search
		EditText search = (EditText) apply.findViewById(R.id.search_text);
		search.setText("家教");
		// The search runs from the keyboard's search action, with no button.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitUntil(count(list, 1));
		assertEquals("初中数学家教", text(row(list, 0), R.id.item_sjlb_jobname));
		// filter by kind and city
		click(apply, R.id.work_category);
		// Each filter is a two-level list: item 1, then item 0 of its sublist, which gives 软件工程师
		// and then 北京.
		item(1);
		item(0);
		click(apply, R.id.work_location);
		item(1);
		item(0);
		click(apply, R.id.work_property);
		// The job-type filter is a single list, and item 2 is 兼职.
		item(2);
		assertEquals("软件工程师", text(apply, R.id.work_category));
		assertEquals("北京", text(apply, R.id.work_location));
		assertEquals("兼职", text(apply, R.id.work_property));
		click(apply, R.id.btn_select);
		waitUntil(count(list, 1));
		assertEquals("Android开发实习生", text(row(list, 0), R.id.item_sjlb_jobname));
		// open it and apply
		shadowOf(list).performItemClick(0);
		ApplyJobDetailActivity job = next(apply, ApplyJobDetailActivity.class);
		settle();
		assertEquals("公司名称：北京云途科技有限公司", text(job, R.id.apply_job_companynam));
		assertEquals("职位特色：弹性工作, 导师带教", text(job, R.id.apply_job_keyword));
		click(job, R.id.btn_apply_job);
		// Applying asks for confirmation in an AlertDialog, accepted by its positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(rows("job_apply", 1));
		settle();
		assertEquals("投递成功", ShadowToast.getTextOfLatestToast());

		// my applications; withdraw from there
		click(apply, R.id.img_apply_more);
		click(apply, R.id.recorder);
		ApplyRecordsListActivity records = next(apply, ApplyRecordsListActivity.class);
		ListView applied = (ListView) records.findViewById(R.id.id_index_lv_sjlb);
		waitUntil(count(applied, 1));
		assertEquals("待处理", text(row(applied, 0), R.id.item_sjlb_state));
		shadowOf(applied).performItemClick(0);
		job = next(records, ApplyJobDetailActivity.class);
		settle();
		// On an application that already exists, the same button withdraws it, again after
		// confirmation.
		click(job, R.id.btn_apply_job);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(rows("job_apply", 0));
		settle();
		assertEquals("取消投递成功", ShadowToast.getTextOfLatestToast());
		job.onBackPressed();
		// Handing the result back lets the records screen reload, which must now show no
		// applications.
		returnTo(job, records);
		waitUntil(count(applied, 0));
	}

	@Test
	public void resume() throws Exception {
		MyIntroActivity intro = myIntro();
		// no résumé yet: create one; the screen loads it
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(shows(intro, R.id.myname, "王明"));

		// basic info with avatar
		click(intro, R.id.editmyinfo);
		BaseInfoActivity base = next(intro, BaseInfoActivity.class);
		click(base, R.id.mypic);
		Intent pick = shadowOf(base).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The file URI from picture() stands in for the gallery choice, and the upload is
		// confirmed by the stored imageurl path.
		shadowOf(base).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture()));
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.one("resume", "userid", 1).get("imageurl").getAsString().startsWith("/upload/");
			}
		});
		type(base, R.id.myname, "王小明");
		click(base, R.id.mycity);
		// City is a two-level pick, province item 1 then city item 0, which gives 南京, and
		// experience item 1 is 应届生.
		item(1);
		item(0);
		click(base, R.id.myexp);
		item(1);
		click(base, R.id.top_complish_button);
		waitUntil(finishing(base));
		returnTo(base, intro);
		waitUntil(shows(intro, R.id.myname, "王小明"));
		assertEquals("南京", text(intro, R.id.mylocation));
		assertEquals("应届生", text(intro, R.id.myexperience));

		// education, work, project, certificates
		ListView eduList = (ListView) intro.findViewById(R.id.list_view_education);
		addEducation(intro, eduList);
		assertEquals("学历：本科", text(eduList.getChildAt(0), R.id.item_pos_name));

		click(intro, R.id.addjob);
		AddWorkActivity work = next(intro, AddWorkActivity.class);
		type(work, R.id.mycompany, "北京云途科技有限公司");
		type(work, R.id.myposition, "实习生");
		type(work, R.id.myworkdes, "客户端开发");
		// Months are zero-based, so 6 means July and 8 means September.
		pickDate(work, R.id.entrytime, 2016, 6, 1);
		pickDate(work, R.id.leavetime, 2016, 8, 31);
		ListView workList = (ListView) intro.findViewById(R.id.list_view_job);
		save(work, intro, workList, 1);
		assertEquals("公司：北京云途科技有限公司", text(workList.getChildAt(0), R.id.item_work_name));

		click(intro, R.id.addproject);
		AddProjectActivity pro = next(intro, AddProjectActivity.class);
		type(pro, R.id.projectname, "校园二手平台");
		type(pro, R.id.myrole, "组长");
		type(pro, R.id.myproject, "三人小组的课程设计");
		pickDate(pro, R.id.starttime, 2017, 2, 1);
		pickDate(pro, R.id.endtime, 2017, 5, 30);
		ListView proList = (ListView) intro.findViewById(R.id.list_view_project);
		save(pro, intro, proList, 1);
		assertEquals("项目：校园二手平台", text(proList.getChildAt(0), R.id.item_work_name));

		ListView creList = (ListView) intro.findViewById(R.id.list_view_cre);
		click(intro, R.id.addcre);
		// Item 0 then item 0 picks a preset certificate from two lists, which is added straight to
		// the list.
		item(0);
		item(0);
		waitUntil(count(creList, 1));
		click(intro, R.id.addcre);
		// Item 1 opens the form for a certificate typed by hand.
		item(1);
		AddCertificateActivity cre = next(intro, AddCertificateActivity.class);
		type(cre, R.id.mycrename, "机动车驾驶证");
		save(cre, intro, creList, 2);
		// The second certificate's label starts with a space, which the expected text keeps.
		assertEquals(" 机动车驾驶证", text(creList.getChildAt(1), R.id.item_time_range));

		// edit the work entry, delete the first certificate
		contextItem(workList, 0);
		work = next(intro, AddWorkActivity.class);
		assertEquals("实习生", text(work, R.id.myposition));
		type(work, R.id.myposition, "开发实习生");
		click(work, R.id.top_complish_button);
		waitUntil(finishing(work));
		returnTo(work, intro);
		waitUntil(shows(workList, 0, R.id.item_pos_name, "职位：开发实习生"));
		assertEquals("开发实习生", server.one("resume_work", "userid", 1).get("posname").getAsString());
		// Context item 1 deletes the first certificate row, which leaves only the one typed by
		// hand.
		contextItem(creList, 1);
		waitUntil(count(creList, 1));
		assertEquals(1, server.where("resume_cre", "userid", 1).size());
		assertEquals("机动车驾驶证", server.one("resume_cre", "userid", 1).get("crename").getAsString());
	}

	@Test
	public void searchAfterTheJobListFailedToLoad() throws Exception {
		// With Integer.MAX_VALUE failures queued for the job list path, every request to it in
		// this test fails.
		failFirst("/user/job/list", Integer.MAX_VALUE);
		YueDaoApplyActivity apply = service("13800000001", R.id.btn_yuedao_apply, YueDaoApplyActivity.class);
		assertEquals("服务器忙", dialogText());
		EditText search = (EditText) apply.findViewById(R.id.search_text);
		search.setText("家教");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle();
		// The list never received an adapter, and the search after the failed load must not set
		// one.
		assertEquals(null, ((ListView) apply.findViewById(R.id.zhaopinlv)).getAdapter());
	}

	@Test
	public void resumeCreatedElsewhereAfterAFailedLoad() throws Exception {
		MyIntroActivity intro = myIntro();
		// Creating the résumé is refused, so the screen stays without one.
		alert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// meanwhile the résumé was created on another phone; an education entry added here shows
		JsonObject resume = new JsonObject();
		resume.addProperty("userid", 1);
		server.insert("resume", resume);
		// The education entry must still show once the résumé exists on the server.
		addEducation(intro, (ListView) intro.findViewById(R.id.list_view_education));
	}

	@Test
	public void newMessages() throws Exception {
		// another user commented on my post, answered my question and commented on my invite
		JsonObject post = insert("thinking", "userid", 1, "schoolid", 1, "nickname", "小明", "userimage", "", "time", "2015-09-01 08:00:00",
				"content", "今天的晚霞真美", "topic", "");
		post.add("image", new JsonArray());
		JsonObject god = insert("god", "userid", 1, "topic", "无", "content", "高数期末怎么复习？", "yuemoney", 20, "time", "2015-09-01 08:00:00",
				"acceptflag", 0);
		JsonObject inv = insert("invite", "creatorid", 1, "topic", "周末打羽毛球", "content", "", "place", "五四体育馆", "positioninfo", "",
				"activitytime", "2030-01-01 18:00:00", "publishtime", "2015-09-01 08:00:00", "isend", 1);
		// Three messages are inserted in this order, so they get ids 1, 2 and 3, the ids read()
		// checks below.
		message("campus", post, "thinking", "写得真好", "今天的晚霞真美");
		message("god", god, "god", "先把历年真题做一遍", "高数期末怎么复习？");
		message("invite", inv, "invite", "几点集合？", "周末打羽毛球");

		NewMessageActivity messages = service("13800000001", R.id.btn_yuedao_message, NewMessageActivity.class);
		settle();
		// Each of the three kinds has one unread message.
		assertEquals("1", text(messages, R.id.text_campus_num));
		assertEquals("1", text(messages, R.id.text_god_num));
		assertEquals("1", text(messages, R.id.text_invite_num));
		ListView list = (ListView) messages.findViewById(R.id.list_new_message);
		assertEquals("写得真好", text(row(list, 0), R.id.text_content));
		shadowOf(list).performItemClick(0);
		Campus_ThinkingInfo_Activity thinking = next(messages, Campus_ThinkingInfo_Activity.class);
		// Opening a message marks it read, seen as its readflag turning to 1.
		waitUntil(read(1));
		waitUntil(shows(thinking, R.id.txt_freshInfo, "今天的晚霞真美"));
		// The god and invite tabs switch the same list to their own messages.
		click(messages, R.id.layout_god);
		assertEquals("先把历年真题做一遍", text(row(list, 0), R.id.text_content));
		shadowOf(list).performItemClick(0);
		YueDaoShenRenReplyActivity reply = next(messages, YueDaoShenRenReplyActivity.class);
		waitUntil(read(2));
		waitUntil(shows(reply, R.id.questioncontent, "高数期末怎么复习？"));
		click(messages, R.id.layout_invite);
		assertEquals("几点集合？", text(row(list, 0), R.id.text_content));
		shadowOf(list).performItemClick(0);
		ActInfo_Activity invite = next(messages, ActInfo_Activity.class);
		waitUntil(read(3));
		waitUntil(shows(invite, R.id.act_info_ActTheme, "活动主题: 周末打羽毛球"));
	}

	// ------------------------------------------------------------ helpers

	/** Logs in, opens the 约道 tab and the service its footer button leads to. */
	private static <T extends Activity> T service(String phone, int footerButton, Class<T> cls) throws Exception {
		// Every service starts from a fresh login with the shared password, which replaces the
		// current user.
		MainActivity main = login(phone, "123456");
		click(main, R.id.id_tab_bottom_yuedao);
		settle();
		click(main, footerButton);
		return next(main, cls);
	}

	/** Opens the page of the one group of 美食 (kind 5) from the interest screen. */
	private static GroupDetailActivity groupPage(YueDaoInterestActivity interest) throws Exception {
		((AdapterView<?>) interest.findViewById(R.id.interestgridview)).performItemClick(null, 5, 5);
		DiscussGroupActivity discuss = next(interest, DiscussGroupActivity.class);
		ListView list = (ListView) discuss.findViewById(R.id.discussgrouplv);
		waitUntil(count(list, 1));
		assertEquals("周末美食团", text(row(list, 0), R.id.groupname));
		shadowOf(list).performItemClick(0);
		return next(discuss, GroupDetailActivity.class);
	}

	/** Picks the item of the dialog the screen shows last (after its data arrived). */
	private static void item(int index) throws Exception {
		// settle() after the pick lets a follow-up list or request run before the next step.
		shadowOf(alert()).clickOnItem(index);
		settle();
	}

	/** Waits for the dialog the screen shows last, once it is not the loading one (PostObjectRequest's). */
	private static AlertDialog alert() throws Exception {
		final AlertDialog[] d = new AlertDialog[1];
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				d[0] = ShadowAlertDialog.getLatestAlertDialog();
				// A dialog counts only once it is showing and is not a ProgressDialog, because the
				// loading dialog is also an AlertDialog.
				return d[0] != null && d[0].isShowing() && !(d[0] instanceof ProgressDialog);
			}
		});
		return d[0];
	}

	private static void pickDate(Activity a, int field, int year, int month, int day) throws Exception {
		click(a, field);
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// month is zero-based, as in DatePicker.
		d.updateDate(year, month, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	/** Logs in as 小明 and opens 我的简历 from the jobs screen's more menu. */
	private static MyIntroActivity myIntro() throws Exception {
		YueDaoApplyActivity apply = service("13800000001", R.id.btn_yuedao_apply, YueDaoApplyActivity.class);
		click(apply, R.id.img_apply_more);
		click(apply, R.id.myintro);
		return next(apply, MyIntroActivity.class);
	}

	/** Adds 北京大学, 计算机, 本科, 2014 to 2018 through AddEducationActivity and waits for the list to show it. */
	private static void addEducation(MyIntroActivity intro, ListView eduList) throws Exception {
		click(intro, R.id.addeducation);
		AddEducationActivity edu = next(intro, AddEducationActivity.class);
		type(edu, R.id.myschool, "北京大学");
		type(edu, R.id.mymajor, "计算机");
		click(edu, R.id.mydegree);
		item(1);
		// Months 8 and 6 mean September and July.
		pickDate(edu, R.id.starttime, 2014, 8, 1);
		pickDate(edu, R.id.endtime, 2018, 6, 1);
		save(edu, intro, eduList, 1);
	}

	/** Saves a résumé form and waits until the résumé page shows n entries in that list. */
	private static void save(Activity form, MyIntroActivity intro, ListView list, int n) throws Exception {
		click(form, R.id.top_complish_button);
		waitUntil(finishing(form));
		returnTo(form, intro);
		waitUntil(count(list, n));
		settle();
	}

	/** Long-presses the list's first row and picks the context menu's item (修改 0, 删除 1). */
	private static void contextItem(ListView list, int index) throws Exception {
		// Long-presses the first visible row, and the assertion fails if no context menu was
		// shown.
		assertTrue(list.showContextMenuForChild(list.getChildAt(0)));
		item(index);
	}

	/** Hands the result the finished screen set back to the screen that started it. */
	private static void returnTo(Activity finished, Activity caller) {
		// Robolectric does not return results between activities by itself, so the caller receives
		// the finished screen's intent, code and data here.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	/** A small picture in a file, as the gallery would hand it over. */
	private static Uri picture() throws Exception {
		File f = File.createTempFile("avatar", ".png");
		// The temporary file is removed when the JVM exits.
		f.deleteOnExit();
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", f);
		return Uri.fromFile(f);
	}

	private JsonObject insert(String table, Object... keyValues) {
		JsonObject r = new JsonObject();
		// Arguments are read as key and value pairs: an odd count throws
		// ArrayIndexOutOfBoundsException, and a value that is neither a Number nor a String fails
		// the cast.
		for (int i = 0; i < keyValues.length; i += 2) {
			if (keyValues[i + 1] instanceof Number) {
				r.addProperty((String) keyValues[i], (Number) keyValues[i + 1]);
			} else {
				r.addProperty((String) keyValues[i], (String) keyValues[i + 1]);
			}
		}
		// The row that server.insert returns is what callers use to read the assigned id.
		return server.insert(table, r);
	}

	/** The unread message user 2's comment on my item left me. */
	private void message(String kind, JsonObject item, String parenttype, String content, String parentcontent) {
		// Each message comes from user 2 to user 1 and stays unread until it is opened.
		insert("message", "kind", kind, "touserid", 1, "fromuserid", 2, "parentid", item.get("id").getAsInt(), "parenttype", parenttype,
				"username", "小红", "userimage", "", "time", "2015-09-02 09:00:00", "content", content, "parentcontent", parentcontent,
				"readflag", 0);
	}

	private Callable<Boolean> read(final int messageId) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The message is looked up by id, which matches the order the messages were
				// inserted in.
				return server.one("message", "id", messageId).get("readflag").getAsInt() == 1;
			}
		};
	}

	private Callable<Boolean> rows(final String table, final int n) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Counts every row of the table, with no filter by user.
				return server.table(table).size() == n;
			}
		};
	}

	private static Callable<Boolean> shows(final ListView list, final int position, final int id, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The child count is checked first, so a list that is not yet laid out counts as
				// not matching and does not throw.
				return list.getChildCount() > position && text.equals(text(list.getChildAt(position), id));
			}
		};
	}

	/** The row view the list's adapter makes for this position. */
}

/*
 * Drives the Discover tab end to end under Robolectric: each test logs in, opens screens by
 * clicking, and polls with waitUntil until asynchronous loads finish before asserting on views and
 * on rows stored in the server's tables. discover() is the shared entry point and waits until the
 * recommended-goods list has rows. From there, the search, dialog-picking and row-waiting helpers
 * walk the tests into the city header, the category shortcuts, the search results, a goods page
 * with its reviews, dialing, buying, and the ads. The expected counts and titles assume the seeded
 * data: two goods with ads for 北京, and one good for 苏州.
 */
package com.we.yuedao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.we.yuedao.activity.CommentActivity;
import com.we.yuedao.activity.FindCouponListActivity;
import com.we.yuedao.activity.Item_InfoActivity;
import com.we.yuedao.activity.MainActivity;
import com.we.yuedao.activity.My_Pay_Activity;
import com.we.yuedao.activity.R;
import com.we.yuedao.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 14: the Discover tab's jobs (J18, J19). */
public class DiscoverJobsTest extends JobTest {

	/** Logs in and opens the Discover tab, waiting for its recommended goods. */
	private MainActivity discover() throws Exception {
		// Later tests look up stored rows by userid 1, so this account is expected to be user 1.
		final MainActivity main = login("13800000001", "123456");
		click(main, R.id.id_tab_bottom_faxian);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The null check comes first so the poll returns false instead of throwing while
				// the tab has not yet inflated its list.
				ListView list = (ListView) main.findViewById(R.id.id_index_lv_sjlb);
				return list != null && list.getAdapter() != null && list.getCount() > 0;
			}
		});
		return main;
	}

	/** The text of view id in the list's row at pos, as the list draws it. */

	private static void waitForRows(final Activity a, final int id) throws Exception {
		// Unlike discover(), this poll does not null-check the list, so id must already be in a's
		// layout when it is called.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = (ListView) a.findViewById(id);
				return list.getAdapter() != null && list.getCount() > 0;
			}
		});
	}

	private static void search(Activity main, String q) {
		// Firing the IME search action runs the screen's editor-action listener, just as pressing
		// the keyboard's search key would; no button click is involved.
		EditText box = (EditText) main.findViewById(R.id.search_text);
		box.setText(q);
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private static void pickInDialog(final int item) throws Exception {
		// A one-element array lets the anonymous Callable hand the dialog it found back to this
		// method.
		final AlertDialog[] d = new AlertDialog[1];
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				d[0] = ShadowAlertDialog.getLatestAlertDialog();
				// The poll requires more than item entries, so that index item exists; picking
				// item 1 needs at least two entries.
				return d[0] != null && d[0].isShowing() && d[0].getListView() != null && d[0].getListView().getCount() > item;
			}
		});
		shadowOf(d[0]).clickOnItem(item);
		// After the item click, the dialog is dismissed so it is no longer showing; a following
		// call's poll, which requires isShowing, then waits for the next dialog instead of reusing
		// this one.
		d[0].dismiss();
	}

	@Test
	public void browseLocalGoodsByCity() throws Exception {
		final MainActivity main = discover();
		// my school's city, its ads and its recommended goods
		final ListView list = (ListView) main.findViewById(R.id.id_index_lv_sjlb);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The ad and row assertions below assume the 北京 data has loaded, so the test first
				// waits for the header to name that city.
				return text(main, R.id.header_info_lacation).equals("北京");
			}
		});
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_last1_ad).getVisibility());
		assertEquals(2, list.getCount());
		assertEquals("老北京涮肉双人套餐", rowText(list, 0, R.id.item_sjlb_title1));
		assertEquals("影城2D观影券", rowText(list, 1, R.id.item_sjlb_title1));

		// a category shortcut (美食, kindid 0) lists that kind's goods of the city
		click(main, R.id.index_food);
		// next yields the screen the click started; its list fills separately, hence the wait for
		// rows.
		FindCouponListActivity food = next(main, FindCouponListActivity.class);
		waitForRows(food, R.id.id_index_lv_sjlb);
		ListView foodList = (ListView) food.findViewById(R.id.id_index_lv_sjlb);
		assertEquals(2, foodList.getCount());
		assertEquals("麻辣香锅单人餐", rowText(foodList, 1, R.id.item_sjlb_title1));

		// an empty search is refused by the screen's own check
		search(main, "  ");
		// settle lets the toast post; the assertNull then shows the refusal happens before any
		// screen is started.
		settle();
		assertEquals("检索词不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());

		// the search lists the matching goods
		search(main, "香锅");
		FindCouponListActivity found = next(main, FindCouponListActivity.class);
		waitForRows(found, R.id.id_index_lv_sjlb);
		ListView foundList = (ListView) found.findViewById(R.id.id_index_lv_sjlb);
		assertEquals(1, foundList.getCount());
		assertEquals("麻辣香锅单人餐", rowText(foundList, 0, R.id.item_sjlb_title1));

		// another city through the province and city lists: 江苏 → 苏州
		click(main, R.id.header_location);
		// The second call polls until the city dialog appears, which follows the first pick.
		pickInDialog(1);
		pickInDialog(1);
		// The wait covers the whole switch at once: one row, its title, and the ad block set to
		// GONE.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getCount() == 1 && rowText(list, 0, R.id.item_sjlb_title1).equals("KTV小包三小时")
						&& main.findViewById(R.id.ll_last1_ad).getVisibility() == View.GONE;
			}
		});
		assertEquals("苏州", text(main, R.id.header_info_lacation));
	}

	@Test
	public void goodsPage() throws Exception {
		MainActivity main = discover();
		ListView list = (ListView) main.findViewById(R.id.id_index_lv_sjlb);
		// Clicking position 0 opens the goods page of the first recommended row, as the title
		// assertion below confirms.
		shadowOf(list).performItemClick(0);
		final Item_InfoActivity item = next(main, Item_InfoActivity.class);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The details arrive after the page opens; an empty info_1 means they have not
				// loaded yet.
				return text(item, R.id.info_1).length() > 0;
			}
		});
		// details
		assertEquals("老北京涮肉双人套餐", text(item, R.id.header_info_tv));
		assertEquals("东来顺（海淀店）", text(item, R.id.info_1));
		assertEquals("代金券 100元", text(item, R.id.item_info));
		assertEquals("最多可使用20个约币", text(item, R.id.use_yuebi));

		// favourite, then unfavourite
		click(item, R.id.img_praise);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(item, R.id.item_zan_num).equals("1");
			}
		});
		// Checks that the favourite was stored on the server, not only counted on screen.
		assertEquals(1, server.where("goods_praise", "userid", 1).size());
		click(item, R.id.img_praise);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(item, R.id.item_zan_num).equals("0");
			}
		});
		// A second click on the same button undoes the favourite: the count returns to 0 and the
		// stored praise row is gone.
		assertTrue(server.where("goods_praise", "userid", 1).isEmpty());

		// write a review: stored, counted and listed
		type(item, R.id.com_txt, "味道不错，分量足");
		click(item, R.id.text_send);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(item, R.id.item_comment_num).equals("评论(1)");
			}
		});
		List<JsonObject> reviews = server.where("goods_comment", "postid", 1);
		// get(0) assumes the new review is the first stored for postid 1.
		assertEquals("味道不错，分量足", reviews.get(0).get("content").getAsString());
		ListView comments = (ListView) item.findViewById(R.id.id_item_lv_comment);
		assertEquals("味道不错，分量足", rowText(comments, 0, R.id.item_comment_txt));

		// the reviews screen and its tabs
		click(item, R.id.item_comment_more);
		CommentActivity reviewsScreen = next(item, CommentActivity.class);
		// settle lets the reviews screen attach its default tab before isShown is checked.
		settle();
		assertTrue(reviewsScreen.findViewById(R.id.AllCom_lv).isShown());
		click(reviewsScreen, R.id.id_tab_comment_good);
		settle();
		assertTrue(reviewsScreen.findViewById(R.id.GoodCom_lv).isShown());
		// Only one tab's list is shown at a time: choosing the good tab hides the all-reviews
		// list.
		assertTrue(!reviewsScreen.findViewById(R.id.AllCom_lv).isShown());

		// call the shop
		click(item, R.id.item_tel_dial);
		// ACTION_DIAL opens the dialer with the number filled in, without placing the call.
		Intent dial = shadowOf(item).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:010-62750001", dial.getData().toString());

		// buy a voucher: an unpaid voucher order, then the payment screen
		click(item, R.id.get_voucher);
		final My_Pay_Activity pay = next(item, My_Pay_Activity.class);
		// The voucher order is found by ordertype 3; get(0) assumes exactly one such order exists.
		JsonObject order = server.where("customerorder", "ordertype", 3).get(0);
		assertEquals(1, order.get("userid").getAsInt());
		assertEquals(1, order.get("orderstate").getAsInt());
		assertEquals(order.get("ordernum").getAsString(), text(pay, R.id.me_order_num));
		// The payment screen shows the stored order number and a price with two decimals.
		assertEquals("88.00", text(pay, R.id.me_pay_money));
	}

	@Test
	public void reviewsScreenKeepsOneTabWhenRecreated() throws Exception {
		login("13800000001", "123456");
		// setup() runs the activity through to resumed; recreate() then mimics a configuration
		// change. One child afterwards means restoring did not stack a second tab on top of the
		// restored one.
		ActivityController<CommentActivity> c = Robolectric.buildActivity(CommentActivity.class).setup();
		c.recreate();
		settle();
		assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.id_comment_content)).getChildCount());
	}

	@Test
	public void adOpensWebPage() throws Exception {
		MainActivity main = discover();
		// settle lets the ads bind before one of them is clicked.
		settle();
		// the first seeded ad of 北京 has jumpflag 0 and a web address
		click(main, R.id.find_ad_1);
		WebViewActivity web = next(main, WebViewActivity.class);
		assertEquals("http://www.example.com/yuedao-autumn.html",
				shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}

/*
 * Drives the app's shop screens end to end in a Robolectric test, checking both what the screens
 * show and what ends up in the server's tables. Each test logs in (mostly as user 1, who starts
 * with 100 yuebi), clicks through screens with the shared helpers, and waits on polled conditions,
 * because the app's answers arrive asynchronously. Rows are seeded straight into the server first
 * where a screen needs earlier data, such as friends, market posts or unpaid gift orders. Screens
 * started for a result get their result delivered by hand through returnResult.
 */
package com.we.yuedao;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.we.yuedao.activity.Campus_MarketInfo_Activity;
import com.we.yuedao.activity.FestivalGiftActivity;
import com.we.yuedao.activity.GiftInfoActivity;
import com.we.yuedao.activity.Item_InfoActivity;
import com.we.yuedao.activity.MainActivity;
import com.we.yuedao.activity.My_AddAddress_Activity;
import com.we.yuedao.activity.My_Address_Activity;
import com.we.yuedao.activity.My_BirthReminder_Activity;
import com.we.yuedao.activity.My_CashCoupon_Activity;
import com.we.yuedao.activity.My_Collect_Activity;
import com.we.yuedao.activity.My_ComfirmOrder_Activity;
import com.we.yuedao.activity.My_EditAddress_Activity;
import com.we.yuedao.activity.My_OrderComment_Activity;
import com.we.yuedao.activity.My_OrderDetails_Activity;
import com.we.yuedao.activity.My_Order_Activity;
import com.we.yuedao.activity.My_Pay_Activity;
import com.we.yuedao.activity.My_ShoppingCart_Activity;
import com.we.yuedao.activity.My_Vip_Activity;
import com.we.yuedao.activity.My_YueMoney_Activity;
import com.we.yuedao.activity.R;
import com.we.yuedao.activity.WXPayActivity;
import com.we.yuedao.activity.YuedaoGiftActivity;
import com.we.yuedao.alipay.AlipayActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 18: the Me tab's shop jobs (J36–J44). */
public class ShopJobsTest extends JobTest {

	/** Logs in as user 1 (100 yuebi) and opens the Me tab. */
	private MainActivity me() throws Exception {
		// The click only switches tabs; settle lets the Me tab's views load before callers look
		// them up.
		MainActivity main = login("13800000001", "123456");
		click(main, R.id.id_tab_bottom_my);
		settle();
		return main;
	}

	private static void waitText(final Activity a, final int id, final String expected) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Polls until the view's text matches exactly, so a partly loaded value such as an
				// empty string keeps it waiting.
				return text(a, id).equals(expected);
			}
		});
	}

	private static void waitRows(final AdapterView<?> list, final int count) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The adapter check comes first because the list has no rows to count before its
				// data arrives; count includes any footer row.
				return list.getAdapter() != null && list.getCount() == count;
			}
		});
	}

	/** The list's row at pos as the list draws it (with its buttons' listeners). */

	private static void waitToast(final String text) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Only the latest toast is compared, so a caller waiting twice for the same text
				// must reset the toasts in between.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Hands the result the finished screen set back to the screen that started it for a result. */
	private static void returnResult(final Activity caller, final Activity finished) throws Exception {
		// The screen must have finished, after calling setResult, before its result code and data
		// are final.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return finished.isFinishing();
			}
		});
		// Robolectric does not pass the result back by itself, so the finished screen's starting
		// intent, code and data are handed to the caller's onActivityResult here.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
		settle();
	}

	private JsonObject user() {
		// Reads user 1's row afresh so that yuebi balance and VIP flag checks see what the app
		// wrote.
		return server.where("user", "id", 1).get(0);
	}

	/** An unpaid order of gifts that user 1 placed earlier, as the stand-in's confirmOrder stores it. */
	private JsonObject giftOrder(int presentid, int num) {
		// The order's money fields come from the present's row; for example num 2 of a 59.9
		// present gives ordermoney 119.8 and maxyuemoney 2 × maxyue.
		JsonObject p = server.where("present", "presentid", presentid).get(0);
		JsonObject o = new JsonObject();
		o.addProperty("userid", 1);
		// Type 4 marks a gift order and state 1 marks it unpaid, the same codes the checkout test
		// reads back.
		o.addProperty("ordertype", 4);
		o.addProperty("ordertime", StandInServer.now());
		o.addProperty("orderstate", 1);
		o.addProperty("ordermoney", num * p.get("price").getAsDouble());
		o.addProperty("payyuebi", 0);
		o.addProperty("paykind", 0);
		o.addProperty("receivename", "王明");
		o.addProperty("phone", "13800000001");
		o.addProperty("address", "北京市海淀区颐和园路5号");
		o.addProperty("maxyuemoney", num * p.get("maxyue").getAsInt());
		// Later steps read and write this returned object directly to check or change the order's
		// state.
		server.insert("customerorder", o);
		// The order number is added after the insert because it is built from the id that the
		// insert assigns.
		o.addProperty("ordernum", "2015100100000" + o.get("id").getAsInt());
		JsonObject l = new JsonObject();
		// One goods line links the present to the order through the new id; the order list and
		// comment screens draw their goods from these lines.
		l.addProperty("orderid", o.get("id").getAsInt());
		l.addProperty("presentid", presentid);
		l.add("goodsname", p.get("presentname"));
		l.add("image", p.get("imageurl"));
		l.addProperty("num", num);
		l.add("singleprice", p.get("price"));
		server.insert("goodsorder", l);
		return o;
	}

	/** The goods page of goodsid, loaded. */
	private static Item_InfoActivity goodsPage(int goodsid) throws Exception {
		// Opening the page starts a load; a non-empty first info field shows the goods has
		// arrived.
		final Item_InfoActivity item = open(Item_InfoActivity.class, new Intent().putExtra("good_id", goodsid));
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text(item, R.id.info_1).length() > 0;
			}
		});
		return item;
	}

	/** Adds my address through the list's footer row (the list has no address yet). */
	private static void addAddress(My_Address_Activity list) throws Exception {
		// With no addresses stored, the only row at position 0 is the footer row that opens the
		// add screen.
		shadowOf((ListView) list.findViewById(R.id.me_listview)).performItemClick(0);
		My_AddAddress_Activity add = next(list, My_AddAddress_Activity.class);
		type(add, R.id.me_edittext_address, "北京市海淀区颐和园路5号");
		type(add, R.id.me_edittext_name, "王明");
		type(add, R.id.me_edittext_phone, "13800000001");
		type(add, R.id.me_edittext_code, "100871");
		click(add, R.id.me_btn_add);
		// The list reloads only when the add screen's result reaches it.
		returnResult(list, add);
	}

	@Test
	public void addresses() throws Exception {
		MainActivity main = me();
		click(main, R.id.me_icon_address);
		My_Address_Activity list = next(main, My_Address_Activity.class);
		ListView lv = (ListView) list.findViewById(R.id.me_listview);
		settle();

		// add: the footer row
		addAddress(list);
		// Two rows are the new address plus the footer row.
		waitRows(lv, 2);
		JsonObject stored = server.where("address", "userid", 1).get(0);
		assertEquals("王明", stored.get("name").getAsString());
		assertEquals("北京市海淀区颐和园路5号", rowText(lv, 0, R.id.me_address));

		// edit: a row
		shadowOf(lv).performItemClick(0);
		My_EditAddress_Activity edit = next(list, My_EditAddress_Activity.class);
		assertEquals("王明", text(edit, R.id.me_edittext_name));
		type(edit, R.id.me_edittext_address, "北京市海淀区中关村大街27号");
		click(edit, R.id.me_btn_add);
		returnResult(list, edit);
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rowText(lv, 0, R.id.me_address).equals("北京市海淀区中关村大街27号");
			}
		});
		assertEquals("北京市海淀区中关村大街27号", server.where("address", "userid", 1).get(0).get("address").getAsString());

		// delete: the row's button
		row(lv, 0).findViewById(R.id.me_btn_item_delete).performClick();
		// One row left is just the footer, and the stored address is gone too.
		waitRows(lv, 1);
		assertTrue(server.where("address", "userid", 1).isEmpty());

		// two rows deleted before the first answer: those two leave the list
		for (String place : new String[] {"一号楼", "二号楼", "三号楼"}) {
			JsonObject a = new JsonObject();
			a.addProperty("userid", 1);
			a.addProperty("name", "王明");
			a.addProperty("phone", "13800000001");
			a.addProperty("address", place);
			a.addProperty("code", "100871");
			server.insert("address", a);
		}
		click(main, R.id.me_icon_address);
		list = next(main, My_Address_Activity.class);
		final ListView again = (ListView) list.findViewById(R.id.me_listview);
		// Four rows are three addresses plus the footer.
		waitRows(again, 4);
		View first = row(again, 0), second = row(again, 1);
		// Both deletes are clicked before either request answers, so the list must drop the two
		// rows it was told to, not whichever rows sit at those positions later.
		first.findViewById(R.id.me_btn_item_delete).performClick();
		second.findViewById(R.id.me_btn_item_delete).performClick();
		waitRows(again, 2);
		// The third address moves to the top, and it is the only row left on the server.
		assertEquals("三号楼", rowText(again, 0, R.id.me_address));
		assertEquals("三号楼", server.one("address", "userid", 1).get("address").getAsString());
	}

	@Test
	public void birthdayGiftIntoCart() throws Exception {
		// 小红 (birthday 08-08) became my friend
		JsonObject f = new JsonObject();
		// This row makes user 2 a friend of user 1, so user 2's birthday shows in the reminder
		// list.
		f.addProperty("userid", 2);
		f.addProperty("friendid", 1);
		server.insert("friend", f);
		MainActivity main = me();
		click(main, R.id.me_icon_birthday);
		My_BirthReminder_Activity birth = next(main, My_BirthReminder_Activity.class);
		ListView friends = (ListView) birth.findViewById(R.id.birth_reminder);
		waitRows(friends, 1);
		assertEquals("小红", rowText(friends, 0, R.id.friname));
		assertEquals("8月8日", rowText(friends, 0, R.id.date));

		// send gift → the gift mall's kinds → 生日礼物 → its gifts → a gift's page
		row(friends, 0).findViewById(R.id.sendgifts).performClick();
		YuedaoGiftActivity mall = next(birth, YuedaoGiftActivity.class);
		ListView kinds = (ListView) mall.findViewById(R.id.gift_kind_lv);
		// The mall lists four kinds, with the birthday kind first.
		assertEquals(4, kinds.getCount());
		assertEquals("生日礼物", rowText(kinds, 0, R.id.text_kind));
		shadowOf(kinds).performItemClick(0);
		FestivalGiftActivity gifts = next(mall, FestivalGiftActivity.class);
		AdapterView<?> grid = (AdapterView<?>) gifts.findViewById(R.id.festivalgiftgv);
		waitRows(grid, 2);
		assertEquals("毛绒小熊", rowText(grid, 1, R.id.text_name));
		// Position 1 and id 1 pick the second gift in the grid.
		grid.performItemClick(null, 1, 1);
		GiftInfoActivity gift = next(gifts, GiftInfoActivity.class);
		waitText(gift, R.id.gift_name, "毛绒小熊");
		assertEquals("￥59.9", text(gift, R.id.gift_price));

		// into the cart
		click(gift, R.id.gift_add_cart);
		waitToast("已加入购物车");
		// The first add puts one unit of present 2 into the cart.
		JsonObject line = server.where("cart", "userid", 1).get(0);
		assertEquals(2, line.get("presentid").getAsInt());
		assertEquals(1, line.get("num").getAsInt());
	}

	@Test
	public void cartCheckout() throws Exception {
		MainActivity main = me();
		// two gifts put into my cart from their pages
		for (int presentid = 1; presentid <= 2; presentid++) {
			click(open(GiftInfoActivity.class, new Intent().putExtra("presentid", presentid)), R.id.gift_add_cart);
			waitToast("已加入购物车");
			// Without the reset, the second wait would match the first toast at once.
			ShadowToast.reset();
		}
		click(main, R.id.me_icon_shopping_cart);
		final My_ShoppingCart_Activity cart = next(main, My_ShoppingCart_Activity.class);
		final ListView lv = (ListView) cart.findViewById(R.id.me_listview);
		waitRows(lv, 2);
		assertEquals("毛绒小熊", rowText(lv, 0, R.id.me_name));
		// the total below the list (the rows have a me_price of their own)
		TextView total = (TextView) ((View) cart.findViewById(R.id.me_all_select_cb).getParent()).findViewById(R.id.me_price);
		// Both lines are ticked: the 59.9 gift plus the cake give 187.9.
		assertEquals("￥187.9", total.getText().toString());
		// a row unticked, then bound again for the other line, leaves the first line unticked
		View unticked = row(lv, 0);
		((CheckBox) unticked.findViewById(R.id.me_checkbox)).setChecked(false);
		lv.getAdapter().getView(1, unticked, lv);
		assertEquals("￥128.0", total.getText().toString());
		((CheckBox) row(lv, 0).findViewById(R.id.me_checkbox)).setChecked(true);

		// one more 小熊, then the cake removed
		row(lv, 0).findViewById(R.id.me_btn_add).performClick();
		// The row shows the new count only once the server holds it, so the test waits on the cart
		// table.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.where("cart", "presentid", 2).get(0).get("num").getAsInt() == 2;
			}
		});
		assertEquals("2", rowText(lv, 0, R.id.me_num));
		row(lv, 1).findViewById(R.id.me_btn_item_delete).performClick();
		// Deleting asks for confirmation in a dialog, and the row leaves only after the positive
		// button.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		waitRows(lv, 1);
		assertTrue(server.where("cart", "presentid", 1).isEmpty());

		// check out: an address (added in the picker) picked, confirm, then pay
		click(cart, R.id.me_btn_go_jiesuan);
		My_ComfirmOrder_Activity confirm = next(cart, My_ComfirmOrder_Activity.class);
		// Two of the 59.9 gift give 119.8.
		assertEquals("119.8", text(confirm, R.id.me_money));
		click(confirm, R.id.me_address);
		My_Address_Activity pick = next(confirm, My_Address_Activity.class);
		// The picker starts empty, so the address is added there before it can be picked.
		addAddress(pick);
		ListView addresses = (ListView) pick.findViewById(R.id.me_listview);
		waitRows(addresses, 2);
		// Row 0 is the new address; picking it finishes the picker with that address as its
		// result.
		shadowOf(addresses).performItemClick(0);
		returnResult(confirm, pick);
		assertEquals("北京市海淀区颐和园路5号", text(confirm, R.id.me_address));
		click(confirm, R.id.me_btn_pay);
		My_Pay_Activity pay = next(confirm, My_Pay_Activity.class);
		// Confirming creates an unpaid gift order with the picked address and the cart's counts,
		// and it empties the cart.
		JsonObject order = server.where("customerorder", "ordertype", 4).get(0);
		assertEquals(1, order.get("orderstate").getAsInt());
		assertEquals("王明", order.get("receivename").getAsString());
		assertEquals("北京市海淀区颐和园路5号", order.get("address").getAsString());
		assertEquals(2, server.where("goodsorder", "orderid", order.get("id").getAsInt()).get(0).get("num").getAsInt());
		assertTrue(server.where("cart", "userid", 1).isEmpty());
		assertEquals(order.get("ordernum").getAsString(), text(pay, R.id.me_order_num));
		// back in the cart, the confirmed order leads to my orders
		returnResult(cart, confirm);
		assertEquals(My_Order_Activity.class.getName(),
				shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pay() throws Exception {
		login("13800000001", "123456");
		// a voucher that yuebi cover whole (40 元, up to 40 yuebi): paid with yuebi
		Item_InfoActivity item = goodsPage(3);
		click(item, R.id.get_voucher);
		My_Pay_Activity pay = next(item, My_Pay_Activity.class);
		waitText(pay, R.id.me_yuebi, "100");
		assertEquals("40", text(pay, R.id.me_maxyuebi));
		type(pay, R.id.me_edittext, "40");
		assertEquals("0.00", text(pay, R.id.me_pay_money));
		// With nothing left to pay, the WeChat button settles with yuebi alone: balance 100 − 40 =
		// 60, and the order moves to state 2 with 40 yuebi recorded.
		click(pay, R.id.me_pay_weixin);
		waitToast("支付成功");
		assertEquals(60, user().get("yuemoney").getAsInt());
		JsonObject paid = server.where("customerorder", "ordermoney", 40.0).get(0);
		assertEquals(2, paid.get("orderstate").getAsInt());
		assertEquals(40, paid.get("payyuebi").getAsInt());

		// a voucher of 88 元 through WeChat pay, then through Alipay: both stay unpaid
		item = goodsPage(1);
		click(item, R.id.get_voucher);
		pay = next(item, My_Pay_Activity.class);
		waitText(pay, R.id.me_yuebi, "60");
		// The full 88 is due, so the payment screen opens, and its payment does not complete here.
		click(pay, R.id.me_pay_weixin);
		WXPayActivity wx = next(pay, WXPayActivity.class);
		assertEquals("￥88.00", text(wx, R.id.pay_price));
		assertEquals("未支付：微信支付没有完成", text(wx, R.id.pay_state));
		click(item, R.id.get_voucher);
		pay = next(item, My_Pay_Activity.class);
		click(pay, R.id.me_pay_zhifubao);
		AlipayActivity ali = next(pay, AlipayActivity.class);
		waitText(ali, R.id.pay_state, "未支付：支付宝支付没有完成");
		// Two tries make two separate orders of 88, both still in state 1, and the balance stays
		// at 60.
		List<JsonObject> unpaid = server.where("customerorder", "ordermoney", 88.0);
		assertEquals(2, unpaid.size());
		assertEquals(1, unpaid.get(0).get("orderstate").getAsInt());
		assertEquals(1, unpaid.get(1).get("orderstate").getAsInt());
		assertEquals(60, user().get("yuemoney").getAsInt());
	}

	@Test
	public void buyYuebi() throws Exception {
		// before logging in (or once the session expired) the screen answers without data and stays up
		My_YueMoney_Activity stale = open(My_YueMoney_Activity.class);
		settle();
		assertEquals("0", text(stale, R.id.yuebinum));
		MainActivity main = me();
		click(main, R.id.me_icon_money);
		My_YueMoney_Activity money = next(main, My_YueMoney_Activity.class);
		waitText(money, R.id.yuebinum, "100");
		type(money, R.id.me_edittext, "30");
		// Typing 30 shows a price of 30, and paying creates a type 1 order of 30.
		assertEquals("30元", text(money, R.id.me_price));
		click(money, R.id.me_btn_pay);
		WXPayActivity wx = next(money, WXPayActivity.class);
		JsonObject order = server.where("customerorder", "ordertype", 1).get(0);
		assertEquals(30, order.get("ordermoney").getAsInt());
		assertEquals(order.get("ordernum").getAsString(), text(wx, R.id.pay_order_num));
		assertEquals("未支付：微信支付没有完成", text(wx, R.id.pay_state));
		assertEquals(1, order.get("orderstate").getAsInt());
		// The order stays unpaid, so the balance is unchanged at 100.
		assertEquals(100, user().get("yuemoney").getAsInt());
	}

	@Test
	public void buyVip() throws Exception {
		MainActivity main = me();
		click(main, R.id.me_icon_vip);
		My_Vip_Activity vip = next(main, My_Vip_Activity.class);
		((Spinner) vip.findViewById(R.id.me_spinner)).setSelection(1);
		waitText(vip, R.id.me_price, "60");
		// The Alipay option is picked before paying, so the Alipay screen opens rather than
		// WeChat.
		click(vip, R.id.me_pay_zhifubao);
		click(vip, R.id.me_btn_pay);
		AlipayActivity ali = next(vip, AlipayActivity.class);
		waitText(ali, R.id.pay_state, "未支付：支付宝支付没有完成");
		JsonObject order = server.where("customerorder", "ordertype", 2).get(0);
		assertEquals(60, order.get("ordermoney").getAsInt());
		assertEquals(1, order.get("orderstate").getAsInt());
		// The VIP flag stays 0 because the payment never completed, yet the screen still reports a
		// confirmed order in its result.
		assertEquals(0, user().get("vipflag").getAsInt());
		assertTrue(shadowOf(vip).getResultIntent().getBooleanExtra(My_Vip_Activity.IS_CONFIRM_ORDER, false));
	}

	@Test
	public void orders() throws Exception {
		// The cake's order is stored first, so the bear's later order is listed first.
		JsonObject cake = giftOrder(3, 1);
		JsonObject bear = giftOrder(2, 1);
		MainActivity main = me();
		click(main, R.id.me_icon_order);
		My_Order_Activity orders = next(main, My_Order_Activity.class);
		final ListView lv = (ListView) orders.findViewById(R.id.me_listview);
		waitRows(lv, 2);
		assertEquals(bear.get("ordernum").getAsString(), rowText(lv, 0, R.id.me_order_num));
		assertEquals("待付款", rowText(lv, 1, R.id.me_order_status));

		// cancel the first order
		row(lv, 1).findViewById(R.id.me_order_btn_cancel_order).performClick();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rowText(lv, 1, R.id.me_order_status).equals("已取消");
			}
		});
		// Cancelling sets state 2 on the same order object the server holds.
		assertEquals(2, cake.get("orderstate").getAsInt());

		// pay the other with yuebi; an operator ships it
		row(lv, 0).findViewById(R.id.me_order_btn_go_pay).performClick();
		My_Pay_Activity pay = next(orders, My_Pay_Activity.class);
		waitText(pay, R.id.me_yuebi, "100");
		// 60 yuebi cover the 59.9 gift, so the payment succeeds without an outside payment screen
		// and moves the order to state 3.
		type(pay, R.id.me_edittext, "60");
		click(pay, R.id.me_pay_weixin);
		waitToast("支付成功");
		assertEquals(3, bear.get("orderstate").getAsInt());
		// State 4 stands for shipped and is set by hand, as the app has no shipping step.
		bear.addProperty("orderstate", 4);

		// its details: confirm receipt, then comment
		shadowOf(lv).performItemClick(0);
		My_OrderDetails_Activity details = next(orders, My_OrderDetails_Activity.class);
		waitText(details, R.id.me_order_status, "已发货");
		assertEquals("王明", text(details, R.id.me_user_name));
		assertEquals(bear.get("ordernum").getAsString(), text(details, R.id.me_order_num));
		click(details, R.id.me_order_btn_confirm_goods);
		waitText(details, R.id.me_order_status, "已收货");
		// Confirming receipt moves the order to state 5, which opens commenting.
		assertEquals(5, bear.get("orderstate").getAsInt());
		click(details, R.id.me_order_btn_go_comment);
		My_OrderComment_Activity comment = next(details, My_OrderComment_Activity.class);
		ListView goods = (ListView) comment.findViewById(R.id.me_listview);
		((EditText) row(goods, 0).findViewById(R.id.me_edittext)).setText("小熊很软，女朋友很喜欢");
		// The comment list's row at position 1, after the one goods row, submits the comments.
		shadowOf(goods).performItemClick(1);
		waitToast("评价信息提交成功");
		// The comment is stored under the present's id, 2, and the order then moves to state 6.
		JsonObject review = server.where("present_comment", "postid", 2).get(0);
		assertEquals("小熊很软，女朋友很喜欢", review.get("content").getAsString());
		assertEquals(6, bear.get("orderstate").getAsInt());
	}

	@Test
	public void reboundOrderAndCommentRows() throws Exception {
		JsonObject order = giftOrder(2, 1);
		// The copy loses its id so that the insert assigns a new one, leaving one order with two
		// goods lines, for presents 2 and 3.
		JsonObject second = server.where("goodsorder", "orderid", order.get("id").getAsInt()).get(0).deepCopy();
		second.remove("id");
		second.addProperty("presentid", 3);
		server.insert("goodsorder", second);
		// State 5 (received) lets the row offer its comment button.
		order.addProperty("orderstate", 5);
		MainActivity main = me();
		click(main, R.id.me_icon_order);
		My_Order_Activity orders = next(main, My_Order_Activity.class);
		ListView lv = (ListView) orders.findViewById(R.id.me_listview);
		waitRows(lv, 1);
		// the goods strip of a row bound again keeps one divider decoration
		View r = row(lv, 0);
		// Binding the same view again must not add a second divider to its goods strip.
		lv.getAdapter().getView(0, r, lv);
		// The decoration list is private to RecyclerView, so it is read through reflection.
		Field decorations = RecyclerView.class.getDeclaredField("mItemDecorations");
		decorations.setAccessible(true);
		assertEquals(1, ((List<?>) decorations.get(r.findViewById(R.id.recyclerview))).size());

		// a comment row bound again for the other goods shows that goods' comment and score
		r.findViewById(R.id.me_order_btn_go_comment).performClick();
		My_OrderComment_Activity comment = next(orders, My_OrderComment_Activity.class);
		ListView goods = (ListView) comment.findViewById(R.id.me_listview);
		View g = row(goods, 0);
		((EditText) g.findViewById(R.id.me_edittext)).setText("小熊很软");
		((RatingBar) g.findViewById(R.id.ratingbar)).setRating(3);
		// The view is bound for the second goods, which must show an empty comment and its own 4.5
		// score, not the text and 3 typed for the first.
		goods.getAdapter().getView(1, g, goods);
		assertEquals("", text(g, R.id.me_edittext));
		assertEquals(4.5f, ((RatingBar) g.findViewById(R.id.ratingbar)).getRating(), 0);
		// Binding back to the first goods restores what was typed there, so the edits were kept
		// per goods line.
		goods.getAdapter().getView(0, g, goods);
		assertEquals("小熊很软", text(g, R.id.me_edittext));
		assertEquals(3f, ((RatingBar) g.findViewById(R.id.ratingbar)).getRating(), 0);
	}

	@Test
	public void vouchersAndFavourites() throws Exception {
		// 小红's market post
		JsonObject m = new JsonObject();
		// The post gets id 1 so that the market page opened by id 1 shows it.
		m.addProperty("id", 1);
		m.addProperty("marketid", 1);
		m.addProperty("userid", 2);
		m.addProperty("schoolid", 1);
		m.addProperty("nickname", "小红");
		m.addProperty("userimage", "");
		m.addProperty("time", StandInServer.now());
		m.addProperty("content", "骑了一学期，车况很好");
		m.addProperty("topic", "九成新自行车");
		m.addProperty("contactname", "小红");
		m.addProperty("phone", "13800000002");
		m.addProperty("unit", "辆");
		m.addProperty("minprice", 100);
		m.addProperty("maxprice", 150);
		m.addProperty("salesflag", "我要卖");
		m.add("image", new JsonArray());
		server.insert("market", m);
		MainActivity main = me();
		// I collect a gift on its page
		GiftInfoActivity gift = open(GiftInfoActivity.class, new Intent().putExtra("presentid", 4));
		waitText(gift, R.id.gift_name, "红玫瑰十一枝");
		click(gift, R.id.gift_collect);
		waitText(gift, R.id.gift_praise, "1");
		// I collect 小红's post on its page
		click(open(Campus_MarketInfo_Activity.class, new Intent().putExtra("id", 1)), R.id.btn_top_collect_no);
		waitToast("收藏成功!");
		// a goods I favourite and whose voucher I buy
		Item_InfoActivity item = goodsPage(2);
		click(item, R.id.img_praise);
		waitText(item, R.id.item_zan_num, "1");
		// Buying the voucher leaves an unpaid order, which the voucher list then shows as pending.
		click(item, R.id.get_voucher);
		next(item, My_Pay_Activity.class);

		click(main, R.id.me_icon_voucher);
		My_CashCoupon_Activity vouchers = next(main, My_CashCoupon_Activity.class);
		ListView vl = (ListView) vouchers.findViewById(R.id.me_listview);
		waitRows(vl, 1);
		assertEquals("影城2D观影券", rowText(vl, 0, R.id.coupon_store));
		assertEquals("待付款", rowText(vl, 0, R.id.coupon_status));

		click(main, R.id.me_icon_collect);
		My_Collect_Activity collect = next(main, My_Collect_Activity.class);
		AdapterView<?> giftGrid = (AdapterView<?>) collect.findViewById(R.id.me_gifts_gridview);
		waitRows(giftGrid, 1);
		assertEquals("红玫瑰十一枝", rowText(giftGrid, 0, R.id.me_name));
		// open it from there and uncollect it: back on the list, it is gone
		giftGrid.performItemClick(null, 0, 0);
		gift = next(collect, GiftInfoActivity.class);
		waitText(gift, R.id.gift_praise, "1");
		assertTrue(((CheckBox) gift.findViewById(R.id.gift_collect)).isChecked());
		click(gift, R.id.gift_collect);
		waitText(gift, R.id.gift_praise, "0");
		// The collect screen reloads on resume, so resuming it by hand shows the uncollected gift
		// gone.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(collect);
		settle();
		assertEquals(0, giftGrid.getCount());
		// Each tab has its own list: market posts, then the favourited goods.
		click(collect, R.id.me_tab_shichang);
		AdapterView<?> markets = (AdapterView<?>) collect.findViewById(R.id.me_shichang_list);
		waitRows(markets, 1);
		assertEquals("九成新自行车", rowText(markets, 0, R.id.me_name));
		click(collect, R.id.me_tab_coupon);
		AdapterView<?> goods = (AdapterView<?>) collect.findViewById(R.id.me_coupon_list);
		waitRows(goods, 1);
		assertEquals("影城2D观影券", rowText(goods, 0, R.id.me_name));
	}
}

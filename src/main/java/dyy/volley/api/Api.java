/*
 * Turns each server call into a static method. The method packs its arguments into a form map with
 * params, picks the Type of the expected reply, and hands both to post, which queues a
 * PostObjectRequest on the shared Volley queue. Replies reach the caller through its
 * ResponseListener, and calls whose data is not read into a model class share the OBJECT type.
 * Every method returns at once and gives nothing back directly.
 */
package dyy.volley.api;

import android.text.TextUtils;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;

import dyy.volley.entity.Addresslist;
import dyy.volley.entity.AllGodList;
import dyy.volley.entity.BaseObject;
import dyy.volley.entity.BirthdayRemindList;
import dyy.volley.entity.CartItem;
import dyy.volley.entity.CartList;
import dyy.volley.entity.CityList;
import dyy.volley.entity.ConfirmOrder;
import dyy.volley.entity.FriendList;
import dyy.volley.entity.GodList;
import dyy.volley.entity.GoodsList;
import dyy.volley.entity.MarketList;
import dyy.volley.entity.NoticeInfo;
import dyy.volley.entity.NoticeList;
import dyy.volley.entity.OrderList;
import dyy.volley.entity.OrderListItem;
import dyy.volley.entity.PresentList;
import dyy.volley.entity.ProvinceList;
import dyy.volley.entity.SchoolList;
import dyy.volley.entity.UserInfo;
import dyy.volley.network.Constant;
import dyy.volley.network.PostObjectRequest;
import dyy.volley.network.ResponseListener;
import dyy.volley.network.VolleyUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务器接口：每个方法把参数 POST 到 Constant 里同名的地址，
 * 返回的 json 解析成 BaseObject<X> 交给 listener
 */
public class Api {
	/**
	 * This is the reply type for calls whose data is not read into a model class, so that data
	 * stays untyped.
	 */
	private static final Type OBJECT = new TypeToken<BaseObject<Object>>() {
	}.getType();

	/**
	 * Nothing ties the listener's T to type, so each caller must pick a T that matches the reply
	 * class named by type. activity must not be null, since its class is read for the tag.
	 */
	private static <T> void post(Object activity, String url, Map<String, String> params,
			Type type, ResponseListener<T> listener) {
		Request<T> request = new PostObjectRequest<T>(activity, url, params, true, type, listener);
		// The tag is the simple class name, not the instance. Cancelling by it also stops requests
		// from any other live object of a class with the same simple name.
		request.setTag(activity.getClass().getSimpleName()); // 设置TAG，页面停止时取消
		// add only queues the request, so the listener runs later, after the network reply, and
		// this method returns before any result exists.
		VolleyUtil.getRequestQueue().add(request);
	}

	/**
	 * Reads the arguments as key, value pairs. A pair whose value is null is left out, a trailing
	 * key with no value is ignored, and a repeated key keeps its last value. Example: params("a",
	 * "1", "b", null, "c") gives {a=1}.
	 */
	private static Map<String, String> params(String... keyValues) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			if (keyValues[i + 1] != null) { // Volley 不接受 null 值
				params.put(keyValues[i], keyValues[i + 1]);
			}
		}
		return params;
	}

	// ------------------------------------我的信息------------------------------------

	public static <T> void getmyinfo(Object activity, ResponseListener<T> listener) {
		post(activity, Constant.getmyinfo, params(),
				new TypeToken<BaseObject<UserInfo>>() {
				}.getType(), listener);
	}

	/**
	 * Like most edit and upload calls here, this one parses the reply with OBJECT, so only the
	 * envelope's code and reason are of use. A null nickname sends no nickname field at all.
	 */
	public static <T> void editnickname(Object activity, String nickname, ResponseListener<T> listener) {
		post(activity, Constant.editnickname, params("nickname", nickname), OBJECT, listener);
	}

	public static <T> void edittruename(Object activity, String truename, ResponseListener<T> listener) {
		post(activity, Constant.edittruename, params("truename", truename), OBJECT, listener);
	}

	/**
	 * @param birthday yyyy-M-d
	 */
	public static <T> void editbirthday(Object activity, String birthday, ResponseListener<T> listener) {
		// Unlike the other edit calls, this one parses the birthday reply as UserInfo.
		post(activity, Constant.editbirthday, params("birthday", birthday),
				new TypeToken<BaseObject<UserInfo>>() {
				}.getType(), listener);
	}

	/**
	 * @param starflag 星座序号 0-11
	 */
	public static <T> void editstar(Object activity, String starflag, ResponseListener<T> listener) {
		// starflag is sent as the caller's string, and the 0-11 range is not checked here.
		post(activity, Constant.editstar, params("starflag", starflag), OBJECT, listener);
	}

	/**
	 * @param animalflag 生肖序号 0-11
	 */
	public static <T> void editanimal(Object activity, String animalflag, ResponseListener<T> listener) {
		post(activity, Constant.editanimal, params("animalflag", animalflag), OBJECT, listener);
	}

	public static <T> void editcity(Object activity, String cityid, ResponseListener<T> listener) {
		post(activity, Constant.editcity, params("cityid", cityid), OBJECT, listener);
	}

	public static <T> void editacademy(Object activity, String academy, ResponseListener<T> listener) {
		post(activity, Constant.editacademy, params("academy", academy), OBJECT, listener);
	}

	public static <T> void editheight(Object activity, String height, ResponseListener<T> listener) {
		post(activity, Constant.editheight, params("height", height), OBJECT, listener);
	}

	public static <T> void editweight(Object activity, String weight, ResponseListener<T> listener) {
		post(activity, Constant.editweight, params("weight", weight), OBJECT, listener);
	}

	/**
	 * @param loveflag 情感状态 0 保密,1 单身,2 已婚,3 恋爱
	 */
	public static <T> void editlove(Object activity, String loveflag, ResponseListener<T> listener) {
		post(activity, Constant.editlove, params("loveflag", loveflag), OBJECT, listener);
	}

	/**
	 * @param image 头像的 Base64
	 */
	public static <T> void uploadavatar(Object activity, String image, ResponseListener<T> listener) {
		// The Base64 text goes as one ordinary form field, so its length adds straight to the POST
		// body.
		post(activity, Constant.uploadavatar, params("image", image), OBJECT, listener);
	}

	/**
	 * @param image 简历头像的 Base64
	 */
	public static <T> void uploadresumeavatar(Object activity, String image, ResponseListener<T> listener) {
		post(activity, Constant.uploadresumeavatar, params("image", image), OBJECT, listener);
	}

	public static <T> void feedback(Object activity, String content, ResponseListener<T> listener) {
		post(activity, Constant.feedback, params("content", content), OBJECT, listener);
	}

	// ------------------------------------省市、学校------------------------------------

	public static <T> void getprovincelist(Object activity, ResponseListener<T> listener) {
		post(activity, Constant.getprovincelist, params(),
				new TypeToken<BaseObject<ProvinceList>>() {
				}.getType(), listener);
	}

	public static <T> void getcitylist(Object activity, ResponseListener<T> listener) {
		post(activity, Constant.getcitylist, params(),
				new TypeToken<BaseObject<CityList>>() {
				}.getType(), listener);
	}

	/**
	 * Same reply type as the getcitylist above, but it uses its own per-province address. A null
	 * provinceid leaves the field out yet still calls that address.
	 */
	public static <T> void getcitylist(Object activity, String provinceid, ResponseListener<T> listener) {
		post(activity, Constant.getcitylist_by_provinceid, params("provinceid", provinceid),
				new TypeToken<BaseObject<CityList>>() {
				}.getType(), listener);
	}

	public static <T> void getschoollist(Object activity, ResponseListener<T> listener) {
		post(activity, Constant.getschoollist, params(),
				new TypeToken<BaseObject<SchoolList>>() {
				}.getType(), listener);
	}

	// ------------------------------------公告------------------------------------

	/**
	 * @param kindid 0 活动,1 考试,2 讲座,3 其他
	 */
	public static <T> void getnoticelist(Object activity, int kindid, ResponseListener<T> listener) {
		// kindid is sent as decimal text, for example 2 becomes "2", and no range check is made.
		post(activity, Constant.getnoticelist, params("kindid", String.valueOf(kindid)),
				new TypeToken<BaseObject<NoticeList>>() {
				}.getType(), listener);
	}

	public static <T> void getnoticeinfo(Object activity, int noticeid, ResponseListener<T> listener) {
		post(activity, Constant.getnoticeinfo, params("noticeid", String.valueOf(noticeid)),
				new TypeToken<BaseObject<NoticeInfo>>() {
				}.getType(), listener);
	}

	/**
	 * This overload adds messageid to the same getnoticeinfo address and reply type.
	 */
	public static <T> void getnoticeinfo(Object activity, int noticeid, int messageid, ResponseListener<T> listener) {
		post(activity, Constant.getnoticeinfo,
				params("noticeid", String.valueOf(noticeid), "messageid", String.valueOf(messageid)),
				new TypeToken<BaseObject<NoticeInfo>>() {
				}.getType(), listener);
	}

	// ------------------------------------找朋友------------------------------------

	public static <T> void getrandomfri(Object activity, ResponseListener<T> listener) {
		// Sends no fields, so the server alone decides which friends come back.
		post(activity, Constant.getrandomfri, params(),
				new TypeToken<BaseObject<FriendList>>() {
				}.getType(), listener);
	}

	/**
	 * cityid is an int here, while editcity takes its id as a String.
	 */
	public static <T> void getsamecityfri(Object activity, int cityid, ResponseListener<T> listener) {
		post(activity, Constant.getsamecityfri, params("cityid", String.valueOf(cityid)),
				new TypeToken<BaseObject<FriendList>>() {
				}.getType(), listener);
	}

	public static <T> void getsamebirthfri(Object activity, ResponseListener<T> listener) {
		post(activity, Constant.getsamebirthfri, params(),
				new TypeToken<BaseObject<FriendList>>() {
				}.getType(), listener);
	}

	// ------------------------------------神人------------------------------------

	public static <T> void getgodlist(Object activity, ResponseListener<T> listener) {
		post(activity, Constant.getgodlist, params(),
				new TypeToken<BaseObject<AllGodList>>() {
				}.getType(), listener);
	}

	/**
	 * Uses Constant.mygodlist and parses a GodList, while getgodlist parses an AllGodList.
	 */
	public static <T> void getmygodlist(Object activity, ResponseListener<T> listener) {
		post(activity, Constant.mygodlist, params(),
				new TypeToken<BaseObject<GodList>>() {
				}.getType(), listener);
	}

	// ------------------------------------提醒、收藏------------------------------------

	public static <T> void get_birthday_remind_list(Object activity, ResponseListener<T> listener) {
		post(activity, Constant.get_birthday_remind_list, params(),
				new TypeToken<BaseObject<BirthdayRemindList>>() {
				}.getType(), listener);
	}

	/**
	 * The three get_collect calls all send an empty form and differ only in address and list
	 * class.
	 */
	public static <T> void get_collect_present(Object activity, ResponseListener<T> listener) {
		post(activity, Constant.get_collect_present, params(),
				new TypeToken<BaseObject<PresentList>>() {
				}.getType(), listener);
	}

	public static <T> void get_collect_market(Object activity, ResponseListener<T> listener) {
		post(activity, Constant.get_collect_market, params(),
				new TypeToken<BaseObject<MarketList>>() {
				}.getType(), listener);
	}

	public static <T> void get_collect_goods(Object activity, ResponseListener<T> listener) {
		post(activity, Constant.get_collect_goods, params(),
				new TypeToken<BaseObject<GoodsList>>() {
				}.getType(), listener);
	}

	// ------------------------------------收货地址------------------------------------

	public static <T> void get_address_list(Object activity, ResponseListener<T> listener) {
		post(activity, Constant.get_address_list, params(),
				new TypeToken<BaseObject<Addresslist>>() {
				}.getType(), listener);
	}

	public static <T> void add_address(Object activity, String name, String phone, String address,
			String code, ResponseListener<T> listener) {
		// All four fields are optional at this layer: a null one is simply left out of the form.
		post(activity, Constant.add_address,
				params("name", name, "phone", phone, "address", address, "code", code), OBJECT, listener);
	}

	public static <T> void edit_address(Object activity, String addressid, String name, String phone,
			String address, String code, ResponseListener<T> listener) {
		post(activity, Constant.edit_address, params("addressid", addressid, "name", name,
				"phone", phone, "address", address, "code", code), OBJECT, listener);
	}

	public static <T> void delete_address(Object activity, String addressid, ResponseListener<T> listener) {
		post(activity, Constant.delete_address, params("addressid", addressid), OBJECT, listener);
	}

	// ------------------------------------订单------------------------------------

	/**
	 * 下单：各商品的 presentid、num、singleprice 按同样顺序用 "$" 连接
	 *
	 * @param ordertype 1 约币,2 会员,3 代金券,4 礼物
	 * @param cartflag  从购物车下单时为 true，下单后移出购物车
	 */
	public static <T> void confirmOrder(Object activity, List<CartItem> items, String ordertype,
			String address, String phone, String receivename, boolean cartflag,
			ResponseListener<T> listener) {
		// The joins start from empty strings, so an empty items list sends three empty fields
		// instead of leaving them out.
		String presentid = "";
		String num = "";
		String singleprice = "";
		for (int i = 0; i < items.size(); i++) {
			CartItem item = items.get(i);
			// Example: items (presentid 7, num 1, price 12.5) and (9, 3, 8.0) give presentid
			// "7$9", num "1$3" and singleprice "12.5$8.0". Each float is printed by string
			// concatenation.
			presentid += (i == 0 ? "" : "$") + item.getPresentid();
			num += (i == 0 ? "" : "$") + item.getNum();
			singleprice += (i == 0 ? "" : "$") + item.getPresentprice();
		}
		// cartflag goes as "true" or "false". A null ordertype, address, phone or receivename
		// leaves that field out.
		post(activity, Constant.confirmOrder, params("presentid", presentid, "num", num,
				"singleprice", singleprice, "ordertype", ordertype, "address", address,
				"phone", phone, "receivename", receivename, "cartflag", String.valueOf(cartflag)),
				new TypeToken<BaseObject<ConfirmOrder>>() {
				}.getType(), listener);
	}

	/**
	 * This is one of several order calls keyed by ordernum, while getOrderDetail takes an orderid
	 * instead.
	 */
	public static <T> void payYuebi(Object activity, String ordernum, ResponseListener<T> listener) {
		post(activity, Constant.payYuebi, params("ordernum", ordernum), OBJECT, listener);
	}

	public static <T> void getOrderList(Object activity, ResponseListener<T> listener) {
		post(activity, Constant.getOrderList, params(),
				new TypeToken<BaseObject<OrderList>>() {
				}.getType(), listener);
	}

	/**
	 * Parsed with the same OrderList type as getOrderList.
	 */
	public static <T> void getFavorList(Object activity, ResponseListener<T> listener) {
		post(activity, Constant.getFavorList, params(),
				new TypeToken<BaseObject<OrderList>>() {
				}.getType(), listener);
	}

	public static <T> void getOrderDetail(Object activity, String orderid, ResponseListener<T> listener) {
		post(activity, Constant.getOrderDetail, params("orderid", orderid),
				new TypeToken<BaseObject<OrderListItem>>() {
				}.getType(), listener);
	}

	public static <T> void cancleOrder(Object activity, String ordernum, ResponseListener<T> listener) {
		post(activity, Constant.cancleOrder, params("ordernum", ordernum), OBJECT, listener);
	}

	public static <T> void confirmReceive(Object activity, String ordernum, ResponseListener<T> listener) {
		post(activity, Constant.confirmReceive, params("ordernum", ordernum), OBJECT, listener);
	}

	/**
	 * 评价订单：presentid、content、score 各自用 "$" 连接，顺序一致
	 */
	public static <T> void commentOrder(Object activity, String presentid, String content, String score,
			String ordernum, ResponseListener<T> listener) {
		// The caller joins presentid, content and score itself, and they are passed on unchanged.
		post(activity, Constant.commentOrder, params("presentid", presentid, "content", content,
				"score", score, "ordernum", ordernum), OBJECT, listener);
	}

	// ------------------------------------购物车------------------------------------

	public static <T> void getCartList(Object activity, ResponseListener<T> listener) {
		post(activity, Constant.getCartList, params(),
				new TypeToken<BaseObject<CartList>>() {
				}.getType(), listener);
	}

	/**
	 * num is a String here, unlike the int count held in CartItem.
	 */
	public static <T> void modifyCart(Object activity, String cartid, String num, ResponseListener<T> listener) {
		post(activity, Constant.modifyCart, params("cartid", cartid, "num", num), OBJECT, listener);
	}

	/**
	 * 移出购物车：多个 cartid 用 "," 连接
	 */
	public static <T> void removeCart(Object activity, ResponseListener<T> listener, String... cartids) {
		// Example: removeCart(a, l, "3", "5") sends cartid "3,5". With no ids, the field is an
		// empty string rather than absent.
		post(activity, Constant.removeCart, params("cartid", TextUtils.join(",", cartids)), OBJECT, listener);
	}
}

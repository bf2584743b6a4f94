/* Stand-in server paths of my addresses, the gift cart and orders. An order (table customerorder)
 * holds its lines in goodsorder. ordertype 1 buys yuebi (1 元 each), 2 buys VIP (tiers seeded in
 * "vip"), 3 a goods voucher, 4 gifts. orderstate: 1 待付款, 2 已取消, 3 待发货, 4 已发货, 5 已收货,
 * 6 已完成/已评价 (vouchers: 1 待付款, 2 未使用, 3 已使用). WeChat pay and Alipay are billing and are
 * not reached from here: the only path that marks an order paid is payYuebi, when the order lets
 * yuebi cover all of it and my balance (user.yuemoney) is enough; shipping is an operator's step. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registers handlers for my addresses, my gift cart and my orders; each works on rows taken from
 * the server's tables and changes them in place. confirm turns the "$"-separated id, num and price
 * lists into goodsorder lines, adds up the total and stores a customerorder in state 1 with a
 * generated ordernum. payYuebi then takes the rounded-up amount from my yuemoney and calls paid,
 * which sets the next state for the ordertype. step moves an order from one fixed state to
 * another, and comment stores one rating per line and closes the order at state 6. Row removals
 * and the balance change run while holding a lock on the server object.
 */
class OrderRoutes {

	/** Yuebi bought for one 元. */
	static final int YUEBI_PER_YUAN = 1;

	/** My row of this table with this id, or Fail. */
	static JsonObject mine(StandInServer s, StandInServer.Call c, String table, String key, Object value) {
		for (JsonObject r : s.where(table, key, value)) {
			if (SchoolRoutes.num(r, "userid") == c.userId()) {
				return r;
			}
		}
		throw new StandInServer.Fail("不存在");
	}

	static double money(double v) {
		return Math.round(v * 100) / 100.0;
	}

	/** "a$b$c" as its parts; "" gives one empty part. */
	static String[] parts(String v) {
		return v.split("\\$", -1);
	}

	static int count(String v) {
		try {
			int n = Integer.parseInt(v.trim());
			if (n >= 1) {
				return n;
			}
		} catch (NumberFormatException e) {
			// below
		}
		throw new StandInServer.Fail("数量有误");
	}

	// ------------------------------------------------------------ addresses

	static JsonObject address(StandInServer.Call c, JsonObject a) {
		for (String key : new String[] {"name", "phone", "address"}) {
			if (!c.has(key) || c.str(key).trim().isEmpty()) {
				throw new StandInServer.Fail("请填写完整的收货信息");
			}
			a.addProperty(key, c.str(key).trim());
		}
		a.addProperty("code", c.has("code") ? c.str("code").trim() : "");
		return a;
	}

	// ------------------------------------------------------------ cart

	static JsonObject cartItem(StandInServer s, JsonObject row) {
		JsonObject p = s.one("present", "presentid", SchoolRoutes.num(row, "presentid"));
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(row.get("id").getAsInt()));
		o.addProperty("presentid", String.valueOf(p.get("presentid").getAsInt()));
		o.add("presentname", p.get("presentname"));
		o.add("presentprice", p.get("price"));
		o.add("num", row.get("num"));
		o.add("imageurl", p.get("imageurl"));
		return o;
	}

	// ------------------------------------------------------------ orders

	/** {customerorder, goodsorders, maxyuemoney}; a line's id is its gift's (or goods') id. */
	static JsonObject view(StandInServer s, JsonObject order) {
		JsonObject o = new JsonObject();
		o.add("customerorder", order.deepCopy());
		JsonArray lines = new JsonArray();
		for (JsonObject line : s.where("goodsorder", "orderid", order.get("id").getAsInt())) {
			JsonObject l = new JsonObject();
			l.addProperty("id", SchoolRoutes.num(line, "presentid"));
			for (String key : new String[] {"goodsname", "image", "num", "singleprice"}) {
				l.add(key, line.get(key));
			}
			lines.add(l);
		}
		o.add("goodsorders", lines);
		o.add("maxyuemoney", order.get("maxyuemoney"));
		return o;
	}

	static JsonObject list(StandInServer s, List<JsonObject> orders) {
		JsonArray a = new JsonArray();
		for (JsonObject order : CampusRoutes.newestFirst(orders)) {
			a.add(view(s, order));
		}
		JsonObject o = new JsonObject();
		o.add("customerOrderLists", a);
		return o;
	}

	static JsonObject line(String name, String image, int num, double price, int id) {
		JsonObject l = new JsonObject();
		l.addProperty("presentid", id);
		l.addProperty("goodsname", name);
		l.addProperty("image", image);
		l.addProperty("num", num);
		l.addProperty("singleprice", money(price));
		return l;
	}

	/**
	 * The order is paid (its yuebi part already taken): vouchers become usable, gifts wait for
	 * shipping, bought yuebi go to the balance and a VIP tier extends the membership.
	 */
	static void paid(StandInServer s, JsonObject order) {
		int type = SchoolRoutes.num(order, "ordertype");
		JsonObject u = s.one("user", "id", SchoolRoutes.num(order, "userid"));
		List<JsonObject> lines = s.where("goodsorder", "orderid", order.get("id").getAsInt());
		if (type == 3) {
			order.addProperty("orderstate", 2);
		} else if (type == 4) {
			order.addProperty("orderstate", 3);
		} else if (type == 1) {
			int add = 0;
			for (JsonObject l : lines) {
				add += SchoolRoutes.num(l, "num") * (int) Math.round(GoodsRoutes.dbl(l, "singleprice")) * YUEBI_PER_YUAN;
			}
			u.addProperty("yuemoney", SchoolRoutes.num(u, "yuemoney") + add);
			order.addProperty("orderstate", 6);
		} else if (type == 2) {
			int months = 0;
			for (JsonObject l : lines) {
				months += SchoolRoutes.num(l, "num") * SchoolRoutes.num(l, "months");
			}
			Calendar end = Calendar.getInstance();
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date old = f.parse(SchoolRoutes.str(u, "vipendtime"));
				if (SchoolRoutes.num(u, "vipflag") != 0 && old.after(end.getTime())) {
					end.setTime(old);
				}
			} catch (Exception e) {
				// no membership yet: it starts today
			}
			end.add(Calendar.MONTH, months);
			u.addProperty("vipflag", 1);
			u.addProperty("vip", "VIP会员");
			u.addProperty("vipendtime", f.format(end.getTime()));
			order.addProperty("orderstate", 6);
		}
	}

	static Object confirm(StandInServer s, StandInServer.Call c) {
		int type = c.num("ordertype");
		String[] ids = parts(c.has("goodsid") ? c.str("goodsid") : c.str("presentid"));
		String[] nums = parts(c.str("num"));
		String[] prices = parts(c.str("singleprice"));
		if (type < 1 || type > 4) {
			throw new StandInServer.Fail("订单类型有误");
		}
		if (nums.length != ids.length) {
			throw new StandInServer.Fail("商品信息有误");
		}
		if (type == 4 && (!c.has("address") || !c.has("phone") || !c.has("receivename"))) {
			throw new StandInServer.Fail("请选择收货地址");
		}
		List<JsonObject> lines = new ArrayList<JsonObject>();
		double total = 0;
		int maxyue = 0;
		for (int i = 0; i < ids.length; i++) {
			int num = count(nums[i]);
			JsonObject l;
			if (type == 3) {
				JsonObject g;
				try {
					g = s.one("goods", "goodsid", Integer.parseInt(ids[i].trim()));
				} catch (NumberFormatException e) {
					throw new StandInServer.Fail("商品不存在");
				}
				l = line(SchoolRoutes.str(g, "goodsname"), GoodsRoutes.firstImage(g), num, GoodsRoutes.dbl(g, "prise"), g.get("goodsid").getAsInt());
				if (GoodsRoutes.bool(g, "whetheryue")) {
					maxyue += num * SchoolRoutes.num(g, "maxyue");
				}
			} else if (type == 4) {
				JsonObject p;
				try {
					p = s.one("present", "presentid", Integer.parseInt(ids[i].trim()));
				} catch (NumberFormatException e) {
					throw new StandInServer.Fail("礼物不存在");
				}
				l = line(SchoolRoutes.str(p, "presentname"), SchoolRoutes.str(p, "imageurl"), num, GoodsRoutes.dbl(p, "price"), p.get("presentid").getAsInt());
				maxyue += num * SchoolRoutes.num(p, "maxyue");
			} else {
				double price;
				try {
					price = Double.parseDouble(i < prices.length ? prices[i] : "");
				} catch (NumberFormatException e) {
					throw new StandInServer.Fail("金额有误");
				}
				if (type == 1) {
					if (price < 1 || price != Math.floor(price)) {
						throw new StandInServer.Fail("请填写购买约币数量");
					}
					l = line("约币" + (int) price * YUEBI_PER_YUAN + "个", "", num, price, 0);
				} else {
					List<JsonObject> tiers = s.where("vip", "price", (int) price);
					if (tiers.isEmpty() || price != Math.floor(price)) {
						throw new StandInServer.Fail("没有这种会员");
					}
					JsonObject tier = tiers.get(0);
					l = line("VIP会员" + SchoolRoutes.str(tier, "name"), "", num, price, 0);
					l.addProperty("months", SchoolRoutes.num(tier, "months"));
				}
			}
			total += num * GoodsRoutes.dbl(l, "singleprice");
			lines.add(l);
		}
		JsonObject order = new JsonObject();
		order.addProperty("userid", c.userId());
		order.addProperty("ordertype", type);
		order.addProperty("ordertime", StandInServer.now());
		order.addProperty("orderstate", 1);
		order.addProperty("ordermoney", money(total));
		order.addProperty("payyuebi", 0);
		order.addProperty("paykind", 0);
		order.addProperty("receivename", c.str("receivename"));
		order.addProperty("phone", c.str("phone"));
		order.addProperty("address", c.str("address"));
		order.addProperty("maxyuemoney", maxyue);
		s.insert("customerorder", order);
		int id = order.get("id").getAsInt();
		order.addProperty("ordernum", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", id));
		for (JsonObject l : lines) {
			l.addProperty("orderid", id);
			s.insert("goodsorder", l);
		}
		if ("true".equals(c.str("cartflag")) && type == 4) {
			synchronized (s) {
				for (JsonObject l : lines) {
					for (JsonObject r : s.where("cart", "presentid", SchoolRoutes.num(l, "presentid"))) {
						if (SchoolRoutes.num(r, "userid") == c.userId()) {
							s.table("cart").remove(r);
						}
					}
				}
			}
		}
		JsonObject o = new JsonObject();
		o.add("ordernum", order.get("ordernum"));
		o.add("ordermoney", order.get("ordermoney"));
		o.add("maxyuemoney", order.get("maxyuemoney"));
		return o;
	}

	/** My unpaid order paid wholly with yuebi: the whole amount rounded up, as the app counts it. */
	static Object payYuebi(StandInServer s, StandInServer.Call c) {
		JsonObject order = mine(s, c, "customerorder", "ordernum", c.str("ordernum"));
		if (SchoolRoutes.num(order, "orderstate") != 1) {
			throw new StandInServer.Fail("该订单不是待付款订单");
		}
		int need = (int) Math.max(0, Math.ceil(GoodsRoutes.dbl(order, "ordermoney") - 0.005));
		if (need > SchoolRoutes.num(order, "maxyuemoney")) {
			throw new StandInServer.Fail("该订单最多可使用" + SchoolRoutes.num(order, "maxyuemoney") + "个约币");
		}
		synchronized (s) {
			JsonObject u = c.user();
			if (need > SchoolRoutes.num(u, "yuemoney")) {
				throw new StandInServer.Fail("约币余额不足");
			}
			u.addProperty("yuemoney", SchoolRoutes.num(u, "yuemoney") - need);
			order.addProperty("payyuebi", need);
			paid(s, order);
		}
		return null;
	}

	/** Moves my order from one state to the next, or Fail. */
	static Object step(StandInServer s, StandInServer.Call c, int from, int to, String refused) {
		JsonObject order = mine(s, c, "customerorder", "ordernum", c.str("ordernum"));
		if (SchoolRoutes.num(order, "orderstate") != from || SchoolRoutes.num(order, "ordertype") == 3) {
			throw new StandInServer.Fail(refused);
		}
		order.addProperty("orderstate", to);
		return null;
	}

	static Object comment(StandInServer s, StandInServer.Call c) {
		JsonObject order = mine(s, c, "customerorder", "ordernum", c.str("ordernum"));
		if (SchoolRoutes.num(order, "orderstate") != 5) {
			throw new StandInServer.Fail("该订单不能评价");
		}
		String[] ids = parts(c.str("presentid"));
		String[] contents = parts(c.str("content"));
		String[] scores = parts(c.str("score"));
		List<Integer> mine = new ArrayList<Integer>();
		for (JsonObject l : s.where("goodsorder", "orderid", order.get("id").getAsInt())) {
			mine.add(SchoolRoutes.num(l, "presentid"));
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		JsonObject u = c.user();
		for (int i = 0; i < ids.length; i++) {
			int id;
			double score;
			try {
				id = Integer.parseInt(ids[i].trim());
				score = i < scores.length ? Double.parseDouble(scores[i]) : 5;
			} catch (NumberFormatException e) {
				throw new StandInServer.Fail("评价有误");
			}
			if (!mine.contains(id) || score < 0 || score > 5) {
				throw new StandInServer.Fail("评价有误");
			}
			String content = i < contents.length && !contents[i].equals("null") ? contents[i].trim() : "";
			JsonObject r = new JsonObject();
			r.addProperty("postid", id);
			r.addProperty("userid", c.userId());
			r.addProperty("ordernum", c.str("ordernum"));
			r.addProperty("nickname", SchoolRoutes.str(u, "nickname"));
			r.addProperty("imageurl", SchoolRoutes.str(u, "image"));
			r.addProperty("time", StandInServer.now());
			r.addProperty("content", content);
			r.addProperty("score", score);
			rows.add(r);
		}
		for (JsonObject r : rows) {
			s.insert("present_comment", r);
		}
		order.addProperty("orderstate", 6);
		return null;
	}

	// ------------------------------------------------------------ paths

	static void register(final StandInServer s) {
		// addresses
		s.route("/user/address/list", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonArray a = new JsonArray();
				for (JsonObject r : s.where("address", "userid", c.userId())) {
					JsonObject o = new JsonObject();
					for (String key : new String[] {"id", "name", "phone", "address", "code"}) {
						o.add(key, r.get(key));
					}
					a.add(o);
				}
				JsonObject o = new JsonObject();
				o.add("addresslist", a);
				return o;
			}
		});
		s.route("/user/address/add", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject a = new JsonObject();
				a.addProperty("userid", c.userId());
				s.insert("address", address(c, a));
				return null;
			}
		});
		s.route("/user/address/edit", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				address(c, mine(s, c, "address", "id", c.num("addressid")));
				return null;
			}
		});
		s.route("/user/address/delete", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject a = mine(s, c, "address", "id", c.num("addressid"));
				synchronized (s) {
					s.table("address").remove(a);
				}
				return null;
			}
		});

		// cart
		s.route("/order/addCart", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject p = GoodsRoutes.gift(s, c);
				int num = c.has("num") ? count(c.str("num")) : 1;
				for (JsonObject r : s.where("cart", "presentid", p.get("presentid").getAsInt())) {
					if (SchoolRoutes.num(r, "userid") == c.userId()) {
						r.addProperty("num", SchoolRoutes.num(r, "num") + num);
						return null;
					}
				}
				JsonObject r = new JsonObject();
				r.addProperty("userid", c.userId());
				r.addProperty("presentid", p.get("presentid").getAsInt());
				r.addProperty("num", num);
				r.addProperty("time", StandInServer.now());
				s.insert("cart", r);
				return null;
			}
		});
		s.route("/order/getCartList", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonArray a = new JsonArray();
				for (JsonObject r : CampusRoutes.newestFirst(s.where("cart", "userid", c.userId()))) {
					a.add(cartItem(s, r));
				}
				JsonObject o = new JsonObject();
				o.add("cartList", a);
				return o;
			}
		});
		s.route("/order/modifyCart", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject r = mine(s, c, "cart", "id", c.num("cartid"));
				r.addProperty("num", count(c.str("num")));
				return null;
			}
		});
		s.route("/order/removeCart", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (String id : c.str("cartid").split(",")) {
					if (!id.trim().isEmpty()) {
						rows.add(mine(s, c, "cart", "id", id.trim()));
					}
				}
				synchronized (s) {
					s.table("cart").removeAll(rows);
				}
				return null;
			}
		});

		// orders
		s.route("/order/confirmOrder", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return confirm(s, c);
			}
		});
		s.route("/order/payYuebi", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return payYuebi(s, c);
			}
		});
		s.route("/order/getOrderList", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				// my orders but the vouchers, newest first; orderstate (when sent) keeps one state
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject r : s.where("customerorder", "userid", c.userId())) {
					if (SchoolRoutes.num(r, "ordertype") != 3
							&& (!c.has("orderstate") || SchoolRoutes.num(r, "orderstate") == c.num("orderstate"))) {
						rows.add(r);
					}
				}
				return list(s, rows);
			}
		});
		s.route("/order/getFavorList", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				// my goods vouchers
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject r : s.where("customerorder", "userid", c.userId())) {
					if (SchoolRoutes.num(r, "ordertype") == 3) {
						rows.add(r);
					}
				}
				return list(s, rows);
			}
		});
		s.route("/order/getOrderDetail", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return view(s, mine(s, c, "customerorder", "id", c.num("orderid")));
			}
		});
		s.route("/order/cancleOrder", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return step(s, c, 1, 2, "该订单不能取消");
			}
		});
		s.route("/order/confirmReceive", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return step(s, c, 4, 5, "该订单还未发货");
			}
		});
		s.route("/order/commentOrder", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return comment(s, c);
			}
		});
	}
}

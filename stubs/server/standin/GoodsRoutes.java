/* Stand-in server paths of the Discover tab and the gift mall: ads, a city's recommended goods,
 * goods by kind (kindid 0..11 in the order of the Discover index), search, a goods' info with its
 * reviews (judges), praise = collect; gift kinds, gifts by kind, a gift's info, praise = collect;
 * and my collected goods and gifts. Goods, ads, gift kinds and gifts are seeded (seed/shop.json);
 * praises and reviews are rows of goods_praise, goods_comment, present_praise, present_comment. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class GoodsRoutes {

	static double dbl(JsonObject row, String key) {
		return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsDouble() : 0;
	}

	static boolean bool(JsonObject row, String key) {
		return row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsBoolean();
	}

	/** The goods' first image, or "". */
	static String firstImage(JsonObject goods) {
		if (goods.has("image") && goods.get("image").isJsonArray() && goods.get("image").getAsJsonArray().size() > 0) {
			return goods.get("image").getAsJsonArray().get(0).getAsString();
		}
		return "";
	}

	/** Reviews newest first as {imageurl, nickname, time, content} (+ score for gifts). */
	static JsonArray comments(StandInServer s, String table, int id) {
		JsonArray a = new JsonArray();
		for (JsonObject r : CampusRoutes.newestFirst(s.where(table + "_comment", "postid", id))) {
			JsonObject o = new JsonObject();
			for (String key : new String[] {"imageurl", "nickname", "time", "content", "score"}) {
				if (r.has(key)) {
					o.add(key, r.get(key));
				}
			}
			a.add(o);
		}
		return a;
	}

	// ------------------------------------------------------------ goods

	/** A goods as FindCoupon: whetheryue and everpraise as "true"/"false", praisenum counted. */
	static JsonObject coupon(StandInServer s, JsonObject goods, int viewer) {
		JsonObject o = goods.deepCopy();
		int id = goods.get("goodsid").getAsInt();
		o.addProperty("whetheryue", bool(goods, "whetheryue") ? "true" : "false");
		o.addProperty("everpraise", s.praised("goods", id, viewer) ? "true" : "false");
		o.addProperty("praisenum", s.where("goods_praise", "postid", id).size());
		return o;
	}

	static JsonObject couponList(StandInServer s, List<JsonObject> rows, int viewer, String key) {
		JsonArray a = new JsonArray();
		for (JsonObject g : rows) {
			a.add(coupon(s, g, viewer));
		}
		JsonObject o = new JsonObject();
		o.add(key, a);
		return o;
	}

	static JsonObject goods(StandInServer s, StandInServer.Call c) {
		return s.one("goods", "goodsid", c.num("goodsid"));
	}

	static boolean contains(JsonObject row, String key, String q) {
		return SchoolRoutes.str(row, key).toLowerCase().contains(q.toLowerCase());
	}

	// ------------------------------------------------------------ gifts

	/** The number of this gift in paid gift orders that were not cancelled or refunded. */
	static int salenum(StandInServer s, int presentid) {
		int n = 0;
		for (JsonObject item : s.where("goodsorder", "presentid", presentid)) {
			List<JsonObject> orders = s.where("customerorder", "id", SchoolRoutes.num(item, "orderid"));
			if (!orders.isEmpty() && SchoolRoutes.num(orders.get(0), "ordertype") == 4) {
				int state = SchoolRoutes.num(orders.get(0), "orderstate");
				if (state >= 3 && state <= 6) {
					n += SchoolRoutes.num(item, "num");
				}
			}
		}
		return n;
	}

	/** A gift as GiftBrief/Present: praise counts the collections. */
	static JsonObject present(StandInServer s, JsonObject p) {
		JsonObject o = new JsonObject();
		int id = p.get("presentid").getAsInt();
		o.addProperty("presentid", id);
		o.add("presentname", p.get("presentname"));
		o.add("imageurl", p.get("imageurl"));
		o.add("price", p.get("price"));
		o.addProperty("praise", s.where("present_praise", "postid", id).size());
		o.addProperty("salenum", salenum(s, id));
		return o;
	}

	static JsonObject presentList(StandInServer s, List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject p : rows) {
			a.add(present(s, p));
		}
		JsonObject o = new JsonObject();
		o.add("presentlist", a);
		return o;
	}

	static JsonObject gift(StandInServer s, StandInServer.Call c) {
		return s.one("present", "presentid", c.num("presentid"));
	}

	// ------------------------------------------------------------ paths

	static void register(final StandInServer s) {
		s.route("/user/goods/ads", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonArray a = new JsonArray();
				for (JsonObject ad : s.where("ad", "cityid", c.num("cityid"))) {
					JsonObject o = new JsonObject();
					o.add("image", ad.get("image"));
					o.add("jumpflag", ad.get("jumpflag"));
					o.add("jumpurl", ad.get("jumpurl"));
					a.add(o);
				}
				JsonObject o = new JsonObject();
				o.add("adsimage", a);
				return o;
			}
		});
		s.route("/user/goods/recommend", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject g : s.where("goods", "cityid", c.num("cityid"))) {
					if (bool(g, "recommend")) {
						rows.add(g);
					}
				}
				return couponList(s, rows, c.userId(), "recommend");
			}
		});
		s.route("/user/goods/list", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject g : s.where("goods", "cityid", c.num("cityid"))) {
					if (SchoolRoutes.num(g, "kindid") == c.num("kindid")) {
						rows.add(g);
					}
				}
				return couponList(s, rows, c.userId(), "goodslist");
			}
		});
		s.route("/user/goods/search", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				String q = c.str("q").trim();
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject g : s.where("goods", "cityid", c.num("cityid"))) {
					if (!q.isEmpty() && (contains(g, "goodsname", q) || contains(g, "info", q)
							|| contains(g, "description", q) || contains(g, "storename", q))) {
						rows.add(g);
					}
				}
				return couponList(s, rows, c.userId(), "goodslist");
			}
		});
		s.route("/user/goods/info", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject g = goods(s, c);
				JsonObject o = new JsonObject();
				o.add("info", coupon(s, g, c.userId()));
				o.add("comment", comments(s, "goods", g.get("goodsid").getAsInt()));
				return o;
			}
		});
		s.route("/user/goods/praise", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return s.praise("goods", goods(s, c).get("goodsid").getAsInt(), c.userId(), true);
			}
		});
		s.route("/user/goods/unpraise", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return s.praise("goods", goods(s, c).get("goodsid").getAsInt(), c.userId(), false);
			}
		});
		s.route("/user/goods/addjudge", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject g = goods(s, c);
				if (!c.has("content") || c.str("content").trim().isEmpty()) {
					throw new StandInServer.Fail("评论内容不能为空");
				}
				JsonObject u = c.user();
				JsonObject r = new JsonObject();
				r.addProperty("postid", g.get("goodsid").getAsInt());
				r.addProperty("userid", c.userId());
				r.addProperty("nickname", SchoolRoutes.str(u, "nickname"));
				r.addProperty("imageurl", SchoolRoutes.str(u, "image"));
				r.addProperty("time", StandInServer.now());
				r.addProperty("content", c.str("content"));
				s.insert("goods_comment", r);
				return null;
			}
		});
		s.route("/user/user/goods", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				// the goods I collected (Goods: whetheryue is a boolean there), under "marketlist"
				JsonArray a = new JsonArray();
				for (int id : s.myPraises("goods", c.userId())) {
					List<JsonObject> g = s.where("goods", "goodsid", id);
					if (!g.isEmpty()) {
						JsonObject o = new JsonObject();
						for (String key : new String[] {"goodsid", "goodsname", "description", "prise", "image", "positionx", "positiony"}) {
							o.add(key, g.get(0).get(key));
						}
						o.addProperty("whetheryue", bool(g.get(0), "whetheryue"));
						a.add(o);
					}
				}
				JsonObject o = new JsonObject();
				o.add("marketlist", a);
				return o;
			}
		});

		// gifts: kindid 0 生日礼物, 1 节日礼物, 2 鲜花, 3 创意礼品 (seeded)
		s.route("/user/present/kindlist", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonArray a = new JsonArray();
				for (JsonObject k : s.table("present_kind")) {
					JsonObject o = new JsonObject();
					o.add("kindid", k.get("kindid"));
					o.add("kindname", k.get("kindname"));
					o.add("imageurl", k.get("imageurl"));
					a.add(o);
				}
				JsonObject o = new JsonObject();
				o.add("kindlist", a);
				return o;
			}
		});
		s.route("/user/present/presentlist", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return presentList(s, s.where("present", "kindid", c.num("kindid")));
			}
		});
		s.route("/user/present/info", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				// the gift as a Present, which is what the gift page (GiftInfoActivity) reads, and whether I collected it
				JsonObject o = present(s, gift(s, c));
				o.addProperty("everpraise", s.praised("present", o.get("presentid").getAsInt(), c.userId()));
				return o;
			}
		});
		s.route("/user/present/praise", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return s.praise("present", gift(s, c).get("presentid").getAsInt(), c.userId(), true);
			}
		});
		s.route("/user/present/unpraise", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return s.praise("present", gift(s, c).get("presentid").getAsInt(), c.userId(), false);
			}
		});
		s.route("/user/user/present", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (int id : s.myPraises("present", c.userId())) {
					rows.addAll(s.where("present", "presentid", id));
				}
				return presentList(s, rows);
			}
		});
	}
}

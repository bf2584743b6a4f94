/* Stand-in server paths of the campus page: news (鲜事), thinking (随想), notices (公告), the campus
 * market (校园大集) and the official campus news push. Posts keep their author's id, nickname and image;
 * praises, comments and reports are rows of their own tables (e.g. news_praise, news_comment, report). */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class CampusRoutes {

	/** One kind of post: its table and the JSON keys its entity uses. */
	static class Kind {
		final String table, idKey, nickKey, timeKey, imageKey, contentKey, commentKey;

		Kind(String table, String idKey, String nickKey, String timeKey, String imageKey, String contentKey, String commentKey) {
			this.table = table;
			this.idKey = idKey;
			this.nickKey = nickKey;
			this.timeKey = timeKey;
			this.imageKey = imageKey;
			this.contentKey = contentKey;
			this.commentKey = commentKey;
		}
	}

	static final Kind NEWS = new Kind("news", "newsid", "newsnickname", "newstime", "newsuserimage", "newscontent", "newscommentnum");
	static final Kind THINKING = new Kind("thinking", "thinkingid", "nickname", "time", "userimage", "content", "commentnum");
	static final Kind NOTICE = new Kind("notice", "noticeid", "nickname", "time", "userimage", "content", "commentnum");
	/** Market's entity has no counts; its praise is the "collect" (everpraise is a boolean there). */
	static final Kind MARKET = new Kind("market", "marketid", "nickname", "time", "userimage", "content", null);

	static final int PAGE = 10;

	// ------------------------------------------------------------ posts

	/** A new post by me with the text params named in keys and the uploaded images. */
	static JsonObject add(StandInServer s, StandInServer.Call c, Kind k, String... keys) {
		if (!c.has("content")) {
			throw new StandInServer.Fail("内容不能为空");
		}
		JsonObject u = c.user();
		JsonObject p = new JsonObject();
		p.addProperty("userid", c.userId());
		p.addProperty("schoolid", SchoolRoutes.num(u, "schoolid"));
		p.addProperty(k.nickKey, SchoolRoutes.str(u, "nickname"));
		p.addProperty(k.imageKey, SchoolRoutes.str(u, "image"));
		p.addProperty(k.timeKey, StandInServer.now());
		p.addProperty(k.contentKey, c.str("content"));
		for (String key : keys) {
			p.addProperty(key, c.str(key));
		}
		JsonArray images = new JsonArray();
		if (c.has("images")) {
			for (String b : c.str("images").split(",")) {
				if (!b.trim().isEmpty()) {
					images.add(s.saveImage(b));
				}
			}
		}
		p.add("image", images);
		s.insert(k.table, p);
		p.addProperty(k.idKey, p.get("id").getAsInt());
		return p;
	}

	/** A post as the app reads it, with its counts and whether the viewer praised it. */
	static JsonObject view(StandInServer s, Kind k, JsonObject post, int viewer) {
		JsonObject o = post.deepCopy();
		int id = post.get("id").getAsInt();
		if (k == MARKET) {
			o.addProperty("everpraise", s.praised(k.table, id, viewer));
		} else {
			o.addProperty("praisenum", s.where(k.table + "_praise", "postid", id).size());
			o.addProperty(k.commentKey, s.where(k.table + "_comment", "postid", id).size());
			o.addProperty("everpraise", s.praised(k.table, id, viewer) ? "true" : "false");
		}
		return o;
	}

	static List<JsonObject> newestFirst(List<JsonObject> rows) {
		List<JsonObject> l = new ArrayList<JsonObject>(rows);
		Collections.sort(l, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return b.get("id").getAsInt() - a.get("id").getAsInt();
			}
		});
		return l;
	}

	/** {key: [posts]}: newest first, one page of 10 when the call sends page (0-based), else all. */
	static JsonObject list(StandInServer s, Kind k, List<JsonObject> rows, StandInServer.Call c, String key) {
		List<JsonObject> l = newestFirst(rows);
		if (c.params.containsKey("page")) {
			int from = Math.min(l.size(), c.num("page") * PAGE);
			l = l.subList(from, Math.min(l.size(), from + PAGE));
		}
		JsonArray a = new JsonArray();
		for (JsonObject p : l) {
			a.add(view(s, k, p, c.userId()));
		}
		JsonObject o = new JsonObject();
		o.add(key, a);
		return o;
	}

	/** The posts of this kind at the caller's school. */
	static List<JsonObject> atMySchool(StandInServer s, StandInServer.Call c, Kind k) {
		return s.where(k.table, "schoolid", SchoolRoutes.num(c.user(), "schoolid"));
	}

	/** That user's posts of this kind. */
	static JsonObject byUser(StandInServer s, Kind k, int userId, StandInServer.Call c, String key) {
		return list(s, k, s.where(k.table, "userid", userId), c, key);
	}

	/** Marks the message the detail was opened from as read. */
	static void readMessage(StandInServer s, StandInServer.Call c) {
		if (c.has("messageid")) {
			for (JsonObject m : s.where("message", "id", c.num("messageid"))) {
				if (SchoolRoutes.num(m, "touserid") == c.userId()) {
					m.addProperty("readflag", 1);
				}
			}
		}
	}

	/** {info: post, comment: [{comment1: {...}}]}. */
	static JsonObject info(StandInServer s, Kind k, StandInServer.Call c) {
		JsonObject post = s.one(k.table, "id", c.num(k.idKey));
		readMessage(s, c);
		JsonArray comments = new JsonArray();
		for (JsonObject r : s.where(k.table + "_comment", "postid", post.get("id").getAsInt())) {
			JsonObject c1 = new JsonObject();
			for (String key : new String[] {"nickname", "userimage", "time", "content", "userid"}) {
				c1.add(key, r.get(key));
			}
			JsonObject one = new JsonObject();
			one.add("comment1", c1);
			comments.add(one);
		}
		JsonObject o = new JsonObject();
		o.add("info", view(s, k, post, c.userId()));
		o.add("comment", comments);
		return o;
	}

	/** Stores my comment on the post and tells its author (a campus message). */
	static Object comment(StandInServer s, Kind k, StandInServer.Call c) {
		JsonObject post = s.one(k.table, "id", c.num(k.idKey));
		if (!c.has("content")) {
			throw new StandInServer.Fail("请输入评论");
		}
		JsonObject u = c.user();
		JsonObject r = new JsonObject();
		r.addProperty("postid", post.get("id").getAsInt());
		r.addProperty("userid", c.userId());
		r.addProperty("nickname", SchoolRoutes.str(u, "nickname"));
		r.addProperty("userimage", SchoolRoutes.str(u, "image"));
		r.addProperty("time", StandInServer.now());
		r.addProperty("content", c.str("content"));
		s.insert(k.table + "_comment", r);
		MessageRoutes.send(s, "campus", post.get("userid").getAsInt(), u, post.get("id").getAsInt(), k.table, c.str("content"),
				SchoolRoutes.str(post, k.contentKey));
		return null;
	}

	static Object report(StandInServer s, Kind k, StandInServer.Call c) {
		int id = s.one(k.table, "id", c.num(k.idKey)).get("id").getAsInt();
		JsonObject r = new JsonObject();
		r.addProperty("kind", k.table);
		r.addProperty("postid", id);
		r.addProperty("userid", c.userId());
		r.addProperty("time", StandInServer.now());
		s.insert("report", r);
		return null;
	}

	// ------------------------------------------------------------ paths

	/** info, addcomment1, praise, unpraise and report of one kind (those the app calls). */
	static void common(final StandInServer s, final Kind k, String... paths) {
		for (final String p : paths) {
			s.route("/user/" + k.table + "/" + p, new StandInServer.Route() {
				@Override
				public Object answer(StandInServer.Call c) {
					if (p.equals("info")) {
						return info(s, k, c);
					} else if (p.equals("addcomment1")) {
						return comment(s, k, c);
					} else if (p.endsWith("praise")) {
						int id = s.one(k.table, "id", c.num(k.idKey)).get("id").getAsInt();
						return s.praise(k.table, id, c.userId(), p.equals("praise"));
					}
					return report(s, k, c);
				}
			});
		}
	}

	static void register(final StandInServer s) {
		// news
		s.route("/user/news/list", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return list(s, NEWS, atMySchool(s, c, NEWS), c, "newslist");
			}
		});
		s.route("/user/news/add", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				add(s, c, NEWS, "topic");
				return null;
			}
		});
		common(s, NEWS, "info", "addcomment1", "praise", "unpraise", "report");

		// thinking
		s.route("/user/thinking/list", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return list(s, THINKING, atMySchool(s, c, THINKING), c, "thinkinglist");
			}
		});
		s.route("/user/thinking/add", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				add(s, c, THINKING, "topic");
				return null;
			}
		});
		common(s, THINKING, "info", "addcomment1", "praise", "unpraise", "report");

		// notices: kindid 0 活动/表白, 1 考试, 2 讲座, 3 其他
		s.route("/user/notice/list", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (JsonObject n : atMySchool(s, c, NOTICE)) {
					if (!c.has("kindid") || SchoolRoutes.num(n, "kindid") == c.num("kindid")) {
						rows.add(n);
					}
				}
				return list(s, NOTICE, rows, c, "noticelist");
			}
		});
		s.route("/user/notice/add", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				if (c.num("kindid") < 0 || c.num("kindid") > 3) {
					throw new StandInServer.Fail("请选择类别");
				}
				JsonObject p = add(s, c, NOTICE, "topic");
				p.addProperty("kindid", c.num("kindid"));
				return null;
			}
		});
		common(s, NOTICE, "info", "addcomment1", "praise", "unpraise");

		// market: praise/unpraise are the app's 收藏/取消收藏
		s.route("/user/market/list", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return list(s, MARKET, atMySchool(s, c, MARKET), c, "marketlist");
			}
		});
		s.route("/user/market/add", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				double min, max;
				try {
					min = Double.parseDouble(c.str("minprice"));
					max = Double.parseDouble(c.str("maxprice"));
				} catch (NumberFormatException e) {
					throw new StandInServer.Fail("价格有误");
				}
				JsonObject p = add(s, c, MARKET, "topic", "contactname", "phone", "unit");
				p.addProperty("minprice", min);
				p.addProperty("maxprice", max);
				p.addProperty("salesflag", "0".equals(c.str("saleflag")) ? "我要买" : "我要卖");
				return null;
			}
		});
		common(s, MARKET, "info", "addcomment1", "praise", "unpraise");
		s.route("/user/user/market", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				// the markets I collected, last collected first
				JsonArray a = new JsonArray();
				for (int id : s.myPraises("market", c.userId())) {
					List<JsonObject> m = s.where("market", "id", id);
					if (!m.isEmpty()) {
						a.add(view(s, MARKET, m.get(0), c.userId()));
					}
				}
				JsonObject o = new JsonObject();
				o.add("marketlist", a);
				return o;
			}
		});

		// the school's official news push (seeded by an operator); comments are stored per article
		s.route("/user/newspush/list", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonArray a = new JsonArray();
				for (JsonObject n : newestFirst(s.table("newspush"))) {
					a.add(push(s, n, false));
				}
				JsonObject o = new JsonObject();
				o.add("newslist", a);
				return o;
			}
		});
		s.route("/user/newspush/info", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject n = s.one("newspush", "id", c.num("newspushid"));
				n.addProperty("clicknum", SchoolRoutes.num(n, "clicknum") + 1);
				JsonArray comments = new JsonArray();
				for (JsonObject r : s.where("newspush_comment", "postid", n.get("id").getAsInt())) {
					JsonObject one = new JsonObject();
					for (String key : new String[] {"content", "time", "nickname", "userimage"}) {
						one.add(key, r.get(key));
					}
					comments.add(one);
				}
				JsonObject o = new JsonObject();
				o.add("info", push(s, n, true));
				o.add("comment", comments);
				return o;
			}
		});
		s.route("/user/newspush/comment", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject n = s.one("newspush", "id", c.num("newspushid"));
				if (!c.has("content")) {
					throw new StandInServer.Fail("请输入评论");
				}
				JsonObject u = c.user();
				JsonObject r = new JsonObject();
				r.addProperty("postid", n.get("id").getAsInt());
				r.addProperty("userid", c.userId());
				r.addProperty("nickname", SchoolRoutes.str(u, "nickname"));
				r.addProperty("userimage", SchoolRoutes.str(u, "image"));
				r.addProperty("time", StandInServer.now());
				r.addProperty("content", c.str("content"));
				s.insert("newspush_comment", r);
				return null;
			}
		});
	}

	/** A pushed article with its comment count; the list leaves out the HTML content. */
	static JsonObject push(StandInServer s, JsonObject n, boolean withContent) {
		JsonObject o = n.deepCopy();
		o.addProperty("newspushid", n.get("id").getAsInt());
		o.addProperty("commentnum", s.where("newspush_comment", "postid", n.get("id").getAsInt()).size());
		if (!withContent) {
			o.remove("content");
		}
		return o;
	}
}

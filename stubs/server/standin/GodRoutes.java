/* Stand-in server paths of 约道神人: questions with a yuebi reward (table god), their answers
 * (god_comment) and accepting one answer, which moves the reward from the asker's yuemoney to the
 * answerer's. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

class GodRoutes {

	/** The city a user is shown with: their school's city, else their home city. */
	static String cityOf(StandInServer s, JsonObject u) {
		List<JsonObject> school = s.where("school", "schoolid", SchoolRoutes.num(u, "schoolid"));
		if (!school.isEmpty() && !SchoolRoutes.str(school.get(0), "cityname").isEmpty()) {
			return SchoolRoutes.str(school.get(0), "cityname");
		}
		return SchoolRoutes.str(u, "homecity");
	}

	/** A question as the lists and the detail read it. */
	static JsonObject view(StandInServer s, JsonObject god) {
		JsonObject u = s.one("user", "id", god.get("userid").getAsInt());
		JsonObject o = new JsonObject();
		int id = god.get("id").getAsInt();
		o.addProperty("godid", id);
		o.addProperty("userid", u.get("id").getAsInt());
		o.addProperty("name", SchoolRoutes.str(u, "nickname"));
		o.addProperty("userimage", SchoolRoutes.str(u, "image"));
		o.addProperty("cityname", cityOf(s, u));
		o.add("time", god.get("time"));
		o.add("content", god.get("content"));
		o.add("yuemoney", god.get("yuemoney"));
		o.addProperty("commentnum", s.where("god_comment", "godid", id).size());
		o.add("acceptflag", god.get("acceptflag"));
		return o;
	}

	static JsonArray views(StandInServer s, List<JsonObject> gods) {
		JsonArray a = new JsonArray();
		for (JsonObject g : CampusRoutes.newestFirst(gods)) {
			a.add(view(s, g));
		}
		return a;
	}

	static void register(final StandInServer s) {
		s.route("/user/god/list", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject o = new JsonObject();
				o.add("godlist", views(s, s.table("god")));
				return o;
			}
		});
		s.route("/user/user/mygodlist", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				// read as MyGod {mygodlist} by one screen and as GodList {godlist} by another
				JsonArray a = views(s, s.where("god", "userid", c.userId()));
				JsonObject o = new JsonObject();
				o.add("mygodlist", a);
				o.add("godlist", a.deepCopy());
				return o;
			}
		});
		s.route("/user/god/add", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				if (!c.has("content")) {
					throw new StandInServer.Fail("请输入问题描述");
				}
				int money = c.num("yuemoney");
				if (money < 0) {
					throw new StandInServer.Fail("约币数量有误");
				}
				if (money > SchoolRoutes.num(c.user(), "yuemoney")) {
					throw new StandInServer.Fail("约币不足");
				}
				JsonObject g = new JsonObject();
				g.addProperty("userid", c.userId());
				g.addProperty("topic", c.str("topic"));
				g.addProperty("content", c.str("content"));
				g.addProperty("yuemoney", money);
				g.addProperty("time", StandInServer.now());
				g.addProperty("acceptflag", 0);
				s.insert("god", g);
				g.addProperty("godid", g.get("id").getAsInt());
				return null;
			}
		});
		s.route("/user/god/info", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject g = s.one("god", "id", c.num("godid"));
				CampusRoutes.readMessage(s, c);
				JsonArray comments = new JsonArray();
				for (JsonObject r : s.where("god_comment", "godid", g.get("id").getAsInt())) {
					JsonObject u = s.one("user", "id", r.get("userid").getAsInt());
					JsonObject o = new JsonObject();
					o.addProperty("commentid", r.get("id").getAsInt());
					o.addProperty("nickname", SchoolRoutes.str(u, "nickname"));
					o.addProperty("imageurl", SchoolRoutes.str(u, "image"));
					o.add("time", r.get("time"));
					o.add("content", r.get("content"));
					o.add("acceptflag", r.get("acceptflag"));
					comments.add(o);
				}
				boolean creator = g.get("userid").getAsInt() == c.userId();
				JsonObject o = new JsonObject();
				o.add("info", view(s, g));
				o.add("comment", comments);
				o.addProperty("creator", creator);
				o.addProperty("isCreator", creator);
				return o;
			}
		});
		s.route("/user/god/comment", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject g = s.one("god", "id", c.num("godid"));
				if (!c.has("content")) {
					throw new StandInServer.Fail("请输入评论");
				}
				JsonObject r = new JsonObject();
				r.addProperty("godid", g.get("id").getAsInt());
				r.addProperty("userid", c.userId());
				r.addProperty("time", StandInServer.now());
				r.addProperty("content", c.str("content"));
				r.addProperty("acceptflag", 0);
				s.insert("god_comment", r);
				r.addProperty("commentid", r.get("id").getAsInt());
				MessageRoutes.send(s, "god", g.get("userid").getAsInt(), c.user(), g.get("id").getAsInt(), "god",
						c.str("content"), SchoolRoutes.str(g, "content"));
				return null;
			}
		});
		s.route("/user/god/accept", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				synchronized (s) {
					JsonObject r = s.one("god_comment", "id", c.num("godrecallid"));
					JsonObject g = s.one("god", "id", r.get("godid").getAsInt());
					if (g.get("userid").getAsInt() != c.userId()) {
						throw new StandInServer.Fail("只有提问者可以采纳");
					}
					if (SchoolRoutes.num(g, "acceptflag") != 0) {
						throw new StandInServer.Fail("已经采纳过回答了");
					}
					JsonObject asker = c.user();
					JsonObject answerer = s.one("user", "id", r.get("userid").getAsInt());
					int money = SchoolRoutes.num(g, "yuemoney");
					if (money > SchoolRoutes.num(asker, "yuemoney")) {
						throw new StandInServer.Fail("约币不足");
					}
					asker.addProperty("yuemoney", SchoolRoutes.num(asker, "yuemoney") - money);
					answerer.addProperty("yuemoney", SchoolRoutes.num(answerer, "yuemoney") + money);
					r.addProperty("acceptflag", 1);
					g.addProperty("acceptflag", 1);
					MessageRoutes.send(s, "god", answerer.get("id").getAsInt(), asker, g.get("id").getAsInt(), "god",
							"采纳了你的回答，" + money + "约币已到账", SchoolRoutes.str(g, "content"));
				}
				return null;
			}
		});
	}
}

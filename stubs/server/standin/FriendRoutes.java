/* Stand-in server paths of friends and interest groups: finding other users (same home city, same
 * birth year, a random pick), friend requests (friend_apply) and friendships (friend {userid, friendid},
 * either side), groups (group, group_member, group_apply). The io.rong.app DemoApi calls share these
 * paths: its models read the same {code, reason, data} the envelope has. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Random;

class FriendRoutes {

	/** Interest categories of groups by kindflag (the app's group_interest list). */
	static final String[] KINDS = {"音乐", "英语角", "棋牌", "登山", "骑行", "美食", "聚会", "健身", "摄影", "追星", "时尚", "旅行", "考研",
			"英语等级考试", "其他"};
	/** The smallest group size the app offers. */
	static final int MIN_GROUP = 50;

	// ------------------------------------------------------------ people

	/** Another user as the find-friends screens read them. */
	static JsonObject friend(JsonObject u) {
		JsonObject o = new JsonObject();
		o.add("id", u.get("id"));
		for (String k : new String[] {"nickname", "image", "birthday", "schoolname", "star", "animal"}) {
			o.addProperty(k, SchoolRoutes.str(u, k));
		}
		o.addProperty("height", u.has("height") && !u.get("height").isJsonNull() ? u.get("height").getAsDouble() : 0);
		o.addProperty("city", SchoolRoutes.str(u, "homecity"));
		o.addProperty("vipflag", SchoolRoutes.num(u, "vipflag"));
		return o;
	}

	/** The other users with a readable birthday (the screens need it), in id order. */
	static List<JsonObject> others(StandInServer s, int me) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		synchronized (s) {
			for (JsonObject u : s.table("user")) {
				if (u.get("id").getAsInt() != me && UserRoutes.daysToBirthday(SchoolRoutes.str(u, "birthday")) >= 0) {
					l.add(u);
				}
			}
		}
		return l;
	}

	static JsonObject friendList(List<JsonObject> users) {
		JsonArray a = new JsonArray();
		for (JsonObject u : users) {
			a.add(friend(u));
		}
		JsonObject o = new JsonObject();
		o.add("friendlist", a);
		return o;
	}

	static String birthYear(JsonObject u) {
		String b = SchoolRoutes.str(u, "birthday");
		return b.length() >= 4 ? b.substring(0, 4) : "";
	}

	static JsonObject pendingApply(StandInServer s, int from, int to) {
		for (JsonObject r : s.where("friend_apply", "userid", from)) {
			if (r.get("touserid").getAsInt() == to && SchoolRoutes.num(r, "status") == 0) {
				return r;
			}
		}
		return null;
	}

	/** Answers the friend request the user of param userid sent me: 1 agree, 2 reject. */
	static Object answerApply(StandInServer s, StandInServer.Call c, int status) {
		synchronized (s) {
			JsonObject r = pendingApply(s, c.num("userid"), c.userId());
			if (r == null) {
				throw new StandInServer.Fail("没有该好友申请");
			}
			r.addProperty("status", status);
			if (status == 1 && !UserRoutes.friendIds(s, c.userId()).contains(c.num("userid"))) {
				JsonObject f = new JsonObject();
				f.addProperty("userid", c.num("userid"));
				f.addProperty("friendid", c.userId());
				s.insert("friend", f);
			}
		}
		return null;
	}

	// ------------------------------------------------------------ groups

	static JsonObject createGroup(StandInServer s, StandInServer.Call c, String name, String info, int kindflag, int maxnum) {
		if (name.trim().isEmpty()) {
			throw new StandInServer.Fail("请输入群组名称");
		}
		if (kindflag < 0 || kindflag >= KINDS.length) {
			throw new StandInServer.Fail("请选择群组类别");
		}
		JsonObject g = new JsonObject();
		g.addProperty("groupname", name);
		g.addProperty("info", info);
		g.addProperty("remarks", c.str("remarks"));
		g.addProperty("kindflag", kindflag);
		g.addProperty("kindname", KINDS[kindflag]);
		g.addProperty("maxnum", maxnum);
		g.addProperty("imageurl", c.has("image") ? s.saveImage(c.str("image")) : "");
		g.addProperty("creatorid", c.userId());
		g.addProperty("time", StandInServer.now());
		s.insert("group", g);
		g.addProperty("groupid", g.get("id").getAsInt());
		join(s, g.get("id").getAsInt(), c.userId());
		return g;
	}

	static void join(StandInServer s, int groupId, int userId) {
		JsonObject m = new JsonObject();
		m.addProperty("groupid", groupId);
		m.addProperty("userid", userId);
		s.insert("group_member", m);
	}

	static JsonObject groupView(StandInServer s, JsonObject g) {
		JsonObject o = g.deepCopy();
		o.addProperty("connum", s.where("group_member", "groupid", g.get("id").getAsInt()).size());
		o.addProperty("creatorname", SchoolRoutes.str(s.one("user", "id", g.get("creatorid").getAsInt()), "nickname"));
		return o;
	}

	/** {groupList: groups} (the DemoApi model reads the same list as grouplist). */
	static JsonObject groupList(StandInServer s, List<JsonObject> groups) {
		JsonArray a = new JsonArray();
		for (JsonObject g : CampusRoutes.newestFirst(groups)) {
			a.add(groupView(s, g));
		}
		JsonObject o = new JsonObject();
		o.add("groupList", a);
		o.add("grouplist", a.deepCopy());
		return o;
	}

	static List<JsonObject> groupsOf(StandInServer s, String table, int userId, boolean created, int status) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject r : s.where(table, "userid", userId)) {
			if (status >= 0 && SchoolRoutes.num(r, "status") != status) {
				continue;
			}
			for (JsonObject g : s.where("group", "id", r.get("groupid").getAsInt())) {
				if ((g.get("creatorid").getAsInt() == userId) == created) {
					l.add(g);
				}
			}
		}
		return l;
	}

	/** The group of param groupid, which only its creator may manage. */
	static JsonObject myGroup(StandInServer s, StandInServer.Call c) {
		JsonObject g = s.one("group", "id", c.num("groupid"));
		if (g.get("creatorid").getAsInt() != c.userId()) {
			throw new StandInServer.Fail("只有群主可以审核");
		}
		return g;
	}

	/** The user's pending request to join the group, or null. */
	static JsonObject joinRequest(StandInServer s, int groupId, int userId) {
		for (JsonObject r : s.where("group_apply", "groupid", groupId)) {
			if (r.get("userid").getAsInt() == userId && SchoolRoutes.num(r, "status") == 0) {
				return r;
			}
		}
		return null;
	}

	static JsonObject pendingJoin(StandInServer s, int groupId, int userId) {
		JsonObject r = joinRequest(s, groupId, userId);
		if (r == null) {
			throw new StandInServer.Fail("没有该入群申请");
		}
		return r;
	}

	static void register(final StandInServer s) {
		s.route("/user/findfriends/random", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				// the same order all day for one user, so the grid and the pager agree
				List<JsonObject> l = others(s, c.userId());
				Collections.shuffle(l, new Random(c.userId() * 1000L + Calendar.getInstance().get(Calendar.DAY_OF_YEAR)));
				return friendList(l.subList(0, Math.min(16, l.size())));
			}
		});
		s.route("/user/findfriends/samecity", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject u : others(s, c.userId())) {
					if (SchoolRoutes.num(u, "homecityid") == c.num("cityid")) {
						l.add(u);
					}
				}
				return friendList(l);
			}
		});
		s.route("/user/findfriends/samebirth", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				String year = birthYear(c.user());
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject u : others(s, c.userId())) {
					if (!year.isEmpty() && birthYear(u).equals(year)) {
						l.add(u);
					}
				}
				return friendList(l);
			}
		});
		s.route("/user/friend/list", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (int id : UserRoutes.friendIds(s, c.userId())) {
					l.addAll(s.where("user", "id", id));
				}
				return friendList(l);
			}
		});
		s.route("/user/friend/addapply", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				// by user id (the app's screens) or by phone number (DemoApi)
				JsonObject to;
				if (c.has("userid")) {
					to = s.one("user", "id", c.num("userid"));
				} else {
					List<JsonObject> l = s.where("user", "account", c.str("phone"));
					if (l.isEmpty()) {
						throw new StandInServer.Fail("该手机号未注册");
					}
					to = l.get(0);
				}
				int id = to.get("id").getAsInt();
				synchronized (s) {
					if (id == c.userId()) {
						throw new StandInServer.Fail("不能添加自己为好友");
					}
					if (UserRoutes.friendIds(s, c.userId()).contains(id)) {
						throw new StandInServer.Fail("你们已经是好友了");
					}
					if (pendingApply(s, c.userId(), id) != null) {
						throw new StandInServer.Fail("已经申请过了，请等待对方通过");
					}
					JsonObject r = new JsonObject();
					r.addProperty("userid", c.userId());
					r.addProperty("touserid", id);
					r.addProperty("status", 0);
					r.addProperty("time", StandInServer.now());
					s.insert("friend_apply", r);
				}
				return null;
			}
		});
		s.route("/user/friend/agreeapply", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return answerApply(s, c, 1);
			}
		});
		s.route("/user/friend/rejectapply", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return answerApply(s, c, 2);
			}
		});

		// groups
		s.route("/user/group/list", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return groupList(s, s.where("group", "kindflag", c.num("kindflag")));
			}
		});
		s.route("/user/group/mygroup", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return groupList(s, s.where("group", "creatorid", c.userId()));
			}
		});
		s.route("/user/group/joinlist", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return groupList(s, groupsOf(s, "group_member", c.userId(), false, -1));
			}
		});
		s.route("/user/group/all", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				// the groups I created and the groups I joined (the login sync of DemoApi.getMyGroups)
				List<JsonObject> l = s.where("group", "creatorid", c.userId());
				l.addAll(groupsOf(s, "group_member", c.userId(), false, -1));
				return groupList(s, l);
			}
		});
		s.route("/user/group/apply", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				synchronized (s) {
					int groupId = s.one("group", "id", c.num("groupid")).get("id").getAsInt();
					if (joinRequest(s, groupId, c.userId()) != null) {
						throw new StandInServer.Fail("已经申请过了，请等待群主审核");
					}
					JsonObject r = new JsonObject();
					r.addProperty("groupid", groupId);
					r.addProperty("userid", c.userId());
					r.addProperty("status", 0);
					r.addProperty("time", StandInServer.now());
					s.insert("group_apply", r);
				}
				return null;
			}
		});
		s.route("/user/group/applylist", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return groupList(s, groupsOf(s, "group_apply", c.userId(), false, 0));
			}
		});
		s.route("/user/group/create", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				int max = c.has("maxnum") ? c.num("maxnum") : MIN_GROUP;
				return groupView(s, createGroup(s, c, c.str("groupname"), c.str("info"), c.num("kindflag"), max));
			}
		});
		s.route("/user/group/checklist", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject g = myGroup(s, c);
				JsonArray a = new JsonArray();
				for (JsonObject r : s.where("group_apply", "groupid", g.get("id").getAsInt())) {
					if (SchoolRoutes.num(r, "status") == 0) {
						JsonObject u = s.one("user", "id", r.get("userid").getAsInt());
						JsonObject o = new JsonObject();
						o.addProperty("id", u.get("id").getAsString());
						o.addProperty("nickname", SchoolRoutes.str(u, "nickname"));
						a.add(o);
					}
				}
				JsonObject o = new JsonObject();
				o.add("applylist", a);
				return o;
			}
		});
		s.route("/user/group/agreeapply", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				synchronized (s) {
					JsonObject g = myGroup(s, c);
					JsonObject r = pendingJoin(s, g.get("id").getAsInt(), c.num("userid"));
					if (s.where("group_member", "groupid", g.get("id").getAsInt()).size() >= SchoolRoutes.num(g, "maxnum")) {
						throw new StandInServer.Fail("群组人数已满");
					}
					r.addProperty("status", 1);
					join(s, g.get("id").getAsInt(), c.num("userid"));
				}
				return null;
			}
		});
		s.route("/user/group/rejectapply", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				synchronized (s) {
					JsonObject g = myGroup(s, c);
					pendingJoin(s, g.get("id").getAsInt(), c.num("userid")).addProperty("status", 2);
				}
				return null;
			}
		});
	}
}

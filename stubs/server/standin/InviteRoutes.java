/* Stand-in server paths of 邀约: public invites (table invite, with invite_apply and invite_comment),
 * their lists (today / appointed / all), closing one into a group, and personal invites to one user
 * (perinvite, perinvite_comment). The creator's name, school, image and sex are read from the user's
 * row each time. Invite events reach the other side as "invite" messages. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class InviteRoutes {

	static final String TIME = "yyyy-MM-dd HH:mm:ss";

	static Date parseTime(String t) {
		try {
			SimpleDateFormat f = new SimpleDateFormat(TIME);
			f.setLenient(false);
			return f.parse(t);
		} catch (Exception e) {
			return null;
		}
	}

	/** A future activity time "yyyy-MM-dd HH:mm:ss" from the call. */
	static String activityTime(StandInServer.Call c) {
		Date d = parseTime(c.str("activitytime"));
		if (d == null || d.before(new Date())) {
			throw new StandInServer.Fail("请选择正确的时间");
		}
		return new SimpleDateFormat(TIME).format(d);
	}

	static double dbl(StandInServer.Call c, String key) {
		try {
			return c.has(key) ? Double.parseDouble(c.str(key)) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static boolean past(JsonObject row) {
		Date d = parseTime(SchoolRoutes.str(row, "activitytime"));
		return d != null && d.before(new Date());
	}

	/** Whole years since a "yyyy-MM-dd" birthday (calendar years), 0 when it cannot be read. */
	static int age(JsonObject u) {
		try {
			Date b = new SimpleDateFormat("yyyy-MM-dd").parse(SchoolRoutes.str(u, "birthday"));
			Calendar born = Calendar.getInstance();
			born.setTime(b);
			return Calendar.getInstance().get(Calendar.YEAR) - born.get(Calendar.YEAR);
		} catch (Exception e) {
			return 0;
		}
	}

	/** Puts the creator's name, school, image (and sex) of the invite row's creatorid into o. */
	static void creator(StandInServer s, JsonObject row, JsonObject o) {
		JsonObject u = s.one("user", "id", row.get("creatorid").getAsInt());
		o.addProperty("creatorname", SchoolRoutes.str(u, "nickname"));
		o.addProperty("creatorschool", SchoolRoutes.str(u, "schoolname"));
		o.addProperty("creatorimage", SchoolRoutes.str(u, "image"));
		o.addProperty("creatorsex", SchoolRoutes.str(u, "sex"));
	}

	/** A public invite as the app reads it. */
	static JsonObject view(StandInServer s, JsonObject inv) {
		JsonObject o = inv.deepCopy();
		int id = inv.get("id").getAsInt();
		o.addProperty("inviteid", id);
		creator(s, inv, o);
		o.addProperty("applynum", s.where("invite_apply", "inviteid", id).size());
		o.addProperty("commentnum", s.where("invite_comment", "inviteid", id).size());
		return o;
	}

	/** {key: invites}: kindflag filter if sent; sortkind 1 by activity time (soonest first), else newest published first. */
	static JsonObject list(StandInServer s, StandInServer.Call c, List<JsonObject> rows, String key) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject r : rows) {
			if (!c.has("kindflag") || SchoolRoutes.num(r, "kindflag") == c.num("kindflag")) {
				l.add(r);
			}
		}
		final boolean byActivity = c.num("sortkind") == 1;
		Collections.sort(l, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				if (byActivity) {
					return SchoolRoutes.str(a, "activitytime").compareTo(SchoolRoutes.str(b, "activitytime"));
				}
				int t = SchoolRoutes.str(b, "publishtime").compareTo(SchoolRoutes.str(a, "publishtime"));
				return t != 0 ? t : b.get("id").getAsInt() - a.get("id").getAsInt();
			}
		});
		JsonArray a = new JsonArray();
		for (JsonObject r : l) {
			a.add(view(s, r));
		}
		JsonObject o = new JsonObject();
		o.add(key, a);
		return o;
	}

	/** Invites whose activity day compared with today gives sign (0 today, 1 later), or all when sign is null. */
	static List<JsonObject> byDay(StandInServer s, Integer sign) {
		String today = StandInServer.now().substring(0, 10);
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject r : s.table("invite")) {
			String day = SchoolRoutes.str(r, "activitytime");
			day = day.length() >= 10 ? day.substring(0, 10) : day;
			if (sign == null || Integer.signum(day.compareTo(today)) == sign) {
				l.add(r);
			}
		}
		return l;
	}

	/** A user as an invite comment or applicant shows them. */
	static JsonObject person(JsonObject u) {
		JsonObject o = new JsonObject();
		o.addProperty("nickname", SchoolRoutes.str(u, "nickname"));
		o.addProperty("schoolname", SchoolRoutes.str(u, "schoolname"));
		o.addProperty("sex", SchoolRoutes.str(u, "sex"));
		return o;
	}

	static JsonArray comments(StandInServer s, String table, String key, int id) {
		JsonArray a = new JsonArray();
		for (JsonObject r : s.where(table, key, id)) {
			JsonObject u = s.one("user", "id", r.get("userid").getAsInt());
			JsonObject o = person(u);
			o.addProperty("imageurl", SchoolRoutes.str(u, "image"));
			o.addProperty("age", age(u));
			o.add("content", r.get("content"));
			o.add("time", r.get("time"));
			a.add(o);
		}
		return a;
	}

	static JsonObject comment(StandInServer.Call c, String key, int id) {
		if (!c.has("content")) {
			throw new StandInServer.Fail("请输入评论");
		}
		JsonObject r = new JsonObject();
		r.addProperty(key, id);
		r.addProperty("userid", c.userId());
		r.addProperty("content", c.str("content"));
		r.addProperty("time", StandInServer.now());
		return r;
	}

	static boolean applied(StandInServer s, int inviteId, int userId) {
		for (JsonObject r : s.where("invite_apply", "inviteid", inviteId)) {
			if (r.get("userid").getAsInt() == userId) {
				return true;
			}
		}
		return false;
	}

	/** A personal invite as the app reads it (isend 0 once its time has passed). */
	static JsonObject perView(StandInServer s, JsonObject p) {
		JsonObject o = p.deepCopy();
		o.addProperty("perinviteid", p.get("id").getAsInt());
		creator(s, p, o);
		o.addProperty("tousername", SchoolRoutes.str(s.one("user", "id", p.get("touserid").getAsInt()), "nickname"));
		o.addProperty("isend", past(p) ? 0 : 1);
		return o;
	}

	static JsonObject perList(StandInServer s, List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		for (JsonObject p : CampusRoutes.newestFirst(rows)) {
			a.add(perView(s, p));
		}
		JsonObject o = new JsonObject();
		o.add("myinvitelist", a);
		return o;
	}

	/** The personal invite of the call, which only its sender and receiver may reach. */
	static JsonObject perInvite(StandInServer s, StandInServer.Call c) {
		JsonObject p = s.one("perinvite", "id", c.num("perinviteid"));
		if (p.get("creatorid").getAsInt() != c.userId() && p.get("touserid").getAsInt() != c.userId()) {
			throw new StandInServer.Fail("不存在");
		}
		return p;
	}

	/** The invitee answers: status 1 agreed, 2 rejected; the sender is told. */
	static Object answerPer(StandInServer s, StandInServer.Call c, int status) {
		synchronized (s) {
			JsonObject p = perInvite(s, c);
			if (p.get("touserid").getAsInt() != c.userId()) {
				throw new StandInServer.Fail("只有被邀请人可以处理");
			}
			if (SchoolRoutes.num(p, "status") != 0) {
				throw new StandInServer.Fail("该邀约已处理");
			}
			p.addProperty("status", status);
			MessageRoutes.send(s, "invite", p.get("creatorid").getAsInt(), c.user(), p.get("id").getAsInt(), "perinvite",
					status == 1 ? "同意了你的邀约" : "拒绝了你的邀约", SchoolRoutes.str(p, "topic"));
		}
		return null;
	}

	static void register(final StandInServer s) {
		s.route("/user/invite/create", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				if (!c.has("topic")) {
					throw new StandInServer.Fail("请填写主题");
				}
				JsonObject r = new JsonObject();
				r.addProperty("creatorid", c.userId());
				r.addProperty("activitytime", activityTime(c));
				r.addProperty("publishtime", StandInServer.now());
				for (String k : new String[] {"topic", "content", "place", "positioninfo"}) {
					r.addProperty(k, c.str(k));
				}
				for (String k : new String[] {"kindflag", "sexflag", "payflag", "inviteflag", "yuemoney", "maxnum"}) {
					r.addProperty(k, c.num(k));
				}
				r.addProperty("positionx", dbl(c, "positionx"));
				r.addProperty("positiony", dbl(c, "positiony"));
				r.addProperty("isend", 1);
				s.insert("invite", r);
				return null;
			}
		});
		s.route("/user/invite/todaylist", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return list(s, c, byDay(s, 0), "todaylist");
			}
		});
		s.route("/user/invite/appointlist", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return list(s, c, byDay(s, 1), "appointlist");
			}
		});
		s.route("/user/invite/alllist", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return list(s, c, byDay(s, null), "alllist");
			}
		});
		s.route("/user/invite/info", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject inv = s.one("invite", "id", c.num("inviteid"));
				CampusRoutes.readMessage(s, c);
				JsonArray users = new JsonArray();
				for (JsonObject r : s.where("invite_apply", "inviteid", inv.get("id").getAsInt())) {
					JsonObject u = s.one("user", "id", r.get("userid").getAsInt());
					JsonObject o = person(u);
					o.add("id", u.get("id"));
					o.addProperty("image", SchoolRoutes.str(u, "image"));
					o.addProperty("birthday", SchoolRoutes.str(u, "birthday"));
					users.add(o);
				}
				JsonObject o = new JsonObject();
				o.add("info", view(s, inv));
				o.add("comment", comments(s, "invite_comment", "inviteid", inv.get("id").getAsInt()));
				o.add("applyuser", users);
				return o;
			}
		});
		s.route("/user/invite/apply", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				synchronized (s) {
					JsonObject inv = s.one("invite", "id", c.num("inviteid"));
					int id = inv.get("id").getAsInt();
					JsonObject u = c.user();
					if (SchoolRoutes.num(inv, "isend") == 0 || past(inv)) {
						throw new StandInServer.Fail("活动已结束");
					}
					if (inv.get("creatorid").getAsInt() == c.userId()) {
						throw new StandInServer.Fail("不能报名自己发布的活动");
					}
					if (applied(s, id, c.userId())) {
						throw new StandInServer.Fail("你已经报名了");
					}
					int sexflag = SchoolRoutes.num(inv, "sexflag");
					if (sexflag == 0 && !"男".equals(SchoolRoutes.str(u, "sex"))) {
						throw new StandInServer.Fail("该活动只限男生");
					}
					if (sexflag == 1 && !"女".equals(SchoolRoutes.str(u, "sex"))) {
						throw new StandInServer.Fail("该活动只限女生");
					}
					int max = SchoolRoutes.num(inv, "maxnum");
					if (max > 0 && s.where("invite_apply", "inviteid", id).size() >= max) {
						throw new StandInServer.Fail("报名人数已满");
					}
					JsonObject r = new JsonObject();
					r.addProperty("inviteid", id);
					r.addProperty("userid", c.userId());
					r.addProperty("time", StandInServer.now());
					s.insert("invite_apply", r);
				}
				return null;
			}
		});
		s.route("/user/invite/comment", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject inv = s.one("invite", "id", c.num("inviteid"));
				s.insert("invite_comment", comment(c, "inviteid", inv.get("id").getAsInt()));
				MessageRoutes.send(s, "invite", inv.get("creatorid").getAsInt(), c.user(), inv.get("id").getAsInt(), "invite",
						c.str("content"), SchoolRoutes.str(inv, "topic"));
				return null;
			}
		});
		s.route("/user/invite/inviteend", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				synchronized (s) {
					JsonObject inv = s.one("invite", "id", c.num("inviteid"));
					int id = inv.get("id").getAsInt();
					if (inv.get("creatorid").getAsInt() != c.userId()) {
						throw new StandInServer.Fail("只有发起人可以结束活动");
					}
					if (SchoolRoutes.num(inv, "isend") == 0) {
						throw new StandInServer.Fail("活动已结束");
					}
					// the selected applicants (comma-joined ids) join the creator in a new group
					List<Integer> members = new ArrayList<Integer>();
					for (String part : c.str("userid").split(",")) {
						try {
							int uid = Integer.parseInt(part.trim());
							if (applied(s, id, uid) && !members.contains(uid)) {
								members.add(uid);
							}
						} catch (NumberFormatException e) {
							// not an id
						}
					}
					inv.addProperty("isend", 0);
					JsonObject g = FriendRoutes.createGroup(s, c,
							c.has("groupname") ? c.str("groupname") : SchoolRoutes.str(inv, "topic"),
							c.has("info") ? c.str("info") : SchoolRoutes.str(inv, "content"),
							c.has("kindflag") ? c.num("kindflag") : FriendRoutes.KINDS.length - 1,
							FriendRoutes.MIN_GROUP);
					g.addProperty("inviteid", id);
					for (int uid : members) {
						FriendRoutes.join(s, g.get("id").getAsInt(), uid);
					}
					return FriendRoutes.groupView(s, g);
				}
			}
		});
		s.route("/user/invite/flush", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject inv = s.one("invite", "id", c.num("inviteid"));
				if (inv.get("creatorid").getAsInt() != c.userId()) {
					throw new StandInServer.Fail("只能刷新自己发布的邀约");
				}
				inv.addProperty("publishtime", StandInServer.now());
				return null;
			}
		});
		s.route("/user/user/myinvitelist", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				// the invites I published and those I signed up for
				List<JsonObject> l = new ArrayList<JsonObject>(s.where("invite", "creatorid", c.userId()));
				for (JsonObject r : s.where("invite_apply", "userid", c.userId())) {
					l.addAll(s.where("invite", "id", r.get("inviteid").getAsInt()));
				}
				c.params.put("sortkind", "2");
				return list(s, c, l, "myinvitelist");
			}
		});
		s.route("/user/user/otherinvitelist", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				c.params.put("sortkind", "2");
				return list(s, c, s.where("invite", "creatorid", c.num("userid")), "otherinvitelist");
			}
		});

		// personal invites
		s.route("/user/invite/createperinvite", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject to = s.one("user", "id", c.num("touserid"));
				if (to.get("id").getAsInt() == c.userId()) {
					throw new StandInServer.Fail("不能邀约自己");
				}
				if (!c.has("topic")) {
					throw new StandInServer.Fail("请填写主题");
				}
				JsonObject p = new JsonObject();
				p.addProperty("creatorid", c.userId());
				p.addProperty("touserid", to.get("id").getAsInt());
				p.addProperty("activitytime", activityTime(c));
				p.addProperty("publishtime", StandInServer.now());
				for (String k : new String[] {"topic", "content", "place", "positioninfo"}) {
					p.addProperty(k, c.str(k));
				}
				for (String k : new String[] {"payflag", "inviteflag", "yuemoney"}) {
					p.addProperty(k, c.num(k));
				}
				p.addProperty("positionx", dbl(c, "positionx"));
				p.addProperty("positiony", dbl(c, "positiony"));
				p.addProperty("status", 0);
				s.insert("perinvite", p);
				MessageRoutes.send(s, "invite", to.get("id").getAsInt(), c.user(), p.get("id").getAsInt(), "perinvite",
						"向你发出了邀约", c.str("topic"));
				return null;
			}
		});
		s.route("/user/invite/perinviteinfo", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject p = perInvite(s, c);
				CampusRoutes.readMessage(s, c);
				JsonObject o = new JsonObject();
				o.add("info", perView(s, p));
				o.addProperty("role", p.get("creatorid").getAsInt() == c.userId() ? "creator" : "touser");
				o.add("comment", comments(s, "perinvite_comment", "perinviteid", p.get("id").getAsInt()));
				return o;
			}
		});
		s.route("/user/invite/agree", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return answerPer(s, c, 1);
			}
		});
		s.route("/user/invite/reject", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return answerPer(s, c, 2);
			}
		});
		s.route("/user/invite/commentper", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject p = perInvite(s, c);
				s.insert("perinvite_comment", comment(c, "perinviteid", p.get("id").getAsInt()));
				int other = p.get("creatorid").getAsInt() == c.userId() ? p.get("touserid").getAsInt() : p.get("creatorid").getAsInt();
				MessageRoutes.send(s, "invite", other, c.user(), p.get("id").getAsInt(), "perinvite",
						c.str("content"), SchoolRoutes.str(p, "topic"));
				return null;
			}
		});
		s.route("/user/user/myperinvitelist", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return perList(s, s.where("perinvite", "creatorid", c.userId()));
			}
		});
		s.route("/user/user/joinperinvitelist", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return perList(s, s.where("perinvite", "touserid", c.userId()));
			}
		});
	}
}

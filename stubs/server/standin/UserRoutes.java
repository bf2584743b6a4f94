/* Stand-in server paths under /user/user/*: another user's profile, my profile edits, avatar,
 * feedback, daily sign-in, birthday reminders and my own post lists. */
package standin;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class UserRoutes {

	static final String[] STARS = {"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座"};
	static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
	static final String[] LOVES = {"保密", "单身", "已婚", "恋爱"};

	/** Sets one text field of my row from the param of the same name. */
	static void text(final StandInServer s, String path, final String key) {
		s.route(path, new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				c.user().addProperty(key, c.str(key));
				return null;
			}
		});
	}

	/** Sets one number field of my row from the param of the same name. */
	static void number(final StandInServer s, String path, final String key) {
		s.route(path, new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				try {
					c.user().addProperty(key, Double.parseDouble(c.str(key)));
				} catch (NumberFormatException e) {
					throw new StandInServer.Fail("请输入数字");
				}
				return null;
			}
		});
	}

	/** Sets a flag 0..names.length-1 and its name (e.g. starflag and star). */
	static void flag(final StandInServer s, String path, final String key, final String nameKey, final String[] names) {
		s.route(path, new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				int i = index(c.str(key), names);
				c.user().addProperty(key, i);
				c.user().addProperty(nameKey, names[i]);
				return null;
			}
		});
	}

	/** A number in range, or one of the names themselves. */
	static int index(String v, String[] names) {
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(v) || String.valueOf(i).equals(v)) {
				return i;
			}
		}
		throw new StandInServer.Fail("选择有误");
	}

	/** The ids of my friends (table "friend": userid, friendid; either side). */
	static List<Integer> friendIds(StandInServer s, int me) {
		List<Integer> ids = new ArrayList<Integer>();
		for (JsonObject r : s.where("friend", "userid", me)) {
			ids.add(r.get("friendid").getAsInt());
		}
		for (JsonObject r : s.where("friend", "friendid", me)) {
			if (!ids.contains(r.get("userid").getAsInt())) {
				ids.add(r.get("userid").getAsInt());
			}
		}
		return ids;
	}

	/** Days from today until the next birthday of "yyyy-MM-dd"; -1 when it cannot be read. */
	static int daysToBirthday(String birthday) {
		Date d;
		try {
			d = new SimpleDateFormat("yyyy-MM-dd").parse(birthday);
		} catch (Exception e) {
			return -1;
		}
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		Calendar b = Calendar.getInstance();
		b.setTime(d);
		Calendar next = (Calendar) today.clone();
		next.set(Calendar.MONTH, b.get(Calendar.MONTH));
		next.set(Calendar.DAY_OF_MONTH, Math.min(b.get(Calendar.DAY_OF_MONTH), next.getActualMaximum(Calendar.DAY_OF_MONTH)));
		if (next.before(today)) {
			next.add(Calendar.YEAR, 1);
		}
		return (int) Math.round((next.getTimeInMillis() - today.getTimeInMillis()) / 86400000.0);
	}

	static void register(final StandInServer s) {
		s.route("/user/user/userinfo", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject u = s.one("user", "id", c.num("userid"));
				JsonObject o = new JsonObject();
				o.add("id", u.get("id"));
				for (String k : new String[] {"nickname", "image", "birthday", "height", "schoolname"}) {
					o.add(k, u.has(k) ? u.get(k) : null);
				}
				o.add("city", u.has("homecity") ? u.get("homecity") : null);
				return o;
			}
		});
		text(s, "/user/user/editnickname", "nickname");
		text(s, "/user/user/edittruename", "truename");
		text(s, "/user/user/editacademy", "academy");
		number(s, "/user/user/editheight", "height");
		number(s, "/user/user/editweight", "weight");
		flag(s, "/user/user/editstar", "starflag", "star", STARS);
		flag(s, "/user/user/editanimal", "animalflag", "animal", ANIMALS);
		s.route("/user/user/editlove", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				c.user().addProperty("loveflag", index(c.str("loveflag"), LOVES));
				return null;
			}
		});
		s.route("/user/user/editbirthday", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				Date d;
				try {
					SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d");
					f.setLenient(false);
					d = f.parse(c.str("birthday"));
				} catch (Exception e) {
					throw new StandInServer.Fail("生日格式有误");
				}
				JsonObject u = c.user();
				u.addProperty("birthday", new SimpleDateFormat("yyyy-MM-dd").format(d));
				return AccountRoutes.view(u);
			}
		});
		s.route("/user/user/editcity", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject city = s.one("city", "cityid", c.num("cityid"));
				JsonObject u = c.user();
				u.addProperty("homecityid", city.get("cityid").getAsInt());
				u.addProperty("homecity", city.get("cityname").getAsString());
				return null;
			}
		});
		s.route("/user/user/uploadavatar", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				if (!c.has("image")) {
					throw new StandInServer.Fail("请选择头像");
				}
				c.user().addProperty("image", s.saveImage(c.str("image")));
				return null;
			}
		});
		s.route("/user/user/feedback", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				if (!c.has("content")) {
					throw new StandInServer.Fail("请输入内容");
				}
				JsonObject f = new JsonObject();
				f.addProperty("userid", c.userId());
				f.addProperty("content", c.str("content"));
				f.addProperty("time", StandInServer.now());
				s.insert("feedback", f);
				return null;
			}
		});
		s.route("/user/user/sign", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				String day = StandInServer.now().substring(0, 10);
				for (JsonObject r : s.where("sign", "userid", c.userId())) {
					if (r.get("day").getAsString().equals(day)) {
						throw new StandInServer.Fail("今天已经签到过了");
					}
				}
				JsonObject r = new JsonObject();
				r.addProperty("userid", c.userId());
				r.addProperty("day", day);
				s.insert("sign", r);
				JsonObject u = c.user();
				u.addProperty("score", (u.has("score") ? u.get("score").getAsInt() : 0) + 1);
				return null;
			}
		});
		s.route("/user/user/remind", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				for (int id : friendIds(s, c.userId())) {
					List<JsonObject> us = s.where("user", "id", id);
					if (us.isEmpty() || !us.get(0).has("birthday")) {
						continue;
					}
					int days = daysToBirthday(us.get(0).get("birthday").getAsString());
					if (days < 0) {
						continue;
					}
					JsonObject r = new JsonObject();
					r.addProperty("days", days);
					r.add("userinfo", AccountRoutes.view(us.get(0)));
					rows.add(r);
				}
				Collections.sort(rows, new Comparator<JsonObject>() {
					@Override
					public int compare(JsonObject a, JsonObject b) {
						return a.get("days").getAsInt() - b.get("days").getAsInt();
					}
				});
				JsonObject o = new JsonObject();
				o.add("friendlist", StandInServer.array(rows));
				return o;
			}
		});
		s.route("/user/user/mynewslist", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return CampusRoutes.byUser(s, CampusRoutes.NEWS, c.userId(), c, "mynewslist");
			}
		});
		s.route("/user/user/othernewslist", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return CampusRoutes.byUser(s, CampusRoutes.NEWS, c.num("userid"), c, "othernewslist");
			}
		});
		s.route("/user/user/mythinkinglist", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return CampusRoutes.byUser(s, CampusRoutes.THINKING, c.userId(), c, "thinkinglist");
			}
		});
		s.route("/user/user/mynoticelist", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return CampusRoutes.byUser(s, CampusRoutes.NOTICE, c.userId(), c, "noticelist");
			}
		});
		s.route("/user/user/mymarket", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return CampusRoutes.byUser(s, CampusRoutes.MARKET, c.userId(), c, "marketlist");
			}
		});
	}
}

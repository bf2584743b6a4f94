/* Stand-in server paths: provinces, cities, schools, a school's info and its user ranking (英雄榜). */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

class SchoolRoutes {

	static JsonObject list(String key, List<JsonObject> rows) {
		JsonObject o = new JsonObject();
		o.add(key, StandInServer.array(rows));
		return o;
	}

	static int num(JsonObject row, String key) {
		return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsInt() : 0;
	}

	static String str(JsonObject row, String key) {
		return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
	}

	static void register(final StandInServer s) {
		// also reached as /user/Province/list: paths match case-insensitively
		s.openRoute("/user/province/list", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return list("provincelist", s.table("province"));
			}
		});
		s.openRoute("/user/city/listbypro", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return list("citylist", s.where("city", "provinceid", c.num("provinceid")));
			}
		});
		s.openRoute("/user/city/list", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return list("citylist", c.has("provinceid") ? s.where("city", "provinceid", c.num("provinceid")) : s.table("city"));
			}
		});
		s.openRoute("/user/school/list", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonArray a = new JsonArray();
				for (JsonObject school : s.table("school")) {
					a.add(info(s, school));
				}
				JsonObject o = new JsonObject();
				o.add("schoollist", a);
				return o;
			}
		});
		s.openRoute("/user/school/cityschoollist", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonArray a = new JsonArray();
				for (JsonObject school : s.where("school", "cityid", c.num("cityid"))) {
					JsonObject o = new JsonObject();
					o.add("schoolid", school.get("schoolid"));
					o.add("schoolname", school.get("schoolname"));
					a.add(o);
				}
				JsonObject o = new JsonObject();
				o.add("cityschoollist", a);
				return o;
			}
		});
		s.route("/user/school/info", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return info(s, s.one("school", "schoolid", c.num("schoolid")));
			}
		});
		s.route("/user/school/topuser", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				// the users of my school, highest score first (then earliest joined)
				List<JsonObject> users = new ArrayList<JsonObject>(s.where("user", "schoolid", num(c.user(), "schoolid")));
				Collections.sort(users, new Comparator<JsonObject>() {
					@Override
					public int compare(JsonObject a, JsonObject b) {
						int d = num(b, "score") - num(a, "score");
						return d != 0 ? d : num(a, "id") - num(b, "id");
					}
				});
				JsonArray a = new JsonArray();
				for (int i = 0; i < users.size() && i < 50; i++) {
					JsonObject u = users.get(i);
					JsonObject o = new JsonObject();
					o.addProperty("rank", i + 1);
					o.addProperty("jointime", str(u, "jointime"));
					o.addProperty("id", num(u, "id"));
					o.addProperty("username", str(u, "account"));
					o.addProperty("nickname", str(u, "nickname"));
					o.addProperty("sex", str(u, "sex"));
					o.addProperty("imageurl", str(u, "image"));
					o.addProperty("academy", str(u, "academy"));
					o.addProperty("schoolname", str(u, "schoolname"));
					a.add(o);
				}
				JsonObject o = new JsonObject();
				o.add("topuserlist", a);
				return o;
			}
		});
	}

	/** A school as the app reads it, with its number of users counted now. */
	static JsonObject info(StandInServer s, JsonObject school) {
		JsonObject o = school.deepCopy();
		o.addProperty("usernumber", s.where("user", "schoolid", num(school, "schoolid")).size());
		return o;
	}
}

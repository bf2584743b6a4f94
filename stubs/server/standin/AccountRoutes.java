/* Stand-in server paths: accounts (log in and out, register, reset the password) and my info. */
package standin;

import com.google.gson.JsonObject;

import java.util.List;

class AccountRoutes {

	/** A user's row as the app sees it: all but the password. */
	static JsonObject view(JsonObject user) {
		JsonObject o = user.deepCopy();
		o.remove("password");
		return o;
	}

	static void register(final StandInServer s) {
		s.openRoute("/user/account/login", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				List<JsonObject> users = s.where("user", "account", c.str("username"));
				if (users.isEmpty() || !users.get(0).get("password").getAsString().equals(c.str("password"))) {
					throw new StandInServer.Fail("用户名或密码错误");
				}
				JsonObject u = users.get(0);
				s.login(c, u.get("id").getAsInt());
				return view(u);
			}
		});
		s.route("/user/account/logout", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				s.sessions.remove(c.session);
				return null;
			}
		});
		s.openRoute("/user/account/regist", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				if (!c.has("username") || !c.has("password")) {
					throw new StandInServer.Fail("手机号和密码不能为空");
				}
				if (!s.where("user", "account", c.str("username")).isEmpty()) {
					throw new StandInServer.Fail("该手机号已注册");
				}
				JsonObject u = new JsonObject();
				u.addProperty("account", c.str("username"));
				u.addProperty("password", c.str("password"));
				u.addProperty("nickname", c.str("username"));
				u.addProperty("jointime", StandInServer.now());
				if (c.has("schoolid")) {
					JsonObject school = s.one("school", "schoolid", c.num("schoolid"));
					u.addProperty("schoolid", c.num("schoolid"));
					u.addProperty("schoolname", school.get("schoolname").getAsString());
				}
				s.insert("user", u);
				u.addProperty("token", "rong-" + u.get("id").getAsInt());
				return null;
			}
		});
		s.openRoute("/user/account/forget", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject u = s.one("user", "account", c.str("username"));
				u.addProperty("password", c.str("password"));
				return null;
			}
		});
		s.route("/user/user/myinfo", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return view(c.user());
			}
		});
	}
}

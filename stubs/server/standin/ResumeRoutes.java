/* Stand-in server paths of my résumé: basic info and avatar (table resume, one row per user), education,
 * work and project entries (resume_edu, resume_work, resume_pro) and certificates (resume_cre: picked
 * from the operator's catalogue cre, or typed in). A certificate entry's creid in my list is the entry's
 * own id (the app sends it back as creexid). */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Serves one résumé per user, together with its education, work, project and certificate entries,
 * which are keyed by userid and found through OrderRoutes.mine, so a call can edit or delete only
 * its own rows. The three entry lists share one set of add, edit and delete handlers, which
 * section builds from a Section descriptor. Edits are made on a copy and written back only after
 * fill's checks pass, so a call that fails leaves the row unchanged. Adding an entry or a
 * certificate first needs the résumé row, which addresume creates at most once per user.
 */
class ResumeRoutes {

	/** One list of résumé entries: its table, the id key the app reads and the text fields it sends. */
	static class Section {
		final String table, idKey, listKey;
		final String[] fields;

		Section(String table, String idKey, String listKey, String... fields) {
			this.table = table;
			this.idKey = idKey;
			this.listKey = listKey;
			this.fields = fields;
		}
	}

	static final Section EDU = new Section("resume_edu", "eduid", "edulist", "schoolname", "major", "starttime", "endtime", "content");
	static final Section WORK = new Section("resume_work", "workid", "worklist", "companyname", "posname", "content", "starttime", "endtime");
	static final Section PRO = new Section("resume_pro", "proid", "prolist", "projectname", "posname", "content", "starttime", "endtime");

	static final String[] DEGREES = {"大专", "本科", "硕士", "博士", "其他"};
	static final String[] EXPERIENCES = {"不限", "应届生", "1-2年", "3-5年", "6-7年", "8年以上"};

	static JsonObject resume(StandInServer s, StandInServer.Call c) {
		List<JsonObject> l = s.where("resume", "userid", c.userId());
		if (l.isEmpty()) {
			throw new StandInServer.Fail("你还没有创建简历");
		}
		return l.get(0);
	}

	static JsonObject entryView(JsonObject r, String idKey) {
		JsonObject o = r.deepCopy();
		o.addProperty(idKey, r.get("id").getAsInt());
		o.remove("userid");
		return o;
	}

	static JsonArray entries(StandInServer s, String table, String idKey, int me) {
		JsonArray a = new JsonArray();
		for (JsonObject r : s.where(table, "userid", me)) {
			a.add(entryView(r, idKey));
		}
		return a;
	}

	/** My entry of the table whose id the call sends under key. */
	static JsonObject mine(StandInServer s, StandInServer.Call c, String table, String key) {
		return OrderRoutes.mine(s, c, table, "id", c.num(key));
	}

	/** Copies the sent fields (all of them when adding, the sent subset when editing) and checks the dates. */
	static void fill(StandInServer.Call c, Section k, JsonObject r, boolean all) {
		for (String f : k.fields) {
			if (all || c.params.containsKey(f)) {
				r.addProperty(f, c.str(f));
			}
		}
		if (k == EDU && (all || c.has("degree"))) {
			if (c.num("degree") < 0 || c.num("degree") >= DEGREES.length) {
				throw new StandInServer.Fail("请选择学历");
			}
			r.addProperty("degree", c.num("degree"));
		}
		String start = SchoolRoutes.str(r, "starttime"), end = SchoolRoutes.str(r, "endtime");
		if (start.isEmpty() || end.isEmpty()) {
			throw new StandInServer.Fail("请选择时间");
		}
		if (start.compareTo(end) >= 0) {
			throw new StandInServer.Fail("开始时间不能晚于结束时间");
		}
	}

	static void section(final StandInServer s, final Section k, String name) {
		s.route("/user/resume/add" + name, new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				resume(s, c);
				JsonObject r = new JsonObject();
				r.addProperty("userid", c.userId());
				fill(c, k, r, true);
				s.insert(k.table, r);
				return entryView(r, k.idKey);
			}
		});
		s.route("/user/resume/edit" + name, new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject r = mine(s, c, k.table, k.idKey);
				JsonObject changed = r.deepCopy();
				fill(c, k, changed, false);
				for (String f : changed.keySet()) {
					r.add(f, changed.get(f));
				}
				return null;
			}
		});
		s.route("/user/resume/delete" + name, new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject r = mine(s, c, k.table, k.idKey);
				synchronized (s) {
					s.table(k.table).remove(r);
				}
				return null;
			}
		});
	}

	/** A certificate entry of mine: {creid (the entry's id), crename, imageurl}. */
	static JsonObject addCre(StandInServer s, StandInServer.Call c, String name, String image, int catalogueId) {
		resume(s, c);
		if (name.trim().isEmpty()) {
			throw new StandInServer.Fail("请输入证书名称");
		}
		for (JsonObject r : s.where("resume_cre", "userid", c.userId())) {
			if (SchoolRoutes.str(r, "crename").equals(name)) {
				throw new StandInServer.Fail("该证书已添加");
			}
		}
		JsonObject r = new JsonObject();
		r.addProperty("userid", c.userId());
		r.addProperty("catalogueid", catalogueId);
		r.addProperty("crename", name);
		r.addProperty("imageurl", image);
		s.insert("resume_cre", r);
		return creView(r);
	}

	static JsonObject creView(JsonObject r) {
		JsonObject o = new JsonObject();
		o.addProperty("creid", r.get("id").getAsInt());
		o.add("crename", r.get("crename"));
		o.add("imageurl", r.get("imageurl"));
		return o;
	}

	/** The city name of the id the call sends under key. */
	static void city(StandInServer s, StandInServer.Call c, JsonObject r, String key, String nameKey) {
		if (c.has(key)) {
			JsonObject city = s.one("city", "cityid", c.num(key));
			r.addProperty(key, city.get("cityid").getAsInt());
			r.addProperty(nameKey, SchoolRoutes.str(city, "cityname"));
		}
	}

	static void register(final StandInServer s) {
		s.route("/user/resume/myresume", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject r = resume(s, c);
				JsonObject info = r.deepCopy();
				info.remove("userid");
				JsonArray cres = new JsonArray();
				for (JsonObject e : s.where("resume_cre", "userid", c.userId())) {
					cres.add(creView(e));
				}
				JsonObject o = new JsonObject();
				o.add("info", info);
				o.add("edulist", entries(s, EDU.table, EDU.idKey, c.userId()));
				o.add("worklist", entries(s, WORK.table, WORK.idKey, c.userId()));
				o.add("prolist", entries(s, PRO.table, PRO.idKey, c.userId()));
				o.add("crelist", cres);
				return o;
			}
		});
		s.route("/user/resume/addresume", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				synchronized (s) {
					if (!s.where("resume", "userid", c.userId()).isEmpty()) {
						throw new StandInServer.Fail("你已经创建过简历了");
					}
					// starts from what my profile already says
					JsonObject u = c.user();
					JsonObject r = new JsonObject();
					r.addProperty("userid", c.userId());
					r.addProperty("imageurl", "");
					r.addProperty("truename", SchoolRoutes.str(u, "truename"));
					r.addProperty("sexflag", SchoolRoutes.num(u, "sexflag"));
					r.addProperty("birthday", SchoolRoutes.str(u, "birthday"));
					r.addProperty("contactphone", SchoolRoutes.str(u, "account"));
					r.addProperty("email", "");
					r.addProperty("licencecity", "");
					r.addProperty("livecity", "");
					r.addProperty("experience", 0);
					s.insert("resume", r);
				}
				return null;
			}
		});
		s.route("/user/resume/editallinfo", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject r = resume(s, c);
				if (c.has("experience") && (c.num("experience") < 0 || c.num("experience") >= EXPERIENCES.length)) {
					throw new StandInServer.Fail("请选择工作经验");
				}
				if (c.has("sexflag") && c.num("sexflag") != 0 && c.num("sexflag") != 1) {
					throw new StandInServer.Fail("请选择性别");
				}
				JsonObject changed = r.deepCopy();
				city(s, c, changed, "livecityid", "livecity");
				city(s, c, changed, "licencecityid", "licencecity");
				for (String f : new String[] {"truename", "contactphone", "email", "birthday"}) {
					if (c.params.containsKey(f)) {
						changed.addProperty(f, c.str(f));
					}
				}
				for (String f : new String[] {"experience", "sexflag"}) {
					if (c.has(f)) {
						changed.addProperty(f, c.num(f));
					}
				}
				for (String f : changed.keySet()) {
					r.add(f, changed.get(f));
				}
				return null;
			}
		});
		s.route("/user/resume/uploadavatar", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject r = resume(s, c);
				if (!c.has("image")) {
					throw new StandInServer.Fail("请选择头像");
				}
				r.addProperty("imageurl", s.saveImage(c.str("image")));
				return null;
			}
		});
		section(s, EDU, "edu");
		section(s, WORK, "work");
		section(s, PRO, "pro");

		// certificates
		s.route("/user/resume/crelist", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return SchoolRoutes.list("crelist", s.table("cre"));
			}
		});
		s.route("/user/resume/addcre", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject cat = s.one("cre", "creid", c.num("creid"));
				return addCre(s, c, SchoolRoutes.str(cat, "crename"), SchoolRoutes.str(cat, "imageurl"), cat.get("creid").getAsInt());
			}
		});
		s.route("/user/resume/addcustomcre", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return addCre(s, c, c.str("crename"), "", 0);
			}
		});
		s.route("/user/resume/editcre", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject r = mine(s, c, "resume_cre", "creexid");
				if (!c.has("crename")) {
					throw new StandInServer.Fail("请输入证书名称");
				}
				r.addProperty("crename", c.str("crename"));
				return null;
			}
		});
		s.route("/user/resume/deletecre", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonObject r = mine(s, c, "resume_cre", "creexid");
				synchronized (s) {
					s.table("resume_cre").remove(r);
				}
				return null;
			}
		});
	}
}

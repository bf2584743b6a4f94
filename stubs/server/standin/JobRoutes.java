/* Stand-in server paths of 约道求职: job kinds (jobkind1, jobkind2), jobs (seeded by an operator in
 * table job), searching and filtering them, and my applications (job_apply {jobid, userid, state}). */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class JobRoutes {

	/** My application to the job, or null. */
	static JsonObject application(StandInServer s, int jobId, int me) {
		for (JsonObject r : s.where("job_apply", "jobid", jobId)) {
			if (r.get("userid").getAsInt() == me) {
				return r;
			}
		}
		return null;
	}

	/** A job as the app reads it, with its kind's name and whether (and how far) I applied. */
	static JsonObject view(StandInServer s, JsonObject job, int me) {
		JsonObject o = job.deepCopy();
		int id = job.get("id").getAsInt();
		o.addProperty("jobid", id);
		List<JsonObject> kind = s.where("jobkind2", "jobkind2id", SchoolRoutes.num(job, "jobkind2id"));
		o.addProperty("kindname", kind.isEmpty() ? "" : SchoolRoutes.str(kind.get(0), "jobkind2name"));
		if (!o.has("keyword") || !o.get("keyword").isJsonArray()) {
			o.add("keyword", new JsonArray());
		}
		JsonObject a = application(s, id, me);
		o.addProperty("apply", a == null ? 0 : 1);
		o.addProperty("state", a == null ? 0 : SchoolRoutes.num(a, "state"));
		return o;
	}

	static JsonObject jobList(StandInServer s, List<JsonObject> jobs, int me) {
		JsonArray a = new JsonArray();
		for (JsonObject j : CampusRoutes.newestFirst(jobs)) {
			a.add(view(s, j, me));
		}
		JsonObject o = new JsonObject();
		o.add("joblist", a);
		return o;
	}

	static boolean contains(JsonObject job, String key, String q) {
		return SchoolRoutes.str(job, key).contains(q);
	}

	static void register(final StandInServer s) {
		s.route("/user/job/jobkind1", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return SchoolRoutes.list("jobkind1", s.table("jobkind1"));
			}
		});
		s.route("/user/job/jobkind2", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return SchoolRoutes.list("jobkind2", s.where("jobkind2", "jobkind1id", c.num("jobkind1id")));
			}
		});
		s.route("/user/job/list", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return jobList(s, s.table("job"), c.userId());
			}
		});
		s.route("/user/job/search", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				String q = c.str("q").trim();
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject j : s.table("job")) {
					JsonObject v = view(s, j, c.userId());
					boolean hit = contains(v, "jobname", q) || contains(v, "companynam", q) || contains(v, "kindname", q)
							|| contains(v, "content", q);
					for (JsonElement k : v.getAsJsonArray("keyword")) {
						hit = hit || k.getAsString().contains(q);
					}
					if (hit) {
						l.add(j);
					}
				}
				return jobList(s, l, c.userId());
			}
		});
		s.route("/user/job/listbyentity", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				List<JsonObject> l = new ArrayList<JsonObject>();
				for (JsonObject j : s.table("job")) {
					boolean ok = !c.has("jobkind2id") || SchoolRoutes.num(j, "jobkind2id") == c.num("jobkind2id");
					// the filter sends a job's property: an index of {不限, 全职, 兼职}
					ok = ok && (!c.has("property") || SchoolRoutes.num(j, "property") == c.num("property"));
					ok = ok && (!c.has("salary") || SchoolRoutes.num(j, "salary") == c.num("salary"));
					ok = ok && (!c.has("experience") || SchoolRoutes.num(j, "experience") == c.num("experience"));
					ok = ok && (!c.has("cityid") || SchoolRoutes.num(j, "cityid") == c.num("cityid"));
					if (ok) {
						l.add(j);
					}
				}
				return jobList(s, l, c.userId());
			}
		});
		s.route("/user/job/info", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				return view(s, s.one("job", "id", c.num("jobid")), c.userId());
			}
		});
		s.route("/user/job/apply", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				synchronized (s) {
					JsonObject job = s.one("job", "id", c.num("jobid"));
					if (s.where("resume", "userid", c.userId()).isEmpty()) {
						throw new StandInServer.Fail("请先创建简历");
					}
					if (application(s, job.get("id").getAsInt(), c.userId()) != null) {
						throw new StandInServer.Fail("你已经投递过该职位");
					}
					JsonObject r = new JsonObject();
					r.addProperty("jobid", job.get("id").getAsInt());
					r.addProperty("userid", c.userId());
					r.addProperty("state", 0);
					r.addProperty("time", StandInServer.now());
					s.insert("job_apply", r);
				}
				return null;
			}
		});
		s.route("/user/job/unapply", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				synchronized (s) {
					JsonObject a = application(s, c.num("jobid"), c.userId());
					if (a == null) {
						throw new StandInServer.Fail("你还没有投递该职位");
					}
					if (SchoolRoutes.num(a, "state") != 0) {
						throw new StandInServer.Fail("投递已处理，无法取消");
					}
					s.table("job_apply").remove(a);
				}
				return null;
			}
		});
		s.route("/user/job/myapplylist", new StandInServer.Route() {
			@Override
			public Object answer(StandInServer.Call c) {
				JsonArray a = new JsonArray();
				for (JsonObject r : CampusRoutes.newestFirst(s.where("job_apply", "userid", c.userId()))) {
					for (JsonObject j : s.where("job", "id", r.get("jobid").getAsInt())) {
						a.add(view(s, j, c.userId()));
					}
				}
				JsonObject o = new JsonObject();
				o.add("myapply", a);
				return o;
			}
		});
	}
}

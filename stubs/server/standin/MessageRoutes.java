/* Stand-in server paths of the message centre: my unread messages of one kind (campus replies, god
 * answers, invite events). Messages are rows of table "message" {kind, touserid, fromuserid, parentid,
 * parenttype, username, userimage, time, content, parentcontent, readflag, messageid}; opening the detail
 * they point at with its messageid marks them read (CampusRoutes.readMessage). */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class MessageRoutes {

	/** Tells user "to" about something "from" (my row) did to the post parentid; not when they are the same user. */
	static void send(StandInServer s, String kind, int to, JsonObject from, int parentid, String parenttype, String content, String parentcontent) {
		int fromId = from.get("id").getAsInt();
		if (to == fromId) {
			return;
		}
		JsonObject m = new JsonObject();
		m.addProperty("kind", kind);
		m.addProperty("touserid", to);
		m.addProperty("fromuserid", fromId);
		m.addProperty("parentid", parentid);
		m.addProperty("parenttype", parenttype);
		m.addProperty("username", SchoolRoutes.str(from, "nickname"));
		m.addProperty("userimage", SchoolRoutes.str(from, "image"));
		m.addProperty("time", StandInServer.now());
		m.addProperty("content", content);
		m.addProperty("parentcontent", parentcontent);
		m.addProperty("readflag", 0);
		s.insert("message", m);
		m.addProperty("messageid", m.get("id").getAsInt());
	}

	/** {unreadlist: [my unread messages of this kind]}, newest first. */
	static JsonObject unread(StandInServer s, String kind, int me) {
		JsonArray a = new JsonArray();
		for (JsonObject m : CampusRoutes.newestFirst(s.where("message", "touserid", me))) {
			if (kind.equals(SchoolRoutes.str(m, "kind")) && SchoolRoutes.num(m, "readflag") == 0) {
				JsonObject o = new JsonObject();
				o.addProperty("messageid", m.get("id").getAsInt());
				for (String k : new String[] {"parentid", "parenttype", "username", "userimage", "time", "content", "parentcontent"}) {
					o.add(k, m.get(k));
				}
				a.add(o);
			}
		}
		JsonObject o = new JsonObject();
		o.add("unreadlist", a);
		return o;
	}

	static void register(final StandInServer s) {
		for (final String kind : new String[] {"campus", "god", "invite"}) {
			s.route("/user/message/" + kind, new StandInServer.Route() {
				@Override
				public Object answer(StandInServer.Call c) {
					return unread(s, kind, c.userId());
				}
			});
		}
	}
}

// Part of the stand-in replacement of the app's HTTP API written for this project.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static apiserver.Handler.esc;
import static apiserver.Handler.json;

/**
 * The message centre: the names and logos of chat partners (users by chat user name, team groups by group
 * id), a team's chat group, and the pages of the centre's tiles, built from the user's notices (table
 * notice; opening a tile's page marks its notices read, which clears its count in message_remind) and,
 * for coaches, stewards and courts, the private conversations of the WebTalk page (table private_message).
 */
final class MessageOps {
    private static final String TEAM_GROUP = "SELECT teamid, teamname, teamlogo, hx_groupid AS groupid FROM team WHERE hx_groupid <> '' AND ";

    static void register(Map<String, Handler> ops) {
        ops.put("hx_userlogonickname", MessageOps::userData);   // GET_USERDATA
        ops.put("groupid", MessageOps::groupId);                // GET_GROUP_ID, GET_TEAMID
        ops.put("informy", MessageOps::informPage);             // MESSAGES (a page: 通知)
        ops.put("Mytip", MessageOps::secretaryPage);            // MESSAGE_SECRETARY (a page: 滴滴小秘书)
        ops.put("my_message", MessageOps::noticePage);          // MESSAGE_INFOR (a page: one notice, linked from the tiles' pages)
        // MESSAGE (chat_messaged&userid=&type=) shares its op with SIXIN, which ProfileOps serves: without a
        // talkid it answers with categoryPage below.
    }

    /** POST username (the chat user name, i.e. the phone) → usermessage {userid, username, realname, userlogo}. */
    static String userData(Request r) throws Exception {
        JSONObject u = r.db().row("SELECT userid, username, realname, userlogo FROM users WHERE username = ?", r.param("username"));
        return (u == null ? json("keys", "false") : json("keys", "true", "usermessage", u)).toJSONString();
    }

    /**
     * POST teamid → the team's chat group (groupid) with teamid, teamname, teamlogo; POST hx_groupid → the same for
     * the team whose group it is. keys false for a team without a group or an unknown group.
     */
    static String groupId(Request r) throws Exception {
        String hx = r.param("hx_groupid");
        JSONObject t = hx != null ? r.db().row(TEAM_GROUP + "hx_groupid = ?", hx) : r.db().row(TEAM_GROUP + "teamid = ?", r.num("teamid"));
        if (t == null) return json("keys", "false").toJSONString();
        t.put("keys", "true");
        return t.toJSONString();
    }

    static String informPage(Request r) throws Exception {
        return notices(r, "通知", "inform", "");
    }

    static String secretaryPage(Request r) throws Exception {
        return notices(r, "滴滴小秘书", "didiclerk", "");
    }

    /**
     * chat_messaged&userid=&type= (no talkid): the page of the team (4), coach (2), steward (3) or club (6) tile:
     * its notices, then the user's private conversations of that type, each linked to its WebTalk page.
     */
    static String categoryPage(Request r) throws Exception {
        String type = r.param("type", "");
        String[] c = type.equals("4") ? new String[]{"球队消息", "team"} : type.equals("2") ? new String[]{"教练消息", "coach"}
                : type.equals("3") ? new String[]{"管家消息", "steward"} : type.equals("6") ? new String[]{"球会消息", "qiuchang"} : null;
        if (c == null) return Handler.page("消息", "<p>没有这类消息</p>");
        Long me = r.num("userid");
        StringBuilder talks = new StringBuilder();
        if (!type.equals("4")) {
            JSONArray last = r.db().rows("SELECT p.talkid, p.content, p.createtime FROM private_message p WHERE p.userid = ? AND p.type = ? "
                    + "AND p.id = (SELECT MAX(q.id) FROM private_message q WHERE q.userid = p.userid AND q.type = p.type AND q.talkid = p.talkid) "
                    + "ORDER BY p.createtime DESC, p.id DESC", me, Long.valueOf(type));
            for (Object o : last) {
                JSONObject m = (JSONObject) o;
                talks.append("<p><a href=\"").append(ApiServer.HOST).append("api.php?op=chat_messaged&amp;userid=").append(me)
                        .append("&amp;talkid=").append(m.getString("talkid")).append("&amp;type=").append(type).append("\">")
                        .append(esc(talkName(r.db(), type, Long.valueOf(m.getString("talkid"))))).append("</a> ")
                        .append(esc(m.getString("createtime"))).append("<br>").append(esc(m.getString("content"))).append("</p>");
            }
            if (talks.length() > 0) talks.insert(0, "<h2>私信</h2>");
        }
        return notices(r, c[0], c[1], talks.toString());
    }

    /** Who the user talks to on a WebTalk page: a court, a coach, or a steward (else the service account). */
    private static String talkName(Db db, String type, Long talkid) throws Exception {
        String name = type.equals("6") ? db.value("SELECT courtname FROM court WHERE courtid = ?", talkid)
                : type.equals("2") ? db.value("SELECT realname FROM users WHERE userid = ?", talkid)
                : db.value("SELECT u.realname FROM housekeeper h JOIN users u ON u.userid = h.userid WHERE h.userid = ?", talkid);
        return name != null ? name : type.equals("3") ? "滴滴客服" : "";
    }

    /** A tile's page: the user's notices of the category, newest first, each linked to its own page; then marks them read. */
    private static String notices(Request r, String title, String category, String more) throws Exception {
        Long me = r.num("userid");
        if (me == null || r.db().value("SELECT 1 FROM users WHERE userid = ?", me) == null) return Handler.page(title, "<p>请先登录</p>");
        JSONArray list = r.db().rows("SELECT id, title, inputtime FROM notice WHERE userid = ? AND category = ? ORDER BY inputtime DESC, id DESC",
                me, category);
        StringBuilder b = new StringBuilder("<h1>" + esc(title) + "</h1>");
        for (Object o : list) {
            JSONObject n = (JSONObject) o;
            b.append("<p><a href=\"").append(ApiServer.HOST).append("api.php?op=my_message&amp;userid=").append(me).append("&amp;id=")
                    .append(n.getString("id")).append("\">").append(esc(n.getString("title"))).append("</a> ")
                    .append(esc(n.getString("inputtime"))).append("</p>");
        }
        if (list.isEmpty() && more.isEmpty()) b.append("<p>暂无消息</p>");
        r.db().update("UPDATE notice SET isread = 1 WHERE userid = ? AND category = ? AND isread = 0", me, category);
        return Handler.page(title, b.append(more).toString());
    }

    /** my_message&userid=&id=: one of the user's notices; another user's notice is not shown. */
    static String noticePage(Request r) throws Exception {
        JSONObject n = r.db().row("SELECT title, content, inputtime FROM notice WHERE id = ? AND userid = ?", r.num("id"), r.num("userid"));
        if (n == null) return Handler.page("消息", "<p>消息不存在</p>");
        r.db().update("UPDATE notice SET isread = 1 WHERE id = ?", r.num("id"));
        return Handler.page(n.getString("title"), "<h1>" + esc(n.getString("title")) + "</h1><p>" + esc(n.getString("inputtime"))
                + "</p><div>" + esc(n.getString("content")) + "</div>");
    }
}

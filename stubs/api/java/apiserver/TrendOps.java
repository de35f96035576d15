// Part of the stand-in replacement of the app's HTTP API written for this project.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static apiserver.Handler.json;

/**
 * Posts (动态): the feeds (all, friends, hot), suggestions (users, teams, an activity, a match), liking,
 * collecting, a post's detail and comments, publishing with images, my posts and my collection.
 */
final class TrendOps {
    /** Posts per feed page. */
    static final int PAGE = 5;

    static void register(Map<String, Handler> ops) {
        ops.put("dynamic_list", TrendOps::all);                              // TRENDS
        ops.put("di_golfers", TrendOps::friends);                            // TRENDS_FRIEND
        ops.put("di_hot", TrendOps::hot);                                    // TRENDS_HOT
        ops.put("Mightbeinterested", TrendOps::interest);                    // TRENDS_INTEREST
        ops.put("Mightbeinterested_user", TrendOps::mayPerson);              // TRENDS_MAY_PERSON
        ops.put("Mightbeinterested_team", TrendOps::mayTeam);                // TRENDS_MAY_TEAM
        ops.put("Mightbeinterested_golfmatch", TrendOps::mayCompetition);    // TRENDS_MAY_COMPETITION
        ops.put("di_assist", TrendOps::agree);                               // TRENDS_AGREE
        ops.put("is_comfavorite", TrendOps::isCollect);                      // IS_COLLECT
        ops.put("shoucang", TrendOps::collect);                              // TRENDS_COLLECT
        ops.put("dynamic_details", TrendOps::detail);                        // TRENDS_DETAIL
        ops.put("dynamic_release_pinglun", TrendOps::argue);                 // TRENDS_ARGUE
        ops.put("di_release", TrendOps::publish);                            // PUBLISH_TRENDS
        ops.put("my_dynamic_list", TrendOps::mine);                          // My_TRENDS
        ops.put("collection", TrendOps::collection);                         // MY_COLLECTION
    }

    private static final String POST = "SELECT d.dynamicsid, u.realname, d.contents, d.createuserid, d.recordstatus,"
            + " d.createtime, d.modifytime, COALESCE((SELECT c.comfavoriteid FROM dynamic_collect c WHERE c.dynamicsid = d.dynamicsid"
            + " AND c.userid = ?), 0) AS comfavoriteid, u.jhname AS nickname, d.likes AS \"like\", u.userlogo"
            + " FROM dynamic d JOIN users u ON u.userid = d.createuserid WHERE d.recordstatus = 1";

    /**
     * Posts as the app's Data: the fields above plus pinglun[] {content, recoardstatus, writerid, nickname,
     * uerlogo, realname} and the images as both file_path[] and filelocation[] (never absent).
     */
    private static JSONArray posts(Db db, Long viewer, String where, Object... args) throws Exception {
        Object[] all = new Object[args.length + 1];
        all[0] = viewer;
        System.arraycopy(args, 0, all, 1, args.length);
        JSONArray list = db.rows(POST + where, all);
        for (Object o : list) {
            JSONObject p = (JSONObject) o;
            Long id = Long.valueOf(p.getString("dynamicsid"));
            p.put("pinglun", db.rows("SELECT c.content, c.recoardstatus, c.writerid, u.jhname AS nickname, u.userlogo AS uerlogo,"
                    + " u.realname FROM dynamic_comment c JOIN users u ON u.userid = c.writerid WHERE c.dynamicsid = ? AND c.recoardstatus = 1"
                    + " ORDER BY c.createtime, c.id", id));
            List<String> images = new ArrayList<>();
            for (Object i : db.rows("SELECT file_path FROM dynamic_image WHERE dynamicsid = ? ORDER BY id", id)) {
                images.add(((JSONObject) i).getString("file_path"));
            }
            p.put("file_path", images);
            p.put("filelocation", images);
        }
        return list;
    }

    private static String page(Request r) {
        Long n = r.num("pagenumber");
        long page = n == null || n < 1 ? 1 : n;
        return " LIMIT " + PAGE + " OFFSET " + (page - 1) * PAGE;
    }

    private static boolean isUser(Request r) throws Exception {
        return r.db().value("SELECT userid FROM users WHERE userid = ?", r.num("userid")) != null;
    }

    private static boolean isPost(Request r) throws Exception {
        return r.db().value("SELECT dynamicsid FROM dynamic WHERE dynamicsid = ? AND recordstatus = 1", r.num("dynamicsid")) != null;
    }

    /** POST pagenumber → everyone's posts, newest first: {"keys":"true","dynameic_list":[...]}; a page past the end → {"keys":"false"}. */
    static String all(Request r) throws Exception {
        JSONArray list = posts(r.db(), r.num("userid"), " ORDER BY d.createtime DESC, d.dynamicsid DESC" + page(r));
        return (list.isEmpty() ? json("keys", "false") : json("keys", "true", "dynameic_list", list)).toJSONString();
    }

    /** GET userid, pagenumber → a bare array of the posts of the user and the user's friends, newest first. */
    static String friends(Request r) throws Exception {
        Long me = r.num("userid");
        return posts(r.db(), me, " AND (d.createuserid = ? OR d.createuserid IN (SELECT friendid FROM friend WHERE userid = ?))"
                + " ORDER BY d.createtime DESC, d.dynamicsid DESC" + page(r), me, me).toJSONString();
    }

    /** GET userid, pagenumber → a bare array of all posts, most liked first (then most commented, newest). */
    static String hot(Request r) throws Exception {
        return posts(r.db(), r.num("userid"), " ORDER BY d.likes DESC, (SELECT COUNT(*) FROM dynamic_comment c WHERE c.dynamicsid = d.dynamicsid) DESC,"
                + " d.createtime DESC, d.dynamicsid DESC" + page(r)).toJSONString();
    }

    /**
     * Users the viewer may like to know: not the viewer nor a friend, sharing labels, home courts or
     * friends with the viewer (most in common first); signed out, the 大咖. Each with interest[] (label texts).
     */
    private static JSONArray users(Db db, Long me, int limit) throws Exception {
        JSONArray list;
        String cols = "SELECT u.userid, u.username, u.realname, u.userlogo, u.sex, u.chadian";
        if (me == null) {
            list = db.rows(cols + " FROM users u WHERE u.isdaka = 1 ORDER BY u.userid LIMIT ?", limit);
        } else {
            list = db.rows("SELECT * FROM (" + cols + ","
                    + " (SELECT COUNT(*) FROM user_label a JOIN user_label b ON a.labelid = b.labelid WHERE a.userid = u.userid AND b.userid = ?)"
                    + " + (SELECT COUNT(*) FROM homecourt a JOIN homecourt b ON a.courtid = b.courtid WHERE a.userid = u.userid AND b.userid = ?)"
                    + " + (SELECT COUNT(*) FROM friend a JOIN friend b ON a.friendid = b.friendid WHERE a.userid = u.userid AND b.userid = ?) AS score"
                    + " FROM users u WHERE u.userid <> ? AND u.userid NOT IN (SELECT friendid FROM friend WHERE userid = ?)) s"
                    + " WHERE score > 0 ORDER BY score DESC, userid LIMIT ?", me, me, me, me, me, limit);
        }
        for (Object o : list) {
            JSONObject u = (JSONObject) o;
            u.remove("score");
            List<String> labels = new ArrayList<>();
            for (Object l : db.rows("SELECT l.lable FROM user_label ul JOIN label l ON l.id = ul.labelid WHERE ul.userid = ? ORDER BY l.id",
                    Long.valueOf(u.getString("userid")))) {
                labels.add(((JSONObject) l).getString("lable"));
            }
            u.put("interest", labels);
        }
        return list;
    }

    /**
     * Teams the viewer is not in, with friends among their members or in the viewer's city (most first);
     * signed out, all teams. {teamid, teamname, teamlogo, address (region), realname (captain), count (members)}.
     */
    private static JSONArray teams(Db db, Long me, int limit) throws Exception {
        String cols = "SELECT t.teamid, t.teamname, t.teamlogo, t.province AS address, c.realname,"
                + " (SELECT COUNT(*) FROM team_member m WHERE m.teamid = t.teamid) AS count";
        if (me == null) {
            return db.rows(cols + " FROM team t JOIN users c ON c.userid = t.teamleader ORDER BY t.teamid LIMIT ?", limit);
        }
        JSONArray list = db.rows("SELECT * FROM (" + cols + ","
                + " (SELECT COUNT(*) FROM team_member m JOIN friend f ON f.friendid = m.userid WHERE m.teamid = t.teamid AND f.userid = ?)"
                + " + (SELECT COUNT(*) FROM users v WHERE v.userid = ? AND v.city = t.province) AS score"
                + " FROM team t JOIN users c ON c.userid = t.teamleader"
                + " WHERE t.teamid NOT IN (SELECT teamid FROM team_member WHERE userid = ?)) s"
                + " WHERE score > 0 ORDER BY score DESC, teamid LIMIT ?", me, me, me, limit);
        for (Object o : list) ((JSONObject) o).remove("score");
        return list;
    }

    /** Open matches (not drafts, not ended) organised by others, soonest first, as the app's GolfData. */
    private static JSONArray matches(Db db, Long me, int limit) throws Exception {
        return db.rows("SELECT g.golfmatchname AS matchname, g.golfmatchid, g.enddate, g.gamedate, g.matchlogo, c.courtname, g.courtid,"
                + " g.gamestatus, g.price FROM golfmatch g JOIN court c ON c.courtid = g.courtid WHERE g.isdraft = 0 AND g.gamestatus <> 1"
                + " AND g.userid <> COALESCE(?, 0) ORDER BY g.gamedate, g.golfmatchid LIMIT ?", me, limit);
    }

    /**
     * POST userid → the trends header: {"keys":"true","user":[2 users] or "","team":[2 teams] or "",
     * "activity":[the soonest open activity of others],"golfmatch":[the soonest open match of others]}.
     */
    static String interest(Request r) throws Exception {
        Long me = r.num("userid");
        JSONArray users = users(r.db(), me, 2), teams = teams(r.db(), me, 2);
        JSONArray activity = r.db().rows("SELECT thumb AS activitys_prc, title, active_time AS datetime, address FROM activity"
                + " WHERE sign_up = 'true' AND status = 0 AND userid <> COALESCE(?, 0) ORDER BY active_time, id LIMIT 1", me);
        return json("keys", "true", "user", users.isEmpty() ? "" : users, "team", teams.isEmpty() ? "" : teams,
                "activity", activity, "golfmatch", matches(r.db(), me, 1)).toJSONString();
    }

    /** POST userid → {"keys":"true","user":[all suggested users]}, or {"keys":"false"} when there are none. */
    static String mayPerson(Request r) throws Exception {
        JSONArray list = users(r.db(), r.num("userid"), Integer.MAX_VALUE);
        return (list.isEmpty() ? json("keys", "false") : json("keys", "true", "user", list)).toJSONString();
    }

    /** POST userid → {"keys":"true","user":[all suggested teams]} (the app reads them under "user"), or {"keys":"false"}. */
    static String mayTeam(Request r) throws Exception {
        JSONArray list = teams(r.db(), r.num("userid"), Integer.MAX_VALUE);
        return (list.isEmpty() ? json("keys", "false") : json("keys", "true", "user", list)).toJSONString();
    }

    /** POST userid → {"keys":"true","golfmatch":[all open matches of others]}, or {"keys":"false"}. */
    static String mayCompetition(Request r) throws Exception {
        JSONArray list = matches(r.db(), r.num("userid"), Integer.MAX_VALUE);
        return (list.isEmpty() ? json("keys", "false") : json("keys", "true", "golfmatch", list)).toJSONString();
    }

    /** GET dynamicsid → one more like on the post. */
    static String agree(Request r) throws Exception {
        int n = r.db().update("UPDATE dynamic SET likes = likes + 1 WHERE dynamicsid = ? AND recordstatus = 1", r.num("dynamicsid"));
        return json("keys", n == 1 ? "true" : "false").toJSONString();
    }

    /** POST userid, guid (the post) → "true" when the user has collected it, else "false". */
    static String isCollect(Request r) throws Exception {
        String id = r.db().value("SELECT comfavoriteid FROM dynamic_collect WHERE userid = ? AND dynamicsid = ?", r.num("userid"), r.num("guid"));
        return json("keys", id != null ? "true" : "false").toJSONString();
    }

    /** POST userid, dynamicsid → the post is in the user's collection (collecting twice keeps one). */
    static String collect(Request r) throws Exception {
        if (!isUser(r) || !isPost(r)) return json("keys", "false").toJSONString();
        r.db().update("INSERT INTO dynamic_collect (userid, dynamicsid) SELECT ?, ? WHERE NOT EXISTS"
                + " (SELECT 1 FROM dynamic_collect WHERE userid = ? AND dynamicsid = ?)",
                r.num("userid"), r.num("dynamicsid"), r.num("userid"), r.num("dynamicsid"));
        return json("keys", "true").toJSONString();
    }

    /** POST userid, dynamicsid → {"keys":"true","data":{the post with its comments}}, or {"keys":"false"}. */
    static String detail(Request r) throws Exception {
        JSONArray list = posts(r.db(), r.num("userid"), " AND d.dynamicsid = ?", r.num("dynamicsid"));
        return (list.isEmpty() ? json("keys", "false") : json("keys", "true", "data", list.get(0))).toJSONString();
    }

    /** POST userid, dynamicsid, content → a new comment by the user; empty text, unknown user or post refused. */
    static String argue(Request r) throws Exception {
        String content = r.param("content", "").trim();
        if (content.isEmpty() || content.length() > 500 || !isUser(r) || !isPost(r)) return json("keys", "false").toJSONString();
        r.db().insert("INSERT INTO dynamic_comment (dynamicsid, writerid, content) VALUES (?, ?, ?)", r.num("dynamicsid"), r.num("userid"), content);
        return json("keys", "true").toJSONString();
    }

    /**
     * Multipart userid, contents, atfriend (names, comma-separated), file0, file1 ... → a new post whose
     * images are the stored uploads: {"keys":"true","dynamicsid":"8"}; no text and no image, or an unknown user, refused.
     */
    static String publish(Request r) throws Exception {
        String contents = r.param("contents", "").trim();
        List<String> images = new ArrayList<>();
        for (int i = 0; r.file("file" + i) != null; i++) images.add(r.fileUrl("file" + i));
        if (!isUser(r) || (contents.isEmpty() && images.isEmpty()) || contents.length() > 2000) return json("keys", "false").toJSONString();
        String atfriend = r.param("atfriend", "");
        String id = r.db().insert("INSERT INTO dynamic (createuserid, contents, atfriend) VALUES (?, ?, ?)", r.num("userid"), contents,
                atfriend.length() > 500 ? atfriend.substring(0, 500) : atfriend);
        for (String url : images) r.db().insert("INSERT INTO dynamic_image (dynamicsid, file_path) VALUES (?, ?)", Long.valueOf(id), url);
        return json("keys", "true", "dynamicsid", id).toJSONString();
    }

    /** POST userid → {"keys":"true","dynameic_list":[the user's posts, newest first]}; unknown user → {"keys":"false"}. */
    static String mine(Request r) throws Exception {
        if (!isUser(r)) return json("keys", "false").toJSONString();
        return json("keys", "true", "dynameic_list", posts(r.db(), r.num("userid"), " AND d.createuserid = ? ORDER BY d.createtime DESC, d.dynamicsid DESC",
                r.num("userid"))).toJSONString();
    }

    /** POST userid → {"keys":"true","shoucang":[the collected posts, last collected first]}; unknown user → {"keys":"false"}. */
    static String collection(Request r) throws Exception {
        if (!isUser(r)) return json("keys", "false").toJSONString();
        return json("keys", "true", "shoucang", posts(r.db(), r.num("userid"), " AND d.dynamicsid IN (SELECT dynamicsid FROM dynamic_collect WHERE userid = ?)"
                + " ORDER BY comfavoriteid DESC", r.num("userid"))).toJSONString();
    }
}

// Part of the stand-in replacement of the app's HTTP API written for this project.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static apiserver.Handler.json;

/**
 * Contacts: friends (table friend, both directions), friends of friends, friend requests (friend_apply),
 * the follow lists (follow; following itself is the courts area's ADD_GUANZHU), coaches, 大咖 and teams to
 * browse, coach applications, new teams, SMS invitations. Every op is POST with the signed-in user as userid.
 */
final class ContactOps {
    /** A user's row as the contact lists read it: edge is the handicap, courtname / teamname the first home court / team. */
    private static final String PERSON = "u.userid, u.username, u.realname, u.userlogo, u.sex, u.constellation, u.chadian AS edge, u.shenfen, "
            + "COALESCE((SELECT c.courtname FROM homecourt h JOIN court c ON c.courtid = h.courtid WHERE h.userid = u.userid "
            + "ORDER BY h.homecourtid FETCH FIRST ROW ONLY), '') AS courtname, "
            + "COALESCE((SELECT t.teamname FROM team_member m JOIN team t ON t.teamid = m.teamid WHERE m.userid = u.userid "
            + "ORDER BY m.jointime, m.teamid FETCH FIRST ROW ONLY), '') AS teamname";
    /** Ids of my friends (one parameter: me). */
    private static final String FRIENDS = "SELECT friendid FROM friend WHERE userid = ?";
    /** Ids of my friends' friends who are neither me nor my friends (three parameters: me, me, me). */
    private static final String SECOND = "SELECT DISTINCT f2.friendid FROM friend f1 JOIN friend f2 ON f2.userid = f1.friendid "
            + "WHERE f1.userid = ? AND f2.friendid <> ? AND f2.friendid NOT IN (SELECT friendid FROM friend WHERE userid = ?)";
    private static final Charset GB2312 = Charset.forName("GB2312");

    static void register(Map<String, Handler> ops) {
        ops.put("my_Focus_housekeeper", ContactOps::followedStewards); // GUANZHU_GUANJIA
        ops.put("my_Focus_coach", ContactOps::followedCoaches);        // GUANZHU_JIAOLIAN
        ops.put("my_Focus_daka", ContactOps::followedDaka);            // GUANZHU_DAKA
        ops.put("my_Focus_team", ContactOps::followedTeams);           // GUANZHU_QIUDUI
        ops.put("my_Focus_studium", ContactOps::followedCourts);       // GUANZHU_QIUHUI
        ops.put("myfriends_android", ContactOps::myFriends);           // MY_FRIEND
        ops.put("myfriends_court", ContactOps::friendCourts);          // FRIEND_GROUND
        ops.put("myfriends_team", ContactOps::friendTeams);            // FRIEND_TEAM
        ops.put("my_friendscourt", ContactOps::friendsAtCourt);        // FRIEND_GROUND_SECOND
        ops.put("my_friendsteam", ContactOps::friendsInTeam);          // FRIEND_TEAM_SECOND
        ops.put("xiao_team", ContactOps::teammates);                   // FRIEND_GROUP
        ops.put("er_friends", ContactOps::secondContacts);             // SECOND_CONTACTS
        ops.put("my_friendscourtlist", ContactOps::secondCourts);      // SECOND_FRIEND_GROUND
        ops.put("my_friendsteamlist", ContactOps::secondTeams);        // SECOND_FRIEND_TEAM
        ops.put("my_commonfriendscourt", ContactOps::secondAtCourt);   // SECOND_FRIEND_GROUND_SECOND
        ops.put("my_commonfriendsteam", ContactOps::secondInTeam);     // SECOND_FRIEND_TEAM_SECOND
        ops.put("my_commonfriends", ContactOps::commonFriends);        // SECOND_FRIEND_LIST, HELP_RECOMMOND
        ops.put("Search_friends", ContactOps::search);                 // SEARCH
        ops.put("addFriend", ContactOps::applyFriend);                 // APPLY_ADD_FRIEND
        ops.put("new_friends", ContactOps::newFriends);                // NEW_FRIEND
        ops.put("addFriend_accept", ContactOps::acceptFriend);         // ACCEPT_ADD_FRIEND
        ops.put("send_invite", ContactOps::invitePhone);               // INVITE_PHONE_FRIEND
        ops.put("Fellowhuman", ContactOps::similar);                   // CONTACT_SIMILAR_INTEREST
        ops.put("courch_list", ContactOps::coaches);                   // CONTACT_COACH
        ops.put("daka_list", ContactOps::daka);                        // CONTACT_DAKA
        ops.put("team_list", ContactOps::teams);                       // CONTACT_TEAM
        ops.put("teach_add", ContactOps::applyCoach);                  // ZHUCE_COACH
        ops.put("team_add", ContactOps::createTeam);                   // CREATE_GROUP
    }

    // ===== follow lists: {"key":"true","guser_message":[...]} =====

    static String followedStewards(Request r) throws Exception {
        return followed(r, "SELECT u.userid, u.realname, u.userlogo FROM follow f JOIN users u ON u.userid = f.guid "
                + "WHERE f.userid = ? AND f.associateItemdefinitionid = 3 ORDER BY f.createtime, f.id");
    }

    static String followedCoaches(Request r) throws Exception {
        return followed(r, "SELECT u.userid, u.realname, u.userlogo, COALESCE(c.workingcomp, '') AS workingcomp FROM follow f "
                + "JOIN users u ON u.userid = f.guid LEFT JOIN coach c ON c.userid = u.userid "
                + "WHERE f.userid = ? AND f.associateItemdefinitionid = 2 ORDER BY f.createtime, f.id");
    }

    static String followedDaka(Request r) throws Exception {
        return followed(r, "SELECT u.userid, u.username, u.realname, u.userlogo, "
                + "COALESCE((SELECT t.teamname FROM team_member m JOIN team t ON t.teamid = m.teamid WHERE m.userid = u.userid "
                + "ORDER BY m.jointime, m.teamid FETCH FIRST ROW ONLY), '') AS teamname FROM follow f JOIN users u ON u.userid = f.guid "
                + "WHERE f.userid = ? AND f.associateItemdefinitionid = 5 ORDER BY f.createtime, f.id");
    }

    /** realname is the captain's name, teamleader the captain's userid. */
    static String followedTeams(Request r) throws Exception {
        return followed(r, "SELECT t.teamid, t.teamname, t.teamlogo, t.teamleader, u.realname FROM follow f "
                + "JOIN team t ON t.teamid = f.guid JOIN users u ON u.userid = t.teamleader "
                + "WHERE f.userid = ? AND f.associateItemdefinitionid = 4 ORDER BY f.createtime, f.id");
    }

    static String followedCourts(Request r) throws Exception {
        return followed(r, "SELECT c.courtid, c.courtname, c.courtlogo FROM follow f JOIN court c ON c.courtid = f.guid "
                + "WHERE f.userid = ? AND f.associateItemdefinitionid = 6 ORDER BY f.createtime, f.id");
    }

    private static String followed(Request r, String sql) throws Exception {
        Long me = user(r);
        if (me == null) return json("key", "false").toJSONString();
        return json("key", "true", "guser_message", r.db().rows(sql, me)).toJSONString();
    }

    // ===== friends =====

    /** Sorted by the pinyin initial of the name (GB2312 order), so the app's A–Z groups come out whole. flag 1 = 一度. */
    static String myFriends(Request r) throws Exception {
        Long me = user(r);
        if (me == null) return json("keys", "false").toJSONString();
        JSONArray list = byName(r.db().rows("SELECT " + PERSON + ", 1 AS flag FROM users u WHERE u.userid IN (" + FRIENDS + ")", me));
        return (list.isEmpty() ? json("keys", "false") : json("keys", "true", "myfriends", list)).toJSONString();
    }

    /** My friends' home courts with how many of my friends play there. */
    static String friendCourts(Request r) throws Exception {
        Long me = user(r);
        JSONArray list = me == null ? new JSONArray() : r.db().rows("SELECT c.courtid, c.courtname, c.courtlogo, COUNT(*) AS count "
                + "FROM homecourt h JOIN court c ON c.courtid = h.courtid WHERE h.userid IN (" + FRIENDS + ") "
                + "GROUP BY c.courtid, c.courtname, c.courtlogo ORDER BY count DESC, c.courtid", me);
        return (list.isEmpty() ? json("key", "false") : json("key", "true", "myfriends_court", list)).toJSONString();
    }

    /** My friends' teams with how many of my friends are members. */
    static String friendTeams(Request r) throws Exception {
        Long me = user(r);
        JSONArray list = me == null ? new JSONArray() : r.db().rows("SELECT t.teamid, t.teamname, t.teamlogo, COUNT(*) AS count "
                + "FROM team_member m JOIN team t ON t.teamid = m.teamid WHERE m.userid IN (" + FRIENDS + ") "
                + "GROUP BY t.teamid, t.teamname, t.teamlogo ORDER BY count DESC, t.teamid", me);
        return (list.isEmpty() ? json("key", "false") : json("key", "true", "myfriends_team", list)).toJSONString();
    }

    static String friendsAtCourt(Request r) throws Exception {
        return people(r, "my_friends", "SELECT " + PERSON + " FROM users u JOIN homecourt h ON h.userid = u.userid "
                + "WHERE h.courtid = ? AND u.userid IN (" + FRIENDS + ") ORDER BY u.userid", r.num("courtid"), user(r));
    }

    static String friendsInTeam(Request r) throws Exception {
        return people(r, "my_friends", "SELECT " + PERSON + " FROM users u JOIN team_member m ON m.userid = u.userid "
                + "WHERE m.teamid = ? AND u.userid IN (" + FRIENDS + ") ORDER BY u.userid", r.num("teamid"), user(r));
    }

    /** The friend circle: the other members of my teams. */
    static String teammates(Request r) throws Exception {
        Long me = user(r);
        JSONArray list = me == null ? new JSONArray() : r.db().rows("SELECT " + PERSON + " FROM users u WHERE u.userid <> ? AND u.userid IN "
                + "(SELECT m2.userid FROM team_member m1 JOIN team_member m2 ON m2.teamid = m1.teamid WHERE m1.userid = ?) ORDER BY u.userid", me, me);
        return (list.isEmpty() ? json("keys", "false") : json("keys", "true", "user", list)).toJSONString();
    }

    // ===== friends of friends =====

    /** count = common friends, friend_userlogo = the first common friend's picture. */
    static String secondContacts(Request r) throws Exception {
        Long me = user(r);
        JSONArray list = me == null ? new JSONArray() : r.db().rows("SELECT " + PERSON + ", "
                + "(SELECT COUNT(*) FROM friend a JOIN friend b ON b.friendid = a.friendid WHERE a.userid = ? AND b.userid = u.userid) AS count, "
                + "(SELECT f.userlogo FROM friend a JOIN friend b ON b.friendid = a.friendid JOIN users f ON f.userid = a.friendid "
                + "WHERE a.userid = ? AND b.userid = u.userid ORDER BY f.userid FETCH FIRST ROW ONLY) AS friend_userlogo "
                + "FROM users u WHERE u.userid IN (" + SECOND + ") ORDER BY count DESC, u.userid", me, me, me, me, me);
        return (list.isEmpty() ? json("key", "false") : json("key", "true", "erfriends", list)).toJSONString();
    }

    static String secondCourts(Request r) throws Exception {
        Long me = user(r);
        JSONArray list = me == null ? new JSONArray() : r.db().rows("SELECT c.courtid, c.courtname, c.courtlogo, COUNT(*) AS count "
                + "FROM homecourt h JOIN court c ON c.courtid = h.courtid WHERE h.userid IN (" + SECOND + ") "
                + "GROUP BY c.courtid, c.courtname, c.courtlogo ORDER BY count DESC, c.courtid", me, me, me);
        return (list.isEmpty() ? json("keys", "false") : json("keys", "true", "my_friendteamlist", list)).toJSONString();
    }

    static String secondTeams(Request r) throws Exception {
        Long me = user(r);
        JSONArray list = me == null ? new JSONArray() : r.db().rows("SELECT t.teamid, t.teamname, t.teamlogo, COUNT(*) AS count "
                + "FROM team_member m JOIN team t ON t.teamid = m.teamid WHERE m.userid IN (" + SECOND + ") "
                + "GROUP BY t.teamid, t.teamname, t.teamlogo ORDER BY count DESC, t.teamid", me, me, me);
        return (list.isEmpty() ? json("keys", "false") : json("keys", "true", "my_friendteamlist", list)).toJSONString();
    }

    static String secondAtCourt(Request r) throws Exception {
        Long me = user(r);
        return people(r, "my_commonfriendsinfo", "SELECT " + PERSON + " FROM users u JOIN homecourt h ON h.userid = u.userid "
                + "WHERE h.courtid = ? AND u.userid IN (" + SECOND + ") ORDER BY u.userid", r.num("courtid"), me, me, me);
    }

    static String secondInTeam(Request r) throws Exception {
        Long me = user(r);
        return people(r, "my_commonfriendsinfo", "SELECT " + PERSON + " FROM users u JOIN team_member m ON m.userid = u.userid "
                + "WHERE m.teamid = ? AND u.userid IN (" + SECOND + ") ORDER BY u.userid", r.num("teamid"), me, me, me);
    }

    /** The friends I share with applyid. */
    static String commonFriends(Request r) throws Exception {
        Long me = user(r), other = r.num("applyid");
        JSONArray list = me == null || other == null ? new JSONArray() : r.db().rows("SELECT " + PERSON + " FROM users u "
                + "WHERE u.userid IN (" + FRIENDS + ") AND u.userid IN (" + FRIENDS + ") ORDER BY u.userid", me, other);
        return (list.isEmpty() ? json("keys", "false") : json("keys", "true", "my_commonfriends", list)).toJSONString();
    }

    /** People rows with interest[] under name; keys "false" when none. */
    private static String people(Request r, String name, String sql, Object... args) throws Exception {
        for (Object a : args) if (a == null) return json("keys", "false").toJSONString();
        JSONArray list = withInterest(r, r.db().rows(sql, args));
        return (list.isEmpty() ? json("keys", "false") : json("keys", "true", name, list)).toJSONString();
    }

    // ===== search and friend requests =====

    /** A name containing the text, or the phone number (username) itself. */
    static String search(Request r) throws Exception {
        String text = r.param("search", "").trim();
        JSONArray list = text.isEmpty() ? new JSONArray() : r.db().rows("SELECT u.userid, u.username, u.realname, u.userlogo, "
                + "COALESCE((SELECT c.courtname FROM homecourt h JOIN court c ON c.courtid = h.courtid WHERE h.userid = u.userid "
                + "ORDER BY h.homecourtid FETCH FIRST ROW ONLY), '') AS homecourt, "
                + "COALESCE((SELECT t.teamname FROM team_member m JOIN team t ON t.teamid = m.teamid WHERE m.userid = u.userid "
                + "ORDER BY m.jointime, m.teamid FETCH FIRST ROW ONLY), '') AS userinteam "
                + "FROM users u WHERE LOCATE(?, u.realname) > 0 OR u.username = ? ORDER BY u.userid", text, text);
        return (list.isEmpty() ? json("key", "false") : json("key", "true", "infos", list)).toJSONString();
    }

    /** Stores a pending request from userid to friend_nameid; asking again only updates its reason. */
    static String applyFriend(Request r) throws Exception {
        Long me = user(r), to = r.num("friend_nameid");
        String reason = r.param("applyreason", "");
        if (me == null || to == null || me.equals(to) || r.db().value("SELECT 1 FROM users WHERE userid = ?", to) == null) {
            return json("key", "false", "msg", "用户不存在").toJSONString();
        }
        if (r.db().value("SELECT 1 FROM friend WHERE userid = ? AND friendid = ?", me, to) != null) {
            return json("key", "false", "msg", "你们已经是好友了").toJSONString();
        }
        if (reason.length() > 100) reason = reason.substring(0, 100);
        String pending = r.db().value("SELECT friendapplyinfoid FROM friend_apply WHERE userid = ? AND touserid = ? AND status = 0", me, to);
        if (pending == null) {
            r.db().insert("INSERT INTO friend_apply (userid, touserid, applyreason) VALUES (?, ?, ?)", me, to, reason);
        } else {
            r.db().update("UPDATE friend_apply SET applyreason = ?, createtime = CURRENT_TIMESTAMP WHERE friendapplyinfoid = ?", reason, pending);
        }
        return json("key", "true", "msg", "已发送").toJSONString();
    }

    /** The requests waiting for my answer, newest first. */
    static String newFriends(Request r) throws Exception {
        Long me = user(r);
        if (me == null) return json("keys", "false").toJSONString();
        return json("keys", "true", "newfriends", r.db().rows("SELECT a.friendapplyinfoid, a.applyreason, " + PERSON
                + " FROM friend_apply a JOIN users u ON u.userid = a.userid WHERE a.touserid = ? AND a.status = 0 "
                + "ORDER BY a.createtime DESC, a.friendapplyinfoid DESC", me)).toJSONString();
    }

    /** Accepting a request to me from new_friendid makes both friends and settles every request between the two. */
    static String acceptFriend(Request r) throws Exception {
        Long me = user(r), other = r.num("new_friendid"), apply = r.num("friendapplyinfoid");
        if (me == null || other == null || apply == null || r.db().value("SELECT 1 FROM friend_apply WHERE friendapplyinfoid = ? "
                + "AND touserid = ? AND userid = ? AND status = 0", apply, me, other) == null) {
            return json("key", "false", "msg", "没有该好友请求").toJSONString();
        }
        r.db().update("UPDATE friend_apply SET status = 1 WHERE status = 0 AND ((userid = ? AND touserid = ?) OR (userid = ? AND touserid = ?))",
                me, other, other, me);
        for (Long[] pair : new Long[][]{{me, other}, {other, me}}) {
            if (r.db().value("SELECT 1 FROM friend WHERE userid = ? AND friendid = ?", pair[0], pair[1]) == null) {
                r.db().update("INSERT INTO friend (userid, friendid) VALUES (?, ?)", pair[0], pair[1]);
            }
        }
        return json("key", "true", "msg", "添加成功").toJSONString();
    }

    /** Records the SMS invitation to a phone-book number. */
    static String invitePhone(Request r) throws Exception {
        Long me = user(r);
        String phone = r.param("phone", "");
        if (me == null || !phone.matches("\\+?[0-9-]{5,20}")) {
            return json("keys", "false", "msg", "号码不正确").toJSONString();
        }
        r.db().insert("INSERT INTO phone_invite (userid, phone) VALUES (?, ?)", me, phone);
        return json("keys", "true", "msg", "已发送邀请").toJSONString();
    }

    // ===== browse =====

    /** Others in my teams (xtteam), at my home courts (xtcourt), with an interest label of mine (xtinterest); xt says what is shared. */
    static String similar(Request r) throws Exception {
        Long me = user(r);
        if (me == null) return json("keys", "false").toJSONString();
        JSONArray team = r.db().rows("SELECT " + PERSON + ", '同队:' || (SELECT LISTAGG(t.teamname, '、') WITHIN GROUP (ORDER BY t.teamid) "
                + "FROM team t WHERE t.teamid IN (SELECT teamid FROM team_member WHERE userid = ?) "
                + "AND t.teamid IN (SELECT teamid FROM team_member WHERE userid = u.userid)) AS xt FROM users u WHERE u.userid <> ? AND u.userid IN "
                + "(SELECT m2.userid FROM team_member m1 JOIN team_member m2 ON m2.teamid = m1.teamid WHERE m1.userid = ?) ORDER BY u.userid", me, me, me);
        JSONArray court = r.db().rows("SELECT " + PERSON + ", '同主场:' || (SELECT LISTAGG(c.courtname, '、') WITHIN GROUP (ORDER BY c.courtid) "
                + "FROM court c WHERE c.courtid IN (SELECT courtid FROM homecourt WHERE userid = ?) "
                + "AND c.courtid IN (SELECT courtid FROM homecourt WHERE userid = u.userid)) AS xt FROM users u WHERE u.userid <> ? AND u.userid IN "
                + "(SELECT h2.userid FROM homecourt h1 JOIN homecourt h2 ON h2.courtid = h1.courtid WHERE h1.userid = ?) ORDER BY u.userid", me, me, me);
        JSONArray interest = r.db().rows("SELECT " + PERSON + ", '同兴趣:' || (SELECT LISTAGG(l.lable, '、') WITHIN GROUP (ORDER BY l.id) "
                + "FROM label l WHERE l.id IN (SELECT labelid FROM user_label WHERE userid = ?) "
                + "AND l.id IN (SELECT labelid FROM user_label WHERE userid = u.userid)) AS xt FROM users u WHERE u.userid <> ? AND u.userid IN "
                + "(SELECT l2.userid FROM user_label l1 JOIN user_label l2 ON l2.labelid = l1.labelid WHERE l1.userid = ?) ORDER BY u.userid", me, me, me);
        if (team.isEmpty() && court.isEmpty() && interest.isEmpty()) return json("keys", "false").toJSONString();
        return json("keys", "true", "xtteam", team, "xtcourt", court, "xtinterest", interest).toJSONString();
    }

    /** Approved coaches. */
    static String coaches(Request r) throws Exception {
        return json("key", "true", "courch", r.db().rows("SELECT " + PERSON + ", c.university, c.teachlevel, c.workingcomp "
                + "FROM coach c JOIN users u ON u.userid = c.userid WHERE c.reviewstatus = 1 ORDER BY u.userid")).toJSONString();
    }

    static String daka(Request r) throws Exception {
        JSONArray list = r.db().rows("SELECT " + PERSON + " FROM users u WHERE u.isdaka = 1 ORDER BY u.userid");
        return (list.isEmpty() ? json("keys", "false") : json("keys", "true", "daka", list)).toJSONString();
    }

    /** teamleader is the captain's name here; num the member count. */
    static String teams(Request r) throws Exception {
        return json("key", "true", "team", r.db().rows("SELECT t.teamid, t.teamname, t.teamlogo, t.province, u.realname AS teamleader, "
                + "(SELECT COUNT(*) FROM team_member m WHERE m.teamid = t.teamid) AS num "
                + "FROM team t JOIN users u ON u.userid = t.teamleader ORDER BY t.teamid")).toJSONString();
    }

    // ===== apply as a coach, create a team =====

    /** Stores the coach application (reviewstatus 0: not listed until approved); one per user. */
    static String applyCoach(Request r) throws Exception {
        Long me = user(r);
        String name = r.param("realname", ""), phone = r.param("phone", ""), cert = r.param("Coach_certificateID", "");
        if (me == null || name.isEmpty() || phone.isEmpty() || cert.isEmpty()
                || r.db().value("SELECT 1 FROM coach WHERE userid = ?", me) != null) {
            return json("keys", "false", "msg", "申请失败").toJSONString();
        }
        r.db().update("INSERT INTO coach (userid, workingcomp, university, teachlevel, teachmonth, teachbiography, Coach_certificateID, phone, reviewstatus) "
                        + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, 0)", me, r.param("workingcomp", ""), r.param("university", ""),
                "2".equals(r.param("teachlevel")) ? "2" : "1", r.param("teachmonth", ""), r.param("teachbiography", ""), cert, phone);
        r.db().update("UPDATE users SET realname = ? WHERE userid = ? AND COALESCE(realname, '') = ''", name, me);
        return json("keys", "true", "msg", "申请成功").toJSONString();
    }

    /** A new team with the user as captain (and managing member); team names are unique. */
    static String createTeam(Request r) throws Exception {
        Long me = user(r);
        String name = r.param("teamname", "").trim(), province = r.param("province", "").trim();
        if (me == null || name.isEmpty() || province.isEmpty() || r.db().value("SELECT 1 FROM team WHERE teamname = ?", name) != null) {
            return json("keys", "false", "msg", "创建失败").toJSONString();
        }
        String id = r.db().insert("INSERT INTO team (teamname, province, teamleader, detail) VALUES (?, ?, ?, ?)",
                name, province, me, r.param("detail", ""));
        r.db().update("UPDATE team SET teamnumber = ?, hx_groupid = ? WHERE teamid = ?", String.valueOf(10000 + Long.parseLong(id)),
                String.format("146%010d", Long.parseLong(id)), id);
        r.db().update("INSERT INTO team_member (teamid, userid, ismanager) VALUES (?, ?, 1)", id, me);
        return json("keys", "true", "teamid", id, "msg", "创建成功").toJSONString();
    }

    // ===== helpers =====

    /** The signed-in user's id when it names a user, else null. */
    private static Long user(Request r) throws Exception {
        Long me = r.num("userid");
        return me != null && r.db().value("SELECT 1 FROM users WHERE userid = ?", me) != null ? me : null;
    }

    /** Adds interest[] (the user's label texts) to each row. */
    private static JSONArray withInterest(Request r, JSONArray rows) throws Exception {
        for (Object o : rows) {
            JSONObject row = (JSONObject) o;
            List<String> labels = new ArrayList<>();
            for (Object l : r.db().rows("SELECT l.lable FROM user_label ul JOIN label l ON l.id = ul.labelid WHERE ul.userid = ? ORDER BY l.id",
                    row.getString("userid"))) {
                labels.add(((JSONObject) l).getString("lable"));
            }
            row.put("interest", labels);
        }
        return rows;
    }

    /** Rows in the order of their names' GB2312 codes, which for common characters is pinyin order. */
    private static JSONArray byName(JSONArray rows) {
        List<Object> list = new ArrayList<>(rows);
        Collections.sort(list, new Comparator<Object>() {
            public int compare(Object a, Object b) {
                byte[] x = ((JSONObject) a).getString("realname").getBytes(GB2312), y = ((JSONObject) b).getString("realname").getBytes(GB2312);
                for (int i = 0; i < Math.min(x.length, y.length); i++) {
                    if (x[i] != y[i]) return (x[i] & 0xFF) - (y[i] & 0xFF);
                }
                return x.length - y.length;
            }
        });
        return new JSONArray(list);
    }
}

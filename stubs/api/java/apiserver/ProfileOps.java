// Part of the stand-in replacement of the app's HTTP API written for this project.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static apiserver.Handler.esc;
import static apiserver.Handler.json;

/**
 * Profiles and pages: the personal tab, a user's profile and its edits (labels, basic info, home courts,
 * club membership), coach and steward pages (steward tickets and their orders), team pages (members,
 * managers, join applications, notices and highlights), and the private-message page WebTalk opens.
 */
final class ProfileOps {
    private static final List<String> XINGZUO = Arrays.asList("白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
            "天秤座", "天蝎座", "射手座", "摩羯座", "水瓶座", "双鱼座");
    private static final String HOMECOURTS = "SELECT h.homecourtid, c.courtid, c.courtname FROM homecourt h JOIN court c ON c.courtid = h.courtid "
            + "WHERE h.userid = ? ORDER BY h.homecourtid";
    private static final String TEAM_NEWS_PAGE = ApiServer.HOST + "index.php?m=content&c=index&a=teamnews&id=";

    static void register(Map<String, Handler> ops) {
        ops.put("my_index", ProfileOps::myIndex);                          // MyHomePage
        ops.put("my_index_see", ProfileOps::personHomepage);               // PERSON_HOMEPAGE
        ops.put("is_friend", ProfileOps::isFriend);                        // IS_MYFRIEND
        ops.put("interest_edit", ProfileOps::changeLabels);                // CHANGE_LABEL
        ops.put("player_index", ProfileOps::playerIndex);                  // PERSONAL_INDEX
        ops.put("players_edit", ProfileOps::playerEdit);                   // PERSONAL_INDEX_CHANGE
        ops.put("membership_add", ProfileOps::membershipAdd);              // HUIJIRENZHENG
        ops.put("court_city", ProfileOps::cityCourts);                     // CITY_ALL_GROUND
        ops.put("homecourt_addordel", ProfileOps::addHomeCourt);           // ADD_MY_HOMEGROUND
        ops.put("edit_homecourt", ProfileOps::removeHomeCourt);            // REMOVE_MY_HOMEGROUND
        ops.put("teach_edit_index", ProfileOps::coach);                    // COACH_HOMEPAGE (also saves the coach's edits)
        ops.put("housekeeper", ProfileOps::steward);                       // STEWARD_HOMEPAGE
        ops.put("housekeeper_teetimequan", ProfileOps::stewardTickets);    // STEWARD_TUIJIAN
        ops.put("court_teetimequan_order", ProfileOps::ticketOrder);       // STEWARD_TEETIME_ORDER
        ops.put("hometeam", ProfileOps::team);                             // TEAMHOMEPAGE
        ops.put("is_teamplayers", ProfileOps::isTeamPlayer);               // IS_TEAMPLAYER
        ops.put("team_addplayers", ProfileOps::addTeam);                   // ADD_TEAM
        ops.put("message_noticeteam_add", ProfileOps::addTeamMsg);         // ADD_TEAM_MSG
        ops.put("team_news", ProfileOps::teamNews);                        // FENGCAI_TEAM
        ops.put("di_teamuserinfo", ProfileOps::teamMembers);               // TEAM_MANAGE
        ops.put("set_gly", ProfileOps::setManager);                        // TEAM_SET_MANAGER
        ops.put("my_tema", ProfileOps::myTeams);                           // MY_TEAM
        ops.put("chat_messaged", ProfileOps::talk);                        // SIXIN (a page, loaded in WebTalk's WebView)
        // The team page needs the Message area's GET_GROUP_ID; if that area (loaded earlier) serves it, it keeps its own.
        ops.putIfAbsent("groupid", ProfileOps::groupId);                   // GET_GROUP_ID
    }

    static void registerPages(Map<String, Handler> pages) {
        pages.put("teamnews", ProfileOps::teamNewsPage);                   // a team post (FengCaiDetail)
        pages.put("teammatchfengcai", ProfileOps::teamMatchPage);          // TEAM_FENGCAI
    }

    private static Long user(Request r, String param) throws Exception {
        Long id = r.num(param);
        return id != null && r.db().value("SELECT 1 FROM users WHERE userid = ?", id) != null ? id : null;
    }

    private static String no(String key) {
        return json(key, "false").toJSONString();
    }

    // ===== the personal tab and profiles =====

    /**
     * POST userid → user_message {realname, userlogo, jhname, level, chadian, paypassword "1"/"0", qianbao {dispose},
     * qiuju / qiudui / huodong counts, exclusiveuser {userid, realname, userlogo} or [] without an own steward}.
     */
    static String myIndex(Request r) throws Exception {
        Long me = user(r, "userid");
        if (me == null) return no("keys");
        Db db = r.db();
        JSONObject u = db.row("SELECT realname, userlogo, jhname, level, chadian, CASE WHEN paypassword = '' THEN '0' ELSE '1' END AS paypassword, "
                + "exclusiveuserid FROM users WHERE userid = ?", me);
        String steward = u.getString("exclusiveuserid");
        u.remove("exclusiveuserid");
        JSONObject s = steward.isEmpty() ? null : db.row("SELECT userid, realname, userlogo FROM users WHERE userid = ?", Long.valueOf(steward));
        u.put("exclusiveuser", s == null ? new JSONArray() : s);
        String dispose = db.value("SELECT dispose FROM wallet WHERE userid = ?", me);
        u.put("qianbao", json("dispose", dispose == null ? "0.00" : dispose));
        u.put("qiuju", db.value("SELECT COUNT(*) FROM golfgame_player p JOIN golfgame g ON g.golfgameid = p.golfgameid "
                + "WHERE p.userid = ? AND g.status <> 3", me));
        u.put("qiudui", db.value("SELECT COUNT(*) FROM team_member WHERE userid = ?", me));
        u.put("huodong", db.value("SELECT COUNT(*) FROM activity a WHERE a.userid = ? "
                + "OR EXISTS (SELECT 1 FROM activity_member m WHERE m.activityid = a.id AND m.userid = ?)", me, me));
        return json("keys", "true", "user_message", u).toJSONString();
    }

    /**
     * POST myuserid, userid (the profile shown) → user {...}: level and constellation null when unset (the page
     * tests "null"), jiaolian "1" for a listed coach, membership[] (approved), interest[] every label with status
     * "1" chosen / "2" not, the latest post and the post count, home courts, scores (newest first), teams.
     */
    static String personHomepage(Request r) throws Exception {
        Long id = user(r, "userid");
        if (id == null) return no("keys");
        Db db = r.db();
        JSONObject u = db.row("SELECT userid, username, realname, userlogo, jhname, sex, constellation, level, chadian FROM users WHERE userid = ?", id);
        if (u.getString("level").isEmpty()) u.put("level", null);
        if (u.getString("constellation").isEmpty()) u.put("constellation", null);
        u.put("jiaolian", db.value("SELECT 1 FROM coach WHERE userid = ? AND reviewstatus = 1", id) == null ? "0" : "1");
        u.put("membership", db.rows("SELECT membershipid, courtname FROM membership WHERE userid = ? AND status = 1 ORDER BY membershipid", id));
        u.put("interest", db.rows("SELECT l.id, l.lable, CASE WHEN ul.userid IS NULL THEN '2' ELSE '1' END AS status FROM label l "
                + "LEFT JOIN user_label ul ON ul.labelid = l.id AND ul.userid = ? ORDER BY l.id", id));
        String latest = db.value("SELECT contents FROM dynamic WHERE createuserid = ? AND recordstatus = 1 ORDER BY createtime DESC, dynamicsid DESC", id);
        u.put("dynamic_content", latest == null ? "" : latest);
        u.put("dynamic_count", db.value("SELECT COUNT(*) FROM dynamic WHERE createuserid = ? AND recordstatus = 1", id));
        u.put("homecourt_list", db.rows(HOMECOURTS, id));
        u.put("score_message", db.rows("SELECT p.golfgameid, p.num FROM golfgame_player p JOIN golfgame g ON g.golfgameid = p.golfgameid "
                + "WHERE p.userid = ? AND p.num IS NOT NULL ORDER BY g.starttime DESC", id));
        u.put("team", db.rows("SELECT t.teamid, t.teamname FROM team_member m JOIN team t ON t.teamid = m.teamid "
                + "WHERE m.userid = ? ORDER BY m.jointime, t.teamid", id));
        return JSON.toJSONString(json("keys", "true", "user", u), SerializerFeature.WriteMapNullValue);
    }

    /** POST userid (me), myuserid (the other) → is_friend 1 friends, 3 my friend request is pending, 2 neither. */
    static String isFriend(Request r) throws Exception {
        Long me = user(r, "userid"), other = user(r, "myuserid");
        if (me == null || other == null) return no("keys");
        String is;
        if (r.db().value("SELECT 1 FROM friend WHERE userid = ? AND friendid = ?", me, other) != null) is = "1";
        else if (r.db().value("SELECT 1 FROM friend_apply WHERE userid = ? AND touserid = ? AND status = 0", me, other) != null) is = "3";
        else is = "2";
        return json("keys", "true", "is_friend", is).toJSONString();
    }

    /** POST userid, interest = the chosen label ids, comma-joined ("" none): replaces the user's labels. */
    static String changeLabels(Request r) throws Exception {
        Long me = user(r, "userid");
        String interest = r.param("interest");
        if (me == null || interest == null) return no("keys");
        Set<Long> ids = new LinkedHashSet<>();
        for (String s : interest.split(",")) {
            if (s.trim().isEmpty()) continue;
            Long id;
            try {
                id = Long.valueOf(s.trim());
            } catch (NumberFormatException e) {
                return no("keys");
            }
            if (r.db().value("SELECT 1 FROM label WHERE id = ?", id) == null) return no("keys");
            ids.add(id);
        }
        r.db().update("DELETE FROM user_label WHERE userid = ?", me);
        for (Long id : ids) r.db().update("INSERT INTO user_label (userid, labelid) VALUES (?, ?)", me, id);
        return json("keys", "true").toJSONString();
    }

    /** POST userid → user {basic info}, for the edit screen. */
    static String playerIndex(Request r) throws Exception {
        Long me = user(r, "userid");
        if (me == null) return no("keys");
        return json("keys", "true", "user", r.db().row("SELECT userid, username, realname, userlogo, sex, constellation, jhname, chadian, "
                + "shenfen, car, hangye, city FROM users WHERE userid = ?", me)).toJSONString();
    }

    /** POST userid, shenfen, car, hangye, city, constellation: a field not sent keeps its value; "" clears it. */
    static String playerEdit(Request r) throws Exception {
        Long me = user(r, "userid");
        if (me == null) return no("keys");
        String shenfen = r.param("shenfen"), car = r.param("car"), hangye = r.param("hangye"), city = r.param("city"),
                xingzuo = r.param("constellation");
        if (xingzuo != null && !xingzuo.isEmpty() && !XINGZUO.contains(xingzuo)) return no("keys");
        if (city != null && !city.isEmpty() && r.db().value("SELECT 1 FROM city WHERE cityname = ?", city) == null) return no("keys");
        if (tooLong(shenfen, 16) || tooLong(car, 32) || tooLong(hangye, 32)) return no("keys");
        r.db().update("UPDATE users SET shenfen = COALESCE(?, shenfen), car = COALESCE(?, car), hangye = COALESCE(?, hangye), "
                + "city = COALESCE(?, city), constellation = COALESCE(?, constellation) WHERE userid = ?", shenfen, car, hangye, city, xingzuo, me);
        return json("keys", "true").toJSONString();
    }

    private static boolean tooLong(String s, int max) {
        return s != null && s.length() > max;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** POST userid, name, courtname, membershipcard: an application awaiting approval; the same card twice is refused. */
    static String membershipAdd(Request r) throws Exception {
        Long me = user(r, "userid");
        String name = r.param("name"), court = r.param("courtname"), card = r.param("membershipcard");
        if (me == null || blank(name) || blank(court) || blank(card) || tooLong(name, 32) || tooLong(court, 64) || tooLong(card, 32)) {
            return no("keys");
        }
        if (r.db().value("SELECT 1 FROM membership WHERE userid = ? AND membershipcard = ?", me, card.trim()) != null) {
            return json("keys", "false", "msg", "该会籍已提交").toJSONString();
        }
        r.db().insert("INSERT INTO membership (userid, name, courtname, membershipcard) VALUES (?, ?, ?, ?)", me, name.trim(), court.trim(), card.trim());
        return json("keys", "true").toJSONString();
    }

    // ===== home courts =====

    /** GET city → court_list [{courtid, courtname}] of that city; keys false when it has none. */
    static String cityCourts(Request r) throws Exception {
        JSONArray list = r.db().rows("SELECT courtid, courtname FROM court WHERE city = ? ORDER BY courtid", r.param("city", ""));
        return (list.isEmpty() ? json("keys", "false") : json("keys", "true", "court_list", list)).toJSONString();
    }

    /** POST userid, courtid → info = all the user's home courts after adding; a court already chosen is refused. */
    static String addHomeCourt(Request r) throws Exception {
        Long me = user(r, "userid"), court = r.num("courtid");
        if (me == null || court == null || r.db().value("SELECT 1 FROM court WHERE courtid = ?", court) == null) return no("keys");
        if (r.db().value("SELECT 1 FROM homecourt WHERE userid = ? AND courtid = ?", me, court) != null) {
            return json("keys", "false", "msg", "您已选择该球场").toJSONString();
        }
        r.db().insert("INSERT INTO homecourt (userid, courtid) VALUES (?, ?)", me, court);
        return json("keys", "true", "info", r.db().rows(HOMECOURTS, me)).toJSONString();
    }

    /** POST userid, homecourtid: removes one of the user's own home courts. */
    static String removeHomeCourt(Request r) throws Exception {
        int n = r.db().update("DELETE FROM homecourt WHERE homecourtid = ? AND userid = ?", r.num("homecourtid"), r.num("userid"));
        return json("keys", n == 1 ? "true" : "false").toJSONString();
    }

    // ===== coaches and stewards =====

    /**
     * POST myuserid, userid (a coach) → courch {...}, guanzhu "1" when myuserid follows the coach, else "2".
     * Sent with university / workingcomp / teachmonth / teachbiography by the coach about themself, it saves them first.
     */
    static String coach(Request r) throws Exception {
        Long me = r.num("myuserid"), id = r.num("userid");
        Db db = r.db();
        if (id == null || db.value("SELECT 1 FROM coach WHERE userid = ?", id) == null) return no("keys");
        String[] fields = {"university", "workingcomp", "teachmonth", "teachbiography"};
        int[] max = {64, 64, 8, 1000};
        boolean edit = false;
        for (int i = 0; i < fields.length; i++) {
            String v = r.param(fields[i]);
            if (v == null) continue;
            if (!id.equals(me) || v.length() > max[i]) return no("keys");
            edit = true;
        }
        if (edit) {
            db.update("UPDATE coach SET university = COALESCE(?, university), workingcomp = COALESCE(?, workingcomp), "
                    + "teachmonth = COALESCE(?, teachmonth), teachbiography = COALESCE(?, teachbiography) WHERE userid = ?",
                    r.param("university"), r.param("workingcomp"), r.param("teachmonth"), r.param("teachbiography"), id);
        }
        JSONObject c = db.row("SELECT u.userid, u.realname, u.username, u.userlogo, u.sex, u.constellation, u.birthday, u.chadian, "
                + "c.university, c.workingcomp, c.teachlevel, c.teachmonth, c.teachbiography, c.Coach_certificateID, "
                + "c.courchcertificationID, c.phone, c.reviewstatus FROM coach c JOIN users u ON u.userid = c.userid WHERE c.userid = ?", id);
        c.put("guanzhu", db.value("SELECT 1 FROM follow WHERE userid = ? AND guid = ? AND associateItemdefinitionid = 2", me, id) == null ? "2" : "1");
        return json("keys", "true", "courch", c).toJSONString();
    }

    /** GET userid → housekeeper {realname, service, biography, workno, city, constellation, logo} and court[] served. */
    static String steward(Request r) throws Exception {
        Long id = r.num("userid");
        JSONObject h = r.db().row("SELECT u.userid, u.realname, h.service, h.biography, h.workno, u.city, u.constellation, u.userlogo AS logo "
                + "FROM housekeeper h JOIN users u ON u.userid = h.userid WHERE h.userid = ?", id);
        if (h == null) return no("key");
        JSONArray courts = r.db().rows("SELECT c.courtid, c.courtname, c.courtlogo, c.address, c.holenum, c.price, c.gold, c.courttype "
                + "FROM court_housekeeper ch JOIN court c ON c.courtid = ch.courtid WHERE ch.userid = ? ORDER BY c.courtid", id);
        return json("key", "true", "housekeeper", h, "court", courts).toJSONString();
    }

    /** GET userid → data [the steward's tickets with some left]. */
    static String stewardTickets(Request r) throws Exception {
        Long id = r.num("userid");
        if (r.db().value("SELECT 1 FROM housekeeper WHERE userid = ?", id) == null) return no("key");
        return json("key", "true", "data", r.db().rows("SELECT q.teetimequanid, c.courtname, q.courtid, q.date, q.starttime, q.holenum, q.price, q.num "
                + "FROM teetime_quan q JOIN court c ON c.courtid = q.courtid WHERE q.housekeeperid = ? AND q.num > 0 "
                + "ORDER BY q.date, q.starttime, q.teetimequanid", id)).toJSONString();
    }

    /**
     * POST userid, teetimequanid, ordernum, contactname, contactphone, memo, order_price, housekeeperid → an unpaid
     * booking order of ordernum tickets at the ticket's price (the sent order_price is not trusted); the tickets
     * are taken off what is left. Answers orderid and ordernumber.
     */
    static String ticketOrder(Request r) throws Exception {
        Long me = user(r, "userid"), quan = r.num("teetimequanid"), num = r.num("ordernum");
        String name = r.param("contactname"), phone = r.param("contactphone"), memo = r.param("memo", "");
        Db db = r.db();
        JSONObject q = db.row("SELECT housekeeperid, courtid, date, starttime, price, num FROM teetime_quan WHERE teetimequanid = ?", quan);
        if (me == null || q == null || num == null || num < 1 || blank(name) || blank(phone) || tooLong(name, 32) || tooLong(phone, 20)
                || tooLong(memo, 255) || !q.getString("housekeeperid").equals(r.param("housekeeperid"))) {
            return no("key");
        }
        if (num > q.getLongValue("num")) return json("key", "false", "msg", "票数不足").toJSONString();
        BigDecimal total = new BigDecimal(q.getString("price")).multiply(BigDecimal.valueOf(num));
        String number = new SimpleDateFormat("yyyyMMdd").format(new Date())
                + String.format("%04d", Long.valueOf(db.value("SELECT COALESCE(MAX(orderinfoid), 0) + 1 FROM orders")));
        String id = db.insert("INSERT INTO orders (ordernumber, userid, order_type, courtid, teetimequanid, housekeeperid, status, price, actual_price, "
                + "ordernum, recivername, receiverphone, memo, order_court_time) VALUES (?, ?, 'booking', ?, ?, ?, 0, ?, ?, ?, ?, ?, ?, ?)",
                number, me, Long.valueOf(q.getString("courtid")), quan, Long.valueOf(q.getString("housekeeperid")), total, total, num,
                name.trim(), phone.trim(), memo, q.getString("date") + " " + q.getString("starttime"));
        db.update("UPDATE teetime_quan SET num = num - ? WHERE teetimequanid = ?", num, quan);
        return json("key", "true", "orderid", id, "ordernumber", number).toJSONString();
    }

    // ===== teams =====

    /** GET teamid, userid → team {...} with the captain's name and logo and the member count. */
    static String team(Request r) throws Exception {
        JSONObject t = r.db().row("SELECT t.teamid, t.teamname, t.teamlogo, t.province, t.detail, t.level, t.teamcertinfoid, t.teamnumber, "
                + "t.teamcreatetime, t.teamleader, u.realname AS leaderrealname, u.userlogo AS leaderuserlogo, "
                + "(SELECT COUNT(*) FROM team_member m WHERE m.teamid = t.teamid) AS teammemberNum "
                + "FROM team t JOIN users u ON u.userid = t.teamleader WHERE t.teamid = ?", r.num("teamid"));
        return t == null ? no("key") : json("key", "true", "team", t).toJSONString();
    }

    /** POST userid, teamid → keys true with ismanager "1"/"0" for a member; keys false otherwise. */
    static String isTeamPlayer(Request r) throws Exception {
        String m = r.db().value("SELECT ismanager FROM team_member WHERE teamid = ? AND userid = ?", r.num("teamid"), r.num("userid"));
        return (m == null ? json("keys", "false", "ismanager", "0") : json("keys", "true", "ismanager", m)).toJSONString();
    }

    /**
     * POST memberuserid, teamid. The team page sends it when a user applies to join, and the team's messages
     * (DiDiSecretary) when a join request is accepted: without a pending application it stores one; with one
     * it adds the member. A member is refused.
     */
    static String addTeam(Request r) throws Exception {
        Long user = user(r, "memberuserid"), team = r.num("teamid");
        Db db = r.db();
        if (user == null || team == null || db.value("SELECT 1 FROM team WHERE teamid = ?", team) == null
                || db.value("SELECT 1 FROM team_member WHERE teamid = ? AND userid = ?", team, user) != null) {
            return no("keys");
        }
        String pending = db.value("SELECT teamapplyid FROM team_apply WHERE teamid = ? AND userid = ? AND status = 0", team, user);
        if (pending == null) {
            db.insert("INSERT INTO team_apply (teamid, userid) VALUES (?, ?)", team, user);
            return json("keys", "true", "msg", "申请已发送").toJSONString();
        }
        db.update("UPDATE team_apply SET status = 1 WHERE teamapplyid = ?", Long.valueOf(pending));
        db.update("INSERT INTO team_member (teamid, userid, ismanager) VALUES (?, ?, 0)", team, user);
        return json("keys", "true", "msg", "已加入球队").toJSONString();
    }

    /** POST userid, teamid: tells the captain (a team notice) that the user asks to join. */
    static String addTeamMsg(Request r) throws Exception {
        Long me = user(r, "userid");
        JSONObject t = r.db().row("SELECT teamname, teamleader FROM team WHERE teamid = ?", r.num("teamid"));
        if (me == null || t == null) return no("keys");
        String name = r.db().value("SELECT realname FROM users WHERE userid = ?", me);
        r.db().insert("INSERT INTO notice (userid, category, title, content) VALUES (?, 'team', '入队申请', ?)",
                Long.valueOf(t.getString("teamleader")), name + "申请加入" + t.getString("teamname"));
        return json("keys", "true").toJSONString();
    }

    /** POST teamid → message [every member: memberuserid, realname, nickname, userlogo, teamleader "1"/"0", ismanager]. */
    static String teamMembers(Request r) throws Exception {
        Long team = r.num("teamid");
        if (r.db().value("SELECT 1 FROM team WHERE teamid = ?", team) == null) return no("keys");
        return json("keys", "true", "message", r.db().rows("SELECT m.userid AS memberuserid, u.realname, u.jhname AS nickname, u.userlogo, "
                + "CASE WHEN t.teamleader = m.userid THEN '1' ELSE '0' END AS teamleader, m.ismanager FROM team_member m "
                + "JOIN users u ON u.userid = m.userid JOIN team t ON t.teamid = m.teamid WHERE m.teamid = ? "
                + "ORDER BY m.jointime, m.userid", team)).toJSONString();
    }

    /** POST teamid, teammemberid (a member's userid): makes a member who is not yet one a manager. */
    static String setManager(Request r) throws Exception {
        int n = r.db().update("UPDATE team_member SET ismanager = 1 WHERE teamid = ? AND userid = ? AND ismanager = 0",
                r.num("teamid"), r.num("teammemberid"));
        return json("keys", n == 1 ? "true" : "false").toJSONString();
    }

    /** POST userid → my_team [the user's teams with captain name and player_count]. */
    static String myTeams(Request r) throws Exception {
        Long me = user(r, "userid");
        if (me == null) return no("keys");
        return json("keys", "true", "my_team", r.db().rows("SELECT t.teamid, t.teamname, t.teamlogo, t.province, t.teamcreatetime, t.teamleader, "
                + "u.realname AS leaderrealname, (SELECT COUNT(*) FROM team_member x WHERE x.teamid = t.teamid) AS player_count "
                + "FROM team_member m JOIN team t ON t.teamid = m.teamid JOIN users u ON u.userid = t.teamleader "
                + "WHERE m.userid = ? ORDER BY m.jointime, t.teamid", me)).toJSONString();
    }

    /** POST teamid → groupid (the team's chat group); POST hx_groupid → that group's team {teamid, teamname, teamlogo}. */
    static String groupId(Request r) throws Exception {
        String hx = r.param("hx_groupid");
        JSONObject t = hx != null
                ? r.db().row("SELECT teamid, teamname, teamlogo, hx_groupid AS groupid FROM team WHERE hx_groupid = ? AND hx_groupid <> ''", hx)
                : r.db().row("SELECT teamid, teamname, teamlogo, hx_groupid AS groupid FROM team WHERE teamid = ? AND hx_groupid <> ''", r.num("teamid"));
        if (t == null) return no("keys");
        t.put("keys", "true");
        return t.toJSONString();
    }

    // ===== notices and highlights =====

    /** GET teamid, typeid (1 活动风采, 2 赛事风采, 3 公告) → data [{id, title, thumb, url, inputtime}], newest first. */
    static String teamNews(Request r) throws Exception {
        return news(r.db().rows("SELECT id, title, thumb, ? || id AS url, inputtime FROM team_news WHERE teamid = ? AND typeid = ? "
                + "ORDER BY inputtime DESC, id DESC", TEAM_NEWS_PAGE, r.num("teamid"), r.num("typeid")));
    }

    private static String news(JSONArray list) {
        return (list.isEmpty() ? json("key", "false") : json("key", "true", "data", list)).toJSONString();
    }

    static String teamNewsPage(Request r) throws Exception {
        return post(r.db().row("SELECT title, thumb, content, inputtime FROM team_news WHERE id = ?", r.num("id")));
    }

    private static String post(JSONObject n) {
        return n == null ? null : Handler.page(n.getString("title"), article(n));
    }

    private static String article(JSONObject n) {
        return "<h2>" + esc(n.getString("title")) + "</h2><p>" + esc(n.getString("inputtime")) + "</p><img src=\"" + esc(n.getString("thumb"))
                + "\"><div>" + esc(n.getString("content")) + "</div>";
    }

    /** a=teammatchfengcai&teamid=N: the team's match highlights. */
    static String teamMatchPage(Request r) throws Exception {
        String name = r.db().value("SELECT teamname FROM team WHERE teamid = ?", r.num("teamid"));
        return name == null ? null : highlights(name, r.db().rows("SELECT title, thumb, content, inputtime FROM team_news "
                + "WHERE teamid = ? AND typeid = 2 ORDER BY inputtime DESC, id DESC", r.num("teamid")));
    }

    private static String highlights(String name, JSONArray posts) {
        StringBuilder b = new StringBuilder("<h1>" + esc(name) + " 赛事风采</h1>");
        for (Object o : posts) b.append(article((JSONObject) o));
        if (posts.isEmpty()) b.append("<p>暂无风采</p>");
        return Handler.page(name + " 赛事风采", b.toString());
    }

    // ===== private messages (WebTalk) =====

    /**
     * userid, talkid, type (2 coach, 3 steward or the service account, 6 court) → the conversation as a page with a
     * form; the form posts content back to the same address, which stores it as the user's message.
     */
    static String talk(Request r) throws Exception {
        if (r.param("talkid") == null) return MessageOps.categoryPage(r); // MESSAGE: a message-centre tile's page
        Long me = user(r, "userid"), talk = r.num("talkid"), type = r.num("type");
        boolean asked = me != null && talk != null && type != null;
        String name = null;
        if (asked && type == 2) {
            name = r.db().value("SELECT u.realname FROM coach c JOIN users u ON u.userid = c.userid WHERE c.userid = ?", talk);
        } else if (asked && type == 6) {
            name = r.db().value("SELECT courtname FROM court WHERE courtid = ?", talk);
        } else if (asked && type == 3) {
            name = r.db().value("SELECT u.realname FROM housekeeper h JOIN users u ON u.userid = h.userid WHERE h.userid = ?", talk);
            if (name == null) name = "滴滴客服";
        }
        if (name == null) return Handler.page("私信", "<p>对方不存在</p>");
        String content = r.param("content");
        if (!blank(content) && content.length() <= 500) {
            r.db().insert("INSERT INTO private_message (userid, talkid, type, fromuser, content) VALUES (?, ?, ?, 1, ?)", me, talk, type, content.trim());
        }
        StringBuilder b = new StringBuilder("<h1>" + esc(name) + "</h1>");
        for (Object o : r.db().rows("SELECT fromuser, content, createtime FROM private_message WHERE userid = ? AND talkid = ? AND type = ? "
                + "ORDER BY createtime, id", me, talk, type)) {
            JSONObject m = (JSONObject) o;
            b.append("<p><b>").append(m.getString("fromuser").equals("1") ? "我" : esc(name)).append("</b> ")
                    .append(esc(m.getString("createtime"))).append("<br>").append(esc(m.getString("content"))).append("</p>");
        }
        b.append("<form method=\"post\" action=\"").append(ApiServer.HOST).append("api.php?op=chat_messaged&amp;userid=").append(me)
                .append("&amp;talkid=").append(talk).append("&amp;type=").append(type)
                .append("\"><textarea name=\"content\"></textarea><button type=\"submit\">发送</button></form>");
        return Handler.page(name, b.toString());
    }
}

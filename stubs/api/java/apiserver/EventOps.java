// Part of the stand-in replacement of the app's HTTP API written for this project.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static apiserver.Handler.json;

/**
 * Matches (赛事) and activities (活动): the match list, follow and sponsor a match, sign entrants up for a
 * match or an activity (an unpaid order for OnLinePayment), the activity list and publishing one; the
 * organiser's side: stop sign-up, the sign-in sheets and checking an entrant in, a match's rounds and
 * groups, my activities and cancelling one (event.sql: match_sponsor, match_round, match_group).
 * The match page (COMPETITION_DETAIL) is OrderOps' event_details, the activity page (HUODONG_DETAIL)
 * OrderOps' show_active_info; MY_BISAI is GameOps' my_matches. Every op answers "key" as its callers
 * test it; a refusal is {"key":"false"} (with "msg" where it helps).
 */
final class EventOps {
    /** The activity page the lists link to (Contents.HUODONG_DETAIL). */
    private static final String ACTIVITY_PAGE = ApiServer.HOST + "api.php?op=show_active_info&id=";

    /** An activity's list fields (ActivityData, HuodonglistData); title also as name. */
    private static final String ACTIVITY = "SELECT a.id, a.title, a.title AS name, a.thumb, a.address,"
            + " FORMATDATETIME(a.active_time, 'yyyy-MM-dd HH:mm') AS active_time, FORMATDATETIME(a.end_time, 'yyyy-MM-dd HH:mm') AS end_time,"
            + " a.price, a.sign_up, a.status, CAST(? AS VARCHAR) || a.id AS url";

    static void register(Map<String, Handler> ops) {
        ops.put("golfmatch", EventOps::matches);                       // COMPETITION
        ops.put("follow_match", EventOps::follow);                     // COMPETITION_ATTENTION
        ops.put("match_set_zz", EventOps::sponsor);                    // COMPETITION_SUPPORT
        ops.put("match_member_book", EventOps::matchSignUp);           // COMPETITION_APPLY
        ops.put("acive_sign_up", EventOps::activitySignUp);            // EVENT_APPLY
        ops.put("activity", EventOps::activities);                     // EVENT_LIST
        ops.put("active_add_android", EventOps::publish);              // EVENT_PUBLISH
        ops.put("my_stopbook_match", EventOps::stopMatchSignUp);       // SAISHITINGZHIBAOMING
        ops.put("match_member_list", EventOps::matchSheet);            // BISAIQIANDAO
        ops.put("match_player_sign", EventOps::matchCheckIn);          // EditSignInActivity (match)
        ops.put("get_match_round", EventOps::rounds);                  // GET_LUNCI
        ops.put("match_group_member_list", EventOps::groups);          // GET_FENZU
        ops.put("match_create_group", EventOps::saveGroups);           // TIJIAO_FENZU
        ops.put("my_active_list", EventOps::myActivities);             // MY_HUODONG
        ops.put("active_stopbook", EventOps::stopActivitySignUp);      // HUODONG_STOPBAOMING
        ops.put("active_del", EventOps::cancelActivity);               // HUODONGQUXIAO
        ops.put("active_member_list", EventOps::activitySheet);        // HUODONGQIANDAO
        ops.put("active_member_sign", EventOps::activityCheckIn);      // EditSignInActivity (activity)
    }

    private static final String YES = json("key", "true").toJSONString();
    private static final String NO = json("key", "false").toJSONString();

    private static String refuse(String msg) {
        return json("key", "false", "msg", msg).toJSONString();
    }

    /** POST → {"key":"true","golfmatch_list":[...]}: every published match, the soonest first. */
    static String matches(Request r) throws Exception {
        return json("key", "true", "golfmatch_list", r.db().rows("SELECT golfmatchid, golfmatchname AS matchName,"
                + " CAST(gamedate AS VARCHAR) AS gameDate, CAST(enddate AS VARCHAR) AS endDate, zbname AS zbName,"
                + " gamestatus AS gameStatus, matchlogo, price FROM golfmatch WHERE isdraft = 0 ORDER BY gamedate, golfmatchid")).toJSONString();
    }

    /** GET userid, matchid → the user follows the match (already following counts as done). */
    static String follow(Request r) throws Exception {
        Db db = r.db();
        Long user = r.num("userid"), match = r.num("matchid");
        if (db.value("SELECT userid FROM users WHERE userid = ?", user) == null
                || db.value("SELECT golfmatchid FROM golfmatch WHERE golfmatchid = ? AND isdraft = 0", match) == null) return NO;
        if (db.value("SELECT id FROM follow WHERE userid = ? AND guid = ? AND associateItemdefinitionid = 1", user, match) == null) {
            db.update("INSERT INTO follow (userid, guid, associateItemdefinitionid) VALUES (?, ?, 1)", user, match);
        }
        return YES;
    }

    /** GET golfmatchid, zzname, zzphone, zzdetail → stores the sponsorship offer for a match still to be played. */
    static String sponsor(Request r) throws Exception {
        String name = r.param("zzname", "").trim(), phone = r.param("zzphone", "").trim(), detail = r.param("zzdetail", "").trim();
        Long match = r.num("golfmatchid");
        if (name.isEmpty() || phone.isEmpty() || detail.isEmpty()) return refuse("请填写完整");
        if (r.db().value("SELECT golfmatchid FROM golfmatch WHERE golfmatchid = ? AND isdraft = 0 AND gamestatus = 3", match) == null) {
            return refuse("赛事不接受赞助");
        }
        r.db().insert("INSERT INTO match_sponsor (golfmatchid, zzname, zzphone, zzdetail) VALUES (?, ?, ?, ?)", match, name, phone, detail);
        return YES;
    }

    /**
     * GET matchid, userid, info=[{realname, sex, tel}] → an unpaid 'match' order for the entrants at the
     * match's price each, and the entrants (match_member, unpaid); {"key":"true","orderid":id}. Refused when
     * sign-up is closed (stopped, running or ended) or an entrant lacks a name or phone.
     */
    static String matchSignUp(Request r) throws Exception {
        JSONObject m = r.db().row("SELECT golfmatchid, price FROM golfmatch WHERE golfmatchid = ? AND isdraft = 0"
                + " AND gamestatus = 3 AND sign_up = 'true'", r.num("matchid"));
        if (m == null) return refuse("报名已截止");
        return signUp(r, "match", m.getString("golfmatchid"), m.getString("price"),
                "INSERT INTO match_member (golfmatchid, userid, orderinfoid, golfmatchmembername, golfmatchmembersex, tel) VALUES (?, ?, ?, ?, ?, ?)");
    }

    /** GET userid, hdid, info → the same for an open activity ('active' order, activity_member). */
    static String activitySignUp(Request r) throws Exception {
        JSONObject a = r.db().row("SELECT id, price FROM activity WHERE id = ? AND status = 0 AND sign_up = 'true'", r.num("hdid"));
        if (a == null) return refuse("报名已截止");
        return signUp(r, "active", a.getString("id"), a.getString("price"),
                "INSERT INTO activity_member (activityid, userid, orderinfoid, realname, sex, tel) VALUES (?, ?, ?, ?, ?, ?)");
    }

    private static String signUp(Request r, String type, String what, String price, String addEntrant) throws Exception {
        Db db = r.db();
        Long user = r.num("userid");
        if (db.value("SELECT userid FROM users WHERE userid = ?", user) == null) return refuse("请先登录");
        JSONArray info;
        try {
            info = JSON.parseArray(r.param("info", ""));
        } catch (RuntimeException e) {
            info = null;
        }
        if (info == null || info.isEmpty() || info.size() > 20) return refuse("报名信息有误");
        for (int i = 0; i < info.size(); i++) {
            JSONObject p = info.getJSONObject(i);
            if (p == null || p.getString("realname") == null || p.getString("realname").trim().isEmpty()
                    || p.getString("tel") == null || p.getString("tel").trim().isEmpty()) return refuse("姓名和手机号码不能为空");
        }
        BigDecimal total = new BigDecimal(price).multiply(BigDecimal.valueOf(info.size()));
        JSONObject first = info.getJSONObject(0);
        String next = db.value("SELECT COALESCE(MAX(orderinfoid), 0) + 1 FROM orders");
        String number = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", Integer.parseInt(next));
        String id = db.insert("INSERT INTO orders (ordernumber, userid, order_type, " + (type.equals("match") ? "golfmatchid" : "activityid")
                        + ", status, price, actual_price, ordernum, recivername, receiverphone) VALUES (?, ?, ?, ?, 0, ?, ?, ?, ?, ?)",
                number, user, type, Long.valueOf(what), total, total, info.size(), first.getString("realname").trim(), first.getString("tel").trim());
        for (int i = 0; i < info.size(); i++) {
            JSONObject p = info.getJSONObject(i);
            db.update(addEntrant, Long.valueOf(what), user, Long.valueOf(id), p.getString("realname").trim(),
                    "女".equals(p.getString("sex")) ? "女" : "男", p.getString("tel").trim());
        }
        return json("key", "true", "orderid", id, "ordernumber", number).toJSONString();
    }

    /** GET → {"key":"true","list":[...]}: the published activities (not those being cancelled), the soonest first. */
    static String activities(Request r) throws Exception {
        JSONArray list = r.db().rows(ACTIVITY + " FROM activity a WHERE a.status = 0 ORDER BY a.active_time, a.id", ACTIVITY_PAGE);
        return (list.isEmpty() ? json("key", "false") : json("key", "true", "list", list)).toJSONString();
    }

    /**
     * POST userid, title, active_time ("2016-06-04 09:00" or "2016/6/4 9:00"), address, price (empty = free),
     * activtycontent → publishes the user's activity, open for sign-up; {"key":"true","id":id}.
     */
    static String publish(Request r) throws Exception {
        Long user = r.num("userid");
        String title = r.param("title", "").trim(), address = r.param("address", "").trim();
        Timestamp time = GameOps.parseTime(r.param("active_time"));
        BigDecimal price;
        try {
            price = new BigDecimal(r.param("price", "0").trim());
        } catch (NumberFormatException e) {
            price = null;
        }
        if (r.db().value("SELECT userid FROM users WHERE userid = ?", user) == null) return refuse("请先登录");
        if (title.isEmpty() || title.length() > 64 || address.isEmpty() || address.length() > 128) return refuse("请填写活动标题和地点");
        if (time == null) return refuse("活动时间格式有误");
        if (price == null || price.signum() < 0 || price.scale() > 2 || price.compareTo(new BigDecimal("999999")) > 0) return refuse("费用有误");
        String id = r.db().insert("INSERT INTO activity (title, address, active_time, end_time, price, userid, content) VALUES (?, ?, ?, ?, ?, ?, ?)",
                title, address, time, time, price, user, r.param("activtycontent", "").trim());
        return json("key", "true", "id", id).toJSONString();
    }

    /** GET matchid → closes sign-up of a published match that has not ended. */
    static String stopMatchSignUp(Request r) throws Exception {
        return r.db().update("UPDATE golfmatch SET sign_up = 'false' WHERE golfmatchid = ? AND isdraft = 0 AND gamestatus <> 1",
                r.num("matchid")) == 1 ? YES : NO;
    }

    /** GET matchid → the match's sign-in sheet: every entrant in sign-up order, with the logo of the user of that phone. */
    static String matchSheet(Request r) throws Exception {
        Long match = r.num("matchid");
        if (r.db().value("SELECT golfmatchid FROM golfmatch WHERE golfmatchid = ?", match) == null) return NO;
        return json("key", "true", "data", r.db().rows("SELECT m.golfmatchteammemberid, m.golfmatchmembername, m.golfmatchmembersex,"
                + " COALESCE(u.userlogo, '') AS golfmatchmemberLogo, m.tel, m.issigned, m.ispayed FROM match_member m"
                + " LEFT JOIN users u ON u.username = m.tel WHERE m.golfmatchid = ? ORDER BY m.golfmatchteammemberid", match)).toJSONString();
    }

    /**
     * GET golfmatchteammemberid, issigned=1, ispayed ('0'/'1', paid at the venue) → checks the entrant in;
     * an entrant whose order was paid online stays paid.
     */
    static String matchCheckIn(Request r) throws Exception {
        String paid = r.param("ispayed", "");
        if (!"1".equals(r.param("issigned")) || !paid.matches("[01]")) return NO;
        return r.db().update("UPDATE match_member m SET issigned = '1', ispayed = CASE WHEN EXISTS (SELECT 1 FROM orders o"
                + " WHERE o.orderinfoid = m.orderinfoid AND o.status = 1) THEN '1' ELSE ? END WHERE golfmatchteammemberid = ?",
                paid, r.num("golfmatchteammemberid")) == 1 ? YES : NO;
    }

    /** GET hdid → the activity's sign-in sheet; sex as the sheet expects it ('1' 男, '2' 女). */
    static String activitySheet(Request r) throws Exception {
        Long id = r.num("hdid");
        if (r.db().value("SELECT id FROM activity WHERE id = ?", id) == null) return NO;
        return json("key", "true", "data", r.db().rows("SELECT m.bmid, m.realname, CASE m.sex WHEN '女' THEN '2' ELSE '1' END AS sex,"
                + " COALESCE(u.userlogo, '') AS userlogo, m.tel, m.issigned, m.ispayed FROM activity_member m"
                + " LEFT JOIN users u ON u.username = m.tel WHERE m.activityid = ? ORDER BY m.bmid", id)).toJSONString();
    }

    /** GET bmid, issigned=1, ispayed → checks an activity entrant in, as match_player_sign does. */
    static String activityCheckIn(Request r) throws Exception {
        String paid = r.param("ispayed", "");
        if (!"1".equals(r.param("issigned")) || !paid.matches("[01]")) return NO;
        return r.db().update("UPDATE activity_member m SET issigned = '1', ispayed = CASE WHEN EXISTS (SELECT 1 FROM orders o"
                + " WHERE o.orderinfoid = m.orderinfoid AND o.status = 1) THEN '1' ELSE ? END WHERE bmid = ?",
                paid, r.num("bmid")) == 1 ? YES : NO;
    }

    /** GET matchid → {"key":"true","data":[{roundid, roundname, roundorder}]} in playing order. */
    static String rounds(Request r) throws Exception {
        Long match = r.num("matchid");
        if (r.db().value("SELECT golfmatchid FROM golfmatch WHERE golfmatchid = ?", match) == null) return NO;
        return json("key", "true", "data", r.db().rows("SELECT golfmatchroundid AS roundid, roundname, roundorder FROM match_round"
                + " WHERE golfmatchid = ? ORDER BY roundorder", match)).toJSONString();
    }

    /**
     * GET matchid, golfmatchroundid → the round's groups: {"key":"true","count":n,"data":[{groupname,
     * groupmember:[{golfmatchteammemberid, realname, userlogo}]}]}, n = the number of entrants, and as many
     * groups (so each entrant could have one): the arranged groups, then the entrants not placed yet in
     * groups of four, then empty groups.
     */
    static String groups(Request r) throws Exception {
        Db db = r.db();
        Long match = r.num("matchid"), round = r.num("golfmatchroundid");
        if (db.value("SELECT golfmatchroundid FROM match_round WHERE golfmatchroundid = ? AND golfmatchid = ?", round, match) == null) return NO;
        JSONArray members = db.rows("SELECT m.golfmatchteammemberid, m.golfmatchmembername AS realname, COALESCE(u.userlogo, '') AS userlogo,"
                + " COALESCE(g.groupno, 0) AS groupno FROM match_member m LEFT JOIN users u ON u.username = m.tel"
                + " LEFT JOIN match_group g ON g.golfmatchteammemberid = m.golfmatchteammemberid AND g.golfmatchroundid = ?"
                + " WHERE m.golfmatchid = ? ORDER BY CASE WHEN g.groupno IS NULL THEN 1 ELSE 0 END, g.groupno, g.seat, m.golfmatchteammemberid",
                round, match);
        JSONArray data = new JSONArray();
        String lastGroup = null;
        JSONArray group = null;
        for (int i = 0; i < members.size(); i++) {
            JSONObject p = members.getJSONObject(i);
            String no = p.getString("groupno");
            p.remove("groupno");
            if (group == null || (no.equals("0") ? group.size() == 4 || !"0".equals(lastGroup) : !no.equals(lastGroup))) {
                group = new JSONArray();
                data.add(json("groupname", "", "groupmember", group));
            }
            group.add(p);
            lastGroup = no;
        }
        while (data.size() < members.size()) data.add(json("groupname", "", "groupmember", new JSONArray()));
        for (int i = 0; i < data.size(); i++) data.getJSONObject(i).put("groupname", "第" + (i + 1) + "组");
        return json("key", "true", "count", members.size(), "data", data).toJSONString();
    }

    /**
     * POST matchid, matchroundid, info=[{"groupname":"第n组","player":[golfmatchteammemberid...]}] → the
     * round's groups in the order sent (at most 4 entrants each, every entrant of this match at most once);
     * entrants not sent are left unplaced.
     */
    static String saveGroups(Request r) throws Exception {
        Db db = r.db();
        Long match = r.num("matchid"), round = r.num("matchroundid");
        if (db.value("SELECT golfmatchroundid FROM match_round WHERE golfmatchroundid = ? AND golfmatchid = ?", round, match) == null) return NO;
        JSONArray info;
        try {
            info = JSON.parseArray(r.param("info", ""));
        } catch (RuntimeException e) {
            info = null;
        }
        if (info == null) return NO;
        Set<Long> seen = new HashSet<>();
        for (int i = 0; i < info.size(); i++) {
            JSONArray players = info.getJSONObject(i) == null ? null : info.getJSONObject(i).getJSONArray("player");
            if (players == null || players.isEmpty() || players.size() > 4) return NO;
            for (int j = 0; j < players.size(); j++) {
                Long id = players.getLong(j);
                if (id == null || !seen.add(id) || db.value("SELECT golfmatchteammemberid FROM match_member"
                        + " WHERE golfmatchteammemberid = ? AND golfmatchid = ?", id, match) == null) return NO;
            }
        }
        db.update("DELETE FROM match_group WHERE golfmatchroundid = ?", round);
        for (int i = 0; i < info.size(); i++) {
            JSONArray players = info.getJSONObject(i).getJSONArray("player");
            for (int j = 0; j < players.size(); j++) {
                db.update("INSERT INTO match_group (golfmatchroundid, golfmatchteammemberid, groupno, seat) VALUES (?, ?, ?, ?)",
                        round, players.getLong(j), i + 1, j + 1);
            }
        }
        return YES;
    }

    /**
     * GET userid → {"key":"true","list":[...]}: the activities the user created (iscreater "1") and those
     * they signed up for (iscreater "0"), the soonest first; {"key":"false"} when there are none.
     */
    static String myActivities(Request r) throws Exception {
        Long user = r.num("userid");
        JSONArray list = r.db().rows(ACTIVITY + ", CASE WHEN a.userid = ? THEN '1' ELSE '0' END AS iscreater FROM activity a"
                + " WHERE a.userid = ? OR EXISTS (SELECT 1 FROM activity_member m WHERE m.activityid = a.id AND m.userid = ?)"
                + " ORDER BY a.active_time, a.id", ACTIVITY_PAGE, user, user, user);
        return (list.isEmpty() ? NO : json("key", "true", "list", list).toJSONString());
    }

    /** GET hdid → closes sign-up of an activity that is not being cancelled. */
    static String stopActivitySignUp(Request r) throws Exception {
        return r.db().update("UPDATE activity SET sign_up = 'false' WHERE id = ? AND status = 0", r.num("hdid")) == 1 ? YES : NO;
    }

    /** GET hdid → asks to cancel the activity (status 1, for the operator to review); it leaves the list and sign-up closes. */
    static String cancelActivity(Request r) throws Exception {
        return r.db().update("UPDATE activity SET status = 1, sign_up = 'false' WHERE id = ? AND status = 0", r.num("hdid")) == 1 ? YES : NO;
    }
}

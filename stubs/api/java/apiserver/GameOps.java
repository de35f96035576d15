// Part of the stand-in replacement of the app's HTTP API written for this project.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static apiserver.Handler.esc;
import static apiserver.Handler.json;

/**
 * Games (约球) and scoring: create, show, edit, cancel and quit a game, invitations, my games and my
 * matches lists, the scoring setup of a round, and the scoring and score-card pages. The ground search
 * (court_search_list) and the friends list (myfriends_android) the game screens use are CourtOps' and ContactOps'.
 */
final class GameOps {
    private static final String[] TEES = {"", "红", "黄", "蓝", "白", "黑"};

    /** A game with its court, creator and player count, as the lists and the detail send it. */
    private static final String GAME = "SELECT g.golfgameid, g.courtid, c.courtname, FORMATDATETIME(g.starttime, 'yyyy-MM-dd HH:mm') AS starttime,"
            + " g.fee, g.payorder, g.payorder AS payorderid, g.showtype, g.detail, g.status, g.userid AS createrid,"
            + " u.realname, u.userlogo, u.realname AS creatername, u.userlogo AS createruserlogo,"
            + " (SELECT COUNT(*) FROM golfgame_player n WHERE n.golfgameid = g.golfgameid) AS playerNum"
            + " FROM golfgame g JOIN court c ON c.courtid = g.courtid JOIN users u ON u.userid = g.userid";

    /** A game's players, the creator first. */
    private static final String PLAYERS = "SELECT p.userid, u.realname, u.userlogo, p.teeid, p.num FROM golfgame_player p"
            + " JOIN users u ON u.userid = p.userid JOIN golfgame g ON g.golfgameid = p.golfgameid WHERE p.golfgameid = ?"
            + " ORDER BY CASE WHEN p.userid = g.userid THEN 0 ELSE 1 END, p.userid";

    /** A match as MY_BISAI / MY_BISAI_DRAFT send it (date = the days shown). */
    private static final String MATCH = "SELECT m.golfmatchid, m.golfmatchname, m.matchlogo, c.courtname,"
            + " CAST(m.gamedate AS VARCHAR) AS startdate, CAST(m.enddate AS VARCHAR) AS enddate,"
            + " CASE WHEN m.gamedate = m.enddate THEN CAST(m.gamedate AS VARCHAR) ELSE CAST(m.gamedate AS VARCHAR) || '至' || CAST(m.enddate AS VARCHAR) END AS date,"
            + " ? AS flag FROM golfmatch m JOIN court c ON c.courtid = m.courtid";

    static void register(Map<String, Handler> ops) {
        ops.put("golfgame_add", GameOps::createGame);               // CREATE_APPOINT
        ops.put("my_golfgame_inform", GameOps::invite);             // APPOINT_SUCCESS_SEND
        ops.put("my_game_info", GameOps::gameInfo);                 // QIUJUXIANGQING
        ops.put("my_edit_game", GameOps::editGame);                 // CHANGE_QIUJU
        ops.put("my_cancel_game", GameOps::cancelGame);             // QUXIAOQIUJU
        ops.put("my_exit_game", GameOps::quitGame);                 // TUICHUQIUJU
        ops.put("my_games_start", GameOps::gamesToScore);           // SELECT_QIUJU
        ops.put("my_games_usercenter", GameOps::myGames);           // MY_YUEQIU
        ops.put("my_matches", GameOps::myMatches);                  // MY_BISAI
        ops.put("my_matches_draft", GameOps::myDrafts);             // MY_BISAI_DRAFT
    }

    static void registerPages(Map<String, Handler> pages) {
        pages.put("integral", GameOps::scoringParams);  // SCORING_PARAMS (answers JSON)
        pages.put("show_integral", GameOps::scoring);   // SCORING
        pages.put("shuban", GameOps::card);             // SCORING_CARD
        pages.put("hengban", GameOps::cardHorizontal);  // SCORING_HORIZONTAL
    }

    private static String fail(String key, String msg) {
        return json(key, "false", "msg", msg).toJSONString();
    }

    /** "2016/5/1  9:5", "2016/5/1" or "2016-05-01 09:05" → a time, or null. */
    static Timestamp parseTime(String s) {
        if (s == null) return null;
        String[] p = s.trim().split("\\D+");
        if (p.length < 3 || p.length > 6 || p[0].isEmpty()) return null;
        try {
            int[] v = new int[5];
            for (int i = 0; i < 5 && i < p.length; i++) v[i] = Integer.parseInt(p[i]);
            return Timestamp.valueOf(LocalDateTime.of(v[0], v[1], v[2], v[3], v[4]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static BigDecimal money(String s) {
        try {
            BigDecimal b = new BigDecimal(s.trim());
            return b.signum() < 0 || b.compareTo(new BigDecimal("9999999")) > 0 ? null : b;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Long code(Request r, String name, int max) {
        Long v = r.num(name);
        return v == null || v < 0 || v > max ? null : v;
    }

    /** Remaining time to the start: dateflag 0 ended (or finished/cancelled), 1 days, 2 hours, 3 minutes. */
    private static JSONObject withRemaining(JSONObject g) {
        long min = Duration.between(LocalDateTime.now(), Timestamp.valueOf(g.getString("starttime") + ":00").toLocalDateTime()).toMinutes();
        String flag = g.getIntValue("status") >= 2 || min <= 0 ? "0" : min >= 1440 ? "1" : min >= 60 ? "2" : "3";
        g.put("dateflag", flag);
        g.put("days", String.valueOf(Math.max(min, 0) / 1440));
        g.put("hours", String.valueOf(Math.max(min, 0) / 60));
        g.put("minute", String.valueOf(Math.max(min, 0)));
        return g;
    }

    /**
     * The "player" JSON [{"inviteduserid":..,"teeid":1..5}] → userid → teeid (the creator added with white
     * tees when missing), or null when it is not such a list of the creator and at most 3 of their friends.
     */
    private static Map<Long, Integer> players(Request r, long creator) throws Exception {
        Map<Long, Integer> out = new LinkedHashMap<>();
        try {
            JSONArray list = JSON.parseArray(r.param("player", "[]"));
            for (int i = 0; i < list.size(); i++) {
                JSONObject p = list.getJSONObject(i);
                long id = Long.parseLong(p.getString("inviteduserid"));
                int tee = p.getIntValue("teeid");
                if (tee < 1 || tee > 5 || out.put(id, tee) != null) return null;
                if (id != creator && r.db().value("SELECT 1 FROM friend WHERE userid = ? AND friendid = ?", creator, id) == null) return null;
            }
        } catch (RuntimeException e) {
            return null;
        }
        if (!out.containsKey(creator)) out.put(creator, 4);
        return out.size() > 4 ? null : out;
    }

    /** Checks the common game fields; returns a refusal message or null. */
    private static String checkGame(Request r, Long courtid, Timestamp start) throws Exception {
        if (courtid == null || r.db().value("SELECT 1 FROM court WHERE courtid = ?", courtid) == null) return "请先选择球场";
        if (start == null) return "时间格式错误";
        if (code(r, "showtype", 2) == null) return "公开方式错误";
        return null;
    }

    /** POST courtid, starttime, fee, payorder, showtype, detail, userid, player → {"key":"true","golfgameid":"4"}. */
    static String createGame(Request r) throws Exception {
        Long user = r.num("userid"), courtid = r.num("courtid");
        if (user == null || r.db().value("SELECT 1 FROM users WHERE userid = ?", user) == null) return fail("key", "请先登录");
        Timestamp start = parseTime(r.param("starttime"));
        String bad = checkGame(r, courtid, start);
        if (bad != null) return fail("key", bad);
        BigDecimal fee = money(r.param("fee", ""));
        if (fee == null) return fail("key", "费用格式错误");
        Long pay = code(r, "payorder", 2);
        if (pay == null) return fail("key", "付费方式错误");
        String detail = r.param("detail", "");
        if (detail.length() > 100) return fail("key", "备注不能超过100字");
        Map<Long, Integer> players = players(r, user);
        if (players == null) return fail("key", "只能邀请最多3位好友");
        String id = r.db().insert("INSERT INTO golfgame (userid, courtid, starttime, fee, payorder, showtype, detail, status) VALUES (?, ?, ?, ?, ?, ?, ?, 0)",
                user, courtid, start, fee, pay, r.num("showtype"), detail);
        for (Map.Entry<Long, Integer> p : players.entrySet()) {
            r.db().update("INSERT INTO golfgame_player (golfgameid, userid, teeid) VALUES (?, ?, ?)", Long.valueOf(id), p.getKey(), p.getValue());
        }
        return json("key", "true", "golfgameid", id).toJSONString();
    }

    /** POST userid, gameid, duifang ("creator,id,id") → a notice to each invited player: {"keys":"true","num":"2"}. */
    static String invite(Request r) throws Exception {
        JSONObject g = r.db().row(GAME + " WHERE g.golfgameid = ? AND g.userid = ? AND g.status = 0", r.num("gameid"), r.num("userid"));
        if (g == null) return fail("keys", "球局不存在");
        Set<Long> ids = new LinkedHashSet<>();
        for (String s : r.param("duifang", "").split(",")) {
            try {
                ids.add(Long.valueOf(s.trim()));
            } catch (NumberFormatException ignored) {
                // not an id
            }
        }
        int n = 0;
        for (Long id : ids) {
            if (id == g.getLongValue("createrid")
                    || r.db().value("SELECT 1 FROM golfgame_player WHERE golfgameid = ? AND userid = ?", g.getLongValue("golfgameid"), id) == null) continue;
            r.db().insert("INSERT INTO notice (userid, category, title, content) VALUES (?, 'inform', '约球邀请', ?)", id,
                    g.getString("creatername") + "邀请你" + g.getString("starttime") + "在" + g.getString("courtname") + "打球");
            n++;
        }
        return json("keys", "true", "num", String.valueOf(n)).toJSONString();
    }

    /**
     * GET userid, golfgameid → {"key":"true","data":[game + flag ("0" creator, "1" player, "2" other),
     * dateflag/days/hours/minute, playerInfo[{userid,realname,userlogo,teeid}]]}; "false" for none or cancelled.
     */
    static String gameInfo(Request r) throws Exception {
        JSONObject g = r.db().row(GAME + " WHERE g.golfgameid = ? AND g.status <> 3", r.num("golfgameid"));
        if (g == null) return fail("key", "球局不存在");
        Long user = r.num("userid");
        JSONArray players = r.db().rows(PLAYERS, g.getLongValue("golfgameid"));
        boolean in = false;
        for (Object p : players) in |= String.valueOf(user).equals(((JSONObject) p).getString("userid"));
        g.put("flag", String.valueOf(user).equals(g.getString("createrid")) ? "0" : in ? "1" : "2");
        g.put("playerInfo", players);
        JSONArray data = new JSONArray();
        data.add(withRemaining(g));
        return json("key", "true", "data", data).toJSONString();
    }

    /** POST golfgameid, courtid, starttime, fee, payorder, showtype, detail → an upcoming game changed: {"key":"true","golfgameid":"1"}. */
    static String editGame(Request r) throws Exception {
        Long id = r.num("golfgameid"), courtid = r.num("courtid");
        if (r.db().value("SELECT 1 FROM golfgame WHERE golfgameid = ? AND status = 0", id) == null) return fail("key", "球局不能修改");
        Timestamp start = parseTime(r.param("starttime"));
        String bad = checkGame(r, courtid, start);
        if (bad != null) return fail("key", bad);
        BigDecimal fee = money(r.param("fee", ""));
        Long pay = code(r, "payorder", 2);
        String detail = r.param("detail", "");
        if (fee == null || pay == null || detail.length() > 100) return fail("key", "参数错误");
        r.db().update("UPDATE golfgame SET courtid = ?, starttime = ?, fee = ?, payorder = ?, showtype = ?, detail = ? WHERE golfgameid = ?",
                courtid, start, fee, pay, r.num("showtype"), detail, id);
        return json("key", "true", "golfgameid", String.valueOf(id)).toJSONString();
    }

    /** GET golfgameid → an upcoming game cancelled (status 3): {"key":"true"}. */
    static String cancelGame(Request r) throws Exception {
        int n = r.db().update("UPDATE golfgame SET status = 3 WHERE golfgameid = ? AND status = 0", r.num("golfgameid"));
        return n == 0 ? fail("key", "球局不能取消") : json("key", "true").toJSONString();
    }

    /** GET userid, golfgameid → an invited player (not the creator) leaves an upcoming game: {"key":"true"}. */
    static String quitGame(Request r) throws Exception {
        int n = r.db().update("DELETE FROM golfgame_player p WHERE p.golfgameid = ? AND p.userid = ? AND EXISTS (SELECT 1 FROM golfgame g"
                + " WHERE g.golfgameid = p.golfgameid AND g.status = 0 AND g.userid <> p.userid)", r.num("golfgameid"), r.num("userid"));
        return n == 0 ? fail("key", "不能退出该球局") : json("key", "true").toJSONString();
    }

    private static String myGameList(Request r, String statuses) throws Exception {
        JSONArray list = r.db().rows(GAME + " WHERE g.status IN (" + statuses + ") AND EXISTS (SELECT 1 FROM golfgame_player p"
                + " WHERE p.golfgameid = g.golfgameid AND p.userid = ?) ORDER BY g.starttime DESC, g.golfgameid DESC", r.num("userid"));
        for (Object g : list) withRemaining((JSONObject) g);
        return json("key", "true", "data", list).toJSONString();
    }

    /** GET userid → the games the user plays in that can be scored (upcoming or being scored). */
    static String gamesToScore(Request r) throws Exception {
        return myGameList(r, "0, 1");
    }

    /** GET userid → the user's games (not cancelled), newest first. */
    static String myGames(Request r) throws Exception {
        return myGameList(r, "0, 1, 2");
    }

    /** POST userid → matches the user organised (flag "0") and, after them, those they signed up for (flag "1"); drafts left out. */
    static String myMatches(Request r) throws Exception {
        Long user = r.num("userid");
        JSONArray list = r.db().rows(MATCH + " WHERE m.isdraft = 0 AND m.userid = ? ORDER BY m.gamedate DESC", "0", user);
        list.addAll(r.db().rows(MATCH + " WHERE m.isdraft = 0 AND m.userid <> ? AND EXISTS (SELECT 1 FROM match_member mm"
                + " WHERE mm.golfmatchid = m.golfmatchid AND mm.userid = ?) ORDER BY m.gamedate DESC", "1", user, user));
        return json("key", "true", "data", list).toJSONString();
    }

    /** POST userid → the user's draft matches. */
    static String myDrafts(Request r) throws Exception {
        return json("key", "true", "data", r.db().rows(MATCH + " WHERE m.isdraft = 1 AND m.userid = ? ORDER BY m.golfmatchid DESC",
                "0", r.num("userid"))).toJSONString();
    }

    /**
     * index.php a=integral: query userid, flag ("2" a new ad-hoc round with body courtid, starttime,
     * showtype, player; "1" an existing game, gameid), body frontHole, backHole ('A'..'D'), startCc ('A'/'B'),
     * startHole (1-9) → the round set up for scoring (status 1): JSON {"key":"true","data":"<gameid>"}.
     */
    static String scoringParams(Request r) throws Exception {
        Long user = r.num("userid"), hole = code(r, "startHole", 9);
        String front = r.param("frontHole", ""), back = r.param("backHole", ""), cc = r.param("startCc", "");
        if (user == null || r.db().value("SELECT 1 FROM users WHERE userid = ?", user) == null) return fail("key", "请先登录");
        if (!front.matches("[A-D]") || !back.matches("[A-D]") || !cc.matches("[AB]") || hole == null || hole < 1) return fail("key", "请选择场次和开球洞");
        String id;
        if ("2".equals(r.param("flag"))) {
            Long courtid = r.num("courtid");
            Timestamp start = parseTime(r.param("starttime"));
            String bad = checkGame(r, courtid, start);
            if (bad != null) return fail("key", bad);
            Map<Long, Integer> players = players(r, user);
            if (players == null) return fail("key", "只能选择最多3位好友");
            id = r.db().insert("INSERT INTO golfgame (userid, courtid, starttime, fee, payorder, showtype, status) VALUES (?, ?, ?, 0, 3, ?, 1)",
                    user, courtid, start, r.num("showtype"));
            for (Map.Entry<Long, Integer> p : players.entrySet()) {
                r.db().update("INSERT INTO golfgame_player (golfgameid, userid, teeid) VALUES (?, ?, ?)", Long.valueOf(id), p.getKey(), p.getValue());
            }
        } else if ("1".equals(r.param("flag"))) {
            id = r.db().value("SELECT g.golfgameid FROM golfgame g JOIN golfgame_player p ON p.golfgameid = g.golfgameid"
                    + " WHERE g.golfgameid = ? AND p.userid = ? AND g.status IN (0, 1)", r.num("gameid"), user);
            if (id == null) return fail("key", "球局不能记分");
        } else {
            return fail("key", "参数错误");
        }
        r.db().update("UPDATE golfgame SET status = 1, fronthole = ?, backhole = ?, startcc = ?, starthole = ? WHERE golfgameid = ?",
                front, back, cc, hole, Long.valueOf(id));
        return json("key", "true", "data", id).toJSONString();
    }

    /** The game for a page, with its players and their strokes (player userid → hole → strokes); null if none. */
    private static JSONObject round(Request r) throws Exception {
        JSONObject g = r.db().row(GAME.replace(" FROM golfgame g", ", g.fronthole, g.backhole, g.startcc, g.starthole FROM golfgame g")
                + " WHERE g.golfgameid = ? AND g.status <> 3", r.num("gameid"));
        if (g == null) return null;
        Map<String, Map<Integer, Integer>> strokes = new HashMap<>();
        for (Object o : r.db().rows("SELECT userid, hole, strokes FROM golfgame_score WHERE golfgameid = ?", g.getLongValue("golfgameid"))) {
            JSONObject s = (JSONObject) o;
            strokes.computeIfAbsent(s.getString("userid"), k -> new HashMap<>()).put(s.getIntValue("hole"), s.getIntValue("strokes"));
        }
        g.put("players", r.db().rows(PLAYERS, g.getLongValue("golfgameid")));
        g.put("strokes", strokes);
        return g;
    }

    /** Holes 1-18 in the order played, from the start hole round the 18. */
    private static List<Integer> order(JSONObject g) {
        int first = ("B".equals(g.getString("startcc")) ? 9 : 0) + g.getIntValue("starthole");
        List<Integer> holes = new ArrayList<>();
        for (int i = 0; i < 18; i++) holes.add((first - 1 + i) % 18 + 1);
        return holes;
    }

    private static String holeName(JSONObject g, int hole) {
        return (hole <= 9 ? g.getString("fronthole") : g.getString("backhole")) + "场" + ((hole - 1) % 9 + 1) + "号洞";
    }

    @SuppressWarnings("unchecked")
    private static Integer strokes(JSONObject g, String user, int hole) {
        Map<Integer, Integer> m = ((Map<String, Map<Integer, Integer>>) g.get("strokes")).get(user);
        return m == null ? null : m.get(hole);
    }

    /** The strokes of holes from..to, or the stored total when no hole was entered; null when neither. */
    private static Integer sum(JSONObject g, JSONObject player, int from, int to) {
        Integer total = null;
        for (int h = from; h <= to; h++) {
            Integer s = strokes(g, player.getString("userid"), h);
            if (s != null) total = (total == null ? 0 : total) + s;
        }
        return total == null && from == 1 && to == 18 && !player.getString("num").isEmpty() ? Integer.valueOf(player.getString("num")) : total;
    }

    private static String cell(Integer v) {
        return v == null ? "-" : String.valueOf(v);
    }

    private static String header(JSONObject g) {
        return "<h1>" + esc(g.getString("courtname")) + "</h1><p>" + esc(g.getString("starttime")) + " 前九洞：" + esc(g.getString("fronthole"))
                + "场 后九洞：" + esc(g.getString("backhole")) + "场 从" + esc(holeName(g, order(g).get(0))) + "开球</p>";
    }

    /**
     * index.php a=show_integral&gameid=&userid=: a form of each player's strokes per hole in the order
     * played; POSTing it (a player of the round being scored) stores them. When every player has all 18
     * holes the round is finished (status 2) and the totals stored.
     */
    static String scoring(Request r) throws Exception {
        JSONObject g = round(r);
        if (g == null) return null;
        JSONArray players = g.getJSONArray("players");
        String note = "";
        if ("POST".equals(r.method())) {
            boolean player = false;
            for (Object o : players) player |= String.valueOf(r.num("userid")).equals(((JSONObject) o).getString("userid"));
            if (!player || g.getIntValue("status") == 0) {
                note = "<p>无权记分</p>";
            } else {
                long id = g.getLongValue("golfgameid");
                for (Object o : players) {
                    long user = ((JSONObject) o).getLongValue("userid");
                    for (int h = 1; h <= 18; h++) {
                        String v = r.param("s" + user + "_" + h, "").trim();
                        if (v.isEmpty()) {
                            r.db().update("DELETE FROM golfgame_score WHERE golfgameid = ? AND userid = ? AND hole = ?", id, user, h);
                        } else if (v.matches("\\d{1,2}") && Integer.parseInt(v) >= 1 && Integer.parseInt(v) <= 20) {
                            r.db().update("MERGE INTO golfgame_score (golfgameid, userid, hole, strokes) KEY (golfgameid, userid, hole) VALUES (?, ?, ?, ?)",
                                    id, user, h, Integer.parseInt(v));
                        }
                    }
                }
                boolean done = "0".equals(r.db().value("SELECT COUNT(*) FROM golfgame_player p WHERE p.golfgameid = ?"
                        + " AND (SELECT COUNT(*) FROM golfgame_score s WHERE s.golfgameid = p.golfgameid AND s.userid = p.userid) < 18", id));
                r.db().update("UPDATE golfgame SET status = ? WHERE golfgameid = ?", done ? 2 : 1, id);
                r.db().update("UPDATE golfgame_player p SET num = CASE WHEN ? THEN (SELECT SUM(strokes) FROM golfgame_score s"
                        + " WHERE s.golfgameid = p.golfgameid AND s.userid = p.userid) END WHERE p.golfgameid = ?", done, id);
                g = round(r);
                players = g.getJSONArray("players");
                note = done ? "<p>已保存，全部洞已记完</p>" : "<p>已保存</p>";
            }
        }
        StringBuilder b = new StringBuilder(header(g)).append(note);
        b.append("<form method=\"post\" action=\"").append(esc(ApiServer.HOST + "index.php?m=content&c=index&a=show_integral&gameid="
                + g.getString("golfgameid") + "&userid=" + r.param("userid", ""))).append("\"><table border=\"1\"><tr><th>洞</th>");
        for (Object o : players) b.append("<th>").append(esc(((JSONObject) o).getString("realname"))).append("</th>");
        b.append("</tr>");
        for (int h : order(g)) {
            b.append("<tr><td>").append(esc(holeName(g, h))).append("</td>");
            for (Object o : players) {
                String user = ((JSONObject) o).getString("userid");
                Integer s = strokes(g, user, h);
                b.append("<td><input type=\"number\" min=\"1\" max=\"20\" name=\"s").append(user).append('_').append(h)
                        .append("\" value=\"").append(s == null ? "" : s).append("\"></td>");
            }
            b.append("</tr>");
        }
        b.append("<tr><td>总杆</td>");
        for (Object o : players) b.append("<td>").append(cell(sum(g, (JSONObject) o, 1, 18))).append("</td>");
        b.append("</tr></table><button type=\"submit\">保存</button></form>");
        return Handler.page("记分", b.toString());
    }

    /** index.php a=shuban&gameid=: the stored card, a row per hole and a column per player. */
    static String card(Request r) throws Exception {
        JSONObject g = round(r);
        if (g == null) return null;
        JSONArray players = g.getJSONArray("players");
        StringBuilder b = new StringBuilder(header(g)).append("<table border=\"1\"><tr><th>洞</th>");
        for (Object o : players) {
            JSONObject p = (JSONObject) o;
            b.append("<th>").append(esc(p.getString("realname"))).append("（").append(TEES[p.getIntValue("teeid")]).append("T）</th>");
        }
        b.append("</tr>");
        for (int h = 1; h <= 18; h++) {
            b.append("<tr><td>").append(esc(holeName(g, h))).append("</td>");
            for (Object o : players) b.append("<td>").append(cell(strokes(g, ((JSONObject) o).getString("userid"), h))).append("</td>");
            b.append("</tr>");
            if (h == 9) b.append(totalRow(g, "前九", 1, 9));
        }
        b.append(totalRow(g, "后九", 10, 18)).append(totalRow(g, "总杆", 1, 18)).append("</table>");
        return Handler.page("记分卡", b.toString());
    }

    private static String totalRow(JSONObject g, String name, int from, int to) {
        StringBuilder b = new StringBuilder("<tr><td>").append(name).append("</td>");
        for (Object o : g.getJSONArray("players")) b.append("<td>").append(cell(sum(g, (JSONObject) o, from, to))).append("</td>");
        return b.append("</tr>").toString();
    }

    /** index.php a=hengban&gameid=: the stored card in landscape, a row per player and a column per hole. */
    static String cardHorizontal(Request r) throws Exception {
        JSONObject g = round(r);
        if (g == null) return null;
        StringBuilder b = new StringBuilder(header(g)).append("<table border=\"1\"><tr><th>球员</th>");
        for (int h = 1; h <= 18; h++) b.append("<th>").append(h).append("</th>");
        b.append("<th>前九</th><th>后九</th><th>总杆</th></tr>");
        for (Object o : g.getJSONArray("players")) {
            JSONObject p = (JSONObject) o;
            b.append("<tr><td>").append(esc(p.getString("realname"))).append("</td>");
            for (int h = 1; h <= 18; h++) b.append("<td>").append(cell(strokes(g, p.getString("userid"), h))).append("</td>");
            b.append("<td>").append(cell(sum(g, p, 1, 9))).append("</td><td>").append(cell(sum(g, p, 10, 18)))
                    .append("</td><td>").append(cell(sum(g, p, 1, 18))).append("</td></tr>");
        }
        return Handler.page("记分卡", b.append("</table>").toString());
    }
}

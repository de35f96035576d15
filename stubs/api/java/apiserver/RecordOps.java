// Part of the stand-in replacement of the app's HTTP API written for this project.
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import static apiserver.Handler.esc;
import static apiserver.Handler.json;

/**
 * My records and settings: shipping addresses, my score records (the finished games of golfgame /
 * golfgame_player) and a historical score card, the mileage page, my photos and their upload, feedback
 * (record.sql: address, photo, feedback). A score card's page is GameOps' (a=hengban). Address and score ops
 * answer "keys", photos and feedback "key", as their callers test; a refusal is "false" with a "msg".
 */
final class RecordOps {

    static void register(Map<String, Handler> ops) {
        ops.put("address", RecordOps::addresses);               // ADDRESS
        ops.put("address_add", RecordOps::addAddress);          // ADD_ADDRESS
        ops.put("address_edit", RecordOps::editAddress);        // CHANGE_ADDRESS
        ops.put("address_set_moren", RecordOps::setDefault);    // SETMOREN_ADDRESS
        ops.put("address_del", RecordOps::removeAddress);       // REMOVE_ADDRESS
        ops.put("my_score", RecordOps::scores);                 // MY_SCORE (and AddHistoryJifen's card)
        ops.put("in_parst", RecordOps::mileage);                // MY_LICHENG (a page in MyCourseActivity's WebView)
        ops.put("my_photo", RecordOps::photos);                 // MYCAMERA (and SendPhoto's upload)
        ops.put("feedback", RecordOps::feedback);               // FEEDBACK
    }

    private static final String YES = json("keys", "true").toJSONString();

    private static String no(String key, String msg) {
        return json(key, "false", "msg", msg).toJSONString();
    }

    private static boolean isUser(Request r, Long userid) throws Exception {
        return r.db().value("SELECT 1 FROM users WHERE userid = ?", userid) != null;
    }

    // ===== shipping addresses =====

    /** POST userid → {"keys":"true","address":[{addressid, receiver, phone, province, detailaddress, status, creater}]}, the default first. */
    static String addresses(Request r) throws Exception {
        Long user = r.num("userid");
        if (!isUser(r, user)) return no("keys", "请先登录");
        return json("keys", "true", "address", r.db().rows("SELECT addressid, receiver, phone, province, detailaddress, status, creater"
                + " FROM address WHERE creater = ? ORDER BY status DESC, addressid", user)).toJSONString();
    }

    /** Checks receiver, phone, province (a city of table city) and detailaddress; a refusal message or null. */
    private static String checkAddress(Request r) throws Exception {
        String receiver = r.param("receiver", "").trim(), phone = r.param("phone", "").trim();
        String province = r.param("province", "").trim(), detail = r.param("detailaddress", "").trim();
        if (receiver.isEmpty() || receiver.length() > 32) return "请输入收货人姓名";
        if (!phone.matches("[0-9-]{7,20}")) return "请输入正确的收货人电话";
        if (r.db().value("SELECT 1 FROM city WHERE cityname = ?", province) == null) return "请选择收货城市";
        if (detail.isEmpty() || detail.length() > 128) return "请输入详细地址";
        return null;
    }

    /** POST userid, province, detailaddress, receiver, phone → a new address (the user's first one becomes the default). */
    static String addAddress(Request r) throws Exception {
        Long user = r.num("userid");
        if (!isUser(r, user)) return no("keys", "请先登录");
        String bad = checkAddress(r);
        if (bad != null) return no("keys", bad);
        boolean first = r.db().value("SELECT 1 FROM address WHERE creater = ?", user) == null;
        String id = r.db().insert("INSERT INTO address (creater, receiver, phone, province, detailaddress, status) VALUES (?, ?, ?, ?, ?, ?)",
                user, r.param("receiver").trim(), r.param("phone").trim(), r.param("province").trim(), r.param("detailaddress").trim(), first ? "1" : "0");
        return json("keys", "true", "addressid", id).toJSONString();
    }

    /** POST addressid, province, detailaddress, receiver, phone → the address changed. */
    static String editAddress(Request r) throws Exception {
        String bad = checkAddress(r);
        if (bad != null) return no("keys", bad);
        int n = r.db().update("UPDATE address SET receiver = ?, phone = ?, province = ?, detailaddress = ? WHERE addressid = ?",
                r.param("receiver").trim(), r.param("phone").trim(), r.param("province").trim(), r.param("detailaddress").trim(), r.num("addressid"));
        return n == 1 ? YES : no("keys", "地址不存在");
    }

    /** POST addressid, userid → that address of the user becomes the default and the others not. */
    static String setDefault(Request r) throws Exception {
        Long id = r.num("addressid"), user = r.num("userid");
        if (r.db().value("SELECT 1 FROM address WHERE addressid = ? AND creater = ?", id, user) == null) return no("keys", "地址不存在");
        r.db().update("UPDATE address SET status = CASE WHEN addressid = ? THEN '1' ELSE '0' END WHERE creater = ?", id, user);
        return YES;
    }

    /** POST addressid → the address removed; when it was the default, the user's oldest remaining one becomes the default. */
    static String removeAddress(Request r) throws Exception {
        JSONObject a = r.db().row("SELECT creater, status FROM address WHERE addressid = ?", r.num("addressid"));
        if (a == null) return no("keys", "地址不存在");
        r.db().update("DELETE FROM address WHERE addressid = ?", r.num("addressid"));
        if (a.getString("status").equals("1")) {
            r.db().update("UPDATE address SET status = '1' WHERE addressid = (SELECT MIN(addressid) FROM address WHERE creater = ?)", a.getLongValue("creater"));
        }
        return YES;
    }

    // ===== score records =====

    /**
     * POST userid → {"keys":"true","list":[{golfgameid, courtid, courtname, time, mynum, myfriends[{realname, num}]}]}:
     * the user's finished games, newest first (num "" when no total was stored). With courtid as well, a
     * historical card is recorded instead (addCard).
     */
    static String scores(Request r) throws Exception {
        if (r.param("courtid") != null) return addCard(r);
        Long user = r.num("userid");
        if (!isUser(r, user)) return no("keys", "请先登录");
        JSONArray list = r.db().rows("SELECT g.golfgameid, g.courtid, c.courtname, FORMATDATETIME(g.starttime, 'yyyy-MM-dd') AS time, p.num AS mynum"
                + " FROM golfgame g JOIN court c ON c.courtid = g.courtid JOIN golfgame_player p ON p.golfgameid = g.golfgameid AND p.userid = ?"
                + " WHERE g.status = 2 ORDER BY g.starttime DESC, g.golfgameid DESC", user);
        for (Object o : list) {
            JSONObject g = (JSONObject) o;
            g.put("myfriends", r.db().rows("SELECT u.realname, p.num FROM golfgame_player p JOIN users u ON u.userid = p.userid"
                    + " WHERE p.golfgameid = ? AND p.userid <> ? ORDER BY p.userid", g.getLongValue("golfgameid"), user));
        }
        return json("keys", "true", "list", list).toJSONString();
    }

    /**
     * POST userid, courtid, time (the day played, not after today), player (JSON [{"name","phone"}], at most 3
     * other players, each a registered user found by phone) → a finished game (an ad-hoc round, payorder 3)
     * of the user and those players: {"keys":"true","golfgameid":"4"}. No strokes are sent, so the totals stay empty.
     */
    static String addCard(Request r) throws Exception {
        Long user = r.num("userid"), courtid = r.num("courtid");
        if (!isUser(r, user)) return no("keys", "请先登录");
        if (r.db().value("SELECT 1 FROM court WHERE courtid = ?", courtid) == null) return no("keys", "请选择球场");
        Timestamp day = GameOps.parseTime(r.param("time"));
        if (day == null) return no("keys", "请选择打球时间");
        if (day.toLocalDateTime().isAfter(LocalDateTime.now())) return no("keys", "只能记录已经打过的球");
        Set<Long> players = new LinkedHashSet<>();
        players.add(user);
        JSONArray list;
        try {
            list = JSON.parseArray(r.param("player", "[]"));
        } catch (RuntimeException e) {
            return no("keys", "打球人格式错误");
        }
        if (list == null || list.size() > 3) return no("keys", "最多只能添加三位打球人");
        for (int i = 0; i < list.size(); i++) {
            JSONObject p = list.getJSONObject(i);
            String id = r.db().value("SELECT userid FROM users WHERE username = ?", p.getString("phone"));
            if (id == null) return no("keys", "打球人" + p.getString("name") + "不是注册用户");
            if (!players.add(Long.valueOf(id))) return no("keys", "打球人重复");
        }
        String id = r.db().insert("INSERT INTO golfgame (userid, courtid, starttime, fee, payorder, showtype, status) VALUES (?, ?, ?, 0, 3, 0, 2)",
                user, courtid, day);
        for (Long p : players) {
            r.db().update("INSERT INTO golfgame_player (golfgameid, userid) VALUES (?, ?)", Long.valueOf(id), p);
        }
        return json("keys", "true", "golfgameid", id).toJSONString();
    }

    /** GET in_parst&userid=U: the mileage page (rounds finished, courts played, best total, and each round). */
    static String mileage(Request r) throws Exception {
        Long user = r.num("userid");
        if (!isUser(r, user)) return Handler.page("我的里程", "<p>用户不存在</p>");
        JSONArray rounds = r.db().rows("SELECT FORMATDATETIME(g.starttime, 'yyyy-MM-dd') AS playday, c.courtname, p.num, g.courtid"
                + " FROM golfgame g JOIN court c ON c.courtid = g.courtid JOIN golfgame_player p ON p.golfgameid = g.golfgameid AND p.userid = ?"
                + " WHERE g.status = 2 ORDER BY g.starttime DESC, g.golfgameid DESC", user);
        StringBuilder b = new StringBuilder("<h1>我的里程</h1>");
        if (rounds.isEmpty()) return Handler.page("我的里程", b.append("<p>还没有打完的球局</p>").toString());
        Set<String> courts = new LinkedHashSet<>();
        Integer best = null;
        for (Object o : rounds) {
            JSONObject g = (JSONObject) o;
            courts.add(g.getString("courtid"));
            if (!g.getString("num").isEmpty()) best = best == null ? g.getInteger("num") : Math.min(best, g.getIntValue("num"));
        }
        b.append("<p>打完球局：").append(rounds.size()).append("场</p><p>去过球场：").append(courts.size()).append("个</p>");
        if (best != null) b.append("<p>最好成绩：").append(best).append("杆</p>");
        b.append("<table border=\"1\"><tr><th>日期</th><th>球场</th><th>杆数</th></tr>");
        for (Object o : rounds) {
            JSONObject g = (JSONObject) o;
            b.append("<tr><td>").append(esc(g.getString("playday"))).append("</td><td>").append(esc(g.getString("courtname")))
                    .append("</td><td>").append(g.getString("num").isEmpty() ? "-" : esc(g.getString("num"))).append("</td></tr>");
        }
        return Handler.page("我的里程", b.append("</table>").toString());
    }

    // ===== photos and feedback =====

    /**
     * GET my_photo&createdbyuserid=U → {"key":"true","data":[{createdate, filelocation[]}]}: the user's photos by
     * day, newest first ({"key":"false"} when there are none). POST (multipart) with a file part "file" → the
     * upload stored as the user's photo of today: {"key":"true","filelocation":"<its /uploads/ address>"}.
     */
    static String photos(Request r) throws Exception {
        Long user = r.num("createdbyuserid");
        if (!isUser(r, user)) return no("key", "请先登录");
        if (r.method().equals("POST")) {
            if (r.file("file") == null || r.file("file").length() == 0) return no("key", "请选择照片");
            r.db().insert("INSERT INTO photo (createdbyuserid, filelocation) VALUES (?, ?)", user, r.fileUrl("file"));
            return json("key", "true", "filelocation", r.fileUrl("file")).toJSONString();
        }
        Map<String, JSONArray> days = new LinkedHashMap<>();
        for (Object o : r.db().rows("SELECT FORMATDATETIME(createtime, 'yyyy-MM-dd') AS createdate, filelocation FROM photo"
                + " WHERE createdbyuserid = ? ORDER BY createtime DESC, photoid DESC", user)) {
            JSONObject p = (JSONObject) o;
            days.computeIfAbsent(p.getString("createdate"), k -> new JSONArray()).add(p.getString("filelocation"));
        }
        JSONArray data = new JSONArray();
        for (Map.Entry<String, JSONArray> d : days.entrySet()) data.add(json("createdate", d.getKey(), "filelocation", d.getValue()));
        return data.isEmpty() ? json("key", "false", "msg", "暂无照片", "data", data).toJSONString() : json("key", "true", "data", data).toJSONString();
    }

    /** GET feedback&userid=U&content=text → the feedback stored: {"key":"true"}. */
    static String feedback(Request r) throws Exception {
        Long user = r.num("userid");
        String content = r.param("content", "").trim();
        if (!isUser(r, user)) return no("key", "请先登录");
        if (content.isEmpty() || content.length() > 1000) return no("key", "请输入1000字以内的意见");
        r.db().insert("INSERT INTO feedback (userid, content) VALUES (?, ?)", user, content);
        return json("key", "true").toJSONString();
    }
}

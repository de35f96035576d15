// Part of the stand-in replacement of the app's HTTP API written for this project.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import static apiserver.Handler.esc;
import static apiserver.Handler.json;

/**
 * Rankings and the college: the player ranking and a ground's ranking (best rounds of finished games),
 * the courses, a course's page and booking notice, the course order, and the golf-knowledge pages
 * (college.sql: article, article_category, course.xuzhi). The ground search (court_search_list) is CourtOps';
 * paying the order is PayOps'.
 */
final class CollegeOps {
    /** The 策略 category, which the app asks for as the api.php op "game" (COLLEGE_CELUE). */
    private static final long STRATEGY = 23;

    /** Each player's best total in finished games, lowest first, as RankingData reads it. */
    private static final String RANKING = "SELECT u.userid AS scoreduserid, u.realname, u.realname AS nickname, u.userlogo,"
            + " u.chadian AS edge, MIN(p.num) AS num FROM golfgame_player p JOIN golfgame g ON g.golfgameid = p.golfgameid"
            + " JOIN users u ON u.userid = p.userid WHERE g.status = 2 AND p.num IS NOT NULL AND (? IS NULL OR g.courtid = ?)"
            + " GROUP BY u.userid, u.realname, u.userlogo, u.chadian ORDER BY num, u.userid";

    static void register(Map<String, Handler> ops) {
        ops.put("score", CollegeOps::ranking);                  // DiDi_RANKING
        ops.put("score_Stadium", CollegeOps::groundRanking);    // GROUND_RANKING
        ops.put("course", CollegeOps::courses);                 // COLLEGE_COURSE
        ops.put("course_info", CollegeOps::notice);             // COLLEGE_KNOW (an HTML page in a WebView)
        ops.put("course_order", CollegeOps::order);             // COLLEGE_ORDER
        ops.put("game", r -> articles(r, STRATEGY));            // COLLEGE_CELUE (an HTML page in a WebView)
    }

    static void registerPages(Map<String, Handler> pages) {
        pages.put("lists", r -> articles(r, r.num("catid")));   // COLLEGE_RULE / COLLEGE_LIYI / COLLEGE_EQUIPMENT
        pages.put("course", CollegeOps::coursePage);            // a course's url in the course list
    }

    /** POST, no params → {"keys":"true","phlist":[{scoreduserid, realname, nickname, userlogo, edge, num}]}. */
    static String ranking(Request r) throws Exception {
        return json("keys", "true", "phlist", r.db().rows(RANKING, null, null)).toJSONString();
    }

    /** POST courtid → {"keys":"true","paihang":[...]} for the rounds played there; {"keys":"false"} when none. */
    static String groundRanking(Request r) throws Exception {
        Long court = r.num("courtid");
        JSONArray list = court == null ? new JSONArray() : r.db().rows(RANKING, court, court);
        return (list.isEmpty() ? json("keys", "false") : json("keys", "true", "paihang", list)).toJSONString();
    }

    /** GET → {"key":"true","list":[{quantypelistid, title, thumb, mode, price, islink, class_hour, baoming_num, url}]}. */
    static String courses(Request r) throws Exception {
        JSONArray list = r.db().rows("SELECT quantypelistid, title, thumb, mode, price, islink, class_hour, baoming_num,"
                + " ? || quantypelistid AS url FROM course ORDER BY quantypelistid", ApiServer.HOST + "index.php?m=content&c=index&a=course&id=");
        return (list.isEmpty() ? json("key", "false") : json("key", "true", "list", list)).toJSONString();
    }

    /** index.php a=course&id=N: the course's picture, teaching mode, lessons, price and text; 404 when there is none. */
    static String coursePage(Request r) throws Exception {
        JSONObject c = r.db().row("SELECT title, thumb, mode, price, islink, class_hour, baoming_num, content FROM course"
                + " WHERE quantypelistid = ?", r.num("id"));
        if (c == null) return null;
        return Handler.page(c.getString("title"), "<h1>" + esc(c.getString("title")) + "</h1><img src=\"" + esc(c.getString("thumb"))
                + "\"><p>训练形式：" + esc(c.getString("mode")) + "　共" + esc(c.getString("class_hour")) + "课时</p><p>价格：￥"
                + esc(c.getString("price")) + "（会员返" + esc(c.getString("islink")) + "金币）</p><p>" + esc(c.getString("baoming_num"))
                + "人已购买</p><div>" + esc(c.getString("content")) + "</div>");
    }

    /** GET course_info&id=N: the course's booking notice as an HTML page. */
    static String notice(Request r) throws Exception {
        JSONObject c = r.db().row("SELECT title, mode, price, class_hour, xuzhi FROM course WHERE quantypelistid = ?", r.num("id"));
        if (c == null) return Handler.page("预约须知", "<p>没有此课程</p>");
        return Handler.page("预约须知", "<h1>" + esc(c.getString("title")) + " 预约须知</h1><p>训练形式：" + esc(c.getString("mode"))
                + "　共" + esc(c.getString("class_hour")) + "课时　￥" + esc(c.getString("price")) + "</p><p>"
                + esc(c.getString("xuzhi")) + "</p>");
    }

    /**
     * POST userid, ordernum, contactname, contactphone, quantypelistid, and quanflag "0" with order_price, or
     * quanflag "1" with quanid (a usable shop card of the user's) and order_actualprice. The prices must be what
     * the course and the card give; the card is taken for the order. Creates an unpaid course order:
     * {"key":"true","orderid":id,"ordernumber":no}; any refusal {"key":"false","msg":...}.
     */
    static String order(Request r) throws Exception {
        Db db = r.db();
        Long me = r.num("userid"), n = r.num("ordernum");
        String price = db.value("SELECT price FROM course WHERE quantypelistid = ?", r.num("quantypelistid"));
        if (db.value("SELECT userid FROM users WHERE userid = ?", me) == null || price == null || n == null || n < 1 || n > 99) {
            return refuse("没有此课程");
        }
        String name = r.param("contactname", "").trim(), phone = r.param("contactphone", "").trim();
        if (name.isEmpty() || phone.isEmpty() || name.length() > 32 || phone.length() > 20) return refuse("联系人信息不完整");
        BigDecimal total = new BigDecimal(price).multiply(BigDecimal.valueOf(n)), actual = total;
        String flag = r.param("quanflag", "0");
        Long quanid = null;
        if (flag.equals("1")) {
            quanid = r.num("quanid");
            String card = db.value("SELECT price FROM quan WHERE quanid = ? AND userid = ? AND quantypeid = 2 AND status = 0"
                    + " AND endtime >= CURRENT_DATE", quanid, me);
            if (card == null) return refuse("优惠券不可用");
            actual = total.subtract(new BigDecimal(card)).max(BigDecimal.ZERO);
            if (!same(r.param("order_actualprice"), actual)) return refuse("价格有误");
        } else if (!flag.equals("0") || !same(r.param("order_price"), total)) {
            return refuse("价格有误");
        }
        String next = db.value("SELECT COALESCE(MAX(orderinfoid), 0) + 1 FROM orders");
        String number = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", Integer.parseInt(next));
        String id = db.insert("INSERT INTO orders (ordernumber, userid, order_type, quantypelistid, status, paytype, price, actual_price,"
                        + " ordernum, recivername, receiverphone, orderflag, quanid) VALUES (?, ?, 'course', ?, 0, '', ?, ?, ?, ?, ?, ?, ?)",
                number, me, r.num("quantypelistid"), total, actual, n, name, phone, flag, quanid);
        if (quanid != null) db.update("UPDATE quan SET status = 1, orderinfoid = ? WHERE quanid = ?", id, quanid);
        return json("key", "true", "orderid", id, "ordernumber", number).toJSONString();
    }

    /** A knowledge category's articles as one plain page; 404 for an unknown category. */
    static String articles(Request r, Long catid) throws Exception {
        String cat = r.db().value("SELECT catname FROM article_category WHERE catid = ?", catid);
        if (cat == null) return null;
        StringBuilder body = new StringBuilder("<h1>").append(esc(cat)).append("</h1>");
        for (Object o : r.db().rows("SELECT title, content FROM article WHERE catid = ? ORDER BY id", catid)) {
            JSONObject a = (JSONObject) o;
            body.append("<h2>").append(esc(a.getString("title"))).append("</h2><p>").append(esc(a.getString("content"))).append("</p>");
        }
        return Handler.page(cat, body.toString());
    }

    private static String refuse(String msg) {
        return json("key", "false", "msg", msg).toJSONString();
    }

    /** Whether the amount the app sent (e.g. "1100.0") is the expected one, to the cent. */
    private static boolean same(String sent, BigDecimal expected) {
        try {
            return new BigDecimal(sent.trim()).setScale(2, RoundingMode.HALF_UP).compareTo(expected.setScale(2, RoundingMode.HALF_UP)) == 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}

// Part of the stand-in replacement of the app's HTTP API written for this project.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Map;

import static apiserver.Handler.esc;
import static apiserver.Handler.json;

/**
 * Courts and tee-time booking: search and lists of courts, a court's tee-time prices and steward,
 * follows of every kind (IS_GUANZHU / ADD_GUANZHU / GUANZHU_NUM), coupons for a booking, the booking
 * order itself, a court's public page, its posts, and the booking-notes and match-highlights pages.
 */
final class CourtOps {
    /** The columns of a court in the lists (CourtData, MyHostGroundData, SearchGroundData). */
    private static final String COURT = "c.courtid, c.courtname, c.courtlogo, c.address, c.city, c.price, c.gold, c.holenum,"
            + " c.level, CASE c.courttype WHEN 2 THEN '高级场' ELSE '标准场' END AS courttype";

    /** What each follow kind (associateItemdefinitionid 1-6) names: its table row and the name shown. */
    private static final String[] FOLLOWED = {
            null,
            "SELECT golfmatchname FROM golfmatch WHERE golfmatchid = ?",
            "SELECT u.username FROM coach c JOIN users u ON u.userid = c.userid WHERE c.userid = ?",
            "SELECT u.username FROM housekeeper h JOIN users u ON u.userid = h.userid WHERE h.userid = ?",
            "SELECT teamname FROM team WHERE teamid = ?",
            "SELECT username FROM users WHERE userid = ?",
            "SELECT courtname FROM court WHERE courtid = ?"};

    static void register(Map<String, Handler> ops) {
        ops.put("court_search_list", CourtOps::search);         // QIUCHANG_SOUSUO, SEARCH_GROUND
        ops.put("court_list", CourtOps::courtList);             // JING_XUAN
        ops.put("mycourt", CourtOps::myCourts);                 // MY_HOSTGROUND
        ops.put("court_info", CourtOps::courtInfo);             // COURT_YUDING
        ops.put("guanzhu_num", CourtOps::followCount);          // GUANZHU_NUM
        ops.put("is_guanzhu", CourtOps::isFollowing);           // IS_GUANZHU
        ops.put("jia_Focus", CourtOps::follow);                 // ADD_GUANZHU
        ops.put("court_teetime_confirm", CourtOps::coupons);    // GET_USEQUAN
        ops.put("court_teetime_order", CourtOps::order);        // COURTORDER
        ops.put("homecourtpage", CourtOps::homePage);           // COURT_HOMEPAGE
        ops.put("court_news", CourtOps::news);                  // FENGCAI (a court's notices and highlights)
        ops.put("course_xuzhi", CourtOps::notes);               // GAIQIANTUI (an HTML page in a WebView)
    }

    static void registerPages(Map<String, Handler> pages) {
        pages.put("courtnews", CourtOps::newsPage);      // a court post, the url of each court_news row
        pages.put("matchfengcai", CourtOps::matchPage);  // COMPETITION_FENGCAI + courtid
    }

    /**
     * GET courtname (or keywords), city, date; price=asc|dsc sorts by price, otherwise by bookings
     * (hot). A date before today has no tee times, so no courts. {"key":"true","data":[court...]}.
     */
    static String search(Request r) throws Exception {
        String name = r.param("courtname", r.param("keywords", "")).trim();
        String city = r.param("city", "");
        String date = r.param("date");
        if (date != null && !date.isEmpty() && (day(date) == null || day(date).isBefore(LocalDate.now()))) {
            return json("key", "true", "data", new JSONArray()).toJSONString();
        }
        String price = r.param("price", "");
        String order = price.equals("asc") ? "c.price, c.courtid" : price.equals("dsc") ? "c.price DESC, c.courtid"
                : "(SELECT COUNT(*) FROM orders o WHERE o.courtid = c.courtid AND o.order_type = 'booking' AND o.status <> 2) DESC, c.courtid";
        JSONArray data = r.db().rows("SELECT " + COURT + " FROM court c WHERE (? = '' OR c.city = ?)"
                + " AND (? = '' OR LOCATE(?, c.courtname) > 0) ORDER BY " + order, city, city, name, name);
        return json("key", "true", "data", data).toJSONString();
    }

    /**
     * GET type=selected: the recommended courts. type=position&p1=longitude&p2=latitude&cityid=city
     * (a name, or an id): that city's courts, nearest first.
     */
    static String courtList(Request r) throws Exception {
        String type = r.param("type", "");
        if (type.equals("selected")) {
            return json("key", "true", "data", r.db().rows("SELECT " + COURT
                    + " FROM court c JOIN court_selected s ON s.courtid = c.courtid ORDER BY s.sort")).toJSONString();
        }
        if (!type.equals("position")) return json("key", "false").toJSONString();
        String city = r.param("cityid", "");
        if (r.num("cityid") != null) city = r.db().value("SELECT cityname FROM city WHERE cityid = ?", r.num("cityid"));
        double lon, lat;
        try {
            lon = Double.parseDouble(r.param("p1", ""));
            lat = Double.parseDouble(r.param("p2", ""));
        } catch (NumberFormatException e) {
            return json("key", "false").toJSONString();
        }
        JSONArray data = r.db().rows("SELECT " + COURT + " FROM court c WHERE (? = '' OR c.city = ?) ORDER BY"
                        + " POWER(c.position_x - ?, 2) + POWER((c.position_y - ?) * COS(RADIANS(?)), 2), c.courtid",
                city == null ? "-" : city, city == null ? "-" : city, lat, lon, lat);
        return json("key", "true", "data", data).toJSONString();
    }

    /** GET mycourt&userid=U: the user's home courts as a bare JSON array. */
    static String myCourts(Request r) throws Exception {
        return r.db().rows("SELECT " + COURT + " FROM homecourt h JOIN court c ON c.courtid = h.courtid WHERE h.userid = ?"
                + " ORDER BY h.homecourtid", r.num("userid")).toJSONString();
    }

    /**
     * GET court_info&courtid=C&userid=U&starttime=HH:MM&date=yyyy-MM-dd: the court, its 4 tee-time
     * prices for that start time ORDER BY rankid DESC (none for a past date or a time with no
     * prices), and its stewards.
     */
    static String courtInfo(Request r) throws Exception {
        Long courtid = r.num("courtid");
        JSONObject court = r.db().row("SELECT courtname, courtlogo, position_x, position_y FROM court WHERE courtid = ?", courtid);
        if (court == null) return json("key", "false").toJSONString();
        String level = r.db().value("SELECT level FROM users WHERE userid = ?", r.num("userid"));
        court.put("ismember", level == null || level.isEmpty() ? "0" : "1");
        LocalDate date = day(r.param("date"));
        String time = time(r.param("starttime"));
        JSONArray teetime = date == null || time == null || date.isBefore(LocalDate.now()) ? new JSONArray()
                : r.db().rows("SELECT teetimepriceid, rankid, typename, holenum, price, gold FROM teetime_price"
                + " WHERE courtid = ? AND starttime <= ? AND endtime >= ? ORDER BY rankid DESC", courtid, time, time);
        JSONArray keepers = r.db().rows("SELECT u.userid, u.realname, u.userlogo, h.workno FROM court_housekeeper ch"
                + " JOIN housekeeper h ON h.userid = ch.userid JOIN users u ON u.userid = h.userid WHERE ch.courtid = ?"
                + " ORDER BY u.userid", courtid);
        return json("key", "true", "court", court, "teetime", teetime, "housekeeper", keepers).toJSONString();
    }

    /** POST userid (the followed one), associateItemdefinitionid: {"keys":"true","guanzhu_num":N,"username":name}. */
    static String followCount(Request r) throws Exception {
        Long kind = r.num("associateItemdefinitionid");
        String name = followedName(r, kind, r.num("userid"));
        if (name == null) return json("keys", "false").toJSONString();
        String n = r.db().value("SELECT COUNT(*) FROM follow WHERE guid = ? AND associateItemdefinitionid = ?", r.num("userid"), kind);
        return json("keys", "true", "guanzhu_num", n, "username", name).toJSONString();
    }

    /** POST myuserid, userid (the followed one), associateItemdefinitionid: guanzhu "1" following, "2" not. */
    static String isFollowing(Request r) throws Exception {
        Long kind = r.num("associateItemdefinitionid");
        if (followedName(r, kind, r.num("userid")) == null) return json("keys", "false").toJSONString();
        String n = r.db().value("SELECT COUNT(*) FROM follow WHERE userid = ? AND guid = ? AND associateItemdefinitionid = ?",
                r.num("myuserid"), r.num("userid"), kind);
        return json("keys", "true", "guanzhu", "0".equals(n) ? "2" : "1").toJSONString();
    }

    /** POST userid (the follower), guid, associateItemdefinitionid: stores the follow (once). */
    static String follow(Request r) throws Exception {
        Long me = r.num("userid"), guid = r.num("guid"), kind = r.num("associateItemdefinitionid");
        if (r.db().value("SELECT userid FROM users WHERE userid = ?", me) == null || followedName(r, kind, guid) == null
                || (kind != 1 && kind != 4 && kind != 6 && me.equals(guid))) {
            return json("keys", "false").toJSONString();
        }
        if (r.db().value("SELECT id FROM follow WHERE userid = ? AND guid = ? AND associateItemdefinitionid = ?", me, guid, kind) == null) {
            r.db().insert("INSERT INTO follow (userid, guid, associateItemdefinitionid) VALUES (?, ?, ?)", me, guid, kind);
        }
        return json("keys", "true").toJSONString();
    }

    /** The name of what a follow of this kind points at, or null when there is no such thing. */
    private static String followedName(Request r, Long kind, Long id) throws Exception {
        if (kind == null || kind < 1 || kind >= FOLLOWED.length || id == null) return null;
        return r.db().value(FOLLOWED[kind.intValue()], id);
    }

    /**
     * GET court_teetime_confirm&userid=U&courtid=C: the user's usable court coupons for this court's
     * type (标准券 for courttype 1, 高级券 for 2). {"key":"false"} when there are none.
     */
    static String coupons(Request r) throws Exception {
        String courttype = r.db().value("SELECT courttype FROM court WHERE courtid = ?", r.num("courtid"));
        if (courttype == null) return json("key", "false", "quannum", "0").toJSONString();
        String n = r.db().value("SELECT COUNT(*) FROM quan WHERE userid = ? AND quantypeid = ? AND status = 0 AND endtime >= CURRENT_DATE",
                r.num("userid"), Integer.parseInt(courttype) + 2);
        if ("0".equals(n)) return json("key", "false", "quannum", "0").toJSONString();
        String vip = r.db().value("SELECT pageurl FROM banner WHERE typeid = 4 ORDER BY id");
        return json("key", "true", "quannum", n, "courttype", courttype, "buymemourl", vip == null ? "" : vip).toJSONString();
    }

    /**
     * POST userid, teetimepriceid, ordernum, contactname, contactphone, memo, teetime "date time",
     * order_price, order_actualprice, quanflag ("0" none, "1"/"2" court coupons of the court's type with
     * quannum, "3" a shop card quanid). The prices must be what the tee-time price and the cards give;
     * the coupons or card are taken for the order. Creates an unpaid booking:
     * {"key":"true","orderid":id,"ordernumber":no}; any refusal {"key":"false","msg":...}.
     */
    static String order(Request r) throws Exception {
        Db db = r.db();
        Long me = r.num("userid"), n = r.num("ordernum");
        String level = db.value("SELECT level FROM users WHERE userid = ?", me);
        JSONObject tee = db.row("SELECT t.teetimepriceid, t.courtid, t.rankid, t.price, t.starttime, t.endtime, c.courttype"
                + " FROM teetime_price t JOIN court c ON c.courtid = t.courtid WHERE t.teetimepriceid = ?", r.num("teetimepriceid"));
        if (level == null || tee == null || n == null || n < 1 || n > 99) return refuse("没有此价格");
        String name = r.param("contactname", ""), phone = r.param("contactphone", ""), memo = r.param("memo", "");
        if (name.trim().isEmpty() || phone.trim().isEmpty() || name.length() > 32 || phone.length() > 20 || memo.length() > 255) {
            return refuse("联系人信息不完整");
        }
        String[] when = r.param("teetime", "").trim().split("\\s+");
        LocalDate date = when.length == 2 ? day(when[0]) : null;
        String time = when.length == 2 ? time(when[1]) : null;
        if (date == null || time == null || date.isBefore(LocalDate.now())
                || time.compareTo(tee.getString("starttime")) < 0 || time.compareTo(tee.getString("endtime")) > 0) {
            return refuse("开球时间不可预订");
        }
        int rank = tee.getIntValue("rankid");
        if (rank == 4 || (rank == 2 && level.isEmpty())) return refuse("此价格不可预订");

        BigDecimal price = new BigDecimal(tee.getString("price")), total = price.multiply(BigDecimal.valueOf(n)), actual = total;
        String flag = r.param("quanflag", "0");
        int quannum = 0;
        Long quanid = null;
        if (flag.equals("1") || flag.equals("2")) {
            Long q = r.num("quannum");
            if (!flag.equals(tee.getString("courttype")) || rank == 3 || q == null || q < 1 || q > n) return refuse("不可使用球场券");
            quannum = q.intValue();
            String owned = db.value("SELECT COUNT(*) FROM quan WHERE userid = ? AND quantypeid = ? AND status = 0 AND endtime >= CURRENT_DATE",
                    me, Integer.parseInt(flag) + 2);
            String couponPrice = db.value("SELECT price FROM teetime_price WHERE courtid = ? AND rankid = 4 AND starttime = ? AND endtime = ?",
                    tee.getString("courtid"), tee.getString("starttime"), tee.getString("endtime"));
            if (Integer.parseInt(owned) < quannum || couponPrice == null) return refuse("可用券不足");
            actual = price.multiply(BigDecimal.valueOf(n - quannum)).add(new BigDecimal(couponPrice).multiply(BigDecimal.valueOf(quannum)));
        } else if (flag.equals("3")) {
            quanid = r.num("quanid");
            String card = db.value("SELECT price FROM quan WHERE quanid = ? AND userid = ? AND quantypeid = 2 AND status = 0"
                    + " AND endtime >= CURRENT_DATE", quanid, me);
            if (card == null) return refuse("商品券不可用");
            actual = total.subtract(new BigDecimal(card)).max(BigDecimal.ZERO);
        } else if (!flag.equals("0")) {
            return refuse("未知的优惠方式");
        }
        if (!same(r.param("order_price"), total) || !same(r.param("order_actualprice"), actual)) return refuse("价格有误");

        String next = db.value("SELECT COALESCE(MAX(orderinfoid), 0) + 1 FROM orders");
        String number = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", Integer.parseInt(next));
        String id = db.insert("INSERT INTO orders (ordernumber, userid, order_type, courtid, teetimepriceid, status, paytype, price,"
                        + " actual_price, ordernum, recivername, receiverphone, memo, order_court_time, orderflag, quannum, quanid)"
                        + " VALUES (?, ?, 'booking', ?, ?, 0, '', ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                number, me, tee.getString("courtid"), tee.getString("teetimepriceid"), total, actual, n, name, phone, memo,
                date + " " + time, flag, quannum, quanid);
        if (quanid != null) {
            db.update("UPDATE quan SET status = 1, orderinfoid = ? WHERE quanid = ?", id, quanid);
        }
        if (quannum > 0) {
            for (Object o : db.rows("SELECT quanid FROM quan WHERE userid = ? AND quantypeid = ? AND status = 0 AND endtime >= CURRENT_DATE"
                    + " ORDER BY endtime, quanid LIMIT ?", me, Integer.parseInt(flag) + 2, quannum)) {
                db.update("UPDATE quan SET status = 1, orderinfoid = ? WHERE quanid = ?", id, ((JSONObject) o).getString("quanid"));
            }
        }
        return json("key", "true", "orderid", id, "ordernumber", number).toJSONString();
    }

    /**
     * GET homecourtpage&courtid=C: the court, its three ranks' lowest prices of the day (the page asks
     * with a fixed date and time, which are not used), and its best three players by their lowest
     * score in finished games there.
     */
    static String homePage(Request r) throws Exception {
        Long courtid = r.num("courtid");
        JSONObject court = r.db().row("SELECT courtname, courtlogo, phone, detail, level, courtcertinfoid, courtnumber FROM court"
                + " WHERE courtid = ?", courtid);
        if (court == null) return json("key", "false").toJSONString();
        JSONArray teetime = r.db().rows("SELECT MIN(teetimepriceid) AS teetimepriceid, rankid, typename, MIN(price) AS price"
                + " FROM teetime_price WHERE courtid = ? AND rankid < 4 GROUP BY rankid, typename ORDER BY rankid", courtid);
        JSONArray rank = r.db().rows("SELECT u.userid, u.realname, MIN(p.num) AS num FROM golfgame_player p"
                + " JOIN golfgame g ON g.golfgameid = p.golfgameid JOIN users u ON u.userid = p.userid"
                + " WHERE g.courtid = ? AND g.status = 2 AND p.num IS NOT NULL GROUP BY u.userid, u.realname"
                + " ORDER BY num, u.userid LIMIT 3", courtid);
        return json("key", "true", "court", court, "teetime", teetime, "courtrank", rank).toJSONString();
    }

    /** GET court_news&typeid=T&courtid=C: the court's posts of that type, newest first; key "false" when none. */
    static String news(Request r) throws Exception {
        JSONArray data = r.db().rows("SELECT id, title, thumb, ? || id AS url FROM court_news WHERE typeid = ? AND courtid = ?"
                + " ORDER BY inputtime DESC, id DESC", ApiServer.HOST + "index.php?m=content&c=index&a=courtnews&id=", r.num("typeid"), r.num("courtid"));
        return (data.isEmpty() ? json("key", "false") : json("key", "true", "data", data)).toJSONString();
    }

    /** GET course_xuzhi&courtid=C: the court's booking notes as an HTML page (it is opened in a WebView). */
    static String notes(Request r) throws Exception {
        JSONObject c = r.db().row("SELECT courtname, phone, xuzhi FROM court WHERE courtid = ?", r.num("courtid"));
        if (c == null) return Handler.page("购买须知", "<p>没有此球场</p>");
        StringBuilder times = new StringBuilder();
        for (Object o : r.db().rows("SELECT DISTINCT starttime, endtime FROM teetime_price WHERE courtid = ? ORDER BY starttime",
                r.num("courtid"))) {
            JSONObject t = (JSONObject) o;
            times.append("<li>").append(esc(t.getString("starttime"))).append(" - ").append(esc(t.getString("endtime"))).append("</li>");
        }
        return Handler.page("购买须知", "<h1>" + esc(c.getString("courtname")) + " 购买须知</h1><p>" + esc(c.getString("xuzhi"))
                + "</p><h2>可预订开球时段</h2><ul>" + times + "</ul><p>球场电话：" + esc(c.getString("phone")) + "</p>");
    }

    /** index.php a=courtnews&id=N: one court post; 404 when there is none. */
    static String newsPage(Request r) throws Exception {
        JSONObject n = r.db().row("SELECT n.title, n.thumb, n.content, n.inputtime, c.courtname FROM court_news n"
                + " JOIN court c ON c.courtid = n.courtid WHERE n.id = ?", r.num("id"));
        if (n == null) return null;
        return Handler.page(n.getString("title"), "<h1>" + esc(n.getString("title")) + "</h1><p>" + esc(n.getString("courtname"))
                + " " + esc(n.getString("inputtime")) + "</p><img src=\"" + esc(n.getString("thumb")) + "\"><div>"
                + esc(n.getString("content")) + "</div>");
    }

    /** index.php a=matchfengcai&courtid=C: the court's match highlights; 404 when there is no such court. */
    static String matchPage(Request r) throws Exception {
        String court = r.db().value("SELECT courtname FROM court WHERE courtid = ?", r.num("courtid"));
        if (court == null) return null;
        StringBuilder b = new StringBuilder("<h1>" + esc(court) + " 赛事风采</h1>");
        JSONArray posts = r.db().rows("SELECT title, thumb, content, inputtime FROM court_news WHERE typeid = 2 AND courtid = ?"
                + " ORDER BY inputtime DESC, id DESC", r.num("courtid"));
        for (Object o : posts) {
            JSONObject p = (JSONObject) o;
            b.append("<h2>").append(esc(p.getString("title"))).append("</h2><p>").append(esc(p.getString("inputtime")))
                    .append("</p><img src=\"").append(esc(p.getString("thumb"))).append("\"><div>")
                    .append(esc(p.getString("content"))).append("</div>");
        }
        if (posts.isEmpty()) b.append("<p>暂无风采</p>");
        return Handler.page(court + " 赛事风采", b.toString());
    }

    private static String refuse(String msg) {
        return json("key", "false", "msg", msg).toJSONString();
    }

    /** Whether the amount the app sent (e.g. "780.0") is the expected one, to the cent. */
    private static boolean same(String sent, BigDecimal expected) {
        try {
            return new BigDecimal(sent.trim()).setScale(2, RoundingMode.HALF_UP).compareTo(expected.setScale(2, RoundingMode.HALF_UP)) == 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** yyyy-MM-dd, or null. */
    private static LocalDate day(String s) {
        try {
            return s == null ? null : LocalDate.parse(s.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** HH:MM, or null. */
    private static String time(String s) {
        return s != null && s.trim().matches("([01]\\d|2[0-3]):[0-5]\\d") ? s.trim() : null;
    }
}

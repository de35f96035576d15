// Part of the stand-in replacement of the app's HTTP API written for this project.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static apiserver.Handler.esc;
import static apiserver.Handler.json;

/**
 * My orders (MyOrderActivity and the personal/orderform screens): the lists per order_type and status,
 * one order's detail, cancel, delete; the activity and match pages the order lists open.
 * Lists hold the user's orders that are unpaid (0) or paid (1), newest first: a cancelled order (2) or one
 * the user deleted (orders.isdel, order.sql) leaves them, as the app drops the row on either.
 */
final class OrderOps {

    static void register(Map<String, Handler> ops) {
        ops.put("my_order", OrderOps::myOrders);              // MY_ORDER
        ops.put("my_order_info", OrderOps::detail);           // ORDER_DETAIL
        ops.put("my_order_operation", OrderOps::cancel);      // ORDER_OPERATION
        ops.put("my_order_del", OrderOps::delete);            // DEL_ORDER
        ops.put("show_active_info", OrderOps::activityPage);  // HUODONG_DETAIL (a page, loaded in a WebView)
    }

    static void registerPages(Map<String, Handler> pages) {
        pages.put("event_details", OrderOps::matchPage); // COMPETITION_DETAIL: index.php?...&a=event_details&matchid=N&userid=U
    }

    /** The columns every list row has (OrderData / ClassOrderData field names). */
    private static final String ROW = "SELECT o.orderinfoid, o.ordernumber, o.userid, o.status, o.price, o.actual_price, o.ordernum, "
            + "o.orderflag, o.order_court_time, ";

    private static final String LISTED = " WHERE o.userid = ? AND o.order_type = ? AND o.isdel = 0 AND o.status IN (0, 1)"
            + " AND (CAST(? AS INT) IS NULL OR o.status = ?) ORDER BY o.createtime DESC, o.orderinfoid DESC";

    /**
     * POST/GET order_type (booking, match, active, course), userid and optionally status (0 unpaid, 1 paid)
     * → {"key":"true","data":[...]} (empty when there are none, so a list paid off empties on reload);
     * {"key":"false"} for an order type the store has no orders of (such as the shop) or a missing user.
     */
    static String myOrders(Request r) throws Exception {
        String type = r.param("order_type", "");
        Long userid = r.num("userid");
        String from;
        switch (type) {
            case "booking":
                from = "c.courtname, c.courtlogo FROM orders o JOIN court c ON c.courtid = o.courtid";
                break;
            case "match":
                from = "g.golfmatchid, g.golfmatchname AS matchname, g.matchlogo AS thumb, g.gamedate AS active_time, "
                        + "c.courtname AS address FROM orders o JOIN golfmatch g ON g.golfmatchid = o.golfmatchid "
                        + "JOIN court c ON c.courtid = g.courtid";
                break;
            case "active":
                from = "a.id AS activityid, a.title AS activityname, a.thumb, a.active_time, a.address "
                        + "FROM orders o JOIN activity a ON a.id = o.activityid";
                break;
            case "course":
                from = "k.quantypelistid, k.title AS coursename, k.thumb, k.mode, k.class_hour "
                        + "FROM orders o JOIN course k ON k.quantypelistid = o.quantypelistid";
                break;
            default:
                return json("key", "false").toJSONString();
        }
        if (userid == null || r.db().value("SELECT userid FROM users WHERE userid = ?", userid) == null) {
            return json("key", "false").toJSONString();
        }
        Long status = r.param("status") == null ? null : r.num("status");
        if (r.param("status") != null && status == null) status = -1L; // a status that is not a number lists nothing
        return json("key", "true", "data", r.db().rows(ROW + from + LISTED, userid, type, status, status)).toJSONString();
    }

    /**
     * GET orderinfoid → {"key":"true","data":{...}} with the order's fields and, by its kind, the court
     * (courtname, courtphone), match, activity or course (coursename, mode); {"key":"false"} when there is
     * no such order or it was deleted.
     */
    static String detail(Request r) throws Exception {
        JSONObject o = r.db().row("SELECT o.orderinfoid, o.ordernumber, o.order_type, o.status, o.paytype, o.createtime, o.price, "
                + "o.actual_price, o.ordernum, o.recivername, o.receiverphone, o.memo, o.order_court_time, o.orderflag, o.quannum, "
                + "COALESCE(c.courtname, mc.courtname, '') AS courtname, COALESCE(c.phone, mc.phone, '') AS courtphone, "
                + "COALESCE(g.golfmatchname, '') AS matchname, COALESCE(a.title, '') AS activityname, "
                + "COALESCE(k.title, '') AS coursename, COALESCE(k.mode, '') AS mode "
                + "FROM orders o LEFT JOIN court c ON c.courtid = o.courtid "
                + "LEFT JOIN golfmatch g ON g.golfmatchid = o.golfmatchid LEFT JOIN court mc ON mc.courtid = g.courtid "
                + "LEFT JOIN activity a ON a.id = o.activityid LEFT JOIN course k ON k.quantypelistid = o.quantypelistid "
                + "WHERE o.orderinfoid = ? AND o.isdel = 0", r.num("orderinfoid"));
        return (o == null ? json("key", "false") : json("key", "true", "data", o)).toJSONString();
    }

    /**
     * GET orderinfoid → cancels an unpaid order: status 2, its unpaid match / activity entrants withdrawn,
     * court coupons or a shop card it holds freed, steward tickets given back. {"key":"true"}, or {"key":"false"} when the order is
     * not an unpaid one (already paid, cancelled, deleted, or no such order).
     */
    static String cancel(Request r) throws Exception {
        Long id = r.num("orderinfoid");
        if (r.db().update("UPDATE orders SET status = 2 WHERE orderinfoid = ? AND status = 0 AND isdel = 0", id) == 0) {
            return json("key", "false").toJSONString();
        }
        release(r.db(), id);
        return json("key", "true").toJSONString();
    }

    /**
     * GET orderinfoid → takes the order off the user's lists (isdel 1); an unpaid one is cancelled as
     * well, so it can no longer be paid. {"key":"true"}, or {"key":"false"} when there is no such order or
     * it is deleted already.
     */
    static String delete(Request r) throws Exception {
        Long id = r.num("orderinfoid");
        String status = r.db().value("SELECT status FROM orders WHERE orderinfoid = ? AND isdel = 0", id);
        if (status == null) {
            return json("key", "false").toJSONString();
        }
        r.db().update("UPDATE orders SET isdel = 1, status = CASE WHEN status = 0 THEN 2 ELSE status END WHERE orderinfoid = ?", id);
        if (status.equals("0")) release(r.db(), id);
        return json("key", "true").toJSONString();
    }

    /**
     * What an unpaid order held: its entrants who have not paid, the court coupons / shop card on it, and
     * the steward's tickets it took (STEWARD_TEETIME_ORDER takes ordernum of them).
     */
    private static void release(Db db, Long id) throws Exception {
        db.update("UPDATE teetime_quan q SET num = num + (SELECT o.ordernum FROM orders o WHERE o.orderinfoid = ?) "
                + "WHERE q.teetimequanid = (SELECT o.teetimequanid FROM orders o WHERE o.orderinfoid = ?)", id, id);
        db.update("DELETE FROM match_member WHERE orderinfoid = ? AND ispayed = '0'", id);
        db.update("DELETE FROM activity_member WHERE orderinfoid = ? AND ispayed = '0'", id);
        db.update("UPDATE quan SET status = 0, orderinfoid = NULL WHERE orderinfoid = ? AND status = 1 AND quantypeid IN (2, 3, 4)", id);
    }

    /** GET id → the activity's page: title, picture, time, place, fee, entrants, text; null (404) when none. */
    static String activityPage(Request r) throws Exception {
        JSONObject a = r.db().row("SELECT a.title, a.thumb, a.address, a.active_time, a.end_time, a.price, a.sign_up, a.status, a.content, "
                + "u.realname, (SELECT COUNT(*) FROM activity_member m WHERE m.activityid = a.id) AS num "
                + "FROM activity a JOIN users u ON u.userid = a.userid WHERE a.id = ?", r.num("id"));
        if (a == null) return null;
        String state = a.getString("status").equals("1") ? "活动已申请取消" : a.getString("sign_up").equals("true") ? "报名中" : "报名已截止";
        return Handler.page(a.getString("title"), "<h1>" + esc(a.getString("title")) + "</h1><img src=\"" + esc(a.getString("thumb"))
                + "\"><p>时间：" + esc(a.getString("active_time")) + " 至 " + esc(a.getString("end_time")) + "</p><p>地点："
                + esc(a.getString("address")) + "</p><p>费用：¥" + esc(a.getString("price")) + "</p><p>发起人：" + esc(a.getString("realname"))
                + "</p><p>已报名：" + esc(a.getString("num")) + "人（" + state + "）</p><div>" + esc(a.getString("content")) + "</div>");
    }

    /**
     * matchid, userid → the match's page: name, court, dates, fee, organiser, entrants, text, and a follow
     * button that calls the app's "competition" interface (attention("已关注")); the app then calls the
     * page's didi() once the follow is stored. Null (404) when there is no such match.
     */
    static String matchPage(Request r) throws Exception {
        JSONObject g = r.db().row("SELECT g.golfmatchid, g.golfmatchname, g.matchlogo, g.zbname, g.gamedate, g.enddate, g.price, "
                + "g.gamestatus, g.sign_up, g.detail, c.courtname, c.address, "
                + "(SELECT COUNT(*) FROM match_member m WHERE m.golfmatchid = g.golfmatchid) AS num "
                + "FROM golfmatch g JOIN court c ON c.courtid = g.courtid WHERE g.golfmatchid = ?", r.num("matchid"));
        if (g == null) return null;
        boolean followed = r.db().value("SELECT id FROM follow WHERE userid = ? AND guid = ? AND associateItemdefinitionid = 1",
                r.num("userid"), r.num("matchid")) != null;
        String state = g.getString("gamestatus").equals("1") ? "已结束" : g.getString("gamestatus").equals("2") ? "进行中"
                : g.getString("sign_up").equals("true") ? "报名中" : "报名已截止";
        return Handler.page(g.getString("golfmatchname"), "<h1>" + esc(g.getString("golfmatchname")) + "</h1><img src=\""
                + esc(g.getString("matchlogo")) + "\"><p>球场：" + esc(g.getString("courtname")) + "（" + esc(g.getString("address"))
                + "）</p><p>日期：" + esc(g.getString("gamedate")) + " 至 " + esc(g.getString("enddate")) + "</p><p>报名费：¥"
                + esc(g.getString("price")) + "</p><p>主办：" + esc(g.getString("zbname")) + "</p><p>已报名：" + esc(g.getString("num"))
                + "人（" + state + "）</p><div>" + esc(g.getString("detail")) + "</div>"
                + "<button id=\"follow\"" + (followed ? " disabled>已关注" : " onclick=\"if (window.competition) competition.attention('已关注')\">关注")
                + "</button><script>function didi() { var b = document.getElementById('follow'); b.innerHTML = '已关注'; b.disabled = true; }</script>");
    }
}

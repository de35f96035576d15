// Part of the stand-in replacement of the app's HTTP API written for this project.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static apiserver.Handler.esc;
import static apiserver.Handler.json;

/**
 * Cards and VIP: the coupon wallet (counts and the cards of each kind, table quan), redeeming a class
 * card with a coach, applying for a VIP tier, and the VIP tier page (card.sql: vip_tier, vip_apply).
 * A card is usable while unused (status 0) and its endtime is today or later; an unused card past its
 * endtime is expired (过期券).
 */
final class CardOps {

    static void register(Map<String, Handler> ops) {
        ops.put("my_couponst", CardOps::cards);                    // QUANBAO
        ops.put("my_couponst_num", CardOps::counts);               // QUANBAONUM
        ops.put("my_couponst_update_courch", CardOps::useClassCard); // USECLASSCARD
        ops.put("member_apply", CardOps::applyVip);                // WANTBUYVIP
    }

    static void registerPages(Map<String, Handler> pages) {
        // LookVipDetail loads index.php?m=member&c=index&groupid=N, which has no a= (so "init").
        pages.put("init", CardOps::vipPage);
    }

    /**
     * GET/POST userid, quantypeid (1 课时券, 2 商品券, 3 标准券, 4 高级券), optional outmoded=1 (the expired
     * ones instead) → {"key":"true","data":[{quanid, quantypeid, code, price, coursename, begintime,
     * endtime}]}, soonest ending first; {"key":"false","data":[]} when there are none.
     */
    static String cards(Request r) throws Exception {
        boolean outmoded = "1".equals(r.param("outmoded"));
        JSONArray data = r.db().rows("SELECT quanid, quantypeid, code, price, coursename, begintime, endtime FROM quan"
                + " WHERE userid = ? AND quantypeid = ? AND status = 0 AND "
                + (outmoded ? "endtime < CURRENT_DATE" : "endtime >= CURRENT_DATE") + " ORDER BY endtime, quanid",
                r.num("userid"), r.num("quantypeid"));
        return json("key", data.isEmpty() ? "false" : "true", "data", data).toJSONString();
    }

    /**
     * GET userid → {"key":"true","data":{biaozhunquan, gaojiquan, keshiquan, tongyongquan}}: the counts of
     * usable 标准券 (3), 高级券 (4), 课时券 (1) and 商品券 (2); {"key":"false"} for an unknown user.
     */
    static String counts(Request r) throws Exception {
        Long me = r.num("userid");
        if (r.db().value("SELECT userid FROM users WHERE userid = ?", me) == null) return json("key", "false").toJSONString();
        JSONObject data = json("biaozhunquan", "0", "gaojiquan", "0", "keshiquan", "0", "tongyongquan", "0");
        String[] names = {null, "keshiquan", "tongyongquan", "biaozhunquan", "gaojiquan"};
        for (Object o : r.db().rows("SELECT quantypeid, COUNT(*) AS n FROM quan WHERE userid = ? AND status = 0"
                + " AND endtime >= CURRENT_DATE GROUP BY quantypeid", me)) {
            JSONObject row = (JSONObject) o;
            data.put(names[row.getIntValue("quantypeid")], row.getString("n"));
        }
        return json("key", "true", "data", data).toJSONString();
    }

    /**
     * GET courchid (a listed coach's userid), quanid (a usable class card) → the card is used with that
     * coach: {"key":"true","data":"success"}; otherwise {"key":"true","data":"fail","msg":...} (the app
     * then says 使用失败).
     */
    static String useClassCard(Request r) throws Exception {
        Long coach = r.num("courchid"), quan = r.num("quanid");
        if (r.db().value("SELECT userid FROM coach WHERE userid = ? AND reviewstatus = 1", coach) == null) {
            return json("key", "true", "data", "fail", "msg", "没有此教练").toJSONString();
        }
        int n = r.db().update("UPDATE quan SET status = 1, courchid = ? WHERE quanid = ? AND quantypeid = 1 AND status = 0"
                + " AND endtime >= CURRENT_DATE", coach, quan);
        return (n == 1 ? json("key", "true", "data", "success") : json("key", "true", "data", "fail", "msg", "课时券不可用")).toJSONString();
    }

    /**
     * POST name, userid, address, phone, sex (男/女), level (a tier above the user's own) → an application
     * is stored: {"keys":"true"}; any refusal {"keys":"false","msg":...}.
     */
    static String applyVip(Request r) throws Exception {
        Long me = r.num("userid"), level = r.num("level");
        String current = r.db().value("SELECT level FROM users WHERE userid = ?", me);
        if (current == null || level == null || r.db().value("SELECT groupid FROM vip_tier WHERE groupid = ?", level) == null) {
            return json("keys", "false", "msg", "没有此会员等级").toJSONString();
        }
        if (!current.isEmpty() && Long.parseLong(current) >= level) return json("keys", "false", "msg", "您已是此等级会员").toJSONString();
        String name = r.param("name", "").trim(), phone = r.param("phone", "").trim(), address = r.param("address", "").trim();
        String sex = r.param("sex", "");
        if (name.isEmpty() || phone.isEmpty() || address.isEmpty() || name.length() > 32 || phone.length() > 20
                || address.length() > 128 || !(sex.equals("男") || sex.equals("女"))) {
            return json("keys", "false", "msg", "信息不完整").toJSONString();
        }
        r.db().insert("INSERT INTO vip_apply (userid, level, name, phone, address, sex) VALUES (?, ?, ?, ?, ?, ?)",
                me, level, name, phone, address, sex);
        return json("keys", "true").toJSONString();
    }

    /** index.php?m=member&c=index&groupid=N: the tier's name, yearly price and privileges; 404 otherwise. */
    static String vipPage(Request r) throws Exception {
        if (!"member".equals(r.param("m"))) return null;
        JSONObject t = r.db().row("SELECT name, price, privileges FROM vip_tier WHERE groupid = ?", r.num("groupid"));
        if (t == null) return null;
        StringBuilder list = new StringBuilder();
        for (String p : t.getString("privileges").split(";")) list.append("<li>").append(esc(p)).append("</li>");
        return Handler.page(t.getString("name") + "会员特权", "<h1>" + esc(t.getString("name")) + "会员</h1><p>年费：￥"
                + esc(t.getString("price")) + "</p><h2>会员特权</h2><ul>" + list + "</ul>");
    }
}

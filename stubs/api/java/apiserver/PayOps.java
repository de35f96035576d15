// Part of the stand-in replacement of the app's HTTP API written for this project.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

import static apiserver.Handler.json;

/**
 * Payment and wallet: the pay password, the wallet and its history, paying an order from the balance and
 * the payment callback, topping up, buying gold coins, transfers and withdrawals (pay.sql: withdrawal).
 * Money moves between the stored wallets (wallet.dispose balance, wallet.coin gold coins) and every move
 * writes history rows (wallet_detail: mtype 0 balance / 1 coins, wtype 收入 / 支出, num unsigned). One gold
 * coin costs 1 元 (YuEToGold shows the count as the price). Every op answers "keys" except the order
 * callback, which answers "key" (as their callers test); a refusal is {"keys":"false"} / {"key":"false"}.
 */
final class PayOps {

    static void register(Map<String, Handler> ops) {
        ops.put("validation_paypassword", PayOps::checkPayPassword); // YANZHENGZHIFUMIMA
        ops.put("set_pay_password", PayOps::setPayPassword);         // SETPAYPASSWORD (first set, and reset after an SMS code)
        ops.put("save_pay_password", PayOps::setPayPassword);        // XIUGAIZHIFUMIMA (after the old one was checked)
        ops.put("my_qb", PayOps::wallet);                            // MYMONEY
        ops.put("my_qb_mx", PayOps::history);                        // MYMONEY_DETAIL
        ops.put("dispose_pay", PayOps::payFromBalance);              // YuE_PAY
        ops.put("order_callback", PayOps::orderCallback);            // ZHIFUHUIDIAO
        ops.put("recharge", PayOps::topUp);                          // YUE_CHONGZHI
        ops.put("exchange", PayOps::buyCoins);                       // TOP_UP_JINBI
        ops.put("zhuanzhang", PayOps::transfer);                     // ZHUANZHANG
        ops.put("top-withdrawal", PayOps::withdraw);                 // TIXIAN
    }

    private static final String NO = json("keys", "false").toJSONString();
    private static final String YES = json("keys", "true").toJSONString();

    /** POST userid, paypassword → keys "true" when it is the user's pay password (a user without one: "false"). */
    static String checkPayPassword(Request r) throws Exception {
        String pw = r.param("paypassword");
        String stored = r.db().value("SELECT paypassword FROM users WHERE userid = ?", r.num("userid"));
        return stored != null && !stored.isEmpty() && stored.equals(pw) ? YES : NO;
    }

    /** POST userid, paypassword (6 digits) → stores it as the user's pay password. */
    static String setPayPassword(Request r) throws Exception {
        String pw = r.param("paypassword");
        if (pw == null || !pw.matches("\\d{6}")) return NO;
        return r.db().update("UPDATE users SET paypassword = ? WHERE userid = ?", pw, r.num("userid")) == 1 ? YES : NO;
    }

    /** POST userid → {"keys":"true","jinbi_yue":{walletid, dispose, coin}}. */
    static String wallet(Request r) throws Exception {
        JSONObject w = r.db().row("SELECT walletid, dispose, coin FROM wallet WHERE userid = ?", r.num("userid"));
        return w == null ? NO : json("keys", "true", "jinbi_yue", w).toJSONString();
    }

    /** POST walletid, mtype (0 balance, 1 coins) → {"keys":"true","mx":[{createtime, detail, wtype, num, ...}]}, newest first. */
    static String history(Request r) throws Exception {
        Long walletid = r.num("walletid"), mtype = r.num("mtype");
        if (mtype == null || r.db().value("SELECT walletid FROM wallet WHERE walletid = ?", walletid) == null) return NO;
        JSONArray mx = r.db().rows("SELECT walletdetailid, walletid, mtype, wtype, num, detail, "
                + "FORMATDATETIME(createtime, 'yyyy-MM-dd HH:mm:ss') AS createtime FROM wallet_detail "
                + "WHERE walletid = ? AND mtype = ? ORDER BY createtime DESC, walletdetailid DESC", walletid, mtype);
        return json("keys", "true", "mx", mx).toJSONString();
    }

    /**
     * POST userid, num (the amount the screen showed), detail (orderinfoid) → takes the order's actual_price
     * from the user's balance and marks the order paid by balance (paytype '1'). Refused for an order that is
     * not the user's or not unpaid, and for a balance short of the price.
     */
    static String payFromBalance(Request r) throws Exception {
        Db db = r.db();
        Long userid = r.num("userid");
        JSONObject o = db.row("SELECT o.orderinfoid, o.actual_price, o.order_type, COALESCE(c.courtname, g.golfmatchname, a.title, k.title, '') AS name "
                + "FROM orders o LEFT JOIN court c ON c.courtid = o.courtid LEFT JOIN golfmatch g ON g.golfmatchid = o.golfmatchid "
                + "LEFT JOIN activity a ON a.id = o.activityid LEFT JOIN course k ON k.quantypelistid = o.quantypelistid "
                + "WHERE o.orderinfoid = ? AND o.userid = ? AND o.status = 0", r.num("detail"), userid);
        String walletid = db.value("SELECT walletid FROM wallet WHERE userid = ?", userid);
        if (o == null || walletid == null) return NO;
        BigDecimal price = new BigDecimal(o.getString("actual_price"));
        if (!take(db, walletid, price)) return NO;
        String what = o.getString("order_type");
        String prefix = what.equals("booking") ? "球场预订：" : what.equals("match") ? "赛事报名：" : what.equals("active") ? "活动报名：" : "课程购买：";
        record(db, walletid, 0, "支出", money(price), prefix + o.getString("name"));
        markPaid(db, o.getString("orderinfoid"), "1");
        return YES;
    }

    /**
     * GET orderid, paytype ("1" balance, "2" WeChat, "3" Alipay), paystatus=1 → {"key":"true"} when the
     * payment is recorded: an unpaid order paid by WeChat or Alipay becomes paid; an order already paid the
     * same way (a balance payment, which YuE_PAY recorded, or a repeated callback) stays as it is. Otherwise
     * (a balance payment YuE_PAY did not make, another pay type, a cancelled order) {"key":"false"}.
     */
    static String orderCallback(Request r) throws Exception {
        String paytype = r.param("paytype", "");
        JSONObject o = r.db().row("SELECT status, paytype FROM orders WHERE orderinfoid = ?", r.num("orderid"));
        boolean ok = false;
        if (o != null && "1".equals(r.param("paystatus")) && paytype.matches("[123]")) {
            if (o.getString("status").equals("0") && !paytype.equals("1")) {
                markPaid(r.db(), r.param("orderid").trim(), paytype);
                ok = true;
            } else {
                ok = o.getString("status").equals("1") && o.getString("paytype").equals(paytype);
            }
        }
        return json("key", ok ? "true" : "false").toJSONString();
    }

    /** POST walletid, num → adds the paid top-up to the balance. */
    static String topUp(Request r) throws Exception {
        BigDecimal amount = amount(r.param("num"));
        Db db = r.db();
        String walletid = db.value("SELECT walletid FROM wallet WHERE walletid = ?", r.num("walletid"));
        if (amount == null || walletid == null) return NO;
        db.update("UPDATE wallet SET dispose = dispose + ? WHERE walletid = ?", amount, walletid);
        record(db, walletid, 0, "收入", money(amount), "余额充值");
        return YES;
    }

    /** POST walletid, num (whole coins) → buys the coins with the balance, 1 元 each; refused beyond the balance. */
    static String buyCoins(Request r) throws Exception {
        Db db = r.db();
        String walletid = db.value("SELECT walletid FROM wallet WHERE walletid = ?", r.num("walletid"));
        Long coins = r.num("num");
        if (walletid == null || coins == null || coins <= 0) return NO;
        BigDecimal cost = BigDecimal.valueOf(coins);
        if (!take(db, walletid, cost)) return NO;
        db.update("UPDATE wallet SET coin = coin + ? WHERE walletid = ?", coins, walletid);
        record(db, walletid, 0, "支出", money(cost), "兑换金币");
        record(db, walletid, 1, "收入", String.valueOf(coins), "余额兑换金币");
        return YES;
    }

    /** POST userid, oppositeid, num, detail (the note) → moves the amount to the other user's balance. */
    static String transfer(Request r) throws Exception {
        Db db = r.db();
        BigDecimal amount = amount(r.param("num"));
        Long from = r.num("userid"), to = r.num("oppositeid");
        JSONObject a = db.row("SELECT w.walletid, u.realname FROM wallet w JOIN users u ON u.userid = w.userid WHERE w.userid = ?", from);
        JSONObject b = db.row("SELECT w.walletid, u.realname FROM wallet w JOIN users u ON u.userid = w.userid WHERE w.userid = ?", to);
        if (amount == null || a == null || b == null || from.equals(to) || !take(db, a.getString("walletid"), amount)) return NO;
        db.update("UPDATE wallet SET dispose = dispose + ? WHERE walletid = ?", amount, b.getString("walletid"));
        String note = r.param("detail", "").trim();
        note = note.isEmpty() ? "" : "：" + note;
        record(db, a.getString("walletid"), 0, "支出", money(amount), "转账给" + b.getString("realname") + note);
        record(db, b.getString("walletid"), 0, "收入", money(amount), a.getString("realname") + "转账" + note);
        return YES;
    }

    /** POST userid, num → a withdrawal request; the amount leaves the balance now. Refused beyond the balance. */
    static String withdraw(Request r) throws Exception {
        Db db = r.db();
        BigDecimal amount = amount(r.param("num"));
        Long userid = r.num("userid");
        String walletid = db.value("SELECT walletid FROM wallet WHERE userid = ?", userid);
        if (amount == null || walletid == null || !take(db, walletid, amount)) return NO;
        db.insert("INSERT INTO withdrawal (userid, num) VALUES (?, ?)", userid, amount);
        record(db, walletid, 0, "支出", money(amount), "提现");
        return YES;
    }

    /** Takes the amount off the balance if it holds that much. */
    private static boolean take(Db db, String walletid, BigDecimal amount) throws Exception {
        return db.update("UPDATE wallet SET dispose = dispose - ? WHERE walletid = ? AND dispose >= ?", amount, walletid, amount) == 1;
    }

    private static void record(Db db, String walletid, int mtype, String wtype, String num, String detail) throws Exception {
        db.insert("INSERT INTO wallet_detail (walletid, mtype, wtype, num, detail) VALUES (?, ?, ?, ?, ?)",
                Long.valueOf(walletid), mtype, wtype, num, detail.length() > 100 ? detail.substring(0, 100) : detail);
    }

    /** The order becomes paid, and so do the match and activity entrants it paid for. */
    private static void markPaid(Db db, String orderid, String paytype) throws Exception {
        Long id = Long.valueOf(orderid);
        db.update("UPDATE orders SET status = 1, paytype = ? WHERE orderinfoid = ? AND status = 0", paytype, id);
        db.update("UPDATE match_member SET ispayed = '1' WHERE orderinfoid = ?", id);
        db.update("UPDATE activity_member SET ispayed = '1' WHERE orderinfoid = ?", id);
    }

    /** A positive amount of money with at most 2 decimals, or null. */
    private static BigDecimal amount(String s) {
        try {
            BigDecimal v = new BigDecimal(s.trim());
            return v.signum() > 0 && v.scale() <= 2 ? v.setScale(2) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String money(BigDecimal v) {
        return v.setScale(2).toPlainString();
    }
}

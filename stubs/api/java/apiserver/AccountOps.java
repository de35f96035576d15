// Part of the stand-in replacement of the app's HTTP API written for this project.
package apiserver;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.regex.Pattern;

import static apiserver.Handler.json;

/** Account ops: SMS code, register, log in by password or code, check and reset the login password. */
final class AccountOps {
    /** A mainland mobile number, as the app checks it. */
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Map<String, Handler> ops) {
        ops.put("send", AccountOps::sendCode);                         // CODE
        ops.put("register", AccountOps::signUp);                       // REGISTER
        ops.put("login", AccountOps::login);                           // LOGIN
        ops.put("code_login", AccountOps::codeLogin);                  // CODE_LOGIN
        ops.put("reset_password", AccountOps::resetPassword);          // CHANGE_PASSWORD, CHONGZHIDENGLU
        ops.put("validation_loginpassword", AccountOps::checkPassword); // YANZHENGDENGLU
    }

    private static boolean isPhone(String s) {
        return s != null && PHONE.matcher(s).matches();
    }

    private static boolean isPassword(String s) {
        return s != null && !s.isEmpty() && s.length() <= 64;
    }

    /** POST phone → a new 6-digit code kept for that phone: {"keys":"true","code":"123456"}. */
    static String sendCode(Request r) throws Exception {
        String phone = r.param("phone");
        if (!isPhone(phone)) return json("keys", "false").toJSONString();
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        r.db().update("MERGE INTO sms_code (phone, code, createtime) KEY (phone) VALUES (?, ?, CURRENT_TIMESTAMP)", phone, code);
        return json("keys", "true", "code", code).toJSONString();
    }

    /** username (phone), password → a new user with an empty wallet: {"keys":"true","userid":"9"}; a taken phone is refused. */
    static String signUp(Request r) throws Exception {
        String phone = r.param("username"), password = r.param("password");
        if (!isPhone(phone) || !isPassword(password)
                || r.db().value("SELECT userid FROM users WHERE username = ?", phone) != null) {
            return json("keys", "false").toJSONString();
        }
        String userid = r.db().insert("INSERT INTO users (username, password) VALUES (?, ?)", phone, password);
        r.db().insert("INSERT INTO wallet (userid) VALUES (?)", Long.valueOf(userid));
        return json("keys", "true", "userid", userid).toJSONString();
    }

    /** username, password → the user when the password matches, else {"keys":"false"}. */
    static String login(Request r) throws Exception {
        return signedIn(r.db().row("SELECT userid, realname, userlogo, level, paypassword FROM users WHERE username = ? AND password = ?",
                r.param("username"), r.param("password")));
    }

    /** username → the user when the phone is registered and was sent a code (the app compares the code itself). */
    static String codeLogin(Request r) throws Exception {
        return signedIn(r.db().row("SELECT u.userid, u.realname, u.userlogo, u.level, u.paypassword FROM users u"
                + " JOIN sms_code c ON c.phone = u.username WHERE u.username = ?", r.param("username")));
    }

    /** {"keys":"true","user":{userid,realname,userlogo},"user_message":{level,paypassword "1" set / "0" not}}. */
    private static String signedIn(JSONObject u) {
        if (u == null) return json("keys", "false").toJSONString();
        return json("keys", "true",
                "user", json("userid", u.getString("userid"), "realname", u.getString("realname"), "userlogo", u.getString("userlogo")),
                "user_message", json("level", u.getString("level"), "paypassword", u.getString("paypassword").isEmpty() ? "0" : "1"))
                .toJSONString();
    }

    /** username, password → sets the new login password of that phone's user. */
    static String resetPassword(Request r) throws Exception {
        String password = r.param("password");
        boolean ok = isPassword(password)
                && r.db().update("UPDATE users SET password = ? WHERE username = ?", password, r.param("username")) == 1;
        return json("keys", ok ? "true" : "false").toJSONString();
    }

    /** userid, password → "true" when it is that user's login password. */
    static String checkPassword(Request r) throws Exception {
        boolean ok = r.db().value("SELECT userid FROM users WHERE userid = ? AND password = ?", r.num("userid"), r.param("password")) != null;
        return json("keys", ok ? "true" : "false").toJSONString();
    }
}

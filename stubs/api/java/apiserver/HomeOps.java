// Part of the stand-in replacement of the app's HTTP API written for this project.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import static apiserver.Handler.esc;
import static apiserver.Handler.json;

/** Home screen ops: banners, cities, the message-centre counts, news flash; and the content "show" page. */
final class HomeOps {
    /** Notice categories; message_remind answers <category>_num for each. */
    private static final String[] CATEGORIES = {"team", "coach", "steward", "qiuchang", "didiclerk", "inform"};

    static void register(Map<String, Handler> ops) {
        ops.put("picture_data", HomeOps::banners);        // HOMEPAGE_BANNER
        ops.put("get_city_list", HomeOps::cities);        // CITY_LIST
        ops.put("message_remind", HomeOps::messageRemind); // MESSAGE_REMIND
        ops.put("kuaixun_list", HomeOps::newsFlash);      // NEWS_FLASH
    }

    static void registerPages(Map<String, Handler> pages) {
        pages.put("show", HomeOps::show); // index.php?m=content&c=index&a=show&id=N
    }

    /** POST typeid → {"keys":"true","list":[{id,typeid,title,url,pageurl}]}, or {"keys":"false"} when none. */
    static String banners(Request r) throws Exception {
        JSONArray list = r.db().rows("SELECT id, typeid, title, url, pageurl FROM banner WHERE typeid = ? ORDER BY id", r.num("typeid"));
        return (list.isEmpty() ? json("keys", "false") : json("keys", "true", "list", list)).toJSONString();
    }

    static String cities(Request r) throws Exception {
        return json("key", "true", "data", r.db().rows("SELECT cityid, cityname FROM city ORDER BY cityid")).toJSONString();
    }

    /** POST userid → unread notice counts per category; key "1" when any, else "0". */
    static String messageRemind(Request r) throws Exception {
        JSONObject out = json("key", "0");
        for (String c : CATEGORIES) out.put(c + "_num", "0");
        int total = 0;
        for (Object o : r.db().rows("SELECT category, COUNT(*) AS n FROM notice WHERE userid = ? AND isread = 0 GROUP BY category",
                r.num("userid"))) {
            JSONObject row = (JSONObject) o;
            out.put(row.getString("category") + "_num", row.getString("n"));
            total += row.getIntValue("n");
        }
        if (total > 0) out.put("key", "1");
        return out.toJSONString();
    }

    /** Newest first: {"key":"true","data":[{id,title,thumb,url,inputtime}]}. */
    static String newsFlash(Request r) throws Exception {
        return json("key", "true", "data", r.db().rows("SELECT id, title, thumb, ? || id AS url, inputtime FROM news ORDER BY inputtime DESC, id DESC",
                ApiServer.HOST + "index.php?m=content&c=index&a=show&id=")).toJSONString();
    }

    /** A news item's title, time, picture and text; null (404) when there is no such item. */
    static String show(Request r) throws Exception {
        JSONObject n = r.db().row("SELECT title, thumb, content, inputtime FROM news WHERE id = ?", r.num("id"));
        if (n == null) return null;
        return Handler.page(n.getString("title"), "<h1>" + esc(n.getString("title")) + "</h1><p>" + esc(n.getString("inputtime"))
                + "</p><img src=\"" + esc(n.getString("thumb")) + "\"><div>" + esc(n.getString("content")) + "</div>");
    }
}

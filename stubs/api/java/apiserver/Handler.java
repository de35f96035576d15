// Part of the stand-in replacement of the app's HTTP API written for this project.
package apiserver;

import com.alibaba.fastjson.JSONObject;

/** One api.php op or index.php page: takes the request, returns the reply text (JSON or HTML; null = 404 for pages). */
@FunctionalInterface
public interface Handler {
    String handle(Request r) throws Exception;

    /** An ordered JSON object from name/value pairs: json("key", "true", "data", rows). */
    static JSONObject json(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put(String.valueOf(kv[i]), kv[i + 1]);
        return o;
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A plain HTML page; body is already HTML. */
    static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
    }
}

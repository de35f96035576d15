// Part of the stand-in replacement of the app's HTTP API written for this project.
package apiserver;

import java.io.File;
import java.util.Map;

/** What a handler sees of a request: merged query and body params, uploaded files, the store. */
public final class Request {
    private final String method;
    private final Map<String, String> params;
    private final Map<String, File> files;
    private final Db db;

    Request(String method, Map<String, String> params, Map<String, File> files, Db db) {
        this.method = method;
        this.params = params;
        this.files = files;
        this.db = db;
    }

    public String method() { return method; }

    /** A query-string or body parameter (the body wins), or null. */
    public String param(String name) { return params.get(name); }

    public String param(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    /** A whole-number param, or null when missing or not a number (so "col = ?" matches nothing). */
    public Long num(String name) {
        try {
            return Long.valueOf(params.get(name).trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public Map<String, String> params() { return params; }

    /** An uploaded multipart file part, stored in the uploads folder, or null. */
    public File file(String name) { return files.get(name); }

    /** The address the stored upload is served at, or null. */
    public String fileUrl(String name) {
        File f = files.get(name);
        return f == null ? null : ApiServer.HOST + "uploads/" + f.getName();
    }

    public Db db() { return db; }
}

// Stand-in replacement of the xUtils 2 class of this name, written for this project
// (not the original library): query-string and body parameters, text or file, and
// their encoding as a URL query, a UTF-8 form body or a multipart/form-data body.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

    private static final String CRLF = "\r\n";

    private final List<Param> query = new ArrayList<Param>();
    private final List<Param> body = new ArrayList<Param>();
    private final String boundary = "----StandInBoundary" + Long.toHexString(System.nanoTime());

    public void addQueryStringParameter(String name, String value) {
        query.add(new Param(name, value));
    }

    public void addBodyParameter(String name, String value) {
        body.add(new Param(name, value));
    }

    public void addBodyParameter(String name, File file) {
        body.add(new Param(name, file));
    }

    /** The url with the query-string parameters appended, and the body's text parameters too when bodyInQuery. */
    public String buildUrl(String url, boolean bodyInQuery) {
        List<Param> all = new ArrayList<Param>(query);
        if (bodyInQuery) {
            for (Param p : body) {
                if (!(p.value instanceof File)) all.add(p);
            }
        }
        if (all.isEmpty()) return url;
        String sep = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + sep + formEncode(all);
    }

    /** The Content-Type of buildBody(): multipart when a File parameter was added, else a form. */
    public String getContentType() {
        return hasFile() ? "multipart/form-data; boundary=" + boundary
                : "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** The body parameters encoded as the request body. */
    public byte[] buildBody() throws IOException {
        if (!hasFile()) return formEncode(body).getBytes("UTF-8");
        // The whole multipart body, file contents included, is built in memory here, whereas
        // xUtils streams it from its multipart entity.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Param p : body) {
            StringBuilder head = new StringBuilder("--").append(boundary).append(CRLF)
                    .append("Content-Disposition: form-data; name=\"").append(p.name).append('"');
            if (p.value instanceof File) {
                File f = (File) p.value;
                head.append("; filename=\"").append(f.getName()).append('"').append(CRLF)
                        .append("Content-Type: application/octet-stream").append(CRLF).append(CRLF);
                out.write(head.toString().getBytes("UTF-8"));
                InputStream in = new FileInputStream(f);
                try {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                } finally {
                    in.close();
                }
            } else {
                head.append(CRLF).append(CRLF).append(p.value == null ? "" : (String) p.value);
                out.write(head.toString().getBytes("UTF-8"));
            }
            out.write(CRLF.getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--" + CRLF).getBytes("UTF-8"));
        return out.toByteArray();
    }

    private boolean hasFile() {
        for (Param p : body) {
            if (p.value instanceof File) return true;
        }
        return false;
    }

    private static String formEncode(List<Param> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Param p : params) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(p.name, "UTF-8")).append('=')
                        .append(URLEncoder.encode(p.value == null ? "" : (String) p.value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    private static final class Param {
        final String name;
        final Object value;

        Param(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }
}

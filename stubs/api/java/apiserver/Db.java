// Part of the stand-in replacement of the app's HTTP API written for this project.
package apiserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import org.h2.jdbcx.JdbcDataSource;
import org.h2.tools.RunScript;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The store: one in-memory H2 database on one connection. Rows become JSON objects keyed by column
 * label, every value a string (null as ""). All values go in as parameters. Each op runs as one
 * transaction (ApiServer commits or rolls back); tests may call these methods directly.
 */
public final class Db {
    private final Connection c;

    Db(String url) throws SQLException {
        JdbcDataSource ds = new JdbcDataSource();
        ds.setURL(url);
        c = ds.getConnection();
        c.setAutoCommit(false);
    }

    synchronized void script(String resource) throws Exception {
        InputStream in = Db.class.getResourceAsStream("/" + resource);
        if (in == null) throw new IllegalStateException("missing class path resource " + resource);
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            RunScript.execute(c, r);
        }
        c.commit();
    }

    public synchronized JSONArray rows(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, false, args); ResultSet rs = ps.executeQuery()) {
            ResultSetMetaData md = rs.getMetaData();
            JSONArray list = new JSONArray();
            while (rs.next()) {
                JSONObject o = new JSONObject(true);
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    String v = rs.getString(i);
                    o.put(md.getColumnLabel(i), v == null ? "" : v);
                }
                list.add(o);
            }
            return list;
        }
    }

    /** The first row, or null. */
    public synchronized JSONObject row(String sql, Object... args) throws SQLException {
        JSONArray l = rows(sql, args);
        return l.isEmpty() ? null : l.getJSONObject(0);
    }

    /** The first column of the first row, or null. */
    public synchronized String value(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, false, args); ResultSet rs = ps.executeQuery()) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    public synchronized int update(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, false, args)) {
            return ps.executeUpdate();
        }
    }

    /** Runs an INSERT and returns the generated key as a string (null if none). */
    public synchronized String insert(String sql, Object... args) throws SQLException {
        try (PreparedStatement ps = prepare(sql, true, args)) {
            ps.executeUpdate();
            try (ResultSet k = ps.getGeneratedKeys()) {
                return k.next() ? k.getString(1) : null;
            }
        }
    }

    synchronized void commit() throws SQLException { c.commit(); }

    synchronized void rollback() {
        try { c.rollback(); } catch (SQLException ignored) { }
    }

    synchronized void close() {
        try { c.close(); } catch (SQLException ignored) { }
    }

    private PreparedStatement prepare(String sql, boolean keys, Object... args) throws SQLException {
        PreparedStatement ps = keys ? c.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS) : c.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
        return ps;
    }
}

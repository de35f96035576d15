package com.example.administrator.dididaqiu;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.junit.Assert.fail;

/** Starts the API replacement for each test and waits for the app's requests on the main looper. */
public abstract class AppTestBase {
    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.startForApp();
    }

    @After
    public void stopServer() throws InterruptedException {
        server.stop();
        Thread.sleep(100); //未完成的请求在本测试结束前失败，回调不会落到下一个测试
    }

    /** Stores a signed-in user the way LoginActivity does after a login (for jobs that start signed in). */
    public static void signIn(String userid, String phone, String password) {
        android.content.Context c = org.robolectric.RuntimeEnvironment.getApplication();
        com.example.administrator.dididaqiu.utils.SPUtils.setUserId(c, userid);
        com.example.administrator.dididaqiu.utils.SPUtils.setUsername(c, phone);
        com.example.administrator.dididaqiu.utils.SPUtils.setPassword(c, password);
        com.example.administrator.dididaqiu.utils.SPUtils.setUserlevel(c, "0");
        com.example.administrator.dididaqiu.utils.SPUtils.setLogin(c, true);
    }

    /** Starts the activity that the given activity asked for last, as Android would. */
    public static <T extends android.app.Activity> T follow(android.app.Activity from, Class<T> expected) {
        return org.robolectric.Robolectric.buildActivity(expected, nextStarted(from, expected)).setup().get();
    }

    /** The intent the given activity started last, consuming it; it must be for the expected activity. */
    private static android.content.Intent nextStarted(android.app.Activity from, Class<?> expected) {
        android.content.Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but started " + next);
        }
        return next;
    }

    /** Hands the intent that the given activity started last to the running MainActivity, as its singleTask mode does. */
    public static MainActivity backToMain(android.app.Activity from, MainActivity running) {
        new android.app.Instrumentation().callActivityOnNewIntent(running, nextStarted(from, MainActivity.class));
        return running;
    }

    /** The class name of the activity started last, consuming it. */
    public static String started(android.app.Activity from) {
        android.content.Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** The texts a user sees in a view tree, in order. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }
}

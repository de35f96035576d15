/*
 * Drives the ranking, college course, course booking and golf knowledge screens under Robolectric.
 * Each flow starts from a freshly set-up MainActivity or activity and moves from screen to screen
 * with follow. It then checks what the screens show, which pages their web views load, and which
 * rows the server's database holds afterwards. The private helpers find an attached fragment, tap
 * home-page entries, wait for list adapters to fill and read text. sql and post reach the server
 * held by the base class. Every asynchronous load is awaited through waitFor polling a condition,
 * so an assertion runs only after the adapter, toast or finish it depends on has happened.
 */
package com.example.administrator.dididaqiu;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.administrator.dididaqiu.add.activity.SelectGround;
import com.example.administrator.dididaqiu.college.College;
import com.example.administrator.dididaqiu.college.CollegeKnowActivity;
import com.example.administrator.dididaqiu.college.CollegeOrderActivity;
import com.example.administrator.dididaqiu.college.CourseDetailActivity;
import com.example.administrator.dididaqiu.college.KnowledgeActivity;
import com.example.administrator.dididaqiu.college.fragment.Advance;
import com.example.administrator.dididaqiu.college.fragment.Knowledge;
import com.example.administrator.dididaqiu.fragment.HomePageFragment;
import com.example.administrator.dididaqiu.pay.OnLinePayment;
import com.example.administrator.dididaqiu.personal.ChoosePreferentialCard;
import com.example.administrator.dididaqiu.ranking.GroundRankingActivity;
import com.example.administrator.dididaqiu.ranking.RankingActivity;
import com.example.administrator.dididaqiu.ranking.RankingListActivity;
import com.example.administrator.dididaqiu.utils.CheckPayPassword;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.view.GridPasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** RC1–RC5: the player and ground rankings, the college's courses, booking a course, golf knowledge. */
@RunWith(RobolectricTestRunner.class)
public class CollegeTest extends AppTestBase {

    /** The home tab of a new MainActivity. */
    private static MainActivity main() {
        // setup() carries the activity through create, start and resume, so its fragments exist
        // and have views before the helpers below look for them.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the first fragment of the given type whose view has been created, or null if there
     * is none. Null entries in the manager's list fail isInstance and are skipped. Viewless
     * fragments are skipped because callers call getView() on the result at once.
     */
    private static Fragment fragment(FragmentActivity a, Class<?> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    /** Taps the home page's floating tiger (down and up without moving). */
    private static RankingListActivity rankingList() {
        MainActivity m = main();
        // If the home fragment has no view yet, fragment returns null and this line throws a
        // NullPointerException.
        View tiger = fragment(m, HomePageFragment.class).getView().findViewById(R.id.homepage_tiger);
        // The down at (5,5) and the up ten milliseconds later share the same coordinates, so no
        // movement is reported between them and the gesture is a plain tap.
        tiger.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        tiger.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        return follow(m, RankingListActivity.class);
    }

    /** The home page's 学院 entry. */
    private static College college() {
        MainActivity m = main();
        fragment(m, HomePageFragment.class).getView().findViewById(R.id.homepage_college).performClick();
        return follow(m, College.class);
    }

    /** The course list of the 进阶 tab, once both courses are in. */
    private static ListView courses(College c) {
        // The list is looked up inside the Advance fragment's view, so this throws if that tab's
        // view isn't attached yet.
        final ListView list = (ListView) fragment(c, Advance.class).getView().findViewById(R.id.adapter_advance_listView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only an adapter holding exactly two rows ends the wait; any other count keeps
                // polling.
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        return list;
    }

    /**
     * The same polling condition as courses, but for any exact row count n. The null check is
     * needed because an adapter is set only after the list's asynchronous load.
     */
    private static void waitForRows(final ListView list, final int n) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == n;
            }
        });
    }

    private static String text(android.app.Activity a, View parent, int id) {
        // With a null parent, the id is searched in the whole activity; otherwise it is searched
        // only inside that view, which is how rows built by getView are read. A view that isn't a
        // TextView throws ClassCastException.
        return ((TextView) (parent == null ? a.findViewById(id) : parent.findViewById(id))).getText().toString();
    }

    private static String fetch(String url) throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token. An empty body makes next() throw NoSuchElementException.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    private static String loaded(android.app.Activity a, int webView) {
        // The WebView shadow records the URL instead of rendering it, so the tests fetch that URL
        // themselves to inspect the page content.
        return shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
    }

    private String sql(String query) throws Exception {
        // Yields one value as a string, which is why the tests join several columns with || and
        // compare them in a single assertion.
        return server.db().value(query);
    }

    @Test
    public void rc1PlayerRanking() {
        RankingListActivity list = rankingList();
        list.findViewById(R.id.ranking_list_DiDi).performClick();
        RankingActivity r = follow(list, RankingActivity.class);
        ListView rows = (ListView) r.findViewById(R.id.Tiger_pullToRefreshListView);
        // Two rows means the header carrying the top three plus one ordinary row, so position 1
        // below is the fourth-placed player.
        waitForRows(rows, 2); // the top-three header and #4
        assertEquals("赵敏", text(r, null, R.id.ranking_list_name1));
        assertEquals("总杆:74丨差点:0.8", text(r, null, R.id.ranking_list_all1));
        assertEquals("张伟", text(r, null, R.id.ranking_list_name2));
        assertEquals("李娜", text(r, null, R.id.ranking_list_name3));
        // The row is built straight from the adapter with no convertView, and its three texts are
        // joined with spaces for a single comparison.
        View fourth = rows.getAdapter().getView(1, null, rows);
        assertEquals("#4 刘洋 总杆:101丨差点:5.6", text(r, fourth, R.id.adapter_rankingList_ranking) + " "
                + text(r, fourth, R.id.adapter_rankingList_name) + " " + text(r, fourth, R.id.adapter_rankingList_edge));
    }

    @Test
    public void rc2GroundRanking() {
        RankingListActivity list = rankingList();
        list.findViewById(R.id.ranking_list_BallGround).performClick();
        SelectGround pick = follow(list, SelectGround.class);
        ListView grounds = (ListView) pick.findViewById(R.id.select_ground_listView);
        // The picker first loads five grounds. The search text narrows them to one row, and only
        // once that single row exists is it clicked.
        waitForRows(grounds, 5);
        ((EditText) pick.findViewById(R.id.select_ground_content)).setText("朝阳");
        pick.findViewById(R.id.select_ground_search).performClick();
        waitForRows(grounds, 1);
        grounds.getAdapter().getView(0, null, grounds).performClick();
        final GroundRankingActivity g = follow(pick, GroundRankingActivity.class);
        // A non-empty third-place name is taken as the sign that the ground ranking has been
        // applied before the first and second places are read.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(g, null, R.id.ranking_list_name3).length() > 0;
            }
        });
        assertEquals("张伟 总杆:90丨差点:12.5", text(g, null, R.id.ranking_list_name1) + " " + text(g, null, R.id.ranking_list_all1));
        assertEquals("李娜", text(g, null, R.id.ranking_list_name2));
        assertEquals("刘洋", text(g, null, R.id.ranking_list_name3));
    }

    @Test
    public void groundWithoutFinishedRoundsHasNoRanking() {
        // Opens the ranking directly with groundId 5, skipping the picker. The expected toast plus
        // the empty first place show that no ranking is displayed for that ground.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GroundRankingActivity.class).putExtra("groundId", "5");
        GroundRankingActivity g = Robolectric.buildActivity(GroundRankingActivity.class, i).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "暂无数据".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("", text(g, null, R.id.ranking_list_name1));
    }

    @Test
    public void rc3CoursesAndACoursePage() throws Exception {
        College c = college();
        ListView list = courses(c);
        // The Advance tab's radio group is expected to hold exactly one child.
        assertEquals(1, ((RadioGroup) fragment(c, Advance.class).getView().findViewById(R.id.adapter_advance_radioGroup)).getChildCount());
        View row = list.getAdapter().getView(0, null, list);
        // The expected string lists each text of the first course row, each followed by a newline,
        // in layout order.
        assertEquals("短杆精准训练营\n￥1200.00\n36人已购买\n购买\n会员返60金币\n", texts(row));
        row.performClick();
        CourseDetailActivity detail = follow(c, CourseDetailActivity.class);
        // Fetches the URL handed to the detail web view and checks the page body, which arrives
        // over real HTTP.
        String page = fetch(loaded(detail, R.id.course_detail_webView));
        assertTrue(page, page.contains("短杆精准训练营") && page.contains("共4课时") && page.contains("四节课掌握切杆"));
        detail.findViewById(R.id.course_detail_order).performClick();
        // No signIn ran in this test, so the order button is expected to start the login screen,
        // compared here by its simple class name.
        assertEquals("LoginActivity", started(detail)); // 未登录：先登录
    }

    @Test
    public void rc4BookACourseWithACouponReadTheNoticeAndPay() throws Exception {
        // The pay-password flag is written before any screen is built, so the payment flow below
        // finds it already set.
        signIn("1", "13800000001", "123456");
        SPUtils.setPayword(RuntimeEnvironment.getApplication(), true);
        College c = college();
        ListView list = courses(c);
        // The buy button inside the second course row is tapped, not the row itself, and that
        // button leads to the order screen.
        list.getAdapter().getView(1, null, list).findViewById(R.id.adapter_advance_listView_shopping).performClick();
        CollegeOrderActivity order = follow(c, CollegeOrderActivity.class);

        // Opening the notice leaves the order screen in place, so the rest of the test keeps using
        // the same order instance.
        order.findViewById(R.id.college_order_know).performClick();
        CollegeKnowActivity know = follow(order, CollegeKnowActivity.class);
        assertTrue(fetch(loaded(know, R.id.college_know_webView)).contains("零基础入门课程 预约须知"));

        order.findViewById(R.id.college_order_coupons).performClick();
        // The pending request is peeked, not taken, so follow can still start the card screen; its
        // intent is kept to route the card's result back.
        ShadowActivity.IntentForResult ask = shadowOf(order).peekNextStartedActivityForResult();
        ChoosePreferentialCard card = follow(order, ChoosePreferentialCard.class);
        ListView cards = (ListView) card.findViewById(R.id.chooseShopCardList);
        waitForRows(cards, 2);
        cards.getAdapter().getView(0, null, cards).performClick(); // the 100 元 card
        // Results are handed back to the order screen explicitly with the card screen's code and
        // intent. With the 100 card chosen, the 600.00 course drops to ￥500.0.
        shadowOf(order).receiveResult(ask.intent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertEquals("￥500.0", text(order, null, R.id.college_order_cost));

        ((EditText) order.findViewById(R.id.college_order_name)).setText("张伟");
        ((EditText) order.findViewById(R.id.college_order_phone)).setText("13800000001");
        final ShadowActivity shadow = shadowOf(order);
        // Submitting is asynchronous; a started activity appearing is the sign that the order was
        // created.
        order.findViewById(R.id.college_order_apply).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        OnLinePayment pay = follow(order, OnLinePayment.class);
        assertEquals(500.0, pay.getIntent().getDoubleExtra("price", 0), 0.001);
        String id = pay.getIntent().getStringExtra("orderid");
        // Joins type, coupon type, status, both prices, receiver and coupon id. The expectation is
        // a course order of 600.00 charged 500.00 with coupon 8, still at status 0 before payment.
        assertEquals("course/2/0/600.00/500.00/张伟/8", sql("SELECT order_type || '/' || quantypelistid || '/' || status || '/' || price"
                + " || '/' || actual_price || '/' || recivername || '/' || quanid FROM orders WHERE orderinfoid = " + id));
        // The coupon is already marked 1 once the order holds it, before any payment happens.
        assertEquals("1", sql("SELECT status FROM quan WHERE quanid = 8"));

        // Paying from the balance opens the password check. Setting all six digits submits without
        // any further click, and the check screen finishing marks the end of the payment.
        pay.findViewById(R.id.online_yue).performClick();
        final CheckPayPassword check = follow(pay, CheckPayPassword.class);
        ((GridPasswordView) check.findViewById(R.id.check_pay)).setPassword("123456");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return check.isFinishing();
            }
        });
        // After payment, the order's status reads 1 and user 1's wallet dispose column reads
        // 500.00.
        assertEquals("1", sql("SELECT status FROM orders WHERE orderinfoid = " + id));
        assertEquals("500.00", sql("SELECT dispose FROM wallet WHERE userid = 1"));
    }

    @Test
    public void rc4NoContactIsAskedForAndNoCouponKeepsTheFullPrice() throws Exception {
        signIn("1", "13800000001", "123456");
        // Builds the order screen directly with the extras the course list would send. The price
        // travels here as the string 600.00, while the payment screen later reads its own price as
        // a double.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CollegeOrderActivity.class)
                .putExtra("title", "零基础入门课程").putExtra("price", "600.00").putExtra("id", "2").putExtra("mode", "小班课");
        CollegeOrderActivity order = Robolectric.buildActivity(CollegeOrderActivity.class, i).setup().get();
        // With the name field empty, submitting only shows a toast.
        order.findViewById(R.id.college_order_apply).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

        order.findViewById(R.id.college_order_coupons).performClick();
        ShadowActivity.IntentForResult ask = shadowOf(order).peekNextStartedActivityForResult();
        ChoosePreferentialCard card = follow(order, ChoosePreferentialCard.class);
        // Choosing not to use a card keeps the price string as given, so the cost reads ￥600.00
        // with two decimals, unlike the computed ￥500.0 after a discount.
        card.findViewById(R.id.nouseCard).performClick(); // 不使用
        shadowOf(order).receiveResult(ask.intent, shadowOf(card).getResultCode(), shadowOf(card).getResultIntent());
        assertEquals("￥600.00", text(order, null, R.id.college_order_cost));

        ((EditText) order.findViewById(R.id.college_order_name)).setText("张伟");
        ((EditText) order.findViewById(R.id.college_order_phone)).setText("13800000001");
        final ShadowActivity shadow = shadowOf(order);
        order.findViewById(R.id.college_order_apply).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadow.peekNextStartedActivity() != null;
            }
        });
        OnLinePayment pay = follow(order, OnLinePayment.class);
        assertEquals(600.0, pay.getIntent().getDoubleExtra("price", 0), 0.001);
        // COALESCE turns a null quanid into an empty string, so 600.00/0/ means full price,
        // orderflag 0 and no coupon attached.
        assertEquals("600.00/0/", sql("SELECT actual_price || '/' || orderflag || '/' || COALESCE(CAST(quanid AS VARCHAR), '') FROM orders"
                + " WHERE orderinfoid = " + pay.getIntent().getStringExtra("orderid")));
    }

    @Test
    public void courseOrderRefusesAWrongPriceOrACardNotTheUsers() throws Exception {
        // User 1 ordering course 2. Each post below changes the price, the coupon or the user, and
        // each one must come back with key false.
        String base = "userid=1&ordernum=1&contactname=a&contactphone=1&quantypelistid=2";
        // The four cases are: price 1.00 with no coupon; coupon 8 at the undiscounted 600.0;
        // coupon 3, the court coupon, at 400.0; and user 2 using coupon 8 at the otherwise correct
        // 500.0.
        assertTrue(post(base + "&quanflag=0&order_price=1.00").contains("\"key\":\"false\""));
        assertTrue(post(base + "&quanflag=1&quanid=8&order_actualprice=600.0").contains("\"key\":\"false\""));
        assertTrue(post(base + "&quanflag=1&quanid=3&order_actualprice=400.0").contains("\"key\":\"false\"")); // a court coupon
        assertTrue(post(base.replace("userid=1", "userid=2") + "&quanflag=1&quanid=8&order_actualprice=500.0").contains("\"key\":\"false\""));
        // The rejected posts must leave no order above id 15 and must leave coupon 8 unused at
        // status 0.
        assertEquals("0", sql("SELECT COUNT(*) FROM orders WHERE orderinfoid > 15"));
        assertEquals("0", sql("SELECT status FROM quan WHERE quanid = 8"));
    }

    @Test
    public void rc5GolfKnowledge() throws Exception {
        final College c = college();
        c.findViewById(R.id.college_knowledge).performClick();
        // The tap switches the pager to page 1 at once, but the Knowledge fragment's view may
        // appear later, hence the wait that follows.
        assertEquals(1, ((ViewPager) c.findViewById(R.id.college_viewPager)).getCurrentItem());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment(c, Knowledge.class) != null;
            }
        });
        View knowledge = fragment(c, Knowledge.class).getView();
        knowledge.findViewById(R.id.college_rule).performClick();
        // Each topic button sits inside College's pager, so each KnowledgeActivity is followed
        // from College. The second follow picks up the screen started by the strategy tap.
        KnowledgeActivity rule = follow(c, KnowledgeActivity.class);
        assertEquals("规则", text(rule, null, R.id.knowledge_actionBar));
        String page = fetch(loaded(rule, R.id.rule_webView));
        assertTrue(page, page.contains("<h1>规则</h1>") && page.contains("遗失球的处理"));
        knowledge.findViewById(R.id.college_ceLue).performClick();
        page = fetch(loaded(follow(c, KnowledgeActivity.class), R.id.rule_webView));
        assertTrue(page, page.contains("<h1>策略</h1>") && page.contains("攻果岭的选择"));
    }

    /** Posts a form to the course order op directly. */
    private String post(String form) throws Exception {
        // Proxy.NO_PROXY keeps the request on the loopback server even when the JVM has a proxy
        // configured.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api.php?op=course_order")
                .openConnection(Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The form body must be written before getInputStream, which completes the request and
        // reads the reply.
        c.getOutputStream().write(form.getBytes("UTF-8"));
        // An empty response body makes next() throw NoSuchElementException.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}

/*
 * Checks the my-orders screen against user 1's seeded orders. Each test reaches MyOrderActivity
 * from the personal tab, waits for a list to show the expected number of rows, and clicks a row's
 * pay, cancel, delete or detail control. It then checks the started intent, the list's new row
 * count and the order's columns in the database. Rows are scrolled into view before use, so the
 * tests touch the views the list itself laid out; one test instead builds a row through the
 * adapter from a recycled view. Another test first places a new booking through
 * BallGroundOrderActivity and then cancels it from the list.
 */
package com.example.administrator.dididaqiu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.dididaqiu.activity.BallGroundOrderActivity;
import com.example.administrator.dididaqiu.activity.CourtDetailActivity;
import com.example.administrator.dididaqiu.fragment.PersonalFragment;
import com.example.administrator.dididaqiu.personal.money.MyOrderActivity;
import com.example.administrator.dididaqiu.personal.orderform.OrderDetailActivity;
import com.example.administrator.dididaqiu.personal.orderform.OrderDetailClass;
import com.example.administrator.dididaqiu.personal.orderform.OrderWebDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** OR1–OR5: my orders, from the personal tab's order entry, on 张伟's seeded orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTestBase {

    /** Signs in as 张伟, opens the personal tab and taps its order entry. */
    private MyOrderActivity orders() {
        // The signed-in state is set before MainActivity is built, and the looper is idled so the
        // personal tab's fragment is shown before its order entry is looked up.
        signIn("1", "13800000001", "123456");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.main_tab_personal).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment f : m.getSupportFragmentManager().getFragments()) {
            // Only a visible PersonalFragment has its order entry clicked.
            if (f instanceof PersonalFragment && f.isVisible()) {
                f.getView().findViewById(R.id.personal_order).performClick();
            }
        }
        // follow returns the MyOrderActivity that the entry click started.
        return follow(m, MyOrderActivity.class);
    }

    /** The list with this id once it shows n rows. */
    private static ListView rows(final Activity a, final int id, final int n) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ListView l = (ListView) a.findViewById(id);
                // The list must exist, its adapter must hold n rows, and it must have laid out a
                // child exactly when n > 0. For n = 0 the poll waits until no child is left; for n
                // = 2 it waits until at least one child exists.
                return l != null && l.getAdapter() != null && l.getAdapter().getCount() == n && (l.getChildCount() > 0) == (n > 0);
            }
        });
        return (ListView) a.findViewById(id);
    }

    /** Row i, scrolled into sight as a user would (the screen shows about one row). */
    private static View row(ListView l, int i) {
        // setSelection scrolls to the row, and idling lets the list lay it out. Child indices
        // count from the first visible position, so with first visible position 2, row 3 is child
        // 1.
        l.setSelection(i);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return l.getChildAt(i - l.getFirstVisiblePosition());
    }

    private static View row(ListView l, int i, int id) {
        return row(l, i).findViewById(id);
    }

    private String stored(String column, int orderinfoid) throws Exception {
        // The order id is bound as a query parameter; the column name is concatenated and comes
        // only from these tests.
        return server.db().value("SELECT " + column + " FROM orders WHERE orderinfoid = ?", orderinfoid);
    }

    private static String page(String url) throws Exception {
        // Reads the whole page with a start-of-input delimiter; an empty body makes next throw,
        // which fails the test.
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    private static void assertPays(Activity a, String orderid, double price, String name, String number) {
        Intent pay = shadowOf(a).getNextStartedActivity();
        // Keeps only the part of the class name after its last dot; for example,
        // ".money.OnLinePayment" becomes "OnLinePayment", so the payment screen's package does not
        // matter.
        assertEquals("OnLinePayment", pay.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals(orderid, pay.getStringExtra("orderid"));
        // The price is compared with a tolerance of 0.001; a missing extra reads as the default 0.
        assertEquals(price, pay.getDoubleExtra("price", 0), 0.001);
        assertEquals(name, pay.getStringExtra("shopName"));
        assertEquals(number, pay.getStringExtra("ordernumber"));
    }

    /**
     * Tee-time orders. Cancelling unpaid #5 removes its row, sets status 2 and returns its
     * tickets. Paying #1 passes its id, price, court name and number, and its detail page shows it
     * unpaid. The to-use tab lists the two paid orders. On the all tab, the first row offers
     * deletion, which sets isdel on #3.
     */
    @Test
    public void or1TeeTimeOrders() throws Exception {
        MyOrderActivity o = orders();
        ListView wait = rows(o, R.id.ground_wait_topayList, 2); // #5, #1
        row(wait, 0, R.id.quxiaobutton).performClick();
        // After the reload, only #1 is still waiting to be paid.
        wait = rows(o, R.id.ground_wait_topayList, 1);
        assertEquals("2", stored("status", 5));
        assertEquals("6", server.db().value("SELECT num FROM teetime_quan WHERE teetimequanid = 1")); // its 2 steward tickets back
        row(wait, 0, R.id.zhifubutton).performClick();
        assertPays(o, "1", 1360.0, "北京朝阳高尔夫俱乐部", "201604150001");
        row(wait, 0, R.id.lookOrderDetail).performClick();
        final OrderDetailActivity d = follow(o, OrderDetailActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) d.findViewById(R.id.order_detail_status)).getText().toString().equals("未支付");
            }
        });
        assertTrue(texts(d.findViewById(android.R.id.content)).contains("北京朝阳高尔夫俱乐部\n"));

        o.findViewById(R.id.ground_wait_touse).performClick();
        ListView use = rows(o, R.id.ground_wait_touseList, 2); // paid #3, #2
        assertTrue(texts(use).contains("订单号：201604150003\n待使用\n"));

        o.findViewById(R.id.ground_all).performClick();
        ListView all = rows(o, R.id.groundallList, 3); // #3, #2, #1
        assertEquals("删除订单", ((TextView) row(all, 0, R.id.quxiaobutton)).getText().toString());
        row(all, 0, R.id.quxiaobutton).performClick();
        rows(o, R.id.groundallList, 2);
        assertEquals("1", stored("isdel", 3));
    }

    /**
     * A view recycled from a paid row must be fully rebound for an unpaid one: status text, cancel
     * label and a visible pay area. Its pay and cancel controls must then act on #1 only.
     */
    @Test
    public void or1RecycledUnpaidRowOffersCancelAndPay() throws Exception {
        MyOrderActivity o = orders();
        o.findViewById(R.id.ground_all).performClick();
        ListView all = rows(o, R.id.groundallList, 4); // #5, #3, #2, #1
        View paidRow = row(all, 1); // #3: 删除订单, no pay area
        // Passing paidRow as convertView makes the adapter rebind it for position 3, the way the
        // list reuses rows that scroll out of view.
        View reused = all.getAdapter().getView(3, paidRow, all); // the list hands that row to unpaid #1
        assertEquals("未完成", ((TextView) reused.findViewById(R.id.order_status)).getText().toString());
        assertEquals("取消订单", ((TextView) reused.findViewById(R.id.quxiaobutton)).getText().toString());
        assertEquals(View.VISIBLE, reused.findViewById(R.id.zhifulayout).getVisibility());
        reused.findViewById(R.id.zhifulayout).performClick(); // GOrderAll pays from the pay area
        assertPays(o, "1", 1360.0, "北京朝阳高尔夫俱乐部", "201604150001");
        reused.findViewById(R.id.quxiaobutton).performClick();
        rows(o, R.id.groundallList, 3);
        assertEquals("2", stored("status", 1));
        // #3 keeps status 1, so the cancel reached the order the row now shows, not the order it
        // was first built for.
        assertEquals("1", stored("status", 3));
    }

    /**
     * A new booking with one coupon marks that coupon used (status 1); cancelling the booking from
     * the waiting list sets the coupon back to 0.
     */
    @Test
    public void or1CancellingANewBookingFreesItsCoupon() throws Exception {
        signIn("1", "13800000001", "123456");
        // The field is static, so it is set before the booking activity is created.
        CourtDetailActivity.COURT_TYPE = 0; // as CourtDetailActivity's first price row sets it
        Intent book = new Intent(RuntimeEnvironment.getApplication(), BallGroundOrderActivity.class);
        // Tomorrow's date: now plus 86,400,000 ms (one day), formatted as year-month-day in the
        // default time zone.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        String[] extras = {"teetimepriceid", "1", "courtname", "北京朝阳高尔夫俱乐部", "price", "680.00", "hole", "18",
                "quanprice", "100.00", "date", tomorrow, "time", "06:00", "courtID", "1"};
        // extras holds key and value pairs and i steps by 2, so extras[i] is a key and extras[i +
        // 1] its value; for example, i = 0 puts teetimepriceid = 1.
        for (int i = 0; i < extras.length; i += 2) book.putExtra(extras[i], extras[i + 1]);
        final BallGroundOrderActivity b = Robolectric.buildActivity(BallGroundOrderActivity.class, book).setup().get();
        final TextView coupons = (TextView) b.findViewById(R.id.makesure_order_quannum);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A coupon is added only while the count shows 0, so repeated polls stop at
                // exactly one coupon.
                if (coupons.getText().toString().equals("0")) b.findViewById(R.id.makesure_quan_add).performClick();
                return coupons.getText().toString().equals("1");
            }
        });
        ((TextView) b.findViewById(R.id.make_sure_orderName)).setText("张伟");
        ((TextView) b.findViewById(R.id.make_sure_orderPhone)).setText("13800000001");
        b.findViewById(R.id.make_sure_upinfo).performClick();
        // The poll waits until submitting has started the next screen, whose intent carries the
        // new order number.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(b).peekNextStartedActivity() != null;
            }
        });
        String number = shadowOf(b).getNextStartedActivity().getStringExtra("ordernumber");
        assertEquals("1", server.db().value("SELECT status FROM quan WHERE code = 'BZ16040001'"));

        MyOrderActivity o = orders();
        // Three waiting orders: the two seeded ones plus the new booking, which is listed first.
        ListView wait = rows(o, R.id.ground_wait_topayList, 3); // the new booking first
        assertEquals("订单号：" + number, ((TextView) row(wait, 0, R.id.order_num)).getText().toString());
        row(wait, 0, R.id.quxiaobutton).performClick();
        rows(o, R.id.ground_wait_topayList, 2);
        assertEquals("0", server.db().value("SELECT status FROM quan WHERE code = 'BZ16040001'"));
    }

    @Test
    public void or1CancelRefusedOnceOrderIsPaid() throws Exception {
        MyOrderActivity o = orders();
        ListView wait = rows(o, R.id.ground_wait_topayList, 2);
        // The order is marked paid in the database after the list has loaded, so the row still
        // offers cancel.
        server.db().update("UPDATE orders SET status = 1, paytype = '1' WHERE orderinfoid = 5"); // paid meanwhile
        row(wait, 0, R.id.quxiaobutton).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "取消失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The refusal leaves both rows in place.
        assertEquals(2, wait.getAdapter().getCount());
        assertEquals("1", stored("status", 5));
    }

    /**
     * Match orders. Paying #6 passes its data, and tapping the row opens an event detail page.
     * Cancelling removes the row, sets status 2 and removes its match_member rows. On the all tab,
     * deleting paid #7 sets its isdel.
     */
    @Test
    public void or2MatchOrders() throws Exception {
        MyOrderActivity o = orders();
        o.findViewById(R.id.eventlayout).performClick();
        ListView wait = rows(o, R.id.event_waitList, 1); // #6
        row(wait, 0, R.id.zhifubutton).performClick();
        assertPays(o, "6", 1600.0, "2016滴滴春季业余联赛北京站", "201604160006");
        row(wait, 0).performClick();
        OrderWebDetail web = follow(o, OrderWebDetail.class);
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.orderWebDetail)).getLastLoadedUrl();
        assertTrue(url.endsWith("a=event_details&matchid=1&userid=1"));
        assertTrue(page(url).contains("2016滴滴春季业余联赛北京站"));
        row(wait, 0, R.id.quxiaobutton).performClick();
        rows(o, R.id.event_waitList, 0);
        assertEquals("2", stored("status", 6));
        assertEquals("0", server.db().value("SELECT COUNT(*) FROM match_member WHERE orderinfoid = 6"));

        o.findViewById(R.id.event_all).performClick();
        ListView all = rows(o, R.id.event_allList, 2); // paid #7, and #6 as loaded with the first page
        row(all, 0, R.id.quxiaobutton).performClick();
        rows(o, R.id.event_allList, 1);
        assertEquals("1", stored("isdel", 7));
    }

    /**
     * Activity orders. #11's detail page carries its title. On the all tab, unpaid #11 is listed
     * first, pays with its own data, and loses its activity_member rows when cancelled. The
     * remaining paid #10 row then offers deletion.
     */
    @Test
    public void or3ActivityOrders() throws Exception {
        MyOrderActivity o = orders();
        o.findViewById(R.id.activitylayout).performClick();
        ListView wait = rows(o, R.id.activity_wait_topayList, 1); // #11
        row(wait, 0, R.id.lookOrderDetail).performClick();
        OrderWebDetail web = follow(o, OrderWebDetail.class);
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.orderWebDetail)).getLastLoadedUrl();
        assertTrue(page(url).contains("浦东滨海春季欢乐杆"));

        o.findViewById(R.id.activity_order_all).performClick();
        ListView all = rows(o, R.id.activity_allList, 2); // #11, paid #10
        assertTrue(texts(all).startsWith("订单号：201604160011\n未完成\n"));
        row(all, 0, R.id.zhifubutton).performClick();
        assertPays(o, "11", 400.0, "浦东滨海春季欢乐杆", "201604160011");
        row(all, 0, R.id.quxiaobutton).performClick();
        all = rows(o, R.id.activity_allList, 1);
        assertEquals("0", server.db().value("SELECT COUNT(*) FROM activity_member WHERE orderinfoid = 11"));
        // With #11's row gone, row 0 is #10.
        row(all, 0, R.id.quxiaobutton).performClick(); // 删除订单 on paid #10
        rows(o, R.id.activity_allList, 0);
        assertEquals("1", stored("isdel", 10));
    }

    /**
     * Course orders. The pay button of the paid row in position 1 opens MyCardActivity. Tapping
     * that row opens OrderDetailClass with the course name and the class_shoukefangshi text.
     * Cancelling unpaid #15 deletes it and sets status 2.
     */
    @Test
    public void or4CourseOrders() throws Exception {
        MyOrderActivity o = orders();
        o.findViewById(R.id.classlayout).performClick();
        ListView list = rows(o, R.id.orderclassList, 2); // unpaid #15, paid #14
        row(list, 1, R.id.zhifubutton).performClick();
        assertEquals("MyCardActivity", started(o));
        row(list, 1).performClick();
        final OrderDetailClass d = follow(o, OrderDetailClass.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) d.findViewById(R.id.class_name)).getText().toString().equals("短杆精准训练营");
            }
        });
        assertEquals("一对一", ((TextView) d.findViewById(R.id.class_shoukefangshi)).getText().toString());
        row(list, 0, R.id.quxiaobutton).performClick();
        rows(o, R.id.orderclassList, 1);
        assertEquals("1", stored("isdel", 15));
        assertEquals("2", stored("status", 15)); // a deleted unpaid order can no longer be paid
    }

    /**
     * Once the looper has run, the shop tab shows its empty view and the no-orders text.
     */
    @Test
    public void or5ShopOrdersTab() {
        MyOrderActivity o = orders();
        o.findViewById(R.id.shoplayout).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, o.findViewById(R.id.shop_orderEmpty).getVisibility());
        assertTrue(texts(o.findViewById(R.id.order_fragment)).contains("暂无订单"));
    }
}

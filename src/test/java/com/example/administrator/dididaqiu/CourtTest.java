/*
 * Robolectric tests drive the court flow, from the home tab through the booking screen, search
 * results, a court's detail, order confirmation and the court's home page. They assert on view
 * text, on started Intents and on rows in the server database. book() signs a user in and opens
 * the booking screen; court() goes on from there to a court's detail once its three prices have
 * loaded. Asynchronous loads are handled by idle(), which runs the main looper for 100 ms, and by
 * waitFor polling a condition; list() combines both to wait for an exact row count.
 * CourtDetailActivity.COURT_TYPE is static and is reset after the special-price test.
 */
package com.example.administrator.dididaqiu;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.dididaqiu.activity.BNDemoGuideActivity;
import com.example.administrator.dididaqiu.activity.BallGroundOrderActivity;
import com.example.administrator.dididaqiu.activity.ChooseYudingGround;
import com.example.administrator.dididaqiu.activity.CourtBookActivity;
import com.example.administrator.dididaqiu.activity.CourtDetailActivity;
import com.example.administrator.dididaqiu.activity.FengcaiGonggao;
import com.example.administrator.dididaqiu.activity.Location;
import com.example.administrator.dididaqiu.activity.PurchaseInformation;
import com.example.administrator.dididaqiu.activity.SearchResult;
import com.example.administrator.dididaqiu.personal.ChoosePreferentialCard;
import com.example.administrator.dididaqiu.personal.Gonggao;
import com.example.administrator.dididaqiu.personal.MyHomeGroundActivity;
import com.example.administrator.dididaqiu.personal.setting.StadiumHomePage;
import com.example.administrator.dididaqiu.utils.WheelView;
import com.example.administrator.dididaqiu.yudinground.YudingNearbyFragment;
import com.example.administrator.dididaqiu.yudinground.YudingOftenFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CB1–CB7: court search, court lists, my home courts, a court's prices and steward, navigation, booking, a court's page. */
@RunWith(RobolectricTestRunner.class)
public class CourtTest extends AppTestBase {
    /**
     * Court names compared against the order of list rows in several tests; the order each list
     * shows is what the tests check.
     */
    private static final String CHAOYANG = "北京朝阳高尔夫俱乐部", WENYUHE = "北京温榆河高尔夫球会", CHANGCHENG = "北京长城高尔夫俱乐部";

    /** Signed in, the home tab's 订场 entry opens the booking screen (city from the location, date tomorrow). */
    private CourtBookActivity book(String userid) {
        // The phone is the fixed prefix plus the user id, so user "1" signs in as 13800000001, the
        // same number submit() enters as the order contact.
        signIn(userid, "1380000000" + userid, "123456");
        // setup() runs the activity through create, start and resume; idle() then runs posted work
        // so the home entry is ready to click.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The click starts the booking screen; follow is used to take hold of that started
        // activity as the return value.
        m.findViewById(R.id.homepage_order).performClick();
        return follow(m, CourtBookActivity.class);
    }

    /** Searches the default city and opens the court in the given row of the hot list; waits for its prices. */
    private CourtDetailActivity court(String userid, int row) {
        // Clicking search with no edits searches the default city and date filled in by book().
        CourtBookActivity book = book(userid);
        book.findViewById(R.id.start_tosearch).performClick();
        SearchResult result = follow(book, SearchResult.class);
        // Waits for exactly three hot rows before clicking, so the row index always lands on a
        // loaded row.
        ListView hot = list(result, R.id.remen_list, 3);
        row(hot, row).performClick();
        CourtDetailActivity detail = follow(result, CourtDetailActivity.class);
        // Waiting for three price rows here lets callers read prices and click 预订 buttons right
        // away.
        list(detail, R.id.price_list, 3);
        return detail;
    }

    @Test
    public void cb1SearchHotThenByPriceUpAndDown() {
        // Defaults checked first: city 北京市 and tomorrow's date, formatted as in tomorrow().
        CourtBookActivity book = book("1");
        assertEquals("北京市", text(book, R.id.court_book_choosecity));
        assertEquals(tomorrow(), text(book, R.id.court_book_choosetime));
        book.findViewById(R.id.start_tosearch).performClick();
        final SearchResult result = follow(book, SearchResult.class);
        // 热门：按预订次数
        assertEquals(Arrays.asList(CHAOYANG, WENYUHE, CHANGCHENG), names(list(result, R.id.remen_list, 3)));
        // Reads the price from a freshly built first row; the expected text uses the full-width
        // yen sign.
        assertEquals("￥680.00", text(row(list(result, R.id.remen_list, 3), 0), R.id.myHostGround_price));
        // The first click on the price sort is expected to give ascending order; waitForNames
        // polls because the sorted list arrives after a load.
        result.findViewById(R.id.jiagepaixu_text).performClick();
        waitForNames(result, R.id.paixu_list, CHANGCHENG, CHAOYANG, WENYUHE);
        // A second click reverses the order, so the cheapest court moves from first to last.
        result.findViewById(R.id.jiagepaixu_text).performClick();
        waitForNames(result, R.id.paixu_list, WENYUHE, CHAOYANG, CHANGCHENG);
        // After the descending sort the first row is WENYUHE, whose click must start a screen with
        // courtid "2".
        row(list(result, R.id.paixu_list, 3), 0).performClick();
        assertEquals("2", shadowOf(result).getNextStartedActivity().getStringExtra("courtid"));
    }

    @Test
    public void cb1OtherCityAndName() {
        CourtBookActivity book = book("1");
        book.findViewById(R.id.court_book_choosecity).performClick();
        // peek leaves the request queued so follow can still take it, while keeping the Intent to
        // match the result to the request.
        Intent pick = shadowOf(book).peekNextStartedActivityForResult().intent;
        Location location = follow(book, Location.class);
        ListView cities = list(location, R.id.location_listView, 5);
        // Position 1 is the second city in the list; the assertion below expects it to be 上海市.
        cities.performItemClick(null, 1, 1);
        // Hands the picker's result code and data back to the booking screen's onActivityResult,
        // as the framework would when the picker finishes.
        shadowOf(book).receiveResult(pick, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        assertEquals("上海市", text(book, R.id.court_book_choosecity));
        ((TextView) book.findViewById(R.id.court_book_name)).setText("佘山");
        book.findViewById(R.id.start_tosearch).performClick();
        SearchResult result = follow(book, SearchResult.class);
        assertEquals(Arrays.asList("上海佘山国际高尔夫俱乐部"), names(list(result, R.id.remen_list, 1)));
        // The single result row must also carry its court type text.
        assertEquals("高级场", text(row(list(result, R.id.remen_list, 1), 0), R.id.myHostGround_type));
    }

    @Test
    public void cb1CityPickerClosedWithBackKeepsTheCity() {
        CourtBookActivity book = book("1");
        book.findViewById(R.id.court_book_choosecity).performClick();
        Intent pick = shadowOf(book).peekNextStartedActivityForResult().intent;
        // A cancelled result with null data must leave the city that was already chosen.
        shadowOf(book).receiveResult(pick, android.app.Activity.RESULT_CANCELED, null);
        assertEquals("北京市", text(book, R.id.court_book_choosecity));
    }

    @Test
    public void cb2RecommendedNearbyAndOften() {
        // 在长城球场附近
        System.setProperty("baidu.location.latitude", "40.2");
        System.setProperty("baidu.location.longitude", "116.25");
        CourtBookActivity book;
        try {
            book = book("1");
        } finally {
            System.clearProperty("baidu.location.latitude");
            System.clearProperty("baidu.location.longitude");
        }
        // The nearby entry opens the chooser with the nearby tab active.
        book.findViewById(R.id.fujinqiuchang).performClick();
        ChooseYudingGround choose = follow(book, ChooseYudingGround.class);
        ViewPager pager = (ViewPager) choose.findViewById(R.id.ground_viewPager);
        assertTrue(page(pager) instanceof YudingNearbyFragment);
        // The active tab is marked by red text.
        assertEquals(choose.getResources().getColor(R.color.red), ((TextView) choose.findViewById(R.id.ground_nearby)).getCurrentTextColor());
        // The nearby order puts CHANGCHENG first, since the set location is close to it.
        assertEquals(Arrays.asList(CHANGCHENG, WENYUHE, CHAOYANG), names(list(choose, R.id.nearbylist, 3)));

        choose.findViewById(R.id.ground_host).performClick();
        // The host tab lists a different set of courts, including the Shanghai one.
        assertEquals(Arrays.asList(WENYUHE, "上海佘山国际高尔夫俱乐部", CHAOYANG), names(list(choose, R.id.yudinghost_list, 3)));
        choose.findViewById(R.id.ground_often).performClick();
        assertTrue(page(pager) instanceof YudingOftenFragment);
        // The third row of the often list must start a screen for courtid "1".
        row(list(choose, R.id.oftenlist, 3), 2).performClick();
        assertEquals("1", shadowOf(choose).getNextStartedActivity().getStringExtra("courtid"));
    }

    @Test
    public void cb3MyHomeCourtsOpenACourt() {
        CourtBookActivity book = book("1");
        book.findViewById(R.id.myhomeground).performClick();
        MyHomeGroundActivity mine = follow(book, MyHomeGroundActivity.class);
        // User 1 has two home courts; the list must settle at exactly two rows.
        ListView courts = list(mine, R.id.myhomegroundlist, 2);
        assertEquals(Arrays.asList(CHAOYANG, WENYUHE), names(courts));
        row(courts, 1).performClick();
        CourtDetailActivity detail = follow(mine, CourtDetailActivity.class);
        list(detail, R.id.price_list, 3);
        assertEquals(WENYUHE, text(detail, R.id.court_name));
        // The detail opened from home courts defaults to tomorrow, like the booking screen.
        assertEquals(tomorrow(), text(detail, R.id.courtdetail_date));
    }

    @Test
    public void cb4PricesForADateAndTimeAndFollowTheSteward() {
        // User 4 opens the first hot court, CHAOYANG, which is checked next.
        final CourtDetailActivity detail = court("4", 0);
        assertEquals(CHAOYANG, text(detail, R.id.court_name));
        assertEquals(Arrays.asList("标准价 ¥680.00", "会员价 ¥580.00", "特惠价 ¥498.00"), prices(detail));
        assertEquals("陈静", text(detail, R.id.courtSteward_name));
        assertEquals("认证ID：GJ1001", text(detail, R.id.steward_workno));
        // The follower count and the follow button are polled because the steward's follow state
        // loads separately from the prices.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(detail, R.id.steward_guanzhunum).equals("被关注数：2") && text(detail, R.id.court_book_steward).equals("加关注");
            }
        });

        // 下午场
        detail.findViewById(R.id.courtdetail_time).performClick();
        // The latest dialog is the time picker; idle() lets it lay out so the wheel rows have a
        // real height for pick().
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        idle();
        // Item 7 of the hour wheel is expected to show as 13:00 once confirmed.
        pick((WheelView) dialog.findViewById(R.id.wheel_hour), 7);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("13:00", text(detail, R.id.courtdetail_time));
        // Changing the time triggers a new price load; the standard price becomes 600.00.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prices(detail).contains("标准价 ¥600.00");
            }
        });
        // 后天
        detail.findViewById(R.id.courtdetail_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar later = Calendar.getInstance();
        later.add(Calendar.DAY_OF_MONTH, 2);
        // Sets the picker to two days ahead; Calendar.add rolls over month and year ends.
        date.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // %tF gives a year-month-day date, the format the date field shows.
        assertEquals(String.format("%tF", later), text(detail, R.id.courtdetail_date));
        // The new date must still yield three price rows.
        list(detail, R.id.price_list, 3);

        detail.findViewById(R.id.court_book_steward).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(detail, R.id.court_book_steward).equals("已关注");
            }
        });
        // Once followed, the button is disabled so the steward cannot be followed twice.
        assertFalse(detail.findViewById(R.id.court_book_steward).isEnabled());
        // Exactly one follow row for user 4, guid 5 and item definition 3 proves the click was
        // stored once.
        assertEquals("1", db("SELECT COUNT(*) FROM follow WHERE userid = 4 AND guid = 5 AND associateItemdefinitionid = 3"));
    }

    @Test
    public void cb4PastDateHasNoPricesAndMemberPriceNeedsVip() {
        final CourtDetailActivity detail = court("1", 0);
        // 会员价：未开通会员的不可预订
        row((ListView) detail.findViewById(R.id.price_list), 1).findViewById(R.id.yuding).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());

        final ListView prices = (ListView) detail.findViewById(R.id.price_list);
        // The current adapter is kept so the wait below can tell a freshly loaded list from the
        // old one.
        final Object before = prices.getAdapter();
        detail.findViewById(R.id.courtdetail_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // Yesterday is a past date and must produce a new adapter with zero rows.
        date.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prices.getAdapter() != before && prices.getAdapter().getCount() == 0;
            }
        });
    }

    @Test
    public void cb5NavigateToTheCourt() {
        CourtDetailActivity detail = court("1", 0);
        // The map button starts the guide screen with an Intent checked by class name.
        detail.findViewById(R.id.gotomap).performClick();
        idle();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(BNDemoGuideActivity.class.getName(), next.getComponent().getClassName());
        // The guide is built from the very Intent the detail started, so it receives the court's
        // extras.
        ActivityController<BNDemoGuideActivity> guide = Robolectric.buildActivity(BNDemoGuideActivity.class, next).setup();
        assertEquals("正在导航", text(guide.get(), R.id.guide_text));
        // 导航页已打开：不再打开第二个
        detail.findViewById(R.id.gotomap).performClick();
        idle();
        assertNull(shadowOf(detail).getNextStartedActivity());
        guide.get().findViewById(R.id.guide_back).performClick();
        assertTrue(guide.get().isFinishing());
        // Driving the guide through pause, stop and destroy must leave the static activityList
        // empty.
        guide.pause().stop().destroy();
        assertTrue(CourtDetailActivity.activityList.isEmpty());
    }

    @Test
    public void cb6BookWithACourtCouponAndGoToPayment() throws Exception {
        CourtDetailActivity detail = court("1", 0);
        // Row 0 is the standard price, which opens the order screen at 06:00 tomorrow.
        row((ListView) detail.findViewById(R.id.price_list), 0).findViewById(R.id.yuding).performClick();
        final BallGroundOrderActivity order = follow(detail, BallGroundOrderActivity.class);
        assertEquals(CHAOYANG, text(order, R.id.makesure_order_courtname));
        assertEquals(tomorrow() + "  06:00", text(order, R.id.makesure_order_time));
        // Adding a player doubles the total: 2 × 680 = 1360.
        order.findViewById(R.id.makesure_order_add).performClick();
        assertEquals("总价 ￥:1360.0", text(order, R.id.makesure_order_zongjia));
        // 我有两张可用的标准券：用一张（券后价100）
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                if (!text(order, R.id.makesure_order_quannum).equals("1")) {
                    order.findViewById(R.id.makesure_quan_add).performClick();
                }
                return text(order, R.id.makesure_order_quannum).equals("1");
            }
        });
        // With one coupon the total falls from 1360.0 to 780.0.
        assertEquals("总价 ￥:780.0", text(order, R.id.makesure_order_zongjia));
        ((TextView) order.findViewById(R.id.make_sure_Liuyan)).setText("两人同行");
        Intent pay = submit(order);
        // The payment Intent carries the order's actual price, 780.0.
        assertEquals(780.0, pay.getDoubleExtra("price", 0), 0.001);
        String id = pay.getStringExtra("orderid");
        // One concatenated row checks the order: user 1, type booking, price row 1, status 0, list
        // price 1360.00, actual price 780.00, two players, the contact and memo, the tee time,
        // orderflag 1 and one coupon.
        assertEquals("1|booking|1|0|1360.00|780.00|2|张伟|两人同行|" + tomorrow() + " 06:00|1|1", db("SELECT userid || '|' || order_type || '|'"
                + " || teetimepriceid || '|' || status || '|' || price || '|' || actual_price || '|' || ordernum || '|' || recivername || '|' || memo"
                + " || '|' || order_court_time || '|' || orderflag || '|' || quannum FROM orders WHERE orderinfoid = ?", id));
        assertEquals(pay.getStringExtra("ordernumber"), db("SELECT ordernumber FROM orders WHERE orderinfoid = ?", id));
        // The coupon used is linked to the new order by its code.
        assertEquals("BZ16040001", db("SELECT code FROM quan WHERE orderinfoid = ?", id));

        // 购买须知
        order.findViewById(R.id.makesure_order_detailbutton).performClick();
        PurchaseInformation notes = follow(order, PurchaseInformation.class);
        // The notes page loads a URL into a WebView; fetch() reads the same URL directly to check
        // what the server returns for court 1.
        String url = shadowOf((WebView) notes.findViewById(R.id.gouMaiXuZhi)).getLastLoadedUrl();
        assertTrue(url.endsWith("op=course_xuzhi&courtid=1"));
        assertTrue(fetch(url).contains(CHAOYANG + " 购买须知"));
    }

    @Test
    public void cb6BookWithAShopCardAndTheNextOrderWithout() {
        final CourtDetailActivity detail = court("1", 0);
        row((ListView) detail.findViewById(R.id.price_list), 0).findViewById(R.id.yuding).performClick();
        BallGroundOrderActivity order = follow(detail, BallGroundOrderActivity.class);
        order.findViewById(R.id.useShopCard).performClick();
        // The request Intent is kept to deliver the card picker's result back by hand, as in the
        // city picker test.
        Intent pick = shadowOf(order).peekNextStartedActivityForResult().intent;
        ChoosePreferentialCard cards = follow(order, ChoosePreferentialCard.class);
        row(list(cards, R.id.chooseShopCardList, 2), 0).performClick();
        shadowOf(order).receiveResult(pick, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        // Choosing the first shop card brings the total to 580.0.
        assertEquals("总价 ￥:580.0", text(order, R.id.makesure_order_zongjia));
        String id = submit(order).getStringExtra("orderid");
        // The card order stores orderflag 3, list price 680.00, actual price 580.00 and quanid 8.
        assertEquals("3|680.00|580.00|8", db("SELECT orderflag || '|' || price || '|' || actual_price || '|' || quanid FROM orders WHERE orderinfoid = ?", id));
        // The card's quan row is marked status 1 and linked to this order.
        assertEquals(id, db("SELECT orderinfoid FROM quan WHERE quanid = 8 AND status = 1"));

        // 下一笔订单：不用商品券
        row((ListView) detail.findViewById(R.id.price_list), 0).findViewById(R.id.yuding).performClick();
        // A second order from the same detail, with no card, must store orderflag 0, equal list
        // and actual prices, and a null quanid, shown as '-' through COALESCE.
        id = submit(follow(detail, BallGroundOrderActivity.class)).getStringExtra("orderid");
        assertEquals("0|680.00|680.00|-", db("SELECT orderflag || '|' || price || '|' || actual_price || '|' || COALESCE(CAST(quanid AS VARCHAR), '-') FROM orders WHERE orderinfoid = ?", id));
    }

    @Test
    public void cb6CourtWithoutACouponPriceBooksAtTheRowPrice() throws Exception {
        // Removes court 1's rankid 4 price rows, after which the order total must be the plain row
        // price.
        server.db().update("DELETE FROM teetime_price WHERE courtid = 1 AND rankid = 4");
        CourtDetailActivity detail = court("1", 0);
        row((ListView) detail.findViewById(R.id.price_list), 0).findViewById(R.id.yuding).performClick();
        BallGroundOrderActivity order = follow(detail, BallGroundOrderActivity.class);
        assertEquals("总价 ￥:680.0", text(order, R.id.makesure_order_zongjia));
    }

    @Test
    public void cb6SpecialPriceBookingOffersNoCoupons() {
        CourtDetailActivity detail = court("1", 0);
        // 特惠价：不能用球场会员券
        row((ListView) detail.findViewById(R.id.price_list), 2).findViewById(R.id.yuding).performClick();
        // The try ensures the static row type is reset even if an assertion fails.
        try {
            BallGroundOrderActivity order = follow(detail, BallGroundOrderActivity.class);
            // All three coupon controls must be hidden for a special-price booking.
            for (int id : new int[]{R.id.makesure_quan_add, R.id.makesure_quan_reduce, R.id.makesure_order_quannum}) {
                assertFalse(order.findViewById(id).isShown());
            }
            assertEquals("总价 ￥:498.0", text(order, R.id.makesure_order_zongjia));
            // The special price goes to payment unchanged.
            assertEquals(498.0, submit(order).getDoubleExtra("price", 0), 0.001);
        } finally {
            CourtDetailActivity.COURT_TYPE = 0; // static: later bookings start from the first row
        }
    }

    @Test
    public void cb7CoursePage() {
        CourtDetailActivity detail = court("4", 0);
        detail.findViewById(R.id.gotodetail).performClick();
        final StadiumHomePage page = follow(detail, StadiumHomePage.class);
        final ListView prices = (ListView) page.findViewById(R.id.court_priceList);
        // The court page loads its own price list; the wait needs exactly three rows.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return prices.getAdapter() != null && prices.getAdapter().getCount() == 3;
            }
        });
        assertEquals(CHAOYANG, text(page, R.id.courtHome_name));
        // This list formats prices with two spaces and no currency sign, unlike the detail's price
        // list.
        assertEquals("标准价  600.00", text(row(prices, 0), R.id.courtTeetimePrice));
        assertEquals("张伟", text(page, R.id.court_rank1));
        assertEquals("李娜", text(page, R.id.court_rank2));
        // 打开页面不等于关注
        assertEquals("0", db("SELECT COUNT(*) FROM follow WHERE userid = 4 AND associateItemdefinitionid = 6"));
        // The follow button is clicked inside the poll until it shows 已关注, since the page's follow
        // state may still be loading.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                page.findViewById(R.id.qiuchang_addguanzhu).performClick();
                return text(page, R.id.qiuchang_addguanzhu).equals("已关注");
            }
        });
        // Exactly one follow row for user 4 and court 1 under item definition 6.
        assertEquals("1", db("SELECT COUNT(*) FROM follow WHERE userid = 4 AND guid = 1 AND associateItemdefinitionid = 6"));

        page.findViewById(R.id.court_gonggao).performClick();
        Gonggao notices = follow(page, Gonggao.class);
        // The notices list must hold exactly two rows.
        assertEquals(2, list(notices, R.id.gonggao_listview, 2).getCount());
        page.findViewById(R.id.court_huodongfengcai).performClick();
        FengcaiGonggao highlights = follow(page, FengcaiGonggao.class);
        list(highlights, R.id.fengcailistview, 1);
        page.findViewById(R.id.court_saishifengcai).performClick();
        // started() is compared with the name of the screen the event button opened.
        assertEquals("EventFengcai", started(page));
        page.findViewById(R.id.sixinqiuchang).performClick();
        Intent talk = shadowOf(page).getNextStartedActivity();
        // The private-message Intent addresses court 1 with type "6".
        assertEquals("1", talk.getStringExtra("talkid"));
        assertEquals("6", talk.getStringExtra("type"));
    }

    @Test
    public void cb7FollowedCourtShowsFollowed() {
        // User 1 already has a follow row for courts, so the page must show 已关注 without any click.
        CourtDetailActivity detail = court("1", 0);
        detail.findViewById(R.id.gotodetail).performClick();
        final StadiumHomePage page = follow(detail, StadiumHomePage.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(page, R.id.qiuchang_addguanzhu).equals("已关注");
            }
        });
        assertEquals("1", db("SELECT COUNT(*) FROM follow WHERE userid = 1 AND associateItemdefinitionid = 6"));
    }

    // ===== helpers =====

    /** Fills in the contact and submits the order; returns the payment screen's Intent. */
    private static Intent submit(final BallGroundOrderActivity order) {
        ((TextView) order.findViewById(R.id.make_sure_orderName)).setText("张伟");
        ((TextView) order.findViewById(R.id.make_sure_orderPhone)).setText("13800000001");
        // Clicking submit starts the payment screen only after the server answers, so the Intent
        // is polled for.
        order.findViewById(R.id.make_sure_upinfo).performClick();
        // A one-element array lets the anonymous Callable hand the Intent back out, because
        // captured locals must be final.
        final Intent[] pay = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the Intent it returns, so it is stored before the
                // check.
                pay[0] = shadowOf(order).getNextStartedActivity();
                return pay[0] != null;
            }
        });
        // The payment screen is checked by class name, the only property common to all
        // submissions.
        assertEquals("com.example.administrator.dididaqiu.pay.OnLinePayment", pay[0].getComponent().getClassName());
        return pay[0];
    }

    private static void idle() {
        // Advances the paused main looper's clock by 100 ms and runs every task due within that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private String db(String sql, Object... args) {
        try {
            // Exceptions are wrapped in AssertionError so tests can query without declaring
            // checked exceptions.
            return server.db().value(sql, args);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String tomorrow() {
        // Today plus one day, rolled over month ends by Calendar: a Jan 31 run gives Feb 1 in
        // year-month-day form.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        return String.format("%tF", c);
    }

    private static String text(android.app.Activity a, int id) {
        // Searching from the decor view covers every view in the window, not only the content
        // layout.
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View v, int id) {
        // The view must be a TextView or the cast fails.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The list, once its adapter holds n rows. */
    private static ListView list(android.app.Activity a, int id, final int n) {
        // idle() runs pending work first; the wait then needs exactly n rows, so a list with more
        // or fewer rows keeps waiting.
        idle();
        final ListView l = (ListView) a.findViewById(id);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return l.getAdapter() != null && l.getAdapter().getCount() == n;
            }
        });
        return l;
    }

    private static View row(ListView l, int i) {
        // Builds a fresh row from the adapter with no convertView, so rows can be read even if the
        // list never laid them out on screen.
        return l.getAdapter().getView(i, null, l);
    }

    private static List<String> names(ListView l) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            // Each row's court name comes from its myHostGround_name view.
            names.add(text(row(l, i), R.id.myHostGround_name));
        }
        return names;
    }

    private static void waitForNames(final android.app.Activity a, final int id, final String... expected) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list is looked up again on every poll, because a sort may install a new
                // adapter.
                ListView l = (ListView) a.findViewById(id);
                return l.getAdapter() != null && names(l).equals(Arrays.asList(expected));
            }
        });
    }

    private static List<String> prices(CourtDetailActivity detail) {
        ListView l = (ListView) detail.findViewById(R.id.price_list);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            View r = row(l, i);
            // Each price row is reduced to "type price", for example 标准价 ¥680.00.
            rows.add(text(r, R.id.price_leixing) + " " + text(r, R.id.price_price));
        }
        return rows;
    }

    private static Fragment page(ViewPager pager) {
        // Only the class of the fragment returned for the current item is checked.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** Turns the wheel to an item as a finger would: scroll, lift, and let it settle. */
    private static void pick(WheelView wheel, int item) {
        // The row height is taken from the first item of the wheel's first child; pick() therefore
        // needs a laid-out dialog.
        int height = ((ViewGroup) wheel.getChildAt(0)).getChildAt(0).getHeight();
        // Scrolls by whole rows, so item 7 with 40-pixel rows scrolls to 280.
        wheel.scrollTo(0, item * height);
        // An ACTION_UP with zero times and coordinates ends the simulated drag so the wheel
        // settles on the nearest item.
        wheel.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
    }

    private static String fetch(String url) throws Exception {
        // Both the stream and the Scanner are closed by try-with-resources.
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body; an empty body throws NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }
}

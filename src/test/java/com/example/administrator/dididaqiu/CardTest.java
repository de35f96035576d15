/*
 * Robolectric tests of the card wallet, order vouchers, class-card redemption and VIP applications
 * against the API server. Most tests sign in as seeded user 1, build an activity, wait for list
 * adapters to reach the counts the seed data gives, and open detail screens with follow. Screens
 * started for a result send their result back with receiveResult, and the outcome is checked
 * through texts, toasts and database rows read with value().
 */
package com.example.administrator.dididaqiu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.dididaqiu.activity.BallGroundOrderActivity;
import com.example.administrator.dididaqiu.fragment.PersonalFragment;
import com.example.administrator.dididaqiu.personal.Card_Outmoded;
import com.example.administrator.dididaqiu.personal.ChoosePreferentialCard;
import com.example.administrator.dididaqiu.personal.LookVipDetail;
import com.example.administrator.dididaqiu.personal.Normal_Card_Details;
import com.example.administrator.dididaqiu.personal.OpenVip;
import com.example.administrator.dididaqiu.personal.WantbuyVip;
import com.example.administrator.dididaqiu.personal.money.ChooseCoach;
import com.example.administrator.dididaqiu.personal.money.MyCardActivity;
import com.example.administrator.dididaqiu.personal.money.MyMoneyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** CV1–CV4: the coupon wallet, a shop voucher for an order, redeeming a class card, VIP tiers. */
@RunWith(RobolectricTestRunner.class)
public class CardTest extends AppTestBase {

    /** The senior, class and shop tabs, their lists and how many usable cards each holds. */
    private static final int[] TABS = {R.id.my_card_senior, R.id.my_card_class, R.id.my_card_shop};
    /**
     * Parallel to TABS: index i names the same tab in TABS, LISTS and COUNTS.
     */
    private static final int[] LISTS = {R.id.gaojicardList, R.id.classcardList, R.id.shopcardList};
    /**
     * The expected adapter counts of usable cards per tab, which showTab waits for.
     */
    private static final int[] COUNTS = {1, 1, 2};

    /** Opens tab i of TABS and waits for its cards. */
    private static void showTab(final MyCardActivity cards, final int i) {
        // rows returns -1 until the list has an adapter, so the wait keeps going until the tab's
        // data has loaded and matches its count.
        cards.findViewById(TABS[i]).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(cards, LISTS[i]) == COUNTS[i];
            }
        });
    }

    /** The wallet's card entry (MyMoneyActivity, reached from the personal tab's wallet). */
    private MyCardActivity cards() {
        // The user is stored before the wallet is created, so the wallet opens as a signed-in
        // user.
        signIn("1", "13800000001", "123456");
        MyMoneyActivity wallet = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        wallet.findViewById(R.id.money_cardpackage).performClick();
        final MyCardActivity cards = follow(wallet, MyCardActivity.class);
        // The first tab shows the standard cards and is expected to hold two rows.
        waitFor(new Callable<Boolean>() { //先等首个标签页加载完
            public Boolean call() {
                return rows(cards, R.id.normalcard_listview) == 2;
            }
        });
        return cards;
    }

    @Test
    public void cv1CouponWallet() {
        final MyCardActivity cards = cards();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits both for the standard-card count label and for the list, since each may be
                // filled by a separate reply.
                return text(cards, R.id.biaozhunnum).equals("2") && rows(cards, R.id.normalcard_listview) == 2;
            }
        });
        // 可用的券：标准2、高级1、课时1、商品2（过期和用过的不算）
        assertEquals("1", text(cards, R.id.gaojinum));
        assertEquals("1", text(cards, R.id.keshinum));
        assertEquals("2", text(cards, R.id.shangpinnum));
        // rowText builds the row from the adapter, so rows that are not laid out on screen can be
        // read too.
        assertTrue(rowText(cards, R.id.normalcard_listview, 0).contains("券码BZ16040001"));
        // The text expected in the first row of each tab, in TABS order.
        String[] first = {"GJ16040001", "短杆精准训练营", "¥100.00"};
        for (int i = 0; i < TABS.length; i++) {
            showTab(cards, i);
            assertTrue(rowText(cards, LISTS[i], 0).contains(first[i]));
        }
        cards.findViewById(R.id.my_card_history).performClick();
        final Card_Outmoded old = follow(cards, Card_Outmoded.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The history screen lists three used or expired cards.
                return rows(old, R.id.outmoded_listview) == 3;
            }
        });
        String all = texts(old.getWindow().getDecorView());
        assertTrue(all.contains("券码BZ16010004") && all.contains("券码KS16010002") && all.contains("券码SP16010003"));
        // With rows present, the empty-list placeholder text is not shown.
        assertFalse(all.contains("暂无过期券"));
    }

    @Test
    public void cv1CardListsLoadWhenTheirBannersAreMissing() throws Exception {
        // Removes the banners for the card screens to check that every card list still loads
        // without them.
        server.db().update("DELETE FROM banner WHERE typeid BETWEEN 6 AND 9"); // each banner reply is then "keys":"false"
        MyCardActivity cards = cards(); // waits for the standard cards' list
        for (int i = 0; i < TABS.length; i++) {
            showTab(cards, i);
        }
        // Built without extras, the voucher picker still fills its list.
        ChoosePreferentialCard choose = Robolectric.buildActivity(ChoosePreferentialCard.class).setup().get();
        waitForList(choose, R.id.chooseShopCardList);
    }

    @Test
    public void cv2PickShopVoucherForOrder() {
        signIn("1", "13800000001", "123456");
        // The extras describe a tee-time booking dated tomorrow with a price of 680.00.
        Intent booking = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BallGroundOrderActivity.class)
                .putExtra("teetimepriceid", "1").putExtra("courtname", "北京朝阳高尔夫俱乐部").putExtra("price", "680.00")
                .putExtra("hole", "18").putExtra("quanprice", "100.00").putExtra("date", tomorrow()).putExtra("time", "08:00")
                .putExtra("courtID", "1");
        final BallGroundOrderActivity order = Robolectric.buildActivity(BallGroundOrderActivity.class, booking).setup().get();
        order.findViewById(R.id.useShopCard).performClick();
        // The result request is peeked before follow consumes the intent, because receiveResult
        // needs the original intent.
        ShadowActivity.IntentForResult pick = shadowOf(order).peekNextStartedActivityForResult();
        final ChoosePreferentialCard choose = follow(order, ChoosePreferentialCard.class);
        final ListView list = (ListView) choose.findViewById(R.id.chooseShopCardList);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only two vouchers are offered and laid out; the adapter must exist before its
                // child rows are counted.
                return list.getAdapter() != null && list.getChildCount() == 2; // 过期的商品券不在其中
            }
        });
        assertTrue(texts(list.getChildAt(0)).contains("券码：SP16040001"));
        // Choosing a voucher sets a result and finishes the picker.
        list.getChildAt(0).performClick();
        assertTrue(choose.isFinishing());
        // Delivers the picker's result code and data to the order screen as the platform would
        // when the picker closes.
        shadowOf(order).receiveResult(pick.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("￥ 100.00", text(order, R.id.useshopprice));
        // The total is the price minus the voucher, 680.00 - 100.00, shown as 580.0.
        assertEquals("总价 ￥:580.0", text(order, R.id.makesure_order_zongjia));
        ((TextView) order.findViewById(R.id.make_sure_orderName)).setText("张伟");
        ((TextView) order.findViewById(R.id.make_sure_orderPhone)).setText("13800000001");
        order.findViewById(R.id.make_sure_upinfo).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each pass consumes the next started intent and returns true only for
                // OnLinePayment, so any other screen started first is skipped.
                Intent pay = shadowOf(order).getNextStartedActivity();
                return pay != null && pay.getComponent().getShortClassName().endsWith("OnLinePayment");
            }
        });
        // The concatenated columns check that the order has flag 3 and an actual price of 580.00,
        // and that the voucher's status became 1.
        assertEquals("3 580.00 1", value("SELECT o.orderflag || ' ' || o.actual_price || ' ' || q.status FROM orders o"
                + " JOIN quan q ON q.quanid = o.quanid WHERE q.code = 'SP16040001'"));
    }

    @Test
    public void cv3RedeemClassCardForCoach() {
        final MyCardActivity cards = cards();
        cards.findViewById(R.id.my_card_class).performClick();
        // Waits for rows to be laid out, since getChildAt(0) needs a real child view.
        final ListView list = waitForList(cards, R.id.classcardList);
        list.getChildAt(0).performClick();
        final Normal_Card_Details card = follow(cards, Normal_Card_Details.class);
        assertEquals("券码：KS16040001", text(card, R.id.classcard_quanma));
        assertEquals("短杆精准训练营", text(card, R.id.classquan_name));
        card.findViewById(R.id.classcard_use).performClick();
        // Using the card before choosing a coach is refused at once, with no request.
        assertEquals("请选择教练", ShadowToast.getTextOfLatestToast());
        card.findViewById(R.id.choose_coach).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(card).peekNextStartedActivityForResult();
        ChooseCoach choose = follow(card, ChooseCoach.class);
        final ListView coaches = waitForList(choose, R.id.choosecoach_listview);
        // performItemClick goes through the list's item-click listener, which a plain performClick
        // on the row would not reach.
        coaches.performItemClick(coaches.getChildAt(0), 0, 0);
        shadowOf(card).receiveResult(pick.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("王强", text(card, R.id.usetocoach));
        card.findViewById(R.id.classcard_use).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return card.isFinishing();
            }
        });
        assertEquals("使用成功", ShadowToast.getTextOfLatestToast());
        // Redeeming sets the card's status to 1 and records coach 3.
        assertEquals("1 3", value("SELECT status || ' ' || courchid FROM quan WHERE code = 'KS16040001'"));
    }

    @Test
    public void cv3ExpiredClassCardRefused() {
        // Builds the detail screen straight from extras, looking up the expired card's quanid by
        // its code.
        signIn("1", "13800000001", "123456");
        String expired = value("SELECT quanid FROM quan WHERE code = 'KS16010002'");
        final Normal_Card_Details card = Robolectric.buildActivity(Normal_Card_Details.class,
                new Intent().putExtra("quanma", "KS16010002").putExtra("classid", expired)).setup().get();
        Intent coach = new Intent().putExtra("coachname", "王强").putExtra("coachid", "3");
        card.findViewById(R.id.choose_coach).performClick();
        // Hands the coach straight back as this screen's result, skipping the ChooseCoach screen.
        shadowOf(card).receiveResult(shadowOf(card).peekNextStartedActivityForResult().intent, 22, coach);
        card.findViewById(R.id.classcard_use).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "使用失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(card.isFinishing());
        // The refused redemption leaves the expired card's status at "0".
        assertEquals("0", value("SELECT status FROM quan WHERE code = 'KS16010002'"));
    }

    @Test
    public void cv4VipTiersPrivilegesAndApply() throws Exception {
        signIn("1", "13800000001", "123456");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.main_tab_personal).performClick();
        // Idling the looper lets the personal fragment attach its view before the fragments are
        // searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View personal = null;
        // personal stays null if no PersonalFragment is attached, and the click below then throws.
        for (android.support.v4.app.Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                personal = f.getView();
            }
        }
        personal.findViewById(R.id.openvip).performClick();
        final OpenVip vip = follow(m, OpenVip.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the VIP pager has exactly one page.
                return ((ViewPager) vip.findViewById(R.id.vip_viewPager)).getAdapter().getCount() == 1; // 一张VIP广告图
            }
        });
        vip.findViewById(R.id.bojue).performClick();
        LookVipDetail tier = follow(vip, LookVipDetail.class);
        assertEquals("伯爵", text(tier, R.id.look_vip_topic));
        // The WebView is not rendered here, so the URL it last loaded is fetched directly and its
        // HTML is checked.
        String url = shadowOf((android.webkit.WebView) tier.findViewById(R.id.VIP_tequan)).getLastLoadedUrl();
        String page = fetch(url);
        assertTrue(page.contains("伯爵会员") && page.contains("专属管家服务"));
        tier.findViewById(R.id.buyVip).performClick();
        final WantbuyVip apply = follow(tier, WantbuyVip.class);
        ((TextView) apply.findViewById(R.id.want_name)).setText("张伟");
        ((TextView) apply.findViewById(R.id.want_phone)).setText("13800000001");
        ((TextView) apply.findViewById(R.id.want_address)).setText("北京市朝阳区");
        // Choosing this option stores the sex field shown in the expected row below.
        apply.findViewById(R.id.buyVip_woman).performClick();
        apply.findViewById(R.id.want_OK).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return apply.isFinishing();
            }
        });
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The single application row holds user 1, tier 3, the chosen sex and the typed address,
        // joined by spaces.
        assertEquals("1 3 女 北京市朝阳区", value("SELECT userid || ' ' || level || ' ' || sex || ' ' || address FROM vip_apply"));
    }

    @Test
    public void cv4ApplyingForOwnTierRefused() {
        signIn("1", "13800000001", "123456"); // 张伟 is 子爵 (2)
        // The wanted level "2" is the user's current tier.
        final WantbuyVip apply = Robolectric.buildActivity(WantbuyVip.class, new Intent().putExtra("wantlevel", "2")).setup().get();
        ((TextView) apply.findViewById(R.id.want_name)).setText("张伟");
        ((TextView) apply.findViewById(R.id.want_phone)).setText("13800000001");
        apply.findViewById(R.id.want_OK).performClick();
        // The missing address is caught on the click itself, before any request.
        assertEquals("请输入地址", ShadowToast.getTextOfLatestToast());
        ((TextView) apply.findViewById(R.id.want_address)).setText("北京市朝阳区");
        apply.findViewById(R.id.want_OK).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "提交失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(apply.isFinishing());
        // The refused application adds no row.
        assertEquals("0", value("SELECT COUNT(*) FROM vip_apply"));
    }

    /**
     * Turns the checked exception from the database into an AssertionError, so it can be called
     * inside Callables and in tests that declare no exceptions.
     */
    private String value(String sql) {
        try {
            return server.db().value(sql);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns only after the adapter has rows and the ListView has laid out children, so
     * getChildAt(0) gives a real row.
     */
    private static ListView waitForList(final Activity a, final int id) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(a, id) > 0 && ((ListView) a.findViewById(id)).getChildCount() > 0;
            }
        });
        return (ListView) a.findViewById(id);
    }

    private static int rows(Activity a, int id) {
        ListView l = (ListView) a.findViewById(id);
        // -1 means the view or its adapter is missing, which keeps "not loaded" apart from an
        // empty list (0).
        return l == null || l.getAdapter() == null ? -1 : l.getAdapter().getCount();
    }

    private static String rowText(Activity a, int id, int position) {
        ListView l = (ListView) a.findViewById(id);
        // A null convertView makes the adapter build a fresh row, for any position whether on
        // screen or not.
        return texts(l.getAdapter().getView(position, null, l));
    }

    private static String text(Activity a, int id) {
        // The id must belong to a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String tomorrow() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        // %tF formats the calendar as year-month-day with dashes.
        return String.format("%tF", c);
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // The delimiter \A makes the whole stream one token, so next() returns the full body;
            // an empty body throws NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }
}

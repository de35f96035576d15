/*
 * Drives the payment, wallet, password and QR-scan screens end to end under Robolectric, checking
 * both what the UI shows and the database rows each flow leaves behind. Each test signs in a
 * seeded user and opens a screen directly or by clicking through from the main or wallet activity.
 * It moves to each newly started activity with follow and feeds input through views or
 * GridPasswordView.setPassword. It then checks toasts and values read back through sql. Static
 * test flags on WXAPIFactory and PayDemoActivity decide whether a WeChat or Alipay request answers
 * as paid, and the @After method clears both flags after every test.
 */
package com.example.administrator.dididaqiu;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.dididaqiu.activity.CaptureActivity;
import com.example.administrator.dididaqiu.activity.ResultActivity;
import com.example.administrator.dididaqiu.alipay.PayDemoActivity;
import com.example.administrator.dididaqiu.bean.ContactsData;
import com.example.administrator.dididaqiu.contacts.activity.SelectFriendActivity;
import com.example.administrator.dididaqiu.fragment.PersonalFragment;
import com.example.administrator.dididaqiu.pay.OnLinePayment;
import com.example.administrator.dididaqiu.personal.money.BalanceRecord;
import com.example.administrator.dididaqiu.personal.money.BalanceWithdrawal;
import com.example.administrator.dididaqiu.personal.money.ChangePayword;
import com.example.administrator.dididaqiu.personal.money.ChongzhiPayword;
import com.example.administrator.dididaqiu.personal.money.FirstSetPayword;
import com.example.administrator.dididaqiu.personal.money.Gold;
import com.example.administrator.dididaqiu.personal.money.MoneySet;
import com.example.administrator.dididaqiu.personal.money.MyMoneyActivity;
import com.example.administrator.dididaqiu.personal.money.PayMoneyToFriend;
import com.example.administrator.dididaqiu.personal.money.TopUp;
import com.example.administrator.dididaqiu.personal.money.YuEToGold;
import com.example.administrator.dididaqiu.utils.CheckPayPassword;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.view.GridPasswordView;
import com.example.administrator.dididaqiu.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PW1–PW10: paying orders, the wallet, top-ups, coins, transfers, history, withdrawals, the pay password, QR scan. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppTestBase {

    /**
     * Runs after each test, so a test that switches a billing flag to paid cannot change the next
     * test's outcome.
     */
    @After
    public void billingAnswersUnpaid() {
        // Both flags are static and live for the whole JVM, so they must be reset here rather than
        // inside each test.
        WXAPIFactory.testPaidAnswer = false;
        PayDemoActivity.testPaidAnswer = false;
    }

    /**
     * Returns one value from the server database, with args bound to the "?" placeholders in
     * order; the result is a string, so assertions compare formatted text such as "1000.00".
     */
    private String sql(String query, Object... args) throws Exception {
        return server.db().value(query, args);
    }

    /**
     * Reads wallet.dispose, the balance for the user, so a test can compare it before and after a
     * flow, for example 1000.00 becoming 600.00 after a 400.00 order.
     */
    private String balance(int userid) throws Exception {
        return sql("SELECT dispose FROM wallet WHERE userid = ?", userid);
    }

    /**
     * The toast follows a server reply, so this polls the latest toast text through waitFor
     * instead of checking it once; only the newest toast is compared.
     */
    private static void toastIs(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Polls until the activity has called finish, which the flows below do after a successful
     * server answer.
     */
    private static void finishes(final android.app.Activity a) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /**
     * Sets the text directly without key events; any TextWatcher on the field still fires, and pw5
     * relies on this to update the price.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static GridPasswordView grid(android.app.Activity a, int id) {
        return (GridPasswordView) a.findViewById(id);
    }

    /** 张伟's unpaid order #11 (activity 浦东滨海春季欢乐杆, 400.00) on the payment screen, opened as the order lists do. */
    private OnLinePayment payment(String orderid, double price, String ordernumber) {
        // Signs in as user 1, whose wallet the tests below expect to start at 1000.00 and 500
        // coins.
        signIn("1", "13800000001", "123456");
        SPUtils.setPayword(RuntimeEnvironment.getApplication(), true); // LoginActivity stores it for a user with a pay password
        // These extras match what the order lists pass; price is a double, so the screen shows it
        // as "¥400.0".
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OnLinePayment.class);
        i.putExtra("orderid", orderid);
        i.putExtra("price", price);
        i.putExtra("shopName", "浦东滨海春季欢乐杆");
        i.putExtra("ordernumber", ordernumber);
        // setup() runs create, start and resume, so the screen is drawn and its views can be
        // clicked.
        return Robolectric.buildActivity(OnLinePayment.class, i).setup().get();
    }

    /** 张伟's wallet, loaded. */
    private MyMoneyActivity wallet() {
        signIn("1", "13800000001", "123456");
        // The balance arrives from the server after the activity starts, so callers get the wallet
        // only once money_yue has text.
        final MyMoneyActivity w = Robolectric.buildActivity(MyMoneyActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) w.findViewById(R.id.money_yue)).getText().length() > 0;
            }
        });
        return w;
    }

    private static PersonalFragment personalTab(MainActivity m) {
        // The tab click commits a fragment transaction, and idling the main looper applies it
        // before the fragments are searched.
        m.findViewById(R.id.main_tab_personal).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Several fragments can be attached at once, so only a visible PersonalFragment counts as
        // the shown tab.
        for (android.support.v4.app.Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment && f.isVisible()) {
                final View v = f.getView();
                // The wallet label starts with "余额：" only after the balance has loaded, so callers
                // never read an empty tab.
                waitFor(new Callable<Boolean>() {
                    public Boolean call() {
                        return ((TextView) v.findViewById(R.id.Qianbao)).getText().toString().startsWith("余额：");
                    }
                });
                return (PersonalFragment) f;
            }
        }
        // Reached when no visible PersonalFragment is found, which fails the calling test.
        throw new AssertionError("personal tab not shown");
    }

    private static void waitForRows(final ListView list, final int n) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is null until the first server response, and the count must match n
                // exactly, so a partial load keeps waiting.
                return list.getAdapter() != null && list.getAdapter().getCount() == n;
            }
        });
    }

    private static String row(ListView list, int position) {
        // Builds a fresh row view (convertView null) and flattens its texts; the expected strings
        // below show each text followed by a newline.
        return texts(list.getAdapter().getView(position, null, list));
    }

    @Test
    public void pw1PayOrderFromBalanceWithPayPassword() throws Exception {
        // Order 11 costs 400.00, less than the 1000.00 balance, so the balance path can succeed.
        OnLinePayment pay = payment("11", 400.0, "201604160011");
        String shown = texts(pay.getWindow().getDecorView());
        assertTrue(shown, shown.contains("浦东滨海春季欢乐杆") && shown.contains("订单号：201604160011") && shown.contains("¥400.0"));
        pay.findViewById(R.id.online_yue).performClick();
        CheckPayPassword check = follow(pay, CheckPayPassword.class);
        grid(check, R.id.check_pay).setPassword("111111"); // 错误的支付密码
        toastIs("输入错误");
        // A wrong password must leave the order unpaid (status 0) and the balance untouched.
        assertEquals("0", sql("SELECT status FROM orders WHERE orderinfoid = 11"));
        assertEquals("1000.00", balance(1));

        // The correct password pays the order: 1000.00 − 400.00 = 600.00, and the row becomes
        // status 1 with paytype 1.
        grid(check, R.id.check_pay).setPassword("123456");
        finishes(check);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1/1", sql("SELECT status || '/' || paytype FROM orders WHERE orderinfoid = 11"));
        assertEquals("600.00", balance(1));
        // The newest wallet_detail row records the expense with the activity name from the
        // shopName extra.
        assertEquals("支出 400.00 活动报名：浦东滨海春季欢乐杆", sql("SELECT wtype || ' ' || num || ' ' || detail FROM wallet_detail "
                + "WHERE walletid = 1 ORDER BY walletdetailid DESC LIMIT 1"));
        // Paying the order also marks its activity_member rows as paid, so no unpaid row remains.
        assertEquals("0", sql("SELECT COUNT(*) FROM activity_member WHERE orderinfoid = 11 AND ispayed = '0'"));
    }

    @Test
    public void pw1BalanceShortOfThePriceIsRefused() throws Exception {
        OnLinePayment pay = payment("1", 1360.0, "201604150001"); // 1360.00 > 1000.00
        pay.findViewById(R.id.online_yue).performClick();
        CheckPayPassword check = follow(pay, CheckPayPassword.class);
        grid(check, R.id.check_pay).setPassword("123456");
        // The shortfall is refused before any change: status stays 0 and the balance stays
        // 1000.00.
        toastIs("余额不足");
        assertEquals("0", sql("SELECT status FROM orders WHERE orderinfoid = 1"));
        assertEquals("1000.00", balance(1));
    }

    @Test
    public void pw2WeChatAndAlipayAnswerUnpaid() throws Exception {
        OnLinePayment pay = payment("11", 400.0, "201604160011");
        // With the WeChat flag unpaid (reset after each test), the WeChat entry activity finishes
        // at once and the payment screen stays open.
        pay.findViewById(R.id.online_weixin).performClick();
        WXPayEntryActivity wx = follow(pay, WXPayEntryActivity.class);
        assertTrue(wx.isFinishing()); // 用户取消：回到支付页
        pay.findViewById(R.id.online_zhifubao).performClick();
        PayDemoActivity ali = follow(pay, PayDemoActivity.class);
        // The Alipay screen shows the same price string that the payment screen received.
        assertEquals("¥400.0", ((TextView) ali.findViewById(R.id.paydemo_price)).getText().toString());
        ali.findViewById(R.id.paydemo_pay).performClick();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        // "0/" means status 0 with an empty paytype, so neither failed answer recorded a payment
        // method.
        assertEquals("0/", sql("SELECT status || '/' || paytype FROM orders WHERE orderinfoid = 11"));
    }

    @Test
    public void pw2PaidWeChatAnswerPaysTheOrderNotATopUp() throws Exception {
        // WeChat answers paid while wei_PAYTAG still holds a value from a top-up; the order flow
        // must still record an order payment.
        WXAPIFactory.testPaidAnswer = true;
        WXPayEntryActivity.wei_PAYTAG = "1"; // left by an earlier top-up
        OnLinePayment pay = payment("11", 400.0, "201604160011");
        pay.findViewById(R.id.online_weixin).performClick();
        WXPayEntryActivity wx = follow(pay, WXPayEntryActivity.class);
        finishes(wx);
        // A paid answer closes the payment screen as well as the WeChat entry.
        assertTrue(pay.isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        // Paytype 2 marks the WeChat payment, unlike paytype 1 for the balance in pw1.
        assertEquals("1/2", sql("SELECT status || '/' || paytype FROM orders WHERE orderinfoid = 11"));
        // The money came from WeChat, so the balance stays at 1000.00 and is not credited as a
        // top-up.
        assertEquals("1000.00", balance(1));
    }

    @Test
    public void pw3WalletShowsBalanceCoinsAndBanners() {
        signIn("1", "13800000001", "123456");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // User 1 has a pay password, so the purse opens the wallet; in pw9 user 2 has none and
        // gets FirstSetPayword instead.
        personalTab(m).getView().findViewById(R.id.personal_purse).performClick();
        MyMoneyActivity w = follow(m, MyMoneyActivity.class);
        final ViewPager banners = (ViewPager) w.findViewById(R.id.money_viewPager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return banners.getAdapter().getCount() == 1; // the one wallet banner (typeid 3)
            }
        });
        assertEquals("1000.00", ((TextView) w.findViewById(R.id.money_yue)).getText().toString());
        // Coins are shown as a plain integer, with no decimals.
        assertEquals("500", ((TextView) w.findViewById(R.id.money_gold)).getText().toString());
    }

    @Test
    public void pw4TopUpCreditsOnlyAPaidAnswer() throws Exception {
        MyMoneyActivity w = wallet();
        w.findViewById(R.id.totopup).performClick();
        TopUp top = follow(w, TopUp.class);
        type(top, R.id.topup_num, "200");
        top.findViewById(R.id.topup_weixin).performClick();
        // An unpaid WeChat answer finishes the entry activity at once.
        assertTrue(follow(top, WXPayEntryActivity.class).isFinishing());
        top.findViewById(R.id.topup_zhifubao).performClick();
        follow(top, PayDemoActivity.class).findViewById(R.id.paydemo_pay).performClick();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // Two unpaid answers leave the balance at 1000.00.
        assertEquals("1000.00", balance(1));

        // From here, Alipay answers paid.
        PayDemoActivity.testPaidAnswer = true;
        top.findViewById(R.id.topup_zhifubao).performClick();
        PayDemoActivity ali = follow(top, PayDemoActivity.class);
        // The typed text "200" is shown as entered, unlike the "¥400.0" produced from a double in
        // the order flow.
        assertEquals("¥200", ((TextView) ali.findViewById(R.id.paydemo_price)).getText().toString());
        ali.findViewById(R.id.paydemo_pay).performClick();
        finishes(ali);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // 1000.00 + 200 = 1200.00, and the newest detail row is an income of 200.00.
        assertEquals("1200.00", balance(1));
        assertEquals("收入 200.00", sql("SELECT wtype || ' ' || num FROM wallet_detail WHERE walletid = 1 ORDER BY walletdetailid DESC LIMIT 1"));
    }

    @Test
    public void pw5BuyGoldCoinsFromTheBalance() throws Exception {
        MyMoneyActivity w = wallet();
        w.findViewById(R.id.toexchange).performClick();
        YuEToGold gold = follow(w, YuEToGold.class);
        assertEquals("当前金币：500", ((TextView) gold.findViewById(R.id.now_gold)).getText().toString());
        type(gold, R.id.change_number_edit, "100");
        // The cost updates as the number is typed: 100 coins cost 100 yuan on this screen.
        assertEquals("100元", ((TextView) gold.findViewById(R.id.yue_needmoney)).getText().toString());
        gold.findViewById(R.id.yu_eto_gold_ok).performClick();
        CheckPayPassword check = follow(gold, CheckPayPassword.class);
        grid(check, R.id.check_pay).setPassword("123456");
        finishes(check);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        // After success, the password screen returns to the wallet by starting MyMoneyActivity.
        assertEquals("MyMoneyActivity", started(check));
        // The balance and coins move together: 1000.00 − 100 = 900.00 and 500 + 100 = 600.
        assertEquals("900.00/600", sql("SELECT dispose || '/' || coin FROM wallet WHERE userid = 1"));
    }

    @Test
    public void pw6TransferBalanceToAFriend() throws Exception {
        MyMoneyActivity w = wallet();
        w.findViewById(R.id.paytofriend).performClick();
        PayMoneyToFriend pay = follow(w, PayMoneyToFriend.class);
        // Confirming before a friend is chosen only shows a toast.
        pay.findViewById(R.id.paytofriend_ok).performClick();
        assertEquals("请选择好友", ShadowToast.getTextOfLatestToast());

        pay.findViewById(R.id.chooseToPaymoney).performClick();
        // Peeks at the started-for-result intent so that it can be passed back with receiveResult
        // below.
        Intent pick = shadowOf(pay).peekNextStartedActivityForResult().intent;
        SelectFriendActivity select = follow(pay, SelectFriendActivity.class);
        ListView list = (ListView) select.findViewById(R.id.select_friend_listview);
        // 7 rows: one header, three friends, and a letter row for each friend.
        waitForRows(list, 1 + 3 + 3); // header, 3 friends, their 3 letter rows
        ListAdapter rows = list.getAdapter();
        // Only ContactsData rows are friends; header and letter rows are skipped by the instanceof
        // check.
        for (int i = 0; i < rows.getCount(); i++) {
            Object item = rows.getItem(i);
            if (item instanceof ContactsData && "李娜".equals(((ContactsData) item).getRealname())) {
                ((CheckBox) rows.getView(i, null, list).findViewById(R.id.contacts_item_checkBox)).performClick();
            }
        }
        select.findViewById(R.id.select_friend_ok).performClick();
        assertTrue(select.isFinishing());
        // Robolectric does not deliver results by itself, so the selection's result code and
        // intent are handed back to the transfer screen here.
        shadowOf(pay).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("李娜", ((TextView) pay.findViewById(R.id.topay_name)).getText().toString());

        type(pay, R.id.paytofriend_number, "100");
        type(pay, R.id.zhuanzhangmiaoshu, "球费");
        pay.findViewById(R.id.paytofriend_ok).performClick();
        CheckPayPassword check = follow(pay, CheckPayPassword.class);
        grid(check, R.id.check_pay).setPassword("123456");
        finishes(check);
        assertEquals("转账成功", ShadowToast.getTextOfLatestToast());
        // The sender loses the amount: 1000.00 − 100 = 900.00.
        assertEquals("900.00", balance(1));
        // The receiver gains it, ending at 400.00.
        assertEquals("400.00", balance(2));
        // The receiver's detail row combines the sender's name and the typed description.
        assertEquals("张伟转账：球费", sql("SELECT detail FROM wallet_detail WHERE walletid = 2 ORDER BY walletdetailid DESC LIMIT 1"));
    }

    @Test
    public void pw7BalanceAndCoinHistory() {
        MyMoneyActivity w = wallet();
        w.findViewById(R.id.balanceRecord).performClick();
        BalanceRecord record = follow(w, BalanceRecord.class);
        assertEquals("1000.00", ((TextView) record.findViewById(R.id.balance_Balance)).getText().toString());
        ListView list = (ListView) record.findViewById(R.id.balancerecord_list);
        // Four balance records are expected for user 1.
        waitForRows(list, 4);
        // Each row shows a title, a time and a signed amount; "-" marks money out and "+" money
        // in.
        assertEquals("转账给李娜\n2016-04-12 15:00:00\n-500.00\n", row(list, 0));
        assertEquals("微信充值\n2016-04-01 10:00:00\n+2000.00\n", row(list, 3));

        w.findViewById(R.id.gold_jilu).performClick();
        Gold gold = follow(w, Gold.class);
        ListView coins = (ListView) gold.findViewById(R.id.gold_jilulist);
        // Coin amounts are shown as signed integers, with no decimals.
        waitForRows(coins, 2);
        assertEquals("余额兑换金币\n2016-04-02 09:00:00\n+200\n", row(coins, 0));
    }

    @Test
    public void pw8RequestAWithdrawal() throws Exception {
        MyMoneyActivity w = wallet();
        w.findViewById(R.id.balanceRecord).performClick();
        BalanceRecord record = follow(w, BalanceRecord.class);
        record.findViewById(R.id.tixian).performClick();
        BalanceWithdrawal out = follow(record, BalanceWithdrawal.class);
        type(out, R.id.tixiannum, "300");
        // With no refund account chosen, the request is refused before the amount is checked.
        out.findViewById(R.id.tixian_OK).performClick();
        assertEquals("请选择退回账户", ShadowToast.getTextOfLatestToast());
        out.findViewById(R.id.weixin_tuiLayout).performClick();
        // 5000 is more than the 1000.00 balance, so it is refused.
        type(out, R.id.tixiannum, "5000");
        out.findViewById(R.id.tixian_OK).performClick();
        assertEquals("提现金额不足", ShadowToast.getTextOfLatestToast());

        type(out, R.id.tixiannum, "300");
        out.findViewById(R.id.tixian_OK).performClick();
        toastIs("申请提交成功");
        // The amount is deducted when the request is made: 1000.00 − 300 = 700.00.
        assertEquals("700.00", balance(1));
        // The request is stored as a withdrawal row with status 0.
        assertEquals("300.00/0", sql("SELECT num || '/' || status FROM withdrawal WHERE userid = 1"));
    }

    @Test
    public void pw9SetPayPasswordFromTheWalletEntry() throws Exception {
        signIn("2", "13800000002", "123456"); // 李娜 has no pay password yet
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a pay password, the purse opens the first-time setup screen instead of the
        // wallet.
        personalTab(m).getView().findViewById(R.id.personal_purse).performClick();
        FirstSetPayword set = follow(m, FirstSetPayword.class);
        // The first entry only changes the prompt; nothing is saved until the second entry
        // matches.
        grid(set, R.id.gpv_normal).setPassword("246810");
        assertEquals("请再次输入支付密码", ((TextView) set.findViewById(R.id.fir_payword_text)).getText().toString());
        grid(set, R.id.gpv_normal).setPassword("246810");
        toastIs("设置成功");
        // The matching second entry is written to the user's row on the server.
        assertEquals("246810", sql("SELECT paypassword FROM users WHERE userid = 2"));
        // The local flag is set, the same one payment() sets by hand.
        assertTrue(SPUtils.getPayword(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void pw9ChangePayPasswordAfterTheOldOne() throws Exception {
        MyMoneyActivity w = wallet();
        w.findViewById(R.id.money_set).performClick();
        MoneySet set = follow(w, MoneySet.class);
        // User 1 already has a pay password, so the first-time setup entry is hidden.
        assertEquals(View.GONE, set.findViewById(R.id.first_set_payword).getVisibility());
        set.findViewById(R.id.change_payword).performClick();
        final ChangePayword change = follow(set, ChangePayword.class);
        grid(change, R.id.changePayGridview).setPassword("111111");
        toastIs("密码输入错误");
        // A wrong old password keeps the new-password grid hidden.
        assertEquals(View.GONE, change.findViewById(R.id.changePayGridview2).getVisibility());
        grid(change, R.id.changePayGridview).setPassword("123456");
        // Only the correct old password reveals the second grid.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return change.findViewById(R.id.changePayGridview2).getVisibility() == View.VISIBLE;
            }
        });
        // The new password is entered twice in the same grid; the second, matching entry saves it.
        grid(change, R.id.changePayGridview2).setPassword("135790");
        grid(change, R.id.changePayGridview2).setPassword("135790");
        finishes(change);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("135790", sql("SELECT paypassword FROM users WHERE userid = 1"));
    }

    @Test
    public void pw9ResetPayPasswordWithAnSmsCode() throws Exception {
        MyMoneyActivity w = wallet();
        w.findViewById(R.id.money_set).performClick();
        MoneySet set = follow(w, MoneySet.class);
        set.findViewById(R.id.chongzhi_payword).performClick();
        ChongzhiPayword reset = follow(set, ChongzhiPayword.class);
        // The reset grid stays hidden until an SMS code is verified.
        assertEquals(View.GONE, reset.findViewById(R.id.readytoChongzhi).getVisibility());
        reset.findViewById(R.id.chongzhiTime).performClick();
        toastIs("短信发送成功,请注意查收");
        String code = sql("SELECT code FROM sms_code WHERE phone = '13800000001'"); // the SMS goes to the user's phone
        // Picks a code that cannot equal the real one: if the real code is "000000", it uses
        // "111111".
        type(reset, R.id.chongzhiEdit, "000000".equals(code) ? "111111" : "000000");
        reset.findViewById(R.id.chongzhiNext).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.chongzhiEdit, code);
        reset.findViewById(R.id.chongzhiNext).performClick();
        // A correct code reveals the grid for the new password.
        assertEquals(View.VISIBLE, reset.findViewById(R.id.readytoChongzhi).getVisibility());
        // As elsewhere, the new password is entered twice and saved on the matching second entry.
        grid(reset, R.id.chongzhiGridview).setPassword("654321");
        grid(reset, R.id.chongzhiGridview).setPassword("654321");
        finishes(reset);
        assertEquals("654321", sql("SELECT paypassword FROM users WHERE userid = 1"));
    }

    @Test
    public void pw10ScanACodeOpensItsPage() throws Exception {
        MyMoneyActivity w = wallet();
        w.findViewById(R.id.saoyisao).performClick();
        CaptureActivity scan = follow(w, CaptureActivity.class);
        // The camera is a private field, so it is read by reflection to drive the preview
        // callback.
        android.hardware.Camera camera = org.robolectric.util.ReflectionHelpers.getField(scan, "camera");
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        // A blank frame in NV21 size (width*height luma bytes plus half that again for chroma)
        // holds no code, so the scanner stays open.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]); //没有二维码的一帧
        assertFalse(scan.isFinishing());
        shadowOf(camera).invokePreviewCallback(qrFrame("addTe1", size.width, size.height));
        ResultActivity result = follow(scan, ResultActivity.class);
        // The result screen starts the team page at once, with the id carried in the extra.
        Intent team = shadowOf(result).getNextStartedActivity();
        assertEquals("1", team.getStringExtra("teamid"));
        assertTrue(team.getComponent().getClassName().endsWith("TeamHomePage"));

        // Each entry holds the scanned text, the expected target class name, the extra key, and
        // the expected extra value.
        String[][] codes = {{"addFr2", "PersonalInformationActivity", "userid", "2"}, {"addBg4", "PersonalInformationActivity", "userid", "4"},
                {"addCo3", "CoachaInformation", "coachid", "3"}, {"addCu1", "StadiumHomePage", "courtid", "1"},
                {"addSt5", "StewardHomePage", "stewardid", "5"}, {"addSc2", "MainActivity", "gameId", "2"}};
        Context c = RuntimeEnvironment.getApplication();
        for (String[] code : codes) {
            // Each result screen is built straight from a resultString instead of being scanned,
            // covering every prefix quickly.
            Intent i = new Intent(c, ResultActivity.class).putExtra("resultString", code[0]);
            ResultActivity r = Robolectric.buildActivity(ResultActivity.class, i).setup().get();
            Intent page = shadowOf(r).getNextStartedActivity();
            // Matching "." plus the name checks the simple class name, not just a common suffix.
            assertTrue(code[0], page.getComponent().getClassName().endsWith("." + code[1]));
            assertEquals(code[0], code[3], page.getStringExtra(code[2]));
        }
        // Text that matches no known prefix starts nothing and shows a toast instead.
        Intent other = new Intent(c, ResultActivity.class).putExtra("resultString", "http://example.com/x");
        ResultActivity r = Robolectric.buildActivity(ResultActivity.class, other).setup().get();
        assertNull(shadowOf(r).getNextStartedActivity());
        assertEquals("请扫描滴滴打球管家二维码", ShadowToast.getTextOfLatestToast());
    }

    /** A camera preview frame (NV21) showing the QR code of the text. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        // Encodes the text at the preview size, so the code fills the whole frame the decoder
        // reads.
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, width, height);
        // NV21 stores a full-size luma plane followed by interleaved chroma at half size; a 4×2
        // frame needs 8 + 4 = 12 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // The value 128 is neutral chroma, so only the luma plane written below carries the image.
        java.util.Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Dark modules become 0 (black) and light ones 255 (white), at row-major index
                // y*width+x in the luma plane.
                frame[y * width + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }
}

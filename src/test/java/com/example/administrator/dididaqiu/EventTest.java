/*
 * Robolectric tests that drive the golf match and activity screens as signed-in user 1, then check
 * both the UI and the test server's database. Most tests start from main() and move through home,
 * addEntry and follow. Others build a screen directly from the extras its caller would send, to
 * reach edge cases without the navigation. Screens load from the server asynchronously, so list,
 * waitStarted, toastIs and finishes each poll through waitFor until the expected state appears.
 * sql reads one value back, and the tests join several columns with || so that a single string
 * comparison checks a whole row.
 */
package com.example.administrator.dididaqiu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.dididaqiu.add.activity.BiSaiDetail;
import com.example.administrator.dididaqiu.add.sign.ActivitySignActivity;
import com.example.administrator.dididaqiu.add.sign.CompetitionSignActivity;
import com.example.administrator.dididaqiu.add.sign.EditSignInActivity;
import com.example.administrator.dididaqiu.activity.MyHuoDongDraft;
import com.example.administrator.dididaqiu.competition.Competition;
import com.example.administrator.dididaqiu.competition.CompetitionApply;
import com.example.administrator.dididaqiu.competition.CompetitionDetailActivity;
import com.example.administrator.dididaqiu.competition.CompetitionSupportActivity;
import com.example.administrator.dididaqiu.event.ActivityDetail;
import com.example.administrator.dididaqiu.event.Activity_List;
import com.example.administrator.dididaqiu.event.PublishActivity;
import com.example.administrator.dididaqiu.event.PublishSuccess;
import com.example.administrator.dididaqiu.fragment.HomePageFragment;
import com.example.administrator.dididaqiu.fragment.PersonalFragment;
import com.example.administrator.dididaqiu.pay.OnLinePayment;
import com.example.administrator.dididaqiu.personal.bisai.BaoMingBiao;
import com.example.administrator.dididaqiu.personal.bisai.EditGroup;
import com.example.administrator.dididaqiu.personal.huodong.HuodongDetail;
import com.example.administrator.dididaqiu.personal.huodong.MyHuoDong;
import com.example.administrator.dididaqiu.utils.CheckPayPassword;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.view.GridPasswordView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** EV1–EV7: matches and activities, signing up and paying, publishing, and the organiser's sign-in sheets and groups. */
@RunWith(RobolectricTestRunner.class)
public class EventTest extends AppTestBase {

    /** 张伟 (user 1, organiser of match 2 and activity 2) signed in on the main screen. */
    private static MainActivity main() {
        // signIn has to run before the activity is built, so that MainActivity starts already
        // signed in as user 1.
        signIn("1", "13800000001", "123456");
        // setup() takes the activity through create, start and resume, so the tab fragments are
        // attached before any test looks them up.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle() {
        // Runs every task queued on the main looper; fragment transactions and posted callbacks
        // take effect only then.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View tab(MainActivity m, Class<?> type) {
        // Idles first so that pending fragment transactions are committed before the fragment list
        // is read.
        idle();
        for (android.support.v4.app.Fragment f : m.getSupportFragmentManager().getFragments()) {
            // The isVisible check skips tab fragments that are added but hidden, so only the tab
            // on screen matches.
            if (type.isInstance(f) && f.isVisible()) {
                return f.getView();
            }
        }
        // A wrong or missing tab fails with the fragment type in the message instead of a null
        // view further on.
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Taps an entry of the home page and opens its screen. */
    private static <T extends Activity> T home(MainActivity m, int entry, Class<T> screen) {
        tab(m, HomePageFragment.class).findViewById(entry).performClick();
        // The tap only records a started intent on the main activity; follow turns that intent
        // into a screen of the requested type.
        return follow(m, screen);
    }

    /** Taps the "+" menu entry (2 赛事签到, 3 活动签到) and opens its screen. */
    private static <T extends Activity> T addEntry(MainActivity m, int which, Class<T> screen) {
        // The "+" button shows an AlertDialog list, and the entry is clicked by zero-based
        // position, so which must match the menu order.
        m.findViewById(R.id.main_add).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        return follow(m, screen);
    }

    private static AdapterView<?> list(Activity a, int id, final int rows) {
        // The cast lets one helper serve both ListView and GridView screens.
        final AdapterView<?> list = (AdapterView<?>) a.findViewById(id);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Lists fill from asynchronous server replies, so the wait needs the adapter to
                // exist and hold exactly rows items; a stale or extra row keeps it polling.
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
        return list;
    }

    private static View row(AdapterView<?> list, int position) {
        // Asks the adapter for a fresh view with no convertView, so rows can be read and clicked
        // although the list was never laid out; each call inflates a new view.
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }

    private static void waitStarted(final Activity a) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent queued, so a later follow or getNextStartedActivity can
                // still take it.
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
    }

    private static void toastIs(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is compared, so an earlier toast with the same text does
                // not end the wait.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private static void finishes(final Activity a) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Screens that finish themselves after a server reply do so later, so this polls
                // isFinishing.
                return a.isFinishing();
            }
        });
    }

    /** Taps the item with this text in the latest dialog (the action sheet). */
    private static void tapInDialog(String text) {
        // If no view shows exactly this text, find returns null and the click throws, which fails
        // the test at the missing item.
        View item = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        item.performClick();
        // Idles so that whatever the item's click posts, such as closing the sheet or starting a
        // request, runs before the test goes on.
        idle();
    }

    private static View find(View v, String text) {
        // contentEquals compares against the CharSequence, so styled text still matches the plain
        // string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // Depth-first search: children are visited in order, and the first match wins.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static void type(View v, int id, String text) {
        ((EditText) v.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private String sql(String q) throws Exception {
        // Returns a single value as a string, so numbers and booleans are compared in their text
        // form.
        return server.db().value(q);
    }

    @Test
    public void ev1BrowseMatchesFollowAndSponsor() throws Exception {
        final Competition list = home(main(), R.id.homepage_competition, Competition.class);
        // The seed data holds two matches, so the wait ends once both rows are in.
        AdapterView<?> matches = list(list, R.id.competition_listview, 2);
        final ViewPager banner = (ViewPager) list.findViewById(R.id.competition_viewPager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The radio group gets one dot per banner page; waiting for one dot ensures the
                // banner has loaded before its adapter is checked.
                return ((ViewGroup) list.findViewById(R.id.competition_radioGroup)).getChildCount() == 1;
            }
        });
        assertEquals(1, banner.getAdapter().getCount()); // 赛事专区
        String first = texts(row(matches, 0));
        assertTrue(first, first.contains("2016滴滴春季业余联赛北京站") && first.contains("2016-05-14-2016-05-15") && first.contains("即将开赛"));

        row(matches, 1).performClick(); // 浦东滨海春季邀请赛
        CompetitionDetailActivity detail = follow(list, CompetitionDetailActivity.class);
        WebView page = (WebView) detail.findViewById(R.id.competition_detail_webView);
        // The page URL carries match 2 from the tapped second row and user 1 from the sign-in.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("a=event_details&matchid=2&userid=1"));
        // 页面上的“关注”按钮调用 competition.attention("已关注")
        ((CompetitionDetailActivity.CommChange) shadowOf(page).getJavascriptInterface("competition")).attention("已关注");
        // The JavaScript bridge call runs the follow request, and its toast shows once the server
        // has replied.
        toastIs("您已关注!");
        // Exactly one follow row must exist for user 1 and match 2.
        assertEquals("1", sql("SELECT COUNT(*) FROM follow WHERE userid = 1 AND guid = 2 AND associateItemdefinitionid = 1"));

        detail.findViewById(R.id.competition_detail_support).performClick();
        CompetitionSupportActivity support = follow(detail, CompetitionSupportActivity.class);
        View form = support.getWindow().getDecorView();
        type(form, R.id.competition_support_name, "滴滴体育");
        type(form, R.id.competition_support_phone, "13900000000");
        type(form, R.id.competition_support_detail, "赞助球童服务");
        support.findViewById(R.id.competition_support_sure).performClick();
        // The form closes itself after the server accepts the request, so the toast is read only
        // after finishing.
        finishes(support);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // The query has no filter, so it relies on this being the only row in match_sponsor.
        assertEquals("2 滴滴体育 13900000000 赞助球童服务", sql("SELECT golfmatchid || ' ' || zzname || ' ' || zzphone || ' ' || zzdetail FROM match_sponsor"));
    }

    @Test
    public void ev2SignUpForAMatchAndPay() throws Exception {
        SPUtils.setPayword(RuntimeEnvironment.getApplication(), true); // 张伟 has a pay password
        Competition list = home(main(), R.id.homepage_competition, Competition.class);
        // Row 0 is the first match, whose detail leads to its sign-up form.
        row(list(list, R.id.competition_listview, 2), 0).performClick();
        CompetitionDetailActivity detail = follow(list, CompetitionDetailActivity.class);
        detail.findViewById(R.id.competition_detail_apply).performClick();
        CompetitionApply apply = follow(detail, CompetitionApply.class);
        // The match price reaches the form with two decimals.
        assertEquals("￥ 800.00/人", text(apply, R.id.apply_price));
        // The form starts with one entrant row.
        View entrant = row(list(apply, R.id.competition_apply_listView, 1), 0);
        type(entrant, R.id.competition_apply_name, "张伟");
        type(entrant, R.id.competition_apply_phone, "13800000001");
        apply.findViewById(R.id.competition_apply_apply).performClick();
        // Order creation waits for the server; follow only works once the payment intent has been
        // recorded.
        waitStarted(apply);
        OnLinePayment pay = follow(apply, OnLinePayment.class);
        // The highest order id is the order this test has just created.
        String order = sql("SELECT MAX(orderinfoid) FROM orders");
        // Expected values: a match order for match 1, status 0 (unpaid), actual price 800.00 and
        // one entrant.
        assertEquals("match 1 0 800.00 1", sql("SELECT order_type || ' ' || golfmatchid || ' ' || status || ' ' || actual_price || ' ' || ordernum FROM orders WHERE orderinfoid = " + order));
        // Sex was never tapped, so the entrant is stored with the default male value and as
        // unpaid.
        assertEquals("张伟 男 13800000001 0", sql("SELECT golfmatchmembername || ' ' || golfmatchmembersex || ' ' || tel || ' ' || ispayed FROM match_member WHERE orderinfoid = " + order));
        assertTrue(texts(pay.getWindow().getDecorView()).contains("订单号：" + order));

        // The online_yue option leads to CheckPayPassword.
        pay.findViewById(R.id.online_yue).performClick();
        CheckPayPassword check = follow(pay, CheckPayPassword.class);
        ((GridPasswordView) check.findViewById(R.id.check_pay)).setPassword("123456");
        // Setting six digits completes the entry; the screen finishes by itself once payment is
        // done.
        finishes(check);
        // Order status and the entrant's paid flag both change to 1 after payment.
        assertEquals("1 1", sql("SELECT o.status || ' ' || m.ispayed FROM orders o JOIN match_member m ON m.orderinfoid = o.orderinfoid WHERE o.orderinfoid = " + order));
        assertEquals("200.00", sql("SELECT dispose FROM wallet WHERE userid = 1"));
    }

    @Test
    public void ev2SignUpTwoForAnActivity() throws Exception {
        Activity_List list = home(main(), R.id.homepage_active, Activity_List.class);
        // Row 1 is the activity priced at 200.00 per person.
        row(list(list, R.id.activity_list, 2), 1).performClick(); // 浦东滨海春季欢乐杆, 200.00
        ActivityDetail detail = follow(list, ActivityDetail.class);
        detail.findViewById(R.id.activity_detail_apply).performClick();
        CompetitionApply apply = follow(detail, CompetitionApply.class);
        // Adding an entrant raises the count to 2, and the total becomes 2 × 200.0 = 400.0, shown
        // with one decimal rather than the two of the match price.
        apply.findViewById(R.id.competition_apply_add).performClick();
        assertEquals("2", text(apply, R.id.competition_apply_num));
        assertEquals("￥ 400.0", text(apply, R.id.apply_money));
        AdapterView<?> rows = list(apply, R.id.competition_apply_listView, 2);
        View a = row(rows, 0), b = row(rows, 1);
        type(a, R.id.competition_apply_name, "王强");
        type(a, R.id.competition_apply_phone, "13800000003");
        type(b, R.id.competition_apply_name, "李娜");
        type(b, R.id.competition_apply_phone, "13800000002");
        // Only the second entrant is switched to female; the first keeps the default male.
        b.findViewById(R.id.competition_apply_woman).performClick();
        apply.findViewById(R.id.competition_apply_apply).performClick();
        waitStarted(apply);
        Intent pay = shadowOf(apply).getNextStartedActivity();
        // The intent is inspected rather than followed; the regex strips the package and leaves
        // the simple class name.
        assertEquals("OnLinePayment", pay.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals(400.0, pay.getDoubleExtra("price", 0), 0.001);
        assertEquals("活动报名", pay.getStringExtra("shopName"));
        String order = pay.getStringExtra("orderid");
        // Expected values: an active-type order for activity 2, unpaid, 400.00, with two entrants.
        assertEquals("active 2 0 400.00 2", sql("SELECT order_type || ' ' || activityid || ' ' || status || ' ' || actual_price || ' ' || ordernum FROM orders WHERE orderinfoid = " + order));
        // Ordering by bmid puts the members in the order of the form's rows.
        assertEquals("王强 男,李娜 女", sql("SELECT GROUP_CONCAT(realname || ' ' || sex ORDER BY bmid) FROM activity_member WHERE orderinfoid = " + order));
    }

    @Test
    public void ev2RemovingTheSecondEntrantKeepsTheFirst() throws Exception {
        Activity_List list = home(main(), R.id.homepage_active, Activity_List.class);
        row(list(list, R.id.activity_list, 2), 1).performClick();
        ActivityDetail detail = follow(list, ActivityDetail.class);
        detail.findViewById(R.id.activity_detail_apply).performClick();
        CompetitionApply apply = follow(detail, CompetitionApply.class);
        apply.findViewById(R.id.competition_apply_add).performClick();
        AdapterView<?> rows = list(apply, R.id.competition_apply_listView, 2);
        type(row(rows, 0), R.id.competition_apply_name, "王强");
        type(row(rows, 0), R.id.competition_apply_phone, "13800000003");
        type(row(rows, 1), R.id.competition_apply_name, "李娜");
        // Reduce drops the last row, so the name typed into the second row must not reach the
        // server.
        apply.findViewById(R.id.competition_apply_reduce).performClick();
        apply.findViewById(R.id.competition_apply_apply).performClick();
        waitStarted(apply);
        String order = shadowOf(apply).getNextStartedActivity().getStringExtra("orderid");
        // Only the first entrant is stored with the order.
        assertEquals("王强 13800000003", sql("SELECT GROUP_CONCAT(realname || ' ' || tel) FROM activity_member WHERE orderinfoid = " + order));
    }

    @Test
    public void ev2EmptyEntrantsAndClosedSignUpAreRefused() throws Exception {
        // A direct launch of the sign-up form still needs a signed-in user.
        signIn("1", "13800000001", "123456");
        server.db().update("UPDATE golfmatch SET sign_up = 'false' WHERE golfmatchid = 1"); // 主办方已停止报名
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CompetitionApply.class); // as CompetitionDetailActivity sends it
        i.putExtra("title", "赛事报名");
        i.putExtra("activity", "competition");
        i.putExtra("name", "2016滴滴春季业余联赛北京站");
        i.putExtra("time", "2016-05-14-2016-05-15");
        i.putExtra("matchId", "1");
        i.putExtra("price", "800.00");
        CompetitionApply apply = Robolectric.buildActivity(CompetitionApply.class, i).setup().get();
        // The order count is taken before submitting, so the test can show afterwards that no
        // order was added.
        String orders = sql("SELECT COUNT(*) FROM orders");
        View entrant = row(list(apply, R.id.competition_apply_listView, 1), 0);
        // With the name empty, the form refuses at once on the device, so the toast is checked
        // without waiting.
        apply.findViewById(R.id.competition_apply_apply).performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(entrant, R.id.competition_apply_name, "张伟");
        type(entrant, R.id.competition_apply_phone, "13800000001");
        // With the fields filled, the request reaches the server, which refuses because sign-up
        // for match 1 was stopped above.
        apply.findViewById(R.id.competition_apply_apply).performClick();
        toastIs("报名失败,请重试");
        // No payment screen is started after a refused sign-up.
        assertNull(shadowOf(apply).getNextStartedActivity());
        assertEquals(orders, sql("SELECT COUNT(*) FROM orders"));
    }

    @Test
    public void ev3BrowseActivitiesAndViewOne() {
        Activity_List list = home(main(), R.id.homepage_active, Activity_List.class);
        AdapterView<?> rows = list(list, R.id.activity_list, 2);
        // Row 0 shows the first activity's price per person and its title.
        assertEquals("300.00元/人 | 北京周末球友联谊赛\n", texts(row(rows, 0)));
        row(rows, 0).performClick();
        ActivityDetail detail = follow(list, ActivityDetail.class);
        WebView page = (WebView) detail.findViewById(R.id.activity_detail_webView);
        // The detail page loads the activity with id 1, the row that was tapped.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("api.php?op=show_active_info&id=1"));
        // The sign-up button is shown for this activity.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.activity_detail_apply).getVisibility());
    }

    @Test
    public void ev4PublishAnActivityFromTheDrafts() throws Exception {
        MainActivity m = main();
        // Waits for the home tab first, so the switch to the personal tab acts on fragments that
        // are already attached.
        tab(m, HomePageFragment.class);
        m.findViewById(R.id.main_tab_personal).performClick();
        tab(m, PersonalFragment.class).findViewById(R.id.personal_activity).performClick();
        MyHuoDong mine = follow(m, MyHuoDong.class);
        mine.findViewById(R.id.my_draft_huodong).performClick();
        MyHuoDongDraft drafts = follow(mine, MyHuoDongDraft.class);
        // The click goes to the draft row's inner huodong_item_all view, which opens the publish
        // form.
        row(list(drafts, R.id.huodong_draftlist, 1), 0).findViewById(R.id.huodong_item_all).performClick();
        PublishActivity publish = follow(drafts, PublishActivity.class);
        View form = publish.getWindow().getDecorView();
        type(form, R.id.publish_title, "长城周末球友会");
        // The time is typed in the same form the check below reads back through FORMATDATETIME.
        type(form, R.id.publish_time, "2016-06-11 08:30");
        type(form, R.id.publish_address, "北京长城高尔夫俱乐部");
        type(form, R.id.publish_price, "260");
        type(form, R.id.publish_content, "18洞比杆，赛后烧烤。");
        publish.findViewById(R.id.publish_submit).performClick();
        waitStarted(publish);
        PublishSuccess done = follow(publish, PublishSuccess.class);
        assertEquals("活动发布成功", text(done, R.id.publish_success_text));
        // Expected values: owner user 1, the typed place and time, 260 stored as 260.00, sign-up
        // open (true), and the content.
        assertEquals("1 北京长城高尔夫俱乐部 2016-06-11 08:30 260.00 true 18洞比杆，赛后烧烤。", sql("SELECT userid || ' ' || address || ' '"
                + " || FORMATDATETIME(active_time, 'yyyy-MM-dd HH:mm') || ' ' || price || ' ' || sign_up || ' ' || content FROM activity WHERE title = '长城周末球友会'"));
    }

    @Test
    public void ev4PublishNeedsTitleTimeAndPlace() throws Exception {
        signIn("1", "13800000001", "123456");
        // The publish form is built directly, with no draft.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        // The count is taken first, so the test can show that the failed attempts add no activity.
        String activities = sql("SELECT COUNT(*) FROM activity");
        View form = publish.getWindow().getDecorView();
        type(form, R.id.publish_title, "长城周末球友会");
        publish.findViewById(R.id.publish_submit).performClick();
        // Only the title is filled, so the form refuses before sending anything.
        assertEquals("请填写活动标题、时间和地点", ShadowToast.getTextOfLatestToast());
        // A non-empty time that is not a date passes the form's own check, yet the server refuses
        // it and no row is added.
        type(form, R.id.publish_time, "下周六");
        type(form, R.id.publish_address, "北京长城高尔夫俱乐部");
        publish.findViewById(R.id.publish_submit).performClick();
        toastIs("发布失败");
        assertEquals(activities, sql("SELECT COUNT(*) FROM activity"));
    }

    @Test
    public void ev5StopSignUpAndCheckAnEntrantIn() throws Exception {
        // Entry 2 of the "+" menu lists the matches this user organises.
        CompetitionSignActivity mine = addEntry(main(), 2, CompetitionSignActivity.class);
        View match = row(list(mine, R.id.competition_sign_listView, 1), 0); // only the match 张伟 organises
        assertTrue(texts(match).contains("浦东滨海春季邀请赛"));
        match.performClick();
        BiSaiDetail detail = follow(mine, BiSaiDetail.class);
        // bisaiguanli opens an action sheet; its items are found by their text.
        detail.findViewById(R.id.bisaiguanli).performClick();
        tapInDialog("停止报名");
        toastIs("操作成功");
        // Stopping sign-up sets sign_up on match 2 to the string 'false'.
        assertEquals("false", sql("SELECT sign_up FROM golfmatch WHERE golfmatchid = 2"));

        detail.findViewById(R.id.bisaiguanli).performClick();
        tapInDialog("比赛签到");
        BaoMingBiao sheet = follow(detail, BaoMingBiao.class);
        // The sheet puts a group header cell before the entrants, so one group of three gives 4
        // cells.
        AdapterView<?> cells = list(sheet, R.id.baomingGridview, 4); // 第1组, 张伟, 赵敏, 刘洋
        assertEquals("第1组", ((TextView) row(cells, 0).findViewById(R.id.bm_dijizu)).getText().toString());
        View liu = row(cells, 3);
        assertEquals("刘洋", ((TextView) liu.findViewById(R.id.tv_name)).getText().toString());
        liu.findViewById(R.id.baomingitemall).performClick();
        // The request is captured before follow, so its intent can be fed back to the sheet later
        // as the result.
        ShadowActivity.IntentForResult asked = shadowOf(sheet).peekNextStartedActivityForResult();
        EditSignInActivity edit = follow(sheet, EditSignInActivity.class);
        assertEquals("刘洋", text(edit, R.id.qiandao_name));
        // Marks the entrant as present, then picks on-site payment.
        edit.findViewById(R.id.editSign_Come_ly).performClick();
        edit.findViewById(R.id.editSign_Apply_ly).performClick(); // 现场缴费
        edit.findViewById(R.id.editSign_save).performClick();
        finishes(edit);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        // Member 5 is the entrant in the fourth cell; both the signed and paid flags are now 1.
        assertEquals("1 1", sql("SELECT issigned || ' ' || ispayed FROM match_member WHERE golfmatchteammemberid = 5"));
        // back on the sheet: the result, then onResume reloads it; 刘洋 now shows the tick (signed in and paid)
        shadowOf(sheet).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // onResume is called through Instrumentation because the sheet was never paused through a
        // lifecycle controller.
        new android.app.Instrumentation().callActivityOnResume(sheet);
        final AdapterView<?> shown = cells;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The reload is asynchronous, so this polls until the fourth cell shows its tick.
                return row(shown, 3).findViewById(R.id.qiandaoGou).getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void ev5CheckInKeepsAnOnlinePaymentAndAbsentSavesNothing() throws Exception {
        HuodongDetail.QIANDAOTYPE = 0; // set by BiSaiDetail's 比赛签到
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditSignInActivity.class); // as BaoMingBiao sends it for 赵敏
        i.putExtra("matchmemid", "4");
        i.putExtra("matname", "赵敏");
        i.putExtra("matsex", "女");
        i.putExtra("pay", "1");
        i.putExtra("sign", "0");
        // The intent carries pay "1" and sign "0", meaning paid online and not yet signed in.
        EditSignInActivity edit = Robolectric.buildActivity(EditSignInActivity.class, i).setup().get();
        edit.findViewById(R.id.editSign_save).performClick(); // 未到
        // With no choice made, saving finishes the screen at once and nothing is written: the
        // flags stay signed 0, paid 1.
        assertTrue(edit.isFinishing());
        assertEquals("0 1", sql("SELECT issigned || ' ' || ispayed FROM match_member WHERE golfmatchteammemberid = 4"));

        // A fresh screen is built from the same intent, since the first one has finished.
        edit = Robolectric.buildActivity(EditSignInActivity.class, i).setup().get();
        edit.findViewById(R.id.editSign_Come_ly).performClick();
        // The no-payment option is chosen, but the earlier online payment must not be cleared.
        edit.findViewById(R.id.editSign_NoApply_ly).performClick();
        edit.findViewById(R.id.editSign_save).performClick();
        finishes(edit);
        assertEquals("1 1", sql("SELECT issigned || ' ' || ispayed FROM match_member WHERE golfmatchteammemberid = 4")); // 已在线支付
    }

    @Test
    public void ev6ArrangeTheGroupsOfARound() throws Exception {
        signIn("1", "13800000001", "123456");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), BiSaiDetail.class); // as CompetitionSignActivity sends it
        // bisaiflag "0" is passed as CompetitionSignActivity would pass it.
        i.putExtra("bisaiID", "2");
        i.putExtra("bisaiflag", "0");
        BiSaiDetail detail = Robolectric.buildActivity(BiSaiDetail.class, i).setup().get();
        detail.findViewById(R.id.bisaiguanli).performClick();
        tapInDialog("分组管理");
        EditGroup groups = follow(detail, EditGroup.class);
        // Each group takes 5 cells, a header and four seats, and three groups give 15; the cell
        // index is group × 5 + seat, so group 2, seat 1 is 1 × 5 + 1 = 6.
        final AdapterView<?> grid = list(groups, R.id.gridView1, 15); // 3 entrants: room for 3 groups
        // A match with a single round hides the second round button.
        assertEquals(View.GONE, groups.findViewById(R.id.lunci_two).getVisibility()); // one round
        // Cell 6 is empty at first, so the second group has nobody yet.
        assertEquals("张伟 赵敏 刘洋 无", name(grid, 1) + " " + name(grid, 2) + " " + name(grid, 3) + " " + name(grid, 6));

        // Tapping an entrant's cell opens a dialog that lists the three groups.
        grid.performItemClick(null, 3, 3); // 刘洋 …
        ListView pickGroup = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        assertEquals(3, pickGroup.getAdapter().getCount());
        // Position 1 is the second group; a seat grid for it then opens.
        pickGroup.performItemClick(null, 1, 1); // … to 第2组 …
        AdapterView<?> pickSeat = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(R.id.gridView1);
        pickSeat.performItemClick(null, 0, 0); // … first seat
        // The move shows at once in the local grid: cell 3 is now empty and cell 6 holds the moved
        // entrant.
        assertEquals("无 刘洋", name(grid, 3) + " " + name(grid, 6));
        groups.findViewById(R.id.save_fenzu).performClick();
        toastIs("提交成功");
        // One match_group row per member of round 3, written as member:group/seat; only member 5
        // has moved, to group 2, seat 1.
        assertEquals("3:1/1,4:1/2,5:2/1", sql("SELECT GROUP_CONCAT(golfmatchteammemberid || ':' || groupno || '/' || seat ORDER BY golfmatchteammemberid)"
                + " FROM match_group WHERE golfmatchroundid = 3"));

        // Reloads the round from the server; the wait needs both the full count and the saved
        // seat, so the check reads the server's data rather than the local grid.
        groups.findViewById(R.id.lunci_one).performClick(); // reload the round
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 15 && name(grid, 6).equals("刘洋");
            }
        });
        // The first group now holds two entrants, and its third seat is empty.
        assertEquals("张伟 赵敏 无", name(grid, 1) + " " + name(grid, 2) + " " + name(grid, 3));
    }

    @Test
    public void ev6RoundButtonsOfAMatchWithoutRoundsDoNothing() throws Exception {
        signIn("1", "13800000001", "123456");
        // The group rows of round 3 are removed before the rounds of match 2.
        server.db().update("DELETE FROM match_group WHERE golfmatchroundid = 3");
        server.db().update("DELETE FROM match_round WHERE golfmatchid = 2"); // the operator has not set the rounds yet
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EditGroup.class); // as BiSaiDetail sends it
        i.putExtra("matchid", "2");
        EditGroup groups = Robolectric.buildActivity(EditGroup.class, i).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The loading dialog closes when the round request comes back empty.
                return !ShadowDialog.getLatestDialog().isShowing(); // no rounds came back
            }
        });
        for (int id : new int[]{R.id.lunci_one, R.id.lunci_two}) {
            // Both round buttons are tapped although no round exists.
            groups.findViewById(id).performClick();
        }
        // The latest dialog is still the closed one, so neither tap showed a new loading dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // no request for a round
    }

    private static String name(AdapterView<?> grid, int cell) {
        // Reads the name label of one grid cell, built fresh through row.
        return ((TextView) row(grid, cell).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void ev7StopSignUpCheckInAndCancelMyActivity() throws Exception {
        // Entry 3 of the "+" menu lists the activities this user created.
        ActivitySignActivity mine = addEntry(main(), 3, ActivitySignActivity.class);
        View activity = row(list(mine, R.id.activity_sign_listView, 1), 0); // only the activity 张伟 created
        assertTrue(texts(activity).contains("浦东滨海春季欢乐杆"));
        activity.performClick();
        HuodongDetail detail = follow(mine, HuodongDetail.class);
        // The detail page loads activity 2, the one that was tapped.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.huoDong_detail_Webview)).getLastLoadedUrl().endsWith("show_active_info&id=2"));
        detail.findViewById(R.id.huodong_manage).performClick();
        tapInDialog("停止报名");
        toastIs("操作成功");
        // Stopping sign-up sets sign_up on activity 2 to the string 'false'.
        assertEquals("false", sql("SELECT sign_up FROM activity WHERE id = 2"));

        detail.findViewById(R.id.huodong_manage).performClick();
        tapInDialog("管理签到");
        BaoMingBiao sheet = follow(detail, BaoMingBiao.class);
        AdapterView<?> cells = list(sheet, R.id.baomingGridview, 4); // 第1组, 李娜, 王强, 赵敏
        // Cell 1 is the first entrant after the group header.
        row(cells, 1).findViewById(R.id.baomingitemall).performClick();
        EditSignInActivity edit = follow(sheet, EditSignInActivity.class);
        assertEquals("李娜 女", text(edit, R.id.qiandao_name) + " " + text(edit, R.id.qiandao_sex));
        edit.findViewById(R.id.editSign_Come_ly).performClick();
        edit.findViewById(R.id.editSign_save).performClick();
        finishes(edit);
        // Only presence was marked, so the entrant is signed in (1) while the paid flag stays 0.
        assertEquals("1 0", sql("SELECT issigned || ' ' || ispayed FROM activity_member WHERE bmid = 2"));

        detail.findViewById(R.id.huodong_manage).performClick();
        tapInDialog("取消活动");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The cancellation only becomes a request; activity status is set to 1 instead of the row
        // being removed.
        toastIs("申请已提交，请等待审核");
        assertEquals("1", sql("SELECT status FROM activity WHERE id = 2"));
        Activity_List list = Robolectric.buildActivity(Activity_List.class).setup().get();
        // The public list now shows one activity instead of two.
        list(list, R.id.activity_list, 1); // it leaves the activity list
        detail.findViewById(R.id.huodong_manage).performClick();
        tapInDialog("取消活动");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A second cancellation of the same activity is refused.
        toastIs("操作失败"); // already being cancelled
    }
}

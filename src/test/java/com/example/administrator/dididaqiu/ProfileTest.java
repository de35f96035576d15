/*
 * Drives the personal-tab screens under Robolectric. Each test signs in, builds or opens
 * activities, clicks views, and then checks two things: the text on screen and the rows in the
 * test server's database, read through value(). Most data arrives asynchronously, so checks go
 * through waitFor with a polled Callable (waitText, listCount, finishing) rather than asserting at
 * once. Navigation uses follow() to reach the screen a click opened, and pick/pickAfterLoad also
 * hand a picker's result back to the screen that asked for it. Static screen state is reset before
 * every test, and the chat session is logged out after every test.
 */
package com.example.administrator.dididaqiu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.example.administrator.dididaqiu.activity.FengCaiDetail;
import com.example.administrator.dididaqiu.activity.FengcaiGonggao;
import com.example.administrator.dididaqiu.contacts.fragment.FriendFragment;
import com.example.administrator.dididaqiu.fragment.HomePageFragment;
import com.example.administrator.dididaqiu.fragment.PersonalFragment;
import com.example.administrator.dididaqiu.personal.ChangePresonalInformationActivity;
import com.example.administrator.dididaqiu.personal.ChooseIdentityActivity;
import com.example.administrator.dididaqiu.personal.ChooseWorkCity;
import com.example.administrator.dididaqiu.personal.ChooseXingzuo;
import com.example.administrator.dididaqiu.personal.Coach_changeInfo;
import com.example.administrator.dididaqiu.personal.CoachaInformation;
import com.example.administrator.dididaqiu.personal.Gonggao;
import com.example.administrator.dididaqiu.personal.HuijiRenzheng;
import com.example.administrator.dididaqiu.personal.MyCoreActivity;
import com.example.administrator.dididaqiu.personal.MyTeam;
import com.example.administrator.dididaqiu.personal.MyZhuchangChoose;
import com.example.administrator.dididaqiu.personal.PersonalInformationActivity;
import com.example.administrator.dididaqiu.personal.StewardChangeInfomation;
import com.example.administrator.dididaqiu.personal.StewardHomePage;
import com.example.administrator.dididaqiu.personal.StewardOrder;
import com.example.administrator.dididaqiu.personal.TeamFengcai;
import com.example.administrator.dididaqiu.personal.TeamHomePage;
import com.example.administrator.dididaqiu.personal.TeamMember;
import com.example.administrator.dididaqiu.personal.WebTalk;
import com.example.administrator.dididaqiu.utils.SPUtils;
import com.example.administrator.dididaqiu.view.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PR1–PR9: the personal tab, profiles and their edits, coach, steward and team pages, the QR card. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTestBase {

    /**
     * Runs before every test, so a city, flag or loading dialog left by an earlier test in the
     * same process cannot change what this test's screens show.
     */
    @Before
    public void freshScreenState() {
        // Statics the app keeps between screens (and so between tests in one process).
        HomePageFragment.book_defult_city = "北京市";
        FriendFragment.IS_DAKA = "0";
        // Closes any loading dialog a previous test left open, so the dialog checks below only see
        // dialogs this test caused.
        LoadingDialog.dismissDialog();
    }

    @After
    public void chatLogout() {
        // Runs after every test, including those that never called chatLogin. The callback ignores
        // the result, so the logout is not awaited.
        EMChatManager.getInstance().logout(IGNORED);
    }

    // ===== jobs =====

    @Test
    public void pr1PersonalTabShowsSummaryAndOpensEntries() {
        // Signs in as user 1. Every expected value below comes from that user's server data.
        signIn("1", "13800000001", "123456");
        MainActivity m = main();
        View tab = personalTab(m);
        waitText(tab, R.id.person_name, "张伟");
        assertEquals("余额：1000.00", text(tab, R.id.Qianbao));
        assertEquals("江湖人称：北京一杆王", text(tab, R.id.jhname));
        assertEquals("滴滴差点：12.5", text(tab, R.id.personal_chadian));
        assertEquals("1", text(tab, R.id.Qiudui));
        assertEquals("3", text(tab, R.id.Qiuju));
        assertEquals("2", text(tab, R.id.Huodong));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.zhuanshuLogo).getVisibility());
        tab.findViewById(R.id.zhuanshuLogo).performClick(); // 专属管家
        // getNextStartedActivity removes the intent it returns. Because of that, the started()
        // checks in the loop below only see intents produced by their own clicks.
        assertEquals("5", shadowOf(m).getNextStartedActivity().getStringExtra("stewardid"));
        // entries and screens are parallel arrays: clicking entries[i] must open the screen named
        // in screens[i]. Adding an entry means adding its screen name at the same index.
        int[] entries = {R.id.layout_information, R.id.personal_team, R.id.personal_purse, R.id.openvip};
        String[] screens = {"PersonalInformationActivity", "MyTeam", "MyMoneyActivity", "OpenVip"};
        for (int i = 0; i < entries.length; i++) {
            tab.findViewById(entries[i]).performClick();
            assertEquals(screens[i], started(m));
        }
    }

    @Test
    public void pr2EditOwnProfileBasicInfoAndLabels() {
        final PersonalInformationActivity p = ownProfile("1", "13800000001");
        waitText(root(p), R.id.geren_name, "张伟");
        assertEquals("2", text(root(p), R.id.zhuchangshu));
        assertEquals("3", text(root(p), R.id.tv_labelnum));

        // Both pickers return through onActivityResult, so their choices only reach the edit form
        // through pick's receiveResult.
        p.findViewById(R.id.person_changeinfo).performClick();
        final ChangePresonalInformationActivity edit = follow(p, ChangePresonalInformationActivity.class);
        waitText(root(edit), R.id.changeInfo_carText, "奥迪");
        pick(edit, R.id.changeInfo_shenfen, ChooseIdentityActivity.class, R.id.listview_identity, 1);
        pick(edit, R.id.changeInfo_xingzuo, ChooseXingzuo.class, R.id.chooseXingzuo_list, 6);
        assertEquals("教练", text(root(edit), R.id.changeInfo_shenfenText));
        assertEquals("天秤座", text(root(edit), R.id.changeInfo_xingzuoText));
        edit.findViewById(R.id.changeInfo_ok).performClick();
        // The save goes through a server call. Waiting until the edit screen finishes keeps the
        // database read from running before the update has landed.
        waitFor(finishing(edit));
        // The || concatenation folds three columns into one string, so a single assert covers
        // identity, constellation and car together.
        assertEquals("教练|天秤座|奥迪", value("SELECT shenfen || '|' || constellation || '|' || car FROM users WHERE userid = 1"));

        // 兴趣标签: add 短杆; going back saves the labels
        tapLabel(p, 1);
        // Tapping a label changes the count at once, from the 3 checked above to 4, before
        // anything is saved.
        assertEquals("4", text(root(p), R.id.tv_labelnum));
        p.findViewById(R.id.iv_back).performClick();
        // Labels are only saved on leaving the screen, so the test polls. LISTAGG orders by
        // labelid, so the expected string does not depend on insert order: the three earlier
        // labels plus the tapped one.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "1,2,3,6".equals(value("SELECT LISTAGG(labelid, ',') WITHIN GROUP (ORDER BY labelid) FROM user_label WHERE userid = 1"));
            }
        });
    }

    @Test
    public void pr3AnotherUsersProfileAddFriendOrMessage() {
        signIn("1", "13800000001", "123456");
        PersonalInformationActivity stranger = profileOf("6", "13800000006");
        // The same button serves both cases. Its text ("加好友" or "发消息") shows which path a click
        // will take, so the test waits for it before clicking.
        waitText(root(stranger), R.id.personal_info_addFriend, "加好友");
        waitText(root(stranger), R.id.geren_name, "刘洋");
        assertEquals(View.GONE, stranger.findViewById(R.id.person_changeinfo).getVisibility());
        stranger.findViewById(R.id.personal_info_addFriend).performClick();
        Intent add = shadowOf(stranger).getNextStartedActivity();
        // The greedy regex drops everything up to the last dot, so a short class name such as
        // ".x.AddFriend" becomes "AddFriend".
        assertEquals("AddFriend", add.getComponent().getShortClassName().replaceFirst(".*\\.", ""));
        assertEquals("6", add.getStringExtra("userid"));

        PersonalInformationActivity friend = profileOf("2", "13800000002");
        waitText(root(friend), R.id.personal_info_addFriend, "发消息");
        waitText(root(friend), R.id.geren_name, "李娜");
        friend.findViewById(R.id.personal_info_addFriend).performClick();
        Intent chat = shadowOf(friend).getNextStartedActivity();
        assertEquals("13800000002", chat.getStringExtra("touserName"));
        // The default of 0 makes a missing chattype extra fail the assert instead of matching by
        // accident.
        assertEquals(1, chat.getIntExtra("chattype", 0));
    }

    @Test
    public void pr4ApplyForClubMembership() {
        PersonalInformationActivity p = ownProfile("1", "13800000001");
        waitText(root(p), R.id.geren_name, "张伟");
        // One membership is already listed before applying. The new card's row is checked in the
        // database, not in this list.
        assertEquals(1, ((AdapterView<?>) p.findViewById(R.id.huijilist)).getAdapter().getCount());
        p.findViewById(R.id.add_huijiziliao).performClick();
        HuijiRenzheng form = follow(p, HuijiRenzheng.class);
        fillMembership(form, "HY2088");
        waitFor(finishing(form));
        // A newly submitted membership row carries status 0.
        assertEquals("1|张伟|北京温榆河高尔夫球会|0", value("SELECT userid || '|' || name || '|' || courtname || '|' || status "
                + "FROM membership WHERE membershipcard = 'HY2088'"));
    }

    @Test
    public void pr5ChooseAndRemoveHomeCourts() {
        PersonalInformationActivity p = ownProfile("1", "13800000001");
        waitText(root(p), R.id.geren_name, "张伟");
        p.findViewById(R.id.my_zhuchanglayout).performClick();
        final MyZhuchangChoose choose = follow(p, MyZhuchangChoose.class);
        // Both lists must have loaded before a row is clicked. Until then, listCount reports false
        // for a null adapter.
        waitFor(listCount(choose, R.id.nowcity_choose, 2));
        waitFor(listCount(choose, R.id.nowcity_nochoose, 3));
        // Clicking moves the court across: the chosen list grows from 2 to 3, and a homecourt row
        // for court 3 appears.
        row(choose, R.id.nowcity_nochoose, 2).performClick(); // 北京长城高尔夫俱乐部
        waitFor(listCount(choose, R.id.nowcity_choose, 3));
        assertEquals("1", value("SELECT COUNT(*) FROM homecourt WHERE userid = 1 AND courtid = 3"));
        // The button sits inside the row view. The database afterwards holds only courts 2 and 3,
        // so the first chosen row was court 1.
        row(choose, R.id.nowcity_choose, 0).findViewById(R.id.remove_zhuchang).performClick(); // 北京朝阳高尔夫俱乐部
        waitFor(listCount(choose, R.id.nowcity_choose, 2));
        assertEquals("2,3", value("SELECT LISTAGG(courtid, ',') WITHIN GROUP (ORDER BY courtid) FROM homecourt WHERE userid = 1"));
    }

    @Test
    public void pr6CoachPageFollowAndMessage() {
        signIn("1", "13800000001", "123456");
        // Opens the coach page directly with the extras noted, skipping the screen that would
        // normally launch it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CoachaInformation.class) // as CoachFragment opens it
                .putExtra("coachid", "7").putExtra("isPerson", "0");
        final CoachaInformation coach = Robolectric.buildActivity(CoachaInformation.class, open).setup().get();
        waitText(root(coach), R.id.coachhome_name, "孙磊");
        assertEquals("上海体育学院", text(root(coach), R.id.coach_yuanxiao));
        assertEquals("高级", text(root(coach), R.id.coach_zhijiaojibie));
        final View follow = coach.findViewById(R.id.coach_guanzhu);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The wait ends once the follow button's listener is something other than the
                // activity itself. The click below is held back until that holds.
                return shadowOf(follow).getOnClickListener() != coach; // IS_GUANZHU: not following yet
            }
        });
        follow.performClick();
        waitText(root(coach), R.id.coach_guanzhu, "已关注");
        // A follow row is identified by the user, the followed id (guid) and
        // associateItemdefinitionid. The coach, steward and team tests differ in that last value.
        assertEquals("1", value("SELECT COUNT(*) FROM follow WHERE userid = 1 AND guid = 7 AND associateItemdefinitionid = 2"));
        coach.findViewById(R.id.coach_sixin).performClick();
        WebTalk talk = follow(coach, WebTalk.class);
        // WebTalk loads a WebView, and the URL it loaded carries the user, the chat target and the
        // type in its query.
        assertTrue(loaded(talk).endsWith("op=chat_messaged&userid=1&talkid=7&type=2"));
    }

    @Test
    public void pr6CoachEditsOwnInfo() {
        final PersonalInformationActivity p = ownProfile("3", "13800000003");
        // The coach entry on the profile only becomes visible once the loaded profile says so.
        // Clicking earlier would act on a hidden view.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return p.findViewById(R.id.isJiaolian).getVisibility() == View.VISIBLE;
            }
        });
        p.findViewById(R.id.isJiaolian).performClick();
        CoachaInformation coach = follow(p, CoachaInformation.class);
        waitText(root(coach), R.id.coachhome_name, "王强");
        // On the viewer's own coach page the follow button is hidden.
        assertEquals(View.GONE, coach.findViewById(R.id.coach_guanzhu).getVisibility());
        coach.findViewById(R.id.steward_tochange).performClick();
        Coach_changeInfo edit = follow(coach, Coach_changeInfo.class);
        waitText(root(edit), R.id.coachChange_university, "北京体育大学");
        ((TextView) edit.findViewById(R.id.coachChange_teachmonth)).setText("108");
        edit.findViewById(R.id.coachChange_ok).performClick();
        waitFor(finishing(edit));
        // Only teachmonth was edited. The university read back equals the value the form loaded,
        // showing the unedited fields were sent back unchanged.
        assertEquals("108|北京体育大学", value("SELECT teachmonth || '|' || university FROM coach WHERE userid = 3"));
    }

    @Test
    public void pr7BookAStewardTicketAndEditStewardInfo() {
        signIn("1", "13800000001", "123456");
        MainActivity m = main();
        View tab = personalTab(m);
        waitText(tab, R.id.person_name, "张伟");
        tab.findViewById(R.id.zhuanshuLogo).performClick();
        StewardHomePage steward = follow(m, StewardHomePage.class);
        waitText(root(steward), R.id.stewardHome_name, "陈静");
        waitText(root(steward), R.id.stewardHome_addGuanzhu, "已关注");
        // The steward's recommendation list must have its 2 rows before row 0 can be built and
        // clicked.
        waitFor(listCount(steward, R.id.guanjiatuijianlist, 2));
        assertEquals("3", text(root(steward), R.id.steward_zhuchangshu));
        row(steward, R.id.guanjiatuijianlist, 0).performClick(); // 北京朝阳 07:30, 4 left
        final StewardOrder order = follow(steward, StewardOrder.class);
        order.findViewById(R.id.stewardmakesure_order_add).performClick();
        // A single tap on add takes the order to two places. That is why the saved row shows
        // ordernum 2 with a price of 900.00, and the tee-time quota below drops from the 4 noted
        // above to 2.
        assertEquals("￥900.0", text(root(order), R.id.steward_order_cost));
        ((TextView) order.findViewById(R.id.steward_order_name)).setText("张伟");
        ((TextView) order.findViewById(R.id.steward_order_phone)).setText("13800000001");
        order.findViewById(R.id.steward_order_apply).performClick();
        // A one-element array lets the anonymous Callable hand the intent out. It also keeps the
        // first non-null intent, because getNextStartedActivity removes it from the queue.
        final Intent[] pay = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return (pay[0] = shadowOf(order).getNextStartedActivity()) != null;
            }
        });
        // Compared with a 0.001 tolerance because the price travels as a double extra.
        assertEquals(900.0, pay[0].getDoubleExtra("price", 0), 0.001);
        // The order id arrives as a string extra. It is parsed to Long and bound to the ?
        // placeholder.
        assertEquals("0|900.00|2|2016-05-01 07:30", value("SELECT status || '|' || actual_price || '|' || ordernum || '|' || order_court_time "
                + "FROM orders WHERE orderinfoid = ?", Long.valueOf(pay[0].getStringExtra("orderid"))));
        assertEquals("2", value("SELECT num FROM teetime_quan WHERE teetimequanid = 1"));

        steward.findViewById(R.id.steward_tochange).performClick();
        StewardChangeInfomation change = follow(steward, StewardChangeInfomation.class);
        // Row 5 of the constellation list gives 处女座. The picker's list is local, so plain pick is
        // enough.
        pick(change, R.id.steward_choose_xingzuo, ChooseXingzuo.class, R.id.chooseXingzuo_list, 5);
        assertEquals("处女座", text(root(change), R.id.steward_xingzuo_text));
        // The work-city list is filled from the server, so pickAfterLoad waits until row 1 exists
        // before clicking it.
        pickAfterLoad(change, R.id.steward_choose_workcity, ChooseWorkCity.class, R.id.chooseWorkCity_list, 1);
        assertEquals("上海市", text(root(change), R.id.steward_change_workcity));
    }

    @Test
    public void pr7FollowAndMessageASteward() {
        signIn("1", "13800000001", "123456");
        // Steward 8 is not user 1's own steward, so the follow button starts in the not-followed
        // state.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StewardHomePage.class).putExtra("stewardid", "8"); // as CourtDetailActivity
        StewardHomePage steward = Robolectric.buildActivity(StewardHomePage.class, open).setup().get();
        waitText(root(steward), R.id.stewardHome_name, "周杰");
        final View follow = steward.findViewById(R.id.stewardHome_addGuanzhu);
        // The follow button has no listener until the page's data arrives. Clicking before that
        // would do nothing.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return follow.hasOnClickListeners();
            }
        });
        follow.performClick();
        waitText(root(steward), R.id.stewardHome_addGuanzhu, "已关注");
        assertEquals("1", value("SELECT COUNT(*) FROM follow WHERE userid = 1 AND guid = 8 AND associateItemdefinitionid = 3"));
        steward.findViewById(R.id.steward_addFriend).performClick();
        // Chatting with a steward uses the same WebTalk screen as a coach, with talkid and type
        // set for the steward.
        assertTrue(loaded(follow(steward, WebTalk.class)).endsWith("talkid=8&type=3"));
    }

    @Test
    public void pr8MyTeamPageFollowNoticesHighlightsMembers() {
        signIn("1", "13800000001", "123456");
        MainActivity m = main();
        personalTab(m).findViewById(R.id.personal_team).performClick();
        MyTeam mine = follow(m, MyTeam.class);
        waitFor(listCount(mine, R.id.myteam_list, 1));
        // The listener sits on the myteam_item child, not on the row, so that child is clicked.
        row(mine, R.id.myteam_list, 0).findViewById(R.id.myteam_item).performClick();
        final TeamHomePage team = follow(mine, TeamHomePage.class);
        waitText(root(team), R.id.teamHome_name, "北京周末球队");
        assertEquals("李娜", text(root(team), R.id.teamHome_leader));
        assertEquals("3", text(root(team), R.id.teamHome_membernum));
        // This button text only appears for a member, which confirms user 1 belongs to this team.
        waitText(root(team), R.id.teamHomePage_applyAdd, "进入球队聊天室");
        final View follow = team.findViewById(R.id.teamHome_guanzhu);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return follow.hasOnClickListeners();
            }
        });
        follow.performClick();
        waitText(root(team), R.id.teamHome_guanzhu, "已关注");
        assertEquals("1", value("SELECT COUNT(*) FROM follow WHERE userid = 1 AND guid = 1 AND associateItemdefinitionid = 4"));

        team.findViewById(R.id.team_gonggao).performClick(); // 公告
        Gonggao notices = follow(team, Gonggao.class);
        waitFor(listCount(notices, R.id.gonggao_listview, 2));
        row(notices, R.id.gonggao_listview, 0).performClick();
        // The first notice opens a detail page whose loaded URL names the news item by id.
        assertTrue(loaded(follow(notices, FengCaiDetail.class)).endsWith("a=teamnews&id=1"));
        team.findViewById(R.id.team_huodongfengcai).performClick(); // 活动风采
        // The activity highlights are a native list with one row, while match highlights below are
        // a web page.
        waitFor(listCount(follow(team, FengcaiGonggao.class), R.id.fengcailistview, 1));
        team.findViewById(R.id.team_saishifengcai).performClick(); // 赛事风采 (web)
        assertTrue(loaded(follow(team, TeamFengcai.class)).endsWith("a=teammatchfengcai&teamid=1"));
        team.findViewById(R.id.teamHome_member).performClick();
        TeamMember members = follow(team, TeamMember.class);
        waitText(root(members), R.id.team_captain_name, "李娜");
        // The captain is shown in a separate view. The list holds the other 2 members.
        waitFor(listCount(members, R.id.team_Member_ListView, 2));
        team.findViewById(R.id.teamHomePage_applyAdd).performClick(); // 进入球队聊天室
        Intent chat = shadowOf(team).getNextStartedActivity();
        // For a team chat the intent names the team's chat group instead of a phone number, with
        // chattype 2.
        assertEquals("1460000000001", chat.getStringExtra("touserName"));
        assertEquals(2, chat.getIntExtra("chattype", 0));
    }

    @Test
    public void pr9MyQrCard() {
        PersonalInformationActivity p = ownProfile("1", "13800000001");
        waitText(root(p), R.id.geren_name, "张伟");
        p.findViewById(R.id.person_qrcode).performClick();
        MyCoreActivity card = follow(p, MyCoreActivity.class);
        assertEquals("addFr1", text(root(card), R.id.mycore_text));
        android.graphics.Bitmap qr = ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) card.findViewById(R.id.mycore_qr)).getDrawable()).getBitmap();
        // getPixels fills an ARGB int per pixel, the format RGBLuminanceSource takes. Decoding
        // with ZXing proves the image encodes the same text shown under it, not just that some
        // bitmap is there.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        try {
            assertEquals("addFr1", new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                    new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(
                            qr.getWidth(), qr.getHeight(), pixels)))).getText());
        } catch (Exception e) {
            // Any decode failure (no code found, checksum or format error) becomes a test failure
            // that carries the cause.
            throw new AssertionError(e);
        }
    }

    // ===== rules and error paths =====

    @Test
    public void withoutStewardOrPayPasswordTheTabHidesTheStewardAndAsksForAPayPassword() {
        signIn("2", "13800000002", "123456");
        MainActivity m = main();
        View tab = personalTab(m);
        waitText(tab, R.id.person_name, "李娜");
        // INVISIBLE, not GONE: the logo keeps its place in the layout but cannot be seen or
        // clicked.
        assertEquals(View.INVISIBLE, tab.findViewById(R.id.zhuanshuLogo).getVisibility());
        assertEquals("江湖人称：无", text(tab, R.id.jhname));
        tab.findViewById(R.id.personal_purse).performClick();
        // Without a pay password, the purse entry opens the password setup screen instead of the
        // wallet.
        assertEquals("FirstSetPayword", started(m));
    }

    @Test
    public void membershipNeedsEveryFieldAndTheSameCardOnce() {
        signIn("1", "13800000001", "123456");
        // Built without an intent; the form needs only the signed-in user.
        HuijiRenzheng form = Robolectric.buildActivity(HuijiRenzheng.class).setup().get();
        ((TextView) form.findViewById(R.id.renzheng_name)).setText("张伟");
        ((TextView) form.findViewById(R.id.renzheng_court)).setText("北京温榆河高尔夫球会");
        form.findViewById(R.id.renzheng_ok).performClick();
        // An empty card number is rejected with a toast before any request is made, so the assert
        // needs no wait.
        assertEquals("请输入卡号", ShadowToast.getTextOfLatestToast());
        // The duplicate card is checked on the server side, so the test waits for the submit's
        // dialog to close. If no dialog had been shown, getLatestDialog would return null and the
        // poll would throw.
        fillMembership(form, "HY0001"); // already approved
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        assertFalse(form.isFinishing());
        // The form stays open and no second row is written: the card still appears exactly once.
        assertEquals("1", value("SELECT COUNT(*) FROM membership WHERE membershipcard = 'HY0001'"));
    }

    @Test
    public void applyingToJoinATeamWaitsForTheCaptain() {
        signIn("1", "13800000001", "123456");
        // The apply button works through the team's chat group, so the chat session must be signed
        // in first.
        chatLogin("13800000001");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamHomePage.class).putExtra("teamid", "2"); // as BallTeamFragment
        TeamHomePage team = Robolectric.buildActivity(TeamHomePage.class, open).setup().get();
        waitText(root(team), R.id.teamHomePage_applyAdd, "申请加入球队");
        team.findViewById(R.id.teamHome_member).performClick();
        assertEquals("您目前还不是该球队成员,没有权限", ShadowToast.getTextOfLatestToast());
        // A non-member's tap on the member list only shows a toast. No activity is started.
        assertNull(shadowOf(team).getNextStartedActivity());
        // A final alias is needed because the anonymous Callable cannot capture the non-final team
        // variable.
        final TeamHomePage page = team;
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Reads the private groupid by reflection. The apply click must wait for it, since
                // the group id arrives from a separate request.
                return field(page, "groupid") != null; // the chat group from GET_GROUP_ID
            }
        });
        team.findViewById(R.id.teamHomePage_applyAdd).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "您的申请已经发送".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Applying only files a pending request (status 0). No team_member row exists until the
        // captain acts.
        assertEquals("0", value("SELECT status FROM team_apply WHERE teamid = 2 AND userid = 1"));
        assertNull(value("SELECT 1 FROM team_member WHERE teamid = 2 AND userid = 1"));
        // The captain's notice (user 4) is written after the toast, so it is polled rather than
        // read once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return "张伟申请加入上海精英球队".equals(value("SELECT content FROM notice WHERE userid = 4 AND title = '入队申请'"));
            }
        });
    }

    @Test
    public void onlyTheCaptainMakesAMemberAManager() {
        signIn("1", "13800000001", "123456");
        // The real name is stored here as at login, since the member screen reads it from
        // preferences.
        SPUtils.setUserRealName(RuntimeEnvironment.getApplication(), "张伟");
        TeamMember asMember = members("1");
        // For an ordinary member the rows get no click listener, so no manager dialog can open.
        assertFalse(row(asMember, R.id.team_Member_ListView, 0).hasOnClickListeners());

        signIn("2", "13800000002", "123456");
        SPUtils.setUserRealName(RuntimeEnvironment.getApplication(), "李娜"); // as LoginActivity stores it
        TeamMember asCaptain = members("1");
        // Row 1 is the second member. Clicking it as captain opens a dialog of actions.
        row(asCaptain, R.id.team_Member_ListView, 1).performClick(); // 王强
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设为管理员");
        // The manager list grows to 2, and the same member gets ismanager 1 in the database.
        waitFor(listCount(asCaptain, R.id.team_Manager_ListView, 2));
        assertEquals("1", value("SELECT ismanager FROM team_member WHERE teamid = 1 AND userid = 3"));
    }

    // ===== helpers =====

    private MainActivity main() {
        // setup() runs the activity through create, start and resume, so its views exist on
        // return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View personalTab(MainActivity m) {
        m.findViewById(R.id.main_tab_personal).performClick();
        // Idling the main looper lets the tab switch's fragment transaction run before the
        // fragments are searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (android.support.v4.app.Fragment f : m.getSupportFragmentManager().getFragments()) {
            // Several fragments can be attached at once, so only a visible PersonalFragment
            // counts.
            if (f instanceof PersonalFragment && f.isVisible()) {
                return f.getView();
            }
        }
        // Fails the test when the tab click did not bring up the personal fragment.
        throw new AssertionError("personal tab not shown");
    }

    /** The signed-in user's own profile, opened from the personal tab. */
    private PersonalInformationActivity ownProfile(String userid, String phone) {
        // Signs in with the same password every fixture user is given in these tests.
        signIn(userid, phone, "123456");
        MainActivity m = main();
        personalTab(m).findViewById(R.id.layout_information).performClick();
        return follow(m, PersonalInformationActivity.class);
    }

    /** Another user's profile, opened with the extras the search list sends. */
    private static PersonalInformationActivity profileOf(String userid, String username) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PersonalInformationActivity.class)
                .putExtra("userid", userid).putExtra("username", username);
        // Opening directly with these extras makes the page treat the profile as someone else's,
        // as the stranger and friend checks show.
        return Robolectric.buildActivity(PersonalInformationActivity.class, open).setup().get();
    }

    private static TeamMember members(String teamid) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamMember.class).putExtra("teamid", teamid); // as TeamHomePage
        TeamMember members = Robolectric.buildActivity(TeamMember.class, open).setup().get();
        // Waits for the 2 member rows, so every caller starts from a loaded list.
        waitFor(listCount(members, R.id.team_Member_ListView, 2));
        return members;
    }

    private static void fillMembership(HuijiRenzheng form, String card) {
        ((TextView) form.findViewById(R.id.renzheng_name)).setText("张伟");
        ((TextView) form.findViewById(R.id.renzheng_court)).setText("北京温榆河高尔夫球会");
        ((TextView) form.findViewById(R.id.renzheng_cardnum)).setText(card);
        // Submits with all three fields filled. Callers decide only the card number.
        form.findViewById(R.id.renzheng_ok).performClick();
    }

    private static void tapLabel(PersonalInformationActivity p, int position) {
        AdapterView<?> labels = (AdapterView<?>) p.findViewById(R.id.gr_label);
        // Builds a fresh row through getView with no view to reuse and clicks its tv_name child,
        // relying on the adapter to attach the listener while building it.
        labels.getAdapter().getView(position, null, labels).findViewById(R.id.tv_name).performClick();
    }

    /**
     * Does nothing on success, error or progress: chat login and logout are fired without waiting
     * for a result.
     */
    private static final EMCallBack IGNORED = new EMCallBack() {
        public void onSuccess() { }
        public void onError(int code, String message) { }
        public void onProgress(int progress, String status) { }
    };

    /** Signs in to the chat stand-in as LoginActivity does; chatLogout undoes it after each test. */
    private static void chatLogin(String user) {
        // The password matches the one used by signIn in these tests.
        EMChatManager.getInstance().login(user, "123456", IGNORED);
    }

    /** Taps an entry that opens a picker for a result, picks a row, and hands the result back. */
    private static <T extends Activity> void pick(Activity from, int entry, Class<T> picker, int list, int row) {
        // The entry must start its picker for a result, or peekNextStartedActivityForResult finds
        // nothing.
        from.findViewById(entry).performClick();
        // peek leaves the intent in the queue so follow can still find the picker; the peeked
        // intent is needed to match the result.
        Intent asked = shadowOf(from).peekNextStartedActivityForResult().intent;
        T p = follow(from, picker);
        ((ListView) p.findViewById(list)).performItemClick(null, row, row);
        // Passes the picker's result code and intent to the caller's onActivityResult, as if the
        // picker had returned.
        shadowOf(from).receiveResult(asked, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    /** As pick, for a picker whose rows come from the server. */
    private static <T extends Activity> void pickAfterLoad(Activity from, int entry, Class<T> picker, final int list, final int row) {
        from.findViewById(entry).performClick();
        // Same sequence as pick; only the wait for the list differs.
        Intent asked = shadowOf(from).peekNextStartedActivityForResult().intent;
        final T p = follow(from, picker);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // count > row, so row 1 needs at least 2 rows loaded before it is clicked.
                return ((ListView) p.findViewById(list)).getCount() > row;
            }
        });
        ((ListView) p.findViewById(list)).performItemClick(null, row, row);
        shadowOf(from).receiveResult(asked, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    private static View root(Activity a) {
        // The decor view holds the whole window, so an id anywhere in the layout can be found from
        // it.
        return a.getWindow().getDecorView();
    }

    private static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView, which fails the test at that point.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitText(final View root, final int id, final String expected) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Exact comparison, so surrounding text such as a prefix must be part of the
                // expected string.
                return expected.equals(text(root, id));
            }
        });
    }

    private static Callable<Boolean> finishing(final Activity a) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Used as the sign that a form finished saving, since these screens finish after a
                // successful save.
                return a.isFinishing();
            }
        };
    }

    private static Callable<Boolean> listCount(final Activity a, final int id, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                AdapterView<?> list = (AdapterView<?>) a.findViewById(id);
                // A list with no adapter yet counts as not loaded instead of throwing.
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        };
    }

    /** A list row as its adapter makes it (the rows carry their own click listeners). */
    private static View row(Activity a, int id, int position) {
        // getView is called with no view to reuse, so each call builds a new row rather than
        // returning the one on screen.
        AdapterView<?> list = (AdapterView<?>) a.findViewById(id);
        return list.getAdapter().getView(position, null, list);
    }

    private static String loaded(Activity a) {
        // Finds the first WebView in the screen and returns the URL it last loaded.
        return shadowOf((WebView) HomeTest.find(root(a), WebView.class)).getLastLoadedUrl();
    }

    private static void clickText(View v, String text) {
        // Clicks a TextView whose text matches exactly.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
            return;
        }
        // Searches depth-first. The return only ends the current branch, so every matching
        // TextView in the tree is clicked, not just the first.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickText(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }

    private String value(String sql, Object... args) {
        try {
            // The tests treat a null result as "no row", as in the team_member check.
            return server.db().value(sql, args);
        } catch (java.sql.SQLException e) {
            // Turns a database error into a test failure carrying the cause.
            throw new AssertionError(e);
        }
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses. A missing
        // field throws to the caller.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        // Needed because the field read here is private.
        f.setAccessible(true);
        return f.get(o);
    }
}

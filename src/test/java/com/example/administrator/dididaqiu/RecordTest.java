/*
 * Robolectric tests that walk the personal-tab screens end to end against the test server
 * inherited from AppTestBase. Each test signs in, opens MainActivity on its personal tab and
 * follows each started intent into the next screen. It then checks both what the views show and
 * what the server stored, read through db. Screens that return a result have their request intent
 * captured before the child screen is built, and the child's result code and intent are handed
 * back with receiveResult. Lists and toasts arrive asynchronously, so every check on rows first
 * waits for an adapter count, a toast or the screen finishing.
 */
package com.example.administrator.dididaqiu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.dididaqiu.personal.AddHistoryJifen;
import com.example.administrator.dididaqiu.personal.AddJifenren;
import com.example.administrator.dididaqiu.personal.ChooseJifenAddress;
import com.example.administrator.dididaqiu.personal.ChooseWorkCity;
import com.example.administrator.dididaqiu.personal.LookJifenka;
import com.example.administrator.dididaqiu.personal.MyAddress;
import com.example.administrator.dididaqiu.personal.MyCamera;
import com.example.administrator.dididaqiu.personal.MyCourseActivity;
import com.example.administrator.dididaqiu.personal.MyScoreActivity;
import com.example.administrator.dididaqiu.personal.NewAddress;
import com.example.administrator.dididaqiu.personal.SendPhoto;
import com.example.administrator.dididaqiu.personal.SetActivity;
import com.example.administrator.dididaqiu.personal.setting.AboutDiDi;
import com.example.administrator.dididaqiu.personal.setting.AboutMe;
import com.example.administrator.dididaqiu.personal.setting.AllWeb;
import com.example.administrator.dididaqiu.personal.setting.FeedBack;
import com.example.administrator.dididaqiu.view.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Collections;
import java.util.Scanner;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MY1–MY6: addresses, score records and cards, mileage, photos, feedback, about and help. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest extends AppTestBase {

    /**
     * LoadingDialog is closed through a static call before each test, so a dialog opened by an
     * earlier test does not carry into the next one.
     */
    @Before
    public void freshScreenState() {
        LoadingDialog.dismissDialog();
    }

    /** Signed in as 张伟, the main screen on its personal tab. */
    private static MainActivity personalTab() {
        // Signs in as user id 1 before the activity is built, so MainActivity starts signed in.
        // The database checks in these tests all filter on that id.
        signIn("1", "13800000001", "123456");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.main_tab_personal).performClick();
        // Runs the work queued on the main looper so the tab switch has finished before the caller
        // looks up views on the personal tab.
        shadowOf(Looper.getMainLooper()).idle();
        return m;
    }

    /** As follow, keeping the controller so the screen can be resumed when the user comes back to it. */
    private static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        // Consumes the next intent that from started, checks that it names type, and builds the
        // screen from that same intent so its extras reach the new screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    /**
     * Pausing and then resuming replays what a screen goes through when the user returns from a
     * child screen. The tests rely on the list screens reloading at that point, which is why they
     * wait for a new row count after calling back.
     */
    private static void back(ActivityController<?> c) {
        c.pause().resume();
    }

    /**
     * Asks the adapter for a new view of position i, with no view to recycle, so a row can be read
     * without depending on which children the list has attached.
     */
    private static View row(AdapterView<?> list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /**
     * Casts the view found under id to TextView; an id missing from v makes the cast target null
     * and the call fails with a NullPointerException.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Replaces the field's whole text, so a value prefilled by an edit form is overwritten rather
     * than appended to.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Hands waitFor a condition that holds once an adapter exists and reports exactly n rows. The
     * null check covers screens that set their adapter only after data arrives.
     */
    private static void waitForCount(final AdapterView<?> list, final int n) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == n;
            }
        });
    }

    /**
     * Only the latest toast is compared, so a toast with this text that was shown earlier and not
     * yet replaced satisfies the wait at once.
     */
    private static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * The form screens finish when they succeed, so tests wait for this before reading the success
     * toast and the database.
     */
    private static void waitForFinish(final Activity a) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
    }

    /**
     * Taps the positive button of the most recent dialog, which these screens show as a
     * confirmation before setting a default address or deleting one.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps entry on from, lets the picker it opened for a result load, picks the row showing label and hands the result back. */
    private static void pick(Activity from, int entry, Class<? extends Activity> picker, int list, final String label) {
        from.findViewById(entry).performClick();
        // The request is peeked rather than consumed, so follow can still take the same intent;
        // the request intent is kept to route the picker's result back to from.
        ShadowActivity.IntentForResult asked = shadowOf(from).peekNextStartedActivityForResult();
        Activity p = follow(from, picker);
        shadowOf(p).setCallingActivity(new ComponentName(from, from.getClass())); // as Android tells the picker
        final ListView rows = (ListView) p.findViewById(list);
        // The picker fills its rows asynchronously, so rows are searched only once at least one is
        // present.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows.getCount() > 0;
            }
        });
        // Compares each adapter item itself with label, so the picker's items must be the label
        // strings. Every matching row is clicked; with no match nothing is clicked and the
        // picker's result is passed back as it stands.
        for (int i = 0; i < rows.getCount(); i++) {
            if (label.equals(rows.getItemAtPosition(i))) {
                rows.performItemClick(null, i, i);
            }
        }
        // Delivers the picker's result code and intent to from as if the picker had finished,
        // matched to the request by its intent.
        shadowOf(from).receiveResult(asked.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
    }

    /**
     * Fetches a URL and returns the body as UTF-8 text. The \A delimiter makes the Scanner return
     * the whole stream as a single token; an empty body has no token, so next throws.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /**
     * Returns one value from the test server's database as a string, which is why counts and
     * status flags are compared with strings such as "1".
     */
    private String db(String sql) throws Exception {
        return server.db().value(sql);
    }

    // ===== jobs =====

    @Test
    public void my1AddAddressEditSetDefaultAndDelete() throws Exception {
        MainActivity m = personalTab();
        m.findViewById(R.id.personal_address).performClick();
        // open keeps the controller so back can resume the address list after each child screen
        // closes.
        ActivityController<MyAddress> c = open(m, MyAddress.class);
        MyAddress addresses = c.get();
        ListView list = (ListView) addresses.findViewById(R.id.my_addresslist);
        // User 1 starts with one address, and its row shows the receiver with its label prefix.
        waitForCount(list, 1);
        assertEquals("收货人：张伟", text(row(list, 0), R.id.shouhuoren));

        addresses.findViewById(R.id.newa_address).performClick();
        NewAddress add = follow(addresses, NewAddress.class);
        type(add, R.id.new_addressname, "王芳");
        type(add, R.id.new_addressphone, "13900000001");
        type(add, R.id.new_addressdetail, "浦东新区世纪大道100号");
        add.findViewById(R.id.addressok).performClick(); // no city yet: refused on the spot
        assertEquals("请选择收货城市", ShadowToast.getTextOfLatestToast());
        // The city comes from the ChooseWorkCity picker started for a result; the label chosen
        // there is then shown on the form.
        pick(add, R.id.new_addresscity, ChooseWorkCity.class, R.id.chooseWorkCity_list, "上海市");
        assertEquals("上海市", text(add.getWindow().getDecorView(), R.id.new_addresscity));
        add.findViewById(R.id.addressok).performClick();
        waitForFinish(add);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // A newly added address is stored with status 0; the checks further down treat status 1 as
        // the default address.
        assertEquals("0", db("SELECT status FROM address WHERE creater = 1 AND receiver = '王芳' AND province = '上海市'"));

        // Resuming the list makes it reload, now with the new address as the second row.
        back(c);
        waitForCount(list, 2);
        row(list, 1).findViewById(R.id.addess_item_bianji).performClick();
        // The edit button opens NewAddress again; the title and the prefilled city show it is
        // editing the stored address.
        NewAddress edit = follow(addresses, NewAddress.class);
        assertEquals("修改收货地址", text(edit.getWindow().getDecorView(), R.id.shouhuodizhi_title));
        assertEquals("上海市", text(edit.getWindow().getDecorView(), R.id.new_addresscity));
        type(edit, R.id.new_addressdetail, "浦东新区世纪大道200号");
        edit.findViewById(R.id.addressok).performClick();
        waitForFinish(edit);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        back(c);
        waitForCount(list, 2);
        assertEquals("地址：浦东新区世纪大道200号", text(row(list, 1), R.id.shouhuodizhi));
        // Setting a default asks for confirmation first. After the success toast, the list
        // reorders so the default row comes first.
        row(list, 1).findViewById(R.id.address_setmoren).performClick();
        confirm();
        waitForToast("设置成功");
        // list is not final, and the anonymous Callable can only capture a final variable, so it
        // gets a final copy.
        final ListView shown = list;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shown.getAdapter().getCount() == 2 && text(row(shown, 0), R.id.shouhuoren).equals("收货人：王芳");
            }
        });
        // Only one address is the default: the new one becomes status 1 and address 1 drops to 0.
        assertEquals("1", db("SELECT status FROM address WHERE receiver = '王芳'"));
        assertEquals("0", db("SELECT status FROM address WHERE addressid = 1"));

        // deleting the default address makes the remaining one the default
        row(list, 0).findViewById(R.id.address_remove).performClick();
        // This removes the current default. The checks below show the remaining address, id 1, is
        // set back to status 1.
        confirm();
        waitForToast("删除成功");
        // The count is read straight after the toast wait, so the list is expected to hold its new
        // rows by the time the success toast shows.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("收货人：张伟", text(row(list, 0), R.id.shouhuoren));
        assertEquals("1", db("SELECT COUNT(*) FROM address WHERE creater = 1"));
        assertEquals("1", db("SELECT status FROM address WHERE addressid = 1"));
    }

    @Test
    public void my2ScoreRecordsCardAndHistoricalCard() throws Exception {
        MainActivity m = personalTab();
        m.findViewById(R.id.personal_score).performClick();
        MyScoreActivity scores = follow(m, MyScoreActivity.class);
        ListView list = (ListView) scores.findViewById(R.id.jifenList);
        // User 1 has two score records. Row 0 shows the venue, the date, the user's own score, and
        // the first partner's name and score.
        waitForCount(list, 2);
        View first = row(list, 0);
        assertEquals("上海浦东滨海高尔夫俱乐部", text(first, R.id.jifenka_courtname));
        assertEquals("2016-04-09", text(first, R.id.jifentime));
        assertEquals("86", text(first, R.id.oneself_jifen));
        assertEquals("赵敏", text(first, R.id.jifen_name1));
        assertEquals("74", text(first, R.id.jifen_jifen1));
        assertEquals("刘洋", text(row(list, 1), R.id.jifen_name2));

        // the score card, from its literal host through the proxy
        row(list, 1).findViewById(R.id.jifenWeb).performClick();
        LookJifenka card = follow(scores, LookJifenka.class);
        String url = shadowOf((WebView) card.findViewById(R.id.lookJifenWeb)).getLastLoadedUrl();
        // The card's web view is loaded with a URL ending in the card's query for game 3. get then
        // fetches that URL over the network to check the rendered table.
        assertTrue(url, url.endsWith("a=hengban&gameid=3"));
        String page = get(url);
        assertTrue(page, page.contains("北京朝阳高尔夫俱乐部") && page.contains("李娜") && page.contains("<td>95</td>"));

        // record a historical card: a player, the venue, the day
        scores.findViewById(R.id.add_historyJifen).performClick();
        AddHistoryJifen history = follow(scores, AddHistoryJifen.class);
        history.findViewById(R.id.add_Jifenren).performClick();
        // Peeked before follow consumes it, as in pick, because AddJifenren returns the added
        // player to this screen as a result.
        ShadowActivity.IntentForResult asked = shadowOf(history).peekNextStartedActivityForResult();
        AddJifenren player = follow(history, AddJifenren.class);
        type(player, R.id.new_Jifen_name, "李娜");
        type(player, R.id.new_Jifen_phone, "13800000002");
        player.findViewById(R.id.add_Jifenren_Ok).performClick();
        shadowOf(history).receiveResult(asked.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        // The venue is chosen through the ChooseJifenAddress picker and then shown on the form.
        pick(history, R.id.jifenkaAddress, ChooseJifenAddress.class, R.id.allGroungList, "北京长城高尔夫俱乐部");
        assertEquals("北京长城高尔夫俱乐部", text(history.getWindow().getDecorView(), R.id.jifenka_address_text));
        history.findViewById(R.id.jifenkaTime).performClick();
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so (2016, 2, 20) is shown as 2016-03-20.
        day.updateDate(2016, 2, 20);
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the date callback run before the date label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2016-03-20", text(history.getWindow().getDecorView(), R.id.jifenka_time_text));
        history.findViewById(R.id.yesToadd).performClick();
        waitForFinish(history);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The saved game is stored with status 2, at midnight of the chosen day, for venue 3, with
        // two player rows: user 1 and the account matching the added phone number.
        assertEquals("2", db("SELECT COUNT(*) FROM golfgame g JOIN golfgame_player p ON p.golfgameid = g.golfgameid"
                + " WHERE g.courtid = 3 AND g.status = 2 AND g.starttime = '2016-03-20 00:00:00' AND p.userid IN (1, 2)"));

        // Opening the scores screen again from MainActivity gives a new list, which now has the
        // recorded game as its third row.
        m.findViewById(R.id.personal_score).performClick();
        ListView again = (ListView) follow(m, MyScoreActivity.class).findViewById(R.id.jifenList);
        waitForCount(again, 3);
        assertEquals("北京长城高尔夫俱乐部", text(row(again, 2), R.id.jifenka_courtname));
        assertEquals("李娜", text(row(again, 2), R.id.jifen_name1));
    }

    @Test
    public void my3MileagePage() throws Exception {
        MainActivity m = personalTab();
        m.findViewById(R.id.personal_course).performClick();
        MyCourseActivity course = follow(m, MyCourseActivity.class);
        String url = shadowOf((WebView) course.findViewById(R.id.my_course_Web)).getLastLoadedUrl();
        // The mileage page URL is Contents.MY_LICHENG with the signed-in user's id, 1, appended.
        assertEquals(Contents.MY_LICHENG + "1", url);
        String page = get(url);
        // The page, fetched for real, reports games played, courses visited and best score as
        // served for user 1.
        assertTrue(page, page.contains("打完球局：2场") && page.contains("去过球场：2个") && page.contains("最好成绩：86杆"));
    }

    @Test
    public void my4MyPhotosAndSendOne() throws Exception {
        MainActivity m = personalTab();
        m.findViewById(R.id.personal_camere).performClick();
        ActivityController<MyCamera> c = open(m, MyCamera.class);
        MyCamera camera = c.get();
        AdapterView<?> grid = (AdapterView<?>) camera.findViewById(R.id.mycamera_grid);
        // User 1 starts with two photos, and row 0's date label is checked.
        waitForCount(grid, 2);
        assertEquals("2016-04-09", text(row(grid, 0), R.id.mycamera_date));

        camera.findViewById(R.id.mycamera_add).performClick();
        SendPhoto send = follow(camera, SendPhoto.class);
        send.findViewById(R.id.sendphoto_chose).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // 相册
        // Consuming the gallery request means the next call returns the crop request the screen
        // starts afterwards.
        Intent gallery = shadowOf(send).getNextStartedActivityForResult().intent;
        // A document URI with a one-row cursor registered on the shadow content resolver, so when
        // the screen queries the _data column it gets back a file path.
        Uri photo = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        RoboCursor media = new RoboCursor();
        media.setColumnNames(Collections.singletonList("_data"));
        media.setResults(new Object[][]{{"/sdcard/DCIM/golf.jpg"}});
        shadowOf(send.getContentResolver()).setCursor(photo, media);
        shadowOf(send).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = shadowOf(send).getNextStartedActivityForResult().intent;
        // Once the gallery result arrives, the screen asks for a crop with the standard crop
        // action.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        // The crop result carries a 150 by 150 bitmap under the data extra, which is what gets
        // uploaded.
        shadowOf(send).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitForFinish(send);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        String stored = db("SELECT filelocation FROM photo WHERE createdbyuserid = 1 ORDER BY photoid DESC LIMIT 1");
        // The newest photo row for user 1 points under the server's uploads path, and fetching it
        // back returns a non-empty body.
        assertTrue(stored, stored.startsWith(ApiServer.HOST + "uploads/"));
        assertTrue(get(stored).length() > 0);

        back(c);
        waitForCount(grid, 3); // today's photo first
        // The expected date is the database's current date formatted yyyy-MM-dd, so the check
        // holds whatever day the test runs.
        assertEquals(db("SELECT FORMATDATETIME(CURRENT_DATE, 'yyyy-MM-dd')"), text(row(grid, 0), R.id.mycamera_date));
    }

    @Test
    public void my5Feedback() throws Exception {
        MainActivity m = personalTab();
        m.findViewById(R.id.personal_set).performClick();
        SetActivity set = follow(m, SetActivity.class);
        set.findViewById(R.id.feedback).performClick();
        FeedBack feedback = follow(set, FeedBack.class);
        feedback.findViewById(R.id.gettext_ok).performClick(); // nothing typed: not sent
        assertEquals("您还没有告诉我们您的宝贵意见哦", ShadowToast.getTextOfLatestToast());
        // The text contains & and #, and the exact match against the stored content below shows
        // they reach the server unchanged.
        type(feedback, R.id.feededit, "希望增加夜场 & 练习场#1");
        feedback.findViewById(R.id.gettext_ok).performClick();
        waitForFinish(feedback);
        assertEquals("提交成功，感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
        assertEquals("希望增加夜场 & 练习场#1", db("SELECT content FROM feedback WHERE userid = 1"));
    }

    @Test
    public void my6AboutAndHelp() {
        MainActivity m = personalTab();
        m.findViewById(R.id.personal_set).performClick();
        SetActivity set = follow(m, SetActivity.class);
        set.findViewById(R.id.aboutdidi).performClick();
        AboutDiDi about = follow(set, AboutDiDi.class);
        about.findViewById(R.id.set_help).performClick();
        AllWeb help = follow(about, AllWeb.class);
        // The help entry opens AllWeb, whose title label shows the help heading.
        assertEquals("帮助", text(help.getWindow().getDecorView(), R.id.all_webText));
        about.findViewById(R.id.aboutme).performClick();
        AboutMe me = follow(about, AboutMe.class);
        assertTrue(texts(me.getWindow().getDecorView()).contains("关于我们"));
        me.findViewById(R.id.aboutme_back).performClick();
        // The back button finishes the about screen directly, without waiting on anything.
        assertTrue(me.isFinishing());
    }

    // ===== rules and refusals =====

    @Test
    public void my2HistoricalCardRefusesFutureDayUnknownPlayerAndNoVenue() throws Exception {
        signIn("1", "13800000001", "123456");
        // The form is built on its own rather than reached through MainActivity, since only its
        // refusals are under test.
        AddHistoryJifen history = Robolectric.buildActivity(AddHistoryJifen.class).setup().get();
        // With nothing chosen, the missing venue is the first thing refused.
        history.findViewById(R.id.yesToadd).performClick();
        waitForToast("请选择球场");

        pick(history, R.id.jifenkaAddress, ChooseJifenAddress.class, R.id.allGroungList, "北京长城高尔夫俱乐部");
        history.findViewById(R.id.jifenkaTime).performClick(); // today: allowed; tomorrow: not
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Tomorrow by the device clock, worked out from Calendar so the refusal is tested whatever
        // day the test runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        day.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        history.findViewById(R.id.yesToadd).performClick();
        waitForToast("只能记录已经打过的球");

        history.findViewById(R.id.jifenkaTime).performClick();
        day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 3 is zero-based, so this picks 2016-04-01, a past day, and the future-day refusal
        // no longer applies.
        day.updateDate(2016, 3, 1);
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        history.findViewById(R.id.add_Jifenren).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(history).peekNextStartedActivityForResult();
        AddJifenren player = follow(history, AddJifenren.class);
        // A phone number that matches no registered user, so saving is refused with a toast that
        // names the player.
        type(player, R.id.new_Jifen_name, "路人");
        type(player, R.id.new_Jifen_phone, "13912345678");
        player.findViewById(R.id.add_Jifenren_Ok).performClick();
        shadowOf(history).receiveResult(asked.intent, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        history.findViewById(R.id.yesToadd).performClick();
        waitForToast("打球人路人不是注册用户");
        // The refused form stays open, and golfgame still holds 3 games, so none of the refused
        // attempts wrote one.
        assertFalse(history.isFinishing());
        assertEquals("3", db("SELECT COUNT(*) FROM golfgame"));
    }
}

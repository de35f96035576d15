/*
 * Robolectric tests that drive the app's screens the way a user would: creating a game and
 * inviting friends, managing or leaving a game from its detail screen, listing one's own games,
 * matches and drafts, starting a round to score, and entering, finishing and sharing a score card.
 * Each test works through real views (clicks, text fields, list rows, dialogs), then checks the
 * toasts, the screens that open and the rows that end up in `server.db()`. Screens that hand back
 * a result go through `open` and then `back`, which share the `request` field, so each `open` must
 * come before its matching `back`. Asynchronous loads are awaited through `waitFor` with a
 * condition, and the scoring web page is posted to directly through `http` with a form built by
 * `strokes`.
 */
package com.example.administrator.dididaqiu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.administrator.dididaqiu.add.activity.QiujuDetail;
import com.example.administrator.dididaqiu.add.activity.SelectGround;
import com.example.administrator.dididaqiu.add.appoint.AppointBallActivity;
import com.example.administrator.dididaqiu.add.score.ChangeTableActivity;
import com.example.administrator.dididaqiu.add.score.ScoreCardActivity;
import com.example.administrator.dididaqiu.add.score.ScoreCardHorizontalActivity;
import com.example.administrator.dididaqiu.add.score.Scoring;
import com.example.administrator.dididaqiu.add.score.ScoringFinish;
import com.example.administrator.dididaqiu.add.score.SelectQiujuActivity;
import com.example.administrator.dididaqiu.add.score.SelectTableActivity;
import com.example.administrator.dididaqiu.bean.ContactsData;
import com.example.administrator.dididaqiu.contacts.activity.SelectFriendActivity;
import com.example.administrator.dididaqiu.event.PublishSuccess;
import com.example.administrator.dididaqiu.fragment.PersonalFragment;
import com.example.administrator.dididaqiu.personal.qiuju.MyQiuJuDraft;
import com.example.administrator.dididaqiu.personal.qiuju.MyQiuju;
import com.example.administrator.dididaqiu.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import cn.sharesdk.onekeyshare.OnekeyShare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** GS1–GS5: create a game and invite friends, a game's details, my games and matches, scoring and the score card. */
@RunWith(RobolectricTestRunner.class)
public class GameTest extends AppTestBase {
    /**
     * Start request most recently taken by `open`. `back` replays it, so it holds a value only
     * between an `open` and its `back`, and a second `open` overwrites it.
     */
    private ShadowActivity.IntentForResult request;

    /** Signed in, with the name and logo LoginActivity stores too. */
    private static void signInAs(String userid, String phone, String name) {
        // The password is fixed. Only the user id and phone number vary between tests.
        signIn(userid, phone, "123456");
        SPUtils.setUserRealName(RuntimeEnvironment.getApplication(), name);
        SPUtils.setUserLogo(RuntimeEnvironment.getApplication(), "http://www.golfapp.example/images/avatar_1.png");
    }

    /**
     * The sign-in has to happen before `setup()` so that MainActivity sees the stored user from
     * its first lifecycle callbacks.
     */
    private static MainActivity signedInMain(String userid, String phone, String name) {
        signInAs(userid, phone, name);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the "+" menu entry (0 约球, 1 记分) and opens its screen. */
    private static <T extends Activity> T addEntry(MainActivity m, int which, Class<T> screen) {
        // The "+" button shows an AlertDialog list. The same index is passed as both the position
        // and the id to `performItemClick`, so 0 opens AppointBallActivity and 1 opens Scoring.
        m.findViewById(R.id.main_add).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, which, which);
        return follow(m, screen);
    }

    /** Opens the screen `from` asked a result of, remembering the request for back(). */
    private <T extends Activity> T open(Activity from, Class<T> screen) {
        // Only peeks, so the started intent stays queued for `follow`. The request is kept because
        // `receiveResult` needs the original intent to match the result to the call that asked for
        // it.
        request = shadowOf(from).peekNextStartedActivityForResult();
        return follow(from, screen);
    }

    /** Hands the result the finished screen set back to the one that asked for it. */
    private void back(Activity from, Activity finished) {
        // A screen that has not called `finish()` has not delivered a result yet. Asserting this
        // first makes the test fail here, not with an empty result further on.
        assertTrue(finished.isFinishing());
        // The result code and data are read from the finished activity's shadow, which is how
        // Robolectric exposes what `setResult` stored, and are delivered to `onActivityResult` of
        // `from`.
        shadowOf(from).receiveResult(request.intent, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    private static void idle() {
        // Runs every task already posted to the main looper, such as dialog click handlers or
        // fragment transactions, before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Adapter adapterOf(Activity a, int listId) {
        // Returns null while the list has no adapter yet, which the wait conditions rely on.
        return ((android.widget.AdapterView<?>) a.findViewById(listId)).getAdapter();
    }

    private static void waitForRows(final Activity a, final int listId, final int rows) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Adapter ad = adapterOf(a, listId);
                // The count must match exactly. A list that overshoots the expected number of rows
                // never satisfies the wait.
                return ad != null && ad.getCount() == rows;
            }
        });
    }

    /** A list row as the list shows it. */
    private static View row(Activity a, int listId, int position) {
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) a.findViewById(listId);
        // Builds a fresh row view each call (`convertView` is null), bound to the adapter's data
        // at that position. Clicks on it reach whatever listeners the adapter's `getView`
        // installs, not a view that is actually on screen.
        return list.getAdapter().getView(position, null, list);
    }

    private static void waitForStart(final Activity a) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Only peeks, so the started intent is still there for `follow` or `backToMain`
                // afterwards.
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
    }

    private static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Compares against the latest toast only, so an earlier toast with the same text
                // followed by a different one does not satisfy the wait.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Taps the item with this text in the latest dialog (the action sheet). */
    private static void tapInDialog(String text) {
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
        idle();
    }

    private static View findText(View v, String text) {
        // `contentEquals` compares against any CharSequence, so styled or spanned view text still
        // matches the plain string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        // Depth-first search in child order, returning the first match, so when two views show the
        // same text the earlier one in the tree wins.
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        // Null means no TextView in this subtree shows the text.
        return null;
    }

    /**
     * Presses the positive button of the latest AlertDialog, which is the confirmation shown after
     * choosing a cancel or quit action.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the court of this name on SelectGround (searched by name) and returns it to `from`. */
    private void pickGround(Activity from, int entry, String search, String court) {
        // `entry` is the screen's own "choose course" view, which differs between
        // AppointBallActivity and Scoring.
        from.findViewById(entry).performClick();
        final SelectGround ground = open(from, SelectGround.class);
        // SelectGround fills its list on its own when it opens. The search is entered only after
        // that first list has an adapter, so the name search is not raced by the initial load.
        waitFor(new Callable<Boolean>() { // the first search, of every court
            public Boolean call() {
                return adapterOf(ground, R.id.select_ground_listView) != null;
            }
        });
        ((EditText) ground.findViewById(R.id.select_ground_content)).setText(search);
        // The search term is expected to match exactly one course. The wait for one row and the
        // name check on row 0 both depend on that.
        ground.findViewById(R.id.select_ground_search).performClick();
        waitForRows(ground, R.id.select_ground_listView, 1);
        View r = row(ground, R.id.select_ground_listView, 0);
        assertEquals(court, ((TextView) r.findViewById(R.id.adapter_listView_text)).getText().toString());
        // Clicking the row is what makes SelectGround set its result and finish, which `back` then
        // asserts.
        r.performClick();
        back(from, ground);
    }

    /** Taps the grid's add cell, checks these friends on SelectFriendActivity and confirms. */
    private void pickFriends(Activity from, String... names) {
        // The cell clicked is the last one the grid's adapter reports, taken from `getCount() -
        // 1`.
        android.widget.GridView grid = (android.widget.GridView) from.findViewById(R.id.group_gridView);
        grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, grid).performClick();
        final SelectFriendActivity friends = open(from, SelectFriendActivity.class);
        final ListView list = (ListView) friends.findViewById(R.id.select_friend_listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for more than one item, so a list that holds only a single non-contact
                // entry does not count as loaded.
                return list.getAdapter().getCount() > 1;
            }
        });
        // Every name is checked against every row. A name appearing on several rows checks all of
        // them, and a name that matches nothing is skipped silently.
        for (String name : names) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                Object item = list.getAdapter().getItem(i);
                // Rows that are not ContactsData are skipped. The checkbox belongs to a freshly
                // built row, so the tick reaches the screen only through the listener the adapter
                // attaches to it.
                if (item instanceof ContactsData && name.equals(((ContactsData) item).getRealname())) {
                    ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.contacts_item_checkBox)).setChecked(true);
                }
            }
        }
        // Confirming sets the selected friends as SelectFriendActivity's result and finishes it.
        friends.findViewById(R.id.select_friend_ok).performClick();
        back(from, friends);
    }

    @Test
    public void gs1CreateGameInviteFriendsWithTees() throws Exception {
        MainActivity m = signedInMain("1", "13800000001", "张伟");
        AppointBallActivity appoint = addEntry(m, 0, AppointBallActivity.class);
        pickGround(appoint, R.id.appointball_selectplace, "长城", "北京长城高尔夫俱乐部");
        assertEquals("北京长城高尔夫俱乐部", text(appoint, R.id.appointball_ground));
        pickFriends(appoint, "李娜", "王强");
        // 李娜 red tees, 王强 yellow; 张伟 keeps blue
        appoint.findViewById(R.id.group_Table).performClick();
        ChangeTableActivity tees = open(appoint, ChangeTableActivity.class);
        row(tees, R.id.change_table_listView, 1).findViewById(R.id.change_table_red).performClick();
        row(tees, R.id.change_table_listView, 2).findViewById(R.id.change_table_yellow).performClick();
        tees.findViewById(R.id.change_table_sure).performClick();
        back(appoint, tees);
        // Selects the AA payment option and the "all friends" visibility. The black text colour
        // asserted next shows that the visibility option was taken.
        appoint.findViewById(R.id.appointball_AA_ly).performClick();
        appoint.findViewById(R.id.appointball_allFriend_ly).performClick();
        assertEquals(appoint.getResources().getColor(R.color.black),
                ((TextView) appoint.findViewById(R.id.appointball_allFriend_text)).getCurrentTextColor());
        ((EditText) appoint.findViewById(R.id.appointball_cost)).setText("520");
        ((EditText) appoint.findViewById(R.id.appointball_content)).setText("周末一起打球");
        // Creation is asynchronous. The test waits until some activity is started and only then
        // follows it to PublishSuccess.
        appoint.findViewById(R.id.appointball_create).performClick();
        waitForStart(appoint);
        PublishSuccess done = follow(appoint, PublishSuccess.class);
        assertTrue(text(done, R.id.publish_success_text).contains("约球已创建"));

        // The newest game is found by the highest `golfgameid`, so this assumes no other game was
        // created in between.
        JSONObject game = server.db().row("SELECT golfgameid, courtid, fee, payorder, showtype, detail FROM golfgame ORDER BY golfgameid DESC LIMIT 1");
        assertEquals("3", game.getString("courtid"));
        assertEquals("520.00", game.getString("fee"));
        assertEquals("1", game.getString("payorder"));
        assertEquals("1", game.getString("showtype"));
        assertEquals("周末一起打球", game.getString("detail"));
        // One player row for the creator and each invited friend, ordered by user id. The tee ids
        // show the creator's default and the two tee buttons clicked on rows 1 and 2. The fee text
        // "520" comes back as "520.00".
        assertEquals("[{\"userid\":\"1\",\"teeid\":\"3\"},{\"userid\":\"2\",\"teeid\":\"1\"},{\"userid\":\"3\",\"teeid\":\"2\"}]",
                server.db().rows("SELECT userid, teeid FROM golfgame_player WHERE golfgameid = ? ORDER BY userid", game.getLongValue("golfgameid")).toJSONString());
        assertEquals("[{\"userid\":\"2\"},{\"userid\":\"3\"}]",
                server.db().rows("SELECT userid FROM notice WHERE title = '约球邀请' ORDER BY userid").toJSONString());
    }

    @Test
    public void gs1CreateNeedsGroundAndFee() throws Exception {
        // The game count is taken before anything is done, so the final check proves neither
        // rejected attempt wrote a row.
        String games = server.db().value("SELECT COUNT(*) FROM golfgame");
        MainActivity m = signedInMain("1", "13800000001", "张伟");
        AppointBallActivity appoint = addEntry(m, 0, AppointBallActivity.class);
        appoint.findViewById(R.id.appointball_create).performClick();
        // With no course chosen, create fails at once with a toast and no request. After a course
        // is picked, a missing fee is the next check.
        assertEquals("请先选择球场", ShadowToast.getTextOfLatestToast());
        pickGround(appoint, R.id.appointball_selectplace, "温榆河", "北京温榆河高尔夫球会");
        appoint.findViewById(R.id.appointball_create).performClick();
        assertEquals("请输入费用", ShadowToast.getTextOfLatestToast());
        assertEquals(games, server.db().value("SELECT COUNT(*) FROM golfgame"));
    }

    @Test
    public void gs2ViewEditAndCancelMyGame() throws Exception {
        signInAs("1", "13800000001", "张伟");
        // `detail` waits until the address text is filled, so the assertions below run on loaded
        // data.
        QiujuDetail detail = detail("1");
        assertEquals("北京朝阳高尔夫俱乐部", text(detail, R.id.qiujuAddress));
        assertEquals("AA", text(detail, R.id.qiujudetail_fufeimoshi));
        assertEquals("公开方式：好友圈", text(detail, R.id.qiujugongkai));
        assertEquals("已应邀人数3人", text(detail, R.id.qiujuYingyaoshu));
        assertEquals("已结束", text(detail, R.id.qiujudetail_shengyushijian));
        // 管理球局: the editor opens filled in; change the fee
        detail.findViewById(R.id.appointball_cancel).performClick();
        tapInDialog("管理球局");
        AppointBallActivity edit = follow(detail, AppointBallActivity.class);
        assertEquals("修改球局", text(edit, R.id.appointball_titile));
        assertEquals("2016-04-23 08:00", text(edit, R.id.appointball_time));
        ((EditText) edit.findViewById(R.id.appointball_cost)).setText("800");
        edit.findViewById(R.id.appointball_create).performClick();
        waitForToast("修改成功");
        // The editor saves in place: the same game id 1 now has fee 800, stored with two decimals.
        assertEquals("800.00", server.db().value("SELECT fee FROM golfgame WHERE golfgameid = 1"));
        // 取消球局
        detail = detail("1");
        // A fresh detail screen is opened for the cancel step, because the one above was left
        // behind when the editor opened.
        detail.findViewById(R.id.appointball_cancel).performClick();
        tapInDialog("取消球局");
        confirm();
        waitForToast("取消成功");
        // After cancelling, the game's status column reads "3".
        assertEquals("3", server.db().value("SELECT status FROM golfgame WHERE golfgameid = 1"));
        // a cancelled game no longer opens
        final QiujuDetail gone = Robolectric.buildActivity(QiujuDetail.class, detailIntent("1")).setup().get();
        // Waits until the latest dialog is no longer showing, which marks the end of the load on
        // this screen.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // Once the load for a cancelled game has finished, the address is still empty, meaning the
        // screen filled no details.
        assertEquals("", text(gone, R.id.qiujuAddress));
    }

    /**
     * The empty `starttime` and the `type` extra are passed as they are.
     */
    private static Intent detailIntent(String gameId) {
        return new Intent(RuntimeEnvironment.getApplication(), QiujuDetail.class)
                .putExtra("gameId", gameId).putExtra("starttime", "").putExtra("type", "manageQiuJu");
    }

    /** QiujuDetail as MyYueQiuFragment opens it. */
    private QiujuDetail detail(String gameId) {
        // Built with `setup()`, so the screen runs create, start and resume and starts loading at
        // once.
        final QiujuDetail d = Robolectric.buildActivity(QiujuDetail.class, detailIntent(gameId)).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) d.findViewById(R.id.qiujuAddress)).getText().length() > 0;
            }
        });
        return d;
    }

    @Test
    public void gs2QuitAGameImInvitedTo() throws Exception {
        signInAs("3", "13800000003", "王强");
        QiujuDetail detail = detail("1");
        detail.findViewById(R.id.appointball_cancel).performClick();
        tapInDialog("退出球局");
        confirm();
        waitForToast("退出成功");
        // `value` returns null when the query finds no row, which here means the player row for
        // user 3 is gone.
        assertNull(server.db().value("SELECT 1 FROM golfgame_player WHERE golfgameid = 1 AND userid = 3"));
        // Only that one player was removed. The game keeps its other two players.
        assertEquals("2", server.db().value("SELECT COUNT(*) FROM golfgame_player WHERE golfgameid = 1"));
    }

    @Test
    public void gs3MyGamesMatchesAndDrafts() throws Exception {
        MainActivity m = signedInMain("1", "13800000001", "张伟");
        m.findViewById(R.id.main_tab_personal).performClick();
        // The tab switch commits the fragment asynchronously. Without idling the looper,
        // PersonalFragment may not yet be in the fragment manager.
        idle();
        PersonalFragment personal = null;
        for (android.support.v4.app.Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonalFragment) {
                personal = (PersonalFragment) f;
            }
        }
        // The click goes through the fragment's own view, while the started activity is recorded
        // on MainActivity, which is why `follow` is given `m`.
        personal.getView().findViewById(R.id.personal_qiuju).performClick();
        final MyQiuju mine = follow(m, MyQiuju.class);
        // Both lists load separately, so each is awaited on its own: three games and two matches
        // in the fixture data.
        waitForRows(mine, R.id.my_yueqiu, 3);
        waitForRows(mine, R.id.my_bisai, 2);
        View game = row(mine, R.id.my_yueqiu, 0);
        assertEquals("北京朝阳高尔夫俱乐部", ((TextView) game.findViewById(R.id.yueqiuAddress)).getText().toString());
        assertEquals("AA", ((TextView) game.findViewById(R.id.yueqiuMoshi)).getText().toString());
        assertEquals("已应邀人数：3人", ((TextView) game.findViewById(R.id.yueqiuNum)).getText().toString());
        assertEquals("临时约球", ((TextView) row(mine, R.id.my_yueqiu, 1).findViewById(R.id.yueqiuMoshi)).getText().toString());
        game.findViewById(R.id.gotoQiujuDetail).performClick();
        // `getNextStartedActivity` consumes the intent, so the detail screen is not followed. Only
        // the game id it carries is checked.
        Intent open = shadowOf(mine).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("gameId"));
        View created = row(mine, R.id.my_bisai, 0);
        assertEquals("浦东滨海春季邀请赛", ((TextView) created.findViewById(R.id.bisai_name)).getText().toString());
        assertEquals("我创建", ((TextView) created.findViewById(R.id.bisai_zhuangtai)).getText().toString());
        assertEquals("已报名", ((TextView) row(mine, R.id.my_bisai, 1).findViewById(R.id.bisai_zhuangtai)).getText().toString());
        mine.findViewById(R.id.my_draft).performClick();
        MyQiuJuDraft drafts = follow(mine, MyQiuJuDraft.class);
        waitForRows(drafts, R.id.my_qiujudraft_list, 1);
        assertEquals("长城夏季球友赛", ((TextView) row(drafts, R.id.my_qiujudraft_list, 0).findViewById(R.id.bisai_name)).getText().toString());
    }

    @Test
    public void gs4ScoreAnAdHocRound() throws Exception {
        MainActivity m = signedInMain("1", "13800000001", "张伟");
        Scoring scoring = addEntry(m, 1, Scoring.class);
        pickGround(scoring, R.id.scoring_selectBallGround, "佘山", "上海佘山国际高尔夫俱乐部");
        pickFriends(scoring, "赵敏");
        scoring.findViewById(R.id.scoring_allPeople_ly).performClick();
        // `scoring_allPeople_ly` picks a visibility option before "next" leads on to the
        // tee-choice screen.
        scoring.findViewById(R.id.scoring_next).performClick();
        SelectTableActivity table = follow(scoring, SelectTableActivity.class);
        // Picks front nine B and back nine D, which appear as `fronthole` and `backhole` in the
        // stored row.
        table.findViewById(R.id.selectTable_BFront).performClick();
        table.findViewById(R.id.selectTable_DBack).performClick();
        table.findViewById(R.id.selectTable_start).performClick();
        waitForStart(table);
        // Starting the round is expected to finish Scoring and bring MainActivity back in scoring
        // mode, showing the score web page.
        MainActivity scoringMode = backToMain(table, m);
        assertTrue(scoring.isFinishing());
        // The ad hoc round is saved as a new game, and its id must match the static
        // `MainActivity.gameId` and the `gameid` in the page's URL.
        String id = server.db().value("SELECT MAX(golfgameid) FROM golfgame");
        assertEquals(id, MainActivity.gameId);
        assertEquals(View.VISIBLE, scoringMode.findViewById(R.id.main_scoring).getVisibility());
        assertTrue(shadowOf((WebView) scoringMode.findViewById(R.id.main_scoring_web)).getLastLoadedUrl()
                .endsWith("a=show_integral&gameid=" + id + "&userid=1"));
        // The whole row is compared as JSON text, so the column order in the SELECT has to stay
        // the same as in the expected string. Status "1" marks the game as being scored.
        assertEquals("{\"courtid\":\"5\",\"payorder\":\"3\",\"showtype\":\"2\",\"status\":\"1\",\"fronthole\":\"B\",\"backhole\":\"D\"}",
                server.db().row("SELECT courtid, payorder, showtype, status, fronthole, backhole FROM golfgame WHERE golfgameid = ?", Long.valueOf(id)).toJSONString());
        assertEquals("[{\"userid\":\"1\"},{\"userid\":\"4\"}]",
                server.db().rows("SELECT userid FROM golfgame_player WHERE golfgameid = ? ORDER BY userid", Long.valueOf(id)).toJSONString());
    }

    @Test
    public void gs4ScoreAnExistingGame() throws Exception {
        MainActivity m = signedInMain("1", "13800000001", "张伟");
        Scoring scoring = addEntry(m, 1, Scoring.class);
        scoring.findViewById(R.id.scoring_selectQiuju).performClick();
        SelectQiujuActivity pick = follow(scoring, SelectQiujuActivity.class);
        // Exactly one row is expected: of the fixture games the signed-in user plays in, only one
        // can still be scored.
        waitForRows(pick, R.id.selectQiuju_listView, 1); // finished rounds can't be scored again
        row(pick, R.id.selectQiuju_listView, 0).performClick();
        final QiujuDetail affirm = follow(pick, QiujuDetail.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) affirm.findViewById(R.id.qiujuAddress)).getText().length() > 0;
            }
        });
        assertEquals("确认球局", text(affirm, R.id.qiuju_detail_title));
        affirm.findViewById(R.id.appointball_cancel).performClick();
        SelectTableActivity table = follow(affirm, SelectTableActivity.class);
        // No tee halves are clicked here, so the round starts with whatever SelectTableActivity
        // sets by default.
        table.findViewById(R.id.selectTable_start).performClick();
        waitForStart(table);
        MainActivity scoringMode = backToMain(table, m);
        assertEquals("1", MainActivity.gameId);
        assertEquals(View.VISIBLE, scoringMode.findViewById(R.id.main_scoring).getVisibility());
        // Starting to score an existing game sets its status to "1" rather than creating a new
        // game.
        assertEquals("1", server.db().value("SELECT status FROM golfgame WHERE golfgameid = 1"));
    }

    @Test
    public void gs4OnlyPlayersCanScoreAGame() throws Exception {
        signInAs("6", "13800000006", "刘洋");
        // Flag "1" with game 1 opens the tee screen directly for a game that user 6 does not play
        // in.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), SelectTableActivity.class)
                .putExtra("flag", "1").putExtra("gameId", "1");
        SelectTableActivity table = Robolectric.buildActivity(SelectTableActivity.class, i).setup().get();
        table.findViewById(R.id.selectTable_start).performClick();
        waitForToast("参数错误  球局不能记分");
        // The rejection leaves game 1's status at "0", so the round was never started.
        assertEquals("0", server.db().value("SELECT status FROM golfgame WHERE golfgameid = 1"));
    }

    @Test
    public void gs5FinishRoundViewAndShareTheCard() throws Exception {
        // Scoring is only accepted while the game's status is 1 (see the last test), so the
        // fixture game is set to that first.
        server.db().update("UPDATE golfgame SET status = 1 WHERE golfgameid = 1"); // game 1 being scored
        signInAs("1", "13800000001", "张伟");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("scoring", "scoring").putExtra("gameId", "1");
        MainActivity m = Robolectric.buildActivity(MainActivity.class, i).setup().get();
        String page = shadowOf((WebView) m.findViewById(R.id.main_scoring_web)).getLastLoadedUrl();
        // A plain GET of the scoring page must already hold the field for the second player's 18th
        // hole, proving the form has 18 holes for each player.
        assertTrue(http(page, null).contains("name=\"s2_18\""));
        // the page's form as the WebView sends it: 张伟 4 a hole, 李娜 5, 王强 3 on the front nine, then 4 on the back
        assertTrue(http(page, strokes(9)).contains("已保存"));
        // A partial save does not change the game's status.
        assertEquals("1", server.db().value("SELECT status FROM golfgame WHERE golfgameid = 1"));
        // The second post fills all 18 holes for every player. The totals follow from
        // `strokes(18)`: 18×4 = 72, 18×5 = 90, and 9×3 + 9×4 = 27 + 36 = 63.
        assertTrue(http(page, strokes(18)).contains("全部洞已记完"));
        assertEquals("[{\"num\":\"72\"},{\"num\":\"90\"},{\"num\":\"63\"}]",
                server.db().rows("SELECT num FROM golfgame_player WHERE golfgameid = 1 ORDER BY userid").toJSONString());

        m.findViewById(R.id.main_scoring_finish).performClick();
        ScoringFinish finish = follow(m, ScoringFinish.class);
        finish.findViewById(R.id.scoring_finish_card).performClick();
        ScoreCardActivity card = follow(finish, ScoreCardActivity.class);
        String url = shadowOf((WebView) card.findViewById(R.id.scorecard_webView)).getLastLoadedUrl();
        // The card URL must end with this game and user, and the same URL is fetched directly
        // below.
        assertTrue(url.endsWith("a=shuban&gameid=1&userid=1"));
        String html = http(url, null);
        assertTrue(html.contains("<td>总杆</td><td>72</td><td>90</td><td>63</td>"));
        card.findViewById(R.id.scorecard_share).performClick();
        // `OnekeyShare.lastShown` exposes the last share sheet shown, so the shared link must be
        // exactly the card's URL.
        assertEquals(url, OnekeyShare.lastShown.url);
        card.findViewById(R.id.scorecard_horizontal).performClick();
        ScoreCardHorizontalActivity wide = follow(card, ScoreCardHorizontalActivity.class);
        String wideUrl = shadowOf((WebView) wide.findViewById(R.id.scorecard_horizontal_webView)).getLastLoadedUrl();
        assertTrue(http(wideUrl, null).contains("<td>李娜</td>"));
        // Submitting on the finish screen makes MainActivity hide its scoring area.
        finish.findViewById(R.id.scoring_finish_submit).performClick();
        assertEquals(View.GONE, m.findViewById(R.id.main_scoring).getVisibility());
    }

    @Test
    public void gs5OnlyPlayersOfARoundBeingScoredSaveStrokes() throws Exception {
        // The user id is appended to this base URL for each request.
        String page = "http://www.golfapp.example/index.php?m=content&c=index&a=show_integral&gameid=1&userid=";
        // Rejected first because game 1 has not started (status 0), even for one of its players,
        // then because user 6 is not a player. Either way no score row is written.
        assertTrue(http(page + "1", "s1_1=4").contains("无权记分")); // not started
        server.db().update("UPDATE golfgame SET status = 1 WHERE golfgameid = 1");
        assertTrue(http(page + "6", "s1_1=4").contains("无权记分")); // 刘洋 doesn't play
        // Neither of the two refused posts left any row in `golfgame_score`.
        assertEquals("0", server.db().value("SELECT COUNT(*) FROM golfgame_score"));
    }

    /** The scoring form of game 1 with 王强's strokes up to this hole. */
    private static String strokes(int lastOf3) {
        // Builds 18 holes × 3 players as `s<player>_<hole>=<strokes>&`, with a trailing `&`.
        // Player 3's value is empty after `lastOf3`. With `lastOf3` = 9, holes 1–9 get "3" and
        // holes 10–18 get an empty value. With 18, holes 10–18 get "4".
        StringBuilder form = new StringBuilder();
        for (int h = 1; h <= 18; h++) {
            form.append("s1_").append(h).append("=4&s2_").append(h).append("=5&s3_").append(h).append('=')
                    .append(h > lastOf3 ? "" : h <= 9 ? "3" : "4").append('&');
        }
        // Player 1 always sends 4 and player 2 always sends 5, so only player 3's entries vary
        // with `lastOf3`.
        return form.toString();
    }

    /** Loads an address through the app's proxy setting, posting the form when given. */
    private static String http(String url, String form) throws Exception {
        // When `form` is null nothing is written, and `HttpURLConnection` sends a GET. Writing the
        // body makes it a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // The form is written as UTF-8 URL-encoded text. `strokes` produces only ASCII, so it
        // needs no escaping.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
        }
        InputStream in = c.getInputStream();
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads until `read` returns -1 at end of stream. The loop stops on 0 as well, which a
        // blocking read does not return for a non-empty buffer.
        for (int n; (n = in.read(buf)) > 0; ) {
            b.write(buf, 0, n);
        }
        in.close();
        // The whole body is decoded as UTF-8 only after all bytes are read, so multi-byte
        // characters split across two reads still decode correctly.
        return new String(b.toByteArray(), "UTF-8");
    }
}

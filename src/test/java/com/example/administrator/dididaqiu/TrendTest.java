/*
 * Robolectric tests of the trends tab in MainActivity and of the personal-tab screens for the
 * user's own posts and collection, run against the test server from AppTestBase. Feed tests open
 * the trends tab and find a feed page among the child fragments of TrendsFragment. They read the
 * page's pull-to-refresh list and wait for the expected row count before checking rows drawn from
 * the adapter. Refreshing and paging are driven by synthetic touch drags through pull. Signed-in
 * tests call signIn before MainActivity is built; the others check that account-only actions start
 * LoginActivity. Server-side effects are read back through server.db().
 */
package com.example.administrator.dididaqiu;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.dididaqiu.activity.ShowImage;
import com.example.administrator.dididaqiu.contacts.activity.SelectFriendActivity;
import com.example.administrator.dididaqiu.personal.MyCollectionActivity;
import com.example.administrator.dididaqiu.personal.My_Dynamic;
import com.example.administrator.dididaqiu.trends.CompetitionMoreActivity;
import com.example.administrator.dididaqiu.trends.PersonalMoreActivity;
import com.example.administrator.dididaqiu.trends.PublishTrendsActivity;
import com.example.administrator.dididaqiu.trends.TeamMoreActivity;
import com.example.administrator.dididaqiu.trends.TrendsAllFragment;
import com.example.administrator.dididaqiu.trends.TrendsDetailActivity;
import com.example.administrator.dididaqiu.trends.TrendsFragment;
import com.example.administrator.dididaqiu.trends.TrendsFriendFragment;
import com.example.administrator.dididaqiu.trends.TrendsHotFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** TR1–TR5: the trends tab (feeds, suggestions, likes, collections, details, publishing) and my posts. */
@RunWith(RobolectricTestRunner.class)
public class TrendTest extends AppTestBase {

    /** MainActivity on its trends tab, the pages' delayed first loads let through. */
    private MainActivity trendsTab() {
        // Built after any signIn call made by the test, so the tab starts in that signed-in state.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.main_tab_trends).performClick();
        // Advances the main looper 600 ms of virtual time so the pages' delayed first loads run; a
        // plain idle would not run tasks posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return m;
    }

    private static Fragment page(MainActivity m, Class<?> type) {
        // Searches only the child fragment manager of the TrendsFragment hosted by MainActivity,
        // where the feed pages live. It returns the first page of type, or null if that page was
        // never created.
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrendsFragment) {
                for (Fragment p : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(p)) {
                        return p;
                    }
                }
            }
        }
        return null;
    }

    private static ListView list(Fragment page) {
        // All three feed pages use the same list id; getRefreshableView returns the inner ListView
        // that holds the rows.
        return ((PullToRefreshListView) page.getView().findViewById(R.id.fragment_trendsAll_listView)).getRefreshableView();
    }

    private static void waitRows(final ListView list, final int rows) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
    }

    /** A row as the list draws it. */
    private static View row(ListView list, int position) {
        // Asks for a new view with nothing to recycle, so it works for any position whether or not
        // the list has attached it.
        return list.getAdapter().getView(position, null, list);
    }

    /** A finger drag over the list: down at the top (refresh) or, scrolled to the end, up at the bottom (next page). */
    private static void pull(ListView list, boolean up) {
        // The list's parent is taken to be the PullToRefreshListView, so list must have come from
        // list(page).
        PullToRefreshListView v = (PullToRefreshListView) list.getParent();
        if (up) {
            // For a pull up, the list first selects its last row and is then scrolled 50 more
            // times by 100 px, so it sits at its end when the drag starts.
            list.setSelection(list.getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (int i = 0; i < 50; i++) {
                list.scrollListBy(100);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The drag starts at the middle of the view and moves 300 px down to refresh or 300 px up
        // for the next page. For example, in an 800 px tall view it goes from 400 to 700, or from
        // 400 to 100, in steps of 60 px.
        float x = v.getWidth() / 2f, from = v.getHeight() / 2f, to = from + (up ? -300 : 300);
        // All events share the down time t; the five moves come at t+10 through t+50 and the
        // release at t+60, so the gesture arrives in order.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x, to, 0));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void tr1ReadFeeds() {
        signIn("1", "13800000001", "123456");
        MainActivity m = trendsTab();
        View trends = page(m, TrendsAllFragment.class).getView();
        ListView feed = list(page(m, TrendsAllFragment.class));
        // One header row plus five posts; the adapter count includes the header, so the first post
        // is row 1.
        waitRows(feed, 1 + 5);
        // 可能感兴趣的人和球队：只有一个时第二行不显示
        assertEquals("刘洋", text(trends, R.id.personal_one_name));
        assertEquals(View.GONE, trends.findViewById(R.id.trendsAll_personal_two).getVisibility());
        assertEquals("上海精英球队", text(trends, R.id.team_one_name));
        assertEquals(View.GONE, trends.findViewById(R.id.trendsAll_team_two).getVisibility());
        assertEquals("2016滴滴春季业余联赛北京站", text(trends, R.id.competition_name));
        trends.findViewById(R.id.trendsAll_competition_ly).performClick(); // 赛事详情带上报名费
        // The competition's price extra is the fee as a two-decimal string.
        assertEquals("800.00", shadowOf(m).getNextStartedActivity().getStringExtra("price"));
        assertTrue(texts(row(feed, 1)).startsWith("孙磊\n2016-04-16 12:00:00\n青少年高尔夫训练营开始报名"));
        pull(feed, true); // 上拉：第二页
        // The second page adds two posts, seven in all, and row 7, the last, is checked.
        waitRows(feed, 1 + 7);
        assertTrue(texts(row(feed, 7)).startsWith("张伟\n2016-04-10 18:00:00"));
        // A further pull up finds no more posts, which the page reports with a toast instead of
        // adding rows.
        pull(feed, true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "没有数据啦".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        m.findViewById(R.id.trends_friend).performClick(); // 好友动态：自己和好友的
        ListView friends = list(page(m, TrendsFriendFragment.class));
        waitRows(friends, 5);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            names.append(text(row(friends, i), R.id.layout_trends_name));
        }
        // The five names are concatenated in row order, so this checks both which authors appear
        // and their order; one author appears twice.
        assertEquals("张伟赵敏王强李娜张伟", names.toString());

        m.findViewById(R.id.trends_hot).performClick(); // 热门：赞多的在前
        // The hot page has its own delayed first load, so virtual time is advanced again after
        // switching to it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ListView hot = list(page(m, TrendsHotFragment.class));
        waitRows(hot, 5);
        assertEquals("赵敏", text(row(hot, 0), R.id.layout_trends_name));
        assertEquals("20", text(row(hot, 0), R.id.layout_trends_agree));
    }

    @Test
    public void tr1PullDownWithTheServerDownEndsWithAMessage() {
        MainActivity m = trendsTab();
        ListView feed = list(page(m, TrendsAllFragment.class));
        waitRows(feed, 1 + 5);
        // Stopping the server makes the refresh request fail.
        server.stop();
        pull(feed, false);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "服务器异常,请稍后再试".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the failed refresh only the header row remains, so the posts shown before the pull
        // are dropped.
        assertEquals(1, feed.getAdapter().getCount());
    }

    @Test
    public void tr1SignedOutSeesTwoSuggestionsAndTapsAskLogin() {
        MainActivity m = trendsTab();
        View trends = page(m, TrendsAllFragment.class).getView();
        waitRows(list(page(m, TrendsAllFragment.class)), 1 + 5);
        // Signed out, the suggestions show two people and two teams, where the signed-in user sees
        // one of each.
        assertEquals("赵敏", text(trends, R.id.personal_one_name));
        assertEquals("刘洋", text(trends, R.id.personal_two_name));
        assertEquals("北京周末球队", text(trends, R.id.team_one_name));
        assertEquals("上海精英球队", text(trends, R.id.team_two_name));
        // Each of these taps, and the publish tap below, must start LoginActivity instead of
        // acting.
        int[] taps = {R.id.personal_two_addFriend, R.id.team_two_apply, R.id.trends_person_more, R.id.trends_competition_more};
        for (int id : taps) {
            trends.findViewById(id).performClick();
            assertEquals("LoginActivity", started(m));
        }
        m.findViewById(R.id.trends_publish).performClick();
        assertEquals("LoginActivity", started(m));
    }

    @Test
    public void tr2LikeCollectOpenDetailCommentAndImage() throws Exception {
        signIn("1", "13800000001", "123456");
        MainActivity m = trendsTab();
        ListView feed = list(page(m, TrendsAllFragment.class));
        waitRows(feed, 1 + 5);
        final View post = row(feed, 1); // 孙磊的动态 #7：1个赞，1张图
        post.findViewById(R.id.layout_trends_agreeLy).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(post, R.id.layout_trends_agree).equals("2");
            }
        });
        // The like is stored on the server, raising likes on post 7 from 1 to 2.
        assertEquals("2", server.db().value("SELECT likes FROM dynamic WHERE dynamicsid = 7"));
        post.findViewById(R.id.layout_trends_collect).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return post.findViewById(R.id.layout_trends_collect).isSelected();
            }
        });
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", server.db().value("SELECT COUNT(*) FROM dynamic_collect WHERE userid = 1 AND dynamicsid = 7"));
        final View collected = row(feed, 5); // 王强的 #3 早已收藏
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return collected.findViewById(R.id.layout_trends_collect).isSelected();
            }
        });

        post.findViewById(R.id.layout_trends_contentImg).performClick();
        ShowImage image = follow(m, ShowImage.class);
        // The image screen receives the post's image URL in the photoview extra; tapping the image
        // closes it.
        assertEquals("http://www.golfapp.example/images/banner_college.png", image.getIntent().getStringExtra("photoview"));
        image.findViewById(R.id.showImage_img).performClick();
        assertTrue(image.isFinishing());

        post.findViewById(R.id.layout_trends_layout).performClick();
        final TrendsDetailActivity detail = follow(m, TrendsDetailActivity.class);
        // The detail page loads asynchronously; the comment counter reading zero marks that the
        // load has finished.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(detail.getWindow().getDecorView(), R.id.trendsDetail_argueNum).equals("评论 0");
            }
        });
        assertEquals("青少年高尔夫训练营开始报名", text(detail.getWindow().getDecorView(), R.id.trendsDetail_content));
        ((EditText) detail.findViewById(R.id.trendsDetail_edit)).setText("加油");
        detail.findViewById(R.id.trendsDetail_send).performClick();
        final ListView comments = (ListView) detail.findViewById(R.id.trendsDetail_listView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return comments.getAdapter().getCount() == 1;
            }
        });
        // The author label is the signed-in user's name followed by a colon and a space.
        assertEquals("张伟: ", text(row(comments, 0), R.id.adapter_argue_Name));
        assertEquals("加油", text(row(comments, 0), R.id.adapter_argue_content));
        assertEquals("1", server.db().value("SELECT COUNT(*) FROM dynamic_comment WHERE dynamicsid = 7 AND writerid = 1 AND content = '加油'"));
    }

    @Test
    public void tr2SignedOutCollectAndCommentAskLoginAndMissingPostRefused() throws Exception {
        MainActivity m = trendsTab();
        ListView feed = list(page(m, TrendsAllFragment.class));
        waitRows(feed, 1 + 5);
        row(feed, 1).findViewById(R.id.layout_trends_collect).performClick();
        assertEquals("LoginActivity", started(m));
        // Opens the detail page for post 99, which the server does not have, and waits for the
        // refusal toast.
        TrendsDetailActivity detail = Robolectric.buildActivity(TrendsDetailActivity.class,
                new Intent().putExtra("trend_id", "99")).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "该动态不存在".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ((EditText) detail.findViewById(R.id.trendsDetail_edit)).setText("加油");
        detail.findViewById(R.id.trendsDetail_send).performClick();
        // Sending a comment while signed out starts LoginActivity, even on a post that does not
        // exist.
        assertEquals("LoginActivity", started(detail));
        // The signed-out collect tap earlier left no collect row for post 7.
        assertEquals("0", server.db().value("SELECT COUNT(*) FROM dynamic_collect WHERE dynamicsid = 7"));
    }

    @Test
    public void tr3PublishWithImageAndFriend() throws Exception {
        signIn("1", "13800000001", "123456");
        MainActivity m = trendsTab();
        m.findViewById(R.id.trends_publish).performClick();
        PublishTrendsActivity publish = follow(m, PublishTrendsActivity.class);
        ((EditText) publish.findViewById(R.id.publish_content)).setText("周日下午练球");

        publish.findViewById(R.id.publish_addImg).performClick(); // 相册选一张图
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/1");
        // The image bytes come from a test resource and are registered on the shadow content
        // resolver under the picked URI, so the screen reads exactly these bytes.
        byte[] png = read(getClass().getResourceAsStream("/apiserver/images/news_2.png"));
        shadowOf(publish.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png));
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        publish.findViewById(R.id.publish_at).performClick(); // @好友
        // Peeked so that follow can still open the friend picker; the intent is kept to route the
        // picker's result back.
        Intent at = shadowOf(publish).peekNextStartedActivityForResult().intent;
        SelectFriendActivity select = follow(publish, SelectFriendActivity.class);
        final ListView friends = (ListView) select.findViewById(R.id.select_friend_listview);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for more than one row. The loop below skips rows that have no contact name
                // view and checks the box only on the row whose name matches.
                return friends.getAdapter().getCount() > 1;
            }
        });
        for (int i = 0; i < friends.getAdapter().getCount(); i++) {
            View r = row(friends, i);
            TextView name = (TextView) r.findViewById(R.id.contacts_item_name);
            if (name != null && name.getText().toString().equals("李娜")) {
                r.findViewById(R.id.contacts_item_checkBox).performClick();
            }
        }
        select.findViewById(R.id.select_friend_ok).performClick();
        shadowOf(publish).receiveResult(at, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("@李娜", text(publish.getWindow().getDecorView(), R.id.publish_atText));

        publish.findViewById(R.id.publish_send).performClick();
        final PublishTrendsActivity sent = publish;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return sent.isFinishing();
            }
        });
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The post is saved with the mention appended to its text and the friend's name in
        // atfriend, and its image row points to an uploaded file.
        String url = server.db().value("SELECT i.file_path FROM dynamic d JOIN dynamic_image i ON i.dynamicsid = d.dynamicsid"
                + " WHERE d.createuserid = 1 AND d.contents = '周日下午练球 @李娜' AND d.atfriend = '李娜'");
        assertTrue(url, url.startsWith(apiserver.ApiServer.HOST + "uploads/"));
        // The uploaded file is fetched back and must match the picked bytes exactly.
        assertArrayEquals(png, read(new URL(url).openStream()));

        final ListView feed = list(page(m, TrendsAllFragment.class)); // 下拉刷新：新动态在最前
        pull(feed, false);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // After the refresh the count is still the header plus five, with the new post in
                // the first post row.
                return feed.getAdapter().getCount() == 1 + 5 && "周日下午练球 @李娜".equals(text(row(feed, 1), R.id.layout_trends_content));
            }
        });
    }

    /**
     * Copies the stream to its end in 8 KB chunks and then closes it. The loop stops when read
     * returns -1 at the end of the stream.
     */
    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void tr4MoreUsersTeamsAndMatches() {
        signIn("1", "13800000001", "123456");
        MainActivity m = trendsTab();
        View trends = page(m, TrendsAllFragment.class).getView();
        waitRows(list(page(m, TrendsAllFragment.class)), 1 + 5);

        trends.findViewById(R.id.trends_person_more).performClick();
        PersonalMoreActivity people = follow(m, PersonalMoreActivity.class);
        ListView users = (ListView) people.findViewById(R.id.personal_more_listView);
        waitRows(users, 1);
        assertEquals("刘洋\n长打、周末球\n差点： 5.6\n", texts(row(users, 0)));
        row(users, 0).performClick();
        // Tapping a user row passes that user's id as a string extra.
        assertEquals("6", shadowOf(people).getNextStartedActivity().getStringExtra("userid"));

        trends.findViewById(R.id.trends_team_more).performClick();
        TeamMoreActivity teams = follow(m, TeamMoreActivity.class);
        ListView teamList = (ListView) teams.findViewById(R.id.team_more_listView);
        waitRows(teamList, 1);
        assertEquals("上海精英球队", text(row(teamList, 0), R.id.teamList_name));
        row(teamList, 0).findViewById(R.id.teamList_button).performClick();
        // The team row's button passes the team id as a string extra.
        assertEquals("2", shadowOf(teams).getNextStartedActivity().getStringExtra("teamid"));

        trends.findViewById(R.id.trends_competition_more).performClick();
        CompetitionMoreActivity matches = follow(m, CompetitionMoreActivity.class);
        ListView matchList = (ListView) matches.findViewById(R.id.competition_more_listView);
        waitRows(matchList, 1);
        assertEquals("2016滴滴春季业余联赛北京站  2016-05-14  北京朝阳高尔夫俱乐部\n", texts(row(matchList, 0)));
    }

    @Test
    public void tr5MyPostsAndCollection() {
        signIn("1", "13800000001", "123456");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.main_tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        m.findViewById(R.id.personal_dynamic).performClick();
        My_Dynamic mine = follow(m, My_Dynamic.class);
        ListView posts = (ListView) mine.findViewById(R.id.myTrends_listView);
        waitRows(posts, 2);
        // Each of the user's posts shows its day and its month in separate labels.
        assertEquals("16", text(row(posts, 0), R.id.adapter_myDynamic_time));
        assertEquals("四月", text(row(posts, 0), R.id.adapter_myDynamic_times));
        assertEquals("新推杆到了，周末试杆", text(row(posts, 0), R.id.adapter_myDynamic_content));
        row(posts, 1).performClick();
        // Tapping row 1 opens the detail page for post 1.
        assertEquals("1", shadowOf(mine).getNextStartedActivity().getStringExtra("trend_id"));

        m.findViewById(R.id.personal_collection).performClick();
        MyCollectionActivity collection = follow(m, MyCollectionActivity.class);
        ListView kept = (ListView) collection.findViewById(R.id.my_collectinList);
        waitRows(kept, 1);
        assertEquals("短杆练习三要点：站位、握杆、节奏。", text(row(kept, 0), R.id.layout_trends_content));
        row(kept, 0).findViewById(R.id.layout_trends_layout).performClick();
        // Tapping the collected post opens its detail page with trend_id 3.
        assertEquals("3", shadowOf(collection).getNextStartedActivity().getStringExtra("trend_id"));
    }
}

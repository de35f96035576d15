/*
 * Drives the app's main screen under Robolectric: each test builds a MainActivity, finds the view
 * of the tab fragment being shown, clicks tabs and entries, and checks which screen each click
 * starts or what data appears. The sign-in state is set with signIn before the activity is built.
 * Data that arrives asynchronously is polled with waitFor before it is asserted. The static
 * view-search helpers at the end are also used by MessageTest.
 */
package com.example.administrator.dididaqiu;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.dididaqiu.activity.HomeBannerDetail;
import com.example.administrator.dididaqiu.activity.Location;
import com.example.administrator.dididaqiu.contacts.fragment.ContactsFragment;
import com.example.administrator.dididaqiu.fragment.HomePageFragment;
import com.example.administrator.dididaqiu.fragment.PersonalFragment;
import com.example.administrator.dididaqiu.newsflash.NewsFlashActivity;
import com.example.administrator.dididaqiu.trends.TrendsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ST2–ST4 and MY7: the main screen, its tabs, the home page, the city picker and the news flash. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTestBase {

    /**
     * setup takes the activity through create, start and resume, so each call yields a new, fully
     * started screen; tests call it again after signIn rather than reusing an earlier instance.
     */
    private MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the root view of the first fragment of the given type that is both added and
     * visible; null means that tab is not the one shown, which the assertTrue(... != null) checks
     * rely on.
     */
    private static View visibleFragment(MainActivity m, Class<?> type) {
        for (android.support.v4.app.Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Signed out, the trends tab opens in place while the personal tab and the add button both
     * start LoginActivity; after signIn the contacts and personal tabs open in place and each
     * add-menu item starts its own screen.
     */
    @Test
    public void st2TabsAndAddEntries() {
        MainActivity m = main();
        assertTrue(visibleFragment(m, HomePageFragment.class) != null);
        m.findViewById(R.id.main_tab_trends).performClick();
        // Fragment switches are committed through the main looper, so it is idled before the shown
        // fragment is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(visibleFragment(m, TrendsFragment.class) != null);
        m.findViewById(R.id.main_tab_personal).performClick(); //未登录：先登录
        assertEquals("LoginActivity", started(m));
        m.findViewById(R.id.main_add).performClick();
        assertEquals("LoginActivity", started(m));

        signIn("1", "13800000001", "123456");
        // The checks below run against this MainActivity, built after signIn, not against the
        // signed-out one.
        m = main();
        m.findViewById(R.id.main_tab_contacts).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(visibleFragment(m, ContactsFragment.class) != null);
        m.findViewById(R.id.main_tab_personal).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(visibleFragment(m, PersonalFragment.class) != null);
        // The order here must match the add menu's item order, since item i is expected to start
        // screens[i].
        String[] screens = {"AppointBallActivity", "Scoring", "CompetitionSignActivity", "ActivitySignActivity"};
        for (int i = 0; i < screens.length; i++) {
            m.findViewById(R.id.main_add).performClick();
            AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
            // Clicks item i without a row view, with position and id both i; for example, i = 1 is
            // the second item and must start Scoring.
            menu.getListView().performItemClick(null, i, i);
            assertEquals(screens[i], started(m));
        }
    }

    /**
     * Signed in, the home page must load two banner pages and show the unread dot, both polled
     * because they arrive asynchronously. The message entry must pass a team_num extra of 2, each
     * of the four entries must start its own screen, and tapping the first banner must open a
     * detail page whose WebView loads a show URL.
     */
    @Test
    public void st3HomeShowsBannersCityAndMessageDot() {
        signIn("1", "13800000001", "123456");
        MainActivity m = main();
        final View home = visibleFragment(m, HomePageFragment.class);
        final ViewPager banners = (ViewPager) home.findViewById(R.id.homepage_viewPager);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return banners.getAdapter().getCount() == 2
                        && home.findViewById(R.id.homepage_msgLabel).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("北京市", ((TextView) home.findViewById(R.id.homepage_location_city)).getText().toString());
        home.findViewById(R.id.homepage_message).performClick();
        // getNextStartedActivity consumes the intent the message click started, so the next queued
        // intent comes from the next click.
        Intent msg = shadowOf(m).getNextStartedActivity();
        assertEquals("2", msg.getStringExtra("team_num"));
        int[] entries = {R.id.homepage_competition, R.id.homepage_college, R.id.homepage_active, R.id.homepage_order};
        String[] screens = {"Competition", "College", "Activity_List", "CourtBookActivity"};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i], started(m));
        }
        // 点击广告图：打开广告页
        banners.getChildAt(0).findViewById(R.id.adapter_main_viewPagerImg).performClick();
        // getChildAt(0) is the first page the ViewPager has laid out; its image click must start
        // HomeBannerDetail, which follow returns.
        HomeBannerDetail detail = follow(m, HomeBannerDetail.class);
        assertTrue(shadowOf(webView(detail)).getLastLoadedUrl().contains("a=show&id="));
    }

    /**
     * Without signIn the dot stays GONE once the looper has run, and the homepage_order entry
     * starts LoginActivity.
     */
    @Test
    public void st3SignedOutHasNoDotAndBookingAsksLogin() {
        MainActivity m = main();
        View home = visibleFragment(m, HomePageFragment.class);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.homepage_msgLabel).getVisibility());
        home.findViewById(R.id.homepage_order).performClick();
        assertEquals("LoginActivity", started(m));
    }

    /**
     * The city picker is started for a result with the current city in its city extra. Choosing
     * row 1 of five finishes the picker. Feeding its result back into MainActivity must set both
     * the home label and the static book_defult_city.
     */
    @Test
    public void st4PickACity() {
        MainActivity m = main();
        View home = visibleFragment(m, HomePageFragment.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return true;
            }
        });
        home.findViewById(R.id.homepage_location).performClick();
        // peekNextStartedActivityForResult leaves the intent queued so that follow can still take
        // it; the kept intent is passed to receiveResult later.
        Intent pick = shadowOf(m).peekNextStartedActivityForResult().intent;
        final Location location = follow(m, Location.class);
        assertEquals("北京市", pick.getStringExtra("city"));
        final ListView cities = (ListView) location.findViewById(R.id.location_listView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return cities.getAdapter().getCount() == 5;
            }
        });
        cities.performItemClick(null, 1, 1);
        assertTrue(location.isFinishing());
        // The finished picker's result code and data are handed back to the main activity by hand,
        // as the system would do on return.
        shadowOf(m).receiveResult(pick, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        assertEquals("上海市", ((TextView) home.findViewById(R.id.homepage_location_city)).getText().toString());
        assertEquals("上海市", HomePageFragment.book_defult_city);
    }

    /**
     * The homepage_store entry opens NewsFlashActivity; once its list has three rows, clicking the
     * first one opens a detail page whose WebView loads a show URL.
     */
    @Test
    public void my7NewsFlash() {
        MainActivity m = main();
        visibleFragment(m, HomePageFragment.class).findViewById(R.id.homepage_store).performClick();
        NewsFlashActivity news = follow(m, NewsFlashActivity.class);
        final ListView list = findList(news.getWindow().getDecorView());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The adapter is checked for null first because it may still be unset when polling
                // starts.
                return list.getAdapter() != null && list.getAdapter().getCount() == 3;
            }
        });
        list.performItemClick(null, 0, 0);
        HomeBannerDetail page = follow(news, HomeBannerDetail.class);
        assertTrue(shadowOf(webView(page)).getLastLoadedUrl().contains("a=show&id="));
    }

    /**
     * Returns the first WebView in the activity's window, found by type rather than by id.
     */
    static WebView webView(android.app.Activity a) {
        return (WebView) find(a.getWindow().getDecorView(), WebView.class);
    }

    static ListView findList(View root) {
        return (ListView) find(root, ListView.class);
    }

    /**
     * Depth-first, pre-order search: the root itself is returned if it matches, then each child
     * subtree is searched in index order, and the first match wins. A view that is not a ViewGroup
     * ends the recursion, and null means no view in the tree has the type.
     */
    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}

/*
 * Robolectric tests of the two ways Welcome can start. On a first run it shows a four-page guide
 * whose last page opens MainActivity and leaves the SPUtils state false. When that state is
 * already false, it shows a single page and starts MainActivity on its own after a delay, so
 * nothing has started when setup returns.
 */
package com.example.administrator.dididaqiu;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.example.administrator.dididaqiu.activity.Welcome;
import com.example.administrator.dididaqiu.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** ST1: the first-run guide or the two-second splash, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void st1FirstRunGuideLeavesFromLastPage() {
        final Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Moves to page 3, the last of four, without animation so it is the current page at once.
        pager.setCurrentItem(3, false);
        lastPageImage(pager).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SPUtils.getState(welcome));
    }

    /** The image of the page shown last, the only one that can be tapped. */
    static View lastPageImage(ViewPager pager) {
        // Scans the pager's attached child views rather than adapter positions, and returns the
        // first image that has a click listener. It fails if no attached page has one.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View img = pager.getChildAt(i).findViewById(R.id.adapter_welcome_img);
            if (img.hasOnClickListeners()) {
                return img;
            }
        }
        throw new AssertionError("no tappable page");
    }

    @Test
    public void st1LaterRunShowsSplashForTwoSeconds() throws Exception {
        // Setting the state false before the activity is built is what sends Welcome down the
        // splash path.
        SPUtils.setState(org.robolectric.RuntimeEnvironment.getApplication(), false);
        ActivityController<Welcome> c = Robolectric.buildActivity(Welcome.class).setup();
        final Welcome welcome = c.get();
        assertEquals(1, ((ViewPager) welcome.findViewById(R.id.welcome_viewpager)).getAdapter().getCount());
        // Nothing has been started yet; the start comes only after the delay, which waitFor lets
        // pass before MainActivity is checked.
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return welcome.isFinishing();
            }
        });
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}

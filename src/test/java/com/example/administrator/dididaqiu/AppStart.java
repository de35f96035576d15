/*
 * Boots the app inside Robolectric with native graphics, so drawing produces real pixels. It
 * resolves the manifest's launcher activity and builds it with the launch intent. On a first run
 * it pages to the last guide page and clicks it, then builds whichever activity the launcher
 * started. It lets the main looper run for a while, prints the visible texts, and renders the
 * window to a 480x800 PNG.
 */
package com.example.administrator.dididaqiu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: the API replacement, then the manifest's launcher activity as
 * Android launches it; passes the first-run guide or splash to MainActivity, prints the texts on
 * screen and saves target/start.png. Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The launch intent comes from the package manager, so the test follows whatever activity
        // the manifest declares as launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity welcome = Robolectric.buildActivity(launcher, launch).setup().get();
        ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_viewpager);
        // A guide with more than one page means a first run. Jumping to the last page without
        // animation and clicking its image is what starts the next activity.
        if (pager.getAdapter().getCount() > 1) { //第一次启动：翻到最后一页并点击
            pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
            StartTest.lastPageImage(pager).performClick();
        }
        // The launcher starts its next activity asynchronously, so the looper is driven until an
        // intent appears.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(welcome).peekNextStartedActivity() != null;
            }
        });
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // The next activity is built from the intent the launcher sent, so any extras it carries
        // reach that activity.
        Activity shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        final View root = shown.getWindow().getDecorView();
        // There is no single signal that the home screen is done, so the looper is run 50 times
        // with 40ms pauses, about two seconds, to let requests and images arrive.
        for (int i = 0; i < 50; i++) { //等待首页的请求和图片
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(40);
        }
        System.out.println("== " + shown.getClass().getSimpleName() + " ==");
        System.out.print(texts(root));
        // Measures and lays out the window at exactly 480x800 so the drawing has a fixed size that
        // matches the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(png);
        // PNG is lossless, so the quality value of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("saved " + png.getAbsolutePath());
    }
}

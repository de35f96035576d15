/*
 * Hosts four tab fragments in one container and switches between them with hide and show, so each
 * fragment is built once and keeps its state. The radio group's checked id is the only input to
 * showTab, so programmatic checks go through the same path as taps. handleIntent runs for the
 * launch intent and every later one, and can return to the home tab or open the scoring overlay
 * for a game. Chat listeners are added in onResume and removed in onStop; they hand new messages
 * and group join requests to HomePageFragment's static setters on the UI thread. The static
 * instance lets other screens end scoring mode through completeScore.
 */
package com.example.administrator.dididaqiu;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMEventListener;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifierEvent;
import com.easemob.chat.GroupChangeListener;
import com.example.administrator.dididaqiu.activity.LoginActivity;
import com.example.administrator.dididaqiu.add.appoint.AppointBallActivity;
import com.example.administrator.dididaqiu.add.score.Scoring;
import com.example.administrator.dididaqiu.add.score.ScoringFinish;
import com.example.administrator.dididaqiu.add.sign.ActivitySignActivity;
import com.example.administrator.dididaqiu.add.sign.CompetitionSignActivity;
import com.example.administrator.dididaqiu.contacts.fragment.ContactsFragment;
import com.example.administrator.dididaqiu.fragment.HomePageFragment;
import com.example.administrator.dididaqiu.fragment.PersonalFragment;
import com.example.administrator.dididaqiu.trends.TrendsFragment;

/**
 * 主界面：首页、动态、通讯录、我的四个标签，中间的“+”打开约球、记分、签到。
 * 带 "scoring"="scoring" 和 "gameId" 启动时进入记分模式，显示该球局的记分页。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onCreate so other screens can reach completeScore through getInstance; it is null
     * until the first onCreate runs.
     */
    private static MainActivity instance;
    //正在记分的球局id
    public static String gameId;

    private RadioGroup tabs;
    /**
     * The overlay holding the scoring WebView: handleIntent makes it visible and completeScore
     * hides it.
     */
    private LinearLayout scoringLayout;
    private WebView scoringWeb;
    /**
     * Slots by index: 0 home, 1 trends, 2 contacts, 3 personal; showTab fills each slot lazily on
     * its first visit.
     */
    private Fragment[] fragments = new Fragment[4];
    /**
     * -1 means no fragment is shown yet, which tells showTab there is nothing to hide on the first
     * switch.
     */
    private int current = -1;

    public static MainActivity getInstance() {
        return instance;
    }

    //环信新消息：首页显示小红点
    private EMEventListener msgListener = new EMEventListener() {
        @Override
        public void onEvent(final EMNotifierEvent event) {
            // Posts to the UI thread so HomePageFragment's static setter runs there, whatever
            // thread the chat SDK calls from.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cast holds because onResume registers this listener only for
                    // EventNewMessage.
                    EMMessage message = (EMMessage) event.getData();
                    HomePageFragment.setMsgData(message.getFrom(), message.getBody().getMessage(), String.valueOf(message.getMsgTime()));
                }
            });
        }
    };

    //申请加入我的群：交给滴滴小秘书处理
    private GroupChangeListener groupListener = new GroupChangeListener() {
        @Override
        public void onApplicationReceived(final String groupId, final String groupName, final String applyer, final String reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HomePageFragment.setApplyGroup(groupId, groupName, applyer, reason);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main);
        tabs = (RadioGroup) findViewById(R.id.main_tabs);
        scoringLayout = (LinearLayout) findViewById(R.id.main_scoring);
        scoringWeb = (WebView) findViewById(R.id.main_scoring_web);
        // JavaScript is on for the scoring page; setting a WebViewClient keeps link navigation
        // inside this WebView instead of handing URLs to another app.
        scoringWeb.getSettings().setJavaScriptEnabled(true);
        scoringWeb.setWebViewClient(new WebViewClient());
        findViewById(R.id.main_scoring_finish).setOnClickListener(this);
        findViewById(R.id.main_add).setOnClickListener(this);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.main_tab_home:
                        showTab(0);
                        break;
                    case R.id.main_tab_trends:
                        showTab(1);
                        break;
                    case R.id.main_tab_contacts:
                        showTab(2);
                        break;
                    case R.id.main_tab_personal:
                        showTab(3);
                        break;
                }
            }
        });
        // Checking home fires the listener, so showTab(0) runs before handleIntent, which may then
        // lay the scoring overlay over it.
        tabs.check(R.id.main_tab_home);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest extras, not the
        // launch ones.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the removal in onStop, so messages and join requests reach HomePageFragment
        // only between these callbacks.
        EMChatManager.getInstance().registerEventListener(msgListener,
                new EMNotifierEvent.Event[]{EMNotifierEvent.Event.EventNewMessage});
        EMGroupManager.getInstance().addGroupChangeListener(groupListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EMChatManager.getInstance().unregisterEventListener(msgListener);
        EMGroupManager.getInstance().removeGroupChangeListener(groupListener);
    }

    /**
     * Without extras nothing happens. The two checks are independent, so one intent can both
     * select home and open scoring. Example: gameId "123" loads Contents.SCORING + "123&userid=" +
     * Base_UserId.
     */
    private void handleIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        if ("homepage".equals(bundle.getString("select"))) {
            tabs.check(R.id.main_tab_home);
        }
        if ("scoring".equals(bundle.getString("scoring"))) {
            gameId = bundle.getString("gameId");
            scoringWeb.loadUrl(Contents.SCORING + gameId + "&userid=" + Base_UserId);
            scoringLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showTab(int index) {
        // Contacts and personal need a login. The tab that was showing is re-checked: trends if
        // current is 1, otherwise home. That re-check calls showTab again, which returns early
        // because the index equals current.
        if ((index == 2 || index == 3) && !isLogin) { //通讯录和我的需要登录
            startActivity(new Intent(this, LoginActivity.class));
            tabs.check(current == 1 ? R.id.main_tab_trends : R.id.main_tab_home);
            return;
        }
        // Re-selecting the visible tab does nothing; this also absorbs the re-check made by the
        // login branch above.
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hiding rather than replacing keeps the old fragment and its views alive for the next
        // switch back.
        if (current >= 0) {
            ft.hide(fragments[current]);
        }
        // On the first visit the fragment is created and added to main_content; later visits only
        // show the stored instance.
        if (fragments[index] == null) {
            switch (index) {
                case 0:
                    fragments[index] = new HomePageFragment();
                    break;
                case 1:
                    fragments[index] = new TrendsFragment();
                    break;
                case 2:
                    fragments[index] = new ContactsFragment();
                    break;
                default:
                    fragments[index] = new PersonalFragment();
                    break;
            }
            ft.add(R.id.main_content, fragments[index]);
        } else {
            ft.show(fragments[index]);
        }
        ft.commit();
        // current changes as soon as commit is queued, even though the transaction itself runs
        // later.
        current = index;
    }

    //记分结束，回到主界面
    public void completeScore() {
        // Leaves scoring mode by hiding the overlay and returning to the home tab; gameId keeps
        // its value.
        scoringLayout.setVisibility(View.GONE);
        tabs.check(R.id.main_tab_home);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_scoring_finish:
                // Opens ScoringFinish; the overlay stays up until completeScore is called.
                startActivity(new Intent(this, ScoringFinish.class));
                break;
            case R.id.main_add:
                // The add menu needs a login, the same as the contacts and personal tabs.
                if (!isLogin) {
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                // This array and the label array must keep the same order: which indexes both, so
                // item 1 ("记分") starts Scoring.
                final Class<?>[] targets = {AppointBallActivity.class, Scoring.class,
                        CompetitionSignActivity.class, ActivitySignActivity.class};
                new AlertDialog.Builder(this)
                        .setItems(new String[]{"约球", "记分", "赛事签到", "活动签到"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(new Intent(MainActivity.this, targets[which]));
                            }
                        }).show();
                break;
        }
    }
}

/*
 * Exercises the message features end to end. The chat SDK's managers are logged in as different
 * test users to send messages or join requests. The app is then signed in, its screens are opened
 * by clicking through from MainActivity, and the resulting rows, toasts and started intents are
 * checked. Server-side effects are read back from the database through value, and some tests call
 * the API directly with fetch and post. The chat login and the app sign-in are separate steps, so
 * each test sets both in the order its scenario needs.
 */
package com.example.administrator.dididaqiu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.example.administrator.dididaqiu.contacts.activity.Friend;
import com.example.administrator.dididaqiu.contacts.chat.AddChatFriend;
import com.example.administrator.dididaqiu.contacts.chat.ChatActivity;
import com.example.administrator.dididaqiu.contacts.fragment.ContactsFragment;
import com.example.administrator.dididaqiu.contacts.fragment.FriendFragment;
import com.example.administrator.dididaqiu.bean.message.messageData;
import com.example.administrator.dididaqiu.fragment.HomePageFragment;
import com.example.administrator.dididaqiu.fragment.PersonalFragment;
import com.example.administrator.dididaqiu.message.DiDiSecretary;
import com.example.administrator.dididaqiu.message.MessageActivity;
import com.example.administrator.dididaqiu.message.MessageWebView;
import com.example.administrator.dididaqiu.personal.OpenVip;
import com.example.administrator.dididaqiu.personal.WebTalk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MS1–MS5: the message centre and its notice pages, chat, team-group join requests, new chats, talking to the service. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest extends AppTestBase {
    /**
     * Prefix of the API address; tests append an op name and query parameters to it.
     */
    private static final String API = "http://www.golfapp.example/api.php?op=";
    /**
     * Used as the chat-group id in the SDK and as the hx_groupid that the API's groupid lookup
     * maps back to a team.
     */
    private static final String GROUP = "1460000000001"; // 北京周末球队's chat group (captain 李娜)

    /**
     * Both lists are static fields. Without this, entries left by an earlier test in the run would
     * be counted by the size checks and shown in the secretary list.
     */
    @Before
    public void noApplicationsYet() {
        HomePageFragment.mApplyGroupData.clear();
        HomePageFragment.mMsgData.clear();
    }

    /**
     * A second user sends one direct message and one group message. After the first user signs in,
     * the dot appears, and logging that user into the chat delivers both messages. The message
     * centre must then show badges only on its first four entries, list two conversations, open a
     * notice page, start a one-to-one chat from a row, and delete the group conversation after a
     * long press.
     */
    @Test
    public void ms1MessageCentreNoticesAndChats() throws Exception {
        // 李娜 writes to 张伟 and to their team's group
        chatLogin("13800000002");
        // Both accounts are put in the group before anything is sent to it.
        EMGroupManager.getInstance().addUsersToGroup(GROUP, new String[]{"13800000002", "13800000001"});
        send("13800000001", EMMessage.ChatType.Chat, "周六8:30开球");
        send(GROUP, EMMessage.ChatType.GroupChat, "周末集合");
        signIn("1", "13800000001", "123456");
        MainActivity m = main();
        final View dot = home(m).findViewById(R.id.homepage_msgLabel);
        waitFor(visible(dot)); // unread notices
        chatLogin("13800000001"); // the two messages arrive
        // Two entries, matching the two messages sent above.
        assertEquals(2, HomePageFragment.mMsgData.size());

        home(m).findViewById(R.id.homepage_message).performClick();
        MessageActivity centre = follow(m, MessageActivity.class);
        int[] badges = {R.id.message_team_msgLabel, R.id.message_guanjia_msgLabel, R.id.message_didi_msgLabel, R.id.message_msg_msgLabel,
                R.id.message_coach_msgLabel, R.id.message_qiuhui_msgLabel};
        for (int i = 0; i < badges.length; i++) {
            // Worked: i = 0 to 3 expect VISIBLE, and i = 4 and 5 expect GONE, so
            // message_coach_msgLabel and message_qiuhui_msgLabel stay hidden.
            assertEquals(i < 4 ? View.VISIBLE : View.GONE, centre.findViewById(badges[i]).getVisibility());
        }
        ListView chats = rows(centre, R.id.message_listview, 2);
        // Each row is found by its texts, so the test does not depend on which conversation is
        // listed first.
        View lina = row(chats, "李娜\n周六8:30开球\n"), team = row(chats, "北京周末球队\n周末集合\n");

        centre.findViewById(R.id.message_guanjia_ly).performClick(); // 管家消息
        // loaded gives the URL the notice WebView loaded, and fetching it checks the page content
        // the server returns.
        String page = fetch(loaded(follow(centre, MessageWebView.class)));
        assertTrue(page, page.contains("管家消息") && page.contains("陈静") && page.contains("好的，已为您预留07:30开球"));

        lina.performClick();
        Intent chat = shadowOf(centre).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800000002", chat.getStringExtra("touserName"));
        // chattype 1 is the one-to-one case; ms2 opens the team chat with chattype 2.
        assertEquals(1, chat.getIntExtra("chattype", 0));

        team.performLongClick(); // 是否删除该会话
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the tasks posted by the dialog's button before the list and the SDK's conversations
        // are checked.
        idle();
        assertEquals(1, chats.getAdapter().getCount());
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey(GROUP));
    }

    /**
     * Opens a friend's chat through contacts, friends and my friends and sends a line. Then opens
     * the team group's chat directly by intent and sends another. Finally it logs the chat in as
     * the receiver and reads the last message of each conversation.
     */
    @Test
    public void ms2ChatOneToOneAndInTeamGroup() throws Exception {
        signIn("1", "13800000001", "123456");
        chatLogin("13800000001");
        EMGroupManager.getInstance().addUsersToGroup(GROUP, new String[]{"13800000002", "13800000001"});
        MainActivity m = main();
        m.findViewById(R.id.main_tab_contacts).performClick();
        idle();
        View hub = fragment(m, ContactsFragment.class).getView();
        hub.findViewById(R.id.friend_layout).performClick();
        idle();
        View friends = null;
        // FriendFragment is a child of ContactsFragment, so it is looked up in that fragment's
        // child manager, not in the activity's manager.
        for (Fragment f : fragment(m, ContactsFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof FriendFragment) friends = f.getView();
        }
        friends.findViewById(R.id.my_friend).performClick();
        Friend friend = follow(m, Friend.class);
        idle();
        // The friend list is the first ListView inside the Friend activity's first fragment.
        ListView all = (ListView) HomeTest.find(friend.getSupportFragmentManager().getFragments().get(0).getView(), ListView.class);
        // count adds header rows to the expected number; with one header, for example, this waits
        // for an adapter count of 7.
        waitFor(count(all, 6));
        row(all, "李娜\n一度\n").performClick();
        ChatActivity chat = follow(friend, ChatActivity.class);
        assertEquals("李娜", texts(chat.findViewById(R.id.chat_title)).trim());
        say(chat, "下午两点见");

        // chattype 2 here, against 1 for the direct chat, selects the group conversation with
        // GROUP as its target.
        Intent group = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class) // as TeamHomePage opens the team's chat
                .putExtra("touserRealname", "北京周末球队").putExtra("touserName", GROUP).putExtra("chattype", 2);
        say(Robolectric.buildActivity(ChatActivity.class, group).setup().get(), "周末集合");

        // The receiving side's conversations are read only after its chat login.
        chatLogin("13800000002"); // 李娜 has both
        assertEquals("下午两点见", last("13800000001", EMConversation.EMConversationType.Chat));
        assertEquals("周末集合", last(GROUP, EMConversation.EMConversationType.GroupChat));
    }

    /**
     * Two users apply to join team 1 through both the chat group and the API. The message centre
     * of user 2 then lists one row per applicant. Accepting the second applicant's row must add
     * exactly that user to the team and mark that application accepted.
     */
    @Test
    public void ms3CaptainApprovesEachJoinRequestForItsOwnApplicant() throws Exception {
        chatLogin("13800000002"); // the team's group, captain 李娜 first
        EMGroupManager.getInstance().addUsersToGroup(GROUP, new String[]{"13800000002", "13800000001", "13800000003"});
        apply("6", "13800000006"); // 刘洋 and 孙磊 ask to join, as TeamHomePage does
        apply("7", "13800000007");
        signIn("2", "13800000002", "123456");
        chatLogin("13800000002");
        MainActivity m = main();
        // One join request for each of the two apply calls.
        assertEquals(2, HomePageFragment.mApplyGroupData.size());
        assertEquals(View.VISIBLE, home(m).findViewById(R.id.homepage_msgLabel).getVisibility());

        home(m).findViewById(R.id.homepage_message).performClick();
        MessageActivity centre = follow(m, MessageActivity.class);
        centre.findViewById(R.id.message_didi_ly).performClick();
        DiDiSecretary secretary = follow(centre, DiDiSecretary.class);
        final ListView list = (ListView) secretary.findViewById(R.id.didiSecretary_listView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { // both applicants' names have arrived
                // A null adapter means the list is not filled yet, so the poll keeps returning
                // false.
                if (list.getAdapter() == null) return false;
                // Rows 0 and 1 are built fresh and their texts are joined, so the check passes
                // whichever order the applicants are listed in.
                String both = texts(list.getAdapter().getView(0, null, list)) + texts(list.getAdapter().getView(1, null, list));
                return both.contains("刘洋(") && both.contains("孙磊(");
            }
        });
        // row throws AssertionError when no row contains the text, so this call alone checks the
        // first applicant's row.
        row(list, "刘洋(13800000006)申请加入" + GROUP); // each row shows its own applicant
        // The button comes from the row the adapter built for applicant 7, so clicking it runs
        // that row's own listener.
        final View accept = row(list, "孙磊(13800000007)申请加入" + GROUP).findViewById(R.id.adapter_newmsg_accept);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The toast record is reset before each try, so a null latest toast means this
                // click raised no toast.
                ShadowToast.reset();
                accept.performClick(); // 数据错误,请稍后重试 until the team is known
                return ShadowToast.getTextOfLatestToast() == null;
            }
        });
        waitFor(toast("已同意加群"));
        // Of applicants 6 and 7, the query must yield only 7.
        assertEquals("7", value("SELECT userid FROM team_member WHERE teamid = 1 AND userid IN (6, 7)"));
        assertEquals("1", value("SELECT status FROM team_apply WHERE teamid = 1 AND userid = 7"));
    }

    /**
     * Two applications are placed in the static list directly: one for a registered user and one
     * for a number with no account. Once the registered user's row is accepted, the other row must
     * not show a literal null, and accepting it must end in the data-error toast.
     */
    @Test
    public void ms3AnApplicantWhoseDataDidNotArriveIsNotAccepted() {
        String[] applicants = {"13800000006", "13899999999"}; // 刘洋, and a number with no account
        for (String phone : applicants) {
            messageData apply = new messageData();
            apply.setUsername(phone);
            apply.setGroupid(GROUP);
            apply.setGroupName("北京周末球队");
            HomePageFragment.mApplyGroupData.add(apply);
        }
        signIn("2", "13800000002", "123456");
        DiDiSecretary secretary = Robolectric.buildActivity(DiDiSecretary.class).setup().get();
        final ListView list = (ListView) secretary.findViewById(R.id.didiSecretary_listView);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        // The accept button is clicked on each poll until the success toast shows.
        final View liu = row(list, "刘洋(13800000006)").findViewById(R.id.adapter_newmsg_accept);
        waitFor(new Callable<Boolean>() {
            public Boolean call() { // the team is known once 刘洋 is accepted
                liu.performClick();
                return "已同意加群".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The row is matched from the parenthesis onward, so nothing is required before it.
        View unknown = row(list, "(13899999999)申请加入北京周末球队");
        assertFalse(texts(unknown).contains("null"));
        unknown.findViewById(R.id.adapter_newmsg_accept).performClick();
        assertEquals("数据错误,请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * From the message centre's add button, an empty field must produce the failure toast carrying
     * the error text; a typed number must produce the success toast.
     */
    @Test
    public void ms4AddChatFriend() {
        signIn("1", "13800000001", "123456");
        chatLogin("13800000001");
        MainActivity m = main();
        home(m).findViewById(R.id.homepage_message).performClick();
        MessageActivity centre = follow(m, MessageActivity.class);
        centre.findViewById(R.id.message_add).performClick(); // 添加好友
        AddChatFriend add = follow(centre, AddChatFriend.class);
        add.findViewById(R.id.addChatFriend_add).performClick(); // nobody typed
        waitFor(toast("添加好友请求失败user name is empty"));
        ((EditText) add.findViewById(R.id.edittext)).setText("13800000006");
        add.findViewById(R.id.addChatFriend_add).performClick();
        waitFor(toast("发送成功"));
    }

    /**
     * The service chat is opened from the personal tab's openvip entry and must load a URL for
     * user 1, talkid 167 and type 3. Posting the page's form stores one private message, and the
     * conversation with that text is then listed on the type-3 message page.
     */
    @Test
    public void ms5TalkToTheServiceAccount() throws Exception {
        signIn("1", "13800000001", "123456");
        MainActivity m = main();
        m.findViewById(R.id.main_tab_personal).performClick();
        idle();
        fragment(m, PersonalFragment.class).getView().findViewById(R.id.openvip).performClick();
        OpenVip vip = follow(m, OpenVip.class);
        vip.findViewById(R.id.openvip_sixin).performClick();
        String url = loaded(follow(vip, WebTalk.class));
        assertTrue(url, url.endsWith("op=chat_messaged&userid=1&talkid=167&type=3"));
        assertTrue(fetch(url).contains("<h1>滴滴客服</h1>"));
        // The content is URL-encoded as UTF-8, matching the form encoding that post declares.
        String page = post(url, "content=" + java.net.URLEncoder.encode("怎么开通子爵会员？", "UTF-8")); // the page's form
        assertTrue(page.contains("怎么开通子爵会员？"));
        // Exactly one row for this user, talkid and type: the one just posted.
        assertEquals("1", value("SELECT COUNT(*) FROM private_message WHERE userid = 1 AND talkid = 167 AND type = 3"));
        // the conversation is listed on the message centre's 管家消息 page
        page = fetch(API + "chat_messaged&userid=1&type=3");
        assertTrue(page.contains("滴滴客服</a>") && page.contains("怎么开通子爵会员？"));
    }

    // ===== rules and error paths =====

    @Test
    public void noticePagesShowOnlyMyNoticesAndMarkThemRead() throws Exception {
        // Before any notice page is opened, user 1 has one unread inform notice and one unread
        // secretary notice. Opening the informy and Mytip pages marks both read, so the second
        // remind call reports zeros while team_num stays 2.
        String remind = post(API + "message_remind", "userid=1");
        assertTrue(remind, remind.contains("\"inform_num\":\"1\"") && remind.contains("\"didiclerk_num\":\"1\""));
        String page = fetch(API + "informy&userid=1");
        // Counts occurrences of op=my_message; splitting yields one more piece than there are
        // matches, so a page "x op=my_message y" splits into 2 pieces, giving 1.
        assertEquals(page, 1, page.split("op=my_message").length - 1); // not 李娜's 系统通知
        assertTrue(fetch(API + "Mytip&userid=1").contains("滴滴小秘书</a>"));
        remind = post(API + "message_remind", "userid=1");
        assertTrue(remind, remind.contains("\"inform_num\":\"0\"") && remind.contains("\"didiclerk_num\":\"0\"")
                && remind.contains("\"team_num\":\"2\""));
        // The id of user 1's inform notice. Fetched as user 1 it shows the notice; fetched as user
        // 2 it returns the not-found text.
        String notice = value("SELECT id FROM notice WHERE userid = 1 AND category = 'inform'");
        assertTrue(fetch(API + "my_message&userid=1&id=" + notice).contains("春季联赛报名即将截止"));
        assertTrue(fetch(API + "my_message&userid=2&id=" + notice).contains("消息不存在"));
        // An unknown userid gets the login prompt instead of a list.
        assertTrue(fetch(API + "informy&userid=99").contains("请先登录"));
    }

    @Test
    public void chatNamesComeFromUsersAndTeamGroups() throws Exception {
        // The nickname lookup returns the realname for a known username and keys false for an
        // unknown one. The group lookup maps a chat-group id to its team name and a team id to its
        // chat-group id, and an unknown group id also gives keys false.
        assertTrue(post(API + "hx_userlogonickname", "username=13800000002").contains("\"realname\":\"李娜\""));
        assertEquals("{\"keys\":\"false\"}", post(API + "hx_userlogonickname", "username=10000000000"));
        assertTrue(post(API + "groupid", "hx_groupid=" + GROUP).contains("\"teamname\":\"北京周末球队\""));
        assertTrue(post(API + "groupid", "teamid=2").contains("\"groupid\":\"1460000000002\""));
        assertEquals("{\"keys\":\"false\"}", post(API + "groupid", "hx_groupid=1"));
    }

    // ===== helpers =====

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the first fragment of the type whether or not it is visible; unlike HomeTest's
     * helper, it fails with an AssertionError instead of returning null.
     */
    private static Fragment fragment(MainActivity m, Class<? extends Fragment> type) {
        for (Fragment f : m.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View home(MainActivity m) {
        return fragment(m, HomePageFragment.class).getView();
    }

    /** Logs the chat service in as the user, as LoginActivity does after a login. */
    private static void chatLogin(String phone) {
        // The callback ignores both success and failure, so a failed login shows up only in later
        // assertions.
        EMChatManager.getInstance().login(phone, "123456", IGNORED);
    }

    /** The logged-in user's device sends a text message. */
    private static void send(String to, EMMessage.ChatType type, String text) {
        // The message is addressed with setReceipt and typed as Chat or GroupChat; for a group,
        // the receipt is the group id.
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        message.setChatType(type);
        message.addBody(new TextMessageBody(text));
        message.setReceipt(to);
        EMChatManager.getInstance().sendMessage(message, IGNORED);
    }

    /** A user asks to join team 1 as TeamHomePage does: the chat group application and ADD_TEAM. */
    private static void apply(String userid, String phone) throws Exception {
        // The SDK is logged in as the applicant first, so the group application comes from that
        // user; the two API posts then record the team application and its notice for team 1.
        chatLogin(phone);
        EMGroupManager.getInstance().applyJoinToGroup(GROUP, "申请加入球队");
        post(API + "team_addplayers", "memberuserid=" + userid + "&teamid=1");
        post(API + "message_noticeteam_add", "userid=" + userid + "&teamid=1");
    }

    /** Types a message in the chat and sends it; it shows as the last row. */
    private static void say(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_content)).setText(text);
        // After sending, the adapter is read again and its last row must end with the text and a
        // newline, so the new message must already be in it.
        chat.findViewById(R.id.chat_send).performClick();
        ListView list = (ListView) chat.findViewById(R.id.chat_listView);
        assertTrue(texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).endsWith(text + "\n"));
    }

    private static String last(String with, EMConversation.EMConversationType type) {
        // Text body of the newest message in the conversation with that user or group.
        return EMChatManager.getInstance().getConversationByType(with, type).getLastMessage().getBody().getMessage();
    }

    private static ListView rows(Activity a, int id, int n) {
        ListView list = (ListView) a.findViewById(id);
        waitFor(count(list, n));
        return list;
    }

    private static Callable<Boolean> count(final ListView list, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // ListView's getCount includes header rows once headers are added, so they are
                // added to n; for example, n = 2 with one header waits for 3.
                return list.getAdapter() != null && list.getAdapter().getCount() == n + list.getHeaderViewsCount();
            }
        };
    }

    /** The row (as its adapter makes it, with its listeners) whose texts contain the given ones. */
    private static View row(ListView list, String text) {
        // Each row comes from getView(i, null, list), so it is a new view carrying the adapter's
        // listeners and usable whether or not it is on screen. The texts of rows passed over are
        // collected for the failure message.
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (texts(v).contains(text)) return v;
            seen.append(texts(v)).append('|');
        }
        throw new AssertionError("no row " + text + " in " + seen);
    }

    private static Callable<Boolean> visible(final View v) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return v.getVisibility() == View.VISIBLE;
            }
        };
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, such as posted list updates and fragment
        // switches.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String loaded(Activity a) {
        // The URL last loaded by the first WebView in the activity's window.
        return shadowOf((WebView) HomeTest.find(a.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    private String value(String sql) throws Exception {
        // Runs the query on the test server's database and returns the result as a string.
        return server.db().value(sql);
    }

    /** GETs an app address (through the proxy settings pointing at the API replacement). */
    private static String fetch(String url) throws Exception {
        return read(new URL(url).openStream());
    }

    /** POSTs a form to an app address. */
    private static String post(String url, String form) throws Exception {
        // With setDoOutput the request is sent as a POST once the body is written; the body is the
        // UTF-8 bytes of a form the caller has already encoded.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes("UTF-8"));
        return read(c.getInputStream());
    }

    private static String read(InputStream in) throws Exception {
        try (Scanner s = new Scanner(in, "UTF-8")) {
            // The \\A delimiter matches only at the start of input, so next returns the whole
            // body, and an empty body returns "". Closing the Scanner also closes the stream.
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }

    /**
     * Shared no-op callback for SDK calls whose outcome the tests check through later state.
     */
    private static final EMCallBack IGNORED = new EMCallBack() {
        public void onSuccess() { }
        public void onError(int code, String message) { }
        public void onProgress(int progress, String status) { }
    };
}

/*
 * Exercises the contacts tab and the screens for friends, friends of friends, requests,
 * invitations, coaches, top players, teams and friend picking, all under Robolectric. Most tests
 * sign a user in, build MainActivity and switch to the contacts tab through tab. tab stores that
 * activity in main, which follow and shadowOf(main) later use to reach screens started from the
 * tab's pages, so tab must run first. Lists are read by building rows through their adapters once
 * loaded has seen data. Outcomes are checked in the UI, in the chat SDK's conversations, and in
 * the server database through value and post. PhoneBook serves a fixed two-entry phone book under
 * the contacts authority for the invitation flow.
 */
package com.example.administrator.dididaqiu;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.example.administrator.dididaqiu.add.CreateBallTeam;
import com.example.administrator.dididaqiu.contacts.SimilarFriendActivity;
import com.example.administrator.dididaqiu.contacts.activity.AddFriend;
import com.example.administrator.dididaqiu.contacts.activity.AddPhoneFriend;
import com.example.administrator.dididaqiu.contacts.activity.BallGroundDetail;
import com.example.administrator.dididaqiu.contacts.activity.BallTeamSecondActivity;
import com.example.administrator.dididaqiu.contacts.activity.CoachRegister;
import com.example.administrator.dididaqiu.contacts.activity.Friend;
import com.example.administrator.dididaqiu.contacts.activity.FriendGroupActivity;
import com.example.administrator.dididaqiu.contacts.activity.FriendOfFriend;
import com.example.administrator.dididaqiu.contacts.activity.NewFriend;
import com.example.administrator.dididaqiu.contacts.activity.Recommend;
import com.example.administrator.dididaqiu.contacts.activity.SearchActivity;
import com.example.administrator.dididaqiu.contacts.activity.SelectFriendActivity;
import com.example.administrator.dididaqiu.contacts.activity.SimilarInterest;
import com.example.administrator.dididaqiu.contacts.fragment.BallTeamFragment;
import com.example.administrator.dididaqiu.contacts.fragment.CoachFragment;
import com.example.administrator.dididaqiu.contacts.fragment.ContactsFragment;
import com.example.administrator.dididaqiu.contacts.fragment.FriendFragment;
import com.example.administrator.dididaqiu.contacts.fragment.HigherFragment;
import com.example.administrator.dididaqiu.personal.PersonalInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** FR1–FR12: the contacts tab, friends, friends of friends, requests, invitations, coaches, 大咖, teams, picking friends. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest extends AppTestBase {

    /**
     * Assigned on each tab call. A test that calls tab twice, like the request flow, replaces it
     * with the second user's activity.
     */
    private MainActivity main;

    @Test
    public void fr1HubShowsMyFollows() {
        final View hub = page(tab("1", "13800000001"), R.id.friend_layout, FriendFragment.class);
        final ListView coaches = (ListView) hub.findViewById(R.id.my_attention_coach_list);
        // Parallel to shown below: each list at index i must contain the name at the same index.
        final int[] lists = {R.id.my_attention_steward_list, R.id.my_attention_coach_list, R.id.my_attention_team_list,
                R.id.my_attention_club_list, R.id.my_attention_higher_list};
        // The five follow lists load independently, so the wait lasts until every one of them has
        // an adapter.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (int id : lists) {
                    if (((ListView) hub.findViewById(id)).getAdapter() == null) return false;
                }
                return true;
            }
        });
        String[] shown = {"陈静", "王强", "上海精英球队", "北京朝阳高尔夫俱乐部", "赵敏"};
        for (int i = 0; i < lists.length; i++) {
            assertTrue(rows((ListView) hub.findViewById(lists[i])).contains(shown[i]));
        }
        // The coach list starts collapsed, and only tapping its header makes it visible.
        assertEquals(View.GONE, coaches.getVisibility());
        hub.findViewById(R.id.my_attention_coach).performClick(); // 展开
        assertEquals(View.VISIBLE, coaches.getVisibility());
        // Row views carry their own click listeners, so clicking a built row starts the coach page
        // from main with coachid 3.
        row(coaches, 0).performClick();
        Intent coach = shadowOf(main).getNextStartedActivity();
        assertEquals("3", coach.getStringExtra("coachid"));
        row((ListView) hub.findViewById(R.id.my_attention_team_list), 0).performClick();
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("teamid"));
    }

    @Test
    public void fr2FriendsByNameGroundTeamRoleAndCircle() {
        View hub = page(tab("1", "13800000001"), R.id.friend_layout, FriendFragment.class);
        hub.findViewById(R.id.my_friend).performClick();
        Friend friend = follow(main, Friend.class);
        ListView all = list(friend, 0);
        // A–Z: 李娜 (L), 王强 (W), 赵敏 (Z), each under its letter; 一度 = my friend
        String names = rows(all);
        assertTrue(names, names.startsWith("L\n李娜\n一度\n主场:  北京朝阳高尔夫俱乐部\n球队:  北京周末球队\nW\n王强\n")
                && names.endsWith("Z\n赵敏\n一度\n主场:  上海浦东滨海高尔夫俱乐部\n球队:  上海精英球队\n"));
        // The team link inside the first row, not the row itself, opens that team's circle, which
        // is expected to list two members.
        row(all, 0).findViewById(R.id.headView_team).performClick();
        FriendGroupActivity circle = follow(friend, FriendGroupActivity.class);
        assertEquals(2, loaded((ListView) circle.findViewById(R.id.friendGroup_listView)).getCount()); // 北京周末球队的李娜、王强

        friend.findViewById(R.id.friend_ballground).performClick();
        // Pages are picked by fragment index: 0 all friends, 1 grounds, 2 teams, 3 roles. This
        // relies on the manager listing the page fragments in that order.
        ListView grounds = list(friend, 1);
        assertEquals(4, grounds.getCount());
        row(grounds, 2).performClick(); // 上海浦东滨海: 赵敏
        BallGroundDetail ground = follow(friend, BallGroundDetail.class);
        assertTrue(rows(loaded((ListView) ground.findViewById(R.id.bg_detail_listview))).endsWith("赵敏\n双鱼座 | 长打、旅游球\n"));

        friend.findViewById(R.id.friend_team).performClick();
        ListView teams = list(friend, 2);
        // Each team row shows the team name, then the number of friends in it: two for the first
        // team and one for the second.
        assertEquals("北京周末球队\n2\n上海精英球队\n1\n", rows(teams));
        row(teams, 0).performClick();
        BallTeamSecondActivity team = follow(friend, BallTeamSecondActivity.class);
        assertTrue(rows(loaded((ListView) team.findViewById(R.id.ballTeamSecond_listView))).contains("王强"));

        friend.findViewById(R.id.friend_edge).performClick();
        String roles = rows(list(friend, 3));
        assertTrue(roles, roles.startsWith("爱好者\n李娜\n") && roles.contains("教练\n王强\n") && roles.contains("职业球员\n赵敏\n"));
    }

    @Test
    public void fr3FriendsOfFriends() {
        View hub = page(tab("1", "13800000001"), R.id.friend_layout, FriendFragment.class);
        hub.findViewById(R.id.fof).performClick();
        FriendOfFriend fof = follow(main, FriendOfFriend.class);
        ListView all = list(fof, 0);
        // The all-page rows must include the friend of friends and a common friend count of 2.
        assertTrue(rows(all).contains("刘洋\n") && rows(all).contains("共同好友2人"));
        // The common-friends area inside the row opens the list of shared friends.
        row(all, 0).findViewById(R.id.adapter_fofall_similarman_ly).performClick();
        SimilarFriendActivity common = follow(fof, SimilarFriendActivity.class);
        String names = rows(loaded((ListView) common.findViewById(R.id.similar_friend_ListView)));
        assertTrue(names, names.startsWith("李娜\n") && names.contains("赵敏\n"));

        fof.findViewById(R.id.friendoffriend_ballground).performClick();
        ListView grounds = list(fof, 1);
        // Only one ground appears on this page, with a count of 1.
        assertEquals("上海浦东滨海高尔夫俱乐部\n1\n", rows(grounds));
        row(grounds, 0).performClick();
        BallGroundDetail ground = follow(fof, BallGroundDetail.class);
        assertTrue(rows(loaded((ListView) ground.findViewById(R.id.bg_detail_listview))).contains("刘洋\n"));
        fof.findViewById(R.id.friendoffriend_team).performClick();
        ListView teams = list(fof, 2);
        row(teams, 0).performClick();
        BallTeamSecondActivity team = follow(fof, BallTeamSecondActivity.class);
        assertTrue(rows(loaded((ListView) team.findViewById(R.id.ballTeamSecond_listView))).contains("刘洋\n"));
        fof.findViewById(R.id.friendoffriend_edge).performClick();
        assertTrue(rows(list(fof, 3)).startsWith("球员\n刘洋\n共同好友2人"));
    }

    @Test
    public void fr4SearchUsers() {
        // Searching by one character returns a single user, and tapping that row starts the
        // profile with userid 6.
        SearchActivity search = search("1", "13800000001", "刘");
        ListView found = loaded((ListView) search.findViewById(R.id.search_listView));
        assertEquals("刘洋\n主场： 上海浦东滨海高尔夫俱乐部\n球队： 上海精英球队\n", rows(found));
        row(found, 0).performClick();
        Intent profile = shadowOf(search).getNextStartedActivity();
        assertEquals("6", profile.getStringExtra("userid"));

        ((EditText) search.findViewById(R.id.search_searchText)).setText("没有这个人");
        search.findViewById(R.id.search_search).performClick();
        // A search with no match is reported only through a toast, so the test waits for that
        // text.
        waitFor(toast("没有该数据匹配"));
    }

    @Test
    public void fr5fr6RequestIntroductionAndAccept() {
        // 张伟 finds 刘洋, opens his profile and taps 加好友
        SearchActivity search = search("1", "13800000001", "13800000006");
        // Logs the chat side in as the searching user, so the introduction sent below lands in
        // this user's conversation store, where it is read back afterwards.
        chatLogin("13800000001");
        row(loaded((ListView) search.findViewById(R.id.search_listView)), 0).performClick();
        final PersonalInformationActivity profile = follow(search, PersonalInformationActivity.class);
        // Waits on both the button text and the account field, so the profile's data has arrived
        // before the add button is tapped.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ((TextView) profile.findViewById(R.id.personal_info_addFriend)).getText().toString().equals("加好友")
                        && ((TextView) profile.findViewById(R.id.geren_account)).getText().length() > 0;
            }
        });
        profile.findViewById(R.id.personal_info_addFriend).performClick();
        AddFriend addFriend = follow(profile, AddFriend.class);
        assertEquals("13800000006", addFriend.getIntent().getStringExtra("username")); // the chat invitation's receiver, unmasked
        // common friends who can introduce: 李娜 and 赵敏; ask 李娜
        ListView common = loaded((ListView) addFriend.findViewById(R.id.addfriend_listview));
        // Only the two common friends are offered as introducers; the first row is tapped to ask
        // for an introduction.
        assertEquals("李娜\n赵敏\n", rows(common));
        row(common, 0).performClick();
        Recommend recommend = follow(addFriend, Recommend.class);
        ((EditText) recommend.findViewById(R.id.recommend_content)).setText("帮我介绍一下刘洋");
        recommend.findViewById(R.id.recommend_send).performClick();
        // Sending the introduction closes both the message screen and the add-friend screen in the
        // same step.
        assertTrue(recommend.isFinishing() && addFriend.isFinishing());
        // The message is looked up in the chat conversation keyed by the introducer's phone
        // number.
        EMConversation toLina = EMChatManager.getInstance().getConversationByType("13800000002", EMConversation.EMConversationType.Chat);
        assertEquals("帮我介绍一下刘洋", toLina.getLastMessage().getBody().getMessage());

        // A second add-friend screen opened from the same profile sends the request itself. Once
        // it finishes, the request row holds status 0 and the profile hides its add button.
        profile.findViewById(R.id.personal_info_addFriend).performClick();
        addFriend = follow(profile, AddFriend.class);
        ((EditText) addFriend.findViewById(R.id.addFriend_content)).setText("我是张伟");
        addFriend.findViewById(R.id.addfriend_send).performClick();
        final AddFriend sent = addFriend;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return sent.isFinishing();
            }
        });
        assertEquals("0", value("SELECT status FROM friend_apply WHERE userid = 1 AND touserid = 6 AND applyreason = '我是张伟'"));
        assertEquals(View.GONE, profile.findViewById(R.id.personal_info_addFriend).getVisibility());

        // 刘洋 signs in, sees the request under 新的朋友 and accepts it
        chatLogin("13800000006");
        // Calling tab again signs in as user 6 and replaces main, so the new-friend screen is
        // followed from the second user's activity.
        View hub = page(tab("6", "13800000006"), R.id.friend_layout, FriendFragment.class);
        hub.findViewById(R.id.friend_newFriend).performClick();
        NewFriend newFriend = follow(main, NewFriend.class);
        final ListView requests = loaded((ListView) newFriend.findViewById(R.id.new_friend_listView));
        View request = row(requests, 0);
        assertTrue(texts(request).startsWith("张伟\n理由：我是张伟\n"));
        // Accepting empties the request list. The friendship is stored in both directions, which
        // gives the count of 2, and the hub's new-friend label is hidden.
        request.findViewById(R.id.newFriend_jieshou).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return requests.getAdapter().getCount() == 0;
            }
        });
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("2", value("SELECT COUNT(*) FROM friend WHERE (userid = 1 AND friendid = 6) OR (userid = 6 AND friendid = 1)"));
        assertEquals(View.GONE, hub.findViewById(R.id.friend_msgLabel).getVisibility());
    }

    @Test
    public void friendRequestRules() throws Exception {
        // An already-friends request returns this exact message, and a request to oneself is also
        // refused.
        assertEquals("{\"key\":\"false\",\"msg\":\"你们已经是好友了\"}", post("addFriend", "userid=1&friend_nameid=2&applyreason=x"));
        assertTrue(post("addFriend", "userid=1&friend_nameid=1").contains("\"key\":\"false\""));
        // a request can be accepted only by the user it was sent to
        assertTrue(post("addFriend_accept", "userid=2&new_friendid=7&friendapplyinfoid=2").contains("\"key\":\"false\""));
        assertTrue(post("addFriend_accept", "userid=1&new_friendid=7&friendapplyinfoid=2").contains("\"key\":\"true\""));
        assertTrue(post("addFriend_accept", "userid=1&new_friendid=7&friendapplyinfoid=2").contains("\"key\":\"false\""));
        assertEquals("1", value("SELECT COUNT(*) FROM friend WHERE userid = 7 AND friendid = 1"));
    }

    @Test
    public void fr7InvitePhoneContacts() {
        // Registers PhoneBook under the contacts authority before the screen queries it, so the
        // address book holds exactly its two entries.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        View hub = page(tab("1", "13800000001"), R.id.friend_layout, FriendFragment.class);
        hub.findViewById(R.id.friend_newFriend).performClick();
        NewFriend newFriend = follow(main, NewFriend.class);
        newFriend.findViewById(R.id.new_friend_addPhoneContacts).performClick();
        AddPhoneFriend phones = follow(newFriend, AddPhoneFriend.class);
        ListView list = loaded((ListView) phones.findViewById(R.id.addPhoneFriend_PhoneFriend));
        // Both phone contacts are counted as not yet invited users.
        assertEquals("有2位联系人还不在滴滴打球管家，邀请他们一起互动吧",
                ((TextView) phones.findViewById(R.id.addPhoneFriend_num)).getText().toString());
        // Invites the second contact, then filters by a name prefix so the first contact becomes
        // row 0 and invites it too. The stored phones have their spaces removed and are sorted.
        invite(row(list, 1));
        ((android.widget.SearchView) phones.findViewById(R.id.addPhoneFriend_search)).setQuery("周", false);
        assertEquals("周老师", ((TextView) row(list, 0).findViewById(R.id.adapter_phoneContacts_name)).getText().toString());
        invite(row(list, 0)); // rows bound after an invite still invite
        assertEquals("13900001111,13912345678", value("SELECT GROUP_CONCAT(phone ORDER BY phone) FROM phone_invite WHERE userid = 1"));
    }

    /**
     * Clicks the row's invite label and waits for its text to change to 已邀请 after the request
     * returns.
     */
    private static void invite(View row) {
        final TextView invite = (TextView) row.findViewById(R.id.adapter_phoneContacts_invite);
        invite.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return invite.getText().toString().equals("已邀请");
            }
        });
    }

    @Test
    public void fr8SimilarPlayers() {
        View hub = page(tab("1", "13800000001"), R.id.friend_layout, FriendFragment.class);
        hub.findViewById(R.id.friend_similarInterest).performClick();
        SimilarInterest similar = follow(main, SimilarInterest.class);
        ListView list = loaded((ListView) similar.findViewById(R.id.similar_interest_ListView));
        String shown = rows(list);
        // The first row is the teammate who shares a ground. Later rows give the reason for a
        // match, such as same team or same ground.
        assertTrue(shown, shown.startsWith("李娜\n差点:18\n主场:  北京朝阳高尔夫俱乐部\n球队:  北京周末球队\n"));
        assertTrue(shown.contains("同队:北京周末球队") && shown.contains("同主场:北京朝阳高尔夫俱乐部") && shown.contains("刘洋\n差点:5.6"));
        // The last row's add button opens the profile with userid 6; the test then reads that
        // started intent.
        row(list, list.getCount() - 1).findViewById(R.id.similar_interest_adapter_addAttention).performClick();
        assertEquals("6", shadowOf(similar).getNextStartedActivity().getStringExtra("userid"));
    }

    @Test
    public void fr9CoachesFollowAndRegister() {
        // Runs as user 2, so the coach follow and the registration are stored under that user.
        View coaches = page(tab("2", "13800000002"), R.id.coach_layout, CoachFragment.class);
        ListView list = loaded((ListView) coaches.findViewById(R.id.coach_list));
        assertTrue(rows(list).contains("王强\n射手座 | 北京体育大学\n"));
        // Row 1 is followed. The row is stored with guid 7 and associateItemdefinitionid 2 once
        // the label reads 已关注.
        final TextView follow = (TextView) row(list, 1).findViewById(R.id.coach_addGuanzhu); // 孙磊
        follow.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return follow.getText().toString().equals("已关注");
            }
        });
        assertEquals("1", value("SELECT COUNT(*) FROM follow WHERE userid = 2 AND guid = 7 AND associateItemdefinitionid = 2"));

        coaches.findViewById(R.id.coach_register).performClick();
        final CoachRegister register = follow(main, CoachRegister.class);
        ((EditText) register.findViewById(R.id.coachRegister_name)).setText("李娜");
        ((EditText) register.findViewById(R.id.coachRegister_phone)).setText("13800000002");
        // Submitting without a certificate number stops with a toast. After the number is filled
        // in and the second level chosen, the row stores teachlevel 2 and reviewstatus 0.
        register.findViewById(R.id.coachRegister_ok).performClick();
        assertEquals("请输入教练证书编号", ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.coachRegister_certificate)).setText("CGA-BJ-0002");
        register.findViewById(R.id.coachRegister_level2).performClick();
        register.findViewById(R.id.coachRegister_ok).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return register.isFinishing();
            }
        });
        assertEquals("申请成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals("2 0 CGA-BJ-0002", value("SELECT teachlevel || ' ' || reviewstatus || ' ' || Coach_certificateID FROM coach WHERE userid = 2"));
    }

    @Test
    public void fr10TopPlayersFollow() {
        View higher = page(tab("1", "13800000001"), R.id.higher_layout, HigherFragment.class);
        final ViewPager pager = (ViewPager) higher.findViewById(R.id.higher_viewPager);
        // The pager's adapter arrives with the data; until then getAdapter() is null.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        assertEquals(2, pager.getAdapter().getCount()); // 赵敏、刘洋; the list below stays empty
        assertEquals(0, ((ListView) higher.findViewById(R.id.higherlist)).getCount());
        // instantiateItem builds page 1 directly without swiping, giving access to that page's
        // follow button.
        View liu = (View) pager.getAdapter().instantiateItem(pager, 1);
        assertEquals("刘洋", ((TextView) liu.findViewById(R.id.higher_name)).getText().toString());
        final TextView follow = (TextView) liu.findViewById(R.id.higher_addGuanzhu);
        follow.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return follow.getText().toString().equals("已关注");
            }
        });
        // The top-player follow is stored with guid 6 and associateItemdefinitionid 5.
        assertEquals("1", value("SELECT COUNT(*) FROM follow WHERE userid = 1 AND guid = 6 AND associateItemdefinitionid = 5"));
    }

    @Test
    public void fr11TeamsFollowAndCreate() {
        View teams = page(tab("1", "13800000001"), R.id.ball_team_layout, BallTeamFragment.class);
        ListView list = loaded((ListView) teams.findViewById(R.id.ballteamlist));
        // The first team row shows the team's leader, its member count and its province.
        assertTrue(rows(list).startsWith("北京周末球队\n队长:  李娜|3人\n北京市\n"));
        final TextView follow = (TextView) row(list, 0).findViewById(R.id.teamList_button);
        follow.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return follow.getText().toString().equals("已关注");
            }
        });
        assertEquals("1", value("SELECT COUNT(*) FROM follow WHERE userid = 1 AND guid = 1 AND associateItemdefinitionid = 4"));

        teams.findViewById(R.id.team_Zhuce).performClick();
        final CreateBallTeam create = follow(main, CreateBallTeam.class);
        ((EditText) create.findViewById(R.id.createTeam_name)).setText("北京周末球队");
        ((EditText) create.findViewById(R.id.createTeam_province)).setText("北京市");
        // A taken name fails with a toast. Renaming and resubmitting succeeds, and the creator is
        // stored as both leader and manager member.
        create.findViewById(R.id.createTeam_ok).performClick();
        waitFor(toast("创建失败")); // the name is taken
        ((EditText) create.findViewById(R.id.createTeam_name)).setText("朝阳飞鹰队");
        create.findViewById(R.id.createTeam_ok).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return create.isFinishing();
            }
        });
        assertEquals("1 1", value("SELECT t.teamleader || ' ' || m.ismanager FROM team t JOIN team_member m ON m.teamid = t.teamid "
                + "WHERE t.teamname = '朝阳飞鹰队'"));
    }

    @Test
    public void fr12PickFriends() {
        // Signs in because the picker's result includes the current user first. With two rows
        // checked, the static selection reads user ids 1, 2 and 4.
        signIn("1", "13800000001", "123456");
        SelectFriendActivity pick = pick("appoint");
        ListView list = loaded((ListView) pick.findViewById(R.id.select_friend_listview));
        ((CheckBox) row(list, 2).findViewById(R.id.contacts_item_checkBox)).setChecked(true);  // 李娜
        ((CheckBox) row(list, 6).findViewById(R.id.contacts_item_checkBox)).setChecked(true);  // 赵敏
        pick.findViewById(R.id.select_friend_ok).performClick();
        // The ok button ends the picker with result code 2 while in appoint mode.
        assertEquals(2, shadowOf(pick).getResultCode());
        assertEquals("1 2 4 ", ids(SelectFriendActivity.mSelectedFriend)); // 自己、李娜、赵敏

        // a transfer takes exactly one payee
        pick = pick("paymoney");
        list = loaded((ListView) pick.findViewById(R.id.select_friend_listview));
        ((CheckBox) row(list, 2).findViewById(R.id.contacts_item_checkBox)).setChecked(true);
        ((CheckBox) row(list, 4).findViewById(R.id.contacts_item_checkBox)).setChecked(true);
        pick.findViewById(R.id.select_friend_ok).performClick();
        // In paymoney mode, two checked contacts are refused with a toast and the picker stays
        // open.
        assertEquals("只能选择一位联系人", ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());
    }

    // ===== helpers =====

    /** MainActivity with the user signed in, on the contacts tab. */
    private ContactsFragment tab(String userid, String phone) {
        // Signs in before building, so the new activity starts as that user. idle then runs the
        // tab click's queued main-looper work so the fragment is attached.
        signIn(userid, phone, "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_contacts).performClick();
        idle();
        // Returns the first ContactsFragment among the activity's fragments, or fails the test if
        // the tab never attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactsFragment) return (ContactsFragment) f;
        }
        throw new AssertionError("no contacts tab");
    }

    /** Taps a page title of the contacts tab and returns that page's view. */
    private static View page(ContactsFragment contacts, int title, Class<? extends Fragment> type) {
        // Looks only in the tab's child fragment manager, where the pages live. idle lets the
        // tapped page's fragment be created first.
        contacts.getView().findViewById(title).performClick();
        idle();
        for (Fragment f : contacts.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The list of a Friend / FriendOfFriend page once its request has been answered. */
    private static ListView list(android.support.v4.app.FragmentActivity a, int page) {
        idle();
        // Indexes getFragments by position, then asks HomeTest.find for a ListView under that
        // page's view.
        Fragment f = a.getSupportFragmentManager().getFragments().get(page);
        return loaded((ListView) HomeTest.find(f.getView(), ListView.class));
    }

    private SearchActivity search(String userid, String phone, String text) {
        ContactsFragment contacts = tab(userid, phone);
        contacts.getView().findViewById(R.id.fragment_contacts_search).performClick();
        SearchActivity search = follow(main, SearchActivity.class);
        ((EditText) search.findViewById(R.id.search_searchText)).setText(text);
        search.findViewById(R.id.search_search).performClick();
        return search;
    }

    private SelectFriendActivity pick(String caller) {
        // The activity extra names the caller, and the picker's rules depend on it, as appoint and
        // paymoney show.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SelectFriendActivity.class).putExtra("activity", caller);
        return Robolectric.buildActivity(SelectFriendActivity.class, intent).setup().get();
    }

    /** Waits until the list has an adapter with rows. */
    private static ListView loaded(final ListView list) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Requires more rows than header views, so an adapter holding only headers still
                // counts as not loaded.
                return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount();
            }
        });
        return list;
    }

    /** The row view the adapter builds at a position (rows carry their own click listeners). */
    private static View row(ListView list, int position) {
        // Passes no convertView, so each call builds a fresh row and state set on one returned row
        // doesn't carry into another.
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of every row, in order. */
    private static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        // Starts after the header views, so header text is left out of the joined string.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            sb.append(texts(row(list, i)));
        }
        return sb.toString();
    }

    private static String ids(java.util.List<com.example.administrator.dididaqiu.bean.ContactsData> list) {
        StringBuilder sb = new StringBuilder();
        // Each id is followed by one space, giving forms such as "1 2 4 " with a trailing space.
        for (com.example.administrator.dididaqiu.bean.ContactsData d : list) sb.append(d.getUserid()).append(' ');
        return sb.toString();
    }

    /**
     * Returned rather than called, so waitFor can poll the latest toast until it matches.
     */
    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private static void idle() {
        // Runs every task queued on the main looper now, such as fragment transactions posted by a
        // tab click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the chat service in as the user, as LoginActivity does after a login. */
    private static void chatLogin(String phone) {
        // The callbacks are empty and the login result is not awaited before the tests continue.
        EMChatManager.getInstance().login(phone, "123456", new EMCallBack() {
            public void onSuccess() { }
            public void onError(int code, String message) { }
            public void onProgress(int progress, String status) { }
        });
    }

    private String value(String sql) {
        try {
            // Wraps the checked SQLException so value works inside Callable bodies and in tests
            // without a throws clause.
            return server.db().value(sql);
        } catch (java.sql.SQLException e) {
            throw new AssertionError(e);
        }
    }

    /** Posts a form to an op of the API replacement directly. */
    private String post(String op, String form) throws Exception {
        // Like the course order post, but for any op.
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                "http://127.0.0.1:" + server.port() + "/api.php?op=" + op).openConnection(java.net.Proxy.NO_PROXY);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes("UTF-8"));
        java.util.Scanner s = new java.util.Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        // hasNext is checked first, so an empty reply returns "" instead of throwing.
        return s.hasNext() ? s.next() : "";
    }

    /** The device's phone book: two contacts. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Paths starting with /contacts are the contact list; any other path is treated as a
            // phone lookup.
            if (uri.getPath().startsWith("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME});
                c.addRow(new Object[]{1, "周老师"});
                c.addRow(new Object[]{2, "王师傅"});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            // A selection ending in =1 gets the first number; any other selection, such as one
            // ending in =2, gets the second. A null selection makes endsWith throw.
            c.addRow(new Object[]{selection.endsWith("=1") ? "139 0000 1111" : "139 1234 5678"});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // The type and write methods return null or 0 and change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

/*
 * Robolectric tests of the account screens against the API server that AppTestBase starts for each
 * test. Each test builds MainActivity or first stores a signed-in user with signIn, clicks views,
 * and opens each next screen with follow. waitFor drives the main looper until the asynchronous
 * replies arrive, and the tests then check toasts, the state SPUtils keeps, fields on MainActivity
 * and rows in the server's database.
 */
package com.example.administrator.dididaqiu;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.example.administrator.dididaqiu.activity.AccountInformation;
import com.example.administrator.dididaqiu.activity.ChangePassword;
import com.example.administrator.dididaqiu.activity.ForgetPassword;
import com.example.administrator.dididaqiu.activity.LoginActivity;
import com.example.administrator.dididaqiu.activity.RegisterActivity;
import com.example.administrator.dididaqiu.activity.ResetPassword;
import com.example.administrator.dididaqiu.personal.SetActivity;
import com.example.administrator.dididaqiu.utils.SPUtils;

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

/** AC1–AC6: register, log in by password or SMS code, reset and change the password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {

    /**
     * The application context, which the SPUtils getters read stored login state from.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The main screen, then the personal tab, which asks a signed-out user to log in. */
    private static LoginActivity loginFromMain(MainActivity m) {
        // For a user who is not signed in, the personal tab starts LoginActivity. follow consumes
        // that intent and fails if a different activity was started.
        m.findViewById(R.id.main_tab_personal).performClick();
        return follow(m, LoginActivity.class);
    }

    /**
     * The id must belong to an EditText, or the cast throws.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Only the latest toast is compared, so a matching toast that a later one replaces keeps the
     * wait going until waitFor fails after ten seconds.
     */
    private static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Peeks without consuming, so a later follow or started call can still read the intent.
     */
    private static void waitForStart(final Activity a) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
    }

    /** Waits until the loading dialog shown last has closed (its request was answered). */
    private static void waitForLoadingClosed() {
        // Needs at least one dialog to have been shown; with none, getLatestDialog gives null and
        // the exception surfaces from waitFor as an AssertionError.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    /** Taps the code button and reads the code the SMS brought (the store keeps the one sent). */
    private String askCode(Activity a, int button, String phone) throws Exception {
        // Waiting for the success toast ensures the send request has finished before the stored
        // code is read from the sms_code table.
        a.findViewById(button).performClick();
        waitForToast("短信发送成功,请注意查收");
        return server.db().value("SELECT code FROM sms_code WHERE phone = ?", phone);
    }

    @Test
    public void ac1RegisterThenLogInAutomatically() throws Exception {
        // setup() runs create, start and resume, so the screen is fully shown before clicks.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = loginFromMain(m);
        login.findViewById(R.id.login_register).performClick();
        RegisterActivity reg = follow(login, RegisterActivity.class);
        type(reg, R.id.register_phone, "13900000009");
        String code = askCode(reg, R.id.register_codebutton, "13900000009");
        type(reg, R.id.register_code, code);
        type(reg, R.id.register_password, "golf99");
        type(reg, R.id.register_passwordagain, "golf99");
        reg.findViewById(R.id.register_register).performClick();
        // Registering starts the next screen only after the server answers, so the user and wallet
        // rows exist once this wait returns.
        waitForStart(reg);
        String userid = server.db().value("SELECT userid FROM users WHERE username = '13900000009' AND password = 'golf99'");
        // A newly registered user gets a wallet with a balance of "0.00".
        assertEquals("0.00", server.db().value("SELECT dispose FROM wallet WHERE userid = ?", userid));

        // The LoginActivity started after registering logs in by itself and goes on to
        // MainActivity without any typing.
        LoginActivity auto = follow(reg, LoginActivity.class);
        waitForStart(auto);
        assertEquals("MainActivity", started(auto));
        assertTrue(auto.isFinishing());
        // isLogin is read from the MainActivity built at the start, so the login has to update
        // that running instance as well as the stored state.
        assertTrue(SPUtils.getLogin(app()) && m.isLogin);
        assertEquals(userid, SPUtils.getUserId(app()));
        assertEquals("13900000009", SPUtils.getUsername(app()));
        assertFalse(SPUtils.getPayword(app()));
    }

    @Test
    public void ac2LogInWithPasswordAfterRefusals() {
        // The empty-phone check is asserted right after the click without waiting, so it happens
        // before any request is made.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = loginFromMain(m);
        login.findViewById(R.id.login_login).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_phone, "13800000001");
        type(login, R.id.login_password, "wrong1");
        login.findViewById(R.id.login_login).performClick();
        // A wrong password leaves the login screen open and stores no login.
        waitForToast("帐号或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(SPUtils.getLogin(app()));

        type(login, R.id.login_password, "123456");
        login.findViewById(R.id.login_login).performClick();
        waitForStart(login);
        assertEquals("MainActivity", started(login));
        assertTrue(login.isFinishing());
        // Seeded user 1 logs in with Base_PayWord set, user id "1" and user level "2".
        assertTrue(m.isLogin && m.Base_PayWord);
        assertEquals("1", SPUtils.getUserId(app()));
        assertEquals("2", SPUtils.getUserlevel(app()));
    }

    @Test
    public void ac3LogInWithSmsCodeOnFreshDevice() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = loginFromMain(m);
        login.findViewById(R.id.login_code_login_btn).performClick();
        // This button switches the screen to the SMS-code form.
        assertEquals(android.view.View.VISIBLE, login.findViewById(R.id.login_code_login).getVisibility());
        type(login, R.id.login_phone_registered, "13800000001");
        String code = askCode(login, R.id.login_codebutton, "13800000001");
        // The code button stays disabled while its countdown runs.
        assertFalse(login.findViewById(R.id.login_codebutton).isEnabled()); // counting down
        // Picks a code that always differs from the real one, "111111" if the real code is
        // "000000", so the mismatch toast is guaranteed. That toast is asserted without waiting,
        // so the code is checked on the click itself.
        type(login, R.id.login_code, code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_login).performClick();
        assertEquals("验证码输入有误", ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_code, code);
        login.findViewById(R.id.login_login).performClick();
        waitForStart(login);
        assertEquals("MainActivity", started(login));
        assertTrue(m.isLogin && SPUtils.getLogin(app()));
        assertEquals("1", SPUtils.getUserId(app()));
    }

    @Test
    public void codeLoginRefusesUnregisteredPhone() throws Exception {
        // An unregistered phone can still receive a code, but the login is refused with the same
        // toast as a wrong password.
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = loginFromMain(m);
        login.findViewById(R.id.login_code_login_btn).performClick();
        type(login, R.id.login_phone_registered, "13900000008");
        type(login, R.id.login_code, askCode(login, R.id.login_codebutton, "13900000008"));
        login.findViewById(R.id.login_login).performClick();
        waitForToast("帐号或密码错误");
        assertFalse(login.isFinishing() || SPUtils.getLogin(app()));
    }

    @Test
    public void registerRefusesTakenPhone() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = loginFromMain(m);
        login.findViewById(R.id.login_register).performClick();
        RegisterActivity reg = follow(login, RegisterActivity.class);
        type(reg, R.id.register_phone, "13800000002");
        type(reg, R.id.register_code, askCode(reg, R.id.register_codebutton, "13800000002"));
        type(reg, R.id.register_password, "other1");
        type(reg, R.id.register_passwordagain, "other1");
        reg.findViewById(R.id.register_register).performClick();
        waitForToast("注册失败");
        assertNull(shadowOf(reg).getNextStartedActivity());
        assertEquals("123456", server.db().value("SELECT password FROM users WHERE username = '13800000002'"));
        assertEquals("1", server.db().value("SELECT COUNT(*) FROM users WHERE username = '13800000002'"));
    }

    @Test
    public void ac4ResetForgottenPassword() throws Exception {
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginActivity login = loginFromMain(m);
        login.findViewById(R.id.login_forget_password).performClick();
        ForgetPassword forget = follow(login, ForgetPassword.class);
        type(forget, R.id.forget_password_phone, "13800000002");
        type(forget, R.id.forget_password_code, askCode(forget, R.id.forget_password_codebutton, "13800000002"));
        type(forget, R.id.forget_password_newPassword, "newpass2");
        type(forget, R.id.forget_password_newPassword_again, "newpass2");
        forget.findViewById(R.id.forget_password_change).performClick();
        waitForStart(forget);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass2", server.db().value("SELECT password FROM users WHERE username = '13800000002'"));

        // the login screen it opens still closes
        LoginActivity again = follow(forget, LoginActivity.class);
        // That LoginActivity still finishes when closed.
        again.findViewById(R.id.login_close).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void ac5ChangePasswordThenLogInAgain() throws Exception {
        // signIn stores user 1 before MainActivity is built, so it starts signed in.
        signIn("1", "13800000001", "123456");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.main_tab_personal).performClick();
        // Opening the personal tab for a signed-in user shows a loading dialog; the test waits
        // until it closes before moving on.
        waitForLoadingClosed();
        m.findViewById(R.id.personal_set).performClick();
        SetActivity set = follow(m, SetActivity.class);
        set.findViewById(R.id.set_account_information).performClick();
        AccountInformation info = follow(set, AccountInformation.class);
        assertEquals("13800000001", ((TextView) info.findViewById(R.id.information_phone)).getText().toString());
        info.findViewById(R.id.account_tochangepassword).performClick();
        final ChangePassword change = follow(info, ChangePassword.class);

        // With the wrong old password, no next screen is started once the request is answered.
        type(change, R.id.old_password, "654321");
        change.findViewById(R.id.changepassword_next).performClick();
        waitForLoadingClosed();
        assertNull(shadowOf(change).getNextStartedActivity()); // wrong old password: stays
        type(change, R.id.old_password, "123456");
        change.findViewById(R.id.changepassword_next).performClick();
        waitForStart(change);
        ResetPassword reset = follow(change, ResetPassword.class);
        type(reset, R.id.newPassword, "golf2016");
        type(reset, R.id.newPassword_again, "golf2016");
        reset.findViewById(R.id.resetpassword_ok).performClick();
        waitForStart(reset);
        // A successful change stores the new password, finishes MainActivity and clears the stored
        // login, so the user must log in again.
        assertEquals("golf2016", server.db().value("SELECT password FROM users WHERE userid = 1"));
        assertTrue(m.isFinishing() && !SPUtils.getLogin(app()));

        LoginActivity login = follow(reset, LoginActivity.class);
        type(login, R.id.login_phone, "13800000001");
        type(login, R.id.login_password, "golf2016");
        login.findViewById(R.id.login_login).performClick();
        waitForStart(login);
        assertEquals("MainActivity", started(login));
        assertTrue(SPUtils.getLogin(app()));
        // The password from the fresh login is stored through SPUtils.
        assertEquals("golf2016", SPUtils.getPassword(app()));
    }

    @Test
    public void ac6LogOut() {
        // started consumes the FeedBack intent, so it is not left over for the follow after
        // logging out.
        signIn("1", "13800000001", "123456");
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.main_tab_personal).performClick();
        waitForLoadingClosed();
        m.findViewById(R.id.personal_set).performClick();
        SetActivity set = follow(m, SetActivity.class);
        set.findViewById(R.id.feedback).performClick();
        assertEquals("FeedBack", started(set));

        set.findViewById(R.id.set_exit).performClick();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // Logging out finishes both the settings screen and MainActivity and clears both the
        // stored login and isLogin.
        assertTrue(set.isFinishing() && m.isFinishing());
        assertFalse(SPUtils.getLogin(app()) || m.isLogin);
        LoginActivity login = follow(set, LoginActivity.class);
        login.findViewById(R.id.login_close).performClick();
        // Closing the login screen opened by logging out starts an intent whose "select" extra is
        // "homepage".
        android.content.Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals("homepage", home.getStringExtra("select"));
        assertTrue(login.isFinishing());
    }
}

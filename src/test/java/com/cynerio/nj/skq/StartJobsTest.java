/*
 * Robolectric tests of the app's start-up and main-screen jobs, each run against the fresh
 * replacement server and the reset state that TestApplication sets up. Screens are built one at a
 * time from the intents the previous screen recorded. next() reads those intents from the
 * application shadow, and main-looper time is advanced with idle or idleFor so delays, network
 * callbacks and polls run in order. Small helpers make requests through the app's own API classes
 * and report whether, or what, the server answered.
 */
package com.cynerio.nj.skq;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cynerio.baselib.config.AppConfig;
import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.env.AppEnv;
import com.cynerio.baselib.env.HttpEnv;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.nj.skq.api.hos.GetHospitalInfo;
import com.cynerio.nj.skq.api.msg.QueryMsgCnt;
import com.cynerio.nj.skq.api.system.GetSignKey;
import com.cynerio.nj.skq.db.User;
import com.cynerio.nj.skq.env.UserEnv;
import com.cynerio.nj.skq.ui.act.*;
import com.cynerio.nj.skq.ui.dia.AgreeTipDialog;
import com.cynerio.nj.skq.ui.frag.*;
import com.cynerio.stub.server.HospitalServer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.vanniktech.rxpermission.RealRxPermission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static com.cynerio.nj.skq.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Start, agreement, tabs, start services, new-message badge, expired session, and their rules. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /**
     * Each call takes the oldest recorded start off Robolectric's queue, so assertions must read
     * intents in the order the app started them; null means nothing more was started.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Needs an explicit intent; the settings intent in the denied test has no component and is
     * checked by action instead.
     */
    private static String cls(Intent intent) {
        return intent.getComponent().getClassName();
    }

    /** The launcher screen; the permission library's singleton still holds an earlier test's Application. */
    private static EntryActivity entry() throws ReflectiveOperationException {
        // Setting the static field to null makes the library build its instance again on the next
        // request instead of reusing the one tied to an earlier test's Application.
        Field instance = RealRxPermission.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return Robolectric.buildActivity(EntryActivity.class).setup().get();
    }

    /**
     * Drains the looper so work posted during creation has run before the test inspects the
     * screen; the agreement dialog is delayed further and needs idleFor.
     */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * The fragment in the R.id.fragment container is the one the selected tab shows.
     */
    private static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /**
     * Idles after the click so handlers that post work, open screens or make requests have
     * finished before the assertions.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private static int unread() {
        // Starts at -1 so a request whose callback never runs gives a value no assertion expects.
        final int[] count = {-1};
        new QueryMsgCnt(DEMO_ID).post(new CallBack() {
            @Override
            protected void onResponse(BaseResponse res) {
                // msgCnt is read from the raw JSON body; optInt yields 0 when the field is absent.
                count[0] = res.jsonBody().optInt("msgCnt");
            }
        });
        idle();
        return count[0];
    }

    private static boolean hospitalInfoTaken() {
        // Stays false unless the server's reply reaches onResponse, so the helper reports whether
        // a request made now gets an answer through the app's HTTP stack.
        final boolean[] ok = {false};
        new GetHospitalInfo().post(new CallBack() {
            @Override
            protected void onResponse(BaseResponse res) {
                ok[0] = true;
            }
        });
        idle();
        return ok[0];
    }

    @Test
    public void launchWithPermissionsReachesHomeTab() throws ReflectiveOperationException {
        grantPermissions();
        EntryActivity entry = entry();
        // The next start is expected at exactly two seconds of looper time: none after 1900 ms,
        // the welcome screen after 100 ms more.
        idleFor(1900);
        assertNull(next());
        idleFor(100);
        Intent welcome = next();
        assertEquals(WelcomeActivity.class.getName(), cls(welcome));
        assertTrue(entry.isFinishing());

        WelcomeActivity w = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(w).getNextStartedActivity()).setup().get();
        idle();
        assertTrue(w.isFinishing());
        assertTrue(shown(main) instanceof HomeFragment);
        assertTrue(shown(main).isVisible());
        // Home is both the shown fragment and the checked radio button, so tab state and content
        // agree at start.
        assertEquals(R.id.main_home, ((RadioGroup) main.findViewById(R.id.radioGroup)).getCheckedRadioButtonId());
    }

    @Test
    public void deniedPermissionOpensSettingsAndClosesEntry() throws ReflectiveOperationException {
        // Without grantPermissions the entry screen has to ask, and the permission library starts
        // its own activity to do it.
        EntryActivity entry = entry();
        // the permission library asks through its own screen; the user denies there
        Intent ask = next();
        android.app.Activity asker = Robolectric.buildActivity(com.vanniktech.rxpermission.ShadowActivity.class, ask)
                .setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(asker).getLastRequestedPermission();
        // Only the first requested permission is denied and the rest are granted, showing that a
        // single denial is enough to take the refusal path.
        int[] results = new int[request.requestedPermissions.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        for (int i = 1; i < results.length; i++) {
            results[i] = PackageManager.PERMISSION_GRANTED;
        }
        asker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        idle();

        // The refusal shows a toast, opens this app's system details page and finishes entry; the
        // data string carries the application id.
        assertEquals("权限被拒绝，部分功能将无法使用,请开启权限", toast());
        Intent settings = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.cynerio.nj.skq", settings.getDataString());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void agreementDialogLinksRefusalAndExit() {
        MainActivity main = main();
        // The dialog is posted with a delay: absent 900 ms after setup, shown at 1000 ms.
        idleFor(900);
        assertNull(ShadowDialog.getLatestDialog());
        idleFor(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreeTipDialog);
        assertTrue(dialog.isShowing());

        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // Exactly two clickable spans, in text order: the user agreement first, then the privacy
        // policy, each opening WebActivity with its address in the url extra.
        assertEquals(2, links.length);
        String[] labels = {"《用户协议》", "《隐私政策》"};
        String[] urls = {AppConfig.getUserAgreementUrl(), AppConfig.getPrivacyAgreementUrl()};
        for (int i = 0; i < 2; i++) {
            assertEquals(labels[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(content);
            Intent web = next();
            assertEquals(WebActivity.class.getName(), cls(web));
            assertEquals(urls[i], web.getStringExtra("url"));
        }

        // The first refusal keeps the dialog open, replaces the content with the refusal text and
        // relabels the same button, so a second click on R.id.cancle means exit.
        click(dialog.getWindow().getDecorView(), R.id.cancle); // 不同意
        assertEquals("若您不同意本隐私权政策，很遗憾我们将无法为您提供服务。", content.getText().toString());
        assertEquals("退出应用", ((TextView) dialog.findViewById(R.id.cancle)).getText().toString());
        click(dialog.getWindow().getDecorView(), R.id.cancle); // 退出应用
        // The exit closes the dialog and finishes the main screen.
        assertFalse(dialog.isShowing());
        assertTrue(main.isFinishing());

        // not agreed: the next start asks again
        main();
        // Nothing was saved, so the new main screen creates a new dialog object and shows it.
        idleFor(1000);
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void agreeingSavesTheFlagAndTheDialogStaysAway() {
        MainActivity main = main();
        idleFor(1000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        TextView content = dialog.findViewById(R.id.tv_content);
        String first = content.getText().toString();
        click(root, R.id.cancle); // 不同意
        // After a refusal, the commit button first restores the original text; only a second
        // commit agrees.
        click(root, R.id.commit); // 再次查看
        assertEquals(first, content.getText().toString());
        assertFalse(main.isAgreeUserAgreement());
        click(root, R.id.commit); // 同意
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());
        // isAgreeUserAgreement reports the saved flag, so it flips only after the second commit.
        assertTrue(main.isAgreeUserAgreement());

        main();
        idleFor(1000);
        // No new dialog is created on the next start, so the latest dialog is still the agreed
        // one.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void tabsGuardedMessageMoreAndBack() {
        MainActivity main = main();
        RadioGroup tabs = main.findViewById(R.id.radioGroup);
        // Without a user the message tab is guarded: it opens login and the selection stays on
        // home.
        click(main.getWindow().getDecorView(), R.id.main_msg);
        assertEquals(LoginActivity.class.getName(), cls(next()));
        assertEquals(R.id.main_home, tabs.getCheckedRadioButtonId());
        assertTrue(shown(main) instanceof HomeFragment);

        // The home fragment's more link switches to the discover tab and checks its button.
        click(shown(main).getView(), R.id.more);
        assertEquals(R.id.main_discover, tabs.getCheckedRadioButtonId());
        assertTrue(shown(main) instanceof DiscoverFragment);
        click(main.getWindow().getDecorView(), R.id.main_mine);
        assertTrue(shown(main) instanceof MineFragment);
        loginDemo();
        // After login the same tab click is allowed and shows the message list.
        click(main.getWindow().getDecorView(), R.id.main_msg);
        assertEquals(R.id.main_msg, tabs.getCheckedRadioButtonId());
        assertTrue(shown(main) instanceof MsgFragment);

        // The first back press only warns; a second press within the window finishes the screen.
        main.onBackPressed();
        assertEquals("再按一次退出", toast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backPressesMoreThanTwoSecondsApartDoNotExit() throws InterruptedException {
        MainActivity main = main();
        main.onBackPressed();
        // the window is measured on the wall clock
        Thread.sleep(2100);
        // 2100 ms is past the two-second window, so this press starts a new window and only warns
        // again; the third press exits.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void guardedScreensOpenLoginWithoutAUser() throws ReflectiveOperationException {
        grantPermissions();
        entry(); // fills the guarded list
        MainActivity main = main();
        View home = shown(main).getView();
        // Registration history needs a user; hospital info does not, and after login the same
        // registration click reaches its screen.
        click(home, R.id.register_his);
        assertEquals(LoginActivity.class.getName(), cls(next()));
        // A start through the activity's own start method is guarded the same way as a click.
        main.start(new Intent(main, MyPaymentActivity.class), null); // startActivityForResult
        assertEquals(LoginActivity.class.getName(), cls(next()));
        click(home, R.id.hos_info);
        assertEquals(HosInfoActivity.class.getName(), cls(next()));

        loginDemo();
        click(home, R.id.register_his);
        assertEquals(MyRegisterActivity.class.getName(), cls(next()));
    }

    @Test
    public void startRestoresUserAndFetchesSignKey() {
        // The user is logged in and saved before the restart, so onCreate must find it again.
        loginDemo();
        // the app starts again: a fresh process state, then MainApplication.onCreate
        RuntimeEnvironment.getApplication().onCreate();
        idle();
        assertSame(RuntimeEnvironment.getApplication(), AppEnv.getAppCtx());
        assertTrue(Fresco.hasBeenInitialized());
        User current = UserEnv.current;
        assertEquals(DEMO_PHONE, current.getPhoneNumber());
        assertEquals(DEMO_ID, current.getUserIdNo());
        assertEquals(DEMO_NAME, current.getUserName());
        // A fresh key was fetched and is also the saved one that HttpEnv.read returns.
        assertNotEquals(TestApplication.BUILT_IN_KEY, HttpEnv.key);
        assertEquals(HttpEnv.key, HttpEnv.read());
        // A request made now gets an answer with the newly fetched key.
        assertTrue(hospitalInfoTaken());
    }

    @Test
    public void failedSignKeyFetchFallsBackToTheSavedKey() {
        // Lets the start's sign-key fetch finish so a server-issued key is saved.
        idle();
        String issued = HttpEnv.key;
        assertNotEquals(TestApplication.BUILT_IN_KEY, issued);
        // a later start whose fetch fails: the server is not there
        HttpEnv.key = TestApplication.BUILT_IN_KEY;
        // Starting on port 0 and then stopping leaves an address where nothing listens, so the
        // fetch fails to connect.
        HospitalServer stopped = HospitalServer.start(0);
        stopped.stop();
        AppConfig.setHttpUrl(stopped.url());
        new GetSignKey().post();
        idle();
        // The failure shows a toast and puts back the saved key in place of the built-in one.
        assertNotNull(toast());
        assertEquals(issued, HttpEnv.key);

        // Pointing back at the live server shows that the restored key still gets answers.
        AppConfig.setHttpUrl(server().url());
        assertTrue(hospitalInfoTaken());
    }

    @Test
    public void unreadMessagesShowBadgeOrRefreshMessageTab() {
        loginDemo();
        // A message added before the main screen starts makes the start-up count show the badge.
        server().addMessage(DEMO_ID, "挂号成功", "您已预约成功");
        MainActivity main = main();
        View badge = main.findViewById(R.id.msg);
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Opening the message tab hides the badge, and reading the list leaves nothing unread.
        click(main.getWindow().getDecorView(), R.id.main_msg);
        assertEquals(View.GONE, badge.getVisibility());
        assertTrue(shown(main) instanceof MsgFragment);
        assertEquals(0, unread());
        // on the message tab, the next poll that finds a new message refreshes the tab (which reads it)
        server().addMessage(DEMO_ID, "缴费提醒", "您有待缴费用");
        assertEquals(1, unread());
        // The test expects a poll within one minute of looper time; the poll finds the new message
        // and refreshes the tab, which reads it, and the badge stays hidden.
        idleFor(60 * 1000);
        assertEquals(0, unread());
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void expiredSessionLogsOutAndReopensMain() {
        loginDemo();
        // Ending the demo phone's sessions makes the next user request get an expiry reply.
        server().endSessions(DEMO_PHONE);
        Robolectric.buildActivity(CommUserActivity.class).setup(); // asks SearchCommUser
        idle();
        Intent logout = next();
        // The expiry reply starts the logout screen.
        assertEquals(LogoutDiaActivity.class.getName(), cls(logout));

        LogoutDiaActivity dia = Robolectric.buildActivity(LogoutDiaActivity.class, logout).setup().get();
        // That screen shows the expiry toast, clears the user in memory and in the database,
        // restarts main and finishes itself.
        assertEquals("登录过期，请重新登录", toast());
        assertNull(UserEnv.current);
        assertNull(new User().selectCurrent());
        assertEquals(MainActivity.class.getName(), cls(next()));
        assertTrue(dia.isFinishing());
    }
}

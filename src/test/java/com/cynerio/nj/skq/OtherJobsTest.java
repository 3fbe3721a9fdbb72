/*
 * Tests the hospital-info, contact, guide, web-page, message-centre and placeholder screens under
 * Robolectric, mostly by starting from MainActivity and following the intents each click fires.
 * main() builds and idles MainActivity; click() presses a view, idles and returns the next started
 * intent; open() checks that intent's target class before building the activity from it. After
 * each action the helpers call idle() before anything is read. The tests depend on that, because
 * answers such as the hospital record only arrive after idle.
 */
package com.cynerio.nj.skq;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.cynerio.baselib.entity.BaseResponse;
import com.cynerio.baselib.http.CallBack;
import com.cynerio.nj.skq.api.msg.QueryMsgCnt;
import com.cynerio.nj.skq.entitiy.HosInfo;
import com.cynerio.nj.skq.ui.act.ContactUsActivity;
import com.cynerio.nj.skq.ui.act.GuideActivity;
import com.cynerio.nj.skq.ui.act.HosInfoActivity;
import com.cynerio.nj.skq.ui.act.MainActivity;
import com.cynerio.nj.skq.ui.act.MstPayActivity;
import com.cynerio.nj.skq.ui.act.SummaryActivity;
import com.cynerio.nj.skq.ui.act.WebActivity;
import com.cynerio.nj.skq.ui.frag.HomeFragment;
import com.cynerio.nj.skq.ui.frag.MsgFragment;
import com.tzj.ali.feedback.util.UtilFeedBack;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

import static com.cynerio.nj.skq.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Hospital info, contact us, guide, web pages, message centre, placeholders. */
@RunWith(RobolectricTestRunner.class)
public class OtherJobsTest {

    @Before
    public void setUp() {
        // Granted before any activity is built, since each test builds its screens afresh and the
        // hospital-info test depends on a location fix reaching the activity.
        TestSupport.grantPermissions();
        // the feedback stand-in keeps its state in statics: start with no unread replies
        UtilFeedBack.openActivity(null);
    }

    /**
     * setup() runs create, start and resume, and idle then lets start-up work finish. Callers get
     * the activity with its first tab, the home fragment, in R.id.fragment.
     */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /**
     * Returns whatever fragment fills R.id.fragment after the click. It is the new tab only
     * because idle() lets the fragment transaction finish first.
     */
    private static Fragment tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue and returns null when the
     * click started nothing. The address check relies on that null.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Asserting the target class first makes a wrong navigation fail with both class names, rather
     * than later as a missing view.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void hosInfoShowsRecordRoutesFromPositionAndDials() {
        MainActivity main = main();
        HosInfoActivity info = open(HosInfoActivity.class, click(main, R.id.hos_info));
        assertEquals("中山路1号", text(info, R.id.address));
        assertEquals("025-80000001/025-80000002", text(info, R.id.call));
        assertTrue(text(info, R.id.hint).startsWith("省口腔医院是"));

        Intent dial = click(info, R.id.call);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:025-80000001", dial.getDataString());

        // Clicking the address starts nothing by itself. The route page opens only once a location
        // fix arrives, which the simulated GPS fix below supplies.
        assertNull(click(info, R.id.address));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(32.05);
        here.setLongitude(118.79);
        here.setTime(System.currentTimeMillis());
        LocationManager lm = (LocationManager) info.getSystemService(Context.LOCATION_SERVICE);
        // The fix goes through the shadow LocationManager to the activity's listener. After idle,
        // the next intent is the navigation WebActivity with the fix as origin and the hospital's
        // coordinates as destination.
        shadowOf(lm).simulateLocation(here);
        idle();
        Intent route = shadowOf(info).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), route.getComponent().getClassName());
        assertEquals("医院导航", route.getStringExtra("title"));
        String url = route.getStringExtra("url");
        // Passing url as the message prints the actual route URL if the from/to part is missing.
        assertTrue(url, url.contains("from=32.05,118.79&to=32.0486493765,118.7820754114"));
    }

    @Test
    public void hosInfoGetTakesCachedRowFirstAndNumberSplitsAtSlash() {
        final List<HosInfo> calls = new ArrayList<>();
        HosInfo.CallBack record = new HosInfo.CallBack() {
            @Override
            public void call(HosInfo hosInfo) {
                calls.add(hosInfo);
            }
        };
        // no cached row: one call, with the server's record, which gets stored
        idle(); // the sign key fetched at start
        // With no cached row, nothing is called back synchronously, so the list is still empty
        // until the idle below delivers the server's record.
        HosInfo.get(record);
        assertTrue(calls.isEmpty());
        idle();
        assertEquals(1, calls.size());
        assertEquals("025-80000001/025-80000002", calls.get(0).getPhone());
        // Exactly one row for that hosCode shows the answer was written to the local table, not
        // only handed to the callback.
        List rows = new HosInfo().select("hosCode=?", "7140");
        assertEquals(1, rows.size());
        assertEquals("中山路1号", ((HosInfo) rows.get(0)).getAddress());

        // a cached row (here with a single number) is handed on at once; the refresh calls no more
        ContentValues single = new ContentValues();
        single.put("phone", "025-80000009");
        // A single-number phone makes cached data (025-80000009) distinguishable from the server's
        // two-number value.
        new HosInfo().update(single, "hosCode=?", "7140");
        calls.clear();
        HosInfo.get(record);
        assertEquals(1, calls.size());
        assertEquals("025-80000009", calls.get(0).getPhone());
        idle();
        assertEquals(1, calls.size());

        // the refresh rewrote the row from the server
        assertEquals("025-80000001/025-80000002", ((HosInfo) new HosInfo().select("hosCode=?", "7140").get(0)).getPhone());

        // contact us dials a single number whole, and the first of "A/B" (the row its refresh wrote)
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        // This update runs before any idle, so the first click dials the cached single number
        // whole. The idle inside that click lets a refresh put "025-80000001/025-80000002" back,
        // and the second click dials only the part before the slash.
        new HosInfo().update(single, "hosCode=?", "7140");
        assertEquals("tel:025-80000009", click(contact, R.id.call).getDataString());
        assertEquals("tel:025-80000001", click(contact, R.id.call).getDataString());
    }

    @Test
    public void contactUsDialsFirstNumberAndOpensFeedbackWithUser() throws Exception {
        TestSupport.loginDemo();
        // One unread reply is queued so that both the mine tab and the contact screen show the "●"
        // badge.
        UtilFeedBack.addReply();
        MainActivity main = main();
        tab(main, R.id.main_mine);
        assertEquals("●", text(main, R.id.num));
        ActivityController<ContactUsActivity> ctl =
                Robolectric.buildActivity(ContactUsActivity.class, click(main, R.id.suggest)).setup();
        ContactUsActivity contact = ctl.get();
        idle();
        assertEquals("●", text(contact, R.id.num));

        Intent dial = click(contact, R.id.call);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:025-80000001", dial.getDataString());

        // Opening feedback hands the logged-in user's phone, name and ID number to the feedback
        // helper, where the test reads them back.
        click(contact, R.id.feedback);
        JSONObject ext = UtilFeedBack.getExtInfo();
        assertEquals(TestSupport.DEMO_PHONE, ext.getString("phone"));
        assertEquals(TestSupport.DEMO_NAME, ext.getString("name"));
        assertEquals(TestSupport.DEMO_ID, ext.getString("idNo"));
        // Pause and resume make the activity read the unread count again. After the feedback
        // screen was opened, that count gives an empty badge.
        ctl.pause().resume();
        idle();
        assertEquals("", text(contact, R.id.num));
    }

    @Test
    public void guideOpensNoticePageAndSummary() {
        GuideActivity guide = open(GuideActivity.class, click(main(), R.id.guide));
        // guide_wise opens a WebActivity on a fixed guidance URL. guide_new_user opens the native
        // SummaryActivity, recognised by its title.
        Intent page = click(guide, R.id.guide_wise);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://webserver.example/skqfwc/guidance", page.getStringExtra("url"));
        SummaryActivity summary = open(SummaryActivity.class, click(guide, R.id.guide_new_user));
        assertEquals("新手指南", text(summary, R.id.title));
    }

    /**
     * Builds WebActivity straight from an intent with url, title and json extras. Title and json
     * may be null, as the local-asset case passes.
     */
    private static WebActivity web(String url, String title, String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
        intent.putExtra("url", url).putExtra("title", title).putExtra("json", json);
        return open(WebActivity.class, intent);
    }

    @Test
    public void webPageLoadsTakesTitleHandsJsonAndGoesBack() {
        WebActivity page = web("https://webserver.example/page", "起始", "{\"a\":\"x\"}");
        WebView view = page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(view);
        assertEquals("https://webserver.example/page", shadow.getLastLoadedUrl());
        assertEquals("起始", text(page, R.id.title));
        // A received page title replaces the intent's title. An empty title is ignored, so "页面标题"
        // stays.
        shadow.getWebChromeClient().onReceivedTitle(view, "页面标题");
        assertEquals("页面标题", text(page, R.id.title));
        shadow.getWebChromeClient().onReceivedTitle(view, "");
        assertEquals("页面标题", text(page, R.id.title));
        // When loading finishes, the page's setJson is called through a javascript: URL. The json
        // extra is escaped as a quoted JS string, so {"a":"x"} becomes "{\"a\":\"x\"}".
        shadow.getWebViewClient().onPageFinished(view, "https://webserver.example/page");
        idle();
        assertEquals("javascript:setJson(\"{\\\"a\\\":\\\"x\\\"}\")", shadow.getLastLoadedUrl());

        // Back steps through WebView history while it can go back, and finishes the activity only
        // once there is none.
        shadow.setCanGoBack(true);
        page.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadow.setCanGoBack(false);
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // A bare file name is not loaded as a URL. The asset's text is loaded as data with the
        // asset folder as base URL, so relative references inside it resolve against other assets.
        WebActivity local = web("reserve_result.html", null, null);
        ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) local.findViewById(R.id.webView))
                .getLastLoadDataWithBaseURL();
        assertEquals("file:///android_asset/", data.baseUrl);
        assertTrue(data.data.contains("请于就诊当天按预约时间"));
    }

    @Test
    public void homeNewsAndDiscoverLinksOpenWithHomeFlag() {
        MainActivity main = main();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.fragment);
        WebView news = home.getView().findViewById(R.id.webView);
        // The home tab's news box loads the list capped by count=3. The discover tab below loads
        // the same list without a cap.
        assertEquals("http://webserver.example/skqfwc/info_list?count=3", shadowOf(news).getLastLoadedUrl());
        // Returning true means the WebView does not follow the link itself. MainActivity instead
        // starts a WebActivity titled 新闻 on the link with home=1 added.
        assertTrue(shadowOf(news).getWebViewClient().shouldOverrideUrlLoading(news, "http://n.example/a?id=7"));
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://n.example/a?id=7&home=1", open.getStringExtra("url"));
        assertEquals("新闻", open.getStringExtra("title"));

        Fragment discover = tab(main, R.id.main_discover);
        WebView list = discover.getView().findViewById(R.id.webView);
        assertEquals("http://webserver.example/skqfwc/info_list", shadowOf(list).getLastLoadedUrl());
        assertTrue(shadowOf(list).getWebViewClient().shouldOverrideUrlLoading(list, "http://n.example/b"));
        assertEquals("http://n.example/b?home=1", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void fromAddPlacesParameterByQueryAndFragment() {
        assertEquals("http://a/p?home=1", HomeFragment.fromAdd("http://a/p", "home", "1"));
        assertEquals("http://a/p?x=2&home=1", HomeFragment.fromAdd("http://a/p?x=2", "home", "1"));
        // A plain #fragment stays at the end, and the parameter goes into the query before it.
        assertEquals("http://a/p?home=1#top", HomeFragment.fromAdd("http://a/p#top", "home", "1"));
        assertEquals("http://a/p?x=2&home=1#top", HomeFragment.fromAdd("http://a/p?x=2#top", "home", "1"));
        // When the fragment is a route such as "#/news", the parameter goes after the '#' instead.
        // It joins with '?' if the route has no query yet, or with '&' if it does.
        assertEquals("http://a/#/news?home=1", HomeFragment.fromAdd("http://a/#/news", "home", "1"));
        assertEquals("http://a/#/news?id=3&home=1", HomeFragment.fromAdd("http://a/#/news?id=3", "home", "1"));
        // A null URL yields null rather than an exception.
        assertNull(HomeFragment.fromAdd(null, "home", "1"));
    }

    @Test
    public void messageTabQueriesUserMessagesAndStopsRefreshing() {
        TestSupport.loginDemo();
        MainActivity main = main();
        Fragment msg = tab(main, R.id.main_msg);
        assertEquals("消息中心", text(main, R.id.title));
        // The first load has already ended when the tab shows. The spinner is off and the empty
        // adapter means the demo user had no messages yet.
        assertFalse(((SwipeRefreshLayout) msg.getView().findViewById(R.id.loadLayout)).isRefreshing());
        RecyclerView list = msg.getView().findViewById(R.id.swipe_target_touch);
        assertEquals(0, list.getAdapter().getItemCount());
        // a new message is listed with its title and content on the next refresh
        TestSupport.server().addMessage(TestSupport.DEMO_ID, "挂号提醒", "请按时就诊");
        ((MsgFragment) msg).setRefresh();
        // setRefresh reloads from the server, and after idle the new message fills row 0.
        idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("挂号提醒", BrowseJobsTest.text(BrowseJobsTest.row(list, 0), R.id.msg_type));
        assertEquals("请按时就诊", BrowseJobsTest.text(BrowseJobsTest.row(list, 0), R.id.msg_hint));
        // the list was asked for: the server counts the message as read
        final int[] unread = {-1};
        // The unread count is read straight from the server with QueryMsgCnt. The -1 start value
        // shows whether onResponse ran at all.
        new QueryMsgCnt(TestSupport.DEMO_ID).post(new CallBack() {
            @Override
            protected void onResponse(BaseResponse res) {
                unread[0] = res.jsonBody().optInt("msgCnt");
            }
        });
        idle();
        assertEquals(0, unread[0]);

        // MstPayActivity is built directly, with no intent, and is checked only for its four list
        // rows.
        MstPayActivity pay = Robolectric.buildActivity(MstPayActivity.class).setup().get();
        RecyclerView rows = pay.findViewById(R.id.swipe_target_touch);
        assertEquals(4, rows.getAdapter().getItemCount());
    }

    @Test
    public void placeholdersSayInDevelopment() {
        MainActivity main = main();
        for (int id : new int[]{R.id.scan, R.id.search}) {
            // The reset makes TestSupport.toast() see this click's toast, not the identical one
            // left by the previous id.
            ShadowToast.reset();
            click(main, id);
            assertEquals("开发中", TestSupport.toast());
        }
        // disease, prescription and share sit on the mine tab, so it is selected before they are
        // clicked.
        tab(main, R.id.main_mine);
        for (int id : new int[]{R.id.disease, R.id.prescription, R.id.share}) {
            ShadowToast.reset();
            click(main, id);
            assertEquals("开发中", TestSupport.toast());
        }
    }
}

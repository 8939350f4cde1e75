/*
 * Drives the account, blog, membership and donation screens under Robolectric by clicking views
 * and typing into fields as a user would. Each test starts with consent already given and the main
 * activity launched through TestHost; logged-in state is read from the "keytoken" preference,
 * where "0" means no token. Server replies arrive later, so steps wait on conditions with
 * TestHost.waitFor instead of asserting at once. Results between screens are carried by hand: the
 * started intent is taken from one activity's shadow, a new activity is built from it, and its
 * result code is fed back with receiveResult.
 */
package me.melnevik.muyu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import me.melnevik.muyu.activity.MusicActivity;
import me.melnevik.muyu.activity.RblogActivity;
import me.melnevik.muyu.activity.RloginActivity;
import me.melnevik.muyu.activity.RpublishActivity;
import me.melnevik.muyu.activity.WebMainActivity;
import me.melnevik.muyu.model.BlogInfo;
import me.melnevik.muyu.sdkwrap.PayMember;
import me.melnevik.muyu.sqlite.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, blog, membership, account deletion and donation against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Context app;
    private MusicActivity main;

    @Before
    public void setUp() {
        app = TestHost.startAgreed();
        main = TestHost.launchMain();
    }

    private boolean loggedIn() {
        // ReadSP gives "0" for a missing key, and WriteSP with null removes the key, because
        // SharedPreferences treats putString with null as remove; so a logout reads back as "0".
        return !"0".equals(Common.ReadSP(app, "keytoken", "keytokenv"));
    }

    /** Logs in through the login screen as a user does. */
    private RloginActivity login(String mobile, String password, int loginb) {
        // loginb tells the login screen who called it; the first test sees loginb 5 come back as
        // result code 15.
        Intent intent = new Intent(app, RloginActivity.class).putExtra("loginb", loginb);
        RloginActivity login = Robolectric.buildActivity(RloginActivity.class, intent).setup().get();
        ((TextView) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((TextView) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Waits up to 5000 ms for the screen to finish, then up to 2000 ms for a toast, so the
        // success or error message can be checked.
        TestHost.waitFor(login::isFinishing, 5000);
        TestHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 2000);
        return login;
    }

    private RblogActivity blog(int blogb, int type) {
        Intent intent = new Intent(app, RblogActivity.class).putExtra("blogb", blogb).putExtra("type", type);
        RblogActivity blog = Robolectric.buildActivity(RblogActivity.class, intent).setup().get();
        // The latest dialog is the loading one; once it closes, the list has been filled.
        TestHost.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return blog;
    }

    private static ListView list(Activity blog) {
        return blog.findViewById(R.id.lv_online_music_list);
    }

    private static BlogInfo post(Activity blog, int row) {
        return (BlogInfo) list(blog).getAdapter().getItem(row);
    }

    private void publish(RblogActivity blog, String text) {
        blog.findViewById(R.id.publish_regret).performClick();
        // The publish screen is started for a result, so it is built here from that intent.
        Intent intent = shadowOf(blog).getNextStartedActivityForResult().intent;
        RpublishActivity publish = Robolectric.buildActivity(RpublishActivity.class, intent).setup().get();
        ((TextView) publish.findViewById(R.id.et_content)).setText(text);
        publish.findViewById(R.id.btn_publish).performClick();
        TestHost.waitFor(publish::isFinishing);
        // Result code 11 marks a successful post; handing it back makes the blog reload, and the
        // newest post is expected as row 0.
        assertEquals(11, shadowOf(publish).getResultCode());
        shadowOf(blog).receiveResult(intent, shadowOf(publish).getResultCode(), shadowOf(publish).getResultIntent());
        TestHost.waitFor(() -> list(blog).getAdapter().getCount() > 0 && post(blog, 0).content.equals(text));
    }

    @Test
    public void loginRefusesEmptyFieldsAndKeepsTheToken() {
        // Built without extras; empty fields give a toast and the screen stays open.
        RloginActivity empty = Robolectric.buildActivity(RloginActivity.class).setup().get();
        empty.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());

        RloginActivity fromPay = login("13800000001", "pw", 5);
        assertEquals(15, shadowOf(fromPay).getResultCode());
        assertTrue(loggedIn());
        assertEquals("13800000001", Common.ReadSP(app, "keyname", "keynamev"));

        // Removes the token so the next login starts from a logged-out state.
        Common.WriteSP(app, "keytoken", "keytokenv", null);
        RloginActivity wrong = login("13800000001", "other", 3);
        assertFalse(wrong.isFinishing());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(loggedIn());
    }

    @Test
    public void everyBlogButtonAsksLoggedOutUsersToLogIn() {
        // Posts one entry while logged in, so the logged-out list has a row 0 for onMoreClick and
        // onWordsClick.
        login("13800000002", "pw", 3);
        RblogActivity mine = blog(3, 5);
        publish(mine, "愿家人平安");
        Common.WriteSP(app, "keytoken", "keytokenv", null);

        RblogActivity blog = blog(3, 5);
        assertEquals("祈福", blog.getTitle().toString());
        assertEquals(1, list(blog).getAdapter().getCount());
        int[] buttons = {R.id.my_regret, R.id.publish_regret};
        for (int id : buttons) {
            blog.findViewById(id).performClick();
            Intent intent = shadowOf(blog).getNextStartedActivity();
            assertEquals(RloginActivity.class.getName(), intent.getComponent().getClassName());
            // The login intent carries the blog's own loginb, 3 here.
            assertEquals(3, intent.getIntExtra("loginb", 0));
        }
        blog.onMoreClick(0);
        assertEquals(RloginActivity.class.getName(), shadowOf(blog).getNextStartedActivity().getComponent().getClassName());
        blog.onWordsClick(0);
        assertEquals(RloginActivity.class.getName(), shadowOf(blog).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void publishVoteOnceAndDeleteFromMyList() {
        login("13800000003", "pw", 3);
        RblogActivity blog = blog(3, 1);
        publish(blog, "忏悔往昔所造诸恶业");
        // The name line holds the phone number with its middle four digits replaced by stars, then
        // the post time in yyyy-MM-dd HH:mm:ss form.
        assertEquals("138****0003发布于:" + post(blog, 0).time, post(blog, 0).name);
        assertTrue(post(blog, 0).time, post(blog, 0).time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        assertEquals("随喜 0", ((TextView) list(blog).getChildAt(0).findViewById(R.id.tv_blog_up)).getText().toString());

        // The first tap raises the count from 0 to 1; onMoreClick on the same post then gives the
        // already-voted toast and the count stays 1, so each user votes once.
        list(blog).getChildAt(0).findViewById(R.id.tv_blog_up).performClick();
        TestHost.waitFor(() -> post(blog, 0).up == 1);
        assertEquals(1, post(blog, 0).up);
        blog.onMoreClick(0);
        TestHost.waitFor(() -> "🙏 已随喜".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("🙏 已随喜", ShadowToast.getTextOfLatestToast());
        assertEquals(1, post(blog, 0).up);

        blog.findViewById(R.id.my_regret).performClick();
        Intent intent = shadowOf(blog).getNextStartedActivityForResult().intent;
        // The "my posts" list is opened from blogb 3 with blogb 4.
        assertEquals(4, intent.getIntExtra("blogb", 0));
        ActivityController<RblogActivity> controller = Robolectric.buildActivity(RblogActivity.class, intent).setup();
        RblogActivity mine = controller.get();
        TestHost.waitFor(() -> list(mine).getAdapter().getCount() == 1);
        assertEquals("我的忏悔", mine.getTitle().toString());
        list(mine).getChildAt(0).findViewById(R.id.tv_blog_delete).performClick();
        // Confirms the delete dialog.
        TestHost.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        TestHost.waitFor(() -> list(mine).getAdapter().getCount() == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        mine.onBackPressed();
        // Going back leaves result code 21 for the blog that opened this list.
        assertEquals(21, shadowOf(mine).getResultCode());
    }

    @Test
    public void membershipIsNeverPaidAndThePayPageTakesNoPayment() {
        // Before any login the membership check reports not paid.
        assertTrue(PayMember.isNotMemberPayed(main));
        login("13800000004", "pw", 3);
        PayMember.memberHttp(main);
        // After memberHttp the "payedv" preference holds "unpayed" under "payedk".
        TestHost.waitFor(() -> "unpayed".equals(Common.ReadSP(app, "payedv", "payedk")));
        assertEquals("unpayed", Common.ReadSP(app, "payedv", "payedk"));

        PayMember.dialog(main);
        // Accepting the dialog starts the membership web page.
        TestHost.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        Intent page = shadowOf(main).getNextStartedActivity();
        WebMainActivity web = Robolectric.buildActivity(WebMainActivity.class, page).setup().get();
        TextView tip = web.findViewById(R.id.tv_empty10);
        TestHost.waitFor(() -> tip.getText().length() > 0);
        assertEquals("未开通会员", tip.getText().toString());
        web.findViewById(R.id.tv_empty11).performClick();
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        // The pay button loads the server's payment page with a time parameter.
        assertTrue(url, url.startsWith("http://www.app-server.example/payen.php?time="));
        assertNotNull(shadowOf((WebView) web.findViewById(R.id.webview)).getWebChromeClient());
        web.findViewById(R.id.tv_hyxy).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString().contains("会员服务"));
        // Visiting the page does not change the paid check.
        assertTrue(PayMember.isNotMemberPayed(web));
    }

    @Test
    public void payPageAsksForLoginAndReloadsAfterIt() {
        // Opened while logged out, the pay page at once asks for login with loginb 5.
        WebMainActivity web = Robolectric.buildActivity(WebMainActivity.class).setup().get();
        Intent login = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(5, login.getIntExtra("loginb", 0));
        RloginActivity done = login("13800000005", "pw", 5);
        // Handing the login result back makes the page load the membership status.
        shadowOf(web).receiveResult(login, shadowOf(done).getResultCode(), null);
        TextView tip = web.findViewById(R.id.tv_empty10);
        TestHost.waitFor(() -> tip.getText().length() > 0);
        assertEquals("未开通会员", tip.getText().toString());
    }

    @Test
    public void accountIsDeletedFromTheDrawer() {
        login("13800000006", "pw", 3);
        main.findViewById(R.id.iv_menu).performClick();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(R.id.action_del_name, 0);
        TestHost.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // the toast follows the logout, so wait for the toast
        TestHost.waitFor(() -> "账户已注销".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("账户已注销", ShadowToast.getTextOfLatestToast());
        // The stored name reads "0" again, so the account name was removed.
        assertEquals("0", Common.ReadSP(app, "keyname", "keynamev"));
    }

    @Test
    public void donationOpensAlipayOrSaysItIsMissing() {
        main.findViewById(R.id.tv_local_music_find).performClick();
        TestHost.idle();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Switches to the find tab, then takes the view of the pager's fourth page.
        android.view.View find = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
        find.findViewById(R.id.tv_online_upmusic).performClick();
        TestHost.idle();
        // No installed activity handles the payment app's scheme yet, so the not-installed toast
        // appears and nothing is started.
        assertEquals("未安装支付宝", ShadowToast.getTextOfLatestToast());

        ComponentName alipay = new ComponentName("com.eg.android.AlipayGphone", "com.eg.android.AlipayGphone.Launcher");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("alipayqr");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(alipay);
        // Registers an activity with a VIEW filter for that scheme, so resolveActivity finds it
        // and the second tap starts the intent.
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(alipay, filter);
        find.findViewById(R.id.tv_online_upmusic).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertTrue(started.getDataString().startsWith("alipayqr://platformapi/startapp?saId=10000007"));
    }
}

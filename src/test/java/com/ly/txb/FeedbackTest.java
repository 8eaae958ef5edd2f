/*
 * Drives the feedback page end to end against the test server. Each test opens FeedbackActivity,
 * picks a type tab and a contact type, types a message and submits. submit checks the loading
 * dialog and the thank-you layout, then returns the newest entry the server recorded. The tests
 * compare that entry with a map that form builds from the logged-in user and the expected fields.
 * The server's feedback list grows across calls, so submit counts its entries before clicking to
 * find the new one.
 */
package com.ly.txb;

import static com.ly.txb.LoginTest.click;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ly.txb.bean.db.UserInfoBean;
import com.ly.txb.ui.activity.MainActivity;
import com.ly.txb.ui.activity.feedback.FeedbackActivity;
import com.ly.txb.ui.fragment.appMe.MeFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.dialog.loading.LoadingDialog2;
import server.AppServer;

/** Feedback from the me page to the feedback endpoint; its type tabs, contact types, length rule and failure. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Before
    public void setUp() throws Exception {
        LoginTest.prepare();
    }

    static FeedbackActivity feedback(Intent intent) {
        // setup() runs the activity through create, start and resume, so its views are ready for
        // clicks. The second test passes null to open the page directly instead of from the me
        // page.
        return Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
    }

    /** The contact type from the bottom list, then the contact typed in. */
    static void contact(FeedbackActivity page, String type, String contact) {
        // Clicking the contact field is what brings up optionDialog, so it must come before pick.
        // The chosen type decides which of qq, wx or phone carries the contact, as the expected
        // forms show.
        click(page.contactInput);
        MeTest.pick(page.optionDialog, type);
        page.contactInput.setText(contact);
    }

    /** Submits with the loading dialog shown; waits for the thank-you layout and returns the form the server got. */
    static Map<String, String> submit(FeedbackActivity page) {
        AppServer server = TestSupport.server;
        // The count taken before the click locates the new entry: with before entries already
        // stored, the new one is at index before and the size must be exactly before + 1.
        int before = server.feedback().size();
        click(page.submitButton);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The cast expects the newest dialog to be a LoadingDialog2; any other dialog fails the
        // test with a ClassCastException.
        assertEquals("提交中...", ((LoadingDialog2) loading).loadingText.getText().toString());
        TestSupport.await(() -> page.thanksLayout.getVisibility() == View.VISIBLE);
        // Once the thank-you layout shows, the loading dialog must be gone and the form's scroll
        // view hidden.
        assertFalse(loading.isShowing());
        assertEquals(View.INVISIBLE, page.scrollView.getVisibility());
        List<Map<String, String>> received = server.feedback();
        assertEquals(before + 1, received.size());
        return received.get(before);
    }

    static Map<String, String> form(UserInfoBean user, String qq, String wx, String phone, String type, String text) {
        Map<String, String> form = new HashMap<>();
        // Every field the server receives is a string: the id and the vip level are turned into
        // text. Contact fields that were not chosen are expected as empty strings.
        form.put("userid", String.valueOf(user.getId()));
        form.put("vip_level", String.valueOf(user.getIs_vip()));
        form.put("qq", qq);
        form.put("wx", wx);
        form.put("phone", phone);
        form.put("type", type);
        // The message text goes under the key "context", as the server's form names it.
        form.put("context", text);
        return form;
    }

    @Test
    public void feedbackFromTheMePageReachesTheServer() throws Exception {
        MeFragment me = MeTest.mePage();
        MainActivity main = (MainActivity) me.requireActivity();
        UserInfoBean user = TestSupport.login("feedback");
        FeedbackActivity page = feedback(click(me.feedbackItem));
        // The third tab sends type 其他, and the 联系微信 contact fills only wx, leaving qq and phone
        // empty.
        click(page.typeTabThird);
        contact(page, "联系微信", "wx_xiaobai");
        page.contentInput.setText("模板加载有点慢，希望改进一下");
        assertEquals(form(user, "", "wx_xiaobai", "", "其他", "模板加载有点慢，希望改进一下"), submit(page));

        // Back finishes the feedback page and leaves the main screen on its first tab, index 0.
        click(page.backButton);
        assertTrue(page.isFinishing());
        assertEquals(0, main.currentIndex);
    }

    @Test
    public void feedbackRulesTypesContactsLengthAndFailure() throws Exception {
        UserInfoBean user = TestSupport.login("feedback-rules");
        FeedbackActivity page = feedback(null);
        int white = ContextCompat.getColor(page, R.color.white);
        int gray = ContextCompat.getColor(page, R.color.hint_gray);
        // At open the second tab is selected: white text on it, gray on the other two.
        assertEquals(Arrays.asList(gray, white, gray), Arrays.asList(page.typeTabFirst.getCurrentTextColor(),
                page.typeTabSecond.getCurrentTextColor(), page.typeTabThird.getCurrentTextColor()));
        click(page.typeTabFirst);
        assertEquals(Arrays.asList(white, gray, gray), Arrays.asList(page.typeTabFirst.getCurrentTextColor(),
                page.typeTabSecond.getCurrentTextColor(), page.typeTabThird.getCurrentTextColor()));
        // The selected tab's solid field holds the tag red colour.
        assertEquals(ContextCompat.getColor(page, R.color.tag_red_solid), page.typeTabFirst.solid);

        contact(page, "联系QQ", "12345");
        // 太短了 has 3 characters, below the 10 the toast asks for, so the submit is refused and the
        // server count stays the same. The next text, 希望增加更多节日模板, has exactly 10 and goes through
        // with type 功能建议 from the first tab.
        page.contentInput.setText("太短了");
        int before = TestSupport.server.feedback().size();
        click(page.submitButton);
        assertEquals("请填写10字及以上的说明", ShadowToast.getTextOfLatestToast());
        assertEquals(before, TestSupport.server.feedback().size());
        page.contentInput.setText("希望增加更多节日模板");
        assertEquals(form(user, "12345", "", "", "功能建议", "希望增加更多节日模板"), submit(page));

        // the server unreachable: server_error and the form stays; sent again once it answers
        page = feedback(null);
        // No tab is clicked on this fresh page, so the default second tab sends type 使用问题.
        contact(page, "联系手机号", "13800000000");
        page.contentInput.setText("保存图片时提示失败了，请看看");
        // Points the app at an address where nothing answers. The finally puts the test server's
        // URL back even if the wait times out, so later requests reach the server again.
        System.setProperty("txb.server", "http://127.0.0.1:1");
        try {
            click(page.submitButton);
            TestSupport.await(() -> "服务器开小差了".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("txb.server", TestSupport.server.baseUrl());
        }
        // After the failure the loading dialog is closed and the thank-you layout stays hidden, so
        // the same filled form can be submitted again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.INVISIBLE, page.thanksLayout.getVisibility());
        assertEquals(form(user, "", "", "13800000000", "使用问题", "保存图片时提示失败了，请看看"), submit(page));
    }
}

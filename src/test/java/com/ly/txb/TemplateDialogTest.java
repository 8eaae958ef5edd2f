/*
 * Tests the template dialog on a fixed 320x400 screen, so its computed sizes are exact numbers.
 * Each test logs a user in through the server's login endpoint, then opens topic 1 from the home
 * feed, the history or the favourites, and clicks the first card to open its dialog. From the
 * dialog, the tests toggle a favourite and check that both the in-memory star list and the
 * StarBean table follow. They also make a design, which opens WebEditActivity with a token-bearing
 * URL, and check the network-error and refused-token paths. The final test checks the favourites
 * screen refreshing after a removal and asking for a login when no user remains.
 */
package com.ly.txb;

import static com.ly.txb.HomeFeedTest.click;
import static com.ly.txb.HomeFeedTest.item;
import static com.ly.txb.HomeFeedTest.offline;
import static com.ly.txb.HomeFeedTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.db.StarBean;
import com.ly.txb.bean.db.UserInfoBean;
import com.ly.txb.ui.activity.MainActivity;
import com.ly.txb.ui.activity.history.HistoryActivity;
import com.ly.txb.ui.activity.login.LoginActivity;
import com.ly.txb.ui.activity.more.MoreActivity;
import com.ly.txb.ui.activity.starHome.StarHomeActivity;
import com.ly.txb.ui.activity.webEdit.WebEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.ui.dialog.StarTemplateDialog;

/** The template dialog (favourite, createTemplate, from the history) and the favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h400dp")
public class TemplateDialogTest {

    /** Topic 1's first item: 春节祝福海报 (id 101, 750x1334), its dialog opened by a logged-in user. */
    private static StarTemplateDialog openFirst(MoreActivity more) {
        // The card's click opens the activity's dialog, which the caller then works with through
        // more.dialog.
        click(more, item(more.recyclerView, 0).findViewById(R.id.card_con));
        return more.dialog;
    }

    /**
     * Fails unless the intent targets the web editor, then returns the editor URL from the
     * "bundle" extra.
     */
    private static String editor(Intent intent) {
        assertEquals(WebEditActivity.class.getName(), started(intent));
        return intent.getBundleExtra("bundle").getString("url");
    }

    @Test
    public void favouriteIsStoredAndRemovedAcrossRestart() throws Exception {
        TestSupport.login("star");
        MoreActivity more = HomeFeedTest.topic(1, "热门推荐");
        StarTemplateDialog dialog = openFirst(more);
        // Half of the 320-wide screen is 160; keeping 1334/750 gives 160 × 1334 / 750 = 284.6, cut
        // to 284.
        assertEquals(160, dialog.previewImg.getLayoutParams().width); // half the screen, keeping h/w
        assertEquals(284, dialog.previewImg.getLayoutParams().height);
        // Seven tenths of the 400-high screen is 280.
        assertEquals(280, dialog.scrollView.getLayoutParams().height); // at most 7/10 of the screen
        assertFalse(dialog.collectIcon.isSelected());
        click(more, dialog.collectIcon);
        click(more, dialog.closeBtn);
        assertFalse(dialog.isShowing());
        // A probe that carries only the id 101 and an empty title matches the stored favourite, so
        // equality ignores the title.
        assertTrue(PicApplication.instance.starList.contains(new StarBean(0, 101, "", "", 0, 0)));
        // a restart reads the favourites from the database
        PicApplication.instance.starList = PicApplication.daoSession.loadAll(StarBean.class);
        // Reloading from the database shows that the stored row kept the template's title.
        assertEquals("春节祝福海报", PicApplication.instance.starList.get(0).getStarTitle());

        dialog = openFirst(more);
        // Reopening reads the favourite state, so the icon starts selected.
        assertTrue(dialog.collectIcon.isSelected());
        click(more, dialog.collectIcon);
        click(more, dialog.closeBtn);
        assertTrue(PicApplication.instance.starList.isEmpty());
        // Unfavouriting deletes the row as well as the list entry.
        assertTrue(PicApplication.daoSession.loadAll(StarBean.class).isEmpty());
    }

    @Test
    public void makeOpensTheEditorAndTheHistoryReopensIt() throws Exception {
        UserInfoBean user = TestSupport.login("make");
        MoreActivity more = HomeFeedTest.topic(1, "热门推荐");
        StarTemplateDialog dialog = openFirst(more);
        click(more, dialog.editBtn);
        Intent intent = TestSupport.started(more);
        String url = editor(intent);
        // The URL carries the logged-in user's token, a numeric template id and from=android; the
        // URL is also the failure message.
        assertTrue(url, url.matches(".*/h5/editor\\.html\\?token=" + user.token + "&template_id=\\d+&from=android"));
        assertEquals("春节祝福海报", intent.getBundleExtra("bundle").getString("bundle_web_top_txt_str"));
        // Starting the editor dismisses the dialog.
        assertFalse(dialog.isShowing());

        // the new design is in the history: its dialog has no favourite icon and opens the editor at once
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // Making a design adds it to the history list as one entry.
        TestSupport.await(() -> history.historyList.getChildCount() == 1);
        click(history, item(history.historyList, 0).findViewById(R.id.card_con));
        // From the history, the dialog hides the favourite icon, and its edit button opens the
        // same editor URL.
        assertEquals(View.GONE, history.dialog.collectIcon.getVisibility());
        assertEquals(url, editor(click(history, history.dialog.editBtn)));
    }

    @Test
    public void failedAndRefusedMakeShowTheirErrors() throws Exception {
        TestSupport.login("refused");
        MoreActivity more = HomeFeedTest.topic(1, "热门推荐");
        StarTemplateDialog dialog = openFirst(more);
        offline(() -> {
            click(more, dialog.editBtn);
            // Waiting for the loading dialog to close shows that the failed request has finished.
            TestSupport.await(() -> !dialog.loadingDialog.dialog.isShowing());
            return null;
        });
        assertEquals(more.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        // After a network error, the toast appears and the dialog stays open for a retry.
        assertTrue(dialog.isShowing());

        // A token the server does not accept sends the user to login, shows the token_id toast and
        // removes the stored user.
        PicApplication.instance.userInfo.token = "expired";
        click(more, dialog.editBtn);
        assertEquals(LoginActivity.class.getName(), started(TestSupport.started(more)));
        assertEquals(more.getString(R.string.token_id), ShadowToast.getTextOfLatestToast());
        assertTrue(PicApplication.daoSession.loadAll(UserInfoBean.class).isEmpty());
    }

    @Test
    public void favouritesOpenTheDialogAndRefreshOnRemoval() throws Exception {
        TestSupport.login("favourites");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNav.setSelectedItemId(R.id.navigation_me);
        TestSupport.await(() -> main.meFragment.isVisible());
        Intent intent = click(main, main.meFragment.getView().findViewById(R.id.jpi_collect_star));
        assertEquals(StarHomeActivity.class.getName(), started(intent));

        // Each favourite is put both in the database and in the in-memory list, so the two stay in
        // step.
        for (int id : new int[]{120, 122}) {
            StarBean star = new StarBean(id, id, "模板" + id, "", 600, 600);
            PicApplication.daoSession.insert(star);
            PicApplication.instance.starList.add(star);
        }
        StarHomeActivity stars = Robolectric.buildActivity(StarHomeActivity.class, intent).setup().get();
        TestSupport.await(() -> stars.recyclerView.getChildCount() == 2);
        assertEquals("模板120", TestSupport.texts(stars.recyclerView).get(0));
        click(stars, item(stars.recyclerView, 0).findViewById(R.id.card_con));
        assertTrue(stars.dialog.collectIcon.isSelected());
        // Opened from the favourites, the dialog shows its favourite icon selected and the
        // share_from_my_home text on the edit button.
        assertEquals(stars.getString(R.string.share_from_my_home), stars.dialog.editBtn.getText().toString());
        click(stars, stars.dialog.collectIcon);
        click(stars, stars.dialog.closeBtn);
        // Removing a favourite and closing the dialog refreshes the favourites list down to the
        // remaining one.
        TestSupport.await(() -> stars.recyclerView.getChildCount() == 1);
        assertEquals("模板122", TestSupport.texts(stars.recyclerView).get(0));
        assertEquals(1, PicApplication.daoSession.loadAll(StarBean.class).size());

        PicApplication.instance.userInfo = null; // no user any more: making one asks for a login
        click(stars, item(stars.recyclerView, 0).findViewById(R.id.card_con));
        assertEquals(LoginActivity.class.getName(), started(click(stars, stars.dialog.editBtn)));
        // With no user, the edit button starts login and leaves neither the dialog nor its loading
        // dialog on screen.
        assertFalse(stars.dialog.isShowing() || stars.dialog.loadingDialog.dialog.isShowing());
    }
}

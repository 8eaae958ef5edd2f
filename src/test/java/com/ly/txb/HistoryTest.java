/*
 * Tests the my-designs screen against the test server. Designs are created through the server's
 * createTemplate endpoint, then HistoryActivity is opened and its designs list, two-column grid
 * and empty state are checked. Deleting goes through a list item's delete view and is confirmed
 * both on screen and through the server's mydesign endpoint. The seven-design case shows paging of
 * six per page: six on open, the seventh after one load-more, and nothing after the last page.
 */
package com.ly.txb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ly.txb.bean.db.UserInfoBean;
import com.ly.txb.ui.activity.history.HistoryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

/** My designs (HistoryActivity): the user's designs, delete, paging (reopening one: TemplateDialogTest). */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Collects EventBus events. Only the second test registers it; the After method unregisters
     * it.
     */
    final TestSupport.MainEvents events = new TestSupport.MainEvents();

    @After
    public void unregister() {
        EventBus.getDefault().unregister(events);
    }

    static JsonObject get(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(TestSupport.server().baseUrl() + pathAndQuery).openStream()) {
            // Reads the whole body as UTF-8 and expects a JSON object at the top level; the try
            // block closes the stream.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A design the server makes from a template, as the home feed's template dialog asks it to. */
    static int design(UserInfoBean user, int templateId) throws Exception {
        // The token ties the new design to this user, and the new design's id is read from
        // data.template_id.
        return get("/api/v4/store/createTemplate?token=" + user.getToken() + "&t_id=" + templateId)
                .getAsJsonObject("data").get("template_id").getAsInt();
    }

    static void idle() {
        // Runs main-thread work due within one second, such as layout and adapter updates after
        // data arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void myDesignsAreListedInTwoColumnsAndOneIsDeleted() throws Exception {
        UserInfoBean user = TestSupport.login("history");
        int poster = design(user, 101);
        design(user, 111);
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // The design from template 111 is listed before the one from 101, newest first. Each item
        // contributes two texts: its title and its delete label.
        TestSupport.await(() -> history.designs.size() == 2);
        idle();
        assertEquals(2, ((StaggeredGridLayoutManager) history.historyList.getLayoutManager()).getSpanCount());
        assertEquals(List.of("简约企业名片", "删除", "春节祝福海报", "删除"), TestSupport.texts(history.historyList));
        assertEquals(View.GONE, history.emptyImage.getVisibility());
        assertEquals(View.GONE, history.homeButton.getVisibility());

        // Position 0 is template 111's design. After deleting it, the only design left, on screen
        // and on the server, is poster, made from 101.
        history.historyList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete_tv).performClick();
        TestSupport.await(() -> history.designs.size() == 1);
        idle();
        assertEquals(List.of("春节祝福海报", "删除"), TestSupport.texts(history.historyList));
        JsonArray mine = get("/api/v4/design/mydesign?page=1&token=" + user.getToken()).getAsJsonObject("data").getAsJsonArray("data");
        assertEquals(1, mine.size());
        assertEquals(poster, mine.get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void noDesignsOfferTheHomeTabAndLoadingMoreStopsAtTheLastPage() throws Exception {
        TestSupport.login("history-none");
        EventBus.getDefault().register(events);
        HistoryActivity empty = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        // A user with no designs gets the 暂无历史数据 toast, and the empty image and home button are
        // shown.
        TestSupport.await(() -> "暂无历史数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, empty.emptyImage.getVisibility());
        assertEquals(View.VISIBLE, empty.homeButton.getVisibility());
        empty.homeButton.performClick();
        // The home button posts an event whose from value names the home tab, then finishes the
        // page.
        assertEquals("event_bus_str_app_main_tab_home", events.list.get(0).getFrom());
        assertTrue(empty.isFinishing());

        UserInfoBean user = TestSupport.login("history-pages");
        // Templates 101 to 107 inclusive make 7 designs: 6 on page 1 and 1 on page 2, so lastPage
        // is 2.
        for (int t = 101; t <= 107; t++) {
            design(user, t);
        }
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        TestSupport.await(() -> history.designs.size() == 6);
        assertEquals(2, history.lastPage);
        history.refreshLayout.autoLoadMore();
        TestSupport.await(() -> history.designs.size() == 7);
        // Index 6, the last item, is template 101's design, the oldest.
        assertEquals("春节祝福海报", history.designs.get(6).getTitle());
        // Clears earlier toasts so the null check below sees only what this load-more shows.
        ShadowToast.reset();
        history.refreshLayout.autoLoadMore();
        // A load-more past lastPage sends nothing, so the test can only wait a while, then check
        // that no item and no toast arrived.
        Thread.sleep(300);
        idle();
        assertEquals(7, history.designs.size());
        assertNull(ShadowToast.getTextOfLatestToast());
        history.refreshLayout.autoRefresh();
        history.historyList.scrollBy(0, 400); // the emptied list scrolls before the answer
        // Refresh goes back to page 1, leaving 6 designs.
        TestSupport.await(() -> history.designs.size() == 6);
    }
}

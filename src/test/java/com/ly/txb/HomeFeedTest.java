/*
 * Tests the home feed fragment and a topic's MoreActivity against the test server. The click
 * helper first lets the click guard's delay pass, then returns the activity the click started.
 * offline runs steps with the server URL property pointed at an address where nothing answers,
 * then restores the test server's URL. The tests cover the feed's topics and template card sizes,
 * and where clicks lead with and without a login. They also cover retry after a failed load, and
 * paging a topic to its last page, including a failed page that is fetched again.
 */
package com.ly.txb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ly.txb.application.PicApplication;
import com.ly.txb.ui.activity.MainActivity;
import com.ly.txb.ui.activity.find.FindActivity;
import com.ly.txb.ui.activity.login.LoginActivity;
import com.ly.txb.ui.activity.more.MoreActivity;
import com.ly.txb.ui.fragment.appHome.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The home feed, and a topic's list (MoreActivity). */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /** Lets the click guard's time pass. */
    static void tick() {
        // Advances the main looper one second, so delayed main-thread work runs and the next click
        // is not dropped by the guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Clicks (guard passed) and returns what the activity started, if anything. */
    static Intent click(Activity activity, View view) {
        tick();
        view.performClick();
        // Returns null when nothing was started. Each started activity is returned once, so the
        // following call yields the next one.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    static View item(RecyclerView list, int position) {
        // Throws a NullPointerException if the position has no laid-out view holder, so callers
        // wait for children first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Gives an answer that is not coming (a load-more past the end) the time to come. */
    static void settle() throws InterruptedException {
        // The real sleep lets a network answer arrive off the main thread; tick then runs whatever
        // it posted.
        Thread.sleep(300);
        tick();
    }

    /** Runs the steps with the server unreachable. */
    static <T> T offline(Callable<T> steps) throws Exception {
        // The URL saved here is the test server's, and finally restores it even when steps throw.
        String server = TestSupport.server().baseUrl();
        System.setProperty("txb.server", "http://127.0.0.1:1");
        try {
            return steps.call();
        } finally {
            System.setProperty("txb.server", server);
        }
    }

    static MoreActivity topic(int id, String title) throws Exception {
        TestSupport.server();
        Bundle bundle = new Bundle();
        bundle.putInt("title_id", id);
        bundle.putString("to_title_txt", title);
        Intent intent = new Intent(PicApplication.instance, MoreActivity.class).putExtra("bundle", bundle);
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, intent).setup().get();
        // Waits for the first page of six items and at least one laid-out child, so item views
        // exist.
        TestSupport.await(() -> more.dataList.size() == 6 && more.recyclerView.getChildCount() > 0);
        return more;
    }

    @Test
    public void feedOpensTemplatesTopicsTabsAndSearch() throws Exception {
        TestSupport.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = main.homeFragment;
        // Three topics come back; the first topic's nested list holds its templates.
        TestSupport.await(() -> home.dataList.size() == 3 && home.recyclerView.getChildCount() > 0);
        assertTrue(TestSupport.texts(home.recyclerView).contains("热门推荐"));
        // topic 1's templates, hottest first: 搞笑表情包 500x500, 生日快乐贺卡 600x900, sized from the 320 px screen
        RecyclerView templates = item(home.recyclerView, 0).findViewById(R.id.topic_recycler);
        View square = item(templates, 0);
        assertEquals("搞笑表情包", TestSupport.texts(square).get(0));
        // The square 500x500 template takes half of the 320 px screen: 160 px wide.
        assertEquals(160, square.findViewById(R.id.template_image).getLayoutParams().width);
        View tall = item(templates, 1).findViewById(R.id.template_image);
        // The 600x900 template keeps its ratio: 142 px wide gives 142 × 900 / 600 = 213 px high.
        assertEquals(142, tall.getLayoutParams().width);
        assertEquals(213, tall.getLayoutParams().height);

        // Without a login the card opens LoginActivity. After TestSupport.login the same card
        // shows the template dialog instead.
        assertEquals(LoginActivity.class.getName(), started(click(main, square.findViewById(R.id.template_card))));
        TestSupport.login("home");
        click(main, square.findViewById(R.id.template_card));
        assertTrue(home.templateDialog.isShowing());
        assertEquals("搞笑表情包", home.templateDialog.tmpName.getText().toString());
        assertEquals(main.getString(R.string.make_now), home.templateDialog.editBtn.getText().toString());
        home.templateDialog.dismiss();

        // Each entry point opens MoreActivity with its id and title in the bundle extra. The
        // topic's more button and the first tab both give id 1, the second tab gives 2 and the
        // third gives 3.
        assertMore(click(main, item(home.recyclerView, 0).findViewById(R.id.topic_more)), 1, "热门推荐");
        assertMore(click(main, home.tabFirst), 1, main.getString(R.string.main_page));
        assertMore(click(main, home.tabSecond), 2, main.getString(R.string.history_piece));
        assertMore(click(main, home.tabThird), 3, main.getString(R.string.star_dynamic));
        assertEquals(FindActivity.class.getName(), started(click(main, home.searchButton)));
        // The category tab switches the main screen to the social fragment and selects its bottom
        // navigation item.
        click(main, home.tabCategory);
        TestSupport.await(() -> main.socialFragment.isVisible() && !home.isVisible());
        assertEquals(R.id.navigation_social, main.bottomNav.getSelectedItemId());

        // With everything already loaded, a refresh toasts loaded_all and the three topics stay.
        home.refreshLayout.autoRefresh();
        assertEquals(main.getString(R.string.loaded_all), ShadowToast.getTextOfLatestToast());
        assertEquals(3, home.dataList.size());
    }

    /**
     * Checks that the intent opens MoreActivity and carries the id and title under title_id and
     * to_title_txt inside the bundle extra.
     */
    private static void assertMore(Intent intent, int id, String title) {
        assertEquals(MoreActivity.class.getName(), started(intent));
        assertEquals(id, intent.getBundleExtra("bundle").getInt("title_id"));
        assertEquals(title, intent.getBundleExtra("bundle").getString("to_title_txt"));
    }

    @Test
    public void failedFeedShowsRetryAndRetryLoads() throws Exception {
        // The activity is built inside offline so its first feed load fails. The fragment is
        // returned out of the steps for use after the server is back.
        HomeFragment home = offline(() -> {
            HomeFragment fragment = Robolectric.buildActivity(MainActivity.class).setup().get().homeFragment;
            // loading.json plays (Robolectric ends an endless animation after a round: it has moved on)
            TestSupport.await(() -> fragment.emptyView.isShown() && fragment.loadingAnimation.isShown()
                    && fragment.loadingAnimation.getFrame() > 0);
            return fragment;
        });
        // After the failure a retry button is shown. Clicking it with the server back loads the
        // three topics and hides the empty view, the retry button and the animation.
        assertTrue(home.retryButton.isShown());
        click(home.getActivity(), home.retryButton);
        TestSupport.await(() -> home.dataList.size() == 3);
        assertEquals(View.GONE, home.emptyView.getVisibility());
        assertEquals(View.GONE, home.retryButton.getVisibility());
        assertEquals(View.GONE, home.loadingAnimation.getVisibility());
    }

    @Test
    public void topicPagesToItsEndAndOpensTheDialog() throws Exception {
        // Topic 2 opens with six items, its title in the title bar, in two columns.
        MoreActivity more = topic(2, "节日精选");
        assertEquals("节日精选", more.titleTextView.getText().toString());
        assertEquals(2, ((StaggeredGridLayoutManager) more.recyclerView.getLayoutManager()).getSpanCount());
        assertTrue(TestSupport.texts(more.recyclerView).contains("新春红包封面"));
        offline(() -> { // page 2 fails: the next load-more asks for it again
            more.refreshLayout.autoLoadMore();
            TestSupport.await(() -> more.getString(R.string.request_failed).equals(ShadowToast.getTextOfLatestToast()));
            return null;
        });
        // Page 2 holds five items, so 6 + 5 = 11, with the last at index 10.
        more.refreshLayout.autoLoadMore();
        TestSupport.await(() -> more.dataList.size() == 11);
        assertEquals("春节团圆海报", more.dataList.get(10).getTitle());
        more.refreshLayout.autoLoadMore(); // past last_page (2): nothing more is asked for
        settle();
        assertEquals(11, more.dataList.size());
        more.refreshLayout.autoRefresh();
        more.recyclerView.scrollBy(0, 400); // the emptied list scrolls before the answer
        // Refresh resets to page 1 with its six items.
        TestSupport.await(() -> more.dataList.size() == 6 && more.page == 1);

        View card = item(more.recyclerView, 0).findViewById(R.id.card_con);
        // As on the home feed, a card opens LoginActivity until a user is logged in, then the
        // template dialog, whose button here reads share_from_more.
        assertEquals(LoginActivity.class.getName(), started(click(more, card)));
        TestSupport.login("more");
        click(more, card);
        assertTrue(more.dialog.isShowing());
        assertEquals("新春红包封面", more.dialog.tmpName.getText().toString());
        assertEquals(more.getString(R.string.share_from_more), more.dialog.editBtn.getText().toString());
    }
}

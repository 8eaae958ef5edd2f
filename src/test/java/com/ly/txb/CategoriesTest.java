/*
 * Exercises the categories tab and the category browser under Robolectric on a 320x320dp screen,
 * reusing click, item, offline, settle and started from HomeFeedTest. The tab tests cover the left
 * list of big categories and the right grid of titles and entries, and how the two lists follow
 * each other while scrolling. They also check the intents for browsing and search, recreation of
 * the fragment's view, and recovery after a failed load. The browser test starts
 * ClassificationActivity straight from an intent bundle and runs it through sort tabs, paging, an
 * entry filter, keyword search, and the login or template dialog behind a card.
 */
package com.ly.txb;

import static com.ly.txb.HomeFeedTest.click;
import static com.ly.txb.HomeFeedTest.item;
import static com.ly.txb.HomeFeedTest.offline;
import static com.ly.txb.HomeFeedTest.settle;
import static com.ly.txb.HomeFeedTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ly.txb.application.PicApplication;
import com.ly.txb.ui.activity.MainActivity;
import com.ly.txb.ui.activity.classification.ClassificationActivity;
import com.ly.txb.ui.activity.find.FindActivity;
import com.ly.txb.ui.activity.login.LoginActivity;
import com.ly.txb.ui.fragment.appClassification.old.SocialContactFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** The categories tab (SocialContactFragment) and browsing a category (ClassificationActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h320dp")
public class CategoriesTest {

    /**
     * socialFragment is read only after the bottom navigation has been switched to the social
     * item.
     */
    static SocialContactFragment categories() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.bottomNav.setSelectedItemId(R.id.navigation_social);
        return main.socialFragment;
    }

    /**
     * Clicks the view, then checks that the started intent targets ClassificationActivity and that
     * its "bundle" extra carries the expected id, top title and title position.
     */
    private static void browse(SocialContactFragment social, View view, int id, String title, int position) {
        Intent intent = click(social.getActivity(), view);
        assertEquals(ClassificationActivity.class.getName(), started(intent));
        Bundle bundle = intent.getBundleExtra("bundle");
        assertEquals(id, bundle.getInt("bundle_classification_title_id"));
        assertEquals(title, bundle.getString("bundle_classification_top_title"));
        assertEquals(position, bundle.getInt("bundle_classification_title_position"));
    }

    @Test
    public void categoriesSelectScrollAndOpenBrowsing() throws Exception {
        TestSupport.server();
        SocialContactFragment social = categories();
        // Waits both for the 12 sort items and for the right list to have laid out children, since
        // the text checks below read the views.
        TestSupport.await(() -> social.sortItems.size() == 12 && social.rightRecycler.getChildCount() > 0);
        assertEquals(List.of("节日海报", "商务办公", "社交分享"), TestSupport.texts(social.leftRecycler));
        // The right list opens with the first big title followed by its entries. 节日海报 and its
        // three entries take rows 0 to 3, which puts the next title at position 4.
        assertEquals(List.of("节日海报", "春节", "中秋", "生日"), TestSupport.texts(social.rightRecycler).subList(0, 4));
        GridLayoutManager grid = (GridLayoutManager) social.rightRecycler.getLayoutManager();
        assertEquals(3, grid.getSpanSizeLookup().getSpanSize(4)); // a big title fills its row
        // Position 5, an entry, takes a single cell of the three-span grid.
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(5));

        // Clicking the second big title scrolls the grid until its title (position 4) is the first
        // visible item, and marks that title selected instead of the first.
        item(social.leftRecycler, 1).performClick();
        TestSupport.await(() -> grid.findFirstVisibleItemPosition() == 4);
        assertTrue(social.bigSorts.get(1).isSelected && !social.bigSorts.get(0).isSelected);
        social.rightRecycler.scrollToPosition(0); // scrolled back up: 节日海报 is selected again
        // Scrolling the grid alone moves the left selection back to 0, so the lists are kept in
        // step in both directions.
        TestSupport.await(() -> social.leftAdapter.selectedPosition == 0);
        assertFalse(social.bigSorts.get(1).isSelected);

        // Row 0 is the title itself and opens id 1 at title position 0. Row 2, the entry 中秋, opens
        // id 12 with title position 1 under the same top title.
        browse(social, item(social.rightRecycler, 0), 1, "节日海报", 0);
        browse(social, item(social.rightRecycler, 2), 12, "节日海报", 1);
        assertEquals(FindActivity.class.getName(), started(click(social.getActivity(), social.searchButton)));

        social.getFragmentManager().beginTransaction().detach(social).commitNow(); // its view is made again
        social.getFragmentManager().beginTransaction().attach(social).commitNow();
        // After reattaching, sortItems is still 12 rather than 24, so recreating the view shows
        // the loaded data again without appending to it.
        TestSupport.await(() -> social.leftRecycler.getChildCount() == 3);
        assertEquals(12, social.sortItems.size());
        assertEquals(List.of("节日海报", "商务办公", "社交分享"), TestSupport.texts(social.leftRecycler));
    }

    @Test
    public void failedCategoriesShowRetryAndRetryLoads() throws Exception {
        // The fragment is built inside offline(...), which hands back what its block returns. The
        // wait holds until the error text shows and the loading view's frame has moved past 0.
        SocialContactFragment social = offline(() -> {
            SocialContactFragment fragment = categories();
            TestSupport.await(() -> fragment.errorText.isShown() && fragment.loadingView.getFrame() > 0);
            return fragment;
        });
        assertTrue(social.loadingView.isShown() && social.retryButton.isShown());
        // The retry runs outside the offline block. The load then succeeds and hides the error
        // text, the retry button and the loading view.
        click(social.getActivity(), social.retryButton);
        TestSupport.await(() -> social.sortItems.size() == 12);
        assertEquals(View.GONE, social.errorText.getVisibility());
        assertEquals(View.GONE, social.retryButton.getVisibility());
        assertEquals(View.GONE, social.loadingView.getVisibility());
    }

    /**
     * Compares items by id so the order each sort or filter yields can be asserted in one line.
     */
    private static List<Integer> ids(ClassificationActivity c) {
        return c.items.stream().map(i -> i.getId()).collect(Collectors.toList());
    }

    @Test
    public void browsingSortsFiltersSearchesAndPages() throws Exception {
        TestSupport.server();
        // The bundle carries an id and a top title but no title position, so the activity reads
        // that key's default.
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_classification_title_id", 1);
        bundle.putString("bundle_classification_top_title", "节日海报");
        Intent intent = new Intent(PicApplication.instance, ClassificationActivity.class).putExtra("bundle", bundle);
        ClassificationActivity c = Robolectric.buildActivity(ClassificationActivity.class, intent).setup().get();
        // The three head titles are the category's entries, and six items make up the first page.
        TestSupport.await(() -> c.headTitles.size() == 3 && c.items.size() == 6 && c.itemRecycler.getChildCount() > 0);
        assertEquals("节日海报" + c.getString(R.string.classification_title), c.titleTextView.getText().toString());
        assertEquals(List.of("春节", "中秋", "生日"), TestSupport.texts(c.categoryRecycler));
        assertEquals(List.of(108, 101, 105, 102, 124, 103), ids(c)); // order 2: hottest first

        // Loading more appends page 2: 6 items plus 5 gives 11.
        c.refreshLayout.autoLoadMore();
        TestSupport.await(() -> c.items.size() == 11);

        c.sortTabSecond.performClick(); // order 1: newest first
        TestSupport.await(() -> ids(c).equals(List.of(124, 110, 109, 108, 107, 106)));
        // The chosen sort tab takes the theme colour and the other turns gray.
        assertEquals(ContextCompat.getColor(c, R.color.theme_color), c.sortTabSecond.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(c, R.color.gray), c.sortTabFirst.getCurrentTextColor());
        c.refreshLayout.autoLoadMore(); // page 2 of the new order
        TestSupport.await(() -> c.items.size() == 11);
        c.refreshLayout.autoLoadMore(); // past last_page (2)
        // settle lets any request finish before the count is checked, so the unchanged 11 shows no
        // page 3 was added.
        settle();
        assertEquals(11, c.items.size());
        // A refresh goes back to page 1, replacing the 11 items with 6 and resetting currentPage.
        c.refreshLayout.autoRefresh();
        TestSupport.await(() -> c.items.size() == 6 && c.currentPage == 1);
        c.sortTabFirst.performClick();
        TestSupport.await(() -> ids(c).equals(List.of(108, 101, 105, 102, 124, 103)));

        item(c.categoryRecycler, 1).performClick(); // 中秋 only
        TestSupport.await(() -> ids(c).equals(List.of(105, 106, 107)));
        // The keyword is trimmed before searching, and the trimmed text becomes the input's hint.
        c.searchInput.setText(" 海报 ");
        c.searchButton.performClick();
        TestSupport.await(() -> ids(c).equals(List.of(105, 106)));
        assertEquals("海报", c.searchInput.getHint().toString());
        c.searchInput.setText("  ");
        c.searchButton.performClick(); // an empty keyword does nothing
        assertEquals(List.of(105, 106), ids(c));
        c.searchInput.setText("名片");
        // The keyboard's send action searches like the button does. A keyword with no match clears
        // the list and toasts the no-keyword tip.
        c.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestSupport.await(() -> c.getString(R.string.classification_no_keyword_tips).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(c.items.isEmpty());

        item(c.categoryRecycler, 2).performClick(); // 生日, the keyword dropped
        TestSupport.await(() -> ids(c).equals(List.of(108, 109, 110)));
        // Tapping a card's extra_layout while logged out opens LoginActivity. After
        // TestSupport.login, the same tap shows the template dialog named after the card.
        View card = item(c.itemRecycler, 0).findViewById(R.id.extra_layout);
        assertEquals(LoginActivity.class.getName(), started(click(c, card)));
        TestSupport.login("classification");
        click(c, card);
        assertTrue(c.templateDialog.isShowing());
        assertEquals("生日快乐贺卡", c.templateDialog.tmpName.getText().toString());
    }
}

/*
 * Drives FindActivity under Robolectric against the local server that TestSupport starts, and
 * checks the search screen from its recommended keywords through paged, re-sorted results to the
 * stored search history. open() starts the server before the activity is built, then waits until
 * the recommendations have rendered. Server answers arrive on a background thread, so each step
 * after a click, a load-more or a send polls with TestSupport.await instead of asserting at once.
 * The history is read back from the greenDAO session that the activity writes to.
 */
package com.ly.txb;

import static com.ly.txb.HomeFeedTest.item;
import static com.ly.txb.HomeFeedTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.ly.txb.application.PicApplication;
import com.ly.txb.bean.db.FindHistoryBean;
import com.ly.txb.ui.activity.find.FindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

/** Search (FindActivity): recommended keywords, results paged and sorted, the history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Waits for both the eight recommendation items and at least one rendered row, so callers can
     * click list children straight away.
     */
    private static FindActivity open() throws Exception {
        TestSupport.server();
        FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
        TestSupport.await(() -> find.recommendItems.size() == 8 && find.recommendList.getChildCount() > 0);
        return find;
    }

    /**
     * Keeps only the ids of the current results, in list order, so sort orders can be compared as
     * plain lists.
     */
    private static List<Integer> ids(FindActivity find) {
        return find.searchResults.stream().map(r -> r.getId()).collect(Collectors.toList());
    }

    /**
     * Returns every stored history keyword in the order loadAll gives, which the second test
     * expects to be the order of searching.
     */
    private static List<String> history() {
        return PicApplication.daoSession.loadAll(FindHistoryBean.class).stream()
                .map(FindHistoryBean::getEVString).collect(Collectors.toList());
    }

    @Test
    public void keywordSearchPagesSortsAndIsRemembered() throws Exception {
        FindActivity find = open();
        assertEquals(List.of("海报", "春节"), TestSupport.texts(find.recommendList).subList(0, 2));
        item(find.recommendList, 0).performClick();
        // The first page holds six of the nine results for this keyword.
        TestSupport.await(() -> find.searchResults.size() == 6 && find.resultList.getChildCount() > 0);
        assertEquals(View.VISIBLE, find.resultLayout.getVisibility());
        assertEquals(View.INVISIBLE, find.recommendLayout.getVisibility());
        assertEquals("海报", find.searchEdit.getHint().toString());
        // Nine results at six a page round up to two pages; maxPage is compared as a floating
        // value with zero tolerance.
        assertEquals(2, find.maxPage, 0); // 9 results, 6 a page
        assertEquals(List.of("海报"), history());

        find.refreshLayout.autoLoadMore();
        // Page two adds the remaining three results.
        TestSupport.await(() -> find.searchResults.size() == 9);

        find.sortTextOne.performClick(); // order 2: hottest first
        // A new sort order restarts at page one, so the list is back to six items in the
        // hottest-first order.
        TestSupport.await(() -> ids(find).equals(List.of(101, 105, 119, 116, 124, 103)));
        find.refreshLayout.autoLoadMore(); // page 2 of the new order
        TestSupport.await(() -> find.searchResults.size() == 9);
        find.refreshLayout.autoLoadMore(); // past the last page
        settle();
        // Loading beyond maxPage must leave the nine results as they were.
        assertEquals(9, find.searchResults.size());
        find.sortTextTwo.performClick(); // order 1: newest first
        TestSupport.await(() -> ids(find).equals(List.of(124, 119, 116, 110, 106, 105)));

        find.searchEdit.setText("不存在");
        find.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEND); // the keyboard's send passes no KeyEvent
        // An unknown keyword ends with the R.string.end toast and an empty result list.
        TestSupport.await(() -> find.getString(R.string.end).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(find.searchResults.isEmpty());
    }

    @Test
    public void historyIsShownSearchedAndCleared() throws Exception {
        FindActivity first = open();
        first.searchEdit.setText("名片");
        first.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestSupport.await(() -> first.searchResults.size() == 2);
        first.searchEdit.setText(" ");
        // Whitespace alone sends no request, so the two results from the previous search remain.
        first.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEND); // an empty keyword searches nothing
        assertEquals(2, first.searchResults.size());
        first.searchEdit.setText("中秋");
        first.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TestSupport.await(() -> first.searchResults.size() == 3);

        // A fresh activity shows the two keywords that were saved to the database by the first
        // one.
        FindActivity find = open();
        TestSupport.await(() -> find.historyList.getChildCount() == 2);
        assertEquals(List.of("名片", "中秋"), TestSupport.texts(find.historyList));
        assertTrue(item(find.historyList, 1).getGlobalVisibleRect(new Rect())); // under the heading, on the screen
        item(find.historyList, 0).performClick();
        // Tapping a history entry runs that keyword's search again, which gives these two ids.
        TestSupport.await(() -> ids(find).equals(List.of(111, 112)));
        find.clearButton.performClick();
        TestSupport.await(() -> find.historyList.getChildCount() == 0);
        // Clearing empties both the visible list and the database table.
        assertTrue(history().isEmpty());
    }
}

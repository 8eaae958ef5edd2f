/*
 * Keeps the calendar's linkedView scrolling in step with the RecyclerView that this listener is
 * attached to.
 */
package app.calendar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taolibrary.widget.view.calendar.CalendarList;

public class CalendarScrollListener extends RecyclerView.OnScrollListener {

    public final CalendarList calendar;

    public CalendarScrollListener(CalendarList calendar) {
        super();
        this.calendar = calendar;
    }

    /**
     * dx and dy are per-step pixel deltas, so the two views stay aligned only if they start at
     * matching offsets.
     */
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // 同步滚动关联的视图
        calendar.linkedView.scrollBy(dx, dy);
    }
}

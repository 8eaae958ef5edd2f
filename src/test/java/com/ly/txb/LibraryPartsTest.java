/*
 * Checks parts of the shared library on a bare FragmentActivity, with no app server involved.
 * Covered are the common dialogs and their button listeners, RoundViewDelegate reading its
 * attributes, CalendarList's grid and linked scrolling, PermissionsDialog's message and settings
 * button, and MarketUtils mapping brands to market packages. Each test builds its own host
 * activity and objects, so none depends on another's state.
 */
package com.ly.txb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.ly.txb.dialog.PermissionsDialog;
import com.taolibrary.widget.view.calendar.CalendarList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import app.calendar.model.CalendarDay;
import app.dialog.common.CommonDialog;
import app.dialog.common.EditDialog;
import app.dialog.common.OnLeftClickListener;
import app.dialog.common.OnRightClickListener;
import app.dialog.loading.LoadingDialog2;
import app.dialog.prompt.PromptDialog;
import app.listener.OnDialogButtonListener;
import app.util.MarketUtils;
import app.widget.round.RoundViewDelegate;

/** The library's dialogs, round view, calendar list, permissions dialog and market helper. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    static FragmentActivity activity() {
        // setup() takes the plain activity to the resumed state, so dialogs can be shown on it.
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void dialogsOpenAndTheirButtonsCallTheirSideAndDismiss() {
        FragmentActivity activity = activity();
        List<String> clicks = new ArrayList<>();
        // Records which side was called, in call order, so one list checks both listeners.
        OnDialogButtonListener listener = new OnDialogButtonListener() {
            @Override
            public void onLeftClick() {
                clicks.add("left");
            }

            @Override
            public void onRightClick() {
                clicks.add("right");
            }
        };
        CommonDialog left = new CommonDialog(activity, com.taolibrary.R.style.Dialog_Tao);
        // OnLeftClickListener wraps the dialog and the listener: the click calls onLeftClick, and
        // the isShowing checks below confirm the dialog is dismissed.
        left.cancelView.setOnClickListener(new OnLeftClickListener(left, listener));
        left.show();
        left.cancelView.performClick();
        CommonDialog right = new CommonDialog(activity, com.taolibrary.R.style.DialogNotDim_Tao);
        // The same for the right side, on a style that does not dim, calling onRightClick.
        right.submitView.setOnClickListener(new OnRightClickListener(right, listener));
        right.show();
        right.submitView.performClick();
        assertEquals(List.of("left", "right"), clicks);
        assertFalse(left.isShowing());
        assertFalse(right.isShowing());

        EditDialog edit = new EditDialog(activity);
        PromptDialog prompt = new PromptDialog(activity, com.taolibrary.R.style.Dialog_Tao);
        LoadingDialog2 loading = new LoadingDialog2(activity);
        edit.show();
        prompt.show();
        loading.show();
        // The three dialogs can be shown at once on one activity.
        assertTrue(edit.isShowing() && prompt.isShowing() && loading.isShowing());
        assertTrue(prompt.findViewById(com.taolibrary.R.id.simple_submit).isShown());
        assertTrue(loading.loadingText.isShown());
    }

    @Test
    public void roundViewReadsItsCornersColoursStrokeAndText() {
        FragmentActivity activity = activity();
        RoundViewDelegate corners = new RoundViewDelegate();
        // Sets only the top-left and bottom-right radii, with a background colour, a stroke width
        // and text, but no text colour.
        corners.loadAttributes(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.roundTopLeft, "6px").addAttribute(R.attr.roundBottomRight, "3px")
                .addAttribute(R.attr.backgroudColor, "#FF0000").addAttribute(R.attr.stroke_width, "2px")
                .addAttribute(R.attr.text, "圆").build());
        // radii[1] holds top-left's 6 and radii[5] bottom-right's 3; radii[2] stays 0 because
        // top-right was not given.
        assertEquals(6f, corners.radii[1], 0f);
        assertEquals(0f, corners.radii[2], 0f);
        assertEquals(3f, corners.radii[5], 0f);
        // A single background colour fills both gradient ends.
        assertEquals(Color.RED, corners.startColor);
        assertEquals(Color.RED, corners.endColor);
        assertEquals(2f, corners.mStrokeWidth, 0f);
        assertEquals("圆", corners.text);
        // Without a text colour attribute the text is black.
        assertEquals(activity.getColor(com.taolibrary.R.color.black), corners.textColor);

        RoundViewDelegate gradient = new RoundViewDelegate();
        gradient.loadAttributes(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.roundAll, "8px").addAttribute(R.attr.roundTopLeft, "6px")
                .addAttribute(R.attr.colorStart, "#0000FF").addAttribute(R.attr.isClickEffect, "true").build());
        // All eight radii are 8, so roundAll wins over the single roundTopLeft of 6.
        for (float radius : gradient.radii) {
            assertEquals(8f, radius, 0f);
        }
        assertEquals(Color.BLUE, gradient.startColor);
        // Only a start colour was given, so the end is white.
        assertEquals(Color.WHITE, gradient.endColor);
        gradient.updateColors(true);
        // updateColors(true) on a click-effect view turns the start colour to #E6E6E6.
        assertEquals(Color.parseColor("#E6E6E6"), gradient.startColor);
        assertNull(gradient.text);
    }

    @Test
    public void calendarListLaysOutAMonthInSevenColumnsAndScrollsItsLinkedView() {
        FragmentActivity activity = activity();
        CalendarList calendar = new CalendarList(activity, null);
        calendar.linkedView = new View(activity);
        // Builds 32 entries: day 0 with type 2, then days 1 to 31 with type 1.
        for (int day = 0; day <= 31; day++) {
            CalendarDay calendarDay = new CalendarDay();
            calendarDay.type = day == 0 ? 2 : 1;
            calendarDay.day = day;
            calendar.dayList.add(calendarDay);
        }
        calendar.getAdapter().notifyDataSetChanged();
        // At 700 px wide each of the seven columns is 700 / 7 = 100 px; the first nine children
        // checked below are laid out within 144 px of height.
        activity.setContentView(calendar, new FrameLayout.LayoutParams(700, 144));
        shadowOf(Looper.getMainLooper()).idle();

        GridLayoutManager layoutManager = (GridLayoutManager) calendar.getLayoutManager();
        assertEquals(7, layoutManager.getSpanCount());
        // The type-2 entry takes a full 700 px row, while day 1 takes one 100 px column.
        assertEquals(700, calendar.getChildAt(0).getWidth());
        assertEquals(100, calendar.getChildAt(1).getWidth());
        assertEquals(calendar.dayList.get(8), calendar.getChildAt(8).getTag());
        // Days 1 to 7 share a row and day 8 starts the next one, so child 8 sits lower.
        assertEquals(calendar.getChildAt(1).getTop(), calendar.getChildAt(7).getTop());
        assertTrue(calendar.getChildAt(8).getTop() > calendar.getChildAt(7).getTop());

        // Scrolling the calendar by 60 scrolls its linkedView by the same 60.
        calendar.scrollBy(0, 60);
        assertEquals(60, calendar.linkedView.getScrollY());
    }

    @Test
    public void permissionsDialogNamesTheDisabledPermission() {
        FragmentActivity activity = activity();
        PermissionsDialog dialog = new PermissionsDialog();
        Bundle arguments = new Bundle();
        // The name passed as permissions_name opens the message text.
        arguments.putString("permissions_name", "存储权限");
        dialog.setArguments(arguments);
        dialog.show(activity.getSupportFragmentManager(), "permissions");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("存储权限被禁用，请在设置中授予权限后，更好的为您开启功能服务。", dialog.messageView.getText().toString());
        assertTrue(dialog.settingsButton.isShown());
        dialog.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded()); // back closes it

        // The same instance can be shown again after back removed it.
        dialog.show(activity.getSupportFragmentManager(), "permissions");
        shadowOf(Looper.getMainLooper()).idle();
        dialog.settingsButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Settings starts an intent whose data is this app's package URI, then dismisses the
        // dialog.
        assertEquals("package:com.ly.txb", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void marketUtilsOpensEachBrandsMarketAndOnlyLogsAMissingOne() {
        FragmentActivity activity = activity();
        MarketUtils market = new MarketUtils();
        // Each known brand maps to its market's package, and an unmapped brand gives an empty
        // string.
        assertEquals("com.huawei.appmarket", market.getMarketPackage("HONOR"));
        assertEquals("com.android.vending", market.getMarketPackage("GOOGLE"));
        assertEquals("", market.getMarketPackage("NOKIA"));

        market.openMarket(activity, "com.ly.txb", market.getMarketPackage("XIAOMI"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // openMarket builds a market details URI for the app id and sets the market as the
        // intent's package.
        assertEquals("market://details?id=com.ly.txb", intent.getDataString());
        assertEquals("com.xiaomi.market", intent.getPackage());

        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves an intent, so the safe call has to handle a missing market.
        shadowOf(activity.getApplication()).checkActivities(true);
        market.openMarketSafely(activity, "com.ly.txb", market.getMarketPackage("NOKIA"));
        assertEquals("要跳转的应用市场不存在!", ShadowLog.getLogsForTag("MarketUtils").get(0).msg);
        // The missing market is only logged under the MarketUtils tag; nothing is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

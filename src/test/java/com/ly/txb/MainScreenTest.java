/*
 * Checks MainActivity's tab handling. Bottom navigation clicks and EventBus tab events set
 * currentIndex, show only the fragment at that index and choose the status bar icon style. Back
 * leaves only on a second press within a window timed from ExitTimeHolder. Storage permissions are
 * asked through the permission library's PermissionFragment unless already granted. main builds
 * the activity after resetting the test server and event subscribers, and other test classes reuse
 * it.
 */
package com.ly.txb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.hjq.permissions.PermissionFragment;
import com.ly.txb.bean.event.MainEventBean;
import com.ly.txb.ui.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import app.common.ExitTimeHolder;

/** MainActivity: its three tabs, tab switches from other screens, back to leave, the storage permission request. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    static MainActivity main() throws Exception {
        TestSupport.server();
        TestSupport.clearEvents();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during setup, such as fragment transactions, before the activity is
        // used.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** The one fragment shown, and whether the status bar has dark (light-bar) icons. */
    static void assertTab(MainActivity main, int index, boolean darkFont) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(index, main.currentIndex);
        for (int i = 0; i < main.fragments.size(); i++) {
            Fragment fragment = main.fragments.get(i);
            // Exactly one fragment is added and not hidden, the one at index; each other one must
            // be missing or hidden.
            assertEquals("fragment " + i, i == index, fragment.isAdded() && !fragment.isHidden());
        }
        int flags = main.getWindow().getDecorView().getSystemUiVisibility();
        // The light-status-bar flag is set exactly when darkFont is expected: tabs 0 and 1 have
        // dark icons, tab 2 does not.
        assertEquals(darkFont, (flags & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
    }

    @Test
    public void tabsSwitchAndSecondBackLeaves() throws Exception {
        // lastBackTime is static and survives between tests. Zero makes the first press count as a
        // first press.
        ExitTimeHolder.lastBackTime = 0;
        MainActivity main = main();
        assertTab(main, 0, true);
        main.bottomNav.findViewById(R.id.navigation_me).performClick();
        assertTab(main, 2, false);
        main.bottomNav.findViewById(R.id.navigation_social).performClick();
        assertTab(main, 1, true);
        // Passing through the me tab on the way home checks that the dark-icon flag is set again,
        // not merely kept.
        main.bottomNav.findViewById(R.id.navigation_me).performClick();
        main.bottomNav.findViewById(R.id.navigation_home).performClick();
        assertTab(main, 0, true);

        main.onBackPressed();
        assertEquals(main.getString(R.string.string_press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press soon after the first finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabEventsFromOtherScreensAndBackAfterTwoSeconds() throws Exception {
        ExitTimeHolder.lastBackTime = 0;
        MainActivity main = main();
        EventBus.getDefault().post(new MainEventBean("event_bus_str_app_main_tab_classification"));
        assertTab(main, 1, true);
        main.bottomNav.findViewById(R.id.navigation_me).performClick();
        EventBus.getDefault().post(new MainEventBean("event_bus_str_app_main_tab_home"));
        assertTab(main, 0, true);

        main.onBackPressed();
        // With 2100 ms taken off, the second press falls outside the two-second window and counts
        // as a new first press: it toasts again instead of leaving.
        ExitTimeHolder.lastBackTime -= 2100; // the first press 2.1 s ago (the rule reads the wall clock)
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // One toast per press.
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void storagePermissionAskedThroughPermissionFragmentUnlessGranted() throws Exception {
        MainActivity main = main();
        PermissionFragment asking = (PermissionFragment) main.getSupportFragmentManager()
                .findFragmentByTag(PermissionFragment.class.getName());
        // Write is requested before read, in this order.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                asking.permissions);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(asking.permissions, Arrays.asList(request.requestedPermissions));

        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // A fresh main screen with both already granted adds no PermissionFragment and makes no
        // system request.
        MainActivity granted = main();
        assertNull(granted.getSupportFragmentManager().findFragmentByTag(PermissionFragment.class.getName()));
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }
}

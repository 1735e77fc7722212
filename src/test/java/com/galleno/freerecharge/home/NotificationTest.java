package com.galleno.freerecharge.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galleno.freerecharge.AppHost;
import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.NotificationDetailActivity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.messages.BilingualMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerState;
import standin.server.StandInServer;

/** The notifications screen: row 7 of the drawer with the server's optional rows. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends HomeScreens {

    private static String text(View root, int id) {
        // Takes any root view, so the same helper reads both list rows and the detail activity's
        // window.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void notificationsAreListedNewestFirstAndATapOpensTheDetail() throws Exception {
        ServerState.User user = login(null);
        synchronized (StandInServer.state()) {
            // Notifications are added oldest first, and the screen is expected to list them the
            // other way round.
            user.notifications.add(new String[] {"Welcome", "Thanks for joining", "2024-05-01 10:00"});
            user.notifications.add(new String[] {"Bonus week", "Points are <b>doubled</b> this week", "2024-05-06 09:30"});
        }
        MainActivity main = openMain();
        // Row 7 is notifications when both optional drawer rows are listed.
        Fragment screen = tapDrawer(main, 7);
        ListView list = (ListView) screen.getView().findViewById(R.id.notificationListview);
        AppHost.waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is built straight from the adapter instead of relying on the list's layout.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Bonus week", text(newest, R.id.tv_lable));
        assertEquals("Sent on : 2024-05-06 09:30", text(newest, R.id.textDate));

        newest.findViewById(R.id.ll_notification1).performClick();
        // The detail activity is built from the intent the row tap started, so it gets whatever
        // that intent carries.
        Intent detail = shadowOf(main).getNextStartedActivity();
        NotificationDetailActivity shownDetail = Robolectric.buildActivity(NotificationDetailActivity.class, detail).setup().get();
        assertEquals("Bonus week", text(shownDetail.getWindow().getDecorView(), R.id.tv_lable));
        assertEquals("Sent on : 2024-05-06 09:30", text(shownDetail.getWindow().getDecorView(), R.id.textDate));
        // The message's bold markup is expected as plain text.
        assertEquals("Points are doubled this week", text(shownDetail.getWindow().getDecorView(), R.id.textView_notification));
    }

    @Test
    public void noNotificationsShowTheEmptyMessage() throws Exception {
        login(null);
        Fragment screen = tapDrawer(openMain(), 7);
        View empty = screen.getView().findViewById(R.id.linear_layout_No_notification);
        AppHost.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // With no notifications, only the empty layout is visible and the list's layout is gone.
        assertEquals(View.GONE, screen.getView().findViewById(R.id.ll_notification).getVisibility());
        assertEquals(BilingualMessages.noNotificationMessage[0], text(screen.getView(), R.id.nonotification));
    }
}

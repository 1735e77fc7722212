/*
 * Checks MainActivity's navigation drawer for each combination of the server's lucky draw and
 * daily offers flags: the count and order of rows, and the fragment each row's tap shows. It also
 * checks that back from a drawer screen returns to the same dashboard instance, and that back on
 * the dashboard asks to exit. Expected rows come from the FULL table trimmed by rows(). Each
 * combination sets the flags on the server before opening a fresh MainActivity.
 */
package com.galleno.freerecharge.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.drawer.DrawerItem;
import com.galleno.freerecharge.fragments.AboutUsFragment;
import com.galleno.freerecharge.fragments.AdvertiserFragment;
import com.galleno.freerecharge.fragments.ChangePhoneFragment;
import com.galleno.freerecharge.fragments.ContactUsFragment;
import com.galleno.freerecharge.fragments.DashboardFragment;
import com.galleno.freerecharge.fragments.HelpFragment;
import com.galleno.freerecharge.fragments.InstallTaskFragment;
import com.galleno.freerecharge.fragments.LanguageFragment;
import com.galleno.freerecharge.fragments.LuckyDrawFragment;
import com.galleno.freerecharge.fragments.NotificationFragment;
import com.galleno.freerecharge.fragments.OffersFragment;
import com.galleno.freerecharge.fragments.PasswordFragment;
import com.galleno.freerecharge.fragments.ProfileFragment;
import com.galleno.freerecharge.fragments.RateFragment;
import com.galleno.freerecharge.fragments.RateOurAppsFragment;
import com.galleno.freerecharge.fragments.RedeemFragment;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.galleno.freerecharge.utils.ExitDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.HomeEndpoints;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends HomeScreens {

    /** The rows of the drawer with both optional rows; null for the privacy link, which opens no screen. */
    private static final Class<?>[] FULL = {HelpFragment.class, DashboardFragment.class, RateOurAppsFragment.class,
            OffersFragment.class, InstallTaskFragment.class, LuckyDrawFragment.class, RedeemFragment.class,
            NotificationFragment.class, ProfileFragment.class, LanguageFragment.class, PasswordFragment.class,
            ContactUsFragment.class, RateFragment.class, AdvertiserFragment.class, AboutUsFragment.class, null,
            ChangePhoneFragment.class};

    /** The full rows less the daily offers row (index 3) and/or the lucky draw row (index 5). */
    private static List<Class<?>> rows(boolean lucky, boolean easy) {
        // Copies into an ArrayList because the list from Arrays.asList cannot shrink.
        List<Class<?>> rows = new ArrayList<>(Arrays.asList(FULL));
        // Index 5 is removed before index 3. Removing the daily offers row first would shift lucky
        // draw to index 4, so remove(5) would then drop the redeem row.
        if (!lucky) rows.remove(5);
        if (!easy) rows.remove(3);
        return rows;
    }

    @Test
    public void eachFlagCaseListsItsRowsAndEachRowOpensItsScreen() throws Exception {
        login(null);
        // The last case is the server's own settings again.
        for (boolean lucky : new boolean[] {false, true}) {
            for (boolean easy : new boolean[] {false, true}) {
                // The settings are edited under the server state's lock, which the server holds
                // while answering.
                synchronized (StandInServer.state()) {
                    HomeEndpoints.settings().put("isluckydraw", lucky ? "1" : "0").put("iseasyoffer", easy ? "1" : "0");
                }
                MainActivity main = openMain();
                assertTrue(shown(main) instanceof DashboardFragment);
                ListView list = (ListView) main.findViewById(R.id.list_slidermenu);
                List<Class<?>> rows = rows(lucky, easy);
                // Expected counts are 15 rows with neither flag, 16 with one and 17 with both.
                assertEquals(rows.size(), list.getAdapter().getCount());
                // Lucky draw sits at index 5 when the daily offers row precedes it and at 4
                // otherwise. With lucky off, that slot holds another row whose title must not
                // match.
                assertEquals(lucky, ((DrawerItem) list.getAdapter().getItem(easy ? 5 : 4)).getTitle().equals("Lucky draw"));
                for (int position = 0; position < rows.size(); position++) {
                    // Rows are tapped one after another from whatever screen the previous tap left
                    // shown.
                    Fragment screen = tapDrawer(main, position);
                    // For the privacy row, the frame is expected to hold the dashboard.
                    Class<?> expected = rows.get(position) == null ? DashboardFragment.class : rows.get(position);
                    // The message names the row and both flags, so a failure points to one case.
                    assertSame("row " + position + " lucky " + lucky + " easy " + easy, expected, screen.getClass());
                }
            }
        }
    }

    @Test
    public void backReturnsToTheDashboardAndBackThereAsksToExit() throws Exception {
        login(null);
        MainActivity main = openMain();
        Fragment dashboard = shown(main);
        // Row 8 is the profile row when both optional rows are listed, as with the server's own
        // settings.
        assertTrue(tapDrawer(main, 8) instanceof ProfileFragment);
        main.onBackPressed();
        // assertSame requires the very dashboard instance shown before, not a newly made one.
        assertSame(dashboard, shown(main));
        main.onBackPressed();
        // A second back on the dashboard shows the exit dialog rather than finishing at once.
        ExitDialog exit = (ExitDialog) ShadowDialog.getLatestDialog();
        assertEquals(BilingualMessages.EXIT_CONFIRM_MESSAGE[0], ((TextView) exit.findViewById(R.id.textView)).getText().toString());
        ((Button) exit.findViewById(R.id.button1)).performClick();
        // button1 confirms the exit, so the activity is finishing.
        assertTrue(main.isFinishing());
    }
}

package com.galleno.freerecharge.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galleno.freerecharge.AppHost;
import com.galleno.freerecharge.MainActivity;
import com.galleno.freerecharge.Question_answer;
import com.galleno.freerecharge.R;
import com.galleno.freerecharge.messages.BilingualMessages;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.HomeEndpoints;
import standin.server.ServerState;
import standin.server.StandInServer;

/** The drawer's help and contact screens, in the drawer with the server's optional rows: help 0, lucky draw 5, contact 11, rate 12, advertiser 13, about 14. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest extends HomeScreens {

    private static View view(Fragment screen, int id) {
        return screen.getView().findViewById(id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the message dialog (MessageDialog) shown last. */
    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads txt_dis of whichever dialog was shown last, so it must follow right after the step
        // that raised the message.
        return ((TextView) dialog.findViewById(R.id.txt_dis)).getText().toString();
    }

    private static int questions(ServerState.User user) {
        // The server may change the user's questions while answering, so the count is read under
        // the state's lock.
        synchronized (StandInServer.state()) {
            return user.questions.size();
        }
    }

    @Test
    public void contactUsSendsTheTopicAndMessageAndQuestionsShowsThemWithTheirAnswers() throws Exception {
        ServerState.User user = login(null);
        MainActivity main = openMain();
        Fragment contact = tapDrawer(main, 11);
        ((Spinner) view(contact, R.id.spinner1)).setSelection(16);
        EditText message = (EditText) view(contact, R.id.message);
        message.setText("My redeem is late");
        // Spinner position 16 is expected to send the topic Redeem Issue together with the typed
        // message.
        view(contact, R.id.button1).performClick();
        // Waits both for the server to record the question and for the field to clear before
        // reading the success message.
        AppHost.waitFor(() -> questions(user) == 1);
        AppHost.waitFor(() -> message.getText().length() == 0);
        assertEquals(BilingualMessages.messageSentSuccess[0], message());
        synchronized (StandInServer.state()) {
            assertEquals("Redeem Issue", user.questions.get(0)[0]);
            assertEquals("My redeem is late", user.questions.get(0)[1]);
            // Adds an answered question straight on the server to check that answers are shown.
            user.questions.add(new String[] {"Others", "Where is my friend?", "He joined yesterday."});
        }

        view(contact, R.id.btn_qulist).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        // The questions button starts Question_answer, which is built here from that started
        // intent.
        Question_answer history = Robolectric.buildActivity(Question_answer.class, started).setup().get();
        ListView list = (ListView) history.findViewById(R.id.qus_ans_list);
        AppHost.waitFor(() -> list.getAdapter() != null);
        // Two entries are expected, the one sent above and the answered one added on the server,
        // with the newest listed first.
        assertEquals(2, list.getAdapter().getCount());
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("Where is my friend?", text(newest, R.id.q2));
        assertEquals("He joined yesterday.", text(newest, R.id.a1));
        // The unanswered question shows a fixed reply text in place of an answer.
        assertEquals("Earn Money app team will reply you soon, Stay tunes.", text(list.getAdapter().getView(1, null, list), R.id.a1));
    }

    @Test
    public void anEmptyContactMessageIsRefused() throws Exception {
        ServerState.User user = login(null);
        Fragment contact = tapDrawer(openMain(), 11);
        ((EditText) view(contact, R.id.message)).setText("   ");
        // A message of only spaces counts as empty and raises the refusal message.
        view(contact, R.id.button1).performClick();
        assertEquals("Massege Is Empty !!", message());
        // Runs queued main-thread work before checking that no question reached the server.
        shown((MainActivity) contact.getActivity());
        assertEquals(0, questions(user));
    }

    @Test
    public void helpShowsTheServersTextsAndItsVideoOpensAViewIntent() throws Exception {
        login(null);
        MainActivity main = openMain();
        Fragment help = tapDrawer(main, 0);
        // The help texts come from the server, so the test waits until the first one arrives.
        AppHost.waitFor(() -> text(help.getView(), R.id.first_txt).startsWith("Earn points"));
        assertTrue(text(help.getView(), R.id.second_txt).startsWith("Invite friends"));
        view(help, R.id.youtube_img).performClick();
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // The video button opens a view intent with a vnd.youtube URI instead of a screen in the
        // app.
        assertEquals("vnd.youtube:earnmoneyhelp", video.getDataString());
    }

    @Test
    public void rateScreenAndRateDialogOpenTheStorePageAndTheScreenRecords5stardone() throws Exception {
        login(null);
        // A rate_done of 1 makes the opening show the rate dialog, which is then the latest
        // dialog.
        prefs.edit().putInt("rate_done", 1).commit();
        MainActivity main = openMain();
        // The rate dialog's button1 is expected to open the app's store page.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.galleno.freerecharge", store.getDataString());

        // Row 12 is the rate screen, and its five-star button opens the same store page.
        view(tapDrawer(main, 12), R.id.fivestar_btn).performClick();
        store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.galleno.freerecharge", store.getDataString());
        // The rate screen records both 5stardone and is5stardone as "1".
        assertEquals("1", prefs.getString("5stardone", "0"));
        assertEquals("1", prefs.getString("is5stardone", "0"));
    }

    private static void fill(Fragment form, String name, String email) {
        ((EditText) view(form, R.id.txt_adv_name)).setText(name);
        ((EditText) view(form, R.id.txt_adv_email)).setText(email);
        // Submits after the name and email are set, so each call checks one combination.
        view(form, R.id.btn_adv_submit).performClick();
    }

    @Test
    public void advertiserFormIsSentAndShowsTheSuccessView() throws Exception {
        login(null);
        Fragment form = tapDrawer(openMain(), 13);
        ((EditText) view(form, R.id.txt_adv_app_url)).setText("https://example.com/app");
        ((EditText) view(form, R.id.txt_adv_message)).setText("Promote our app");
        fill(form, "Acme Ads", "ads@acme.example");
        // On success the form layout hides and the success layout shows.
        AppHost.waitFor(() -> view(form, R.id.success_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(form, R.id.advlinlayout).getVisibility());
        // The list is shared with the server, so it is read under its own lock; its last entry is
        // this test's submission.
        synchronized (HomeEndpoints.ADVERTISERS) {
            assertEquals("https://example.com/app", HomeEndpoints.ADVERTISERS.get(HomeEndpoints.ADVERTISERS.size() - 1).getString("app_url"));
        }
    }

    @Test
    public void advertiserFormRefusesAnEmptyNameOrEmailAndAnInvalidEmail() throws Exception {
        login(null);
        Fragment form = tapDrawer(openMain(), 13);
        // Counts entries before submitting, so the check at the end compares against this count
        // rather than zero.
        int sent = HomeEndpoints.ADVERTISERS.size();
        // A name of only spaces is refused as empty.
        fill(form, "  ", "ads@acme.example");
        assertEquals("Please enter name.", message());
        fill(form, "Acme Ads", "");
        assertEquals("Please enter email address.", message());
        // An address with nothing after a dot, ads@acme, is expected to be refused as invalid.
        fill(form, "Acme Ads", "ads@acme");
        assertEquals("Please enter valid email address.", message());
        // Runs queued main-thread work so any send the clicks started would show in the count.
        shown((MainActivity) form.getActivity());
        assertEquals(sent, HomeEndpoints.ADVERTISERS.size());
        assertEquals(View.GONE, view(form, R.id.success_layout).getVisibility());
    }

    @Test
    public void luckyDrawAndAboutShowTheirTextsAndAboutsHeaderButtonOpensTheDrawer() throws Exception {
        login(null);
        MainActivity main = openMain();
        // Row 5 is lucky draw and row 14 about when both optional rows are listed.
        Fragment lucky = tapDrawer(main, 5);
        assertEquals(BilingualMessages.luckyDrawInfo[0], text(lucky.getView(), R.id.draw_descreption));
        assertEquals(BilingualMessages.clickHereLabel[0], text(lucky.getView(), R.id.draw_button));

        Fragment about = tapDrawer(main, 14);
        assertEquals("Version 1.2", text(about.getView(), R.id.vsn));
        // The about screen places an AdView as the first child of adView_wa.
        assertTrue(((LinearLayout) view(about, R.id.adView_wa)).getChildAt(0) instanceof AdView);
        // The about screen's header button also slides the drawer open.
        assertTrue(opensDrawer(main, view(about, R.id.btn_header_drawer)));
    }
}

/*
 * Drives the tarot reading into the paid question and checks what the question screen sends on.
 * readThreeCards shuffles the reading, checks its hints and picks three cards from the fanned
 * deck, then returns the question screen that opens next. The first test starts from a guest's
 * main screen and checks that the question screen holds the drawn cards and the server's preset
 * questions. A too-short question is refused and starts nothing. A good one opens a paydialog
 * link, which leads on to the Flutter dialog with the same post JSON. The dialog is finished with
 * a success answer for a question created in BackendState, which closes the question screen and
 * opens that question's detail. The second test clears the session and checks that the same
 * question leads to the login chooser instead.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.sollenix.salviaplus.api.resp.TarotDetailResp;
import com.sollenix.salviaplus.flutter.FlutterDialogActivity;
import com.sollenix.salviaplus.ui.activity.GuideLoginActivity;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.activity.TarotAskActivity;
import com.sollenix.salviaplus.ui.activity.TarotDisabuseActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import start.AppDriver;

/** The three-card reading leads to the paid question, which goes to the pay dialog and on to its detail. */
@RunWith(RobolectricTestRunner.class)
public class PaidQuestionTest {

    /** Shuffles, fans and picks three cards of the reading; the question screen opens after the third. */
    static TarotAskActivity readThreeCards(TarotDisabuseActivity reading) {
        AppDriver.settle(5000);
        reading.contentLayout.performClick();
        AppDriver.settle(12000);
        // the title and the hint agree on three cards
        assertTrue(AppDriver.texts(reading).toString(), AppDriver.texts(reading).containsAll(List.of("Pick three cards", "Pick 3 cards")));
        for (int card = 0; card < 3; card++) {
            ViewGroup deck = reading.actionLayout;
            // Cards are taken from the end of the deck's children, five apart. For a deck of 30
            // children the picks are indexes 29, 24 and 19, so the deck needs at least 11 children
            // or getChildAt returns null.
            deck.getChildAt(deck.getChildCount() - 1 - card * 5).performClick();
            AppDriver.settle(4000);
        }
        // The cast throws ClassCastException if the screen that opens after the third pick is not
        // the question screen.
        return (TarotAskActivity) AppDriver.follow();
    }

    @Test
    public void aGoodQuestionGoesToThePayDialogAndOnToItsDetail() throws Exception {
        ApiStubServer server = AppDriver.server();
        MainActivity main = JobRoutes.guestMain();
        TarotSignTest.askTab(main).askCard.performClick();
        TarotAskActivity ask = readThreeCards((TarotDisabuseActivity) AppDriver.follow());
        AppDriver.settle(1500);
        List<String> texts = AppDriver.texts(ask);
        System.out.println("ask screen: " + texts);
        List<TarotDetailResp> cards = ask.disabuseResult.getItems();
        assertEquals(3, cards.size());
        // Checks the third drawn card, so the screen must show the names of cards beyond the
        // first.
        assertTrue(texts.toString(), texts.contains(cards.get(2).getCardName()));
        assertTrue(server.log.toString(), server.log.contains("GET tarot/result"));
        // the preset questions from the server scroll above the input
        assertTrue(server.log.toString(), server.log.contains("GET ask/preinstall_list"));
        assertTrue(texts.toString(), texts.contains("Is it the right time to change jobs?"));

        // too short: Send is refused with the code's message, nothing opens
        ask.questionInput.setText("  Job ");
        assertTrue(JobRoutes.tapTab(ask.getWindow().getDecorView(), "[Send]"));
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString(),
                AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                        .contains("Please describe your question in more detail"));
        // peekNextStartedActivity does not take the intent off the queue, so a null here means no
        // screen was started by the refused Send.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // a good one: the pay dialog gets the post as the code builds it
        String question = "Will I find a new job this spring?";
        ask.questionInput.setText(question);
        assertTrue(JobRoutes.tapTab(ask.getWindow().getDecorView(), "[Send]"));
        // This peek leaves the paydialog intent queued for the AppDriver.follow calls below.
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Uri pay = link.getData();
        assertEquals("paydialog", pay.getHost());
        assertEquals("question...tarot_disabuse...tarotAsk", pay.getQueryParameter("r"));
        // The intent parameter is JSON whose "json" field is itself a JSON string, so the post is
        // parsed twice.
        JSONObject post = new JSONObject(new JSONObject(pay.getQueryParameter("intent")).getString("json"));
        assertEquals("tarot", post.getString("post_alias"));
        assertEquals("12", post.getString("circle_id"));
        assertEquals(1, post.getInt("isAnonymous"));
        assertEquals(question, post.getString("content"));
        JSONArray images = post.getJSONArray("images");
        assertEquals(3, images.length());
        // Only the first image is matched to its card by id; the other two are checked by count
        // alone.
        assertEquals(cards.get(0).getId(), images.getJSONObject(0).getInt("tid"));
        AppDriver.follow();
        // The first follow moves past the screen the paydialog link starts, and the second must be
        // the Flutter dialog it opens.
        Activity dialog = AppDriver.follow();
        assertTrue(String.valueOf(dialog), dialog instanceof FlutterDialogActivity);
        assertEquals("paydialog", dialog.getIntent().getStringExtra("url"));
        HashMap<?, ?> params = (HashMap<?, ?>) dialog.getIntent().getSerializableExtra("url_param");
        // Both sides are put through JSONObject before comparing, so they are serialised the same
        // way, and the dialog must carry the post the link built.
        assertEquals(post.toString(), new JSONObject(params.get("json").toString()).toString());

        // the pay dialog (a Flutter page) posts the question and closes with its answer, which goes back
        // through the page's opener to the question screen: the question's detail opens
        BackendState.Question asked = server.state.ask(server.state.byToken(SessionStore.getUserAccountInfo().getToken()).uid,
                "Tarot", question, 299);
        ((FlutterDialogActivity) dialog).finishContainer(Map.<String, Object>of("status", "success", "post_id", String.valueOf(asked.id), "bg_url", ""));
        // Handing the finished dialog's result back must close the question screen, and it must
        // also open the detail for asked.id.
        AppDriver.handBack(dialog);
        assertTrue(ask.isFinishing());
        JobRoutes.assertQuestionDetailOpens(asked.id);
    }

    @Test
    public void withoutALoginTheQuestionGoesToTheLoginChooser() {
        AppDriver.server();
        // With the session cleared there is no token, so the question cannot be sent as a
        // logged-in user.
        SessionStore.clearSession();
        TarotAskActivity ask = readThreeCards(AppDriver.launch(TarotDisabuseActivity.class, null));
        ask.questionInput.setText("Will I find a new job this spring?");
        ask.drawLayout.performClick();
        // getNextStartedActivity takes the intent off the queue, so this is the first screen
        // started after the draw tap.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuideLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}

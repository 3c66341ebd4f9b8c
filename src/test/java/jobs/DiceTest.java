package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.view.View;

import com.google.gson.JsonArray;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.flutter.FlutterDialogActivity;
import com.sollenix.salviaplus.ui.activity.DiceFamilyActivity;
import com.sollenix.salviaplus.ui.activity.DiceGameActivity;
import com.sollenix.salviaplus.ui.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import server.DivineRoutes;
import start.AppDriver;

import static org.robolectric.Shadows.shadowOf;

/**
 * The dice game, opened from the Ask tab's "Astro dice" card; a roll shows the three dice the server rolled and
 * the dice page with the question; back on the game, "Ask an expert about it" goes to the pay dialog and, on its
 * answer, to the question detail.
 */
@RunWith(RobolectricTestRunner.class)
public class DiceTest {

    @Test
    public void rollShowsThreeDiceThenAsksTheQuestion() throws Exception {
        ApiStubServer server = AppDriver.server();
        MainActivity main = JobRoutes.guestMain();
        TarotSignTest.askTab(main);
        assertTrue(JobRoutes.tapTab(main.getWindow().getDecorView(), "Astro dice"));
        DiceGameActivity dice = (DiceGameActivity) AppDriver.follow();
        assertTrue(AppDriver.texts(dice).toString(), AppDriver.texts(dice).contains("[Venus]"));

        // the question, then the roll
        dice.findViewById(R.id.submit).performClick();
        dice.questionInput.setText("Will my new shop do well?");
        dice.questionInput.setText(""); // cleared in one step: an empty question can't be confirmed
        assertFalse(dice.findViewById(R.id.confirm_button).isEnabled());
        dice.questionInput.setText("Will my new shop do well?");
        dice.findViewById(R.id.confirm_button).performClick();
        int uid = server.state.byToken(SessionStore.getUserAccountInfo().getToken()).uid;
        int before = DivineRoutes.of(server).rolls.getOrDefault(uid, new java.util.ArrayList<>()).size();
        dice.rollLayout.performClick();
        AppDriver.settle(6000);

        List<JsonArray> rolls = DivineRoutes.of(server).rolls.get(uid);
        assertEquals(before + 1, rolls.size());
        JsonArray roll = rolls.get(before);
        List<String> texts = AppDriver.texts(dice);
        System.out.println("dice result: " + texts);
        for (int i = 0; i < 3; i++) {
            assertTrue(texts.toString(), texts.contains(roll.get(i).getAsJsonObject().get("name").getAsString()));
        }
        assertEquals(View.VISIBLE, dice.resultImage3.getVisibility());

        // the reading goes on to the dice page (Flutter) with the question; the person goes back from it
        DiceFamilyActivity family = (DiceFamilyActivity) AppDriver.follow();
        assertTrue(AppDriver.texts(family).toString(), AppDriver.texts(family).contains("dicefamily"));
        assertEquals("Will my new shop do well?", family.getPage().params.get("q"));
        family.onBackPressed();
        AppDriver.handBack(family);

        // the expert question goes to the pay dialog, which posts it and answers with its post: the question detail opens
        assertTrue(JobRoutes.tapTab(dice.getWindow().getDecorView(), "Ask an expert about it"));
        Uri pay = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getData();
        assertEquals("paydialog", pay.getHost());
        JSONObject post = new JSONObject(new JSONObject(pay.getQueryParameter("intent")).getString("json"));
        assertEquals("dice", post.getString("post_alias"));
        assertEquals("33", post.getString("circle_id"));
        assertEquals("Will my new shop do well?", post.getString("content"));
        assertEquals(3, post.getJSONArray("images").length());
        AppDriver.follow();
        FlutterDialogActivity dialog = (FlutterDialogActivity) AppDriver.follow();
        BackendState.Question asked = server.state.ask(uid, "Dice", "Will my new shop do well?", 299);
        dialog.finishContainer(Map.<String, Object>of("status", "success", "post_id", String.valueOf(asked.id), "bg_url", ""));
        AppDriver.handBack(dialog);
        assertTrue(dice.isFinishing());
        JobRoutes.assertQuestionDetailOpens(asked.id);
    }
}

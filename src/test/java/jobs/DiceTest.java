package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonArray;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.DiceFamilyActivity;
import com.sollenix.salviaplus.ui.activity.DiceGameActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;

import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import server.DivineRoutes;
import start.AppDriver;

import static org.robolectric.Shadows.shadowOf;

/** J43: the dice game, opened as the Ask tab's dice card opens it; a roll shows the three dice the server rolled, then the paid question and, on the dice page's answer, the question detail. */
@RunWith(RobolectricTestRunner.class)
public class DiceTest {

    @Test
    public void rollShowsThreeDiceThenAsksTheQuestion() throws Exception {
        ApiStubServer server = AppDriver.server();
        JobRoutes.mainAsGuest();
        // as the Ask tab's dice card opens it (ActionClickListener kind 20)
        DiceGameActivity dice = AppDriver.launch(DiceGameActivity.class, new Intent().putExtra("r", "question"));
        assertTrue(AppDriver.texts(dice).toString(), AppDriver.texts(dice).contains("[Venus]"));

        // the question, then the roll
        dice.findViewById(R.id.submit).performClick();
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

        // the reading goes on to the dice family page, and the expert question to the pay dialog
        Activity family = AppDriver.follow();
        assertTrue(String.valueOf(family), family instanceof DiceFamilyActivity);
        assertEquals("Will my new shop do well?", new JSONObject(family.getIntent().getStringExtra("params")).getString("q"));
        dice.findViewById(R.id.retry_button).performClick();
        Uri pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
        assertEquals("paydialog", pay.getHost());
        JSONObject post = new JSONObject(new JSONObject(pay.getQueryParameter("intent")).getString("json"));
        assertEquals("dice", post.getString("post_alias"));
        assertEquals("33", post.getString("circle_id"));
        assertEquals("Will my new shop do well?", post.getString("content"));
        assertEquals(3, post.getJSONArray("images").length());

        // the dice page posts the reading and answers with its post (its "ActivityResult" map):
        // the question detail opens
        BackendState.Question asked = server.state.ask(uid, "Dice", "Will my new shop do well?", 299);
        HashMap<String, Object> answer = new HashMap<>();
        answer.put("status", "success");
        answer.put("post_id", String.valueOf(asked.id));
        answer.put("bg_url", "");
        shadowOf(dice).receiveResult(family.getIntent(), Activity.RESULT_OK, new Intent().putExtra("ActivityResult", answer));
        AppDriver.settle(500);
        assertTrue(dice.isFinishing());
        JobRoutes.assertQuestionDetailOpens(asked.id);
    }
}

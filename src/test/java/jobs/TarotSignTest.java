package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.activity.TarotDetailActivity;
import com.sollenix.salviaplus.ui.activity.TarotGameActivity;
import com.sollenix.salviaplus.ui.activity.TarotSignActivity;
import com.sollenix.salviaplus.ui.fragment.QuestionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import app.util.SessionStore;
import server.ApiStubServer;
import server.TarotRoutes;
import start.AppDriver;

/** The Ask tab's sign card opens the daily draw; the card drawn is the day's one card. */
@RunWith(RobolectricTestRunner.class)
public class TarotSignTest {

    /** The Ask tab of a guest's main screen. */
    static QuestionFragment askTab(MainActivity main) {
        main.tabHost.setCurrentTab(1);
        AppDriver.settle(2000);
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof QuestionFragment) {
                return (QuestionFragment) fragment;
            }
        }
        throw new AssertionError("no Ask tab");
    }

    /** Draws today's card from the sign screen: the sign button, then the game's three taps. */
    static TarotDetailActivity draw(TarotSignActivity sign) {
        sign.binding.tvSign.performClick();
        TarotGameActivity game = (TarotGameActivity) AppDriver.follow();
        AppDriver.settle(5000);
        for (int step = 1; step <= 3; step++) {
            assertEquals(step, game.step);
            game.buttonContainer.performClick();
            if (step < 3) {
                // the tip of the part that now plays: part two after the first tap, part three after the second
                assertEquals(game.getString(step == 1 ? R.string.tarot_tip_part2 : R.string.tarot_tip_part3), game.tipText.getText().toString());
            }
            AppDriver.settle(6000);
        }
        Activity detail = AppDriver.follow();
        // the game's result goes back to the sign screen that started it
        AppDriver.handBack(game);
        AppDriver.settle(1500);
        return (TarotDetailActivity) detail;
    }

    @Test
    public void drawsOneCardADay() {
        ApiStubServer server = AppDriver.server();
        MainActivity main = JobRoutes.guestMain();
        QuestionFragment ask = askTab(main);
        assertEquals(View.VISIBLE, ask.signLayout.getVisibility());
        ask.signLayout.performClick();
        TarotSignActivity sign = (TarotSignActivity) AppDriver.follow();
        AppDriver.settle(1500);
        assertTrue(AppDriver.texts(sign).toString(), AppDriver.texts(sign).contains("Draw today's card"));

        TarotDetailActivity detail = draw(sign);
        int uid = server.state.byToken(SessionStore.getUserAccountInfo().getToken()).uid;
        Map<LocalDate, TarotRoutes.Draw> days = TarotRoutes.of(server).draws.get(uid);
        assertEquals(1, days.size());
        String name = detail.detail.getName();
        List<String> shown = AppDriver.texts(detail);
        System.out.println("daily card: " + shown);
        assertTrue(shown.toString(), shown.contains(name));
        assertTrue(server.log.toString(), server.log.contains("GET tarot/detail"));

        // back on the sign screen: today's card, and no second draw
        List<String> signTexts = AppDriver.texts(sign);
        System.out.println("sign screen: " + signTexts + "\nrequests: " + server.log);
        assertTrue(signTexts.toString(), signTexts.contains("Today's card: " + name + " (" + detail.detail.getPositionName() + ")"));
        assertEquals(View.GONE, sign.binding.tvSign.getVisibility());
        assertTrue(signTexts.toString(), signTexts.contains("Signed in 1 days in a row"));

        // the Ask tab's card has turned to today's card; asking again drew nothing new
        assertEquals(View.VISIBLE, ask.signedLayout.getVisibility());
        String title = name + "/" + detail.detail.getPositionName();
        assertTrue(ask.titleText.getText().toString(), ask.titleText.getText().toString()
                .startsWith(title.substring(0, Math.min(15, title.length()))));
        assertEquals(1, days.size());
        assertEquals(LocalDate.now(), server.state.byToken(SessionStore.getUserAccountInfo().getToken()).signedOn);
    }
}

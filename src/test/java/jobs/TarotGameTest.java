/*
 * Plays a Divine-tab spread from start to end and checks both the reading and the consult link.
 * play reaches the main screen through the splash, moves to the third tab from the end, selects a
 * spread group on the first shown TabLayout, and opens the spread by its title. It then taps
 * through the deal, shuffle, cut and one pick per card, and step settles and prints the screen's
 * texts after each stage. The test plays group 1's "Next step" spread of 3 cards and checks the
 * names in the reading and the consult deep link.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.TarotDivineGameActivity;
import com.sollenix.salviaplus.ui.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.ApiStubServer;
import start.AppDriver;

import static org.robolectric.Shadows.shadowOf;

/** A spread's game: shuffle, cut, pick as many cards as the spread holds, reveal them, then consult a master. */
@RunWith(RobolectricTestRunner.class)
public class TarotGameTest {

    /**
     * Settles first and then prints, so the printed texts show the screen after the wait.
     */
    static void step(String what, Activity screen, long millis) {
        AppDriver.settle(millis);
        System.out.println(what + ": " + AppDriver.texts(screen));
    }

    /**
     * Depth-first search for the first TabLayout that isShown. isShown also requires every
     * ancestor to be visible, so tab layouts inside hidden tabs are skipped.
     */
    static com.google.android.material.tabs.TabLayout tabLayout(View view) {
        if (view instanceof com.google.android.material.tabs.TabLayout && view.isShown()) {
            return (com.google.android.material.tabs.TabLayout) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                com.google.android.material.tabs.TabLayout found = tabLayout(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the spread `title` of the Divine tab's group `group` and plays its game to the reading. */
    static TarotDivineGameActivity play(int group, String title, int cards) {
        MainActivity main = DivineCatalogueTest.mainFromSplash();
        // Counts from the end of the tab host: with 5 tabs, 5 - 3 selects index 2.
        main.tabHost.setCurrentTab(main.tabHost.getTabCount() - 3);
        AppDriver.settle(2500);
        tabLayout(main.getWindow().getDecorView()).getTabAt(group).select();
        AppDriver.settle(2000);
        assertTrue(JobRoutes.tapTab(main.getWindow().getDecorView(), title));
        Activity detail = AppDriver.follow();
        AppDriver.settle(1000);
        detail.findViewById(R.id.btn_start).performClick();
        TarotDivineGameActivity game = (TarotDivineGameActivity) AppDriver.follow();
        step("dealt", game, 3000);
        // The game must deal exactly as many cards as the spread holds before any tap is made.
        assertEquals(cards, game.cards.size());
        // The same empty area is tapped twice: the first tap shuffles and the second cuts.
        game.emptyLayout.performClick();
        step("shuffled", game, 3000);
        game.emptyLayout.performClick();
        step("cut", game, 4000);
        // Picks the first `cards` children of cardContainer in index order, settling 4 s after
        // each pick.
        for (int i = 0; i < cards; i++) {
            game.cardContainer.getChildAt(i).performClick();
            step("picked " + i, game, 4000);
        }
        return game;
    }

    @Test
    public void threeCardSpreadIsDrawnAndLeadsToAMaster() throws Exception {
        ApiStubServer server = AppDriver.server();
        TarotDivineGameActivity game = play(1, "Next step", 3);
        assertTrue(server.log.toString(), server.log.contains("GET tarot/result"));
        List<String> texts = AppDriver.texts(game);
        for (int i = 0; i < 3; i++) {
            String name = game.result.getItems().get(i).getName();
            // Each result item's name must begin some text and be followed directly by a middle
            // dot (U+00B7).
            assertTrue(name + " in " + texts, texts.stream().anyMatch(text -> text.startsWith(name + "\u00b7")));
        }
        assertEquals(View.VISIBLE, game.actionLayout.getVisibility());
        assertTrue(texts.toString(), texts.contains("Your reading"));

        // consult a master about this spread
        game.shareButton.performClick();
        // The consult button starts an activity on the application, and its data uri is the
        // consult link.
        Uri consult = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
        assertEquals("talentconsult", consult.getHost());
        // The intent query parameter is a JSON object, and its id field must be 21 for this
        // spread.
        assertEquals(21, new JSONObject(consult.getQueryParameter("intent")).getInt("id"));
    }
}

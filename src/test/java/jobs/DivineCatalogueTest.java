/*
 * Checks that the Divine tab lists spread groups and that tapping a spread row opens its detail
 * page. The stub server both serves and counts that page. A helper reaches the main screen the way
 * a launcher start does, and the test then drives the tab, the row and the next activity through
 * AppDriver.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sollenix.salviaplus.ui.activity.DivineDetailActivity;
import com.sollenix.salviaplus.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ApiStubServer;
import server.DivineRoutes;
import start.AppDriver;

/** The Divine tab's spread groups and lists, and a spread's detail page from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DivineCatalogueTest {

    /** A guest from the launcher (the splash reads the switches, divineTabEnabled among them), on the Divine tab. */
    static MainActivity mainFromSplash() {
        // Starts from the splash with no intent, so the switches it loads decide which tabs the
        // main screen builds.
        AppDriver.launch(com.sollenix.salviaplus.ui.activity.SplashActivity.class, null);
        AppDriver.settle(2500);
        Activity guide = AppDriver.follow();
        // Clicking itv_like is the step that moves on to MainActivity; the settle lets that
        // hand-over finish before follow() picks it up.
        guide.findViewById(com.sollenix.salviaplus.R.id.itv_like).performClick();
        AppDriver.settle(2000);
        return (MainActivity) AppDriver.follow();
    }

    @Test
    public void spreadRowOpensItsDetail() {
        ApiStubServer server = AppDriver.server();
        MainActivity main = DivineCatalogueTest.mainFromSplash();
        // Selects the third tab from the end; with five tabs that is index 2.
        main.tabHost.setCurrentTab(main.tabHost.getTabCount() - 3);
        AppDriver.settle(2500);
        List<String> tab = AppDriver.texts(main);
        assertTrue(tab.toString(), tab.contains("Love") && tab.contains("Yes or no"));

        assertTrue(JobRoutes.tapTab(main.getWindow().getDecorView(), "Lovers' cross"));
        Activity detail = AppDriver.follow();
        assertTrue(String.valueOf(detail), detail instanceof DivineDetailActivity);
        AppDriver.settle(1000);
        List<String> texts = AppDriver.texts(detail);
        System.out.println("spread detail: " + texts);
        assertTrue(texts.toString(), texts.contains("Lovers' cross") && texts.contains("Five cards")
                && texts.contains("Five cards for two people"));
        // The page must come from a GET for spread 11, and the server must count exactly one view
        // of it, so a second fetch fails this check.
        assertTrue(server.log.toString(), server.log.contains("GET ask/chat/spread/11/detail"));
        assertEquals(Integer.valueOf(1), DivineRoutes.of(server).spreadViews.get(11));
    }
}

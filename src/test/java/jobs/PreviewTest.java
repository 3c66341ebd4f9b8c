/*
 * Checks the two preview screens. The first test plays a spread with TarotGameTest.play and taps
 * the first drawn card. The item preview it opens must carry that card's image, show its place and
 * close on the close icon. The second test opens the "Yes or no" spread from the catalogue tab.
 * Its picture opens ForumPreviewActivity with a single data-URI PNG.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.DivineDetailActivity;
import com.sollenix.salviaplus.ui.activity.ForumPreviewActivity;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.activity.PreviewItemDivineActivity;
import com.sollenix.salviaplus.ui.activity.TarotDivineGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import start.AppDriver;

/** A drawn card of a spread opens in the item preview with its place; a spread's picture in the image pager. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    @Test
    public void drawnCardOpensInThePreview() {
        TarotDivineGameActivity game = TarotGameTest.play(0, "Yes or no", 1);
        // "iv0" is the tag of the first drawn card, which matches items index 0 checked below.
        game.resultLayout.findViewWithTag("iv0").performClick();
        Activity preview = AppDriver.follow();
        AppDriver.settle(1500);
        assertTrue(String.valueOf(preview), preview instanceof PreviewItemDivineActivity);
        List<String> texts = AppDriver.texts(preview);
        System.out.println("card preview: " + texts);
        // the card's own picture, captioned with its place in the spread
        assertEquals(game.result.getItems().get(0).getImage(), preview.getIntent().getStringExtra("args_item"));
        // The caption "1" is the first card's place in the spread.
        assertTrue(texts.toString(), texts.contains("1"));
        // the picture the server stand-in draws for that card
        assertNotNull(((android.widget.ImageView) preview.findViewById(R.id.image_content)).getDrawable());
        // close ends the preview
        preview.findViewById(R.id.close_icon).performClick();
        // isFinishing is true once finish has been called, even before the screen is destroyed.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void spreadPictureOpensInThePager() {
        MainActivity main = DivineCatalogueTest.mainFromSplash();
        // Selects the third tab from the end; with five tabs that is index 2.
        main.tabHost.setCurrentTab(main.tabHost.getTabCount() - 3);
        AppDriver.settle(2500);
        assertTrue(JobRoutes.tapTab(main.getWindow().getDecorView(), "Yes or no"));
        DivineDetailActivity detail = (DivineDetailActivity) AppDriver.follow();
        AppDriver.settle(1500);
        detail.binding.image.performClick();
        Activity pager = AppDriver.follow();
        assertTrue(String.valueOf(pager), pager instanceof ForumPreviewActivity);
        // The pager holds one page, for the spread's single picture.
        assertEquals(1, ((ForumPreviewActivity) pager).imagePager.getAdapter().getCount());
        assertTrue(((ForumPreviewActivity) pager).imageUrls.get(0).startsWith("data:image/png"));
    }
}

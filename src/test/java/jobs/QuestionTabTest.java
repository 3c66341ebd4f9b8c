package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.entity.ForumInterlocutionEntity;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.fragment.QuestionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.util.SessionStore;
import server.ApiStubServer;
import start.AppDriver;

/**
 * The Ask tab lists everyone's latest questions from the server stand-in, the guest's own among them, a page at a
 * time; a row's action hides it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionTabTest {

    private static List<String> contents(QuestionFragment ask) {
        List<String> out = new ArrayList<>();
        for (Object item : ask.listAdapter.getItems()) {
            out.add(((ForumInterlocutionEntity) item).getContent());
        }
        return out;
    }

    /** A finger drags up across the view by `distance` pixels and lifts. */
    private static void swipeUp(android.view.View view, float distance) {
        long down = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 20; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16, MotionEvent.ACTION_MOVE, x, y - distance * step / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 21 * 16, MotionEvent.ACTION_UP, x, y - distance, 0));
        AppDriver.settle(3000);
    }

    @Test
    public void listsTheLatestQuestionsAPageAtATime() throws Exception {
        ApiStubServer server = AppDriver.server();
        for (int i = 1; i <= 12; i++) {
            server.state.ask(7, "Love", "Reader question " + i + ": will it work out?", 199);
        }
        MainActivity main = JobRoutes.guestMain();
        int uid = server.state.byToken(SessionStore.getUserAccountInfo().getToken()).uid;
        server.state.ask(uid, "Career", "Should I move to Lisbon next year?", 299);
        QuestionFragment ask = TarotSignTest.askTab(main);

        // pull to refresh: the newest page, the guest's own question first
        ask.refreshLayout.autoRefresh();
        AppDriver.settle(3000);
        List<String> page = contents(ask);
        System.out.println("Ask tab: " + AppDriver.texts(main));
        assertEquals(10, page.size());
        assertEquals("Should I move to Lisbon next year?", page.get(0));
        assertTrue(page.toString(), page.contains("Reader question 12: will it work out?"));
        assertTrue(AppDriver.texts(main).toString(), AppDriver.texts(main).contains("Should I move to Lisbon next year?"));

        // a finger scrolls the list to its end, then pulls it up past the end and lets go: the next page,
        // after the last post shown
        swipeUp(ask.refreshLayout, ask.refreshLayout.getHeight() * 3);
        swipeUp(ask.refreshLayout, ask.refreshLayout.getHeight() * 0.5f);
        List<String> more = contents(ask);
        assertTrue(more.toString(), more.size() > 10 && more.contains("Reader question 3: will it work out?"));
        String after = ((ForumInterlocutionEntity) ask.listAdapter.getItems().get(9)).getPostId();
        boolean asked = false;
        for (ApiStubServer.Request request : server.requests) {
            asked |= request.path.equals("qiyi/ask/latestList") && after.equals(request.query.get("min_id"));
        }
        assertTrue(server.log.toString(), asked);

        // a row's Report (the second question's row; the header is first): empty, its dialog asks why; with a
        // reason, the row is hidden with a message
        ask.recyclerView.scrollToPosition(2);
        AppDriver.settle(500);
        android.view.View row = ask.recyclerView.getLayoutManager().findViewByPosition(2);
        String hidden = ((ForumInterlocutionEntity) ask.listAdapter.getItems().get(1)).getContent();
        assertTrue(AppDriver.texts(row).toString(), AppDriver.texts(row).contains(hidden));
        assertTrue(JobRoutes.tapTab(row, "Report"));
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        assertTrue(JobRoutes.tapTab(input.getWindow().getDecorView(), "Submit"));
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Please tell us why"));
        ShadowDialog.getLatestDialog().dismiss();
        ((android.widget.EditText) input.findViewById(R.id.search_input)).setText("Not a real question");
        assertTrue(JobRoutes.tapTab(input.getWindow().getDecorView(), "Submit"));
        AppDriver.settle(500);
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Deleted"));
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(contents(ask).contains(hidden));

        // a question opens its detail page (Flutter) with its post id
        ask.recyclerView.scrollToPosition(0);
        AppDriver.settle(500);
        assertTrue(JobRoutes.tapTab(ask.recyclerView, "Should I move to Lisbon next year?"));
        android.content.Intent detail = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("questiondetail", detail.getData().getHost());
        assertEquals(((ForumInterlocutionEntity) ask.listAdapter.getItems().get(0)).getPostId(),
                new org.json.JSONObject(detail.getData().getQueryParameter("intent")).getString("post_id"));
    }
}

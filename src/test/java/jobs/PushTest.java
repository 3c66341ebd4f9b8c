/*
 * Tests how pushes are shown and what their taps open. A question is created for the guest account
 * and an observer listens for show_answer_remind. AppDriver.push returns the notifications the
 * push shows. Their title, text and channel name are checked, along with the one remind event
 * carrying the push's uri. The tapped notification must lead to the question's detail. A second
 * push, for an advisor's homepage, must open FlutterNativeActivity with that page and uid.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.lifecycle.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import start.AppDriver;

/**
 * A push about an answered question shows as a notification with its texts on the app's
 * channel, tells the app to remind of the answer, and its tap opens the question's detail; a push
 * to another Flutter page opens that page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void answerPushShowsAndOpensTheQuestion() throws Exception {
        ApiStubServer server = AppDriver.server();
        JobRoutes.mainAsGuest();
        BackendState.Account account = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
        BackendState.Question question = server.state.ask(account.uid, "Love", "Will we move in together?", 299);
        List<Object> reminded = new ArrayList<>();
        Observer<Object> remind = reminded::add;
        // The observer is added before the push, so the remind event is seen.
        bus.EventBus.INSTANCE.observe("show_answer_remind", remind);

        String uri = "sampleapp://questiondetail?intent={\"post_id\":\"" + question.id + "\"}";
        List<Notification> shown = AppDriver.push(Map.of("title", "Your answer is ready",
                "content", "Madame Iris answered your question", "uri", uri));

        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("Your answer is ready", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Madame Iris answered your question", notification.extras.getString(Notification.EXTRA_TEXT));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Salvia Plus", manager.getNotificationChannel(notification.getChannelId()).getName().toString());
        // Exactly one remind event is expected, and its value is the pushed uri unchanged.
        assertEquals(List.of(uri), reminded);
        bus.EventBus.INSTANCE.removeObserver("show_answer_remind", remind);

        notification.contentIntent.send();
        assertTrue(String.valueOf(shadowOf(notification.contentIntent).getSavedIntent().getData()),
                shadowOf(notification.contentIntent).getSavedIntent().getData().toString().startsWith("salviaplus://questiondetail"));
        JobRoutes.assertQuestionDetailOpens(question.id);

        // A push to another Flutter page, an advisor's home page, opens that page.
        for (Notification other : AppDriver.push(Map.of("title", "Oracle Finn is online", "content", "Ask him now",
                "uri", "sampleapp://homepage?intent={\"uid\":\"2002\"}"))) {
            // The push may return several notifications, so only the one with this title is
            // tapped.
            if ("Oracle Finn is online".equals(other.extras.getString(Notification.EXTRA_TITLE))) {
                other.contentIntent.send();
            }
        }
        AppDriver.follow();
        // The first follow passes over the screen the tap starts, and the second must be the
        // Flutter page.
        android.app.Activity page = AppDriver.follow();
        assertTrue(String.valueOf(page), page instanceof com.sollenix.salviaplus.flutter.FlutterNativeActivity);
        assertEquals("homepage", page.getIntent().getStringExtra("url"));
        // The uid comes through as the string "2002", as it was written in the push's JSON.
        assertEquals("2002", ((java.util.HashMap<?, ?>) page.getIntent().getSerializableExtra("url_param")).get("uid"));
    }
}

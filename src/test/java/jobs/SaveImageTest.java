/*
 * Drives a picture sent in a chat from the chat screen, through the full-screen preview, to the
 * save sheet, and then checks what landed in the gallery. The chat is opened as a guest. The
 * camera and media-images permissions are granted on the application before the picture is sent.
 * MediaStoreStandIn is installed only once the preview has settled, right before the long press.
 * The private find helper walks the chat window depth first to reach the picture bubble to tap.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.ForumPreviewActivity;
import com.sollenix.salviaplus.ui.activity.NewImChatActivity;
import com.sollenix.salviaplus.ui.widget.NewImChatImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import start.AppDriver;
import start.MediaStoreStandIn;

/**
 * A picture sent in a chat opens full screen; a long press offers to save it, and saving puts
 * the picture into the phone's gallery (MediaStore) with the app's "saved" toast.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveImageTest {

    @Test
    public void chatPictureIsSavedToThePhone() throws IOException {
        NewImChatActivity chat = ChatTest.openFromMessagesTab(JobRoutes.mainAsGuest(), "u2002", "Send me a photo of your palm");
        // The media-images permission is passed by its string name. Both grants are made before
        // ChatTest.sendPicture runs, not afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA, "android.permission.READ_MEDIA_IMAGES");
        ChatTest.sendPicture(chat);

        // Taps the first NewImChatImageView found depth first in the chat window, and expects it
        // to start ForumPreviewActivity.
        find(chat.getWindow().getDecorView(), NewImChatImageView.class).performClick();
        Activity pager = AppDriver.follow();
        assertTrue(String.valueOf(pager), pager instanceof ForumPreviewActivity);
        // Lets the preview load its picture before MediaStoreStandIn is installed and the long
        // press is made.
        AppDriver.settle(1500);
        MediaStoreStandIn.install();
        View image = pager.findViewById(R.id.image_content);
        image.performLongClick();
        AppDriver.settle(500);
        // The save sheet is taken as the first DialogFragment in the preview's fragment manager.
        // If the long press showed none, get() throws NoSuchElementException and the test fails
        // here.
        View sheet = ((ForumPreviewActivity) pager).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof androidx.fragment.app.DialogFragment).findFirst().get().getView();
        System.out.println("save sheet: " + AppDriver.texts(sheet));
        sheet.findViewById(R.id.tv_save_image).performClick();
        AppDriver.settle(3000);

        // Exactly one MediaStore row must exist. An IS_PENDING of 0 means the insert was
        // completed, not left pending.
        assertEquals(1, MediaStoreStandIn.rows.size());
        ContentValues saved = MediaStoreStandIn.rows.values().iterator().next();
        assertEquals(0, (int) saved.getAsInteger(MediaStore.MediaColumns.IS_PENDING));
        // The saved file must decode to a 60 by 40 bitmap.
        Bitmap copy = BitmapFactory.decodeFile(MediaStoreStandIn.files().get(0).getPath());
        assertEquals(60, copy.getWidth());
        assertEquals(40, copy.getHeight());
        assertEquals("Saved to your album", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first pre-order search. It returns the view itself when it is of the type, otherwise
     * the first match among its children in index order, or null if nothing matches. For a view
     * that is not a ViewGroup the loop condition fails at once, so a leaf that does not match ends
     * in null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

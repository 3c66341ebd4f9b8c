/*
 * Tests the profile completion screen opened after a login. openProfile grants media and camera
 * permissions and launches the screen with type 0. pickAvatar queues a photo for PictureSelector
 * and chooses the album entry from the avatar menu. photo writes a solid-colour PNG of a given
 * size. The first test fills every field, saves, and checks the account and the uploaded avatar
 * file. The second saves too early twice, and checks that the avatar message comes before the
 * gender message and that none of the save requests are sent.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.luck.picture.lib.basic.PictureSelector;
import com.qiniu.android.storage.UploadManager;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.MainActivity;
import com.sollenix.salviaplus.ui.activity.PerfectUserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.util.SessionStore;
import server.ApiStubServer;
import server.BackendState;
import start.AppDriver;

/** Completing the profile after a login (avatar, nickname, gender, birthday) saves it on the server and opens MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void completingTheProfileSavesItAndOpensTheMainScreen() throws IOException {
        ApiStubServer server = AppDriver.server();
        // Gives the session a logged-in account whose token the checks below look up.
        JobRoutes.mainAsGuest();
        PerfectUserInfoActivity screen = openProfile();

        File photo = photo(80, 60);
        pickAvatar(screen, photo);
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("Please enter a nickname"));
        ((EditText) screen.findViewById(R.id.profile_nickname_input)).setText("Stella");
        screen.findViewById(R.id.profile_female_option).performClick();
        screen.findViewById(R.id.profile_birthday_select).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 4 is May, which the account stores as birthM 5.
        picker.updateDate(1990, 4, 12);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.tv_submit).performClick();
        AppDriver.settle(2000);

        Activity next = AppDriver.follow();
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        BackendState.Account account = server.state.byToken(SessionStore.getUserAccountInfo().getToken());
        assertEquals("Stella", account.nickname);
        assertEquals(0, account.gender);
        assertEquals(List.of(1990, 5, 12), List.of(account.birthY, account.birthM, account.birthD));
        // the avatar is the uploaded copy of the photo, through the crop (JPEG) and the compress engine
        File avatar = new File(UploadManager.storageDir(), Uri.parse(account.avatar).getPath());
        // The uploaded file must be written no earlier than the photo, so it is a new copy and not
        // a stale file.
        assertTrue(account.avatar, avatar.isFile() && avatar.lastModified() >= photo.lastModified());
        BitmapFactory.Options size = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the width and height, without decoding any pixels.
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(avatar.getPath(), size);
        byte[] bytes = Files.readAllBytes(avatar.toPath());
        // The first two bytes of a JPEG are 0xFF 0xD8. The & 0xFF turns a signed byte such as -1
        // into 255, and the 80x60 size must survive the crop and the compression.
        assertEquals(List.of(80, 60, 0xFF, 0xD8), List.of(size.outWidth, size.outHeight, bytes[0] & 0xFF, bytes[1] & 0xFF));
        // containsAll ignores order, so only the presence of each request is checked.
        assertTrue(server.log.toString(), server.log.containsAll(
                List.of("GET me/get", "POST upload/token", "PUT forum/profile/nickname", "PUT me/update")));
    }

    @Test
    public void savingWithoutAvatarOrGenderIsRefusedAndSendsNothing() throws IOException {
        ApiStubServer server = AppDriver.server();
        JobRoutes.mainAsGuest();
        PerfectUserInfoActivity screen = openProfile();
        ((EditText) screen.findViewById(R.id.profile_nickname_input)).setText("Nova");
        // Requests before this index belong to the login and the screen's load, and are left out
        // of the check below.
        int sent = server.log.size();

        screen.findViewById(R.id.tv_submit).performClick();
        AppDriver.settle(300);
        assertEquals(screen.getString(R.string.set_avatar), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        pickAvatar(screen, photo(40, 40));
        screen.findViewById(R.id.tv_submit).performClick();
        AppDriver.settle(300);
        // With an avatar now set, the next missing field reported is the gender.
        assertEquals(screen.getString(R.string.set_gender), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The slice is copied first, because calling retainAll on the subList view would remove
        // entries from server.log itself.
        List<String> after = new ArrayList<>(server.log.subList(sent, server.log.size()));
        after.retainAll(List.of("POST upload/token", "PUT forum/profile/nickname", "PUT me/update"));
        assertEquals(List.of(), after);
        assertFalse(screen.isFinishing());
    }

    /** The profile screen as a login opens it when the birthday or gender is missing. */
    private static PerfectUserInfoActivity openProfile() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_MEDIA_IMAGES", "android.permission.CAMERA");
        PerfectUserInfoActivity screen = AppDriver.launch(PerfectUserInfoActivity.class, new Intent().putExtra("type", 0));
        AppDriver.settle(1000);
        return screen;
    }

    /** Taps the avatar, then "Choose from album", where the person picks `photo`. */
    private static void pickAvatar(PerfectUserInfoActivity screen, File photo) {
        // The photo is queued before the taps, so the album pick returns it.
        PictureSelector.pickNext(photo.getPath());
        screen.findViewById(R.id.profile_avatar_layout).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.save).performClick();
        AppDriver.settle(1500);
    }

    /** A photo of the given size in the app's cache. */
    private static File photo(int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        // The size is part of the file name, so photos of different sizes do not overwrite each
        // other.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo_" + width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Bitmap.compress ignores the quality of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

/*
 * Checks the Spanish resources and the in-app language switch: before any screen starts, every
 * translatable string name in the default values folder must also appear in the es-rMX folder;
 * then the guest's main screen is toggled from en_US to es_MX and back through Home's language
 * label. Each switch stores the locale in SessionStore and opens a new main screen, which follow()
 * returns and whose texts are read.
 */
package jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.util.SessionStore;
import start.AppDriver;

/** Home's language label switches en_US to es_MX and back; the main screen comes back in that language, and every text has its Spanish. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSwitchTest {

    @Test
    public void theLanguageLabelRestartsTheMainScreenInSpanishAndBack() throws Exception {
        // An empty sorted set means every translatable name has a Spanish entry; on failure the
        // missing names print in order.
        assertEquals(new TreeSet<>(), untranslated());
        MainActivity main = JobRoutes.mainAsGuest();
        assertTrue(AppDriver.texts(main).toString(), AppDriver.texts(main).contains("Home"));

        // The language label sits on the Home tab, so that tab is brought to the front first.
        JobRoutes.tapTab(main.getWindow().getDecorView(), "Home");
        AppDriver.settle(500);
        main.findViewById(R.id.languageTv).performClick();
        AppDriver.settle(500);
        // The stored locale changes at the tap, before the restarted screen is followed.
        assertEquals("es_MX", SessionStore.getLocaleLanguage());
        Activity spanish = AppDriver.follow();
        assertTrue(String.valueOf(spanish), spanish instanceof MainActivity);
        AppDriver.settle(2500); // the restarted screen re-sends the language to Flutter after 2 s
        List<String> texts = AppDriver.texts(spanish);
        // Both checks are needed: the Spanish label must be shown and no English one left over.
        assertTrue(texts.toString(), texts.contains("Inicio") && !texts.contains("Home"));

        // The tab is now labelled in Spanish, so it is found by its Spanish text.
        JobRoutes.tapTab(spanish.getWindow().getDecorView(), "Inicio");
        AppDriver.settle(500);
        spanish.findViewById(R.id.languageTv).performClick();
        AppDriver.settle(500);
        assertEquals("en_US", SessionStore.getLocaleLanguage());
        assertTrue(AppDriver.texts(AppDriver.follow()).contains("Home"));
    }

    /** String names in values/ with no Spanish in values-es-rMX/. */
    private static Set<String> untranslated() throws Exception {
        // Paths are relative to the working directory, so the test runs from the module root.
        Set<String> names = new TreeSet<>(names(new File("src/main/res/values")));
        names.removeAll(names(new File("src/main/res/values-es-rMX")));
        return names;
    }

    private static List<String> names(File folder) throws Exception {
        List<String> out = new ArrayList<>();
        // Captures the name of each string tag, skipping tags that mark translatable false after
        // the name attribute.
        Pattern string = Pattern.compile("<string name=\"([^\"]+)\"(?![^>]*translatable=\"false\")");
        // Reads only the .xml files of the folder, each decoded as UTF-8.
        for (File file : folder.listFiles((dir, name) -> name.endsWith(".xml"))) {
            Matcher m = string.matcher(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            while (m.find()) {
                out.add(m.group(1));
            }
        }
        return out;
    }
}

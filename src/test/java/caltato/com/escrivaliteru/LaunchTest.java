/*
 * Starts the app offline from Splash through Host.launch and checks what a first run and an
 * upgrade leave in the copied database: the stored language and font size, and the user's rows
 * carried across a version change. Each run goes through the same launch path, so what an earlier
 * run in a test left behind (the copied file, the stored Version) decides what the next one does.
 */
package caltato.com.escrivaliteru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Offline launches from the launcher activity: first run and upgrade. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void offlineFirstLaunchCopiesDatabaseAndOpensHome() {
        Host.offline();
        Activity home = Host.launch();

        assertTrue(home instanceof MainActivity);
        // The database file is copied even though the launch has no network.
        assertTrue(Host.context().getDatabasePath("eScrivaLiteRU.sqlite").exists());
        assertEquals("TODAY", ((TextView) home.findViewById(R.id.todayText)).getText().toString());
        assertEquals("TOMORROW", ((TextView) home.findViewById(R.id.tomorrowText)).getText().toString());
        // Under an English device, the single UserTable row, with ID '1', stores EN.
        assertEquals("EN", Host.single("SELECT Language FROM UserTable WHERE ID = '1'"));
    }

    /** A first run stores the device language (RU, ES, EN, else RU) and the screen's font size. */
    @Test
    public void firstRunTakesLanguageAndFontSizeFromTheDevice() {
        Host.offline();
        // Each case gives the device language, the screen size, and the expected Language and
        // FontSize: de falls back to RU, and the sizes give 14 for small, 18 normal, 16 large and
        // 20 xlarge.
        String[][] cases = {{"ru", "normal", "RU", "18"}, {"es", "small", "ES", "14"},
                {"en", "large", "EN", "16"}, {"de", "xlarge", "RU", "20"}};
        for (String[] c : cases) {
            // Deleting the file makes each launch a first run again.
            new File(Host.context().getDatabasePath("eScrivaLiteRU.sqlite").getPath()).delete();
            // The qualifier adds language and screen size, such as '+de-xlarge'; Java's default
            // locale is set as well, since it is separate from the resource configuration.
            RuntimeEnvironment.setQualifiers("+" + c[0] + "-" + c[1]);
            Locale.setDefault(new Locale(c[0]));
            Host.launch();
            // The case's language is the assertion message, so a failure names the case.
            assertEquals(c[0], c[2], Host.single("SELECT Language FROM UserTable WHERE ID = '1'"));
            assertEquals(c[1], c[3], Host.single("SELECT FontSize FROM UserTable WHERE ID = '1'"));
        }
    }

    /** Another stored Version replaces the copy and brings the user's data back. */
    @Test
    public void upgradeLaunchRecopiesAndRestoresUserData() {
        Host.offline();
        Host.launch();
        SQLiteDatabase db = Host.db();
        // A Version other than the app's marks the copy as old; the settings written here must
        // come through the re-copy.
        db.execSQL("UPDATE UserTable SET Version = '6.0.0', Language = 'ES', FontSize = '22', Days = '15'");
        db.execSQL("INSERT INTO favorites VALUES ('1.LIGHT_ES.2', 'LIGHT_ES', '2')");
        db.execSQL("INSERT INTO bookmarks VALUES ('ROADS_ES5', 'ROADS_ES', '5', '2', 'ES')");
        // Emptying SR_INDEX_EN shows the index comes back from the fresh copy, with 4 rows.
        db.execSQL("DELETE FROM SR_INDEX_EN");
        db.close();

        assertTrue(Host.launch() instanceof MainActivity);

        // Version becomes 6.1.4 while Language, FontSize and Days keep the values set before the
        // launch.
        assertEquals("6.1.4|ES|22|15", Host.single("SELECT Version || '|' || Language || '|' || FontSize || '|' || Days FROM UserTable"));
        assertEquals("4", Host.single("SELECT COUNT(*) FROM SR_INDEX_EN"));
        assertEquals("1.LIGHT_ES.2|LIGHT_ES|2", Host.single("SELECT ID || '|' || bookname || '|' || point FROM favorites"));
        assertEquals("ROADS_ES5|ROADS_ES|5|2|ES", Host.single("SELECT ID || '|' || bookname || '|' || point || '|' || bookid || '|' || lang FROM bookmarks"));

        // An older database without a bookmarks table is replaced too.
        Host.exec("UPDATE UserTable SET Version = '6.0.0'");
        // Without a bookmarks table the launch still replaces the copy, as the Version read back
        // shows.
        Host.exec("DROP TABLE bookmarks");
        assertTrue(Host.launch() instanceof MainActivity);
        assertEquals("6.1.4", Host.single("SELECT Version FROM UserTable"));
    }
}

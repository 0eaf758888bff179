/*
 * Runs launches against a local HTTP server, started before and stopped after each test, with the
 * escrivalite.server property pointing the app at it, and checks what the sync stores: the Gospel
 * window per language, the SR_INDEX_EN index, what a second launch fetches again, menu language
 * changes, and how each source becomes a reference and a verse pair. FeedServer.passageFor ties
 * each date to a passage number, which assertReferences uses to pick the expected value.
 */
package caltato.com.escrivaliteru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import stubs.FeedServer;

@RunWith(RobolectricTestRunner.class)
public class OnlineLaunchTest {

    /**
     * A fresh server on a free port for each test.
     */
    HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = Host.online();
    }

    @After
    public void stopServer() {
        // Clearing the property after stopping the server keeps later tests in the JVM from
        // pointing at a closed port.
        server.stop(0);
        System.clearProperty("escrivalite.server");
    }

    /**
     * Today plus offset as yyyyMMdd in the default locale, matching the Date keys; DAY_OF_MONTH
     * arithmetic rolls over into other months.
     */
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyyMMdd").format(c.getTime());
    }

    @Test
    public void onlineLaunchSyncsIndexAndStoresTheWindow() {
        // No Host.offline call here, so the launch sees a network and syncs from the local server.
        Activity home = Host.launch();

        assertTrue(home instanceof MainActivity);
        SQLiteDatabase db = Host.db();
        Cursor c = db.rawQuery("SELECT Date, Text, Source, SourceToMatch, Verse1, Verse2 FROM Gospel_EN ORDER BY Date", null);
        // The default window stores 14 dates, from 7 days back to 6 ahead, each with its text,
        // source, match reference and both verses filled.
        assertEquals(14, c.getCount());
        c.moveToFirst();
        assertEquals(day(-7), c.getString(0));
        do {
            for (int i = 1; i < 6; i++) {
                assertFalse(c.getString(0) + " column " + i, c.getString(i).isBlank());
            }
        } while (c.moveToNext());
        c.moveToLast();
        assertEquals(day(6), c.getString(0));
        c.close();
        Cursor index = db.rawQuery("SELECT COUNT(*) FROM SR_INDEX_EN", null);
        index.moveToFirst();
        // 11 index rows after the sync, against the 4 that come with the copied database in
        // LaunchTest.
        assertEquals(11, index.getInt(0));
        index.close();
        db.close();
    }

    /** Equal row counts fetch no index; a complete day is kept, an incomplete one is fetched again. */
    @Test
    public void secondLaunchFetchesOnlyWhatIsMissing() {
        Host.launch();
        SQLiteDatabase db = Host.db();
        // Marks one index row: a second launch that fetched the index again would overwrite
        // 'kept'.
        db.execSQL("UPDATE SR_INDEX_EN SET SR_ID_DESC = 'kept' WHERE ID = '5'");
        // Today keeps a non-empty text and must be left alone; tomorrow's empty text makes that
        // day incomplete, so it is fetched again and its text comes from the server.
        db.execSQL("UPDATE Gospel_EN SET Text = 'kept' WHERE Date = ?", new Object[]{day(0)});
        db.execSQL("UPDATE Gospel_EN SET Text = '' WHERE Date = ?", new Object[]{day(1)});
        db.close();

        assertTrue(Host.launch() instanceof MainActivity);

        assertEquals("kept", Host.single("SELECT SR_ID_DESC FROM SR_INDEX_EN WHERE ID = '5'"));
        assertEquals("kept", Host.single("SELECT Text FROM Gospel_EN WHERE Date = '" + day(0) + "'"));
        assertTrue(Host.single("SELECT Text FROM Gospel_EN WHERE Date = '" + day(1) + "'").startsWith("Stand-in reading"));
    }

    /** The language menu stores the language, loads its readings and restarts home in it. */
    @Test
    public void languageMenuLoadsThatLanguageAndRestartsHome() {
        MainActivity home = (MainActivity) Host.launch();

        home.onContextItemSelected(new RoboMenuItem(R.id.ES));
        // The new home is built from the intent the old one started, which is why its labels can
        // be read.
        Activity again = Host.follow(home);

        assertTrue(again instanceof MainActivity);
        assertTrue(home.isFinishing());
        assertEquals("ES", Host.single("SELECT Language FROM UserTable"));
        assertEquals("14", Host.single("SELECT COUNT(*) FROM Gospel_ES WHERE Text <> ''"));
        assertEquals("HOY", ((TextView) again.findViewById(R.id.todayText)).getText().toString());
    }

    /** An app update that raises the database version drops the Gospel tables; the launch stores the days again. */
    @Test
    public void databaseUpgradeKeepsTheGospelTables() {
        Host.launch();
        SQLiteDatabase db = Host.db();
        // Lowering the stored schema version to 4 makes the next open see an older database; the
        // 14 rows afterwards show the window was stored again.
        db.setVersion(4);
        db.close();

        assertTrue(Host.launch() instanceof MainActivity);
        assertEquals("14", Host.single("SELECT COUNT(*) FROM Gospel_EN"));
    }

    /** The loaders' reference rules, on the passages the feed gives each date: Spanish and Russian launches, English menu. */
    @Test
    public void referencesGiveBookChapterAndVerses() {
        // The qualifier and default locale make a Spanish device, so the first run stores ES and
        // fetches Spanish sources.
        RuntimeEnvironment.setQualifiers("+es");
        Locale.setDefault(new Locale("es"));
        MainActivity home = (MainActivity) Host.launch();

        // Indexed by passage number, with null entries skipped; each value is
        // Source|SourceToMatch|Verse1|Verse2. Traced: 'San Juan 6,1-8.10.' gives verses 1 and 10,
        // since the number after the dot that follows the dash becomes Verse2; 'San Mateo
        // 9,9.11-13.' gives 9 and '13.', keeping the closing dot.
        String[] expected = new String[9];
        expected[0] = "Evangelio según San Mateo 5,1-12.|Matthew 5|1|12";      // one range
        expected[4] = "Evangelio según San Lucas 4,14-21.|Luke 4|14|21";       // the special case
        expected[6] = "Evangelio según San Juan 6,1-8.10.|John 6|1|10";        // dot after the dash
        expected[7] = "Evangelio según San Mateo 9,9.11-13.|Matthew 9|9|13.";  // dot before the dash
        expected[8] = "Evangelio según San Marcos 2,1-8|Mark 2|1|8";           // no closing dot
        assertReferences("Gospel_ES", expected);

        // English sources write chapter:verse, yet passages 2 and 4 both give Luke 4 with verses
        // 14 and 21.
        home.onContextItemSelected(new RoboMenuItem(R.id.EN));
        Host.follow(home);
        expected = new String[9];
        expected[2] = "Holy Gospel according to Saint Luke 4:14-21.|Luke 4|14|21";
        expected[4] = "Holy Gospel according to Saint Luke 4:14-21.|Luke 4|14|21";
        expected[8] = "Holy Gospel according to Saint Mark 2:1-8|Mark 2|1|8";
        assertReferences("Gospel_EN", expected);

        // Russian is reached by storing RU and launching again, not through the menu.
        Host.exec("UPDATE UserTable SET Language = 'RU'");
        Host.launch();
        expected = new String[9];
        expected[4] = "Святое Евангелие от Луки 4,14-21.|Luke 4|14|21";
        expected[8] = "Святое Евангелие от Марка 2,1-8|Mark 2|1|8";
        assertReferences("Gospel_RU", expected);
    }

    /** Each stored day whose passage has an expected value holds it; the window covers every passage. */
    static void assertReferences(String table, String[] expected) {
        SQLiteDatabase db = Host.db();
        // The verse columns are joined as stored, so a kept closing dot shows up in the compared
        // string.
        Cursor c = db.rawQuery("SELECT Date, Source || '|' || SourceToMatch || '|' || Verse1 || '|' || Verse2 FROM " + table, null);
        int checked = 0;
        while (c.moveToNext()) {
            // Dates are stored as yyyyMMdd, which BASIC_ISO_DATE parses.
            int passage = FeedServer.passageFor(LocalDate.parse(c.getString(0), DateTimeFormatter.BASIC_ISO_DATE));
            if (expected[passage] != null) {
                assertEquals(expected[passage], c.getString(1));
                checked++;
            }
        }
        c.close();
        db.close();
        // Passes only when at least as many rows were compared as there are non-null expectations;
        // several dates may share a passage, so the count can be higher.
        assertTrue(table, checked >= Arrays.stream(expected).filter(e -> e != null).count());
    }
}

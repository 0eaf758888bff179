/*
 * Checks the home screen after an offline launch: date and day-button labels in the language
 * stored in UserTable, the purchase banner against the premium flag in shared preferences, the day
 * buttons against the stored Gospel rows, and the days menu. Tests change the database or
 * preferences and then build a new MainActivity, so the screen is created from the changed values.
 */
package caltato.com.escrivaliteru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The home screen, reached by an offline launch. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    MainActivity home;

    @Before
    public void launch() {
        Host.offline();
        home = (MainActivity) Host.launch();
    }

    /**
     * Formats the date that lies days away from now and upper-cases it; with days 1 and "yyyyMMdd"
     * it gives tomorrow's key, with days 2 and "EEEE" in Spanish the weekday name in capitals.
     * DayTest uses it too.
     */
    static String format(String pattern, Locale locale, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        return new SimpleDateFormat(pattern, locale).format(c.getTime()).toUpperCase();
    }

    @Test
    public void homeShowsDateAndDayLabelsInTheStoredLanguage() {
        // Each case holds the stored Language, the locale it maps to, and the expected today and
        // tomorrow labels; the remaining buttons show weekday names, checked at offsets 2 and 6.
        String[][] cases = {{"RU", "ru", "СЕГОДНЯ", "ЗАВТРА"}, {"ES", "es", "HOY", "MAÑANA"}, {"EN", "en", "TODAY", "TOMORROW"}};
        for (String[] c : cases) {
            Host.exec("UPDATE UserTable SET Language = ?", c[0]);
            // A new MainActivity is built on each pass so home reads the language just stored.
            Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            Locale locale = new Locale(c[1]);
            assertEquals(format("EEEE dd MMMM", locale, 0), Host.text(a, R.id.date));
            assertEquals(c[2], Host.text(a, R.id.todayText));
            assertEquals(c[3], Host.text(a, R.id.tomorrowText));
            assertEquals(format("EEEE", locale, 2), Host.text(a, R.id.button3Text));
            assertEquals(format("EEEE", locale, 6), Host.text(a, R.id.button7Text));
        }
    }

    @Test
    public void purchaseBannerShowsUntilThePremiumFlagIsStored() {
        assertEquals(View.VISIBLE, home.findViewById(R.id.purchaseImage).getVisibility());
        // commit writes synchronously, so the activity built next already sees the flag.
        home.getSharedPreferences(MainActivity.PREF_FILE, Context.MODE_PRIVATE).edit()
                .putBoolean(MainActivity.PURCHASE_KEY, true).commit();
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.purchaseImage).getVisibility());
    }

    @Test
    public void dayButtonOpensAStoredDayElseSaysItIsMissing() {
        String tomorrow = format("yyyyMMdd", Locale.ROOT, 1);
        Host.exec("INSERT INTO Gospel_EN VALUES (?, 'Day', 'Text', 'Source', 'Luke 4', '14', '21')", tomorrow);

        home.findViewById(R.id.todayImage).performClick();
        // Only tomorrow has a row, so the today button starts nothing and a toast says the Gospel
        // is missing.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Gospel not available for that date", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.tomorrowView).performClick();
        Activity day = Host.follow(home);
        assertTrue(day instanceof DayActivity);
        // The chosen date is kept in the application object as yyyyMMdd.
        assertEquals(tomorrow, ((GlobalClass) home.getApplication()).getDateSelected());

        // Back from the day screen starts home again, not just finishes the day screen.
        day.onBackPressed();
        assertTrue(Host.follow(day) instanceof MainActivity);
    }

    /** Choosing the stored value does nothing; another value is stored and home reloads. */
    @Test
    public void daysMenuStoresANewValueAndReloads() throws Exception {
        // Days is 7 after the launch, so choosing D7 starts nothing.
        home.onContextItemSelected(new RoboMenuItem(R.id.D7));
        assertNull(shadowOf(home).getNextStartedActivity());

        // A new value reloads from the feed, so the local server answers; the property is cleared
        // afterwards so later launches do not point at the stopped server.
        com.sun.net.httpserver.HttpServer server = Host.online();
        try {
            home.onContextItemSelected(new RoboMenuItem(R.id.D10));
            assertTrue(Host.follow(home) instanceof MainActivity);
        } finally {
            server.stop(0);
            System.clearProperty("escrivalite.server");
        }
        assertEquals("10", Host.single("SELECT Days FROM UserTable"));
        // The offline launch stored no days, so all 17 rows come from the reload with Days at 10;
        // OnlineLaunchTest shows 14 under the default value.
        assertEquals("17", Host.single("SELECT COUNT(*) FROM Gospel_EN"));
    }
}

/*
 * Drives the day screen under Robolectric: each test launches offline to home, stores a Gospel_EN
 * row dated today, opens the day screen through home's today button, then reads what the list
 * adapter built, or what taps changed in the database and the application object. rows flattens
 * the adapter's items to "type:text" strings, so a whole screen can be compared as one list. Tests
 * that need other data change the tables before opening the screen, because the list is built when
 * the screen is created.
 */
package caltato.com.escrivaliteru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/** The day screen, opened from home's today button on a reading the test stores. */
@RunWith(RobolectricTestRunner.class)
public class DayTest {

    /**
     * Set anew before each test by launch, so no screen state carries over between tests.
     */
    MainActivity home;

    @Before
    public void launch() {
        // With no active network the launch does not reach the feed, so today's reading comes only
        // from the row inserted below.
        Host.offline();
        home = (MainActivity) Host.launch();
        // The seven values fill Gospel_EN's columns in table order: date, a name for the day,
        // text, source, the reference matched against the index ('Luke 4'), first verse (14) and
        // last verse (21). The date is today as yyyyMMdd under Locale.ROOT, so the key holds ASCII
        // digits whatever the default locale is.
        Host.exec("INSERT INTO Gospel_EN VALUES (?, 'Feast day', 'The reading of the day.', "
                + "'Holy Gospel of Jesus Christ according to Saint Luke 4,14-21.', 'Luke 4', '14', '21')", HomeTest.format("yyyyMMdd", Locale.ROOT, 0));
    }

    /**
     * Clicks home's today image and builds the screen home asked for; the cast fails unless that
     * screen is a DayActivity.
     */
    DayActivity openToday() {
        home.findViewById(R.id.todayImage).performClick();
        return (DayActivity) Host.follow(home);
    }

    /**
     * The list view wraps the adapter in a HeaderViewListAdapter for its header, so the cast to it
     * fails on a list without one; the unwrapped adapter is the one whose items carry a type and a
     * text.
     */
    static CustomListViewAdapter adapter(DayActivity day) {
        return (CustomListViewAdapter) ((HeaderViewListAdapter) day.getListView().getAdapter()).getWrappedAdapter();
    }

    /** Each row as "type:text". */
    static List<String> rows(DayActivity day) {
        List<String> rows = new ArrayList<>();
        CustomListViewAdapter a = adapter(day);
        // Positions run over the wrapped adapter, so position 0 is the first item after the
        // header; getgospelRef gives each item's text whatever its type.
        for (int i = 0; i < a.getCount(); i++) {
            rows.add(a.getItem(i).gettype() + ":" + a.getItem(i).getgospelRef());
        }
        return rows;
    }

    /**
     * Besides the stored reading, index rows in the copied database tie 'Luke 4' to two points,
     * one in each book. The list starts with the reference and the text, then for each book a Book
     * row, the point's Summary and its PointText. The date header is English and upper-cased, as
     * HomeTest.format produces it.
     */
    @Test
    public void dayScreenShowsTheGospelThenItsPointsByBook() {
        DayActivity day = openToday();

        assertEquals(HomeTest.format("EEEE dd MMMM", Locale.ENGLISH, 0), Host.text(day, R.id.date));
        List<String> rows = rows(day);
        assertEquals("GospelRef:Holy Gospel of Jesus Christ according to Saint Luke 4,14-21.", rows.get(0));
        assertEquals("GospelText:The reading of the day.", rows.get(1));
        assertEquals("[Book:Book of Light, Summary:2. Silence, PointText:2. Find a minute of silence among your tasks., "
                + "Book:Book of Roads, Summary:5. Home, PointText:5. The road home is shorter when someone is waiting.]",
                rows.subList(2, rows.size()).toString());
    }

    /** Verses match inside the range and at both ends; a point number shows once; a book's header shows when the book changes. */
    @Test
    public void versesMatchTheRangePointsShowOnceBooksGroup() {
        // Verses 14 and 21 sit at the two ends of the stored range, 17 inside it, 13 and 22 just
        // outside. Traced: 13 and 22 add nothing; verse 14 (book 2, point 6) adds '6. Feast' under
        // Book of Roads with no new header, since the row before is already that book; verse 21
        // (book 1, point 4) brings a new Book of Light header; verse 17 (point 2) adds nothing,
        // because a point numbered 2 is already listed.
        Host.exec("INSERT INTO SR_INDEX_EN (ID, SR_ID, SR_ID_DESC, Chapter, Verse, Book_ID, Point) VALUES "
                + "('5', '4204', 'Luke 4', '4', 14, '2', '6'), ('6', '4204', 'Luke 4', '4', 21, '1', '4'), "
                + "('7', '4204', 'Luke 4', '4', 13, '1', '1'), ('8', '4204', 'Luke 4', '4', 22, '1', '3'), "
                + "('9', '4204', 'Luke 4', '4', 17, '2', '2')");
        // Only the Book and Summary rows are kept, so the check covers matching and grouping
        // without the long point texts.
        List<String> summaries = new ArrayList<>();
        for (String row : rows(openToday())) {
            if (row.startsWith("Book:") || row.startsWith("Summary:")) {
                summaries.add(row);
            }
        }
        assertEquals("[Book:Book of Light, Summary:2. Silence, Book:Book of Roads, Summary:5. Home, Summary:6. Feast, "
                + "Book:Book of Light, Summary:4. Work well done]", summaries.toString());
    }

    @Test
    public void dayWithoutPointsShowsTheNote() {
        // As the expected rows show, no index row matches 'Mark 2', so after the reference and the
        // text the list holds one Empty row with the note.
        Host.exec("UPDATE Gospel_EN SET SourceToMatch = 'Mark 2'");
        List<String> rows = rows(openToday());
        assertEquals(3, rows.size());
        assertEquals("Empty:There are no commentaries in St. Josemaria's published writings for today's Gospel.", rows.get(2));
    }

    @Test
    public void tappedPointShowsItsTextFavouriteToggleAndThemes() {
        // The two spaces after 'tasks.' come out in the shown text as one space and a blank line:
        // 'tasks. \n\nThen pray.'.
        Host.exec("UPDATE LIGHT_EN SET Text = 'Find a minute of silence among your tasks.  Then pray.' WHERE ID = '2'");
        DayActivity day = openToday();
        CustomListViewAdapter a = adapter(day);
        ListView lv = day.getListView();
        // Item 3 is the Summary '2. Silence', coming after the reference, the text and the Book of
        // Light rows; its click comes before the check that item 4's text is visible.
        a.getView(3, null, lv).findViewById(R.id.gospelRef).performClick();

        // Binding with a null convertView builds a fresh row, so it reflects the state the click
        // left in the adapter.
        View pointRow = a.getView(4, null, lv);
        TextView text = pointRow.findViewById(R.id.gospelRef);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("2. Find a minute of silence among your tasks. \n\nThen pray.", text.getText().toString());
        // In this strip, child 0 is the favourite toggle, child 1 the 'Related themes:' label, and
        // the theme links start at child 2.
        LinearLayout buttons = pointRow.findViewById(R.id.linearLayout2);
        assertEquals("Related themes:", ((TextView) buttons.getChildAt(1)).getText().toString());
        assertEquals("1. Prayer", ((TextView) buttons.getChildAt(2)).getText().toString());

        buttons.getChildAt(0).performClick();
        // The stored favourite for point 2 of LIGHT_EN has the ID '1.LIGHT_EN.2', with the table
        // name and the point also stored in their own columns.
        assertEquals("1.LIGHT_EN.2|LIGHT_EN|2", Host.single("SELECT ID || '|' || bookname || '|' || point FROM favorites"));
        ((LinearLayout) a.getView(4, null, lv).findViewById(R.id.linearLayout2)).getChildAt(0).performClick();
        // The second click, on a freshly bound row for the same point, removed the favourite
        // instead of storing a second one.
        assertEquals("0", Host.single("SELECT COUNT(*) FROM favorites"));

        // The first theme link opens ThemeByBookActivity, records 'Theme' as the search mode in
        // the application object and finishes the day screen.
        buttons.getChildAt(2).performClick();
        Activity themes = Host.follow(day);
        assertTrue(themes instanceof ThemeByBookActivity);
        assertEquals("Theme", ((GlobalClass) day.getApplication()).getSearchBy());
        assertTrue(day.isFinishing());
    }

    @Test
    public void datePickerOffersTheStoredDatesAndRebuildsForThePick() {
        // Yesterday's row gives the picker a second stored date to offer.
        String yesterday = HomeTest.format("yyyyMMdd", Locale.ROOT, -1);
        Host.exec("INSERT INTO Gospel_EN VALUES (?, 'Eve', 'Earlier reading.', 'Holy Gospel of Jesus Christ according to Saint Mark 1,14-20.', 'Mark 1', '14', '20')", yesterday);
        DayActivity day = openToday();

        day.findViewById(R.id.select_date).performClick();
        // The dialog is added through the fragment manager, so the main looper must run before it
        // can be found by its tag.
        ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) day.getFragmentManager().findFragmentByTag("DatePickerDialog");
        // Only dates with a Gospel row can be picked: today and yesterday make two.
        assertEquals(2, picker.getSelectableDays().length);

        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -1);
        // Calls the screen's date callback directly with yesterday's calendar fields instead of
        // tapping the calendar; the screen stores the date as yyyyMMdd and starts itself again.
        day.onDateSet(picker, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        assertEquals(yesterday, ((GlobalClass) day.getApplication()).getDateSelected());
        DayActivity again = (DayActivity) Host.follow(day);
        assertEquals("GospelText:Earlier reading.", rows(again).get(1));
    }

    @Test
    public void shareOffersTheLocalizedTextThroughAChooser() {
        DayActivity day = openToday();
        day.findViewById(R.id.share_icon).performClick();
        // The share icon starts a chooser, not a sending app; the intent to send travels inside it
        // as EXTRA_INTENT, and its text begins with the English share phrase.
        Intent chooser = shadowOf(day).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Read Today's Gospel"));
    }

    @Test
    public void fontMenuStoresTheSizeAndReopens() {
        DayActivity day = openToday();
        // A ContextMenuBuilder gives the screen a real menu to fill, so its header can be read
        // back; 18 is the size stored at launch.
        ContextMenuBuilder menu = new ContextMenuBuilder(day);
        day.onCreateContextMenu(menu, day.findViewById(R.id.font_size), null);
        assertEquals("Select Font Size.\nCurrent FontSize: 18", menu.getHeaderTitle().toString());

        // Choosing the D22 item writes 22 to UserTable and then starts the day screen again.
        day.onContextItemSelected(new RoboMenuItem(R.id.D22));
        assertEquals("22", Host.single("SELECT FontSize FROM UserTable"));
        assertTrue(Host.follow(day) instanceof DayActivity);
    }
}

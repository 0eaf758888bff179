/*
 * Drives the app's screens under Robolectric against the bundled database. Each test sets choices
 * on the shared GlobalClass or rewrites rows through Host.exec, then builds or taps into a screen.
 * It checks the rows a list shows, the screen that opens next, or the rows written back. Screens
 * read GlobalClass when they are created, so its setters must run before buildActivity or a tap.
 */
package caltato.com.escrivaliteru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPopupMenu;

/** Themes, search by book, favourites, bookmarks and About, on the bundled database. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    MainActivity home;
    /**
     * The application object every screen shares as the store of the chosen theme, book, chapter,
     * point and search mode.
     */
    GlobalClass global;

    @Before
    public void launch() {
        // Chosen before launch, as Start also does, so the app starts with no network.
        Host.offline();
        home = (MainActivity) Host.launch();
        global = (GlobalClass) home.getApplication();
    }

    static ListView list(Activity a) {
        return a.findViewById(android.R.id.list);
    }

    /**
     * The text of each row's gospelRef view, top to bottom, used for book, chapter, point and
     * favourite lists alike.
     */
    static List<String> shown(Activity a) {
        return Host.shown(list(a), R.id.gospelRef);
    }

    /** Taps the row's text at a position and returns the screen that opens, which opens once. */
    static Activity tap(Activity a, int position) {
        // The click goes to the gospelRef text view, not to the row itself.
        Host.row(list(a), position).findViewById(R.id.gospelRef).performClick();
        Activity next = Host.follow(a);
        // Nothing more is queued, so the tap started exactly one screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        return next;
    }

    ThemeActivity themes() {
        home.onContextItemSelected(new RoboMenuItem(R.id.byTheme));
        return (ThemeActivity) Host.follow(home);
    }

    /** What the purchase opens for search by book: GlobalClass in mode Book, then the book screen. */
    ThemeByBookActivity books() {
        // Mode Book makes ThemeByBookActivity list every book rather than one theme's books; it
        // must be set before the screen is built.
        global.setSearchBy("Book");
        return Robolectric.buildActivity(ThemeByBookActivity.class).setup().get();
    }

    @Test
    public void themesOpenTheirBooksThenTheirPoints() {
        // The double space after the first sentence becomes the paragraph break the expanded point
        // shows at the end of this test.
        Host.exec("UPDATE LIGHT_EN SET Text = 'First light.  Then the day.' WHERE ID = '1'");
        ThemeActivity themes = themes();
        assertEquals(Arrays.asList("Joy", "Prayer", "Work"), Host.shown(list(themes), R.id.themeRef));

        Host.row(list(themes), 1).findViewById(R.id.themeRef).performClick();
        Activity books = Host.follow(themes);
        // Row 0 is the theme's name in capitals as a header, so the first book sits at position 1.
        assertEquals(Arrays.asList("PRAYER", "BOOK OF LIGHT", "BOOK OF ROADS"), shown(books));

        Activity points = tap(books, 1);
        assertTrue(points instanceof ThemeByPointActivity);
        // The header joins theme and book on two lines; each point reads as its number and a short
        // title.
        assertEquals(Arrays.asList("PRAYER\nBOOK OF LIGHT", "1. First light", "2. Silence"), shown(points));
        // Tapping a point expands that row in place to its full text.
        Host.row(list(points), 1).findViewById(R.id.gospelRef).performClick();
        assertEquals("1. First light. \n\nThen the day.", ((TextView) Host.row(list(points), 1).findViewById(R.id.pointRf)).getText().toString());
    }

    /** A stored GB code reads the EN tables, as the book lists do. */
    @Test
    public void themeBooksReadTheEnglishTablesForTheCodeGB() {
        Host.exec("UPDATE UserTable SET Language = 'GB'");
        global.setThemeSelected("1");
        global.setSearchBy("Theme");
        ThemeByBookActivity books = Robolectric.buildActivity(ThemeByBookActivity.class).setup().get();
        // The same rows as with the EN code, so GB selects the EN tables.
        assertEquals(Arrays.asList("PRAYER", "BOOK OF LIGHT", "BOOK OF ROADS"), shown(books));
    }

    /** The search matches anywhere in a subject, and may match nothing. */
    @Test
    public void themeSearchFiltersBySubject() {
        ThemeActivity themes = themes();
        EditText search = themes.findViewById(R.id.inputSearch);
        // "ay" sits inside Prayer, not at its start, so the filter matches substrings.
        search.setText("ay");
        assertEquals(Arrays.asList("Prayer"), Host.shown(list(themes), R.id.themeRef));
        search.setText("zzz");
        // With no match the adapter is empty, with no placeholder row.
        assertEquals(0, list(themes).getAdapter().getCount());
    }

    /** Only neighbouring rows of one book merge: A, A, B, A lists A, B, A. */
    @Test
    public void themeBooksMergeOnlyNeighbours() {
        // One more row for theme 1; the expected list below shows it sorts after the BOOK OF ROADS
        // rows and belongs to BOOK OF LIGHT.
        Host.exec("INSERT INTO SI_INDEX_EN VALUES ('1', '1', '6')");
        global.setThemeSelected("1");
        global.setSearchBy("Theme");
        ThemeByBookActivity books = Robolectric.buildActivity(ThemeByBookActivity.class).setup().get();
        // BOOK OF LIGHT shows twice because only adjacent rows of the same book collapse.
        assertEquals(Arrays.asList("PRAYER", "BOOK OF LIGHT", "BOOK OF ROADS", "BOOK OF LIGHT"), shown(books));
    }

    /** On a point of either mode: a tap shows its text, then favourite and bookmark toggle. */
    @Test
    public void pointsExpandAndToggleFavouriteAndBookmark() {
        global.setThemeSelected("1");
        global.setBookSelected("1");
        global.setSearchBy("Theme");
        global.setCommingStraightFromMain("N");
        // Built now, so it keeps the by-theme state before the setters below switch to chapter
        // mode.
        ListActivity byTheme = Robolectric.buildActivity(ThemeByPointActivity.class).setup().get();
        global.setSearchBy("Point");
        global.setChaptSelected("1");
        global.setFromBookMarks("N");
        ListActivity byChapter = Robolectric.buildActivity(ThemeByPointActivity.class).setup().get();

        // Both screens get the same checks; each pass ends with both tables empty again, so the
        // second starts clean.
        for (ListActivity screen : new ListActivity[]{byTheme, byChapter}) {
            ListView lv = list(screen);
            // Row 2 is point 2, since row 0 is the header.
            Host.row(lv, 2).findViewById(R.id.gospelRef).performClick();
            View row = Host.row(lv, 2);
            assertTrue(((TextView) row.findViewById(R.id.pointRf)).getText().toString().endsWith("Find a minute of silence among your tasks."));
            LinearLayout buttons = row.findViewById(R.id.linearLayout3);
            // The first two children of the button bar toggle favourite and bookmark.
            buttons.getChildAt(0).performClick();
            buttons.getChildAt(1).performClick();
            // A favourite's ID is book id, table and point joined by dots.
            assertEquals("1.LIGHT_EN.2", Host.single("SELECT ID FROM favorites"));
            assertEquals("LIGHT_EN|2|1|EN", Host.single("SELECT bookname || '|' || point || '|' || bookid || '|' || lang FROM bookmarks"));

            // The row is looked up again after the clicks rather than reused.
            buttons = Host.row(lv, 2).findViewById(R.id.linearLayout3);
            buttons.getChildAt(0).performClick();
            buttons.getChildAt(1).performClick();
            // A second press removes what the first added, so both buttons toggle.
            assertEquals("0", Host.single("SELECT COUNT(*) FROM favorites"));
            assertEquals("0", Host.single("SELECT COUNT(*) FROM bookmarks"));
        }
    }

    @Test
    public void searchByBookGoesFromBooksToChaptersToPoints() {
        ThemeByBookActivity books = books();
        // In Book mode there is no header row, so position 0 is the first book.
        assertEquals(Arrays.asList("BOOK OF LIGHT", "BOOK OF ROADS"), shown(books));

        Activity chapters = tap(books, 0);
        // Tapping a book switches the shared mode to Chapter.
        assertEquals("Chapter", global.getSearchBy());
        assertEquals(View.VISIBLE, chapters.findViewById(R.id.bookmarks).getVisibility());
        List<String> rows = shown(chapters);
        // A header and two chapters.
        assertEquals(3, rows.size());
        // Each chapter row carries its title and its range of points.
        assertTrue(rows.get(1), rows.get(1).contains("Morning") && rows.get(1).contains("1-3"));
        assertTrue(rows.get(2), rows.get(2).contains("Evening") && rows.get(2).contains("4-6"));

        // Row 2 is Evening, whose range 4-6 gives the points checked below.
        Activity points = tap(chapters, 2);
        assertTrue(points instanceof ThemeByPointActivity);
        // Only the first four rows are checked: the header and the chapter's points.
        assertEquals(Arrays.asList("BOOK OF LIGHT\nEVENING", "4. Work well done", "5. A smile", "6. The day in review"), shown(points).subList(0, 4));
    }

    /** The bookmarks of the book and language, by point number; the chosen one opens its chapter. */
    @Test
    public void bookmarksListInPointOrderAndOpenTheirChapter() {
        // Five bookmarks: three for book 1 in EN, one in ES and one for book 2.
        Host.exec("INSERT INTO bookmarks VALUES ('1.LIGHT_EN.5', 'LIGHT_EN', '5', '1', 'EN'), "
                + "('1.LIGHT_EN.10', 'LIGHT_EN', '10', '1', 'EN'), ('1.LIGHT_EN.2', 'LIGHT_EN', '2', '1', 'EN'), "
                + "('1.LIGHT_ES.3', 'LIGHT_ES', '3', '1', 'ES'), ('2.ROADS_EN.1', 'ROADS_EN', '1', '2', 'EN')");
        Activity chapters = tap(books(), 0);

        chapters.findViewById(R.id.bookmarks).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Only the three for book 1 in EN are offered.
        assertEquals(3, popup.getMenu().size());
        // Ordered as numbers; ordered as strings it would read 10 2 5.
        assertEquals("2 5 10", popup.getMenu().getItem(0).getTitle() + " " + popup.getMenu().getItem(1).getTitle()
                + " " + popup.getMenu().getItem(2).getTitle());

        // Chooses point 2.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        Activity points = Host.follow(chapters);
        assertTrue(points instanceof ThemeByPointActivity);
        // Point 2 falls in chapter 1, Morning with points 1-3, so that chapter opens.
        assertEquals("1", global.getChaptSelected());
        assertEquals("2", global.getPointSelected());
    }

    @Test
    public void favouritesListExpandAndDelete() {
        Host.exec("INSERT INTO favorites VALUES ('1.LIGHT_EN.2', 'LIGHT_EN', '2'), ('2.ROADS_EN.5', 'ROADS_EN', '5')");
        Activity favourites = Robolectric.buildActivity(FavouritesActivity.class).setup().get();
        // A header row, then each favourite as its point number and short title.
        assertEquals(Arrays.asList("My Favorites", "2. Silence", "5. Home"), shown(favourites));

        ListView lv = list(favourites);
        Host.row(lv, 1).findViewById(R.id.gospelRef).performClick();
        // An array, so the anonymous observer can change the count.
        int[] changes = {0};
        // Registered after the expanding click, so only later changes are counted.
        Host.adapter(lv).registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        View row = Host.row(lv, 1);
        assertEquals("drawing the open row changes nothing", 0, changes[0]);
        assertEquals("BOOK OF LIGHT", ((TextView) row.findViewById(R.id.gospelRef)).getText().toString());
        // Expanded, the row shows the book name and the point's full text.
        assertEquals("2. Find a minute of silence among your tasks.", ((TextView) row.findViewById(R.id.pointRf)).getText().toString());

        ((LinearLayout) row.findViewById(R.id.linearLayout3)).getChildAt(0).performClick();
        // The header and the one favourite left, so the delete refreshes the list at once.
        assertEquals(2, Host.adapter(lv).getCount());
        assertEquals("2.ROADS_EN.5", Host.single("SELECT group_concat(ID) FROM favorites"));
    }

    /** A favourite's book is looked up in the BOOK_ table named by the last two letters of its table. */
    @Test
    public void favouriteTakesItsBookFromItsTableName() {
        // LIGHT_ES ends in ES, so the book name comes from the Spanish table.
        Host.exec("INSERT INTO favorites VALUES ('1.LIGHT_ES.2', 'LIGHT_ES', '2')");
        Activity favourites = Robolectric.buildActivity(FavouritesActivity.class).setup().get();
        ListView lv = list(favourites);
        Host.row(lv, 1).findViewById(R.id.gospelRef).performClick();
        assertEquals("LIBRO DE LA LUZ", ((TextView) Host.row(lv, 1).findViewById(R.id.gospelRef)).getText().toString());
    }

    @Test
    public void aboutShowsVersionAndCreditsAndOpensThemes() {
        home.findViewById(R.id.info).performClick();
        Activity about = Host.follow(home);
        // No purchase is stored yet, so the free label shows.
        assertEquals("Version 6.2.2 - Free", Host.text(about, R.id.version));
        assertEquals("Credits", Host.text(about, R.id.credits));
        about.findViewById(R.id.search).performClick();
        assertTrue(Host.follow(about) instanceof ThemeActivity);

        // commit writes synchronously, so the screen built next reads the flag.
        home.getSharedPreferences(MainActivity.PREF_FILE, Context.MODE_PRIVATE).edit()
                .putBoolean(MainActivity.PURCHASE_KEY, true).commit();
        Activity premium = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("Version 6.2.2 - Premium", Host.text(premium, R.id.version));
    }

    /** Each screen's font menu shows the stored size; another size is stored and the screen reopens. */
    @Test
    public void fontMenusStoreTheSizeAndReopen() {
        // The theme, book and origin that ThemeByBookActivity and ThemeByPointActivity need to
        // build.
        global.setThemeSelected("1");
        global.setBookSelected("1");
        global.setCommingStraightFromMain("N");
        Class<?>[] screens = {ThemeActivity.class, ThemeByBookActivity.class, ThemeByPointActivity.class,
                FavouritesActivity.class, AboutUsActivity.class};
        for (Class<?> type : screens) {
            // Reset each pass so every screen opens in the same mode.
            global.setSearchBy("Theme");
            Activity screen = Robolectric.buildActivity(type.asSubclass(Activity.class)).setup().get();
            // A real context menu the screen can fill and whose header can be read back.
            ContextMenuBuilder menu = new ContextMenuBuilder(screen);
            screen.onCreateContextMenu(menu, screen.findViewById(R.id.font_size), null);
            // The screen's class name labels a failure; 18 is the size stored in the bundled
            // database.
            assertEquals(type.getSimpleName(), "Select Font Size.\nCurrent FontSize: 18", menu.getHeaderTitle().toString());

            screen.onContextItemSelected(new RoboMenuItem(R.id.D24));
            // The size is stored as text.
            assertEquals("24", Host.single("SELECT FontSize FROM UserTable"));
            Activity reopened = Host.follow(screen);
            assertEquals(type, reopened.getClass());
            if (reopened instanceof AboutUsActivity) {
                // About applies the new size to its credits text.
                assertEquals(24f, ((TextView) reopened.findViewById(R.id.credits)).getTextSize(), 0f);
            }
            // Restores 18 so the next screen's header shows it again.
            Host.exec("UPDATE UserTable SET FontSize = '18'");
        }
    }

    @Test
    public void backButtonsRouteAsEachScreenSays() {
        ThemeActivity themes = themes();
        themes.onBackPressed();
        assertTrue(Host.follow(themes) instanceof MainActivity);

        global.setFromDay("N");
        Activity chapters = tap(books(), 0);
        chapters.onBackPressed();
        // Back from chapters puts the mode back to Book before returning to the book list.
        assertEquals("Book", global.getSearchBy());
        assertTrue(Host.follow(chapters) instanceof ThemeByBookActivity);

        // Books, then chapter row 1, then its points.
        Activity points = tap(tap(books(), 0), 1);
        points.onBackPressed();
        // Back from points returns to the chapter list in Chapter mode, through the same
        // ThemeByBookActivity.
        assertEquals("Chapter", global.getSearchBy());
        assertTrue(Host.follow(points) instanceof ThemeByBookActivity);

        Activity favourites = Robolectric.buildActivity(FavouritesActivity.class).setup().get();
        favourites.onBackPressed();
        assertTrue(Host.follow(favourites) instanceof MainActivity);
    }
}

/*
 * Shows one list screen whose content depends on the search mode kept in the shared GlobalClass
 * application object. In Theme mode it lists a theme with the books that cover it, in Book mode
 * all books, and in Chapter mode the chapters of the selected book. onCreate picks the layout from
 * the mode, sets sizes from the screen bucket, and sets the header date from the stored language
 * and the selected date. It then calls getThemeList, getBookList or getChapterList, and each of
 * these rebuilds the ListView with a fixed-ratio header and a new adapter. Leaving the screen by
 * the home button, back or the bookmark menu first writes values such as SearchBy or PointSelected
 * into the shared object, then starts the next activity and finishes this one. Font size choices
 * are stored through the SQLite helper and take effect when the activity restarts.
 */
package caltato.com.escrivaliteru;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sqlitehelper.eScrivaLiteSQLiteHelper;

/**
 * ListActivity supplies the android.R.id.list list the builders look up, so the layout set in
 * onCreate must contain a ListView with that id.
 */
public class ThemeByBookActivity extends ListActivity
        implements AbsListView.OnScrollListener{

    /**
     * Application object cast to GlobalClass. It carries the selections shared between activities
     * (search mode, date, book, theme, point, flags), and each list builder casts it again.
     */
    private GlobalClass globalVariable;
    /**
     * UserLang is the Language column of row ID 1 in UserTable. UserFont is re-read from the same
     * row each time a font menu item is picked.
     */
    String UserLang, UserFont;
    /**
     * Localized prompt for the font menu header; the stored font size is appended to it.
     */
    String FontSizeTitle;
    TextView dateView;
    /**
     * Set per screen-size bucket in onCreate.
     */
    int fontSize, btnHeight, btnWidth;
    /**
     * Locale matching UserLang, chosen in the same switch as the date formats.
     */
    Locale dpdlocale;
    eScrivaLiteSQLiteHelper helper;
    ImageButton font_size, home_bound, bookmarks;
    /**
     * The list each builder clears, gives a new header and fills.
     */
    ListView lv;
    ImageView backgroundImage, headerImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        int headerheight = ((width * (260)) / (715));

        globalVariable = (GlobalClass) getApplicationContext();

        // The screen-size bucket sets only the font and button sizes. The layout follows the
        // search mode: Theme and Book share theme_by_book and Chapter uses theme_by_chapter. A
        // mode other than these three sets no content view in any branch.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            fontSize = 30;
            if(globalVariable.getSearchBy().equals("Theme") || globalVariable.getSearchBy().equals("Book")) {
                setContentView(R.layout.theme_by_book);
            }else {
                if(globalVariable.getSearchBy().equals("Chapter")) {
                    setContentView(R.layout.theme_by_chapter);
                }
            }
            System.out.println("Size of scrreen XLARGE");
            btnHeight =  55;
            btnWidth =  55;
        }
        else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            fontSize = 25;
            if(globalVariable.getSearchBy().equals("Theme") || globalVariable.getSearchBy().equals("Book")) {
                setContentView(R.layout.theme_by_book);
            }else {
                if(globalVariable.getSearchBy().equals("Chapter")) {
                    setContentView(R.layout.theme_by_chapter);
                }
            }
            System.out.println("Size of scrreen LARGE");
            btnHeight = 35;
            btnWidth =  35;
        }
        else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            fontSize = 15;
            if(globalVariable.getSearchBy().equals("Theme") || globalVariable.getSearchBy().equals("Book")) {
                setContentView(R.layout.theme_by_book);
            }else {
                if(globalVariable.getSearchBy().equals("Chapter")) {
                    setContentView(R.layout.theme_by_chapter);
                }
            }
            System.out.println("Size of scrreen SMALL");
            btnHeight = 25;
            btnWidth =  25;
        }
        else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            fontSize = 20;
            if(globalVariable.getSearchBy().equals("Theme") || globalVariable.getSearchBy().equals("Book")) {
                setContentView(R.layout.theme_by_book);
            }else {
                if(globalVariable.getSearchBy().equals("Chapter")) {
                    setContentView(R.layout.theme_by_chapter);
                }
            }
            System.out.println("Size of scrreen UNKNWON");
            btnHeight = 25;
            btnWidth =  25;
        }
        else
        {
            // The only bucket left after the four checks is the undefined one, and it gets the
            // largest font value, 40.
            fontSize = 40;
            if(globalVariable.getSearchBy().equals("Theme") || globalVariable.getSearchBy().equals("Book")) {
                setContentView(R.layout.theme_by_book);
            }else {
                if(globalVariable.getSearchBy().equals("Chapter")) {
                    setContentView(R.layout.theme_by_chapter);
                }
            }
            System.out.println("Size of scrreen UNKNWON");
            btnHeight = 25;
            btnWidth =  25;
        }
        dateView = findViewById(R.id.date);


        globalVariable = (GlobalClass) getApplicationContext();
        // Resets the shared CommingStraightFromMain flag to N each time this screen is created.
        globalVariable.setCommingStraightFromMain("N");
        font_size = findViewById(R.id.font_size);
        home_bound = findViewById(R.id.got_to_home);
        bookmarks =  findViewById(R.id.bookmarks);
        helper = new eScrivaLiteSQLiteHelper(getBaseContext());
        // Language code from UserTable row ID 1. Here it selects the date locale; in the list
        // builders it selects table suffixes.
        UserLang = helper.getColumnFromTable("UserTable","ID","1","Language");

        Calendar calendar = Calendar.getInstance();

        Date time = new Date();
        calendar.setTime(time);

        Calendar currentDate = Calendar.getInstance();
        Date dateNow = currentDate.getTime();
        System.out.println("Current time => " + calendar);

        // The Russian formats are starting values that the switch below replaces. dateKeyFormat is
        // the compact yyyyMMdd key kept in the shared selected date, and it uses the default
        // locale.
        Locale ruLocale = new Locale("ru", "RU");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE dd MMMM", ruLocale);
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE",ruLocale);

        SimpleDateFormat dateKeyFormat = new SimpleDateFormat("yyyyMMdd");
        // Any language code other than RU, ES or EN gets the Russian formats and prompt, the same
        // as RU.
        switch (UserLang) {
            case "RU": {
                dpdlocale = ruLocale;
                simpleDateFormat = new SimpleDateFormat("EEEE dd MMMM", ruLocale);
                sdf = new SimpleDateFormat("EEEE",ruLocale);
                FontSizeTitle = "Выберите размер шрифта.\nТекущий размер шрифта: ";
            }
            break;
            case "ES": {
                Locale esLocale = new Locale("es", "ES");
                simpleDateFormat = new SimpleDateFormat("EEEE dd MMMM", esLocale);
                sdf = new SimpleDateFormat("EEEE",esLocale);
                dpdlocale = esLocale;
                FontSizeTitle = "Selecciona el tamaño del texto.\nTamaño actual: ";
            }
            break;
            case "EN": {
                simpleDateFormat = new SimpleDateFormat("EEEE dd MMMM", Locale.ENGLISH);
                sdf = new SimpleDateFormat("EEEE",Locale.ENGLISH);
                dpdlocale = Locale.ENGLISH;
                FontSizeTitle = "Select Font Size.\nCurrent FontSize: ";
            }
            break;
            default:
                dpdlocale = ruLocale;
                simpleDateFormat = new SimpleDateFormat("EEEE dd MMMM", ruLocale);
                sdf = new SimpleDateFormat("EEEE",ruLocale);
                FontSizeTitle = "Выберите размер шрифта.\nТекущий размер шрифта: ";
                break;
        }
        String Chosendate;
        // A date already chosen elsewhere is parsed from its yyyyMMdd key; if parsing fails,
        // dateNow keeps the current time. With no chosen date, today's key is stored in the shared
        // object so later screens use the same day.
        if(globalVariable.getDateSelected() != null){
            Chosendate = globalVariable.getDateSelected();
            System.out.println("This is the chosen date 3 " + dateNow);
            try {
                dateNow = dateKeyFormat.parse(Chosendate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else {
            String date = dateKeyFormat.format(calendar.getTime());
            globalVariable.setDateSelected(date);
            // Formatting and re-parsing through yyyyMMdd drops the time of day, which leaves
            // dateNow at midnight of today.
            String nowDate = dateKeyFormat.format(dateNow);
            System.out.println("This is the chosen date 2 " + dateNow);
            try {
                dateNow = dateKeyFormat.parse(nowDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        System.out.println("This is the chosen date " + dateNow);


        // Full weekday, two-digit day and month name in the chosen locale, upper-cased for the
        // header.
        String date = simpleDateFormat.format(dateNow);
        dateView.setText(date.toUpperCase());



        font_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context menu is registered on demand and opened at once, so no long press is
                // needed; onCreateContextMenu fills it.
                registerForContextMenu(font_size);
                openContextMenu(font_size);
            }
        });
        home_bound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this screen, so back from MainActivity does not return here.
                Intent intent = new Intent(ThemeByBookActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
            }
        });

        // Only Chapter mode makes the bookmarks button visible; BookMarkClicked reads the book
        // selected for that mode.
        if(globalVariable.getSearchBy().equals("Theme")) {
            getThemeList();
        }else {
            if(globalVariable.getSearchBy().equals("Book")) {
                getBookList();
            }else {
                if(globalVariable.getSearchBy().equals("Chapter")) {
                    getChapterList();
                    bookmarks.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The list builders register this activity as the scroll listener, but both callbacks are
     * empty, so scrolling triggers no work.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Builds a popup of the saved points for the current language and the selected book. When
     * there are no bookmarks, nothing is shown. Picking a point looks up its chapter, switches the
     * shared state to Point mode with FromBookMarks set to Y, and opens ThemeByPointActivity.
     */
    public void BookMarkClicked(View v){
        System.out.println("clicked on bookmark");
        final PopupMenu popupMenu = new PopupMenu(this, v);


        final String BookNameChosen = globalVariable.getBookSelected();
        ArrayList<BookMarks> bookmarks = helper.GetBookMarksForLangAndBook("bookmarks","point",UserLang, BookNameChosen);
        System.out.println("Bookmarks " + bookmarks.toString());
        if(bookmarks.size() > 0) {
            System.out.println("Am I here?");
            for (BookMarks bm : bookmarks) {
                final String point = bm.getPoint();
                final String finalPoint = point;
                final String finalBookName = bm.getBookname();
                popupMenu.getMenu().add(point);
                System.out.println("This is the point " + point);
                System.out.println("This is the finalPoint " + finalPoint);
                System.out.println("This is the finalPoint " + finalBookName);
                // Each pass replaces the popup's listener, so the listener made for the last
                // bookmark handles every item. It takes the point from the clicked item's title,
                // and it queries the table named by that last bookmark's book name.
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        Toast.makeText(ThemeByBookActivity.this.getApplicationContext(),
                                item.getTitle(),
                                Toast.LENGTH_SHORT).show();
                        System.out.println("This is final Book Name " + finalBookName);
                        System.out.println("This is final Book Point " + finalPoint);
                        // Reads the Chapter column of the row whose ID equals the clicked point,
                        // from the table named by the book name.
                        String chap = helper.getSimpleColumn(finalBookName,"ID",item.getTitle().toString(),"Chapter");
                        System.out.println("Chapter in Theme By Book Activity" + chap);
                        globalVariable.setChaptSelected(chap);
                        globalVariable.setSearchBy("Point");
                        globalVariable.setPointSelected(item.getTitle().toString());
                        globalVariable.setFromBookMarks("Y");

                        Intent intent = new Intent(ThemeByBookActivity.this, ThemeByPointActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.enter, R.anim.exit);

                        return true;
                    }
                });
            }
            popupMenu.show();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() runs first and, by default, finishes the activity. The code below
        // then starts the next screen itself.
        super.onBackPressed();
        String searchBy = globalVariable.getSearchBy();
        // Outside the Day flow, back moves up one level. Chapter returns to the book list by
        // restarting this activity in Book mode, Book goes to MainActivity, and Theme goes to
        // ThemeActivity. Any other mode starts nothing.
        if("N".equals(globalVariable.getFromDay())) {
            switch (searchBy) {
                case "Chapter":
                    globalVariable.setSearchBy("Book");
                    Intent intent = new Intent(ThemeByBookActivity.this, ThemeByBookActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    break;
                case "Book":
                    Intent intent1 = new Intent(ThemeByBookActivity.this, MainActivity.class);
                    startActivity(intent1);
                    finish();
                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    break;
                case "Theme":
                    Intent intent2 = new Intent(ThemeByBookActivity.this, ThemeActivity.class);
                    startActivity(intent2);
                    finish();
                    overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
                    break;
            }
        }else {
            Intent i;
            // FromDay Y returns to DayActivity; any other value that is not N returns to
            // ThemeActivity.
            if (globalVariable.getFromDay().equals("Y")) {
                i = new Intent(ThemeByBookActivity.this, DayActivity.class);
            }else{
                i = new Intent(ThemeByBookActivity.this, ThemeActivity.class);
            }
            startActivity(i);
            finish();
            overridePendingTransition(R.anim.left_to_right,R.anim.right_to_left);
        }
    }

    // fontsizer


    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Only the font_size button has a menu. Xlarge screens use fontmenu_large and all others
        // use fontmenu. The header shows the localized prompt followed by the stored size, for
        // example the English prompt ending in 18.
        if (v.getId() == R.id.font_size) {
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.fontmenu_large, menu);
                menu.setHeaderTitle(FontSizeTitle + helper.getColumnFromTable("UserTable", "ID", "1", "FontSize"));
            } else {
                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.fontmenu, menu);
                menu.setHeaderTitle(FontSizeTitle + helper.getColumnFromTable("UserTable", "ID", "1", "FontSize"));
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The stored size is read at the moment of the click, so the comparisons below use the
        // current value.
        UserFont = helper.getColumnFromTable("UserTable", "ID", "1","FontSize");
        // Each item ID from D14 to D34 maps to the same number as a string. Picking the current
        // size does nothing. Any other size is written, and the activity restarts with its own
        // intent so onCreate rebuilds the screen. Unmatched IDs only reach the super call.
        switch (item.getItemId()) {
            case R.id.D14:
                if (!"14".equals(UserFont)) {
                    helper.PutUserFontSize("UserTable", "14");
                    finish();
                    startActivity(getIntent());
                }
                break;
            case R.id.D16:
                if (!"16".equals(UserFont)) {
                    helper.PutUserFontSize("UserTable", "16");
                    finish();
                    startActivity(getIntent());
                }
                break;
            case R.id.D18:
                if (!"18".equals(UserFont)) {
                    helper.PutUserFontSize("UserTable", "18");
                    finish();
                    startActivity(getIntent());
                }
                break;
            case R.id.D20:
                if (!"20".equals(UserFont)) {
                    helper.PutUserFontSize("UserTable", "20");
                    finish();
                    startActivity(getIntent());
                }
                break;
            case R.id.D22:
                if (!"22".equals(UserFont)) {
                    helper.PutUserFontSize("UserTable", "22");
                    finish();
                    startActivity(getIntent());
                }
                break;
            case R.id.D24:
                if (!"24".equals(UserFont)) {
                    helper.PutUserFontSize("UserTable", "24");
                    finish();
                    startActivity(getIntent());
                }
                break;
            case R.id.D26:
                if (!"26".equals(UserFont)) {
                    helper.PutUserFontSize("UserTable", "26");
                    finish();
                    startActivity(getIntent());
                }
                break;
            case R.id.D28:
                if (!"28".equals(UserFont)) {
                    helper.PutUserFontSize("UserTable", "28");
                    finish();
                    startActivity(getIntent());
                }
                break;
            case R.id.D30:
                if (!"30".equals(UserFont)) {
                    helper.PutUserFontSize("UserTable", "30");
                    finish();
                    startActivity(getIntent());
                }
                break;
            case R.id.D32:
                if (!"32".equals(UserFont)) {
                    helper.PutUserFontSize("UserTable", "32");
                    finish();
                    startActivity(getIntent());
                }
                break;
            case R.id.D34:
                if (!"34".equals(UserFont)) {
                    helper.PutUserFontSize("UserTable", "34");
                    finish();
                    startActivity(getIntent());
                }
                break;
        }

        // The super result is returned even after a restart has been started.
        return super.onContextItemSelected(item);
    }


    //fontsizer ends

    public void getThemeList(){
        // Lists the selected theme followed by the books indexed under it. The first row, with ID
        // 0, carries the theme name itself, and the adapter gets the rows in this order.
        globalVariable = (GlobalClass) getApplicationContext();
        helper = new eScrivaLiteSQLiteHelper(getBaseContext());
        UserLang = helper.getColumnFromTable("UserTable","ID","1","Language");
        String theme = globalVariable.getThemeSelected();

        // The adapter is cleared first so the header is added to a list with no adapter; the new
        // adapter is set only at the end.
        lv = findViewById(android.R.id.list);
        lv.setAdapter(null);

        View headerView = getLayoutInflater().inflate(R.layout.header, lv, false);
        // The false argument makes the header row non-selectable.
        lv.addHeaderView(headerView, null, false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        // The header keeps a 260:715 height-to-width ratio. Multiplying before dividing keeps
        // integer precision: a width of 1080 gives 280800 / 715 = 392 pixels.
        int headerheight = ((width * (260)) / (715));

        // Because inflate was given lv as its root, the header has layout params, which are
        // overwritten here with the computed size.
        ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
        layoutParams.height = headerheight;
        layoutParams.width = width;
        headerView.requestLayout();
        backgroundImage = headerView.findViewById(R.id.gospelImage);
        lv.setOnScrollListener(this);


        // Each rebuild starts the list at its top.
        lv.smoothScrollToPosition(0);

        ArrayList<BookItem> bookList = new ArrayList<BookItem>();
        // The index table is always the English one, whatever the language. Only the theme name
        // (SI_<lang>_SORTED) and the book names (BOOK_<lang>) follow UserLang, with "GB" and "SP"
        // mapped to EN and ES as in getBookList and getChapterList.
        ArrayList<BooksForThemes> booksForTheme = helper.GetBooksForThemes("SI_INDEX_EN","SI_ID",theme);
        String lang = UserLang.equals("GB") ? "EN" : UserLang.equals("SP") ? "ES" : UserLang;
        String SI_sorted = "SI_" + lang + "_SORTED";
        String books = "BOOK_" + lang;
        String ThemeName = helper.getSimpleColumn(SI_sorted,"ID", theme, "Subject");
        System.out.println("THis is the theme name " + ThemeName);
        bookList.add(new BookItem("0",theme, ThemeName));
        // Only consecutive rows with the same book ID are collapsed, so a book appears once only
        // if its rows are adjacent. The "first" marker keeps the first row from being compared:
        // IDs 2, 2, 5, 2 give rows for 2, 5, 2.
        if(booksForTheme.size() > 0){
            String tempBookID = "first";
            for (BooksForThemes b : booksForTheme) {
                String ID = b.getBookID();
                if(!(tempBookID.equals("first")) && tempBookID.equals(ID)){
                    tempBookID.equals(ID);
                }else{
                    tempBookID.equals(ID);
                    // Book name in the user's language, read from BOOK_<lang>.
                    String BookName = helper.getSimpleColumn(books,"ID", ID, "Book");
                    bookList.add(new BookItem (ID, theme, BookName));
                    tempBookID= ID;
                }
            }
        }

        BookListViewAdapter adapter = new BookListViewAdapter(this, R.layout.book_for_theme_list,lv, bookList);

        lv.setAdapter(adapter);
    }

    public void getBookList(){
        // Lists every book in the language's BOOK_ table, copying each AvailableBooks row into a
        // BookList in the order the helper returns them.
        globalVariable = (GlobalClass) getApplicationContext();
        helper = new eScrivaLiteSQLiteHelper(getBaseContext());
        UserLang = helper.getColumnFromTable("UserTable","ID","1","Language");
        String books;
        // GB and SP map to the EN and ES table suffixes; any other code is used as it stands, so
        // RU gives BOOK_RU.
        if(UserLang.equals("GB")){
            books = "BOOK_EN";
        }else{
            if(UserLang.equals("SP")){
                books = "BOOK_ES";
            }else{
                books = "BOOK_" + UserLang;
            }
        }

        lv = findViewById(android.R.id.list);
        lv.setAdapter(null);

        View headerView = getLayoutInflater().inflate(R.layout.header, lv, false);
        lv.addHeaderView(headerView, null, false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        int headerheight = ((width * (260)) / (715));

        ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
        layoutParams.height = headerheight;
        layoutParams.width = width;
        headerView.requestLayout();
        backgroundImage = headerView.findViewById(R.id.gospelImage);
        lv.setOnScrollListener(this);


        lv.smoothScrollToPosition(0);

        ArrayList<BookList> bookList = new ArrayList<BookList>();
        ArrayList<AvailableBooks> bookLists = helper.GetBookList(books);
        for(AvailableBooks ab : bookLists){
            String bookid = ab.getbooksID();
            String bookname = ab.getBooksToShow();
            String id = ab.getID();

            bookList.add(new BookList(bookid,bookname,id));
        }

        AllBookListViewAdapter adapter = new AllBookListViewAdapter(this,R.layout.book_for_theme_list,lv,bookList);

        lv.setAdapter(adapter);
    }

    public void getChapterList(){
        // Lists the chapters of the selected book under a title row. It also resets FromBookMarks
        // to N, the flag BookMarkClicked sets to Y.
        globalVariable = (GlobalClass) getApplicationContext();
        globalVariable.setFromBookMarks("N");
        helper = new eScrivaLiteSQLiteHelper(getBaseContext());
        UserLang = helper.getColumnFromTable("UserTable","ID","1","Language");
        String BookNameChosen = globalVariable.getBookSelected();
        String chapters;
        String books;
        // The same GB and SP mapping as getBookList, applied to both the chapter and book table
        // names.
        if(UserLang.equals("GB")){
            chapters = "CH_EN";
            books = "BOOK_EN";
        }else{
            if(UserLang.equals("SP")){
                chapters = "CH_ES";
                books = "BOOK_ES";
            }else{
                chapters = "CH_" + UserLang;
                books = "BOOK_" + UserLang;
            }
        }

        // Localized name of the selected book, shown as the title row's text.
        String bookNamecol = helper.getColumnFromTable(books,"ID",BookNameChosen,"Book");

        lv = findViewById(android.R.id.list);
        lv.setAdapter(null);

        View headerView = getLayoutInflater().inflate(R.layout.header, lv, false);
        lv.addHeaderView(headerView, null, false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        int headerheight = ((width * (260)) / (715));

        ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
        layoutParams.height = headerheight;
        layoutParams.width = width;
        headerView.requestLayout();
        backgroundImage = headerView.findViewById(R.id.gospelImage);
        lv.setOnScrollListener(this);

        lv.smoothScrollToPosition(0);

        ArrayList<ChapList> chaptList = new ArrayList<ChapList>();
        ArrayList<AvailableChapters> availableChapters = helper.GetChaptList(chapters,BookNameChosen);
        // The title row has chapter fields of 0 and an empty range, with the book name in the text
        // position.
        chaptList.add(new ChapList(BookNameChosen,"0","0",bookNamecol, ""));
        for (AvailableChapters ch : availableChapters){
            String bookID = ch.getbooksID();
            String chapsToShow = ch.getChapsToShow();
            String chapToDisplay = ch.getID();
            String chapText = ch.getChapText();
            // Ranges is keyed by book ID and chapter joined with a dot, so book 3 chapter 12 gives
            // 3.12. Each chapter costs one extra query.
            String keyToSearch = bookID + "." + chapsToShow;
            String range = helper.getColumnFromTable("Ranges","ID",keyToSearch,"Range");

            chaptList.add(new ChapList(bookID, chapsToShow, chapToDisplay, chapText, range));
        }
        AllChapsListViewAdapter adapter = new AllChapsListViewAdapter(this,R.layout.book_for_theme_list,lv,chaptList);

        lv.setAdapter(adapter);
    }


}

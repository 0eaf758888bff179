/*
 * Shows the Gospel reading for a date held in the application-wide GlobalClass object, followed by
 * commentary points taken from books in a local SQLite database, in a list with a parallax header
 * image. onCreate picks text and button sizes from the screen size class, reads the user's
 * language from UserTable, makes sure a selected date string exists, shows it and calls getBooks
 * to build the rows. The date picker, the font-size context menu and onDateSet each store new
 * state (a date string in GlobalClass or a font size in UserTable) and then restart the activity
 * with finish plus startActivity(getIntent()). The restart makes onCreate and getBooks rebuild
 * everything from that stored state. The language code in UserLang picks both the UI strings and
 * the table names, such as Gospel_RU and BOOK_RU.
 */
package caltato.com.escrivaliteru;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import sqlitehelper.eScrivaLiteSQLiteHelper;

/**
 * Implements OnDateSetListener so the picker's choice comes back to onDateSet, and
 * OnScrollListener so onScroll can move the header image as the list scrolls.
 */
public class DayActivity extends ListActivity implements DatePickerDialog.OnDateSetListener,
        AbsListView.OnScrollListener {

    /**
     * Image inside the list header, looked up in getBooks; onScroll moves it, so it must be set
     * before the first scroll callback.
     */
    private ImageView backgroundImage;
    /**
     * Last visible-rect top seen by onScroll, kept so the image is only repositioned when that
     * value changes.
     */
    private int lastTopValue = 0;

    ListView lv;

    String viewToShow = "Gospel";

    /**
     * Database helper; created in onCreate and created again inside getBooks.
     */
    eScrivaLiteSQLiteHelper helper;

    private GlobalClass globalVariable;

    TextView todayRef;
    ImageButton datePicker, font_size, share_icon;
    /**
     * FontSizeTitle is the per-language prefix of the font menu header; onCreateContextMenu
     * appends the stored size to it.
     */
    String dateChosen, FontSizeTitle;

    /**
     * fontSize is passed to setTextSize(int), so it is in scaled pixels; it and the button sizes
     * are set once per screen size class in onCreate.
     */
    int fontSize, btnWidth, btnHeight;

    int day, month, year;

    /**
     * Locale handed to the date picker, chosen by the language switch in onCreate.
     */
    Locale dpdlocale;

    TextView dateView;

    /**
     * UserLang is the Language column of the UserTable row with ID 1, for example "EN"; it is
     * appended to "Gospel_" and "BOOK_" to form table names.
     */
    String UserLang, UserFont;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Masking screenLayout with SCREENLAYOUT_SIZE_MASK gives the size class: 4 xlarge, 3
        // large, 1 small, 2 normal, and anything else reaches the final else. Every branch loads
        // the same layout and only the sizes differ. For example, a large screen gets fontSize 25
        // and 35 by 35 buttons.
        if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == 4) {
            fontSize = 30;
            setContentView(R.layout.day_activity);
            System.out.println("Size of scrreen XLARGE");
            btnHeight = 55;
            btnWidth = 55;

        } else if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == 3) {
            fontSize = 25;
            setContentView(R.layout.day_activity);
            System.out.println("Size of scrreen LARGE");
            btnHeight = 35;
            btnWidth = 35;

        } else if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == 1) {
            fontSize = 15;
            setContentView(R.layout.day_activity);
            System.out.println("Size of scrreen SMALL");
            btnHeight = 25;
            btnWidth = 25;

        } else if ((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == 2) {
            fontSize = 20;
            setContentView(R.layout.day_activity);
            System.out.println("Size of scrreen UNKNWON");
            btnHeight = 25;
            btnWidth = 25;

        } else {
            fontSize = 40;
            setContentView(R.layout.day_activity);
            System.out.println("Size of scrreen UNKNWON");
            btnHeight = 25;
            btnWidth = 25;
        }

        // Date line above the list, filled below with the selected date in upper case.
        dateView = (TextView) findViewById(R.id.date);

        //Retrieve global variable
        globalVariable = (GlobalClass) getApplicationContext();

        datePicker = (ImageButton) findViewById(R.id.select_date);
        font_size = (ImageButton) findViewById(R.id.font_size);
        share_icon = (ImageButton) findViewById(R.id.share_icon);
        helper = new eScrivaLiteSQLiteHelper(getBaseContext());
        // The language has to be read before the switch below, because the switch picks locales
        // and strings from it.
        UserLang = helper.getColumnFromTable("UserTable", "ID", "1", "Language");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // Current moment; it is replaced below by a parsed date whose time of day is stripped.
        Date today = Calendar.getInstance().getTime();
        System.out.println("Current time => " + calendar);

        // Create the locale object.
        Locale loc = new Locale("ru", "RU");
        // These Russian formatters are defaults that the switch overwrites; any language code
        // other than ES or EN keeps Russian formats and the Russian menu title.
        SimpleDateFormat day = new SimpleDateFormat("EEEE dd MMMM", loc);
        SimpleDateFormat weekDay = new SimpleDateFormat("EEEE", loc);
        // yyyyMMdd is the key format used for the selected date and for the Date column lookups:
        // four-digit year, then two-digit month and day, with no separators.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");

        switch (UserLang){
            case "RU":
                dpdlocale = loc;
                day = new SimpleDateFormat("EEEE dd MMMM", loc);
                weekDay = new SimpleDateFormat("EEEE", loc);
                FontSizeTitle = "Выберите размер шрифта." +
                        "\nТекущий размер шрифта: ";

                break;

            case "ES":
                Locale locES = new Locale("es", "ES");
                dpdlocale = locES;
                day = new SimpleDateFormat("EEEE dd MMMM", locES);
                weekDay = new SimpleDateFormat("EEEE", locES);
                FontSizeTitle = "Selecciona el tamaño del texto." +
                        "\nTamaño actual: ";
                break;

            // For EN the picker locale and the formatters use Locale.ENGLISH.
            case "EN":
                day = new SimpleDateFormat("EEEE dd MMMM", Locale.ENGLISH);
                weekDay = new SimpleDateFormat("EEEE", Locale.ENGLISH);
                dpdlocale = Locale.ENGLISH;
                FontSizeTitle = "Select Font Size." +
                        "\nCurrent FontSize: ";
                break;

            default:
                day = new SimpleDateFormat("EEEE dd MMMM", loc);
                weekDay = new SimpleDateFormat("EEEE", loc);
                dpdlocale = loc;
                FontSizeTitle = "Выберите размер шрифта." +
                        "\nТекущий размер шрифта: ";
                break;
        }

        //Formatting current date
        if (globalVariable.getDateSelected() != null) {

            System.out.println("This is the chosen date 3 " + today);

            try {
                today = format.parse(globalVariable.getDateSelected());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // With no stored date, today's date is stored as a yyyyMMdd string so that getBooks
            // and showDatePicker have a key to read.
            String date = format.format(calendar.getTime());
            globalVariable.setDateSelected(date);
            String dateAgain = format.format(today);
            System.out.println("This is the chosen date 2 " + today);
            try {
                // Formatting and then parsing with a day-only pattern leaves the same day at
                // midnight.
                today = format.parse(dateAgain);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        System.out.println("This is the chosen date " + today);
        // Produces weekday, day and month names in the chosen locale. The result is upper-cased
        // for display.
        String today1 = day.format(today);
        dateView.setText(today1.toUpperCase());

        // Must run after the selected date is stored, because getBooks looks up the Gospel row by
        // that string.
        getBooks();
        String TableName = "Gospel_" + UserLang;
        ArrayList<AvailableDates> dataAvailable = helper.GetAvailableDates(TableName);
        Calendar calendar1[] = new Calendar[dataAvailable.size()];
        calendar1[0] = new GregorianCalendar();
        System.out.println("Calendar: " + calendar1);

        int counter = 0;
        for (AvailableDates availableDates : dataAvailable) {
            System.out.println("Available date: " + availableDates.getDateAvailable());
            calendar1[counter] = new GregorianCalendar();
            String year = availableDates.getDateAvailable().substring(0,4);
            System.out.println("THis year: " + year);
            int intYear = Integer.parseInt(year);
            System.out.println("THis year: " + intYear);
            calendar1[counter].set(Calendar.YEAR, intYear);
            String month = availableDates.getDateAvailable().substring(5,6);
            System.out.println("THis year month: " + month);
            int intMonth = Integer.parseInt(month);
            System.out.println("THis year month: " + intMonth);
            calendar1[counter].set(Calendar.MONTH, intMonth);
            String day1 = availableDates.getDateAvailable().substring(7,8);
            int intDay = Integer.parseInt(day1);
            calendar1[counter].set(Calendar.DAY_OF_MONTH, intDay);
            counter++;
        }

        datePicker.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showDatePicker();
            }
        });
        // Registering and then opening the context menu shows the size list on a normal click
        // instead of a long press. onCreateContextMenu builds its contents.
        font_size.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                registerForContextMenu(font_size);
                openContextMenu(font_size);
            }
        });

        // Share button builds and sends a text message through shareTheLove.
        share_icon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                shareTheLove();
            }
        });
    }

    /**
     * Builds a plain-text share message from three language-specific pieces and hands it to the
     * system chooser; any language other than ES or EN gets the Russian text.
     */
    private void shareTheLove(){

        String pago1,pago2,pago3;

        switch (UserLang) {
            case "RU":
                    pago1 = "Прочтите сегодняшнее Евангелие со" +
                            " святым Хосемарией в iOS по адресу ";
                    pago2 = "https://ios-apps.example/app/daily-gospel " +
                            "или Android на ";
                    pago3 = "https://android-apps.example/app/daily-gospel";
                    break;

            case "ES":
                    pago1 = "Lee el evangelio de hoy con San Josemaría en iOS en ";
                    pago2 = "https://ios-apps.example/app/daily-gospel " +
                            "o Anroid en ";
                    pago3 = "https://android-apps.example/app/daily-gospel";
                    break;

            case "EN":
                    pago1 = "Read Today's Gospel with St. Josemaria in iOS at ";
                    pago2 = "https://ios-apps.example/app/daily-gospel " +
                            "or Android at ";
                    pago3 = "https://android-apps.example/app/daily-gospel";
                    break;

            default:
                    pago1 = "Прочтите сегодняшнее Евангелие со" +
                            " святым Хосемарией в iOS по адресу ";
                    pago2 = "https://ios-apps.example/app/daily-gospel " +
                            "или Android на ";
                    pago3 = "https://android-apps.example/app/daily-gospel";
                    break;
        }

        // Only the three pieces are joined; no separator is added, so each piece carries its own
        // trailing space.
        String pago = pago1 + pago2 + pago3;
        Intent txtIntent = new Intent(Intent.ACTION_SEND);
        txtIntent.setType("text/plain");
        txtIntent.putExtra(Intent.EXTRA_SUBJECT,"Subject Here");
        txtIntent.putExtra(Intent.EXTRA_TEXT,pago);
        // Wrapping the intent in createChooser asks the user to pick the receiving app instead of
        // using a stored default.
        txtIntent = Intent.createChooser(txtIntent, "Share via");
        startActivity(txtIntent);
    }

    /**
     * Only the font_size button gets a menu. xlarge screens (size class 4) inflate fontmenu_large
     * and all others inflate fontmenu. The header shows the title prefix plus the size read fresh
     * from UserTable.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if(v.getId() == R.id.font_size) {
            if ((getResources().getConfiguration().screenLayout &
                    Configuration.SCREENLAYOUT_SIZE_MASK) == 4) {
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

    /**
     * Reads the stored size, then maps each menu id D14 to D34 to the matching string. If the
     * choice equals the stored value nothing changes. Otherwise the new size is written and the
     * activity restarts so it is applied. For example, stored "18" and a choice of D20 writes "20"
     * and restarts; ids outside the list go straight to super.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        UserFont = helper.getColumnFromTable("UserTable", "ID", "1", "FontSize");
        switch (item.getItemId()) {
            case R.id.D14:
                if("14".equals(UserFont)){
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "14");
                    finish();
                    startActivity(getIntent());
                    break;
                }
            case R.id.D16:
                if("16".equals(UserFont)){
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "16");
                    finish();
                    startActivity(getIntent());
                    break;
                }
            case R.id.D18:
                if("18".equals(UserFont)){
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "18");
                    finish();
                    startActivity(getIntent());
                    break;
                }
            case R.id.D20:
                if("20".equals(UserFont)){
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "20");
                    finish();
                    startActivity(getIntent());
                    break;
                }
            case R.id.D22:
                if("22".equals(UserFont)){
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "22");
                    finish();
                    startActivity(getIntent());
                    break;
                }
            case R.id.D24:
                if("24".equals(UserFont)){
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "24");
                    finish();
                    startActivity(getIntent());
                    break;
                }
            case R.id.D26:
                if("26".equals(UserFont)){
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "26");
                    finish();
                    startActivity(getIntent());
                    break;
                }
            case R.id.D28:
                if("28".equals(UserFont)){
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "28");
                    finish();
                    startActivity(getIntent());
                    break;
                }
            case R.id.D30:
                if("30".equals(UserFont)){
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "30");
                    finish();
                    startActivity(getIntent());
                    break;
                }
            case R.id.D32:
                if("32".equals(UserFont)){
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "32");
                    finish();
                    startActivity(getIntent());
                    break;
                }
            case R.id.D34:
                if("34".equals(UserFont)){
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "34");
                    finish();
                    startActivity(getIntent());
                    break;
                }

        }
        // Every case breaks out of the switch, so the method always ends by returning super's
        // result.
        return super.onContextItemSelected(item);
    }

    /**
     * Builds the whole list for the selected date. It reads the day's Gospel row, reduces the two
     * verse references to bare numbers, and asks the helper for matching book points. Rows are
     * added in order: Gospel reference, Gospel text, then either one "Empty" message row or, for
     * each distinct point, an optional Book row, a Summary row and a PointText row.
     */
    public void getBooks() {

        //RETRIEVE THE GOSPEL FROM ACTUAL DATA

        globalVariable = (GlobalClass) getApplicationContext();

        // The helper and the language are fetched again here, so this method does not depend on
        // what onCreate left in them.
        helper = new eScrivaLiteSQLiteHelper(getBaseContext());
        UserLang = helper.getColumnFromTable("UserTable", "ID", "1", "Language");
        String GospelTableName = "Gospel_" + UserLang;
        System.out.println("This is the Gospel Table " + GospelTableName);

        // Key for every Gospel column lookup below; onCreate stores it before this method is
        // called.
        String myDate = globalVariable.getDateSelected();

        String sourceToMatch = helper.getSimpleColumn(GospelTableName, "Date", myDate, "SourceToMatch");
        String verse1 = helper.getSimpleColumn(GospelTableName, "Date", myDate, "Verse1");
        String verse2 = helper.getSimpleColumn(GospelTableName, "Date", myDate, "Verse2");
        // trim needs non-null values, so the three columns must exist for the selected date.
        sourceToMatch = sourceToMatch.trim();
        verse1 = verse1.trim();
        verse2 = verse2.trim();
        System.out.println("These are the items to match" + sourceToMatch.trim() + " -" + verse1 + " - " + verse2);


        // verse1 is cut at its first '.', then at its first ','. Then only digits are kept. For
        // example, "12,3-5" becomes "12", and "15.3" becomes "15".
        int nCount = 0;
        for (int i = 0; i < verse1.length(); i++) {
            if (verse1.charAt(i) == '.') {
                ++nCount;
            }
        }
        if (nCount >= 1) {
            verse1 = verse1.substring(0, verse1.indexOf("."));
        }

        int nCountVerse1Comma = 0;
        for (int i = 0; i < verse1.length(); i++) {
            if (verse1.charAt(i) == ',') {
                ++nCountVerse1Comma;
            }
        }
        if (nCountVerse1Comma >= 1) {
            verse1 = verse1.substring(0, verse1.indexOf(","));
        }

        verse1 = verse1.replaceAll("[^\\d.]", "");
        // The first pattern keeps digits and dots and this one drops the dots too, so the result
        // is digits only, possibly empty.
        verse1 = verse1.replaceAll("[^0-9]", "");


        // verse2 is only cut at its first '.'. Commas are not cut here but removed along with the
        // other non-digits.
        nCount = 0;
        for (int i = 0; i < verse2.length(); i++) {
            if (verse2.charAt(i) == '.') {
                ++nCount;
            }
        }
        if (nCount >= 1) {
            verse2 = verse2.substring(0, verse2.indexOf("."));
        }

        verse2 = verse2.replaceAll("[^\\d.]", "");
        verse2 = verse2.replaceAll("[^0-9]", "");
        System.out.println("This is verse2 " + verse2);
        String textID = helper.getSimpleColumn(GospelTableName, "Date", myDate, "Text");
        String textSN = helper.getSimpleColumn(GospelTableName, "Date", myDate, "Source");
        String today;
        // For RU the header text stays empty. Other languages show the row's ThisDay column.
        if (UserLang.equals("RU") == true ){
            today = "";
        } else {
            today = helper.getSimpleColumn(GospelTableName, "Date", myDate, "ThisDay");
        }

        lv = (ListView) findViewById(android.R.id.list); //ID FOR LISTVIEW
        // Clears any previous adapter before the header is added and a new adapter is bound at the
        // end.
        lv.setAdapter(null);

        //Accessing custom layout
        View header = getLayoutInflater().inflate(R.layout.header, lv, false);
        // Passing false for isSelectable keeps the header from being clicked or selected as a list
        // item.
        lv.addHeaderView(header, null, false);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        int headerWidth = width;
        // Keeps the header at a 715:260 width-to-height ratio. Multiplying before dividing keeps
        // precision in integer math: a 1080-pixel-wide screen gives 1080*260/715 = 392 pixels.
        int headerHeight = headerWidth * 260/715;

        //Getting image to match the header size
        header.getLayoutParams().height = headerHeight;
        header.getLayoutParams().width = headerWidth;

        //Setting the text of the header and the fonts
        header.requestLayout();
        todayRef = (TextView) header.findViewById(R.id.todayText);
        todayRef.setText(today);
        // Header text uses the size chosen from the screen size class, not the stored menu size.
        todayRef.setTextSize(fontSize);
        // The medium sans face from assets is applied to the header date text.
        Typeface tf = Typeface.createFromAsset(getAssets(),
                "fonts/firasansmedium.ttf");
        Typeface ty = Typeface.createFromAsset(getAssets(),
                "fonts/loraregular.ttf");
        todayRef.setTypeface(tf);
        backgroundImage = (ImageView) header.findViewById(R.id.gospelImage);
        // This activity receives the scroll callbacks that drive the parallax in onScroll; the
        // list starts at the top.
        lv.setOnScrollListener(this);
        lv.smoothScrollToPosition(0);

        // RETRIEVING BOOKS FROM SQLITE DATABASE // //
        //Accessing class to retrieve ref text
        ArrayList<MatchingBooks> data = helper.GetMatchingBooks(sourceToMatch, verse1, verse2);
        ArrayList items = new ArrayList();
        // Point numbers already turned into rows, used to skip repeats.
        ArrayList points = new ArrayList();
        MatrixCursor matrixCursor = new MatrixCursor(
                new String[] { "_id", "Column2" });
        String bookName;

        items.add(textSN);
        matrixCursor.addRow(new Object[] { 1, textSN });
        items.add(textID);

        String BooksTableName = "BOOK_" + UserLang;
        ArrayList<RowItem> rowItems = new ArrayList<RowItem>();
        String oldBookID;
        String bookID;
        String onBookID;

        //This first row is the text of the statement
        RowItem row_item;
        // The first two rows are always the Gospel reference (Source column) and the Gospel text,
        // each tagged by the second argument.
        row_item = new RowItem(textSN, "GospelRef", "0", "0", "Gospel");
        rowItems.add(row_item);
        row_item = new RowItem(textID, "GospelText", "0", "0","Gospel");
        rowItems.add(row_item);

        // With no matches, one row tagged "Empty" carries a message in the user's language; any
        // other language code gets the Russian text.
        if(data == null||data.size() == 0){
            System.out.println("Today is empty");
            String nothingToday;

            switch (UserLang){
                case "RU":
                    nothingToday = "В опубликованных сочинениях св. Хосемарии для сегодняшнего Евангелия нет комментариев.";
                    break;

                case "ES":
                    nothingToday = "No hay comentarios sobre el Evangelio de hoy en los escritos de San Josemaría.";
                    break;

                case "EN":
                    nothingToday = "There are no commentaries in St. Josemaria's published writings for today's Gospel.";
                    break;

                default:
                    nothingToday = "В опубликованных сочинениях св. Хосемарии для сегодняшнего Евангелия нет комментариев.";
                    break;
            }

            row_item = new RowItem(nothingToday,
                    "Empty", "0", "0", "Gospel");
            rowItems.add(row_item);
        }

        if (data != null && data.size() > 0) {
            oldBookID = "first";
            onBookID ="first";
            for (MatchingBooks pp : data) {
                bookID = pp.getBookID();
                String oldPoint = pp.getPoint();

                // Only the first occurrence of a point number makes rows, even if a later match
                // comes from another book; contains compares the strings with equals.
                if(points.contains(pp.getPoint())){
                    continue;
                } else {
                    points.add(pp.getPoint());
                }

                // oldBookID stays "first" until the end of the first kept point, so onBookID
                // records that point's book.
                if(oldBookID.equals("first")){
                    onBookID = pp.getBookID();
                    System.out.println("This is the First book " + onBookID);
                }

                System.out.println("This is Point " + oldPoint);

                // The BOOK_<lang> row gives the display name and, in Book_ID, the name of the
                // per-book table whose rows are keyed by point number.
                bookName = helper.getSimpleColumn(BooksTableName, "ID", bookID, "Book");
                String BookTableName = helper.getSimpleColumn(BooksTableName, "ID", bookID, "Book_ID");
                String chapterName = helper.getColumnFromTable(BookTableName, "ID", oldPoint, "Summary");
                String outputTXT = helper.getColumnFromTable(BookTableName, "ID", oldPoint, "Text");
                // The point number is put before the text, for example "7. " followed by the
                // point's text.
                outputTXT = oldPoint + ". " + outputTXT;

                System.out.println("This is row Item 3 BEFORE " + outputTXT);
                outputTXT = outputTXT.replaceAll("^(\n)*", "");
                // Drops trailing newline characters from the point text.
                outputTXT = outputTXT.replaceAll("(\n)*$","");

                System.out.println("This is row Item 3 AFTER " + outputTXT);

                items.add(bookName); //Adding the Book name as the header
                items.add(oldPoint + ". " + chapterName);

                // A Book header row is added for the first kept point and whenever the book
                // differs from the previous kept point's book. For books A, A, B the rows are Book
                // A, Summary, PointText, Summary, PointText, Book B, Summary, PointText.
                if((oldBookID.equals("first"))&&(onBookID.equals(bookID))){
                    row_item = new RowItem(bookName, "Book", bookID, oldPoint, outputTXT);
                    rowItems.add(row_item);
                } else if(oldBookID.equals(bookID)){ //Same book as the previous point: no book header

                } else {
                    row_item = new RowItem(bookName, "Book", bookID, oldPoint, outputTXT);
                    rowItems.add(row_item);
                }

                //Summary of Header
                chapterName = oldPoint + ". " + chapterName;
                System.out.println("Book " + bookName);
                matrixCursor.addRow(new Object[]{1, bookName});

                //CHAPTER

                items.add(outputTXT);
                // The Summary row carries "point. summary" as its text and the book name as its
                // last field.
                row_item = new RowItem(chapterName, "Summary", bookID, oldPoint, bookName);
                rowItems.add(row_item);
                // Updated after the header decision, so the next point is compared with this one's
                // book.
                oldBookID = bookID;

                // The PointText row reads the Text column again and puts the point number before
                // it.
                chapterName = oldPoint + ". " + helper.getColumnFromTable(BookTableName, "ID", oldPoint, "Text");
                row_item = new RowItem(chapterName, "PointText", "0", oldPoint, chapterName);
                rowItems.add(row_item);
            }
        }

        // Binding the rows to the listview
        CustomListViewAdapter adapter = new CustomListViewAdapter(this,
                R.layout.book_list, lv, rowItems);
        lv.setAdapter(adapter);
    }
    /**
     * Scrolls the list back to its first row.
     */
    public void onClick(View v) {

        lv.setSelection(0);

        if(viewToShow == "Gospel"){
            System.out.println("I have clicked item outside " + v);
        }
    }

    /**
     * Each resume jumps the list to its top. lv is set by getBooks during onCreate, which runs
     * before the first resume.
     */
    public void onResume() {
        System.out.println("Am I on on resume at all? ");
        lv.setSelection(0);
        super.onResume();
    }

    /**
     * The dialog opens on the current calendar day. Its selectable days are then limited to the
     * dates returned for the current language's Gospel table, each parsed as yyyyMMdd. It also
     * gets the picker locale chosen in onCreate.
     */
    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePickerDialog =
                DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show(getFragmentManager(), "DatePickerDialog");


        // Parses the stored selected date; the result is only printed.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        Date chosenDate = null;

        try {
            chosenDate = format.parse(globalVariable.getDateSelected());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        calendar = dateToCalendar(chosenDate);

        System.out.println("THis is calendar get time " + calendar.getTime());
        String TableName = "Gospel_" + UserLang;
        ArrayList<AvailableDates> dataAvailable = helper.GetAvailableDates(TableName);
        Calendar calendar1[] = new Calendar[dataAvailable.size()];
        calendar1[0] = new GregorianCalendar();
        System.out.println("Calendar: " + calendar);

        List<Calendar> alldays = new ArrayList<Calendar>();

        // Each available date string becomes a Calendar in the default time zone, collected in
        // order for setSelectableDays.
        for (AvailableDates availableDates : dataAvailable) {

            try {
                chosenDate = format.parse(availableDates.getDateAvailable());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            alldays.add(dateToCalendar(chosenDate));
        }
        datePickerDialog.setLocale(dpdlocale);

        System.out.println("This is calendar: " + alldays);
        Calendar[] days = alldays.toArray(new Calendar[alldays.size()]);
        datePickerDialog.setSelectableDays(days);
    }

    /**
     * Wraps a Date in a Calendar using the default time zone and locale.
     */
    private Calendar dateToCalendar(Date date) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        System.out.println("Is it here to show the weekday?");
        return calendar;

    }

    /**
     * The picker's month is zero-based, so 1 is added. Month and day are padded to two digits, for
     * example month 2 and day 5 become "03" and "05". The yyyyMMdd string is stored in GlobalClass
     * and the activity restarts, so onCreate and getBooks show the new day.
     */
    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {
        String yearString;

        yearString = String.valueOf(year);

        System.out.println("This is the date selected Year: " + yearString
                + " Month " + month + " Day " + day);

        String monthString;

        month = month + 1;
        monthString = String.valueOf(month);

        if(monthString.length() == 1) {
            monthString = "0" + monthString;
        }

        String dayString;

        dayString = String.valueOf(day);

        if(dayString.length() == 1) {
            dayString = "0" + dayString;
        }

        System.out.println("This is the date selected Year: " + yearString
                + " Month " + monthString + " Day " + dayString);

        String selectedDate = yearString + monthString + dayString;

        globalVariable.setDateSelected(selectedDate);

        // finish plus startActivity with the same intent rebuilds the activity, and the stored
        // date survives in the application object.
        finish();
        startActivity(getIntent());

    }

    /**
     * getLocalVisibleRect reports how much of the header image is hidden at its top. As the header
     * scrolls up, rect.top grows and the image is moved down by half of it, so it appears to
     * scroll at half speed. For example, rect.top 200 gives setY(100.0); dividing by 2.0 keeps odd
     * values from being truncated.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount){
        android.graphics.Rect rect = new android.graphics.Rect();
        backgroundImage.getLocalVisibleRect(rect);
        if (lastTopValue != rect.top){
            lastTopValue = rect.top;
            backgroundImage.setY((float)(rect.top/2.0));
        }
    }

    /**
     * Required by OnScrollListener; the parallax only needs onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onPause() {
        super.onPause();
        System.out.println("I have pasued the activity ");
    }

    /**
     * After the default handling, MainActivity is started explicitly and the left_to_right and
     * right_to_left animations are applied to the change.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }
}

/*
 * Stores daily Gospel readings for three languages, a one-row user settings table, favorites and
 * bookmarks in a single SQLite file, and reads content tables whose names callers pass in. Each
 * data method opens a connection with getReadableDatabase or getWritableDatabase, runs one
 * statement, copies cursor rows into model objects or a single string or count, then closes the
 * cursor and the database. Inserts go through replace, so a second write with the same unique key
 * overwrites the first row. When DATABASE_VERSION changes, onUpgrade drops the Gospel, favorites
 * and bookmarks tables and onCreate rebuilds them, while rows in UserTable survive. Single-value
 * getters walk the whole cursor, so when several rows match, the last row returned wins.
 */
package sqlitehelper;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.preference.PreferenceManager;

import caltato.com.escrivaliteru.AvailableBooks;
import caltato.com.escrivaliteru.AvailableChapters;
import caltato.com.escrivaliteru.AvailableDates;
import caltato.com.escrivaliteru.AvailableThemes;
import caltato.com.escrivaliteru.BookMarks;
import caltato.com.escrivaliteru.BooksForThemes;
import caltato.com.escrivaliteru.Favourites;
import caltato.com.escrivaliteru.MatchingBooks;
import caltato.com.escrivaliteru.PointsForChapters;
import caltato.com.escrivaliteru.PointsForThemes;
import caltato.com.escrivaliteru.ThemesForPoints;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * SQLiteOpenHelper subclass: the framework calls onCreate, onUpgrade and onOpen the first time a
 * connection is requested, not in the constructor.
 */
public class eScrivaLiteSQLiteHelper extends SQLiteOpenHelper {

    public static final String TABLE_GOSPEL_EN = "Gospel_EN";
    /**
     * All three Gospel tables name their key column "Date". GetAvailableDates and deleteoldgospel
     * rely on this when they use the EN constant against whichever Gospel table they are given.
     */
    public static final String COLUMN_GOSPEL_EN_DATE = "Date";
    public static final String TABLE_GOSPEL_ES = "Gospel_ES";
    public static final String COLUMN_GOSPEL_ES_DATE = "Date";
    /**
     * The same name serves as the file SQLiteOpenHelper opens and as the asset that createDatabase
     * copies into the database directory.
     */
    private static final String DATABASE_NAME = "eScrivaLiteRU.sqlite";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open. createDatabase
     * also records it in default preferences.
     */
    private static final int DATABASE_VERSION = 5;
    public static final String TABLE_USERTABLE = "UserTable";
    public static final String COLUMN_USERTABLE_FONTSIZE = "FontSize";
    public static final String COLUMN_USERTABLE_ID = "ID";
    public static final String COLUMN_GOSPEL_EN_SOURCE = "Source";
    public static final String COLUMN_GOSPEL_EN_SOURCE_TO_MATCH = "SourceToMatch";

    public static final String COLUMN_USERTABLE_VERSION = "Version";
    public static final String COLUMN_USERTABLE_LANGUAGE = "Language";
    public static final String COLUMN_USERTABLE_DAYS = "Days";

    public static final String TABLE_GOSPEL_RU = "Gospel_RU";
    public static final String COLUMN_GOSPEL_RU_DATE = "Date";
    public static final String COLUMN_GOSPEL_RU_THIS_DAY = "ThisDay";
    public static final String COLUMN_GOSPEL_RU_TEXT = "Text";
    public static final String COLUMN_GOSPEL_RU_SOURCE = "Source";
    public static final String COLUMN_GOSPEL_RU_SOURCE_TO_MATCH = "SourceToMatch";
    public static final String COLUMN_GOSPEL_RU_VERSE1 = "Verse1";
    public static final String COLUMN_GOSPEL_RU_VERSE2 = "Verse2";

    public static final String COLUMN_GOSPEL_ES_THIS_DAY = "ThisDay";
    public static final String COLUMN_GOSPEL_ES_TEXT = "Text";
    public static final String COLUMN_GOSPEL_ES_SOURCE = "Source";
    public static final String COLUMN_GOSPEL_ES_SOURCE_TO_MATCH = "SourceToMatch";
    public static final String COLUMN_GOSPEL_ES_VERSE1 = "Verse1";
    public static final String COLUMN_GOSPEL_ES_VERSE2 = "Verse2";

    public static final String COLUMN_GOSPEL_EN_THIS_DAY = "ThisDay";
    public static final String COLUMN_GOSPEL_EN_TEXT = "Text";
    public static final String COLUMN_GOSPEL_EN_VERSE1 = "Verse1";
    public static final String COLUMN_GOSPEL_EN_VERSE2 = "Verse2";

    /**
     * Every UserTable column is NOT NULL TEXT keyed by ID. The Put* setters only update the row
     * whose ID is '1'; if that row is absent, they change nothing and report no error.
     */
    private static final String CREATE_TABLE_USERTABLE = "CREATE TABLE UserTable("
            + COLUMN_USERTABLE_ID
            + " TEXT UNIQUE NOT NULL PRIMARY KEY,"
            + COLUMN_USERTABLE_LANGUAGE
            + " TEXT NOT NULL,"
            + COLUMN_USERTABLE_FONTSIZE
            + " TEXT NOT NULL,"
            + COLUMN_USERTABLE_VERSION
            + " TEXT NOT NULL,"
            + COLUMN_USERTABLE_DAYS
            + " TEXT NOT NULL"
            + " )";

    /**
     * Date is the unique key, so AddGospelES replaces any reading already stored for that date.
     * All columns are NOT NULL, so a null argument makes replace fail and the row is not stored.
     */
    private static final String CREATE_TABLE_GOSPEL_ES = "CREATE TABLE Gospel_ES("
            + COLUMN_GOSPEL_ES_DATE
            + " TEXT UNIQUE NOT NULL PRIMARY KEY,"
            + COLUMN_GOSPEL_ES_THIS_DAY
            + " TEXT NOT NULL,"
            + COLUMN_GOSPEL_ES_TEXT
            + " TEXT NOT NULL,"
            + COLUMN_GOSPEL_ES_SOURCE
            + " TEXT NOT NULL,"
            + COLUMN_GOSPEL_ES_SOURCE_TO_MATCH
            + " TEXT NOT NULL,"
            + COLUMN_GOSPEL_ES_VERSE1
            + " TEXT NOT NULL,"
            + COLUMN_GOSPEL_ES_VERSE2
            + " TEXT NOT NULL"
            + " )";

    /**
     * Same layout as Gospel_ES. AddGospelEN writes here using identical column names.
     */
    private static final String CREATE_TABLE_GOSPEL_EN = "CREATE TABLE Gospel_EN("
            + COLUMN_GOSPEL_EN_DATE
            + " TEXT UNIQUE NOT NULL PRIMARY KEY,"
            + COLUMN_GOSPEL_EN_THIS_DAY
            + " TEXT NOT NULL,"
            + COLUMN_GOSPEL_EN_TEXT
            + " TEXT NOT NULL,"
            + COLUMN_GOSPEL_EN_SOURCE
            + " TEXT NOT NULL,"
            + COLUMN_GOSPEL_EN_SOURCE_TO_MATCH
            + " TEXT NOT NULL,"
            + COLUMN_GOSPEL_EN_VERSE1
            + " TEXT NOT NULL,"
            + COLUMN_GOSPEL_EN_VERSE2
            + " TEXT NOT NULL"
            + " )";

    /**
     * Same layout again, filled by AddGospelRU.
     */
    private static final String CREATE_TABLE_GOSPEL_RU = "CREATE TABLE Gospel_RU("
            + COLUMN_GOSPEL_RU_DATE
            + " TEXT UNIQUE NOT NULL PRIMARY KEY,"
            + COLUMN_GOSPEL_RU_THIS_DAY
            + " TEXT NOT NULL,"
            + COLUMN_GOSPEL_RU_TEXT
            + " TEXT NOT NULL,"
            + COLUMN_GOSPEL_RU_SOURCE
            + " TEXT NOT NULL,"
            + COLUMN_GOSPEL_RU_SOURCE_TO_MATCH
            + " TEXT NOT NULL,"
            + COLUMN_GOSPEL_RU_VERSE1
            + " TEXT NOT NULL,"
            + COLUMN_GOSPEL_RU_VERSE2
            + " TEXT NOT NULL"
            + " )";

    private SQLiteDatabase database;
    /**
     * Kept so createDatabase can reach the database path, the bundled assets and the default
     * SharedPreferences.
     */
    private final Context mCtx;    
    
    
    /**
     * Only records the name and version. No file is opened or created until the first get*Database
     * call.
     */
    public eScrivaLiteSQLiteHelper(Context context){
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mCtx = context;
    }

    public static final String COLUMN_FAVS_ID = "ID";
    public static final String COLUMN_FAVS_BOOKNAME = "bookname";
    public static final String COLUMN_FAVS_POINT = "point";

    public static final String COLUMN_BOOKMARKS_ID = "ID";
    public static final String COLUMN_BOOKMARKS_BOOKNAME = "bookname";
    public static final String COLUMN_BOOKMARKS_POINT = "point";
    public static final String COLUMN_BOOKMARKS_BOOKID = "bookid";
    public static final String COLUMN_BOOKMARKS_LANG = "lang";

    public static final String COLUMN_SR_INDEX_EN_ID = "ID";
    public static final String COLUMN_SR_INDEX_EN_SR_ID = "SR_ID";
    public static final String COLUMN_SR_INDEX_EN_SR_ID_DESC = "SR_ID_DESC";
    public static final String COLUMN_SR_INDEX_EN_CHAPTER = "Chapter";
    public static final String COLUMN_SR_INDEX_EN_VERSE = "Verse";
    public static final String COLUMN_SR_INDEX_EN_BOOK_ID = "Book_ID";
    public static final String COLUMN_SR_INDEX_EN_POINT = "Point";
    public static final String COLUMN_SR_INDEX_EN_Index_NO = "Index_NO";

    public static final String TABLE_SR_INDEX_EN = "SR_INDEX_EN";

    /**
     * Verse is INTEGER, so GetMatchingBooks' range test compares numbers rather than text. ID is
     * the key that replace matches in AddTableSRIndex.
     */
    private static final String CREATE_TABLE_SR_INDEX_EN = "CREATE TABLE " + TABLE_SR_INDEX_EN
            + "(" + COLUMN_SR_INDEX_EN_Index_NO + " INTEGER UNIQUE NOT NULL,"
            + COLUMN_SR_INDEX_EN_ID + " TEXT UNIQUE NOT NULL PRIMARY KEY,"
            + COLUMN_SR_INDEX_EN_SR_ID + " TEXT NOT NULL,"
            + COLUMN_SR_INDEX_EN_SR_ID_DESC + " TEXT NOT NULL,"
            + COLUMN_SR_INDEX_EN_CHAPTER + " TEXT NOT NULL,"
            + COLUMN_SR_INDEX_EN_VERSE + " INTEGER NOT NULL,"
            + COLUMN_SR_INDEX_EN_BOOK_ID + " TEXT NOT NULL,"
            + COLUMN_SR_INDEX_EN_POINT + " TEXT NOT NULL "
            + ")";

    public static final String TABLE_FAVORITES = "favorites";
    public static final String TABLE_BOOKMARKS = "bookmarks";
    /**
     * IF NOT EXISTS lets onCreate run again over an existing file without failing here. The unique
     * ID is what AddBookMarks' replace keys on.
     */
    private static final String CREATE_TABLE_BOOKMARKS = "CREATE TABLE IF NOT EXISTS " + TABLE_BOOKMARKS
            + "(" + COLUMN_BOOKMARKS_ID + " TEXT UNIQUE NOT NULL,"
            + COLUMN_BOOKMARKS_BOOKNAME + " TEXT NOT NULL ,"
            + COLUMN_BOOKMARKS_POINT + " TEXT NOT NULL, "
            + COLUMN_BOOKMARKS_BOOKID + " TEXT NOT NULL, "
            + COLUMN_BOOKMARKS_LANG + " TEXT NOT NULL "
            + ")";
    /**
     * Same pattern as bookmarks: a unique ID keys AddFavorites' replace, and IF NOT EXISTS
     * tolerates reruns.
     */
    private static final String CREATE_TABLE_FAVORITES = "CREATE TABLE IF NOT EXISTS " + TABLE_FAVORITES
            + "(" + COLUMN_FAVS_ID + " TEXT UNIQUE NOT NULL ,"
            + COLUMN_FAVS_BOOKNAME + " TEXT NOT NULL ,"
            + COLUMN_FAVS_POINT + " TEXT NOT NULL "
            + ")";

    private eScrivaLiteSQLiteHelper dbHelper;

    /**
     * Read once when the object is built. onOpen compares it against JELLY_BEAN.
     */
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        // disableWriteAheadLogging exists only from API 16. The guard keeps older devices from
        // calling a method they lack.
        if (currentapiVersion >= Build.VERSION_CODES.JELLY_BEAN){
            // Keeps the file in rollback-journal mode, so all data lives in the single .sqlite
            // file with no separate WAL file beside it.
            db.disableWriteAheadLogging();
        }


    }

    
    /**
     * Copies the bundled database from the assets to the app's database path.
     */
    private void createDatabase()
    {
        InputStream myInput = null;
        OutputStream myOutput = null;

        try {

            // getParent gives the database directory; getPath gives the full target file path
            // inside it.
            String myOutFile = mCtx.getDatabasePath(DATABASE_NAME).getParent();
            String myOutFilefull = mCtx.getDatabasePath(DATABASE_NAME).getPath();

            // mkdir creates only the last directory level. If that fails, the method returns
            // before any stream is opened.
            File f = new File(myOutFile); if (!f.exists()) if(!f.mkdir()){return;}

            // Open your local db as the input stream
            myInput = mCtx.getAssets().open(DATABASE_NAME);

            // Open the empty db as the output stream
            myOutput = new FileOutputStream(myOutFilefull);

            // Transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop. Each pass writes only the
            // bytes actually read, so a short final chunk is copied exactly.
            while ((length = myInput.read(buffer))>0){
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();

            // Reached only if the whole copy finished without an IOException, so the stored
            // version marks a completed copy.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mCtx);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("SP_KEY_DB_VER", DATABASE_VERSION);
            editor.commit();


        } catch (IOException e) {
            // An IOException is only logged. The preference is not written, and any bytes already
            // copied stay in the target file.
            e.printStackTrace();
        } finally {

                //Close the streams
                try {
                    // Each stream is closed in its own try, so a failure closing the input still
                    // lets the output be closed.
                    if (myInput != null) {
                        myInput.close ();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (myOutput != null) {
                        myOutput.close ();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            
        }

    }

    @Override
    public void onCreate(SQLiteDatabase db) {   

        try {
            // Order matters. All the statements share one try block, so the first one that
            // throws skips the rest. UserTable comes last because its CREATE has no IF NOT EXISTS
            // and throws when the table already exists. This happens when onUpgrade calls here,
            // since it never drops UserTable; the Gospel tables it drops come back before that.
            db.execSQL(CREATE_TABLE_FAVORITES);
            db.execSQL(CREATE_TABLE_BOOKMARKS);
            db.execSQL(CREATE_TABLE_GOSPEL_EN);
            db.execSQL(CREATE_TABLE_GOSPEL_ES);
            db.execSQL(CREATE_TABLE_GOSPEL_RU);
            db.execSQL(CREATE_TABLE_USERTABLE);
        }catch (Exception e){
            // Swallowing the exception lets SQLiteOpenHelper commit the transaction and set the
            // version. Tables created before the failing statement stay, and the expected throw
            // from UserTable on upgrade does not abort the open.
            e.printStackTrace();
        }
    }

    /**
     * Drops the three Gospel tables and both user tables, then lets onCreate recreate them empty.
     * UserTable is never dropped, so its rows and the row with ID '1' survive an upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // oldVersion and newVersion are never read. Any version change, for example 4 to 5, takes
        // this same drop-and-recreate path with no data migration.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GOSPEL_EN);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GOSPEL_ES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_GOSPEL_RU);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BOOKMARKS);

        // Rebuilds the dropped tables empty. Readings, favorites and bookmarks must be written
        // again afterwards.
        onCreate(db);
        System.out.println("On upgrade of sqlitehelper");

    }
    /**
     * Updates Language and FontSize together on row ID '1' of rTab. Days and Version keep their
     * current values.
     */
    public void PutUserDefaults(String rTab, String lang, String userfont){
        ContentValues values = new ContentValues();
        values.put(COLUMN_USERTABLE_LANGUAGE, lang);
        values.put(COLUMN_USERTABLE_FONTSIZE, userfont);

        // getReadableDatabase normally returns the same writable connection, which the update
        // needs.
        SQLiteDatabase db = this.getReadableDatabase();
        db.update(rTab, values, COLUMN_USERTABLE_ID + " = '1' ", null );

        // Closing the helper's connection means the next call reopens it, and onOpen runs again.
        db.close();

    }

    /**
     * Changes only the Language column of row ID '1'.
     */
    public void PutUserLanguage(String rTab, String lang ){
        ContentValues values = new ContentValues();
        values.put(COLUMN_USERTABLE_LANGUAGE, lang);


        SQLiteDatabase db = this.getReadableDatabase();
        db.update(rTab, values, COLUMN_USERTABLE_ID + " = '1' ", null );

        db.close();

    }

    /**
     * Changes only the Days column of row ID '1'. The value is stored as text, like every
     * UserTable column.
     */
    public void PutUserDays(String rTab, String days ){
        ContentValues values = new ContentValues();
        values.put(COLUMN_USERTABLE_DAYS, days);


        SQLiteDatabase db = this.getReadableDatabase();
        db.update(rTab, values, COLUMN_USERTABLE_ID + " = '1' ", null );

        db.close();

    }

    /**
     * Changes only the FontSize column of row ID '1'.
     */
    public void PutUserFontSize(String rTab, String userfont ){
        ContentValues values = new ContentValues();
        values.put(COLUMN_USERTABLE_FONTSIZE, userfont);


        SQLiteDatabase db = this.getReadableDatabase();
        db.update(rTab, values, COLUMN_USERTABLE_ID + " = '1' ", null );

        db.close();

    }

    /**
     * The id argument is the Date key. atable picks the target table, and because every Gospel
     * table uses the same column names, any of them accepts this row.
     */
    public void AddGospelRU(String atable, String id, String thisday , String text, String source, String sourcetomatch, String verse1, String verse2) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        System.out.println("This is the ID " + id);
        values.put(COLUMN_GOSPEL_RU_DATE, id );
        values.put(COLUMN_GOSPEL_RU_THIS_DAY, thisday);
        values.put(COLUMN_GOSPEL_RU_TEXT, text );
        values.put(COLUMN_GOSPEL_RU_SOURCE, source );
        values.put(COLUMN_GOSPEL_RU_SOURCE_TO_MATCH, sourcetomatch );
        values.put(COLUMN_GOSPEL_RU_VERSE1, verse1 );
        values.put(COLUMN_GOSPEL_RU_VERSE2, verse2);

        System.out.println("This is the values " + values);
        // replace acts as INSERT OR REPLACE. An existing row with the same Date is deleted and
        // this one is inserted in its place.
        db.replace(atable, null, values);
        db.close();
    }
    /**
     * Spanish counterpart of AddGospelRU, with the same keying and replace behaviour.
     */
    public void AddGospelES(String atable, String id, String thisday , String text, String source, String sourcetomatch, String verse1, String verse2) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        System.out.println("This is the ID " + id);
        values.put(COLUMN_GOSPEL_ES_DATE, id );
        values.put(COLUMN_GOSPEL_ES_THIS_DAY, thisday);
        values.put(COLUMN_GOSPEL_ES_TEXT, text );
        values.put(COLUMN_GOSPEL_ES_SOURCE, source );
        values.put(COLUMN_GOSPEL_ES_SOURCE_TO_MATCH, sourcetomatch );
        values.put(COLUMN_GOSPEL_ES_VERSE1, verse1 );
        values.put(COLUMN_GOSPEL_ES_VERSE2, verse2);

        System.out.println("This is the values " + values);
        db.replace(atable, null, values);
        db.close();
    }
    /**
     * Returns null when no row matches. getSimpleColumn returns "" in that case, so callers must
     * check for the right empty value.
     */
    public String getColumnFromTable(String atable, String acolumn, String matchwhat, String whattogetback){
        SQLiteDatabase db = this.getReadableDatabase();
        String isAvailable = null;
        // Only matchwhat is bound. Table and column names are pasted into the SQL text and must be
        // valid identifiers. IN with a single parameter acts as equality.
        String SelectAvailable = "SELECT " + whattogetback + " FROM " + atable +  " WHERE " + acolumn + " IN (?)";
        Cursor idRes = db.rawQuery(SelectAvailable, new String[]{matchwhat});


        if (idRes != null ) {
            // Each row overwrites the result, so with several matches the value from the last row
            // SQLite returns is kept.
            while (idRes.moveToNext()) {

                isAvailable = idRes.getString(idRes.getColumnIndex(whattogetback));



            }

        }
        idRes.close();
        db.close();

        return isAvailable;
    }
    /**
     * Same lookup as getColumnFromTable using plain equality. It starts from "", so a miss returns
     * an empty string, not null.
     */
    public String getSimpleColumn(String atable, String acolumn, String matchwhat, String whattogetback){
        SQLiteDatabase db = this.getReadableDatabase();
        String isAvailable = "";
        Cursor idRes = db.rawQuery("SELECT " + whattogetback + " FROM " + atable +  " WHERE " + acolumn + " = ?", new String[]{matchwhat});


        if (idRes != null ) {
            while (idRes.moveToNext()) {

                isAvailable = idRes.getString(idRes.getColumnIndex(whattogetback));


            }

        }
        idRes.close();
        db.close();

        return isAvailable;
    }
    /**
     * Returns rows of SR_INDEX_EN whose SR_ID_DESC equals searchID and whose Verse lies in the
     * inclusive range chapterFrom to chapterTo.
     */
    public ArrayList<MatchingBooks> GetMatchingBooks(String searchID, String chapterFrom, String chapterTo) {
        SQLiteDatabase db = this.getReadableDatabase();

        int chapterFromInt = 0;
        try{
            // parseInt rejects blanks, spaces and non-digits. Either bound failing returns null
            // instead of an empty list, so callers must handle null.
            chapterFromInt = Integer.parseInt(chapterFrom);
        }catch (NumberFormatException nfe) {
            return null;
        }
        int chapterToInt = 0;
        try{
            chapterToInt = Integer.parseInt(chapterTo);
        }catch (NumberFormatException nfe) {
            return null;
        }

        // The bounds are written as quoted literals, but because Verse has INTEGER affinity SQLite
        // compares them as numbers. For example, "2" and "5" match verses 2, 3, 4 and 5.
        Cursor idRes = db.rawQuery("SELECT * FROM " + TABLE_SR_INDEX_EN +  "  WHERE " + COLUMN_SR_INDEX_EN_SR_ID_DESC  + "  = ?"
                + " AND " + COLUMN_SR_INDEX_EN_VERSE + " >= '"+chapterFromInt+"' AND "+ COLUMN_SR_INDEX_EN_VERSE +" <= '"
                +chapterToInt+"'", new String[]{searchID});

        ArrayList<MatchingBooks> matchingarray = new ArrayList<MatchingBooks>();

        if (idRes != null ) {

            while (idRes.moveToNext()) {

                MatchingBooks matchingBooks = new MatchingBooks();

                matchingBooks.setBookID(idRes.getString(idRes.getColumnIndex(COLUMN_SR_INDEX_EN_BOOK_ID)));
                matchingBooks.setPoint(idRes.getString(idRes.getColumnIndex(COLUMN_SR_INDEX_EN_POINT)));
                matchingarray.add(matchingBooks);

                System.out.println("What is in here? " + idRes.getString(idRes.getColumnIndex(COLUMN_SR_INDEX_EN_POINT)));



            }

        }
        idRes.close();
        db.close();

        return matchingarray;
    }
    /**
     * Every Gospel table names its key Date, so this works for any of them. There is no ORDER BY,
     * so dates come back in whatever order SQLite scans them.
     */
    public ArrayList<AvailableDates> GetAvailableDates(String atable) {
        SQLiteDatabase db = this.getReadableDatabase();
        // <> '' skips empty dates. A NULL Date is also excluded, because a comparison with NULL is
        // never true.
        Cursor idRes = db.rawQuery("SELECT * FROM  " + atable + " WHERE Date  <> ''", null);




        ArrayList<AvailableDates> datesarray = new ArrayList<AvailableDates>();

        if (idRes != null ) {

            while (idRes.moveToNext()) {

                AvailableDates availableDates = new AvailableDates();
                availableDates.setDateAvailable(idRes.getString(idRes.getColumnIndex(COLUMN_GOSPEL_EN_DATE)));

                datesarray.add(availableDates);



            }

        }
        idRes.close();
        db.close();

        return datesarray;
    }
    /**
     * Counts rows where acolumn equals matchwhat. matchwhat is pasted raw, so a text value must
     * carry its own quotes, for example "'abc'", while a number such as 5 works as is.
     */
    public int NumEntriesCondition(String atable, String acolumn, String matchwhat) {
        SQLiteDatabase db = this.getReadableDatabase();

        int numentries = 0;


        // Unlike NumEntries, there is no check that the table exists. A missing table makes
        // rawQuery throw an SQLiteException.
        Cursor idRes = db.rawQuery("SELECT COUNT(*) FROM " + atable + " WHERE " + acolumn + " = " + matchwhat, null);
        if (idRes != null ) {
            // COUNT(*) always yields exactly one row, so the result is the count, 0 when nothing
            // matches.
            if (idRes.getCount() > 0) {
                idRes.moveToFirst();
                numentries = idRes.getInt(0);
            }
        }

        idRes.close();
        db.close();
        return numentries;

    }
    /**
     * The table must have Subject, ID and User_sort columns. Themes come back in ascending
     * User_sort order.
     */
    public ArrayList<AvailableThemes> GetAllThemes(String atable){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor idRes = db.rawQuery("SELECT * FROM  "+atable+ " ORDER  by User_sort  ASC ", null);

        ArrayList<AvailableThemes> themesarray = new ArrayList<AvailableThemes>();

        if (idRes != null ) {
            while (idRes.moveToNext()) {

                AvailableThemes availableThemes = new AvailableThemes();
                availableThemes.setThemesToShow(idRes.getString(idRes.getColumnIndex("Subject")));
                availableThemes.setThemesID(idRes.getString(idRes.getColumnIndex("ID")));
                themesarray.add(availableThemes);
            }

        }
        idRes.close();
        db.close();

        return themesarray;
    }
    public ArrayList<AvailableThemes> GetArticleListForResourceWithSearch(String atable, String searchterm){
        SQLiteDatabase db = this.getReadableDatabase();
        // Substring search: the term is wrapped in %, so "pray" matches any Subject containing it.
        // An empty term matches every non-null Subject, and % or _ typed by the user act as
        // wildcards.
        Cursor idRes = db.rawQuery("SELECT * FROM " + atable +  " WHERE Subject  LIKE ? ORDER BY User_sort ASC ", new String[]{"%" + searchterm + "%"});

        ArrayList<AvailableThemes> themesarray = new ArrayList<AvailableThemes>();

        if (idRes != null ) {
            while (idRes.moveToNext()) {

                AvailableThemes availableThemes = new AvailableThemes();
                availableThemes.setThemesToShow(idRes.getString(idRes.getColumnIndex("Subject")));
                availableThemes.setThemesID(idRes.getString(idRes.getColumnIndex("ID")));
                themesarray.add(availableThemes);
            }

        }
        idRes.close();
        db.close();

        return themesarray;
    }
    /**
     * Lists SI_ID and Book_ID pairs for rows where acolumn equals matchwhat. matchwhat is pasted
     * raw and needs quotes if it is text.
     */
    public ArrayList<BooksForThemes> GetBooksForThemes(String atable, String acolumn, String matchwhat){

        SQLiteDatabase db = this.getReadableDatabase();
        // DISTINCT * removes only rows identical in every column. Two rows with the same theme and
        // book but another differing column both appear.
        Cursor idRes = db.rawQuery("SELECT DISTINCT * FROM " + atable +  " WHERE " + acolumn + " = " + matchwhat , null);

        ArrayList<BooksForThemes> booksarray = new ArrayList<BooksForThemes>();

        if (idRes != null ) {
            while (idRes.moveToNext()) {

                BooksForThemes booksForThemes = new BooksForThemes();
                booksForThemes.setThemeID(idRes.getString(idRes.getColumnIndex("SI_ID")));
                booksForThemes.setBookID(idRes.getString(idRes.getColumnIndex("Book_ID")));

                booksarray.add(booksForThemes);
            }

        }
        idRes.close();
        db.close();




        return booksarray;
    }
    public ArrayList<PointsForThemes> GetPointsForThemes(String atable, String acolumn1, String bookid, String matchwhat){
        SQLiteDatabase db = this.getReadableDatabase();
        // Both matchwhat and bookid are pasted raw. Book_ID is a fixed column name, while the
        // first column comes from the caller.
        Cursor idRes = db.rawQuery("SELECT DISTINCT * FROM " + atable +  " WHERE " + acolumn1 +  " =  " + matchwhat + " AND Book_ID = " + bookid , null);

        ArrayList<PointsForThemes> pointarray = new ArrayList<PointsForThemes>();

        if (idRes != null ) {
            while (idRes.moveToNext()) {

                PointsForThemes pointsForThemes = new PointsForThemes();
                pointsForThemes.setThemeID(idRes.getString(idRes.getColumnIndex("SI_ID")));
                pointsForThemes.setBookID(idRes.getString(idRes.getColumnIndex("Book_ID")));
                pointsForThemes.setPointID(idRes.getString(idRes.getColumnIndex("Point")));

                pointarray.add(pointsForThemes);
            }

        }
        idRes.close();
        db.close();




        return pointarray;
    }
    /**
     * No WHERE clause: every row is read and the value from the last one is returned. A table with
     * rows A then B returns B; an empty table returns "".
     */
    public String SimpleSelect(String atable, String acol) {

        SQLiteDatabase db = this.getReadableDatabase();
        String themeid = "";
        Cursor c = db.rawQuery("SELECT " + acol + " FROM " + atable, null);
        System.out.println("The value of c is " + c);
        if (c != null) {
            while (c.moveToNext()) {

                themeid = c.getString(c.getColumnIndex(acol));

            }

        }
        c.close();
        db.close();
        return themeid;

    }
    /**
     * ID is the key replace matches on. verse arrives as a String, and the INTEGER affinity of
     * Verse stores "12" as the number 12.
     */
    public void AddTableSRIndex(String atable, String id, String srid, String srid_desc, String chapter, String verse, String bookid, String point) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        System.out.println("This is the ID " + id);
        values.put(COLUMN_SR_INDEX_EN_ID, id);
        values.put(COLUMN_SR_INDEX_EN_SR_ID, srid);
        values.put(COLUMN_SR_INDEX_EN_SR_ID_DESC, srid_desc);
        values.put(COLUMN_SR_INDEX_EN_CHAPTER, chapter);
        values.put(COLUMN_SR_INDEX_EN_VERSE, verse);
        values.put(COLUMN_SR_INDEX_EN_BOOK_ID, bookid);
        values.put(COLUMN_SR_INDEX_EN_POINT, point);
        System.out.println("This is the values " + values);
        db.replace(atable, null, values);
        db.close();

    }

    public int NumEntries(String atable, String acolumn, String matchwhat) {
        SQLiteDatabase db = this.getReadableDatabase();
        int numentries = 0;
        // DISTINCT is needed because a table and each of its indexes share the same tbl_name in
        // sqlite_master.
        Cursor idRes = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{atable});

        // A table that does not exist has no row in sqlite_master and counts 0 entries.
        if (idRes.getCount() > 0) {
            // Here matchwhat is bound, so text needs no quotes, unlike NumEntriesCondition.
            Cursor idResCount = db.rawQuery("SELECT COUNT(*) FROM " + atable + " WHERE " + acolumn + " = ?", new String[]{matchwhat});

                if (idResCount != null) {
                    if (idResCount.getCount() > 0) {
                        idResCount.moveToFirst();
                        numentries = idResCount.getInt(0);
                    }
                }
            idResCount.close();
        }
        idRes.close();

        db.close();
        return numentries;


    }
    /**
     * English counterpart of AddGospelRU. A second call with the same date replaces the earlier
     * reading.
     */
    public void AddGospelEN(String atable, String id, String thisday , String text, String source, String sourcetomatch, String verse1, String verse2) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        System.out.println("This is the ID " + id);
        values.put(COLUMN_GOSPEL_EN_DATE, id );
        values.put(COLUMN_GOSPEL_EN_THIS_DAY, thisday);
        values.put(COLUMN_GOSPEL_EN_TEXT, text );
        values.put(COLUMN_GOSPEL_EN_SOURCE, source );
        values.put(COLUMN_GOSPEL_EN_SOURCE_TO_MATCH, sourcetomatch );
        values.put(COLUMN_GOSPEL_EN_VERSE1, verse1 );
        values.put(COLUMN_GOSPEL_EN_VERSE2, verse2);

        System.out.println("This is the values " + values);
        db.replace(atable, null, values);
        db.close();
    }
    /**
     * Reads the fixed table SI_INDEX_EN and returns only the SI_ID of each match. There is no
     * DISTINCT, so repeated rows yield repeated themes.
     */
    public ArrayList<ThemesForPoints> GetThemesForPoints(String bookid, String point){
        SQLiteDatabase db = this.getReadableDatabase();
        // point and bookid are pasted raw, so numeric strings compare directly, while text values
        // would need quotes.
        Cursor idRes = db.rawQuery("SELECT SI_ID FROM SI_INDEX_EN  WHERE Point    =  "+ point + " AND Book_ID = " + bookid , null );

        ArrayList<ThemesForPoints> themesForPointsArray = new ArrayList<ThemesForPoints>();


        if (idRes != null) {
            while (idRes.moveToNext()) {

                ThemesForPoints themesForPoints = new ThemesForPoints();
                themesForPoints.setThemeID(idRes.getString(idRes.getColumnIndex("SI_ID")));





                themesForPointsArray.add(themesForPoints);


            }

        }
        idRes.close();
        db.close();




        return themesForPointsArray;
    }
    /**
     * Deletes rows whose Date falls strictly before the given day. The given day and later days
     * are kept.
     */
    public void deleteoldgospel(String table, String date){

        // date is pasted inside Date() without quotes, so the caller must pass a quoted literal.
        // If Date() cannot parse either side it yields NULL, the comparison is never true, and
        // nothing is deleted.
        String DeleteQuery = "DELETE FROM " + table + " WHERE Date(" + COLUMN_GOSPEL_EN_DATE + ") < Date(" + date + ") ";

        SQLiteDatabase db = this.getWritableDatabase();
        // compileStatement and execute suit a statement that returns no rows.
        SQLiteStatement sqLiteStatement = db.compileStatement(DeleteQuery);
        sqLiteStatement.execute();
        sqLiteStatement.close();
        db.close();


    }
    /**
     * Reads every row of atable. The table needs Book, Book_ID and ID columns.
     */
    public ArrayList<AvailableBooks> GetBookList(String atable){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor idRes = db.rawQuery("SELECT * FROM " + atable, null);

        ArrayList<AvailableBooks> BookListarray = new ArrayList<AvailableBooks>();

        if (idRes != null ) {
            while (idRes.moveToNext()) {

            AvailableBooks availableBooks = new AvailableBooks();

                availableBooks.setBooksToShow(idRes.getString(idRes.getColumnIndex("Book")));
                availableBooks.setbooksID(idRes.getString(idRes.getColumnIndex("Book_ID")));
                availableBooks.setID(idRes.getString(idRes.getColumnIndex("ID")));



            BookListarray.add(availableBooks);
            }

        }
        idRes.close();
        db.close();

        return BookListarray;
    }
    /**
     * Filters on the column BookID (no underscore) and also reads Chapter, ID and Text. id is
     * pasted raw.
     */
    public ArrayList<AvailableChapters> GetChaptList(String atable, String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor idRes = db.rawQuery("SELECT * FROM " + atable + " WHERE BookID = " + id, null);


        ArrayList<AvailableChapters> ChaptListarray = new ArrayList<AvailableChapters>();

        if (idRes != null ) {
            while (idRes.moveToNext()) {

                AvailableChapters availableChapters = new AvailableChapters();
                availableChapters.setChapsToShow(idRes.getString(idRes.getColumnIndex("Chapter")));
                availableChapters.setbooksID(idRes.getString(idRes.getColumnIndex("BookID")));
                availableChapters.setID(idRes.getString(idRes.getColumnIndex("ID")));
                availableChapters.setChapText(idRes.getString(idRes.getColumnIndex("Text")));
                ChaptListarray.add(availableChapters);
            }

        }
        idRes.close();
        db.close();

        return ChaptListarray;
    }
    /**
     * Filters on Chapter equal to id, pasted raw. It needs Summary, ID and Text columns as well.
     */
    public ArrayList<PointsForChapters> GetPointList(String atable, String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor idRes = db.rawQuery("SELECT * FROM " + atable + " WHERE Chapter = " + id, null);


        ArrayList<PointsForChapters> PointListarray = new ArrayList<PointsForChapters>();

        if (idRes != null ) {
            while (idRes.moveToNext()) {

                PointsForChapters availablePoints = new PointsForChapters();
                availablePoints.setChapter(idRes.getString(idRes.getColumnIndex("Chapter")));
                availablePoints.setPointSummary(idRes.getString(idRes.getColumnIndex("Summary")));
                availablePoints.setPointID(idRes.getString(idRes.getColumnIndex("ID")));
                availablePoints.setPointText(idRes.getString(idRes.getColumnIndex("Text")));
                PointListarray.add(availablePoints);
            }

        }
        idRes.close();
        db.close();
        return PointListarray;
    }
    /**
     * Argument roles are crossed: eq1match and eq2match are the column names, eq1 and eq2 the raw
     * values, giving "eq1match = eq1 AND eq2match = eq2". Returns "" if nothing matches, otherwise
     * the last row's value.
     */
    public String SelectonTwoColumns(String atable, String whattogetback, String eq1, String eq1match, String eq2, String eq2match) {

        SQLiteDatabase db = this.getReadableDatabase();
        String isAvailable = "";
        Cursor c = db.rawQuery("SELECT " + whattogetback + " FROM " + atable + " WHERE " + eq1match + "  =  " + eq1 + " AND "  + eq2match + " = " + eq2, null);
        System.out.println("The value of c is " + c);
        if (c != null) {
            while (c.moveToNext()) {

                isAvailable = c.getString(c.getColumnIndex(whattogetback));
            }

        }
        c.close();
        db.close();
        return isAvailable;

    }
    /**
     * Deletes every row whose column equals EqualsTo, which is bound as parameter 1. Zero matches
     * simply deletes nothing.
     */
    public void DeleteRow(String THIS_TABLE, String column, String EqualsTo){

        String DeleteQuery = "DELETE FROM " + THIS_TABLE + " WHERE " + column + " IN (?)";
        System.out.println("This is the sql:" + DeleteQuery);
        SQLiteDatabase indexDB = this.getWritableDatabase();
        SQLiteStatement sqLiteStatement = indexDB.compileStatement(DeleteQuery);
        sqLiteStatement.bindString(1, EqualsTo);
        sqLiteStatement.execute();

        sqLiteStatement.close();
        indexDB.close();

    }
    /**
     * orderby is pasted after ORDER BY and may include ASC or DESC. The stored columns are TEXT,
     * so ordering by ID puts "10" before "9".
     */
    public ArrayList<Favourites> GetFavorites(String table, String orderby){

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor idRes = db.rawQuery("SELECT * FROM " + table  + " ORDER BY " + orderby  , null);



        ArrayList<Favourites> FavsArray = new ArrayList<>();

        if (idRes != null ) {
            while (idRes.moveToNext()) {
                Favourites fav = new Favourites();
                fav.setBookname(idRes.getString(idRes.getColumnIndex("bookname")));
                fav.setPoint(idRes.getString(idRes.getColumnIndex("point")));
                fav.setID(idRes.getString(idRes.getColumnIndex("ID")));


                FavsArray.add(fav);
            }

        }
        idRes.close();
        db.close();


        return FavsArray;
    }
    public int NumEntriesOnly(String atable) {

        int numentries = 0;
        SQLiteDatabase db = this.getReadableDatabase();

        // Same existence check as NumEntries, so a missing table returns 0 instead of throwing.
        Cursor idRes = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{atable});

        // Counts every row of the table; an empty or missing table gives 0.
        if (idRes.getCount() > 0){
            Cursor idResCount = db.rawQuery("SELECT COUNT(*) FROM " + atable , null);

            if (idResCount != null ) {
                if (idResCount.getCount() > 0) {
                    idResCount.moveToFirst();
                    numentries = idResCount.getInt(0);
                }
            }
            idResCount.close();
        }
        idRes.close();
        db.close();


        return numentries;


    }
    /**
     * Returns bookmarks of every language and book. Use GetBookMarksForLangAndBook to narrow the
     * list.
     */
    public ArrayList<BookMarks> GetBookMarks(String table, String orderby){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor idRes = db.rawQuery("SELECT * FROM " + table  + " ORDER BY " + orderby  , null);



        ArrayList<BookMarks> BookMarksArray = new ArrayList<>();

        if (idRes != null ) {
            while (idRes.moveToNext()) {
                BookMarks bookMark = new BookMarks();
                bookMark.setBookname(idRes.getString(idRes.getColumnIndex("bookname")));
                bookMark.setPoint(idRes.getString(idRes.getColumnIndex("point")));
                bookMark.setID(idRes.getString(idRes.getColumnIndex("ID")));
                bookMark.setLang(idRes.getString(idRes.getColumnIndex("lang")));
                bookMark.setBookid(idRes.getString(idRes.getColumnIndex("bookid")));

                BookMarksArray.add(bookMark);
            }

        }
        idRes.close();
        db.close();


        return BookMarksArray;
    }

    /**
     * ID is unique, so adding ID "5" twice leaves one row holding the second bookname and point.
     */
    public void AddFavorites(String table, String ID, String bookname, String point){

        SQLiteDatabase indexDB = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_FAVS_ID, ID);
        values.put(COLUMN_FAVS_BOOKNAME, bookname);
        values.put(COLUMN_FAVS_POINT, point);
        indexDB.replace(table, null, values);
        indexDB.close();

    }

    /**
     * Same replace-on-ID behaviour as AddFavorites. lang and bookid are what
     * GetBookMarksForLangAndBook later filters on.
     */
    public void AddBookMarks(String table, String ID, String bookname, String point, String lang, String bookid){

        SQLiteDatabase indexDB = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COLUMN_BOOKMARKS_ID, ID );
        values.put(COLUMN_BOOKMARKS_BOOKNAME, bookname);
        values.put(COLUMN_BOOKMARKS_POINT, point);
        values.put(COLUMN_BOOKMARKS_BOOKID, bookid);
        values.put(COLUMN_BOOKMARKS_LANG, lang);

        indexDB.replace(table, null, values);
        indexDB.close();

    }
    /**
     * Filters on lang and bookid, both bound, and sorts on orderby.
     */
    public ArrayList<BookMarks> GetBookMarksForLangAndBook(String table, String orderby, String lang, String bookid){
        SQLiteDatabase db = this.getReadableDatabase();

        // CAST makes the sort numeric, so "9" comes before "10". Text that does not start with
        // digits casts to 0 and sorts first.
        Cursor idRes = db.rawQuery("SELECT * FROM " + table  + " WHERE "+ COLUMN_BOOKMARKS_LANG +"= ?  AND "+ COLUMN_BOOKMARKS_BOOKID +"= ?  ORDER BY CAST(" + orderby  + " AS INTEGER)", new String[]{lang, bookid});



        ArrayList<BookMarks> BookMarksArray = new ArrayList<>();

        if (idRes != null ) {
            while (idRes.moveToNext()) {
                BookMarks bookMark = new BookMarks();
                bookMark.setBookname(idRes.getString(idRes.getColumnIndex(COLUMN_BOOKMARKS_BOOKNAME)));
                bookMark.setPoint(idRes.getString(idRes.getColumnIndex(COLUMN_BOOKMARKS_POINT)));
                bookMark.setID(idRes.getString(idRes.getColumnIndex(COLUMN_BOOKMARKS_ID)));
                bookMark.setLang(idRes.getString(idRes.getColumnIndex(COLUMN_BOOKMARKS_LANG)));
                bookMark.setBookid(idRes.getString(idRes.getColumnIndex(COLUMN_BOOKMARKS_BOOKID)));

                BookMarksArray.add(bookMark);
            }

        }
        idRes.close();
        db.close();


        return BookMarksArray;
    }

}

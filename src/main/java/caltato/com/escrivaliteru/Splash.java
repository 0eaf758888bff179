/*
 * Runs the app's start screen. It picks a layout and a default font size from the screen size,
 * puts the bundled SQLite database in place, brings the scripture index and a window of daily
 * gospel readings up to date, and then opens MainActivity. onCreate copies each asset under
 * database into the databases folder on first run, or when UserTable.Version differs from Version;
 * in that case it carries the old settings, favorites and bookmarks across. When online,
 * LoadSRIndex runs first and its onPostExecute calls LoadAllData, which starts LoadRU, LoadES or
 * LoadEN; that task opens MainActivity when it finishes. All steps share helper, pDialog and the
 * language and day fields.
 */
package caltato.com.escrivaliteru;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.core.os.ConfigurationCompat;

import com.google.firebase.messaging.FirebaseMessaging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.client.params.CookiePolicy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sqlitehelper.eScrivaLiteSQLiteHelper;

/**
 * The tasks are inner classes, so they reach helper, pDialog and the activity directly. Each
 * AsyncTask runs doInBackground off the main thread, and runs onPreExecute and onPostExecute on
 * it.
 */
public class Splash extends Activity {

    /**
     * Version is the string that UserTable.Version is compared against to decide whether the
     * bundled database replaces the installed one. UserLang starts as the device language folded
     * to RU, ES or EN, and LoadAllData overwrites it with the stored language. forBlankUserLang is
     * set only when the device language is one of those three. FontSize is the screen-based
     * default written into a new database. DaysToLoad comes from UserTable.Days.
     */
    String Version,UserLang,forBlankUserLang,FontSize,DaysToLoad;
    /**
     * One helper serves onCreate and every background task. It is created before the copy step, so
     * the reads of the old favorites, bookmarks and settings go through it.
     */
    eScrivaLiteSQLiteHelper helper;
    /**
     * Shared by all four tasks. Each onPreExecute stores a new spinner here, and the load tasks
     * dismiss whichever dialog the field holds when they finish.
     */
    ProgressDialog pDialog;
    /**
     * The application object cast to GlobalClass. The cast throws ClassCastException unless the
     * manifest names GlobalClass as the application class.
     */
    private GlobalClass globalVariable;
    Boolean AreWeConnected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        globalVariable = (GlobalClass) getApplicationContext();
        // The stored database is kept only when its Version column equals this string. The value
        // given to setCurrentVersion is held by GlobalClass and takes no part in that check.
        Version="6.1.4";
        globalVariable.setCurrentVersion("6.2.2");

        // A layout is set right away; the size checks below may set it again.
        setContentView(R.layout.splash);

        // Registers the device for Firebase Cloud Messaging messages sent to the allDevices topic.
        // The call returns at once and its result is not awaited.
        FirebaseMessaging.getInstance().subscribeToTopic("allDevices");

        Context context = getApplicationContext();
        // screenLayout packs several flags, so masking with SCREENLAYOUT_SIZE_MASK isolates the
        // size class before the comparison. XLARGE gives font 20 with splash, LARGE gives 16 with
        // splash, SMALL gives 14 with splash_small, and anything else, NORMAL included, gives 18
        // with splash_small.
        if(((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE)){

            FontSize="20";
            System.out.println("This is the screen size Xlarge"+ getResources().getConfiguration().screenLayout);
            setContentView(R.layout.splash);

        }else if (((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE)) {

            System.out.println("This is the screen size Large "+ getResources().getConfiguration().screenLayout);
            FontSize="16";
            setContentView(R.layout.splash);

        } else if (((getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_SMALL)) {
            FontSize="14";
            System.out.println("This is the screen size small"+ getResources().getConfiguration().screenLayout);
            setContentView(R.layout.splash_small);

        }else {
            setContentView(R.layout.splash_small);
            System.out.println("This is the screen size unknown"+ getResources().getConfiguration().screenLayout);
            FontSize="18";
        }

        // locale is only logged; the language decision below reads Locale.getDefault instead.
        Locale locale = ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0);
        System.out.println("This is the locale first " +locale);

        helper = new eScrivaLiteSQLiteHelper(getBaseContext());

        AssetManager assetManager = this.getResources().getAssets();

        System.out.println("Locale: "+ Locale.getDefault().getLanguage());
        // Upper-casing makes the code match the RU, ES and EN cases used here and in LoadAllData,
        // so en becomes EN.
        UserLang=Locale.getDefault().getLanguage().toUpperCase();

        // Unsupported languages fall back to RU
        if (UserLang.equals("RU") || UserLang.equals("ES") || UserLang.equals("EN")) {
            // The fallback branch leaves forBlankUserLang unset, so it only ever holds a supported
            // code.
            forBlankUserLang=Locale.getDefault().getLanguage().toUpperCase();
        } else {
            UserLang="RU";
        }

        System.out.println("Copying the database now");

        // The app's databases folder, where the helper opens the database
        String destPath = getDatabasePath("eScrivaLiteRU.sqlite").getParent()
                + "/";

        String[] fileList = null;

        try {
            // list returns the names of the files directly under the database asset folder. The
            // copy loop below handles each name in turn.
            fileList = assetManager.list("database");
            System.out.println("This is what is in files " +fileList.toString());

        } catch (Exception e) {
            Log.e("read clipart ERROR", e.toString());
            e.printStackTrace();

        }

        // Each asset is opened and then either copied or closed unread. A failure in one pass is
        // logged by the catch at the end, and the loop moves on to the next asset.
        for (int y = 0; y < (fileList.length); y++) {

            System.out.println("I am in the for Loop");
            try {
                InputStream mInputStream=null;
                mInputStream = assetManager.open("database" + "/"
                        + fileList[y]);
                System.out.println("This is the in "+mInputStream.toString());

                File dir = new File(destPath);

                System.out.println("The directory exists? "+dir.exists());
                System.out.println("The directory exists 2? "+dir.isDirectory());

                // The existence and version check always targets eScrivaLiteRU.sqlite, whatever
                // file name the current asset has.
                File f = new File(destPath + "eScrivaLiteRU.sqlite");

                // The database counts as installed only when both the folder and the file exist.
                // Otherwise the else branch copies the asset and writes fresh defaults.
                if (dir.exists() && dir.isDirectory() && (f.exists())) {
                    // Keep the user's favourites and bookmarks so they can be restored
                    int favorites=helper.NumEntriesOnly("favorites");
                    ArrayList<Favourites> listWithArrayFavorites = null;
                    // A list is read only when its count is positive; otherwise it stays null. The
                    // restore loops further down test the same count, so a null list is never
                    // iterated.
                    if (favorites>0) {
                        listWithArrayFavorites = helper.GetFavorites("favorites", "ID");
                    }

                    int numofBookmark=helper.NumEntriesOnly("bookmarks");
                    ArrayList<BookMarks> listWithArrayBookmark = null;
                    if (numofBookmark>0) {
                        listWithArrayBookmark=helper.GetBookMarks("bookmarks", "ID");
                    }

                    System.out.println("The directory exists IF");

                    // The settings are read from the installed database before anything is
                    // deleted. The locals FontSize and DaysToLoad shadow the fields, so the
                    // restored values are the user's stored ones, not the screen-based default.
                    String dbversion=helper.SimpleSelect("UserTable","Version");
                    String lang=helper.SimpleSelect("UserTable","Language");
                    String FontSize=helper.SimpleSelect("UserTable","FontSize");
                    String DaysToLoad=helper.SimpleSelect("UserTable","Days");

                    System.out.println("The directory exists hello "+dbversion);

                    System.out.println("This is the dbversion "+Version);

                    // Any stored string other than the one in Version, older or newer, triggers
                    // replacement. Equal strings leave the installed file untouched and skip the
                    // copy.
                    if (!dbversion.equals(Version)){
                        System.out.println("Deleting the old database");

                        // The parent of the cache folder is the app's data folder. Every entry in
                        // it, the databases folder included, is removed recursively through
                        // deleteDir before the copy.
                        File cache = this.getCacheDir();
                        File appDir = new File(cache.getParent());
                        if (appDir.exists()) {
                            String[] children = appDir.list();
                            for (String s: children) {
                                File f1 = new File(appDir, s);
                                boolean success = deleteDir(f1);
                                if (success) {
                                    Log.i("delete", String.format("*** DELETED -> (%s) ***", f1.getAbsolutePath()));
                                }
                            }

                        }
                        System.out.println("Deleting the old database - done");

                        // The databases folder was deleted along with the rest of the data folder,
                        // so it is recreated before the output stream opens.
                        new File(destPath).mkdirs();
                        // destPath already ends in a slash, so the joined path has a doubled
                        // separator, which java.io.File collapses.
                        OutputStream mOutputStream = new FileOutputStream(
                                destPath + "/" + fileList[y]);
                        System.out.println("The file does not exist here");

                        // copyFile reads the asset to its end. The caller closes both streams,
                        // flushing the output before closing it.
                        copyFile(mInputStream, mOutputStream);

                        mInputStream.close();
                        mOutputStream.flush();
                        mOutputStream.close();

                        // Settings saved from the old database go into the new copy. Favorites and
                        // bookmarks are then added back row by row with their original IDs.
                        helper.PutUserDefaults("UserTable", lang, FontSize);
                        helper.PutUserDays("UserTable",DaysToLoad);

                        // The count taken before deletion decides whether the saved list exists.
                        if (favorites>0) {
                            for (Favourites bkfav : listWithArrayFavorites) {

                                String UserID = bkfav.getID();
                                String theBook = bkfav.getBookname();
                                String thePoint = bkfav.getPoint();
                                helper.AddFavorites("favorites", UserID, theBook, thePoint);

                            }
                        }

                        if (numofBookmark>0) {
                            // Each bookmark keeps its ID, book name, book id, point and language;
                            // AddBookMarks takes the book id last.
                            for (BookMarks bk : listWithArrayBookmark) {

                                String UserID = bk.getID();
                                String theBook = bk.getBookname();
                                String theSub = bk.getBookid();
                                String thePoint = bk.getPoint();
                                String theLang = bk.getLang();

                                helper.AddBookMarks("bookmarks", UserID, theBook, thePoint, theLang, theSub);
                            }
                        }

                    } else {
                        // Same version: nothing is copied, so the asset is closed unread.
                        mInputStream.close();
                    }
                } else {
                    // First-install path. The folder may not exist yet, so mkdirs runs before the
                    // copy. The new database gets the device-derived language and the screen-based
                    // FontSize field.
                    new File(destPath).mkdirs();
                    OutputStream mOutputStream = new FileOutputStream(
                            destPath + "/" + fileList[y]);
                    System.out.println("The file does not exist");

                    copyFile(mInputStream, mOutputStream);

                    mInputStream.close();
                    mOutputStream.flush();
                    mOutputStream.close();

                    helper.PutUserDefaults("UserTable", UserLang, FontSize);
                }

            } catch (Exception e) {
                // Errors from any step of this pass, the copy included, are logged and swallowed,
                // so startup still reaches the online or offline branch.
                Log.e("copy clipart ERROR", e.toString());
                e.printStackTrace();
            }
        }

        // When online, the index and load tasks open MainActivity once they finish. When offline,
        // MainActivity opens here directly.
        if (isOnline()) {
            System.out.println("I am online");
            // The index is brought in line first; it then hands over to LoadAllData.
            new LoadSRIndex().execute();

        } else {
            // Without a network no task runs. MainActivity opens at once, and finish removes
            // Splash from the back stack.
            System.out.println("I am NOT online");
            Intent i = new Intent(Splash.this, MainActivity.class);
            startActivity(i);
            finish();

        }

    }

    /**
     * Deletes a file, or a folder depth first; children go before the folder because File.delete
     * only removes empty folders. It stops at the first child that cannot be deleted and returns
     * false, leaving the rest in place. Otherwise it returns the result of deleting dir itself.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }


    /**
     * Copies in 1024-byte chunks until read returns -1. Only the bytes actually read are written,
     * so a 2500-byte asset goes out as 1024, 1024 and 452. Neither stream is closed here.
     */
    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }




    /**
     * Reports only whether an active network exists and is connected. It does not test whether any
     * server answers, so the tasks still handle null responses.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Runs on the main thread, called from LoadSRIndex.onPostExecute. It reads the language and
     * the days from the UserTable row with ID 1, applies defaults, and starts the matching load
     * task with DaysToLoad as its one argument.
     */
    public void LoadAllData(){

        UserLang=helper.getSimpleColumn("UserTable","ID","1","Language");
        DaysToLoad=helper.getSimpleColumn("UserTable","ID","1","Days");

        // An empty Days column becomes seven, which also keeps Integer.parseInt in the tasks from
        // receiving an empty string.
        if (DaysToLoad.length()==0){
            System.out.println("Days to Load is blank");
            DaysToLoad="7";
        }

        // An empty stored language falls back to the device language captured in onCreate.
        if (UserLang.length()==0){
            UserLang=forBlankUserLang;
        }



        System.out.println("This is number of days from db " +DaysToLoad);
        System.out.println("This is number of days from db " +UserLang);

        // Load the gospels for the user's language; anything else loads RU
        switch (UserLang) {
            case "RU":

                new LoadRU().execute(DaysToLoad);
                break;
            case "ES":
                new LoadES().execute(DaysToLoad);
                break;
            case "EN":
                new LoadEN().execute(DaysToLoad);
                break;
            default:
                new LoadRU().execute(DaysToLoad);
        }

    }


    /**
     * Fetches and stores the Russian gospel for each day of the window. For a day not yet complete
     * in Gospel_RU it makes up to three requests: the Russian text, then the Spanish reference,
     * then the Spanish feast. Each later request runs only if the earlier one returned a reply.
     * The reference is split into author and verses, translated into Russian, and stored with the
     * text and feast.
     */
    private class LoadRU extends AsyncTask<String, Void, Void> {

        /**
         * Three request slots, one per request kind: the plain set for the text, set 1 for the
         * reference and set 2 for the feast. Each is rebuilt for every day before use, so the
         * clients created here are replaced before any request.
         */
        HttpResponse response = null;
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpEntity entity = null;
        HttpGet httpget;

        /**
         * Holds the days argument as a string. It is parsed with Integer.parseInt, so it must be
         * numeric.
         */
        String NoOfDays;

        HttpResponse response1 = null;
        DefaultHttpClient httpclient1 = new DefaultHttpClient();
        HttpEntity entity1 = null;
        HttpGet httpget1;

        HttpResponse response2 = null;
        DefaultHttpClient httpclient2 = new DefaultHttpClient();
        HttpEntity entity2 = null;
        HttpGet httpget2;



        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Builds a spinner in MyTheme. setCancelable(false) stops the back key from dismissing
            // it while the task runs.
            pDialog = new ProgressDialog(Splash.this, R.style.MyTheme);
            if (pDialog != null) {

                pDialog.setCancelable(false);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.getWindow().setGravity(Gravity.CENTER);

                // The dialog is centred and then shifted: x gains 14 px, and y becomes minus a
                // quarter of the screen height, for example -480 on a screen 1920 px tall.
                int screenHeight = getResources().getDisplayMetrics().heightPixels;

                WindowManager.LayoutParams params = pDialog.getWindow().getAttributes();
                params.x += 14;
                params.y = screenHeight / -4;
                pDialog.getWindow().setAttributes(params);

                pDialog.show();
            }

        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            // Dismisses whatever dialog pDialog holds, then opens MainActivity and finishes
            // Splash, so this task ends the start screen.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            Intent intent = new Intent(Splash.this, MainActivity.class);
            startActivity(intent);
            Splash.this.finish();


        }


        @Override
        protected Void doInBackground(String... NOOfDays) {

            // Holds the raw reply of the text request. It is cut at a marker, not parsed as JSON.
            String jSonStr = "";

            // These four are declared outside the day loop. A day whose reference does not reach
            // the parsing steps keeps the Author and verse values set on an earlier day.
            String Author = " ";
            String verse1 = " ";
            String verse2 = " ";
            String verses = "";


            NoOfDays = NOOfDays[0];
            System.out.println("This is the no of days in do in background " +NoOfDays);


            // The window starts seven days back. With Days 7 the loop runs i from -7 to 6,
            // fourteen days, from a week ago to six days ahead, and c advances once at the end of
            // each pass.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -7);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

            // Rightnow is the window's first date as eight digits, year, month, day. It is handed
            // to deleteoldgospel before any day is fetched.
            String Rightnow = dateFormat.format(c.getTime());

            helper.deleteoldgospel("Gospel_RU", Rightnow);

            int intValue = Integer.parseInt(NoOfDays);
            System.out.println("Days to load " +intValue);

            for (int i = -7; i < intValue; i++) {


                System.out.println("This is day " +dateFormat.format(c.getTime()));


                // Counts the rows for the date. Together with the three columns read below, it
                // decides whether the day is fetched again.
                int NumOfEntries=helper.NumEntriesCondition("Gospel_RU","Date",dateFormat.format(c.getTime()));

                // Only load if a complete gospel is not already there
                String DateOfGospel=helper.getSimpleColumn("Gospel_RU","Date",dateFormat.format(c.getTime()),"ThisDay");
                String gospelText=helper.getColumnFromTable("Gospel_RU","Date",dateFormat.format(c.getTime()),"Text");
                String gospelSource=helper.getColumnFromTable("Gospel_RU","Date",dateFormat.format(c.getTime()),"Source");

                Boolean hasBeenLoaded=true;

                // A value of one character or less, or one containing HTTP (matched
                // case-sensitively here), marks the day as incomplete.
                if ((DateOfGospel.length()>1) && (!DateOfGospel.contains("HTTP"))
                        && (gospelText.length()>1) && (!gospelText.contains("HTTP"))
                        && (gospelSource.length()>1) && (!gospelSource.contains("HTTP"))){
                    System.out.println("Will load "+dateFormat.format(c.getTime()));
                } else{
                    hasBeenLoaded=false;
                }

                // The requests are skipped only when exactly one row exists for the date and
                // hasBeenLoaded is still true. A missing row, duplicate rows or an incomplete row all
                // lead to a fresh fetch.
                if ((NumOfEntries==1) && (hasBeenLoaded)){
                    System.out.println("The gospel is there");

                }else {
                    // The text request asks for type reading in lang RU for the current date. The
                    // URL passes through GlobalClass.server before the request is built.
                    String targetURL = "https://feed.evangelizo.org/v2/reader.php?date=" + dateFormat.format(c.getTime()).trim() + "&type=reading&lang=RU&content=GSP";

                    response = null;
                    httpclient = new DefaultHttpClient();
                    entity = null;
                    // Each request uses a fresh DefaultHttpClient with the RFC 2109 cookie policy.
                    // execute blocks this background thread until a reply or an exception arrives.
                    httpclient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
                    httpget = new HttpGet(GlobalClass.server(targetURL));

                    // Execute the request
                    try {
                        response = httpclient.execute(httpget);
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    // response stays null when execute threw; the whole day is then skipped and
                    // nothing is stored.
                    if (response != null) {
                        entity = response.getEntity();

                        String Liturgy = " ";
                        String source = " ";
                        String text = " ";

                        try {
                            jSonStr = EntityUtils.toString(entity, "UTF-8");
                            System.out.println("This is what is in jSonStr RU " + jSonStr);
                            // Only the part before the first marker is kept, and each remaining
                            // <br /> becomes a blank line, so A<br />B<br /><br />\n<br />C yields
                            // A, two newlines, B. Without the marker, text stays a single space
                            // and no further request is made for the day.
                            if (jSonStr.contains("<br /><br />\n<br />")) {

                                text = jSonStr.substring(0, jSonStr.indexOf("<br /><br />\n<br />"));
                                text = text.replace("<br />", "\n\n");
                                System.out.println("Gospel Text " + text);

                                // Gospel Source

                                String eurl1 = "https://feed.evangelizo.org/v2/reader.php?date=" + dateFormat.format(c.getTime()).trim() + "&type=reading_lt&lang=SP&content=GSP";

                                // The reference request uses lang SP, and the parsing below
                                // matches Spanish book names such as Lucas. The Russian names are
                                // put in only after parsing.
                                response1 = null;
                                httpclient1 = new DefaultHttpClient();
                                entity1 = null;
                                httpclient1.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
                                httpget1 = new HttpGet(GlobalClass.server(eurl1));
                                try {
                                    response1 = httpclient1.execute(httpget1);
                                } catch (ClientProtocolException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                if (response1 != null) {

                                    entity1 = response1.getEntity();

                                    try {
                                        source = EntityUtils.toString(entity1, "UTF-8");
                                        // The two font tags are removed before parsing, so the
                                        // character offsets below count only reference text.
                                        // replaceAll takes a regex, but these patterns hold no
                                        // special characters.
                                        source = source.replaceAll("<font dir=\"ltr\">", "");
                                        source = source.replaceAll("</font>", "");

                                        System.out.println("Gospel Source " + source);

                                        // Get Author & Book
                                        if (source.contains(",")) {

                                            // Special case: Lucas 1,1-4.4,14-21 is stored as Lucas 4,14-21
                                            if (source.contains("Lucas 1,1-4.4,14-21.")) {
                                                // The two-range reading is cut to its second range
                                                // before parsing, so Author becomes Luke 4 and the
                                                // verses 14 and 21.
                                                source=source.replace("Lucas 1,1-4.4,14-21.","Lucas 4,14-21.");
                                            }

                                            // need to find author
                                            if (source.length()>=21){
                                                // Author runs from index 20 to the first comma. For
                                                // Evangelio según San Lucas 4,14-21. the
                                                // 20-character prefix ends just before Lucas, so
                                                // Author is Lucas 4, which becomes Luke 4 below. The
                                                // length check of 21 only makes sure index 20
                                                // exists.
                                                Author = source.substring(20, source.indexOf(","));
                                                System.out.println("Author: " +Author);
                                                // BookToTranslate is only logged. It is the text
                                                // before the first space in Author, for example
                                                // Lucas.
                                                String BookToTranslate = Author.substring(0, Author.indexOf(" "));
                                                System.out.println("Book to Translate " +BookToTranslate);

                                                // Author gets English book names even in the Russian
                                                // task. Only the stored reference source is put
                                                // into Russian further down.
                                                if (Author.contains("Mateo")){
                                                    Author = Author.replace("Mateo", "Matthew");
                                                }
                                                if (Author.contains("Marcos")){
                                                    Author = Author.replace("Marcos", "Mark");
                                                }
                                                if (Author.contains("Lucas")){
                                                    Author = Author.replace("Lucas", "Luke");
                                                }
                                                if (Author.contains("Juan")){
                                                    Author = Author.replace("Juan", "John");
                                                }

                                                if (source.contains("-")){
                                                    // lastIndexOf of an empty string returns the length,
                                                    // so verses runs from the first comma to the end:
                                                    // ,14-21. for the example above.
                                                    verses=source.substring(source.indexOf(","), source.lastIndexOf(""));
                                                    System.out.println("This is the verses: " +verses);
                                                    // The number of dots picks the split rule. One dot
                                                    // means a single range closed by a dot; more dots
                                                    // mean a reference with further parts.
                                                    int dotCount = 0;
                                                    for(int b = 0; b < verses.length(); b++) {
                                                        if( verses.charAt(b) == '.' ) dotCount++;
                                                    }
                                                    // One dot: verse1 lies between the comma and the
                                                    // dash, and verse2 between the dash and the dot, so
                                                    // ,14-21. gives 14 and 21.
                                                    if (dotCount==1) {
                                                        verse1 = verses.substring(verses.indexOf(","), verses.indexOf("-"));
                                                        verse1=verse1.replace(",","");
                                                        verse2 = verses.substring(verses.indexOf("-"), verses.indexOf("."));
                                                        verse2=verse2.replace("-","");

                                                    }else if (((verses.contains(",")) && (verses.contains(".")) && (verses.contains("-"))))
                                                    {

                                                        // Several dots: where the first dot sits relative to
                                                        // the first dash picks the rule. For ,24-28.35-38.
                                                        // the dash comes first, so verse1 is 24 and verse2
                                                        // is everything from the dot onward with dots
                                                        // removed, 35-38.
                                                        int indexofdash=verses.indexOf("-");
                                                        if (verses.indexOf(".")<indexofdash){
                                                            // Dot before dash, as in ,1.5-8.: verse1 takes the
                                                            // part between the comma and the first dot, here 1,
                                                            // and verse2 takes everything after the dash with
                                                            // dashes removed.
                                                            verse1 = verses.substring(verses.indexOf(","), verses.indexOf("."));
                                                            verse1=verse1.replace(",","");
                                                            verse2 = verses.substring(verses.indexOf("-"), verses.length());
                                                            verse2=verse2.replace("-","");
                                                        } else{
                                                            verse1 = verses.substring(verses.indexOf(","), verses.indexOf("-"));
                                                            verse1=verse1.replace(",","");
                                                            verse2 = verses.substring(verses.indexOf("."), verses.length());
                                                            verse2=verse2.replace(".","");
                                                        }

                                                    }
                                                    // 24-28 -- example
                                                    else{
                                                        // Reached when there is no dot. Only digits survive:
                                                        // verse1 keeps those before the dash and verse2
                                                        // those after it, so ",24-28" gives "24" and "28".
                                                        verse1=verses.substring(0, verses.indexOf("-")).replace(",","");
                                                        // [^\\d.] keeps digits and dots, and the next
                                                        // pattern drops the dots too, so only digits remain;
                                                        // the dash removal after it then finds nothing.
                                                        verse1 = verse1.replaceAll("[^\\d.]", "");
                                                        verse1=verse1.replaceAll("[^0-9]", "");
                                                        verse1=verse1.replace("-","");
                                                        verse2=verses.substring(verses.indexOf("-")).replace(".","");
                                                        verse2=verse2.replaceAll("[^\\d.]", "");
                                                        verse2=verse2.replaceAll("[^0-9]", "");
                                                        System.out.println("Verses 2 before work out " +verse2);
                                                        verse2=verse2.replace("-","");
                                                    }

                                                    System.out.println("verse1: " + verse1);
                                                    System.out.println("verse2: " + verse2);
                                                }
                                            }
                                        }
                                    }catch (ParseException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    String targetURL3 = "http://feed.evangelizo.org/v2/reader.php?date=" + dateFormat.format(c.getTime()).trim() + "&type=liturgic_t&lang=SP&content=GSP";

                                    response2 = null;
                                    httpclient2 = new DefaultHttpClient();
                                    entity2 = null;
                                    httpclient2.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
                                    httpget2 = new HttpGet(GlobalClass.server(targetURL3));
                                    try {
                                        response2 = httpclient2.execute(httpget2);
                                    } catch (ClientProtocolException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    if (response2 != null) {
                                        entity2 = response2.getEntity();
                                        try {
                                            // Liturgy holds the feast reply as received and is
                                            // never trimmed before the store checks.
                                            Liturgy = EntityUtils.toString(entity2, "UTF-8");
                                            System.out.println("The feast: " + Liturgy);

                                            if (!((Liturgy.length() <= 1) && (Liturgy.toUpperCase().contains("HTTP"))
                                                    && (source.length() <= 1) && (source.toUpperCase().contains("HTTP"))
                                                    && (text.length() <= 1) && (text.toUpperCase().contains("HTTP")))) {
                                                helper.AddGospelRU("Gospel_RU", dateFormat.format(c.getTime()).trim(), Liturgy, text,source,Author,verse1,verse2);
                                            }
                                        } catch (ClientProtocolException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Translate the Spanish source into Russian and store the trimmed values
                        source = source.replace("Evangelio según San", "Святое Евангелие от")
                                .replace("Marcos", "Марка")
                                .replace("Juan", "Иоанна")
                                .replace("Mateo", "Матфея")
                                .replace("Lucas", "Луки");
                        // Trimming comes after the translation and before the store check.
                        // Untouched single-space placeholders become empty and fail the length
                        // test; Liturgy keeps its initial single space, one character, which fails
                        // it too.
                        text = text.trim();
                        Author = Author.trim();
                        verse1 = verse1.trim();
                        verse2 = verse2.trim();
                        source = source.trim();

                        // The day is stored only when the feast, the reference and the text each
                        // hold more than one character and none contains HTTP, so a day whose text
                        // reply lacked the marker, or whose requests failed, is not stored.
                        if ((Liturgy.length() > 1) && (!Liturgy.toUpperCase().contains("HTTP")) && (source.length() > 1) && (!source.toUpperCase().contains("HTTP")) && (text.length() > 1) && (!text.toUpperCase().contains("HTTP"))) {
                            helper.AddGospelRU("Gospel_RU", dateFormat.format(c.getTime()).trim(), Liturgy, text,source,Author,verse1,verse2);
                        }

                    }
                }
                // The date advances in both branches, so a skipped or failed day still moves the
                // window on by one.
                c.add(Calendar.DAY_OF_MONTH, 1);
            }

            // Returns no result; onPostExecute then closes the start screen whatever was stored.
            return null;
        }

    }

    /**
     * Same flow as LoadRU, for English. All three requests use lang AM. The reference is parsed
     * with colons read as commas and a 47-character prefix, Author keeps the book name as sent,
     * and values go into Gospel_EN untrimmed.
     */
    private class LoadEN extends AsyncTask<String, Void, Void> {

        /**
         * Request slots as in LoadRU: text, reference and feast, each rebuilt for every day.
         */
        HttpResponse response = null;
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpEntity entity = null;
        HttpGet httpget;

        String NoOfDays;

        HttpResponse response1 = null;
        DefaultHttpClient httpclient1 = new DefaultHttpClient();
        HttpEntity entity1 = null;
        HttpGet httpget1;

        HttpResponse response2 = null;
        DefaultHttpClient httpclient2 = new DefaultHttpClient();
        HttpEntity entity2 = null;
        HttpGet httpget2;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Same centred, shifted spinner as LoadRU; the new dialog replaces the one in pDialog.
            pDialog = new ProgressDialog(Splash.this, R.style.MyTheme);
            if (pDialog != null) {

                pDialog.setCancelable(false);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.getWindow().setGravity(Gravity.CENTER);

                int screenHeight = getResources().getDisplayMetrics().heightPixels;

                WindowManager.LayoutParams params = pDialog.getWindow().getAttributes();
                params.x += 14;
                params.y = screenHeight / -4;
                pDialog.getWindow().setAttributes(params);

                pDialog.show();
            }

        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            // Ends the start screen as LoadRU does: dismiss, open MainActivity, finish.
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            Intent intent = new Intent(Splash.this, MainActivity.class);
            startActivity(intent);
            Splash.this.finish();


        }


        @Override
        protected Void doInBackground(String... NOOfDays) {

            String jSonStr = "";

            // As in LoadRU, Author, verses and the verse values live outside the day loop and
            // carry over between days.
            String Author = " ";

            String verses="";

            String verse1 = " ";
            String verse2 = " ";

            NoOfDays = NOOfDays[0];

            System.out.println("This is the no of days in do in background " +NoOfDays);


            // Same window as LoadRU: from seven days back, for Days plus seven days.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -7);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

            String Rightnow = dateFormat.format(c.getTime());
            helper.deleteoldgospel("Gospel_EN", Rightnow);

            int intValue = Integer.parseInt(NoOfDays);

            for (int i = -7; i < intValue; i++) {


                // Logs the loop index, which runs from -7 upward, rather than the date.
                System.out.println("This is day " +i);

                int NumOfEntries=helper.NumEntriesCondition("Gospel_EN","Date",dateFormat.format(c.getTime()));

                // Only load if a complete gospel is not already there
                String DateOfGospel=helper.getSimpleColumn("Gospel_EN","Date",dateFormat.format(c.getTime()),"ThisDay");
                String gospelText=helper.getColumnFromTable("Gospel_EN","Date",dateFormat.format(c.getTime()),"Text");
                String gospelSource=helper.getColumnFromTable("Gospel_EN","Date",dateFormat.format(c.getTime()),"Source");

                Boolean hasBeenLoaded=true;

                if ((DateOfGospel.length()>1) && (!DateOfGospel.contains("HTTP"))
                        && (gospelText.length()>1) && (!gospelText.contains("HTTP"))
                        && (gospelSource.length()>1) && (!gospelSource.contains("HTTP"))){
                    System.out.println("Will load "+dateFormat.format(c.getTime()));
                } else{
                    hasBeenLoaded=false;
                }

                // The day is skipped only when exactly one row exists and all three columns passed
                // the check above.
                if ((NumOfEntries==1) && (hasBeenLoaded)){
                    System.out.println("The gospel is there");

                }else {

                    // The text request in English, lang AM. The reply is cut at the same marker as
                    // in LoadRU.
                    String targetURL = "https://feed.evangelizo.org/v2/reader.php?date=" + dateFormat.format(c.getTime()).trim() + "&type=reading&lang=AM&content=GSP";

                    response = null;
                    httpclient = new DefaultHttpClient();
                    entity = null;
                    httpclient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
                    httpget = new HttpGet(GlobalClass.server(targetURL));

                    // Execute the request
                    try {
                        response = httpclient.execute(httpget);

                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }

                    if (response != null) {
                        entity = response.getEntity();

                        String Liturgy = " ";
                        String text = " ";
                        String source = " ";

                        try {

                            jSonStr = EntityUtils.toString(entity, "UTF-8");
                            System.out.println("This is the gospel " + jSonStr);

                            if (jSonStr.contains("<br /><br />\n<br />")) {
                                text = jSonStr.substring(0, jSonStr.indexOf("<br /><br />\n<br />"));
                                text = text.replace("<br />", "\n\n");

                                // The reference request also uses lang AM here, whereas LoadRU and
                                // LoadES read the Spanish reference.
                                String eurl1 = "https://feed.evangelizo.org/v2/reader.php?date=" + dateFormat.format(c.getTime()).trim() + "&type=reading_lt&lang=AM&content=GSP";

                                response1 = null;
                                httpclient1 = new DefaultHttpClient();
                                entity1 = null;
                                httpclient1.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
                                httpget1 = new HttpGet(GlobalClass.server(eurl1));
                                try {
                                    response1 = httpclient1.execute(httpget1);
                                } catch (ClientProtocolException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                if (response1 != null) {
                                    entity1 = response1.getEntity();

                                    try {
                                        source = EntityUtils.toString(entity1, "UTF-8");
                                        source = source.replaceAll("<font dir=\"ltr\">", "");
                                        source = source.replaceAll("</font>", "");
                                        System.out.println("Gospel Source " + source);

                                        // English references put a colon between chapter and
                                        // verse; the parse reads it as the comma of the others.
                                        if (source.contains(",") || source.contains(":")) {

                                            // Special case: Luke 1:1-4.4:14-21 is stored as Luke 4:14-21
                                            if (source.contains("Luke 1:1-4.4:14-21.")) {
                                                // As in the Spanish tasks, the two-range reading
                                                // keeps only its second range, giving verses 14 and
                                                // 21.
                                                source=source.replace("Luke 1:1-4.4:14-21.","Luke 4:14-21.");
                                            }

                                            // need to find author
                                            if (source.length()>=48){
                                                // English references skip a fixed 47-character
                                                // prefix instead of 20. Author runs from index 47 to
                                                // the first colon or comma and keeps its book name as
                                                // sent, with no translation step.
                                                Author = source.substring(47, source.replace(":", ",").indexOf(","));

                                                // The dash test decides whether the verses are split
                                                // at all; without a dash, verse1 and verse2 keep
                                                // their earlier values.
                                                if (source.contains("-")){
                                                    // verses runs from the first colon or comma to the end,
                                                    // colons read as commas, and is split by the same dot
                                                    // and dash rules as in LoadRU.
                                                    verses=source.substring(source.replace(":", ",").indexOf(","), source.lastIndexOf("")).replace(":", ",");
                                                    System.out.println("This is the verses: " +verses);
                                                    int dotCount = 0;
                                                    for(int b = 0; b < verses.length(); b++) {
                                                        if( verses.charAt(b) == '.' ) dotCount++;
                                                    }
                                                    // With a source ending in Luke 4:14-21., verses
                                                    // becomes ,14-21. after the colon swap. That has one
                                                    // dot, so verse1 is 14 and verse2 is 21.
                                                    if (dotCount==1) {
                                                        verse1 = verses.substring(verses.indexOf(","), verses.indexOf("-"));
                                                        verse1=verse1.replace(",","");
                                                        verse2 = verses.substring(verses.indexOf("-"), verses.indexOf("."));
                                                        verse2=verse2.replace("-","");

                                                    }else if (((verses.contains(",")) && (verses.contains(".")) && (verses.contains("-"))))
                                                    {

                                                        int indexofdash=verses.indexOf("-");
                                                        if (verses.indexOf(".")<indexofdash){
                                                            verse1 = verses.substring(verses.indexOf(","), verses.indexOf("."));
                                                            verse1=verse1.replace(",","");
                                                            verse2 = verses.substring(verses.indexOf("-"), verses.length());
                                                            verse2=verse2.replace("-","");
                                                        } else{
                                                            verse1 = verses.substring(verses.indexOf(","), verses.indexOf("-"));
                                                            verse1=verse1.replace(",","");
                                                            verse2 = verses.substring(verses.indexOf("."), verses.length());
                                                            verse2=verse2.replace(".","");
                                                        }

                                                    }
                                                    // 24-28 -- example
                                                    else{
                                                        // No dot: digits before the dash go to verse1 and
                                                        // digits after it to verse2, so ,24-28 gives 24 and
                                                        // 28.
                                                        verse1=verses.substring(0, verses.indexOf("-")).replace(",","");
                                                        verse1 = verse1.replaceAll("[^\\d.]", "");
                                                        verse1=verse1.replaceAll("[^0-9]", "");
                                                        verse1=verse1.replace("-","");
                                                        verse2=verses.substring(verses.indexOf("-")).replace(".","");
                                                        verse2=verse2.replaceAll("[^\\d.]", "");
                                                        verse2=verse2.replaceAll("[^0-9]", "");
                                                        System.out.println("Verses 2 before work out " +verse2);
                                                        verse2=verse2.replace("-","");
                                                    }

                                                    System.out.println("verse1: " + verse1);
                                                    System.out.println("verse2: " + verse2);
                                                }
                                            }

                                        }

                                    } catch (ParseException e) {

                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    // The feast request in English, made only once a reference
                                    // reply has arrived.
                                    String targetURL3 = "https://feed.evangelizo.org/v2/reader.php?date=" + dateFormat.format(c.getTime()).trim() + "&type=liturgic_t&lang=AM&content=GSP";
                                    System.out.println("Liturgical date " + targetURL3);
                                    response2 = null;
                                    httpclient2 = new DefaultHttpClient();
                                    entity2 = null;
                                    httpclient2.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
                                    httpget2 = new HttpGet(GlobalClass.server(targetURL3));
                                    try {
                                        response2 = httpclient2.execute(httpget2);
                                    } catch (ClientProtocolException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    if (response2 != null) {
                                        entity2 = response2.getEntity();

                                        try {
                                            Liturgy = EntityUtils.toString(entity2, "UTF-8");

                                            System.out.println("The feast: " + Liturgy);

                                            // The phrase is removed from source only after Author
                                            // was cut at index 47, so that offset counts the
                                            // reference as received, before this removal.
                                            // replaceAll reads it as a regex, but it has no
                                            // special characters.
                                            source = source.replaceAll("of Jesus Christ ", "");

                                        } catch (ClientProtocolException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }


                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        System.out.println("Put in db verse1 " + verse1);
                        System.out.println("Put in db verse2 " + verse2);

                        // THEN WE LOAD IT
                        if ((Liturgy.length() > 1) && (!Liturgy.toUpperCase().contains("HTTP")) && (source.length() > 1) && (!source.toUpperCase().contains("HTTP")) && (text.length() > 1) && (!text.toUpperCase().contains("HTTP"))) {
                            // Unlike LoadRU and LoadES, the values are not trimmed first. A text
                            // of one space fails only through its length, and stored text keeps
                            // any surrounding whitespace.
                            helper.AddGospelEN("Gospel_EN", dateFormat.format(c.getTime()).trim(), Liturgy, text,source,Author,verse1,verse2);
                        }
                    }
                }
                c.add(Calendar.DAY_OF_MONTH, 1);
            }

            return null;
        }

    }

    /**
     * Same flow as LoadRU, for Spanish. Text, reference and feast are all requested in lang SP,
     * Author gets English book names, and the reference is stored in Spanish without translation.
     */
    private class LoadES extends AsyncTask<String, Void, Void> {

        HttpResponse response = null;
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpEntity entity = null;
        HttpGet httpget;

        String NoOfDays;

        HttpResponse response1 = null;
        DefaultHttpClient httpclient1 = new DefaultHttpClient();
        HttpEntity entity1 = null;
        HttpGet httpget1;

        HttpResponse response2 = null;
        DefaultHttpClient httpclient2 = new DefaultHttpClient();
        HttpEntity entity2 = null;
        HttpGet httpget2;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog = new ProgressDialog(Splash.this, R.style.MyTheme);
            if (pDialog != null) {

                pDialog.setCancelable(false);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.getWindow().setGravity(Gravity.CENTER);

                int screenHeight = getResources().getDisplayMetrics().heightPixels;

                WindowManager.LayoutParams params = pDialog.getWindow().getAttributes();
                params.x += 14;
                params.y = screenHeight / -4;
                pDialog.getWindow().setAttributes(params);

                pDialog.show();
            }

        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            Intent intent = new Intent(Splash.this, MainActivity.class);
            startActivity(intent);
            Splash.this.finish();

        }

        @Override
        protected Void doInBackground(String... NOOfDays) {

            String jSonStr = "";

            String verses = " ";

            String Author=" ";

            String verse1=" ";
            String verse2=" ";

            NoOfDays = NOOfDays[0];

            // An empty days argument becomes 7 here as well, though LoadAllData already replaces a
            // blank value.
            if (NoOfDays.equals("")){
                NoOfDays = "7";
                System.out.println("This is the new days to load " +NoOfDays);

            }

            System.out.println("This is the no of days in do in background " +NoOfDays);



            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -7);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

            String Rightnow = dateFormat.format(c.getTime());
            helper.deleteoldgospel("Gospel_ES", Rightnow);

            int intValue = Integer.parseInt(NoOfDays);
            System.out.println("Days to load " +intValue);

            for (int i = -7; i < intValue; i++) {

                System.out.println("This is day " +i);

                int NumOfEntries=helper.NumEntriesCondition("Gospel_ES","Date",dateFormat.format(c.getTime()));


                // Only load if a complete gospel is not already there
                String DateOfGospel=helper.getSimpleColumn("Gospel_ES","Date",dateFormat.format(c.getTime()),"ThisDay");
                String gospelText=helper.getColumnFromTable("Gospel_ES","Date",dateFormat.format(c.getTime()),"Text");
                String gospelSource=helper.getColumnFromTable("Gospel_ES","Date",dateFormat.format(c.getTime()),"Source");

                Boolean hasBeenLoaded=true;

                if ((DateOfGospel.length()>1) && (!DateOfGospel.contains("HTTP"))
                        && (gospelText.length()>1) && (!gospelText.contains("HTTP"))
                        && (gospelSource.length()>1) && (!gospelSource.contains("HTTP"))){
                    System.out.println("Will load "+dateFormat.format(c.getTime()));
                } else{
                    hasBeenLoaded=false;
                }

                if ((NumOfEntries==1) && (hasBeenLoaded)){
                    System.out.println("The gospel is there");

                }else {
                    // The text request, type reading in lang SP, for the current date.
                    String targetURL = "https://feed.evangelizo.org/v2/reader.php?date=" + dateFormat.format(c.getTime()).trim() + "&type=reading" + "&lang=SP&content=GSP";
                    response = null;
                    httpclient = new DefaultHttpClient();
                    entity = null;
                    httpclient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
                    httpget = new HttpGet(GlobalClass.server(targetURL));

                    // Execute the request
                    try {
                        response = httpclient.execute(httpget);
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {

                        e.printStackTrace();
                    }

                    if (response != null) {
                        entity = response.getEntity();

                        String Liturgy = " ";
                        String source = " ";
                        String text = " ";

                        try {
                            jSonStr = EntityUtils.toString(entity, "UTF-8");


                            System.out.println("This is what is in jSonStr ES " + jSonStr);

                            if (jSonStr.contains("<br /><br />\n<br />")) {
                                // Same marker as in the other tasks.
                                text = jSonStr.substring(0, jSonStr.indexOf("<br /><br />\n<br />"));
                                text = text.replace("<br />", "\n\n");
                                System.out.println("Gospel Text " + text);


                                // The reference request matches the one LoadRU makes: type
                                // reading_lt in Spanish.
                                String eurl1 = "https://feed.evangelizo.org/v2/reader.php?date=" + dateFormat.format(c.getTime()).trim() + "&type=reading_lt&lang=SP&content=GSP";

                                response1 = null;
                                httpclient1 = new DefaultHttpClient();
                                entity1 = null;
                                httpclient1.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
                                httpget1 = new HttpGet(GlobalClass.server(eurl1));
                                try {
                                    response1 = httpclient1.execute(httpget1);
                                } catch (ClientProtocolException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                if (response1 != null) {
                                    entity1 = response1.getEntity();
                                    try {
                                        source = EntityUtils.toString(entity1, "UTF-8");
                                        source = source.replaceAll("<font dir=\"ltr\">", "");
                                        source = source.replaceAll("</font>", "");
                                        System.out.println("Gospel Source " + source);

                                        if (source.contains(",")) {

                                            // Special case: Lucas 1,1-4.4,14-21 is stored as Lucas 4,14-21
                                            if (source.contains("Lucas 1,1-4.4,14-21.")) {
                                                // The Luke special case works as in LoadRU: only the
                                                // second range is kept.
                                                source=source.replace("Lucas 1,1-4.4,14-21.","Lucas 4,14-21.");
                                            }

                                            // need to find author
                                            if (source.length()>=21){
                                                // Author spans index 20 to the first comma, as in
                                                // LoadRU: Lucas 4 for the example reference, then
                                                // Luke 4.
                                                Author = source.substring(20, source.indexOf(","));
                                                System.out.println("Author: " +Author);

                                                String BookToTranslate = Author.substring(0, Author.indexOf(" "));
                                                System.out.println("Book to Translate " +BookToTranslate);

                                                // Author is stored with English book names, while
                                                // the reference source stays in Spanish.
                                                if (Author.contains("Mateo")){
                                                    Author = Author.replace("Mateo", "Matthew");
                                                }
                                                if (Author.contains("Marcos")){
                                                    Author = Author.replace("Marcos", "Mark");
                                                }
                                                if (Author.contains("Lucas")){
                                                    Author = Author.replace("Lucas", "Luke");
                                                }
                                                if (Author.contains("Juan")){
                                                    Author = Author.replace("Juan", "John");
                                                }

                                                if (source.contains("-")){
                                                    // verses runs from the first comma to the end of
                                                    // source; the three split rules below match those of
                                                    // LoadRU.
                                                    verses=source.substring(source.indexOf(","), source.lastIndexOf(""));
                                                    System.out.println("This is the verses: " +verses);
                                                    int dotCount = 0;
                                                    for(int b = 0; b < verses.length(); b++) {
                                                        if( verses.charAt(b) == '.' ) dotCount++;
                                                    }
                                                    // One dot: ,14-21. gives verse1 14 and verse2 21.
                                                    if (dotCount==1) {
                                                        verse1 = verses.substring(verses.indexOf(","), verses.indexOf("-"));
                                                        verse1=verse1.replace(",","");
                                                        verse2 = verses.substring(verses.indexOf("-"), verses.indexOf("."));
                                                        verse2=verse2.replace("-","");

                                                    }else if (((verses.contains(",")) && (verses.contains(".")) && (verses.contains("-"))))
                                                    {

                                                        int indexofdash=verses.indexOf("-");
                                                        if (verses.indexOf(".")<indexofdash){
                                                            verse1 = verses.substring(verses.indexOf(","), verses.indexOf("."));
                                                            verse1=verse1.replace(",","");
                                                            verse2 = verses.substring(verses.indexOf("-"), verses.length());
                                                            verse2=verse2.replace("-","");
                                                        } else{
                                                            verse1 = verses.substring(verses.indexOf(","), verses.indexOf("-"));
                                                            verse1=verse1.replace(",","");
                                                            verse2 = verses.substring(verses.indexOf("."), verses.length());
                                                            verse2=verse2.replace(".","");
                                                        }

                                                    }
                                                    // 24-28 -- example
                                                    else{
                                                        // No dot: only digits survive on each side of the
                                                        // dash, so ,24-28 gives 24 and 28.
                                                        verse1=verses.substring(0, verses.indexOf("-")).replace(",","");
                                                        verse1 = verse1.replaceAll("[^\\d.]", "");
                                                        verse1=verse1.replaceAll("[^0-9]", "");
                                                        verse1=verse1.replace("-","");
                                                        verse2=verses.substring(verses.indexOf("-")).replace(".","");
                                                        verse2=verse2.replaceAll("[^\\d.]", "");
                                                        verse2=verse2.replaceAll("[^0-9]", "");
                                                        System.out.println("Verses 2 before work out " +verse2);
                                                        verse2=verse2.replace("-","");
                                                    }

                                                    System.out.println("verse1: " + verse1);
                                                    System.out.println("verse2: " + verse2);
                                                }
                                            }

                                        }

                                    } catch (ParseException e) {

                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    // The feast request in Spanish, made only once a reference
                                    // reply has arrived.
                                    String targetURL3 = "https://feed.evangelizo.org/v2/reader.php?date=" + dateFormat.format(c.getTime()).trim() + "&type=liturgic_t&lang=SP&content=GSP";
                                    response2 = null;
                                    httpclient2 = new DefaultHttpClient();
                                    entity2 = null;
                                    httpclient2.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
                                    httpget2 = new HttpGet(GlobalClass.server(targetURL3));
                                    try {
                                        response2 = httpclient2.execute(httpget2);
                                    } catch (ClientProtocolException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    if (response2 != null) {
                                        entity2 = response2.getEntity();
                                        try {
                                            Liturgy = EntityUtils.toString(entity2, "UTF-8");
                                            System.out.println("The feast: " + Liturgy);

                                            if (!((Liturgy.length() <= 1) && (Liturgy.toUpperCase().contains("HTTP"))
                                                    && (source.length() <= 1) && (source.toUpperCase().contains("HTTP"))
                                                    && (text.length() <= 1) && (text.toUpperCase().contains("HTTP")))) {
                                                helper.AddGospelES("Gospel_ES", dateFormat.format(c.getTime()).trim(), Liturgy, text,source,Author,verse1,verse2);
                                            }
                                        } catch (ClientProtocolException e) {
                                            e.printStackTrace();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // THEN WE LOAD IT
                        text = text.trim();
                        // Trimming turns untouched single-space placeholders into empty strings,
                        // so they fail the store check below.
                        Author = Author.trim();
                        verse1 = verse1.trim();
                        verse2 = verse2.trim();
                        source = source.trim();

                        if ((Liturgy.length() > 1) && (!Liturgy.toUpperCase().contains("HTTP")) && (source.length() > 1) && (!source.toUpperCase().contains("HTTP")) && (text.length() > 1) && (!text.toUpperCase().contains("HTTP"))) {
                            // Stores the day only when feast, reference and text each have more
                            // than one character and none contains HTTP in any case; the reference
                            // stays in Spanish.
                            helper.AddGospelES("Gospel_ES", dateFormat.format(c.getTime()).trim(), Liturgy, text,source,Author,verse1,verse2);
                        }
                    }
                }
                // Advances one day in every pass, whether the day was skipped or not.
                c.add(Calendar.DAY_OF_MONTH, 1);
            }

            return null;

        }

    }

    /**
     * Brings the SR_INDEX_EN table in line with the server. It fetches a row count and compares it
     * with the local count; when they differ, it fetches the full index and adds each row. It
     * shows the spinner and, in onPostExecute, hands over to LoadAllData.
     */
    private class LoadSRIndex extends AsyncTask<Void, Void, Void> {

        HttpResponse response = null;
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpEntity entity = null;
        HttpGet httpget;

        HttpResponse response2 = null;
        DefaultHttpClient httpclient2 = new DefaultHttpClient();
        HttpEntity entity2 = null;
        HttpGet httpget2;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();



            // Spinner set up the same way as in the load tasks.
            pDialog = new ProgressDialog(Splash.this, R.style.MyTheme);
            if (pDialog != null) {

                pDialog.setCancelable(false);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.getWindow().setGravity(Gravity.CENTER);

                int screenHeight = getResources().getDisplayMetrics().heightPixels;

                WindowManager.LayoutParams params = pDialog.getWindow().getAttributes();
                params.x += 14;
                params.y = screenHeight / -4;
                pDialog.getWindow().setAttributes(params);

                pDialog.show();
            }

        }

        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            // Runs on the main thread once the index step ends, whether or not rows were added. It
            // starts the language task that later opens MainActivity.
            LoadAllData();
        }

        @Override
        protected Void doInBackground(Void... numberOfDays) {

            //** Now we want to check to see how many we have in cloud and how many we have on phone

            response2 = null;
            // The count request runs first, with its own client and the RFC 2109 cookie policy.
            httpclient2 = new DefaultHttpClient();
            entity2 = null;

            httpclient2.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
            String jSonStr2 = "";
            String count=" ";
            int numberOfSRIndexOnPhone=0;
            int numberOfSRIndexInCloud=0;

            // The count endpoint replies with a JSON array of objects that carry a COUNT(*) field.
            String targetURL = "https://escrivalite.com/PHP/eScrivaLite/fetch_sr_index_count.php";
            httpget2 = new HttpGet(GlobalClass.server(targetURL));

            try {
                response2 = httpclient2.execute(httpget2);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (response2 != null) {
                entity2 = response2.getEntity();
                try {
                    // The reply is read as UTF-8 text and then parsed into a JSONArray.
                    jSonStr2 = EntityUtils.toString(entity2, "UTF-8");

                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                JSONArray jArray = null;
                try {
                    jArray = new JSONArray(jSonStr2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Each object overwrites count, so with several objects the value of the last one
                // is used.
                for (int i = 0; i < jArray.length(); i++) {
                    try {
                        JSONObject oneObject = jArray.getJSONObject(i);

                        count = oneObject.getString("COUNT(*)");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            //** Now we want to check to see how many we have in phone
            numberOfSRIndexOnPhone= helper.NumEntriesOnly("SR_INDEX_EN");
            // count is a string taken from JSON, such as 350, turned into an int for the
            // comparison.
            numberOfSRIndexInCloud=Integer.parseInt(count);

            System.out.println("Number of rows in phone "+numberOfSRIndexOnPhone+ " number in cloud "+numberOfSRIndexInCloud);

            // Any mismatch, more rows on the server or more on the phone, triggers a full fetch;
            // for example, 0 on the phone and 350 in the cloud.
            if (numberOfSRIndexInCloud!= numberOfSRIndexOnPhone){

                System.out.println("They are not the same ... LOAD ");
                response = null;
                httpclient = new DefaultHttpClient();
                entity = null;
                httpclient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);

                // The full index endpoint returns one JSON object per row.
                targetURL = "https://escrivalite.com/PHP/eScrivaLite/fetch_SR_index_en.php";
                httpget = new HttpGet(GlobalClass.server(targetURL));

                try {
                    response = httpclient.execute(httpget);
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Gives null response when there is no connection.

                if (response != null) {
                    entity = response.getEntity();
                    try {
                        jSonStr2 = EntityUtils.toString(entity, "UTF-8");

                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }


                    JSONArray jArray = null;
                    try {
                        jArray = new JSONArray(jSonStr2);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Each object's seven fields are read by name and trimmed before
                    // AddTableSRIndex. An object that lacks a field throws JSONException, which
                    // skips just that row.
                    for (int i = 0; i < jArray.length(); i++) {
                        try {
                            JSONObject oneObject = jArray.getJSONObject(i);
                            String id,SR_ID,description,chapter,verse,bookid,point;

                            id = oneObject.getString("ID");
                            SR_ID = oneObject.getString("SR_ID");
                            description = oneObject.getString("SR_ID_DESC");
                            chapter = oneObject.getString("Chapter");
                            verse = oneObject.getString("Verse");
                            bookid = oneObject.getString("Book_ID");
                            point = oneObject.getString("Point");

                            helper.AddTableSRIndex("SR_INDEX_EN",id.trim(),SR_ID.trim(),description.trim(),chapter.trim(),verse.trim(),bookid.trim(),point.trim());

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

            // Returns no result; onPostExecute starts the next step.
            return null;
        }
    }



}

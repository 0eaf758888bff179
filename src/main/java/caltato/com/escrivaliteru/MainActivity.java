/*
 * Runs the app's home screen, which shows seven day tiles (today, tomorrow and the next five days)
 * and opens the stored gospel reading for a tapped day in DayActivity. Language and download range
 * come from UserTable row ID 1 and are changed through context menus. Each change starts one of
 * three background loaders, which fetch readings over HTTP into the Gospel_RU, Gospel_ES or
 * Gospel_EN table and then restart this activity so the new settings are shown. Book search and
 * favourites are behind a one-time in-app purchase: setupBillingClient launches the flow,
 * onPurchasesUpdated and handlePurchases verify and acknowledge it, and a boolean in
 * SharedPreferences records the grant. The shared GlobalClass application object carries the
 * selected date and search mode to the other activities.
 */
package caltato.com.escrivaliteru;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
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

import sqlitehelper.eScrivaLiteSQLiteHelper;

/**
 * Implements PurchasesUpdatedListener so that the BillingClient built in setupBillingClient
 * reports every purchase result to onPurchasesUpdated on this activity instead of to a separate
 * listener object.
 */
public class MainActivity  extends AppCompatActivity implements PurchasesUpdatedListener{

    ImageButton infoBtn;
    ImageButton searchBtn;
    ImageButton favsBtn;
    ImageButton languageBtn;
    ImageButton downloadBtn;
    /**
     * button1 is the today tile and button2 is the tomorrow tile; button3 to button7 show the five
     * days after that, and each has a TextView label whose weekday text is set in onCreate.
     */
    ImageView button1;

    ImageView button2;
    TextView button3Text;
    TextView button4Text;
    TextView button5Text;
    TextView button6Text;
    TextView button7Text;
    private GlobalClass globalVariable;



    /**
     * Language code read from UserTable row ID 1. The code handles "RU", "ES" and "EN", and the
     * value also forms the name of the Gospel_ table that Today reads, so it must match a table
     * suffix.
     */
    String UserLang;
    /**
     * Days value from the same row, kept as a string; the loaders turn it into an int with
     * Integer.parseInt, so a value that is not a plain number makes the task throw
     * NumberFormatException.
     */
    String DaysToLoad;
    eScrivaLiteSQLiteHelper helper;
    TextView dateView;
    TextView tomorrowText;
    TextView todayText;
    /**
     * Localized strings picked by language: LangTitle heads the language menu, DaysTitle the
     * download menu and SearchTitle the search menu, each set before the menu is shown.
     */
    String NoGospel, LangTitle, DaysTitle, SearchTitle;
    Button loadProduct;
    RecyclerView recyclerProduct;

    /**
     * Window size in pixels, filled in onCreate through getSize or the older getWidth and
     * getHeight calls, depending on the API level.
     */
    float screenWidth;
    float screenHeight;

    TextView purchaseText;

    ImageView button3;
    ImageView button4;
    ImageView button5;
    ImageView button6;
    ImageView button7;
    ImageView purchaseImg;

    /**
     * Per screen size class values set in onCreate together with fontSize; the tile sizes
     * themselves are computed from the display width instead.
     */
    int btnHeight;
    int btnWidth;
    LinearLayout linearLayout;

    /**
     * Label text size in sp for every tile label, chosen from the screen size class; for example
     * NORMAL screens use 45 and XLARGE screens 80.
     */
    int fontSize;

    /**
     * Progress dialog shared by the three loaders: each onPreExecute creates a new one and stores
     * it here, and onPostExecute dismisses whatever this field holds, so one download is expected
     * to run at a time.
     */
    ProgressDialog pDialog;
    private Security security;

    //Billing
    BillingClient billingClient;
    /**
     * Records which entry point started the billing flow, "Book" or "Favs", so that once access is
     * granted the acknowledge listener and handlePurchases open the matching screen. It stays null
     * until GoToFavs, PurchaseBtn or the byBook menu item sets it before calling
     * setupBillingClient.
     */
    String PurchasedFrom;


    //Purchases
    AcknowledgePurchaseResponseListener ackPurchase = new AcknowledgePurchaseResponseListener() {
        // Runs after the billing library answers the acknowledge request made in handlePurchases.
        // Only an OK response stores the premium flag, shows the toast and navigates, so a failed
        // acknowledge grants nothing and the user stays on this screen.
        @Override
        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {

            if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){

                //if acknowledge then we grant permission here
                savePurchaseValueToPref(true);
                Toast.makeText(getApplicationContext(),"Item Purchased", Toast.LENGTH_SHORT).show();


                // The entry point picks the destination: book search first sets the shared search
                // mode to "Book" and then opens ThemeByBookActivity, while favourites opens
                // FavouritesActivity; both branches finish this activity and play the same
                // transition.
                if(PurchasedFrom.equals("Book")){

                    globalVariable.setSearchBy("Book");

                    Intent ThemeBookPurchase = new Intent(MainActivity.this, ThemeByBookActivity.class);

                    startActivity(ThemeBookPurchase);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
                else if(PurchasedFrom.equals("Favs")){
                    Intent ThemeBookPurchase = new Intent(MainActivity.this, FavouritesActivity.class);
                    startActivity(ThemeBookPurchase);
                    finish();
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }

            }

        }
    };

    /**
     * Preferences file name and the boolean key for the premium flag; the key string is also the
     * product id that handlePurchases looks for in each purchase's SKU list, and
     * setupBillingClient queries the same literal.
     */
    public static final String PREF_FILE = "MyPref";
    public static final String PURCHASE_KEY = "escriva1928ru";



    /**
     * Builds the home screen: inflates the layout, derives font size from the screen size class,
     * sizes eight image tiles from the display width, localizes labels and date formats by the
     * stored language, hides the purchase tile for premium users and wires the top buttons to
     * menus, the about screen and favourites.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        linearLayout = findViewById(R.id.buttons);
        // GlobalClass is the application object, so this cast works only when the manifest
        // declares it as the application class; everything set on it here is visible to the other
        // activities.
        globalVariable = (GlobalClass) getApplicationContext();
        System.out.println("This is the size of the screen 15" );

        // Resets the shared FromDay flag to "N" every time the home screen is created, before any
        // tile is tapped.
        globalVariable.setFromDay("N");

        helper = new eScrivaLiteSQLiteHelper(getBaseContext());
        // Reads the stored language from UserTable row ID 1; the switch further down uses it for
        // the tile labels, the date locale, the menu titles and the purchase tile image.
        UserLang = helper.getColumnFromTable("UserTable", "ID", "1", "Language");

        SharedPreferences preferences = getApplicationContext().getSharedPreferences("Premium", MODE_PRIVATE);



        // Every size class inflates the same activity_main layout; only fontSize, btnHeight and
        // btnWidth differ. Example: a NORMAL phone gets 45 sp labels and 55 for both button
        // values, while an UNDEFINED size class falls to the else branch with 40 sp and 25.
        if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

            fontSize=80;
            setContentView(R.layout.activity_main);

            System.out.println("Size of scrreen XLARGE");
            btnHeight = 55;
            btnWidth = 55;

        }else if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE) {

            fontSize=70;
            setContentView(R.layout.activity_main);

            System.out.println("Size of scrreen LARGE");
            btnHeight = 35;
            btnWidth = 35;

        }else if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL) {

            fontSize=50;
            setContentView(R.layout.activity_main);

            System.out.println("Size of scrreen SMALL");

            btnHeight = 25;
            btnWidth = 25;

        }else if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_NORMAL) {

            fontSize=45;
            setContentView(R.layout.activity_main);

            System.out.println("Size of scrreen NORMAL");
            btnHeight = 55;
            btnWidth = 55;

        }else {
            fontSize=40;
            setContentView(R.layout.activity_main);

            System.out.println("Size of scrreen UNKNWON");
            btnHeight = 25;
            btnWidth = 25;

        }
        // getSize is used from API 13 onward; older devices fall back to getWidth and getHeight on
        // the Display, which give the same pixel size.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // Do something for 13 and above versions

            Point size = new Point();
            getWindowManager().getDefaultDisplay().getSize(size);
            screenWidth = size.x;
            screenHeight = size.y;

        } else{
            // do something for phones running an SDK before HONEYCOMB_MR2
            Display display = getWindowManager().getDefaultDisplay();
            //noinspection deprecation
            screenWidth = display.getWidth();  // deprecated
            //noinspection deprecation
            screenHeight = display.getHeight();  // deprecated
        }

        // Loads the bold font from the assets folder; createFromAsset fails if the file is not
        // packaged at this exact path.
        Typeface firaSansExtraBold = Typeface.createFromAsset(getAssets(), "fonts/firasansextrabold.ttf");

        button1 = (ImageView)findViewById(R.id.todayImage);
        todayText = (TextView)findViewById(R.id.todayText);
        button2 = (ImageView)findViewById(R.id.tomorrowView);
        tomorrowText = (TextView)findViewById(R.id.tomorrowText);
        button3 = (ImageView)findViewById(R.id.button3Img);
        button3Text = (TextView)findViewById(R.id.button3Text);
        button4 = (ImageView)findViewById(R.id.button4Img);
        button4Text = (TextView)findViewById(R.id.button4Text);
        button5 = (ImageView)findViewById(R.id.button5Img);
        button5Text = (TextView)findViewById(R.id.button5Text);
        button6 = (ImageView)findViewById(R.id.button6Img);
        button6Text = (TextView)findViewById(R.id.button6Text);
        button7 = (ImageView)findViewById(R.id.button7Img);
        button7Text = (TextView)findViewById(R.id.button7Text);
        purchaseImg = (ImageView)findViewById(R.id.purchaseImage);
        purchaseText = (TextView)findViewById(R.id.purchaseText);

        dateView = (TextView)findViewById(R.id.date);

        //BUTTONS
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Outline clipping exists only from API 21, so each tile image is clipped to its
            // background outline there and older devices draw the images unclipped.
            button1.setClipToOutline(true);
            button2.setClipToOutline(true);
            button3.setClipToOutline(true);
            button4.setClipToOutline(true);
            button5.setClipToOutline(true);
            button6.setClipToOutline(true);
            button7.setClipToOutline(true);
            purchaseImg.setClipToOutline(true);
        }

        // Every tile gets the display width minus 40 px and a height that keeps a 715 by 260
        // ratio, using integer division. Example: a 1080 px wide display gives width 1040 and
        // height (260*1040)/715 = 270400/715 = 378.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels-40;
        int heighttemp = (260*width)/715;

        // The layout params object is changed in place, and requestLayout makes the view measure
        // again with the new size; the same pattern repeats for each of the eight tiles.
        ViewGroup.LayoutParams layoutParams = button1.getLayoutParams();
        layoutParams.height = heighttemp;
        layoutParams.width = width;
        button1.requestLayout();

        ViewGroup.LayoutParams layoutParams2 = purchaseImg.getLayoutParams();
        layoutParams2.height = heighttemp;
        layoutParams2.width = width;
        purchaseImg.requestLayout();

        ViewGroup.LayoutParams layoutParams3 = button2.getLayoutParams();
        layoutParams3.height = heighttemp;
        layoutParams3.width = width;
        button2.requestLayout();

        ViewGroup.LayoutParams layoutParams4 = button3.getLayoutParams();
        layoutParams4.height = heighttemp;
        layoutParams4.width = width;
        button3.requestLayout();

        ViewGroup.LayoutParams layoutParams5 = button4.getLayoutParams();
        layoutParams5.height = heighttemp;
        layoutParams5.width = width;
        button4.requestLayout();

        ViewGroup.LayoutParams layoutParams6 = button5.getLayoutParams();
        layoutParams6.height = heighttemp;
        layoutParams6.width = width;
        button5.requestLayout();

        ViewGroup.LayoutParams layoutParams7 = button6.getLayoutParams();
        layoutParams7.height = heighttemp;
        layoutParams7.width = width;
        button6.requestLayout();

        ViewGroup.LayoutParams layoutParams8 = button7.getLayoutParams();
        layoutParams8.height = heighttemp;
        layoutParams8.width = width;
        button7.requestLayout();



        // Apply the custom font

        todayText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        // Sizes are in sp, so the user's system font scale multiplies fontSize on all eight
        // labels.
        tomorrowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        button3Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        button4Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        button5Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        button6Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        button7Text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        purchaseText.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);

        todayText.setTypeface(firaSansExtraBold);
        tomorrowText.setTypeface(firaSansExtraBold);
        button3Text.setTypeface(firaSansExtraBold);
        button4Text.setTypeface(firaSansExtraBold);
        button5Text.setTypeface(firaSansExtraBold);
        button6Text.setTypeface(firaSansExtraBold);
        button7Text.setTypeface(firaSansExtraBold);
        purchaseText.setTypeface(firaSansExtraBold);


        // calendar is only logged; the date line below formats date1, the current moment taken
        // from a second Calendar instance.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime( new Date() );

        Date date1 = Calendar.getInstance().getTime();
        System.out.println( "Current time => " + calendar);

        SimpleDateFormat sdf = null;
        SimpleDateFormat sdf2 = null;
        // Russian is the starting locale for both formatters; the ES and EN branches replace sdf
        // and sdf2, while RU and the default branch keep Russian weekday and month names.
        Locale locale = new Locale("ru", "RU");

        sdf = new SimpleDateFormat("EEEE dd MMMM", locale);
        sdf2 = new SimpleDateFormat("EEEE", locale);

        // Each branch sets the tile labels, the no-gospel text, the language menu title and the
        // purchase tile image. RU, ES and EN also set the process default locale and the base
        // context configuration, so strings loaded later, such as the search menu title, resolve
        // in that language. An unknown code behaves like RU for the labels but leaves the
        // configuration unchanged, and a null code makes this string switch throw
        // NullPointerException.
        switch (UserLang){
            case "RU":
                todayText.setText("СЕГОДНЯ");
                tomorrowText.setText("ЗАВТРА");
                NoGospel = "В этот день нет Евангелия.";
                LangTitle = "Выберите язык.\nТекущий язык: ";
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.locale = locale;
                // Applies the Russian locale to the base context's resources; Locale.setDefault is
                // called before and after, leaving the JVM default Russian as well.
                getBaseContext().getResources().updateConfiguration(config,
                        getBaseContext().getResources().getDisplayMetrics());
                Locale.setDefault(locale);

                purchaseImg.setImageResource(R.drawable.russian);

                break;
            case "ES":
                // Spanish reassigns locale and rebuilds both formatters, so the date line and
                // weekday labels use Spanish names for every tile.
                locale = new Locale("es", "ES");
                sdf = new SimpleDateFormat("EEEE dd MMMM", locale);
                sdf2 = new SimpleDateFormat("EEEE", locale);

                todayText.setText("HOY");
                tomorrowText.setText("MAÑANA");
                NoGospel = "No hay Evangelio para este día";
                LangTitle = "Selecciona idioma.\nLenguaje actual: ";
                Locale localeES = new Locale("es");

                Locale.setDefault(localeES);
                Configuration configES = new Configuration();
                configES.locale = localeES;
                getBaseContext().getResources().updateConfiguration(configES,
                        getBaseContext().getResources().getDisplayMetrics());
                Locale.setDefault(localeES);

                purchaseImg.setImageResource(R.drawable.spanish);
                break;
            case "EN":
                todayText.setText("TODAY");
                tomorrowText.setText("TOMORROW");
                // English uses Locale.ENGLISH for the formatters, while the resource configuration
                // gets a plain "en" locale without a country.
                sdf = new SimpleDateFormat("EEEE dd MMMM", Locale.ENGLISH);
                sdf2 = new SimpleDateFormat("EEEE", Locale.ENGLISH);

                NoGospel = "Gospel not available for that date";
                LangTitle = "Select Language.\nCurrent language: ";
                Locale localeEng = new Locale("en");

                Locale.setDefault(localeEng);
                Configuration configEng = new Configuration();
                configEng.locale = localeEng;
                getBaseContext().getResources().updateConfiguration(configEng,
                        getBaseContext().getResources().getDisplayMetrics());
                Locale.setDefault(localeEng);

                purchaseImg.setImageResource(R.drawable.english);
                break;
            default:
                todayText.setText("СЕГОДНЯ");
                tomorrowText.setText("ЗАВТРА");
                NoGospel = "В этот день нет Евангелия.";
                LangTitle = "Выберите язык.\nТекущий язык: ";

                purchaseImg.setImageResource(R.drawable.russian);

                break;


        }

        //Check if it is premium and Show or hide the image accordingly
        if(getPurchaseValueFromPref()){

            purchaseImg.setVisibility(View.GONE);
            purchaseText.setTextSize(TypedValue.COMPLEX_UNIT_SP,0);
        }

        // The full date pattern gives weekday, two-digit day and month name in the chosen locale,
        // and the result is upper-cased for display.
        String dateNow = sdf.format(date1);
        dateView.setText(dateNow.toUpperCase());

        //Get Next Days
        String newDate;


        Calendar c = Calendar.getInstance();

        // date2 starts at the current moment and moves forward one day per label: the first label
        // is two days ahead, so tiles 3 to 7 show offsets 2 to 6, the same offsets Today uses when
        // those tiles are tapped.
        GregorianCalendar date2 = new GregorianCalendar();
        date2.add(Calendar.DATE, 2);
        newDate = sdf2.format(date2.getTime());

        button3Text.setText(newDate.toUpperCase());

        date2.add(Calendar.DATE, 1);
        newDate = sdf2.format(date2.getTime());

        button4Text.setText(newDate.toUpperCase());

        date2.add(Calendar.DATE, 1);
        newDate = sdf2.format(date2.getTime());

        button5Text.setText(newDate.toUpperCase());

        date2.add(Calendar.DATE, 1);
        newDate = sdf2.format(date2.getTime());

        button6Text.setText(newDate.toUpperCase());

        date2.add(Calendar.DATE, 1);
        newDate = sdf2.format(date2.getTime());

        button7Text.setText(newDate.toUpperCase());

        languageBtn = (ImageButton) findViewById(R.id.language);
        downloadBtn = (ImageButton) findViewById(R.id.download);
        searchBtn = (ImageButton) findViewById(R.id.search);
        infoBtn = (ImageButton) findViewById(R.id.info);
        favsBtn = (ImageButton) findViewById(R.id.favsbtn);

        // Registering ahead of time lets a long press on the language or download button open its
        // menu too; the click listeners register again before calling openContextMenu, which has
        // no extra effect.
        registerForContextMenu(languageBtn);
        registerForContextMenu(downloadBtn);

        languageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerForContextMenu(languageBtn);
                openContextMenu(languageBtn);
            }
        });

        downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerForContextMenu(downloadBtn);
                openContextMenu(downloadBtn);
            }
        });

        // The search button is registered only on its first tap and its menu then opens; both
        // choices, byBook and byTheme, are handled in onContextItemSelected.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerForContextMenu(searchBtn);
                openContextMenu(searchBtn);
            }
        });

        // Opens the about screen and finishes this activity, so going back from there does not
        // return to this instance.
        infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent aboutIntent = new Intent(MainActivity.this, AboutUsActivity.class);
                startActivity(aboutIntent);
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        // Favourites always passes through billing; navigation to FavouritesActivity happens only
        // after a purchase is acknowledged or found already acknowledged.
        favsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoToFavs();
            }
        });
    }

    /**
     * Sets "Favs" as the entry point before connecting, because the purchase callbacks that arrive
     * later read PurchasedFrom to choose the destination.
     */
    private void GoToFavs(){

        PurchasedFrom = "Favs";
        //Call here billing since favs is still premium
        setupBillingClient();
    }

    /**
     * Public with a single View parameter, as a layout onClick handler needs; it starts the same
     * billing flow with "Book" as the entry point.
     */
    public void PurchaseBtn(View view) {

        PurchasedFrom = "Book";
        setupBillingClient();
    }

    /**
     * Builds a new BillingClient on each call, with pending purchases enabled and this activity as
     * the purchase listener, then connects. Once setup finishes it queries the in-app product and
     * launches the purchase screen; the outcome arrives later and asynchronously in
     * onPurchasesUpdated.
     */
    private void setupBillingClient(){
        billingClient = BillingClient.newBuilder(MainActivity.this)
                .enablePendingPurchases()
                .setListener(this)
                .build();


        // startConnection returns at once; the query and launch happen inside
        // onBillingSetupFinished, once the connection attempt has finished.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                System.out.println("Set up billing client 4");

                SkuDetailsParams.Builder params1 = SkuDetailsParams.newBuilder();

                // Asks for details of one in-app product id. build() is called on the builder here
                // and again when passing the params, and each call produces a request object.
                params1.setSkusList(Arrays.asList("escriva1928ru")).setType(BillingClient.SkuType.INAPP).build();
                billingClient.querySkuDetailsAsync(params1.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {

                                // With an OK response and a non-null list, each returned product
                                // launches a billing flow over this activity; only one id is
                                // requested, so there is at most one flow. A launch that does not
                                // return OK is only logged.
                                if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                                        && skuDetailsList != null){

                                    for(SkuDetails skuDetails: skuDetailsList){
                                        String sku = skuDetails.getSku();
                                        String price = skuDetails.getPrice();

                                        BillingFlowParams billingFlowParams =
                                                BillingFlowParams.newBuilder()
                                                        .setSkuDetails(skuDetails).build();
                                        BillingResult responseCode = billingClient.launchBillingFlow(MainActivity.this, billingFlowParams);

                                        System.out.println("I am here 7 "+responseCode.getResponseCode());

                                        if(responseCode.getResponseCode()== BillingClient.BillingResponseCode.OK){
                                            System.out.println("I am in this if here ");
                                        }
                                        else{
                                            System.out.println("Unnable to purchase "+responseCode.getResponseCode());
                                        }
                                    }
                                }
                            }
                        });

            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection only shows a toast; the next tap on a premium entry point
                // builds a fresh client through setupBillingClient.
                Toast.makeText(MainActivity.this,"Disconnected", Toast.LENGTH_LONG).show();
                System.out.println("Set up billing client 5");
            }
        });
    }

    //PURCHASING
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {

        // Receives the result of launchBillingFlow. OK with a list goes to handlePurchases.
        // ITEM_ALREADY_OWNED reads the owned in-app purchases from the client and handles them the
        // same way, so an earlier buyer gets access again. A cancel shows its own toast, and any
        // other code shows the library's debug message.
        System.out.println("Why is purchases nil "+purchases);

        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null){
            System.out.println("if on Purchase updated");
            handlePurchases(purchases);

        }
        else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED){

            //item already purchased, handle the owned purchases again
            System.out.println("Am I really here? ");

            // queryPurchases runs synchronously on the calling thread and uses the billingClient
            // field, which points to the client created by the most recent setupBillingClient
            // call.
            Purchase.PurchasesResult queryAlreadyPurchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            List<Purchase> alreadyPurchases = queryAlreadyPurchasesResult.getPurchasesList();

            if(alreadyPurchases!=null){
                System.out.println("Go to handle purchase ");
                handlePurchases(alreadyPurchases);
            }

        }
        else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
        {
            Toast.makeText(getApplicationContext(),"Purchase Canceled", Toast.LENGTH_LONG).show();

        }
        else{
            Toast.makeText(getApplicationContext(),"Error "+billingResult.getDebugMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles each purchase whose SKUs include PURCHASE_KEY by its state; purchases for any other
     * product are ignored. PURCHASED is first verified by signature, then acknowledged if needed
     * (the grant follows in ackPurchase), or granted right away if already acknowledged. PENDING
     * only informs the user, and UNSPECIFIED_STATE clears the stored flag.
     */
    void handlePurchases(List<Purchase> purchases) {
        System.out.println("In handle purchase "+purchases);

        for(Purchase purchase:purchases){
            System.out.println("What is the purchase state "+purchase.getPurchaseState());
            //if item is purchased
            if(purchase.getSkus().contains(PURCHASE_KEY) && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){

                System.out.println("Am i here in verifying 1?");

                // A failed signature check returns from the whole method, so any purchases later
                // in the list are not looked at.
                if(!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                    //Invalid Signature
                    Toast.makeText(getApplicationContext(), "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
                    return;
                }

                // if item is purchased and not Acknowledged
                if(!purchase.isAcknowledged()){

                    System.out.println("Am i here in verifying 2?");

                    // The acknowledge request uses the purchase token; granting and navigating are
                    // left to ackPurchase, which runs only after the library answers.
                    AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken()).build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, ackPurchase);
                }
                else if(purchase.isAcknowledged()){

                    // Already acknowledged: both branches below open the same screen for the entry
                    // point, and the first also stores the flag and shows the toast when the flag
                    // is not yet saved on this device, for example after the app's data was
                    // cleared.
                    System.out.println("I should grant access ");
                    //grant entitlement to the user
                    if(!getPurchaseValueFromPref()){

                        System.out.println("put the intent here ");
                        System.out.println("Am i here in verifying 3?");

                        savePurchaseValueToPref(true);
                        Toast.makeText(getApplicationContext(),"Item Purchased", Toast.LENGTH_LONG).show();

                        if(PurchasedFrom.equals("Book")){

                            globalVariable.setSearchBy("Book");

                            Intent ThemeBookPurchase = new Intent(MainActivity.this, ThemeByBookActivity.class);

                            startActivity(ThemeBookPurchase);
                            finish();
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                        }
                        else if(PurchasedFrom.equals("Favs")){
                            Intent ThemeBookPurchase = new Intent(MainActivity.this, FavouritesActivity.class);
                            startActivity(ThemeBookPurchase);
                            finish();
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                        }
                    }
                    else{

                        System.out.println("Show Preferences "+getPurchaseValueFromPref() +" - "+PurchasedFrom);

                        if(PurchasedFrom.equals("Book")){

                            globalVariable.setSearchBy("Book");

                            Intent ThemeBookPurchase = new Intent(MainActivity.this, ThemeByBookActivity.class);

                            startActivity(ThemeBookPurchase);
                            finish();
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                        }
                        else if(PurchasedFrom.equals("Favs")){
                            Intent ThemeBookPurchase = new Intent(MainActivity.this, FavouritesActivity.class);
                            startActivity(ThemeBookPurchase);
                            finish();
                            overridePendingTransition(R.anim.enter, R.anim.exit);
                        }
                    }
                }


            }
            else if(purchase.getSkus().contains(PURCHASE_KEY) && purchase.getPurchaseState() == Purchase.PurchaseState.PENDING){


                // A pending purchase grants nothing; it reaches PURCHASED only after the user
                // completes payment, and onPurchasesUpdated then calls this method again.
                Toast.makeText(getApplicationContext(),"Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();

            }
            else if(purchase.getSkus().contains(PURCHASE_KEY) && purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE){

                // An unknown state clears the stored premium flag, so the next onCreate shows the
                // purchase tile again.
                savePurchaseValueToPref(false);
                Toast.makeText(getApplicationContext(),"Purchase Status Unknown", Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * Passes the embedded public key, the purchase's original JSON and its signature to
     * Security.verifyPurchase and returns its answer; an IOException from that call counts as an
     * invalid signature.
     */
    private boolean verifyValidSignature(String signedData, String signature) {

        try {
//            base64 encoded key
            String base64Key = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

//            Try generate a PublicKey out of it and then verify the signature
            return Security.verifyPurchase(base64Key, signedData, signature);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Mode 0 is MODE_PRIVATE, so the premium flag file belongs to this app alone.
     */
    private SharedPreferences getPreferenceObject() {
        return getApplicationContext().getSharedPreferences(PREF_FILE, 0);
    }

    /**
     * Returns a new editor on every call; nothing is stored until commit or apply is called on it.
     */
    private SharedPreferences.Editor getPreferenceEditObject() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences(PREF_FILE, 0);
        return pref.edit();
    }

    /**
     * A missing key reads as false, so a fresh install starts as non-premium until a purchase is
     * granted.
     */
    private boolean getPurchaseValueFromPref() {
        return getPreferenceObject().getBoolean(PURCHASE_KEY, false);
    }

    /**
     * commit writes synchronously and blocks until the value is stored, so the flag is saved
     * before the callers move on to navigation.
     */
    private void savePurchaseValueToPref(boolean value) {
        getPreferenceEditObject().putBoolean(PURCHASE_KEY, value).commit();
    }


    /**
     * super.onBackPressed already finishes this activity; afterwards the shared flag is set to "Y"
     * and killActivity sets the search mode to "Book" and calls finish again.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        System.out.println("Trying to stop the app! ");
        globalVariable.setCommingStraightFromMain("Y");
        killActivity();

    }

    /**
     * Resets the shared search mode to "Book" before finishing, so the next screen that reads it
     * sees that value unless another choice changes it.
     */
    private void killActivity() {
        globalVariable.setSearchBy("Book");
        finish();
    }

    /**
     * Sets the same shared flag on every destruction, including the one caused when a loader's
     * onPostExecute starts a new MainActivity and finishes this one.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        System.out.println("Destroying the activity");
        globalVariable.setCommingStraightFromMain("Y");
    }

    /**
     * Builds one of three menus, chosen by the view that opened it: language, days to download or
     * search mode. Each header names the current setting or asks the question in the user's
     * language.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        String mainLang = "";
        int index = -1;

        switch (v.getId()){
            case R.id.language:

                MenuInflater inflater = getMenuInflater();
                inflater.inflate(R.menu.language, menu);
                // The language menu reads the stored code again instead of using UserLang, so the
                // header matches the table even when the field holds an older value.
                mainLang = helper.getColumnFromTable("UserTable", "ID", "1", "Language");

                // Maps the code to an index and then to a display name; an unknown or missing code
                // leaves index at -1, and the default case shows the Russian name.
                switch (mainLang){
                    case "RU":
                        index = 0;
                        break;
                    case "ES":
                        index = 1;
                        break;
                    case "EN":
                        index = 2;
                        break;
                }

                switch (index){
                    case 1:
                        mainLang = "Español (AL)";
                        break;
                    case 2:
                        mainLang = "English";
                        break;
                    case 0:
                    default:
                        mainLang = "Русский";
                        break;
                }

                menu.setHeaderTitle(LangTitle+mainLang);

                break;
            case R.id.download:
                // mainLang is reused here to hold the stored day count, which goes into the
                // header; for example in English with "15" stored the header ends with "Currently
                // downloading: 15 days.".
                mainLang = helper.getColumnFromTable("UserTable", "ID", "1", "Days");
                MenuInflater inflaterDays = getMenuInflater();
                inflaterDays.inflate(R.menu.daystoget, menu);

                // This header follows UserLang from onCreate rather than the table; an unknown
                // code leaves index at -1 and falls to the Russian text.
                switch (UserLang){
                    case "RU":
                        index = 0;
                        break;
                    case "ES":
                        index = 1;
                        break;
                    case "EN":
                        index = 2;
                        break;
                }

                switch (index){
                    case 0:
                        DaysTitle = "Выберите количество дней для загрузки.\nНа данный момент загружены: "+mainLang+" дней вперёд.";
                        break;
                    case 1:
                        DaysTitle = "Selecciona el número de días para descargar.\nActualmente descargando: "+mainLang+" días.";
                        break;
                    case 2:
                        DaysTitle = "Select number of days to download.\nCurrently downloading: "+mainLang+" days.";
                        break;
                    default:
                        DaysTitle = "Выберите количество дней для загрузки.\nНа данный момент загружены: "+mainLang+" дней вперёд.";
                        break;
                }

                menu.setHeaderTitle(DaysTitle);

                break;
            case R.id.search:

                MenuInflater inflaterSearch = getMenuInflater();
                inflaterSearch.inflate(R.menu.search, menu);

                // The index order here is reversed compared with the other menus, but all three
                // cases read the same string resource, whose language comes from the configuration
                // set in onCreate. An unknown code matches no case and leaves SearchTitle as it
                // was, which is null the first time.
                switch (UserLang){
                    case "RU":
                        index = 2;
                        break;
                    case "ES":
                        index = 1;
                        break;
                    case "EN":
                        index = 0;
                        break;
                }

                switch (index){
                    case 0:
                        SearchTitle = getResources().getString(R.string.searchBy);
                        break;
                    case 1:
                        SearchTitle = getResources().getString(R.string.searchBy);
                        break;
                    case 2:
                        SearchTitle = getResources().getString(R.string.searchBy);
                        break;
                }

                menu.setHeaderTitle(SearchTitle);
                break;
        }

    }

    /**
     * Reads days and language from the table again, then handles the chosen item. Choosing the
     * value already stored does nothing. A new value is saved and LoadData starts the download,
     * and the loader restarts this activity once it finishes.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {

        DaysToLoad = helper.getColumnFromTable("UserTable", "ID", "1", "Days");
        UserLang = helper.getColumnFromTable("UserTable", "ID", "1", "Language");

        // Each days item stores its count as a string, for example D15 stores "15", which the
        // loaders later parse as an int; the cases test the stored value with a literal on the
        // left, so a null stored value never throws here.
        switch (item.getItemId()) {
            case R.id.D7:
                if("7".equals(DaysToLoad))break;
                helper.PutUserDays("UserTable", "7");
                LoadData();
                break;
            case R.id.D10:
                if("10".equals(DaysToLoad))break;
                helper.PutUserDays("UserTable", "10");
                LoadData();
                break;
            case R.id.D15:
                if("15".equals(DaysToLoad))break;
                helper.PutUserDays("UserTable", "15");
                LoadData();
                break;
            case R.id.D25:
                if("25".equals(DaysToLoad))break;
                helper.PutUserDays("UserTable", "25");
                LoadData();
                break;
            case R.id.D20:
                if("20".equals(DaysToLoad))break;
                helper.PutUserDays("UserTable", "20");
                LoadData();
                break;
            case R.id.D30:
                if("30".equals(DaysToLoad))break;
                helper.PutUserDays("UserTable", "30");
                LoadData();
                break;
            // A new language is saved first, so LoadData reads it back and starts the loader for
            // that language, which fills that language's table.
            case R.id.RU:
                if("RU".equals(UserLang))break;
                helper.PutUserLanguage("UserTable", "RU");
                LoadData();
                break;
            case R.id.ES:
                if("ES".equals(UserLang))break;
                helper.PutUserLanguage("UserTable", "ES");
                LoadData();
                break;
            case R.id.EN:
                if("EN".equals(UserLang))break;
                helper.PutUserLanguage("UserTable", "EN");
                LoadData();
                break;
            // Book search is premium and goes through billing, just like the purchase tile and
            // favourites.
            case R.id.byBook:
                PurchasedFrom = "Book";
                setupBillingClient();
                break;
            // Theme search needs no purchase: it sets the shared search mode to "Theme", opens
            // ThemeActivity and finishes this activity.
            case R.id.byTheme:
                globalVariable.setSearchBy("Theme");

                Intent ThemeIntent = new Intent(MainActivity.this, ThemeActivity.class);
                startActivity(ThemeIntent);
                finish();
                overridePendingTransition(R.anim.enter, R.anim.exit);
                break;

        } return super.onContextItemSelected(item);
    }

    /**
     * Reads the stored language and day count and starts the loader for that language with the
     * count as its only parameter. An unknown code starts nothing, so no dialog appears and the
     * activity is not restarted.
     */
    public void LoadData() {

        UserLang = helper.getColumnFromTable("UserTable", "ID", "1", "Language");
        DaysToLoad = helper.getColumnFromTable("UserTable", "ID", "1", "Days");

        int index = -1;
        switch (UserLang){
            case "RU":
                index = 0;
                break;
            case "ES":
                index = 1;
                break;
            case "EN":
                index = 2;
                break;
        }



        // All three loaders cover the same window: seven days before today through daysNo minus
        // one days after it, which is daysNo plus 7 dates in all.
        switch (index){
            case 0:
                //RU retrieves from 7 days back and continues forward
                new LoadRU().execute(DaysToLoad);
                break;
            case 1:
                new LoadES().execute(DaysToLoad);
                break;
            case 2:
                new LoadEN().execute(DaysToLoad);
                break;

        }


    }

    /**
     * Bound from the layout to all seven tiles. It computes the yyyyMMdd date for the tapped
     * tile's offset and opens DayActivity only when that date is stored in the current language's
     * table; otherwise it shows a toast.
     */
    public void Today(View view) {

        // newDate starts as today, so the today tile, and any view not listed in the switch, uses
        // today's date; date is formatted separately and only logged.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        String date = simpleDateFormat.format(new Date());


        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        String newDate = sdf.format(c.getTime());

        System.out.println("This is the date "+date);

        // Offsets by tile: tomorrow adds 1 and tiles 3 to 7 add 2 to 6, matching the weekday
        // labels built in onCreate. Example: on the 30th of a 30-day month, button3Img gives the
        // 2nd of the next month, because Calendar rolls the month over.
        switch (view.getId()) {
            case R.id.todayImage:
                System.out.println("This is the today button "+date);
                break;
            case R.id.tomorrowView:
                c.add(Calendar.DATE, 1);
                newDate = sdf.format(c.getTime());
                System.out.println("This is the tomorrow button "+newDate);
                break;
            case R.id.button3Img:
                c.add(Calendar.DATE, 2);
                newDate = sdf.format(c.getTime());
                System.out.println("This is the day after tomorrow button "+newDate);
                break;
            case R.id.button4Img:
                c.add(Calendar.DATE, 3);
                newDate = sdf.format(c.getTime());
                System.out.println("This is the button 4 button "+newDate);
                break;
            case R.id.button5Img:
                c.add(Calendar.DATE, 4);
                newDate = sdf.format(c.getTime());
                System.out.println("This is the button 5 button "+newDate);
                break;
            case R.id.button6Img:
                c.add(Calendar.DATE, 5);
                newDate = sdf.format(c.getTime());
                System.out.println("This is the today button "+newDate);
                break;
            case R.id.button7Img:
                c.add(Calendar.DATE, 6);
                newDate = sdf.format(c.getTime());
                System.out.println("This is the today button "+newDate);
                break;
        }

        System.out.println("Setting the date selected to "+newDate);

        // The table name is Gospel_ followed by the language code, for example Gospel_EN; the
        // lookup reads the Date column of the row whose Date equals newDate.
        String Table = "Gospel_"+UserLang;
        String DateDB = helper.getColumnFromTable(Table, "Date", newDate, "Date");

        // The day counts as available only when the value read back equals newDate, so a missing
        // row never opens DayActivity.
        if(newDate.equals(DateDB)) {

            // The chosen date travels through the shared GlobalClass, not through intent extras.
            // This activity is not finished here, so back from the day screen returns to it.
            globalVariable.setDateSelected(newDate);
            Intent dayIntent = new Intent(MainActivity.this, DayActivity.class);
            startActivity(dayIntent);
            overridePendingTransition(R.anim.enter, R.anim.exit);

        }else{

            Toast.makeText(this, "Gospel not available for that date", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Spanish loader. For each date in the window it skips dates already complete in Gospel_ES and
     * otherwise fetches the reading text, the reference line and the liturgical title over HTTP.
     * It parses book and verse numbers from the reference and stores the row only when all three
     * parts arrived. A blocking spinner shows while it runs, and the home screen restarts when it
     * is done.
     */
    private class LoadES extends AsyncTask<String, Void, Void> {


        /**
         * Client, request and response fields are reset before each use inside the date loop; they
         * live on the task so the nested request blocks can share them across one run.
         */
        HttpResponse response = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpEntity httpEntity = null;
        HttpResponse response2 = null;
        DefaultHttpClient httpClient2 = new DefaultHttpClient();
        HttpEntity httpEntity2 = null;
        HttpResponse response3 = null;

        DefaultHttpClient httpClient3 = new DefaultHttpClient();
        HttpEntity httpEntity3 = null;

        HttpGet httpGet;
        HttpGet httpGet2;
        HttpGet httpGet3;

        String NoOfDays;

        /**
         * Runs on the UI thread before the download. The dialog cannot be cancelled, so the user
         * waits until doInBackground returns.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this, R.style.MyTheme);

            if (pDialog != null) {
                pDialog.setCancelable(false);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.getWindow().setGravity(Gravity.CENTER);

                // With centered gravity the window offset is measured from the centre: x moves 14
                // px right and y moves up by a quarter of the screen height, for example 480 px on
                // a 1920 px tall display.
                int myHeight = getResources().getDisplayMetrics().heightPixels; //height is ready
                WindowManager.LayoutParams wmlp = pDialog.getWindow().getAttributes();
                wmlp.x += 14;   //x position
                wmlp.y = myHeight / -4;   //y position

                pDialog.getWindow().setAttributes(wmlp);
                pDialog.show();
            }


        }

        /**
         * Runs on the UI thread after the download: dismisses the spinner, then starts a new
         * MainActivity and finishes this one, so onCreate reads the updated language and settings
         * again.
         */
        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();

            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }

        /**
         * Runs on a worker thread, so the blocking HTTP calls and database access are allowed
         * here; params[0] is the day count passed by LoadData.
         */
        @Override
        protected Void doInBackground(String... params) {

            // Declared once for the whole loop, so each date starts with the values left by the
            // previous one; only a successful parse of the reference replaces them.
            String book = " ";
            String verse1 = " ";
            String verse2 = " ";

            NoOfDays = params[0];

            System.out.println("This is the no of days in do in background "+NoOfDays);


            // yyyyMMdd is both the date query parameter of every request and the key stored in the
            // Date column, so Today's lookups use the same format.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Calendar cal = Calendar.getInstance();

            //Get previous days
            cal.add(Calendar.DATE, -7);


            // cal starts seven days back and moves one day per iteration, so i runs from -7 to
            // daysNo minus 1. Example: "10" covers 17 dates, today minus 7 through today plus 9. A
            // non-numeric or null value throws NumberFormatException here and the task stops.
            int daysNo = Integer.parseInt(NoOfDays);
            for(int i =-7; i < daysNo; i++){
                String newDate = sdf.format(cal.getTime());

                System.out.println("This is day ES "+i);

                // The skip below needs exactly one stored row for the date; zero rows, or more
                // than one, cause the date to be fetched again.
                int exists = helper.NumEntriesCondition("Gospel_ES", "Date", newDate);

                String RealTextImage = helper.getSimpleColumn("Gospel_ES", "Date", newDate, "ThisDay");
                String RealText = helper.getColumnFromTable("Gospel_ES", "Date", newDate, "Text");
                String RealSource = helper.getColumnFromTable("Gospel_ES", "Date", newDate, "Source");

                Boolean hasBeenLoaded = false;

                // A stored date counts as complete when its title (ThisDay), text and source each
                // have more than one character and none contains "HTTP"; this check is case
                // sensitive, while the check before saving upper-cases the values first.
                if(RealTextImage.length()>1 && RealTextImage.contains( "HTTP" ) == false  &&
                        RealText.length()>1 && RealText.contains( "HTTP" ) == false &&
                        RealSource.length()>1 && RealSource.contains( "HTTP" ) == false ) {

                    System.out.println("Will load "+newDate);
                    hasBeenLoaded = true;
                }

                //Skip days already stored with title, text and source
                if(exists == 1 && hasBeenLoaded == true){

                    System.out.println("The gospel is there");

                }else{

                    // The three requests for a date differ only in the type parameter: reading for
                    // the text, reading_lt for the reference line and liturgic_t for the title;
                    // each request uses the trimmed date.
                    String generated_url = "https://feed.evangelizo.org/v2/reader.php?date="+newDate.trim()+"&type=reading&lang=SP&content=GSP";
                    System.out.println(""+generated_url);

                    // A new client is created for every date, and the response and entity are
                    // cleared, so a failed request cannot reuse the previous date's response.
                    response = null;
                    httpClient = new DefaultHttpClient();
                    httpEntity = null;

                    httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
                    // The request URL is passed through GlobalClass.server before the HttpGet is
                    // built; the same wrapping is used for all three requests.
                    httpGet = new HttpGet(GlobalClass.server(generated_url));
                    System.out.println(""+httpGet);

                    try {

                        // execute blocks this worker thread; a protocol or I/O error is only
                        // printed and leaves response null, and the date is then skipped without a
                        // write.
                        response = httpClient.execute(httpGet);

                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //TEXT
                    if(response != null){

                        // When the request succeeded, the entity body is read once as UTF-8 text
                        // below; the text, source and liturgy locals start as a single space,
                        // which the final check treats as missing.
                        httpEntity = response.getEntity();

                        String Liturgy = " ";
                        String text = " ";
                        String source = " ";

                        try {
                            String jSonStr = EntityUtils.toString(httpEntity, "UTF-8");

                            if (jSonStr.contains( "<br /><br />\n<br />" )) {

                                // The reading body ends at the first "<br /><br />\n<br />";
                                // everything after it is dropped. If the marker is missing,
                                // text stays " " and neither the source nor the liturgy request
                                // is made for that date.
                                text = jSonStr.substring(0, jSonStr.indexOf("<br /><br />\n<br />"));
                                // Each remaining line break tag becomes a blank line; for example
                                // "a<br />b" becomes a, blank line, b.
                                text =  text.replace("<br />", "\n\n");
                                System.out.println("Gospel Text "+text);

                                //SOURCE
                                String sourceUrl = "https://feed.evangelizo.org/v2/reader.php?date="+newDate.trim()+"&type=reading_lt&lang=SP&content=GSP";

                                // The reference request runs only after the text was cut
                                // successfully, and the liturgy request only after the reference
                                // request got a response.
                                response2 = null;
                                httpClient2 = new DefaultHttpClient();
                                httpEntity2 = null;

                                httpClient2.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
                                httpGet2 = new HttpGet(GlobalClass.server(sourceUrl));

                                try {

                                    response2 = httpClient2.execute(httpGet2);

                                } catch (ClientProtocolException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                if(response2 != null){

                                    httpEntity2 = response2.getEntity();

                                    try {
                                        source = EntityUtils.toString(httpEntity2, "UTF-8");

                                        // Strips the direction font tags so only the plain
                                        // reference text is parsed and stored.
                                        source = source.replaceAll("<font dir=\"ltr\">", "");
                                        source = source.replaceAll("</font>", "");

                                        System.out.println("Gospel Source "+source);

                                        // Only a reference containing a comma is parsed into book
                                        // and verses; without one, source is still stored, while
                                        // book and the verses keep their values from earlier.
                                        if(source.contains( "," )) {

                                            // A reference with two ranges is rewritten to its
                                            // second range so the single-range parse below applies
                                            // to it.
                                            if(source.contains( "Lucas 1,1-4.4,14-21.")){
                                                source = source.replace("Lucas 1,1-4.4,14-21.", "Lucas 4,14-21.");
                                            }

                                            // The book part skips the first 20 characters and runs
                                            // up to the first comma, so it keeps the chapter; for
                                            // example, a reference ending in "Lucas 4,14-21."
                                            // gives book "Lucas 4". The first comma must be at
                                            // index 20 or later, and the book part must contain a
                                            // space, or the substring calls throw.
                                            if(source.length()>=21) {

                                                //Removes chapter verse for source
                                                book = source.substring(20, source.indexOf(","));

                                                System.out.println("Author: " + book);

                                                // bookToTranslate is the first word of the book
                                                // part, for example "Lucas"; it is only logged.
                                                String bookToTranslate = book.substring(0, book.indexOf(" "));
                                                System.out.println("Book to Translate " + bookToTranslate);

                                                //CHANGING THE NAME OF THE BOOKS FROM SPANISH TO ENGLISH
                                                if (book.contains("Mateo")) {
                                                    // Spanish gospel names are replaced with English
                                                    // ones while the chapter stays, so "Lucas 4" becomes
                                                    // "Luke 4"; the same mapping runs in the Russian
                                                    // loader.
                                                    book = book.replace("Mateo", "Matthew");
                                                }

                                                if (book.contains("Marcos")) {
                                                    book = book.replace("Marcos", "Mark");
                                                }

                                                if (book.contains("Lucas")) {
                                                    book = book.replace("Lucas", "Luke");
                                                }

                                                if (book.contains("Juan")) {
                                                    book = book.replace("Juan", "John");
                                                }

                                                // Verse numbers are parsed only when the reference
                                                // contains a dash, that is, when it gives a range of
                                                // verses.
                                                if (source.contains("-")) {

                                                    // lastIndexOf("") returns the string length, so verses
                                                    // runs from the first comma to the end. Example:
                                                    // "…Lucas 4,14-21." gives verses ",14-21.".
                                                    String verses = source.substring(source.indexOf(","), source.lastIndexOf(""));

                                                    System.out.println("This is the verses: " + verses);
                                                    // The number of dots in the verses string picks the
                                                    // parse: one dot means a simple range, several dots
                                                    // with a comma and a dash split around the first dot
                                                    // or dash, and anything else keeps digits only.
                                                    int dotCount = 0;

                                                    for (int n = 0; n < verses.length(); n++) {
                                                        if (verses.charAt(n) == '.') {
                                                            dotCount++;
                                                        }
                                                    }
                                                    // Example with one dot: verses ",14-21." gives
                                                    // verse1 from the comma to the dash, "14", and
                                                    // verse2 from the dash to the dot, "21".
                                                    if (dotCount == 1) {

                                                        verse1 = verses.substring(verses.indexOf(","), verses.indexOf("-"));
                                                        verse1 = verse1.replace(",", "");

                                                        verse2 = verses.substring(verses.indexOf("-"), verses.indexOf("."));
                                                        verse2 = verse2.replace("-", "");

                                                    } else if (verses.contains(",") && verses.contains(".") && verses.contains("-")) {

                                                        int posDas = verses.indexOf("-");
                                                        int posP = verses.indexOf(".");

                                                        // Example with the dash before the first dot: verses
                                                        // ",1-3.5." gives verse1 "1" from the comma to the
                                                        // dash, and verse2 "5" from the first dot to the end
                                                        // after the dots are removed.
                                                        if (posP < posDas) {

                                                            verse1 = verses.substring(verses.indexOf(","), verses.indexOf("."));
                                                            verse1 = verse1.replace(",", "");

                                                            verse2 = verses.substring(verses.indexOf("-"), verses.length());
                                                            verse2 = verse2.replace("-", "");

                                                        } else {

                                                            verse1 = verses.substring(verses.indexOf(","), verses.indexOf("-"));
                                                            verse1 = verse1.replace(",", "");

                                                            verse2 = verses.substring(verses.indexOf("."), verses.length());
                                                            verse2 = verse2.replace(".", "");

                                                        }

                                                    } else {

                                                        // Fallback keeps only digits: verse1 those before
                                                        // the dash and verse2 those after it.
                                                        verse1 = verses.substring(0, verses.indexOf("-")).replace(",", "");
                                                        verse1 = verse1.replaceAll("[^\\d.]", "");
                                                        verse1 = verse1.replaceAll("[^0-9]", "");
                                                        verse1 = verse1.replace("-", "");

                                                        verse2 = verses.substring(verses.indexOf("-")).replace(".", "");
                                                        verse2 = verse2.replaceAll("[^\\d.]", "");
                                                        verse2 = verse2.replaceAll("[^0-9]", "");
                                                        System.out.println("Verses 2 before work out " + verse2);
                                                        verse2 = verse2.replace("-", "");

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

                                    //LITURGY
                                    String GenURL = "https://feed.evangelizo.org/v2/reader.php?date="+newDate.trim()+"&type=liturgic_t&lang=SP&content=GSP";

                                    // The title request uses a third client created for this date;
                                    // the string read from its response is stored as is.
                                    response3 = null;
                                    httpClient3 = new DefaultHttpClient();
                                    httpEntity3 = null;

                                    httpClient3.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
                                    httpGet3 = new HttpGet(GlobalClass.server(GenURL));

                                    try {

                                        response3 = httpClient3.execute(httpGet3);

                                    } catch (ClientProtocolException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    if(response3 != null){

                                        httpEntity3 = response3.getEntity();

                                        try {
                                            // The title body is stored without parsing; an I/O
                                            // error leaves Liturgy as a single space, so the date
                                            // is not written.
                                            Liturgy = EntityUtils.toString(httpEntity3, "UTF-8");

                                            System.out.println("The feast: "+Liturgy);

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

                        // The date that is logged here may still be rejected by the completeness
                        // check below.
                        System.out.println("Date being added to db ES" + newDate.trim() + " Liturgy " + Liturgy );

                        // Writes the ES row for this date only when liturgy, source and text were
                        // all gathered; a part that failed keeps its single-space default.
                        if(Liturgy.length()>1 && !Liturgy.toUpperCase().contains( "HTTP" ) && source.length()>1 && !source.toUpperCase().contains( "HTTP" ) &&
                                text.length()>1 && !text.toUpperCase().contains( "HTTP" )) {

                            // The row is written with date, title, text, source, book and both
                            // verse numbers; how duplicate dates are handled is up to the helper's
                            // AddGospelES.
                            helper.AddGospelES("Gospel_ES", newDate.trim(), Liturgy, text, source, book, verse1, verse2);

                        }

                    }
                    else{
                        System.out.println("This is day was NULL");
                    }
                }

                //Get current day to retrieve
                cal.add(Calendar.DATE, 1);

            }
            // AsyncTask with a Void result returns null, and onPostExecute then runs on the UI
            // thread.
            return null;
        }

    }

    /**
     * Russian loader. It uses the same window, skip check and request sequence as LoadES against
     * Gospel_RU, but only the reading text is fetched in Russian. The reference line and the title
     * come from the Spanish requests, and after parsing, the Spanish heading and gospel names in
     * the source are replaced with Russian wording before the final write.
     */
    private class LoadRU extends AsyncTask<String, Void, Void> {


        /**
         * Per-run request state, reset before each request inside the loop in the same way as in
         * LoadES.
         */
        HttpResponse response = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpEntity httpEntity = null;
        HttpResponse response2 = null;
        DefaultHttpClient httpClient2 = new DefaultHttpClient();
        HttpEntity httpEntity2 = null;
        HttpResponse response3 = null;

        DefaultHttpClient httpClient3 = new DefaultHttpClient();
        HttpEntity httpEntity3 = null;

        HttpGet httpGet;
        HttpGet httpGet2;
        HttpGet httpGet3;

        String NoOfDays;

        /**
         * Same dialog setup as LoadES: cannot be cancelled, centered, shifted 14 px right and a
         * quarter of the screen height up.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this, R.style.MyTheme);

            if (pDialog != null) {
                pDialog.setCancelable(false);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.getWindow().setGravity(Gravity.CENTER);

                int myHeight = getResources().getDisplayMetrics().heightPixels; //height is ready
                WindowManager.LayoutParams wmlp = pDialog.getWindow().getAttributes();
                wmlp.x += 14;   //x position
                wmlp.y = myHeight / -4;   //y position

                pDialog.getWindow().setAttributes(wmlp);
                pDialog.show();
            }


        }

        /**
         * Dismisses the spinner and restarts the home screen, so the Russian labels and the new
         * data are shown.
         */
        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();

            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        protected Void doInBackground(String... params) {

            // Carried from date to date like in LoadES; a date whose reference does not parse
            // keeps the previous date's book and verses.
            String book = " ";
            String verse1 = " ";
            String verse2 = " ";

            NoOfDays = params[0];

            System.out.println("This is the no of days in do in background "+NoOfDays);


            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Calendar cal = Calendar.getInstance();
            // Starts seven days back; the loop advances one day per iteration, covering daysNo
            // plus 7 dates.
            cal.add(Calendar.DATE, -7);


            // NumberFormatException on a non-numeric day count stops the task before any download.
            int daysNo = Integer.parseInt(NoOfDays);

            System.out.println("Days to load "+daysNo);
            for(int i =-7; i < daysNo; i++){
                String newDate = sdf.format(cal.getTime());

                System.out.println("This is day "+i);

                // Same skip rule as the Spanish loader, applied to Gospel_RU: exactly one row plus
                // a complete title, text and source.
                int exists = helper.NumEntriesCondition("Gospel_RU", "Date", newDate);

                String RealTextImage = helper.getSimpleColumn("Gospel_RU", "Date", newDate, "ThisDay");
                String RealText = helper.getColumnFromTable("Gospel_RU", "Date", newDate, "Text");
                String RealSource = helper.getColumnFromTable("Gospel_RU", "Date", newDate, "Source");

                Boolean hasBeenLoaded = false;

                if(RealTextImage.length()>1 && RealTextImage.contains( "HTTP" ) == false  &&
                        RealText.length()>1 && RealText.contains( "HTTP" ) == false &&
                        RealSource.length()>1 && RealSource.contains( "HTTP" ) == false ) {

                    System.out.println("Will load "+newDate);
                    hasBeenLoaded = true;
                }

                //Skip days already stored with title, text and source
                if(exists == 1 && hasBeenLoaded == true){

                    System.out.println("The gospel is there");

                }else{

                    // Only this first request asks for the Russian reading; the reference and
                    // title requests below use the Spanish language parameter.
                    String generated_url = "https://feed.evangelizo.org/v2/reader.php?date="+newDate.trim()+"&type=reading&lang=RU&content=GSP";

                    response = null;
                    httpClient = new DefaultHttpClient();
                    httpEntity = null;

                    httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
                    httpGet = new HttpGet(GlobalClass.server(generated_url));

                    try {

                        // A failed request leaves response null and the date is skipped, as in
                        // LoadES.
                        response = httpClient.execute(httpGet);

                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //TEXT
                    if(response != null){

                        httpEntity = response.getEntity();

                        String Liturgy = " ";
                        String text = " ";
                        String source = " ";

                        try {
                            String jSonStr = EntityUtils.toString(httpEntity, "UTF-8");
                            System.out.println("This is what is in jSonStr RU "+jSonStr);

                            // Without the end marker, text stays a single space and no further
                            // request is made for this date.
                            if (jSonStr.contains( "<br /><br />\n<br />" )) {

                                // The text ends at the first marker and line break tags become
                                // blank lines, the same as in LoadES.
                                text = jSonStr.substring(0, jSonStr.indexOf("<br /><br />\n<br />"));
                                text =  text.replace("<br />", "\n\n");
                                System.out.println("Gospel Text "+text);

                                //SOURCE, book and verses are taken from the Spanish feed
                                String sourceUrl = "https://feed.evangelizo.org/v2/reader.php?date="+newDate.trim()+"&type=reading_lt&lang=SP&content=GSP";

                                // Fresh client for the Spanish reference request of this date.
                                response2 = null;
                                httpClient2 = new DefaultHttpClient();
                                httpEntity2 = null;

                                httpClient2.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
                                httpGet2 = new HttpGet(GlobalClass.server(sourceUrl));

                                try {

                                    response2 = httpClient2.execute(httpGet2);

                                } catch (ClientProtocolException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                if(response2 != null){

                                    httpEntity2 = response2.getEntity();

                                    try {
                                        // The reference is parsed in Spanish, so the offset of 20
                                        // and the comma rules match the Spanish loader exactly.
                                        source = EntityUtils.toString(httpEntity2, "UTF-8");

                                        source = source.replaceAll("<font dir=\"ltr\">", "");
                                        source = source.replaceAll("</font>", "");

                                        System.out.println("Gospel Source "+source);

                                        if(source.contains( "," )) {

                                            if(source.contains( "Lucas 1,1-4.4,14-21.")){
                                                source = source.replace("Lucas 1,1-4.4,14-21.", "Lucas 4,14-21.");
                                            }

                                            // Same precondition as in LoadES: the first comma must
                                            // be at index 20 or later and the book part must
                                            // contain a space, or a substring call throws.
                                            if(source.length()>=21) {

                                                //Removes chapter verse for source
                                                book = source.substring(20, source.indexOf(","));

                                                System.out.println("Author: " + book);

                                                String bookToTranslate = book.substring(0, book.indexOf(" "));
                                                System.out.println("Book to Translate " + bookToTranslate);

                                                //CHANGING THE NAME OF THE BOOKS FROM SPANISH TO ENGLISH
                                                if (book.contains("Mateo")) {
                                                    // Book names are stored in English here as well, for
                                                    // example "Mateo 5" becomes "Matthew 5".
                                                    book = book.replace("Mateo", "Matthew");
                                                }

                                                if (book.contains("Marcos")) {
                                                    book = book.replace("Marcos", "Mark");
                                                }

                                                if (book.contains("Lucas")) {
                                                    book = book.replace("Lucas", "Luke");
                                                }

                                                if (book.contains("Juan")) {
                                                    book = book.replace("Juan", "John");
                                                }

                                                if (source.contains("-")) {

                                                    // lastIndexOf("") is the string length, so verses
                                                    // runs from the first comma to the end, as in
                                                    // LoadES.
                                                    String verses = source.substring(source.indexOf(","), source.lastIndexOf(""));

                                                    System.out.println("This is the verses: " + verses);
                                                    int dotCount = 0;

                                                    for (int n = 0; n < verses.length(); n++) {
                                                        if (verses.charAt(n) == '.') {
                                                            dotCount++;
                                                        }
                                                    }
                                                    // Example: verses ",1-8." has one dot, giving verse1
                                                    // "1" and verse2 "8".
                                                    if (dotCount == 1) {

                                                        verse1 = verses.substring(verses.indexOf(","), verses.indexOf("-"));
                                                        verse1 = verse1.replace(",", "");

                                                        verse2 = verses.substring(verses.indexOf("-"), verses.indexOf("."));
                                                        verse2 = verse2.replace("-", "");

                                                    } else if (verses.contains(",") && verses.contains(".") && verses.contains("-")) {

                                                        int posDas = verses.indexOf("-");
                                                        int posP = verses.indexOf(".");

                                                        if (posP < posDas) {

                                                            verse1 = verses.substring(verses.indexOf(","), verses.indexOf("."));
                                                            verse1 = verse1.replace(",", "");

                                                            verse2 = verses.substring(verses.indexOf("-"), verses.length());
                                                            verse2 = verse2.replace("-", "");

                                                        } else {

                                                            verse1 = verses.substring(verses.indexOf(","), verses.indexOf("-"));
                                                            verse1 = verse1.replace(",", "");

                                                            verse2 = verses.substring(verses.indexOf("."), verses.length());
                                                            verse2 = verse2.replace(".", "");

                                                        }

                                                    } else {

                                                        // Digits-only fallback: verse1 before the dash and
                                                        // verse2 after it.
                                                        verse1 = verses.substring(0, verses.indexOf("-")).replace(",", "");
                                                        verse1 = verse1.replaceAll("[^\\d.]", "");
                                                        verse1 = verse1.replaceAll("[^0-9]", "");
                                                        verse1 = verse1.replace("-", "");

                                                        verse2 = verses.substring(verses.indexOf("-")).replace(".", "");
                                                        verse2 = verse2.replaceAll("[^\\d.]", "");
                                                        verse2 = verse2.replaceAll("[^0-9]", "");
                                                        System.out.println("Verses 2 before work out " + verse2);
                                                        verse2 = verse2.replace("-", "");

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

                                    //LITURGY
                                    String GenURL = "https://feed.evangelizo.org/v2/reader.php?date="+newDate.trim()+"&type=liturgic_t&lang=SP&content=GSP";

                                    // Fresh client for the title request, which uses the Spanish
                                    // language parameter.
                                    response3 = null;
                                    httpClient3 = new DefaultHttpClient();
                                    httpEntity3 = null;

                                    httpClient3.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
                                    httpGet3 = new HttpGet(GlobalClass.server(GenURL));

                                    try {

                                        response3 = httpClient3.execute(httpGet3);

                                    } catch (ClientProtocolException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    if(response3 != null){

                                        httpEntity3 = response3.getEntity();

                                        try {
                                            // The title text is kept as returned; the write inside
                                            // this block stores the source while it is still in
                                            // Spanish.
                                            Liturgy = EntityUtils.toString(httpEntity3, "UTF-8");

                                            System.out.println("The feast: "+Liturgy);

                                            if(!(Liturgy.length() <= 1 && Liturgy.toUpperCase().contains( "HTTP" )
                                                    && source.length() <= 1 && source.toUpperCase().contains( "HTTP" )
                                                    && text.length() <= 1 && text.toUpperCase().contains( "HTTP" ))) {
                                                helper.AddGospelRU("Gospel_RU", newDate.trim(), Liturgy, text, source, book, verse1, verse2);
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

                        // Runs for every date that got a text response, after the inner write and
                        // whether or not parsing succeeded. The Spanish heading and gospel names
                        // become Russian, for example "Lucas" becomes "Луки", so the stored source
                        // reads in Russian.
                        source = source.replace("Evangelio según San","Святое Евангелие от");
                        source = source.replace("Marcos","Марка");
                        source = source.replace("Juan","Иоанна");
                        source = source.replace("Mateo","Матфея");
                        source = source.replace("Lucas","Луки");

                        // Trimming comes before the final check, so the single-space defaults
                        // become empty and fail the length test, meaning a missing part blocks the
                        // write.
                        text = text.trim();
                        book = book.trim();
                        verse1 = verse1.trim();
                        verse2 = verse2.trim();
                        source = source.trim();

                        if(Liturgy.length() > 1 && !Liturgy.toUpperCase().contains( "HTTP" ) && source.length() > 1 && !source.toUpperCase().contains( "HTTP" ) &&
                                text.length() > 1 && !text.toUpperCase().contains( "HTTP" )) {

                            // This write carries the translated source and trimmed values for the
                            // same date as the earlier write inside the title block.
                            helper.AddGospelRU("Gospel_RU", newDate.trim(), Liturgy, text, source, book, verse1, verse2);
                        }
                    }
                }

                //Get current day to retrieve
                cal.add(Calendar.DATE, 1);

            }
            // Returns null; onPostExecute then restarts the activity whatever happened to each
            // date.
            return null;
        }

    }

    /**
     * English loader. It uses the same window and skip logic as the other loaders against
     * Gospel_EN, with all three requests using the English language parameter AM. Its reference
     * parser treats colons as chapter separators, and it drops a fixed phrase from the source
     * before storing; book names are not translated.
     */
    private class LoadEN extends AsyncTask<String, Void, Void> {


        HttpResponse response = null;
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpEntity httpEntity = null;
        HttpResponse response2 = null;
        DefaultHttpClient httpClient2 = new DefaultHttpClient();
        HttpEntity httpEntity2 = null;
        HttpResponse response3 = null;

        DefaultHttpClient httpClient3 = new DefaultHttpClient();
        HttpEntity httpEntity3 = null;

        HttpGet httpGet;
        HttpGet httpGet2;
        HttpGet httpGet3;

        String NoOfDays;

        /**
         * Same dialog setup as the other loaders; the new dialog replaces whatever pDialog held
         * before.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(MainActivity.this, R.style.MyTheme);

            if (pDialog != null) {
                pDialog.setCancelable(false);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.getWindow().setGravity(Gravity.CENTER);

                int myHeight = getResources().getDisplayMetrics().heightPixels; //height is ready
                WindowManager.LayoutParams wmlp = pDialog.getWindow().getAttributes();
                wmlp.x += 14;   //x position
                wmlp.y = myHeight / -4;   //y position

                pDialog.getWindow().setAttributes(wmlp);
                pDialog.show();
            }


        }

        /**
         * Dismisses the spinner and restarts the home screen so English labels and the new rows
         * are shown.
         */
        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);
            if (pDialog.isShowing())
                pDialog.dismiss();

            Intent intent = new Intent(MainActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }

        /**
         * Runs on a worker thread; the book and verse locals below carry over between dates as in
         * the other loaders.
         */
        @Override
        protected Void doInBackground(String... params) {

            String book = " ";
            String verse1 = " ";
            String verse2 = " ";

            NoOfDays = params[0];

            System.out.println("This is the no of days in do in background "+NoOfDays);


            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Calendar cal = Calendar.getInstance();

            //Get previous days
            cal.add(Calendar.DATE, -7);


            // Parses the day count; for example "25" covers 32 dates, today minus 7 through today
            // plus 24.
            int daysNo = Integer.parseInt(NoOfDays);
            for(int i =-7; i < daysNo; i++){
                String newDate = sdf.format(cal.getTime());

                System.out.println("This is day "+i);
                System.out.println("This is date "+newDate.trim());

                // Skip rule as before: one row in Gospel_EN plus a complete title, text and source
                // with no "HTTP".
                int exists = helper.NumEntriesCondition("Gospel_EN", "Date", newDate);

                String RealTextImage = helper.getSimpleColumn("Gospel_EN", "Date", newDate, "ThisDay");
                String RealText = helper.getColumnFromTable("Gospel_EN", "Date", newDate, "Text");
                String RealSource = helper.getColumnFromTable("Gospel_EN", "Date", newDate, "Source");

                Boolean hasBeenLoaded = false;

                // Case-sensitive completeness check on the stored values, the same as in the other
                // loaders.
                if(RealTextImage.length()>1 && RealTextImage.contains( "HTTP" ) == false  &&
                        RealText.length()>1 && RealText.contains( "HTTP" ) == false &&
                        RealSource.length()>1 && RealSource.contains( "HTTP" ) == false ) {

                    System.out.println("Will load "+newDate);
                    hasBeenLoaded = true;
                }

                //Skip days already stored with title, text and source
                if(exists == 1 && hasBeenLoaded == true){

                    System.out.println("The gospel is there");

                }else{

                    // First request for the English reading text; the reference and title requests
                    // below also use the AM parameter.
                    String generated_url = "https://feed.evangelizo.org/v2/reader.php?date="+newDate.trim()+"&type=reading&lang=AM&content=GSP";

                    response = null;
                    httpClient = new DefaultHttpClient();
                    httpEntity = null;

                    httpClient.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
                    httpGet = new HttpGet(GlobalClass.server(generated_url));

                    try {

                        response = httpClient.execute(httpGet);

                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    //TEXT
                    if(response != null){

                        httpEntity = response.getEntity();

                        String Liturgy = " ";
                        String text = " ";
                        String source = " ";

                        try {
                            // The whole reading body is read as UTF-8 and logged before it is cut
                            // at the end marker.
                            String jSonStr = EntityUtils.toString(httpEntity, "UTF-8");
                            System.out.println("This is the gospel "+jSonStr);

                            // Without the end marker nothing more is requested for this date, and
                            // the single-space defaults block the write.
                            if (jSonStr.contains( "<br /><br />\n<br />" )) {

                                // Cuts the text at the first marker and turns line break tags into
                                // blank lines, as the other loaders do.
                                text = jSonStr.substring(0, jSonStr.indexOf("<br /><br />\n<br />"));
                                text =  text.replace("<br />", "\n\n");

                                //SOURCE
                                String sourceUrl = "https://feed.evangelizo.org/v2/reader.php?date="+newDate.trim()+"&type=reading_lt&lang=AM&content=GSP";

                                // Fresh client for the English reference request of this date.
                                response2 = null;
                                httpClient2 = new DefaultHttpClient();
                                httpEntity2 = null;

                                httpClient2.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
                                httpGet2 = new HttpGet(GlobalClass.server(sourceUrl));

                                try {

                                    response2 = httpClient2.execute(httpGet2);

                                } catch (ClientProtocolException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                if(response2 != null){

                                    httpEntity2 = response2.getEntity();

                                    try {
                                        // The reference text is read, and its font tags are
                                        // removed next before parsing.
                                        source = EntityUtils.toString(httpEntity2, "UTF-8");

                                        source = source.replaceAll("<font dir=\"ltr\">", "");
                                        source = source.replaceAll("</font>", "");

                                        System.out.println("Gospel Source "+source);

                                        if(source.contains( "," ) || source.contains( ":" )) {

                                            // Same two-range rewrite as the Spanish parser, with
                                            // colons as chapter separators. The parse below reads
                                            // each colon as the comma of the other languages.
                                            if(source.contains( "Luke 1:1-4.4:14-21.")){
                                                source = source.replace("Luke 1:1-4.4:14-21.", "Luke 4:14-21.");
                                            }

                                            // The English source line has a longer fixed prefix,
                                            // so the book name starts at character 47. The first
                                            // colon or comma must be at index 47 or later for the
                                            // substring to succeed.
                                            if(source.length()>=48) {
                                                //Removes chapter verse for source
                                                book = source.substring(47, source.replace(":", ",").indexOf(","));
                                                // Example: a reference whose book part starts at
                                                // index 47 and reads "John 3:16-21." gives book
                                                // "John 3", since the first colon ends it.
                                                System.out.println("Author: " + book);

                                                // Verses are cut from the first colon or comma to the
                                                // end, with colons read as commas.
                                                if (source.contains("-")) {
                                                    // Example: for "John 3:16-21." the verses string is
                                                    // ",16-21.", which the one-dot case splits into
                                                    // verse1 "16" and verse2 "21".
                                                    String verses = source.substring(source.replace(":", ",").indexOf(","), source.lastIndexOf("")).replace(":", ",");
                                                    System.out.println("This is the verses: " + verses);
                                                    int dotCount = 0;
                                                    for (int n = 0; n < verses.length(); n++) {
                                                        if (verses.charAt(n) == '.') {
                                                            dotCount++;
                                                        }
                                                    }
                                                    // The branches below are the same as in the Spanish
                                                    // parser, run on the colon-converted verses string.
                                                    if (dotCount == 1) {
                                                        verse1 = verses.substring(verses.indexOf(","), verses.indexOf("-"));
                                                        verse1 = verse1.replace(",", "");
                                                        verse2 = verses.substring(verses.indexOf("-"), verses.indexOf("."));
                                                        verse2 = verse2.replace("-", "");
                                                    } else if (verses.contains(",") && verses.contains(".") && verses.contains("-")) {
                                                        int posDas = verses.indexOf("-");
                                                        int posP = verses.indexOf(".");
                                                        if (posP < posDas) {
                                                            verse1 = verses.substring(verses.indexOf(","), verses.indexOf("."));
                                                            verse1 = verse1.replace(",", "");
                                                            verse2 = verses.substring(verses.indexOf("-"), verses.length());
                                                            verse2 = verse2.replace("-", "");
                                                        } else {
                                                            verse1 = verses.substring(verses.indexOf(","), verses.indexOf("-"));
                                                            verse1 = verse1.replace(",", "");
                                                            verse2 = verses.substring(verses.indexOf("."), verses.length());
                                                            verse2 = verse2.replace(".", "");
                                                        }
                                                    } else {
                                                        // Digits-only fallback: verse1 before the dash and
                                                        // verse2 after it.
                                                        verse1 = verses.substring(0, verses.indexOf("-")).replace(",", "");
                                                        verse1 = verse1.replaceAll("[^\\d.]", "");
                                                        verse1 = verse1.replaceAll("[^0-9]", "");
                                                        verse1 = verse1.replace("-", "");
                                                        verse2 = verses.substring(verses.indexOf("-")).replace(".", "");
                                                        verse2 = verse2.replaceAll("[^\\d.]", "");
                                                        verse2 = verse2.replaceAll("[^0-9]", "");
                                                        System.out.println("Verses 2 before work out " + verse2);
                                                        verse2 = verse2.replace("-", "");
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

                                    //LITURGY
                                    String GenURL = "https://feed.evangelizo.org/v2/reader.php?date="+newDate.trim()+"&type=liturgic_t&lang=AM&content=GSP";

                                    // Fresh client for the English title request.
                                    response3 = null;
                                    httpClient3 = new DefaultHttpClient();
                                    httpEntity3 = null;

                                    httpClient3.getParams().setParameter(ClientPNames.COOKIE_POLICY, CookiePolicy.RFC_2109);
                                    httpGet3 = new HttpGet(GlobalClass.server(GenURL));

                                    try {

                                        response3 = httpClient3.execute(httpGet3);

                                    } catch (ClientProtocolException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }

                                    if(response3 != null){

                                        httpEntity3 = response3.getEntity();

                                        try {
                                            // Reads the title for this date; the write inside this
                                            // block follows immediately with the source as parsed
                                            // so far.
                                            Liturgy = EntityUtils.toString(httpEntity3, "UTF-8");

                                            System.out.println("The feast: "+Liturgy);

                                            // Removes the phrase from the stored source; the final
                                            // write below uses the same shortened source, since it
                                            // is assigned before both writes.
                                            source = source.replaceAll("of Jesus Christ ", "");

                                            if(!(Liturgy.length() <= 1 && Liturgy.toUpperCase().contains( "HTTP" )
                                                    && source.length() <= 1 && source.toUpperCase().contains( "HTTP" )
                                                    && text.length() <= 1 && text.toUpperCase().contains( "HTTP" ))) {
                                                helper.AddGospelEN("Gospel_EN", newDate.trim(), Liturgy, text, source, book, verse1, verse2);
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

                        // Logs all three parts before the completeness check decides whether the
                        // final write happens.
                        System.out.println("Date being added to db " + newDate.trim() + " Liturgy " + Liturgy
                                + " Text " + text + " Source " + source);

                        // Stores the date only when liturgy, source and text were all gathered; a
                        // part that failed keeps its single-space default.
                        if(Liturgy.length() > 1 && !Liturgy.toUpperCase().contains( "HTTP" ) && source.length() > 1 && !source.toUpperCase().contains( "HTTP" ) &&
                                text.length() > 1 && !text.toUpperCase().contains( "HTTP" )) {

                            // Final write for the date with the English title, text, source, book
                            // and verse numbers.
                            helper.AddGospelEN("Gospel_EN", newDate.trim(), Liturgy, text, source, book, verse1, verse2);
                        }
                    }
                }

                //Get current day to retrieve
                cal.add(Calendar.DATE, 1);

            }
            // Returns null so onPostExecute dismisses the spinner and restarts the home screen.
            return null;
        }

    }


}

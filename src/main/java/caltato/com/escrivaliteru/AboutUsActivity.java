/*
 * Shows the app's about screen in the user's chosen language and font size. onCreate reads the
 * language and font size from row 1 of UserTable through the SQLite helper, applies the language
 * as the resource locale, and inflates the layout. It then sizes the header image to the screen
 * width, adds a Premium or Free suffix to the version text from a SharedPreferences flag, and
 * shows today's date formatted for the language. The toolbar font button opens a context menu, and
 * picking a new size stores it and restarts the activity so onCreate applies it again. The helper
 * and FontSizeTitle set in onCreate are read by the menu callbacks, so those callbacks depend on
 * onCreate having run.
 */
package caltato.com.escrivaliteru;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sqlitehelper.eScrivaLiteSQLiteHelper;

public class AboutUsActivity  extends AppCompatActivity   {

    /**
     * Text views found in onCreate; all but dateView, firstPara and donate take the user's stored
     * font size.
     */
    TextView dateView, DailyGospel, DailyGospelDetail, secondPara, credits,
            Writings, Idea, Design, Version,
            copyright, donate, firstPara;
    ImageView header;
    ImageButton font_size, searchBtn;
    Button donateBtn;
    /**
     * Created once in onCreate and reused by both context-menu callbacks to read and write the
     * FontSize column.
     */
    eScrivaLiteSQLiteHelper helper;
    /**
     * UserFont holds the stored size as text, for example "18", and is read again before each menu
     * choice. FontSizeTitle is the localized prompt that heads the font menu.
     */
    String UserFont, FontSizeTitle, UserLang, CurrentVersion;
    int fontSize, userFontSize;
    int btnWidth;
    int btnHeight;
    private int lastTopValue = 0;
    private ImageView backgroundImage;
    private GlobalClass globalVariable;
    /**
     * Set by the second language switch; it stays null when the stored language is not RU, ES or
     * EN.
     */
    Locale dpdlocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values come from the row whose ID is "1". Integer.parseInt throws
        // NumberFormatException if FontSize is null or not a whole number, so that row must exist
        // with a numeric size.
        helper = new eScrivaLiteSQLiteHelper(getBaseContext());
        UserLang = helper.getColumnFromTable("UserTable", "ID", "1", "Language");
        UserFont = helper.getColumnFromTable("UserTable", "ID", "1", "FontSize");
        userFontSize = Integer.parseInt(UserFont);
        String localeToSet = "en";
        // The locale is applied before setContentView so that the layout's strings are inflated
        // from the chosen language's resources. Switching on a null UserLang throws
        // NullPointerException.
        switch (UserLang) {
            case "RU":
                Locale localeRU = new Locale("ru", "RU");
                Locale.setDefault(localeRU);
                Configuration configRU = new Configuration();
                configRU.locale = localeRU;
                getBaseContext().getResources().updateConfiguration(configRU, getBaseContext().getResources().getDisplayMetrics());
                Locale.setDefault(localeRU);
                break;
            case "ES":
                Locale localeSP = new Locale("es");
                Locale.setDefault(localeSP);
                Configuration configSP = new Configuration();
                configSP.locale = localeSP;
                getBaseContext().getResources().updateConfiguration(configSP, getBaseContext().getResources().getDisplayMetrics());
                Locale.setDefault(localeSP);
                break;
            case "EN":
                Locale localeEN = new Locale(localeToSet);
                Locale.setDefault(localeEN);
                Configuration configEN = new Configuration();
                configEN.locale = localeEN;
                getBaseContext().getResources().updateConfiguration(configEN, getBaseContext().getResources().getDisplayMetrics());
                Locale.setDefault(localeEN);
                break;
            // Any language code other than RU, ES or EN ends with the JVM default locale set to
            // ru-RU.
            default:
                Locale locale = new Locale("ru", "RU");
                Configuration config = new Configuration();
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
                Locale.setDefault(locale);
                break;
        }
        // Every size bucket inflates the same layout and sets fontSize: XLARGE 30, LARGE 25, NORMAL
        // 20, SMALL 15, and any other value, such as undefined, 40. The texts take the user's
        // stored size instead, which the font menu sets.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {

            fontSize = 30;
            setContentView(R.layout.about_us);
            System.out.println("Size of scrreen XLARGE");
            btnHeight = 55;
            btnWidth = 55;

        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            fontSize = 25;
            setContentView(R.layout.about_us);
            System.out.println("Size of scrreen LARGE");
            btnHeight = 35;
            btnWidth = 35;
        } else {
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
                fontSize = 15;
                setContentView(R.layout.about_us);
                System.out.println("Size of scrreen SMALL");
                btnHeight = 25;
                btnWidth = 25;
            } else {

                if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
                    fontSize = 20;
                    setContentView(R.layout.about_us);
                    System.out.println("Size of scrreen UNKNWON");
                    btnHeight = 25;
                    btnWidth = 25;
                } else {
                    fontSize = 40;
                    setContentView(R.layout.about_us);
                    System.out.println("Size of scrreen UNKNWON");

                    btnHeight = 25;
                    btnWidth = 25;
                }

            }
        }

        // The header keeps a 715:260 width-to-height ratio. For example, a width of 1080 px gives
        // 1080 * 260 / 715 = 392 px after integer division; multiplying before dividing keeps the
        // ratio from truncating to zero.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        int imageHeight = width * 260 / 715;
        header = (ImageView) findViewById(R.id.gospelImage);
        header.getLayoutParams().height = imageHeight;
        header.getLayoutParams().width = width;
        header.requestLayout();
        dateView = (TextView) findViewById(R.id.date);
        // The cast needs the application object to be a GlobalClass, or it throws
        // ClassCastException; it supplies the version string shown below.
        globalVariable = (GlobalClass) getApplicationContext(); //Global Variable
        CurrentVersion = globalVariable.getCurrentVersion();

        font_size = (ImageButton) findViewById(R.id.font_size);
        searchBtn = (ImageButton) findViewById(R.id.search);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        // Only c is formatted for display; calendar is used just for the log line.
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + calendar);

        Locale locale = new Locale("ru", "RU");
        final SimpleDateFormat date_day_format = new SimpleDateFormat("EEEE dd MMMM", locale);
        final SimpleDateFormat day_format = new SimpleDateFormat("EEEE", locale);
        final SimpleDateFormat chooser_format = new SimpleDateFormat("yyyyMMdd");
        secondPara = (TextView) findViewById(R.id.secondPara);
        credits = (TextView) findViewById(R.id.credits);
        DailyGospel = (TextView) findViewById(R.id.dailyGospel);
        DailyGospelDetail = (TextView) findViewById(R.id.dailyGospeldetail);
        Writings = (TextView) findViewById(R.id.writings);
        Idea = (TextView) findViewById(R.id.idea);
        Design = (TextView) findViewById(R.id.design);
        copyright = (TextView) findViewById(R.id.copyright);
        Version = (TextView) findViewById(R.id.version);

        // Reads key "escriva1928ru" from the "MyPref" preferences; a missing key counts as false,
        // so the label then ends in "- Free".
        boolean isPro = getPurchaseValueFromPref();

        // Appends to the label already in the layout, giving "<label> <CurrentVersion> - Premium"
        // or "... - Free".
        if (isPro)
            Version.setText(Version.getText() + " " + CurrentVersion + " - Premium");
        else
            Version.setText(Version.getText() + " " + CurrentVersion + " - Free");

        secondPara.setTextSize(userFontSize);
        credits.setTextSize(userFontSize);
        DailyGospel.setTextSize(userFontSize);
        DailyGospelDetail.setTextSize(userFontSize);
        Writings.setTextSize(userFontSize);
        Idea.setTextSize(userFontSize);
        Design.setTextSize(userFontSize);
        copyright.setTextSize(userFontSize - 4);
        Version.setTextSize(userFontSize);

        // Picks the date-format locale and the font-menu title for the stored language. The
        // default branch reuses the ru-RU locale created above and leaves dpdlocale unset.
        SimpleDateFormat format;
        switch (UserLang) {
            case "RU":
                locale = new Locale("ru", "RU");
                format = new SimpleDateFormat("EEEE dd MMMM", locale);
                final SimpleDateFormat day_format2 = new SimpleDateFormat("EEEE", locale);
                dpdlocale = locale;
                FontSizeTitle = "Выберите размер шрифта.\n" + "Текущий размер шрифта: ";

                break;
            case "ES":
                Locale localeSP = new Locale("es", "ES");
                format = new SimpleDateFormat("EEEE dd MMMM", localeSP);
                final SimpleDateFormat day_format_sp = new SimpleDateFormat("EEEE", localeSP);
                dpdlocale = localeSP;
                FontSizeTitle = "Selecciona el tamaño del texto.\n" + "Tamaño actual: ";

                break;
            case "EN":

                Locale localeEN = Locale.ENGLISH;
                format = new SimpleDateFormat("EEEE dd MMMM", localeEN);
                final SimpleDateFormat day_format_en = new SimpleDateFormat("EEEE", localeEN);
                dpdlocale = Locale.ENGLISH;
                FontSizeTitle = "Select Font Size.\n" + "Current FontSize: ";

                break;
            default:
                format = new SimpleDateFormat("EEEE dd MMMM", locale);
                FontSizeTitle = "Выберите размер шрифта.\n" + "Текущий размер шрифта: ";
                break;
        }


        System.out.println("This is the chosen date " + c);
        // The pattern gives the full weekday name, a two-digit day and the full month name in the
        // chosen locale, and the result is upper-cased before display.
        String formattedDate = format.format(c);
        dateView.setText(formattedDate.toUpperCase());


        // Opens ThemeActivity and finishes this screen, so Back from there does not return here.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(AboutUsActivity.this, ThemeActivity.class);
                startActivity(i);
                finish();
            }
        });

        //Open Font Menu

        //Setting on Click Listener for the ImageButton in Toolbar
        font_size.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Registering just before opening is enough for openContextMenu to call
                // onCreateContextMenu for this button.
                registerForContextMenu(font_size);
                openContextMenu(font_size);
            }
        });
    }

    /**
     * Mode 0 is MODE_PRIVATE; both accessors open the same "MyPref" file.
     */
    private SharedPreferences getPreferenceObject() {
        return getApplicationContext().getSharedPreferences("MyPref", 0);
    }

    private SharedPreferences.Editor getPreferenceEditObject() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", 0);
        return pref.edit();
    }

    private boolean getPurchaseValueFromPref() {
        return getPreferenceObject().getBoolean("escriva1928ru", false);
    }

    /**
     * commit() writes synchronously and returns a success flag, which is ignored here.
     */
    private void savePurchaseValueToPref(boolean value) {
        getPreferenceEditObject().putBoolean("escriva1928ru", value).commit();
    }

    @Override
    //Font size menu for the toolbar button
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
        // XLARGE screens inflate fontmenu_large, and every other size inflates fontmenu. The
        // header re-reads FontSize from the database, so it shows the last stored value rather
        // than the one loaded in onCreate.
        if (v.getId() == R.id.font_size) {
            if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                getMenuInflater().inflate(R.menu.fontmenu_large, menu);
                menu.setHeaderTitle(FontSizeTitle + helper.getColumnFromTable("UserTable", "ID", "1", "FontSize"));
            } else {
                getMenuInflater().inflate(R.menu.fontmenu, menu);
                menu.setHeaderTitle(FontSizeTitle + helper.getColumnFromTable("UserTable", "ID", "1", "FontSize"));
            }

        }
    }


    @Override
    //    Here we are attaching the logic for what needs to happen when the specific menu is clicked by the user
    public boolean onContextItemSelected(MenuItem item) {

        // Re-reads the stored size so that choosing the current value does nothing.
        UserFont = helper.getColumnFromTable("UserTable", "ID", "1", "FontSize");
        // Each size item writes its value only when it differs from the stored one, then finishes
        // and restarts with the same intent so that onCreate applies the new size. For example,
        // with "18" stored, choosing D22 writes "22" and the restarted screen shows its texts at
        // 22 sp; choosing D18 just breaks out. Items with other ids fall through to super.
        switch (item.getItemId()) {
            case R.id.D14:
                if ("14".equals(UserFont)) {
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "14");
                    this.finish();
                    startActivity(this.getIntent());
                    break;
                }
            case R.id.D16:
                if ("16".equals(UserFont)) {
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "16");
                    this.finish();
                    startActivity(this.getIntent());
                    break;
                }
            case R.id.D18:
                if ("18".equals(UserFont)) {
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "18");
                    this.finish();
                    startActivity(this.getIntent());
                    break;
                }
            case R.id.D20:
                if ("20".equals(UserFont)) {
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "20");
                    this.finish();
                    startActivity(this.getIntent());
                    break;
                }
            case R.id.D22:
                if ("22".equals(UserFont)) {
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "22");
                    this.finish();
                    startActivity(this.getIntent());
                    break;
                }
            case R.id.D24:
                if ("24".equals(UserFont)) {
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "24");
                    this.finish();
                    startActivity(this.getIntent());
                    break;
                }
            case R.id.D26:
                if ("26".equals(UserFont)) {
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "26");
                    this.finish();
                    startActivity(this.getIntent());
                    break;
                }
            case R.id.D28:
                if ("28".equals(UserFont)) {
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "28");
                    this.finish();
                    startActivity(this.getIntent());
                    break;
                }
            case R.id.D30:
                if ("30".equals(UserFont)) {
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "30");
                    this.finish();
                    startActivity(this.getIntent());
                    break;
                }
            case R.id.D32:
                if ("32".equals(UserFont)) {
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "32");
                    this.finish();
                    startActivity(this.getIntent());
                    break;
                }
            case R.id.D34:
                if ("34".equals(UserFont)) {
                    break;
                } else {
                    helper.PutUserFontSize("UserTable", "34");
                    this.finish();
                    startActivity(this.getIntent());
                    break;
                }
        }
        // Returns the superclass result whether or not a size item was handled.
        return super.onContextItemSelected(item);
    }

    //Back returns to the main screen
    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started explicitly and this activity is
        // finished with a left-to-right slide.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
        finish();
        overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
    }

}

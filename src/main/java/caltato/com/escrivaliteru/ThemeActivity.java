/*
 * Shows a searchable list of themes read from a language-specific database table, under a header
 * image and a line showing the selected date. onCreate sizes the views for the screen, reads the
 * user's language from row ID 1 of UserTable, shows the date stored in the GlobalClass application
 * object (or stores today's date there as yyyyMMdd), wires the font button and the search field,
 * then loads the full list through getThemeList. Typing in the search field records lower-cased
 * text in SearchResult, sets fromSearch and rebuilds the list from a search query, collapsing the
 * header image to zero size while the field is in use. Picking an entry from the font-size context
 * menu saves that size to UserTable and restarts the activity so the new size takes effect.
 */
package caltato.com.escrivaliteru;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sqlitehelper.eScrivaLiteSQLiteHelper;

/**
 * Extends ListActivity, so the list shown is the view with id android.R.id.list that getThemeList
 * fills.
 */
public class ThemeActivity  extends ListActivity {

	/* Global Class
	 *  
	 * This class holds all global variable and methods to be shared among activities
	 * 
	 */
	private GlobalClass globalVariable;
	
	/**
	 * Created in onCreate and created again on every getThemeList call, so each list rebuild reads
	 * the language afresh.
	 */
	eScrivaLiteSQLiteHelper helper;
	
	// Check user choice to identify the table in database
	String UserLang;
	/**
	 * pictureheight and picturewidth are computed once in onCreate and reused whenever the header
	 * image is restored after being collapsed for search.
	 */
	int btnHeight, btnWidth, pictureheight, picturewidth;
	int fontSize;
	ListView lv;
	ImageButton font_size;
	String UserFont, FontSizeTitle;
    Locale dpdlocale;
    ImageView headerImg;
    TextView dateView;
    /**
     * Lower-cased contents of the search field, read by getThemeList only while fromSearch is
     * true.
     */
    String SearchResult; //-- for search
    EditText editSearch;
    /**
     * Theme texts from the latest getThemeList call; replaced, not appended to, on each call.
     */
    ArrayList<String> ThemeArray = new ArrayList<String>();
    /**
     * Set to false in onCreate and to true on the first text change; no shown code sets it back,
     * so later rebuilds keep using the search query.
     */
    boolean fromSearch;
	
	// On Create method
	
    /**
     * onCreate 
     *  
     */	
    @Override
    protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);				
		// Getting the dimensions of current screen		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		// The header keeps a 715:260 width-to-height ratio; multiplying before dividing keeps
		// integer precision, e.g. width 1080 gives 1080*260/715 = 280800/715 = 392.
		int width = displaymetrics.widthPixels;

		// setting the size of the picture according to current screen
		this.pictureheight = width * 260/715;
		this.picturewidth = width;
		
			// The masked screenLayout value picks a size bucket; every branch loads the same
			// layout but sets its own fontSize and button size, and the last branch covers any
			// bucket not listed, such as an undefined size.
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
			{
				this.fontSize = 30;
				setContentView(R.layout.theme_activity);
				System.out.println("Size of scrreen XLARGE");
				this.btnHeight = 55;
				this.btnWidth = 55;
			}
			else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE)
			{
				this.fontSize = 25;		
				setContentView(R.layout.theme_activity);
				System.out.println("Size of scrreen LARGE");
				this.btnHeight = 35;
				this.btnWidth = 35;
			} 
			else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
			{	
				this.fontSize = 15;
				setContentView(R.layout.theme_activity);
				System.out.println("Size of scrreen SMALL");
				this.btnHeight = 25;
				this.btnWidth = 25;				
			} 	
			else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)
			{	
				this.fontSize = 20;
				setContentView(R.layout.theme_activity);
				System.out.println("Size of scrreen UNKNWON");
				this.btnHeight = 25;
				this.btnWidth = 25;
			}
			else
			{
				this.fontSize = 40;
				setContentView(R.layout.theme_activity);
				System.out.println("Size of scrreen UNKNWON");
				this.btnHeight = 25;
				this.btnWidth = 25;								
			}
		
		// Button to change font size
		dateView = (TextView) findViewById(R.id.date);
		// The application object is cast to GlobalClass, which holds the selected date shared
		// between screens.
		globalVariable = (GlobalClass) getApplicationContext();
		font_size = (ImageButton) findViewById(R.id.font_size);
		helper = new eScrivaLiteSQLiteHelper(getBaseContext());		
		// The language code from row ID 1 selects the date locale, the font menu title and, in
		// getThemeList, the theme table.
		UserLang = helper.getColumnFromTable("UserTable", "ID", "1", "Language");
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		// Defaults to now; replaced below by the stored selected date or by today at midnight.
		Date todaysDate = Calendar.getInstance().getTime();
		System.out.println("Current time => "+c); //-- to take Date
		Locale dpdlocale = new Locale("ru","RU");
		// These formatters start with the Russian locale; the language switch below replaces them
		// for EN and ES.
		SimpleDateFormat dpdformat = new SimpleDateFormat("EEEE dd MMMM",dpdlocale);
		SimpleDateFormat dpdformatDay = new SimpleDateFormat("EEEE",dpdlocale);
		// Uses the same yyyyMMdd pattern as the date string stored in globalVariable, so stored
		// dates can be parsed back here.
		SimpleDateFormat formattedDate = new SimpleDateFormat("yyyyMMdd");
		
		// Size the header image to the current screen
		headerImg = (ImageView) findViewById(R.id.gospelImage);
		headerImg.getLayoutParams().height = pictureheight;
		headerImg.getLayoutParams().width = picturewidth;
		headerImg.requestLayout();
		
		// A switch on a String throws NullPointerException when the value is null, so UserLang
		// must be set in UserTable.
		switch(UserLang){
		case "EN":
			this.FontSizeTitle = "Select Font Size.\nCurrent FontSize: ";
			dpdformat = new SimpleDateFormat("EEEE dd MMMM",Locale.ENGLISH);
			dpdformatDay = new SimpleDateFormat("EEEE",Locale.ENGLISH);
			this.dpdlocale = Locale.ENGLISH;
		    break;
		    
		// Keeps the Russian formatters built above and only sets the locale field and title.
		case"RU":
			this.dpdlocale = new Locale("ru","RU");
			this.FontSizeTitle ="Выберите размер шрифта.\nТекущий размер шрифта: ";
			break;
		case"ES":
			this.dpdlocale = new Locale("es","ES");
			dpdformat = new SimpleDateFormat("EEEE dd MMMM",this.dpdlocale);
		    dpdformatDay = new SimpleDateFormat("EEEE",this.dpdlocale);
			this.FontSizeTitle ="Selecciona el tamaño del texto.\nTamaño actual: ";
			break;
		// Any other language code gets Russian date formatting and title; the right-hand dpdlocale
		// here is the local Russian Locale declared above, which hides the field.
		default:
			dpdformat = new SimpleDateFormat("EEEE dd MMMM",new Locale("ru","RU"));
			this.dpdlocale = dpdlocale;
			this.FontSizeTitle ="Выберите размер шрифта.\nТекущий размер шрифта: ";
			break;
		}

		//Check if we have a date in globalvariable that we have chosen
		if(globalVariable.getDateSelected() != null){
			System.out.println("This is the chosen date 3 "+todaysDate );
			try {
				todaysDate = formattedDate.parse(globalVariable.getDateSelected());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		}else{
			// Stores today as yyyyMMdd so later screens see a selected date; formatting and
			// parsing today with that pattern then drops the time of day, so 14:35 becomes
			// midnight of the same day.
			String lastDateUpdate = formattedDate.format(c.getTime());
			globalVariable.setDateSelected(lastDateUpdate);
			String tomorrowAsString = formattedDate.format(todaysDate);
			System.out.println("This is the chosen date 2 "+todaysDate );
			try {
				todaysDate = formattedDate.parse(tomorrowAsString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		}
		System.out.println("This is the chosen date "+todaysDate );
		// The result is the weekday name, a two-digit day and the month name in the chosen locale,
		// shown upper-cased.
		String formatedDate = dpdformat.format(todaysDate);
		dateView.setText(formatedDate.toUpperCase());		
		
		this.font_size.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The button is registered for a context menu only when clicked, and
				// openContextMenu then calls onCreateContextMenu below.
				registerForContextMenu(font_size);
				openContextMenu(font_size);
			}
			});
			
		// Ensures the first load below shows every theme rather than search results.
		this.fromSearch = false;
		// -- searching logic
		editSearch = (EditText) findViewById(R.id.inputSearch);
		// ET and editSearch refer to the same view; the TextWatcher reads its text through
		// editSearch.
		EditText ET = (EditText) findViewById(R.id.inputSearch);
        ET.addTextChangedListener(textWatcher);
		ET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
	            // Losing focus restores the header to its computed size; gaining focus collapses
	            // it to 0x0 and rebuilds the list with whatever fromSearch currently holds.
	            if (!hasFocus) {
	                //code to do when EditText loses focus
	            	System.out.println("I could picture now");
	            	headerImg = (ImageView) findViewById(R.id.gospelImage);
	        		headerImg.getLayoutParams().height = pictureheight;
	        		headerImg.getLayoutParams().width = picturewidth;
	        		headerImg.requestLayout();	        		
	            }
                if (hasFocus){
                	headerImg.getLayoutParams().height = 0;
            		headerImg.getLayoutParams().width = 0;
            		headerImg.requestLayout();
                	getThemeList();
	           }
			}
        });
		
			// fromSearch was just set to false, so the full theme list is loaded on creation.
			if(!fromSearch){
				getThemeList();
			}

	}// end On Create
    
    @Override
    /**
     * onBackPressed
     * 
     * Returns to MainMenu Screen
     * 
     */
    public void onBackPressed() {
    	// The superclass call finishes this activity; MainActivity is then started explicitly.
    	super.onBackPressed();
        startActivity(new Intent(ThemeActivity.this, MainActivity.class));
        finish();
    }
    
    @Override
    /**
     * onCreateContextMenu
     * 
     * Creates the drop down box to select Font Size
     * 
     */
    public void onCreateContextMenu(ContextMenu menu, View v,
        ContextMenu.ContextMenuInfo menuInfo) {
    	
    	super.onCreateContextMenu(menu, v, menuInfo);
    	// Only the font_size button has a menu here; XLARGE screens get fontmenu_large, others
    	// fontmenu, and the header title ends with the font size currently stored in row ID 1.
    	if(v.getId() == R.id.font_size){
    		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE)
    		{
    			getMenuInflater().inflate(R.menu.fontmenu_large, menu);
    			menu.setHeaderTitle(this.FontSizeTitle + helper.getColumnFromTable("UserTable", "ID", "1", "FontSize"));
    		}
    		else
    		{
    			getMenuInflater().inflate(R.menu.fontmenu, menu);
    			menu.setHeaderTitle(this.FontSizeTitle + helper.getColumnFromTable("UserTable", "ID", "1", "FontSize"));
    		}
    	}

    }
    
    @Override
    /**
     * onContextItemSelected
     * 
     * Change Font Size and reset view of activity
     * 
     */
    public boolean onContextItemSelected(MenuItem item) {
    	// The stored size is read once; each case below saves its size only if it differs, then
    	// finishes and restarts this activity with its own intent so the screen is rebuilt, while
    	// choosing the current size leaves everything as it is.
    	UserFont = helper.getColumnFromTable("UserTable", "ID", "1", "FontSize");
    	
    	switch (item.getItemId()) {
    	case R.id.D14:
    		// Font Size 14
    		if(!"14".equals(UserFont)){
    			helper.PutUserFontSize("UserTable", "14");
    			this.finish();
    			startActivity(getIntent());
    		}

    		break; 
    	case R.id.D16:
    		// Font Size 16
    		if(!"16".equals(UserFont)){
    			helper.PutUserFontSize("UserTable", "16");
    			this.finish();    			
    			startActivity(getIntent());
     		}
    		
    		break;
    	case R.id.D18:
    		// Font Size 18
    		if(!"18".equals(UserFont)){
    			helper.PutUserFontSize("UserTable", "18");
    			this.finish();
    			startActivity(getIntent());

     		}
     		
    		break;
    	case R.id.D20:
    		// Font Size 20
    		if(!"20".equals(UserFont)){
    			helper.PutUserFontSize("UserTable", "20");
    			this.finish();
    			startActivity(getIntent());

     		}
    		
    		break;
    	case R.id.D22:
    		// Font Size 22
    		if(!"22".equals(UserFont)){
    			helper.PutUserFontSize("UserTable", "22");
    			this.finish();
    			startActivity(getIntent());

     		}
    		
    		break;		
    	case R.id.D24:
    		// Font Size 24
    		if(!"24".equals(UserFont)){
    			helper.PutUserFontSize("UserTable", "24");
    			this.finish();
    			startActivity(getIntent());

     		}
    		
    		break;	
    	case R.id.D26:
    		// Font Size 26
    		if(!"26".equals(UserFont)){
    			helper.PutUserFontSize("UserTable", "26");
    			this.finish();
    			startActivity(getIntent());

     		}
    		
    		break;	  	
    	case R.id.D28:
    		// Font Size 28
    		if(!"28".equals(UserFont)){
    			helper.PutUserFontSize("UserTable", "28");
    			this.finish();
    			startActivity(getIntent());

     		}
    		
    		break;
    	case R.id.D30:
    		// Font Size 30
    		if(!"30".equals(UserFont)){
    			helper.PutUserFontSize("UserTable", "30");
    			this.finish();
    			startActivity(getIntent());

     		}
    		
    		break;	
    	case R.id.D32:
    		// Font Size 32
    		if(!"32".equals(UserFont)){
    			helper.PutUserFontSize("UserTable", "32");
    			this.finish();
    			startActivity(getIntent());

     		}
    		
    		break;
    	case R.id.D34:
    		// Font Size 34
    		if(!"34".equals(UserFont)){
    			helper.PutUserFontSize("UserTable", "34");
    			this.finish();
    			startActivity(getIntent());

     		}
    		
    		break;	
    	}
    	// Item IDs not matched above fall through to the default handling.
    	return super.onContextItemSelected(item);
    }
    
    public void getThemeList(){
		globalVariable = (GlobalClass) getApplicationContext();
		helper = new eScrivaLiteSQLiteHelper(getBaseContext());		
		UserLang = helper.getColumnFromTable("UserTable", "ID", "1", "Language");
		// The table name is built from the language code, e.g. EN gives SI_EN_SORTED.
		String gospelTable = String.format("SI_%s_SORTED", UserLang);
		// Creating the ListView
		System.out.println("This is the Gospel Table "+gospelTable);
		lv = (ListView) findViewById(android.R.id.list);
		// Detaches the old adapter before the new results are loaded.
		lv.setAdapter(null);
		ArrayList<AvailableThemes> availableThemes = null;
	    // In search mode the helper filters the table by SearchResult; otherwise it returns every
	    // theme in it.
	    if(fromSearch){
	    	System.out.println("This is the search result "+this.SearchResult );
	    	availableThemes = helper.GetArticleListForResourceWithSearch(gospelTable,this.SearchResult);
	    	System.out.println("This is the array of themes "+availableThemes.toString() );
	    }else{
	    	availableThemes = helper.GetAllThemes(gospelTable);
	    }
		ArrayList<ThemeItem> listthemeItem = new ArrayList<ThemeItem>();
		ThemeArray = new ArrayList<String>();
		// The helper's result is iterated directly, so it must be a list; an empty list leaves the
		// ListView empty.
		for(AvailableThemes t : availableThemes){
			String availableTheme = t.getThemesToShow();
			String ID = t.getThemesID();
			System.out.println("This is the theme item " +ID);
			ThemeArray.add(availableTheme);
			// Each ThemeItem pairs the text shown with the theme ID from the same row.
			listthemeItem.add(new ThemeItem(availableTheme, ID));
		}
		ArrayAdapter<String> ThemeAdaptList = new ArrayAdapter<String>(this,R.layout.theme_list, R.id.themeRef, ThemeArray);	
		// The custom adapter receives the activity, the row layout, the list view and the theme
		// items, and is the adapter actually attached.
		ThemeListViewAdapter themeAdapter = new ThemeListViewAdapter(this, (R.layout.theme_list), lv, listthemeItem);
		lv.setAdapter(themeAdapter);
		// Defining the list view as CLICKABLE
		lv.setClickable(true);
		}
    
 // First method to catch the changed text
    private TextWatcher textWatcher = new TextWatcher() {

        // Runs after every edit, including deleting down to empty text, so each keystroke triggers
        // a new database query.
        public void afterTextChanged(Editable s) {
     	   headerImg.getLayoutParams().height = 0;
     	   headerImg.getLayoutParams().width = 0;
     	   headerImg.requestLayout();
     	   // Lower-cased with the device's default locale before being used as the search term.
     	   SearchResult = editSearch.getText().toString().toLowerCase(Locale.getDefault());
			System.out.println("What is search result on after text changed "+ SearchResult);
			fromSearch = true;
			getThemeList();    	   
     	   
        }
        // Collapses the header before any change is applied.
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
     	   headerImg.getLayoutParams().height = 0;
    	   headerImg.getLayoutParams().width = 0;
    	   headerImg.requestLayout();            
        }
        // While text remains the header stays collapsed; when the field becomes empty the header
        // is given back its computed size.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	if (s.length() > 0)
        	{
        		headerImg.getLayoutParams().height = 0;
        		headerImg.getLayoutParams().width = 0;
        		headerImg.requestLayout();
        	}else{
        		// Looks the header view up again before restoring its size.
        		headerImg = (ImageView) findViewById(R.id.gospelImage);
        		headerImg.getLayoutParams().height = pictureheight;
        		headerImg.getLayoutParams().width = picturewidth;
        		headerImg.requestLayout();
        		
                System.out.println("I am trying to dismiss the keyboard");

        	}
        }

    };

}//end main

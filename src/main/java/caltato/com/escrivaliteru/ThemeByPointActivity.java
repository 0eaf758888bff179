/*
 * Shows a list of points in the user's language: either the points indexed under a selected theme
 * and book, or the points of a selected chapter, depending on the shared search mode. onCreate
 * picks sizes from the screen size category, reads the language from UserTable row 1, shows the
 * selected date (or today's) in that language, wires the font-size and home buttons, then calls
 * one of the two list builders. Both builders read their selections from the application-wide
 * GlobalClass, add a header image and a title row, and hand the rows to a view adapter. Choosing a
 * different font size stores it and restarts the activity, and Back leads to ThemeByBookActivity.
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
import android.widget.AbsListView;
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

public class ThemeByPointActivity extends ListActivity implements AbsListView.OnScrollListener{

	/**
	 * Locale matching the stored language, set by the language switch in onCreate.
	 */
	Locale dpdlocale;
	//Shows the selected date
	TextView dateView;
	String UserLang;
	String UserFont;
    ImageButton font_size,homeBtn;
	/**
	 * Prefix for the font-size menu header, in the user's language; the stored size is appended
	 * when the menu opens.
	 */
	String FontSizeTitle;
	//Here we are declaring a ListView to which we  are setting the data
	ListView lv;
	eScrivaLiteSQLiteHelper helper;
	private GlobalClass globalVariable;

	ImageView backgroundImage;
	
	/**
	 * Text size and button size, chosen in onCreate from the screen size category.
	 */
	int fontSize;
	int btnHeight;
	int btnWidth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		// Header height keeps a 260:715 ratio to the screen width, the same formula the list
		// builders use.
		int imgHt = (metrics.widthPixels * 260/715);


		// The masked values 1 to 4 are the platform's SMALL, NORMAL, LARGE and XLARGE size
		// classes; each branch sets the same layout and differs only in text and button sizes, and
		// any other value gets text size 40.
		if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4) {
			fontSize = 30;
			setContentView(R.layout.theme_by_book);
			System.out.println("Size of scrreen XLARGE");
			btnHeight = 55;
			btnWidth = 55;
		}else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 3) {
			fontSize = 25;
			setContentView(R.layout.theme_by_book);
			System.out.println("Size of scrreen LARGE");
			btnHeight = 35;
			btnWidth = 35;
		}else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 1) {
			fontSize = 15;
			setContentView(R.layout.theme_by_book);
			System.out.println("Size of scrreen SMALL");
			btnHeight = 25;
			btnWidth = 25;
		}else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 2) {
			fontSize = 20;
			setContentView(R.layout.theme_by_book);
			System.out.println("Size of scrreen UNKNWON");
			btnHeight = 25;
			btnWidth = 25;
		}else{
			fontSize = 40;
			setContentView(R.layout.theme_by_book);
			System.out.println("Size of scrreen UNKNWON");
			btnHeight = 25;
			btnWidth = 25;
		}
		dateView = (TextView) findViewById(R.id.date);

		globalVariable = (GlobalClass) getApplicationContext();

		// finish() does not return early, so the rest of onCreate still runs after MainActivity is
		// started.
		if(globalVariable.getCommingStraightFromMain().equals("Y")){

			Intent intent = new Intent(ThemeByPointActivity.this,MainActivity.class);
			startActivity(intent);
			finish();
		}
		font_size = (ImageButton) this.findViewById(R.id.font_size);
		homeBtn = (ImageButton) this.findViewById(R.id.got_to_home);
		helper = new eScrivaLiteSQLiteHelper(getBaseContext());

		// The user's language code (such as "ES", "EN" or "RU") picks the date locale, the menu
		// title and the table-name suffixes used by the list builders.
		UserLang = helper.getColumnFromTable("UserTable", "ID", "1", "Language");

		Calendar cal;
		cal = Calendar.getInstance();
		// Set the chosen date  to Current Date
		cal.setTime(new Date());
		// A second current-time reading, used as the fallback date when no date has been chosen or
		// the stored one fails to parse.
		Date myDate = Calendar.getInstance().getTime();
		// Now the calendar represents the chosen date
		System.out.println("Current time => " + cal);

		// Russian is the starting locale, so the "RU" case and any unmatched code keep the date
		// formats built just below.
		Locale locale = new Locale("ru", "RU");

		SimpleDateFormat simpleDateLabel = new SimpleDateFormat("EEEE dd MMMM", locale);
		SimpleDateFormat weekday = new SimpleDateFormat("EEEE", locale);
		// Holds dates as compact yyyyMMdd strings in the shared GlobalClass; it has no locale
		// because it has only digits.
		SimpleDateFormat shortDateLabel = new SimpleDateFormat("yyyyMMdd");



		switch (UserLang ){

			case "ES":

				locale = new Locale("es", "ES");

				simpleDateLabel = new SimpleDateFormat("EEEE dd MMMM", locale);
				weekday = new SimpleDateFormat("EEEE", locale);
				dpdlocale = locale;
				FontSizeTitle = "Selecciona el tamaño del texto.\n" +"Tamaño actual: ";
				break;

			case "EN":

				simpleDateLabel = new SimpleDateFormat("EEEE dd MMMM", Locale.ENGLISH);
				weekday = new SimpleDateFormat("EEEE", Locale.ENGLISH);
				dpdlocale = Locale.ENGLISH;
				FontSizeTitle = "Select Font Size.\n" +"Current FontSize: ";
				break;

			case "RU":

				dpdlocale =locale;
				FontSizeTitle = "Выберите размер шрифта.\n" +"Текущий размер шрифта: ";
				break;

			default:

				dpdlocale =locale;
				FontSizeTitle = "Выберите размер шрифта.\n" +"Текущий размер шрифта: ";
				break;

		}

		// A stored date is parsed from yyyyMMdd; on a ParseException the stack trace is printed
		// and myDate keeps the current time.
		if (globalVariable.getDateSelected() != null){
			System.out.println("This is the chosen date 3 "+ myDate);
			try {
				myDate =  shortDateLabel.parse((globalVariable.getDateSelected()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}else {
			// With no date chosen yet, today's date is stored in yyyyMMdd form so later reads of
			// the shared date find it.
			String showDate = shortDateLabel.format(cal.getTime());
			globalVariable.setDateSelected(showDate);

			String dateChosenFormatted = shortDateLabel.format(myDate);
			System.out.println("This is the chosen date 2 "+ myDate);
			try {
				// Formatting to yyyyMMdd and parsing back drops the time of day, leaving midnight
				// of the same day in the default time zone.
				myDate =  shortDateLabel.parse(dateChosenFormatted);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		System.out.println("This is the chosen date "+ myDate);
		String formattedDateSelected = simpleDateLabel.format(myDate);
		dateView.setText(formattedDateSelected.toUpperCase());

		font_size.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The button is registered as a context-menu owner on each click and the menu is
				// opened at once, which leads to onCreateContextMenu with this button as the view.
				registerForContextMenu(font_size);
				openContextMenu(font_size);
			}
		});
		homeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(
						ThemeByPointActivity.this,MainActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
			}
		});

		// The search mode stored in GlobalClass decides the list: "Point" lists the points of the
		// selected chapter, and any other value lists the points under the selected theme.
		if (globalVariable.getSearchBy().equals("Point")){
			getPointsInChapter();

		}else {
			getPoints();
		}

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		
		// XLARGE screens (value 4) get the large font menu and all others get the normal one; the
		// header shows the size stored in UserTable row 1.
		if (v.getId()==R.id.font_size) {
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4) {
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.fontmenu_large, menu);
				menu.setHeaderTitle(FontSizeTitle+helper.getColumnFromTable("UserTable", "ID", "1", "FontSize"));
			}
			else
			{
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.fontmenu, menu);
				menu.setHeaderTitle(FontSizeTitle+helper.getColumnFromTable("UserTable", "ID", "1", "FontSize"));
			}
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		
		// The stored size is read before each choice so that choosing the size already in use does
		// nothing.
		UserFont = helper.getColumnFromTable("UserTable", "ID", "1", "FontSize");
		switch (item.getItemId()) {
		case R.id.D14:
			// For a new size, the value is written, then the activity finishes and starts again
			// from its own intent so onCreate rebuilds the list with the new size; the other cases
			// follow the same pattern for their own sizes.
			if (!"14".equals(UserFont)){
				helper.PutUserFontSize("UserTable", "14");
				finish();
				startActivity(getIntent());}
			break;
		case R.id.D16:
			if (!"16".equals(UserFont)){
				helper.PutUserFontSize("UserTable", "16");
				finish();
				startActivity(getIntent());}
			break;
		case R.id.D18:
			if (!"18".equals(UserFont)){
				helper.PutUserFontSize("UserTable", "18");
				finish();
				startActivity(getIntent());}
			break;
		case R.id.D20:
			if (!"20".equals(UserFont)){
				helper.PutUserFontSize("UserTable", "20");
				finish();
				startActivity(getIntent());}
			break;
		case R.id.D22:
			if (!"22".equals(UserFont)){
				helper.PutUserFontSize("UserTable", "22");
				finish();
				startActivity(getIntent());}
			break;
		case R.id.D24:
			if (!"24".equals(UserFont)){
				helper.PutUserFontSize("UserTable", "24");
				finish();
				startActivity(getIntent());}
			break;
		case R.id.D26:
			if (!"26".equals(UserFont)){
				helper.PutUserFontSize("UserTable", "26");
				finish();
				startActivity(getIntent());}
			break;
		case R.id.D28:
			if (!"28".equals(UserFont)){
				helper.PutUserFontSize("UserTable", "28");
				finish();
				startActivity(getIntent());}
			break;
		case R.id.D30:
			if (!"30".equals(UserFont)){
				helper.PutUserFontSize("UserTable", "30");
				finish();
				startActivity(getIntent());}
			break;
		case R.id.D32:
			if (!"32".equals(UserFont)){
				helper.PutUserFontSize("UserTable", "32");
				finish();
				startActivity(getIntent());}
			break;
		case R.id.D34:
			if (!"34".equals(UserFont)){
				helper.PutUserFontSize("UserTable", "34");
				finish();
				startActivity(getIntent());}
			break;


		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Builds the theme list by matching the selected book and theme through the helper's lookups;
	 * the first row carries the names and each later row holds one point's summary and text.
	 */
	public void getPoints(){
		globalVariable = (GlobalClass) getApplicationContext();
		helper = new eScrivaLiteSQLiteHelper(getBaseContext());
		UserLang = helper.getColumnFromTable("UserTable", "ID", "1", "Language");

		String theme = globalVariable.getThemeSelected();

		String book = globalVariable.getBookSelected();

		  lv=(ListView)findViewById(android.R.id.list);
		  // Clearing the adapter first lets the header be added before the new adapter is set,
		  // which older platform releases require.
		  lv.setAdapter(null);
		View headerView = getLayoutInflater().inflate(R.layout.header, lv, false);
		lv.addHeaderView(headerView, null, false);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		// Integer arithmetic multiplies before dividing, so a width of 1080 gives 1080 * 260 =
		// 280800, then 280800 / 715 = 392 pixels.
		int imgHt = (width * 260/715);

		headerView.getLayoutParams().height = imgHt;
		headerView.getLayoutParams().width = width;
		headerView.requestLayout();
		backgroundImage = (ImageView) headerView.findViewById(R.id.gospelImage);
		
		// This activity is the scroll listener, so it has to implement both callbacks, which are
		// empty.
		lv.setOnScrollListener(this);

		lv.smoothScrollToPosition(0);
		  ArrayList<PointItem> results = new ArrayList<PointItem>();

		  // The theme index is always read from the table named "SI_INDEX_EN", whatever the user's
		  // language; only the name tables below use the language suffix.
		  ArrayList<PointsForThemes> ThemePointsList = helper.GetPointsForThemes("SI_INDEX_EN", "SI_ID",book, theme);

		// For language "EN" these are SI_EN_SORTED and BOOK_EN.
		String themeTableName = "SI_"+UserLang+"_SORTED";
		String bookTableName = "BOOK_"+UserLang;

		String themeName = helper.getSimpleColumn(themeTableName, "ID", theme, "Subject");
		String bookName = helper.getSimpleColumn(bookTableName, "ID", book, "Book");
		System.out.println("THis is the theme name "+  themeName);
		PointItem point;
		// Title row: point id "0" with empty summary and text carries the theme and book names.
		point = new PointItem(book, themeName, bookName, "0", "","");
		results.add(point);
		for (PointsForThemes s : ThemePointsList){
			String point_id = s.getPointID();
			String book_id = s.getBookID();

			String bookName2 = helper.getSimpleColumn(bookTableName, "ID", book_id, "Book");
			System.out.println("This is Book Name "+bookName2);


			System.out.println("THis is BookTable " + bookTableName);
			System.out.println("THis is Book_id " + book_id);

			// The Book_ID column of the book table names the table that holds the points, which
			// the next two lookups query by point id.
			String simpleTable = helper.getSimpleColumn(bookTableName, "ID", book_id, "Book_ID");

			String pointSummary = helper.getColumnFromTable(simpleTable, "ID", point_id, "Summary");
			String pointText = helper.getColumnFromTable(simpleTable, "ID", point_id, "Text");

			point = new PointItem(book_id, themeName, bookName2, point_id, pointSummary,pointText);
  		    results.add(point);
		      
		  }
		  
		  
		  // And here we are creating a ViewAdapter
		  ThemeByPointViewAdapter adapter = new ThemeByPointViewAdapter(getBaseContext(),R.layout.point_theme,lv, results);
		  // which we are passing to the ListView
			lv.setAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		// The "Point" mode is switched back to "Chapter", so the next visit to this activity lists
		// theme points unless the mode is set to "Point" again.
		if (globalVariable.getSearchBy().equals("Point")){
			globalVariable.setSearchBy("Chapter");
		}

		// super.onBackPressed() already finishes this activity; ThemeByBookActivity is then
		// started explicitly as the destination.
		Intent intent = new Intent(ThemeByPointActivity.this,ThemeByBookActivity.class);
		startActivity(intent);
		finish();
	}
	@Override
	public void onStop() {
		super.onStop();}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Builds the chapter list from the selected book and chapter; the header and layout setup
	 * repeats getPoints, and the point rows come already filled from GetPointList.
	 */
	public void getPointsInChapter(){
		globalVariable = (GlobalClass) getApplicationContext();
		helper = new eScrivaLiteSQLiteHelper(getBaseContext());
		UserLang = helper.getColumnFromTable("UserTable", "ID", "1", "Language");

		String book_id = globalVariable.getBookSelected();

		String chapterSelected = globalVariable.getChaptSelected();

		lv=(ListView)findViewById(android.R.id.list);
		lv.setAdapter(null);
		View headerView = getLayoutInflater().inflate(R.layout.header, lv, false);
		lv.addHeaderView(headerView, null, false);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		int imgHt = (width * 260/715);

		headerView.getLayoutParams().height = imgHt;
		headerView.getLayoutParams().width = width;
		headerView.requestLayout();
		backgroundImage = (ImageView) headerView.findViewById(R.id.gospelImage);

		lv.setOnScrollListener(this);

		lv.smoothScrollToPosition(0);

		String bookTableName = "BOOK_"+UserLang;
		String chaptTable = "CH_"+UserLang;

		String bookName = helper.getSimpleColumn(bookTableName, "ID", book_id, "Book");
		// The Book_ID column names the table that holds this book's points, and it is passed to
		// GetPointList.
		String simpleTable = helper.getSimpleColumn(bookTableName, "ID", book_id, "Book_ID");

		ArrayList<PointList> results = new ArrayList<PointList>();

		ArrayList<PointsForChapters> ChaptPointsList = helper.GetPointList(simpleTable, chapterSelected);

		System.out.println("This is the chapter selected " + globalVariable.getChaptSelected());

		// Reads the chapter's text from CH_<lang>, passing the book id and the selected chapter as
		// the two match values.
		String chapter = helper.SelectonTwoColumns(chaptTable, "Text", "BookID", book_id, "Chapter", globalVariable.getChaptSelected());

		System.out.println("This is ChapName "+  chapter);

		PointList point;

		// Title row: point id "-1" with empty summary and text carries the book name and chapter
		// text.
		point = new PointList(book_id, bookName, "-1", "", "",chapter);
		results.add(point);
		// An empty point list leaves only the title row, so the adapter still gets one row besides
		// the header.
		if (ChaptPointsList.size()>0){

		for (PointsForChapters s : ChaptPointsList){
			String point_id = s.getPointID();
			String pointSummary = s.getPointSummary();
			String pointText = s.getPointText();

			point = new PointList(book_id, bookName, point_id, pointSummary, pointText,chapter);
			results.add(point);}}

		ChapterByPointViewAdapter adapterChapt = new ChapterByPointViewAdapter(getBaseContext(),R.layout.point_theme,lv, results);
		// which we are passing to the ListView
		lv.setAdapter(adapterChapt);

	}
	/**
	 * Both scroll callbacks are empty; they exist only because the list builders register this
	 * activity as the list's scroll listener.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	 		
	}

}

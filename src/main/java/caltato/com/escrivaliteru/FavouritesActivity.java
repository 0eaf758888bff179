/*
 * Shows the user's saved favourite points as a list, under a banner that shows a date, and lets
 * the user change the stored font size. onCreate picks font and button sizes from the screen-size
 * class and reads the language from row 1 of UserTable. It then fixes the shown date from the
 * globally selected one, localises the date and labels, wires the font-size and home buttons, and
 * calls getPoints. getPoints reads every favourite, looks up its book title, summary and text
 * through the SQLite helper, and hands the rows to FavouritesActivityViewAdapter. Choosing a new
 * font size from the context menu writes it to UserTable and restarts the activity, so onCreate
 * runs again.
 */
package caltato.com.escrivaliteru;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.LayoutInflater;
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

public class FavouritesActivity extends ListActivity implements AbsListView.OnScrollListener {
	String UserLang;
	ListView lv;
	eScrivaLiteSQLiteHelper helper;
	Locale dpdlocale;
	TextView dateView;
	/**
	 * Set in onCreate from the screen-size class: 15 small, 20 normal, 25 large, 30 xlarge, 40 for
	 * any other class.
	 */
	int fontSize;
	private GlobalClass globalVariable;
	ImageView backgroundImage;
	ImageButton font_size, homeBtn;
	/**
	 * FontSizeTitle prefixes the font menu header, with the current stored size appended;
	 * FavoritesString becomes the title of the first list row.
	 */
	String UserFont, FontSizeTitle, FavoritesString;
	/**
	 * 55 on xlarge screens, 35 on large, 25 on all others.
	 */
	int btnWidth, btnHeight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int measuredWidth = metrics.heightPixels;
		int measuredHeight = metrics.widthPixels;
        
		int bgHeight = measuredHeight * 260 / 715;
		
		// Masking screenLayout keeps only the size class; every branch inflates the same
		// theme_by_book layout and differs only in the sizes it sets.
		int screenSize = getResources().getConfiguration().screenLayout &
		        Configuration.SCREENLAYOUT_SIZE_MASK;
		if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			fontSize = 30;
			setContentView(R.layout.theme_by_book);
			btnHeight = 55; btnWidth = 55;
		} else if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
		    fontSize = 25;
		    setContentView(R.layout.theme_by_book);
		    btnHeight = 35; btnWidth = 35;
		} else if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            fontSize = 15;
            setContentView(R.layout.theme_by_book);
            btnHeight = 25; btnWidth = 25;
		} else if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            fontSize = 20;
            setContentView(R.layout.theme_by_book);
            btnHeight = 25; btnWidth = 25;
		} else {
		    fontSize = 40;
		    setContentView(R.layout.theme_by_book);
		    btnHeight = 25; btnWidth = 25;
		}
		
		dateView = (TextView) findViewById(R.id.date);
		globalVariable = (GlobalClass) getApplicationContext();
		font_size =(ImageButton)findViewById(R.id.font_size);
		homeBtn =(ImageButton)findViewById(R.id.got_to_home);
		helper = new eScrivaLiteSQLiteHelper(getBaseContext());
		UserLang = helper.getColumnFromTable("UserTable", "ID", "1", "Language");
		Calendar c = Calendar.getInstance();
		c.setTime(new Date()); // Now use today date.
		Date todayInDate = Calendar.getInstance().getTime();
		SimpleDateFormat newDateFormat = new SimpleDateFormat("EEEE dd MMMM", Locale.ENGLISH);
		SimpleDateFormat newDayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		// A date chosen elsewhere in the app is kept as a yyyyMMdd string and parsed back here; if
		// parsing fails, todayInDate stays at the current moment.
		if (globalVariable.getDateSelected() != null) {
			try {
				todayInDate = dateFormat.parse(globalVariable.getDateSelected());
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			
			// With no date chosen yet, today's yyyyMMdd string is stored globally so other screens
			// see the same day. The format-then-parse round trip drops the time of day and leaves
			// midnight.
			String todayAsString = dateFormat.format(c.getTime());
			globalVariable.setDateSelected(todayAsString);
			todayAsString = dateFormat.format(todayInDate);
			try {
				todayInDate = dateFormat.parse(todayAsString);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Expects the Language column to hold a non-null code; EN, ES and RU get their own locale
		// and strings, and any other code keeps the English date format.
		switch (UserLang) {
		case "EN":
			newDateFormat = new SimpleDateFormat("EEEE dd MMMM", Locale.ENGLISH);
			newDayFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
			dpdlocale = Locale.ENGLISH;
			FontSizeTitle = "Select Font Size.\nCurrent FontSize: ";
			FavoritesString = "My Favorites";
			break;
		case "ES":
			Locale loc = new Locale("es", "ES");
			newDateFormat = new SimpleDateFormat("EEEE dd MMMM", loc);
			newDayFormat = new SimpleDateFormat("EEEE", loc);
			dpdlocale = loc;
			FontSizeTitle = "Selecciona el tamaño del texto.\nTamaño actual: ";
			FavoritesString = "Mis Favoritos";
			break;
		case "RU":
			loc = new Locale("ru", "RU");
			newDateFormat = new SimpleDateFormat("EEEE dd MMMM", loc);
			newDayFormat = new SimpleDateFormat("EEEE", loc);
			dpdlocale = loc;
			FontSizeTitle = "Выберите размер шрифта.\nТекущий размер шрифта: ";
			FavoritesString = "Мои любимые";
			break;
		default:
			newDateFormat = new SimpleDateFormat("EEEE dd MMMM", Locale.ENGLISH);
			FontSizeTitle = "Select Font Size.\nCurrent FontSize: ";
			FavoritesString = "My Favourites";
			break;
		}
		// The pattern gives the full weekday, a two-digit day and the full month name, upper-cased
		// for the banner.
		String todayFormatted = newDateFormat.format(todayInDate);
		dateView.setText(todayFormatted.toUpperCase());
		font_size.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The menu is registered at click time and opened at once, so onCreateContextMenu
				// builds it for this button.
				registerForContextMenu(font_size);
				openContextMenu(font_size);
			}
		});
		homeBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(FavouritesActivity.this, MainActivity.class);
				
				FavouritesActivity.this.startActivity(myIntent); 
				FavouritesActivity.this.finish();
			}
		});
		getPoints();
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    // Only the font_size button gets a menu: xlarge screens inflate fontmenu_large and the
	    // rest inflate fontmenu. The header reads the stored FontSize fresh from UserTable each
	    // time.
	    if (v.getId()==R.id.font_size) {
	    	int screenSize = getResources().getConfiguration().screenLayout &
			        Configuration.SCREENLAYOUT_SIZE_MASK;
			if (screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				MenuInflater inflater = getMenuInflater();
			    inflater.inflate(R.menu.fontmenu_large, menu);
			    menu.setHeaderTitle(FontSizeTitle+helper.getColumnFromTable("UserTable", "ID", "1","FontSize"));
				
			} else {
				MenuInflater inflater = getMenuInflater();
			    inflater.inflate(R.menu.fontmenu, menu);
			    menu.setHeaderTitle(FontSizeTitle+helper.getColumnFromTable("UserTable", "ID", "1","FontSize"));
			}
	    }
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The current size is reread on every selection. Picking the size already stored does
		// nothing. Any other listed size is saved, and finish plus startActivity(getIntent())
		// recreates the screen with it. Unknown item ids fall through to default, and the
		// superclass result is always returned.
		UserFont = helper.getColumnFromTable("UserTable", "ID", "1","FontSize");
		switch (item.getItemId()) {
		case R.id.D14:
			if ("14".equals(UserFont)) {
				break;
			} else {
				helper.PutUserFontSize("UserTable", "14");
				finish();
				startActivity(getIntent());
				break;
			}
		case R.id.D16:
			if ("16".equals(UserFont)) {
				break;
			} else {
				helper.PutUserFontSize("UserTable", "16");
				finish();
				startActivity(getIntent());
				break;
			}
		
		case R.id.D18:
			if ("18".equals(UserFont)) {
				break;
			} else {
				helper.PutUserFontSize("UserTable", "18");
				finish();
				startActivity(getIntent());
				break;
			}
			
		case R.id.D20:
			if ("20".equals(UserFont)) {
				break;
			} else {
				helper.PutUserFontSize("UserTable", "20");
				finish();
				startActivity(getIntent());
				break;
			}
			
		case R.id.D22:
			if ("22".equals(UserFont)) {
				break;
			} else {
				helper.PutUserFontSize("UserTable", "22");
				finish();
				startActivity(getIntent());
				break;
			}
			
		case R.id.D24:
			if ("24".equals(UserFont)) {
				break;
			} else {
				helper.PutUserFontSize("UserTable", "24");
				finish();
				startActivity(getIntent());
				break;
			}
		
		case R.id.D26:
			if ("26".equals(UserFont)) {
				break;
			} else {
				helper.PutUserFontSize("UserTable", "26");
				finish();
				startActivity(getIntent());
				break;
			}
			
		case R.id.D28:
			if ("28".equals(UserFont)) {
				break;
			} else {
				helper.PutUserFontSize("UserTable", "28");
				finish();
				startActivity(getIntent());
				break;
			}
		
		case R.id.D30:
			if ("30".equals(UserFont)) {
				break;
			} else {
				helper.PutUserFontSize("UserTable", "30");
				finish();
				startActivity(getIntent());
				break;
			}
			
		case R.id.D32:
			if ("32".equals(UserFont)) {
				break;
			} else {
				helper.PutUserFontSize("UserTable", "32");
				finish();
				startActivity(getIntent());
				break;
			}
		
		case R.id.D34:
			if ("34".equals(UserFont)) {
				break;
			} else {
				helper.PutUserFontSize("UserTable", "34");
				finish();
				startActivity(getIntent());
				break;
			}
			
		default:
			break;
		}
		return super.onContextItemSelected(item);
	}
	/**
	 * Repeats the globalVariable, helper and UserLang lookups that onCreate made, then rebuilds
	 * the list from the favorites table.
	 */
	public void getPoints() {


		globalVariable = (GlobalClass) getApplicationContext();
		helper = new eScrivaLiteSQLiteHelper(
				getBaseContext());
		UserLang = helper.getColumnFromTable("UserTable", "ID", "1",
				"Language");

		globalVariable.getThemeSelected();
		String BookID = globalVariable.getBookSelected();
		lv = (ListView) findViewById(android.R.id.list);
		// Clearing the adapter first lets the header view be attached before the new adapter is
		// set.
		lv.setAdapter(null);

		LayoutInflater inflater = getLayoutInflater();
		View header = inflater.inflate(R.layout.header, lv, false);
		// The header is added as not selectable, so taps on the banner are not handled as list
		// item clicks.
		lv.addHeaderView(header,null,false);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int measuredHeight = metrics.heightPixels;
		int measuredWidth = metrics.widthPixels;

		int bgWidth = measuredWidth;
		// The header fills the screen width and keeps a 260:715 ratio, with integer division
		// truncating; a 1080-pixel width gives 1080*260/715 = 392 pixels of height.
		int bgHeight = measuredWidth * 260 / 715;

		header.getLayoutParams().height = bgHeight;
		header.getLayoutParams().width = bgWidth;
		header.requestLayout();
		backgroundImage = (ImageView)header.findViewById(R.id.gospelImage);

		lv.setOnScrollListener(this);
		lv.smoothScrollToPosition(0);
		ArrayList<FavouriteItem> theFavouriteList = new ArrayList<FavouriteItem>();

		ArrayList<Favourites> favs = helper.GetFavorites("favorites", "ID");
		String Gospel = "Gospel";
		if (UserLang.equals("GB")) {
			Gospel = "Gospel";
		}
		if (UserLang.equals("SP")) {
			Gospel = "Evangelio";
		}
		String ID, Book, Point, Summary, PointText;
		// Book title and id carry over to entries whose book name is too short to look up
		String GospelBook = BookID;
		String BookTitle = FavoritesString;
		// A title row goes first, with point "0", book id "-1" and the localised favourites title,
		// before any saved entries.
		theFavouriteList.add(new FavouriteItem("", "", "0", "-1","","", BookTitle));
		for (Favourites f: favs) {
			ID = f.getID();
			Book = f.getBookname();
			Point = f.getPoint();
			// The last two characters of a longer book name select the table "BOOK_" plus that
			// suffix; for example, a name ending in "xy" reads BOOK_xy. That row, matched on
			// Book_ID, supplies the title and id.
			if (Book.length()>2) {
				String BOOK = Book.substring(Book.length() - 2);
				BookTitle = helper.getColumnFromTable("BOOK_"+BOOK, "Book_ID", Book, "Book");
				GospelBook = helper.getColumnFromTable("BOOK_"+BOOK, "Book_ID", Book, "ID");
			}
			// Summary and text come from the table named by the book name itself, in the row whose
			// ID equals the saved point.
			Summary = helper.getColumnFromTable(Book, "ID", Point, "Summary");
			PointText = helper.getColumnFromTable(Book, "ID", Point, "Text");
			theFavouriteList.add(new FavouriteItem(ID, Book, Point, GospelBook, Summary, PointText, BookTitle));
		}

		// The adapter also receives the ListView along with the row layout and the built list.
		FavouritesActivityViewAdapter adapter = new FavouritesActivityViewAdapter(getBaseContext(), R.layout.point_theme, lv, theFavouriteList);
		lv.setAdapter(adapter);
	}
	
	@Override
	public void onBackPressed() {
		// Back always opens a fresh MainActivity and closes this screen, using a left-to-right
		// slide.
		super.onBackPressed();
		Intent myIntent = new Intent(FavouritesActivity.this, MainActivity.class);
		FavouritesActivity.this.startActivity(myIntent); 
		FavouritesActivity.this.finish();
		overridePendingTransition(R.anim.left_to_right, R.anim.right_to_left);
		
	}
	
	/**
	 * These lifecycle overrides only call the superclass.
	 */
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The scroll listener registered in getPoints leads here; both callbacks take no action.
	 */
	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {

	}
}

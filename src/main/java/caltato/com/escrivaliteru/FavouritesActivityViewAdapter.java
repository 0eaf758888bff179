/*
 * Builds the rows of a favourites list, where each row shows either a green header for a book, a
 * one-line summary of a point, or the full text of the selected point with a delete button under
 * it. Every getView call reads the user's language and font size from the SQLite helper, then
 * picks one of those layouts from the item's ids, the shared ViewType and the point and book
 * selection held in GlobalClass. A tap on a row's header text changes ViewType and that selection,
 * then calls notifyDataSetChanged so the list binds its rows again with the new state. The delete
 * button removes the favourite from the database and from the backing list.
 */
package caltato.com.escrivaliteru;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import sqlitehelper.eScrivaLiteSQLiteHelper;

public class FavouritesActivityViewAdapter extends ArrayAdapter<FavouriteItem>{
	Context context; 
	ArrayList<FavouriteItem> _favouriteItems;
	ListView listView;
	LinearLayout ll;
	View row;
	TextView bookName,PointText;
	int userFontSize,fontSize,thisPosition;
	/**
	 * These row values are fields, not locals, so they are shared by every getView call and every
	 * click listener and hold whatever row was bound or clicked last; ViewType starts as "Book"
	 * and only the row click listener changes it.
	 */
	String FavID,BookName, BookID,PointID,Summary,ViewType = "",text,ConversationText,PointToShow,BookDesc,
			ThisPoint = "",UserFont,ShowingFavID,thisBookName="",CurrentBook,UserLang,booktable;

	FavouriteItem item;
	eScrivaLiteSQLiteHelper helper; 
	private GlobalClass globalVariable; 

	public FavouritesActivityViewAdapter(Context context, int textViewResourceId,
			ListView listView,ArrayList<FavouriteItem> list) {
		super(context, textViewResourceId, list);
    	this.context = context;
		this._favouriteItems = list;	
		this.listView = listView;
		this.ViewType = "Book";
		// The cast needs the application class to be GlobalClass, otherwise it throws
		// ClassCastException.
		this.globalVariable = ((GlobalClass) context.getApplicationContext());

	}

	/**
	 * Binds the item at position into a recycled or newly inflated point_theme row, opening a new
	 * database helper on each call, and attaches the click listeners that change the selection.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
    	helper = new eScrivaLiteSQLiteHelper(getContext());

    	row=convertView;
    	
    	item = _favouriteItems.get(position);

    	FavID = item.getFavID();
		BookName = item.getBookName();
    	BookID = item.getBookID();
    	PointID = item.getPoint();

		Summary = item.getSummary();
		text = item.getPointText();
    	BookDesc = item.getbookDesc();

		/* Find my User Language*/
		UserLang = helper.getColumnFromTable("UserTable", "ID", "1", "Language");
		// A language code other than EN, ES or RU, for example "FR", also selects BOOK_RU; a null
		// code makes the String switch throw NullPointerException.
		switch (UserLang){
			case "EN": booktable = "BOOK_EN";
				break;
			case "ES": booktable = "BOOK_ES";
				break;
			case "RU": booktable = "BOOK_RU";
				break;
			default: booktable = "BOOK_RU";
				break;
		}

		// Because the second assignment replaces the first, ConversationText ends up as the point
		// text without control characters when BookID contains a 6, or as the trimmed text when
		// PointID has no 0 digit; in any other case it keeps the value from an earlier row.
		if (BookID.contains("6")){
			ConversationText = item.getPointText().replaceAll("\\s{2,}", "\n\n");
			ConversationText = item.getPointText().replaceAll("\\p{C}", "");

		}else if(!PointID.contains("0")){

			ConversationText = text.trim();

		}

    	/* Add a dot after the point */
    	PointToShow= PointID + ". " +item.getPointText().trim();

		/* There is always weird characters we don't need to see */
		Summary= Summary.replaceAll("\\p{C}", "");

		Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/firasansmedium.ttf");
		Typeface fontitalic = Typeface.createFromAsset(context.getAssets(), "fonts/loraitalic.ttf");
		Typeface fontRegular = Typeface.createFromAsset(context.getAssets(), "fonts/loraregular.ttf");

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(dm);

		/* Check the screen dimentions */
    	int screenSize = context.getResources().getConfiguration().screenLayout;


    	// A new row is only inflated when the list gives no recycled view to reuse.
    	if (row==null){

    		LayoutInflater inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			/* The tag of this view is the position */
			row = inflater.inflate(R.layout.point_theme, parent, false);
			row.setTag(thisPosition);

		}

		ll = (LinearLayout) row.findViewById(R.id.linearLayout3);
    	// The bar that holds the delete button starts hidden, and only the selected-point case
    	// below shows it again.
    	ll.setVisibility(View.GONE);

    	/* Font size on the list depending on the screen size */
    	if ((context.getResources().getConfiguration().screenLayout
    			& Configuration.SCREENLAYOUT_SIZE_MASK)
    			== Configuration.SCREENLAYOUT_SIZE_LARGE) {
            fontSize = 70;
    	}
    	else if ((context.getResources().getConfiguration().screenLayout
    			& Configuration.SCREENLAYOUT_SIZE_MASK)
    			== Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            fontSize = 60;
    	}
    	else if ((context.getResources().getConfiguration().screenLayout
    			& Configuration.SCREENLAYOUT_SIZE_MASK)
    			== Configuration.SCREENLAYOUT_SIZE_SMALL)
    	{
            fontSize = 50;

    	}
		else if ((context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_XLARGE)
		{
			fontSize = 80;

		}
    	else{
            fontSize = 40;
    	}

		/* Check the font size from the user*/
		UserFont = helper.getColumnFromTable("UserTable","ID", "1", "FontSize");
		// The stored font size must be a decimal integer, otherwise parseInt throws
		// NumberFormatException.
		userFontSize = Integer.parseInt(UserFont);

    	/* Find my TextView*/
    	bookName = (TextView) row.findViewById(R.id.gospelRef);
    	PointText = (TextView) row.findViewById(R.id.pointRf);
    	PointText.setTextIsSelectable(true);
		// A recycled header row keeps its font, so every row starts from the default one.
		bookName.setTypeface(Typeface.DEFAULT);
		String bookdescinvert = BookDesc.toUpperCase();

    	System.out.println("This is the info " +  ViewType + " - " + PointID + " - " + globalVariable.getPointSelected() +
				" - " + BookID + " - " + globalVariable.getBookSelected());

    	// Point "0" marks a book header row: it shows the description centred, and the point text
    	// stays hidden.
    	if (PointID.equals("0")){
    		PointText.setVisibility(View.GONE);
    		bookName.setText(BookDesc);
    		bookName.setTextSize(userFontSize);
    		bookName.setTextColor(Color.WHITE);
    		bookName.setGravity(Gravity.CENTER);
    		bookName.setBackgroundColor(Color.parseColor("#54BD56"));
			ll.setVisibility(View.GONE);
    	}
    	else if (ViewType.equals("Book")){
    		PointText.setVisibility(View.GONE);
    		bookName.setText(PointID + ". " +Summary);
    		bookName.setGravity(Gravity.LEFT);
			ll.setVisibility(View.GONE);
    	}
    	else if ((ViewType.equals("Point"))&&(PointID.equals(globalVariable.getPointSelected()))&&
				(BookID.equals(globalVariable.getBookSelected()))){

    		PointText.setVisibility(View.VISIBLE);
    		PointText.setText(PointToShow);
			PointText.setTextColor(Color.BLACK);
			PointText.setTypeface(fontitalic);
    		PointText.setTextSize(TypedValue.COMPLEX_UNIT_SP,userFontSize);
    		PointText.setTextIsSelectable(true);
    		PointText.setBackgroundColor(Color.parseColor("#F7F7F7"));
    		bookName.setText(bookdescinvert);
    		bookName.setGravity(Gravity.CENTER);
			ll.setVisibility(View.VISIBLE);

			/* add the Delete image */
			ll.removeAllViews();
			ImageButton deleteFav = new ImageButton(context);

			deleteFav.setImageResource(R.drawable.delete_forever);
			deleteFav.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// The key deleted is ShowingFavID as it stands when the button is tapped, and
					// the item removed is the one at the position this row was bound with;
					// notifyDataSetChanged then binds the shorter list again.
					System.out.println("I have deleted " + ShowingFavID);
					helper.DeleteRow("favorites", "ID", ShowingFavID);
					_favouriteItems.remove(_favouriteItems.get(position));
					notifyDataSetChanged();
				}
			});
			ll.setBackgroundColor(Color.parseColor("#F7F7F7"));
			ll.setOrientation(LinearLayout.HORIZONTAL);
			ll.setPadding(30,0,30,0);

			/* Add the  button */
			deleteFav.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			deleteFav.setPadding(30,10,30,10);
			deleteFav.setBackgroundColor(Color.parseColor("#F7F7F7"));
			ll.addView(deleteFav);

		}
    	else {
			PointText.setVisibility(View.GONE);
    		bookName.setText(PointID + ". " +Summary);
    		bookName.setGravity(Gravity.LEFT);
			ll.setVisibility(View.GONE);

		}

			// Each book id gets its own header background with white text at the user's font size;
			// ids with no branch keep whatever styling the reused row had.
			if (BookID != null)
		
			/* Customize the lines depending on the Book ID*/
	    	{ if(BookID.equals("1"))
				{bookName.setBackgroundColor(Color.parseColor("#5AC8FA"));
				bookName.setTextColor(Color.parseColor("#FFFFFF"));
				bookName.setTextSize(TypedValue.COMPLEX_UNIT_SP,userFontSize );
				bookName.setEnabled(true);
	            
		    	}
	         else if (BookID.equals("2"))
				{bookName.setBackgroundColor(Color.parseColor("#0076FF"));
				bookName.setTextColor(Color.parseColor("#FFFFFF"));
				bookName.setTextSize(TypedValue.COMPLEX_UNIT_SP,userFontSize );
				bookName.setEnabled(true);

	            
	    	    }
	        else if (BookID.equals("3"))
				{bookName.setBackgroundColor(Color.parseColor("#5751D9"));
				bookName.setTextColor(Color.parseColor("#FFFFFF"));
				bookName.setTextSize(TypedValue.COMPLEX_UNIT_SP,userFontSize );
				bookName.setEnabled(true);
	            
	    	}
	        else if (BookID.equals("4"))
				{bookName.setBackgroundColor(Color.parseColor("#FF3B30"));
				bookName.setTextColor(Color.parseColor("#FFFFFF"));
				bookName.setTextSize(TypedValue.COMPLEX_UNIT_SP,userFontSize );
				bookName.setEnabled(true);
	            
	    	}
	    	else if (BookID.equals("5"))
				{bookName.setBackgroundColor(Color.parseColor("#FF9500"));
				bookName.setTextColor(Color.parseColor("#FFFFFF"));
				bookName.setTextSize(TypedValue.COMPLEX_UNIT_SP,userFontSize );
				bookName.setEnabled(true);
	            
	    	}
	    	else if (BookID.equals("6"))
				{bookName.setBackgroundColor(Color.parseColor("#FFCC00"));
				bookName.setTextColor(Color.parseColor("#FFFFFF"));
				bookName.setTextSize(TypedValue.COMPLEX_UNIT_SP,userFontSize );
				bookName.setEnabled(true);
	    		
	    		
 	    		System.out.println("It is this point number " + PointID);
				// Integer.valueOf throws NumberFormatException if the point id is not numeric.
				Integer numberInt = Integer.valueOf(PointID);

				// For points up to 112 that hold a blank line and a question mark, the part before
				// the first blank line is bolded, for example "5. Why?\n\nBecause" gets "5. Why?"
				// in bold.
				if (PointToShow.contains("\n\n")&&PointToShow.contains("?")&&(numberInt <=112))
	    		{
	                //set span start and span end
					SpannableStringBuilder str = new SpannableStringBuilder(PointToShow);
					//Find the first occurrence
					int firstOccurrence = PointToShow.indexOf("\n\n");

	                str.setSpan(new StyleSpan(Typeface.BOLD), 0, firstOccurrence, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	                PointText.setText(str);
	    			
	    		}
	    			
	    		    
	    	}
	    else if (BookID.equals("7"))
	    	{bookName.setBackgroundColor(Color.parseColor("#F851D9"));
			bookName.setTextColor(Color.parseColor("#FFFFFF"));
			bookName.setTextSize(TypedValue.COMPLEX_UNIT_SP,userFontSize );
			bookName.setEnabled(true);
            
	        }
	    else if (BookID.equals("8"))
	    	{bookName.setBackgroundColor(Color.parseColor("#6B0303"));
			bookName.setTextColor(Color.parseColor("#FFFFFF"));
			bookName.setTextSize(TypedValue.COMPLEX_UNIT_SP,userFontSize );
			bookName.setEnabled(true);
	            
	    	}
	    else if (BookID.equals("0"))
	    	{bookName.setBackgroundColor(Color.parseColor("#54BD56"));
			bookName.setTextColor(Color.parseColor("#FFFFFF"));
			bookName.setTextSize(TypedValue.COMPLEX_UNIT_SP,userFontSize+2 );
			bookName.setGravity(Gravity.CENTER);
			bookName.setTypeface(font);
			// Id "0" rows are the green headers: centred, larger by two, in the medium font and
			// disabled.
			bookName.setEnabled(false);
		}
	    	
	    	/* Setting what happen when you click a certain item on the list */
	      bookName.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {

	            	/*  Check, we clicked on the gospel ref or the  point summary */
	        		
	            	item = _favouriteItems.get(position);
	            	
	            	BookID = item.getBookID();
	            	ThisPoint = item.getPoint();
	            	thisBookName = item.getBookName();
	            	if (BookID.equals("0")){
	            		/* We want to show the Book list */
	            		ViewType = "Book";
	            		System.out.println("Clicked on Gospel Ref ");
		            	notifyDataSetChanged();
		        
	            	}
	            	else if (!ThisPoint.equals("0")){
	            		
		            	/* We want to show this point */
	            		ViewType = "Point";
	            		// Builds the key the delete button uses, for example book "2", name "X"
	            		// and point "15" give "2.X.15".
	            		ShowingFavID = BookID + "."  + thisBookName + "." + ThisPoint;
	            		item = _favouriteItems.get(position);

						// getView compares these values against each row to decide which one
						// expands.
						globalVariable.setPointSelected(ThisPoint);
						globalVariable.setBookSelected(BookID);

		            	notifyDataSetChanged();
		            	System.out.println("This is the text "+ thisBookName);
	            		
	            	}

	            		// This runs after either branch, and also for rows that match neither, so
	            		// every tap scrolls the list to the tapped row and binds it again.
	            		System.out.println("I have clicked on Point "+ ThisPoint);
						listView.smoothScrollToPosition(position);
						notifyDataSetChanged();

				}
	        });
	    	}
	    	
	    	return row;
	}

	/**
	 * Logs each call, then lets ArrayAdapter tell the list to call getView again for its visible
	 * rows.
	 */
	@Override
	public void notifyDataSetChanged() {
		System.out.println("called the notify adapter");
		super.notifyDataSetChanged();
	}
}

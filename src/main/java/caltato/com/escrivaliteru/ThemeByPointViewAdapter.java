/*
 * Renders a list of points grouped under themes, where each row is a header, a collapsed one-line
 * summary, or the single expanded point the user chose. getView reads the row's PointItem, looks
 * up the user's language and font size in UserTable, and picks a layout from ViewType and the
 * point stored as selected in GlobalClass. Clicking a row header changes ViewType and calls
 * notifyDataSetChanged, so every visible row is bound again through getView. The expanded row
 * carries favourite and bookmark buttons that insert or delete database rows keyed by book, book
 * name and point.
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

/**
 * Most fields are scratch state that getView overwrites for whichever row it binds, so once
 * getView returns they describe only the last row bound.
 */
public class ThemeByPointViewAdapter extends ArrayAdapter<PointItem> {
    int fontSize;
    int userFontSize;
    Context context;
    PointItem item;
    ArrayList<PointItem> _pointItems;
    TextView bookName;
    TextView PointText;
    View row;
    int thisPosition;
    String BookToShow="";
    ListView listView;
    String thisType="";
    String bookid ="1";
    /**
     * "Book" shows every point as a summary, and "Point" lets the point selected in GlobalClass
     * expand; only the header click listener changes it.
     */
    String ViewType ="";
    /**
     * Point ID of the last clicked row; it forms the favourite and bookmark keys of the expanded
     * row.
     */
    String thisPoint ="";
    String thisBookName ="";
    eScrivaLiteSQLiteHelper helper;
    String Theme, PointNum, Summary;
    String UserFont, UserLang;
    String PointToShow;
    String bookname, booktable;
    LinearLayout ll;
    private GlobalClass globalVariable;



    /**
     * Starts in "Book" mode, so the first render shows only headers and summaries. The context's
     * application must be a GlobalClass, or the cast throws ClassCastException.
     */
    public ThemeByPointViewAdapter(Context context,int textViewResourceId, ListView lv, ArrayList<PointItem> pointItems) {
        super(context, textViewResourceId, pointItems);
        this.context=context;
        this._pointItems =pointItems;
        listView = lv;
        globalVariable = (GlobalClass) context.getApplicationContext();
        ViewType = "Book";
        System.out.println("I am on CustomListViewAdapter in ToDos "+_pointItems.toString());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new helper is made on each bind, and the settings below are read from the UserTable
        // row whose ID is "1".
        helper = new eScrivaLiteSQLiteHelper(getContext());
        row = convertView;

        item = _pointItems.get(position);
        BookToShow = item.get_bookName();
        bookid = item.get_bookID();
        PointNum = item.get_pointID();
        Theme = item.get_themeName();
        Summary = item.get_summaryText();
        UserLang = helper.getColumnFromTable("UserTable", "ID", "1", "Language");

        globalVariable.setFromDay("N");

        // Maps the language code to the book table used for the book-name lookup; any code other
        // than EN or ES, RU included, falls back to BOOK_RU.
        switch (UserLang) {
            case "EN":
                booktable = "BOOK_EN";
                break;

            case "ES":
                booktable = "BOOK_ES";
                break;


            case"RU":
                booktable = "BOOK_RU";
                break;

            default:
                booktable = "BOOK_RU";
                break;
        }

        PointToShow = PointNum + ". " + item.get_pointText().trim();
        // Runs of two or more whitespace characters become a paragraph break, so "Text  more"
        // turns into "Text \n\nmore". The next step strips control and format characters but keeps
        // the newlines just added. The test uses contains, so any book ID with a 6 in it keeps its
        // text as stored.
        if(!bookid.contains("6")){
            PointToShow = PointToShow.replaceAll("\\s{2,}", " \n\n");
            PointToShow = PointToShow.replaceAll("[\\p{C}&&[^\n]]", "");
        }


        // Summaries lose every control character, newlines included, so no line break is left in
        // them.
        Summary = Summary.replaceAll("\\p{C}", "");

        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/firasansmedium.ttf");
        Typeface fontitalic = Typeface.createFromAsset(context.getAssets(), "fonts/loraitalic.ttf");
        Typeface fontRegular = Typeface.createFromAsset(context.getAssets(), "fonts/loraregular.ttf");

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(metrics);

        int screenSize = context.getResources().getConfiguration().screenLayout;

        int density = metrics.densityDpi;

        // Inflates only when there is no recycled view to reuse; the views below are set again on
        // every bind because a reused row still holds the previous row's state.
        if (row == null) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.point_theme, parent, false);
            row.setTag(thisPosition);
        }

        ll =row.findViewById(R.id.linearLayout3);
        // The button bar starts hidden and is shown only in the expanded-point branch.
        ll.setVisibility(View.GONE);

        if ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_LARGE) {
            fontSize = 70;
        }
        else if ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            fontSize = 60;
        } else if ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_SMALL) {
            fontSize = 50;
        } else if ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) ==
                Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            fontSize = 80;
        } else {
            fontSize = 40;
        }

        UserFont = helper.getColumnFromTable("UserTable", "ID", "1", "FontSize");
        // parseInt throws NumberFormatException if the stored FontSize is not a whole number.
        userFontSize = Integer.parseInt(UserFont);

        bookName = row.findViewById(R.id.gospelRef);
        // A recycled header row keeps its font, so every row starts from the default one.
        bookName.setTypeface(Typeface.DEFAULT);

        PointText = row.findViewById(R.id.pointRf);

        PointText.setTextIsSelectable(true);
        String themeUpper = Theme.toUpperCase();
        String bookUpper = BookToShow.toUpperCase();


        // Point ID "0" marks a header row that shows theme and book name in capitals. It is tested
        // first, so headers look the same in both modes.
        if(PointNum.equals("0")){
            PointText.setVisibility(View.GONE);
            bookName.setText(themeUpper + "\n" + bookUpper);
            bookName.setGravity(Gravity.CENTER);

        }
        else if(ViewType.equals("Book")){
            PointText.setVisibility(View.GONE);
            bookName.setText(PointNum+ ". " +Summary);
            bookName.setGravity(Gravity.LEFT);
        }
        else if(ViewType.equals("Point") && PointNum.equals(globalVariable.getPointSelected())){
            PointText.setVisibility(View.VISIBLE);
            PointText.setText(PointToShow);
            PointText.setTextColor(Color.BLACK);
            PointText.setTypeface(fontitalic);
            PointText.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);
            PointText.setTextIsSelectable(true);
            bookName.setText(themeUpper + "\n" + bookUpper);
            bookName.setGravity(Gravity.CENTER);
            ll.setVisibility(View.VISIBLE);
            // The buttons are created again on each bind, so the old ones are removed first to
            // keep a recycled row from collecting duplicates.
            ll.removeAllViews();
            final ImageButton favsBtn = new ImageButton(context);
            final ImageButton bookMarksBtn = new ImageButton(context);

            bookname = helper.getColumnFromTable(booktable, "ID", bookid, "Book_ID");

            // The key joins book ID, book name and point with dots, so "2", "B" and "15" give
            // "2.B.15". The bookmark key below is built the same way.
            final String FavsID = bookid + "." + bookname + "." + thisPoint;
            // The count is taken once, at bind time. The click toggles on that count, then
            // notifyDataSetChanged binds the row again, which recounts and sets the icon for the
            // next tap.
            final int favsnum =  helper.NumEntries("favorites", "ID", FavsID);
            if(favsnum>0) {

                favsBtn.setImageResource(R.drawable.favorite);
            }
            else{

                favsBtn.setImageResource(R.drawable.favorite_border);
            }
            favsBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if(favsnum > 0) {
                        helper.DeleteRow("favorites", "ID", FavsID);
                        favsBtn.setImageResource(R.drawable.favorite_border);
                        System.out.println("Deleted");
                        notifyDataSetChanged();
                    }
                    else{

                        helper.AddFavorites("favorites", FavsID, bookname, thisPoint);
                        favsBtn.setImageResource(R.drawable.favorite);
                        System.out.println("Added");
                        notifyDataSetChanged();
                    }

                }});

            final String bookMarkID = bookid + "." + bookname + "." + thisPoint;
            final int bookmksnum =  helper.NumEntries("bookmarks", "ID", bookMarkID);
            if(bookmksnum>0) {

                bookMarksBtn.setImageResource(R.drawable.bookmark_filled);
            }
            else{

                bookMarksBtn.setImageResource(R.drawable.bookmark_border);
            }
            bookMarksBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {

                    if(bookmksnum > 0) {
                        helper.DeleteRow("bookmarks", "ID", bookMarkID);
                        bookMarksBtn.setImageResource(R.drawable.bookmark_border);
                        System.out.println("Deleted");
                        notifyDataSetChanged();
                    }
                    else{

                        // Bookmarks store a language code; GB and SP are rewritten as EN and ES,
                        // and other codes are kept as read.
                        String Language= UserLang;
                        if(UserLang.equals("GB")){
                            Language ="EN";
                        }
                        if (UserLang.equals("SP")) {
                            Language = "ES";
                        }
                        helper.AddBookMarks("bookmarks", bookMarkID, bookname, thisPoint,Language, bookid);
                        bookMarksBtn.setImageResource(R.drawable.bookmark_filled);
                        System.out.println("Added");
                        notifyDataSetChanged();
                    }



                }});


            ll.setBackgroundColor(Color.parseColor("#F7F7F7"));
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setPadding(30, 0, 30, 0);

            favsBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            favsBtn.setPadding(30, 10, 30, 10);
            favsBtn.setBackgroundColor(Color.parseColor("#F7F7F7"));

            bookMarksBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
            bookMarksBtn.setPadding(30, 10, 30, 10);
            bookMarksBtn.setBackgroundColor(Color.parseColor("#F7F7F7"));

            ll.addView(favsBtn);
            ll.addView(bookMarksBtn);
        }
        else{
            PointText.setVisibility(View.GONE);
            bookName.setText(PointNum+ ". " +Summary);
            bookName.setGravity(Gravity.LEFT);
            ll.setVisibility(View.GONE);
        }






        // Colours the header by book ID and applies the user's font size. Book "0" gets a font two
        // units larger, the bold asset font and centring, and it is disabled, so the header
        // ignores taps.
        if (bookid != null) {
            if (bookid.equals("1")) {
                bookName.setBackgroundColor(Color.parseColor("#5AC8FA"));
                bookName.setTextColor(Color.parseColor("#FFFFFF"));
                bookName.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);
                bookName.setEnabled(true);
            } else if (bookid.equals("2")) {
                bookName.setBackgroundColor(Color.parseColor("#0076FF"));
                bookName.setTextColor(Color.parseColor("#FFFFFF"));
                bookName.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);
                bookName.setEnabled(true);

            } else if (bookid.equals("3")) {
                bookName.setBackgroundColor(Color.parseColor("#5751D9"));
                bookName.setTextColor(Color.parseColor("#FFFFFF"));
                bookName.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);
                bookName.setEnabled(true);

            } else if (bookid.equals("4")) {
                bookName.setBackgroundColor(Color.parseColor("#FF3B30"));
                bookName.setTextColor(Color.parseColor("#FFFFFF"));
                bookName.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);
                bookName.setEnabled(true);

            } else if (bookid.equals("5")) {
                bookName.setBackgroundColor(Color.parseColor("#FF9500"));
                bookName.setTextColor(Color.parseColor("#FFFFFF"));
                bookName.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);
                bookName.setEnabled(true);
            } else if (bookid.equals("6")) {
                bookName.setBackgroundColor(Color.parseColor("#FFCC00"));
                bookName.setTextColor(Color.parseColor("#FFFFFF"));
                bookName.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);
                bookName.setEnabled(true);
                // For book 6, text that has a "?" and a blank-line break gets everything before
                // the first "\n\n" in bold, so "4. Why? \n\nBecause" bolds "4. Why? ". The blank
                // line must come from the stored text, since book 6 skipped the whitespace
                // rewrite.
                if(PointToShow.contains("\n\n") && PointToShow.contains("?")){
                    SpannableStringBuilder str = new SpannableStringBuilder(PointToShow);
                    str.setSpan(new StyleSpan(Typeface.BOLD), 0, PointToShow.indexOf("\n\n"), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    PointText.setText(str);
                }
            } else if (bookid.equals("7")) {
                bookName.setBackgroundColor(Color.parseColor("#F851D9"));
                bookName.setTextColor(Color.parseColor("#FFFFFF"));
                bookName.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);
                bookName.setEnabled(true);
            } else if (bookid.equals("8")) {
                bookName.setBackgroundColor(Color.parseColor("#6B0303"));
                bookName.setTextColor(Color.parseColor("#FFFFFF"));
                bookName.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);
                bookName.setEnabled(true);
            }
            else if (bookid.equals("0")) {
                bookName.setBackgroundColor(Color.parseColor("#54BD56"));
                bookName.setTextColor(Color.parseColor("#FFFFFF"));
                bookName.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize + 2);
                bookName.setGravity(Gravity.CENTER);
                bookName.setTypeface(font);
                bookName.setEnabled(false);
            }

            bookName.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The shared fields hold whichever row was bound last, so the click reads its
                    // own item again by the captured position.
                    item = _pointItems.get(position);
                    bookid = item.get_bookID();
                    thisPoint =item.get_pointID();
                    thisBookName = item.get_bookName();


                    // Clicking a header returns to "Book" mode and collapses the open point, while
                    // clicking any other row makes it the selected point. Either way
                    // notifyDataSetChanged binds all visible rows again.
                    if(thisPoint.equals("0")){
                        ViewType = "Book";
                        System.out.println("Clicked on Gospel Ref " + thisType);
                        notifyDataSetChanged();

                    }
                    else if(!thisPoint.equals("0")){
                        ViewType = "Point";
                        globalVariable.setPointSelected(thisPoint);
                        notifyDataSetChanged();
                        System.out.println("This is the text " + thisBookName);
                    }


                    System.out.println("I have clicked on Point " + thisPoint);
                    // Scrolls the list until the clicked row is visible.
                    listView.smoothScrollToPosition(position);

                }
            });
        }

        return row;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        System.out.println("this is the rowItems size "+_pointItems.size());
        return _pointItems.size();
    }
    @Override
    public long getItemId(int position) {
        System.out.println("This is the position in getItem"+position);
        return position;
    }




}

/*
 * Renders each PointList entry as a list row that is either a centred book-and-chapter header, a
 * numbered summary line, or the full point text with favourite and bookmark toggles. getView reads
 * the language and font size from UserTable through eScrivaLiteSQLiteHelper, picks a row mode from
 * the point ID and the adapter's ViewType field, then colours the header by book ID. The adapter
 * starts in "Book" mode. Tapping a header stores that point in GlobalClass, switches ViewType to
 * "Point" and calls notifyDataSetChanged, so the redraw expands only the selected point. When
 * GlobalClass flags an arrival from bookmarks, getView first finds the selected point and scrolls
 * towards it.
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
 * Row values live in fields rather than locals, so each getView call replaces them. Listeners that
 * read fields such as thisPoint, bookid or ViewType see whatever those fields hold when the click
 * runs, not when the row was drawn.
 */
public class ChapterByPointViewAdapter extends ArrayAdapter<PointList> {
    LinearLayout ll;
    TextView bookName;
    Context context;
    ArrayList<PointList> _pointItems;
    TextView PointText;
    PointList item;
    View row;
    int fontSize, userFontSize, thisPosition;
    /**
     * ViewType is "Book" while rows show summaries and becomes "Point" once a point has been
     * selected; bookid starts as "1" until the first row is drawn.
     */
    String PointNum, Chapter, ConversationText, PointToShow, Summary, UserFont, booktable, bookid = "1",
            thisPoint = "", UserLang, ViewType = "", thisBookName = "", bookname, BookToShow = "", thisType = "";
    /**
     * Application-wide holder for the FromDay, FromBookMarks and PointSelected flags that this
     * adapter reads and writes.
     */
    private GlobalClass globalVariable;
    ListView listView;
    eScrivaLiteSQLiteHelper helper;

    /**
     * The items list is kept as passed and read directly by getView and getCount; the ListView is
     * held so rows can scroll it.
     */
    public ChapterByPointViewAdapter(Context context, int textViewResourceId, ListView listView,
                                     ArrayList<PointList> items) {
        super(context, textViewResourceId, items);
        this.context = context;
        this._pointItems = items;
        this.listView = listView;

        globalVariable = (GlobalClass) context.getApplicationContext();

        // Each new adapter starts by showing summaries, with no point expanded.
        ViewType = "Book";

        System.out.println("I am on CustomListViewAdapter in ToDos " + _pointItems.toString());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new helper is created on every getView call and is then used by that row's click
        // listeners.
        helper = new eScrivaLiteSQLiteHelper(getContext());

        String Book = "";

        row = convertView;

        item = _pointItems.get(position);
        BookToShow = item.get_bookName();
        bookid = item.get_bookID();
        PointNum = item.get_pointID();
        Chapter = item.get_chapterText();
        Summary = item.get_summaryText();

        // Get the user language
        UserLang = helper.getColumnFromTable("UserTable", "ID", "1","Language");

        // Resets the FromDay flag to "N" each time any row is drawn.
        globalVariable.setFromDay("N");

        // Maps the stored language code to the book table used to look up Book_ID further down;
        // any code other than EN or ES, including RU, selects BOOK_RU.
        switch (UserLang) {

            case "EN":
                booktable = "BOOK_EN";
                break;

            case "ES":

                booktable = "BOOK_ES";
                break;

            case "RU":

                booktable = "BOOK_RU";
                break;

            default:

                booktable = "BOOK_RU";
                break;
        }

        // Matches any book ID that contains the digit 6, not only "6".
        if (bookid.contains("6")) {
            ConversationText = item.get_pointText().replaceAll("\\s{2,}", "\n\n");
            ConversationText = item.get_pointText().replaceAll("\\p{C}", "");
        } else {
            ConversationText = item.get_pointText().trim();
        }

        // For example, PointNum "12" and text "  Be brave. " give "12. Be brave.".
        PointToShow = PointNum + ". " + item.get_pointText().trim();

        // \p{C} strips control, format, private-use and unassigned characters, such as zero-width
        // marks, before the summary is displayed.
        Summary = Summary.replaceAll("\\p{C}", "");

        // Fonts are loaded from assets on every call: the medium face is used for the book "0"
        // header and the italic face for an expanded point.
        Typeface text = Typeface.createFromAsset(context.getAssets(), "fonts/firasansmedium.ttf");
        Typeface textItalic = Typeface.createFromAsset(context.getAssets(), "fonts/loraitalic.ttf");
        Typeface leadTextRegular = Typeface.createFromAsset(context.getAssets(), "fonts/loraregular.ttf");

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        int screenType = context.getResources().getConfiguration().screenLayout;

        int density = metrics.densityDpi;

        // Inflates only when no recycled view is offered. A recycled row keeps its earlier
        // visibility, text and gravity, so each branch below has to set them again.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.point_theme, parent, false);
            row.setTag(thisPosition);
        }

        ll = (LinearLayout) row.findViewById(R.id.linearLayout3);

        // Hidden by default; only the expanded point's branch makes the button bar visible.
        ll.setVisibility(View.GONE);

        // Chooses a size from the screen size class, for example 60 on a normal-size screen; any
        // class not listed gets 40.
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            fontSize = 70;
        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            fontSize = 60;
        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            fontSize = 50;
        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            fontSize = 80;
        } else {
            fontSize = 40;
        }

        // Get the user's font size
        UserFont = helper.getColumnFromTable("UserTable", "ID", "1","FontSize");
        // Throws NumberFormatException if the stored FontSize is missing or is not an integer.
        userFontSize = Integer.parseInt(UserFont);

        bookName = (TextView) row.findViewById(R.id.gospelRef);
        // A recycled header row keeps its font, so every row starts from the default one.
        bookName.setTypeface(Typeface.DEFAULT);
        PointText = (TextView) row.findViewById(R.id.pointRf);

        String title;

        PointText.setTextIsSelectable(true);

        title = Chapter.toUpperCase();
        Book = BookToShow.toUpperCase();

        int ToGoTo;

        // Coming from bookmarks: show the selected point and scroll towards it
        if (globalVariable.getFromBookMarks().equals("Y")) {

            System.out.println("This is listview " + listView.getCount());

            String PointSelected = "0";

            int tempPosition = 0;

            for (int i = 0; i < listView.getCount(); i++) {

                item = _pointItems.get(i);

                PointSelected = globalVariable.getPointSelected();

                if (item.get_pointID().equals(PointSelected)) {
                    ViewType = "Point";

                    System.out.println("This is new position " + PointSelected);
                    // The list's header takes position 0, so the point's row is one further on.
                    tempPosition = i + 1;
                    i = listView.getCount();
                }
            }

            ToGoTo = tempPosition;

            System.out.println("This is the position I am going to " + ToGoTo);
            System.out.println("Point " + PointSelected);

            listView.smoothScrollToPosition(ToGoTo);

            globalVariable.setFromBookMarks("N");

            // Stores the selected ID even when no row matched; the favourite and bookmark keys are
            // built from it.
            thisPoint = PointSelected;
        }

        // A point ID of "-1" marks the chapter header row: book and chapter, upper-cased and
        // centred, with no point text.
        if (PointNum.equals("-1")) {
            PointText.setVisibility(View.GONE);
            bookName.setText(Book + "\n" + title);
            bookName.setGravity(Gravity.CENTER);
            ll.setVisibility(View.GONE);
        } else if (ViewType.equals("Book")) {
            PointText.setVisibility(View.GONE);
            if (PointNum.equals("0")) {
                bookName.setText(Summary);
            } else {
                bookName.setText(PointNum + ". " + Summary);
            }
            bookName.setGravity(Gravity.LEFT);
            ll.setVisibility(View.GONE);
        } else if (ViewType.equals("Point") && PointNum.equals(globalVariable.getPointSelected())) {

            PointText.setVisibility(View.VISIBLE);
            PointText.setText(PointToShow);
            PointText.setTextColor(Color.parseColor("#000000"));
            PointText.setTypeface(textItalic);
            PointText.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);
            PointText.setTextIsSelectable(true);

            bookName.setText(Book + "\n" + title);
            bookName.setGravity(Gravity.CENTER);
            ll.setVisibility(View.VISIBLE);

            // A recycled row may already hold buttons from an earlier draw, so they are cleared
            // before two new ones are added.
            ll.removeAllViews();

            final ImageButton favsBtn = new ImageButton(context);
            bookname = helper.getColumnFromTable(booktable, "ID", bookid, "Book_ID");
            // The key joins book ID, Book_ID and the selected point with dots; for example "2",
            // "W" and "15" give "2.W.15".
            final String FavsID = bookid + "." + bookname + "." + thisPoint;
            // The count is taken when the row is drawn, so a click removes or adds according to
            // that state; notifyDataSetChanged then redraws the row so the next click sees the new
            // state.
            final int favsnum = helper.NumEntries("favorites", "ID", FavsID);

            if (favsnum > 0) {
                favsBtn.setImageResource(R.drawable.favorite);
            } else {
                favsBtn.setImageResource(R.drawable.favorite_border);
            }

            favsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (favsnum > 0) {
                        helper.DeleteRow("favorites", "ID", FavsID);
                        favsBtn.setImageResource(R.drawable.favorite_border);
                        System.out.println("Deleted");
                        notifyDataSetChanged();
                    } else {

                        helper.AddFavorites("favorites", FavsID, bookname, thisPoint);
                        favsBtn.setImageResource(R.drawable.favorite);
                        System.out.println("Added");
                        notifyDataSetChanged();
                    }
                }
            });

            final ImageButton bookMarksBtn = new ImageButton(context);
            final String bookMarkID = bookid + "." + bookname + "." + thisPoint;
            System.out.println("This is the book mark ID" + bookMarkID);
            // Uses the same key format as favourites, so both stores are keyed identically for a
            // given point.
            final int bookmksnum = helper.NumEntries("bookmarks", "ID", bookMarkID);

            if (bookmksnum > 0) {
                bookMarksBtn.setImageResource(R.drawable.bookmark_filled);
            } else {
                bookMarksBtn.setImageResource(R.drawable.bookmark_border);
            }

            bookMarksBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (bookmksnum > 0) {
                        helper.DeleteRow("bookmarks", "ID", bookMarkID);
                        bookMarksBtn.setImageResource(R.drawable.bookmark_border);
                        System.out.println("Deleted");
                        notifyDataSetChanged();
                    } else {

                        // The bookmark record stores GB as EN and SP as ES; any other code is
                        // stored unchanged.
                        String Languageid = UserLang;

                        if (UserLang.equals("GB")) {
                            Languageid = "EN";
                        }

                        if (UserLang.equals("SP")) {
                            Languageid = "ES";
                        }

                        helper.AddBookMarks("bookmarks", bookMarkID, bookname, thisPoint, Languageid, bookid);
                        bookMarksBtn.setImageResource(R.drawable.bookmark_filled);
                        System.out.println("Added");
                        notifyDataSetChanged();
                    }
                }
            });

            ll.setBackgroundColor(Color.parseColor("#F7F7F7"));
            ll.setOrientation(LinearLayout.HORIZONTAL);
            // Padding values here are raw pixels, not density-independent units.
            ll.setPadding(30, 0, 30, 0);

            favsBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            favsBtn.setPadding(30, 10, 30, 10);
            favsBtn.setBackgroundColor(Color.parseColor("#F7F7F7"));

            bookMarksBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            bookMarksBtn.setPadding(30, 10, 30, 10);
            bookMarksBtn.setBackgroundColor(Color.parseColor("#F7F7F7"));

            ll.addView(favsBtn);
            ll.addView(bookMarksBtn);
        } else {

            PointText.setVisibility(View.GONE);

            if (PointNum.equals("0")) {
                bookName.setText(Summary);
            } else {
                bookName.setText(PointNum + ". " + Summary);
            }

            bookName.setGravity(Gravity.LEFT);

            ll.setVisibility(View.GONE);
        }

        // Each book ID from "0" to "8" gets its own header background, with white text at the
        // user's size. Any other ID leaves the colours the recycled row already had, but still
        // gets the click listener.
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

                System.out.println("It is this point number " + PointNum);

                // Throws NumberFormatException if the point ID is not numeric.
                Integer ActualNum = Integer.valueOf(PointNum);

                // For points up to 112 that contain a question mark and a blank line, the text up
                // to the first blank line is made bold. For example, in "5. Why?\n\nBecause" the
                // bold span covers "5. Why?".
                if (PointToShow.contains("\n\n") && PointToShow.contains("?") && ActualNum <= 112) {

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

            } else if (bookid.equals("0")) {
                bookName.setBackgroundColor(Color.parseColor("#54BD56"));
                bookName.setTextColor(Color.parseColor("#FFFFFF"));
                bookName.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize + 2);
                bookName.setGravity(Gravity.CENTER);
                bookName.setTypeface(text);
                bookName.setEnabled(false);
            }

            // Selecting a row re-reads its item by the position captured for this row, stores the
            // point globally, switches to "Point" mode and redraws, so that row expands, then
            // scrolls to it.
            bookName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    item = _pointItems.get(position);
                    bookid = item.get_bookID();
                    thisPoint = item.get_pointID();

                    thisBookName = item.get_bookName();
                    ViewType = "Point";

                    globalVariable.setPointSelected(thisPoint);

                    notifyDataSetChanged();

                    System.out.println("This is the text " + thisBookName);
                    System.out.println("I have clicked on Point " + thisPoint);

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
        return _pointItems.size();
    }

    @Override
    public long getItemId(int position) {
        System.out.println("This is the position in getItem" + position);
        return position;
    }
}

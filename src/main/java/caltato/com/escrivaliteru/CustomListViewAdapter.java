/*
 * Renders a list of RowItem entries, each as one TextView styled by its type (Book, Summary,
 * GospelRef, GospelText, PointText, Empty), plus a LinearLayout strip that holds a favorite toggle
 * and related-theme buttons for the selected point. Each bind reads the language and font size
 * from UserTable through the SQLite helper. It then styles the row by type, cleans the text, and
 * applies a pass that depends on the adapter-wide ViewType. Tapping a row's text changes ViewType
 * and the selected point in GlobalClass, then calls notifyDataSetChanged, so every visible row is
 * rebound under the new mode.
 */
package caltato.com.escrivaliteru;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sqlitehelper.eScrivaLiteSQLiteHelper;

/**
 * Keeps the same ArrayList that was handed to ArrayAdapter, and getCount and getView both index
 * into it directly.
 */
public class CustomListViewAdapter extends ArrayAdapter<RowItem> {

    /**
     * The fields below are overwritten on every getView call, so they describe only the most
     * recently bound row; the click handlers reread the item for that reason.
     */
    Context context;
    ArrayList<RowItem> _rowItems;
    RowItem item;
    TextView ReferenceGospel;
    View row;
    eScrivaLiteSQLiteHelper helper;
    String RelatedThemeTitle;
    String TextToShow;
    String thisType;
    /**
     * Adapter-wide display mode, either "Gospel" (set in the constructor and on GospelRef taps) or
     * "BookView"; one value governs every row, so a tap changes how all rows render on the next
     * rebind.
     */
    String ViewType;
    String UserFont;
    int userFontSize, fontSize;
    String bookid;
    /**
     * Assigned only in the click handler, in the same step that sets ViewType to "BookView", so
     * the BookView branch that reads it finds it set.
     */
    String book_ID;
    String thisPoint;
    String thisBookName;

    String UserLang;
    String booktable;
    int thisPosition;
    String bookname;

    LinearLayout ll;
    ListView listView;

    private GlobalClass globalVariable;

    public CustomListViewAdapter(Context context, int resourceId, ListView listView, ArrayList<RowItem> items) {
        super(context, resourceId, items);
        this.context = context;
        this._rowItems = items;
        this.ViewType = "Gospel";
        this.listView = listView;

        // The cast throws ClassCastException unless the app's Application object is a GlobalClass.
        globalVariable = (GlobalClass) context.getApplicationContext();

        System.out.println("I am on CustomListViewAdapter in ToDos " + _rowItems.toString());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new helper is made on every bind, and the listeners below read this field, so they use
        // whichever helper was made last.
        helper = new eScrivaLiteSQLiteHelper(getContext());

        // convertView is either null or a recycled row; a recycled row keeps the styling of its
        // earlier item until each property is set again below.
        row = convertView;
        item = _rowItems.get(position);
        TextToShow = item.getgospelRef();
        thisType = item.gettype();
        bookid = item.getbookid();
        thisPoint = item.getpointid();
        thisBookName = item.getbookName();

        thisPosition = position;


        // The language comes from the UserTable row with ID 1 on every bind; it picks the themes
        // heading, the book table for favorites and the theme table name.
        UserLang  = helper.getColumnFromTable("UserTable","ID","1","Language");

        globalVariable.setFromDay("N");

        // Codes other than EN and ES fall through to the Russian heading and table, the same as
        // "RU"; a null value would make the String switch throw NullPointerException.
        switch (UserLang) {
            case "EN": {

                RelatedThemeTitle = "Related themes:";
                booktable = "BOOK_EN";
                break;

            }
            case "ES": {

                RelatedThemeTitle = "Temas relacionados:";
                booktable = "BOOK_ES";
                break;

            }
            case "RU": {

                RelatedThemeTitle = "Смежные темы:";
                booktable = "BOOK_RU";
                break;

            }
            default:
                RelatedThemeTitle = "Смежные темы:";
                booktable = "BOOK_RU";
        }

        // Three asset fonts are loaded on each bind: medium for Book, Summary and GospelRef rows,
        // italic for points, themes and Empty rows, and regular for GospelText.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/firasansmedium.ttf");
        Typeface myTypefaceItalics = Typeface.createFromAsset(context.getAssets(), "fonts/loraitalic.ttf");
        Typeface myTypefaceRegular = Typeface.createFromAsset(context.getAssets(), "fonts/loraregular.ttf");

        // These metrics are only used for the density that turns the 8dp padding below into
        // pixels.
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(outMetrics);


        if (row == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            row = mInflater.inflate(R.layout.book_list, parent, false);

            row.setTag(thisPosition);

        }

        // The strip is kept in a field so the click handler can clear it before rebinding.
        ReferenceGospel = (TextView) row.findViewById(R.id.gospelRef);
        ll = (LinearLayout) row.findViewById(R.id.linearLayout2);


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

        // FontSize is stored as text, and Integer.parseInt throws NumberFormatException if it is
        // empty or not a whole number; the result is used as the sp size for every text view
        // below.
        UserFont = helper.getColumnFromTable("UserTable","ID","1","FontSize");

        userFontSize = Integer.parseInt(UserFont);

        // First pass: PointText rows start hidden with zero-size params, and all other rows start
        // visible at full width; the ViewType pass further down can reverse this for the selected
        // point.
        if (thisType.equals("PointText")) {

            ReferenceGospel.setVisibility(View.GONE);
            ll.setVisibility(View.GONE);
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(0, 0);
            ReferenceGospel.setLayoutParams(param);
            ReferenceGospel.setTextIsSelectable(false);
        }
        else {

            ReferenceGospel.setVisibility(View.VISIBLE);
            ll.setVisibility(View.GONE);
            ReferenceGospel.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);

            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            ReferenceGospel.setLayoutParams(param);
            ReferenceGospel.setTextIsSelectable(true);
        }

        // A recycled Empty row keeps its wide padding, so every row starts from the layout's 8dp.
        int padding = (int) (8 * outMetrics.density);
        ReferenceGospel.setPadding(padding, padding, padding, padding);

        // Sets colours and fonts by type; GospelText and unknown types get none here, and a Book
        // or Summary row whose bookid is outside "1" to "8" keeps the colours of its recycled
        // view.
        if (thisType.equals("Book") || thisType.equals("Summary")) {

            ReferenceGospel.setTypeface(myTypeface);
            ReferenceGospel.setTextIsSelectable(false);
            ll.setVisibility(View.GONE);


            // Each of the eight book IDs has its own background colour, always with white text.
            if (bookid.equals("1")) {

                ReferenceGospel.setBackgroundColor(Color.parseColor("#5AC8FA"));
                ReferenceGospel.setTextColor(Color.parseColor("#FFFFFF"));
                ReferenceGospel.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);

            } else if (bookid.equals("2")) {

                ReferenceGospel.setBackgroundColor(Color.parseColor("#0076FF"));
                ReferenceGospel.setTextColor(Color.parseColor("#FFFFFF"));
                ReferenceGospel.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);

            } else if (bookid.equals("3")) {

                ReferenceGospel.setBackgroundColor(Color.parseColor("#5751D9"));
                ReferenceGospel.setTextColor(Color.parseColor("#FFFFFF"));
                ReferenceGospel.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);

            } else if (bookid.equals("4")) {

                ReferenceGospel.setBackgroundColor(Color.parseColor("#FF3B30"));
                ReferenceGospel.setTextColor(Color.parseColor("#FFFFFF"));
                ReferenceGospel.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);

            } else if (bookid.equals("5")) {

                ReferenceGospel.setBackgroundColor(Color.parseColor("#FF9500"));
                ReferenceGospel.setTextColor(Color.parseColor("#FFFFFF"));
                ReferenceGospel.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);

            } else if (bookid.equals("6")) {

                ReferenceGospel.setBackgroundColor(Color.parseColor("#FFCC00"));
                ReferenceGospel.setTextColor(Color.parseColor("#FFFFFF"));
                ReferenceGospel.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);

            } else if (bookid.equals("7")) {

                ReferenceGospel.setBackgroundColor(Color.parseColor("#F851D9"));
                ReferenceGospel.setTextColor(Color.parseColor("#FFFFFF"));
                ReferenceGospel.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);

            } else if (bookid.equals("8")) {

                ReferenceGospel.setBackgroundColor(Color.parseColor("#6B0303"));
                ReferenceGospel.setTextColor(Color.parseColor("#FFFFFF"));
                ReferenceGospel.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);
            }

        }
        else if (thisType.equals("GospelRef")) {

            ReferenceGospel.setBackgroundColor(Color.parseColor("#54BD56"));
            ReferenceGospel.setTextColor(Color.parseColor("#FFFFFF"));
            ReferenceGospel.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);
            ReferenceGospel.setTypeface(myTypeface);
            ReferenceGospel.setTextIsSelectable(false);
            ll.setVisibility(View.GONE);

        }
        else if (thisType.equals("PointText")) {

            ReferenceGospel.setBackgroundColor(Color.parseColor("#F7F7F7"));
            ReferenceGospel.setTypeface(myTypefaceItalics);
            ReferenceGospel.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);
            ReferenceGospel.setTextIsSelectable(true);
            ll.setVisibility(View.GONE);

        }

        else if (thisType.equals("Empty")) {

            System.out.println("This is empty");

            // setBackgroundResource below replaces this colour with the border drawable, and the
            // 20/50 padding is in raw pixels, overriding the density-scaled padding set above.
            ReferenceGospel.setBackgroundColor(Color.parseColor("#F7F7F7"));
            ReferenceGospel.setTypeface(myTypefaceItalics);
            ReferenceGospel.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);

            ReferenceGospel.setTextColor(Color.DKGRAY);
            ReferenceGospel.setPadding(20,50,20,50);
            ReferenceGospel.setBackgroundResource(R.drawable.border);

            ReferenceGospel.setTextIsSelectable(false);
            ll.setVisibility(View.GONE);

        }

        System.out.println("This is the View " + ViewType);

        // Leading and trailing newlines are stripped, tabs are dropped, then any run of two or
        // more whitespace characters becomes a space and a blank line; for example "a\n\nb" and "a
        // b" both become "a \n\nb", while a single newline stays.
        TextToShow = TextToShow.replaceAll("^(\n)*","");
        TextToShow = TextToShow.replaceAll("(\n)*$","");

        TextToShow = TextToShow.replace("\t","");
        TextToShow = TextToShow.replaceAll("\\s{2,}", " \n\n");

        // \p{C} matches every Unicode "Other" character, such as control and format characters,
        // and these are removed, except the newlines that break the paragraphs.
        TextToShow = TextToShow.replaceAll("[\\p{C}&&[^\n]]", "");
        String upperText = TextToShow.toUpperCase();

        // Only Book rows are shown upper-cased.
        if (thisType.equals("Book")) { ReferenceGospel.setText(upperText); }
        else ReferenceGospel.setText(TextToShow);

        // In "Gospel" mode, GospelText, Summary and Empty rows are shown at full width, and every
        // PointText row is hidden.
        if (ViewType.equals("Gospel")) {

            if(thisType.equals("GospelText")) {

                ReferenceGospel.setTypeface(myTypefaceRegular);
                ReferenceGospel.setVisibility(View.VISIBLE);

                ReferenceGospel.setBackgroundColor(Color.parseColor("#F7F7F7"));
                ReferenceGospel.setTextColor(Color.BLACK);
                ReferenceGospel.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                ReferenceGospel.setLayoutParams(param);
                ReferenceGospel.setTextIsSelectable(true);
                ll.setVisibility(View.GONE);

            }

            if(thisType.equals("PointText")) {

                ReferenceGospel.setVisibility(View.GONE);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(0, 0);
                ReferenceGospel.setLayoutParams(param);
                ReferenceGospel.setTextIsSelectable(false);
                ll.setVisibility(View.GONE);

            }

            if(thisType.equals("Summary")) {

                ReferenceGospel.setVisibility(View.VISIBLE);
                ReferenceGospel.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                ReferenceGospel.setLayoutParams(param);
                ReferenceGospel.setTextIsSelectable(false);
                ll.setVisibility(View.GONE);

            }

            if(thisType.equals("Empty")) {

                ReferenceGospel.setVisibility(View.VISIBLE);
                ReferenceGospel.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);
                ReferenceGospel.setTextColor(Color.BLACK);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                ReferenceGospel.setLayoutParams(param);
                ReferenceGospel.setTextIsSelectable(false);
                ll.setVisibility(View.GONE);

            }

        }
        else if (ViewType.equals("BookView")) {

            // In "BookView" mode, GospelText rows are hidden. Only rows whose point equals the
            // selected point in GlobalClass change further: the Book row is hidden, the Summary
            // row shows the upper-cased book name, and the PointText row is shown with its action
            // strip.
            if(thisType.equals("GospelText")) {

                ReferenceGospel.setVisibility(View.GONE);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(0, 0);
                ReferenceGospel.setLayoutParams(param);
                ReferenceGospel.setTextIsSelectable(false);
                ll.setVisibility(View.GONE);

            }

            if(thisType.equals("Book") && thisPoint.equals(globalVariable.getPointSelected())) {

                ReferenceGospel.setVisibility(View.GONE);
                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(0, 0);
                ReferenceGospel.setLayoutParams(param);
                ReferenceGospel.setTextIsSelectable(false);
                ll.setVisibility(View.GONE);

            }

            if(thisType.equals("Summary") && thisPoint.equals(globalVariable.getPointSelected())) {

                String upperBookName = thisBookName.toUpperCase();

                ReferenceGospel.setText(upperBookName);
                ReferenceGospel.setTextIsSelectable(false);
                ll.setVisibility(View.GONE);

            }


            if(thisType.equals("PointText") && thisPoint.equals(globalVariable.getPointSelected())) {

                ReferenceGospel.setVisibility(View.VISIBLE);

                ReferenceGospel.setTextColor(Color.BLACK);
                ReferenceGospel.setTypeface(myTypefaceItalics);
                ReferenceGospel.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);

                // For book "6" only, when the text has a blank line and a question mark and the
                // point number is 112 or less, the first paragraph up to the first "\n\n" is set
                // bold; parseInt throws if the point ID is not numeric.
                if (book_ID.equals("6") && TextToShow.contains("\n\n")) {

                    if (TextToShow.contains("?") && Integer.parseInt(thisPoint) <= 112) {

                        SpannableStringBuilder s = new SpannableStringBuilder(TextToShow);
                        s.setSpan(new StyleSpan(Typeface.BOLD), 0, TextToShow.indexOf("\n\n"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        ReferenceGospel.setText(s);
                    }

                }

                RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                ReferenceGospel.setLayoutParams(param);

                ReferenceGospel.setTextIsSelectable(true);
                ll.setVisibility(View.VISIBLE);
                // The strip is emptied before refilling, because a recycled row may still hold
                // buttons from an earlier bind.
                ll.removeAllViews();

                final ImageButton favsBtn = new ImageButton(context);

                System.out.println("Book table " + booktable);

                // The Book_ID column of the language's book table, looked up by book_ID, becomes
                // part of the favorite key and is stored with a new favorite.
                bookname = helper.getColumnFromTable(booktable,"ID",book_ID,"Book_ID");
                final String newPoint = item.getpointid();

                // The key joins the book ID, that looked-up value and the point with dots; for
                // example, book "2", value "B" and point "15" give "2.B.15".
                final  String FavsID = book_ID + "." + bookname + "." + thisPoint;
                System.out.println("This is the Fav ID 1: " + FavsID);

                // The count is taken once per bind and captured by the listener. Each tap calls
                // notifyDataSetChanged, so the row is rebound, the count is read again, and the
                // next tap toggles back.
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
                            helper.AddFavorites("favorites", FavsID, bookname, newPoint);
                            favsBtn.setImageResource(R.drawable.favorite);
                            System.out.println("Added");
                            System.out.println("Added: " + FavsID + " Book " + bookname + " Point " + newPoint);
                            notifyDataSetChanged();
                        }
                    }
                });


                favsBtn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                favsBtn.setBackgroundColor(Color.parseColor("#F7F7F7"));

                ll.setBackgroundColor(Color.parseColor("#F7F7F7"));

                ll.addView(favsBtn);

                // Related themes come from the helper for this book and point; the heading label
                // is added only when at least one theme exists.
                ArrayList<ThemesForPoints> ThemeRows = helper.GetThemesForPoints(book_ID, thisPoint);


                if (ThemeRows.size() > 0) {

                    final TextView ThemesTxt = new TextView(context);
                    final String ThemesString = RelatedThemeTitle;

                    ThemesTxt.setText(ThemesString);
                    ThemesTxt.setTextColor(Color.BLUE);
                    ThemesTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);
                    ThemesTxt.setTypeface(myTypefaceItalics);

                    ThemesTxt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                    ll.setBackgroundColor(Color.parseColor("#F7F7F7"));

                    ll.addView(ThemesTxt);

                }

                Button[] btn = new Button[ThemeRows.size()];

                int thisCounter = 0;

                for (ThemesForPoints row : ThemeRows) {
                    final String theme_id = row.getThemeID();

                    // The theme table name is built from the raw language code; for example, "EN"
                    // gives "SI_EN_SORTED".
                    String themetable = "SI_" + UserLang + "_SORTED";

                    String theme_title = helper.getSimpleColumn(themetable, "ID", theme_id, "Subject");

                    System.out.println("These are the themes " + theme_title);

                    Button myButton = new Button(context);
                    // Button IDs start at 0 while the visible numbers start at 1, so the first
                    // theme has id 0 and the label "1. " followed by its title.
                    myButton.setId(thisCounter);
                    myButton.setTextColor(Color.BLUE);
                    myButton.setTypeface(myTypefaceItalics);
                    myButton.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

                    myButton.setBackgroundColor(Color.TRANSPARENT);

                    thisCounter++;
                    myButton.setText(thisCounter + ". " + theme_title);
                    myButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);
                    btn[thisCounter - 1] = myButton;
                    myButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    ll.setBackgroundColor(Color.parseColor("#F7F7F7"));
                    ll.addView(myButton);

                    myButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The globals are set before leaving so the theme screen can read the
                            // chosen theme and search mode. The casts below require the adapter's
                            // context to be a DayActivity; otherwise ClassCastException is thrown
                            // after the new activity has already been started.
                            globalVariable.setFromDay("Y");
                            globalVariable.setThemeSelected(theme_id);
                            globalVariable.setSearchBy("Theme");

                            Intent i = new Intent(context, ThemeByBookActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(i);
                            ((DayActivity) context).finish();
                            ((DayActivity) context).overridePendingTransition(R.anim.enter, R.anim.exit);


                        }
                    });
                }

            }

        }

        // A new listener is attached on every bind; it rereads the item at its own position,
        // because the adapter's fields may by then hold another row's values.
        ReferenceGospel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                item = _rowItems.get(position);
                TextToShow = item.getgospelRef();
                thisType = item.gettype();
                bookid = item.getbookid();
                thisPoint = item.getpointid();
                thisBookName = item.getbookName();

                // Tapping a GospelRef row returns to "Gospel" mode. Tapping any other row whose
                // point is not "0" switches to "BookView" for that point and book. A point of "0"
                // changes nothing, but the list still scrolls.
                if (thisType.equals("GospelRef")) {

                    ViewType = "Gospel";
                    System.out.println("Clicked on Gospel Ref " + thisType);
                    notifyDataSetChanged();

                }

                else {

                    if (!thisPoint.equals("0")) {
                        ViewType = "BookView";

                        globalVariable.setPointSelected(thisPoint);

                        book_ID = item.getbookid();

                        ll.removeAllViews();
                        notifyDataSetChanged();

                    }
                }
                // Scrolls so the tapped row stays in view after the rebind.
                listView.smoothScrollToPosition(position);
            }

        });

        return row;
    }

    /**
     * Counts from the same list that getView indexes, so positions passed in always fall within
     * it.
     */
    @Override
    public int getCount() {
        System.out.println("this is the rowItems size " + _rowItems.size());
        return _rowItems.size();
    }

    /**
     * The ID is just the position, so it does not follow an item if rows are reordered.
     */
    @Override
    public long getItemId(int position) {
        System.out.println("This is the position in getItem" + position);
        return position;
    }

    /**
     * Only delegates to ArrayAdapter; the tap handlers call it to rebind every visible row under
     * the new mode or favorite state.
     */
    @Override
    public void notifyDataSetChanged()
    {

        super.notifyDataSetChanged();

    }

}

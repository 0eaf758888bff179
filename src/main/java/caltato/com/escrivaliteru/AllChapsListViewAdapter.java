/*
 * Renders each ChapList entry as one coloured TextView row. On a tap it records the tapped book
 * and chapter in the application-wide GlobalClass, then replaces ThemeByBookActivity with
 * ThemeByPointActivity. On every call, getView reads the user's font size from the UserTable row
 * whose ID is "1", builds the label from chapter, text and range, and picks a background colour
 * from the book ID. Rows whose ID is "0" become centred headings 8sp larger than that size, and
 * other rows are left-aligned at it. The context must be a ThemeByBookActivity, because both the
 * click and back handlers cast it to that type.
 */
package caltato.com.escrivaliteru;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import sqlitehelper.eScrivaLiteSQLiteHelper;

public class AllChapsListViewAdapter extends ArrayAdapter<ChapList> {

    Context context;
    ArrayList<ChapList> _chapList;
    ListView listView;
    View row;
    ChapList item;
    TextView BookShowing;
    /**
     * Per-row working values held as fields, so each getView call overwrites whatever the previous
     * row left in them.
     */
    String ChapToShow = "", BookID = "", ID = "", ChapText = "", TextToShow, ChapRange;
    int fontSize,thisPosition;
    String UserFont;
    int userFontSize;
    eScrivaLiteSQLiteHelper helper;
    private GlobalClass globalVariable;

    public AllChapsListViewAdapter(Context mContext, int layoutResourceId, ListView listV, ArrayList<ChapList> chapList) {
        super(mContext, layoutResourceId, chapList);
        this.context = mContext;
        this._chapList = chapList;
        listView = listV;
        // The cast requires the application class to be GlobalClass, or construction fails with a
        // ClassCastException.
        globalVariable = (GlobalClass) mContext.getApplicationContext();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh helper is built on each call and used once below, for the font-size lookup.
        helper = new eScrivaLiteSQLiteHelper(getContext());

        row = convertView;
        item = this._chapList.get(position);
        ChapToShow = item.get_chapter();
        BookID = item.get_bookID();
        ID = item.get_id();
        ChapText = item.get_chapText();
        ChapRange = item.get_chapRange();
        thisPosition =  position;

        ChapToShow = ChapToShow.replaceAll("\\p{C}", "");
        ChapText = ChapText.replaceAll("\\p{C}", "");

        Typeface.createFromAsset(context.getAssets(), "fonts/firasansmedium.ttf");

        Typeface.createFromAsset(context.getAssets(), "fonts/loraitalic.ttf");

        Typeface.createFromAsset(context.getAssets(), "fonts/loraregular.ttf");

        // Inflation only happens when no recycled view is offered, so the position tag records the
        // position the row was first made for, not the current one.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.book_for_theme_list, parent, false);
            row.setTag(Integer.valueOf(thisPosition));
        }

        BookShowing = (TextView) row.findViewById(R.id.gospelRef);
        // The stored size comes back as a string; Integer.parseInt below throws
        // NumberFormatException if it is null or not a whole number.
        UserFont = helper.getColumnFromTable("UserTable", "ID", "1", "FontSize");

        userFontSize = Integer.parseInt(UserFont);

        // This base size is set again in both styling branches below, once the row kind is known.
        BookShowing.setTextSize(TypedValue.COMPLEX_UNIT_SP, (userFontSize));

        // Book IDs "1" to "8" map to these colours in the switches below; any other ID falls back
        // to the first blue.
        int colorBlue = Color.parseColor("#5AC8FA");
        int colorCropaglia = Color.parseColor("#0076FF");
        int colorBlueHeading = Color.parseColor("#5751D9");
        int colorRedReading = Color.parseColor("#FF3B30");
        int colorOrangeHeading = Color.parseColor("#FF9500");
        int colorOrangePsalm = Color.parseColor("#FFCC00");
        int colorVioletPslam = Color.parseColor("#F851D9");
        int colorBurgundy = Color.parseColor("#6B0303");

        // Example: chapter "3", book "2", text "Love", range "5-9" gives "3. Love -- 5-9"; book
        // "7" drops the range, giving "3. Love"; chapter "0" is overridden just below to the bare
        // text.
        if ((!ChapToShow.equals("0")) && (!BookID.equals("7"))) {
            TextToShow = ChapToShow + ". " + ChapText + " -- " + ChapRange;
        } else {

        if (BookID.equals("8")){
            TextToShow = ChapText;
            System.out.println("This is book 8 " + TextToShow);
            System.out.println("This is the text I am after " + ChapText);
        } else {
                TextToShow = ChapToShow + ". " + ChapText;
        }
       }

        // Chapter "0" always shows only the text, whatever the book, overriding both branches
        // above.
        if (ChapToShow.equals("0")){
            TextToShow = ChapText;
        }

        BookShowing.setText(TextToShow);

        // An ID of "0" marks a heading row, which shows only the text, whatever the chapter.
        if (ID.equals("0")) {
            BookShowing.setText(ChapText);
            switch (BookID) {

                //BLUE
                case "1":
                    BookShowing.setBackgroundColor(colorBlue);
                    break;

                case "2":
                    BookShowing.setBackgroundColor(colorCropaglia);
                    break;

                case "3":
                    BookShowing.setBackgroundColor(colorBlueHeading);
                    break;

                case "4":
                    BookShowing.setBackgroundColor(colorRedReading);
                    break;

                case "5":
                    BookShowing.setBackgroundColor(colorOrangeHeading);
                    break;

                case "6":
                    BookShowing.setBackgroundColor(colorOrangePsalm);
                    break;

                case "7":
                    BookShowing.setBackgroundColor(colorVioletPslam);
                    break;

                //BURGUNDY
                case "8":
                    BookShowing.setBackgroundColor(colorBurgundy);
                    break;

                default:
                    BookShowing.setBackgroundColor(colorBlue);
            }

            // Both branches set colour, size, gravity and enabled state because a recycled row may
            // come from the other kind of row; a stored size of 16 makes headings 24sp.
            BookShowing.setTextColor(Color.parseColor("#FFFFFF"));
            BookShowing.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize + 8);
            BookShowing.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            BookShowing.setEnabled(true);

        } else {

            // Book "8" rows show only the text, dropping the chapter prefix and range built above.
            if (BookID.equals("8")) {
                BookShowing.setText(ChapText);
            }
            switch (BookID) {

                //BLUE
                case "1":
                    BookShowing.setBackgroundColor(colorBlue);
                    break;

                case "2":
                    BookShowing.setBackgroundColor(colorCropaglia);
                    break;

                case "3":
                    BookShowing.setBackgroundColor(colorBlueHeading);
                    break;

                case "4":
                    BookShowing.setBackgroundColor(colorRedReading);
                    break;

                case "5":
                    BookShowing.setBackgroundColor(colorOrangeHeading);
                    break;

                case "6":
                    BookShowing.setBackgroundColor(colorOrangePsalm);
                    break;

                case "7":
                    BookShowing.setBackgroundColor(colorVioletPslam);
                    break;

                //BURGUNDY
                case "8":
                    BookShowing.setBackgroundColor(colorBurgundy);
                    break;

                default:
                    BookShowing.setBackgroundColor(colorBlue);
            }

            BookShowing.setTextColor(Color.parseColor("#FFFFFF"));
            // Normal rows use the stored size unchanged and align left, undoing a recycled
            // heading's centring.
            BookShowing.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);
            BookShowing.setGravity(Gravity.LEFT);
            BookShowing.setEnabled(true);
        }


        // A new listener replaces any earlier one on the recycled TextView; it captures this
        // call's position.
        BookShowing.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // The item is re-read at click time because the item and BookID fields may since
                // have been overwritten by other getView calls.
                item = _chapList.get(position);
                BookID = item.get_bookID();
                ChapToShow = item.get_chapter();

                // These values live in the application object, so they outlast this adapter and
                // the activity finished below; the search mode becomes "Point".
                globalVariable.setBookSelected(BookID);
                globalVariable.setChaptSelected(ChapToShow);
                globalVariable.setSearchBy("Point");

                Intent intent = new Intent(context, ThemeByPointActivity.class);
                // FLAG_ACTIVITY_NO_HISTORY keeps the started activity out of the back stack once
                // the user leaves it.
                intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);

                // The new activity is started first; the current one is then finished, and its
                // transition animation overridden.
                context.startActivity(intent);

                ((ThemeByBookActivity) context).finish();

                ((ThemeByBookActivity) context).overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
        return row;
    }

    /**
     * Counts the same list object that was passed to the superclass, so the two views of the data
     * agree.
     */
    public int getCount(){
        return _chapList.size();
    }

    /**
     * The id is simply the position, so ids shift when items are added or removed.
     */
    public long getItemId(int position) {
        return position;
    }

    public void notifyDataSetChanged(){
        super.notifyDataSetChanged();
    }

    //Handle going back to the main activity
    public void onBackPressed() {
        // ArrayAdapter has no such callback; this runs only if something calls it directly.
        context.startActivity(new Intent(context, MainActivity.class));
        // Resets the shared search mode to "Book" before the current activity is finished.
        globalVariable.setSearchBy("Book");
        ((ThemeByBookActivity) context).finish();
        context.startActivity(new Intent(context, MainActivity.class));
    }

}

/*
 * Adapts a list of BookList entries into rows of a ThemeByBookActivity list, showing each name
 * upper-cased on a colored background at the user's stored font size. Each getView reads the font
 * size from UserTable and binds one row. A tap stores the entry's id in GlobalClass and branches
 * on the global search mode. "Theme" opens ThemeByPointActivity, while "Book" switches the mode to
 * "Chapter" and reopens ThemeByBookActivity. Both paths, and onBackPressed, cast the context to
 * ThemeByBookActivity, so the adapter must be created with that activity as its context.
 */
package caltato.com.escrivaliteru;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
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

public class AllBookListViewAdapter extends ArrayAdapter<BookList> {

    Context context;
    /**
     * The same list is passed to ArrayAdapter, and getCount and the click handler index into it.
     */
    ArrayList<BookList> _bookList;
    ListView listView;
    /**
     * These fields hold the state of the most recent getView call only; the click handler does not
     * rely on them, because it re-reads its entry by the captured position.
     */
    View row;
    String TextToShow = "", UserFont;
    String BookID = "";
    String ID = "";
    BookList item;
    int fontSize, userFontSize, thisPosition;
    TextView BookShowing;
    eScrivaLiteSQLiteHelper helper;
    private GlobalClass globalVariable;

    //adapter constructor
    public AllBookListViewAdapter(Context context, int textViewResourceId,
                                  ListView listView, ArrayList<BookList> _bookList) {
        super(context, textViewResourceId, _bookList);
        this.context = context;
        this._bookList = _bookList;
        this.listView = listView;
        globalVariable = (GlobalClass) context.getApplicationContext();
    }

    //override view method
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new helper and a database read of FontSize happen for every row bound. The stored
        // value must parse as an integer, or parseInt throws.
        helper = new eScrivaLiteSQLiteHelper(getContext());
        row = convertView;

        item = _bookList.get(position);
        TextToShow = item.get_bookName();
        BookID = item.get_bookID();
        ID = item.get_id();
        thisPosition = position;

        // Removes Unicode "other" characters (control, format, unassigned, private-use) before the
        // name is upper-cased.
        TextToShow = TextToShow.replaceAll("\\p{C}", "");

        AssetManager am = context.getAssets();
        final Typeface type =
                Typeface.createFromAsset(am, "fonts/firasansmedium.ttf");
        final Typeface typeI =
                Typeface.createFromAsset(am, "fonts/loraitalic.ttf");
        final Typeface typeB =
                Typeface.createFromAsset(am, "fonts/loraregular.ttf");

        //view do not exist
        if (row == null) {
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            row = vi.inflate(
                    R.layout.book_for_theme_list, parent, false);
            // The tag is set only when a row is first inflated, so a recycled row keeps the
            // position it was created for.
            row.setTag(thisPosition);
        }

        BookShowing = (TextView) row.findViewById(R.id.gospelRef);
        UserFont = helper.getColumnFromTable("UserTable", "ID", "1", "FontSize");
        userFontSize = Integer.parseInt(UserFont);

        BookShowing.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);
        BookShowing.setText(TextToShow.toUpperCase());

        // The background is chosen by the entry's id: "1" to "8" each have a color, and any other
        // id gets the same color as "1".
        switch (ID) {
            case "1":
                BookShowing.setBackgroundColor(Color.parseColor("#5AC8FA"));
                break;
            case "2":
                BookShowing.setBackgroundColor(Color.parseColor("#0076FF"));
                break;
            case "3":
                BookShowing.setBackgroundColor(Color.parseColor("#5751D9"));
                break;
            case "4":
                BookShowing.setBackgroundColor(Color.parseColor("#FF3B30"));
                break;
            case "5":
                BookShowing.setBackgroundColor(Color.parseColor("#FF9500"));
                break;
            case "6":
                BookShowing.setBackgroundColor(Color.parseColor("#FFCC00"));
                break;
            case "7":
                BookShowing.setBackgroundColor(Color.parseColor("#F851D9"));
                break;
            case "8":
                BookShowing.setBackgroundColor(Color.parseColor("#6B0303"));
                break;
            default:
                BookShowing.setBackgroundColor(Color.parseColor("#5AC8FA"));
        }

        BookShowing.setTextColor(Color.parseColor("#FFFFFF"));
        BookShowing.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);
        BookShowing.setGravity(Gravity.LEFT);
        BookShowing.setEnabled(true);

        BookShowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured for this row, so a recycled row always refers to the
                // entry it was last bound to. The stored selection is get_id(), not get_bookID().
                item = _bookList.get(position);
                BookID = item.get_id();
                globalVariable.setBookSelected(BookID);
                // getSearchBy() must not return null. The first branch leaves the mode unchanged,
                // so at most one branch runs per tap; any other mode only records the selection.
                if (globalVariable.getSearchBy().equals("Theme")) {

                    Intent listThemeBySelectedBook = new Intent(context, ThemeByPointActivity.class);
                    context.startActivity(listThemeBySelectedBook);
                    ((ThemeByBookActivity) context).finish();
                    ((ThemeByBookActivity) context).overridePendingTransition(R.anim.enter, R.anim.exit);
                }

                if (globalVariable.getSearchBy().equals("Book")) {

                    // Setting "Chapter" before reopening ThemeByBookActivity makes the next screen
                    // list chapters rather than books.
                    globalVariable.setSearchBy("Chapter");
                    Intent listChapByBook = new Intent(context, ThemeByBookActivity.class);
                    context.startActivity(listChapByBook);
                    ((ThemeByBookActivity) context).finish();
                    ((ThemeByBookActivity) context).overridePendingTransition(R.anim.enter, R.anim.exit);
                }


            }


        });
        return row;

    }

    @Override
    public int getCount() {
        return _bookList.size();
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions, so they change if the list is reordered.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }

    /**
     * This is not an adapter callback; the host has to call it. It starts MainActivity and
     * finishes the host, which must be a ThemeByBookActivity.
     */
    public void onBackPressed() {
        Intent i = new Intent(context, MainActivity.class);
        context.startActivity(i);
        ((ThemeByBookActivity) context).finish();
        context.startActivity(i);

    }
}

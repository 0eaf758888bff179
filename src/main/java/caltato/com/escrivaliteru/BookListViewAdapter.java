/*
 * Renders each BookItem as one upper-cased TextView row coloured by its book ID. On a tap it
 * stores the item's theme and book IDs in GlobalClass and replaces ThemeByBookActivity with
 * ThemeByPointActivity. Book IDs "1" to "8" give left-aligned, enabled rows at the font size read
 * on every call from the UserTable row whose ID is "1". ID "0" gives a green, centred, disabled
 * title row, 2sp larger, in the firasansmedium.ttf asset font. The context must be a
 * ThemeByBookActivity, because both the click and back handlers cast it.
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

public class BookListViewAdapter extends ArrayAdapter<BookItem> {

    Context context;
    ArrayList<BookItem> _bookItems;
    ListView listView;
    View row;
    BookItem item;
    TextView BookShowing;
    String TextToShow, ThemeID, BookID;
    int fontSize;
    int userFontSize, thisPosition;
    String UserFont;
    eScrivaLiteSQLiteHelper helper;
    private GlobalClass globalVariable;

    public BookListViewAdapter(Context mContext, int layoutResourceId, ListView listV, ArrayList<BookItem> bookItem) {
        super(mContext, layoutResourceId, bookItem);
        this.context = mContext;
        this._bookItems = bookItem;
        listView = listV;
        globalVariable = (GlobalClass) mContext.getApplicationContext();

        System.out.println("I am on CustomListViewAdapter in ToDos " + _bookItems.toString());
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh helper is built per call and used only for the font-size lookup below.
        helper = new eScrivaLiteSQLiteHelper(getContext());

        row = convertView;
        item = this._bookItems.get(position);
        TextToShow = item.get_bookName();
        ThemeID = item.get_themeID();
        BookID = item.get_bookID();
        thisPosition =  position;

        // \p{C} removes Unicode control, format and private-use characters; a null book name
        // throws here.
        TextToShow = TextToShow.replaceAll("\\p{C}", "");

        Typeface font;
        // Kept in a local because only the green title branch below applies it.
        font = Typeface.createFromAsset(context.getAssets(), "fonts/firasansmedium.ttf");

        Typeface.createFromAsset(context.getAssets(), "fonts/loraitalic.ttf");

        Typeface.createFromAsset(context.getAssets(), "fonts/loraregular.ttf");

        // Inflates only when no recycled view is offered, so the tag keeps the position the row
        // was first created for.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.book_for_theme_list, parent, false);
            row.setTag(Integer.valueOf(thisPosition));
        }

        BookShowing = (TextView) row.findViewById(R.id.gospelRef);
        // The stored size arrives as a string; Integer.parseInt throws NumberFormatException if it
        // is null or not numeric.
        UserFont = helper.getColumnFromTable("UserTable", "ID", "1", "FontSize");

        userFontSize = Integer.parseInt(UserFont);

        // Base size for the row; the title branch below adds 2sp, so a stored 16 becomes 18 there.
        BookShowing.setTextSize(TypedValue.COMPLEX_UNIT_SP, (userFontSize));

        // toUpperCase() without a Locale follows the device's default locale, so results can
        // differ between locales.
        BookShowing.setText(TextToShow.toUpperCase());

        // Each coloured branch resets text colour, size, gravity and enabled state, and the font is
        // reset here. A recycled row may come from a title row that was centred, larger, disabled
        // and in the title font.
        BookShowing.setTypeface(Typeface.DEFAULT);
        // IDs "1" to "8" differ only in background colour. An ID outside "0" to "8" resets only
        // typeface and size, leaving background, text colour, gravity and enabled state as the
        // recycled view had them.
        if (BookID.equals("1")){
            BookShowing.setBackgroundColor(Color.parseColor("#5AC8FA"));
            BookShowing.setTextColor(Color.parseColor("#FFFFFF"));
            BookShowing.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize );
            BookShowing.setGravity(Gravity.LEFT);
            BookShowing.setEnabled(true);
        }else {
            if (BookID.equals("2")){
                BookShowing.setBackgroundColor(Color.parseColor("#0076FF"));
                BookShowing.setTextColor(Color.parseColor("#FFFFFF"));
                BookShowing.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize );
                BookShowing.setGravity(Gravity.LEFT);
                BookShowing.setEnabled(true);
            }
            else {
                if (BookID.equals("3")){
                    BookShowing.setBackgroundColor(Color.parseColor("#5751D9"));
                    BookShowing.setTextColor(Color.parseColor("#FFFFFF"));
                    BookShowing.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize );
                    BookShowing.setGravity(Gravity.LEFT);
                    BookShowing.setEnabled(true);
                }
                else {
                    if (BookID.equals("4")){
                        BookShowing.setBackgroundColor(Color.parseColor("#FF3B30"));
                        BookShowing.setTextColor(Color.parseColor("#FFFFFF"));
                        BookShowing.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize );
                        BookShowing.setGravity(Gravity.LEFT);
                        BookShowing.setEnabled(true);
                    }
                    else {
                        if (BookID.equals("5")){
                            BookShowing.setBackgroundColor(Color.parseColor("#FF9500"));
                            BookShowing.setTextColor(Color.parseColor("#FFFFFF"));
                            BookShowing.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize );
                            BookShowing.setGravity(Gravity.LEFT);
                            BookShowing.setEnabled(true);
                        }
                        else {
                            if (BookID.equals("6")){
                                BookShowing.setBackgroundColor(Color.parseColor("#FFCC00"));
                                BookShowing.setTextColor(Color.parseColor("#FFFFFF"));
                                BookShowing.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize );
                                BookShowing.setGravity(Gravity.LEFT);
                                BookShowing.setEnabled(true);
                            }
                            else {
                                if (BookID.equals("7")){
                                    BookShowing.setBackgroundColor(Color.parseColor("#F851D9"));
                                    BookShowing.setTextColor(Color.parseColor("#FFFFFF"));
                                    BookShowing.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize );
                                    BookShowing.setGravity(Gravity.LEFT);
                                    BookShowing.setEnabled(true);
                                }
                                else {
                                    if (BookID.equals("8")){
                                        BookShowing.setBackgroundColor(Color.parseColor("#6B0303"));
                                        BookShowing.setTextColor(Color.parseColor("#FFFFFF"));
                                        BookShowing.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize );
                                        BookShowing.setGravity(Gravity.LEFT);
                                        BookShowing.setEnabled(true);
                                    }else{
                                        //Title Background Green
                                        if (BookID.equals("0")){
                                            // Being disabled, the title row's taps do not reach
                                            // the click listener set below.
                                            BookShowing.setBackgroundColor(Color.parseColor("#54BD56"));
                                            BookShowing.setTextColor(Color.parseColor("#FFFFFF"));
                                            BookShowing.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize + 2 );
                                            BookShowing.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                                            BookShowing.setTypeface(font);
                                            BookShowing.setEnabled(false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }


        // Each call installs a new listener capturing this call's position, replacing any left on
        // the recycled TextView.
        BookShowing.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // The item is re-read at click time because the item, ThemeID and BookID fields
                // may have been overwritten by later getView calls.
                item = _bookItems.get(position);
                ThemeID = item.get_themeID();
                BookID = item.get_bookID();

                // Stored in the application object, so the values outlive this adapter and the
                // activity finished below.
                globalVariable.setThemeSelected(ThemeID);
                globalVariable.setBookSelected(BookID);

                Intent intent = new Intent(context, ThemeByPointActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is added to the intent's flags rather than replacing
                // them.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The new activity is started before the current one is finished, and the exit
                // transition is overridden after finishing.
                context.startActivity(intent);

                ((ThemeByBookActivity) context).finish();

                ((ThemeByBookActivity) context).overridePendingTransition(R.anim.enter, R.anim.exit);

            }
        });

        return row;
    }

    /**
     * Logs the size on every call; the list is the same object handed to the superclass.
     */
    public int getCount(){
        System.out.println("this is the rowItems size " + _bookItems.size());
        return _bookItems.size();
    }

    /**
     * The id is the position, so ids are not stable when items move.
     */
    public long getItemId(int position) {
        System.out.println("This is the position in getItem"+ position);
        return position;
    }

    public void notifyDataSetChanged(){
        super.notifyDataSetChanged();
    }

    //Handle going back to the main activity
    public void onBackPressed() {
        // ArrayAdapter has no back callback, so this runs only when called directly; it opens
        // MainActivity with FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ((ThemeByBookActivity) context).finish();
        context.startActivity(intent);
    }

}

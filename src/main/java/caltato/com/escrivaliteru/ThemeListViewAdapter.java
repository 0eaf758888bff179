/*
 * Shows one row per theme, with its text sized from the user's FontSize setting in UserTable.
 * Tapping a row stores the theme's ID and a "Theme" search mode in GlobalClass. It then opens
 * ThemeByBookActivity and closes the current ThemeActivity.
 */
package caltato.com.escrivaliteru;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import sqlitehelper.eScrivaLiteSQLiteHelper;

public class ThemeListViewAdapter extends ArrayAdapter<ThemeItem> {
    int fontSize;
    int userFontSize;
    Context context;
    ThemeItem item;
    ThemeItem itemID;
    ArrayList<ThemeItem> _themeItems;
    TextView ThemeShowing;
    View row;
    int thisPosition;
    String TextToShow;
    ListView listView;
    eScrivaLiteSQLiteHelper helper;
    String ThemeID;
    String UserFont;
    private GlobalClass globalVariable;




    /**
     * The context must be a ThemeActivity whose application is a GlobalClass. The constructor
     * casts the application, and the row click casts the context in order to finish it.
     */
    public ThemeListViewAdapter(Context context,int textViewResourceId, ListView lv, ArrayList<ThemeItem> themeItems) {
        super(context, textViewResourceId, themeItems);
        this.context=context;
        this._themeItems =themeItems;
        listView = lv;
        globalVariable = (GlobalClass) context.getApplicationContext();
        System.out.println("I am on CustomListViewAdapter in ToDos "+_themeItems.toString());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        helper = new eScrivaLiteSQLiteHelper(getContext());


        row = convertView;

        // These fields are overwritten on each bind, so they describe only the last row bound; the
        // click listener reads its item again by position.
        item = _themeItems.get(position);
        TextToShow = item.getThisTheme();
        ThemeID = item.get_themeID();

        System.out.println("Theme in adapter " + TextToShow );
        System.out.println("Theme in adapter ID " + ThemeID );
        thisPosition = position;

        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/firasansmedium.ttf");
        Typeface fontitalic = Typeface.createFromAsset(context.getAssets(), "fonts/loraitalic.ttf");
        Typeface fontRegular = Typeface.createFromAsset(context.getAssets(), "fonts/loraregular.ttf");





        // Inflates only when no recycled view is passed in; text and size are set on every bind,
        // so a reused row shows the new theme.
        if (row == null) {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.theme_list, parent, false);
            row.setTag(thisPosition);
        }



        ThemeShowing = (TextView) row.findViewById(R.id.themeRef);

        UserFont = helper.getColumnFromTable("UserTable", "ID", "1", "FontSize");

        // parseInt throws NumberFormatException when the stored FontSize is not a whole number.
        userFontSize = Integer.parseInt(UserFont);

        ThemeShowing.setTextSize(TypedValue.COMPLEX_UNIT_SP, userFontSize);

        ThemeShowing.setText(TextToShow);

        ThemeShowing.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                item = _themeItems.get(position);
                ThemeID =item.get_themeID();
                System.out.println("This is the chosen item " + ThemeID);
                // All three GlobalClass values are written before startActivity, so they are
                // already set when ThemeByBookActivity starts.
                globalVariable.setFromDay("N");
                globalVariable.setThemeSelected(ThemeID);
                globalVariable.setSearchBy("Theme");

                Intent intent = new Intent(context, ThemeByBookActivity.class);
                // The new activity is started in a new task, then the current one is finished and
                // its transition uses the enter and exit animations.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                ((ThemeActivity) context).finish();
                ((ThemeActivity) context).overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });





        return row;
    }



    @Override
    public int getCount() {
        // The count is the size of the list passed to the constructor.
        System.out.println("this is the rowItems size "+_themeItems.size());
        return _themeItems.size();
    }
    @Override
    public long getItemId(int position) {
        // The item ID is simply the row position.
        System.out.println("This is the position in getItem"+position);
        return position;
    }





    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}

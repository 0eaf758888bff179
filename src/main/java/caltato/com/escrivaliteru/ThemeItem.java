/*
 * Pairs a theme's display text with its ID, both mutable strings, as one row of
 * ThemeListViewAdapter.
 */
package caltato.com.escrivaliteru;

public class ThemeItem {
    private String _thisTheme;
    private String _themeID;

    public ThemeItem(String thisTheme, String themeID) {
        _thisTheme = thisTheme;
        _themeID=themeID;

    }

    public String getThisTheme() {
        return _thisTheme;
    }

    public void set_thisTheme(String thisTheme) {
        _thisTheme=thisTheme;
    }

    public String get_themeID() {
        return _themeID;
    }
    public void set_themeID(String themeID) {
        _themeID=themeID;
    }
}

/*
 * Holds a single theme ID string, with a getter and setter.
 */
package caltato.com.escrivaliteru;

public class ThemesForPoints {
    String ThemeID;

    public String getThemeID() {
        return ThemeID;
    }

    public void setThemeID(String theme) {
        ThemeID = theme;
    }


}

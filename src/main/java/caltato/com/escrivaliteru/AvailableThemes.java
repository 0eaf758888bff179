/*
 * Pairs a theme's display text with its ID, both strings that stay null until their setters run.
 */
package caltato.com.escrivaliteru;

public class AvailableThemes {
    String themesToShow, themesID;

    public String getThemesToShow() { return themesToShow; }
    public void setThemesToShow(String themesToShow) { this.themesToShow = themesToShow; }

    public String getThemesID() { return themesID; }
    public void setThemesID(String themesID) { this.themesID = themesID; }
}

/*
 * Links a theme ID to a book ID, both strings that stay null until set.
 */
package caltato.com.escrivaliteru;

public class BooksForThemes {
    String ThemeID, BookID;

    public String getThemeID() { return ThemeID; }
    public void setThemeID(String ThemeID) { this.ThemeID = ThemeID; }

    public String getBookID() { return BookID; }
    public void setBookID(String BookID) { this.BookID = BookID; }

}

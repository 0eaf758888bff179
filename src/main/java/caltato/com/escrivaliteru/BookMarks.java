package caltato.com.escrivaliteru;

/**
 * Holder for one row of the bookmarks table: a favourite's fields plus the book id and language.
 * All values are strings and stay null until set.
 */
public class BookMarks extends Favourites {
    String bookid, lang;

    public String getBookid() { return bookid; }
    public void setBookid(String bookid) { this.bookid = bookid; }

    public String getLang() { return lang; }
    public void setLang(String lang) { this.lang = lang; }

}

/*
 * Row model for BookListViewAdapter: the book ID picks the row's colour and style, the name is
 * shown upper-cased, and on a tap the theme and book IDs are copied into GlobalClass. All three
 * values are given at construction and can be replaced through the setters.
 */
package caltato.com.escrivaliteru;

public class BookItem {

    private String _bookID;
    private String _themeID;
    private String _bookName;


    public BookItem(String bookID, String themeID, String bookName){
        this._bookID = bookID;
        this._themeID = themeID;
        this._bookName = bookName;
    }

    public String get_bookID() {
        return _bookID;
    }

    public void set_bookID(String _bookID) {
        this._bookID = _bookID;
    }

    public String get_themeID() {
        return _themeID;
    }

    public void set_themeID(String _themeID) {
        this._themeID = _themeID;
    }

    public String get_bookName() {
        return _bookName;
    }

    public void set_bookName(String _bookName) {
        this._bookName = _bookName;
    }


}

/*
 * Holds a book ID, a book title and a row ID as strings, stored exactly as passed. The
 * constructor's second argument becomes the name, which get_bookName returns and set_bookName
 * replaces. No argument is checked or trimmed, and no derived values are kept.
 */
package caltato.com.escrivaliteru;

/**
 * Book row whose fields default to empty strings, though the constructor can still store null.
 */
public class BookList {

    private String _bookID = "";
    private String _bookName = "";
    private String _id = "";

    public BookList(String bookID, String bookTitle, String id){
        this._bookID = bookID;
        this._bookName = bookTitle;
        this._id = id;
    }

    public String get_bookID() {
        return _bookID;
    }

    public void set_bookID(String _bookID) {
        this._bookID = _bookID;
    }

    public String get_bookName() {
        return _bookName;
    }

    public void set_bookName(String _bookTitle) {
        this._bookName = _bookTitle;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}

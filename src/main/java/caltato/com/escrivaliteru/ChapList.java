/*
 * Row model for AllChapsListViewAdapter: the book ID picks the colour, chapter and text form the
 * label, most books append the range, and an ID of "0" marks a heading row. The fields start as
 * empty strings, but the constructor overwrites all five. A null argument is therefore stored as
 * null, and a null chapter or text then throws in the adapter's \p{C} cleanup. Each setter
 * replaces its field as given.
 */
package caltato.com.escrivaliteru;

public class ChapList {
    private String _bookID = "";
    private String _chapter = "";
    private String _id = "";
    private String _chapText = "";
    private String _chapRange = "";


    public ChapList(String bookID, String chapter, String id, String chapText, String chapRange){
        this._bookID = bookID;
        this._chapter = chapter;
        this._id = id;
        this._chapText = chapText;
        this._chapRange = chapRange;
    }

    public String get_chapRange() {
        return _chapRange;
    }

    public void set_chapRange(String _chapRange) {
        this._chapRange = _chapRange;
    }

    public String get_bookID() {
        return _bookID;
    }

    public void set_bookID(String _bookID) {
        this._bookID = _bookID;
    }

    public String get_chapter() {
        return _chapter;
    }

    public void set_chapter(String _chapter) {
        this._chapter = _chapter;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_chapText() {
        return _chapText;
    }

    public void set_chapText(String _chapText) {
        this._chapText = _chapText;
    }
}

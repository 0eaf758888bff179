/*
 * Plain holder for one favorite entry: the favorite ID, book name, point, book ID, summary, point
 * text and book description, each a String stored as given and read or replaced through a getter
 * and setter pair.
 */
package caltato.com.escrivaliteru;

public class FavouriteItem {

	private String _favID;
	private String _bookName;
    private String _point;
    private String _bookID;
    private String _summary;
    private String _pointText;
    private String _bookDesc;

    /**
     * Arguments are stored in the order favID, bookname, point, bookID, summary, pointText,
     * bookDesc; all seven are Strings, so swapped arguments still compile.
     */
    public FavouriteItem(String favID, String bookname, String point, String bookID,String summary, String pointText,String bookDesc) {

		this._favID = favID;
		this._bookName = bookname;
        this._point = point;
        this._bookID = bookID;
        this._summary = summary;
        this._pointText = pointText;
        this._bookDesc = bookDesc;

    }

	public String getFavID() { return _favID; }

    public void setFavID(String favID) {
        this._favID = favID;
    }

	public String getBookName() {return _bookName; }

    public void setBookName(String bookname) {
        this._bookName = bookname;
    }

    public String getPoint() { return _point; }

    public void setPoint(String point) {
        this._point = point;
    }

    public String getBookID() {  return _bookID; }

    public void setBookID(String bookID) {
        this._bookID = bookID;
    }

    public String getSummary() { return _summary; }

    public void setSummary(String summary) {
        this._summary = summary;
    }

    public String getPointText() {  return _pointText; }

    public void setPointText(String point_text) {
        this._pointText = point_text;
    }

    /**
     * The description accessors use a lowercase "b", unlike the other getters and setters.
     */
    public String getbookDesc() {  return _bookDesc; }

    public void setbookDesc(String bookDesc) {  this._bookDesc = bookDesc; }

}

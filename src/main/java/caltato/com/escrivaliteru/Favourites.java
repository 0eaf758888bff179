package caltato.com.escrivaliteru;

/**
 * Holder for one row of the favorites table. All values are strings and stay null until set.
 */
public class Favourites {
    String ID, bookname, point;

    public String getID() { return ID; }
    public void setID(String ID) { this.ID = ID; }

    public String getBookname() { return bookname; }
    public void setBookname(String bookname) { this.bookname = bookname; }

    public String getPoint() { return point; }
    public void setPoint(String point) { this.point = point; }

}

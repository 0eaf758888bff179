package caltato.com.escrivaliteru;

/**
 * Holder for one row of the bookmarks table. All values are strings and stay null until set.
 */
public class BookMarks {
    String ID, bookname, point, bookid, lang;

    public String getID() { return ID; }
    public void setID(String ID) { this.ID = ID; }

    public String getBookname() { return bookname; }
    public void setBookname(String bookname) { this.bookname = bookname; }

    public String getPoint() { return point; }
    public void setPoint(String point) { this.point = point; }

    public String getBookid() { return bookid; }
    public void setBookid(String bookid) { this.bookid = bookid; }

    public String getLang() { return lang; }
    public void setLang(String lang) { this.lang = lang; }

}

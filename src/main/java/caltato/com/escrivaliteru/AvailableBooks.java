/*
 * Mutable holder for a book's display text, book ID and row ID, all strings stored without checks;
 * each field is null until set.
 */
package caltato.com.escrivaliteru;

public class AvailableBooks {
    String BooksToShow, booksID, ID;

    public String getBooksToShow() { return BooksToShow; }
    public void setBooksToShow(String BooksToShow) { this.BooksToShow = BooksToShow; }

    public String getbooksID() { return booksID; }
    public void setbooksID(String booksID) { this.booksID = booksID; }

    public String getID() { return ID; }
    public void setID(String ID) { this.ID = ID; }

}

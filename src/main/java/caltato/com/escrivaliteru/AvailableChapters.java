/*
 * Plain holder for a chapter's display label, book ID, row ID and text, all strings stored as
 * given; any field not yet set stays null.
 */
package caltato.com.escrivaliteru;

public class AvailableChapters {
    String ChapsToShow, booksID, ID, ChapText;

    public String getChapsToShow() { return ChapsToShow; }
    public void setChapsToShow(String ChapToShow) { this.ChapsToShow = ChapToShow; }

    public String getbooksID() { return booksID; }
    public void setbooksID(String booksID) { this.booksID = booksID; }

    public String getID() { return ID; }
    public void setID(String ID) { this.ID = ID; }

    public String getChapText() { return ChapText; }
    public void setChapText(String ChapText) { this.ChapText = ChapText; }
}

/*
 * Holds one date as a string, stored and returned unchanged; null until set.
 */
package caltato.com.escrivaliteru;

public class AvailableDates {
    String dateAvailable;

    public String getDateAvailable() {
        return dateAvailable;
    }
    public void setDateAvailable(String dateAvailable) {
        this.dateAvailable = dateAvailable;
    }

}

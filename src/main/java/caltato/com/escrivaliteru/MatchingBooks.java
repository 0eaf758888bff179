package caltato.com.escrivaliteru;

/**
 * Mutable pair of a book id and a point, both null until set.
 */
public class MatchingBooks {
	 String BookID;
	 String Point;

	public String getBookID() {
		return BookID;
	}

	public void setBookID(String iD) {
		BookID = iD;
	}

	public String getPoint() {
		return Point;
	}

	public void setPoint(String point) {
		Point = point;
	}
	 
	 

}

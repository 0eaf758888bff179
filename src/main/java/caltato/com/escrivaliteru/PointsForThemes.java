package caltato.com.escrivaliteru;

/**
 * Mutable link between a theme, a book and a point id, filled by setters and null until then.
 */
public class PointsForThemes {
	String ThemeID,BookID,PointID;

	public String getThemeID() {
		return ThemeID;
	}

	public void setThemeID(String themeID) {
		ThemeID = themeID;
	}

	public String getBookID() {
		return BookID;
	}

	public void setBookID(String bookID) {
		BookID = bookID;
	}

	public String getPointID() {
		return PointID;
	}

	public void setPointID(String pointID) {
		PointID = pointID;
	}

}

/*
 * Application subclass that keeps screen selections, such as the chosen point, book, date, theme
 * and chapter, as public string fields with getters and setters. Any component can reach the
 * single instance through getApplicationContext(), and state set on one screen is read on another.
 * Fields stay null until they are set. The static server method rewrites a URL's host part.
 */
package caltato.com.escrivaliteru;

import android.app.Application;

public class GlobalClass extends Application{
	public String FromBookMarks;
	public String pointSelected, bookSelected,dateSelected,themeSelected,fromDay,CommingStraightFromMain;
	public String CurrentVersion,chaptSelected,searchBy;

	/**
	 * The readings feed and the index server are the addresses written in the loaders, unless the
	 * system property escrivalite.server (for example http://127.0.0.1:8765) names another server
	 * for both.
	 */
	public static String server(String url) {
		String server = System.getProperty("escrivalite.server");
		// The ^https?://[^/]+ pattern swaps only the scheme and host prefix, with any port, for
		// the property value and leaves the path and query as they are; a URL that does not start
		// with http or https comes back unchanged, and a $ or \ in the property is read as a
		// replacement group or escape.
		return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
	}


	public String  getSearchBy() {
		return searchBy;
	}

	public void setSearchBy(String searchBy) {
		this.searchBy = searchBy;
	}

	public String  getChaptSelected() {
		return chaptSelected;
	}

	public void setChaptSelected(String chaptSelected) {
		this.chaptSelected = chaptSelected;
	}

	public String  getCommingStraightFromMain() {
		return CommingStraightFromMain;
	}

	public void setCommingStraightFromMain(String commingFromMain) {
		CommingStraightFromMain = commingFromMain;
	}

	public String  getFromDay() {
		return fromDay;
	}

	public void setFromDay(String day) {
		fromDay = day;
	}

	public String  getThemeSelected() {
		return themeSelected;
	}

	public void setThemeSelected(String theme) {
		themeSelected = theme;
	}

	public String  getDateSelected() {
		return dateSelected;
	}

	public void setDateSelected(String date) {
		dateSelected = date;
	}

	public String  getPointSelected() {
		return pointSelected;
	}

	public void setPointSelected(String points) {
		pointSelected = points;
	}

	public String  getBookSelected() {
		return bookSelected;
	}

	public void setBookSelected(String books) {
		bookSelected = books;
	}

	public String  getCurrentVersion() {
		return CurrentVersion;
	}

	public void setCurrentVersion(String version) {
		CurrentVersion = version;
	}

	public String  getFromBookMarks() {
		return FromBookMarks;
	}

	public void setFromBookMarks(String bookmarks) {
		FromBookMarks = bookmarks;
	}

}

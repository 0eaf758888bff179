package caltato.com.escrivaliteru;

/**
 * Holds one point as it is displayed: the book id and name, theme name, point id, summary and full
 * text. The constructor takes them in a different order from the field declarations, so callers
 * must follow the parameter list. Setters can change each field afterwards.
 */
public class PointItem {
	
	private String _pointID,_bookName,_bookID, _summaryText,_themeName;

	private String _pointText;

	/**
	 * Every field comes from this constructor with no default, so a null argument stays null until
	 * its setter is called.
	 */
	public PointItem (String bookID,String themeName,String bookName,String pointID,String summaryText, String pointText){
		_bookID = bookID;
		_themeName = themeName;
		_bookName = bookName;
		_pointID = pointID;
		_summaryText = summaryText;
		_pointText = pointText;
	}

	public String get_pointText() {
		return _pointText;
	}

	public void set_pointText(String _pointText) {
		this._pointText = _pointText;
	}

	public String get_themeName() {
		return _themeName;
	}

	public void set_themeName(String _themeName) {
		this._themeName = _themeName;
	}

	public String get_bookID() {
		return _bookID;
	}

	public void set_bookID(String bookID) {
		this._bookID = bookID;
	}

	public String get_bookName() {
		return _bookName;
	}

	public void set_bookName(String bookName) {
		this._bookName = bookName;
	}

	public String get_pointID() {
		return _pointID;
	}

	public void set_pointID(String pointID) {
		this._pointID = pointID;
	}

	public String get_summaryText() {
		return _summaryText;
	}

	public void set_summaryText(String summaryText) {
		this._summaryText = summaryText;
	}



	
}

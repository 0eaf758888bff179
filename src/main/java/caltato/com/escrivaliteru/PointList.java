package caltato.com.escrivaliteru;

/**
 * Holds one point with its book id and name, point id, summary, full text and chapter text.
 * Setters can change any value after the object is built.
 */
public class PointList {
	
	/**
	 * The empty-string defaults never survive construction, because the only constructor assigns
	 * every field, so a null argument leaves that field null.
	 */
	private String _pointID = "",_bookName = "",_bookID = "", _summaryText = "",_pointText = "",_chapterText = "";

	public PointList (String bookID, String bookName,String pointID, String summaryText, String pointText, String Chapter){
		_bookID = bookID;
		_bookName = bookName;
		_pointID = pointID;
		_summaryText = summaryText;
		_pointText = pointText;
		_chapterText = Chapter;
	}

	public String get_chapterText() {
		return _chapterText;
	}

	public void set_chapterText(String _chapterText) {
		this._chapterText = _chapterText;
	}

	public String get_pointText() {
		return _pointText;
	}

	public void set_pointText(String _pointText) {
		this._pointText = _pointText;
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

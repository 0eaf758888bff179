package caltato.com.escrivaliteru;

/**
 * Holds one row's gospel reference, type, book id, point id and book name. The reference and type
 * have no setters, so they are fixed when the row is built, while the ids and book name can change
 * afterwards.
 */
public class RowItem {
	private String _bookid;
	private String _pointid;
	private String _bookName;
	private String _gospelRef;
	private String _type;
	
	public RowItem (String gospelRef, String type, String bookid,String pointid,String bookName){
		_gospelRef = gospelRef;
		_type = type;
		_bookid = bookid;
		_pointid = pointid;
		_bookName = bookName;
		// Each construction writes three lines to standard output.
		System.out.println("adding stuff to my rows");
		System.out.println("my Ref is "+ gospelRef);
		System.out.println("my Type int is "+ type);
	
		
	}

	public String getgospelRef(){
		return _gospelRef;
	}
	public String getpointid(){
		return _pointid;
	}
	public void set_pointid(String _pointid) {
		this._pointid = _pointid;
	}
	public String gettype(){
		return _type;
	}
	public String getbookid(){
		return _bookid;
	}
	public void setbookid(String _bookid){
		this._bookid = _bookid;
	}
	public String getbookName(){
		return _bookName;
	}
	public void set_bookName(String _bookName){
		this._bookName = _bookName;
	}

}

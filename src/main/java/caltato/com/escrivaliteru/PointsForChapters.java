package caltato.com.escrivaliteru;

/**
 * Mutable holder for one point's chapter, id, summary and text, filled only by setters; each value
 * stays null until it is set.
 */
public class PointsForChapters {
	
String Chapter,PointID,PointSummary,PointText;

public String getPointSummary() {
	return PointSummary;
}

public void setPointSummary(String pointSummary) {
	PointSummary = pointSummary;
}

public String getPointText() {
	return PointText;
}

public void setPointText(String pointText) {
	PointText = pointText;
}

public String getChapter() {
	return Chapter;
}

public void setChapter(String chapter) {
	Chapter = chapter;
}

public String getPointID() {
	return PointID;
}

public void setPointID(String pointID) {
	PointID = pointID;
}
	
}

/*
 * Java proxy for the Go struct returned by Engine2.runText, runSpeech, startText and startSpeech.
 * It has twenty-two fields: six booleans (end, hangup, conflict, prologue, theatre end, is-error),
 * three longs (waiting, hangup delay, duration) and thirteen strings. Every value lives Go-side
 * and is read or written through one native accessor per field. equals, hashCode and toString each
 * call all twenty-two getters, so each of them makes many calls into Go.
 */
package engine2;

import go.Seq;

import java.util.Arrays;

public final class VadResult implements Seq.Proxy {
	static {
		// Loads Engine2 so the native library is ready before the native accessors below can be
		// used.
		Engine2.touch();
	}

	/**
	 * Identifies the Go struct this proxy stands for. Two proxies with different refnums can still
	 * be equal under equals.
	 */
	public final int refnum;

	@Override
	public final int incRefnum() {
		// Raises the Go reference count when this object is passed back into Go, so Go keeps its
		// own hold on the struct.
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	/**
	 * Wraps a struct Go already returned, which is how the Engine2 calls hand their results to
	 * Java.
	 */
	public VadResult(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}

	/**
	 * Creates an empty Go struct through __New, for example to fill in with setters before handing
	 * it to Go.
	 */
	public VadResult() {
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}

	static public native int __New();

	/**
	 * Each accessor below is a native call into Go. When a field is read many times, read it once
	 * into a local.
	 */
	public final native boolean getEnd();

	public final native void setEnd(boolean v);

	public final native long getWaiting();

	public final native void setWaiting(long v);

	public final native String getFlowId();

	public final native void setFlowId(String v);

	public final native String getQuestion();

	public final native void setQuestion(String v);

	public final native String getQuestionFile();

	public final native void setQuestionFile(String v);

	public final native String getOrgAnswer();

	public final native void setOrgAnswer(String v);

	public final native String getAnswer();

	public final native void setAnswer(String v);

	public final native String getRecords();

	public final native void setRecords(String v);

	public final native String getTransfer();

	public final native void setTransfer(String v);

	public final native String getImage();

	public final native void setImage(String v);

	public final native boolean getHangup();

	public final native void setHangup(boolean v);

	public final native String getResults();

	public final native void setResults(String v);

	public final native long getHangupDelay();

	public final native void setHangupDelay(long v);

	public final native long getDuration();

	public final native void setDuration(long v);

	public final native String getRecordFile();

	public final native void setRecordFile(String v);

	public final native boolean getConflict();

	public final native void setConflict(boolean v);

	public final native boolean getPrologue();

	public final native void setPrologue(boolean v);

	public final native String getTip();

	public final native void setTip(String v);

	public final native boolean getTheatreEnd();

	public final native void setTheatreEnd(boolean v);

	public final native String getTheatreTopic();

	public final native void setTheatreTopic(String v);

	public final native boolean getIsError();

	public final native void setIsError(boolean v);

	public final native String getErrorMessage();

	public final native void setErrorMessage(String v);

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof VadResult)) {
			return false;
		}
		VadResult that = (VadResult) o;
		// Booleans and longs are compared directly with != and need no null handling.
		if (getEnd() != that.getEnd()) {
			return false;
		}
		if (getWaiting() != that.getWaiting()) {
			return false;
		}
		{
			String thisFlowId = getFlowId();
			String thatFlowId = that.getFlowId();
			// String rule used for every string field: both null matches, one null is a mismatch,
			// and otherwise String.equals decides.
			if (thisFlowId == null) {
				if (thatFlowId != null) {
					return false;
				}
			} else if (!thisFlowId.equals(thatFlowId)) {
				return false;
			}
		}
		{
			String thisQuestion = getQuestion();
			String thatQuestion = that.getQuestion();
			if (thisQuestion == null) {
				if (thatQuestion != null) {
					return false;
				}
			} else if (!thisQuestion.equals(thatQuestion)) {
				return false;
			}
		}
		{
			String thisQuestionFile = getQuestionFile();
			String thatQuestionFile = that.getQuestionFile();
			if (thisQuestionFile == null) {
				if (thatQuestionFile != null) {
					return false;
				}
			} else if (!thisQuestionFile.equals(thatQuestionFile)) {
				return false;
			}
		}
		{
			// OrgAnswer and Answer are separate fields. Two results with the same answer but
			// different original answers are unequal.
			String thisOrgAnswer = getOrgAnswer();
			String thatOrgAnswer = that.getOrgAnswer();
			if (thisOrgAnswer == null) {
				if (thatOrgAnswer != null) {
					return false;
				}
			} else if (!thisOrgAnswer.equals(thatOrgAnswer)) {
				return false;
			}
		}
		{
			String thisAnswer = getAnswer();
			String thatAnswer = that.getAnswer();
			if (thisAnswer == null) {
				if (thatAnswer != null) {
					return false;
				}
			} else if (!thisAnswer.equals(thatAnswer)) {
				return false;
			}
		}
		{
			String thisRecords = getRecords();
			String thatRecords = that.getRecords();
			if (thisRecords == null) {
				if (thatRecords != null) {
					return false;
				}
			} else if (!thisRecords.equals(thatRecords)) {
				return false;
			}
		}
		{
			String thisTransfer = getTransfer();
			String thatTransfer = that.getTransfer();
			if (thisTransfer == null) {
				if (thatTransfer != null) {
					return false;
				}
			} else if (!thisTransfer.equals(thatTransfer)) {
				return false;
			}
		}
		{
			String thisImage = getImage();
			String thatImage = that.getImage();
			if (thisImage == null) {
				if (thatImage != null) {
					return false;
				}
			} else if (!thisImage.equals(thatImage)) {
				return false;
			}
		}
		// The hangup flag and hangup delay are checked separately. Hangup true with delay 0
		// differs from hangup true with delay 500.
		if (getHangup() != that.getHangup()) {
			return false;
		}
		{
			String thisResults = getResults();
			String thatResults = that.getResults();
			if (thisResults == null) {
				if (thatResults != null) {
					return false;
				}
			} else if (!thisResults.equals(thatResults)) {
				return false;
			}
		}
		if (getHangupDelay() != that.getHangupDelay()) {
			return false;
		}
		if (getDuration() != that.getDuration()) {
			return false;
		}
		{
			String thisRecordFile = getRecordFile();
			String thatRecordFile = that.getRecordFile();
			if (thisRecordFile == null) {
				if (thatRecordFile != null) {
					return false;
				}
			} else if (!thisRecordFile.equals(thatRecordFile)) {
				return false;
			}
		}
		// Conflict and prologue are independent flags; each must match on its own.
		if (getConflict() != that.getConflict()) {
			return false;
		}
		if (getPrologue() != that.getPrologue()) {
			return false;
		}
		{
			String thisTip = getTip();
			String thatTip = that.getTip();
			if (thisTip == null) {
				if (thatTip != null) {
					return false;
				}
			} else if (!thisTip.equals(thatTip)) {
				return false;
			}
		}
		if (getTheatreEnd() != that.getTheatreEnd()) {
			return false;
		}
		{
			String thisTheatreTopic = getTheatreTopic();
			String thatTheatreTopic = that.getTheatreTopic();
			if (thisTheatreTopic == null) {
				if (thatTheatreTopic != null) {
					return false;
				}
			} else if (!thisTheatreTopic.equals(thatTheatreTopic)) {
				return false;
			}
		}
		// IsError is compared apart from ErrorMessage. A result with isError false and a non-null
		// message differs from one where both are unset.
		if (getIsError() != that.getIsError()) {
			return false;
		}
		{
			String thisErrorMessage = getErrorMessage();
			String thatErrorMessage = that.getErrorMessage();
			if (thisErrorMessage == null) {
				if (thatErrorMessage != null) {
					return false;
				}
			} else if (!thisErrorMessage.equals(thatErrorMessage)) {
				return false;
			}
		}
		// Reached only when all twenty-two fields match.
		return true;
	}

	@Override
	public int hashCode() {
		// Booleans and longs are autoboxed to Boolean and Long to fit the Object array. The array
		// lists the same fields as equals, which keeps equal results hashing equally.
		// Arrays.hashCode depends on element order, so the array order must stay fixed.
		return Arrays.hashCode(new Object[]{getEnd(), getWaiting(), getFlowId(), getQuestion(), getQuestionFile(), getOrgAnswer(), getAnswer(), getRecords(), getTransfer(), getImage(), getHangup(), getResults(), getHangupDelay(), getDuration(), getRecordFile(), getConflict(), getPrologue(), getTip(), getTheatreEnd(), getTheatreTopic(), getIsError(), getErrorMessage()});
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		// Builds text such as VadResult{End:true,Waiting:0,FlowId:null,...,ErrorMessage:x,} with
		// every getter called once.
		b.append("VadResult").append("{");
		b.append("End:").append(getEnd()).append(",");
		b.append("Waiting:").append(getWaiting()).append(",");
		b.append("FlowId:").append(getFlowId()).append(",");
		b.append("Question:").append(getQuestion()).append(",");
		b.append("QuestionFile:").append(getQuestionFile()).append(",");
		b.append("OrgAnswer:").append(getOrgAnswer()).append(",");
		b.append("Answer:").append(getAnswer()).append(",");
		b.append("Records:").append(getRecords()).append(",");
		b.append("Transfer:").append(getTransfer()).append(",");
		b.append("Image:").append(getImage()).append(",");
		b.append("Hangup:").append(getHangup()).append(",");
		b.append("Results:").append(getResults()).append(",");
		b.append("HangupDelay:").append(getHangupDelay()).append(",");
		b.append("Duration:").append(getDuration()).append(",");
		b.append("RecordFile:").append(getRecordFile()).append(",");
		b.append("Conflict:").append(getConflict()).append(",");
		b.append("Prologue:").append(getPrologue()).append(",");
		b.append("Tip:").append(getTip()).append(",");
		b.append("TheatreEnd:").append(getTheatreEnd()).append(",");
		b.append("TheatreTopic:").append(getTheatreTopic()).append(",");
		b.append("IsError:").append(getIsError()).append(",");
		// The last field still gets a trailing comma before the closing brace, matching the other
		// proxies' format.
		b.append("ErrorMessage:").append(getErrorMessage()).append(",");
		return b.append("}").toString();
	}
}

/*
 * Java proxy for a Go struct with five string fields (question, question file, answer, text,
 * image) and one long time. Each getter and setter reads or writes the Go-side field through
 * native code, so no values are stored in Java. The object is known only by refnum. One
 * constructor wraps an existing Go reference, and the other has Go allocate a new struct through
 * __New. equals, hashCode and toString are built from the six getters, so two distinct Go objects
 * with equal fields compare equal.
 */
package engine2;

import go.Seq;

import java.util.Arrays;

public final class FlowHistory implements Seq.Proxy {
	static {
		// Forces Engine2 to load, so the native library is initialised before any native method
		// here runs.
		Engine2.touch();
	}

	public final int refnum;

	@Override
	public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	/**
	 * Wraps a reference that Go already owns; the tracking lets it be released after this object
	 * is collected.
	 */
	public FlowHistory(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}

	/**
	 * Allocates a fresh Go-side object through __New and registers the returned reference in the
	 * same way.
	 */
	public FlowHistory() {
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}

	static public native int __New();

	public final native String getQuestion();

	public final native void setQuestion(String v);

	public final native String getQuestionFile();

	public final native void setQuestionFile(String v);

	public final native String getAnswer();

	public final native void setAnswer(String v);

	public final native String getText();

	public final native void setText(String v);

	public final native long getTime();

	public final native void setTime(long v);

	public final native String getImage();

	public final native void setImage(String v);

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof FlowHistory)) {
			return false;
		}
		FlowHistory that = (FlowHistory) o;
		{
			String thisQuestion = getQuestion();
			String thatQuestion = that.getQuestion();
			// Null-safe check: both null is a match, one null is a mismatch, and otherwise
			// String.equals decides.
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
			String thisText = getText();
			String thatText = that.getText();
			if (thisText == null) {
				if (thatText != null) {
					return false;
				}
			} else if (!thisText.equals(thatText)) {
				return false;
			}
		}
		// Time is a primitive long, so it is compared directly with no null handling.
		if (getTime() != that.getTime()) {
			return false;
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
		return true;
	}

	@Override
	public int hashCode() {
		// Time is autoboxed to Long to fit the Object array. The same six fields are used as in
		// equals, so equal objects hash equally.
		return Arrays.hashCode(new Object[]{getQuestion(), getQuestionFile(), getAnswer(), getText(), getTime(), getImage()});
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("FlowHistory").append("{");
		b.append("Question:").append(getQuestion()).append(",");
		b.append("QuestionFile:").append(getQuestionFile()).append(",");
		b.append("Answer:").append(getAnswer()).append(",");
		b.append("Text:").append(getText()).append(",");
		b.append("Time:").append(getTime()).append(",");
		// Every field, including the last, is followed by a comma, giving output such as
		// FlowHistory{Question:a,...,Image:null,}; null strings print as null.
		b.append("Image:").append(getImage()).append(",");
		return b.append("}").toString();
	}
}

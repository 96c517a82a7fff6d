/*
 * Java proxy for a Go object with no exported fields and one native method, speak, which takes a
 * question string. Since equals and hashCode read no fields, any two Handle instances compare
 * equal and share one hash code.
 */
package engine2;

import go.Seq;

import java.util.Arrays;

public final class Handle implements Seq.Proxy {
	static {
		Engine2.touch();
	}

	public final int refnum;

	@Override
	public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	public Handle(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}

	public Handle() {
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}

	static public native int __New();

	public native void speak(String question);

	@Override
	public boolean equals(java.lang.Object o) {
		if (o == null || !(o instanceof Handle)) {
			return false;
		}
		Handle that = (Handle) o;

		return true;
	}

	@Override
	public int hashCode() {
		// Arrays.hashCode of an empty array starts at 1 and loops zero times, so every Handle
		// hashes to 1.
		return Arrays.hashCode(new Object[]{});
	}

	@Override
	public java.lang.String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Handle").append("{");

		// Nothing is appended between the braces, so this always returns Handle{}.
		return b.append("}").toString();
	}
}

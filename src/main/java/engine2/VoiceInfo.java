/*
 * Java proxy for a Go struct that pairs a long duration with a file path, the return type of
 * Engine2.getVoice and getCacheOpusInfo. Both values live in Go and are reached through native
 * accessors. equals, hashCode and toString read them through those accessors.
 */
package engine2;

import go.Seq;

import java.util.Arrays;

public final class VoiceInfo implements Seq.Proxy {
	static {
		// Loads Engine2 first, so the native library is initialised before any accessor is called.
		Engine2.touch();
	}

	public final int refnum;

	@Override
	public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	public VoiceInfo(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}

	public VoiceInfo() {
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}

	static public native int __New();

	public final native long getDuration();

	public final native void setDuration(long v);

	public final native String getFilePath();

	public final native void setFilePath(String v);

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof VoiceInfo)) {
			return false;
		}
		VoiceInfo that = (VoiceInfo) o;
		// Duration is compared first, so differing durations return false without calling the path
		// getter.
		if (getDuration() != that.getDuration()) {
			return false;
		}
		{
			String thisFilePath = getFilePath();
			String thatFilePath = that.getFilePath();
			if (thisFilePath == null) {
				if (thatFilePath != null) {
					return false;
				}
			} else if (!thisFilePath.equals(thatFilePath)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// The long duration is boxed to Long. For duration 0 and a null path, the hash is
		// 31*(31*1+0)+0 = 961.
		return Arrays.hashCode(new Object[]{getDuration(), getFilePath()});
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("VoiceInfo").append("{");
		b.append("Duration:").append(getDuration()).append(",");
		// Output looks like VoiceInfo{Duration:0,FilePath:null,}, and a null path prints as null.
		b.append("FilePath:").append(getFilePath()).append(",");
		return b.append("}").toString();
	}
}

/*
 * Java proxy for a Go struct with two string fields, a local URL and a web URL, and the return
 * type of Engine2.share. Both values are stored Go-side and are reached only through the native
 * getters and setters. equals, hashCode and toString read both fields through those getters.
 */
package engine2;

import go.Seq;

import java.util.Arrays;

public final class ShareWav implements Seq.Proxy {
	static {
		// Loads Engine2 first, so its static initializer has set up the native library before any
		// accessor here is called.
		Engine2.touch();
	}

	public final int refnum;

	@Override
	public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	public ShareWav(int refnum) {
		this.refnum = refnum;
		Seq.trackGoRef(refnum, this);
	}

	/**
	 * Asks Go for a new struct and tracks it; the wrapping constructor above is used for
	 * references Go returns.
	 */
	public ShareWav() {
		this.refnum = __New();
		Seq.trackGoRef(refnum, this);
	}

	static public native int __New();

	public final native String getLocalUrl();

	public final native void setLocalUrl(String v);

	public final native String getWebUrl();

	public final native void setWebUrl(String v);

	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof ShareWav)) {
			return false;
		}
		ShareWav that = (ShareWav) o;
		{
			// Both local URLs null counts as a match; one null and one not is a mismatch.
			String thisLocalUrl = getLocalUrl();
			String thatLocalUrl = that.getLocalUrl();
			if (thisLocalUrl == null) {
				if (thatLocalUrl != null) {
					return false;
				}
			} else if (!thisLocalUrl.equals(thatLocalUrl)) {
				return false;
			}
		}
		{
			String thisWebUrl = getWebUrl();
			String thatWebUrl = that.getWebUrl();
			if (thisWebUrl == null) {
				if (thatWebUrl != null) {
					return false;
				}
			} else if (!thisWebUrl.equals(thatWebUrl)) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Arrays.hashCode treats null entries as 0, so null URLs hash without error. Both URLs
		// null gives 31*(31*1+0)+0 = 961.
		return Arrays.hashCode(new Object[]{getLocalUrl(), getWebUrl()});
	}

	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("ShareWav").append("{");
		b.append("LocalUrl:").append(getLocalUrl()).append(",");
		// The trailing comma after the last field is kept, as in the other proxies:
		// ShareWav{LocalUrl:x,WebUrl:y,}.
		b.append("WebUrl:").append(getWebUrl()).append(",");
		return b.append("}").toString();
	}
}

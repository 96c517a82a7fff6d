/*
 * A Kotlin no-argument function that reads one line from the BufferedReader held in readerRef. It
 * stores the line in resultRef and returns it. At end of stream readLine returns null, and that
 * null is both stored and returned.
 */
package app.io.lines;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import java.io.BufferedReader;

public final class LineReader extends Lambda<String> implements Function0<String> {

	@Override
	public final String invoke() {
		try {
			// The line is written into the shared ref, so a caller holding the same ref can test
			// it after invoke returns.
			resultRef.element = ((BufferedReader) readerRef.element).readLine();
			return (String) resultRef.element;
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public final Ref.ObjectRef resultRef;
	public final Ref.ObjectRef readerRef;

	public LineReader(Ref.ObjectRef resultRef, Ref.ObjectRef readerRef) {
		super(0);
		this.resultRef = resultRef;
		this.readerRef = readerRef;
	}

	// Rethrows checked exceptions (e.g. IOException from readLine) unchanged without declaring them
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}

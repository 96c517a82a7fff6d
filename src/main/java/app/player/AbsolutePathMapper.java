/*
 * A shared, stateless Kotlin one-argument function object that maps a File to its absolute path
 * string, for any caller that needs a Function1<File, String>.
 */
package app.player;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class AbsolutePathMapper extends Lambda<String> implements Function1<File, String> {

    public final static AbsolutePathMapper INSTANCE = new AbsolutePathMapper();

    public AbsolutePathMapper() {
        // Arity 1 tells the Kotlin Lambda base how many arguments invoke takes.
        super(1);
    }

    @Override
    public final String invoke(File file) {
        return file.getAbsolutePath();
    }
}

/*
 * A shared, stateless Kotlin function object that returns a File's absolute path, usable wherever
 * a Function1<File, String> is expected.
 */
package app.player;

import java.io.File;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class FilePathMapper extends Lambda<String> implements Function1<File, String> {

    public final static FilePathMapper INSTANCE = new FilePathMapper();

    public FilePathMapper() {
        super(1);
    }

    @Override
    public final String invoke(File file) {
        return file.getAbsolutePath();
    }
}

// Stand-in for the Xiaomi push SDK's command message, under the names the code uses: b() the command,
// c() its arguments, e() the result code.
package e.j.c.a;

import java.io.Serializable;
import java.util.List;

public class o implements Serializable {
    private final String command;
    private final List<String> arguments;
    private final long resultCode;

    public o(String command, List<String> arguments, long resultCode) {
        this.command = command;
        this.arguments = arguments;
        this.resultCode = resultCode;
    }

    public String b() {
        return command;
    }

    public List<String> c() {
        return arguments;
    }

    public long e() {
        return resultCode;
    }
}

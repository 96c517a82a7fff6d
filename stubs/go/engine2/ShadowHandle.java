// Stand-in for the native voice engine: the fields of its Go object Handle (see ShadowGoObject).
package go.engine2;

import engine2.Handle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Handle.class)
public class ShadowHandle extends ShadowGoObject {
    @Implementation
    protected static int __New() {
        return newRefnum();
    }
}

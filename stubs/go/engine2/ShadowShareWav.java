// Stand-in for the native voice engine: the fields of its Go object ShareWav (see ShadowGoObject).
package go.engine2;

import engine2.ShareWav;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ShareWav.class)
public class ShadowShareWav extends ShadowGoObject {
    @Implementation
    protected static int __New() {
        return newRefnum();
    }

    @Implementation
    protected String getLocalUrl() {
        return str("LocalUrl");
    }

    @Implementation
    protected void setLocalUrl(String v) {
        set("LocalUrl", v);
    }

    @Implementation
    protected String getWebUrl() {
        return str("WebUrl");
    }

    @Implementation
    protected void setWebUrl(String v) {
        set("WebUrl", v);
    }
}

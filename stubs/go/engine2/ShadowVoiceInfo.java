// Stand-in for the native voice engine: the fields of its Go object VoiceInfo (see ShadowGoObject).
package go.engine2;

import engine2.VoiceInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VoiceInfo.class)
public class ShadowVoiceInfo extends ShadowGoObject {
    @Implementation
    protected static int __New() {
        return newRefnum();
    }

    @Implementation
    protected long getDuration() {
        return num("Duration");
    }

    @Implementation
    protected void setDuration(long v) {
        set("Duration", v);
    }

    @Implementation
    protected String getFilePath() {
        return str("FilePath");
    }

    @Implementation
    protected void setFilePath(String v) {
        set("FilePath", v);
    }
}

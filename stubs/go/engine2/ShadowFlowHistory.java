// Stand-in for the native voice engine: the fields of its Go object FlowHistory (see ShadowGoObject).
package go.engine2;

import engine2.FlowHistory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FlowHistory.class)
public class ShadowFlowHistory extends ShadowGoObject {
    @Implementation
    protected static int __New() {
        return newRefnum();
    }

    @Implementation
    protected String getQuestion() {
        return str("Question");
    }

    @Implementation
    protected void setQuestion(String v) {
        set("Question", v);
    }

    @Implementation
    protected String getQuestionFile() {
        return str("QuestionFile");
    }

    @Implementation
    protected void setQuestionFile(String v) {
        set("QuestionFile", v);
    }

    @Implementation
    protected String getAnswer() {
        return str("Answer");
    }

    @Implementation
    protected void setAnswer(String v) {
        set("Answer", v);
    }

    @Implementation
    protected String getText() {
        return str("Text");
    }

    @Implementation
    protected void setText(String v) {
        set("Text", v);
    }

    @Implementation
    protected long getTime() {
        return num("Time");
    }

    @Implementation
    protected void setTime(long v) {
        set("Time", v);
    }

    @Implementation
    protected String getImage() {
        return str("Image");
    }

    @Implementation
    protected void setImage(String v) {
        set("Image", v);
    }
}

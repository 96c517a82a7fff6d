// Stand-in for the native voice engine: the fields of its Go object VadResult (see ShadowGoObject).
package go.engine2;

import engine2.VadResult;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VadResult.class)
public class ShadowVadResult extends ShadowGoObject {
    @Implementation
    protected static int __New() {
        return newRefnum();
    }

    @Implementation
    protected boolean getEnd() {
        return flag("End");
    }

    @Implementation
    protected void setEnd(boolean v) {
        set("End", v);
    }

    @Implementation
    protected long getWaiting() {
        return num("Waiting");
    }

    @Implementation
    protected void setWaiting(long v) {
        set("Waiting", v);
    }

    @Implementation
    protected String getFlowId() {
        return str("FlowId");
    }

    @Implementation
    protected void setFlowId(String v) {
        set("FlowId", v);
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
    protected String getOrgAnswer() {
        return str("OrgAnswer");
    }

    @Implementation
    protected void setOrgAnswer(String v) {
        set("OrgAnswer", v);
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
    protected String getRecords() {
        return str("Records");
    }

    @Implementation
    protected void setRecords(String v) {
        set("Records", v);
    }

    @Implementation
    protected String getTransfer() {
        return str("Transfer");
    }

    @Implementation
    protected void setTransfer(String v) {
        set("Transfer", v);
    }

    @Implementation
    protected String getImage() {
        return str("Image");
    }

    @Implementation
    protected void setImage(String v) {
        set("Image", v);
    }

    @Implementation
    protected boolean getHangup() {
        return flag("Hangup");
    }

    @Implementation
    protected void setHangup(boolean v) {
        set("Hangup", v);
    }

    @Implementation
    protected String getResults() {
        return str("Results");
    }

    @Implementation
    protected void setResults(String v) {
        set("Results", v);
    }

    @Implementation
    protected long getHangupDelay() {
        return num("HangupDelay");
    }

    @Implementation
    protected void setHangupDelay(long v) {
        set("HangupDelay", v);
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
    protected String getRecordFile() {
        return str("RecordFile");
    }

    @Implementation
    protected void setRecordFile(String v) {
        set("RecordFile", v);
    }

    @Implementation
    protected boolean getConflict() {
        return flag("Conflict");
    }

    @Implementation
    protected void setConflict(boolean v) {
        set("Conflict", v);
    }

    @Implementation
    protected boolean getPrologue() {
        return flag("Prologue");
    }

    @Implementation
    protected void setPrologue(boolean v) {
        set("Prologue", v);
    }

    @Implementation
    protected String getTip() {
        return str("Tip");
    }

    @Implementation
    protected void setTip(String v) {
        set("Tip", v);
    }

    @Implementation
    protected boolean getTheatreEnd() {
        return flag("TheatreEnd");
    }

    @Implementation
    protected void setTheatreEnd(boolean v) {
        set("TheatreEnd", v);
    }

    @Implementation
    protected String getTheatreTopic() {
        return str("TheatreTopic");
    }

    @Implementation
    protected void setTheatreTopic(String v) {
        set("TheatreTopic", v);
    }

    @Implementation
    protected boolean getIsError() {
        return flag("IsError");
    }

    @Implementation
    protected void setIsError(boolean v) {
        set("IsError", v);
    }

    @Implementation
    protected String getErrorMessage() {
        return str("ErrorMessage");
    }

    @Implementation
    protected void setErrorMessage(String v) {
        set("ErrorMessage", v);
    }
}

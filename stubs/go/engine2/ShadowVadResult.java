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

    /**
     * Waiting has no shadowed setter, so nothing in this class stores it and it stays 0; Transfer,
     * Image, Hangup, Results, HangupDelay, Conflict, Tip, TheatreEnd and TheatreTopic below are
     * read-only in the same way and stay "", 0 or false, unlike the engine's object, whose getters
     * read what its Go side filled in.
     */
    @Implementation
    protected long getWaiting() {
        return num("Waiting");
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
    protected String getImage() {
        return str("Image");
    }

    @Implementation
    protected boolean getHangup() {
        return flag("Hangup");
    }

    @Implementation
    protected String getResults() {
        return str("Results");
    }

    @Implementation
    protected long getHangupDelay() {
        return num("HangupDelay");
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
    protected boolean getTheatreEnd() {
        return flag("TheatreEnd");
    }

    @Implementation
    protected String getTheatreTopic() {
        return str("TheatreTopic");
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

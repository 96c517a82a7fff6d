/*
 * Base for a Flutter plugin that answers method calls about local audio and folders. onMethodCall
 * dispatches by method name: it plays a file on a background thread, returns the sdcard or flow
 * path, or lists every entry under either folder. The activity and path fields start null and are
 * filled through the setters. Each getter, and each path or listing call, throws Kotlin's
 * uninitialized-property exception while its field is still null. Helpers delete a folder's plain
 * files and sum a folder tree's byte size.
 */
package app.player;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;

import kotlin.io.FileWalkDirection;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.SequencesKt;

public abstract class PlayerPlugin implements FlutterPlugin, ActivityAware, PluginRegistry.RequestPermissionsResultListener, BasicMessageChannel.MessageHandler<Object>, MethodChannel.MethodCallHandler {

    public final String tag = "ApiEngine";

    /**
     * Stays null until setActivity runs; getActivity throws while it is null.
     */
    public Activity activity;
    public String sdcardPath;
    public String flowPath;
    public String capsuleRecordDir;
    public String bubbleChatRecordDir;

    public final void setActivity(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "<set-?>");
        this.activity = activity;
    }

    public final void setBubbleChatRecordDir(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.bubbleChatRecordDir = value;
    }

    public final void setCapsuleRecordDir(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.capsuleRecordDir = value;
    }

    // Deletes the plain files directly inside the folder; a path without a listing is deleted itself.
    public final void deleteFilesUnderFolder(String path) {
        Intrinsics.checkParameterIsNotNull(path, "path");
        File file = new File(path);
        int index = 0;
        // listFiles is called twice, once for the check and once for the array; subdirectories are
        // skipped rather than recursed, and delete results are ignored.
        if (file.listFiles() != null) {
            File[] listFiles = file.listFiles();
            int length = listFiles.length;
            while (index < length) {
                Intrinsics.checkExpressionValueIsNotNull(listFiles[index], "file");
                if (!listFiles[index].isDirectory()) {
                    listFiles[index].delete();
                }
                index++;
            }
            // Returning here keeps a listed folder itself from being deleted, even once its files
            // are gone.
            return;
        }
        file.delete();
    }

    @Override
    public void onMessage(Object obj, BasicMessageChannel.Reply<Object> reply) {
        // Messages on the basic channel are accepted, but reply is never called.
        Intrinsics.checkParameterIsNotNull(reply, "reply");
    }

    public final void listSdcardDir(MethodCall methodCall, MethodChannel.Result result) {
        String path = this.sdcardPath;
        if (path == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sdcardPath");
            throw null;
        }
        // FilesKt.walk visits the root first and then its contents top-down, so the list begins
        // with the sdcard folder itself; each File is converted by FilePathMapper.
        result.success(SequencesKt.toList(SequencesKt.map(FilesKt.walk(new File(path), FileWalkDirection.TOP_DOWN), FilePathMapper.INSTANCE)));
    }

    public final void listFlowDir(MethodCall methodCall, MethodChannel.Result result) {
        String path = this.flowPath;
        if (path == null) {
            Intrinsics.throwUninitializedPropertyAccessException("flowPath");
            throw null;
        }
        // Same walk over the flow folder, but each entry is converted by AbsolutePathMapper.
        result.success(SequencesKt.toList(SequencesKt.map(FilesKt.walk(new File(path), FileWalkDirection.TOP_DOWN), AbsolutePathMapper.INSTANCE)));
    }

    public final long getDirSize(File file) {
        Intrinsics.checkParameterIsNotNull(file, "file");
        // Sums file lengths recursively through subfolders; a folder holding a 100-byte file and a
        // subfolder with a 50-byte file yields 150. If listFiles gives null, for a plain file or
        // an unlistable folder, the not-null check throws. The catch then prints the trace and
        // returns the total so far, so that folder counts as whatever it had summed, 0 when it
        // fails at once.
        long size = 0;
        try {
            File[] listFiles = file.listFiles();
            Intrinsics.checkExpressionValueIsNotNull(listFiles, "file.listFiles()");
            int index = 0;
            int length = listFiles.length;
            while (index < length) {
                if (listFiles[index].isDirectory()) {
                    size += getDirSize(listFiles[index]);
                } else {
                    size += listFiles[index].length();
                }
                index++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    public final void setFlowPath(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.flowPath = value;
    }

    public final void playFile(MethodCall methodCall, MethodChannel.Result result) {
        String filePath = methodCall.argument("filePath");
        // isLoop is null when the argument is absent and is passed on to SetAudioFileTask as is.
        Boolean isLoop = methodCall.argument("isLoop");
        if (filePath != null) {
            // Without a filePath nothing is played, yet the call still succeeds with an empty
            // string; setup runs on a new thread so this handler returns without waiting for it.
            new Thread(new SetAudioFileTask(isLoop, filePath)).start();
        }
        result.success("");
    }

    public final void setSdcardPath(String value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.sdcardPath = value;
    }

    public final Activity getActivity() {
        Activity activity = this.activity;
        if (activity != null) {
            return activity;
        }
        Intrinsics.throwUninitializedPropertyAccessException("activity");
        throw null;
    }

    public final String getBubbleChatRecordDir() {
        String value = this.bubbleChatRecordDir;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("bubbleChatRecordDir");
        throw null;
    }

    public final String getCapsuleRecordDir() {
        String value = this.capsuleRecordDir;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("capsuleRecordDir");
        throw null;
    }

    public final String getFlowPath() {
        String value = this.flowPath;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("flowPath");
        throw null;
    }

    public final String getSdcardPath() {
        String value = this.sdcardPath;
        if (value != null) {
            return value;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sdcardPath");
        throw null;
    }

    @Override
    public void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        Intrinsics.checkParameterIsNotNull(methodCall, "call");
        Intrinsics.checkParameterIsNotNull(result, "result");
        String method = methodCall.method;
        // A null or unknown method name gets notImplemented; the two path queries throw instead of
        // replying while their path is unset.
        if (method != null) {
            switch (method) {
                case "playFileByPath":
                    playFile(methodCall, result);
                    return;
                case "sdcardPath":
                    String sdcard = this.sdcardPath;
                    if (sdcard != null) {
                        result.success(sdcard);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("sdcardPath");
                        throw null;
                    }
                case "sdcardDirList":
                    listSdcardDir(methodCall, result);
                    return;
                case "flowDirList":
                    listFlowDir(methodCall, result);
                    return;
                case "flowPath":
                    String flow = this.flowPath;
                    if (flow != null) {
                        result.success(flow);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("flowPath");
                        throw null;
                    }
                default:
                    break;
            }
        }
        result.notImplemented();
    }
}

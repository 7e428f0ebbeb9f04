/*
 * Reports a screenshot result: where the file was written and whether the capture succeeded.
 */
package app.events;

/**
 * 截屏操作
 */
public class TakeCaptureEvent {

    public final String  filePath;
    public final boolean success;

    public TakeCaptureEvent(final String aPath, final boolean aSuccess) {
        filePath = aPath;
        success = aSuccess;
    }
}

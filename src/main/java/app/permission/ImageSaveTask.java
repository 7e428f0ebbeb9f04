/*
 * Waits on a background thread for a mirrored screen frame in the ImageReader that startCapture
 * set up, then saves it and finishes the capture through the manager. It polls the reader in a
 * bounded sleep loop and skips the earliest frames. It hands the chosen image to saveCapture,
 * which closes it, and then calls finishTakeCapture, which releases the capture display and
 * projection. If no frame arrives in time, it still calls finishTakeCapture, with failure, so the
 * caller is always told.
 */
package app.permission;

import android.media.Image;
import android.media.ImageReader;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ImageSaveTask implements Runnable {
    public final RecorderManager manager;
    public final ImageReader imageReader;
    public final File outputFile;
    /**
     * The three timestamps are System.currentTimeMillis values taken in startCapture: when it
     * began, after the reader existed and after the virtual display existed. They only feed the
     * timing log below.
     */
    public final long readerReadyTime;
    public final long startTime;
    public final long displayReadyTime;

    public ImageSaveTask(RecorderManager manager, ImageReader imageReader, File outputFile, long readerReadyTime, long startTime, long displayReadyTime) {
        this.manager = manager;
        this.imageReader = imageReader;
        this.outputFile = outputFile;
        this.readerReadyTime = readerReadyTime;
        this.startTime = startTime;
        this.displayReadyTime = displayReadyTime;
    }

    @Override
    public void run() {
        Image image = null;
        // lets wait for one image.
        int retry = 0;
        // Polls up to 500 times, 10 ms apart, for about 5 s. If no image ever arrives, the capture
        // is reported as failed.
        while (500 >= ++retry) {
            try {
                // Returns null when no new frame is queued. It throws IllegalStateException when
                // the reader's maximum image count is already held. Either way image stays null
                // and the loop sleeps and tries again.
                image = imageReader.acquireLatestImage();
            } catch (IllegalStateException ignored) {
                RecorderManager.getLogger().debug("acquireLatestImage, has exception, too many images are currently acquired");
            }

            RecorderManager.getLogger().debug("startCapture, acquireLatestImage, retry:{}, min:{}, max:{}, image:{}",
                    retry, 10, 500, image);

            // Attempts 1 to 9 never save, even with a frame, so the earliest saved frame comes
            // after nine 10 ms sleeps, about 90 ms after polling starts.
            if (image == null || 10 > retry) {
                // A frame taken early goes back to the reader.
                if (null != image) {
                    image.close();
                    image = null;
                }
                try {
                    TimeUnit.MILLISECONDS.sleep(10L);
                } catch (Exception ignored) {
                }
                continue;
            }

            long acquireImageTime = System.currentTimeMillis();
            // saveCapture closes the image whether or not it succeeds, so the image is not touched
            // again here. Both outcomes end the capture through finishTakeCapture before the loop
            // breaks.
            boolean isSuccess = RecorderManager.saveCaptureFrom(manager, image, outputFile);
            RecorderManager.finishTakeCaptureFrom(manager, isSuccess, outputFile);

            long saveFileTime = System.currentTimeMillis();

            RecorderManager.getLogger().debug("startCapture, spend time, createImageReader:{}ms, createVirtualDisplay:{}ms, acquireImage:{}ms, saveImage:{}ms, total:{}ms",
                    readerReadyTime - startTime,
                    displayReadyTime - readerReadyTime,
                    acquireImageTime - displayReadyTime,
                    saveFileTime - acquireImageTime,
                    saveFileTime - startTime);
            break;
        }
        // retry only passes 500 when the loop condition fails: the last check bumps it to 501. A
        // break leaves it at 500 or less, so failure is reported only once.
        if (retry > 500) {
            RecorderManager.finishTakeCaptureFrom(manager, false, outputFile);
        }
    }
}

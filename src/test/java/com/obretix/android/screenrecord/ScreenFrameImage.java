/*
 * Makes the frames of Robolectric's ImageReader carry pixels. getPlanes fills a direct buffer with
 * screenColor as R, G, B, A bytes per pixel, leaves rowPadding zero bytes after each row, and
 * wraps the buffer in the hidden SurfacePlane class by reflection. The static fields are shared by
 * every frame, so tests set them before frames are read and read reader afterwards.
 */
package com.obretix.android.screenrecord;

import android.graphics.Color;
import android.media.Image;
import android.media.ImageReader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.nio.ByteBuffer;

/**
 * Host part for screenshots, the display server's side: Robolectric's ImageReader hands out the
 * frames drawn into its surface without pixel planes. Here each frame carries the pixels that the
 * screen shows: one colour (screenColor), RGBA_8888 rows with rowPadding bytes at each end, as a
 * device's buffers have.
 */
@Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
public class ScreenFrameImage extends ShadowImageReader.ShadowSurfaceImage {

    public static int screenColor = Color.BLACK;
    /**
     * Extra bytes after each row's pixels. For a frame 1080 pixels wide the row stride is 1080 * 4
     * + 32 = 4352 bytes.
     */
    public static int rowPadding = 32;
    /** A frame whose buffer can no longer be read. */
    public static boolean unreadable;
    /** The reader of the latest frame read. */
    public static ImageReader reader;

    @RealObject
    private Image realImage;

    @Implementation
    protected Image.Plane[] getPlanes() throws ClassNotFoundException {
        // Checked first, so an unreadable frame throws before reader is recorded.
        if (unreadable) {
            throw new IllegalStateException("Image is already closed");
        }
        reader = ReflectionHelpers.callInstanceMethod(realImage, "getReader");
        int rowStride = getWidth() * 4 + rowPadding;
        ByteBuffer pixels = ByteBuffer.allocateDirect(rowStride * getHeight());
        for (int y = 0; y < getHeight(); y++) {
            for (int x = 0; x < getWidth(); x++) {
                pixels.put((byte) Color.red(screenColor)).put((byte) Color.green(screenColor))
                        .put((byte) Color.blue(screenColor)).put((byte) Color.alpha(screenColor));
            }
            // Skips the padding. allocateDirect zero-fills the buffer, so the padding bytes stay
            // 0.
            pixels.position(pixels.position() + rowPadding);
        }
        pixels.rewind();
        Class<?> surfaceImage = Class.forName("android.media.ImageReader$SurfaceImage");
        // The arguments are the enclosing image, the row stride, a pixel stride of 4 and the pixel
        // buffer.
        Object plane = ReflectionHelpers.callConstructor(Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane"),
                ClassParameter.from(surfaceImage, realImage), ClassParameter.from(int.class, rowStride),
                ClassParameter.from(int.class, 4), ClassParameter.from(ByteBuffer.class, pixels));
        return new Image.Plane[]{(Image.Plane) plane};
    }
}

/*
 * Serializable snapshot of a view's scale, center and orientation. The center is kept as two
 * floats, and getCenter builds a new PointF on each call, so callers cannot change the stored
 * values through it.
 */
package image.zoom;

import android.graphics.PointF;

import java.io.Serializable;

public class ViewState implements Serializable {

    public float scale;
    public float centerX;
    public float centerY;
    public int orientation;

    public ViewState(float scale, PointF center, int orientation) {
        this.scale = scale;
        this.centerX = center.x;
        this.centerY = center.y;
        this.orientation = orientation;
    }

    public PointF getCenter() {
        return new PointF(this.centerX, this.centerY);
    }

    public int getOrientation() {
        return this.orientation;
    }

    public float getScale() {
        return this.scale;
    }

}

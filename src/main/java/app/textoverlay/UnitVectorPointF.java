/*
 * PointF that scales itself in place to length one by dividing both coordinates by its length.
 */
package app.textoverlay;

import android.graphics.PointF;

public class UnitVectorPointF extends PointF {
    public void normalize() {
        float x = this.x;
        float y = this.y;
        float length = (float) Math.sqrt((y * y) + (x * x));
        this.x /= length;
        this.y /= length;
    }
}

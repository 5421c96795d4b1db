package app.textoverlay;

import android.graphics.PointF;

public class UnitVectorPointF extends PointF {
    /**
     * Scales to length 1 in place. For example, (3,4) becomes (0.6,0.8), and a zero vector becomes
     * NaN.
     */
    public void normalize() {
        float f = this.x;
        float f2 = this.y;
        float sqrt = (float) Math.sqrt((f2 * f2) + (f * f));
        this.x /= sqrt;
        this.y /= sqrt;
    }
}

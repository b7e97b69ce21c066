// Stand-in for app.mosn.zdepthshadowlayout.ZDepthShadowLayout (a shadow layout library): not
// served here. A FrameLayout that lifts its content with a small elevation, so the platform draws
// the shadow.
package app.mosn.zdepthshadowlayout;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Sets a fixed 2 dp elevation, ignoring depth attributes, so the platform draws the shadow.
 */
public class ZDepthShadowLayout extends FrameLayout {
    private static final float DEPTH_DP = 2f;

    public ZDepthShadowLayout(Context context) {
        this(context, null);
    }

    public ZDepthShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZDepthShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewCompat.setElevation(this, DEPTH_DP * context.getResources().getDisplayMetrics().density);
    }
}

// Stand-in for the FabButton library view (mbanje.kurt.fabbutton.FabButton): a round icon button with an
// indeterminate progress ring over it that can be shown or hidden.
package mbanje.kurt.fabbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class FabButton extends FrameLayout {
    private final ImageView icon;
    private final ProgressBar progress;

    public FabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFF004F8C);
        icon = new ImageView(context);
        icon.setBackground(circle);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        addView(icon, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        addView(progress, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** showProgress(show) */
    public void b(boolean show) {
        progress.setVisibility(show ? VISIBLE : GONE);
    }

    /** setIcon(icon, endIcon): shows icon; the end icon is for a finished progress, which this never shows. */
    public void a(int iconRes, int endIconRes) {
        icon.setImageResource(iconRes);
    }
}

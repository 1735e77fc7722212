// Stand-in for a tooltip library's builder (shrunk name b.a.a.a.d.a_2): not the real library, written for this project.
package b.a.a.a.d;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Builds a tooltip: a text that pops up next to its anchor view.
 */
public class a_2 {
    private final Context context;
    private View anchor;
    private String text;
    private int gravity = Gravity.BOTTOM;
    private boolean dismissOnTouch;
    private boolean animated;
    private boolean transparentOverlay = true;

    public a_2(Context context) {
        this.context = context;
    }

    /** The view the tooltip points at. */
    public a_2 a(View anchor) {
        this.anchor = anchor;
        return this;
    }

    public a_2 a(String text) {
        this.text = text;
        return this;
    }

    /** The side of the anchor it shows on: Gravity.TOP, BOTTOM, START/LEFT or END/RIGHT. */
    public a_2 a(int gravity) {
        this.gravity = gravity;
        return this;
    }

    /** Whether a touch, on the tooltip or outside it, closes it. */
    public a_2 a(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
        return this;
    }

    /** Whether the tooltip fades in and out. */
    public a_2 c(boolean animated) {
        this.animated = animated;
        return this;
    }

    /** False dims the screen behind the tooltip. */
    public a_2 b(boolean transparentOverlay) {
        this.transparentOverlay = transparentOverlay;
        return this;
    }

    public Tooltip a() {
        return new Tooltip(this);
    }

    /** A built tooltip. */
    public static class Tooltip {
        private final a_2 spec;

        Tooltip(a_2 spec) {
            this.spec = spec;
        }

        /**
         * Pops the text up beside the anchor, once the anchor is laid out in its window (a screen
         * may ask while it is still building its views). Nothing shows if the anchor has gone.
         */
        public void a() {
            spec.anchor.post(new Runnable() {
                @Override
                public void run() {
                    if (spec.anchor.getWindowToken() != null) {
                        show();
                    }
                }
            });
        }

        private void show() {
            Context context = spec.context;
            float density = context.getResources().getDisplayMetrics().density;
            int pad = (int) (8 * density);
            TextView label = new TextView(context);
            label.setText(spec.text);
            label.setTextColor(Color.WHITE);
            label.setPadding(pad, pad / 2, pad, pad / 2);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(Color.rgb(0x30, 0x30, 0x30));
            shape.setCornerRadius(pad / 2f);
            label.setBackground(shape);

            final PopupWindow popup = new PopupWindow(label, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(spec.dismissOnTouch);
            popup.setAnimationStyle(spec.animated ? android.R.style.Animation_Toast : 0);
            if (spec.dismissOnTouch) {
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });
            }

            label.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int width = label.getMeasuredWidth();
            int height = label.getMeasuredHeight();
            View anchor = spec.anchor;
            int[] at = new int[2];
            anchor.getLocationOnScreen(at);
            int x = at[0] + (anchor.getWidth() - width) / 2;
            int y = at[1] + (anchor.getHeight() - height) / 2;
            int side = Gravity.getAbsoluteGravity(spec.gravity, anchor.getLayoutDirection());
            if (side == Gravity.TOP) {
                y = at[1] - height;
            } else if (side == Gravity.LEFT) {
                x = at[0] - width;
            } else if (side == Gravity.RIGHT) {
                x = at[0] + anchor.getWidth();
            } else {
                y = at[1] + anchor.getHeight();
            }
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(x, 0), Math.max(y, 0));

            if (!spec.transparentOverlay) {
                View window = popup.getContentView().getRootView();
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
                params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                params.dimAmount = 0.3f;
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).updateViewLayout(window, params);
            }
        }
    }
}

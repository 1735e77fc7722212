// Stand-in for the SpotsDialog library (dmax.dialog): not the real library, written for this project.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading dialog: a spinning progress wheel beside its message.
 */
public class SpotsDialog extends AlertDialog {

    public SpotsDialog(Context context) {
        super(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        content.addView(spinner);
        TextView message = new TextView(context);
        message.setText("Loading\u2026");
        message.setPadding(pad, 0, 0, 0);
        content.addView(message);
        setView(content);
    }

    /**
     * Closes the dialog if it shows. A response can arrive after its activity has gone, taking
     * the dialog's window with it; then there is nothing left to close.
     */
    public void mydismiss() {
        if (!isShowing()) {
            return;
        }
        try {
            dismiss();
        } catch (IllegalArgumentException windowGone) {
            // the window went with its activity
        }
    }
}

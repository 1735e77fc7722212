// Stand-in for the LiveButton library (ru.katso.livebutton): not the real library, written for this project.
package ru.katso.livebutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A plain button showing its text; layouts can use it as a tag.
 */
public class LiveButton extends Button {

    public LiveButton(Context context) {
        super(context);
    }

    public LiveButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

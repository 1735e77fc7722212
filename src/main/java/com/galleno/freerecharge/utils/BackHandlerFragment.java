/*
 * Base fragment whose host activity must implement BackHandlerInterface. The fragment registers
 * itself with the host as the selected fragment each time it starts, and subclasses supply
 * handleBackPressed.
 */
package com.galleno.freerecharge.utils;

import android.app.Fragment;
import android.os.Bundle;

public abstract class BackHandlerFragment extends Fragment{
    protected BackHandlerInterface backHandler;

    public interface BackHandlerInterface {
        void setSelectedFragment(BackHandlerFragment backHandlerFragment);
    }

    public abstract boolean handleBackPressed();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast at creation when the host does not implement the interface, so onStart can
        // use backHandler without a check.
        if (!(getActivity() instanceof BackHandlerInterface)) {
            throw new ClassCastException("Hosting activity must implement BackHandlerInterface");
        } else {
            backHandler = (BackHandlerInterface) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the host always holds the most recently started fragment.
        backHandler.setSelectedFragment(this);
    }

}

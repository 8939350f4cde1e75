// Stand-in for the slidemove ring library (not served): told of each item the ring turns to.
package com.slidemove.library.listener;

import android.view.View;

public interface OnItemSelectedListener {
    void selected(int position, View view);
}

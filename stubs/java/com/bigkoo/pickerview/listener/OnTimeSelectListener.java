// Stand-in for the not-served library com.bigkoo.pickerview (Android-PickerView 4.x, not on Maven
// Central): called with the picked date when OK is pressed.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}

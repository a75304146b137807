// Stand-in for the not-served library com.bigkoo.pickerview (Android-PickerView 4.x, not on Maven
// Central): called whenever the date shown in the picker changes.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}

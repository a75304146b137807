// Stand-in for the not-served library com.bigkoo.pickerview (Android-PickerView 4.x, not on Maven
// Central): a dialog holding a DatePicker (year/month/day columns) and/or a TimePicker
// (hour/minute columns), built in code, with Cancel and OK. OK calls onTimeSelect with the picked
// Date and the view that show(View) was given.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private final Dialog dialog;
    private final LinearLayout container;
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    private View clickView;

    public TimePickerView(Context context, boolean[] type, final OnTimeSelectListener selectListener,
                          final OnTimeSelectChangeListener changeListener, final View.OnClickListener cancelListener) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(0xFFFFFFFF);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        Button ok = new Button(context);
        ok.setText("确定");
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(ok);
        container.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Calendar now = Calendar.getInstance();
        // Any one of year, month or day turns on the whole DatePicker, so {false, true, true, ...}
        // still shows the year, and type[5] for seconds is never read; the library shows exactly
        // the flagged columns.
        if (type[0] || type[1] || type[2]) {
            datePicker = new DatePicker(context);
            datePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                    new DatePicker.OnDateChangedListener() {
                        @Override
                        public void onDateChanged(DatePicker view, int year, int month, int day) {
                            if (changeListener != null) {
                                changeListener.onTimeSelectChanged(getDate());
                            }
                        }
                    });
            container.addView(datePicker);
        } else {
            datePicker = null;
        }
        if (type[3] || type[4]) {
            timePicker = new TimePicker(context);
            timePicker.setIs24HourView(true);
            timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
                @Override
                public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                    if (changeListener != null) {
                        changeListener.onTimeSelectChanged(getDate());
                    }
                }
            });
            container.addView(timePicker);
        } else {
            timePicker = null;
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    selectListener.onTimeSelect(getDate(), clickView);
                }
                dialog.dismiss();
            }
        });
        dialog.setContentView(container);
    }

    private Date getDate() {
        Calendar c = Calendar.getInstance();
        // Fields with no picker stay cleared: with only hour and minute shown, 14:30 comes back as
        // 14:30 on 1 January 1970 in local time, while the library takes hidden columns from its
        // start date, which is today by default.
        c.clear();
        if (datePicker != null) {
            c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        }
        if (timePicker != null) {
            c.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
            c.set(Calendar.MINUTE, timePicker.getMinute());
        }
        return c.getTime();
    }

    public void show(View v) {
        clickView = v;
        dialog.show();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public ViewGroup getDialogContainerLayout() {
        return container;
    }
}

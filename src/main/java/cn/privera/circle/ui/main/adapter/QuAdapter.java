/*
 * Shows Province.DataBean names as checkboxes in a list and keeps each row's checked flag in
 * checkedStates, keyed by position. getView reuses the convertView, restores the row's checked
 * state and text colour, and then attaches a listener that updates that flag. Checking a row also
 * saves its name to the "dizhi" preferences under "qu_".
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.util.SparseBooleanArray;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Province;

import java.util.List;

public class QuAdapter extends BaseAdapter implements ListAdapter {
    private LayoutInflater inflater;
    private List<Province.DataBean> list;
    private List<Province.DataBean> list1;

    private Context context;
    private View mview;
    private final SparseBooleanArray checkedStates = new SparseBooleanArray();

    public QuAdapter(Context context, List<Province.DataBean> list,View view) {
        this.inflater = LayoutInflater.from(context);
        this.list=list;
        mview=view;
        this.context=context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {


        if (view == null) {//convertView==null 才需要真正的inflate 不为空时直接返回convertView
           view = inflater.inflate(R.layout.item_sheng,null);
        }
        final CheckBox cb_sheng = (CheckBox) view.findViewById(R.id.cb_sheng);
        cb_sheng.setText(list.get(position).getName());
        // The old listener is removed first so that restoring the saved state on a recycled
        // CheckBox does not fire it and overwrite another row's flag or the stored name.
        cb_sheng.setOnCheckedChangeListener(null);
        // SparseBooleanArray returns false for positions that were never toggled, so those rows
        // show unchecked.
        boolean checked = checkedStates.get(position);
        cb_sheng.setChecked(checked);
        cb_sheng.setTextColor(Color.parseColor(checked ? "#1A94E9" : "#999999"));
        cb_sheng.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The flag is keyed by position, so it follows the list index, not the item.
                checkedStates.put(position, b);
                if (b) {
                    cb_sheng.setTextColor(Color.parseColor("#1A94E9"));
                    // Several rows can be checked at once, but the key holds only the name from
                    // the most recent check, and unchecking a row leaves the key as it is.
                    // commit() writes synchronously.
                    SharedPreferences dizhi = context.getSharedPreferences("dizhi", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = dizhi.edit();
                    edit.putString("qu_", list.get(position).getName());
                    edit.commit();
                } else {
                    cb_sheng.setTextColor(Color.parseColor("#999999"));
                }
            }
        });

        return view;
    }

}

/*
 * Shows each LeiXing entry's name as a checkbox and stores the selections in the "leixing"
 * SharedPreferences, using the name as both key and value. When a row is drawn, getView restores
 * its checked state and text color from that file. The checkbox listener adds or removes the name
 * as the user toggles it, so choices survive scrolling and later screens.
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

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.LeiXing;

import java.util.List;

public class ReleasAdapter extends BaseAdapter implements ListAdapter {
    private Context context;
    private static int siz=0;
    private int falg;
    private LayoutInflater inflater;
    private List<LeiXing.DataBean> list;

    public ReleasAdapter(List<LeiXing.DataBean> list, Context context) {
        this.list = list;
        // inflater.from calls the static LayoutInflater.from, so the still-null field is never
        // dereferenced.
        this.inflater=inflater.from(context);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and a view is inflated only when none is passed in.
        if (convertView==null){

            convertView=inflater.inflate(R.layout.item_jingyingleixing,null);
        }

        final CheckBox tv_item = convertView.findViewById(R.id.tv_guohua1);
        // Clearing the listener before setChecked stops the restore step from firing the recycled
        // row's old listener and writing the wrong name.
        tv_item.setOnCheckedChangeListener(null);
        // A row is checked when the file has a key equal to its name, so entries with the same
        // name share one state.
        boolean checked = context.getSharedPreferences("leixing", Context.MODE_PRIVATE).contains(list.get(position).getName());
        tv_item.setChecked(checked);
        tv_item.setTextColor(Color.parseColor(checked ? "#1A94E9" : "#999999"));


        // A new listener replaces the old one each time a view is reused, so only the current
        // position writes. The checked state and color are restored from preferences above.
        tv_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    tv_item.setTextColor(Color.parseColor("#1A94E9"));

                    //存储list
                    SharedPreferences sp = context.getSharedPreferences("leixing", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString(list.get(position).getName(), list.get(position).getName());
                    // commit writes synchronously, so the next getView already sees the added or
                    // removed name.
                    editor.commit();

                } else {

                    tv_item.setTextColor(Color.parseColor("#999999"));
                    SharedPreferences sp = context.getSharedPreferences("leixing", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.remove(list.get(position).getName());
                    editor.commit();

                }

            }

        });




        tv_item.setText(list.get(position).getName());
        return convertView;
    }

}

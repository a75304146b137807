/*
 * Binds a list of schools to checkbox rows for a single-choice picker whose choice is saved in the
 * "dizhi" preferences under the key "yuanxiao_". Each time a row is bound, it reads the saved name
 * to set its checked state and text color. Checking a row writes that row's school name back, so
 * the saved name, not the row views, holds the selection.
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
import cn.privera.circle.ui.main.entity.Province;
import cn.privera.circle.ui.main.entity.School;

import java.util.List;

public class YuanxiaoAdapter  extends BaseAdapter implements ListAdapter {
   private LayoutInflater inflater;
   private List<School.DataBean> list ;
   private List<Province.DataBean> list1 ;
   private View mview;
   private Context context;


    /**
     * The list is kept by reference, so the count and the rows follow any later changes to it once
     * the adapter is notified.
     */
    public YuanxiaoAdapter(Context context, List<School.DataBean> list, View view) {
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.mview = view;
        this.context = context;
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
        //复用已有的view，避免重复创建
        if (view == null){
            view = inflater.inflate(R.layout.item_sheng,null);

        }
        final CheckBox cb_sheng = (CheckBox) view.findViewById(R.id.cb_sheng);
        // Clearing the listener first stops the setChecked below from firing. It also stops a
        // recycled listener tied to an earlier position from firing, so neither can write a school
        // name into preferences.
        cb_sheng.setOnCheckedChangeListener(null);
        String saved = context.getSharedPreferences("dizhi", Context.MODE_PRIVATE).getString("yuanxiao_", null);
        // A row is checked only when the saved name equals its school name. When nothing is saved,
        // every row starts unchecked.
        boolean checked = saved != null && saved.equals(list.get(position).getSchoolname());
        cb_sheng.setChecked(checked);
        cb_sheng.setTextColor(Color.parseColor(checked ? "#1A94E9" : "#999999"));
        /**
         * 通过设置监听器，监听列表中的学校项的选中状态
         */
        cb_sheng.setText(list.get(position).getSchoolname());
        cb_sheng.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            //checkbox状态改变时调用
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking a row writes its name with commit, which saves before returning.
                // Unchecking only greys the text and leaves the saved name in place.
                if (isChecked) {
                    cb_sheng.setTextColor(Color.parseColor("#1A94E9"));
                    SharedPreferences preferences=context.getSharedPreferences("dizhi", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor=preferences.edit();
                    editor.putString("yuanxiao_",list.get(position).getSchoolname());
                    editor.commit();
                } else {
                    cb_sheng.setTextColor(Color.parseColor("#999999"));
                }
            }
        });
     return view;
    }
}

/*
 * Shows a list of regions as check boxes and, when one is toggled, loads the matching child list
 * into a second ListView. The constructor finds that second list (R.id.qu) inside the passed view,
 * so that view must contain it before any row is toggled. Checked state is kept in checkedRows,
 * keyed by position, not in the recycled row views, and getView restores it on every bind. A
 * toggle records the new state, recolours the text and saves the name if the box was checked. It
 * then requests the county list for the row's id and puts a new QuAdapter on the second list.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Province;
import cn.privera.circle.utils.JsonUtils;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

public class ShiAdapter extends BaseAdapter implements ListAdapter {

    private List<Province.DataBean> list;
    private LayoutInflater inflater;
    private View mview;
    private ListView qu;
    private List<Province.DataBean> list1;
    private QuAdapter mAdapter;
    private Context context;
    /**
     * Checked state per row position. Positions never toggled read as false, so every row starts
     * unchecked, and several rows can be true at once because nothing clears the others.
     */
    private SparseBooleanArray checkedRows = new SparseBooleanArray();

    public ShiAdapter(Context context, List<Province.DataBean> list, View view) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.mview = view;
        this.context = context;
        qu = (ListView) mview.findViewById(R.id.qu);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        //判断如果缓存的view为空，就创建一个，不为空就直接用
        if (view == null) {
            view = inflater.inflate(R.layout.item_sheng, null);
        }

        final CheckBox cb_sheng = (CheckBox) view.findViewById(R.id.cb_sheng);
        cb_sheng.setText(list.get(position).getName());
        // The old listener is detached first so the setChecked below does not fire a listener that
        // another position left on this recycled view.
        cb_sheng.setOnCheckedChangeListener(null);
        boolean rowChecked = checkedRows.get(position);
        cb_sheng.setChecked(rowChecked);
        cb_sheng.setTextColor(Color.parseColor(rowChecked ? "#1A94E9" : "#999999"));

        cb_sheng.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                checkedRows.put(position, b);
                if (b==true){
                    cb_sheng.setTextColor(Color.parseColor("#1A94E9"));
                    // Only a check stores the name, under key shi_ in the dizhi preferences;
                    // unchecking leaves the last saved name in place.
                    SharedPreferences sp = context.getSharedPreferences("dizhi", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("shi_",list.get(position).getName());
                    edit.commit();
                }else {
                    cb_sheng.setTextColor(Color.parseColor("#999999"));
                }

                // This request runs after both check and uncheck, so the child list reloads either
                // way.
                OkHttpUtils
                        .get()
                        .url("https://api.example/ys/web/app/pub/getCountyList")
                        .addParams("pid",list.get(position).getId())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Request request, Exception e) {

                            }

                            @Override
                            public void onResponse(String response) {
                                // The response is wrapped as the value of data, so a body such as
                                // [{...}] becomes {data:[{...}]} and parses into a Province whose
                                // data list feeds the new QuAdapter.
                                Province province = JsonUtils.stringToObject("{data:"+response+"}",Province.class);
                                list1 = province.getData();
                                mAdapter = new QuAdapter(context,list1,mview);
                                qu.setAdapter(mAdapter);
                            }
                        });
            }
        });

        return view;
    }
}

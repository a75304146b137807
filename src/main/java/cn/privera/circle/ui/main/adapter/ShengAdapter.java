/*
 * Lists provinces as checkboxes and, depending on falg, loads the cities or schools of a province
 * into another list in the enclosing view. The checked state is kept per position in checkedRows,
 * so reused row views show the right state. Checking a province saves its name in the "dizhi"
 * preferences. Every check or uncheck starts a request: with falg 2 it fills the "shi" list with
 * ShiAdapter, and with falg 1 it fills the "yuanxiao" list with YuanxiaoAdapter.
 */
package cn.privera.circle.ui.main.adapter;

import android.app.Activity;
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
import cn.privera.circle.ui.main.entity.School;
import cn.privera.circle.utils.JsonUtils;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

public class ShengAdapter extends BaseAdapter implements ListAdapter {
    private LayoutInflater inflater;
    private List<Province.DataBean> list;
    private List<Province.DataBean> list1;
    private List<School.DataBean> list2;
    private ShiAdapter mAdapter;
    private YuanxiaoAdapter rAdapter;
    private ListView shi, yuanxiao;
    /**
     * View that holds the shi and yuanxiao lists; it is also passed on to the child adapters.
     */
    private View mview;
    /**
     * Chooses what a check loads: 2 loads cities, 1 loads schools, and any other value only
     * updates the color and the preference.
     */
    private int falg;
    private Context context;
    /**
     * Positions never touched read as false, so every row starts unchecked.
     */
    private SparseBooleanArray checkedRows = new SparseBooleanArray();

    public ShengAdapter(Context context, List<Province.DataBean> list, View view, int falg) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
        this.mview = view;
        this.context = context;
        this.falg = falg;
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sheng, null);
        }
        final CheckBox cb_sheng = (CheckBox) convertView.findViewById(R.id.cb_sheng);
        // The listener is cleared before setChecked, so restoring a reused view's state does not
        // call the listener of the row it last showed and write the wrong position.
        cb_sheng.setOnCheckedChangeListener(null);
        boolean rowChecked = checkedRows.get(position);
        cb_sheng.setChecked(rowChecked);
        cb_sheng.setText(list.get(position).getName());
        cb_sheng.setTextColor(Color.parseColor(rowChecked ? "#1A94E9" : "#999999"));
        cb_sheng.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // More than one province can be checked at once; the preference keeps the name of
                // the last one checked.
                checkedRows.put(position, b);
                if (b) {
                    cb_sheng.setTextColor(Color.parseColor("#1A94E9"));
                    //保存选中的省份
                    SharedPreferences shares = context.getSharedPreferences("dizhi", Activity.MODE_PRIVATE);
                    SharedPreferences.Editor edit = shares.edit();
                    // Only a check writes the name; unchecking leaves the saved province as it
                    // was.
                    edit.putString("sheng_", list.get(position).getName());
                    edit.commit();
                } else {
                    cb_sheng.setTextColor(Color.parseColor("#999999"));
                }
                // The request runs for unchecks as well, so unchecking a province still reloads
                // its cities or schools.
                if (falg == 2) {
                    shi = (ListView) mview.findViewById(R.id.shi);
                    //根据省份获得城市
                    OkHttpUtils.get().url("https://a.shop.example/ys/web/app/pub/getCityList").addParams("pid", list.get(position).getId()).addParams("name",list.get(position).getName()).build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            // The reply is a JSON array and is wrapped as {data: ...}, so
                            // Province.getData() returns the cities directly.
                            Province province = JsonUtils.stringToObject("{data:" + response + "}", Province.class);
                            list1 = province.getData();
                            // A new adapter replaces the city list on each reply, so the last
                            // reply to arrive decides what is shown.
                            mAdapter = new ShiAdapter(context, list1, mview);
                            shi.setAdapter(mAdapter);
                        }
                    });
                } else if (falg == 1) {
                    yuanxiao = (ListView) mview.findViewById(R.id.yuanxiao);
                    //根据省份获得学校
                    OkHttpUtils.get().url("https://a.shop.example/ys/web/app/pub/getSchool").addParams("province",list.get(position).getName()).build().execute(new StringCallback() {
                        @Override
                        public void onError(Request request, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            // Same wrapping as the city reply, so School.getData() holds the
                            // schools for the province name.
                            School school = JsonUtils.stringToObject("{data:" + response + "}", School.class);
                            list2 = school.getData();
                            rAdapter = new YuanxiaoAdapter(context, list2, mview);
                            yuanxiao.setAdapter(rAdapter);
                        }
                    });
                }
            }
        });
        return convertView;
    }

}

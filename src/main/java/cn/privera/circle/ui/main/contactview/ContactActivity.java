/*
 * Fetches the province list, sorts the names and shows them under a leading "全国" row. Tapping a
 * row posts that row's text in a ContactEvent and closes the screen. The list field is both the
 * adapter's data and the lookup for clicks, so a position always maps to the text shown at it.
 */
package cn.privera.circle.ui.main.contactview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.api.ApiService;
import cn.privera.circle.ui.main.entity.Province;
import cn.privera.circle.ui.main.event.ContactEvent;
import cn.privera.circle.utils.JsonUtils;

import com.gyf.barlibrary.ImmersionBar;
import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 选择省份（发现页的地区筛选）：选中的名称以 ContactEvent 发回，"全国"表示不筛选
 */
public class ContactActivity extends Activity {
    private TextView tv_back;
    private ListView lv_contact;
    private List<String> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar setup runs before setContentView and is undone in onDestroy.
        ImmersionBar.with(this).statusBarColor(R.color.white).fitsSystemWindows(true).statusBarDarkFont(true).init();
        setContentView(R.layout.activity_contact);
        tv_back = (TextView) findViewById(R.id.tv_back);
        lv_contact = (ListView) findViewById(R.id.lv_contact);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No adapter is set until the province response arrives, so there are no rows to
                // tap before then; once rows appear, position 0 is always "全国".
                EventBus.getDefault().post(new ContactEvent(list.get(position)));
                finish();
            }
        });
        OkHttpUtils.get().url(ApiService.getProvinceList).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // The response is wrapped under a data key so it maps onto Province, whose
                // getData() then gives the entries.
                Province province = JsonUtils.stringToObject("{data:" + response + "}", Province.class);
                List<String> names = new ArrayList<>();
                for (int i = 0; i < province.getData().size(); i++) {
                    names.add(province.getData().get(i).getName());
                }
                // Sorting happens before "全国" is inserted, so that row stays first whatever
                // ContactComparator does.
                Collections.sort(names, new ContactComparator());
                // Clearing first keeps a second response from duplicating rows; the adapter is
                // rebuilt over the same list.
                list.clear();
                list.add("全国");
                list.addAll(names);
                lv_contact.setAdapter(new ArrayAdapter<String>(ContactActivity.this, android.R.layout.simple_list_item_1, list));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }
}

/*
 * Shows a three-column grid of regions fetched from the server, with the previously chosen one
 * marked. onCreateView starts the request and returns the view at once; the callback later builds
 * two parallel lists, names and "1"/"0" flags, and hands both to DiquAdapter. The previous choice
 * is read from the "diqu" preferences file.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.privera.circle.R;
import cn.privera.circle.api.ApiService;
import cn.privera.circle.ui.main.adapter.DiquAdapter;
import cn.privera.circle.ui.main.entity.Province;
import cn.privera.circle.utils.JsonUtils;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索筛选：地区（单选，DiquAdapter 把选中的地区存入 "diqu"）
 */
public class DiquFragment extends Fragment {
    private View view;
    private RecyclerView rv_diqu;
    private List<String> list = new ArrayList<>();
    private List<String> list1 = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_diqu, null);
        rv_diqu = (RecyclerView) view.findViewById(R.id.rv_diqu);
        rv_diqu.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        OkHttpUtils.get().url(ApiService.getProvinceList).build().execute(new StringCallback() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                // The reply can arrive after the fragment is detached; without an activity there
                // is no context for preferences or the adapter, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                // The body is a bare JSON array, so it is wrapped as the data field to fit
                // Province's shape, e.g. [{...}] becomes {data:[{...}]}.
                Province province = JsonUtils.stringToObject("{data:" + response + "}", Province.class);
                String diqu = getActivity().getSharedPreferences("diqu", Context.MODE_PRIVATE).getString("diqu", "");
                // Both lists are cleared first so a repeated reply does not append duplicates;
                // they must stay the same length because flag i describes name i.
                list.clear();
                list1.clear();
                // The nationwide entry always sits at index 0, ahead of every province, so it can
                // be the stored choice as well.
                list.add("全国");
                for (int i = 0; i < province.getData().size(); i++) {
                    list.add(province.getData().get(i).getName());
                }
                for (int i = 0; i < list.size(); i++) {
                    // A name equal to the saved choice gets "1", all others "0"; duplicate names
                    // would all be flagged.
                    list1.add(list.get(i).equals(diqu) ? "1" : "0");
                }
                // A new adapter is set on each reply, replacing any earlier one.
                rv_diqu.setAdapter(new DiquAdapter(getActivity(), list, list1));
            }
        });
        return view;
    }
}

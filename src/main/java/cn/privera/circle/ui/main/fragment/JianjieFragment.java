/*
 * Shows one user's profile text. onCreateView reads the viewer and target ids from preferences,
 * starts the request and returns the view right away; the callback fills the single TextView once
 * the reply arrives, or leaves it as laid out on error or an empty reply.
 */
package cn.privera.circle.ui.main.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Center;
import cn.privera.circle.utils.JsonUtils;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * 个人空间（QzonesActivity）的"简介"标签：该用户的个人简介（SynopsisActivity 保存时把换行存为 '$'）
 */
public class JianjieFragment extends Fragment {
    private TextView tv_jianjie;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jianjie, container, false);
        tv_jianjie = (TextView) view.findViewById(R.id.tv_jieshao);
        String userid = getActivity().getSharedPreferences("userid", Context.MODE_PRIVATE).getString("userid", "");
        String targetId = getActivity().getSharedPreferences("targetId", Context.MODE_PRIVATE).getString("targetId", "");
        OkHttpUtils.get()
                .url("https://a.example/ys/web/app/usercenter/userPersonCenter")
                .addParams("userid", userid)
                .addParams("targetId", targetId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        // A literal "[null]" reply means no record, so the view is left untouched.
                        if ("[null]".equals(response)) {
                            return;
                        }
                        // The reply is a single object, so it is wrapped in an array and a data
                        // field to fit Center's list shape; index 0 is then that object.
                        Center center = JsonUtils.stringToObject("{data:[" + response + "]}", Center.class);
                        String description = center.getData().get(0).getDescription();
                        // Null and empty descriptions both show the placeholder text.
                        if (description == null || "".equals(description)) {
                            tv_jianjie.setText("暂无简介");
                        } else {
                            // Every '$' becomes a line break, e.g. "a$b" shows as two lines "a"
                            // and "b"; a literal dollar sign in the text breaks the line too.
                            tv_jianjie.setText(description.replace('$', '\n'));
                        }
                    }
                });
        return view;
    }
}

// Written from its caller IdentityActivity (code 4, 未来之星): the student verification form. Region and
// school come from the province list (getProvinceList) through ShengAdapter (falg 2: cities, counties;
// falg 1: schools), which keep the choice in the "dizhi" preferences. Sends to approveYoungster
// (ApiService), then shows AuditActivity.
package cn.privera.circle.ui.main.activity;

import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.api.ApiService;
import cn.privera.circle.ui.main.adapter.ShengAdapter;
import cn.privera.circle.ui.main.entity.Province;
import cn.privera.circle.utils.JsonUtils;

import com.squareup.okhttp.Request;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * The student verification form. The region and the school are chosen through popups filled from
 * the province list. sheng, shi and qu are not declared here; they are assigned when a region is
 * confirmed, and their values are then sent along with the form.
 */
public class FutureStarActivity extends ApproveActivity {

    private TextView tv_name, tv_diqu, tv_yuanxiao, tv_yuanxi, tv_zhuanye;
    /**
     * Holds the school name copied from the "dizhi" preferences when the school popup is
     * confirmed. It stays null until a school is confirmed.
     */
    private String yuanxiao;

    @Override
    public int getLayoutId() {
        return R.layout.activity_futurestar;
    }

    @Override
    public void initView() {
        picture((ImageView) findViewById(R.id.iv_touxiang));
        tv_name = row(R.id.tv_name, "你的名字", 1);
        tv_yuanxi = row(R.id.tv_yuanxi, "你的院系", 11);
        tv_zhuanye = row(R.id.tv_zhuanye, "你的专业", 12);
        tv_diqu = (TextView) findViewById(R.id.tv_diqu);
        tv_yuanxiao = (TextView) findViewById(R.id.tv_yuanxiao);
        // The same picker serves both fields; falg 2 selects the region popup and falg 1 the
        // school popup.
        picker(2, tv_diqu);
        picker(1, tv_yuanxiao);
        findViewById(R.id.but_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The region is checked through qu alone, the last level written by the region
                // popup. The || chain stops at the first check that returns true.
                if (empty(pics.get(R.id.iv_touxiang), "请上传头像") || empty(value(tv_name), "请输入你的名字")
                        || empty(qu, "请选择所在地区") || empty(yuanxiao, "请选择院校")
                        || empty(value(tv_yuanxi), "请输入院系") || empty(value(tv_zhuanye), "请输入专业")) {
                    return;
                }
                OkHttpUtils.post().url(ApiService.approveYoungster)
                        .addParams("userid", userid)
                        .addParams("name", value(tv_name))
                        .addParams("headimg", pics.get(R.id.iv_touxiang))
                        .addParams("province", sheng)
                        .addParams("city", shi)
                        .addParams("district", qu)
                        .addParams("school", yuanxiao)
                        .addParams("department", value(tv_yuanxi))
                        .addParams("major", value(tv_zhuanye))
                        .build().execute(done(audit));
            }
        });
    }

    /*省市区(falg 2)或院校(falg 1)选择*/
    private void picker(final int falg, final TextView tv) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole "dizhi" preferences file is wiped before each fetch, so the popup
                // starts with no earlier choice. For example, opening the school picker after a
                // region was chosen erases the stored region keys, but sheng, shi and qu keep the
                // values already copied into them.
                getSharedPreferences("dizhi", MODE_PRIVATE).edit().clear().commit();
                // The province list is fetched again on every tap. If the request fails, no popup
                // appears.
                OkHttpUtils.get().url(ApiService.getProvinceList).build().execute(new StringCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(String response) {
                        // The reply is already a JSON array, so it is wrapped directly as data,
                        // without brackets.
                        Province province = JsonUtils.stringToObject("{data:" + response + "}", Province.class);
                        View view = LayoutInflater.from(mContext).inflate(R.layout.pop_diqu, null);
                        // With falg 2, the city and district columns are shown and the school
                        // column is hidden; falg 1 does the reverse. The province column is always
                        // visible.
                        view.findViewById(R.id.shi).setVisibility(falg == 2 ? View.VISIBLE : View.GONE);
                        view.findViewById(R.id.qu).setVisibility(falg == 2 ? View.VISIBLE : View.GONE);
                        view.findViewById(R.id.yuanxiao).setVisibility(falg == 1 ? View.VISIBLE : View.GONE);
                        ((ListView) view.findViewById(R.id.sheng)).setAdapter(new ShengAdapter(mContext, province.getData(), view, falg));
                        // The popup fills the screen and is focusable. It is anchored to the
                        // tapped row at the bottom of the screen.
                        final PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        pop.showAtLocation(tv, Gravity.BOTTOM, 0, 0);
                        view.findViewById(R.id.tv_queding).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Reads what ShengAdapter stored during this popup; a level that
                                // was not picked defaults to an empty string. If only a province
                                // was tapped, for example, shi and qu become empty and the row
                                // shows just the province.
                                SharedPreferences sp = getSharedPreferences("dizhi", MODE_PRIVATE);
                                if (falg == 2) {
                                    sheng = sp.getString("sheng_", "");
                                    shi = sp.getString("shi_", "");
                                    qu = sp.getString("qu_", "");
                                    tv.setText(sheng + shi + qu);
                                } else {
                                    yuanxiao = sp.getString("yuanxiao_", "");
                                    tv.setText(yuanxiao);
                                }
                                // Values are copied only through 确定. Leaving the popup any other
                                // way leaves the fields and the row text unchanged.
                                pop.dismiss();
                            }
                        });
                    }
                });
            }
        });
    }
}

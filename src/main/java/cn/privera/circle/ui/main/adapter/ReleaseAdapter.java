/*
 * Fills a popup list with one text row per entry, in list order, using each entry's getName().
 * Rows are recycled through convertView with only their text rewritten, and ReleasesAdapter reuses
 * all of it unchanged.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.LeiXing;

import java.util.List;

/**
 * 作品类型列表（弹窗）；行 id 即位置，调用方作为 type 发送
 */
public class ReleaseAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<LeiXing.DataBean> list;

    public ReleaseAdapter(List<LeiXing.DataBean> list, Context context) {
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // There is no null check, so the list passed in must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Because the id equals the position, it only points at the right entry while the list
        // keeps the order it had when clicked; reordering the list changes which entry an id
        // names.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_leixing, parent, false);
        }
        TextView tv_guohua = (TextView) convertView.findViewById(R.id.tv_guohua);
        tv_guohua.setText(list.get(position).getName());
        return convertView;
    }
}

/*
 * Fills a list popup with one text row per entry of the given list, in list order, showing each
 * entry's getNAME(). Views are recycled through convertView and only their text changes; the row
 * layout and text view id are the same ones ReleaseAdapter uses.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Lei;

import java.util.List;

/**
 * 参赛作品的形状 / 材质列表（弹窗）；行 id 即位置
 */
public class GameAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Lei.DataBean> list;

    public GameAdapter(List<Lei.DataBean> list, Context context) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled view is offered; otherwise the old row is reused and
            // its text overwritten below.
            convertView = inflater.inflate(R.layout.item_leixing, parent, false);
        }
        TextView tv_guohua = (TextView) convertView.findViewById(R.id.tv_guohua);
        tv_guohua.setText(list.get(position).getNAME());
        return convertView;
    }
}

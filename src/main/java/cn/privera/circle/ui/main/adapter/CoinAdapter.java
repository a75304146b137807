// Written from its caller Coinactivity: the coin (艺术币) records of queryGoldDetail, one row each with
// what the coins were for, the amount and the time.
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Coin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Binds each coin record to a row of item_coin in list order. The list is read on every bind, so
 * the rows show whatever the caller's list object holds.
 */
public class CoinAdapter extends RecyclerView.Adapter<CoinAdapter.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied; a null list shows no rows.
     */
    private List<Coin.DataBeanX.DataBean> list;

    public CoinAdapter(Context context, List<Coin.DataBeanX.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_coin, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_remark.setText(list.get(position).getRemark());
        holder.tv_num.setText(list.get(position).getNum());
        // getCreatedate is taken as milliseconds since the epoch and printed to the minute in the
        // device's default time zone, so seconds never appear.
        holder.tv_time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(list.get(position).getCreatedate())));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so each bind only sets text.
         */
        private TextView tv_remark, tv_num, tv_time;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_remark = (TextView) itemView.findViewById(R.id.tv_remark);
            tv_num = (TextView) itemView.findViewById(R.id.tv_num);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}

/*
 * RecyclerView adapter that draws a shipment tracking timeline. Each row shows an entry's remark
 * and datetime beside a status dot and a vertical connector line. The row at position 0 is styled
 * apart from all others: a 20dp green dot, green text, and a line that starts below the dot. Every
 * other row gets a 10dp gray dot, gray text and a line running the row's full height through the
 * center. Both branches set every one of these attributes, so a recycled holder never keeps the
 * first row's styling.
 */
package cn.privera.circle.ui.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.privera.circle.R;
import cn.privera.circle.ui.main.entity.Logistics;
import cn.privera.circle.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.LogisticsAdapterHolder> {
    private List<Logistics.DataBean.ResultBeanX.ResultBean.ListBean> list = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context context;

    /**
     * The list is stored by reference, and getItemCount tracks its current size.
     */
    public LogisticsAdapter(Context context, List<Logistics.DataBean.ResultBeanX.ResultBean.ListBean> list) {
        this.context = context;
        mLayoutInflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public LogisticsAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LogisticsAdapterHolder(mLayoutInflater.inflate(R.layout.item_logistics_recycle, parent, false));
    }

    @Override
    public void onBindViewHolder(LogisticsAdapterHolder holder, final int position) {
        // Any exception during binding is caught and only its stack trace is printed, so a bad
        // entry leaves the row partly bound instead of crashing the list.
        try {
            holder.tv_status.setText(list.get(position).getRemark());
            holder.tv_time.setText(list.get(position).getDatetime());
            RelativeLayout.LayoutParams lineParams = null;
            // Only the first row is highlighted. Its dot is twice the size of the others, 20dp
            // against 10dp, converted to pixels by DensityUtil.dp2px.
            if (position == 0) {
                holder.iv_status.setImageResource(R.drawable.logistics_shape_circle_green);
                RelativeLayout.LayoutParams pointParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(context, 20), DensityUtil.dp2px(context, 20));
                pointParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.iv_status.setLayoutParams(pointParams);
                holder.tv_time.setTextColor(Color.parseColor("#25ae60"));
                holder.tv_status.setTextColor(Color.parseColor("#25ae60"));
                lineParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(context, 1), RelativeLayout.LayoutParams.MATCH_PARENT);
                // Placing the line BELOW the dot makes the connector begin at the first dot, with
                // nothing drawn above it. Other rows omit this rule, so their line spans the whole
                // row and joins the rows above and below.
                lineParams.addRule(RelativeLayout.BELOW, R.id.iv_status);
                lineParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.iv_line.setLayoutParams(lineParams);
            } else {
                holder.iv_status.setImageResource(R.drawable.shape_circle_logistics_gray);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtil.dp2px(context, 10), DensityUtil.dp2px(context, 10));
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.iv_status.setLayoutParams(lp);
                holder.tv_time.setTextColor(Color.parseColor("#999999"));
                holder.tv_status.setTextColor(Color.parseColor("#999999"));
                lineParams = new RelativeLayout.LayoutParams(DensityUtil.dp2px(context, 1), RelativeLayout.LayoutParams.MATCH_PARENT);
                lineParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.iv_line.setLayoutParams(lineParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it holds no reference to the adapter. It caches the dot, line and two text views
     * that onBindViewHolder restyles.
     */
    public static class LogisticsAdapterHolder extends RecyclerView.ViewHolder {
        ImageView iv_line;
        ImageView iv_status;
        TextView tv_status;
        TextView tv_time;

        LogisticsAdapterHolder(View view) {
            super(view);
            iv_line = (ImageView) view.findViewById(R.id.iv_line);

            iv_status = (ImageView) view.findViewById(R.id.iv_status);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }


}

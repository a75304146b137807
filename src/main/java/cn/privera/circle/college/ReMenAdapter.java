/*
 * Shows courses in a vertical list with cover, title, teacher and price, over the same
 * PopularBean.DataBean items that PopularAdapter uses. A tap goes through PopularAdapter.open, so
 * both lists open the course page the same way; only the layout and the price text differ.
 */
package cn.privera.circle.college;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.privera.circle.R;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 精选课程（竖向列表）：封面、课程名、讲师、价格，点击打开课程详情页
 */
public class ReMenAdapter extends RecyclerView.Adapter<ReMenAdapter.ViewHolder> {
    private Context context;
    private List<PopularBean.DataBean> list;

    public ReMenAdapter(Context context, List<PopularBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remen, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PopularBean.DataBean bean = list.get(position);
        holder.tv_title.setText(bean.getTitle());
        holder.tv_teacher.setText(bean.getTeacher());
        // Null or exactly "0" shows 免费, and any other text gets a ¥ prefix. So a price of "99"
        // shows ¥99, while "0.00" is not treated as free and shows ¥0.00.
        holder.tv_price.setText("0".equals(bean.getPrice()) || bean.getPrice() == null ? "免费" : "¥" + bean.getPrice());
        // The cover address is the base ApiServer.Imageurl followed by the bean's relative image
        // path.
        Glide.with(context).load(ApiServer.Imageurl + bean.getImage()).into(holder.iv_image);
        // Set again on each bind, so a recycled row opens its new course.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopularAdapter.open(context, bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image;
        private TextView tv_title;
        private TextView tv_teacher;
        private TextView tv_price;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_teacher = (TextView) itemView.findViewById(R.id.tv_teacher);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }
}

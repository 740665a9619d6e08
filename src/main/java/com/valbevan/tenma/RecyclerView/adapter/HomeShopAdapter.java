/*
 * Shows each FirstDataModel.Expand item as a row inflated from adapter_home_shop. The logo and
 * image are loaded asynchronously through the shared ImageLoader with the options from
 * WebApiUtils, and the title and intro go into the two text views. Items come from the data held
 * by BaseAdapter, read through getItemData and dataList. A tap on a row's share button is passed
 * to the ItemClickListener given to setItemClickListener, and the last row gets extra bottom
 * spacing.
 */
package com.valbevan.tenma.RecyclerView.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valbevan.tenma.RecyclerView.interfaces.ItemClickListener;
import com.valbevan.tenma.SwipeRecyclerView.adapter.BaseAdapter;
import com.valbevan.tenma.utils.DensityUtils;
import com.valbevan.tenma.utils.WebApiUtils;
import com.valbevan.union.R;
import com.valbevan.union.model.FirstDataModel;

public class HomeShopAdapter extends BaseAdapter<FirstDataModel.Expand, HomeShopAdapter.ItemViewHolder> {

    private Context mContext;
    private final LayoutInflater mLayoutInflater;
    private ItemClickListener mItemClickListener;


    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }


    public HomeShopAdapter(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the row's layout params are resolved against it.
        return new ItemViewHolder(mLayoutInflater.inflate(R.layout.adapter_home_shop, parent, false));
    }

    @Override
    public void onBindItemViewHolder(final ItemViewHolder holder, final int position) {


        FirstDataModel.Expand expand = getItemData(position);
        ImageLoader.getInstance().displayImage(expand.getLogo(), holder.ivBg, WebApiUtils.getLoadImg(), null, null);
        ImageLoader.getInstance().displayImage(expand.getImg(), holder.ivImg, WebApiUtils.getLoadImg(), null, null);
        holder.mTvShopName.setText(expand.getTitle());
        holder.mTvDescribe.setText(expand.getIntro());

        holder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a listener is set. The position reported is the one
                // captured when this row was bound.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemSubViewClick(holder.btnShare, position);
                }
            }
        });

        // The cast requires llContent to sit in a FrameLayout in the row layout. The margin is set
        // on every bind, to 0 for other rows, because holders are reused, and a holder that last
        // showed the final row would otherwise keep its 15 dp. For example, with 10 items only
        // position 9 gets the margin.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.llContent.getLayoutParams();

        //布局间隔
        lp.bottomMargin = DensityUtils.dp2px(mContext, position == dataList.size() - 1 ? 15 : 0);
        holder.llContent.setLayoutParams(lp);
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivBg, ivImg;
        private TextView mTvShopName, mTvDescribe;
        private Button btnShare;
        private LinearLayout llContent;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivBg = itemView.findViewById(R.id.iv_background);
            ivImg = itemView.findViewById(R.id.iv_img);
            mTvShopName = itemView.findViewById(R.id.tv_shop_name);
            mTvDescribe = itemView.findViewById(R.id.tv_describe);
            btnShare = itemView.findViewById(R.id.btn_share);
            llContent = itemView.findViewById(R.id.ll_content);
        }
    }




}

/*
 * Turns a list of Common records into comment rows inflated from item_detail_common, each showing
 * the content, a masked nickname and a formatted creation time. getItemCount sets how many rows
 * the RecyclerView asks for, and onBindViewHolder reads commonList at each of those positions, so
 * the count must never exceed the list size. The list is held by reference, so changes to it
 * appear only after the RecyclerView is told to refresh.
 */
package com.dorranor.basket.gz.ProductDetails_Fragment;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorranor.basket.gz.JavaBean.Common;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.CommonUtil;

import java.util.List;

/**
 * Comment list adapter. When showAll is false it shows at most 5 comments. When showAll is true it
 * shows the whole list with a divider.
 */
public class CommonAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Common> commonList;
    /**
     * Only the three-argument constructor can set this, and it never changes afterwards, so
     * recycled rows are always bound in the same mode.
     */
    private boolean showAll = false;

    public CommonAdapter(Context context, List<Common> commonList) {
        this.context = context;
        this.commonList = commonList;
    }

    public CommonAdapter(Context context, List<Common> commonList, boolean showAll) {
        this.context = context;
        this.commonList = commonList;
        this.showAll = showAll;
    }

    @Override
    public int getItemCount() {
        // With 8 comments this returns 5, or 8 with showAll. With 3 comments it returns 3 in both
        // modes. A null list throws.
        int size = 5;
        if (showAll) {
            size = commonList.size();
        } else if (commonList.size() <= 5) {
            size = commonList.size();
        }
        return size;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommonViewHolder commonViewHolder = (CommonViewHolder) holder;
        commonViewHolder.contentText.setText(commonList.get(position).getContent());
        commonViewHolder.nameText.setText(CommonUtil.maskPhone(commonList.get(position).getUser_nicename()));
        // Createtime is kept as a numeric string; a value Long.parseLong cannot read throws
        // NumberFormatException while the row is bound.
        commonViewHolder.timeText.setText(CommonUtil.formatDateTime(Long.parseLong(commonList.get(position).getCreatetime())));
        // In capped mode neither setting is touched, so rows keep the line limit and divider
        // visibility given by the layout.
        if (showAll) {
            commonViewHolder.contentText.setMaxLines(10);
            commonViewHolder.spaceLine.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_detail_common, null);
        return new CommonViewHolder(view);
    }

    /**
     * Looks the four views up once per inflated row, so binding a recycled row needs no
     * findViewById.
     */
    class CommonViewHolder extends RecyclerView.ViewHolder {
        private TextView contentText;
        private TextView nameText;
        private TextView timeText;
        private View spaceLine;

        public CommonViewHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.item_detail_content);
            nameText = itemView.findViewById(R.id.item_detail_name);
            timeText = itemView.findViewById(R.id.item_detail_time);
            spaceLine = itemView.findViewById(R.id.space_line_common);
        }
    }
}

/*
 * Shows a list of Common records in a RecyclerView, one row each with a formatted creation time,
 * goods name, content text and an image. onCreateViewHolder inflates item_my_common and wraps it
 * in CommonViewHolder, which looks up the four views once. onBindViewHolder then fills them from
 * the record at the same index. The adapter keeps a reference to the list it was given, so the
 * caller owns it and must notify the adapter after changing it.
 */
package com.dorranor.basket.gz.Fragment_My.MyAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dorranor.basket.gz.JavaBean.Common;
import com.dorranor.basket.gz.R;
import com.dorranor.basket.gz.Util.CommonUtil;

import java.util.List;

public class CommonAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Common> commons;
    private Context context;

    public CommonAdapter2(List<Common> commons,Context context){
        this.commons=commons;
        this.context=context;
    }
    @Override
    public int getItemCount() {
        // The row count follows the current size of that shared list.
        return commons.size();
    }

    /**
     * The casts hold because onCreateViewHolder only ever creates CommonViewHolder. createtime
     * must be a string of digits that fits in a long, or Long.parseLong throws
     * NumberFormatException and the bind fails.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((CommonViewHolder)holder).timeText.setText(CommonUtil.formatDateTime(Long.parseLong(commons.get(position).getCreatetime())));
        ((CommonViewHolder)holder).nameText.setText(commons.get(position).getGoods_name());
        ((CommonViewHolder)holder).contentText.setText(commons.get(position).getContent());
        // The image path is preview_thumb appended to a fixed upload prefix. Glide loads it
        // asynchronously, and when a holder is reused for another row, into() replaces the pending
        // request for the previous row.
        Glide.with(context).load("http://photos.example/Public/Upload/"+commons.get(position).getPreview_thumb())
                .into(((CommonViewHolder)holder).iconView);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_* attributes on the row's XML root are not resolved against
        // the RecyclerView.
        View view= LayoutInflater.from(context).inflate(R.layout.item_my_common,null);
        return new CommonViewHolder(view);
    }

    class CommonViewHolder extends RecyclerView.ViewHolder{
        private TextView timeText,nameText,contentText;
        private ImageView iconView;

        public CommonViewHolder(View itemView) {
            super(itemView);

            // Views are looked up once per holder. A missing id leaves the field null and the
            // first bind throws, and these lookups fail if the layout's view types change.
            timeText=itemView.findViewById(R.id.item_common_time);
            nameText=itemView.findViewById(R.id.item_common_name);
            contentText=itemView.findViewById(R.id.item_common_content);
            iconView=itemView.findViewById(R.id.item_common_icon);

        }
    }
}

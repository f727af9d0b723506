/*
 * Adapter for a product list whose rows show name, attributes and thumbnail, plus an editable text
 * field. Text typed in a row is stored in texts by position and reported through
 * TextChangeListener. A tap on the row container is reported through OnItemClickListener with its
 * position. Each bind replaces the row's watcher and click listener, so a recycled row shows and
 * reports only the text and position it currently holds.
 */
package com.dorranor.basket.gz.Fragment_My.MyAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.dorranor.basket.gz.JavaBean.Product;
import com.dorranor.basket.gz.Main_Fragment.OnItemClickListener;
import com.dorranor.basket.gz.R;

import java.util.List;

public class CommonAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Product> products;
    private OnItemClickListener clickListener;
    /**
     * Optional; when it is null, typed text is still kept in texts.
     */
    private TextChangeListener textListener;
    /** The text typed on each row, by position, shown again when a recycled row is bound to it. */
    private SparseArray<String> texts = new SparseArray<>();


    public CommonAdapter(List<Product> products, Context context){
        this.products = products;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder0, final int position) {
        ViewHolder holder = (ViewHolder) holder0;
        // The watcher of the row's previous binding goes first, so it neither reports nor is
        // triggered by this row's text.
        holder.editCommonContent.removeTextChangedListener(holder.textWatcher);
        // A position with no stored text gives null here, which the EditText shows as an empty
        // field.
        holder.editCommonContent.setText(texts.get(position));
        // A new watcher per bind captures this position. It is kept on the holder so the next bind
        // can remove it.
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Stored on every change, so the entry always holds the field's full text, e.g.
                // typing "ab" stores "a" and then "ab".
                texts.put(position, charSequence.toString());
                if (textListener != null) {
                    textListener.onContentChanged(position, charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        holder.editCommonContent.addTextChangedListener(holder.textWatcher);

        holder.itemCommonName.setText(products.get(position).getGoods_name());
        holder.tvCommonDesc.setText(products.get(position).getAttr());
        Glide.with(context).load("http://images.example/Public/Upload/" + products.get(position).getPreview_thumb()).into(holder.itemCommonIcon);

        // Replaced on every bind, so a recycled row reports the position it is bound to now.
        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position);
                }
            }
        });
    }

    public void setOnTextChangedListener(TextChangeListener listener) {
        this.textListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate( R.layout.item_common,null);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_common_time)
        TextView itemCommonTime;
        @BindView(R.id.item_common_icon)
        ImageView itemCommonIcon;
        @BindView(R.id.item_common_name)
        TextView itemCommonName;
        @BindView(R.id.tv_common_desc)
        TextView tvCommonDesc;
        @BindView(R.id.edit_common_content)
        EditText editCommonContent;
        private RelativeLayout containerLayout;
        private TextWatcher textWatcher;

        ViewHolder(View viewItem){
            super(viewItem);
            ButterKnife.bind(this,viewItem);
            containerLayout = viewItem.findViewById(R.id.item_common_contain);
        }
    }

    /**
     * Called on each change with the row's position and the full current text of its field.
     */
    public interface TextChangeListener {
        void onContentChanged(int position, String text);
    }
}

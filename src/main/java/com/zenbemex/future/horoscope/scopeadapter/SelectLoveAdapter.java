/*
 * Binds a list of FunConsData to a RecyclerView, one love-selection row per item, showing its
 * image and name. A tap on the row's container is passed to the registered listener with the row's
 * position. The list is kept by reference, so the caller must notify the adapter after changing
 * it.
 */
package com.zenbemex.future.horoscope.scopeadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.turebean.FunConsData;

import java.util.List;

public class SelectLoveAdapter extends RecyclerView.Adapter<SelectLoveAdapter.LoveViewHolder> {

    private List<FunConsData> items;
    private Context context;

    public SelectLoveAdapter(Context context,List<FunConsData> items){
        this.context = context;
        this.items = items;
    }

    /**
     * Must be set through setOnItemClickListener before any tap, since onClick calls it without a
     * null check.
     */
    private LoveItemClickListener listener;

    public void setOnItemClickListener(LoveItemClickListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public LoveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.setlove_layout,parent,false);
        return new LoveViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final LoveViewHolder holder, final int position) {
        FunConsData data = items.get(position);
        holder.imageView.setImageResource(data.getNameImageRes());
        holder.titleView.setText(data.getFunName());

        // Position is fixed at bind time and a new click listener replaces the old one each time a
        // recycled row is rebound.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the image, title and clickable container once per inflated row so binding only sets
     * values.
     */
    class LoveViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        private TextView titleView;
        private RelativeLayout container;
        public LoveViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.love_item_img);
            titleView = (TextView) itemView.findViewById(R.id.love_item_title);
            container = (RelativeLayout) itemView.findViewById(R.id.love_item_real);
        }
    }

    /**
     * Row-tap callback; position indexes the list passed to the constructor.
     */
    public interface LoveItemClickListener{

        void onItemClick(int position);
    }
}

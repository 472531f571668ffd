/*
 * Binds a list of FunHandItemData to a RecyclerView using two row layouts. getItemViewType chooses
 * the layout from each item's text: type 0 for any text other than "none", type 1 for "none".
 * onCreateViewHolder builds the matching holder and onBindViewHolder fills it. Both row kinds show
 * the item's image and report taps to a single listener that receives no position. setItems swaps
 * the whole list and redraws every row.
 */
package com.zenbemex.future.horoscope.scopeadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.turebean.FunHandItemData;

import java.util.List;

public class HoHandItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FunHandItemData> items;
    private Context context;
    private HoHandClickListener listener;

    public HoHandItemAdapter(Context context,List<FunHandItemData> items){
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list and calls notifyDataSetChanged, so every visible row is rebound and its
     * view type is worked out again.
     */
    public void setItems(List<FunHandItemData> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(HoHandClickListener listener){
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates the image row and type 1 the detail row; getItemViewType only returns 0
        // or 1, so any other value reaching the end returns null.
        switch (viewType){
            case 0:
                View view = LayoutInflater.from(context).inflate(R.layout.hohand_item,parent,false);
                return new ImageViewHolder(view);
            case 1:
                View detailView = LayoutInflater.from(context).inflate(R.layout.hohanddeta_item,parent,false);
                return new DetailViewHolder(detailView);

        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The type is recomputed from the same position, so the cast always matches the holder
        // that onCreateViewHolder built for that type.
        switch (getItemViewType(position)){
            case 0:
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                imageViewHolder.imageView.setImageResource(items.get(position).getResId());
                imageViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener must be set before a tap; the callback carries no position,
                        // so every image row reports the same event.
                        listener.onItemClick();
                    }
                });
                break;
            case 1:
                DetailViewHolder detailViewHolder = (DetailViewHolder) holder;
                detailViewHolder.imageView.setImageResource(items.get(position).getResId());
                detailViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Detail rows report through the same no-argument callback as image rows.
                        listener.onItemClick();
                    }
                });
                break;

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Calling equals on the literal means a null text does not throw; it counts as not "none"
        // and gives type 0. For example, text "none" gives type 1, and text "palm" or null gives
        // type 0.
        if (!"none".equals(items.get(position).getText())){

            return 0;

        }else{
            return 1;
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.hohand_img);
        }
    }

    /**
     * Holds the single image of the detail layout, looked up under its own id.
     */
    class DetailViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        public DetailViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.hohanddert_img);
        }
    }

    /**
     * Fired for a tap on either row type; the caller cannot tell which item was tapped.
     */
    public interface HoHandClickListener{
        void onItemClick();
    }

}

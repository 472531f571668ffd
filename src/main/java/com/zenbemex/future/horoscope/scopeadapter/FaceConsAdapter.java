/*
 * Binds a list of FunConsData to a RecyclerView grid or list, inflating one item layout per row,
 * setting its image and name. A tap on the row's container is reported to the registered listener
 * with the row's position. The list is held by reference, so changes to it show only after the
 * caller notifies the adapter.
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

public class FaceConsAdapter extends RecyclerView.Adapter<FaceConsAdapter.FaceConViewHolder> {

    private List<FunConsData> items;
    private Context context;
    /**
     * Set through setOnItemClickListener; it must be set before any row is tapped, because onClick
     * calls it without a check.
     */
    private FaceConItemClickListener listener;

    public FaceConsAdapter(Context context, List<FunConsData> items){
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(FaceConItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public FaceConViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.facecons_layout,parent,false);
        return new FaceConViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FaceConViewHolder holder, final int position) {
        FunConsData data = items.get(position);

        holder.imageView.setImageResource(data.getNameImageRes());
        holder.titleView.setText(data.getFunName());

        // The position is captured when the row is bound, so the click reports the index the row
        // had at bind time; a fresh listener is attached on every bind, replacing the one from the
        // recycled row.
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
     * Caches the image, title and clickable container so each bind avoids repeated findViewById
     * lookups.
     */
    class FaceConViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageView;
        private TextView titleView;
        private RelativeLayout container;
        public FaceConViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.facecons_img);
            titleView = (TextView) itemView.findViewById(R.id.facecons_title);
            container = (RelativeLayout) itemView.findViewById(R.id.facecons_real);

        }
    }

    /**
     * Callback for row taps; position indexes the list given to the constructor.
     */
    public interface FaceConItemClickListener{

        void onItemClick(int position);

    }
}

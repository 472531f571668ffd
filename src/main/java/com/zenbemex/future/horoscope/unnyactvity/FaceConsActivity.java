/*
 * Shows the constellation list from FortuneDataProvider as a three-column grid. A tap opens
 * FaceConDetailActivity with the tapped position in the "position" extra, then closes this screen.
 * onCreate loads the list, hands it to FaceConsAdapter and registers the click listener, so the
 * detail screen receives only an index and never the item itself.
 */
package com.zenbemex.future.horoscope.unnyactvity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.scopeadapter.FaceConsAdapter;
import com.zenbemex.future.horoscope.turebean.FunConsData;

import java.util.List;

import unnamed.FortuneDataProvider;

public class FaceConsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private List<FunConsData> funConsList;
    private FaceConsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_cons);
        recyclerView = (RecyclerView) findViewById(R.id.facecons_recycle);
        // The adapter and detail screen both index into the repository's list, so the click
        // position refers to it.
        funConsList = FortuneDataProvider.getInstance().loadConstellations();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new FaceConsAdapter(this, funConsList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new FaceConnItemListener());
    }

    /**
     * An inner class, so it can build the intent from the outer activity; the adapter supplies the
     * position, and the detail screen reads it back as a list index.
     */
    private class FaceConnItemListener implements FaceConsAdapter.FaceConItemClickListener {

        @Override
        public void onItemClick(int position) {
            Intent intent = new Intent(FaceConsActivity.this, FaceConDetailActivity.class);
            intent.putExtra("position", position);
            startActivity(intent);

            // Finishing takes the grid off the back stack, so Back from the detail screen does not
            // return to this instance.
            FaceConsActivity.this.finish();
        }
    }
}

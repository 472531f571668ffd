/*
 * Steps through the pages of one palm line, chosen by the "handline" extra, shown in a two-column
 * grid. FortuneDataProvider supplies the pages, and the shared index selects the current one: a
 * grid item tap moves forward, while the back button and back key move back. Each move replays the
 * list animation, reloads the adapter, title and page number, and animates the progress bar by
 * progressStep. Tapping past the last page opens OutHandItemActivity for the same line; backing up
 * past the first page finishes.
 */
package com.zenbemex.future.horoscope.unnyactvity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.outactvity.OutHandItemActivity;
import com.zenbemex.future.horoscope.peview.FunNumProgressBar;
import com.zenbemex.future.horoscope.scopeadapter.HoHandItemAdapter;
import com.zenbemex.future.horoscope.turebean.FunHandData;

import java.util.List;

import unnamed.FortuneDataProvider;

public class HoHandItemActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private HoHandItemAdapter adapter;
    private ImageView backButton;
    private FunNumProgressBar progressBar;
    private ImageView lineImage;
    private TextView nameText;
    private String lineType;
    private List<FunHandData> handData;
    private TextView numText;
    private Animation inAnimation;
    /**
     * Progress added per page: 25 for "life" and 33 for every other value.
     */
    private int progressStep = 33;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ho_hand_item);
        progressBar = (FunNumProgressBar) findViewById(R.id.hohandnumber_progress);
        backButton = (ImageView) findViewById(R.id.hohand_back);
        backButton.setOnClickListener(this);
        lineImage = (ImageView) findViewById(R.id.hohand_titleimg);
        nameText = (TextView) findViewById(R.id.hohand_name);
        recyclerView = (RecyclerView) findViewById(R.id.hohand_recycleview);
        numText = (TextView) findViewById(R.id.hohand_num);
        lineType = getIntent().getStringExtra("handline");
        handData = FortuneDataProvider.getInstance().loadHandItems(lineType);

        // An unknown value keeps the layout's default image and a step of 33.
        switch(lineType){
            case "life":
                lineImage.setImageResource(R.mipmap.lifeline);
                progressStep = 25;
                break;
            case "head":
                lineImage.setImageResource(R.mipmap.headline);
                progressStep = 33;
                break;
            case "line":
                lineImage.setImageResource(R.mipmap.fateline);
                progressStep = 33;
                break;
            case "heart":
                lineImage.setImageResource(R.mipmap.heartline);
                progressStep = 33;
                break;
        }
        // Starting at 34 lets steps of 33 land on 100 (34, 67, 100); the life line starts at 25
        // and reaches 100 in four pages.
        if(progressStep == 33) {
            progressBar.setProgress(34.f);
        }else {
            progressBar.setProgress(progressStep);
        }
        // With no pages the grid stays empty and no adapter is set; the back button and back key
        // then see index -1 and close the screen.
        if(handData == null || handData.isEmpty()){
            return;
        }
        index = 0;
        nameText.setText(handData.get(0).getName());
        // Page numbers are "0" followed by the 1-based index, so index 1 shows "02".
        numText.setText("01");
        //GridLayoutManager :分为几列出现的效果
        GridLayoutManager manager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacesItemDecoration(30));
        adapter = new HoHandItemAdapter(this, handData.get(0).getItems());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HoHandItemAdapter.HoHandClickListener() {
            @Override
            public void onItemClick() {

                // The index moves before the bounds check, so the tap on the last page is the one
                // that leaves.
                index += 1;
                if(handData.size() > index) {
                    animateList();
                    nameText.setText(handData.get(index).getName());
                    numText.setText("0" + (index+1));
                    adapter.setItems(handData.get(index).getItems());
                    // Growth stops once the bar reaches its maximum; each step animates the
                    // "progress" property over 250 ms.
                    if(progressBar.getProgress() < progressBar.getProgressMax()) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(progressBar, "progress", progressBar.getProgress(), progressBar.getProgress()+progressStep).setDuration(250);
                        animator.start();
                    }
                }else{
                    // The next screen receives the same lineType, and this one finishes.
                    index = 0;
                    Intent intent = new Intent(HoHandItemActivity.this,OutHandItemActivity.class);
                    intent.putExtra("handline",lineType);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }
    private int index;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hohand_back:
                // On the first page index becomes -1 and the screen closes; otherwise the previous
                // page is shown and the bar drops one step, only while it is above 0.
                index -= 1;
                if(index < 0) {
                    finish();
                }
                else {
                    animateList();
                    nameText.setText(handData.get(index).getName());
                    numText.setText("0" + (index+1));
                    adapter.setItems(handData.get(index).getItems());
                    if (progressBar.getProgress() > 0) {
                        ObjectAnimator animator = ObjectAnimator.ofFloat(progressBar, "progress", progressBar.getProgress(), progressBar.getProgress() - progressStep).setDuration(250);
                        animator.start();
                    }
                }


                break;

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key is handled, so a held key steps back once.
        // While earlier pages remain the key is consumed; on the first page it falls through to
        // the default handling.
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0){
            index -= 1;
            if(index >= 0) {
                animateList();
                nameText.setText(handData.get(index).getName());
                numText.setText("0"+(index+1));
                adapter.setItems(handData.get(index).getItems());
                if(progressBar.getProgress() > 0) {
                    ObjectAnimator animator = ObjectAnimator.ofFloat(progressBar, "progress", progressBar.getProgress(), progressBar.getProgress() - progressStep).setDuration(250);
                    animator.start();
                }
                return true;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Loads the animation again on each call and plays it on the whole list.
     */
    private void animateList(){
        inAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_in);
        recyclerView.startAnimation(inAnimation);
    }
    /**
     * Adds spacing on the left, right and bottom of each cell but none on top; with 30 px, cells
     * in the two columns sit 60 px apart.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacesItemDecoration(int space) {
            this.spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = spacing;
        }
    }

}

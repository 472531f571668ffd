/*
 * Fills a daily fortune page for the constellation chosen in FaceConDetailActivity: the header
 * comes from the local list and the rest from one POST to the Todayinfo path. loadData starts a
 * worker thread for the request and posts the raw response to handler, which runs on the thread
 * that created the fragment. There the "data" object is parsed into four scores, a note and three
 * match images. An empty response shows a toast and closes the host activity.
 */
package com.zenbemex.future.horoscope.facefragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.turebean.FunConsData;
import com.zenbemex.future.horoscope.unnyactvity.FaceConDetailActivity;
import com.zenbemex.future.horoscope.unnyactvity.FaceConsActivity;

import org.json.JSONObject;

import unnamed.FortuneDataProvider;
import unnamed.LoadingDialog;
import unnamed.RequestUtil;

public class TodayFunFragment extends FunnloadFragment {

    private TextView titleView;
    private TextView timeView;
    private TextView detailView;
    private ImageView nameImage;
    private ImageView loveImage;
    private ImageView friendImage;
    private ImageView careerImage;
    private TextView wealthText;
    private TextView healthText;
    private TextView loveText;
    private TextView careerText;
    private LinearLayout primaryLayout;

    @Override
    protected void initViews() {
        titleView = (TextView) contentView.findViewById(R.id.fratoday_title);
        timeView = (TextView) contentView.findViewById(R.id.fratoday_time);
        detailView = (TextView) contentView.findViewById(R.id.fratoday_detail);
        nameImage = (ImageView) contentView.findViewById(R.id.fratoday_nameimg);
        loveImage = (ImageView) contentView.findViewById(R.id.fratoday_loveimg);
        friendImage = (ImageView) contentView.findViewById(R.id.fratoday_friendimg);
        careerImage = (ImageView) contentView.findViewById(R.id.fratoday_careerimg);
        wealthText = (TextView) contentView.findViewById(R.id.todayfun_wealtv);
        healthText = (TextView) contentView.findViewById(R.id.todayfun_healtv);
        loveText = (TextView) contentView.findViewById(R.id.todayfun_lovetv);
        careerText = (TextView) contentView.findViewById(R.id.todayfun_causetv);
        primaryLayout = (LinearLayout) contentView.findViewById(R.id.fratoday_prilin);
    }

    @Override
    protected void loadData() {
        // The host must be FaceConDetailActivity: its getPosition indexes the list from
        // loadConstellations.
        FunConsData funConsData = FortuneDataProvider.getInstance().loadConstellations().get(((FaceConDetailActivity) getActivity()).getPosition());
        nameImage.setImageResource(funConsData.getDetailImgRes());
        titleView.setText(funConsData.getFunName());
        timeView.setText(funConsData.getFunData());

        // Opens FaceConsActivity with the funnycoll extra, applies the transition right after
        // startActivity and finishes the host.
        primaryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FaceConsActivity.class);
                intent.putExtra("funnycoll", "funnycoll");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.funny_in, R.anim.funny_out);
                getActivity().finish();
            }
        });

        // Dismissed in handler as soon as the matching message arrives, before the response is
        // checked.
        LoadingDialog.show(getActivity());
        // Read here, while the fragment is attached, not on the worker thread.
        final int tabIndex = ((FaceConDetailActivity) getActivity()).getTabIndex();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // At 1700000000123 ms with tabIndex 0 the body is
                // {"currenttime":1700000000,"constellid":"0"}.
                String json = "{\"currenttime\":" + (System.currentTimeMillis() / 1000) + ",\"constellid\":\"" + tabIndex + "\"}";
                String response = RequestUtil.httpPost("http://www.service.example/v3/Constellation/Todayinfo", json);
                Message message = new Message();
                message.what = 199000;
                message.obj = response;
                // Queues the response to the handler's thread, so the views are only written
                // there.
                handler.sendMessage(message);
            }
        }.start();
    }


    /**
     * Built as a field at construction, so it binds to that thread's Looper.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 199000) {
                LoadingDialog.dismiss();
                try {
                    // Null or empty response: the toast is shown, the host is finished and the
                    // message is reported as handled.
                    if (TextUtils.isEmpty((String) message.obj)) {
                        Toast.makeText(getActivity(), "Network connection failed, please check the network.", Toast.LENGTH_LONG).show();
                        getActivity().finish();
                        return true;
                    }
                    // Malformed JSON throws here, and a missing "data" makes optJSONObject return
                    // null so the next call throws; either way the catch leaves every view as it
                    // was.
                    JSONObject jsonObject = new JSONObject((String) message.obj);
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    // optInt yields 0 for any absent key, which setScoreText ignores.
                    int love = dataObject.optInt("love");
                    int career = dataObject.optInt("career");
                    int wealth = dataObject.optInt("wealth");
                    int health = dataObject.optInt("health");
                    // The note is always read from the todayaquarius key, whichever constellation
                    // was requested.
                    String note = dataObject.optString("todayaquarius");

                    // The key is read exactly as written here; if the response lacks it, the value
                    // is 0 and friendImage gets the image for 0.
                    int matchesFriendship = dataObject.optInt("matchesFriendshiphip");//友情指数
                    int matchesLove = dataObject.optInt("matcheslove");//爱情指数
                    int matchesCareer = dataObject.optInt("matchescareer");//事业指数

                    // Scores are written before the note and images, so a later exception still
                    // leaves these texts set.
                    setScoreText(wealthText, wealth);
                    setScoreText(healthText, health);
                    setScoreText(loveText, love);
                    setScoreText(careerText, career);
                    detailView.setText(note);

                    // Each match index is mapped to an image by FortuneDataProvider.getMatchImageRes; a missing field
                    // arrives as 0.
                    loveImage.setImageResource(FortuneDataProvider.getInstance().getMatchImageRes(matchesLove));
                    friendImage.setImageResource(FortuneDataProvider.getInstance().getMatchImageRes(matchesFriendship));
                    careerImage.setImageResource(FortuneDataProvider.getInstance().getMatchImageRes(matchesCareer));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing for the
            // plain Handler used here.
            return false;
        }
    });

    /**
     * Writes the score with one decimal, for example 3 becomes "3.0"; any value outside 1 to 5,
     * including 0 from a missing field, leaves the view's current text unchanged.
     */
    private void setScoreText(TextView textView, int score) {
        switch (score) {
            case 1:
                textView.setText("1.0");
                break;
            case 2:
                textView.setText("2.0");
                break;
            case 3:
                textView.setText("3.0");
                break;
            case 4:
                textView.setText("4.0");
                break;
            case 5:
                textView.setText("5.0");
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.todayfun_fraglayout;
    }

}

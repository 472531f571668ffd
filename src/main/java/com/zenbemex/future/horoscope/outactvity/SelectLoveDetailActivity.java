/*
 * Shows a compatibility reading for two signs passed in by the launching Intent. onCreate sets the
 * two sign images and then checks the network. If it is up, onCreate shows a loading dialog and
 * starts a worker thread that posts a JSON match request and hands the raw reply to handler as a
 * Message. handler runs on the main thread, closes the dialog, and either fills the three
 * description texts and the percentage or shows a toast and finishes. With no network, no request
 * is made and the activity finishes at once.
 */
package com.zenbemex.future.horoscope.outactvity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.unnyactvity.BaseActivity;

import org.json.JSONObject;

import unnamed.FortuneDataProvider;
import unnamed.LoadingDialog;
import unnamed.NetworkUtil;
import unnamed.RequestUtil;

public class SelectLoveDetailActivity extends BaseActivity{

    private ImageView firstMaleImage,secondMaleImage;

    private int leftConstellation;

    private int rightConstellation;

    private TextView numText;

    private TextView overviewText;

    private TextView causeText;

    private TextView friText;

    private RelativeLayout expandLayout1;
    private RelativeLayout expandLayout2;
    private RelativeLayout expandLayout3;

    /**
     * Placeholder that is hidden once a percentage arrives; numText is shown in its place.
     */
    private ImageView numImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_love_detail);
        firstMaleImage = (ImageView)findViewById(R.id.selectlovedetail_frist_male);
        secondMaleImage = (ImageView)findViewById(R.id.selectlovedetail_scon_male);
        numText = (TextView)findViewById(R.id.selectlovedetail_num);
        overviewText = (TextView)findViewById(R.id.selectlovedetail_overview);
        causeText = (TextView)findViewById(R.id.selectlovedetail_cause);
        friText = (TextView)findViewById(R.id.selectlovedetail_fri);
        expandLayout1 = (RelativeLayout)findViewById(R.id.selectlovedetail_expand1);
        expandLayout2 = (RelativeLayout)findViewById(R.id.selectlovedetail_expand2);
        expandLayout3 = (RelativeLayout)findViewById(R.id.selectlovedetail_expand3);
        numImage = (ImageView)findViewById(R.id.selectlovedetail_numimg);

        Intent intent = getIntent();
        // Both extras default to 0 when absent, and that 0 is later sent as 2 by
        // toConstellationId.
        leftConstellation = intent.getIntExtra("funnyLeft", 0);
        rightConstellation = intent.getIntExtra("funnyRight", 0);

        firstMaleImage.setImageResource(FortuneDataProvider.getInstance().getConsNameImageRes(leftConstellation));
        secondMaleImage.setImageResource(FortuneDataProvider.getInstance().getConsNameImageRes(rightConstellation));

        if (NetworkUtil.isNetworkAvailable(this)){
            LoadingDialog.show(this);
            Thread thread = new Thread(){
                @Override
                public void run() {
                    super.run();
                    // The body is built by string concatenation, so the ids go in as bare JSON
                    // numbers. The sexes and language are fixed, so every request asks for a male
                    // first sign and a female second sign in English.
                    String data ="{\"firstconstellid\":"+toConstellationId(leftConstellation)+","+
                            "\"secondconstellid\":"+toConstellationId(rightConstellation)+","+
                            "\"firstsex\":\"male\",\"secondsex\":\"female\",\"language\":\"en\"}";
                    String url ="http://www.matchservice.example/v3/Constellation/ConstellationMatch";

                    // This is a blocking call, which is why it runs off the main thread; no views
                    // are touched here, and the reply reaches them only through handler.
                    String result = RequestUtil.httpPost(url, data);
                    Message msg = new Message();
                    // The what code only has to match the case label in handler.
                    msg.what =66660506;
                    msg.obj =result;
                    handler.sendMessage(msg);
                }
            };
            thread.start();
        }else {
            Toast.makeText(this, "Network connection failed, please check the network", Toast.LENGTH_LONG).show();
            finish();
        }
        findViewById(R.id.selectlovedetail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Created during activity construction with no Looper argument, so it binds to the main
     * thread's looper and handleMessage may update views.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 66660506:
                    try {
                        JSONObject jsonObject = null;
                        // TextUtils.isEmpty treats null as empty, so a null or empty reply takes
                        // the failure branch; the dialog is dismissed on both branches before any
                        // parsing.
                        if (!TextUtils.isEmpty((String)msg.obj)) {
                            LoadingDialog.dismiss();
                            jsonObject = new JSONObject((String)msg.obj);
                        }else {
                            LoadingDialog.dismiss();
                            Toast.makeText(SelectLoveDetailActivity.this, "Network connection failed, please check the network."
                                    , Toast.LENGTH_LONG).show();
                            finish();
                            return true;
                        }
                        // optJSONObject returns null for a missing key, so a reply lacking data,
                        // overall, love or value throws in the lines below; the catch only logs
                        // it, and the placeholder stays visible.
                        JSONObject data = jsonObject.optJSONObject("data");
                        JSONObject overall = data.optJSONObject("overall");
                        JSONObject love = data.optJSONObject("love");
                        JSONObject value = data.optJSONObject("value");
                        int percent = overall.optInt("percent");
                        String desOverall = overall.optString("description");
                        String desLove = love.optString("description");
                        String desValue = value.optString("description");

                        overviewText.setText(desOverall);
                        causeText.setText(desLove);
                        friText.setText(desValue);
                        // percent is 0 when overall has no "percent"; a value of 78 is shown as
                        // the text "78".
                        numText.setText(percent+"");
                        numImage.setVisibility(View.GONE);
                        numText.setVisibility(View.VISIBLE);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
            // Returning false lets Handler fall through to its own handleMessage, whose default
            // does nothing.
            return false;
        }
    });

    /**
     * An index of 0 is sent as 2, and every other value is sent unchanged; for example, 5 stays 5.
     */
    private int toConstellationId(int constellId){
        if (constellId == 0){
            return 2;
        }else {
            return constellId;
        }
    }

}

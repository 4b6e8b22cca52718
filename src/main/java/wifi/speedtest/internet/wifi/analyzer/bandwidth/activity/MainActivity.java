/*
 * Runs a download speed test and animates it on a speedometer gauge. A tap on the action button
 * checks the network, prepares a result dialog and an interstitial ad, and starts a worker thread.
 * That thread downloads a file for up to 3 s and posts the measured bytes per second to the UI
 * handler. The handler builds 30 meter values around that speed, and a second thread posts one
 * step every 300 ms. The last step re-enables the button, counts the test and shows the result
 * dialog; closing that dialog shows the interstitial and may ask for a rating.
 */
package wifi.speedtest.internet.wifi.analyzer.bandwidth.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ClipDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.glomadrian.velocimeterlibrary.VelocimeterView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import wifi.speedtest.internet.wifi.analyzer.bandwidth.MyApp;
import wifi.speedtest.internet.wifi.analyzer.bandwidth.R;
import wifi.speedtest.internet.wifi.analyzer.bandwidth.data.Constant;
import wifi.speedtest.internet.wifi.analyzer.bandwidth.data.SharedData;
import wifi.speedtest.internet.wifi.analyzer.bandwidth.dialog.RatingDialog;
import wifi.speedtest.internet.wifi.analyzer.bandwidth.dialog.ResultDialog;
import wifi.speedtest.internet.wifi.analyzer.bandwidth.utils.Helper;

public class MainActivity extends Activity {
    /**
     * Handler message codes: with MSG_GOT_SPEED, arg1 is the measured bytes per second; with
     * MSG_TESTING, arg1 is the meter step index.
     */
    private static final int MSG_GOT_SPEED = 0x0111;
    private static final int MSG_TESTING = 0x0222;
    /**
     * Number of meter steps in each test; at INTERVAL_TIME of 300 ms each, the animation lasts 30
     * × 300 = 9 s.
     */
    private static final int SPEED_SIZE = 30;
    /**
     * Longest download time in milliseconds; once it passes, the speed is computed from the bytes
     * read so far.
     */
    private static final int REAL_TIME = 3000;
    private static final int INTERVAL_TIME = 300;
    /**
     * Base64 text of the download address, decoded only when the connection is opened.
     */
    private static final String REQUEST_DATA_URL = "aHR0cHM6Ly93aWZpc3BlZWR0ZXN0LTgzYzRlLmZpcmViYXNlYXBwLmNvbS9yZXMvZGF0YS5iYXQ=";

    private RelativeLayout btnAction;
    private RelativeLayout btnRec;
    private ImageView button;
    private ImageView bgProgress;
    private TextView btnActionText;
    private VelocimeterView meter;
    private AVLoadingIndicatorView avi;
    /**
     * Background of bgProgress; its level, 0 to 10000, sets how much of it is drawn, and so shows
     * test progress.
     */
    private ClipDrawable bgProgressClip;

    private ResultDialog.Builder resultDialogBuilder;
    private ResultDialog resultDialog;
    /**
     * Static, so every instance shares it; set true when the result dialog opens and false when it
     * is closed.
     */
    private static boolean isShowing = false;
    private AdView mAdView;

    /**
     * Turns interstitial ad callbacks into analytics events under Constant.AD_UNIT_INTER_ADMOB; an
     * opened ad is reported as a click.
     */
    class InterstitialAdListener extends AdListener {
        @Override
        public void onAdClosed() {
            MyApp.sendEvent(Constant.AD_UNIT_INTER_ADMOB, Constant.AD_CLOSE);
            super.onAdClosed();
        }
        @Override
        public void onAdLoaded() {
            Log.e(Constant.AD_UNIT_INTER_ADMOB, Constant.AD_LOAD);
            MyApp.sendEvent(Constant.AD_UNIT_INTER_ADMOB, Constant.AD_LOAD);
            super.onAdLoaded();
        }
        @Override
        public void onAdOpened() {
            MyApp.sendEvent(Constant.AD_UNIT_INTER_ADMOB, Constant.AD_CLICK);
            super.onAdOpened();
        }
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            // Helper turns the numeric code into text, which serves as both the log message and
            // the event action.
            Log.e(Constant.AD_UNIT_INTER_ADMOB, Helper.getAdmobErrorMsgByCode(errorCode));
            MyApp.sendEvent(Constant.AD_UNIT_INTER_ADMOB, Helper.getAdmobErrorMsgByCode(errorCode));
        }
    }

    private InterstitialAd mobInterstitialAd;

    /**
     * Created on the main thread when the activity is constructed, so it runs on the main looper:
     * worker threads send messages here, and all view updates happen on the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_GOT_SPEED) {
                try{
                    // arg1 holds the speed in bytes per second from setRealSpeed.
                    finishConnecting(msg.arg1);
                }catch(Exception e){
                    e.printStackTrace();
                }
            } else if(msg.what == MSG_TESTING) {
                try{
                    int idx = msg.arg1;
                    // Scales the step value into the meter's 0 to 100 range, using meterRatio from
                    // setMeterData.
                    meter.setValue(speeds.get(idx) / meterRatio);
                    // Maps the step index to a clip level: step 0 gives round(1 / 30 × 10000) =
                    // 333, and the last step, 29, gives 10000.
                    setButtonProgress(Math.round((float) ((idx + 1) * 1.0 / SPEED_SIZE * 10000.0)));
                    // The last step ends the test: the progress bar and button are reset, and the
                    // button is re-enabled so another test can start.
                    if(idx == (SPEED_SIZE - 1)) {
                        bgProgressClip.setLevel(0);
                        bgProgress.setVisibility(View.VISIBLE);
                        btnAction.setBackground(getResources().getDrawable(R.drawable.green_button));
                        btnActionText.setText(getResources().getText(R.string.start_test));

                        btnAction.setEnabled(true);
                        SharedData.addTestTimes();
                        // Shows the last entry of speeds, which setMeterData sets to the measured
                        // speed.
                        showResultDialog(speeds.get(idx));
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        }
    };
    private float meterRatio = 1.0F;
    private ArrayList<Integer> speeds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        try {

            // Defaults to the launcher entrance; an intent bundle overrides it, with an empty
            // string when the bundle has no entrance key.
            String from = Constant.ENTRANCE_LAUNCHER;
            if (getIntent() != null) {
                Bundle b = getIntent().getBundleExtra(Constant.ENTRANCE_BUNDLE);
                if (b != null) {
                    from = b.getString(Constant.ENTRANCE, "");
                }
            }

            // An empty entrance value sends no event.
            if (!Helper.isEmptyStr(from)) {
                MyApp.sendEvent(Constant.ENTRANCE, from);
            }

            // initView also attaches the click listener, so a test can only start after it has
            // run.
            initView();
            initInterstitialAd();


            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            mAdView.loadAd(adRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    @Override
    protected void onDestroy() {
        // Drops view references; messages from threads still running then throw inside
        // handleMessage, where they are caught.
        super.onDestroy();
        if (meter != null) {
            meter = null;
        }
        if (avi != null) {
            avi.hide();
            avi = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Puts the screen in its idle state: progress hidden at level 0, green start button enabled,
     * loading indicator hidden and meter at 0. It also runs after a failed download to undo what
     * startConnecting changed.
     */
    private void initView() {
        button = findViewById(R.id.damy);
        btnAction = findViewById(R.id.btnAction);
        bgProgress = findViewById(R.id.bgProgress);
        bgProgressClip = (ClipDrawable) bgProgress.getBackground();
        btnActionText = findViewById(R.id.btnActionText);
        meter = findViewById(R.id.meter);
        avi = findViewById(R.id.avi);
        bgProgressClip.setLevel(0);
        bgProgress.setVisibility(View.GONE);
        btnActionText.setText(getResources().getText(R.string.start_test));

        btnAction.setBackground(getResources().getDrawable(R.drawable.green_button));
        btnAction.setEnabled(true);
        avi.hide();
        avi.setVisibility(View.GONE);

        meter.setValue(0);

        btnAction.setOnClickListener(new TestBtn());

    }

    class TestBtn implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            MyApp.sendEvent(Constant.EVENT_TIMES_RECORD, Constant.TIMES_RECORD_TEST);
            doTest();
        }
    }

    private void doTest() {
        try{
            // With no network, only a toast appears and the button stays enabled.
            if (Helper.isNetWorkConnected(this)) {
                // Disabling the button keeps a second test from starting while one runs. The last
                // MSG_TESTING step enables it again, as does initView after a failure.
                btnAction.setEnabled(false);
                createResultDialog();
                requestInterstitialAd();
                startConnecting();
            } else {
                Toast.makeText(this, getText(R.string.not_connected_notice), Toast.LENGTH_SHORT).show();
            }
        }catch(Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Builds a new dialog for each test and starts its ad loading right away, so the ad has the
     * whole test time to load before the dialog is shown.
     */
    private void createResultDialog(){
        try{
            if (resultDialogBuilder != null) resultDialogBuilder = null;
            if (resultDialog != null) resultDialog = null;
            resultDialogBuilder = new ResultDialog.Builder(this);
            resultDialog = resultDialogBuilder.create();
            resultDialogBuilder.loadAd();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Formats bytes per second in steps of 1024: for example, 200000 gives 200000 / 1024 = 195.3
     * KB/s, and zero or less shows 0 B/s.
     */
    private void showResultDialog(float val) {
        String result;
        if (val <= 0) {
            result = "0 B/s";
        } else if (val < 1024) {
            result = String.format("%.1f B/s", val);
        } else if (val < 1024 * 1024) {
            result = String.format("%.1f KB/s", val / 1024);
        } else {
            result = String.format("%.1f MB/s", val / 1024 / 1024);
        }
        resultDialogBuilder.setResultText(result);
        // The close button is the only way out, because back-press cancelling and outside touches
        // are turned off below. Closing leads to the interstitial and, when SharedData allows it,
        // the rating dialog.
        resultDialogBuilder.setCloseClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try{
                    isShowing = false;
                    resultDialog.dismiss();
                    MyApp.sendEvent(Constant.EVENT_RESULT_DIALOG, Constant.RESULT_DIALOG_CLOSE);
                    showInterstitialAd();
                    // Asks for a rating only if the user never tapped OK and SharedData does not
                    // report a recent prompt.
                    if (!SharedData.isClickedRate() && !SharedData.isJustShowRate()) {
                        showRatingDialog();
                    }


                }catch(Exception e){
                    e.printStackTrace();
                }

            }
        });
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.setCancelable(false);
        resultDialog.show();
        isShowing = true;
        MyApp.sendEvent(Constant.EVENT_RESULT_DIALOG, Constant.RESULT_DIALOG_SHOW);
    }

    /**
     * Asks for a rating. OK opens the app's store page and ends the prompts; Cancel makes the wait
     * before the next prompt longer.
     */
    private void showRatingDialog() {
        RatingDialog ratingDialog = new RatingDialog.Builder(this)
                .setOkClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try{
                            SharedData.setClickedRate();
                            MyApp.sendEvent(Constant.EVENT_RATE_DIALOG, Constant.RATE_DIALOG_OK);
                            dialog.dismiss();
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                })
                .setCancelClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SharedData.addCancelRateTimes();
                        MyApp.sendEvent(Constant.EVENT_RATE_DIALOG, Constant.RATE_DIALOG_CANCEL);
                        dialog.dismiss();
                    }
                })
                .create();
        ratingDialog.show();
        SharedData.setLastShowRateTime();
        MyApp.sendEvent(Constant.EVENT_RATE_DIALOG, Constant.RATE_DIALOG_SHOW);
    }

    /**
     * Only sets the ad unit and listener; each test loads the ad in requestInterstitialAd.
     */
    private void initInterstitialAd() {

        mobInterstitialAd = new InterstitialAd(this);
        mobInterstitialAd.setAdUnitId(getResources().getString(R.string.mob_interstitial));
        mobInterstitialAd.setAdListener(new InterstitialAdListener());



    }

    /**
     * Skips the request when offline, or when an ad from an earlier test is still loaded, so a
     * ready ad is kept and not replaced.
     */
    private void requestInterstitialAd(){
        if(!Helper.isNetWorkConnected(this)){
            return;
        }
        if(mobInterstitialAd.isLoaded()){
            return;
        }
        try{
                mobInterstitialAd.loadAd(new AdRequest.Builder().build());

                Log.e(Constant.AD_UNIT_INTER_ADMOB, Constant.AD_REQUEST);
                MyApp.sendEvent(Constant.AD_UNIT_INTER_ADMOB, Constant.AD_REQUEST);


        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows the ad only if it has loaded by the time the result dialog is closed; otherwise it
     * logs and reports either no network or no fill.
     */
    private void showInterstitialAd(){
        if(!Helper.isNetWorkConnected(this)){
            Log.e(Constant.AD_POS_INTERSTITIAL, Constant.AD_NO_NETWORK);
            MyApp.sendEvent(Constant.AD_POS_INTERSTITIAL, Constant.AD_NO_NETWORK);
            return;
        }
        try{
            if(mobInterstitialAd.isLoaded()){
                mobInterstitialAd.show();
                MyApp.sendEvent(Constant.AD_UNIT_INTER_ADMOB, Constant.AD_SHOW);
                MyApp.sendEvent(Constant.AD_POS_INTERSTITIAL, Constant.AD_SHOW_ADMOB);
            }
            else{
                Log.e(Constant.AD_POS_INTERSTITIAL, Constant.AD_NO_FILL);
                MyApp.sendEvent(Constant.AD_POS_INTERSTITIAL, Constant.AD_NO_FILL);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Switches the button to its dark connecting state with the loading indicator, then starts the
     * download on its own thread. Only a missing-resource error is caught here.
     */
    private void startConnecting() {
        try {
            btnAction.setBackground(getResources().getDrawable(R.drawable.alpha_dark_bg));
            btnActionText.setText(getResources().getText(R.string.connecting));
            avi.setVisibility(View.VISIBLE);
            avi.smoothToShow();

            startDownloadThread();

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void startDownloadThread() {
        try{
            // The network reads run on this worker thread, because Android does not allow network
            // I/O on the main thread.
            Runnable downloadRunnable = new Runnable() {
                @Override
                public void run() {
                    InputStream stream = null;
                    try {
                            boolean calculated = false;
                            URLConnection con = new URL(new String(Base64.decode(REQUEST_DATA_URL, Base64.DEFAULT))).openConnection();
                            stream = con.getInputStream();

                            int current = 0;
                            // Content length as reported by the server, or -1 when it is unknown.
                            int length = con.getContentLength();
                            long startTime = System.currentTimeMillis();
                            // Read until the time limit passes or the whole content is read
                            while (!calculated && (stream.read() != -1)) {
                                // Reads one byte at a time, so current is the exact number of
                                // bytes read.
                                current++;

                                int interval = (int) (System.currentTimeMillis() - startTime);

                                // Stops as soon as 3 s have passed or length bytes have been read
                                // (an unknown length, -1, never matches), and reports the speed
                                // once.
                                if ((interval >= REAL_TIME) || (current == length)) {
                                    calculated = true;
                                    setRealSpeed(current, interval);
                                }
                            }
                        // The stream ended before 3 s passed and before length matched, as happens
                        // with an unknown length; the speed comes from the bytes read.
                        if(!calculated) {
                            int interval = (int) (System.currentTimeMillis() - startTime);
                            setRealSpeed(current, interval);
                        }

                        stream.close();

                    }catch(Exception e){
                        e.printStackTrace();
                        // No speed was measured: the screen goes back to idle so the test can be
                        // run again.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                initView();
                            }
                        });
                        try {
                            if (stream != null) stream.close();
                        } catch (Exception closeError) {
                            closeError.printStackTrace();
                        }
                    }

                }
            };
            new Thread(downloadRunnable).start();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Bytes per second = current × 1000 / interval in ms; the long cast keeps current × 1000 from
     * overflowing int. For example, 600000 bytes in 3000 ms gives 200000. Zero bytes or zero time
     * gives a speed of 0. The result reaches the UI through the handler.
     */
    private void setRealSpeed(int current, int interval) {
        int speed = 0;
        if (current > 0 && interval > 0) {
            try {
                speed = (int) ((long) current * 1000 / interval);
            }catch(Exception e){
                e.printStackTrace();
                return;
            }

        }

        Message msg = new Message();
        msg.what = MSG_GOT_SPEED;
        msg.arg1 = speed;
        handler.sendMessage(msg);
    }

    /**
     * Runs on the main thread through the handler, then sets up the meter values and starts the
     * step animation.
     */
    private void finishConnecting(int speed) {
        try{
            setMeterData(speed);
            startTesting();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    // Fills the meter values from the measured speed; the last entry is the shown result
    private void setMeterData(int speed) {

            // A floor of 128 keeps max at 256 or more, so max / 100 below is always at least 2.
            if (speed < 128) {
                speed = 128;
            }
            // The values span half to double the speed: for 1000 B/s, min is 500 and max is 2000.
            int min = Math.round(speed * 0.5F);
            int max = Math.round(speed * 2.0F);
            speeds.clear();
            for (int i = 0; i < (SPEED_SIZE - 1); i++) {
                // A uniform integer in min..max inclusive: min + random × (max − min + 1),
                // truncated.
                int rd = (int) (min + Math.random() * (max - min + 1));
                speeds.add(rd);
            }
            // The final entry is the measured speed. It is the value shown in the result dialog.
            speeds.add(speed);
            // Integer division: max 2000 gives meterRatio 20, so handleMessage shows values from
            // 500 to 2000 as 25 to 100.
            meterRatio = max / 100;
            meter.setMax(100);

    }

    /**
     * Hides the connecting indicator and shows an empty progress bar before the 30 steps start.
     */
    private void startTesting() {
        avi.smoothToHide();
        avi.setVisibility(View.GONE);
        btnActionText.setText(getResources().getText(R.string.testing));
        bgProgressClip.setLevel(0);
        bgProgress.setVisibility(View.VISIBLE);
        startTestThread();
    }

    private void startTestThread() {
        try{
            Runnable testRunnable = new Runnable() {

                @Override
                public void run() {
                    // Posts steps 0 to 29 in order, 300 ms apart; an interrupt only cuts the
                    // current wait short, and the loop goes on.
                    for (int i = 0; i < SPEED_SIZE; i++) {
                        try {
                            Message msg = new Message();
                            msg.what = MSG_TESTING;
                            msg.arg1 = i;
                            handler.sendMessage(msg);
                            Thread.sleep(INTERVAL_TIME);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            new Thread(testRunnable).start();
        }catch(Exception e){
            e.printStackTrace();
        }

    }

    private void setButtonProgress(int level) {

            // Clamps the value to 0..10000, the level range of a ClipDrawable.
            if (level < 0) level = 0;
            if (level > 10000) level = 10000;
        try{
            bgProgressClip.setLevel(level);
        }catch(Exception e){
            e.printStackTrace();
        }


    }
}

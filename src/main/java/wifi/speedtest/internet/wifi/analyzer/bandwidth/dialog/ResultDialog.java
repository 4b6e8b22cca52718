/*
 * Shows a speed test result in a dialog built from dialog_result, with an AdMob banner and a close
 * button. create() inflates the layout and starts loading the banner. A listener logs the ad
 * events and reports them through MyApp.sendEvent, and close clicks go to an optional callback.
 * setResultText writes into a view found in create(), so it must be called after create().
 */
package wifi.speedtest.internet.wifi.analyzer.bandwidth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import wifi.speedtest.internet.wifi.analyzer.bandwidth.MyApp;
import wifi.speedtest.internet.wifi.analyzer.bandwidth.R;
import wifi.speedtest.internet.wifi.analyzer.bandwidth.data.Constant;
import wifi.speedtest.internet.wifi.analyzer.bandwidth.utils.Helper;

public class ResultDialog extends Dialog {

    public ResultDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;

        private ImageView btnClose;

        private TextView txtResult;
        /**
         * Set to true once the banner reports a successful load; otherwise it stays false.
         */
        private Boolean isMobAdLoaded = false;
        private LinearLayout nativeAdContainer;

        private OnClickListener closeClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public ResultDialog create() {
            final ResultDialog dialog = new ResultDialog(context);

            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_result, null);
            dialog.setContentView(layout);

            btnClose = layout.findViewById(R.id.btnClose);
            txtResult = layout.findViewById(R.id.txtResult);

            mAdView = layout.findViewById(R.id.adView);
            mAdView.setAdListener(new ResultAdListener());
            // The banner starts loading as soon as the dialog is created, before it is shown, and
            // the outcome arrives through ResultAdListener.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As in RatingDialog, the close button only passes BUTTON_NEGATIVE to the
                    // listener; dismissing is left to the caller, and with no listener the click
                    // is ignored.
                    if (closeClickListener != null) {
                        closeClickListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                    }
                }
            });
            return dialog;
        }

        public Builder setCloseClickListener(DialogInterface.OnClickListener listener) {
            this.closeClickListener = listener;
            return this;
        }

        AdView mAdView;

        /**
         * Runs Helper's connectivity check, prints any exception instead of throwing it, and
         * returns the builder for chaining; the banner request itself is made in create().
         */
        public Builder loadAd() {

            try {
                Helper.isNetWorkConnected(context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return this;
        }


        public Builder setResultText(String txt) {
            // txtResult is null until create() runs, so calling this earlier throws a
            // NullPointerException.
            txtResult.setText(txt);
            return this;
        }

        class ResultAdListener extends AdListener {
            @Override
            public void onAdFailedToLoad(int code) {
                super.onAdFailedToLoad(code);
                Log.e(Constant.AD_UNIT_RESULT_ADMOB, Helper.getAdmobErrorMsgByCode(code));
                MyApp.sendEvent(Constant.AD_UNIT_RESULT_ADMOB, Helper.getAdmobErrorMsgByCode(code));
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e(Constant.AD_UNIT_RESULT_ADMOB, Constant.AD_LOAD);
                MyApp.sendEvent(Constant.AD_UNIT_RESULT_ADMOB, Constant.AD_LOAD);
                isMobAdLoaded = true;
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                // An opened ad is counted as a click.
                MyApp.sendEvent(Constant.AD_UNIT_RESULT_ADMOB, Constant.AD_CLICK);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                MyApp.sendEvent(Constant.AD_UNIT_RESULT_ADMOB, Constant.AD_CLOSE);
            }
        }

    }


}

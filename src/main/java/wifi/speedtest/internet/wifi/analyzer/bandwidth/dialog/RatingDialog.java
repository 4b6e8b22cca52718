/*
 * Builds a rating prompt from the dialog_rating layout. The builder collects optional cancel and
 * OK callbacks. create() then inflates the views, applies the PRODUCT_SANS font to its four text
 * views, and wires each button to pass its click to the matching callback.
 */
package wifi.speedtest.internet.wifi.analyzer.bandwidth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import wifi.speedtest.internet.wifi.analyzer.bandwidth.R;
import wifi.speedtest.internet.wifi.analyzer.bandwidth.utils.FontClass;

public class RatingDialog extends Dialog {

    public RatingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;

        private TextView header_text;
        private TextView content_text;
        private TextView cancelButton;
        private TextView okButton;

        private OnClickListener cancelClickListener;

        private OnClickListener okClickListener;

        public Builder setCancelClickListener(DialogInterface.OnClickListener listener) {
            this.cancelClickListener = listener;
            return this;
        }

        public Builder setOkClickListener(DialogInterface.OnClickListener listener) {
            this.okClickListener = listener;
            return this;
        }

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Each call makes a new dialog and reassigns the view fields; the callback fields are read
         * only at click time, so setting them after create() still takes effect.
         */
        public RatingDialog create() {
            final RatingDialog dialog = new RatingDialog(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_rating, null);
            header_text = layout.findViewById(R.id.header_text);
            content_text = layout.findViewById(R.id.content_text);
            cancelButton = layout.findViewById(R.id.cancel_button);
            okButton = layout.findViewById(R.id.ok_button);
            // set font
            FontClass.setTypeface(context, new TextView[]{header_text, content_text, cancelButton, okButton}, FontClass.Font.PRODUCT_SANS);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A click does not dismiss the dialog by itself: the listener receives the
                    // dialog and BUTTON_NEGATIVE and must dismiss it if needed, and with a null
                    // listener the button does nothing.
                    if (cancelClickListener != null) {
                        cancelClickListener.onClick(dialog, Dialog.BUTTON_NEGATIVE);
                    }
                }
            });

            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Works like cancel but reports BUTTON_POSITIVE, so one shared listener can
                    // tell the two buttons apart.
                    if (okClickListener != null) {
                        okClickListener.onClick(dialog, Dialog.BUTTON_POSITIVE);
                    }
                }
            });

            dialog.setContentView(layout);
            return dialog;
        }
    }
}

/*
 * Builds dialogs with an optional title, a message and up to two buttons. The Builder collects the
 * texts and listeners, and create inflates the layout and wires each button through one helper. A
 * button click dismisses the dialog first and then calls its listener with the matching
 * BUTTON_NEGATIVE or BUTTON_POSITIVE value. The dialog is not cancelable, so only a shown button
 * can close it.
 */
package com.cyledor.cksdk.pay.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyledor.cksdk.pay.R;

/**
 * The cashier's dialogs: an optional title, a message and up to two buttons. A button without a
 * text is hidden; a click closes the dialog, then tells the button's listener, if any. Back does
 * not close it, so that every ending goes through a button.
 */
public class PayDialog extends Dialog {

    /**
     * Private, so dialogs are made only through Builder.create.
     */
    private PayDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String negativeText;
        private String positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * Each call inflates a new layout and returns a new dialog, so one builder can produce
         * several dialogs.
         */
        public PayDialog create() {
            PayDialog dialog = new PayDialog(context);
            // The window feature has to be requested before setContentView below, or Android
            // throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View content = LayoutInflater.from(context).inflate(R.layout.ck_pay_npc_dialog, null);
            TextView titleView = (TextView) content.findViewById(R.id.ck_npc_pay_dialog_title);
            // A null or empty title hides the title view instead of leaving a blank row.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(title);
            }
            ((TextView) content.findViewById(R.id.ck_npc_pay_dialog_message)).setText(message);
            // Both buttons go through the same helper; only the view, the text, the listener and
            // the which value differ.
            button(dialog, (Button) content.findViewById(R.id.ck_npc_pay_dialog_negative), negativeText,
                    negativeListener, DialogInterface.BUTTON_NEGATIVE);
            button(dialog, (Button) content.findViewById(R.id.ck_npc_pay_dialog_positive), positiveText,
                    positiveListener, DialogInterface.BUTTON_POSITIVE);
            dialog.setContentView(content);
            // Back and touches outside are ignored, so a dialog with no visible button can only be
            // dismissed from code.
            dialog.setCancelable(false);
            return dialog;
        }

        private static void button(final PayDialog dialog, Button button, String text,
                                   final DialogInterface.OnClickListener listener, final int which) {
            // A null or empty text hides the button, and no click handler is set on it.
            if (TextUtils.isEmpty(text)) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing before the listener runs lets the listener open another dialog or
                    // finish the activity with this one already gone.
                    dialog.dismiss();
                    // A shown button without a listener only closes the dialog.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}

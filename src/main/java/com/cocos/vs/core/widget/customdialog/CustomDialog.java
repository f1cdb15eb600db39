/*
 * The Builder only stores text and listeners until create. create inflates the layout, fills the
 * title and message, and wires or hides each of the three buttons. The caller still has to show
 * the returned dialog. Dismissing is up to the listeners.
 */
package com.cocos.vs.core.widget.customdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cocos.vs.core.ResourceIds;

/**
 * A notice dialog: a title, a message, and either one exit button or a negative and a positive
 * button. Buttons whose text is not set stay hidden; a button does not dismiss the dialog by itself.
 */
public class CustomDialog extends Dialog {

    /**
     * Uses the context's default dialog theme.
     */
    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Setters may be called in any order and return the builder for chaining. Their values are
     * read only in create, so calls made after it change nothing.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String exitText;
        private View.OnClickListener exitListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;
        private String positiveText;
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

        /**
         * This listener gets the tapped view, not the dialog, so it needs its own reference to
         * close the dialog.
         */
        public Builder setExitButton(String text, View.OnClickListener listener) {
            this.exitText = text;
            this.exitListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // Must come before setContentView; Android rejects window features requested after
            // content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // With no parent, any layout params on the layout's root element are dropped.
            View layout = LayoutInflater.from(context).inflate(ResourceIds.layout.vs_custom_dialog, null);
            dialog.setContentView(layout);
            ((TextView) layout.findViewById(ResourceIds.id.vs_dialog_title)).setText(title);
            ((TextView) layout.findViewById(ResourceIds.id.vs_dialog_message)).setText(message);

            TextView exitButton = layout.findViewById(ResourceIds.id.vs_dialog_exit);
            // A null text hides the button; any other text, with or without a listener, shows it.
            if (exitText != null) {
                exitButton.setText(exitText);
                exitButton.setOnClickListener(exitListener);
            } else {
                exitButton.setVisibility(View.GONE);
            }
            // Both buttons share bindButton. The BUTTON_NEGATIVE or BUTTON_POSITIVE value lets one
            // listener tell the two apart.
            bindButton(dialog, (TextView) layout.findViewById(ResourceIds.id.vs_dialog_negative),
                    negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            bindButton(dialog, (TextView) layout.findViewById(ResourceIds.id.vs_dialog_positive),
                    positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            // Returned unshown; the caller calls show().
            return dialog;
        }

        private void bindButton(final CustomDialog dialog, TextView button, String text,
                                final DialogInterface.OnClickListener listener, final int which) {
            // Without text, the button is hidden and gets no listener.
            if (text == null) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A shown button with a null listener does nothing when tapped, and the dialog
                    // stays open.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
        }
    }
}

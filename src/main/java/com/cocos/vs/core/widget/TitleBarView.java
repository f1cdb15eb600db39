/*
 * Builds its two children in code rather than from a layout.
 */
package com.cocos.vs.core.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cocos.vs.base.util.ResourceUtil;
import com.cocos.vs.core.ResourceIds;

/**
 * A screen's title with a back button that closes the screen.
 */
public class TitleBarView extends RelativeLayout {
    private final TextView back;
    private final TextView title;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        back = new TextView(context);
        back.setText(ResourceUtil.getString(ResourceIds.string.vs_back));
        back.setGravity(Gravity.CENTER);
        // Padding is 24 raw pixels, not dp.
        back.setPadding(24, 0, 24, 0);
        // With no rules, the back text sits at the top left and takes the bar's full height.
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        title = new TextView(context);
        title.setSingleLine(true);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred in the whole bar, not in the space left of the back button.
        params.addRule(CENTER_IN_PARENT);
        addView(title, params);
    }

    /**
     * Until this is called, the back text has no listener and a tap does nothing.
     */
    public void setTitleData(String text, final Activity activity) {
        title.setText(text);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the activity that was passed in, which need not be the one holding the
                // bar.
                activity.finish();
            }
        });
    }
}

package com.cocos.vs.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.cocos.vs.game.R;

/**
 * The channel's own button on the home title bar, with a red spot while the platform has a game
 * newer than the newest one the user has seen. A tap counts them as seen.
 */
public class CustomizeButtonView extends RelativeLayout {
    /**
     * The newest game id the user has seen, kept while the program runs.
     */
    private static int seenGameMaxId;
    private int newGameMaxId;
    private View redSpotView;

    public CustomizeButtonView(Context context) {
        super(context);
        init(context);
    }

    public CustomizeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomizeButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.vs_game_view_customize_button, this);
        redSpotView = findViewById(R.id.v_red_spot);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                seenGameMaxId = Math.max(seenGameMaxId, newGameMaxId);
                refeshRedSpot();
            }
        });
    }

    /**
     * The newest game id the platform has.
     */
    public void setNewGameMaxId(int newGameMaxId) {
        this.newGameMaxId = newGameMaxId;
        refeshRedSpot();
    }

    /**
     * Shows the red spot when the platform has a game newer than the newest seen.
     */
    public void refeshRedSpot() {
        redSpotView.setVisibility(newGameMaxId > seenGameMaxId ? VISIBLE : GONE);
    }
}

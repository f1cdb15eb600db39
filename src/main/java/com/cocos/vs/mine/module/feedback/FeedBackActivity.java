/*
 * init wires the back row and the submit button on the views bindView has found, so it needs
 * bindView to have run first; the presenter answers through onFeedbackSubmitted or
 * onFeedbackError.
 */
package com.cocos.vs.mine.module.feedback;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.base.ui._BaseMVPActivity;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.mine.R;

/**
 * Feedback screen of the profile's "意见反馈" row: the user writes a text and sends it through
 * FeedbackPresenter; the screen closes once the platform has taken it and stays open on an error.
 */
public class FeedBackActivity extends _BaseMVPActivity implements FeedbackView {
    RelativeLayout backLayout;
    EditText contentInput;
    TextView submitView;

    /**
     * The base class gets the presenter through createPresenter, which keeps the FeedbackPresenter
     * type that the submit handler casts to.
     */
    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    protected FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(this, this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.vs_mine_activity_feedback;
    }

    @Override
    public void bindView() {
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        contentInput = (EditText) findViewById(R.id.et_feedback_content);
        submitView = (TextView) findViewById(R.id.tv_feedback_submit);
    }

    @Override
    public void init() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so text of only spaces counts as empty and shows the hint as a toast
                // instead of being sent.
                String content = contentInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showCenterToast(getString(R.string.vs_mine_feedback_hint));
                    return;
                }
                ((FeedbackPresenter) presenter).submitFeedback(content);
            }
        });
    }

    @Override
    public void onFeedbackSubmitted() {
        finish();
    }

    /**
     * Does nothing: the screen and the typed text stay as they were, so the user can send again.
     */
    @Override
    public void onFeedbackError() {
    }
}

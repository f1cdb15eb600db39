/*
 * Callbacks reporting whether a feedback submission went through or failed.
 */
package com.cocos.vs.mine.module.feedback;

import com.cocos.vs.base.ui.IBaseView;

public interface FeedbackView extends IBaseView {
    void onFeedbackSubmitted();

    void onFeedbackError();
}

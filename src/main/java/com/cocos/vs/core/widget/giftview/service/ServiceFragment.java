/*
 * Shows the customer-service QQ contact for one game, with a button that copies the number to the
 * clipboard. init asks ServicePresenter for the contact. The presenter answers with either
 * setServiceContent or showError. These two calls switch between the contact block and a single
 * status text, hiding one and showing the other.
 */
package com.cocos.vs.core.widget.giftview.service;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cocos.vs.core.base.ui.BaseMVPFragment;
import com.cocos.vs.core.bean.CustomerServiceContactBean;
import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.utils.CommonUtils;
import com.cocos.vs.core.utils.ToastUtil;

/**
 * 游戏中心-客服
 */
public class ServiceFragment extends BaseMVPFragment<ServicePresenter>
    implements IServiceView {

  private TextView tvService;
  private RelativeLayout rlServiceContent;
  private TextView tvServiceQQ;
  private TextView tvServiceCopy;
  private int gameId;

  /**
   * A page built this way leaves gameId at 0, and init sends that value to the presenter.
   */
  public ServiceFragment() {}

  @SuppressLint("ValidFragment")
  public ServiceFragment(int gameId) {
    super();
    // The id is held only in this field, not in the arguments.
    this.gameId = gameId;
  }

  @Override
  public void init() {
    presenter.loadServiceContent(gameId);
  }

  @Override
  public void bindView() {
    tvService = view.findViewById(ResourceIds.id.tv_service);
    rlServiceContent = view.findViewById(ResourceIds.id.rl_service_content);
    tvServiceQQ = view.findViewById(ResourceIds.id.tv_service_qq);
    tvServiceCopy = view.findViewById(ResourceIds.id.tv_service_copy);
  }

  @Override
  protected int provideViewLayoutId() {
    return ResourceIds.layout.vs_service_fragment;
  }

  @Override
  protected ServicePresenter getPresenter() {
    return new ServicePresenter(getActivity(), this);
  }

  public static ServiceFragment instance(int gameId) {
    return new ServiceFragment(gameId);
  }

  @Override
  public void setServiceContent(CustomerServiceContactBean customerServiceContactBean) {
    tvService.setVisibility(View.GONE);
    rlServiceContent.setVisibility(View.VISIBLE);
    // This fallback number is shown and copied whenever the server returns a null or empty QQ
    // value.
    String qqInfo = "123456789";
    // For example, an empty server value shows the label text followed by the fallback number. A
    // non-empty value shows the label followed by that value, which also replaces qqInfo.
    if (TextUtils.isEmpty(customerServiceContactBean.getServiceQQInfo())) {
      tvServiceQQ.setText(getResources().getString(ResourceIds.string.vs_service_qq)
          + qqInfo);
    } else {
      qqInfo = customerServiceContactBean.getServiceQQInfo();
      tvServiceQQ.setText(getResources().getString(ResourceIds.string.vs_service_qq)
          + customerServiceContactBean.getServiceQQInfo());
    }
    // A final copy is needed for the anonymous listener, and it makes the button copy exactly the
    // number on screen, fallback included.
    final String finalServiceQQ = qqInfo;
    tvServiceCopy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        CommonUtils.copyToClipboard(getActivity(), finalServiceQQ);
        ToastUtil.showCenterToast(getActivity().getResources().getString(
            ResourceIds.string.vs_qq_copy_success));
      }
    });
  }

  @Override
  public void showError(String message) {
    // Reverses the visibility set by setServiceContent, so only the message text is visible after
    // an error.
    tvService.setVisibility(View.VISIBLE);
    rlServiceContent.setVisibility(View.GONE);
    tvService.setText(message);
  }
}

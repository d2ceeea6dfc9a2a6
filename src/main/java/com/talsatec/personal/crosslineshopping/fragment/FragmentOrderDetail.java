/*
 * Shows the details of one order. The order id is read from the fragment arguments in onCreate,
 * and the order is requested as soon as the view is inflated. A successful response fills the
 * views, and the order status decides which action buttons appear and what they do. Each action
 * first opens a confirmation or refund dialog, whose submit button posts a cancel, confirm-receipt
 * or refund request through the same HttpRequester. All responses return to onRequestSuccess,
 * which dispatches on the endpoint path string and closes the host activity after a successful
 * change. The refundChoice field is shared by the shipped-order refund dialog's radio group, its
 * submit button and its dismiss listener.
 */
package com.talsatec.personal.crosslineshopping.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityCompatBridge;
import com.talsatec.personal.api.ApiConfig;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.crosslineshopping.adapter.OrderGoodsAdapter;
import com.talsatec.personal.crosslineshopping.bean.model.HtOrderGoodsView;
import com.talsatec.personal.crosslineshopping.bean.model.HtOrderView;
import com.talsatec.personal.crosslineshopping.bean.request.ApplyRefundRequest;
import com.talsatec.personal.crosslineshopping.bean.request.CancalHtOrderRequest;
import com.talsatec.personal.crosslineshopping.view.OrdersRecyclerView;
import com.talsatec.personal.fragment.FragmentBaseCompat;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.ui.customeview.RoundedTextView;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.util.TimeUtils;

import java.util.List;

/**
 * Fragment that acts as the HttpRequester callback. Response handling and view binding both depend
 * on the order field that the info request fills.
 */
public class FragmentOrderDetail extends FragmentBaseCompat {

  @BindView(R.id.tv_receiver) TextView tv_receiver;

  @BindView(R.id.tv_address) TextView tv_address;

  @BindView(R.id.tv_phone) TextView tv_phone;

  /**
   * Bound to the view with id tv_good_spec. bindOrderView writes the order's creation time into
   * it.
   */
  @BindView(R.id.tv_good_spec) TextView tv_time;

  @BindView(R.id.rv_goods) RecyclerView rv_goods;

  @BindView(R.id.tv_total_price) TextView tv_total_price;

  @BindView(R.id.tv_real_price) TextView tv_real_price;

  @BindView(R.id.tv_pay_way) TextView tv_pay_way;

  @BindView(R.id.tv_order_id) TextView tv_order_id;

  @BindView(R.id.tv_spec) TextView tv_spec;

  @BindView(R.id.tv_logistics_company) TextView tv_logistics_company;

  @BindView(R.id.tv_logistics_id) TextView tv_logistics_id;

  @BindView(R.id.ll_btn_container) LinearLayout ll_btn_container;

  @BindView(R.id.btn_cancel) Button btn_cancel;

  @BindView(R.id.btn_confirm) Button btn_confirm;

  @BindView(R.id.btn_cancel_order) Button btn_cancel_order;

  /**
   * Made visible only for statuses 4 and 8, where it opens the refund dialog for shipped orders.
   * No other status case changes its visibility, so the layout's own setting applies there.
   */
  @BindView(R.id.tv_after_sale) TextView tv_after_sale;

  /**
   * Shown only when the order has a non-empty subsidy name and a deduction above zero.
   */
  @BindView(R.id.conSubsidyContainer) RelativeLayout conSubsidyContainer;

  @BindView(R.id.conSubsidyTextView) TextView conSubsidyTextView;

  @BindView(R.id.conSubsidyMoneyTextView) TextView conSubsidyMoneyTextView;

  /**
   * Visible by default on every bind and hidden only when the payment way is 0.
   */
  @BindView(R.id.paymentModeContainer) View paymentModeContainer;

  private static final String TAG = FragmentOrderDetail.class.getSimpleName();
  /**
   * Stays null when the fragment has no arguments bundle.
   */
  private Long orderId;
  /**
   * Filled only by a successful getHtOrderInfo response. Every button listener reads dmId from it
   * when clicked.
   */
  private HtOrderView order;

  /**
   * Created with this fragment as the callback target, so all four endpoints report back to
   * onRequestSuccess or onRequestError.
   */
  private HttpRequester apiClient;

  @Override
  public void onCreate(@Nullable Bundle paramBundle) {
    super.onCreate(paramBundle);
    if (getArguments() != null) {
      // If the bundle exists but has no "order_id_key" entry, Bundle.getLong returns 0, so orderId
      // becomes 0 rather than null.
      orderId = getArguments().getLong("order_id_key");
    }
    // Created in onCreate, before onCreateView, because loadOrderDetail uses it when the view is
    // built.
    apiClient = new HttpRequester(this);
  }

  @Override
  @Nullable
  public View onCreateView(LayoutInflater paramLayoutInflater, @Nullable ViewGroup paramViewGroup, @Nullable Bundle paramBundle) {
    View localView = paramLayoutInflater.inflate(R.layout.cs_fragment_order_detail, paramViewGroup, false);
    new ViewInjector(this, this, localView);
    // The load request is started only after the views are bound against localView, because
    // bindOrderView writes into those fields.
    loadOrderDetail(orderId);
    return localView;
  }

  /**
   * Sends the id as the single path argument. String concatenation turns a null id into the text
   * "null" and an id of 42 into "42". The reply is matched in onRequestSuccess by the same path
   * string.
   */
  private void loadOrderDetail(Long paramInteger) {
    apiClient.GET(ApiConfig.BASE_URL, "v1.0/htOrder/getHtOrderInfo", true, new String[]{"" + paramInteger});
  }

  /**
   * Does nothing until order is set. Each call builds a fresh layout manager and adapter, so
   * repeated binds replace the goods list instead of adding to it.
   */
  private void bindOrderView() {
    if (order == null) {
      return;
    }

    List<HtOrderGoodsView> htOrderGoodsList = order.getHtOrderGoodsList();
    // The list is hidden first, so a null or empty goods list leaves it hidden. It is shown again
    // only when there are goods to set.
    rv_goods.setVisibility(View.GONE);
    if ((htOrderGoodsList != null) && (!htOrderGoodsList.isEmpty())) {
      rv_goods.setVisibility(View.VISIBLE);
      LinearLayoutManager localLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
      rv_goods.setLayoutManager(localLinearLayoutManager);
      OrderGoodsAdapter localOrderGoodsAdapter = new OrderGoodsAdapter(getContext());
      rv_goods.setAdapter(localOrderGoodsAdapter);
      localOrderGoodsAdapter.setGoods(htOrderGoodsList);
    }

    tv_total_price.setText("\uffe5" + order.getCountMoney());

    // Both conditions must hold. A subsidy name with a deduction of 0 hides the row, and a
    // deduction of 3.0 prints as -¥3.0.
    if (!TextUtils.isEmpty(order.getConstantName()) && order.getDeductionPrice() > 0.0D) {
      conSubsidyContainer.setVisibility(View.VISIBLE);
      conSubsidyTextView.setText(order.getConstantName());
      conSubsidyMoneyTextView.setText("-\uffe5" + order.getDeductionPrice());
    } else {
      conSubsidyContainer.setVisibility(View.GONE);
    }

    tv_real_price.setText("\uffe5" + order.getPayMoney());
    tv_receiver.setText(order.getConsignee());
    tv_phone.setText(order.getMphoneNo());
    // The house number is appended directly with no separator, and only when it is non-empty. A
    // null house number therefore adds nothing instead of the text "null".
    tv_address.setText( order.getDetailAddr() + (!TextUtils.isEmpty(order.getHouseNumber()) ? order.getHouseNumber() : ""));
    tv_time.setText(TimeUtils.getFormatTime(order.getCrtime(), "yyyy-MM-dd HH:mm"));

    // Reset to visible before the switch so that only payment way 0 hides the row. Values not
    // listed, such as 6, get the default label.
    paymentModeContainer.setVisibility(View.VISIBLE);
    switch (order.getPaymentWay()) {
    case 0:
      paymentModeContainer.setVisibility(View.GONE);
      break;
    case 1:
      tv_pay_way.setText("支付宝付款");
      break;
    case 2:
      tv_pay_way.setText("微信付款");
      break;
      case 3:
          tv_pay_way.setText("分润消费");
          break;
      case 4:
          tv_pay_way.setText("补贴消费");
          break;
    case -1:
      tv_pay_way.setText("快捷支付");
      break;
    case -2:
      tv_pay_way.setText("在线支付");
      break;
      case 5:
          tv_pay_way.setText("退款消费");
          break;
      case 7:
          tv_pay_way.setText("海淘补贴");
          break;
      default:
        tv_pay_way.setText("快捷付款");
    }

    // The order number shown to the user is dmId, which is also the id that every action sends to
    // the server.
    tv_order_id.setText(String.valueOf(order.getDmId()));
    // These three fields are written only when non-null. Otherwise the text from the layout stays
    // in place.
    if (order.getNoteMan() != null) {
      tv_spec.setText(String.valueOf(order.getNoteMan()));
    }

    if (order.getExpress() != null) {
      tv_logistics_company.setText(String.valueOf(order.getExpress()));
    }

    if (order.getExpressCode() != null) {
      tv_logistics_id.setText(String.valueOf(order.getExpressCode()));
    }

    // Only statuses 1, 4, 5 and 8 attach actions. The other listed statuses hide all three
    // buttons, and an unlisted status leaves their visibility unchanged.
    switch (order.getStatus()) {
      case 0:
        btn_cancel.setVisibility(View.GONE);
        btn_confirm.setVisibility(View.GONE);
        btn_cancel_order.setVisibility(View.GONE);
        break;
      // Unpaid order: one button cancels the order and the other opens the payment flow again.
      case 1:
        btn_cancel.setVisibility(View.VISIBLE);
        btn_confirm.setVisibility(View.VISIBLE);
        btn_cancel_order.setVisibility(View.GONE);
        btn_cancel.setText("取消订单");
        btn_confirm.setText("继续付款");
        btn_cancel.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            showCancelOrderDialog(order.getDmId());
          }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Hands ActivityCompatBridge the page class name, operate code 2 and the order's dmId.
            // The receiving activity interprets these extras.
            Intent intent = new Intent(getContext(), ActivityCompatBridge.class);
            intent.putExtra("from_page", OrdersRecyclerView.class.getName());
            intent.putExtra("operate", 2);
            intent.putExtra("order_id",order.getDmId());
            getContext().startActivity(intent);
          }
        });
        break;
      case 2:
        btn_cancel.setVisibility(View.GONE);
        btn_confirm.setVisibility(View.GONE);
        btn_cancel_order.setVisibility(View.GONE);
        break;
      case 3:
        btn_cancel.setVisibility(View.GONE);
        btn_confirm.setVisibility(View.GONE);
        btn_cancel_order.setVisibility(View.GONE);
        break;
      // Status 4 and status 8 bind identical actions. Both pass 4 to showRefundDialog, so both
      // open the dialog for shipped goods.
      case 4:
        btn_cancel.setVisibility(View.GONE);
        btn_confirm.setVisibility(View.GONE);
        btn_cancel_order.setVisibility(View.VISIBLE);
          tv_after_sale.setVisibility(View.VISIBLE);
        btn_cancel_order.setText("确认收货");
        btn_cancel_order.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            showConfirmReceiptDialog(order.getDmId());
          }
        });
        tv_after_sale.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            showRefundDialog(order.getDmId(), 4);
          }
        });
        break;
      // The button is labelled as cancelling the order, but it opens the refund dialog for
      // unshipped goods, because status 5 is passed to showRefundDialog.
      case 5:
        btn_cancel.setVisibility(View.GONE);
        btn_confirm.setVisibility(View.GONE);
        btn_cancel_order.setVisibility(View.VISIBLE);
        btn_cancel_order.setText("取消订单");
          btn_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRefundDialog(order.getDmId(),5);
            }
        });
        break;
      case 6:
        btn_cancel.setVisibility(View.GONE);
        btn_confirm.setVisibility(View.GONE);
        btn_cancel_order.setVisibility(View.GONE);
        break;
      case 7:
        btn_cancel.setVisibility(View.GONE);
        btn_confirm.setVisibility(View.GONE);
        btn_cancel_order.setVisibility(View.GONE);
        break;
      case 8:
        btn_cancel.setVisibility(View.GONE);
        btn_confirm.setVisibility(View.GONE);
        btn_cancel_order.setVisibility(View.VISIBLE);
          tv_after_sale.setVisibility(View.VISIBLE);
        btn_cancel_order.setText("确认收货");
          btn_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmReceiptDialog(order.getDmId());
            }
        });
          tv_after_sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRefundDialog(order.getDmId(), 4);
            }
        });
        break;
      case 9:
        btn_cancel.setVisibility(View.GONE);
        btn_confirm.setVisibility(View.GONE);
        btn_cancel_order.setVisibility(View.GONE);
        break;
      default:
        break;
    }
  }

  /**
   * Sends only the order id. On code 0, onRequestSuccess shows the server message and closes the
   * activity.
   */
  private void cancelOrder(String orderId) {
    CancalHtOrderRequest htOrderRequest = new CancalHtOrderRequest();
    htOrderRequest.setHtOrderId(orderId);
    apiClient.POST(ApiConfig.BASE_URL, "v1.0/htOrder/cancelHtOrder", htOrderRequest);
  }

  /**
   * Uses the same request body type as cancelOrder, with only the order id set. It posts to the
   * receipt-confirmation endpoint instead.
   */
  private void confirmReceipt(String orderId) {
    CancalHtOrderRequest htOrderRequest = new CancalHtOrderRequest();
    htOrderRequest.setHtOrderId(orderId);
    apiClient.POST(ApiConfig.BASE_URL, "v1.0/htOrder/userConfirmReceipt", htOrderRequest);
  }

  /**
   * Null means no radio option has been chosen yet. 1 means goods received and 2 means not
   * received. Only the shipped-goods dialog reads or writes this field.
   */
  private Integer refundChoice;
  /**
   * Returns without sending, and without any message, when the id, choice or reason is null or
   * empty. Only the id, choice and reason are copied into the request body.
   */
  private void applyRefund(String htOrderId, String choice, String reason, String refundExpress) {
    if (htOrderId == null || htOrderId.equals("") ||
            reason == null || reason.equals("") ||
            choice == null || choice.equals("")) {
      return;
    }

    ApplyRefundRequest refundRequest = new ApplyRefundRequest();
    refundRequest.setHtOrderId(htOrderId);
    refundRequest.setChoice(choice);
    refundRequest.setReason(reason);

    apiClient.POST(ApiConfig.BASE_URL, "v1.0/htOrder/applyRefund", refundRequest);
  }

  /**
   * The order id is captured as final so the positive button's listener can use it after this
   * method returns.
   */
  private void showCancelOrderDialog(final long orderId) {

    final Dialog dialog = new Dialog(getActivity());
    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.cs_dialog_cancel_order, null);

    Button btn_negative = (Button) contentView.findViewById(R.id.btn_negative);
    Button btn_positive = (Button) contentView.findViewById(R.id.btn_positive);

    btn_negative.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    btn_positive.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        // The dialog is dismissed before the request is sent. The result is reported later by
        // onRequestSuccess through a toast.
        cancelOrder(String.valueOf(orderId));
      }
    });

    // 设置背景为透明
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    // Must come before setContentView, because an Android window rejects feature requests once its
    // content has been set.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setContentView(contentView);
    dialog.show();
  }

  /**
   * Reuses the cancel-order layout and overrides its title text and positive-button label to
   * confirm receipt.
   */
  private void showConfirmReceiptDialog(final long orderId) {

    final Dialog dialog = new Dialog(getActivity());
    View contentView = LayoutInflater.from(getContext()).inflate(R.layout.cs_dialog_cancel_order, null);

    TextView dialogTitle = (TextView) contentView.findViewById(R.id.tv_dialog_title);
    dialogTitle.setText("请您在确认收到货之后再点击确认收货, 否则您可能会钱货两清.");
    Button btn_negative = (Button) contentView.findViewById(R.id.btn_negative);
    Button btn_positive = (Button) contentView.findViewById(R.id.btn_positive);
    btn_positive.setText("确认收货");

    btn_negative.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });

    btn_positive.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
        // The id is sent as its decimal string form, for example 1024 becomes "1024".
        confirmReceipt(String.valueOf(orderId));
      }
    });

    // 设置背景为透明
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().setContentView(contentView);
    dialog.show();
  }
  /**
   * Status 5 opens the unshipped-goods dialog and status 4 opens the shipped-goods dialog. Any
   * other status only shows a toast. The status cases in bindOrderView pass only 4 or 5.
   */
  private void showRefundDialog(Long orderId, int status) {
    if (status == 5) {
        showRefundNotSendDialog(orderId);
    } else if (status == 4){
        showRefundSendedDialog(orderId);
    } else {
        MessageHelper.getInstance().showToast(getContext(), "当前状态不允许退款");
    }
  }

    /**
     * Requires a non-empty reason and sends choice "0" directly, so refundChoice is not involved.
     */
    private void showRefundNotSendDialog(final Long orderId) {
        final Dialog dialog = new Dialog(getContext());

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.cs_dialog_refund_not_send, null);
        RoundedTextView rtv_close = (RoundedTextView) contentView.findViewById(R.id.rtv_close);
        Button btn_submit = (Button) contentView.findViewById(R.id.btn_submit);
        final EditText et_refundReason = (EditText) contentView.findViewById(R.id.et_refundReason);
        rtv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason keeps the dialog open and only shows a toast, so the user can
                // type a reason and submit again.
                if (et_refundReason.getText() == null || StringUtils.isEmpty(et_refundReason.getText())) {
                    MessageHelper.getInstance().showToast(getContext(), "请输入退款原因");
                    return;
                }
                dialog.dismiss();
                applyRefund(String.valueOf(orderId),
                        String.valueOf(0),
                        String.valueOf(et_refundReason.getText()),
                        null);
            }
        });

        // 设置背景为透明
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setContentView(contentView);
        dialog.show();
    }


    /**
     * Requires both a reason and a received/not-received choice. The reason is checked first, so
     * an empty form reports the missing reason.
     */
    private void showRefundSendedDialog(final Long orderId) {
        final Dialog dialog = new Dialog(getContext());

        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.cs_dialog_refund_sended, null);
        RadioGroup rg_received_result = (RadioGroup) contentView.findViewById(R.id.rg_received_result);
        RoundedTextView rtv_close = (RoundedTextView) contentView.findViewById(R.id.rtv_close);
        Button btn_submit = (Button) contentView.findViewById(R.id.btn_submit);
        final EditText et_refundReason = (EditText) contentView.findViewById(R.id.et_refundReason);

        rg_received_result.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves refundChoice unchanged.
                switch (checkedId) {
                    case R.id.rb_received_goods:
                        refundChoice = 1;
                        break;
                    case R.id.rb_not_receive_goods:
                        refundChoice = 2;
                        break;
                }
            }
        });

        rtv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_refundReason.getText() == null || StringUtils.isEmpty(et_refundReason.getText())) {
                    MessageHelper.getInstance().showToast(getContext(), "请输入退款原因");
                    return;
                }

                // Reached only when a reason is present. A null choice keeps the dialog open so
                // the user can pick an option.
                if (refundChoice == null) {
                    MessageHelper.getInstance().showToast(getContext(), "请选择是否收到货物");
                    return;
                }
                dialog.dismiss();
                applyRefund(String.valueOf(orderId),
                        String.valueOf(refundChoice),
                        String.valueOf(et_refundReason.getText()),
                        null);
            }
        });
        // Clears the choice whenever this dialog closes, whether by the close button, submit or
        // any other dismissal. The next time the dialog opens it therefore starts with no choice.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                refundChoice = null;
            }
        });

        // 设置背景为透明
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setContentView(contentView);
        dialog.show();
    }
  /**
   * Closes the host activity after a successful cancel, refund request or receipt confirmation, so
   * the changed order is no longer shown on this screen.
   */
  private void finishActivity() {
    getActivity().finish();
  }

  @Override
  public void onRequestSuccess(String url, ResObj obj, boolean cached) {
    if (url.equals("v1.0/htOrder/getHtOrderInfo")) {
      if (obj.getCode() == 0) {
        if (obj.getData() instanceof HtOrderView) {
          // Stores the order before binding, because the button listeners bindOrderView attaches
          // read this field later.
          order = (HtOrderView) obj.getData();
          bindOrderView();
        } else {
          MessageHelper.getInstance().showToast(getActivity(), "刷新订单失败,请重试");
        }
      } else {
        MessageHelper.getInstance().showToast(getActivity(), "取消订单失败,请重试");
      }
    } else if (url.equals("v1.0/htOrder/cancelHtOrder")) {
      if (obj.getCode() == 0) {
        MessageHelper.getInstance().showToast(getActivity(), obj.getMsg());
        finishActivity();
      } else {
        MessageHelper.getInstance().showToast(getActivity(), "取消订单失败,请重试");
      }
    } else if (url.equals("v1.0/htOrder/applyRefund")) {
        // Refund and receipt responses show the server's message in both outcomes. Only a success
        // also closes the activity.
        if (obj.getCode() == 0) {
            MessageHelper.getInstance().showToast(getActivity(), obj.getMsg());
            finishActivity();
        } else {
            MessageHelper.getInstance().showToast(getActivity(), obj.getMsg());
        }
    } else if (url.equals("v1.0/htOrder/userConfirmReceipt")) {
      if (obj.getCode() == 0) {
        MessageHelper.getInstance().showToast(getActivity(), obj.getMsg());
        finishActivity();
      } else {
        MessageHelper.getInstance().showToast(getActivity(), obj.getMsg());
      }
    }
  }

  @Override
  public void onRequestError(String url, int statusCode, String error) {
    Log.e(TAG, "onRequestError");
    Log.e(TAG, "url : " + url);
    Log.e(TAG, "statusCode : " + statusCode);
    Log.e(TAG, "error : " + error);
    switch (statusCode) {
    case -2:
      error = getActivity().getString(R.string.tip_network_time_out);
      break;
    case -4:
      error = getActivity().getString(R.string.tip_network_error);
      break;
    case -3:
    case -5:
    case -6:
    error = getActivity().getString(R.string.server_busy_retry_later);
    }
    MessageHelper.getInstance().showDialog(getActivity(), error);
  }

    @Override
    protected boolean onBackPressed() {
        return false;
    }
}

/*
 * Lets the user build and send a refund request for one order, taking the order id and refund type
 * from the fragment arguments. Type 1 shows a receive-status picker, and each pick asks the server
 * for the refund amount. Type 2 hides that picker, fixes the receive status at 1 and asks for the
 * amount at once. Every amount reply lands in moneyEditText through onRequestSuccess. Picked
 * images are held in selectedImages and shown by SelectedImageAdapter; on submit they are uploaded
 * first and their cloud keys are then sent with the refund request, whose success pushes
 * FragmentRefundResult.
 */
package com.talsatec.personal.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.fragment.FragmentBaseCompat;
import com.talsatec.personal.model.LoginUser;
import com.talsatec.personal.model.OrderReason;
import com.talsatec.personal.model.request.ReqGetRefundMoneyObj;
import com.talsatec.personal.model.request.ReqSubRefundObj;
import com.talsatec.personal.model.response.ResGetRefundMoneyObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.thirdparty.fragmentbinding.ViewInjector;
import com.talsatec.personal.ui.customeview.GridListLayoutManager;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.util.BulkImageUploader;
import com.talsatec.personal.util.DialogUtils;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.LoginUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.wigdet.DialogOrderReason;

import java.util.ArrayList;
import java.util.List;

public class FragmentRefundGoodMoney extends FragmentBaseCompat {

    /**
     * The view fields below are filled by FragmentRefundGoodMoney_ViewBinding, which throws if an
     * id is missing from the layout, and its unbind sets them back to null.
     */
    @BindView(R.id.refundMoneyImageView)
    LoadImageView refundMoneyImageView;
    @BindView(R.id.refundMoneyTextView)
    TextView refundMoneyTextView;
    @BindView(R.id.getGoodStatusContainer)
    RelativeLayout getGoodStatusContainer;
    /**
     * Holds the text of the picked receive status; submitRefund requires it to be non-empty for
     * type 1 only.
     */
    @BindView(R.id.statusEditText)
    EditText statusEditText;
    @BindView(R.id.reasonEditText)
    EditText reasonEditText;
    /**
     * Filled only by the amount reply, so submitRefund refuses to send until that reply has
     * arrived.
     */
    @BindView(R.id.moneyEditText)
    EditText moneyEditText;
    @BindView(R.id.refundDescEditText)
    EditText refundDescEditText;
    @BindView(R.id.selectedImageRecyclerView)
    RecyclerView selectedImageRecyclerView;

    /**
     * Created in onActivityCreated; replies come back through onRequestSuccess, keyed by the api
     * path string.
     */
    private HttpRequester requestHelper;
    /**
     * 0 means no order: loadRefundInfo shows nothing and submitRefund refuses.
     */
    private long orderId;
    /**
     * 1 is refund only and 2 is return and refund; loadRefundInfo does nothing for any other
     * value.
     */
    private int refundType;
    /**
     * Receive status picked in the dialog, 0 not received or 1 received; type 2 sets 1. It stays 0
     * when nothing is picked, and that 0 is what gets submitted.
     */
    private int goodReceiveStatus;

    /**
     * List order matters: an image's index becomes its imageId at upload time, which the failure
     * toasts use to number it.
     */
    private List<ActivityImageLibraryBrowser.SelectedPicture> selectedImages = new ArrayList<>();
    /**
     * refreshSelectedImages keeps its span count equal to the number of held images, with 1 as the
     * floor.
     */
    private GridListLayoutManager layoutManager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund_good_money, container, false);
        new ViewInjector(this, this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        requestHelper = new HttpRequester(this);

        // Starts at one span because no images are held yet.
        layoutManager = new GridListLayoutManager(getActivity(), 1);
        selectedImageRecyclerView.setLayoutManager(layoutManager);
        selectedImageRecyclerView.setAdapter(new SelectedImageAdapter());
    }

    @Override
    protected boolean isDataLoadEnabled() {
        return true;
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return false;
    }

    @Override
    public void onDataLoad() {
        loadRefundInfo();
    }

    /**
     * Reads the arguments on every call; without arguments orderId keeps its old value, which is 0
     * the first time, so nothing is shown. Type 1 loads no amount here and waits for the user to
     * pick a receive status.
     */
    private void loadRefundInfo() {
        if (getArguments() != null) {
            orderId = getArguments().getLong("order_id");
            refundType = getArguments().getInt("refund_type");
        }

        if (0 != orderId) {
            if (refundType == 1) {
                refundMoneyImageView.setUri(ImageUtils.generateLocalResImgUri(R.drawable.refund_money));
                refundMoneyTextView.setText("仅退款");
                getGoodStatusContainer.setVisibility(View.VISIBLE);
            } else if (refundType == 2) {
                refundMoneyImageView.setUri(ImageUtils.generateLocalResImgUri(R.drawable.refund_money_good));
                refundMoneyTextView.setText("退货退款");
                getGoodStatusContainer.setVisibility(View.GONE);

                // The loading dialog is closed in onRequestSuccess once the amount reply arrives.
                showLoadingDialog();
                // Set before the request so the status later submitted matches the status the
                // amount was fetched for.
                goodReceiveStatus = 1;
                // Example: order 42 sends ReqGetRefundMoneyObj("42", "1"), and the reply's amount
                // is written into moneyEditText.
                requestHelper.GET("v1.0/order/getRefundAmount", new ReqGetRefundMoneyObj(orderId + "", "1"));
            }
        }
    }

    @OnClick({R.id.getGoodStatusContainer,
            R.id.statusEditText,
            R.id.refundReasonContainer,
            R.id.reasonEditText,
            R.id.selectUploadImageContainer,
            R.id.subRefundBtn})
    public void onClickByButterKnife(View view) {
        // Each case lists both the container and its field, so a tap on either one opens the same
        // dialog.
        switch (view.getId()) {
            case R.id.statusEditText:
            case R.id.getGoodStatusContainer: {
                // Each OrderReason pairs a status with its label: 0 is not received and 1 is
                // received; the status is what gets submitted.
                List<OrderReason> reasons = new ArrayList<>();
                reasons.add(new OrderReason(0, "未收到货"));
                reasons.add(new OrderReason(1, "已收到货"));

                DialogOrderReason dialog = new DialogOrderReason(getActivity(), "请选择收货状态", reasons,
                        new DialogOrderReason.PositiveButtonListener() {
                            @Override
                            public void onPositiveButtonClick(Dialog dialog, OrderReason checkedReason) {
                                // Confirming with nothing picked only closes the dialog, keeping
                                // the earlier status and amount.
                                if (checkedReason != null) {
                                    showLoadingDialog();
                                    // Every pick fetches the amount again for the new status, so
                                    // moneyEditText is refreshed to match goodReceiveStatus.
                                    goodReceiveStatus = checkedReason.getStatus();
                                    requestHelper.GET("v1.0/order/getRefundAmount", new ReqGetRefundMoneyObj(orderId + "", checkedReason.getStatus() + ""));
                                    statusEditText.setText(checkedReason.getReason());
                                }
                                dialog.dismiss();
                            }
                        }, new DialogOrderReason.NegativeButtonListener() {
                            @Override
                            public void oNegativeButtonClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                // The window size is set after show(), to 70% of the screen width cast down to an
                // int: a 1080 px wide screen gives 756.
                if (!dialog.isShowing()) {
                    dialog.show();
                    DialogUtils.setDialogWindowAttr(dialog, (int) (Application.instance.getScreentSize().getWidth() * 0.7), WindowManager.LayoutParams.WRAP_CONTENT);
                }
            }
            break;

            case R.id.refundReasonContainer:
            case R.id.reasonEditText: {
                List<OrderReason> reasons = new ArrayList<>();
                // The reason list depends on the refund type; any type other than 1 or 2 gives an
                // empty list.
                switch (refundType) {
                    case 1: {
                        reasons.add(new OrderReason("我不想买了"));
                        reasons.add(new OrderReason("收货人信息有误"));
                        reasons.add(new OrderReason("重复下单"));
                        reasons.add(new OrderReason("商品缺货, 与商家协商取消"));
                        reasons.add(new OrderReason("其它原因"));
                    }
                    break;

                    case 2: {
                        reasons.add(new OrderReason("质量问题, 与商品描述不符"));
                        reasons.add(new OrderReason("假冒品牌"));
                        reasons.add(new OrderReason("配件破损"));
                        reasons.add(new OrderReason("卖家发错货"));
                        reasons.add(new OrderReason("其它原因"));
                    }
                    break;
                }

                DialogOrderReason dialog = new DialogOrderReason(getActivity(), "请选择退款原因", reasons,
                        new DialogOrderReason.PositiveButtonListener() {
                            @Override
                            public void onPositiveButtonClick(Dialog dialog, OrderReason checkedReason) {
                                // Only the label is kept, and submitRefund sends it as the reason
                                // text.
                                if (checkedReason != null) {
                                    reasonEditText.setText(checkedReason.getReason());
                                }
                                dialog.dismiss();
                            }
                        }, new DialogOrderReason.NegativeButtonListener() {
                            @Override
                            public void oNegativeButtonClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                if (!dialog.isShowing()) {
                    dialog.show();
                    DialogUtils.setDialogWindowAttr(dialog, (int) (Application.instance.getScreentSize().getWidth() * 0.7), WindowManager.LayoutParams.WRAP_CONTENT);
                }
            }
            break;

            case R.id.selectUploadImageContainer: {
                // Counts the images already held: with three held the picker does not open and a
                // toast gives the limit instead.
                if (selectedImages.size() >= 3) {
                    MessageHelper.getInstance().showToast(getActivity(), "最多只能上传三张图片");
                    return;
                }

                // The listener is set on ActivityImageLibraryBrowser before the picker opens, so
                // the picked picture has a place to go.
                ActivityImageLibraryBrowser.setOnPictureSelectedListener(new ActivityImageLibraryBrowser.OnPictureSelectedListener() {
                    @Override
                    public void onPictureSelected(ActivityImageLibraryBrowser.SelectedPicture selectedPicture) {
                        // A null picture means the pick failed; a toast shows and nothing is
                        // added.
                        if (selectedPicture == null) {
                            MessageHelper.getInstance().showToast(getActivity(), R.string.selectPicFailed);
                            return;
                        } else {
                            selectedImages.add(selectedPicture);
                            selectedImageRecyclerView.setVisibility(View.VISIBLE);
                            refreshSelectedImages();
                        }
                    }
                });
                ActivityImageLibraryBrowser.chooseImageFromLibrary(this);
            }
            break;

            case R.id.subRefundBtn: {
                submitRefund();
            }
            break;
        }
    }

    /**
     * Checks run in order, and each failure shows a toast and returns before the loading dialog
     * appears. When images are held they are uploaded first and the request is posted from
     * onFinished; otherwise the request is posted at once with no image list.
     */
    private void submitRefund() {
        if (0 == orderId) {
            MessageHelper.getInstance().showToast(getActivity(), "订单状态异常");
            return;
        }

        // Type 2 hides the status picker and sets the status to 1 itself, so only type 1 needs a
        // picked status.
        if (refundType == 1 && TextUtils.isEmpty(statusEditText.getText().toString())) {
            MessageHelper.getInstance().showToast(getActivity(), "请选择收货状态");
            return;
        }

        if (TextUtils.isEmpty(reasonEditText.getText().toString())) {
            MessageHelper.getInstance().showToast(getActivity(), "请选择退款理由");
            return;
        }

        // An empty amount field means the amount reply has not come yet.
        if (TextUtils.isEmpty(moneyEditText.getText().toString())) {
            MessageHelper.getInstance().showToast(getActivity(), "订单状态异常");
            return;
        }

        // Declared final so that onFinished can read the cloud keys of this same list.
        final List<BulkImageUploader.UploadImage> uploadImages = new ArrayList<>();

        // Closed by onRequestSuccess after the post, or in onFinished when any upload failed.
        showLoadingDialog();

        if (selectedImages.size() > 0) {
            // Each key has the form "<dmId>/<unique>.jpeg"; with no cached user the list stays
            // empty.
            LoginUser loginUser = LoginUtils.getCachedLoginUser();
            if (loginUser != null && loginUser.getUser() != null) {
                for (int i = 0; i < selectedImages.size(); i++) {
                    ActivityImageLibraryBrowser.SelectedPicture selectedPicture = selectedImages.get(i);
                    String appendPath = StringUtils.getUniqueString() + ".jpeg";
                    String filePath = loginUser.getUser().getDmId() + "/" + appendPath;
                    String localPath = selectedPicture.getImgPath();
                    BulkImageUploader.UploadImage uploadImage = new BulkImageUploader.UploadImage();
                    uploadImage.cloudKey = filePath;
                    uploadImage.localPath = localPath;
                    uploadImage.bucketName = loginUser.getAliOos().getBucketOne();
                    // The index, 0 to 2, is what onImageUploadFailed turns into image 1 to 3 in
                    // its toast.
                    uploadImage.imageId = i;
                    uploadImages.add(uploadImage);
                }
            }

            BulkImageUploader uploader = new BulkImageUploader(getActivity(), uploadImages, new BulkImageUploader.BulkUploadListener() {
                @Override
                public void onImageUploadProgress(BulkImageUploader.UploadImage image, int taskId, int progress) {
                    if (progress > 0) {
                        switch (image.imageId) {
                            case 0:
                                break;

                            case 1:
                                break;

                            case 2:
                                break;
                        }
                    }
                }

                @Override
                public void onImageUploadSucceed(BulkImageUploader.UploadImage image) {
                    switch (image.imageId) {
                        case 0:
                            break;

                        case 1:
                            break;

                        case 2:
                            break;
                    }
                }

                @Override
                public void onImageUploadFailed(BulkImageUploader.UploadImage image) {
                    // The toast number is imageId + 1; ids above 2 show no toast.
                    switch (image.imageId) {
                        case 0:
                            MessageHelper.getInstance().showToast(getActivity(), "图片1上传失败");
                            break;

                        case 1:
                            MessageHelper.getInstance().showToast(getActivity(), "图片2上传失败");
                            break;

                        case 2:
                            MessageHelper.getInstance().showToast(getActivity(), "图片3上传失败");
                            break;
                    }
                }

                @Override
                public void onFinished(List<BulkImageUploader.UploadImage> failedImages) {
                    // Submit only when every image was uploaded
                    if (failedImages.size() == 0) {
                        // Joins the keys with a comma between each pair and none at the end: keys
                        // a.jpeg and b.jpeg give "a.jpeg,b.jpeg".
                        String imagePathAry = "";
                        for (int i = 0; i < uploadImages.size(); i++) {
                            if (i == uploadImages.size() - 1) {
                                imagePathAry += uploadImages.get(i).cloudKey;
                            } else {
                                imagePathAry += uploadImages.get(i).cloudKey + ",";
                            }
                        }

                        if (!TextUtils.isEmpty(imagePathAry)) {
                            requestHelper.POST("v1.0/order/applyRefund", new ReqSubRefundObj(
                                    orderId + "",
                                    goodReceiveStatus + "",
                                    reasonEditText.getText().toString(),
                                    refundDescEditText.getText().toString(),
                                    imagePathAry));
                        }
                    } else {
                        // If any image failed, nothing is submitted; each failed image has already
                        // had its own toast.
                        dissmissLoadingDialog();
                    }
                }
            });
            uploader.upload(0);
        } else {
            requestHelper.POST("v1.0/order/applyRefund", new ReqSubRefundObj(
                    orderId + "",
                    goodReceiveStatus + "",
                    reasonEditText.getText().toString(),
                    refundDescEditText.getText().toString(),
                    null));
        }
    }

    /**
     * Visibility and span count follow the list size, and notifyDataSetChanged rebinds every row.
     * For example, three images give three spans, and zero images hide the list and fall back to
     * one span.
     */
    private void refreshSelectedImages() {
        if (selectedImages.size() == 0) {
            selectedImageRecyclerView.setVisibility(View.GONE);
        } else {
            selectedImageRecyclerView.setVisibility(View.VISIBLE);
        }

        layoutManager.setSpanCount(selectedImages.size() == 0 ? 1 : selectedImages.size());
        selectedImageRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onRequestSuccess(String api, ResObj obj, boolean dataChanged) {
        // Closes the loading dialog for every api before the base class handles the reply.
        dissmissLoadingDialog();
        super.onRequestSuccess(api, obj, dataChanged);
        // Replies with a non-zero code do nothing here beyond what the base class does.
        if (obj.getCode() == 0) {
            switch (api) {
                case "v1.0/order/getRefundAmount": {
                    if (obj.getData() instanceof ResGetRefundMoneyObj) {
                        // The amount is formatted to two decimals after a "¥ " prefix.
                        moneyEditText.setText("¥ " + StringUtils.formatAmount(((ResGetRefundMoneyObj) obj.getData()).getAmount(), 2));
                    }
                }
                break;

                case "v1.0/order/applyRefund": {
                    // A successful submit moves on to the result screen.
                    push(FragmentRefundResult.class);
                }
            }
        }
    }

    /**
     * Reads selectedImages directly, so the fragment must call refreshSelectedImages after every
     * change to the list.
     */
    class SelectedImageAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new SelectedImageViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.fragment_refund_selected_image_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder != null) {
                // The position is captured when the row is bound and used later by the delete
                // click; a position past the list end leaves the row unbound.
                final int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition >= selectedImages.size()) {
                    return;
                }

                SelectedImageViewHolder viewHolder = (SelectedImageViewHolder) holder;
                viewHolder.selectedImageView.setUri(selectedImages.get(adapterPosition).uri);
                viewHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing by index and then refreshing rebinds every row, so each delete
                        // listener picks up its new position.
                        selectedImages.remove(adapterPosition);
                        refreshSelectedImages();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return selectedImages.size();
        }
    }

    /**
     * Looks up the delete and picture views by id once, when the row is created.
     */
    class SelectedImageViewHolder extends RecyclerView.ViewHolder {
        LoadImageView deleteImageView;
        LoadImageView selectedImageView;

        SelectedImageViewHolder(View itemView) {
            super(itemView);

            deleteImageView = (LoadImageView) ButterKnife.findById(itemView, R.id.deleteImageView);
            selectedImageView = (LoadImageView) ButterKnife.findById(itemView, R.id.selectedImageView);
        }
    }
}

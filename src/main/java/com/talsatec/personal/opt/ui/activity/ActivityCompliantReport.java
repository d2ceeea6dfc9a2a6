/*
 * Lets a logged-in user file a complaint against a store whose id and name come from the starting
 * intent. On creation it requests the list of complaint types and shows their names in a spinner.
 * Up to three pictures can be picked into the slots of `picParams`. On submit the form is checked
 * and copied into a `ReqCompObj`. Any chosen pictures are uploaded first, and their cloud keys are
 * added before the complaint is posted. Both server replies arrive in `onRequestSuccess`, which
 * tells them apart by the request path used as the tag.
 */
package com.talsatec.personal.opt.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.talsatec.personal.R;
import com.talsatec.personal.activity.ActivityBaseCompat;
import com.talsatec.personal.api.HttpRequester;
import com.talsatec.personal.model.LoginUser;
import com.talsatec.personal.model.request.ReqCompObj;
import com.talsatec.personal.model.request.ReqObj;
import com.talsatec.personal.model.response.ResCompTypeObj;
import com.talsatec.personal.model.response.ResObj;
import com.talsatec.personal.thirdparty.bugly.CrashReporter;
import com.talsatec.personal.ui.ActivityImageLibraryBrowser;
import com.talsatec.personal.ui.customeview.ProgressWheel;
import com.talsatec.personal.util.BulkImageUploader;
import com.talsatec.personal.util.LoginUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StorageUtils;
import com.talsatec.personal.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉举报
 */
public class ActivityCompliantReport extends ActivityBaseCompat implements View.OnClickListener {


	private TextView storeNameView;//店名
	private Spinner reasonSpinner;//投诉原因
	private EditText phoneInput;//联系电话
	private EditText otherReasonInput;//输入其他理由
	private TextView exSymbolTip;
	private Button commitButton;//提交按钮
	private Dialog commitDialog;

	private HttpRequester httpClient;

	/**
	 * Read from the "seller_id" extra, or 0 when the extra is absent; sent as the store id as a
	 * string.
	 */
	private long sellerId;
	private String sellerName;

	private LoginUser loginUser;

	/**
	 * Parallel to `reasonNames`: spinner position i shows `reasonNames[i]` and maps to the id of
	 * `complainTypes[i]`.
	 */
	private List<ResCompTypeObj> complainTypes;
	private List<String> reasonNames;

	private InputMethodManager inputMethodManager;

	private EditText detailsInput;//详细投诉理由
	private ImageView picView1;
	private ImageView picView2;
	private ImageView picView3;

	private ProgressWheel progressWheel1;
	private ProgressWheel progressWheel2;
	private ProgressWheel progressWheel3;

	/**
	 * Indexed by picture slot 0 to 2. A slot stays null until an image for it has both been
	 * displayed and had its upload parameters built.
	 */
	private BulkImageUploader.UploadImage[] picParams = new BulkImageUploader.UploadImage[3];//图片参数

	/**
	 * The id of the currently selected complaint type, sent as the complain type on submit.
	 */
	private String complainTypeId;

	/**
	 * Rebuilt on every submit press and read again in the upload callback, which adds the image
	 * keys before posting it.
	 */
	private ReqCompObj complaintRequest;

	/**
	 * Filled from picParams only when submit is pressed, and cleared first each time.
	 */
	private List<BulkImageUploader.UploadImage> uploadList = new ArrayList<>();


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complaints_report);
		if (getIntent() != null) {
			// Defaults to 0 when the intent has no "seller_id".
			sellerId = getIntent().getLongExtra("seller_id", 0);
			sellerName = getIntent().getStringExtra("seller_name");
		}
		// Without a login the activity closes before any view or listener is set up and before any
		// request is made.
		if (!LoginUtils.isLogin()) {
			MessageHelper.getInstance().showToast(ActivityCompliantReport.this, "未登录");
			finish();
		} else {
			httpClient = new HttpRequester(ActivityCompliantReport.this);
			showLoadingDialog();
			initViews();
			initListeners();
			// The reply is handled in `onRequestSuccess` under the same path string.
			httpClient.POST("v1.0/userComplaints/getUserComplaintsType", new ReqObj());
		}
	}

	/**
	 * Reply codes other than 0 dismiss the loading dialog and re-enable the commit button.
	 */
	@Override
	public void onRequestSuccess(String tag, ResObj response, boolean headerFlag) {
		super.onRequestSuccess(tag, response, headerFlag);
		// Every reply closes the loading dialog, whichever request it answers.
		dissmissLoadingDialog();
		if (response.getCode() != 0) {
			commitButton.setClickable(true);
		}
		/*获取到返回结果*/
		if (response.getCode() == 0) {
			switch (tag) {
				case "v1.0/userComplaints/getUserComplaintsType":
					/*投诉原因*/
					if (response.getData() instanceof List) {
						/*存储类型*/
						complainTypes = (List<ResCompTypeObj>) response.getData();
						/*赋值默认投诉原因类型ID*/
						complainTypeId = complainTypes.get(0).getId();
						/*显示类型的值*/
						reasonNames = new ArrayList<>();
						for (int i = 0; i < complainTypes.size(); i++) {
							ResCompTypeObj item = complainTypes.get(i);
							reasonNames.add(item.getValue());
						}


						/*投诉原因*/
						if (complainTypes != null) {
							ArrayAdapter<String> adapterItems = new ArrayAdapter<>(ActivityCompliantReport.this,
									R.layout.spinner_displayer_style, R.id.sp_tv_style, reasonNames);
							adapterItems.setDropDownViewResource(R.layout.spinner_dropdown_style);
							reasonSpinner.setAdapter(adapterItems);
						}
					}
					break;

				case "v1.0/userComplaints/subUserComplaints":
					dissmissLoadingDialog();

					// The dialog is built lazily and cannot be cancelled, so the user leaves this
					// screen only through its OK button, which dismisses it and finishes the
					// activity.
					View commitView = LayoutInflater.from(ActivityCompliantReport.this).inflate(R.layout.layout_dialog_commit_complaints_successed, null);
					if (commitDialog == null) {
						commitDialog = new Dialog(ActivityCompliantReport.this);
						commitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
						commitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						commitDialog.getWindow().setContentView(commitView);
						commitDialog.setCancelable(false);
					}
					if (!commitDialog.isShowing()) {
						commitDialog.show();
					}
					Button confirmBtn = (Button) commitView.findViewById(R.id.btn_OK);
					confirmBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							if (commitDialog != null) {
								commitDialog.dismiss();
							}
							finish();
						}
					});

				default:
					break;
			}
		}
	}
	@Override
	public void onRequestError(String tag, int errorCode, String errorMessage) {
		super.onRequestError(tag, errorCode, errorMessage);
		// Any failed request, including the type lookup, closes the loader and lets the user press
		// submit again.
		commitButton.setClickable(true);
		dissmissLoadingDialog();
	}

	/**
	 * Returns null when nothing is stored under "loginUser" or when the stored text cannot be
	 * parsed. A parse failure is reported to the crash reporter rather than thrown.
	 */
	private LoginUser readLoginUser() {
		String s = StorageUtils.getStringFromInternalStorage("loginUser");
		LoginUser user;
		if (StringUtils.isEmpty(s)) {
			user = null;
		} else {
			try {
				user = JSON.parseObject(s, LoginUser.class);
			} catch (Exception e) {
				CrashReporter.postCatchedException(new Throwable(e.getMessage()));
				user = null;
			}
		}
		return user;
	}



	/**
	 * 初始化UI
	 */
	private void initViews() {
		storeNameView = (TextView) findViewById(R.id.tv_storeName);
		if (storeNameView != null) {
			storeNameView.setText(sellerName);
		}
		reasonSpinner = (Spinner) findViewById(R.id.sp_complaintreason);
		phoneInput = (EditText) findViewById(R.id.et_usernumber);
		exSymbolTip = (TextView) findViewById(R.id.tv_exSymbol);
		// Calls readLoginUser again and prefills the phone only when it is known. The cursor is placed
		// after the last character of the prefilled phone number.
		LoginUser storedUser = readLoginUser();
		// Takes the stored user's mobile number, or null if there is no stored user or it has no
		// user object.
		String phone = storedUser != null && storedUser.getUser() != null ? storedUser.getUser().getMphonenum() : null;
		if (phone != null) {
			phoneInput.setText(phone);
			phoneInput.setSelection(phone.length(), phone.length());
		}

		otherReasonInput = (EditText) findViewById(R.id.et_othersreason);
		commitButton = (Button) findViewById(R.id.btn_commitcomplaits);
		detailsInput = (EditText) findViewById(R.id.et_detailsComplaintsReason);
		picView1 = (ImageView) findViewById(R.id.iv_addPic1);
		picView2 = (ImageView) findViewById(R.id.iv_addPic2);
		picView3 = (ImageView) findViewById(R.id.iv_addPic3);

		progressWheel1 = (ProgressWheel) findViewById(R.id.pw_Pic1);
		progressWheel2 = (ProgressWheel) findViewById(R.id.pw_Pic2);
		progressWheel3 = (ProgressWheel) findViewById(R.id.pw_Pic3);
		toolbar().setTitle("投诉举报");
		/*添加图片点击事件*/
		picView1.setOnClickListener(this);
		picView2.setOnClickListener(this);
		picView3.setOnClickListener(this);
		/*点击监听事件*/
		commitButton.setOnClickListener(this);
		// Kept for the submit and upload steps, which read the user id, the dmId and the storage
		// bucket from it.
		loginUser = readLoginUser();

		inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

	}

	/**
	 * 初始化点击事件 长按事件等监听程序
	 */
	private void initListeners() {
		reasonSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
				// The last spinner entry is the free-text "other" reason, with a type of its own.
				if (position == reasonNames.size() -1) {
					otherReasonInput.setVisibility(View.VISIBLE);//显示编辑框
				} else {
					otherReasonInput.setVisibility(View.GONE);//隐藏编辑框
				}
				// Positions index straight into `complainTypes`, so this relies on the adapter
				// having been built from that same list.
				complainTypeId = complainTypes.get(position).getId();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		/*软键盘监听*/
		detailsInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Enter key events are consumed, so pressing Enter in the details box goes no
				// further. Other editor actions return false and get default handling.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
	}

	//处理点击事件
	@Override
	public void onClick(View view) {
		String phoneError = null;
		switch (view.getId()) {
			// 图片1
			case R.id.iv_addPic1:
				pickImage(picView1, 0);
				break;
			// 图片2
			case R.id.iv_addPic2:
				pickImage(picView2, 1);
				break;
			// 3
			case R.id.iv_addPic3:
				pickImage(picView3, 2);
				break;
				// 提交投诉
			case R.id.btn_commitcomplaits:
				// The button is disabled at once and turned back on by every failure path: the
				// validation breaks below, a non-zero reply, a request error and failed uploads.
				commitButton.setClickable(false);
				showLoadingDialog("提交中");
				complaintRequest = new ReqCompObj();
				complaintRequest.setUserId(""+loginUser.getUser().getId());
				complaintRequest.setStoreId("" + sellerId);
				complaintRequest.setStoreName(sellerName);
				complaintRequest.setComplainType(complainTypeId);
				//如果是其他投诉原因
				if (otherReasonInput.getVisibility() == View.VISIBLE
						&& !TextUtils.isEmpty(otherReasonInput.getText().toString().trim())) {
					exSymbolTip.setVisibility(View.GONE);//隐藏提示信息
					complaintRequest.setComplaintContent(otherReasonInput.getText().toString());
				} else if (otherReasonInput.getVisibility() == View.VISIBLE
						&& TextUtils.isEmpty(otherReasonInput.getText().toString().trim())) { //其他未填的情况
					commitButton.setClickable(true);
					dissmissLoadingDialog();
					complaintRequest.setComplaintContent("");
					MessageHelper.getInstance().showToast(ActivityCompliantReport.this,
							"还未填写具体举报内容哦", Toast.LENGTH_SHORT);
					exSymbolTip.setVisibility(View.VISIBLE);//显示提示信息
					break;
				}
				//手机号码格式正确
				if (StringUtils.isValidatePhoneNumber(phoneInput.getText().toString())) {
					complaintRequest.setRegistePhone(phoneInput.getText().toString());
				} else {
					phoneError = "请输入正确的联系电话";
				}
				//详细输入框不为空
				if (!TextUtils.isEmpty(detailsInput.getText().toString().trim())) {
					complaintRequest.setDetailsComplaints(detailsInput.getText().toString());
				}

				/*提交信息不完整不发送请求*/
				if ((complaintRequest.getComplainType() == null
						&& complaintRequest.getComplaintContent() == null)
						|| complaintRequest.getRegistePhone() == null) {
					dissmissLoadingDialog();
					commitButton.setClickable(true);
					MessageHelper.getInstance().showToast(ActivityCompliantReport.this,
							phoneError,
							Toast.LENGTH_SHORT);
					break;
				}
				// With no pictures the complaint is posted at once. Otherwise it is posted from
				// the uploader's `onFinished` after every picture has succeeded.
				if (picParams[0] == null && picParams[1] == null && picParams[2] == null) {
					// 发送网络请求
					httpClient.POST("v1.0/userComplaints/subUserComplaints", complaintRequest);
				} else {
					uploadList.clear();
					// Slots are copied in order 0 to 2 with empty ones skipped, so picking only
					// slots 0 and 2 gives a two-item list.
					for (BulkImageUploader.UploadImage parmas : picParams) {
						if (parmas != null) {
							uploadList.add(parmas);
						}
					}
					uploadImages();
				}
				break;
		}
	}

	/**
	 * 选取图片URL
	 * @param picView picId对应ImageView View
	 * @param imgId 图片序号
	 */
	private void pickImage(final ImageView picView, final int imgId) {
		// 选择图片回调
		ActivityImageLibraryBrowser.OnPictureSelectedListener listener =
				new ActivityImageLibraryBrowser.OnPictureSelectedListener() {
					@Override
					public void onPictureSelected(ActivityImageLibraryBrowser.SelectedPicture picked) {
						// A null result means picking failed; the toast is shown and no slot
						// changes.
						if (picked == null) {
							MessageHelper.getInstance().showToast(ActivityCompliantReport.this,
									R.string.selectPicFailed);
							return;
						}
						final String imgUri = picked.uri;
						ImageLoader.getInstance().displayImage(imgUri, picView, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
								// Upload parameters are built only after the image has been
								// displayed and only when a login user is known. Otherwise the
								// slot keeps whatever it held before.
								if (loginUser != null && loginUser.getUser() != null) {
									// The cloud key is the user's dmId, a unique string and
									// ".jpeg", joined by "/".
									String objName =  loginUser.getUser().getDmId()
											+ "/" + StringUtils.getUniqueString() + ".jpeg";
									String fullPath = picked.getImgPath();
									//图片参数赋值
									BulkImageUploader.UploadImage imageItem = new BulkImageUploader.UploadImage();
									imageItem.bucketName = loginUser.getAliOos().getBucketOne();
									imageItem.imgUri = imgUri;
									// Slot 0 becomes id 1, slot 1 becomes id 2 and slot 2 becomes
									// id 3, matching the cases in the progress callback.
									imageItem.imageId = imgId + 1;
									imageItem.imageView = picView;
									imageItem.localPath = fullPath;
									imageItem.cloudKey = objName;
									picParams[imgId] = imageItem;
								}
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								super.onLoadingFailed(imageUri, view, failReason);
								// A failed load is reported and toasted, and the slot is left
								// unchanged.
								CrashReporter.postCatchedException(new Throwable("图片加载失败: " + failReason.toString()));
								MessageHelper.getInstance().showToast(ActivityCompliantReport.this,
										R.string.selectPicFailed);
							}
						});
					}
				};
		// 设置选择图片监听
		ActivityImageLibraryBrowser.setOnPictureSelectedListener(listener);
		// 启动照片选择Activity
		ActivityImageLibraryBrowser.chooseImageFromLibrary(this);

	}

	/**
	 * 上传图片
	 */
	private void uploadImages() {
		// 批量上传图片类
		BulkImageUploader uploader = new BulkImageUploader(ActivityCompliantReport.this, uploadList, new BulkImageUploader.BulkUploadListener() {
            /**
             * 上传中
             * @param image 图片上传参数
             * @param progress 进度
             * @param max 最大进度
             */
			@Override
			public void onImageUploadProgress(BulkImageUploader.UploadImage image, int progress, int max) {
				// The `max > 0` guard avoids dividing by zero. The wheel takes degrees and the
				// label a percent, both in integer math: progress 50 of max 200 gives 90 degrees
				// and "25%".
				if (max > 0) {
					switch (image.imageId) {
						case 1:
							progressWheel1.setProgress(progress * 360 / max);
							progressWheel1.setText(progress * 100 / max + "%");
							break;
						case 2:
							progressWheel2.setProgress(progress * 360 / max);
							progressWheel2.setText(progress * 100 / max + "%");
							break;
						case 3:
							progressWheel3.setProgress(progress * 360 / max);
							progressWheel3.setText(progress * 100 / max + "%");
							break;
					}
				}
			}

            /**
             * 上传成功
             * @param image 图片上传参数
             */
			@Override
			public void onImageUploadSucceed(BulkImageUploader.UploadImage image) {
				switch (image.imageId) {
					case 1:

						break;
					case 2:

						break;
					case 3:

						break;
				}
			}

            /**
             * 上传失败
             * @param image 图片上传参数
             */
			@Override
			public void onImageUploadFailed(BulkImageUploader.UploadImage image) {
				switch (image.imageId) {
					case 1:

						break;
					case 2:

						break;
					case 3:

						break;
				}
			}

            /**
             * 上传完成
             * @param images 失败上传链表
             */
			@Override
			public void onFinished(List<BulkImageUploader.UploadImage> images) {
				// `images` lists the failed uploads, so an empty list means all succeeded. The
				// keys are joined in upload order, each followed by a comma: keys a and b give
				// "a,b,". On any failure nothing is posted and the form is released for another
				// try.
				if (images.size() == 0) {
					//发送图片key
					String picsStr = "";
					for (int i = 0; i < uploadList.size(); i++) {
						picsStr += uploadList.get(i).cloudKey + ",";
					}
					complaintRequest.setComplaintImage(picsStr);
					httpClient.POST("v1.0/userComplaints/subUserComplaints", complaintRequest);
				} else {
					commitButton.setClickable(true);
					dissmissLoadingDialog();
				}
			}
		});
		// Starts the upload; progress and results arrive only through the listener above.
		uploader.upload(0, 400, 400);
	}
}

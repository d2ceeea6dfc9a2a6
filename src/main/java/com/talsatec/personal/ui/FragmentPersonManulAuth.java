/*
 * Collects a person's name, ID number and photos of both sides of an ID card, uploads the two
 * photos, and then sends the identity data to the server. Tapping a card side registers a picture
 * listener with ActivityImageLibraryBrowser and opens the picker. Once the chosen image is
 * displayed, an UploadImage is stored in slot 0 (front) or slot 1 (back) of uploadImages. Text
 * edits and stored images both call updateSubmitState. Submit validates the input, bulk-uploads
 * both images, and only if none fail calls uploadPersonAuthInfo; the reply arrives in
 * onNetworkResponse as request code 1.
 */
package com.talsatec.personal.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.constant.Constants;
import com.talsatec.personal.thirdparty.bugly.CrashReporter;
import com.talsatec.personal.ui.ActivityImageLibraryBrowser.SelectedPicture;
import com.talsatec.personal.ui.customeview.ProgressWheel;
import com.talsatec.personal.util.BulkImageUploader;
import com.talsatec.personal.util.BulkImageUploader.UploadImage;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Arrays;
import java.util.List;

public class FragmentPersonManulAuth extends FragmentBase implements TextWatcher{

	 private final int pageType = 1;
     
	 private EditText nameEdit;
	 
	 private EditText idNumberEdit;
   
     private ImageView frontCardView;
    
     private ImageView backCardView;

     private Button submitButton;
     
     private ProgressWheel backProgressWheel;

     private ProgressWheel frontProgressWheel;

     /**
      * Slot 0 holds the front image and slot 1 the back. A slot stays null until its image has
      * been displayed and a logged-in user with a user record exists, and picking that side again
      * replaces it. Both updateSubmitState and the submit branch require both slots to be
      * non-null.
      */
     private UploadImage[] uploadImages = new UploadImage[2];
     
          
     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         fragmentView = inflater.inflate(R.layout.fragment_person_manul_auth, container, false);
         return fragmentView;
     }
     
     @Override
     public void onActivityCreated(@Nullable Bundle savedInstanceState) {
         super.onActivityCreated(savedInstanceState);
         
         // The views are looked up here rather than in onCreateView, using the fragmentView that
         // onCreateView inflated. Both fields register this fragment as their TextWatcher, so
         // every edit re-checks whether submit is allowed.
         nameEdit = (EditText) fragmentView.findViewById(R.id.nameView); 
		 nameEdit.addTextChangedListener(this);
		 
		 idNumberEdit=(EditText) fragmentView.findViewById(R.id.IDNumberView);
		 idNumberEdit.addTextChangedListener(this);
       
         
         
         frontCardView = (ImageView) fragmentView.findViewById(R.id.IDCardFrontView);
        
         backCardView =  (ImageView) fragmentView.findViewById(R.id.IDCardBackView);
        
         submitButton = (Button) fragmentView.findViewById(R.id.submitView);
         // The button starts disabled with the normal background; only updateSubmitState switches
         // it to the red selector.
         submitButton.setBackgroundResource(R.drawable.btn_normal_bg);
         submitButton.setEnabled(false);
         
         backProgressWheel = (ProgressWheel) fragmentView.findViewById(R.id.idBackProgressWheel);
         frontProgressWheel = (ProgressWheel) fragmentView.findViewById(R.id.idFrontProgressWheel);
         
         backProgressWheel.setVisibility(View.GONE);
         frontProgressWheel.setVisibility(View.GONE);
         
         // All three views share this fragment as their click listener, and onClick dispatches on
         // the view id.
         submitButton.setOnClickListener(this);
         backCardView.setOnClickListener(this);
         frontCardView.setOnClickListener(this);
     }
     
     @Override
     public void onResume() {
         super.onResume();
         // The title is set only while attached to an activity and visible.
         if(activity != null && !isHidden()) {
             activity.setToolbarMiddleTitle("个人认证");
         }
     }
     
     @Override
 	public void onClick(View v) {
 		switch(v.getId()) {
		// Goes back to previousFragment when there is one; otherwise the base class handles
		// navigation.
		case R.id.toolbarNavigation:
			if(previousFragment != null) {
				showFragment(previousFragment, true);
			} else {
				super.onClick(v);	
			}
			break;
			
 		case R.id.IDCardFrontView:
		{
			// The listener is registered on the browser class before the picker opens. The front
			// and back handlers each register their own listener, so the result goes to whichever
			// was registered last.
			ActivityImageLibraryBrowser.setOnPictureSelectedListener(new ActivityImageLibraryBrowser.OnPictureSelectedListener() {
				@Override
				public void onPictureSelected(final SelectedPicture selectedPicture) {
					if(selectedPicture == null) {
						if(activity != null) {
							MessageHelper.getInstance().showToast(activity, R.string.selectPicFailed);
						}
					} else {
						final String picUrl = selectedPicture.uri;
						ImageLoader.getInstance().displayImage(picUrl, frontCardView, new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
								// loginUser is re-read here. Without a user or user record,
								// nothing is stored and the submit button stays as it was.
								loginUser = getLoginUser();
								if(loginUser != null && loginUser.getUser() != null) {
									String uniqueID = StringUtils.getUniqueString();
									String dmId = loginUser.getUser().getDmId() + "";
									// The cloud key is the user's dmId, a slash, a unique string
									// and ".jpeg". For example, dmId 42 and unique string "abc"
									// give "42/abc.jpeg".
									String srcPath = dmId + "/" + uniqueID+".jpeg";
									String path=selectedPicture.getImgPath();
									
									UploadImage uIImage = new UploadImage();
				        					String bucket=loginUser.getAliOos().getBucketOne();
				        					uIImage.cloudKey = srcPath;  //随机的字符串.jpeg
				         				uIImage.localPath = path;    //本地路径
											uIImage.imageView = frontCardView;
											// The imageId drives which progress wheel and which
											// failure toast the uploader callbacks use. 1 is the
											// front; 2 in the back handler is the back.
											uIImage.imageId = 1;    //正面
				        					uIImage.imgUri = picUrl;  //url
				        					uIImage.bucketName = bucket;  //aliossbucket
									uploadImages[0] = uIImage;
									// Re-checks the button now that this slot is filled, since the
									// text fields may already be complete.
									updateSubmitState();
								}
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								super.onLoadingFailed(imageUri, view, failReason);
								if(activity != null) {
									MessageHelper.getInstance().showToast(activity, R.string.selectPicFailed);
								}
							}
						});
					}
				}
			});
			ActivityImageLibraryBrowser.chooseImageFromLibrary(this);
		}
 			break;
			
 		case R.id.IDCardBackView:
 		{
 			// Mirrors the front handler but fills slot 1 with imageId 2 and backCardView.
 			ActivityImageLibraryBrowser.setOnPictureSelectedListener(new ActivityImageLibraryBrowser.OnPictureSelectedListener() {
				@Override
				public void onPictureSelected(final SelectedPicture selectedPicture) {
					if(selectedPicture == null) {
						if(activity != null) {
							MessageHelper.getInstance().showToast(activity, R.string.selectPicFailed);
						}
					} else {
						final String picUrl = selectedPicture.uri;
						ImageLoader.getInstance().displayImage(picUrl, backCardView, new  SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								super.onLoadingComplete(imageUri, view, loadedImage);
								loginUser = getLoginUser();
								if(loginUser != null && loginUser.getUser() != null) {
									String uniqueID = StringUtils.getUniqueString();
									String dmId = loginUser.getUser().getDmId() + "";
									String srcPath = dmId + "/" + uniqueID+".jpeg";
									String path=selectedPicture.getImgPath();
									
									UploadImage uIImage = new UploadImage();
				        					String bucket=loginUser.getAliOos().getBucketOne();
				        					uIImage.cloudKey = srcPath; //随机的字符串.jpeg
				        					uIImage.localPath = path;  //本地路径
											uIImage.imageView = backCardView;
											uIImage.imageId = 2;    //反面
											uIImage.imgUri=picUrl;
				        					uIImage.bucketName=bucket;   //aliossbucket
									uploadImages[1] = uIImage;
									updateSubmitState();
								}
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								super.onLoadingFailed(imageUri, view, failReason);
								// Unlike the front side, a failed back image display is also
								// reported to CrashReporter before the toast.
								CrashReporter.postCatchedException(new Throwable("图片加载失败: " + failReason.toString()));
								if(activity != null) {
									MessageHelper.getInstance().showToast(activity, R.string.selectPicFailed);
								}
							}
						});
					}
				}
			});
			ActivityImageLibraryBrowser.chooseImageFromLibrary(this);
 		}
 			break;
 		case R.id.submitView:{
 			// The name is checked untrimmed, while the ID number is trimmed. Checks run in order:
 			// Chinese name, non-empty ID, front image, back image. The first failure shows its
 			// error and nothing is uploaded.
 			final String name=nameEdit.getText().toString(); 
 			final String idnum=idNumberEdit.getText().toString().trim();
 			if(!StringUtils.isChineseName(name)){
 				nameEdit.setError("请输入真实的名字");
 			}else if(TextUtils.isEmpty(idnum)){
 				idNumberEdit.setError("请输入正确的身份证号");
 			}else if(uploadImages[0]==null){
 				MessageHelper.getInstance().showDialog(activity,"请上传身份证正面照片");
 			}else if(uploadImages[1]==null){
 				MessageHelper.getInstance().showDialog(activity,"请上传身份证反面照片");
 			}else{
 				// Disabling the button blocks a second submission while the upload runs. The
 				// failure path in onFinished and an error response in onNetworkResponse both
 				// re-enable it.
 				submitButton.setEnabled(false);
 				submitButton.setText(getString(R.string.submiting));
 				showLoadingDialog("照片上传中...");
 				
 				// Arrays.asList gives a fixed-size list backed by uploadImages, so the uploader
 				// receives both slots in front-then-back order.
 				BulkImageUploader bulkImageUploader11 = new BulkImageUploader(activity, Arrays.asList(uploadImages), new BulkImageUploader.BulkUploadListener() {
 					@Override
 					public void onImageUploadProgress(UploadImage image, int progress, int fileSize) {
 						// Returning early for a non-positive size avoids division by zero.
 						// Otherwise, for example, 512 of 2048 bytes sets the wheel to 512*360/2048
 						// = 90 and the text to "25%".
 						if(fileSize <= 0) {
 							return;
 						}
 						switch (image.imageId){
 						
 						case 1:frontProgressWheel.setProgress(progress * 360 / fileSize);
 						frontProgressWheel.setText(progress * 100 / fileSize + "%");
 						break;
 						
 						
 						case 2:backProgressWheel.setProgress(progress * 360 / fileSize);
 						backProgressWheel.setText(progress * 100 / fileSize + "%");
 						break;
 						
 						default:break;
 						}
 					}

 					@Override
 					public void onImageUploadSucceed(UploadImage image) {
 						switch (image.imageId){
 						case 1:
 							
 							break;
 						case 2:
 							
 							break;
 							default:break;
 						}
 					}

 					@Override
 					public void onImageUploadFailed(UploadImage image) {
 						// The failure toast names the side by imageId: 1 is the front and 2 is the
 						// back.
 						switch (image.imageId){
 						case 1:
							MessageHelper.getInstance().showToast(FragmentPersonManulAuth.this.activity, "身份证正面上传失败", 0);
 							break;
 							
 						case 2:
 							MessageHelper.getInstance().showToast(FragmentPersonManulAuth.this.activity, "身份证反面上传失败", 0);
 							break;
 							default:break;
 						}
 					}
 					@Override
 					public void onFinished(List<UploadImage> failedImages) {
 						// With no failures, the two cloud keys are joined as "front,back" and sent
 						// with this fragment as the response callback. The loading dialog stays
 						// open until onNetworkResponse dismisses it. With any failure, the button
 						// is restored and the dialog is closed here.
 						if(failedImages.size() == 0) {
 							String authImages = null;
 							UploadImage image = uploadImages[0];
 							UploadImage cardImage = uploadImages[1];
 							
 							if(image!= null&&cardImage!=null){
 								authImages = image.cloudKey + "," + cardImage.cloudKey;
 							}
 							

 							if (!TextUtils.isEmpty(authImages)) {
 								HttpUtils.getHttpUtils().uploadPersonAuthInfo(idnum, authImages,name, 1,FragmentPersonManulAuth.this);}
 						} else {
 							submitButton.setEnabled(true);
 				 			submitButton.setText(R.string.submit);
							dismissLoading();
 						}
 					}
 				});
 				bulkImageUploader11.upload(0,480,800);
 				
 			} 

 		}
			break;
 		}
 	}
     
     
 	@Override
 	public void onNetworkResponse(int what, NetworkResponse2 response) {
 		super.onNetworkResponse(what, response);
 		
 		// A detached fragment returns before dismissLoading and before touching any views.
 		if(isDetached()) {
 			return;
 		}
 		int code = response.getCode();
		// Code 0 means success. For request 1, the fragment shows a toast, calls
		// closeOtherOpenedActivity with ActivityBankCardOld and goes back, but only when an
		// activity is attached.
		if(code == 0) {
 			switch(what) {
 			
 			case 1 :	MessageHelper.getInstance().showToast(activity,"个人认证资料上传成功，等待后台审核……",1);
 			if(activity != null) {
 			    ActivityBase.closeOtherOpenedActivity(ActivityBankCardOld.class);
				activity.onBackPressed();
			        }
 			break;
 			
			default:break;
 			}
		}else{
 			switch(what){
 			// On an error for request 1, the button is restored so the user can resubmit, and the
 			// toast text is looked up in Constants.messages by the response code.
 			case 1:	submitButton.setEnabled(true);
 		 		    submitButton.setText(getString(R.string.submit));
 		 		    MessageHelper.getInstance().showToast(activity,Constants.messages.get(code),1);
 		 		    break;
 		 		    default:
		}
 		}
 		// The loading dialog is closed after every response that reaches this point, whether it
 		// succeeded or failed.
 		dismissLoading();
 	}
     
     
     
     
     /**
      * The button is first reset to disabled and then enabled only when both fields are non-empty
      * and both image slots are filled. The method returns whether it enabled the button. The
      * fields are tested untrimmed, so an ID of only spaces enables the button but is then
      * rejected by the trimmed check on submit.
      */
     private boolean updateSubmitState() {
         submitButton.setBackgroundResource(R.drawable.btn_normal_bg);
         submitButton.setEnabled(false);
         if(!TextUtils.isEmpty(nameEdit.getText().toString())&& !TextUtils.isEmpty(idNumberEdit.getText().toString())&& uploadImages[0] != null && uploadImages[1] != null) {
             submitButton.setBackgroundResource(R.drawable.btn_red_selector);
             submitButton.setEnabled(true);
             return true;
         }
         return false;
     }
     
     @Override
	 public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	 @Override
	 public void onTextChanged(CharSequence s, int start, int before, int count) {}

	 /**
	  * Runs after every edit in either field, so clearing a field disables submit again.
	  */
	 @Override
	 public void afterTextChanged(Editable s) {
		 updateSubmitState();
	 }

 }

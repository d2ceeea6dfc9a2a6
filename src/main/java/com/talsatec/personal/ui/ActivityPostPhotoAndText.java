package com.talsatec.personal.ui;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.talsatec.personal.R;
import com.talsatec.personal.api.result.HttpUtils;
import com.talsatec.personal.api.result.NetworkResponse2;
import com.talsatec.personal.model.ChoosableImage;
import com.talsatec.personal.model.LoginUser;
import com.talsatec.personal.model.UserDynamic;
import com.talsatec.personal.ui.customeview.LimitTextSizeEdit;
import com.talsatec.personal.ui.customeview.LoadImageView;
import com.talsatec.personal.ui.listener.OnRightMenuClickListener;
import com.talsatec.personal.util.BulkImageUploader;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.LoginUtils;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.StorageUtils;
import com.talsatec.personal.util.StringUtils;
import com.talsatec.personal.wigdet.BottomUpDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 发布动态: 文字加最多9张图片(相册或拍照)。
 * 图片先逐张上传到OSS, 再以图片key发布; 成功后把新动态以"com.talsatec.personal.ui.dynamic"返回。
 */
@RuntimePermissions
public class ActivityPostPhotoAndText extends ActivityBase implements AdapterView.OnItemClickListener {

    /**
     * 已选图片中拍照得到的张数, ActivityDynamicImageBrowser取消选中拍照图片时减一
     */
    public static int photoCount;

    private static final int MAX_IMAGE_COUNT = 9;
    private static final int REQUEST_ALBUM = 1;
    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_UPLOAD_DYNAMIC = 100;

    private LimitTextSizeEdit limitEdit;
    private GridView gridView;
    private PhotoAdapter adapter;
    /**
     * 第一个元素是"添加图片"格子(与ActivityDynamicImageBrowser的约定一致), 其后为已选图片
     */
    private ArrayList<ChoosableImage> images = new ArrayList<>();
    private File cameraFile;
    private BottomUpDialog sourceDialog;
    private BulkImageUploader uploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_post_photo_and_text);
        photoCount = 0;
        images.add(new ChoosableImage());

        limitEdit = (LimitTextSizeEdit) findViewById(R.id.limitEdit);
        gridView = (GridView) findViewById(R.id.gridview);
        adapter = new PhotoAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);

        setToolbarMiddleTitle("发布动态");
        setToolBarRightMenu("发表", new OnRightMenuClickListener() {
            @Override
            public void onRightMenuClick() {
                publishDynamic();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 只有"添加图片"格子响应点击, 已选图片用删除按钮移除
        if (position != 0) {
            return;
        }
        if (images.size() > MAX_IMAGE_COUNT) {
            MessageHelper.getInstance().showToast(this, "最多选择" + MAX_IMAGE_COUNT + "张图片");
            return;
        }
        sourceDialog = new BottomUpDialog(this, new String[]{"拍照", "从相册选择"}, new BottomUpDialog.PositionClickListener() {
            @Override
            public void onPositionClick(int which) {
                sourceDialog.dismiss();
                if (which == 0) {
                    PostPhotoPermissions.requestCameraPermission(ActivityPostPhotoAndText.this);
                } else {
                    PostPhotoPermissions.requestAlbumPermission(ActivityPostPhotoAndText.this);
                }
            }
        });
        sourceDialog.show();
    }

    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void showAlbum() {
        Intent intent = new Intent(this, ActivityDynamicImageBrowser.class);
        intent.putExtra("com.talsatec.personal.ui_extra_key_extra_key_image_max_size", MAX_IMAGE_COUNT);
        intent.putParcelableArrayListExtra("com.talsatec.personal.ui_extra_key_selected_image_list", images);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void showCamera() {
        cameraFile = new File(StorageUtils.getTempCacheDir(), StringUtils.getUniqueString() + ".jpeg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        try {
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
            MessageHelper.getInstance().showToast(this, "无法获取图片");
        }
    }

    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void showRationaleForAlbum(final PermissionRequest request) {
        showYesNoDialog(getString(R.string.setting), getString(R.string.cancel), getString(R.string.alert_external_permission), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    request.proceed();
                } else {
                    request.cancel();
                }
            }
        });
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    public void showRationaleForCamera(final PermissionRequest request) {
        showYesNoDialog(getString(R.string.setting), getString(R.string.cancel), getString(R.string.alert_camera_permission), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    request.proceed();
                } else {
                    request.cancel();
                }
            }
        });
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    public void onAlbumDenied() {
        MessageHelper.getInstance().showDialog(this, getString(R.string.denied_external_permission));
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void onCameraDenied() {
        MessageHelper.getInstance().showDialog(this, getString(R.string.denied_camera_permission));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PostPhotoPermissions.handlePermissionResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_ALBUM:
                if (data != null) {
                    // 返回的是完整的已选列表(含第一个"添加图片"格子)
                    ArrayList<ChoosableImage> selected = data.getParcelableArrayListExtra("com.talsatec.personal.ui_extra_key_image_uri_list");
                    if (selected != null && selected.size() > 0) {
                        images = selected;
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_CAMERA:
                if (cameraFile != null && cameraFile.exists() && images.size() <= MAX_IMAGE_COUNT) {
                    ChoosableImage image = new ChoosableImage();
                    image.localPath = cameraFile.getAbsolutePath();
                    image.thumbnailPath = image.localPath;
                    image.localImageUri = Uri.fromFile(cameraFile).toString();
                    image.fromCamera = true;
                    image.choosed = true;
                    image.chooseTime = System.currentTimeMillis();
                    images.add(image);
                    photoCount++;
                    adapter.notifyDataSetChanged();
                }
                cameraFile = null;
                break;
        }
    }

    /**
     * 发布: 有图片时先上传全部图片, 全部成功后再提交动态
     */
    private void publishDynamic() {
        final String content = limitEdit.getLimitEditText();
        List<ChoosableImage> selected = images.subList(1, images.size());
        if (StringUtils.isEmpty(content) && selected.isEmpty()) {
            MessageHelper.getInstance().showToast(this, getString(R.string.please_input_content));
            return;
        }
        if (selected.isEmpty()) {
            showLoadingDialog("发布中...");
            HttpUtils.getHttpUtils().uploadDynamic(content, null, 0, REQUEST_UPLOAD_DYNAMIC, this);
            return;
        }

        LoginUser loginUser = LoginUtils.getCachedLoginUser();
        if (loginUser == null || loginUser.getUser() == null || loginUser.getAliOos() == null) {
            MessageHelper.getInstance().showToast(this, "请先登录");
            return;
        }
        final List<BulkImageUploader.UploadImage> uploadImages = new ArrayList<>();
        for (int i = 0; i < selected.size(); i++) {
            ChoosableImage image = selected.get(i);
            BulkImageUploader.UploadImage uploadImage = new BulkImageUploader.UploadImage();
            uploadImage.imageId = i;
            uploadImage.localPath = image.localPath;
            // key为 用户dmId/唯一串.jpeg
            uploadImage.cloudKey = loginUser.getUser().getDmId() + "/" + StringUtils.getUniqueString() + ".jpeg";
            uploadImage.bucketName = loginUser.getAliOos().getBucketOne();
            uploadImage.imgUri = image.localImageUri;
            uploadImages.add(uploadImage);
        }

        showLoadingDialog("图片上传中...");
        uploader = new BulkImageUploader(this, uploadImages, new BulkImageUploader.BulkUploadListener() {
            @Override
            public void onImageUploadSucceed(BulkImageUploader.UploadImage image) {
            }

            @Override
            public void onImageUploadProgress(BulkImageUploader.UploadImage image, int percent, int total) {
            }

            @Override
            public void onImageUploadFailed(BulkImageUploader.UploadImage image) {
            }

            @Override
            public void onFinished(final List<BulkImageUploader.UploadImage> failedImages) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (failedImages.isEmpty()) {
                            List<String> keys = new ArrayList<>();
                            for (BulkImageUploader.UploadImage uploadImage : uploadImages) {
                                keys.add(uploadImage.cloudKey);
                            }
                            showLoadingDialog("发布中...");
                            HttpUtils.getHttpUtils().uploadDynamic(content, keys, 1, REQUEST_UPLOAD_DYNAMIC, ActivityPostPhotoAndText.this);
                        } else {
                            dismissLoading();
                            MessageHelper.getInstance().showToast(ActivityPostPhotoAndText.this, "有" + failedImages.size() + "张图片上传失败, 请重试");
                        }
                    }
                });
            }
        });
        uploader.upload();
    }

    /**
     * 出错时由ActivityBase提示, 界面保留已输入的内容
     */
    @Override
    public void onNetworkResponse(int requestType, NetworkResponse2 response) {
        super.onNetworkResponse(requestType, response);
        dismissLoading();
        if (response.getCode() == 0 && requestType == REQUEST_UPLOAD_DYNAMIC) {
            UserDynamic userDynamic = response.getObject(UserDynamic.class);
            setResult(RESULT_OK, new Intent().putExtra("com.talsatec.personal.ui.dynamic", userDynamic));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uploader != null) {
            uploader.cancelUploading();
            uploader = null;
        }
        photoCount = 0;
    }

    /**
     * 第0格为添加图片, 其余为已选图片及删除按钮
     */
    class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public ChoosableImage getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.fragment_refund_selected_image_item, parent, false);
            }
            LoadImageView selectedImageView = (LoadImageView) convertView.findViewById(R.id.selectedImageView);
            LoadImageView deleteImageView = (LoadImageView) convertView.findViewById(R.id.deleteImageView);
            if (position == 0) {
                selectedImageView.setUri(ImageUtils.generateLocalResImgUri(R.drawable.add_photo));
                deleteImageView.setVisibility(View.GONE);
                deleteImageView.setOnClickListener(null);
            } else {
                selectedImageView.setUri(images.get(position).localImageUri);
                deleteImageView.setVisibility(View.VISIBLE);
                deleteImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChoosableImage removed = images.remove(position);
                        if (removed.fromCamera) {
                            photoCount--;
                        }
                        notifyDataSetChanged();
                    }
                });
            }
            return convertView;
        }
    }
}

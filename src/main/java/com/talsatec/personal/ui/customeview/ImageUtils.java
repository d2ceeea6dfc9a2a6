/*
 * Static helpers for picking, capturing, cropping and listing device images, and for building
 * image-loader options and sized image URLs. The pick, capture and crop flow shares one static
 * temp file. initCropFile gives that file a new unique name in the temp cache dir, and
 * captureForResult and openGalleryForResult call it before launching an activity.
 * galleryResultCropImage copies the chosen image's bytes into that file, and cropImage passes the
 * same file to the system crop activity. Because the file is static, starting a second flow
 * replaces the file the first one uses. The MediaStore queries walk external images newest first
 * and return plain paths or ImageBean items, optionally marked checked against a caller's
 * selection.
 */
package com.talsatec.personal.ui.customeview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.model.ChoosableImage;
import com.talsatec.personal.model.ImageBean;
import com.talsatec.personal.thirdparty.bugly.CrashReporter;
import com.talsatec.personal.util.MessageHelper;
import com.talsatec.personal.util.LogUtils;
import com.talsatec.personal.util.StorageUtils;
import com.talsatec.personal.util.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 类功能描述:<br>
 * images 设置
 */
@SuppressWarnings("deprecation")
public class ImageUtils {

    private static final String LOG_TAG = ImageUtils.class.getSimpleName();

    /**
     * 设置动态头像规定比例
     *
     * @param imageView
     */
    public static void setDynamicHeaderImage(ImageView imageView) {
        // Width is the full screen width and height is two thirds of it, dividing first: a 1080 px
        // screen gives 1080 / 3 * 2 = 720, while 1000 gives 333 * 2 = 666, because integer
        // division drops the remainder before doubling.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Application.instance.getScreentSize().getWidth(), Application.instance.getScreentSize().getWidth() / 3 * 2);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * 图片加载大小设定
     *
     * @param width
     * @param height
     * @return
     */
    public static ImageSize setImageSize(int width, int height) {
        ImageSize imageSize = new ImageSize(width, height);
        return imageSize;
    }

    /**
     * 获取拍照图片的绝对路径字符串
     *
     * @param context
     * @param selectedImage
     * @return
     */
    public static String getCaptureImageAbsolutePath(Context context, Uri selectedImage) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // The query asks for every column (null projection); filePathColumn only names the column
        // read below.
        Cursor cursor = context.getContentResolver().query(selectedImage, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            return "file:///" + cursor.getString(columnIndex);
        } else
            return null;
    }


    /**
     * @param imageUri 图片url
     * @param width    图片显示在View的宽度
     * @param height   图片显示在View的高度
     * @param quality  图片显示质量(1-100)
     * @return 图片裁剪后的url地址
     */
    public static String getSpecifiedSizeImageUrl(String imageUri, int width, int height, int quality) {
        StringBuilder imageUrl = new StringBuilder();
        imageUrl.append(imageUri).append("@").append(width).append("w_").append(height).append("h_").append(quality).append("q_1e_1x_1o.jpg");
        return imageUrl.toString();
    }


    /**
     * @param imageUri 图片url
     * @param wh       图片显示在View的宽，高
     * @return 图片裁剪后的url地址(质量100q)
     */
    public static String getSpecifiedSizeImageUrl(String imageUri, int wh) {
        StringBuilder imageUrl = new StringBuilder();
        // This is the square variant with quality fixed at 100: wh 150 gives
        // "@150w_150h_100q_1e_1x_1o.jpg".
        imageUrl.append(imageUri).append("@").append(wh).append("w_").append(wh).append("h_").append("100q_1e_1x_1o.jpg");
        return imageUrl.toString();
    }

    /**
     * 初始化图片加载
     *
     * @param defaultImage
     * @param failImage
     * @param isCacheImage
     * @param isRoundCorner
     */
    public static DisplayImageOptions initImageLoader(int defaultImage, int failImage, boolean isCacheImage, boolean isRoundCorner) {
        DisplayImageOptions.Builder params = new DisplayImageOptions.Builder();
        // A resource id of 0 means no placeholder, so the builder keeps its default for that case.
        if (defaultImage != 0)
            params.showImageForEmptyUri(defaultImage);
        if (failImage != 0)
            params.showImageOnFail(failImage);

        // Disk caching follows isCacheImage and memory caching follows the isRoundCorner flag.
        // Images are decoded as RGB_565, scaled EXACTLY, Exif is ignored, and they fade in over
        // 300 ms.
        params.resetViewBeforeLoading(true)
                .cacheOnDisk(isCacheImage)
                .cacheInMemory(isRoundCorner)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(false)
                .displayer(new FadeInBitmapDisplayer(300));
        return params.build();
    }

    /**
     * 初始化图片加载
     *
     * @param defaultImage
     * @param failImage
     * @param isCacheImage
     * @param isRoundCorner
     * @param delay         animate speed
     */
    public static DisplayImageOptions initImageLoader(int defaultImage, int failImage, boolean isCacheImage, boolean isRoundCorner, int delay) {
        DisplayImageOptions.Builder params = new DisplayImageOptions.Builder();
        if (defaultImage != 0)
            params.showImageForEmptyUri(defaultImage);
        if (failImage != 0)
            params.showImageOnFail(failImage);

        // This is the same setup as the four-argument overload, except that the fade-in length in
        // milliseconds comes from delay.
        params.resetViewBeforeLoading(true)
                .cacheOnDisk(isCacheImage)
                .cacheInMemory(isRoundCorner)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(false)
                .displayer(new FadeInBitmapDisplayer(delay));
        return params.build();
    }

    /**
     * 获取本地所有相册图片路径
     *
     * @param context
     * @return
     */
    public static List<String> getAlumbImages(Context context) {
        List<String> mList = new ArrayList<String>();
        // Reads the MIME type and file path of every external image, newest first by DATE_TAKEN.
        Cursor mCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

        while (mCursor.moveToNext()) {
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // Null and empty paths are both skipped.
            if (!TextUtils.isEmpty(path))
                mList.add(path);
        }
        return mList;
    }

    public static List<String> uri2Path(List<String> mList) {
        List<String> nList = new ArrayList<String>();
        String head = "file://";
        for (String str : mList) {
            nList.add(head + str);
        }
        return nList;
    }

    public static void openGalleryForResult(Fragment mFragment, int requestCode) {
        // Returns silently when the fragment or its activity is missing.
        if (mFragment == null || mFragment.getActivity() == null)
            return;
        PackageManager packageManager = mFragment.getActivity().getPackageManager();
        // A fresh crop file is named before picking, so a later galleryResultCropImage(fragment,
        // uri, requestCode) has a target to copy into.
        initCropFile();
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The picker launches only if some activity resolves ACTION_PICK for images; otherwise
        // nothing starts and no result arrives.
        if (intent.resolveActivity(packageManager) != null) {
            mFragment.startActivityForResult(intent, requestCode);
        }
    }


    /**
     * Points the shared cropFile at a new unique ".jpeg" name in the temp cache dir; constructing
     * the File does not create it on disk.
     */
    public static void initCropFile() {
        cropFileName = StringUtils.getUniqueString() + ".jpeg";
        cropFile = new File(StorageUtils.getTempCacheDir(), cropFileName);
    }

    public static void captureForResult(Fragment mFragment, int requestCode) {
        initCropFile();
        Intent captureInent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The camera is told to write into the fresh cropFile through EXTRA_OUTPUT.
            captureInent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(cropFile));
            captureInent.putExtra("outputX", 100);
            captureInent.putExtra("outputY", 100);
            captureInent.putExtra("return-data", true);
            mFragment.startActivityForResult(captureInent, requestCode);
        } catch (ActivityNotFoundException e) {
            // If no activity handles the capture intent, a toast is shown instead of the exception
            // propagating.
            MessageHelper.getInstance().showToast(mFragment.getActivity(), "无法获取图片", Toast.LENGTH_SHORT);
        }
    }

    /**
     * This file is shared by every pick, capture and crop call, and stays null until initCropFile
     * first runs.
     */
    private static File cropFile;

    /**
     * Holds the name of the current crop file and is replaced on each initCropFile call.
     */
    public static String cropFileName;

    public static void cropImage(Fragment mFragment, int requestCode) {
        if (mFragment == null)
            return;
        // Requires an earlier initCropFile; without one, an error toast is shown and no crop
        // starts.
        if (cropFile == null) {
            MessageHelper.getInstance().showToast(mFragment.getActivity(), "图片处理错误");
            return;
        }
        LogUtils.logDebug(LOG_TAG, "cropImage--mFileTemp:" + cropFile);
        Intent intentCrop = new Intent("com.android.camera.action.CROP");
        // The same file is both the input and EXTRA_OUTPUT, so the crop overwrites it with a
        // 300×300 JPEG at a 1:1 aspect ratio. With return-data false, the result comes back
        // through the file rather than in the intent.
        intentCrop.setDataAndType(Uri.fromFile(cropFile), "image/*");
        intentCrop.putExtra("crop", "true");
        intentCrop.putExtra("aspectX", 3);
        intentCrop.putExtra("aspectY", 3);
        intentCrop.putExtra("outputX", 300);
        intentCrop.putExtra("outputY", 300);
        intentCrop.putExtra("scale", true);
        intentCrop.putExtra("scaleUpIfNeeded", true);
        intentCrop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intentCrop.putExtra("noFaceDetection", true);
        intentCrop.putExtra("return-data", false);
        intentCrop.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        mFragment.startActivityForResult(intentCrop, requestCode);
    }

    public static void cropImage(ImageSelectCallback callback) {
        // Reports success at once without cropping anything.
        callback.onSelectDone();
    }

    /**
     * Callback for galleryResultCropImage: onSelectDone runs after a successful copy, and
     * onSelectFail runs when an exception is caught.
     */
    public interface ImageSelectCallback {
        void onSelectDone();

        void onSelectFail();
    }

    /**
     * 图片裁剪
     *
     * @param mFragment
     * @param imageUri    图片Uri
     * @param callback
     */
    public static void galleryResultCropImage(Fragment mFragment, Uri imageUri, ImageSelectCallback callback) {
        try {
            // A missing fragment, activity or uri skips the copy, shows a toast and invokes no
            // callback.
            if (mFragment != null && mFragment.getActivity() != null && imageUri != null) {
                InputStream imageStream = mFragment.getActivity().getContentResolver().openInputStream(imageUri);
                // The log runs before initCropFile, so it prints the previous crop file rather
                // than the one written below.
                LogUtils.logDebug(LOG_TAG, "getCorpFile:" + getCropFile());
                // Each call copies into a newly named file, so an earlier crop file is no longer
                // referenced.
                initCropFile();
                FileOutputStream fout = new FileOutputStream(getCropFile());
                copyStream(imageStream, fout);
                fout.close();
                imageStream.close();
                callback.onSelectDone();
                return;
            }
            MessageHelper.getInstance().showToast(Application.instance, R.string.image_format_fail, Toast.LENGTH_LONG);
        } catch (Exception e) {
            // Any exception, including one from opening or copying the stream, is logged and
            // reported through onSelectFail when a callback is given.
            Log.e(LOG_TAG, "Error while creating temp file", e);
            if (callback != null)
                callback.onSelectFail();
        }
    }

    public static void galleryResultCropImage(Fragment mFragment, Uri imageUri, int requestCode) {
        try {
            if (mFragment != null && mFragment.getActivity() != null && imageUri != null) {
                InputStream imageStream = mFragment.getActivity().getContentResolver().openInputStream(imageUri);
                // Unlike the callback overload, this one does not call initCropFile; it writes
                // into the file set by the last initCropFile, such as the one from
                // openGalleryForResult. If cropFile is still null, constructing the stream throws
                // and the exception is only logged.
                FileOutputStream fout = new FileOutputStream(getCropFile());
                copyStream(imageStream, fout);
                fout.close();
                imageStream.close();
                // After the copy, the crop activity is launched on that same file.
                cropImage(mFragment, requestCode);
                return;
            }
            MessageHelper.getInstance().showToast(Application.instance, "该照片格式有误,请重选!");
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error while creating temp file", e);
        }
    }

    public static File getCropFile() {
        return cropFile;
    }


    /**
     * Copy byte streams.(This can copy any file stream)
     *
     * @param input
     * @param output
     * @throws IOException
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        // Copies in 1 KB chunks until read returns -1; neither stream is flushed or closed here,
        // so the caller closes both.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * 获取本地所有图片路径
     *
     * @param context
     * @return
     */
    public static List<String> getImagePaths(Context context) {
        List<String> mList = new ArrayList<String>();
        Cursor mCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

        // This runs the same query as getAlumbImages, but only null paths are dropped, so empty
        // strings are kept.
        while (mCursor.moveToNext()) {
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (path != null) {
                mList.add(path);
            }
        }
        return mList;
    }

    /**
     * 获取本地所有图片路径
     *
     * @param context
     * @return
     */
    public static List<ImageBean> getImagePaths(Context context, List<String> checkedImage) {
        List<ImageBean> mList = new ArrayList<>();
        Cursor mCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

        while (mCursor.moveToNext()) {
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));

            if (path != null) {
                // Each path becomes an ImageBean that is checked when its path exactly equals an
                // entry in checkedImage.
                ImageBean imageBean = new ImageBean();
                imageBean.setUrl(path);
                mList.add(imageBean);
                // The bean is already in the list, so setting its state afterwards still shows up
                // there; setCheckBoxStatus decides the final value.
                imageBean.setChecked(false);
                setCheckBoxStatus(imageBean, checkedImage);

            }
        }

        return mList;
    }

    public static List<ImageBean> getLocalImages(Context mContext, List<ChoosableImage> checkedImages) {
        List<ImageBean> mList = new ArrayList<ImageBean>();
        // A null context returns an empty list without querying.
        if (mContext == null) {
            return mList;
        }
        mList = new ArrayList<ImageBean>();
        Cursor mCursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DATE_TAKEN},
                null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");

        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile fills only outWidth and outHeight without allocating
        // pixels, so the size check reads headers only; the options object is reused for every
        // row.
        options.inJustDecodeBounds = true;

        // Keeps only images whose path is not under the app's cache dir and does not end in
        // ".gif", whose file exists, and which decode to at least 250×250.
        while (mCursor != null && mCursor.moveToNext()) {
            String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // Null or empty paths are skipped before startsWith is called.
            if (TextUtils.isEmpty(path) || path.startsWith(mContext.getCacheDir().getAbsolutePath())
                    || path.endsWith(".gif")) {
                continue;
            }
            File gifFile = new File(path);
            long dateAddTime;
            if (gifFile.exists()) {
                dateAddTime = gifFile.lastModified();
                BitmapFactory.decodeFile(path, options);
                // For example, a 300×200 image is skipped because its height of 200 is below 250.
                if (options.outWidth < 250 || options.outHeight < 250) {
                    continue;
                }
            } else {
                continue;
            }
            // This reads the same DATA column as path, so the thumbnail path equals the file path.
            String mThumbnailPath = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            if (!TextUtils.isEmpty(path)) {
                ImageBean imageBean = new ImageBean();
                ChoosableImage choosableImage = new ChoosableImage();
                imageBean.setThumbnailPath(mThumbnailPath);
                choosableImage.thumbnailPath = mThumbnailPath;
                choosableImage.localPath = path;
                // Checked state depends on checkedImages containing a ChoosableImage equal to one
                // built from this path and thumbnail.
                if (checkedImages != null && checkedImages.contains(choosableImage)) {
                    imageBean.setChecked(true);
                } else {
                    imageBean.setChecked(false);
                }
                // The date is the file's last-modified time in milliseconds, not the MediaStore
                // DATE_TAKEN value.
                imageBean.setDateTaken(dateAddTime);
                imageBean.setUrl(path);
                mList.add(imageBean);
            }
        }

        try {
            // Sorting uses ImageBean's own ordering. Any exception from it, such as a comparison
            // that breaks the sort contract, is reported to CrashReporter and the list is still
            // returned.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(mList);
        } catch (Exception e) {
            CrashReporter.postCatchedException(new Throwable("" + e.getMessage()));
        }

        return mList;
    }


    public static void setCheckBoxStatus(ImageBean imageBean, List<String> checkedImages) {
        // A null or empty selection leaves the bean unchecked.
        if (checkedImages == null || checkedImages.size() <= 0) {
            imageBean.setChecked(false);
            return;
        }
        // Every miss sets unchecked and a match sets checked and stops, so the result is true only
        // if some entry equals the url. For url "b" against ["a", "b"], the state is false after
        // "a", then true with a break at "b".
        for (int i = 0; i < checkedImages.size(); i++) {
            if (imageBean.getUrl().equals(checkedImages.get(i))) {
                imageBean.setChecked(true);
                break;
            }
            imageBean.setChecked(false);
        }
    }

    /**
     * 获取图片文件夹下图片显示大小
     *
     * @param context
     * @return
     */
    public static int getDynamicGridImageSize(Context context) {

        int screenWidth = Application.instance.getScreentSize().getWidth();
        float padding = context.getResources().getDimension(R.dimen.dynamic_padding);
        float logo = context.getResources().getDimension(R.dimen.dynamic_logo_width);
        float margin = context.getResources().getDimension(R.dimen.dynamic_logo_margin_grid_image);
        float dividerLeft = context.getResources().getDimension(R.dimen.dynamic_grid_item_padding);
        int num = context.getResources().getInteger(R.integer.words_max_size_dynamic_list_images);
        // The image side is (screenWidth − 2×padding − logo − margin) / num − dividerLeft,
        // truncated. For example, 1080, 16, 40, 8, num 3 and divider 4 give 1000 / 3 − 4 ≈ 329.3,
        // which becomes 329. A num of 0 makes the float division infinite, and the cast then
        // yields Integer.MAX_VALUE.
        float contentWidth = screenWidth - padding * 2 - logo - margin;
        int mImageSize = (int) (contentWidth / num - dividerLeft);
        return mImageSize;
    }
}

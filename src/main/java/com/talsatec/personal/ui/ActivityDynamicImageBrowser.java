/*
 * Lets the user pick local images from a grid, starting from a selection passed in the Intent.
 * LocalImageLoadTask reads the image list off the main thread and then installs a
 * GridImageAdapter. Each tap toggles an image in selectedImages and reports it to the static
 * imageSelectedListener. The "确定" menu returns the list and finishes. onDestroy cancels the task
 * and nulls the grid and the list.
 */
package com.talsatec.personal.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.adapter.common.ViewHolder;
import com.talsatec.personal.model.ChoosableImage;
import com.talsatec.personal.model.ImageBean;
import com.talsatec.personal.ui.listener.OnRightMenuClickListener;
import com.talsatec.personal.util.ImageUtils;
import com.talsatec.personal.util.MessageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * desc: 本地图片浏览界面
 */
public class ActivityDynamicImageBrowser extends ActivityBase implements
		OnItemClickListener {

	private GridView gridView;
	private GridImageAdapter adapter;
	private LocalImageLoadTask loadTask;

	private Context context;

	/**
	 * Starts empty but is replaced by the list from the Intent when present; that list is then
	 * changed directly.
	 */
	private ArrayList<ChoosableImage> selectedImages;
	private ChoosableImage currentImage;
	/**
	 * Called on every toggle. On deselection it receives a new probe object with only localPath
	 * set, not the stored entry.
	 */
	public static interface OnImageSelectedListener {
		
		/**
		 * 每次单张图片选中或取消选中时回调
		 * @param image 当前操作的图片
		 */
		void onImageSlected(ChoosableImage image);
	}

	/**
	 * 多选图片数量
	 */
	private int maxImageCount;

	/**
	 * Static, so one listener serves every later instance until it is replaced, and it outlives
	 * the activity.
	 */
	private static OnImageSelectedListener imageSelectedListener;
	
   public static void setOnImageSelectedListener(OnImageSelectedListener listener){
	   imageSelectedListener=listener;
   }
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_dynamic_image_growser_layout);
		context = this;
		selectedImages = new ArrayList<ChoosableImage>();
		// Defaults to 0 when the extra is absent.
		maxImageCount = getIntent().getIntExtra(
				"com.talsatec.personal.ui_extra_key_extra_key_image_max_size", 0);
		ArrayList<ChoosableImage> selectedImagesTemp = getIntent()
				.getParcelableArrayListExtra(
						"com.talsatec.personal.ui_extra_key_selected_image_list");
		if (selectedImagesTemp != null) {
			selectedImages = selectedImagesTemp;
		}
		gridView = (GridView) findViewById(R.id.gridview);
		showLoadingView(true);
		loadTask = new LocalImageLoadTask();
		loadTask.execute();
		setToolbarMiddleTitle("选择图片");
			setToolBarRightMenu("确定", new OnRightMenuClickListener() {
				@Override
				public void onRightMenuClick() {
					// A result is set only when there is more than one entry. Otherwise finish()
					// leaves the default canceled result with no data.
					if (selectedImages.size() > 1) {
						Intent data = new Intent();
						data.putParcelableArrayListExtra(
								"com.talsatec.personal.ui_extra_key_image_uri_list",
								selectedImages);
						setResult(RESULT_OK, data);
					}
					finish();
				}
			});
		gridView.setOnItemClickListener(this);
	}

	class LocalImageLoadTask extends
			AsyncTask<Void, Void, List<ImageBean>> {

		@Override
		protected List<ImageBean> doInBackground(Void... params) {
			// Runs off the main thread and receives selectedImages as it stands at that moment.
			return com.talsatec.personal.ui.customeview.ImageUtils
					.getLocalImages(context, selectedImages);
		}

		@Override
		protected void onPostExecute(List<ImageBean> images) {
			showImages(images);
		}

		protected void showImages(List<ImageBean> images) {
			// A null or empty result leaves the grid without an adapter, but the loading view is
			// hidden either way.
			if (images != null && images.size() > 0) {
				if (gridView != null) {
					adapter = new GridImageAdapter(context, images);
					if (gridView != null) {
						gridView.setAdapter(adapter);
					}
				}
			}
			showLoadingView(false);
			super.onPostExecute(images);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The probe has only localPath set, so contains and indexOf depend on how
		// ChoosableImage.equals compares entries.
		ImageBean image = (ImageBean) gridView
				.getItemAtPosition(position);
		currentImage = new ChoosableImage();
		currentImage.localPath = image
				.getUrl();
			if (selectedImages.contains(currentImage)) {
				ChoosableImage choosedImage = selectedImages
						.get(selectedImages.indexOf(currentImage));
				choosedImage.choosed = false;
				// Removing a camera photo also lowers the shared
				// ActivityPostPhotoAndText.photoCount.
				if (choosedImage.fromCamera) {
					ActivityPostPhotoAndText.photoCount--;
				}
				selectedImages.remove(currentImage);
				image.setChecked(false);
			} else {
				// With maxImageCount 9, adding is refused once the list holds 10 entries; the
				// extra slot is the first element noted below.
				if (selectedImages.size() == (maxImageCount + 1)) {
					MessageHelper.getInstance().showDialog(
							context,
							"最多选择张" + (maxImageCount) + "图片");// 第一个元素表示是否相机拍摄照片
					return;
				}
				currentImage.thumbnailPath = image
						.getThumbnailPath();
				currentImage.choosed = true;
				currentImage.localPath = image.getUrl();
				currentImage.localImageUri = Uri
						.fromFile(new File(image.getUrl()))
						.toString();

				currentImage.chooseTime = System
						.currentTimeMillis();
				selectedImages.add(currentImage);
				image.setChecked(true);
			}
			if (imageSelectedListener != null) {
				imageSelectedListener.onImageSlected(currentImage);
			}
		// The clicked cell's checkbox is set directly because the adapter is not notified of the
		// change.
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		checkBox.setChecked(image.isChecked());
	}

	class GridImageAdapter extends ArrayAdapter<ImageBean> {

		private final DisplayImageOptions displayOptions;

		public GridImageAdapter(Context context, List<ImageBean> images) {
			super(context, 0, images);
			// Thumbnails are decoded for a square a quarter of the screen width, for example 270
			// by 270 on a 1080-pixel-wide screen.
			int itemSize = Application.instance.getScreentSize().getWidth() / 4;
			displayOptions = ImageUtils.getDisplayImageOptions(new ImageSize(
					itemSize, itemSize));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = ViewHolder.getViewHolder(getContext(),
					convertView, parent, R.layout.grid_item, position);
			ImageView thumbnailImage = (ImageView) viewHolder
					.getView(R.id.image_item);
			CheckBox checkBox = (CheckBox) viewHolder.getView(R.id.checkbox);
			ImageBean image = getItem(position);
			// The checkbox is reset on every bind because rows are recycled through ViewHolder.
			checkBox.setChecked(image.isChecked());
			ImageLoader.getInstance().displayImage(
					"file://" + image.getThumbnailPath(), thumbnailImage,
					displayOptions);
			return viewHolder.getConvertView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the AsyncTask means onPostExecute does not run after the views are gone.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		// Clears the whole ImageLoader memory cache, not just this screen's thumbnails.
		ImageLoader.getInstance().getMemoryCache().clear();
		if (adapter != null) {
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
		adapter = null;
		selectedImages = null;
		gridView = null;
	}

}

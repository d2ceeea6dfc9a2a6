package com.talsatec.personal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.talsatec.personal.Application;
import com.talsatec.personal.R;
import com.talsatec.personal.adapter.common.ViewHolder;
import com.talsatec.personal.model.ImageBean;
import com.talsatec.personal.model.ImageVO;
import com.talsatec.personal.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.util.List;

/**
 * desc: 从本地相册选取一张图片。
 * 选中后先回调静态的OnPictureSelectedListener(每次打开前由调用方设置, 只对本次打开有效),
 * 再以RESULT_OK返回, Intent中"selected_image"为ImageVO(路径及图片宽高)。
 * 图片无法读取时回调null, 返回RESULT_CANCELED。
 */
public class ActivityImageLibraryBrowser extends ActivityBase implements
		OnItemClickListener {

	/**
	 * 选中的图片
	 */
	public static class SelectedPicture {
		/**
		 * 图片的本地uri(file://...), 可直接交给ImageLoader显示
		 */
		public String uri;
		private String imgPath;

		/**
		 * 图片的本地文件路径
		 */
		public String getImgPath() {
			return imgPath;
		}
	}

	public interface OnPictureSelectedListener {
		/**
		 * @param selectedPicture 选中的图片, 读取失败时为null
		 */
		void onPictureSelected(SelectedPicture selectedPicture);
	}

	private static OnPictureSelectedListener pictureSelectedListener;

	private GridView gridView;
	private GridImageAdapter adapter;
	private LocalImageLoadTask loadTask;

	private Context context;

	public static void setOnPictureSelectedListener(OnPictureSelectedListener listener) {
		pictureSelectedListener = listener;
	}

	public static void chooseImageFromLibrary(Fragment fragment) {
		fragment.startActivity(new Intent(fragment.getActivity(), ActivityImageLibraryBrowser.class));
	}

	public static void chooseImageFromLibrary(Activity activity) {
		activity.startActivity(new Intent(activity, ActivityImageLibraryBrowser.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_dynamic_image_growser_layout);
		context = this;
		gridView = (GridView) findViewById(R.id.gridview);
		setToolbarMiddleTitle("选择图片");
		showLoadingView(true);
		loadTask = new LocalImageLoadTask();
		loadTask.execute();
		gridView.setOnItemClickListener(this);
	}

	class LocalImageLoadTask extends AsyncTask<Void, Void, List<ImageBean>> {

		@Override
		protected List<ImageBean> doInBackground(Void... params) {
			return com.talsatec.personal.ui.customeview.ImageUtils
					.getLocalImages(context, null);
		}

		@Override
		protected void onPostExecute(List<ImageBean> images) {
			if (images != null && images.size() > 0 && gridView != null) {
				adapter = new GridImageAdapter(context, images);
				gridView.setAdapter(adapter);
			}
			showLoadingView(false);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		ImageBean image = (ImageBean) gridView.getItemAtPosition(position);
		String path = image.getUrl();

		// 只读取尺寸, 读不出尺寸即视为选取失败
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);

		SelectedPicture picture = null;
		if (options.outWidth > 0 && options.outHeight > 0) {
			picture = new SelectedPicture();
			picture.uri = Uri.fromFile(new File(path)).toString();
			picture.imgPath = path;
		}

		// 监听只用一次, 避免下次打开时回调到上一个调用方
		OnPictureSelectedListener listener = pictureSelectedListener;
		pictureSelectedListener = null;
		if (listener != null) {
			listener.onPictureSelected(picture);
		}

		if (picture != null) {
			ImageVO imageVO = new ImageVO();
			imageVO.setPath(path);
			imageVO.setWidth(options.outWidth);
			imageVO.setHeight(options.outHeight);
			Intent data = new Intent();
			data.putExtra("selected_image", imageVO);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	class GridImageAdapter extends ArrayAdapter<ImageBean> {

		private final DisplayImageOptions displayOptions;

		public GridImageAdapter(Context context, List<ImageBean> images) {
			super(context, 0, images);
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
			// 单选, 点击即选中, 不需要勾选框
			viewHolder.getView(R.id.checkbox).setVisibility(View.GONE);
			ImageBean image = getItem(position);
			ImageLoader.getInstance().displayImage(
					"file://" + image.getThumbnailPath(), thumbnailImage,
					displayOptions);
			return viewHolder.getConvertView();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		// 未选图片就关闭时也清空监听
		if (isFinishing()) {
			pictureSelectedListener = null;
		}
		ImageLoader.getInstance().getMemoryCache().clear();
		adapter = null;
		gridView = null;
	}

}

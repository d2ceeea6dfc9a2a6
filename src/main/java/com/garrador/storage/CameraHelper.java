/*
 * Opens one camera, binds it to a SurfaceHolder and turns its preview to match the screen
 * rotation, then sets sizes near 640x480, starts the preview and schedules one autofocus. The open
 * Camera and the chosen width and height are static fields shared by every method, so this class
 * holds at most one camera per process. Calls go openCamera, then startPreView, then stopCamera,
 * which releases the camera and clears the field. The hasForbidden flag, set from outside,
 * suppresses the delayed autofocus.
 */
package com.garrador.storage;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraHelper {

	public CameraHelper() {
	}

	private static final String TAG = CameraHelper.class.getSimpleName();

	private static Camera camera = null;
	private static int previewWidth = 0;
	private static int previewHeight = 0;
	private static boolean hasForbidden = false;

	public static boolean checkCameraHardware(Context context) {
		return context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
	}

	public static void setCameraParameters(int defHeight) {
		if (null != camera) {
			Camera.Parameters mParameters = camera.getParameters();
			String size = mParameters.get("preview-size-values");
			if (StringUtils.isNotNull(size)) {
				chooseSize(size, 640, 480);
			}
			mParameters.setPreviewSize(previewWidth, previewHeight);

			size = mParameters.get("picture-size-values");
			if (StringUtils.isNotNull(size)) {
				chooseSize(size, 640, 480);
			}
			mParameters.setPictureSize(previewWidth, previewHeight);

			camera.setParameters(mParameters);
		}
	}

	// Picks the size whose width is closest to defWidth; among sizes with exactly
	// defWidth, the height defHeight is preferred.
	private static void chooseSize(String sizes, int defWidth, int defHeight) {
		String[] array = sizes.split(",");
		// Starting at 1000 means only widths within 999 of defWidth can win; if none does, width
		// and height stay 0. The comparison is strict, so on a tie the earlier entry is kept.
		int tempVal = 1000;
		int width = 0;
		int height = 0;

		List<Size2> items = new ArrayList<Size2>();
		// Example with target 640x480 and list 1280x720,640x360,640x480: 1280x720 wins first
		// (distance 640), then 640x360 (distance 0). Both 640 entries go into items, and the loop
		// below changes the height to 480.
		for (int i = 0; i < array.length; i++) {
			String[] val = array[i].split("x");
			int sudiff = Math.abs(Integer.parseInt(val[0]) - defWidth);
			if (tempVal > sudiff) {
				tempVal = sudiff;
				width = Integer.parseInt(val[0]);
				height = Integer.parseInt(val[1]);
			}

			if (sudiff == 0) {
				Size2 item = new Size2();
				item.width = Integer.parseInt(val[0]);
				item.height = Integer.parseInt(val[1]);
				items.add(item);
			}
		}
		previewWidth = width;
		previewHeight = height;

		int count = items.size();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				Size2 item = items.get(i);
				if (defHeight == item.height) {
					previewHeight = item.height;
				}
			}
		}
	}

	public static boolean openCamera(Context context, SurfaceHolder holder) {
		boolean ret = true;
		Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
		int numCameras = Camera.getNumberOfCameras();
		// Takes the first front-facing camera; on the listed device models, a back-facing camera
		// found earlier is taken instead. The loop stops at the first index it tries to open, so
		// cameraInfo below describes that camera.
		for (int i = 0; i < numCameras; i++) {
			Camera.getCameraInfo(i, cameraInfo);
			if (Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing) {
				try {
					camera = Camera.open(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			} else if (Build.MODEL.equals("ATH-UL00")
					|| Build.MODEL.equals("ATH-AL00")
					|| Build.MODEL.equals("ATH AL00")
					|| Build.MODEL.equals("N1T")
					|| Build.MODEL.equals("OPPO N5117")
					|| Build.MODEL.equals("OPPO N5207")
					|| Build.MODEL.equals("OPPO N5209")) {
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
					try {
						camera = Camera.open(i);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}

		if (camera == null || holder == null) {
			ret = false;
		} else {
			try {
				camera.setPreviewDisplay(holder);

				int displayOrientation;
				int degrees = 0;
				// context must be an Activity; any other Context throws ClassCastException, which
				// the IOException handler does not catch.
				int rotation = ((Activity) context).getWindowManager()
						.getDefaultDisplay().getRotation();
				switch (rotation) {
				case Surface.ROTATION_0:
					degrees = 0;
					break;
				case Surface.ROTATION_90:
					degrees = 90;
					break;
				case Surface.ROTATION_180:
					degrees = 180;
					break;
				case Surface.ROTATION_270:
					degrees = 270;
					break;
				}
				// Front cameras are mirrored, so the sum is inverted. Example: orientation 270 at
				// rotation 90 gives (270+90)%360 = 0, then 0. A back camera at 90 with rotation 90
				// gives (90-90+360)%360 = 0.
				if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					displayOrientation = (cameraInfo.orientation + degrees) % 360;
					displayOrientation = (360 - displayOrientation) % 360;
				} else {
					displayOrientation = (cameraInfo.orientation - degrees + 360) % 360;
				}
				camera.setDisplayOrientation(displayOrientation);

			} catch (IOException e) {
				e.printStackTrace();
				// The camera is released and ret is set to false.
				stopCamera();
				ret = false;
			}
		}

		return ret;
	}

	public static void startPreView(Camera.PreviewCallback previewCallback,
									final Camera.AutoFocusCallback autoFocusCallback,
									Handler handler) {
		if (camera != null) {
			setCameraParameters(480);
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();

			// Runs 3000 ms later on the handler's thread, so the camera and the flag are checked
			// again at that time in case stopCamera ran meanwhile.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (camera != null && autoFocusCallback != null
							&& !CameraHelper.isHasForbidden()) {
						camera.autoFocus(autoFocusCallback);
					}
				}
			}, 3000);
		}
	}


	public static void stopCamera() {
		Log.d(TAG, "stopCamera() start");
		if (camera != null) {
			camera.stopPreview();
			// The preview is stopped and its callback detached before release, and the cleared
			// field makes the pending autofocus skip.
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
			Log.d(TAG, "stopCamera() end");
		}
	}

	public static boolean isHasForbidden() {
		return hasForbidden;
	}

	public static void setHasForbidden(boolean hasForbidden) {
		CameraHelper.hasForbidden = hasForbidden;
	}

	public static class Size2 {
		int width;
		int height;
	}
}

package com.talsatec.personal.ui.customeview.qrcode_embedded;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.DecodeFormatManager;
import com.google.zxing.client.android.DecodeHintManager;
import com.talsatec.personal.R;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.journeyapps.barcodescanner.camera.CameraSettings;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Compound class containing a BarcodeView, ViewfinderView and status text.
 */
public class MyCompoundBarcodeView extends CompoundBarcodeView
{
	private MyBarcodeView       barcodeView;
	private MyViewFinderView viewFinder;
	private TextView                statusView;
	private MyScannerView    myScannerView;

	public MyCompoundBarcodeView(final Context context) {
		super(context);
		initViews();
	}

	public MyCompoundBarcodeView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public MyCompoundBarcodeView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.my_zxing_barcode_scanner, this);

		// The casts require the inflated layout to contain these custom view types under these
		// ids; a different type throws ClassCastException here.
		barcodeView = (MyBarcodeView) findViewById(R.id.my_zxing_barcode_surface);
		viewFinder = (MyViewFinderView) findViewById(R.id.my_zxing_viewfinder_view);
		viewFinder.setCameraPreview(barcodeView);

		myScannerView = (MyScannerView) findViewById(R.id.myScannerView);
		myScannerView.setCameraPreview(barcodeView);
		// Scanning starts as soon as the view is built, before any camera frame exists;
		// MyScannerView draws nothing until the preview reports framing rects.
		myScannerView.startScanning();

		statusView = (TextView) findViewById(R.id.my_zxing_status_view);
	}

	/**
	 * Initialize the CompoundBarcodeView from an Intent.
	 *
	 * Besides the decode formats and hints, the following extras are used:
	 * <ul>
	 * <li>SCAN_CAMERA_ID</li>
	 * <li>PROMPT_MESSAGE</li>
	 * <li>CHARACTER_SET</li>
	 * </ul>
	 *
	 * @param init an intent
	 */
	@Override
	public void initializeFromIntent(Intent init)
	{
		Set<BarcodeFormat> decodeFormats = DecodeFormatManager.parseDecodeFormats(init);
		Map<DecodeHintType, Object> decodeHints = DecodeHintManager.parseDecodeHints(init);
		CameraSettings settings = new CameraSettings();
		if (init.hasExtra("SCAN_CAMERA_ID")) {
			int cameraId = init.getIntExtra("SCAN_CAMERA_ID", -1);
			// -1 is both the default and the "not set" value, so negative ids keep the default
			// camera.
			if (cameraId >= 0) {
				settings.setRequestedCameraId(cameraId);
			}
		}

		String promptMessage = init.getStringExtra("PROMPT_MESSAGE");
		if (promptMessage != null) {
			setStatusText(promptMessage);
		}

		String characterSet = init.getStringExtra("CHARACTER_SET");

		// This reader is configured but never used; decoding goes through the
		// DefaultDecoderFactory set below.
		MultiFormatReader reader = new MultiFormatReader();
		reader.setHints(decodeHints);

		barcodeView.setCameraSettings(settings);

		barcodeView.setDecoderFactory(new DefaultDecoderFactory(decodeFormats, decodeHints, characterSet, false));
	}

	/**
	 * Set the status text.
	 *
	 * @param text the text to display
	 */
	@Override
	public void setStatusText(String text)
	{
		statusView.setText(text);
	}

	/**
	 * Pause scanning.
	 *
	 * Call from the Activity's onPause().
	 */
	@Override
	public void pause() {
		barcodeView.pause();
	}

	/**
	 * Resume scanning.
	 *
	 * Call from the Activity's onResume().
	 */
	@Override
	public void resume() {
		barcodeView.resume();
	}

	/**
	 * Pause scanning and wait for the camera to close.
	 *
	 * CaptureManager calls this from the Activity's onPause().
	 */
	@Override
	public void pauseAndWait() {
		barcodeView.pauseAndWait();
	}

	/**
	 * @return the BarcodeView contained in this CompoundBarcodeView
	 */
	@Override
	public BarcodeView getBarcodeView()
	{
		// Returns the my_zxing_barcode_surface view used by the other methods.
		return barcodeView;
	}

	/**
	 * @return the ViewfinderView contained in this CompoundBarcodeView
	 */
	public MyViewFinderView getMyViewFinder() {
		return viewFinder;
	}

	/**
	 * @return the view displaying status text
	 */
	@Override
	public TextView getStatusView() {
		return statusView;
	}

	/**
	 * @see BarcodeView#decodeSingle(BarcodeCallback)
	 */
	@Override
	public void decodeSingle(BarcodeCallback callback)
	{
		// The wrapper copies possible result points to the viewfinder before passing them to the
		// caller's callback.
		barcodeView.decodeSingle(new ResultCallbackWrapper(callback));
	}

	/**
	 * @see BarcodeView#decodeContinuous(BarcodeCallback)
	 */
	@Override
	public void decodeContinuous(BarcodeCallback callback)
	{
		barcodeView.decodeContinuous(new ResultCallbackWrapper(callback));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Volume up and volume down switch the torch and consume the key, so they no longer change
		// the volume while this view has focus.
		boolean consume = true; // 消耗事件
		switch (keyCode) {
			case KeyEvent.KEYCODE_VOLUME_UP:
				barcodeView.setTorch(true);
				break;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				barcodeView.setTorch(false);
				break;
			// consume, but ignore, the camera and focus keys
			case KeyEvent.KEYCODE_CAMERA:
			case KeyEvent.KEYCODE_FOCUS:
				break;
			default:
				consume = super.onKeyDown(keyCode, event);
				break;
		}
		return consume;
	}

	private class ResultCallbackWrapper implements BarcodeCallback
	{
		private BarcodeCallback callback;

		public ResultCallbackWrapper(BarcodeCallback callback) {
			this.callback = callback;
		}

		@Override
		public void barcodeResult(BarcodeResult result)
		{
			callback.barcodeResult(result);
		}

		@Override
		public void possibleResultPoints(List<ResultPoint> resultPoints)
		{
			for (ResultPoint point : resultPoints)
			{
				viewFinder.addPossibleResultPoint(point);
			}
			callback.possibleResultPoints(resultPoints);

		}
	}
}

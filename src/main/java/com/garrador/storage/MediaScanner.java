/*
 * Asks the media scanner to index one file or several files. scanFile stores the paths and type
 * and then connects. onMediaScannerConnected issues the scan requests and clears the stored
 * values, and the first completed scan disconnects.
 */
package com.garrador.storage;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanner {

	private MediaScannerConnection connection;
	private ScanClient listener;
	private String filePath;
	private String fileType;

	private String[] filePaths;

	public MediaScanner(Context context) {
		if (listener == null) {
			listener = new ScanClient();
		}
		if (connection == null) {
			connection = new MediaScannerConnection(context, listener);
		}
	}

	public void scanFile(String filePath, String fileType) {
		this.filePath = filePath;
		this.fileType = fileType;
		connection.connect();
	}

	public void scanFile(String[] filePaths, String fileType) {
		this.filePaths = filePaths;
		this.fileType = fileType;
		connection.connect();
	}

	class ScanClient implements MediaScannerConnection.MediaScannerConnectionClient {

		@Override
		public void onMediaScannerConnected() {
			if (filePath != null) {
				connection.scanFile(filePath, fileType);
			}

			if (filePaths != null) {
				for (String path : filePaths) {
					connection.scanFile(path, fileType);
				}
			}

			// Clearing here stops a later connect from rescanning old paths; after a connection
			// getFilePath returns null.
			filePath = null;
			fileType = null;
			filePaths = null;
		}

		@Override
		public void onScanCompleted(String path, Uri uri) {
			connection.disconnect();
		}

	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}
}

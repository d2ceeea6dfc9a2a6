/*
 * Static helpers for a face-capture flow. Camera frames of 480 by 640 pixels are turned from YUV
 * into RGBA by the native UvcInputAPI, compressed to JPEG under a kilobyte cap and written as
 * numbered files in the app cache directory. Parallel static arrays hold a score and a mouth angle
 * for each numbered slot, and selection methods rank or rename those files. All path fields are
 * derived from the Context given to init, so init must run before any path getter or frame saver.
 * Generic file, stream and bitmap utilities sit alongside, and three of the frame savers are
 * synchronized on the class.
 */
package com.garrador.storage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.dravelin.facedetectv1small.FaceDetect;
import com.dravelin.facelivedetection.prefs.PrefsUtil;
import com.dravelin.matching.UvcInputAPI;
import com.garrador.settings.LiveConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 *Image 操作类，主要包括一些图片存储方法
 */
public class ImageStorage {
	
	private static Context appContext;
	/**
	 * Set once when the class loads and again in init, so it has a value even before init runs.
	 */
	private static String sdcardPath = Environment.getExternalStorageDirectory().getPath();
	private static String cachePath;
	private static String compressedPicPath; // 压缩图片path
	private static String encryptPicPath;   // 加密图片path
	private static String sdkPath;         // 算法SDK存储路径
	private static byte[] bestPicData;
	private static byte[] encryptBestPicData;
	/**
	 * Sliding window of recently written frame paths; savePicByRawAndIndex drops the oldest entry
	 * once the size reaches LiveConfig.getSavePicMax().
	 */
	private static List<String> picPaths = new ArrayList<String>();
	/**
	 * picScores and mouthAngles are parallel arrays whose index matches the file name
	 * cachePath/<index>.jpg; their length is fixed when the class loads, so a later change to the
	 * configured maximum does not resize them.
	 */
	private static float[] picScores = new float[LiveConfig.getSavePicMax()];
	private static int[] mouthAngles = new int[LiveConfig.getSavePicMax()];
	private static float[] blurScores = new float[LiveConfig.getSavePicMax()];
	private static float[] extraScores = new float[LiveConfig.getSavePicMax()];
	/**
	 * Count of filled slots in savePicByPriority; it stops growing at the configured maximum, and
	 * selectPicByMouthAngle lowers it to at most 10.
	 */
	private static int savedBitmapIndex;
	/**
	 * Next file number for savePicByBlur and saveActionPic; nothing here resets it except
	 * setTmpIndex.
	 */
	private static int tmpIndex;
	private static String bestPicPathForSdcard;
	private static String bestPicPathForCache;
	private static String videoPathForCache;
	private static String bestPicPathForCacheSuo;
	private static ResultCallback blurCallback;
	private static String crashLogPath;
	

	private final static String TAG = ImageStorage.class.getSimpleName();


	/**
	 * 初始化图片路径
	 * @param appContext
	 */
	public static void init(Context appContext) {
		
		// The context is stored before anything else because getResIdByTypeAndName and
		// copySdkFiles read it back through getmContext.
		setmContext(appContext);
		sdcardPath = Environment.getExternalStorageDirectory().getPath();
		// cachePath, sdkPath and the file paths below stay null until this runs, so their getters
		// return null before init.
		cachePath = appContext.getCacheDir().getPath();
		sdkPath = appContext.getFilesDir().getAbsolutePath() + File.separator + "sdkdata";
		bestPicPathForSdcard = sdcardPath + File.separator + "Best_pic.jpg";
		bestPicPathForCache = cachePath + File.separator + "bestPic.jpg" ;
		videoPathForCache = cachePath + File.separator + "record.avi";
		bestPicPathForCacheSuo = cachePath + File.separator + "bestPicsuo.jpg";
		// The trailing separator lets callers append a log file name directly.
		crashLogPath = sdcardPath + File.separator + "facelivedetection" +File.separator +"Log" +File.separator;

	}
	
	
	/**
	 * 创建文件
	 * @param path
	 * @param fileName
	 * @return File
	 */
	public static File createFile(String path, String fileName){
		// createNewFile leaves an existing file and its content untouched; if it throws, for
		// example because the parent directory is missing, the error is only printed and the File
		// object is still returned.
		File file = new File(path + File.separator + fileName);
		try
		{
			file.createNewFile();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return file;
	}
	
	/**
	 * 删除目录下所有文件
	 * @param dir
	 */
	public static void deleteFilesByDirectory(File dir) {

		// Only direct children are removed; File.delete fails on a non-empty subdirectory, so
		// nested folders and their contents remain.
		if (dir != null && dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (File item : files) {
				item.delete();
			}
		}
	}

	/**
	 * 创建目录
	 * @param path
	 * @return
	 */
	public static File createDir(String path) {
		File dir = new File(path);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * 判断文件夹是否存在
	 * @param path
	 * @param isAutoCreate 如果文件夹不存在是否自动创建
	 * @return boolean
	 */
	public static boolean dirIsExists(String path, boolean isAutoCreate) {
		// True only for a path that already is a directory or was just created by mkdirs; an
		// existing regular file at the path gives false even when isAutoCreate is set.
		boolean isDirExist = false;
		try {
			File file = new File(path);
			if (file.exists()) {
				if (file.isDirectory())
					isDirExist = true;
			} else if(isAutoCreate){
				isDirExist = file.mkdirs();
			}
		} catch (Exception e) {
			
		}
		return isDirExist;
	}
	
	/**
	 * 删除文件夹内容，或者单独删除文件.
	 * @param path
	 * @param fileName
	 */
	public static void deleteFile(String path, String fileName) {
		
		if(!StringUtils.isNotNull(path))
			return ;
		
		File f = null;
		// With a file name the target is path/fileName, otherwise the path itself, which is how
		// getCutImage deletes a single file by passing null.
		if(StringUtils.isNotNull(fileName)){
			f = new File(path+File.separator+fileName);
		}else{
			f =  new File(path);
		}
		
		if(f.exists()){
			if(f.isFile()){
				f.delete();
			}else if(f.isDirectory()){
				// Only one level of children is removed before the directory itself; the directory
				// delete succeeds only if every child was deleted.
				File[] deleteFiles = f.listFiles();
				int fileSize = deleteFiles.length;
				if(fileSize > 0){
					for(int i=0; i < fileSize; i++){
						deleteFiles[i].delete();
					}
				}
				f.delete();
			}
		}
	}
	
	/**
	 * 文件重命名
	 * @param oldPath
	 * @param oldFileName
	 * @param newPath
	 * @param newFileName
	 */
	public static void renameTo(String oldPath, String oldFileName, String newPath, String newFileName) {
		
		File oldFile = new File(oldPath+File.separator+oldFileName);
		File newFile = new File(newPath+File.separator+newFileName);
		
		// A missing source is ignored silently, and the boolean result of renameTo is discarded,
		// so callers cannot tell whether the move happened.
		if(oldFile.exists()){
			oldFile.renameTo(newFile);
		}
	}
	
	
	
	/**
	 * The destination is deleted before opening so the copy always starts from an empty file; the
	 * buffer is sized by available() and filled by one read call.
	 */
	public static void copyFile(String srcPath, String desPath) {
		try {
			File srcFile = new File(srcPath);
			FileInputStream fis = new FileInputStream(srcFile);
			File desFile = new File(desPath);
			desFile.delete();
			FileOutputStream fos = new FileOutputStream(desFile);
			byte b[] = new byte[fis.available()];
			fis.read(b);
			fos.write(b);
			fos.close();
			fis.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 文件是否存在
	 * @param filePath
	 * @return
	 */
	public static boolean isFileExist(String filePath) {
		// A null path counts as not existing instead of throwing.
		if (filePath != null)
			return new File(filePath).exists();
		return false;
	}
	
	
	/**
	 * 把输入流 转成 文件
	 * @param path
	 * @param fileName
	 * @param inStream
	 * @return
	 */
	public static File inputStream2File(String path, String fileName, InputStream inStream) {

		OutputStream os = null;
		File file = null;
		try {
			// The directory and an empty file are created first, then the stream is copied in
			// 4096-byte chunks; the File is returned even when the copy failed.
			createDir(path);
			file = createFile(path, fileName);
			os = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int bytesRead;
			while ((bytesRead = inStream.read(buffer)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				os.close();
				inStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	
	/**
	 * 把原始数据保存图片
	 * @param data
	 * @param width
	 * @param height
	 * @param index
	 * @param size
	 */
	public static void savePicByRawAndIndex(byte[] data, int width, int height, int index, int size) {

		// data must hold width * height * 4 bytes in RGBA order for an ARGB_8888 bitmap, which for
		// 480 by 640 is 1,228,800 bytes, the size getByteForUVCYuvtoRgb allocates.
		ByteBuffer buffer = ByteBuffer.wrap(data);
		Bitmap bitmapSource = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		bitmapSource.copyPixelsFromBuffer(buffer);
		
		createDir(cachePath);
		
		// Writing the same index again overwrites the earlier file, yet its path is appended to
		// picPaths again, so the list can hold duplicates.
		String path = cachePath + File.separator + index + ".jpg";
		savePicBySizeAndPath(bitmapSource, size, path);
		// Example with a maximum of 5: when a sixth path arrives, entry 0 is removed first,
		// keeping the five newest.
		if(picPaths.size() >= LiveConfig.getSavePicMax()){
			picPaths.remove(0);
		}
		picPaths.add(path);
		DebugLog.i(TAG, " +++++ 344 +++++ picPath.size =  "+picPaths.size() + "picPath.last = " + path);
	}
	
	
	/**
	 * 文件读成二进制并加密
	 * @param filePath
	 * @param desPath
	 * @return
	 */
	public static String encodeBase64File(String filePath, String desPath) {
		
		// Reads the whole file into one buffer and Base64-encodes it with Base64.DEFAULT, which
		// wraps lines, then writes the text to desPath and returns it; a missing source or an
		// IOException gives null.
		String data = null;
		 
		try {   
            File file = new File(filePath);   
            if(file.exists()){
                FileInputStream inputFile = new FileInputStream(file);   
                byte[] buffer = new byte[(int)file.length()];   
                inputFile.read(buffer);   
                inputFile.close();   
                String encoded = Base64.encodeToString(buffer, Base64.DEFAULT);
                
    			// 写到FileOutputStream
                file = new File(desPath);   
                file.createNewFile();   
                try {   
                    FileOutputStream out = new FileOutputStream(file);   
                    // If desPath cannot be opened the inner catch only prints the error, so the
                    // encoded string is still returned.
                    out.write(encoded.getBytes());   
                    out.flush();   
                    out.close();   
                } catch (FileNotFoundException e) {   
                    e.printStackTrace();   
                }   
                data = encoded;
            }   
        } catch (FileNotFoundException e) {   
            e.printStackTrace();   
        } catch (IOException e) {   
            e.printStackTrace();   
        }   
		return data;
	}
	
	
	/**
	 * 把图片转成 byte
	 * @param filePath
	 * @return
	 */
	public static byte[] imageToByte(String filePath) {

		// Reads the whole file through 1024-byte chunks; a missing file or read error returns
		// null.
		Log.e("result", "imageToByte  begin"); 
		byte[] data = null;
		try {
			FileInputStream inStream = new FileInputStream(new File(filePath));
			ByteArrayOutputStream byteout = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count = 0;
			while ((count = inStream.read(buffer)) != -1) {
				byteout.write(buffer, 0, count);
			}
			data = byteout.toByteArray();

			byteout.close();
			inStream.close();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.e("result", "imageToByte  end ");
		return data;
	}
	
	/**
	 * 选择优先级前几位的图片
	 * @param data
	 * @param angle
	 */
	public static void savePicByPriority(byte[] data, float angle){
		
		// Nothing happens when the native library is not loaded; otherwise the frame is converted
		// into a fresh RGBA buffer, which requires a 480-wide, 640-high source.
		if(UvcInputAPI.isSoLoaded){
			byte[] cache = getByteForUVCYuvtoRgb();
			UvcInputAPI.UVCYuvtoRgb(480, 640, data, cache);
			
			// Once every slot is filled, the slot with the lowest score is found, scanning from
			// slot 0 and keeping the first strict minimum.
			if(savedBitmapIndex >= LiveConfig.getSavePicMax()){
				float tmp = picScores[0];
				int index = 0;
				int tmpAngle = 0;
				for (int i = 1; i < LiveConfig.getSavePicMax(); i++) {
					if(tmp > picScores[i]){
						tmp = picScores[i];
						tmpAngle = mouthAngles[i];
						index = i;
					}
				}
				
				// A slot is rewritten only when its score is below 180.0; with scores {180, 150,
				// 170}, slot 1 holds the minimum, so 1.jpg is overwritten and its score set to
				// 180.
				if(180.0F > tmp){
					savePicByRawAndIndex(cache, 480, 640, index, 80);
					picScores[index] = 180.0F;
					mouthAngles[index] = tmpAngle;
				}
			}else{
				// Until the slots are full, each call fills the next slot with a 80 KB cap,
				// records score 180 and the given angle truncated to int.
				savePicByRawAndIndex(cache, 480, 640, savedBitmapIndex, 80);
				picScores[savedBitmapIndex] = 180.0F;
				mouthAngles[savedBitmapIndex] = (int) angle;
				savedBitmapIndex++;
			}
		}
	}
	
	
	
	/**
	 * 字节数组 转返图片 保存
	 * @param picByte
	 * @param path
	 */
	public static void saveImageByByteAndPath(byte[] picByte, String path) {

		// Null data or path returns early; the bytes are copied in 8019-byte chunks and both
		// streams are closed in finally, ignoring close errors.
		FileOutputStream os = null;
		ByteArrayInputStream is = null;
		if (picByte == null || path == null){
			return;
		}
		byte buffer[] = new byte[8019];
		int len = 0;
		try {
			is = new ByteArrayInputStream(picByte);
			os = new FileOutputStream(path);
			while ((len = is.read(buffer)) > 0) {
				os.write(buffer, 0, len);
			}
			os.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}

			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * 存储照片
	 * @param picData
	 */
	public synchronized static void savePicFromYuvData(byte[] picData, String path) {
			
		// Unlike the indexed savers, this writes to a caller-chosen path with a 100 KB cap and
		// does not touch picPaths numbering state beyond the shared cache helpers.
		if(UvcInputAPI.isSoLoaded){
			byte[] cache = getByteForUVCYuvtoRgb();
			UvcInputAPI.UVCYuvtoRgb(480, 640, picData, cache);
			ByteBuffer buffer = ByteBuffer.wrap(cache);
			Bitmap bitmapSource = Bitmap.createBitmap(480, 640, Config.ARGB_8888);
			bitmapSource.copyPixelsFromBuffer(buffer);
			
			savePicBySizeAndPath(bitmapSource, 100, path);
		}else {
			Log.d(TAG, "savePicFromYuvData(), UvcInputAPI.isSoLoaded = "+UvcInputAPI.isSoLoaded);
		}

	}
	
	/**
	 * 保存图片并记录模糊度检测的回调
	 * @param picData
	 * @param callback
	 */
	public synchronized static void savePicByBlur(byte[] picData, ResultCallback callback) {
		
		// The callback is stored even when the native library is missing and no picture is
		// written.
		blurCallback = callback;
		
		if(UvcInputAPI.isSoLoaded){
			byte[] cache = getByteForUVCYuvtoRgb();
			UvcInputAPI.UVCYuvtoRgb(480, 640, picData, cache);
			// tmpIndex numbering shares the cachePath/<n>.jpg names used by savePicByPriority, so
			// the two sequences can overwrite each other's files.
			savePicByRawAndIndex(cache, 480, 640, tmpIndex, 100);
			tmpIndex++;
		}
	}
	
	
	/**
	 * 保存指令动作图片，压缩到20KB以内
	 * @param picData
	 */
	public synchronized static void saveActionPic(byte[] picData) {
		
		if(UvcInputAPI.isSoLoaded){
			byte[] cache = getByteForUVCYuvtoRgb();
			UvcInputAPI.UVCYuvtoRgb(480, 640, picData, cache);
			// Same path as savePicByBlur but with a 20 KB cap, and it advances the same tmpIndex
			// counter, so both sequences interleave in one numbering.
			savePicByRawAndIndex(cache, 480, 640, tmpIndex, 20);
			tmpIndex++;
		}
	}
	
	/**
	 * 活体检测时，只需拿最好的模糊度图片 最为第一张图片
	 */
	public static String getBestBlurPicPath(){
		// Picks the highest blurScores value among the first savedBitmapIndex slots, keeping the
		// earliest on ties; with no slots it returns the path for 0.jpg. The file is not checked
		// for existence.
		float tmp = blurScores[0];
		int index = 0;
		for (int i = 0; i < savedBitmapIndex; i++) {
			if(tmp < blurScores[i]){
				tmp = blurScores[i];
				index = i;
			}
		}
		
		String path = cachePath + File.separator + index + ".jpg";
		
		return path;
	}
	
	/**
	 * 选择嘴巴开合度最小的10张图片
	 */
	public static void selectPicByMouthAngle(){
		// Keeps the 10 smallest mouth angles: the first 10 slots are taken as they are, and each
		// later slot replaces the current largest kept angle when its own angle is smaller.
		int temp = 0;
		int tmp = 10;
		int[] tmpAngles = new int[tmp];
		// The else branch runs only when more than 10 slots are counted, which needs a configured
		// maximum above 10 or setmSaveBitmapIndex.
		for (int i = 0; i < savedBitmapIndex; i++) {
			if(i < 10){
				tmpAngles[i] = mouthAngles[i];
				temp++;
			}else{
				// 找出里面最大的
				int bigge = tmpAngles[0];
				int index = 0;
				for (int j = 0; j < tmp; j++) {
					if(bigge < tmpAngles[j]){
						bigge = tmpAngles[j];
						index = j;
					}
				}
				
				// Example: kept angles have a maximum of 30 at index 4 and slot 12 has angle 12,
				// so 4.jpg is deleted and 12.jpg renamed to 4.jpg.
				if(mouthAngles[i] < bigge){
					tmpAngles[index] = mouthAngles[i];
					
					// 重命名图片
					String renamePath = index + ".jpg";
					deleteFile(cachePath, renamePath);
					renameTo(cachePath, i + ".jpg", cachePath, renamePath);
				}
			}
		}
		// temp counts only the first 10 slots, so afterwards the index is min(previous count, 10)
		// and later files that were not moved stay in the cache.
		savedBitmapIndex = temp;
	}
	
	
    /**
     * 从Asset里拷贝文件
     */
    public static void copySdkFiles() {
    	String[] dataList = null;
    	try {
    		dataList = getmContext().getAssets().list("sdkdataV72m");
    	} catch(IOException ex) {
    	}

    	if(dataList.length == 0 ) {
    		return;
    	}
    	// Copying stops if the target directory neither exists nor can be created.
    	if(!dirIsExists(sdkPath, true)) {
    		return;
    	}
    	int count = dataList.length;
    	String filePathInAsset = "sdkdataV72m";
    	for(int z = 0; z < count; z++) {
    		String tmp = dataList[z];

    		String target_filepath = sdkPath + File.separator + tmp;
    		File file = new File(target_filepath);
    		// Files already present under sdkPath are skipped, so a repeated call only handles
    		// names that are still missing.
    		if(file.exists()) {
    			// 存在跳过
    		} else {
    			copyFile(filePathInAsset + File.separator + tmp, target_filepath);
    		}
    	}
    }
	
	/**
	 * bitmap转为jpeg
	 * @param bm
	 * @param path
	 */
	public static void bitmapToJpeg(Bitmap bm, String path) {

		// Writes a JPEG at fixed quality 80 with no size cap; any existing file is deleted first.
		if(bm == null || path == null)
			return ;
		
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// A recycled bitmap is not compressed, but the stream has already created the file,
			// leaving it empty.
			if (!bm.isRecycled()) {
				if (bm.compress(CompressFormat.JPEG, 80, out)) {
					out.flush();
					out.close();
				}
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	  /**
	   * size is a limit in kilobytes; quality starts at 100 and drops by 10 per pass until the
	   * encoded length fits.
	   */
	  public static void savePicBySizeAndPath(Bitmap bitmap, int size, String path){
	        try {
	            FileOutputStream fos=new FileOutputStream(path);  
	            //第一个参数是压缩格式，	第二个参数是 压缩图片的质量 0-100，	第三个参数是接收图片数据的输出流
	            ByteArrayOutputStream baos=new ByteArrayOutputStream();
	        
	        	bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
	        	int quality = 100;
				// Integer division lets the result exceed the cap by up to 1023 bytes: with size
				// 20, 21,500 bytes gives 20 and passes.
				while(baos.toByteArray().length / 1024 > size) { //循环判断如果压缩后图片是否大于指定字节,大于继续压缩
					
					baos.reset();//重置baos即清空baos
					bitmap.compress(Bitmap.CompressFormat.JPEG, quality -= 10, baos);//每次都减少10
				}
	        	
	        	baos.writeTo(fos);
	            baos.flush();
	            baos.close();
	            fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	
	/**
	 * 根据图片路径读取Bitmap
	 * @param path
	 * @return
	 */
	public static Bitmap getBitmapByPath(String path) {
		// Returns null when the file cannot be opened; decoding requests ARGB_8888 and returns
		// null if the data is not a decodable image.
		Bitmap bitmap = null;
		FileInputStream fIn = null;
		try {
			fIn = new FileInputStream(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return bitmap;
		}
		
		BufferedInputStream in = new BufferedInputStream(fIn);
		BitmapFactory.Options op = new BitmapFactory.Options();
		op.inPreferredConfig = Bitmap.Config.ARGB_8888; // 按ARGB_8888解码

		bitmap = BitmapFactory.decodeStream(in, null, op);

		return bitmap;
	}
	
	/**
	 * 根据图片路径 和 缩放比例 进行图片的封装
	 * @param pathName  图片路径
	 * @param scale      缩放比例
	 * @return
	 */
	public static Bitmap getBitmapByPathAndScale(String pathName, int scale) {
		
		FileInputStream fIn = null;

		// 构造输入对象
		try {
			fIn = new FileInputStream(pathName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}

		BufferedInputStream in = new BufferedInputStream(fIn);
		BitmapFactory.Options op = new BitmapFactory.Options();
		// inSampleSize 2 halves width and height, giving a quarter of the pixels; BitmapFactory
		// treats values below 1 as 1.
		op.inSampleSize = scale; 
		op.inJustDecodeBounds = false;

		Bitmap bitmap = BitmapFactory.decodeStream(in, null, op);
		try {
			fIn.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * 根据字节数组 获取Bitmap图片
	 * @param bytes
	 * @param scale
	 * @return
	 */
	public static Bitmap getBitmapByBytesAndScale(byte[] bytes, int scale) {
		
		 // A null array fails in the ByteArrayInputStream constructor; scale works as in
		 // getBitmapByPathAndScale.
		 ByteArrayInputStream IS = new ByteArrayInputStream(bytes); 
		 BitmapFactory.Options op = new BitmapFactory.Options(); 
		 op.inJustDecodeBounds = false; 
		 op.inSampleSize = scale; //缩放 
		 Bitmap bitmap = BitmapFactory.decodeStream(IS, null, op);
		 try {
			IS.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}
	
	/**
	 * / 添加水印       
	 * @param srcPath
	 * @param logoPath
	 * @param text
	 * @param logoPosition 0 左上, 1 右上, 2 右下, 3 左下
	 */
	public static void addWatermark(String srcPath, String logoPath, String text, int[] logoPosition) {

		// 读取原图片信息
		Bitmap srcBitmap = null;
		// The source image is required; the logo and text are each optional and drawn only when
		// present.
		if(StringUtils.isNotNull(srcPath)){
			srcBitmap = getBitmapByPath(srcPath);
		}
		
		Bitmap icon = null;
		if(StringUtils.isNotNull(logoPath)){
			icon = getBitmapByPath(logoPath);
		}
		DebugLog.i(TAG, " +++++ 922 +++++ ");
		if(srcBitmap != null){
			int srcWidth = srcBitmap.getWidth();
			int srcHeight = srcBitmap.getHeight();
			int strWidth = text != null ? text.length() : 0;
			Bitmap tmpBitmap = Bitmap.createBitmap(srcWidth, srcHeight, Config.ARGB_8888);
			Canvas cv = new Canvas(tmpBitmap);
			cv.drawBitmap(srcBitmap, 0, 0, null); // 在 0，0坐标开始画入原始图片
			Paint paint = new Paint();
			if(icon != null){
				// Alpha 50 of 255 makes the logo faint; its offset of +5 places it past the
				// bottom-right corner by 5 pixels.
				paint.setAlpha(50);
				cv.drawBitmap(icon, srcWidth - icon.getWidth() + 5, srcHeight - icon.getHeight() + 5, paint); // 在src的右下角画入水印
			}
			
			if(text != null){
				DebugLog.i(TAG, " +++++ 943 +++++ ");
				paint.setColor(Color.RED);
				paint.setTextSize(32);
				// 按位置画入文字
				if(StringUtils.isArrayContainInteger(logoPosition, 0)){
					cv.drawText(text, 10, 32, paint);
					
				}else if(StringUtils.isArrayContainInteger(logoPosition, 3)){
					cv.drawText(text, 10, srcHeight - 10, paint);
					
				}else if(StringUtils.isArrayContainInteger(logoPosition, 1)){
					// Right-side text width is estimated as 32 pixels per character: on a 480-wide
					// image a 5-character text starts at x = 480 - 160 - 10 = 310.
					cv.drawText(text, srcWidth - strWidth * 32 -10, 32, paint);
					
				}else if(StringUtils.isArrayContainInteger(logoPosition, 2)){
					cv.drawText(text, srcWidth - strWidth * 32 -10, srcHeight - 10, paint);
					
				}else{
					cv.drawText(text, 10, 32, paint);
					cv.drawText(text, 10, srcHeight - 10, paint);
					cv.drawText(text, srcWidth - strWidth * 32 -10, 32, paint);
					cv.drawText(text, srcWidth - strWidth * 32 -10, srcHeight - 10, paint);
				}
			}
			
			cv.save(Canvas.ALL_SAVE_FLAG);// 保存
			cv.restore();// 存储
			// The source is recycled only after it was drawn into tmpBitmap, which is the bitmap
			// written back over srcPath at quality 80.
			srcBitmap.recycle();
			DebugLog.i(TAG, " +++++ 965 +++++ ");
			// 转化为jpg 存储
			bitmapToJpeg(tmpBitmap, srcPath);
		}
	}
	
	/**
	 * 取得资源文件
	 * @param type
	 * @param name
	 * @return
	 */
	public static int getResIdByTypeAndName(String type, String name) {
		// Requires init to have set the context; getIdentifier returns 0 when no resource matches.
		Resources res = getmContext().getResources();
		return res.getIdentifier(name, type, getmContext().getPackageName());
	}
	
	/**
	 * 剪裁图片
	 */
	public static Bitmap getCutImage(String path, FaceDetect.b rect) {

		Bitmap tmp = null;
		if (path == null || rect == null) {
			return tmp;
		}
		
		// The frame is taken as 480 wide and 640 high; the crop must fit inside the decoded bitmap
		// or Bitmap.createBitmap throws IllegalArgumentException.
		int widthInt = 480;
		int heightInt = 640;
		int left = rect.a;
		int top = rect.b;
		int right = rect.c;
		int bottom = rect.d;

		DebugLog.i(TAG, "1004 left = " + left + " top = " + top + " right = " + right + " bottom = " + bottom);

		int width = right - left;
		int height = bottom - top;
		// The box is widened by 1.5 (truncated to int) and doubled in height around its centre:
		// left 100, top 200, right 300, bottom 400 gives a 300 by 400 crop at x 50, y 100.
		int enlargeWidth = (int) (width * 1.5); // 放大1.5 倍
		int enlargeHeight = height * 2;

		// 确定相关坐标，防止裁剪图片越界
		int enlargeTop = top - (enlargeHeight - height) / 2;// 放大后的上边界
		int enlargeBottom = bottom + (enlargeHeight - height) / 2; // 放大后的下边界
		int enlargeLeft = left - (enlargeWidth - width) / 2; // 放大后的左边界
		int enlargeRight = right + (enlargeWidth - width) / 2; // 放大后的右边界

		// 处理 enlargeTop 小于0 的情况
		DebugLog.i(TAG, "895 enlargeWidth = " + enlargeWidth + " enlargeHeight = " + enlargeHeight + " enlargeTop = " + enlargeTop + " enlargeBottom = " + enlargeBottom + " enlargeLeft = " + enlargeLeft + " enlargeRight = " + enlargeRight);
		// Example: top 50 with height 200 gives enlargeTop -50, so the crop is shifted to 0..400
		// instead of being cut short.
		if (enlargeTop < 0) {
			enlargeTop = 0;
			// 顶部从0开始，底部取放大后的高度
			enlargeBottom = enlargeHeight;
		}
		// 处理 enlargeBottom 大于maxHeight 的情况
		if (enlargeBottom > heightInt) {
			enlargeBottom = heightInt;
			enlargeTop = heightInt - enlargeHeight;    // 处理 enlargeTop 小于0 的情况
			if(enlargeTop < 0) {
				enlargeTop = 0;
			}
		}
		// 这里得到的enlargeBottom 和 enlargeTop 不一定满足 enlargeBottom - enlargeTop = enlargeHeight
		// 处理 enlargeLeft 小于0 的情况
		if (enlargeLeft < 0) {
			enlargeLeft = 0;
			enlargeRight = enlargeWidth;
		}
		// 处理 enlargeRight 大于maxWidth 的情况
		if (enlargeRight > widthInt) {
			enlargeRight = widthInt;
			enlargeLeft = widthInt - enlargeWidth;
			if (enlargeLeft < 0) {
				enlargeLeft = 0;
			}
		}

		// 确保裁剪的图片的安全线
		width = enlargeRight - enlargeLeft;
		height = enlargeBottom - enlargeTop;

		Bitmap bm = getBitmapByPath(path);
		if(bm != null){
			DebugLog.i(TAG, "926 width = " + bm.getWidth() + " height = " + bm.getHeight() 
					+ " |||||||  x+width = " + (width+enlargeLeft) + " y+height = " + (height+enlargeTop) + 
					"  width = " + width + "  enlargeLeft = " + enlargeLeft + " height = " + height + " enlargeTop = " + enlargeTop);
			DebugLog.i(TAG, "941 width = " + bm.getWidth() + " height = " + bm.getHeight() 
					+ " |||||||  x+width = " + (width+enlargeLeft) + " y+height = " + (height+enlargeTop) + 
					"  width = " + width + "  enlargeLeft = " + enlargeLeft + " height = " + height + " enlargeTop = " + enlargeTop);
			tmp = Bitmap.createBitmap(bm, enlargeLeft, enlargeTop, width, height);
	        // 删除原图
			ImageStorage.deleteFile(path, null);
	        bm.recycle();
		}
        
		return tmp;
	}

    /**
	 * 回调接口，检测图片模糊度结果
	 */
	public interface ResultCallback{
		/**
		 * Declared for blur-check results; savePicByBlur only stores the instance it receives.
		 */
		public void onResult();
	}
	
	/**
	 * 创建 640 * 480 的RGBA数据缓冲区
	 * @return
	 */
	public static byte[] getByteForUVCYuvtoRgb() {
		// 640 * 480 * 4 = 1,228,800 bytes, one RGBA buffer per frame, allocated fresh on each
		// call.
		return new byte[640 * 480  * 4];
	}
	
	/**
	 * byte转换为 InputStream
	 * @param bt
	 * @return
	 */
	public static InputStream byte2Inputstream(byte[] bt){
		return new ByteArrayInputStream(bt);
	}
	
	/**
	 * InputStream 转换为byte
	 * @param in
	 * @return
	 */
	public static byte[] inputstream2Byte(InputStream in){
		  // Reads 100-byte chunks until read returns 0 or -1; the stream is not closed here, and
		  // on IOException the bytes read so far are returned.
		  ByteArrayOutputStream bt = new ByteArrayOutputStream();
		  byte[] bb= new byte[100];
		  int len=0;
		  try {
			  while ((len=in.read(bb, 0, bb.length)) > 0) {
					bt.write(bb, 0, len);
			  }
		} catch (IOException e) {
			e.printStackTrace();
		} 
		  return bt.toByteArray();
		 
	}
	
	/**
	 * bitmap 转换为byte 字节
	 * @param bm
	 * @return
	 */
	public static byte[] bitmap2Bytes(Bitmap bm){
		// Encodes at JPEG quality 100 with no size cap.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}

	public static String getSdcardPath() {
		return sdcardPath;
	}

	public static void setSdcardPath(String sdcardPath) {
		ImageStorage.sdcardPath = sdcardPath;
	}

	public static String getCachePath() {
		return cachePath;
	}

	public static void setCachePath(String cachePath) {
		ImageStorage.cachePath = cachePath;
	}

	public static String getCopressPicPath() {
		return compressedPicPath;
	}

	public static String getEncryptPicPath() {
		return encryptPicPath;
	}
	
	public static byte[] getBestPicData() {
		return bestPicData;
	}

	public static byte[] getEncryptBestPicData() {
		return encryptBestPicData;
	}

	/**
	 * Returns the field itself, so changes by a caller alter the window that savePicByRawAndIndex
	 * maintains.
	 */
	public static List<String> getPicPath() {
		return picPaths;
	}
	
	public static int getmSaveBitmapIndex() {
		return savedBitmapIndex;
	}

	/**
	 * Setting 0 makes savePicByPriority refill from slot 0, overwriting 0.jpg onward.
	 */
	public static void setmSaveBitmapIndex(int mSaveBitmapIndex) {
		ImageStorage.savedBitmapIndex = mSaveBitmapIndex;
	}


	public static String getSdkPath() {
		return sdkPath;
	}

	public static String getBestPicPathForSdcard() {
		return bestPicPathForSdcard;
	}

	public static String getBestPicPathForCache() {
		return bestPicPathForCache;
	}

	public static String getVideoPathForCache() {
		return videoPathForCache;
	}

	public static String getBestPicPathForCacheSuo() {
		return bestPicPathForCacheSuo;
	}

	public static String getCrashLogPath() {
		return crashLogPath;
	}

	public static int getTmpIndex() {
		return tmpIndex;
	}

	public static void setTmpIndex(int tmpIndex) {
		ImageStorage.tmpIndex = tmpIndex;
	}
	
	public static String analyzeMemory(Context con) {
		String str = "";
		Runtime runtime = Runtime.getRuntime();
		// Used heap is total minus free Java heap memory at this moment.
		long temp = (runtime.totalMemory() - runtime.freeMemory());
		str += "已经使用的内存 ：\n" + "UsedMemory:" + temp / 1024 + "kbytes；\n";
		str += "---------------------------------\n  增加的内存 ：";
		// The stored baseline must be a Long for the cast; with no stored value 0 is used, so the
		// first call reports the full used amount as an increase.
		long pre = (Long) PrefsUtil.get(con, "memory_test", 0L);
		temp = temp - pre;
		str += temp / 1024 + "kbytes；\n";
		// temp + pre equals the current used memory, so the next call measures the increase since
		// this one: pre 10,240,000 bytes and used 12,288,000 report 2000 kbytes and store
		// 12,288,000.
		PrefsUtil.put(con, "memory_test", temp + pre);
		
		return str;
	}
	
	/**
	 * 返回null
	 * @param data
	 * @return
	 */
	public static byte[] convertUVCToJPG(byte[] data) {
		
		return null;
	}
	
	public static void setmContext(Context appContext) {
		ImageStorage.appContext = appContext;
	}

	public static Context getmContext() {
		return appContext;
	}
}

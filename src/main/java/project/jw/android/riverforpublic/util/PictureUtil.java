/*
 * Shrinks a photo before it is stored. loadBitmap decodes it scaled toward 480 by 800 using
 * calculateInSampleSize, readPictureDegree and rotateBitmap undo the EXIF rotation, and
 * compressImage writes the result as a JPEG at the given quality. A failure shows up as a missing
 * output file, not as an exception or a null path.
 */
package project.jw.android.riverforpublic.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Description : 压缩图片工具类
 */
public class PictureUtil {

	/**
	 * 压缩图片并保存到指定路径
	 *
	 * @param srcPath       照片路径
	 * @param outPutPath    压缩后的照片的路径
	 * @param heightPercent 压缩图片的质量 （0~100）
	 * @return 压缩后的照片的路径；失败时该路径下没有文件，调用方据此改传原图
	 */
	public static String compressImage(String srcPath, String outPutPath, int heightPercent) {
		Log.i("PictureUtil", "compressImage: filepath---" + srcPath);
		// Decoding gives null for a missing or undecodable file; the output is then deleted so no
		// file from an earlier run is mistaken for a result.
		Bitmap bitmap = loadBitmap(srcPath);
		File outputFile = new File(outPutPath);
		if (bitmap == null) {
			outputFile.delete();
			return outputFile.getPath();
		}
		// 得到照片需要旋转的角度
		int degree = readPictureDegree(srcPath);
		if (degree != 0) {
			bitmap = rotateBitmap(bitmap, degree);
		}
		try {
			// An existing output is removed before writing, so an earlier file cannot outlive a
			// failed write; otherwise parent folders are created.
			if (!outputFile.exists()) {
				outputFile.getParentFile().mkdirs();
			} else {
				outputFile.delete();
			}
			FileOutputStream out = new FileOutputStream(outputFile);
			// 把bitmap转换成流，并且压缩保存在指定的文件中
			boolean ok;
			// The finally closes the stream even if compress throws, and a false result from
			// compress also removes the partial file.
			try {
				ok = bitmap.compress(Bitmap.CompressFormat.JPEG, heightPercent, out);
			} finally {
				out.close();
			}
			if (!ok) {
				outputFile.delete();
			}
		} catch (Exception e) {
			// Any error is logged and the output removed, so the caller still gets the path but
			// finds no file there.
			Log.e("PictureUtil", "compressImage: failed", e);
			outputFile.delete();
		}
		return outputFile.getPath();
	}

	/**
	 * 根据路径加载图片
	 *
	 * @param path 照片路径
	 * @return Bitmap
	 */
	public static Bitmap loadBitmap(String path) {
		// The first decode only fills outWidth and outHeight. The second decode uses the computed
		// sample size to load a reduced bitmap.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// 此时返回的bitmap为null
		BitmapFactory.decodeFile(path, options);

		// The target is not a hard cap: the smaller ratio is used, so one side can stay larger
		// than the target.
		int reqWidth = 480;
		int reqHeight = 800;
		// 计算缩放比例
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		// 当inJustDecodeBounds设为false的时候会将真实的bitmap返回
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}


	/**
	 * 读取照片中的角度信息
	 *
	 * @param path 照片路径
	 * @return 返回角度
	 */
	public static int readPictureDegree(String path) {
		// Orientation values other than the four listed, such as mirrored ones, and any read error
		// leave the result at 0, so no rotation is applied.
		int degree = 0;
		try {
			Log.i("PictureUtil", "readPictureDegree: " + path);
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
				case ExifInterface.ORIENTATION_NORMAL:
					degree = 0;
					break;
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					degree = 270;
					break;
			}
		} catch (IOException err) {
			err.printStackTrace();
		}
		return degree;
	}


	/**
	 * 根据旋转角度旋转Bitmap
	 *
	 * @param bitmap Bitmap对象
	 * @param degree 角度大小（0~360）
	 * @return 旋转后的 Bitmap
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
		if (bitmap != null) {
			// The new bitmap is sized to the rotated bounds, so 90 or 270 degrees turns a 600 by
			// 800 bitmap into 800 by 600.
			Matrix m = new Matrix();
			m.postRotate(degree);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
		}
		return bitmap;
	}

	/**
	 * 计算图片的缩放比例，取高度比率和宽度比率中较小的一个
	 *
	 * @param options   BitmapFactory.Options 对象
	 * @param reqWidth  压缩宽度
	 * @param reqHeight 压缩高度
	 * @return 缩放比例
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;

		// 此处存储照片的实际大小，并初始化 为不压缩
		int inSampleSize = 1;

		// Worked example: a photo 3000 wide and 4000 high gives heightRatio round(4000/800) = 5
		// and widthRatio round(3000/480) = round(6.25) = 6. The smaller value, 5, decodes to about
		// 600 by 800. A height of 1000 rounds to 1 and is not reduced.
		if (height > reqHeight || width > reqWidth) {
			// 计算实际的高度和目标高度的比率
			int heightRatio = Math.round((float) height / (float) reqHeight);
			// 计算实际的宽度和目标宽度的比率
			int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}


}

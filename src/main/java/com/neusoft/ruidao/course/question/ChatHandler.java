package com.neusoft.ruidao.course.question;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 连线题节点图片的缩放
 */
class ChatHandler {

	/**
	 * 按比例缩放图片, 返回新图片
	 */
	static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}

/*
 * Shows a live Android camera preview on this SurfaceView, picks preview and picture sizes, and
 * reports progress to the given Handler as FocusMode messages in msg.obj. Once addSurfaceCallback
 * registers this view, surfaceCreated opens the camera and binds the holder, and surfaceChanged
 * then starts the preview. Touches become focus and metering areas followed by an autofocus
 * request. Sensor readings set an azimuth that drives two things: overlay view rotation in
 * onOrientationChanged, and the JPEG rotation set by getPicAngle before takePicture. switchCamera,
 * focusOnTouch, getMaxZoom, getPicAngle and setCameraZoom all lock this instance, so they cannot
 * interleave.
 */
package com.neusoft.ruidao.makecourse.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Area;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.ErrorCallback;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.neusoft.ruidao.makecourse.util.ToastHelper;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头Preview类
 */
public class CameraPreview extends SurfaceView implements AutoFocusCallback,
		ErrorCallback, SurfaceHolder.Callback {

	/**
	 * Size given by the constructor; configureCamera passes it to findPreviewSize with wantLarge
	 * true, which swaps the two values to form the aspect-ratio target.
	 */
	int viewWidth;
	int viewHeight;

	// 系统相机
	private Camera camera;
	/**
	 * Set in the constructor only when the device reports a camera, and replaced by the holder
	 * passed to surfaceCreated; openAndBindPreview and switchCamera bind the camera to it.
	 */
	private SurfaceHolder surfaceHolder;
	/**
	 * Receives Config after configuration, ToFocus on each touch, Focused after a successful
	 * autofocus and Switch after a camera switch.
	 */
	private Handler handler;
	/**
	 * Used for the display rotation, for broadcasts and for loading animations.
	 */
	private Activity activity;

	/**
	 * Chosen on every openCamera by configureCamera and written into the camera parameters.
	 */
	protected Size previewSize;
	protected Size pictureSize;

	// 打开相机前读取信息所用的相机id
	private int cameraId;
	// 当前相机id
	private int currentCameraIndex;
	// 总共有多少相机
	private int cameraCount;

	/**
	 * Filled from the open camera's parameters in configureCamera; findPreviewSize and
	 * findPictureSize iterate them as Size lists, so those methods need a configured camera first.
	 */
	protected List previewSizes;
	protected List pictureSizes;

	// 角度变换有关的信息变量
	private int overlayRotation;
	/**
	 * Stored by onOrientationChanged (overlayLabel also by setOverlayLabel) so
	 * updateOverlayRotation can reload the overlay image later with the current overlayRotation.
	 */
	private ImageLoader rotatableOverlay;
	private String overlayLabel;
	private ImageView overlayView;
	/**
	 * Reused by openCamera to read the info for this.cameraId; the constructor uses its own local
	 * instance instead.
	 */
	private final CameraInfo cameraInfo = new CameraInfo();

	// 摄像头id
	int mainCameraId = CameraInfo.CAMERA_FACING_FRONT;
	int secondaryCameraId = CameraInfo.CAMERA_FACING_BACK;
	// 焦点中心x轴
	private int focusCenterX = -1;
	// 焦点中心y轴
	private int focusCenterY = -1;
	// 角度变化（1：0度，2：90度）
	private int lastRotation = 1;
	// 方位角
	private float azimuth = 0;
	// view列表
	private List rotatableViews = new ArrayList();
	// 角度是否待定
	private boolean rotationPending = false;
	// 待定角度
	private int pendingRotation = -1;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param handler
	 * @param callback
	 * @param width
	 * @param height
	 */
	CameraPreview(Activity context, Handler handler, AutoFocusCallback callback, int width, int height) {
		super(context);
		this.activity = context;
		this.handler = handler;
		viewWidth = width;
		viewHeight = height;

		// surfaceHolder and cameraCount are set only on this branch, so addSurfaceCallback and
		// switchCamera rely on a camera being present.
		if (hasCamera(context)) {
			// we have a camera.
			// get camera count.
			cameraCount = Camera.getNumberOfCameras();
			CameraInfo cameraInfo = new CameraInfo();

			// Keeps the last back-facing id found, e.g. ids 0 (back) and 1 (front) give 0; with no
			// back camera the index stays 0.
			for (int i = 0; i < cameraCount; i++) {
				Camera.getCameraInfo(i, cameraInfo);
				if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
					currentCameraIndex = i;
				}
			}

			surfaceHolder = getHolder();
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		} else {
			ToastHelper.showTextToast(context, "No available camera");
		}
	}

	// 将值限制在[min, max]范围内
	private int clamp(int x, int min, int max) {
		if (x > max) {
			return max;
		}
		if (x < min) {
			return min;
		}
		return x;
	}

	/**
	 * 为设定点触摸对焦区域区域rect的左上和右下的点坐标的封装
	 * 
	 * @param x
	 * @param y
	 * @param coefficient
	 * @return
	 */
	private Rect calcFocusRect(float x, float y, float coefficient) {
		// Maps a touch point into the camera area space, which spans -1000..1000 on both axes. The
		// touch is scaled against the view size, with axes turned for the 90-degree display
		// orientation. Example: a 720x1280 view with y = 640 gives centerX 0, and coefficient 1
		// gives a 300-unit box from -150 to 150.
		int foucsRectSize = (int) (300 * coefficient);
		int centerX = (int) (y / getHeight() * 2000 - 1000);
		int centerY = (int) ((1 - x / getWidth()) * 2000 - 1000);
		// right is derived from the clamped left, so the box is cut at the edge rather than
		// shifted: centerX 950 gives left 800 and right 1100 clamped to 1000, a 200-unit box.
		int left = clamp(centerX - foucsRectSize / 2, -1000, 1000);
		int right = clamp(left + foucsRectSize, -1000, 1000);
		int top = clamp(centerY - foucsRectSize / 2, -1000, 1000);
		int bottom = clamp(top + foucsRectSize, -1000, 1000);

		return new Rect(left, top, right, bottom);
	}

	/**
	 * 打开摄像头，并进行相应的配置
	 * 
	 * @param cameraId
	 */
	private void openCamera(int cameraId) {
		// Camera.open fails while a camera is still held, so any open camera is stopped and
		// released before a new one is opened.
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}

		if (this.cameraId >= 0) {
			// open specified camera
			Camera.getCameraInfo(this.cameraId, cameraInfo);
			// Only the argument decides which camera opens: CAMERA_FACING_FRONT opens that id, and
			// any other value opens the camera with that id.
			if (cameraId == CameraInfo.CAMERA_FACING_FRONT) {
				camera = Camera.open(CameraInfo.CAMERA_FACING_FRONT);
			} else {
				camera = Camera.open(cameraId);
			}
			// Runs on every open, so sizes and parameters always come from the camera just opened.
			configureCamera(camera);
		}
		if (camera == null) {
			// oops. something bad happened.
		}
	}

	/**
	 * 配置相机
	 * 
	 * @param camera
	 */
	private void configureCamera(Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		previewSizes = parameters.getSupportedPreviewSizes();
		pictureSizes = parameters.getSupportedPictureSizes();

		// Swapped target: a 720x1280 view aims at 1280/720 ≈ 1.78, matching sizes listed with
		// width greater than height.
		Size previewSize = findPreviewSize(true, viewWidth, viewHeight);
		Size pictureSize = findPictureSize(previewSize);
		this.previewSize = previewSize;
		this.pictureSize = pictureSize;

		// View.post runs requestLayout on the UI thread, since configureCamera can be reached from
		// SwitchCameraThread.
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});

		int displayRotation;
		// Maps display rotation to degrees: ROTATION_0 gives 90, ROTATION_90 gives 0, ROTATION_180
		// gives 270 and ROTATION_270 gives 180.
		switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
		case Surface.ROTATION_90:
			displayRotation = 0;
			break;
		case Surface.ROTATION_180:
			displayRotation = 270;
			break;
		case Surface.ROTATION_270:
			displayRotation = 180;
			break;
		default:
			displayRotation = 90;
			break;
		}
		camera.setDisplayOrientation(displayRotation);

		parameters.setPreviewSize(this.previewSize.width, this.previewSize.height);
		parameters.setPictureSize(this.pictureSize.width, this.pictureSize.height);

		parameters.setPictureFormat(ImageFormat.JPEG);
		parameters.setJpegQuality(100);
		camera.setParameters(parameters);
		// Called after setParameters and replaces the orientation chosen above with 90;
		// calcFocusRect's axis swap assumes this 90-degree orientation.
		camera.setDisplayOrientation(90);
		// Camera errors go to onError, whose body is empty.
		camera.setErrorCallback(this);

		// Sent after setParameters so the handler reads the max zoom of the camera as now
		// configured.
		Message msg = new Message();
		msg.obj = FocusMode.Config;
		handler.sendMessage(msg);
	}

	/**
	 * 角度改变监听器
	 * 
	 * @param viewList
	 * @param imageView
	 * @param imageLoader
	 * @param currentImageUrl
	 * @param landscapeAnimId
	 * @param portraitAnimId
	 */
	public void onOrientationChanged(List viewList, ImageView imageView, ImageLoader imageLoader,
			String currentImageUrl, int landscapeAnimId, int portraitAnimId) {
		// Kept in fields so rotateViews and updateOverlayRotation can reapply the rotation without
		// new arguments.
		rotatableViews = viewList;
		overlayView = imageView;
		rotatableOverlay = imageLoader;
		overlayLabel = currentImageUrl;

		int rotation = -1;

		// fuzzy gravity.
		if ((azimuth > 355) || (azimuth < 5)) {
			rotation = 1;
		} else if ((azimuth > 85) && (azimuth < 95)) {
			rotation = 2;
		} else if (((azimuth > 175) && (azimuth < 185)) || ((azimuth > 265) && (azimuth < 275))) {
			return;
		}

		// 双方向缓冲
		if (!rotationPending) {
			rotationPending = true;
			pendingRotation = rotation;
		} else {
			rotationPending = false;

			if (rotation != -1 && pendingRotation != -1
					&& pendingRotation == rotation && rotation != lastRotation) {

				Matrix matrix = new Matrix();

				// Band 2 selects 90 degrees with the landscape animation; band 1 selects 0 degrees
				// with the portrait animation.
				if (rotation == 2) {
					matrix.postRotate(90);
					overlayRotation = 90;
					animateRotation(viewList, imageView, imageLoader, currentImageUrl,
							landscapeAnimId, matrix, overlayRotation);
					lastRotation = 2;
				} else if (rotation == 1) {
					matrix.postRotate(0);
					overlayRotation = 0;
					animateRotation(viewList, imageView, imageLoader, currentImageUrl,
							portraitAnimId, matrix, overlayRotation);
					lastRotation = 1;
				}
			} else {
				pendingRotation = -1;
			}
		}
	}

	/**
	 * 动画转变
	 * 
	 * @param viewList
	 * @param imageView
	 * @param imageLoader
	 * @param currentImageUrl
	 * @param animationId
	 * @param matrix
	 * @param rotation
	 */
	private void animateRotation(List viewList, ImageView imageView, ImageLoader imageLoader,
			String currentImageUrl, final int animationId, Matrix matrix, final int rotation) {
		LinearInterpolator interpolator = new LinearInterpolator();
		// Broadcasts action "rotate" with extra "rotate" set to the animation resource id and
		// extra "matrix" set to the rotation in degrees.
		Intent intent = new Intent();
		intent.setAction("rotate");
		intent.putExtra("rotate", animationId);
		intent.putExtra("matrix", rotation);
		activity.sendBroadcast(intent);
		// GONE views are skipped, but invisible ones still rotate; the animation starts first, and
		// setRotation then sets the final angle.
		for (View v : (List<View>) viewList) {
			if (v.getVisibility() != View.GONE) {
				Animation a = AnimationUtils.loadAnimation(activity, animationId);
				a.setInterpolator(interpolator);
				v.clearAnimation();
				v.startAnimation(a);
				v.setRotation(rotation);
			}
		}
		if (imageLoader != null && imageView != null) {
			// Checks the overlayView field rather than the imageView argument;
			// onOrientationChanged sets both to the same object before calling.
			if (overlayView.getVisibility() == View.VISIBLE) {
				imageLoader.setMatrix(matrix);
				imageLoader.load(imageView, currentImageUrl, true, true, true);
			}
		}
	}

	private boolean hasCamera(Context context) {
		// check if the device has camera
		if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reloads the overlay image through rotatableOverlay, rotated by overlayRotation, only while
	 * overlayView is visible; rotatableOverlay is set together with overlayView in
	 * onOrientationChanged.
	 */
	private void updateOverlayRotation() {
		if (overlayView != null && overlayView != null) {
			if (overlayView.getVisibility() == View.VISIBLE) {
				Matrix matrix = new Matrix();
				matrix.postRotate(overlayRotation);
				rotatableOverlay.setMatrix(matrix);
				rotatableOverlay.load(overlayView, overlayLabel, true, true, true);
			}
		}
	}

	/**
	 * 查找与预览尺寸相同或宽高比最接近的图片尺寸
	 * 
	 * @param targetSize
	 * @return
	 */
	protected Size findPictureSize(Size targetSize) {
		// An exact width and height match wins; otherwise the first size with the smallest ratio
		// difference wins, since ties use strict less-than. Example: target 1280x720 with sizes
		// 4000x3000 and 1920x1080 picks 1920x1080. An empty list returns null.
		for (Size size : (List<Size>) pictureSizes) {
			if (size.equals(targetSize)) {
				return size;
			}
		}

		float targetRatio = (float) targetSize.width / targetSize.height;

		float minAspectRatioDiff = Float.MAX_VALUE;

		Size bestMatch = null;

		for (Size s : (List<Size>) pictureSizes) {
			float supportedRatio = (float) s.width / s.height;
			float diff = Math.abs(targetRatio - supportedRatio);
			if (diff < minAspectRatioDiff) {
				minAspectRatioDiff = diff;
				bestMatch = s;
			}
		}

		return bestMatch;
	}

	/**
	 * Matches on aspect ratio only, ignoring resolution, so the first listed size of the best
	 * ratio is taken; an empty list returns null.
	 */
	protected Size findPreviewSize(boolean wantLarge, int width, int height) {
		int targetWidth;
		int targetHeight;
		if (wantLarge) {
			targetWidth = height;
			targetHeight = width;
		} else {
			targetWidth = width;
			targetHeight = height;
		}

		float targetRatio = (float) targetWidth / targetHeight;

		float minAspectRatioDiff = Float.MAX_VALUE;

		Size bestMatch = null;

		for (Size s : (List<Size>) previewSizes) {
			float supportedRatio = (float) s.width / s.height;
			float diff = Math.abs(targetRatio - supportedRatio);
			if (diff < minAspectRatioDiff) {
				minAspectRatioDiff = diff;
				bestMatch = s;
			}
		}

		return bestMatch;
	}

	/**
	 * Must be called for surfaceCreated, and so openAndBindPreview, to run at all.
	 */
	public void addSurfaceCallback() {
		surfaceHolder.addCallback(this);
	}

	/**
	 * 拍照的方法 注意Surface和Focus配对使用
	 * 
	 * @param shutterCallback
	 * @param rawCallback
	 * @param jpegCallback
	 */
	public void takePicture(ShutterCallback shutterCallback, PictureCallback rawCallback,
			PictureCallback jpegCallback) {
		if (camera != null) {
			camera.takePicture(shutterCallback, rawCallback, jpegCallback);
		}
	}

	/**
	 * 用户手动对焦
	 * 
	 * @param event
	 */
	public synchronized void focusOnTouch(MotionEvent event) {
		// ToFocus is sent before the request so the handler hides the cross icon; onAutoFocus
		// later sends Focused only on success.
		if (camera == null) {
			return;
		}
		Message msg = new Message();
		msg.obj = FocusMode.ToFocus;
		handler.sendMessage(msg);
		Rect focusRect = calcFocusRect(event.getX(), event.getY(), 1);
		// The metering box is 1.5 times the focus box: 450 units against 300, centred on the same
		// point.
		Rect meteringRect = calcFocusRect(event.getX(), event.getY(), 1.5f);
		Camera.Parameters parameters = camera.getParameters();
		parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

		// Areas are set only when the camera supports at least one, each with the maximum weight
		// of 1000.
		if (parameters.getMaxNumFocusAreas() > 0) {
			List<Area> focusAreas = new ArrayList<Camera.Area>();
			focusAreas.add(new Area(focusRect, 1000));

			parameters.setFocusAreas(focusAreas);
		}
		if (parameters.getMaxNumMeteringAreas() > 0) {
			List<Area> meteringAreas = new ArrayList<Camera.Area>();
			meteringAreas.add(new Area(meteringRect, 1000));

			parameters.setMeteringAreas(meteringAreas);
		}

		// A rejected setParameters is swallowed so autoFocus still runs with the previous
		// parameters.
		try {
			camera.setParameters(parameters);
		} catch (Exception e) {
			// sometimes throws exception.
			// ignore.
		}

		camera.autoFocus(this);
	}

	/**
	 * 设置悬浮标签
	 * 
	 * @param url
	 */
	public void setOverlayLabel(String url) {
		overlayLabel = url;
		updateOverlayRotation();
	}

	/**
	 * 旋转view列表中可见的view
	 * 
	 * @param updateOverlay
	 */
	public void rotateViews(boolean updateOverlay) {
		// Applies the stored overlayRotation to every non-GONE view at once, with no animation.
		for (View rotatableView : (List<View>) rotatableViews) {
			if (rotatableView.getVisibility() != View.GONE) {
				rotatableView.setRotation(overlayRotation);
			}
		}
		if (updateOverlay) {
			updateOverlayRotation();
		}
	}

	/**
	 * 调节预览的大小
	 * 
	 * @param isPortrait
	 * @param maxWidth
	 * @param maxHeight
	 * @return
	 */
	protected boolean adjustPreviewSize(Size previewSize, boolean isPortrait, int maxWidth,
			int maxHeight) {
		boolean changed = false;

		float viewRatio;
		float previewRatio;

		// In portrait the preview's width runs along the view's height. The smaller of the two
		// scales makes the result fit both limits while keeping the aspect ratio. Example: preview
		// 1280x720 in portrait with max width 1080 and height 1600 gives scales 1.25 and 1.5, so
		// 1600 high and 900 wide.
		if (isPortrait) {
			viewRatio = previewSize.width;
			previewRatio = previewSize.height;
		} else {
			viewRatio = previewSize.height;
			previewRatio = previewSize.width;
		}

		float scaleX = maxHeight / viewRatio;
		float scaleY = maxWidth / previewRatio;
		float adjustedHeight;
		float adjustedWidth;
		float finalScale = scaleX < scaleY ? scaleX : scaleY;

		adjustedHeight = finalScale * viewRatio;
		adjustedWidth = finalScale * previewRatio;

		// The cast requires a LinearLayout parent.
		LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) getLayoutParams();

		if ((int) adjustedWidth != getWidth() || ((int) adjustedHeight != getHeight())) {
			// adjust the size
			changed = true;

			layoutParams.height = (int) adjustedHeight;
			layoutParams.width = (int) adjustedWidth;

			// Margins are set only when focusCenterX is at least 0; they centre the resized view
			// on the point (focusCenterX, focusCenterY).
			if (focusCenterX >= 0) {
				layoutParams.topMargin = focusCenterY - (int) adjustedHeight / 2;
				layoutParams.leftMargin = focusCenterX - (int) adjustedWidth / 2;
			}

			setLayoutParams(layoutParams);
		}

		return changed;
	}

	/**
	 * 打开相机，并绑定预览
	 */
	public void openAndBindPreview() {
		// Opens and binds the camera but does not start the preview; surfaceChanged does that.
		openCamera(currentCameraIndex);
		try {
			camera.setPreviewDisplay(surfaceHolder);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Setting camera to null after release makes later calls to these methods no-ops.
	 */
	public void releaseCamera() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void releaseCameraQuietly() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	public void stopPreview() {
		if (camera != null) {
			camera.stopPreview();
		}
	}

	public void startPreview() {
		if (camera != null) {
			camera.startPreview();
		}
	}

	/**
	 *  互斥
	 */
	public void switchCamera() {
		synchronized (this) {
			// With fewer than two cameras nothing happens; otherwise the index cycles, e.g. 0 to 1
			// and back to 0 with two cameras.
			if (cameraCount < 2) {
				return;
			}
			currentCameraIndex = (currentCameraIndex + 1) % cameraCount;
			openCamera(currentCameraIndex);
			try {
				camera.setPreviewDisplay(surfaceHolder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The preview starts here, since a switch gets no surfaceChanged call to start it.
			camera.startPreview();
			Message msg = new Message();
			msg.obj = FocusMode.Switch;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Returns 0 without a camera; CameraStateHandler sets the zoom seek bar max to this value
	 * minus 1.
	 */
	public synchronized int getMaxZoom() {
		if (camera == null) {
			return 0;
		}

		Camera.Parameters parameters = camera.getParameters();
		return parameters.getMaxZoom();
	}

	public synchronized void getPicAngle() {
		int angle = 0;

		// Maps azimuth to JPEG rotation: (45,135] gives 270, (135,225] gives 180, (225,315] gives
		// 90, and anything else gives 0. Example: azimuth 100 gives 270. RecordButtonListener
		// calls this just before takePicture.
		if ((azimuth > 45) && (azimuth <= 135)) {
			angle = 270;
		} else if ((azimuth > 135) && (azimuth <= 225)) {
			angle = 180;
		} else if ((azimuth > 225) && (azimuth <= 315)) {
			angle = 90;
		}

		if (camera == null) {
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		parameters.setRotation(angle);
		camera.setParameters(parameters);
	}

	/**
	 * Needs an open camera.
	 */
	public Size getResolution() {
		Camera.Parameters parameters = camera.getParameters();
		return parameters.getPreviewSize();
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// A failed focus sends nothing, so the cross icon hidden on ToFocus stays hidden.
		if (success) {
			Message msg = new Message();
			msg.obj = FocusMode.Focused;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(int error, Camera camera) {
	}

	public void setCameraZoom(int value) {
		// Shares the instance lock with switchCamera, so the parameters are read and written back
		// on the same camera.
		synchronized (this) {
			if (camera != null) {
				Camera.Parameters parameters = camera.getParameters();
				parameters.setZoom(value);
				camera.setParameters(parameters);
			}
		}
	}

	/**
	 * 设置设备的当前方位和角度
	 * 
	 * @param sensorEvent
	 */
	public void setSensorEvent(SensorEvent sensorEvent) {
		float xSensor = sensorEvent.values[SensorManager.DATA_X];
		float ySensor = sensorEvent.values[SensorManager.DATA_Y];
		// Angle of the gravity vector from the y axis: acos gives 0 to π, and a negative x mirrors
		// it into π to 2π. Examples: x 0, y 9.8 gives 0 degrees; x 9.8, y 0 gives 90; x -9.8, y 0
		// gives 270. If x and y are both 0 the ratio is NaN, which passes the clamps, and the int
		// cast later turns it into 0.
		double degree = ySensor / Math.sqrt(xSensor * xSensor + ySensor * ySensor);
		// 只考虑范围在 [-1, 1] 之内的值
		degree = degree > 1.0 ? 1 : degree;
		degree = degree < -1.0 ? -1 : degree;
		degree = Math.acos(degree);
		if (xSensor < 0.0f) {
			degree = 2 * Math.PI - degree;
		}

		int curRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		// Subtracts 90 degrees for each display rotation step (Surface.ROTATION_0 to 270 are 0 to
		// 3), so the result can be negative. Example: 0 degrees at ROTATION_90 gives -90, which
		// onOrientationChanged treats as band 1.
		int correctedDegree = (int) ((degree - (Math.PI / 2) * curRotation) * 180 / Math.PI);

		azimuth = correctedDegree;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The camera was bound in surfaceCreated; the preview starts once the surface reports its
		// size.
		if (this.camera != null) {
			camera.startPreview();
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// The holder is stored before opening so openAndBindPreview binds the camera to this
		// surface.
		this.surfaceHolder = holder;
		openAndBindPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every dispatched touch event, including moves and releases, sends a new focus request
		// before normal dispatch continues.
		focusOnTouch(event);
		return super.dispatchTouchEvent(event);
	}
}

/*
 * Draws a bitmap sticker that can be dragged, rotated and scaled, with a delete handle on its
 * top-left corner and a rotate/scale handle on its top-right. load builds the content bitmap.
 * updateTransform then rotates a padded rectangle in computeCorners, builds the drawing matrix
 * from the offsets found there, and has setBounds lay the view out around centerPoint in its
 * parent. onTouchEvent converts touches to parent coordinates and then deletes, rotates and scales
 * through updateTransform, or drags through setCenterPoint. The listener must be set before load,
 * setBitmap, setBitmaps or any touch, since each calls it directly.
 */
package com.neusoft.ruidao.makecourse.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;

/**
 * 表情贴图控件
 * 支持缩放,旋转
 */
public class RotatableStyleTextView extends View {

	/**
	 * Config from the latest load, setBitmap or setBitmaps call, returned as is by
	 * getStyleTextConfig.
	 */
	private StyleTextConfig styleConfig;
	// 按下后的选中状态
	private boolean isSelected = true;
	// 贴图当前编号
	private int index;
	/**
	 * Shared by the line drawing in load and by onDraw, which sets its color and stroke width to
	 * fixed values before every frame.
	 */
	private final Paint paint;

	// 贴图实体,也可是纯色贴图
	private Bitmap contentBitmap;
	/**
	 * Drawn above the content with the same matrix, and only while the sticker is selected.
	 */
	private Bitmap overlayBitmap;
	// 画布
	private Canvas canvas;

	// 内容区域相关变量
	int contentWidth, contentHeight;

	// 绘制区域包含上面四个中心点及图标
	int boundsWidth, boundsHeight;
	/**
	 * Parent coordinates of the view's top-left corner; touch coordinates are offset by these to
	 * get parent coordinates.
	 */
	int boundsLeft, boundsTop;
	/**
	 * Sticker center in parent coordinates; setBounds is always called with a box centered on it.
	 */
	public Point centerPoint;
	/**
	 * Rotation in degrees, accumulated without wrapping, and scale relative to the bitmap's own
	 * size, where 1 means unscaled.
	 */
	public float rotation, scale;

	// 控制点坐标
	Point deleteHandle, rotateHandle;

	/**
	 * Rotated corners in view-local coordinates; cornerTopLeft and cornerTopRight are the same
	 * objects as deleteHandle and rotateHandle.
	 */
	Point cornerTopLeft;
	Point cornerTopRight;
	Point cornerBottomRight;
	Point cornerBottomLeft;

	/**
	 * Shift that moves the rotated rectangle's center to the middle of its bounding box; also used
	 * to translate the matrix.
	 */
	int offsetX, offsetY;

	// 默认变换矩阵
	Matrix matrix = new Matrix();

	// 默认触屏模式与点缓存
	int touchMode = 0;
	/**
	 * Previous finger position in parent coordinates, advanced on every move so each delta covers
	 * one event.
	 */
	PointF lastTouch = new PointF();
	PointF currentTouch = new PointF();
	PointF extraPointA = new PointF();
	PointF extraPointB = new PointF();
	long timestamp = 0;
	double angleCache = 0d;
	float zoomFactor = 1f;

	// 控制点与图标
	private Bitmap deleteIcon;
	private Bitmap rotateIcon;
	private Bitmap rotateIconPressed;

	// 控制点图标跨度
	public int halfIconWidth = 0;
	public int halfIconHeight = 0;

	/** 未加载或已删除时为true */
	private boolean isIdle = true;
	// 是否选中控制点
	boolean isHandlePressed = false;
	boolean isFlagged = false;
	/**
	 * Static, so every instance loads at the point written by the most recently constructed view.
	 */
	public static int centerX;
	public static int centerY;

	/**
	 * In load, 1 uses the supplied bitmaps and 2 draws a line bitmap; any other value leaves the
	 * content bitmap as it was.
	 */
	private int styleType;
	private StyleTextSelectListener selectListener;

	/**
	 * Places new stickers at half the given width and a third of the given height, e.g. 720 by 900
	 * gives (360, 300), and decodes the three handle icons.
	 */
	public RotatableStyleTextView(Activity activity,int styleType,
			float bitmapWidth,float bitmapHeight,
			int deleteResId,int rotateResId,int rotatePressedResId) {
		super(activity);
		setBackgroundColor(Color.TRANSPARENT);
		this.styleType = styleType;
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		/*设置画笔的颜色*/
		this.paint.setColor(Color.GREEN);
		//设置画笔的填充样式为边框  
	    this.paint.setStyle(Paint.Style.STROKE);
	    centerX = (int)(bitmapWidth / 2);
	    centerY = (int)(bitmapHeight / 3);
		this.deleteIcon = BitmapFactory.decodeResource(getResources(),deleteResId);
		this.rotateIcon = BitmapFactory.decodeResource(getResources(),rotateResId);
		this.rotateIconPressed = BitmapFactory.decodeResource(getResources(),rotatePressedResId);
	}

	/**
	 * Only prepares the paint; icons, styleType and the static center are left as they are.
	 */
	public RotatableStyleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setStyle(Paint.Style.STROKE);
	}

	public RotatableStyleTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
		this.paint.setStyle(Paint.Style.STROKE);
	}

	private double toDegrees(double radius) {
		return radius * 180.0d / Math.PI;
	}

	private double toRadians(double degree) {
		return degree * Math.PI / 180.0d;
	}

	/**
	 * Euclidean distance between (x0, y0) and (x1, y1).
	 */
	private float distance(float x0, float y0, float x1, float y1) {

		float x = x0 - x1;
		float y = y0 - y1;
		return FloatMath.sqrt(x * x + y * y);

	}

	/**
	 * Compares squared distances with the squared half icon width, so no square root is needed. A
	 * touch inside the delete circle returns 1 before the rotate circle is checked (2), and
	 * anything else returns 0. E.g. with halfIconWidth 20, a touch 15 px from the delete handle
	 * gives 225 < 400, so 1. Coordinates are view-local.
	 */
	private int hitTest(int x, int y) {

		int distanceToDel = (x - deleteHandle.x) * (x - deleteHandle.x) + (y - deleteHandle.y) * (y - deleteHandle.y);
		int distanceToRotate = (x - rotateHandle.x) * (x - rotateHandle.x) + (y - rotateHandle.y) * (y - rotateHandle.y);

		if (distanceToDel < halfIconWidth * halfIconWidth) {
			return 1;
		} else if (distanceToRotate < halfIconWidth * halfIconWidth) {
			return 2;
		} else {
			return 0;
		}
	}

	/**
	 * Rotates sourcePoint by fixAngle degrees about centerPoint, clockwise on screen because y
	 * grows downward. sourcePoint itself is left shifted by minus the center, so callers pass
	 * fresh points. E.g. center (50,25), source (0,0), 90°: the offset (-50,-25) has an angle of
	 * about 206.6°; adding 90 gives 296.6°, and radius 55.9 maps back to (75,-25).
	 */
	private Point rotatePoint(Point centerPoint, Point sourcePoint, float fixAngle) {

		sourcePoint.x -= centerPoint.x;
		sourcePoint.y -= centerPoint.y;

		double evalAngle = 0d;
		Point out = new Point();

		double p = Math.sqrt(sourcePoint.x * sourcePoint.x + sourcePoint.y * sourcePoint.y);

		// A point on the center has no angle and p would be zero, so the center itself is
		// returned.
		if (sourcePoint.x != 0 || sourcePoint.y != 0) {

			// Each branch turns an asin of a non-negative ratio into a full angle from 0 to 2π,
			// one quadrant per branch.
			if (sourcePoint.x >= 0 && sourcePoint.y >= 0) {
				evalAngle = Math.asin(sourcePoint.y / p);
			} else if (sourcePoint.x < 0 && sourcePoint.y >= 0) {
				evalAngle = Math.asin(Math.abs(sourcePoint.x) / p) + Math.PI / 2;
			} else if (sourcePoint.x < 0 && sourcePoint.y < 0) {
				evalAngle = Math.asin(Math.abs(sourcePoint.y) / p) + Math.PI;
			} else if (sourcePoint.x >= 0 && sourcePoint.y < 0) {
				evalAngle = Math.asin(sourcePoint.x / p) + Math.PI * 3 / 2;
			}

			evalAngle = toRadians(fixAngle + toDegrees(evalAngle));

			out.x = (int) Math.round(Math.cos(evalAngle) * p);
			out.y = (int) Math.round(Math.sin(evalAngle) * p);
			out.x += centerPoint.x;
			out.y += centerPoint.y;
			return out;

		} else {
			return centerPoint;
		}
	}

	// 直线L0L1与直线L2L3的交点
	private Point intersect(Point L0, Point L1, Point L2, Point L3) {

		Point out = new Point(0, 0);

		// numerator / denominator is the parameter along L2→L3 at which that line meets line L0L1,
		// solved from a cross product; the resulting coordinates are truncated to int.
		double numerator = (L1.y - L0.y) * (L0.x - L2.x) - (L1.x - L0.x) * (L0.y - L2.y);
		double denominator = (L1.y - L0.y) * (L3.x - L2.x) - (L1.x - L0.x) * (L3.y - L2.y);

		out.x = (int) (L2.x + (L3.x - L2.x) * numerator / denominator);
		out.y = (int) (numerator * (L3.y - L2.y) / denominator + L2.y);

		return out;

	}

	/**
	 * Grows the box by half an icon on every side so handles drawn on the corners fit, then
	 * positions the view in its parent with layout. E.g. content 200×100 at (50,60) with a 40×40
	 * icon becomes 240×140 at (30,40).
	 */
	private void setBounds(int boundsWidth, int boundsHeight, int boundsLeft, int boundsTop) {
		boundsWidth = boundsWidth + halfIconWidth * 2;
		boundsHeight = boundsHeight + halfIconHeight * 2;
		boundsLeft = boundsLeft - halfIconWidth;
		boundsTop = boundsTop - halfIconHeight;

		this.boundsWidth = boundsWidth;
		this.boundsHeight = boundsHeight;
		this.boundsLeft = boundsLeft;
		this.boundsTop = boundsTop;
		layout(this.boundsLeft, this.boundsTop, this.boundsLeft + this.boundsWidth, this.boundsTop + this.boundsHeight);
	}

	/**
	 * Rotates the rectangle's corners about its center and takes their axis-aligned bounding box
	 * as the content size. It then shifts the corners so the rectangle's center sits in the box's
	 * middle, and adds half an icon as the handle margin. E.g. 0..100 by 0..50 turned 90° gives a
	 * 50×100 box, center (50,25) and offset (-25,25), so the top-left corner lands at (50,0)
	 * before the icon margin.
	 */
	private void computeCorners(int left, int top, int right, int bottom, float fixAngle) {

		Point pa = new Point(left, top);
		Point pb = new Point(right, top);
		Point pc = new Point(right, bottom);
		Point pd = new Point(left, bottom);
		Point pCenter = new Point((left + right) / 2, (top + bottom) / 2);

		pa = rotatePoint(pCenter, pa, fixAngle);
		pb = rotatePoint(pCenter, pb, fixAngle);
		pc = rotatePoint(pCenter, pc, fixAngle);
		pd = rotatePoint(pCenter, pd, fixAngle);

		int minx = pa.x > pb.x ? pb.x : pa.x;
		int maxx = pa.x > pb.x ? pa.x : pb.x;
		maxx = maxx > pc.x ? maxx : pc.x;
		minx = minx < pc.x ? minx : pc.x;
		minx = minx < pd.x ? minx : pd.x;
		maxx = maxx > pd.x ? maxx : pd.x;
		int wid = maxx - minx;

		int miny = pa.y > pb.y ? pb.y : pa.y;
		int maxy = pa.y > pb.y ? pa.y : pb.y;
		maxy = maxy > pc.y ? maxy : pc.y;
		miny = miny < pc.y ? miny : pc.y;
		miny = miny < pd.y ? miny : pd.y;
		maxy = maxy > pd.y ? maxy : pd.y;
		int hig = maxy - miny;

		// The diagonals pd-pb and pa-pc cross at the rotated rectangle's center.
		Point offset = intersect(pd, pb, pa, pc);

		offsetX = wid / 2 - offset.x;
		offsetY = hig / 2 - offset.y;

		pa.x += offsetX;
		pb.x += offsetX;
		pc.x += offsetX;
		pd.x += offsetX;

		pa.y += offsetY;
		pb.y += offsetY;
		pc.y += offsetY;
		pd.y += offsetY;

		pa.x += halfIconWidth;
		pb.x += halfIconWidth;
		pc.x += halfIconWidth;
		pd.x += halfIconWidth;

		pa.y += halfIconHeight;
		pb.y += halfIconHeight;
		pc.y += halfIconHeight;
		pd.y += halfIconHeight;

		contentWidth = wid;
		contentHeight = hig;

		// The delete handle rides the rotated top-left corner and the rotate handle the top-right,
		// sharing the Point objects.
		deleteHandle = pa;
		rotateHandle = pb;
		cornerTopLeft = pa;
		cornerTopRight = pb;
		cornerBottomRight = pc;
		cornerBottomLeft = pd;
	}

	/**
	 * Stores the new center, angle and scale and rebuilds corners, matrix and layout from them;
	 * called by load and on every rotate-mode move.
	 */
	private void updateTransform(Point centerPoint, float rotFlag, float scaleFlag) {

		this.centerPoint = centerPoint;
		this.rotation = rotFlag;
		this.scale = scaleFlag;

		// The rectangle extends a quarter of the delete icon beyond the scaled bitmap on each
		// side, so handles sit just outside the content while its center stays at the bitmap's
		// scaled center.
		int left = -(deleteIcon.getWidth() / 4);
		int top = -(deleteIcon.getHeight() / 4);
		int right = (int) (contentBitmap.getWidth() * this.scale) + deleteIcon.getWidth() / 4;
		int bottom = (int) (contentBitmap.getHeight() * this.scale) + deleteIcon.getHeight() / 4;

		// Must run before the matrix and setBounds, which read the offsets and content size it
		// computes.
		this.computeCorners(left, top, right, bottom, this.rotation);

		matrix = new Matrix();
		// Scales first, then rotates about the scaled bitmap's center, then translates by the same
		// offset and icon margin the corners got, so the drawn bitmap lines up with the handles.
		// Only the matrix uses the angle modulo 360.
		matrix.setScale(scaleFlag, scaleFlag);
		matrix.postRotate(rotFlag % 360, (contentBitmap.getWidth() * scaleFlag) / 2, (contentBitmap.getHeight() * scaleFlag) / 2);
		matrix.postTranslate(this.offsetX + halfIconWidth, this.offsetY + halfIconHeight);

		this.setBounds(this.contentWidth, this.contentHeight, this.centerPoint.x - this.contentWidth / 2, this.centerPoint.y - this.contentHeight / 2);
	}

	/**
	 * Dragging changes only the position, so corners and matrix are kept and only the layout
	 * moves.
	 */
	private void setCenterPoint(Point point) {
		centerPoint = point;
		this.setBounds(this.contentWidth, this.contentHeight, centerPoint.x - this.contentWidth / 2, centerPoint.y - this.contentHeight / 2);
	}

	/** 
	 * 释放资源，清空所有中间变量并回收位图。 
	 */
	public void reset(){
		// Set first so onDraw and onTouchEvent skip the fields released below.
		isIdle = true;

		matrix = null;
		lastTouch = null;
		currentTouch = null;
		extraPointA = null;
		extraPointB = null;
		centerPoint = null;
		deleteHandle = null;
		rotateHandle = null;
		cornerTopLeft = null;
		cornerTopRight = null;
		cornerBottomRight = null;
		cornerBottomLeft = null;
		
		if(contentBitmap != null){
			contentBitmap.recycle();
		}
		if(overlayBitmap != null){
			overlayBitmap.recycle();
		}
		
		if(deleteIcon != null){
			deleteIcon.recycle();
		}
		if(rotateIcon != null){
			rotateIcon.recycle();
		}
		if(rotateIconPressed != null){
			rotateIconPressed.recycle();
		}
	}

	/**
	 * Recycles the bitmaps it held before taking the new ones. The matrix and bounds are not
	 * recomputed, so the new pair is drawn with the current transform.
	 */
	public void setBitmaps(Bitmap contentBitmap, Bitmap overlayBitmap,StyleTextConfig config) { 
		if(this.contentBitmap != null){
			this.contentBitmap.recycle();
		}
		if(this.overlayBitmap != null){
			this.overlayBitmap.recycle();
		}
		
		this.contentBitmap = contentBitmap;
		this.overlayBitmap = overlayBitmap;
		styleConfig = config;
		//通知监听者当前贴图被选中
		selectListener.onStyleTextSelect(index);
		invalidate();
	}

	/**
	 * Replaces only the content bitmap; the overlay and transform stay as they were.
	 */
	public void setBitmap(Bitmap bitmap,StyleTextConfig config) { 
		if(this.contentBitmap != null){
			this.contentBitmap.recycle();
		}
		this.contentBitmap = bitmap;
		this.styleConfig = config;
		//通知监听者当前贴图被选中
		selectListener.onStyleTextSelect(index);
		invalidate();
	}
	
	/**
	 * Activates the sticker, builds content according to styleType, and places it unrotated and
	 * unscaled at the static center.
	 */
	public void load(Bitmap bitmap, Bitmap overlayBitmap,StyleTextConfig config) {
		isIdle = false;
		if(this.contentBitmap != null){
			contentBitmap.recycle();
		}
		/**根据不同情况对贴纸进行创建*/
		this.styleConfig = config;
		switch (styleType) {
		case 1:
			this.contentBitmap = bitmap;
			this.overlayBitmap = overlayBitmap;
			break;
		case 2:
			// A 120×1 bitmap with a line from x 10 to 110 along its only row.
			this.contentBitmap = Bitmap.createBitmap(120,1,Bitmap.Config.ARGB_8888);
			canvas = new Canvas();
			canvas.setBitmap(contentBitmap);
			/*设置贴纸为一横线*/
			canvas.drawLine(10f, 0f, 110f, 0f, paint);
			break;
		default:
			break;
		}
		
		// Must be set before updateTransform, since computeCorners, setBounds and hitTest all use
		// the half icon size.
		this.halfIconWidth = (int) (deleteIcon.getWidth() / 2);
		this.halfIconHeight = (int) (deleteIcon.getHeight() / 2);
		this.updateTransform(new Point(centerX,centerY), 0f, 1f);
		invalidate();
		//通知监听者当前贴图被选中
		selectListener.onStyleTextSelect(index);
	}
	
	public int getIndex(){
		return index;
	}

	/**
	 * Returns the View's own transform from getMatrix, not the matrix field used to draw the
	 * bitmaps.
	 */
	public Matrix getLayoutMatrix() {
		return this.getMatrix();
	}

	public Paint getLayoutPaint() {
		return this.paint;
	}
	
	public StyleTextConfig getStyleTextConfig(){
		return styleConfig;
	}

	/**
	 * Icons are drawn centered on the handle points; the layout is re-applied around centerPoint
	 * after every draw.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!isIdle) {
			paint.setARGB(255, 138, 43, 226);
			paint.setStrokeWidth(2);
			canvas.drawBitmap(contentBitmap, matrix, paint);
			if (isSelected) {
				canvas.drawBitmap(overlayBitmap, matrix, paint);
				canvas.drawBitmap(deleteIcon, deleteHandle.x - halfIconWidth, deleteHandle.y - halfIconHeight, paint);
				if (isHandlePressed) {
					canvas.drawBitmap(rotateIconPressed, rotateHandle.x - halfIconWidth, rotateHandle.y - halfIconHeight, paint);
				} else {
					canvas.drawBitmap(rotateIcon, rotateHandle.x - halfIconWidth, rotateHandle.y - halfIconHeight, paint);
				}
				
			}
			setBounds(this.contentWidth, this.contentHeight, this.centerPoint.x - this.contentWidth / 2, this.centerPoint.y - this.contentHeight / 2);
		}
	}

	/**
	 * Returns true even when idle, so the view keeps receiving the rest of each gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (!isIdle) {

			// Masking drops the pointer index bits so multi-touch actions match their base
			// constants.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				boolean wasSelected = isSelected;
				selectListener.onStyleTextSelect(index);
				isSelected = true;
				// Event coordinates are view-local; adding the bounds gives parent coordinates,
				// which stay valid while the view moves under the finger.
				lastTouch.set(event.getX() + boundsLeft, event.getY() + boundsTop);
				// Handles are hit-tested only on an already selected sticker, so the first tap on
				// an unselected one just selects it and starts a drag.
				int doFinger = wasSelected ? hitTest((int) event.getX(), (int) event.getY()) : 0;
				isHandlePressed = false;
				if (doFinger == 2) {
					touchMode = 4;
					isHandlePressed = true;
				} else if (doFinger == 1) {
					// Deletion only marks the view idle and reports the index; the view itself is
					// not removed here.
					isIdle = true;
					selectListener.onStyleTextDelete(index);
				} else{
					touchMode = 1;
				}
				invalidate();
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				// A second finger stops dragging or rotating; moves are then ignored until a new
				// first touch.
				touchMode = 0;
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				isHandlePressed = false;
				touchMode = 0;
				invalidate();
				break;

			case MotionEvent.ACTION_MOVE:
				if (touchMode == 4) {
					currentTouch.set(event.getX() + boundsLeft, event.getY() + boundsTop);
					// for scaling
					float Half_Diagonal = (float) Math.sqrt((contentBitmap.getWidth() * contentBitmap.getWidth() + contentBitmap.getHeight() * contentBitmap.getHeight()) / 4f);
					float zoomTimes = (float) Math.sqrt((currentTouch.x - this.centerPoint.x) * (currentTouch.x - this.centerPoint.x) + (currentTouch.y - this.centerPoint.y) * (currentTouch.y - this.centerPoint.y)) / Half_Diagonal;
					// for rotating
					double LengthA = distance(lastTouch.x, lastTouch.y, this.centerPoint.x, this.centerPoint.y);
					double LengthB = distance(currentTouch.x, currentTouch.y, lastTouch.x, lastTouch.y);
					double LengthC = distance(currentTouch.x, currentTouch.y, this.centerPoint.x, this.centerPoint.y);
					double cosv = (LengthA * LengthA + LengthC * LengthC - LengthB * LengthB) / (2 * LengthA * LengthC);
					if (cosv > 1d) {
						cosv = 1d;
					}
					float currentAngle = (float) (Math.acos(cosv) / Math.PI * 180);
					float dx0, dx1, dy0, dy1;

					dx0 = lastTouch.x - this.centerPoint.x;
					dx1 = currentTouch.x - this.centerPoint.x;
					dy0 = lastTouch.y - this.centerPoint.y;
					dy1 = currentTouch.y - this.centerPoint.y;

					// These branches pick the turn's sign from the quadrants and slopes of the two
					// offsets relative to the center.
					if ((dx0 == 0)) {
						if (dx1 > 0 && dy0 >= 0 && dy1 >= 0) {
							currentAngle = -currentAngle;
						} else if (dx1 < 0 && dy0 < 0 && dy1 < 0) {
							currentAngle = -currentAngle;
						}
					} else if (dx1 == 0) {
						if (dx0 < 0 && dy0 >= 0 && dy1 >= 0) {
							currentAngle = -currentAngle;
						} else if (dx0 > 0 && dy0 < 0 && dy1 < 0) {
							currentAngle = -currentAngle;
						}
					} else if ((dx0 != 0) && (dx1 != 0) && ((dy0 / dx0) < (dy1 / dx1))) {
						if (dx0 < 0 && dx1 > 0 && dy0 >= 0 && dy1 >= 0) {
							currentAngle = -currentAngle;
						} else if (dx1 < 0 && dx0 > 0 && dy0 < 0 && dy1 < 0) {
							currentAngle = -currentAngle;
						}
					} else if (!(dx1 < 0 && dx0 > 0 && dy0 >= 0 && dy1 >= 0)
							&& !(dx1 > 0 && dx0 < 0 && dy0 < 0 && dy1 < 0)) {
						currentAngle = -currentAngle;
					}
					lastTouch.x = currentTouch.x;
					lastTouch.y = currentTouch.y;

					// Scale is capped at 3, and a zero scale becomes 0.1.
					float f = zoomTimes;
					if (f == 0) {
						f = .1f;
					}
					if (f >= 3f) {
						f = 3f;
					}
					// The per-move angle is added to the stored rotation, while the scale is
					// absolute rather than incremental.
					this.updateTransform(this.centerPoint, currentAngle + rotation, f);
				}
				if (touchMode == 1) {
					currentTouch.set(event.getX() + boundsLeft, event.getY() + boundsTop);
					// 按手指位移平移贴图中心
					centerPoint.x += (int) (currentTouch.x - lastTouch.x);
					centerPoint.y += (int) (currentTouch.y - lastTouch.y);
					lastTouch.x = currentTouch.x;
					lastTouch.y = currentTouch.y;
					setCenterPoint(centerPoint);
				}
				break;

			default:
				break;
			}
		}

		return true;

	}
	
	public void setIndex(int index) {
		this.index = index;
	}

	/**
	 * Deselecting hides the overlay and both handles on the next draw.
	 */
	public void setIsSelect(boolean isSelect) {
		this.isSelected = isSelect;
		invalidate();
	}

	public void setStyleTextSelectListener(StyleTextSelectListener listener) {
		this.selectListener = listener;
	}
}

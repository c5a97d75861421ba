/*
 * Static helpers for the distance between two points, an angle in degrees, and touch hit testing
 * around a circle.
 */
package com.neusoft.ruidao.course.question;

// 几何运算工具
public class GeometryUtil {
	public static double distance(double x1, double y1, double x2, double y2) {
		return Math.sqrt(Math.abs(x1 - x2) * Math.abs(x1 - x2) + Math.abs(y1 - y2) * Math.abs(y1 - y2));
	}

	/**
	 * atan2 takes the opposite side first, so sides 1 and 1 give 45 degrees.
	 */
	public static double angleDegrees(double sideOpposite, double sideAdjacent) {
		return Math.toDegrees(Math.atan2(sideOpposite, sideAdjacent));
	}

	/**
	 * A touch counts as a hit when its distance from the centre is below the radius plus a margin
	 * of 30 for Point2D.SECOND_CODE and 5 for any other priority. For example, with radius 10 and
	 * distance 25, only SECOND_CODE hits.
	 */
	public static boolean isHit(float wx, float wy, float radius, float clickedX, float clickedY, int priority) {
		double distance = Math.sqrt(((wx - clickedX)*(wx - clickedX)) + ((wy - clickedY)*(wy- clickedY)));
		if (priority == Point2D.SECOND_CODE) {
			return distance < 30.0F + radius;
		} else {
			return distance < 5.0F + radius;
		}
	}
}

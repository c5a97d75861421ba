package com.neusoft.ruidao.course.question;

public class GeometryUtil2 {
	/**
	 * Hit if the point is within radius plus a margin: 30 for Point2D.SECOND_CODE, else 5. E.g.
	 * radius 10, distance 35 hits only with SECOND_CODE.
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

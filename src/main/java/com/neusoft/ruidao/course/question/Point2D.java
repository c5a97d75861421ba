/*
 * A mutable point holding float coordinates plus an optional code, label and index.
 * GeometryUtil.isHit compares its priority argument with SECOND_CODE to choose the wider hit
 * margin.
 */
package com.neusoft.ruidao.course.question;

public class Point2D {

	public static int FIRST_CODE = 11;
	public static int SECOND_CODE = 12;
	public float coordX, coordY;
	public int index = 0;
	public int code;
	public String label;

	public Point2D() {
	}

	public Point2D(float coordX, float coordY) {
		this.coordX = coordX;
		this.coordY = coordY;
	}

	public Point2D(float coordX, float coordY, int code, String label) {
		this.coordX = coordX;
		this.coordY = coordY;
		this.code = code;
		this.label = label;
	}

}

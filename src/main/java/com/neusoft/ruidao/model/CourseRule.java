package com.neusoft.ruidao.model;

import java.io.Serializable;

/**
 * mode defaults to "Always". Start and end times are kept as strings.
 */
public class CourseRule implements Serializable {
	
	//学习规则编号
	public String id = "";
	//学习规则名称
	public String name = "";
	//最大次数
	public int maxAttempts = 0;
	//模式
	public String mode = "Always";
	//开始时间
	public String startTime="";
	//结束时间
	public String endTime="";
	//备注
	public String note="";

}

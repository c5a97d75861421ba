package com.neusoft.ruidao.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * selectedOptions is the live answer, edited by the question view and listeners. answer holds the
 * saved comma-separated form.
 */
public class Question implements Serializable {
	//online answer status
	//问题还未答完
	public String status = "question_anser_not_complete";
	public String correctness = "incorrect"; 
	//question type: "Selection" (single) or "Choice" (multiple)
	public String type;
	
	//问题编号
	public String id;
	//序号
	public int index;
	//题目
	public String content;
	
	//correct answer
	public String correctAnswer = "";
	
	//二张图片的地址
	public String images = "";
	
	//选项标号
	public List optionKeys = new ArrayList();
	//选项
	public List options = new ArrayList();
	//已选项
	public List selectedOptions = new ArrayList();
	/**
	 * LinkedHashMap keeps entries in insertion order.
	 */
	public Map optionValues = new LinkedHashMap();
	
	//答题结果
	public String answerResult = "";
	//saved answer, comma separated option keys
	public String answer = "";
	public int score = 0;
	//结果分析
	public String analysis = "";
	
	public List items = new ArrayList();
}

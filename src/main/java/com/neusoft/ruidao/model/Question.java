package com.neusoft.ruidao.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * selectedOptions is the live answer, edited by the question view and listeners. imageUrls holds the
 * saved answer string.
 */
public class Question implements Serializable {
	//online answer status
	//问题还未答完
	public String incompleteMessage = "question_anser_not_complete";
	public String correctness = "incorrect"; 
	//question type: "Selection" (single) or "Choice" (multiple)
	public String type;
	
	//问题编号
	public String id;
	//序号
	public int index;
	//题目
	public String text;
	
	//correct answer
	public String scoreText = "";
	
	//二张图片的地址 (逗号分隔)
	public String analysis = "";
	
	//选项标号
	public List optionLabels = new ArrayList();
	//选项
	public List optionTexts = new ArrayList();
	//已选项
	public List selectedOptions = new ArrayList();
	/**
	 * LinkedHashMap keeps entries in insertion order.
	 */
	public Map answerMap = new LinkedHashMap();
	
	//答题结果
	public String answerResult = "";
	//saved answer, e.g. comma separated option keys
	public String imageUrls = "";
	public int score = 0;
	//结果分析
	public String answerText = "";
	//json "hard"
	public String audioUrl;
	
	public List extras = new ArrayList();
}

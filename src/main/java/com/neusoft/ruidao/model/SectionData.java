/*
 * Serializable directory record: id and sort default to -1, title and content to empty, with a
 * list of its file ids.
 */
package com.neusoft.ruidao.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SectionData implements Serializable{
	//目录编号
	public int id = -1;
	//目录名称
	public String title="";
	//目录简介
	public String content="";
	//排序号
	public int sort = -1;
	//目录下文件的id
	public List items = new ArrayList();
}

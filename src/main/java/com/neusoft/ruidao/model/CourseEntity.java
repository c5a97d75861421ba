package com.neusoft.ruidao.model;

import java.io.Serializable;

import com.neusoft.ruidao.R;

/**
 * 资源 (课程/考试/调查/应用) 信息. 由 api/user 的解析器填写, 列表、详情、下载管理读取;
 * 作为 download.DownloadTask 的 owner 随下载表序列化保存.
 */
public class CourseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 封面缺失时的图片 */
	public static final int DEFAULT_IMAGE_RES = R.drawable.default_course_image;

	// 资源 id (也是下载任务名、课程讨论节点、考试记录的 key)
	public String id;
	public String title;
	// 作者
	public String submitter;
	// 科目
	public String categoryTitle;
	// 类型名称
	public String typeTitle;
	// COURSE / EXAM / EVALUATING / EVALUATION / SURVEY
	public String resourceTypeCode = "";
	// 封面地址
	public String picturePath;
	// yyyy-MM-dd
	public String lastModify;
	public String description;
	public String purchasedId;
	public String orgName;
	// 下载到本地的 .dat 路径
	public String localPath;
	// 没有学习记录时为 ""
	public String studyRecord = "";

	// 规则: 可否重考 (Always/Failed/Forbid), 可否查看解析 (Always/Submited/Forbid)
	public String answerRule;
	public String analyseRule;
	public String enterRule;
	public String startTime;
	public String overTime;
	public String replyRule;

	// 价格
	public int charge;
	public int credit;
	public int passScore;
	public int score;
	public int downloadCount;
	public int praiseCount;
	// 0 未学习 / 1 未通过 / 2 已完成(通过)
	public int status;
	// 详情页下载状态: 11 已下载, 12 未下载或已暂停, 14 下载中
	public int state;
	// 列表总数 (分页)
	public int recordSum;
	// 时长 ms
	public long duration;
	public long fileSize;
	public long downloadedSize;

	// 应用 (下载管理中的 .apk)
	public String subtitle;
	public String appLabel;
	public String packageName;
	public String version;
	public long installTime;
	public int updateTime;
}

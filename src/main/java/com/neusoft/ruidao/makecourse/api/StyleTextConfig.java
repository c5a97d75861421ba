package com.neusoft.ruidao.makecourse.api;

/**
 * 图片上一段文字的样式
 */
public class StyleTextConfig {
	/** 文字内容 */
	public String text;
	/** 渲染状态：0 无，1 首次生成贴图，2 更新颜色与样式，3 重新截取贴图 */
	public int type = 0;
	/** 显示该文字的贴图View */
	public RotatableStyleTextView styleTextView;
	/** 透明度，十进制 0..100 */
	public String alpha;
	/** 颜色，十进制ARGB值 */
	public String color;
	/** 颜色ARGB值 */
	public int colorValue;
	/** 字体："0" 常规，"1" 粗体，"2" 斜体 */
	public String fontStyle;
	/** 对齐："3" 左，"4" 中，"5" 右 */
	public String align;

	public StyleTextConfig(String text) {
		this.text = text;
	}
}

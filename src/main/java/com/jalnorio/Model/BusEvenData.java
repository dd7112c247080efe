/*
 * A mutable holder for data passed on the event bus: a category tag, text content, a parameter, a
 * position or count, a flag and an arbitrary object. Every field has a plain getter and setter,
 * and no value is checked. Strings and the object start as null, the int as 0 and the flag as
 * false.
 */
package com.jalnorio.Model;

/**
 * 事件总线上传递的数据
 */
public class BusEvenData {

	/** 事件类别 */
	private String tag;
	private String content;
	/** 附加参数 */
	private String param;
	/** 附加的位置或数量 */
	private int arge;
	private boolean isdoing;
	/**
	 * The object is untyped, so a receiver must cast it to whatever the sender stored; nothing
	 * here checks that type.
	 */
	private Object obj;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public int getArge() {
		return arge;
	}

	public void setArge(int arge) {
		this.arge = arge;
	}

	public boolean isdoing() {
		return isdoing;
	}

	public void setIsdoing(boolean isdoing) {
		this.isdoing = isdoing;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}

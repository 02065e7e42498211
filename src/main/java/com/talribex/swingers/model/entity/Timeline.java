/*
 * Holds one timeline post with its author, text, single picture URL, anonymity flag and three
 * lists of picture URLs or keys.
 */
package com.talribex.swingers.model.entity;

import java.util.List;

public class Timeline implements IEntity {
	
	private static final long serialVersionUID = 1L;
	
	public String timeline_id;//动态编号
	
	public User user;//用户
	
	public String content;//内容
	
	public String picture_url;//图片url
	
	public boolean is_anonymous;//是否是匿名
	
	public List<String> min_picture_urls;//小图地址
	
	public List<String> large_picture_keys;//大图像素原尺寸
	
	public List<String> large_picture_urls;//大图地址

}

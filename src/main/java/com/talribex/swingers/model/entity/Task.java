/*
 * Describes one task entry as plain public fields, with nested constant holders for the values
 * that task_action and status are meant to take.
 */
package com.talribex.swingers.model.entity;

public class Task implements IEntity {
	
	public static class Action {
		
		public static final String H5 = "h5";//h5页
		
		public static final String ALBUM = "album";//上传相册页
		
		public static final String VIP = "vip";//VIP购买页面
		
		public static final String INVITE = "invite";//邀新双赢计划页面
		
		public static final String VERIFY = "verify";//真人验证页面
		
		public static final String TIMELINE = "timeline";
		
		public static final String POST = "post";
		
	}
	
	public static class Status {
		
		public static final int DISABLE = 0;//不可做任务
		
		public static final int AVAILABLE = 1;//可做任务
		
		public static final int FORWARD = 2;//未完成任务

	}
	
	private static final long serialVersionUID = 1L;
	
	public String title;
	
	public String sub_title;
	
	public String button_title;
	
	public String task_name;
	
	/**
	 * Meant to carry one of the Action strings, such as "album"; it is a plain String, so any
	 * other text can be stored.
	 */
	public String task_action;
	
	public String url;
	
	/**
	 * Meant to hold one of the Status ints 0, 1 or 2; nothing here checks the range.
	 */
	public int status;

}

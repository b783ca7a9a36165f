/*
 * Plain holder whose public fields carry the service's JSON key names. It has no methods and no
 * validation. Item, coupon, listing and error fields sit side by side, so one instance can hold
 * either item data or an error reply.
 */
package com.briroza.core.bean;

/**
 * 淘宝接口实体
 */
public class TbapiBean {
	public int category_id;
	public String category_name;
	public String coupon_amount; // 优惠券
	public String coupon_end_time;
	public String coupon_id;
	public String coupon_info;
	public int coupon_remain_count;
	public String coupon_share_url;
	public String coupon_start_time;
	public int coupon_total_count;
	public String item_id;
	public int level_one_category_id;
	public String level_one_category_name;
	/**
	 * An array, unlike Ware's simgs, which keeps images as one comma-separated string.
	 */
	public String[] small_images;
	public String url;
	public int volume;
	/**
	 * Prices and rates arrive as strings, so callers must parse them into numbers.
	 */
	public String zk_final_price; // 售价
	public String pict_url; // 主图
	public String title; // 标题
	public String tk_total_sales;
	public String reserve_price;
	public String total_results;
	public String nick;
	public int num_iid;
	public String item_url; // 链接
	public String commission_rate;

	public String request_id;
	public String code;
	public String msg;
	public String sub_code;
	
	public String error_response;
	public String sub_msg;
	public String api_response;

}

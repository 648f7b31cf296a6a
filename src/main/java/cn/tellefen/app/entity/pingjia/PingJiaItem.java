/*
 * Serializable review record for one service event. It holds an id, a scene code and name, project
 * name and door number, creation time, a reviewed flag, the review text, a list of images, a set
 * of int score and satisfaction fields, and a reason type. All fields are private with getters
 * only, so this class offers no way to change a record once it is filled.
 */
package cn.tellefen.app.entity.pingjia;

import java.io.Serializable;
import java.util.List;

/**
 * 待评价/已评价的业务, 经 Intent 传给评价页
 */
public class PingJiaItem implements Serializable {

	private int id;
	private int scene; // 业务场景
	private String scene_name;
	private String project_name;
	private String door_no;
	private String create_time;
	private int is_comment; // 0 未评价 1 已评价
	private String content;
	/**
	 * Null when no images were supplied, so check it before iterating.
	 */
	private List<ImagesBean> images;
	/**
	 * Every score and satisfaction field is an int, so an unassigned one reads 0. The field alone
	 * cannot tell an unset value from an actual score of 0.
	 */
	private int service_score;
	private int worker_score;
	private int room_clean_score;
	private int house_type_score;
	private int order_answer_score;
	private int live_score;
	private int project_score;
	private int time_satisfied;
	private int result_satisfied;
	private int worker_satisfied;
	private int recommend_friend;
	private int violation_cost;
	private int type; // 原因, 0 未选

	public int getId() {
		return id;
	}

	public int getScene() {
		return scene;
	}

	public String getScene_name() {
		return scene_name;
	}

	public String getProject_name() {
		return project_name;
	}

	public String getDoor_no() {
		return door_no;
	}

	public String getCreate_time() {
		return create_time;
	}

	public int getIs_comment() {
		return is_comment;
	}

	public String getContent() {
		return content;
	}

	public List<ImagesBean> getImages() {
		return images;
	}

	public int getService_score() {
		return service_score;
	}

	public int getWorker_score() {
		return worker_score;
	}

	public int getRoom_clean_score() {
		return room_clean_score;
	}

	public int getHouse_type_score() {
		return house_type_score;
	}

	public int getOrder_answer_score() {
		return order_answer_score;
	}

	public int getLive_score() {
		return live_score;
	}

	public int getProject_score() {
		return project_score;
	}

	public int getTime_satisfied() {
		return time_satisfied;
	}

	public int getResult_satisfied() {
		return result_satisfied;
	}

	public int getWorker_satisfied() {
		return worker_satisfied;
	}

	public int getRecommend_friend() {
		return recommend_friend;
	}

	public int getViolation_cost() {
		return violation_cost;
	}

	public int getType() {
		return type;
	}

	/**
	 * Serializable because the images list is written out with the outer object; each entry holds
	 * just a URL String.
	 */
	public static class ImagesBean implements Serializable {

		private String url;

		public String getUrl() {
			return url;
		}
	}
}

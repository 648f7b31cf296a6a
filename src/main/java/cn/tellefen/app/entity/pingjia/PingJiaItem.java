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
	private List<ImagesBean> images;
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

	public void setId(int id) {
		this.id = id;
	}

	public int getScene() {
		return scene;
	}

	public void setScene(int scene) {
		this.scene = scene;
	}

	public String getScene_name() {
		return scene_name;
	}

	public void setScene_name(String scene_name) {
		this.scene_name = scene_name;
	}

	public String getProject_name() {
		return project_name;
	}

	public void setProject_name(String project_name) {
		this.project_name = project_name;
	}

	public String getDoor_no() {
		return door_no;
	}

	public void setDoor_no(String door_no) {
		this.door_no = door_no;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public int getIs_comment() {
		return is_comment;
	}

	public void setIs_comment(int is_comment) {
		this.is_comment = is_comment;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<ImagesBean> getImages() {
		return images;
	}

	public void setImages(List<ImagesBean> images) {
		this.images = images;
	}

	public int getService_score() {
		return service_score;
	}

	public void setService_score(int service_score) {
		this.service_score = service_score;
	}

	public int getWorker_score() {
		return worker_score;
	}

	public void setWorker_score(int worker_score) {
		this.worker_score = worker_score;
	}

	public int getRoom_clean_score() {
		return room_clean_score;
	}

	public void setRoom_clean_score(int room_clean_score) {
		this.room_clean_score = room_clean_score;
	}

	public int getHouse_type_score() {
		return house_type_score;
	}

	public void setHouse_type_score(int house_type_score) {
		this.house_type_score = house_type_score;
	}

	public int getOrder_answer_score() {
		return order_answer_score;
	}

	public void setOrder_answer_score(int order_answer_score) {
		this.order_answer_score = order_answer_score;
	}

	public int getLive_score() {
		return live_score;
	}

	public void setLive_score(int live_score) {
		this.live_score = live_score;
	}

	public int getProject_score() {
		return project_score;
	}

	public void setProject_score(int project_score) {
		this.project_score = project_score;
	}

	public int getTime_satisfied() {
		return time_satisfied;
	}

	public void setTime_satisfied(int time_satisfied) {
		this.time_satisfied = time_satisfied;
	}

	public int getResult_satisfied() {
		return result_satisfied;
	}

	public void setResult_satisfied(int result_satisfied) {
		this.result_satisfied = result_satisfied;
	}

	public int getWorker_satisfied() {
		return worker_satisfied;
	}

	public void setWorker_satisfied(int worker_satisfied) {
		this.worker_satisfied = worker_satisfied;
	}

	public int getRecommend_friend() {
		return recommend_friend;
	}

	public void setRecommend_friend(int recommend_friend) {
		this.recommend_friend = recommend_friend;
	}

	public int getViolation_cost() {
		return violation_cost;
	}

	public void setViolation_cost(int violation_cost) {
		this.violation_cost = violation_cost;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public static class ImagesBean implements Serializable {

		private String url;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}
	}
}

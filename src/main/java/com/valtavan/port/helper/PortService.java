package com.valtavan.port.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.constant.PortUrls;
import com.valtavan.erp.model.HouseEditUploadPicBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.port.model.AgentInfo;
import com.valtavan.port.model.AgentInfo2;
import com.valtavan.port.model.GardenResult;
import com.valtavan.port.model.PictureItem;
import com.valtavan.port.model.PortBaseResult;
import com.valtavan.port.model.RoomBean;
import com.valtavan.port.model.RoomDetail;
import com.valtavan.port.model.RoomEditInfo;
import com.valtavan.port.model.RoomEditResult;
import com.valtavan.port.util.PortUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 港口旧接口的同步请求 (在 AsyncTask 中调用): 表单 POST 到 portIp + 港口项目路径, 带 appsessionid,
 * 返回解析后的结果; 网络或解析出错时返回 null.
 */
public class PortService {

	/** 经纪人首页信息 */
	public static String AGENT_INFO = PortUrls.getProjectName() + "broker/agentInfo";
	/** 经纪人完整信息 (资料, 认证, 套餐, 积分) */
	public static String AGENT_INFO2 = PortUrls.getProjectName() + "broker/agentFullInfo";
	/** 房源详情 {bizType, roomCommentId} */
	public static String ROOM_INFO = PortUrls.getProjectName() + "room/detail";
	/** 删除房源 {roomCommentId, bizType} */
	public static String ROOM_DELETE = PortUrls.getProjectName() + "room/delete";
	/** 上架房源 {roomCommentId, bizType} */
	public static String ROOM_UP = PortUrls.getProjectName() + "room/up";
	/** 下架房源 {roomCommentId, bizType} */
	public static String ROOM_DOWN = PortUrls.getProjectName() + "room/down";
	/** 刷新房源 {roomCommentIds 逗号分隔, bizType} */
	public static String ROOM_REFRESH = PortUrls.getProjectName() + "room/refresh";
	/** 房源编辑信息 {roomCommentId} */
	public static String ROOM_EDIT_INFO = PortUrls.getProjectName() + "room/editInfo";
	/** 保存房源 {RoomBean 的各字段, isJoin} */
	public static String ROOM_SAVE = PortUrls.getProjectName() + "room/saveInfo";
	/** 房源图片 {roomCommentId, pictureType} */
	public static String ROOM_PICTURE = PortUrls.getProjectName() + "picture/room";
	/** 公共图库 {gardenId, pictureType, isJoin} */
	public static String PUBLIC_PICTURE = PortUrls.getProjectName() + "picture/public";
	/** 签到领取标签 */
	public static String SIGN_LABEL = PortUrls.getProjectName() + "label/sign";
	/** 选择小区 {keyWord, pageSize, currentPage, longitude, latitude, distance} */
	public static String GARDEN_LIST = PortUrls.getProjectName() + "garden/list";

	private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

	private static OkHttpClient client;

	private final MyLogger mylogger = MyLogger.getLogger();
	private final Gson gson = new Gson();

	private static synchronized OkHttpClient getClient() {
		if (client == null) {
			client = new OkHttpClient.Builder()
					.connectTimeout(30, TimeUnit.SECONDS)
					.readTimeout(30, TimeUnit.SECONDS)
					.writeTimeout(30, TimeUnit.SECONDS)
					.build();
		}
		return client;
	}

	public AgentInfo getAgentInfo() {
		return post(AGENT_INFO, new HashMap<String, String>(), new TypeToken<AgentInfo>() {
		}.getType());
	}

	public AgentInfo2 getAgentInfo2() {
		return post(AGENT_INFO2, new HashMap<String, String>(), new TypeToken<AgentInfo2>() {
		}.getType());
	}

	public PortBaseResult<RoomDetail> getRoomInfo(String bizType, String roomCommentId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("bizType", bizType);
		params.put("roomCommentId", roomCommentId);
		return post(ROOM_INFO, params, new TypeToken<PortBaseResult<RoomDetail>>() {
		}.getType());
	}

	public PortBaseResult delRoom(String roomCommentId, String bizType) {
		return roomOperate(ROOM_DELETE, "roomCommentId", roomCommentId, bizType);
	}

	public PortBaseResult upRoom(String roomCommentId, String bizType) {
		return roomOperate(ROOM_UP, "roomCommentId", roomCommentId, bizType);
	}

	public PortBaseResult downRoom(String roomCommentId, String bizType) {
		return roomOperate(ROOM_DOWN, "roomCommentId", roomCommentId, bizType);
	}

	/**
	 * @param roomCommentIds 一个房源 id, 或逗号分隔的多个 id (批量刷新)
	 */
	public PortBaseResult refreshRoom(String roomCommentIds, String bizType) {
		return roomOperate(ROOM_REFRESH, "roomCommentIds", roomCommentIds, bizType);
	}

	private PortBaseResult roomOperate(String path, String idKey, String id, String bizType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(idKey, id);
		params.put("bizType", bizType);
		return post(path, params, new TypeToken<PortBaseResult<Object>>() {
		}.getType());
	}

	public RoomEditResult<RoomEditInfo> getRoomEditInfo(String roomCommentId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomCommentId", roomCommentId);
		return post(ROOM_EDIT_INFO, params, new TypeToken<RoomEditResult<RoomEditInfo>>() {
		}.getType());
	}

	/**
	 * 保存房源 (发布或存草稿, 由 bean 的 status 决定)
	 *
	 * @param isJoin 是否来自 ERP 房源 (加盟)
	 */
	public PortBaseResult<Object> saveRoomInfo(boolean isJoin, RoomBean bean) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("isJoin", String.valueOf(isJoin));
		params.put("roomCommentId", bean.getRoomCommentId());
		params.put("status", bean.getStatus());
		params.put("bizType", bean.getBizType());
		params.put("internalID", bean.getInternalID());
		params.put("gardenId", bean.getGardenId());
		params.put("roomType", bean.getRoomType());
		params.put("number", bean.getNumber());
		params.put("price", bean.getPrice());
		params.put("area", bean.getArea());
		params.put("bedRoom", bean.getBedRoom());
		params.put("livingRoom", bean.getLivingRoom());
		params.put("bathRoom", bean.getBathRoom());
		params.put("floor", bean.getFloor());
		params.put("totalFloor", bean.getTotalFloor());
		params.put("decoration", bean.getDecoration());
		params.put("direction", bean.getDirection());
		params.put("renttype", bean.getRenttype());
		params.put("lease", bean.getLease());
		params.put("facility", bean.getFacility());
		params.put("roomLable", bean.getRoomLable());
		params.put("sellingPoints", bean.getSellingPoints());
		params.put("title", bean.getTitle());
		params.put("titleTemplateId", bean.getTitleTemplateId());
		params.put("titleTemplateSource", bean.getTitleTemplateSource());
		params.put("description", bean.getDescription());
		params.put("descTemplateId", bean.getDescTemplateId());
		params.put("descTemplateSource", bean.getDescTemplateSource());
		params.put("indoorPictures", bean.getIndoorPictures());
		params.put("layoutPictures", bean.getLayoutPictures());
		params.put("gardenPictures", bean.getGardenPictures());
		return post(ROOM_SAVE, params, new TypeToken<PortBaseResult<Object>>() {
		}.getType());
	}

	/**
	 * 房源图片, 在结果的 roomCommentPicture 中
	 */
	public PortBaseResult<List<PictureItem>> getRoomPicture(String roomCommentId, String pictureType) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("roomCommentId", roomCommentId);
		params.put("pictureType", pictureType);
		return post(ROOM_PICTURE, params, new TypeToken<PortBaseResult<List<PictureItem>>>() {
		}.getType());
	}

	/**
	 * 小区的公共图库, 在结果的 publicList 中
	 */
	public PortBaseResult<List<PictureItem>> getPublicPicture(String gardenId, String pictureType, boolean isJoin) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("gardenId", gardenId);
		params.put("pictureType", pictureType);
		params.put("isJoin", String.valueOf(isJoin));
		return post(PUBLIC_PICTURE, params, new TypeToken<PortBaseResult<List<PictureItem>>>() {
		}.getType());
	}

	/**
	 * 签到领取标签, 结果的 lableCount 为可用标签数
	 */
	public PortBaseResult getLabel() {
		return post(SIGN_LABEL, new HashMap<String, String>(), new TypeToken<PortBaseResult<Object>>() {
		}.getType());
	}

	public GardenResult getGardenList(String keyWord, String pageSize, String currentPage, String longitude,
			String latitude, String distance) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("keyWord", keyWord);
		params.put("pageSize", pageSize);
		params.put("currentPage", currentPage);
		params.put("longitude", longitude);
		params.put("latitude", latitude);
		params.put("distance", distance);
		return post(GARDEN_LIST, params, new TypeToken<GardenResult>() {
		}.getType());
	}

	/**
	 * 上传文件 (港口图片上传), 结果的 url 为图片地址
	 *
	 * @param actionUrl 完整的上传地址
	 * @param files     表单中的文件 (part 名 -> 文件)
	 * @param params    其他表单参数
	 */
	public PortBaseResult<Object> uploadFile2(String actionUrl, Map<String, File> files, Map<String, String> params) {
		return upload(actionUrl, files, params, new TypeToken<PortBaseResult<Object>>() {
		}.getType());
	}

	/**
	 * 上传文件 (ERP 房源图片上传), 结果的 data 为图片地址
	 */
	public ReturnResult<HouseEditUploadPicBean> uploadFile3(String actionUrl, Map<String, File> files,
			Map<String, String> params) {
		return upload(actionUrl, files, params, new TypeToken<ReturnResult<HouseEditUploadPicBean>>() {
		}.getType());
	}

	private <T> T post(String path, Map<String, String> params, Type type) {
		String url = BaseActivity.portIp + path;
		FormBody.Builder form = new FormBody.Builder();
		String sessionId = PortUtil.getSessionId(PortUtil.getLoginAllData());
		if (!TextUtils.isEmpty(sessionId)) {
			form.add("appsessionid", sessionId);
		}
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getValue() != null) {
				form.add(entry.getKey(), entry.getValue());
			}
		}
		return execute(new Request.Builder().url(url).post(form.build()).build(), type);
	}

	private <T> T upload(String actionUrl, Map<String, File> files, Map<String, String> params, Type type) {
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					body.addFormDataPart(entry.getKey(), entry.getValue());
				}
			}
		}
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				body.addFormDataPart(entry.getKey(), entry.getValue().getName(),
						RequestBody.create(FILE_TYPE, entry.getValue()));
			}
		}
		return execute(new Request.Builder().url(actionUrl).post(body.build()).build(), type);
	}

	private <T> T execute(Request request, Type type) {
		Response response = null;
		try {
			response = getClient().newCall(request).execute();
			mylogger.i("港口请求 " + request.url() + " 状态码: " + response.code());
			if (response.code() != 200 || response.body() == null) {
				return null;
			}
			String json = response.body().string();
			mylogger.i("港口请求返回: " + json);
			return gson.fromJson(json, type);
		} catch (IOException e) {
			mylogger.error(e);
			return null;
		} catch (RuntimeException e) {
			// 地址不合法或返回的不是预期的 JSON
			mylogger.error(e);
			return null;
		} finally {
			if (response != null) {
				response.close();
			}
		}
	}
}

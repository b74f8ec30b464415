package common.network;

import org.json.JSONObject;

/**
 * http请求返回接口
 */
public interface HttpCallback {

	/**
	 * 服务器返回正常，应用层处理是否正常由Jsonobject里面有无error|errno判断
	 */
	public void onload(JSONObject obj);

	/**
	 * 返回异常 访问服务器异常 数据转换异常
	 */
	public void onFailed(String msg);

}

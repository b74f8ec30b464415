/*
 * Runs keyword searches for address suggestions over HTTP and hands the results to an
 * OnLoadListener. Each search is held as one inner Request with its keyword and page number.
 * Starting a new search marks the previous Request disabled so its late response is dropped, while
 * loadPage resends the current Request with a new page. The region is cut to its part before "·"
 * in the constructor and in setRegion, and each send reads the field at that moment.
 */
package common.lbs.location;

import android.app.Activity;
import android.text.TextUtils;

import common.network.HttpCallback;
import common.network.HttpPool;
import common.network.mvideo.MVideoClient;

import java.util.List;

import org.json.JSONObject;

/**
 * 网络请求地址信息工具类
 */
public class LocationSearchManager {

    private OnLoadListener listener;
    private String region;
    private Activity mContext;

    /**
     * 正在进行的请求
     */
    private Request currentRequest;

    /**
     * @param listener 请求返回
     * @param context   上下文环境
     * @param region   地区城市名称
     */
    public LocationSearchManager(OnLoadListener listener, Activity context, String region) {
        this.listener = listener;
        this.mContext = context;
        this.region = region;
        normalizeRegion();
    }

    public void setRegion(String region){
        this.region = region;
        normalizeRegion();
    }

    // 只保留"·"之前的部分,不含"·"时置空
    private void normalizeRegion(){
        // Example: "Beijing·Haidian" becomes "Beijing", while "Haidian" with no separator becomes
        // "" and is sent as an empty region.
        if (region != null && region.contains("·")) {
            String[] temp = region.split("·");
            region = TextUtils.isEmpty(temp[0]) ? "" : temp[0];
        } else {
            region = "";
        }
    }

    /**
     * 检索
     *
     * @param keyword 检索关键词
     */
    public void request(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        // The old HTTP call is not cancelled, only flagged; its callback sees mDisable and returns
        // without notifying the listener.
        if(currentRequest != null){
            currentRequest.mDisable = true;
        }

        // A new Request sends page 0 first, because pageNum is left at its default until loadPage
        // sets it.
        currentRequest = new Request(keyword);
        currentRequest.request();
    }

    /**
     * 按页数重新请求当前检索
     */
    public void loadPage(int pageNum) {
        if(currentRequest == null){
            return;
        }

        if(currentRequest.mDisable){
            return;
        }
        // This changes the shared Request, so responses to earlier pages of the same keyword stay
        // enabled and are still delivered under the same keyword.
        currentRequest.setPageNum(pageNum);
        currentRequest.request();
    }

    /**
     * 清空当前正在进行的请求
     */
    public void clearRequest(){
        if(currentRequest != null){
            currentRequest.mDisable = true;
            currentRequest = null;
        }
    }

    /**
     * 请求
     */
    private class Request{
        private String keyword;
        private int pageNum;
        //标识着该任务是否已失效,如果为true,那么就不进行数据的回调
        private boolean mDisable;

        public Request(String keyword){
            this.keyword = keyword;
        }

        /**
         * 设置页数
         */
        public void setPageNum(int pageNum){
            this.pageNum = pageNum;
        }

        /**
         * 发送请求
         */
        private void request(){
            // Nothing is sent when no Activity is held or it is finishing, and the listener then
            // receives no callback.
            if (mContext == null || mContext.isFinishing()) {
                return;
            }

            // Example: keyword "cafe", region "Beijing" and page 2 give
            // addrName=cafe&region=Beijing&page_num=2. This is posted under the method name
            // suggestionByAddrname, the same key the response parser looks up.
            String properties = "addrName=%s&region=%s&page_num=%s";
            java.util.ArrayList<org.apache.http.NameValuePair> option = HttpPool.makePostParams("suggestionByAddrname", String.format(properties, keyword, region, String.valueOf(pageNum)));

            HttpPool.getInstance().submitPost(mContext, MVideoClient.getInstance().getApiBase(), option, new HttpCallback() {
                @Override
                public void onload(JSONObject obj) {
                    // A null response produces no callback at all, not even onFail.
                    if(obj == null || listener == null){
                        return;
                    }

                    //接口返回了,但是这个任务已经失效了,那么就不进行回调
                    if(mDisable){
                        return;
                    }

                    if(!LocationParseJsonHelper.isSuggestionResultOk(obj)){
                        // A non-"0" status is reported as an empty result through onResult, not
                        // through onFail.
                        listener.onResult(keyword, null, false);
                        return;
                    }

                    //解析数据
                    List<LocationInfoModel> addressList = LocationParseJsonHelper.parseSuggestionList(obj);
                    if(addressList == null || addressList.isEmpty()){
                        //查询不到结果时也回调给上层
                        listener.onResult(keyword, null, false);
                        return;
                    }

                    //成功返回数据
                    listener.onResult(keyword, addressList, LocationParseJsonHelper.hasNextSuggestionPage(obj));
                }

                @Override
                public void onFailed(String statusText) {
                    // Failures are forwarded whenever a listener is set, without consulting
                    // mDisable, so a superseded request's failure still reaches onFail.
                    if(listener != null){
                        listener.onFail();
                    }
                }
            });
        }
    }

    /**
     * 检索返回结果
     */
    public interface OnLoadListener{
        /**
         * 请求返回内容
         */
        void onResult(String keyword, List<LocationInfoModel> resultList, boolean hasNext);

        /**
         * Called only when the HTTP layer reports failure; error statuses from the server arrive
         * through onResult with a null list and hasNext false.
         */
        void onFail();
    }
}

/*
 * Fetches one page of live feed entries through the LiveSDK data request service and converts them
 * to AlaLiveFeedListData for an ILivePageCallBack. isBdLivePageValid reports whether that service
 * exists. Each returned LiveData becomes an AlaLiveFeedData with its room id copied and its
 * content parsed by parserJsonSpecial.
 */
package com.baidu.live.livepage;

import android.widget.Toast;

import com.baidu.live.data.AlaLiveFeedData;
import com.baidu.live.data.AlaLiveFeedListData;
import com.baidu.live.liveroom.livepage.ILivePageCallBack;
import com.baidu.live.liveroom.livepage.ILivePageController;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.util.ListUtils;
import com.baidu.livesdk.api.service.LiveDataRequest;
import com.baidu.livesdk.sdk.LiveSDK;

import java.util.ArrayList;

public class SdkLivePageController implements ILivePageController {

    @Override
    public boolean isBdLivePageValid() {
        return LiveSDK.getInstance(TbadkCoreApplication.getInst()).getLiveDataRequest() != null;
    }

    @Override
    public void sendGetLivePageReq(String pageKey, final int page, final int size, final ILivePageCallBack callBack) {

        LiveDataRequest request = LiveSDK.getInstance(TbadkCoreApplication.getInst()).getLiveDataRequest();
        // Without the service, a short toast is shown and callBack is never invoked. Callers can
        // check isBdLivePageValid beforehand.
        if(request == null){
            Toast.makeText(TbadkCoreApplication.getInst(), "live Page Service invalid", Toast.LENGTH_SHORT).show();
            return;
        }

        request.queryPageData(pageKey, page, size, new LiveDataRequest.PageDataReceiver() {
            @Override
            public void onReceiver(LiveDataRequest.PageData data) {
                // A null response is reported as an error and an empty live list as an empty page,
                // so the caller always receives callBack.
                if(data == null){
                    callBack.onGetLivePageCallBack(-1, "live page data is null", null);
                    return;
                }

                if(ListUtils.isEmpty(data.getLiveDatas())){
                    // An empty page keeps the requested page number and leaves pageSize at its
                    // default. The server's errno and message are still passed through.
                    AlaLiveFeedListData emptyListData = new AlaLiveFeedListData();
                    emptyListData.pn = page;
                    emptyListData.mLiveFeedList = new ArrayList<AlaLiveFeedData>();
                    callBack.onGetLivePageCallBack(data.getErrno(), data.getMessage(), emptyListData);
                    return;
                }

                AlaLiveFeedListData feedListData = new AlaLiveFeedListData();

                // Server page info takes precedence over the request. Without it, pn falls back to
                // the requested page and pageSize to 20, whatever size was asked for: a request
                // for page 3 with size 10 yields pn 3 and pageSize 20.
                if(data.getPageInfo() != null){
                    feedListData.pn = data.getPageInfo().getPage();
                    feedListData.pageSize = data.getPageInfo().getPageSize();
                } else {
                    feedListData.pn = page;
                    feedListData.pageSize = 20;
                }

                ArrayList<AlaLiveFeedData> list = new ArrayList<>();
                for(LiveDataRequest.LiveData liveData : data.getLiveDatas()){
                    AlaLiveFeedData feedData = new AlaLiveFeedData();
                    feedData.mRoomId = liveData.getRoomId();
                    feedData.parserJsonSpecial(liveData.getContent());
                    list.add(feedData);
                }

                feedListData.mLiveFeedList = list;

                // errno is forwarded even when entries were parsed, so the caller decides whether
                // the response counts as success.
                callBack.onGetLivePageCallBack(data.getErrno(), data.getMessage(), feedListData);

            }
        });
    }
}

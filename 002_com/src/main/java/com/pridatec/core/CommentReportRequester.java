/*
 * Sends a report through CommentNetwork and shows a toast on the main thread. The toast reports
 * success only when the answer has errno 0; any other answer, or a failed request, reports
 * failure.
 */
package com.pridatec.core;

import com.baidu.hao123.framework.widget.ToastUtil;

import org.json.JSONObject;

/** Sends a report of a reply with its reason, and tells the user whether it was taken. */
public class CommentReportRequester {

    public void request(String threadId, String replyId, String reason) {
        CommentNetwork.report(threadId, replyId, reason, new CommentNetworkAnswer());
    }

    private static class CommentNetworkAnswer implements CommentNetwork.Answer {
        @Override
        public void onAnswer(JSONObject json) {
            boolean ok = json != null && json.optInt("errno", -1) == 0;
            ToastUtil.showToastMessage(ok ? "举报成功" : "举报失败");
        }
    }
}

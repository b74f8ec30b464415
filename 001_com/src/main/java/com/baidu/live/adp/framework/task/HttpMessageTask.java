/*
 * Ties a cmd to the URL its params are posted to and to the class its answer is decoded into.
 */
package com.baidu.live.adp.framework.task;

import com.baidu.live.adp.framework.message.HttpResponsedMessage;

/**
 * Posts the params of an HttpMessage to url and decodes the answer into responsedClass.
 */
public class HttpMessageTask extends MessageTask {
    private final String mUrl;
    /**
     * The class needs a public constructor taking the cmd as an int; otherwise MessageManager
     * falls back to a plain HttpResponsedMessage.
     */
    private Class<? extends HttpResponsedMessage> mResponsedClass = HttpResponsedMessage.class;

    public HttpMessageTask(int cmd, String url) {
        super(cmd);
        this.mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public Class<? extends HttpResponsedMessage> getResponsedClass() {
        return mResponsedClass;
    }

    public void setResponsedClass(Class<? extends HttpResponsedMessage> responsedClass) {
        this.mResponsedClass = responsedClass;
    }
}

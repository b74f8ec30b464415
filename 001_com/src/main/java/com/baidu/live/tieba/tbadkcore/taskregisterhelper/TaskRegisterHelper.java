/*
 * Builds and registers message tasks with the MessageManager singleton. The HTTP variants differ
 * only in how they build the URL: server address plus path plus a cmd query, server address plus
 * path, or a fixed https base plus path. Each HTTP variant applies four caller flags and a
 * response class. Each method, except registerCustomTask, unregisters the id before registering,
 * so a repeated id replaces the earlier task. registerNetTask pairs a socket task with an HTTP
 * task that shares its command number.
 */
package com.baidu.live.tieba.tbadkcore.taskregisterhelper;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.adp.framework.message.SocketResponsedMessage;
import com.baidu.live.adp.framework.task.CustomMessageTask;
import com.baidu.live.adp.framework.task.SocketMessageTask;
import com.baidu.live.tbadk.TbConfig;
import com.baidu.live.tbadk.task.TbCustomMessageTask;
import com.baidu.live.tbadk.task.TbHttpMessageTask;
import com.baidu.live.tbadk.task.TbSocketMessageTask;

public class TaskRegisterHelper {
    /**
     * Retry count given to every socket task built here.
     */
    private static int TB_NET_MSG_RETRY_NUM = 1;
    public static final int TB_NET_POLLING_RETRY_NUM = 1;

    /**
     * A path "c/x" and command 1001 yield TbConfig.SERVER_ADDRESS followed by "c/x?cmd=1001".
     */
    public static String buildShortConnectionUrl(String str, int i) {
        return TbConfig.SERVER_ADDRESS + str + "?cmd=" + i;
    }

    /**
     * The runnable is created through its no-argument constructor. If that fails, the exception is
     * printed, nothing is registered and null is returned.
     */
    public static TbCustomMessageTask registerCustomTask(int i, Class<? extends CustomMessageTask.CustomRunnable<?>> cls) {
        try {
            TbCustomMessageTask tbCustomMessageTask = new TbCustomMessageTask(i, cls.newInstance());
            MessageManager.getInstance().registerTask(tbCustomMessageTask);
            return tbCustomMessageTask;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * The first int goes only into the URL's cmd query, while the second is the id the task is
     * registered under.
     */
    public static TbHttpMessageTask registerHttpTask(int i, int i2, String str, Class<? extends HttpResponsedMessage> cls, boolean z, boolean z2, boolean z3, boolean z4) {
        String buildShortConnectionUrl = buildShortConnectionUrl(str, i);
        TbHttpMessageTask tbHttpMessageTask = new TbHttpMessageTask(i2, buildShortConnectionUrl);
        tbHttpMessageTask.setIsNeedLogin(z);
        tbHttpMessageTask.setIsNeedTbs(z2);
        tbHttpMessageTask.setIsNeedAddCommenParam(z3);
        tbHttpMessageTask.setIsUseCurrentBDUSS(z4);
        tbHttpMessageTask.setResponsedClass(cls);
        MessageManager.getInstance().unRegisterTask(i2);
        MessageManager.getInstance().registerTask(tbHttpMessageTask);
        return tbHttpMessageTask;
    }

    /**
     * The HTTP task is registered under the first int, but its URL carries the second int, which
     * is also the socket command. The socket task has compression and encryption off, and the HTTP
     * task sets only its second and third flags.
     */
    public static void registerNetTask(int i, int i2, String str, Class<? extends HttpResponsedMessage> cls, Class<? extends SocketResponsedMessage> cls2) {
        registerSocketTask(i2, cls2, false, false);
        registerHttpTask(i2, i, str, cls, false, true, true, false);
    }

    /**
     * Same as registerHttpTask but without the cmd query, so the URL is the server address plus
     * the path.
     */
    public static TbHttpMessageTask registerSingleHttpTask(int i, String str, Class<? extends HttpResponsedMessage> cls, boolean z, boolean z2, boolean z3, boolean z4) {
        String str2 = TbConfig.SERVER_ADDRESS + str;
        TbHttpMessageTask tbHttpMessageTask = new TbHttpMessageTask(i, str2);
        tbHttpMessageTask.setIsNeedLogin(z);
        tbHttpMessageTask.setIsNeedTbs(z2);
        tbHttpMessageTask.setIsNeedAddCommenParam(z3);
        tbHttpMessageTask.setIsUseCurrentBDUSS(z4);
        tbHttpMessageTask.setResponsedClass(cls);
        MessageManager.getInstance().unRegisterTask(i);
        MessageManager.getInstance().registerTask(tbHttpMessageTask);
        return tbHttpMessageTask;
    }

    /**
     * Uses a fixed https base address in place of TbConfig.SERVER_ADDRESS.
     */
    public static TbHttpMessageTask registerSingleHttpsTask(int i, String str, Class<? extends HttpResponsedMessage> cls, boolean z, boolean z2, boolean z3, boolean z4) {
        String str2 = "https://api.example/" + str;
        TbHttpMessageTask tbHttpMessageTask = new TbHttpMessageTask(i, str2);
        tbHttpMessageTask.setIsNeedLogin(z);
        tbHttpMessageTask.setIsNeedTbs(z2);
        tbHttpMessageTask.setIsNeedAddCommenParam(z3);
        tbHttpMessageTask.setIsUseCurrentBDUSS(z4);
        tbHttpMessageTask.setResponsedClass(cls);
        MessageManager.getInstance().unRegisterTask(i);
        MessageManager.getInstance().registerTask(tbHttpMessageTask);
        return tbHttpMessageTask;
    }

    /**
     * Encryption defaults to on here.
     */
    public static TbSocketMessageTask registerSocketTask(int i, Class<? extends SocketResponsedMessage> cls, boolean z) {
        return registerSocketTask(i, cls, z, SocketMessageTask.DupLicateMode.NONE, true);
    }

    /**
     * Both short overloads use DupLicateMode.NONE.
     */
    public static TbSocketMessageTask registerSocketTask(int i, Class<? extends SocketResponsedMessage> cls, boolean z, boolean z2) {
        return registerSocketTask(i, cls, z, SocketMessageTask.DupLicateMode.NONE, z2);
    }

    /**
     * Encryption is set after registration, on the same task object that is returned.
     */
    public static TbSocketMessageTask registerSocketTask(int i, Class<? extends SocketResponsedMessage> cls, boolean z, SocketMessageTask.DupLicateMode dupLicateMode, boolean z2) {
        TbSocketMessageTask tbSocketMessageTask = new TbSocketMessageTask(i);
        tbSocketMessageTask.setResponsedClass(cls);
        tbSocketMessageTask.setNeedCompress(z);
        tbSocketMessageTask.setDupLicateMode(dupLicateMode);
        tbSocketMessageTask.setRetry(TB_NET_MSG_RETRY_NUM);
        MessageManager.getInstance().unRegisterTask(i);
        MessageManager.getInstance().registerTask(tbSocketMessageTask);
        tbSocketMessageTask.setNeedEncrypt(z2);
        return tbSocketMessageTask;
    }
}

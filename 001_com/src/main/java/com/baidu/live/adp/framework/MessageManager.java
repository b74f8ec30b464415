/*
 * One singleton keeps a task per cmd and a listener list per cmd, both guarded by its own lock.
 * sendMessage looks up the task for a message's cmd and runs it: a synchronized custom task on the
 * caller's thread, an asynchronized custom task or an HTTP post on a cached thread pool. Every
 * result then goes through dispatchResponsedMessage, which moves to the main thread and calls a
 * copy of that cmd's listener list. runTask also runs a custom task, but it returns the answer to
 * the caller and calls no listener. A task must be registered before messages of its cmd are sent,
 * or sendMessage returns false.
 */
package com.baidu.live.adp.framework;

import android.os.Handler;
import android.os.Looper;

import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.listener.MessageListener;
import com.baidu.live.adp.framework.message.CustomMessage;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.adp.framework.message.Message;
import com.baidu.live.adp.framework.message.ResponsedMessage;
import com.baidu.live.adp.framework.task.CustomMessageTask;
import com.baidu.live.adp.framework.task.HttpMessageTask;
import com.baidu.live.adp.framework.task.MessageTask;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The live SDK's message bus. Tasks are registered per cmd and run the messages that are sent;
 * listeners registered per cmd hear the responsed messages, always on the main thread.
 */
public class MessageManager {
    private static volatile MessageManager sInstance;

    /**
     * One task per cmd: registering a second task for the same cmd replaces the first.
     */
    private final Map<Integer, MessageTask> mTasks = new HashMap<>();
    /**
     * Listeners of a cmd are kept in registration order. A listener is in a list at most once, but
     * the two-argument registerListener can put it in the lists of several cmds.
     */
    private final Map<Integer, List<MessageListener<?>>> mListeners = new HashMap<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * The cached pool starts a new thread whenever none is idle, so concurrent posts do not wait
     * behind each other.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    /**
     * Double-checked locking: the volatile field makes other threads see the instance only once it
     * is fully built.
     */
    public static MessageManager getInstance() {
        if (sInstance == null) {
            synchronized (MessageManager.class) {
                if (sInstance == null) {
                    sInstance = new MessageManager();
                }
            }
        }
        return sInstance;
    }

    public synchronized void registerTask(MessageTask task) {
        if (task != null) {
            mTasks.put(task.getCmd(), task);
        }
    }

    public synchronized void unRegisterTask(int cmd) {
        mTasks.remove(cmd);
    }

    public synchronized MessageTask findTask(int cmd) {
        return mTasks.get(cmd);
    }

    public synchronized void registerListener(MessageListener<?> listener) {
        if (listener == null) {
            return;
        }
        // The listener is filed under its own cmd; contains drops a second registration of an
        // equal listener.
        List<MessageListener<?>> list = mListeners.get(listener.getCmd());
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(listener.getCmd(), list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    /**
     * The listener is filed under the given cmd, not its own, and dispatch looks lists up by the
     * answer's cmd. The custom/HTTP kind check in deliver still applies.
     */
    public synchronized void registerListener(int cmd, MessageListener<?> listener) {
        if (listener == null) {
            return;
        }
        List<MessageListener<?>> list = mListeners.get(cmd);
        if (list == null) {
            list = new ArrayList<>();
            mListeners.put(cmd, list);
        }
        if (!list.contains(listener)) {
            list.add(listener);
        }
    }

    public synchronized void unRegisterListener(MessageListener<?> listener) {
        if (listener != null) {
            // The listener is removed from every cmd's list, since it may have been registered
            // under several. Emptied lists stay in the map.
            for (List<MessageListener<?>> list : mListeners.values()) {
                list.remove(listener);
            }
        }
    }

    /** Removes every listener registered with this tag. */
    public synchronized void unRegisterListener(BdUniqueId tag) {
        if (tag == null) {
            return;
        }
        for (List<MessageListener<?>> list : mListeners.values()) {
            // The loop walks backward, so removing index i does not shift entries that are still
            // to be checked. Tags are compared by identity.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (tag == list.get(i).getTag()) {
                    list.remove(i);
                }
            }
        }
    }

    /**
     * Runs message through the task of its cmd: a CustomMessage in process, an HttpMessage as a
     * POST of its params to the task's URL. Without a task nothing happens and false is returned.
     */
    public boolean sendMessage(final Message<?> message) {
        if (message == null) {
            return false;
        }
        // The lookup takes the lock but the task runs outside it, so a task may itself register
        // listeners or send messages.
        MessageTask task = findTask(message.getCmd());
        // Message and task kinds must match. A CustomMessage whose cmd has an HttpMessageTask
        // falls through and returns false.
        if (message instanceof CustomMessage && task instanceof CustomMessageTask) {
            final CustomMessageTask customTask = (CustomMessageTask) task;
            // A synchronized task runs and its answer is dispatched before sendMessage returns. On
            // the main thread, the listeners are called before the return as well.
            if (customTask.getType() == CustomMessageTask.TASK_TYPE.SYNCHRONIZED) {
                dispatchResponsedMessage(run(customTask, (CustomMessage<?>) message));
            } else {
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        dispatchResponsedMessage(MessageManager.this.run(customTask, (CustomMessage<?>) message));
                    }
                });
            }
            // True only means a task was found and started, not that it succeeded.
            return true;
        }
        if (message instanceof HttpMessage && task instanceof HttpMessageTask) {
            final HttpMessageTask httpTask = (HttpMessageTask) task;
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    dispatchResponsedMessage(post(httpTask, (HttpMessage) message));
                }
            });
            return true;
        }
        return false;
    }

    /** Runs the custom task of cmd at once on this thread with data; null when none is registered. */
    public <T> CustomResponsedMessage<T> runTask(int cmd, Class<T> cls, Object data) {
        return runTask(new CustomMessage<Object>(cmd, data), cls);
    }

    public <T> CustomResponsedMessage<T> runTask(int cmd, Class<T> cls) {
        return runTask(cmd, cls, null);
    }

    @SuppressWarnings("unchecked")
    public <T> CustomResponsedMessage<T> runTask(CustomMessage<?> message, Class<T> cls) {
        // The task runs on the calling thread whatever its TASK_TYPE, and no listener hears the
        // answer.
        MessageTask task = findTask(message.getCmd());
        if (!(task instanceof CustomMessageTask)) {
            return null;
        }
        CustomResponsedMessage<?> responsedMessage = run((CustomMessageTask) task, message);
        // An answer whose data is not a cls returns null; null data or a null cls passes. Example:
        // cls String with data Integer 5 returns null.
        if (responsedMessage != null && cls != null && responsedMessage.getData() != null
                && !cls.isInstance(responsedMessage.getData())) {
            return null;
        }
        return (CustomResponsedMessage<T>) responsedMessage;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private CustomResponsedMessage<?> run(CustomMessageTask task, CustomMessage<?> message) {
        // The runnable is cast to its raw type, so the message is not checked against the
        // runnable's type parameter.
        CustomResponsedMessage<?> responsedMessage = ((CustomMessageTask.CustomRunnable) task.getRunnable()).run(message);
        if (responsedMessage != null) {
            // The answer is linked to its request so dispatch can match self listeners' tags.
            responsedMessage.setOrginalMessage(message);
        }
        return responsedMessage;
    }

    private HttpResponsedMessage post(HttpMessageTask task, HttpMessage message) {
        HttpResponsedMessage responsedMessage;
        try {
            // responsedClass is built through its public constructor taking an int. If that fails,
            // a plain HttpResponsedMessage is used, whose decodeLogicInBackGround reads nothing.
            responsedMessage = task.getResponsedClass().getConstructor(int.class).newInstance(message.getCmd());
        } catch (Exception e) {
            responsedMessage = new HttpResponsedMessage(message.getCmd());
        }
        // The link is set before any network step, so even a failed post reaches listeners with
        // its original message and tag.
        responsedMessage.setOrginalMessage(message);
        try {
            StringBuilder body = new StringBuilder();
            // Params are sent in insertion order. Example: a=1 then b="x y" gives a=1&b=x+y. A
            // null value is sent as the text null.
            for (Map.Entry<String, Object> entry : message.getParams().entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(task.getUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            responsedMessage.setStatusCode(connection.getResponseCode());
            // Codes 400 and above read the error stream, which may be null; the loop checks for
            // that.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while (in != null && (n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            connection.disconnect();
            // Only status 200 decodes the body. For example, a 302 ends as error 302 with its body
            // unread.
            if (responsedMessage.isSuccess()) {
                responsedMessage.decodeInBackGround(message.getCmd(), bytes.toByteArray());
            } else {
                responsedMessage.setError(responsedMessage.getStatusCode());
            }
        } catch (Exception e) {
            // Any exception ends here with error -1 and the exception's message as text ("null"
            // when it has none). This covers no network, a bad URL and a body that is not JSON. A
            // status code set earlier is kept.
            responsedMessage.setError(-1);
            responsedMessage.setErrorString(String.valueOf(e.getMessage()));
        }
        return responsedMessage;
    }

    /**
     * Hands responsedMessage to the listeners of its cmd: at once on the main thread, else posted
     * to it. A self listener with a tag hears only answers to messages sent with that tag.
     */
    public void dispatchResponsedMessage(final ResponsedMessage<?> responsedMessage) {
        if (responsedMessage == null) {
            return;
        }
        // Off the main thread, the whole call is reposted to the main thread; when the posted
        // runnable runs it passes this check. Listeners therefore always run on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchResponsedMessage(responsedMessage);
                }
            });
            return;
        }
        List<MessageListener<?>> listeners;
        synchronized (this) {
            List<MessageListener<?>> list = mListeners.get(responsedMessage.getCmd());
            if (list == null) {
                return;
            }
            // The copy is taken under the lock. Listeners can then register or unregister while
            // being called, and a listener removed during the loop still gets this answer.
            listeners = new ArrayList<>(list);
        }
        Message<?> orginalMessage = responsedMessage.getOrginalMessage();
        for (MessageListener<?> listener : listeners) {
            // Example: a self listener tagged A skips answers to messages tagged B, answers to
            // untagged messages and notices with no original message. A self listener with no tag,
            // and any listener that is not a self listener, hear all of them.
            if (listener.isSelfListener() && listener.getTag() != null
                    && (orginalMessage == null || orginalMessage.getTag() != listener.getTag())) {
                continue;
            }
            deliver(listener, responsedMessage);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void deliver(MessageListener<?> listener, ResponsedMessage<?> responsedMessage) {
        // A listener hears only the kind of message its onMessage takes (custom or HTTP).
        if ((listener instanceof CustomMessageListener && !(responsedMessage instanceof CustomResponsedMessage))
                || (listener instanceof HttpMessageListener && !(responsedMessage instanceof HttpResponsedMessage))) {
            return;
        }
        ((MessageListener) listener).onMessage(responsedMessage);
    }
}

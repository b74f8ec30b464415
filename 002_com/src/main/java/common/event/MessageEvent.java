/*
 * Adds chaining setters over PluginEvent's public type and obj fields; each setter returns this.
 */
package common.event;

/**
 * The app's EventBus message, built in a chain: new MessageEvent().setType(t).setData(d).
 */
public class MessageEvent extends PluginEvent {

    public MessageEvent() {
    }

    /**
     * Sets both fields at once, for callers that do not chain.
     */
    public MessageEvent(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public MessageEvent setType(int type) {
        this.type = type;
        return this;
    }

    public MessageEvent setData(Object data) {
        this.obj = data;
        return this;
    }

    /**
     * The same as setData; both write obj.
     */
    public MessageEvent setObj(Object obj) {
        return setData(obj);
    }
}

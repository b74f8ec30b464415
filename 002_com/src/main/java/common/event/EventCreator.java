/*
 * Sets only the type; callers attach data with setData on the returned event.
 */
package common.event;

/**
 * Makes the app's EventBus messages.
 */
public class EventCreator {
    public MessageEvent createEvent(int type) {
        return new MessageEvent().setType(type);
    }
}

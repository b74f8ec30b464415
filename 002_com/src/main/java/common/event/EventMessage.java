package common.event;

/**
 * MessageEvent under the name that the login code uses.
 */
public class EventMessage extends MessageEvent {
}

/*
 * A single process-wide Observable. Callers push a changed conversation's entity, and each
 * observer decides whether the change concerns its own row.
 */
package com.baidu.minivideo.im.observer;

import java.util.Observable;

/**
 * Tells the message rows on screen of a changed conversation (the argument: its new entity).
 */
public class MessageObservableManager extends Observable {
    private static final MessageObservableManager INSTANCE = new MessageObservableManager();

    public static MessageObservableManager getInstance() {
        return INSTANCE;
    }

    /** A conversation changed: each row observing is told, with the conversation's entity. */
    public void notifyChanged(Object entity) {
        // setChanged must come first, or notifyObservers does nothing; observers run on the
        // caller's thread.
        setChanged();
        notifyObservers(entity);
    }
}

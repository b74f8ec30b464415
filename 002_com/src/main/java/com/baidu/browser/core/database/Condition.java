/*
 * Builds a parameterized WHERE clause: the text holds only placeholders while the values collect
 * in a parallel list. and and or change this condition in place, wrapping both sides in
 * parentheses.
 */
package com.baidu.browser.core.database;

import java.util.Vector;

/** A WHERE clause with "?" placeholders and its values in order: field op ?, joined by AND / OR. */
public class Condition {
    private final StringBuilder mWhere = new StringBuilder();
    private final Vector<String> mArgs = new Vector<>();

    /** field op value, e.g. ("name", "=", "a"); op is one of =, !=, <, <=, >, >=, LIKE. */
    public Condition(String field, String op, String value) {
        mWhere.append(field).append(' ').append(op).append(" ?");
        mArgs.add(value);
    }

    public Condition and(Condition other) {
        return join(" AND ", other);
    }

    public Condition or(Condition other) {
        return join(" OR ", other);
    }

    private Condition join(String how, Condition other) {
        // Example: a = ? then and(b = ?) gives (a = ?) AND (b = ?). A further or(c = ?) gives ((a
        // = ?) AND (b = ?)) OR (c = ?). The args stay a, b, c, in placeholder order.
        mWhere.insert(0, '(').append(')').append(how).append('(').append(other.mWhere).append(')');
        mArgs.addAll(other.mArgs);
        return this;
    }

    public String toWhereCondition() {
        return mWhere.toString();
    }

    public Vector<String> getArgs() {
        // Returns the live list held by this condition, so later joins also change what a caller
        // already holds.
        return mArgs;
    }
}

package com.pridatec.state;

/** The view state a reply row keeps across binds; a row has nothing to keep yet. */
public class ReplyViewState {
}

package com.baidu.live.liveroom.controller;

/**
 * The activity (operation) views of an anchor's room, handed to the room's controllers that place
 * views beside them (the sticker panel takes it and keeps to its own canvas).
 */
public interface IAlaActiveViewController {
}

package com.faceunity.wrapper;

/**
 * Stand-in for the face-effect engine's sticker handle (the native AR engine is not rebuilt): it
 * names the effect bundle the engine is to load, a file path or "cancelItem" for none.
 */
public class FuSticker {
    private String mBundle;

    public void a(String bundle) {
        mBundle = bundle;
    }
}

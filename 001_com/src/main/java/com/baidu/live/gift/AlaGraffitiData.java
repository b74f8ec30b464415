/*
 * Public fields only, with no methods; mPoints starts as an empty list, while
 * mGraffitiPointDesDatas and mDrawRect stay null until set.
 */
package com.baidu.live.gift;

import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing of a graffiti gift: the points where copies of the gift are painted, drawn on a
 * canvas of mScreenW x mScreenH inside mDrawRect, each point mPointSize wide; animaType 0 paints
 * the points one by one, other values shake them all at once. A drawing of several gifts lists
 * them in mGraffitiPointDesDatas.
 */
public class AlaGraffitiData {
    public List<PointF> mPoints = new ArrayList<>();
    public List<AlaGraffitiPointDesData> mGraffitiPointDesDatas;
    public int mPointSize;
    public int animaType;
    /**
     * Held apart from mPoints, so nothing here keeps it equal to mPoints.size().
     */
    public int pointCount;
    public int mScreenW;
    public int mScreenH;
    public Rect mDrawRect;
}

package com.baidu.live.gift;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawing of a graffiti gift: the points where copies of the gift are painted.
 */
public class AlaGraffitiData {
    public List<PointF> mPoints = new ArrayList<>();
}

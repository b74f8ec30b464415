/*
 * Draws dashed connector lines between pairs of mic seats in a RelativeLayout and keeps them in a
 * map keyed by the two seat ids. addLine works out the length, angle and top-left position from
 * the two seat centres and inserts a rotated view. It also records the parent that deleteLine and
 * getPosition later use. A second map records, per key, whether a match animation has played. The
 * public mutators are synchronized on the controller.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.controller;

import android.widget.RelativeLayout;

import com.baidu.live.tbadk.core.util.ListUtils;
import com.baidu.tieba.yuyinala.liveroom.wheat.utils.UiUtils;
import com.baidu.tieba.yuyinala.liveroom.wheat.view.ConnectionLineView;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 连线动画
 */
public class ConnectionLineController {

    private RelativeLayout mParent;
    /**
     * Line views keyed by getLineKey(wheatIds); an entry is removed only through deleteLine.
     */
    private final ConcurrentHashMap<String, ConnectionLineView> mLineList = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Boolean> mPlayMatchAnimList = new ConcurrentHashMap<>();

    public void setListener(ConnectionLineListener listener) {
        this.listener = listener;
    }

    private ConnectionLineListener listener;

    public interface ConnectionLineListener {
        void deleteLine(String key);

        void addLine(String key);
    }


    /**
     * A pair with identical endpoints is skipped, since its length and angle would be zero. A key
     * whose view is still attached to mParent is not added again. A stored view that is no longer
     * attached is replaced.
     */
    public synchronized void addLine(int[] wheatIds, RelativeLayout parent, double[] fromPosition, double[] toPosition, int belowChildView) {
        if (fromPosition[0] == toPosition[0] &&
                fromPosition[1] == toPosition[1]) {
            return;
        }
        String key = getLineKey(wheatIds);
        if (mLineList.containsKey(key)) {
            ConnectionLineView lineView = mLineList.get(key);
            if (mParent.indexOfChild(lineView) != -1) {
                return;
            }
        }
        this.mParent = parent;
        ConnectionLineView lineView = new ConnectionLineView(parent.getContext());
        // Worked example: from (0,0) to (300,400) gives a hypotenuse of 500, so the width is 500
        // minus 52dp. The angle is asin(400/500), about 53°. The x position is (0+300-500)/2 =
        // -100 plus 26dp, and the y position is 200 minus 11dp, which centres the shortened line
        // on the midpoint.
        int hypotenuse = (int) getHypotenuse(fromPosition, toPosition);
        int width = hypotenuse - UiUtils.dp2px(52, parent.getContext());
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lineView.setLayoutParams(linearParams);
        //计算旋转角度
        float rotate = (float) getRotationAngle(fromPosition, toPosition);
        //计算虚线左上角坐标
        double[] position = getPosition(hypotenuse, fromPosition, toPosition);
        //虚线头尾平分空出的52dp
        lineView.setX((float) (position[0] + (UiUtils.dp2px(52, parent.getContext()) / 2)));
        lineView.setY((float) position[1]);
        //处理图片左右朝向
        lineView.setRotation(fromPosition[1] > toPosition[1] ? (180 - rotate) : (rotate));
        // Inserted right after the child at index belowChildView, which fixes its drawing order
        // relative to that child.
        parent.addView(lineView, belowChildView + 1);
        mLineList.put(key, lineView);
        if (listener != null) {
            listener.addLine(key);
        }
    }

    /**
     * Removes the view only if it is still attached to mParent. The map entry is dropped either
     * way.
     */
    public synchronized void deleteLine(String key) {
        if (ListUtils.isEmpty(mLineList)) {
            return;
        }
        if (mLineList.containsKey(key)) {
            ConnectionLineView lineView = mLineList.get(key);
            if (lineView != null && mParent.indexOfChild(lineView) != -1) {
                mParent.removeView(lineView);
            }
            mLineList.remove(key);
        }
    }

    public synchronized void deleteAllLine() {
        if (ListUtils.isEmpty(mLineList)) {
            return;
        }
        // deleteLine removes entries while this loop runs. ConcurrentHashMap iterators allow that,
        // and the synchronized lock is re-entrant.
        for (ConcurrentHashMap.Entry<String, ConnectionLineView> entry : mLineList.entrySet()) {
            deleteLine(entry.getKey());
        }
    }

    /**
     * Concatenates the two ids as decimal strings, e.g. {3,5} gives "35". A null array or one
     * whose length is not exactly two gives "".
     */
    public String getLineKey(int[] wheatIds) {
        if (wheatIds == null || wheatIds.length != 2) {
            return "";
        }
        return Integer.toString(wheatIds[0]) + Integer.toString(wheatIds[1]);
    }

    /**
     * 勾股定理求直角三角形的斜边
     */
    private double getHypotenuse(double[] fromPosition, double[] toPosition) {
        double distancex = Math.abs(toPosition[0] - fromPosition[0]);
        double distancey = Math.abs(toPosition[1] - fromPosition[1]);
        // On the same row the distance is just the x gap, with no square root needed.
        if ((fromPosition[1] == toPosition[1])) {
            //处理同一行坐标问题
            return distancex;
        } else {
            return Math.sqrt(distancex * distancex + distancey * distancey);
        }
    }


    /**
     * 计算虚线旋转角度
     *
     * @return
     */
    public double getRotationAngle(double[] fromPosition, double[] toPosition) {
        double distancey = Math.abs(toPosition[1] - fromPosition[1]);
        double hypotenuse = getHypotenuse(fromPosition, toPosition);
        double sin = distancey / hypotenuse;
        double angel = Math.asin(sin);
        // Converts radians to degrees and rounds to a whole degree, e.g. asin(0.8) ≈ 0.927 rad
        // gives 53.
        return Math.round((angel / Math.PI) * 180);
    }

    /**
     * 计算左上角坐标
     *
     * @return
     */
    private double[] getPosition(int width, double[] fromPosition, double[] toPosition) {
        // Top-left x of an unrotated view of length width whose centre is the midpoint of the two
        // points. Rotation then happens about the view's centre.
        double positionX = (fromPosition[0] + toPosition[0] - width) / 2;
        //虚线y方向偏移11dp
        double positionY = (fromPosition[1] + toPosition[1]) / 2.0 - UiUtils.dp2px(11, mParent.getContext());
        return new double[]{positionX, positionY};
    }


    public ConcurrentHashMap<String, ConnectionLineView> getLineList() {
        return mLineList;
    }

    /**
     * 连麦动画播放记录
     */
    public synchronized void addPlayMatchAnim(String key, boolean match) {
        if (mPlayMatchAnimList == null) {
            return;
        }
        if (mPlayMatchAnimList.containsKey(key)) {
            mPlayMatchAnimList.remove(key);
        }
        mPlayMatchAnimList.put(key, match);
    }

    /**
     * An unknown key counts as not played.
     */
    public synchronized boolean isPlayedMatchAnim(String key) {
        if (mPlayMatchAnimList == null) {
            return false;
        }
        if (!mPlayMatchAnimList.containsKey(key)) {
            return false;
        }
        return mPlayMatchAnimList.get(key);
    }

    public synchronized void deleteAllMatchAnim() {
        if (mPlayMatchAnimList == null) {
            return;
        }
        mPlayMatchAnimList.clear();
    }

    /**
     * Does nothing when no line exists for the pair's key.
     */
    public synchronized void playAnim(int[] wheatIds) {
        if (ListUtils.isEmpty(mLineList)) {
            return;
        }
        ConnectionLineView lineView = mLineList.get(getLineKey(wheatIds));
        if (lineView != null) {
            lineView.startLineAnim();
        }
        return;
    }
}

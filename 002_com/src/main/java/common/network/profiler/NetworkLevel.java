/*
 * Ranks network quality as OTHER (-1) and NONE (0), then BAD, NORMAL and GOOD in steps of ten,
 * with toIntValue giving each integer.
 */
package common.network.profiler;

/**
 *
 * 定义系统网络等级的数据结构
 * 使用整型来标识网络等级
 * 10 -> BAD 以此类推
 *
 */
public enum NetworkLevel {

    /**
     * 其他
     */
    OTHER(-1),

    /**
     * 无网
     */
    NONE(0),

    /**
     * 网络环境很差
     */
    BAD(10),

    /**
     * 网络环境一般
     */
    NORMAL(20),

    /**
     * 网络环境良好
     */
    GOOD(30),
    ;

    private int netWorkLevelInt = -1;

    private NetworkLevel(int intVal) {
        this.netWorkLevelInt = intVal;
    }

    public int toIntValue() {
        return netWorkLevelInt;
    }
}

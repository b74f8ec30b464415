/*
 * Describes one download by URL, name, type and a lifetime value; Downloader uses the name as the
 * key that identifies the download.
 */
package common.network.download;

public class Task {
    public static final int GENERAL = 0x0;
    public static final int IMAGE = 0x1;

    public static final int LIFETIME_ONCE = 0x0;
    public static final int LIFETIME_PROCESS = 0x1;
    public static final int LIFETIME_PERSISTENCE = 0x2;

    private String mUrl;
    private String mName;
    private int mType;
    /**
     * Defaults to LIFETIME_ONCE unless setLifetime is called; the two-argument constructor sets
     * the type to GENERAL (0).
     */
    private int mLifetime = LIFETIME_ONCE;

    public Task(String url, String name, int type) {
        this.mUrl = url;
        this.mName = name;
        this.mType = type;
    }

    public Task(String url, String name) {
        this(url, name, GENERAL);
    }

    public String getUrl() {
        return mUrl;
    }

    public String getName() {
        return mName;
    }

    public int getType() {
        return mType;
    }

    public void setLifetime(int lifetime) {
        this.mLifetime = lifetime;
    }

    public int getLifetime() {
        return mLifetime;
    }
}

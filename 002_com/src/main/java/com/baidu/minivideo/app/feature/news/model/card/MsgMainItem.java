/*
 * Models a top-level message-list entry with an unread count, preview content, catalog and preview
 * images. parseMsgMain validates the tpl type and then splits on catalog. Private-letter entries
 * always get count 0 and an empty image list, while other entries take cnt and the images array.
 * Both branches leave the date empty and use name as the title. The read flag and count can be
 * changed later through markRead and setCount.
 */
package com.baidu.minivideo.app.feature.news.model.card;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.minivideo.app.feature.news.view.AssistantChatTypes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main message item.
 */
public class MsgMainItem extends NewsItem {
    private int mCount;
    private String mContent;
    private String mCatalog;
    private List<String> mImages;
    /**
     * Starts false; markRead only turns it on, and nothing here turns it off.
     */
    private boolean mRead = false;

    public MsgMainItem() {
    }

    public MsgMainItem(String viewType, String iconUrl, String title, String date, String jumpScheme, int count, List<String> images, String content, String catalog) {
        super(viewType, iconUrl, title, date, jumpScheme);
        mCount = count;
        mContent = content;
        mImages = images;
        mCatalog = catalog;
    }

    public boolean isRead() {
        return mRead;
    }

    public void markRead(boolean read) {
        mRead = true;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        // Negative counts clamp to zero: setCount(-3) stores 0, and setCount(4) stores 4.
        if (count < 0) {
            mCount = 0;
        } else {
            mCount = count;
        }
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getContent() {
        return mContent;
    }


    public String getCatalog() {
        return mCatalog;
    }

    public List<String> getImages() {
        return mImages;
    }

    public void clearImages() {
        // Empties the same list that getImages returned, so callers holding that list see it
        // cleared.
        mImages.clear();
    }

    public boolean hasImage(int index) {
        // Checks the size before get, so an out-of-range index returns false instead of throwing:
        // with one image, hasImage(1) is false. An empty string also counts as no image.
        return mImages.size() > index && !TextUtils.isEmpty(mImages.get(index));
    }

    @Nullable
    public static MsgMainItem parseMsgMain(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        try {
            String viewType = jsonObject.getString("tpl");
            if (!AssistantChatTypes.isTypeValid(viewType)) {
                return null;
            }
            if (TextUtils.equals(jsonObject.optString("catalog"), "privateletter")) {
                return new MsgMainItem(viewType,
                        jsonObject.optString("icon"),
                        jsonObject.optString("name"),
                        "",
                        jsonObject.optString("cmd"),
                        0,
                        new ArrayList<String>(), //imgs
                        jsonObject.optString("content"),
                        jsonObject.optString("catalog"));
            } else {
                return new MsgMainItem(viewType,
                        jsonObject.optString("icon"),
                        jsonObject.optString("name"),
                        "",
                        jsonObject.optString("cmd"),
                        jsonObject.optInt("cnt"),
                        parseImages(jsonObject), //imgs
                        jsonObject.optString("content"),
                        jsonObject.optString("catalog")
                );
            }
        } catch (Exception e) {
            return null;
        }
    }

    private static List<String> parseImages(JSONObject jsonObject) {
        // A missing or non-array images value gives an empty list.
        JSONArray arr = jsonObject.optJSONArray("images");
        List<String> result = new ArrayList<>();
        if (arr != null) {
            try {
                // An exception part way through keeps the entries read before it instead of
                // failing the whole item.
                for (int i = 0; i < arr.length(); i++) {
                    result.add(arr.getString(i));
                }
            } catch (JSONException e) {
                // ignore
            }
        }
        return result;
    }

}

/*
 * Card factory for the selected voice rooms. createData turns an item's raw JSON into room
 * entities on an item tagged with this factory's type. The view holder rebuilds one LiveVideoView
 * per room on every bind. The constructor's type flows into both the data item and each card,
 * where type 4 supplies the voice-room label.
 */
package com.baidu.yinbo.app.feature.index.feed.template;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedFactory;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedItem;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedViewHolder;
import com.baidu.yinbo.app.feature.index.feed.entity.LiveVideoEntity;
import com.baidu.yinbo.app.feature.index.feed.widget.LiveVideoView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the selected voice rooms card ("live_audio_special"): the rooms of the item's
 * content "list", one live card each, a tap opening the room's cmd.
 */
public class PartySelectedFactory extends FeedFactory {
    /**
     * The item type this factory stamps on its data and passes to every card it builds.
     */
    public int type;

    public static class PartySelectedData extends FeedItem {
        public final List<LiveVideoEntity> rooms = new ArrayList<>();

        public PartySelectedData(int type) {
            super(type);
        }
    }

    public PartySelectedFactory(int type) {
        this.type = type;
    }

    @Override
    public FeedViewHolder createViewHolder(ViewGroup parent) {
        LinearLayout rooms = new LinearLayout(parent.getContext());
        rooms.setOrientation(LinearLayout.VERTICAL);
        return new PartySelectedViewHolder(rooms);
    }

    @Nullable
    @Override
    public FeedItem createData(@Nullable JSONObject rawData) throws JSONException {
        PartySelectedData data = new PartySelectedData(type);
        // A null raw item, a missing content object or a missing list each give a card with no
        // rooms rather than an error.
        JSONObject content = rawData == null ? null : rawData.optJSONObject("content");
        JSONArray list = content == null ? null : content.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
            // getJSONObject throws JSONException for a non-object entry, which aborts the whole
            // card rather than skipping that room.
            data.rooms.add(LiveVideoEntity.parseJson(list.getJSONObject(i)));
        }
        return data;
    }

    /**
     * Declared as an inner class so bound cards can read the enclosing factory's type.
     */
    public class PartySelectedViewHolder extends FeedViewHolder {
        public PartySelectedViewHolder(LinearLayout itemView) {
            super(itemView);
        }

        @Override
        public void bindData(FeedItem data, int position) {
            LinearLayout rooms = (LinearLayout) mRoot;
            // Views are removed and rebuilt on every bind, so a recycled holder never keeps an
            // earlier item's rooms.
            rooms.removeAllViews();
            // The cast requires that this holder is only bound to items this factory created.
            for (final LiveVideoEntity room : ((PartySelectedData) data).rooms) {
                LiveVideoView card = new LiveVideoView(rooms.getContext());
                card.setData(room, position, type);
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A room without a cmd stays tappable but opens nothing.
                        if (!TextUtils.isEmpty(room.cmd)) {
                            new SchemeBuilder(room.cmd).open(v.getContext());
                        }
                    }
                });
                rooms.addView(card);
            }
        }
    }
}

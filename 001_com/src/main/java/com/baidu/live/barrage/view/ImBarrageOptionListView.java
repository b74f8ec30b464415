/*
 * A horizontal list of paid barrage options, built on HListView, with one card per
 * SyncLiveActivityPayBarrageInfo. The inner adapter draws each card's gradient background, its
 * badge, and either a name or a gift count, and sizes cards from the screen orientation and the
 * list's width. The selected option is not held here: it lives as an id in the shared
 * ImBarrageManager singleton, and every bind compares against it to make the chosen card opaque
 * and the others dim. A click goes through onItemClickAction, then setSelectPos and setSelect,
 * which write the id to the manager, refresh the list, scroll to the card and finally notify the
 * ImBarrageOptionCallback.
 */
package com.baidu.live.barrage.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.data.SyncLiveActivityPayBarrageInfo;
import com.baidu.live.im.barrage.IImBarrageOptionListView;
import com.baidu.live.im.barrage.ImBarrageManager;
import com.baidu.live.im.barrage.ImBarrageOptionCallback;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.live.tieba.horizonallist.widget.AdapterView;
import com.baidu.live.tieba.horizonallist.widget.HListView;
import com.baidu.live.view.GradientStrokeRoundRectDrawable;

import java.util.Map;

public class ImBarrageOptionListView extends HListView implements IImBarrageOptionListView {
    private DataAdapter mAdapter;
    private ImBarrageOptionCallback mCallback;
    private int mDividerWidth;
    /**
     * Checked first on every click, so setting it false ignores taps without touching the current
     * selection.
     */
    boolean mSelectEnabled = true;

    public ImBarrageOptionListView(Context context) {
        super(context);
        init();
    }

    /**
     * Keeps the option array, the per-package gift counts keyed by option id, the "from" mode and
     * a cached card width that is recomputed whenever data or size changes.
     */
    private class DataAdapter extends BaseAdapter {
        private int from;
        private SyncLiveActivityPayBarrageInfo[] infos;
        private int itemWidth;
        private Map<String, Integer> packageIdCountMap;

        private DataAdapter() {
        }

        public void setData(SyncLiveActivityPayBarrageInfo[] params, Map<String, Integer> packageIdCountMap,
                int orientation, int from) {
            // infos must be assigned before getItemWidth runs, because the width depends on
            // getCount of the new array.
            this.infos = params;
            this.packageIdCountMap = packageIdCountMap;
            this.from = from;
            this.itemWidth = getItemWidth(orientation);
        }

        /**
         * Updates only the gift counts and recomputes the width, leaving the options and "from" as
         * they were.
         */
        public void setData(Map<String, Integer> packageIdCountMap, int orientation) {
            this.packageIdCountMap = packageIdCountMap;
            this.itemWidth = getItemWidth(orientation);
        }

        public void onScreenOrientationChanged(int orientation) {
            this.itemWidth = getItemWidth(orientation);
        }

        /**
         * Uses the fixed ds220 width unless orientation is 1 and there are 1 to 3 options, in
         * which case the view width is split evenly after subtracting the dividers. For example, a
         * width of 1080, a divider of 4 and 3 options give (1080 - 2*4)/3 = 357. Before layout
         * getWidth is 0, which makes the result zero or negative; onSizeChanged then recomputes
         * it.
         */
        private int getItemWidth(int orientation) {
            int width = BdUtilHelper.getDimens(ImBarrageOptionListView.this.getContext(), R.dimen.sdk_ds220);
            if (orientation != 1) {
                return width;
            }
            int count = getCount();
            if (count <= 0 || count > 3) {
                return width;
            }
            return (ImBarrageOptionListView.this.getWidth() - ((count - 1) * ImBarrageOptionListView.this.mDividerWidth))
                    / count;
        }

        public int getCount() {
            return this.infos != null ? this.infos.length : 0;
        }

        /**
         * Out-of-range positions, including the -1 that getPosById returns, yield null instead of
         * throwing.
         */
        public SyncLiveActivityPayBarrageInfo getItem(int position) {
            if (position >= 0 && position < getCount()) {
                return this.infos[position];
            }
            return null;
        }

        public long getItemId(int position) {
            return (long) position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The inflated views are looked up once and cached in a ViewHolder stored as the
            // view's tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.ala_im_barrage_option_item, null);
                holder = new ViewHolder();
                holder.containerLayout = convertView.findViewById(R.id.layout_container);
                holder.contentLayout = convertView.findViewById(R.id.layout_content);
                holder.nameTextView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.giftIconView = (ImageView) convertView.findViewById(R.id.iv_gift);
                holder.giftCountLayout = convertView.findViewById(R.id.layout_gift_count);
                holder.giftCountTextView = (ImBarrageItemGiftCountView) convertView.findViewById(R.id.tv_gift_count);
                holder.barragePrime = (ImageView) convertView.findViewById(R.id.barrage_prime);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SyncLiveActivityPayBarrageInfo info = getItem(position);
            // A background that is already a GradientStrokeRoundRectDrawable from an earlier bind
            // is reused and recolored; any other background is replaced by a new one with the ds16
            // corner radius.
            Drawable drawable = holder.contentLayout.getBackground();
            if (!(drawable instanceof GradientStrokeRoundRectDrawable)) {
                drawable = new GradientStrokeRoundRectDrawable();
                ((GradientStrokeRoundRectDrawable) drawable).setCornerRadius(
                        parent.getResources().getDimensionPixelOffset(R.dimen.sdk_ds16));
            }
            if (info.hasBorderStyle) {
                // A transparency outside 0..255 sets only the stroke width; a value in range is
                // also passed as the stroke's alpha.
                if (info.btnBorderTransprancy < 0 || info.btnBorderTransprancy > 255) {
                    ((GradientStrokeRoundRectDrawable) drawable).setStrokeWidth(
                            ImBarrageOptionListView.this.getResources().getDimensionPixelSize(R.dimen.sdk_ds2));
                } else {
                    ((GradientStrokeRoundRectDrawable) drawable).setStroke(
                            ImBarrageOptionListView.this.getResources().getDimensionPixelSize(R.dimen.sdk_ds2),
                            info.btnBorderTransprancy);
                }
                ((GradientStrokeRoundRectDrawable) drawable).setColors(info.getOptionBgColors(),
                        info.getOptionBgStrokeColors());
            } else {
                ((GradientStrokeRoundRectDrawable) drawable).setColors(info.getOptionBgColors());
            }
            holder.contentLayout.setBackgroundDrawable(drawable);
            // Type 17 shows the badge, using the big image for noble level 7 and the small one for
            // every other level; all other types hide it with GONE (8).
            if (info.type == 17) {
                holder.barragePrime.setVisibility(0);
                if (info.nobleLevel == 7) {
                    holder.barragePrime.setImageResource(R.drawable.icon_live_im_barrage_noble_prime_big);
                } else {
                    holder.barragePrime.setImageResource(R.drawable.icon_live_im_barrage_noble_prime_small);
                }
            } else {
                holder.barragePrime.setVisibility(8);
            }
            // Selection is global state held by ImBarrageManager, so when the selected id is null
            // or not in this list, every card renders as unselected.
            boolean isSelect = info.id.equals(ImBarrageManager.getInstance().getSelectId());
            // The gift layout takes over only when checkShowGiftStyle accepts the option;
            // otherwise the name view shows the price text for type 1 or the name for other types,
            // and the gift views are hidden.
            if (!ImBarrageOptionListView.this.checkShowGiftStyle(
                    holder, info, this.packageIdCountMap, this.from, isSelect)) {
                holder.nameTextView.setVisibility(0);
                holder.nameTextView.setText(info.type == 1 ? info.price + "T豆/条" : info.name);
                holder.giftCountLayout.setVisibility(8);
                holder.giftIconView.setVisibility(8);
            }
            // The selected card is fully opaque and every other card is drawn at 30% alpha.
            holder.containerLayout.setAlpha(isSelect ? 1.0f : 0.3f);
            ViewGroup.LayoutParams params = holder.containerLayout.getLayoutParams();
            if (params == null) {
                params = new ViewGroup.LayoutParams(this.itemWidth, -1);
                holder.containerLayout.setLayoutParams(params);
            }
            // The width is reassigned on every bind, so a card recycled after a size change still
            // picks up the current itemWidth.
            params.width = this.itemWidth;
            ViewGroup.LayoutParams countParams = holder.giftCountLayout.getLayoutParams();
            if (countParams == null) {
                countParams = new RelativeLayout.LayoutParams(-2, -2);
            }
            // With a positive width, the gift count is pinned to the parent's right edge and
            // RIGHT_OF is cleared. With a zero or negative width, the content gets ds20 side
            // padding and the count sits right of the gift icon with ALIGN_PARENT_RIGHT cleared.
            // The rules are cleared explicitly because recycled params keep whatever was set on
            // them before.
            if (params.width > 0) {
                holder.contentLayout.setPadding(0, 0, 0, 0);
                if (countParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) countParams).addRule(1, 0);
                    ((RelativeLayout.LayoutParams) countParams).addRule(11);
                }
            } else {
                holder.contentLayout.setPadding(ImBarrageOptionListView.this.getResources().getDimensionPixelOffset(R.dimen.sdk_ds20), 0, ImBarrageOptionListView.this.getResources().getDimensionPixelOffset(R.dimen.sdk_ds20), 0);
                if (countParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) countParams).addRule(11, 0);
                    ((RelativeLayout.LayoutParams) countParams).addRule(1, R.id.iv_gift);
                }
            }
            return convertView;
        }
    }

    /**
     * Caches the child views of one option card; getView stores it as the row's tag.
     */
    private static class ViewHolder {
        ImageView barragePrime;
        View contentLayout;
        View containerLayout;
        View giftCountLayout;
        ImBarrageItemGiftCountView giftCountTextView;
        ImageView giftIconView;
        TextView nameTextView;

    }

    private void init() {
        setBackgroundColor(0);
        setDivider(new ColorDrawable(0));
        // The divider width is kept in a field because getItemWidth subtracts it when it splits
        // the list width.
        this.mDividerWidth = getResources().getDimensionPixelOffset(R.dimen.sdk_ds4);
        setDividerWidth(this.mDividerWidth);
        setSelector(new ColorDrawable(0));
        this.mSelectEnabled = true;
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ImBarrageOptionListView.this.onItemClickAction(position);
            }
        });
    }

    /**
     * Returns false, leaving the view untouched, when the map is null, empty or has no entry for
     * the id, when the count is 0, or when the price is not 100. Otherwise it hides the name,
     * shows the selected or unselected gift icon and the count, capped so that 1500 shows as
     * "999+". A "from" of 0 gives the icon wrap-width, match-height and a ds18 margin; any other
     * value gives it a fixed ds116 by ds72 size, a ds12 margin and bottom alignment.
     */
    private boolean checkShowGiftStyle(ViewHolder holder, SyncLiveActivityPayBarrageInfo info,
            Map<String, Integer> packageIdCountMap, int from, boolean isSelect) {
        if (packageIdCountMap == null || packageIdCountMap.size() == 0 || !packageIdCountMap.containsKey(info.id)) {
            return false;
        }
        int giftCount = packageIdCountMap.get(info.id).intValue();
        if (giftCount == 0) {
            return false;
        }
        if (info.price != 100) {
            return false;
        }
        holder.nameTextView.setVisibility(8);
        holder.giftIconView.setImageResource(isSelect ? R.drawable.icon_barrage_gift_price_100_selected
                : R.drawable.icon_barrage_gift_price_100_unselected);
        holder.giftIconView.setVisibility(0);
        holder.giftCountLayout.setVisibility(0);
        holder.giftCountTextView.setText(giftCount > 999 ? "999+" : String.valueOf(giftCount));
        holder.giftCountTextView.setTextColor(-16198405);
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) holder.giftIconView.getLayoutParams();
        if (from == 0) {
            iconParams.width = -2;
            iconParams.height = -1;
            iconParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.sdk_ds18);
        } else {
            iconParams.width = getResources().getDimensionPixelOffset(R.dimen.sdk_ds116);
            iconParams.height = getResources().getDimensionPixelOffset(R.dimen.sdk_ds72);
            iconParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.sdk_ds12);
            iconParams.addRule(12);
        }
        holder.giftIconView.setLayoutParams(iconParams);
        return true;
    }

    private void onItemClickAction(int position) {
        if (!this.mSelectEnabled) {
            return;
        }
        // The click does nothing when there is no adapter or callback, or when the tapped card is
        // already the selected one.
        if (!(this.mAdapter == null || this.mCallback == null || getPosById(ImBarrageManager.getInstance().getSelectId()) == position)) {
            SyncLiveActivityPayBarrageInfo info = this.mAdapter.getItem(position);
            if (info == null) {
                return;
            }
            // The throne and noble checks only show a toast; control still falls through, and the
            // option is selected and reported either way.
            if (info.type == 16 && !this.mCallback.onThroneEnabled()) {
                BdUtilHelper.showToast(getContext().getApplicationContext(), R.string.sdk_throne_disabled_alert);
            }
            if (info.type == 17 && info.nobleLevel > this.mCallback.onGetNobleLevel()) {
                if (info.nobleLevel == 7) {
                    BdUtilHelper.showToast(getContext().getApplicationContext(), R.string.sdk_noble_king_disabled_alert);
                } else {
                    BdUtilHelper.showToast(getContext().getApplicationContext(), R.string.sdk_noble_disabled_alert);
                }
            }
            setSelectPos(position);
            this.mCallback.onSelectChanged(position);
        }
    }

    /**
     * Selecting also forces the manager's switch status on, then rebinds the rows so the alpha
     * updates, and scrolls the list to the card.
     */
    private void setSelect(int position, String selectId) {
        ImBarrageManager.getInstance().setSwitchStatus(true);
        ImBarrageManager.getInstance().setSelectId(selectId);
        if (this.mAdapter != null && this.mAdapter.getCount() > 0) {
            this.mAdapter.notifyDataSetChanged();
        }
        setSelection(position);
    }

    /**
     * A linear search by id, returning -1 for an empty id, a missing adapter or an unknown id.
     */
    private int getPosById(String id) {
        if (TextUtils.isEmpty(id) || this.mAdapter == null) {
            return -1;
        }
        for (int i = 0; i < this.mAdapter.getCount(); i++) {
            if (this.mAdapter.getItem(i).id.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    @NonNull
    public View getView() {
        return this;
    }

    public void setCallback(ImBarrageOptionCallback callback) {
        this.mCallback = callback;
    }

    public void setSelectEnabled(boolean enable) {
        this.mSelectEnabled = enable;
    }

    /**
     * With nothing selected, getPosById returns -1 and getItem turns that into null.
     */
    public SyncLiveActivityPayBarrageInfo getSelectInfo() {
        return this.mAdapter != null ? this.mAdapter.getItem(getPosById(ImBarrageManager.getInstance().getSelectId()))
                : null;
    }

    /**
     * The first call builds the adapter and fills it before setAdapter, so the list first draws
     * with data and a computed width; later calls reuse the adapter and notify it.
     */
    public void setData(SyncLiveActivityPayBarrageInfo[] params, Map<String, Integer> packageIdCountMap, int from) {
        if (this.mAdapter == null) {
            this.mAdapter = new DataAdapter();
            this.mAdapter.setData(params, packageIdCountMap, UtilHelper.getRealScreenOrientation(getContext()), from);
            setAdapter(this.mAdapter);
            return;
        }
        this.mAdapter.setData(params, packageIdCountMap, UtilHelper.getRealScreenOrientation(getContext()), from);
        this.mAdapter.notifyDataSetChanged();
    }

    public void updateGiftPackage(Map<String, Integer> packageIdCountMap) {
        if (this.mAdapter != null) {
            this.mAdapter.setData(packageIdCountMap, UtilHelper.getRealScreenOrientation(getContext()));
            this.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Acts only when the status actually changes. Turning it off also clears the selected id, so
     * after the refresh every card is dimmed.
     */
    public void setSwitchStatus(boolean select) {
        if (ImBarrageManager.getInstance().getSwitchStatus() != select) {
            ImBarrageManager.getInstance().setSwitchStatus(select);
            if (!select) {
                ImBarrageManager.getInstance().setSelectId(null);
                if (this.mAdapter != null && this.mAdapter.getCount() > 0) {
                    this.mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Card width depends on the list width, so each size change recomputes it and rebinds the
     * rows.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.mAdapter != null) {
            this.mAdapter.onScreenOrientationChanged(UtilHelper.getRealScreenOrientation(getContext()));
            this.mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ids that are empty or not in the current list are ignored, and the previous selection stays.
     */
    public void setSelectId(String selectId) {
        if (!TextUtils.isEmpty(selectId) && this.mAdapter != null) {
            int position = getPosById(selectId);
            if (position >= 0) {
                setSelect(position, selectId);
            }
        }
    }

    /**
     * Invalid positions and re-selecting the current id are ignored, so the refresh and scroll
     * happen only on a real change.
     */
    public void setSelectPos(int position) {
        if (this.mAdapter != null && this.mAdapter.getItem(position) != null) {
            String selectId = this.mAdapter.getItem(position).id;
            String currentSelectId = ImBarrageManager.getInstance().getSelectId();
            if (TextUtils.isEmpty(currentSelectId) || !currentSelectId.equals(selectId)) {
                setSelect(position, selectId);
            }
        }
    }
}

/*
 * Shows a horizontal, scrollable row of paid barrage options, one cell per
 * SyncLiveActivityPayBarrageInfo, and lets the user pick one by tapping. The chosen option's id
 * and an on/off switch are kept in the ImBarrageManager singleton, not in this view, so every cell
 * redraw reads the selection back from there. setData hands the array and a package-id-to-count
 * map to the inner DataAdapter, which also works out one shared cell width from the screen
 * orientation. A tap goes through onItemClickAction to setSelect, which writes the manager and
 * refreshes the list, and then the position is reported to the ImBarrageOptionCallback.
 */
package com.baidu.live.yuyinbarrage.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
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
    /**
     * Created by the first setData call. Until then the update and selection methods do nothing.
     */
    private DataAdapter mAdapter;
    /**
     * Pixel gap between cells. getItemWidth subtracts it when it splits the row width between
     * cells.
     */
    private int mDividerWidth;
    private ImBarrageOptionCallback mCallback;
    /**
     * When false, taps are ignored, but setSelectPos and setSelectId still change the selection.
     */
    boolean mSelectEnabled;

    public ImBarrageOptionListView(Context context) {
        super(context);
        mSelectEnabled = true;
        init();
    }

    @Override
    @NonNull
    public View getView() {
        // Returns the list itself, so callers can add it to their own layout.
        return this;
    }

    @Override
    public void setCallback(ImBarrageOptionCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void setSelectEnabled(boolean enabled) {
        this.mSelectEnabled = enabled;
    }

    @Override
    public void setData(SyncLiveActivityPayBarrageInfo[] infos, Map<String, Integer> packageIdCountMap, int from) {
        // The first call builds the adapter and attaches it. Later calls reuse it and only ask for
        // a redraw, so the existing cells are rebound instead of the adapter being replaced.
        if (mAdapter == null) {
            mAdapter = new DataAdapter();
            mAdapter.setData(infos, packageIdCountMap, UtilHelper.getRealScreenOrientation(getContext()), from);
            setAdapter(mAdapter);
        } else {
            mAdapter.setData(infos, packageIdCountMap, UtilHelper.getRealScreenOrientation(getContext()), from);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // In portrait the cell width depends on the row's width, so any size change must recompute
        // it before the redraw.
        if (mAdapter != null) {
            mAdapter.onScreenOrientationChanged(UtilHelper.getRealScreenOrientation(getContext()));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateGiftPackage(Map<String, Integer> packageIdCountMap) {
        if (mAdapter != null) {
            // Only the package counts change here. The option array and the from value stay as
            // they were last set.
            mAdapter.setData(packageIdCountMap, UtilHelper.getRealScreenOrientation(getContext()));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setSwitchStatus(boolean selected) {
        // Returns at once when the switch already has this value, so repeated calls change
        // nothing.
        if (ImBarrageManager.getInstance().getSwitchStatus() == selected) {
            return;
        }

        ImBarrageManager.getInstance().setSwitchStatus(selected);
        // Turning the switch off also clears the chosen id, so no cell stays highlighted. Turning
        // it on selects nothing until setSelect runs.
        if (!selected) {
            ImBarrageManager.getInstance().setSelectId(null);
            if (mAdapter != null && mAdapter.getCount() > 0) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void setSelectPos(int pos) {
        if (mAdapter != null && mAdapter.getItem(pos) != null) {
            String id = mAdapter.getItem(pos).id;
            String selectId = ImBarrageManager.getInstance().getSelectId();
            // Does nothing when this position is already the chosen one, which avoids a needless
            // redraw and setSelection call.
            if (TextUtils.isEmpty(selectId) || !selectId.equals(id)) {
                setSelect(pos, id);
            }
        }
    }

    @Override
    public void setSelectId(String id) {
        // An empty id, a list with no data yet, or an id that is not in the current array leaves
        // the selection unchanged.
        if (TextUtils.isEmpty(id) || mAdapter == null) {
            return;
        }

        int pos = getPosById(id);
        if (pos >= 0) {
            setSelect(pos, id);
        }
    }

    @Override
    public SyncLiveActivityPayBarrageInfo getSelectInfo() {
        // With nothing selected, getPosById gives -1 and getItem(-1) returns null, so no separate
        // check is needed.
        return mAdapter != null ?  mAdapter.getItem(getPosById(ImBarrageManager.getInstance().getSelectId())) : null;
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        setDivider(new ColorDrawable(Color.TRANSPARENT));
        // The same dimension serves as the list divider and in getItemWidth, which keeps the gap
        // and the width calculation in step.
        mDividerWidth = getResources().getDimensionPixelOffset(R.dimen.sdk_ds4);
        setDividerWidth(mDividerWidth);
        // A transparent selector hides the list's own pressed highlight. The selection is shown
        // only by cell alpha in getView.
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        mSelectEnabled = true;

        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickAction(position);
            }
        });
    }

    private void onItemClickAction(int position) {
        // The checks run in order. If taps are disabled, there is no data or callback, or the
        // tapped cell is already chosen, the method ends with no change.
        if (!mSelectEnabled) {
            return;
        }

        if (mAdapter == null || mCallback == null) {
            return;
        }

        if (getPosById(ImBarrageManager.getInstance().getSelectId()) == position) {
            return;
        }

        SyncLiveActivityPayBarrageInfo info = mAdapter.getItem(position);
        if (info == null) {
            return;
        }

        // This alert for type 16, and the ones below for type 17 with a nobleLevel above the
        // callback's level, only inform the user. The selection still goes ahead afterwards.
        if (info.type == 16 && !mCallback.onThroneEnabled()) {
            BdUtilHelper.showToast(getContext().getApplicationContext(), R.string.sdk_throne_disabled_alert);
        }

        if (info.type == 17
                && info.nobleLevel > mCallback.onGetNobleLevel()) {
            // nobleLevel 7 gets its own alert text. Every other level gets the general one.
            if (info.nobleLevel == 7) {
                BdUtilHelper.showToast(getContext().getApplicationContext(), R.string.sdk_noble_king_disabled_alert);
            } else {
                BdUtilHelper.showToast(getContext().getApplicationContext(), R.string.sdk_noble_disabled_alert);
            }
        }

        // The stored selection changes before the callback runs, so the callback finds the new id
        // in ImBarrageManager.
        setSelectPos(position);
        mCallback.onSelectChanged(position);
    }

    /**
     * Linear search by id over the adapter's array. It returns the first match, so with duplicate
     * ids the earlier position wins. It returns -1 for an empty id, for no adapter, or when
     * nothing matches.
     */
    private int getPosById(String id) {
        if (TextUtils.isEmpty(id)) {
            return -1;
        }

        if (mAdapter == null) {
            return -1;
        }

        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (mAdapter.getItem(i).id.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    private void setSelect(int pos, String id) {
        // Selecting always switches the feature on, so a tap after setSwitchStatus(false) turns it
        // back on.
        ImBarrageManager.getInstance().setSwitchStatus(true);
        ImBarrageManager.getInstance().setSelectId(id);
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mAdapter.notifyDataSetChanged();
        }
        setSelection(pos);
    }

    /**
     * Decides whether a cell shows the gift-package look instead of the plain name, and applies it
     * when it does. It returns true only when the map holds a non-zero count for this option's id
     * and the option's price is exactly 100. On false it changes no views, and getView sets up the
     * plain look itself.
     */
    private boolean checkShowGiftStyle(ViewHolder holder, SyncLiveActivityPayBarrageInfo info,
                                       Map<String, Integer> packageIdCountMap, int from, boolean isSelected) {
        if (packageIdCountMap == null || packageIdCountMap.size() == 0) {
            return false;
        }

        if (!packageIdCountMap.containsKey(info.id)) {
            return false;
        }

        int giftCount = packageIdCountMap.get(info.id);
        if (giftCount == 0) {
            return false;
        }

        if (info.price != 100) {
            return false;
        }

        holder.nameTextView.setVisibility(View.GONE);
        holder.giftIconView.setImageResource(isSelected ? R.drawable.icon_barrage_gift_price_100_selected
                : R.drawable.icon_barrage_gift_price_100_unselected);
        holder.giftIconView.setVisibility(View.VISIBLE);
        holder.giftCountLayout.setVisibility(View.VISIBLE);
        // Counts above 999 are capped in the text: 1500 shows as 999+, while 42 shows as 42.
        holder.giftCountTextView.setText(giftCount > 999 ? "999+" : String.valueOf(giftCount));
        holder.giftCountTextView.setTextColor(0xff08d4fb);


        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.giftIconView.getLayoutParams();
        // When from is 0, the icon sizes itself to its image at full cell height. Any other value
        // gives it a fixed size pinned to the bottom of the cell.
        if (from == 0) {
            params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.sdk_ds18);
        } else {
            params.width = getResources().getDimensionPixelOffset(R.dimen.sdk_ds116);
            params.height = getResources().getDimensionPixelOffset(R.dimen.sdk_ds72);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.sdk_ds12);

        }
        holder.giftIconView.setLayoutParams(params);

        return true;
    }

    /**
     * Keeps the cell's child views on the row's tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        View containerLayout;
        View contentLayout;
        TextView nameTextView;
        ImageView giftIconView;
        View giftCountLayout;
        ImBarrageItemGiftCountView giftCountTextView;
        ImageView barragePrime;
    }

    /**
     * Feeds the list from a plain array. It reads the chosen id from ImBarrageManager on every
     * getView, so a notifyDataSetChanged call is all it takes to move the highlight.
     */
    private class DataAdapter extends BaseAdapter {
        private Map<String, Integer> packageIdCountMap;
        private SyncLiveActivityPayBarrageInfo[] infos;
        /**
         * One width shared by all cells. It is recomputed whenever the data, the package counts or
         * the orientation change.
         */
        private int itemWidth;
        /**
         * Passed on to checkShowGiftStyle to choose the gift icon's layout.
         */
        private int from;

        @Override
        public int getCount() {
            return infos != null ? infos.length : 0;
        }

        @Override
        public SyncLiveActivityPayBarrageInfo getItem(int position) {
            // Out-of-range positions, including -1 from getPosById, return null instead of
            // throwing.
            return position >= 0 && position < getCount() ? infos[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.yuyinala_im_barrage_option_item, null);
                viewHolder = new ViewHolder();
                viewHolder.containerLayout = convertView.findViewById(R.id.layout_container);
                viewHolder.contentLayout = convertView.findViewById(R.id.layout_content);
                viewHolder.nameTextView = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.giftIconView = (ImageView) convertView.findViewById(R.id.iv_gift);
                viewHolder.giftCountLayout = convertView.findViewById(R.id.layout_gift_count);
                viewHolder.giftCountTextView = (ImBarrageItemGiftCountView) convertView.findViewById(R.id.tv_gift_count);
                viewHolder.barragePrime = (ImageView) convertView.findViewById(R.id.barrage_prime);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            SyncLiveActivityPayBarrageInfo info = getItem(position);
            // If the background is already a rounded-rect drawable, it is reused, so rebinding a
            // recycled row only changes its colors and stroke. Anything else is replaced by a new
            // drawable with corner radius sdk_ds16.
            Drawable bgDrawable = viewHolder.contentLayout.getBackground();
            if (!(bgDrawable instanceof GradientStrokeRoundRectDrawable)) {
                bgDrawable = new GradientStrokeRoundRectDrawable();
                ((GradientStrokeRoundRectDrawable) bgDrawable).setCornerRadius(parent.getResources()
                        .getDimensionPixelOffset(R.dimen.sdk_ds16));
            }
            if (info.hasBorderStyle) {
                // A border transparency from 0 to 255 is passed along with the stroke width.
                // Outside that range only the width is set.
                if (info.btnBorderTransprancy >= 0 && info.btnBorderTransprancy <= 255) {
                    ((GradientStrokeRoundRectDrawable) bgDrawable).setStroke(getResources()
                            .getDimensionPixelSize(R.dimen.sdk_ds2), info.btnBorderTransprancy);
                } else {
                    ((GradientStrokeRoundRectDrawable) bgDrawable).setStrokeWidth(getResources()
                            .getDimensionPixelSize(R.dimen.sdk_ds2));
                }
                ((GradientStrokeRoundRectDrawable) bgDrawable).setColors(info.getOptionBgColors(), info.getOptionBgStrokeColors());
            } else {
                ((GradientStrokeRoundRectDrawable) bgDrawable).setColors(info.getOptionBgColors());
            }
            viewHolder.contentLayout.setBackgroundDrawable(bgDrawable);

            if (info.type == 17) {
                viewHolder.barragePrime.setVisibility(View.VISIBLE);
                if (info.nobleLevel == 7) {
                    viewHolder.barragePrime.setImageResource(R.drawable.icon_live_im_barrage_noble_prime_big);
                } else {
                    viewHolder.barragePrime.setImageResource(R.drawable.icon_live_im_barrage_noble_prime_small);
                }
            } else {
                viewHolder.barragePrime.setVisibility(View.GONE);
            }

            // A null chosen id makes equals return false, so every cell is drawn unselected.
            boolean isSelected = info.id.equals(ImBarrageManager.getInstance().getSelectId());
            // When the gift look does not apply, the cell falls back to text. Type 1 shows the
            // price with a per-item unit suffix, other types show the name, and the gift views are
            // hidden.
            if (!checkShowGiftStyle(viewHolder, info, packageIdCountMap, from, isSelected)) {
                viewHolder.nameTextView.setVisibility(View.VISIBLE);
                if (info.type == 1) {
                    viewHolder.nameTextView.setText(info.price + "T豆/条");
                } else {
                    viewHolder.nameTextView.setText(info.name);
                }
                viewHolder.giftCountLayout.setVisibility(View.GONE);
                viewHolder.giftIconView.setVisibility(View.GONE);
            }
            // Unselected cells are dimmed to 30% opacity. The chosen cell is fully opaque.
            if (isSelected) {
                viewHolder.containerLayout.setAlpha(1.0f);
            } else {
                viewHolder.containerLayout.setAlpha(0.3f);
            }

            ViewGroup.LayoutParams containerParams = viewHolder.containerLayout.getLayoutParams();
            // A freshly inflated row has no layout params, so they are created here with the
            // shared width.
            if (containerParams == null) {
                containerParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                viewHolder.containerLayout.setLayoutParams(containerParams);

            }
            containerParams.width = itemWidth;

            ViewGroup.LayoutParams giftCountParams = viewHolder.giftCountLayout.getLayoutParams();
            if (giftCountParams == null) {
                giftCountParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // A positive width means fixed-size cells: no side padding, and the count is pinned to
            // the right edge. Otherwise the cell keeps sdk_ds20 padding on both sides and the
            // count is placed to the right of the gift icon.
            if (containerParams.width > 0) {
                viewHolder.contentLayout.setPadding(0, 0, 0, 0);
                if (giftCountParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) giftCountParams).addRule(RelativeLayout.RIGHT_OF, 0);
                    ((RelativeLayout.LayoutParams) giftCountParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
            } else {
                viewHolder.contentLayout.setPadding(getResources().getDimensionPixelOffset(R.dimen.sdk_ds20), 0,
                        getResources().getDimensionPixelOffset(R.dimen.sdk_ds20), 0);
                if (giftCountParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) giftCountParams).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    ((RelativeLayout.LayoutParams) giftCountParams).addRule(RelativeLayout.RIGHT_OF, R.id.iv_gift);
                }
            }

            return convertView;
        }

        /**
         * infos is assigned before itemWidth is computed because getItemWidth divides by
         * getCount(), which reads the new array.
         */
        public void setData(SyncLiveActivityPayBarrageInfo[] infos, Map<String, Integer> packageIdCountMap,
                            int orientation, int from) {
            this.infos = infos;
            this.packageIdCountMap = packageIdCountMap;
            this.from = from;
            itemWidth = getItemWidth(orientation);
        }

        public void setData(Map<String, Integer> packageIdCountMap, int orientation) {
            this.packageIdCountMap = packageIdCountMap;
            itemWidth = getItemWidth(orientation);
        }

        public void onScreenOrientationChanged(int orientation) {
            itemWidth = getItemWidth(orientation);
        }

        /**
         * Defaults to sdk_ds220. In portrait with one to three options, the row width minus the
         * gaps is shared evenly: a width of 1080, a gap of 8 and 3 options give (1080 - 16) / 3 =
         * 354. With four or more options, or in landscape, cells keep the default width.
         */
        private int getItemWidth(int orientation) {
            int width = BdUtilHelper.getDimens(getContext(), R.dimen.sdk_ds220);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                int count = getCount();
                if (count > 0 && count <= 3) {
                    width = (getWidth() - mDividerWidth * (count - 1)) / count;
                }
            }
            return width;
        }
    }
}

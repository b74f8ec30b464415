/*
 * Shows barrage options as a horizontal list whose current choice lives in the ImBarrageManager
 * singleton, not in the view, so every method reads and writes the selection through that shared
 * state. setData creates or refreshes the inner adapter. The adapter draws each option with a
 * gradient background, a marker icon for type 17, and a gift-count style when the package map
 * holds a count for that option. Clicks pass through onItemClickAction, which may show a toast,
 * then store the selection and notify the callback. Size changes recompute item width and redraw
 * the rows.
 */
package com.baidu.live.barrage.view;

import android.content.Context;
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
    private DataAdapter mAdapter;
    private int mDividerWidth;
    private ImBarrageOptionCallback mCallback;
    /**
     * When false, clicks are ignored, but setSelectPos and setSelectId can still change the
     * selection in code.
     */
    boolean mSelectEnabled = true;

    public ImBarrageOptionListView(Context context) {
        super(context);
        init();
    }

    @Override
    public void setCallback(ImBarrageOptionCallback callback) {
        mCallback = callback;
    }

    @Override
    public void setSelectEnabled(boolean selected) {
        mSelectEnabled = selected;
    }

    @Override
    public void setData(SyncLiveActivityPayBarrageInfo[] barrageInfos,Map<String, Integer> packageIdCountMap, int from) {
        if (mAdapter == null) {
            mAdapter = new DataAdapter();
            mAdapter.setData(barrageInfos, packageIdCountMap, UtilHelper.getRealScreenOrientation(this.getContext()), from);
            setAdapter(mAdapter);
        } else {
            mAdapter.setData(barrageInfos, packageIdCountMap, UtilHelper.getRealScreenOrientation(this.getContext()), from);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mAdapter != null) {
            mAdapter.onScreenOrientationChanged(UtilHelper.getRealScreenOrientation(this.getContext()));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateGiftPackage(Map<String, Integer> packageIdCountMap) {
        if (mAdapter != null) {
            mAdapter.setData(packageIdCountMap, UtilHelper.getRealScreenOrientation(this.getContext()));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setSwitchStatus(boolean enable) {
        if (ImBarrageManager.getInstance().getSwitchStatus() != enable) {
            ImBarrageManager.getInstance().setSwitchStatus(enable);
            if (!enable) {
                ImBarrageManager.getInstance().setSelectId(null);
                if (mAdapter != null && mAdapter.getCount() > 0) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void setSelectPos(int pos) {
        if (mAdapter != null && mAdapter.getItem(pos) != null) {
            String id = mAdapter.getItem(pos).id;
            String selectId = ImBarrageManager.getInstance().getSelectId();
            if (TextUtils.isEmpty(selectId) || !selectId.equals(id)) {
                setSelect(pos, id);
            }
        }
    }

    @Override
    public void setSelectId(String id) {
        if (!TextUtils.isEmpty(id) && mAdapter != null) {
            int pos = getPosById(id);
            if (pos >= 0) {
                setSelect(pos, id);
            }
        }
    }

    @Override
    public SyncLiveActivityPayBarrageInfo getSelectInfo() {
        // When nothing is selected, or the stored id is absent from the current data, getPosById
        // gives -1 and getItem(-1) returns null.
        return mAdapter != null ? mAdapter.getItem(getPosById(ImBarrageManager.getInstance().getSelectId())) : null;
    }

    @Override
    @NonNull
    public View getView() {
        return this;
    }

    private void init() {
        setBackgroundColor(Color.TRANSPARENT);
        // The divider is transparent, so it only adds spacing. Its width is kept in mDividerWidth
        // because getItemWidth subtracts it when splitting the row.
        setDivider(new ColorDrawable(0x00000000));
        mDividerWidth = getResources().getDimensionPixelOffset(R.dimen.sdk_ds4);
        setDividerWidth(mDividerWidth);
        // With a transparent selector, the only visual mark of selection is the alpha set in
        // getView.
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        mSelectEnabled = true;
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickAction(position);
            }
        });
    }

    private void onItemClickAction(int pos) {
        // Requires both the adapter and the callback, and ignores a click on the option that is
        // already selected.
        if (!mSelectEnabled) {
            return;
        }
        if (mAdapter != null && mCallback != null) {
            int selectPos = getPosById(ImBarrageManager.getInstance().getSelectId());
            if (selectPos == pos) {
                return;
            }
            final SyncLiveActivityPayBarrageInfo info = mAdapter.getItem(pos);
            if (info == null) {
                return;
            }
            // The toasts only warn: selection still goes ahead after them. For type 17 a toast
            // appears when the option's nobleLevel exceeds the level from onGetNobleLevel, e.g.
            // option 5 against user 3.
            if (info.type == 16) {
                if (! mCallback.onThroneEnabled()) {
                    BdUtilHelper.showToast(getContext(), R.string.sdk_throne_disabled_alert);
                }
            }
            if (info.type == 17) {
                if (info.nobleLevel > mCallback.onGetNobleLevel()) {
                    if (info.nobleLevel == 7) {
                        BdUtilHelper.showToast(getContext(), R.string.sdk_noble_king_disabled_alert);
                    } else {
                        BdUtilHelper.showToast(getContext(), R.string.sdk_noble_disabled_alert);
                    }
                }
            }
            // The selection is stored before onSelectChanged, so the callback already sees the new
            // id in the manager.
            setSelectPos(pos);
            mCallback.onSelectChanged(pos);
        }
    }

    /**
     * Linear scan that returns the first index whose id matches. It returns -1 for an empty id, a
     * missing adapter or no match.
     */
    private int getPosById(String id) {
        int pos = -1;
        if (TextUtils.isEmpty(id) || mAdapter == null) {
            return pos;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            if (mAdapter.getItem(i).id.equals(id)) {
                return i;
            }
        }
        return pos;
    }

    private void setSelect(int pos, String id) {
        // Choosing any option also switches barrage on. The data-set notify then redraws alphas
        // for the new id, and setSelection scrolls the list to pos.
        ImBarrageManager.getInstance().setSwitchStatus(true);
        ImBarrageManager.getInstance().setSelectId(id);
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mAdapter.notifyDataSetChanged();
        }
        setSelection(pos);
    }

    /**
     * Holds the options, the per-id count map, the computed item width and `from`. All rows are
     * sized to the one itemWidth.
     */
    private class DataAdapter extends BaseAdapter {
        private SyncLiveActivityPayBarrageInfo[] infos;
        private Map<String, Integer> packageIdCountMap;
        private int itemWidth;
        private int from;

        public void setData(SyncLiveActivityPayBarrageInfo[] barrageInfos, Map<String, Integer> packageIdCountMap, int screenOrientation, int from) {
            infos = barrageInfos;
            this. packageIdCountMap = packageIdCountMap;
            this.from = from;
            // The width is computed after infos is assigned, because getItemWidth reads getCount
            // to decide on landscape stretching.
            itemWidth = getItemWidth(screenOrientation);
        }

        /**
         * Keeps the current options and `from`. The width is still recomputed for the given
         * orientation.
         */
        public void setData(Map<String, Integer> packageIdCountMap, int screenOrientation) {
            this. packageIdCountMap = packageIdCountMap;
            itemWidth = getItemWidth(screenOrientation);
        }

        public void onScreenOrientationChanged(int screenOrientation) {
            itemWidth = getItemWidth(screenOrientation);
        }

        @Override
        public int getCount() {
            return infos != null ? infos.length : 0;
        }

        @Override
        public SyncLiveActivityPayBarrageInfo getItem(int position) {
            // Returns null for out-of-range positions, including the -1 produced by getPosById, so
            // callers can pass it unchecked.
            return position >= 0 && position < getCount() ? infos[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The view is inflated without a parent, and its looked-up children are cached in a
            // ViewHolder stored as the view tag for recycling.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ala_im_barrage_option_item, null);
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
            Drawable background = holder.contentLayout.getBackground();
            // A recycled row keeps its existing GradientStrokeRoundRectDrawable. Only a newly
            // created drawable gets the corner radius applied.
            if (!(background instanceof GradientStrokeRoundRectDrawable)) {
                background = new GradientStrokeRoundRectDrawable();
                ((GradientStrokeRoundRectDrawable) background).setCornerRadius(parent.getResources().
		        	getDimensionPixelOffset(R.dimen.sdk_ds16));
            }
            if (info.hasBorderStyle) {
		        // A btnBorderTransprancy within 0..255 is passed to setStroke together with the
		        // ds2 width. Any other value sets only the stroke width.
		        if (info.btnBorderTransprancy >= 0 && info.btnBorderTransprancy <= 255) {
		            ((GradientStrokeRoundRectDrawable) background).setStroke(getResources().
			            getDimensionPixelSize(R.dimen.sdk_ds2), info.btnBorderTransprancy);
		        } else {
		            ((GradientStrokeRoundRectDrawable) background).setStrokeWidth(getResources().
			            getDimensionPixelSize(R.dimen.sdk_ds2));
		        }
                ((GradientStrokeRoundRectDrawable) background).setColors(info.getOptionBgColors(),
                        info.getOptionBgStrokeColors());
            } else {
                ((GradientStrokeRoundRectDrawable) background).setColors(info.getOptionBgColors());
            }

            holder.contentLayout.setBackgroundDrawable(background);
            // Type 17 shows the marker icon: the big variant for nobleLevel 7, the small one
            // otherwise. Every other type hides it, which also resets recycled rows.
            if (info.type == 17) {
                holder.barragePrime.setVisibility(View.VISIBLE);
                if (info.nobleLevel == 7) {
                    holder.barragePrime.setImageResource(R.drawable.icon_live_im_barrage_noble_prime_big);
                } else {
                    holder.barragePrime.setImageResource(R.drawable.icon_live_im_barrage_noble_prime_small);
                }
            } else {
                holder.barragePrime.setVisibility(View.GONE);
            }

            // Selection is derived again from the manager's id on every bind, which is why
            // selection changes call notifyDataSetChanged.
            boolean selected = info.id.equals(ImBarrageManager.getInstance().getSelectId());
            boolean showGiftStype = checkShowGiftStyle(holder, info, packageIdCountMap, from, selected);

            // When the gift style is not used, the name is restored and the gift views are hidden,
            // undoing a gift style left on a recycled row. Type 1 shows the price with a fixed
            // suffix instead of the name.
            if (!showGiftStype) {
                holder.nameTextView.setVisibility(View.VISIBLE);
                if (info.type == 1) {
                    holder.nameTextView.setText(info.price + "T豆/条");
                } else {
                    holder.nameTextView.setText(info.name);
                }
                holder.giftCountLayout.setVisibility(View.GONE);
                holder.giftIconView.setVisibility(View.GONE);
            }
            if (selected) {
                holder.containerLayout.setAlpha(1.0f);
            } else {
                // Unselected options are dimmed to 30% opacity; the selected one is fully opaque.
                holder.containerLayout.setAlpha(0.3f);
            }

            ViewGroup.LayoutParams layoutParams = holder.containerLayout.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                holder.containerLayout.setLayoutParams(layoutParams);
            }
            // The width is written into the existing params object, so a recycled row picks up a
            // new itemWidth after orientation changes.
            layoutParams.width = itemWidth;

            ViewGroup.LayoutParams layoutParams1 = holder.giftCountLayout.getLayoutParams();
            if (layoutParams1 == null) {
                layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // A positive width gives a fixed cell with no padding, and the count is pinned to the
            // right edge. Otherwise the cell wraps its content with ds20 side padding, and the
            // count sits right of the gift icon. Passing 0 to addRule removes the opposing rule.
            if (layoutParams.width > 0) {
                holder.contentLayout.setPadding(0, 0, 0, 0);
                if (layoutParams1 instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) layoutParams1;
                    layoutParams2.addRule(RelativeLayout.RIGHT_OF, 0);
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
            } else {
                holder.contentLayout.setPadding(ImBarrageOptionListView.this.getResources().getDimensionPixelOffset(R.dimen.sdk_ds20),
                        0,
                        ImBarrageOptionListView.this.getResources().getDimensionPixelOffset(R.dimen.sdk_ds20),
                        0);

                if (layoutParams1 instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) layoutParams1;
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    layoutParams2.addRule(RelativeLayout.RIGHT_OF, R.id.iv_gift);
                }
            }
            return convertView;
        }

	    /**
	     * Default width is sdk_ds220. In landscape (orientation 1) with at most 3 options, they
	     * split the row evenly, e.g. width 900, divider 4, count 3 gives (900 - 8) / 3 = 297. With
	     * count 0 the default width is kept.
	     */
	    private int getItemWidth(int screenOrientation) {
	        int width = BdUtilHelper.getDimens(ImBarrageOptionListView.this.getContext(), R.dimen.sdk_ds220);
            // landscape with few options: stretch them to fill the row
            if (screenOrientation == 1) {
                int count = getCount();
                if (count > 0 && count <= 3) {
                    width = (ImBarrageOptionListView.this.getWidth() - (count - 1) * mDividerWidth) / count;
                }
            }
            return width;
        }
    }

    /**
     * Caches the row's child views so getView skips findViewById on recycled rows.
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
     * Gift style applies only when the map is non-empty, contains the option id with a non-zero
     * count, and the option price is 100. It then hides the name and shows the icon in its
     * selected or unselected variant plus the count. Returning false tells getView to show the
     * plain name instead.
     */
    private boolean checkShowGiftStyle(ViewHolder holder, SyncLiveActivityPayBarrageInfo info,
                                       Map<String, Integer> packageIdCountMap,  int from, boolean selected) {
        if (packageIdCountMap != null && packageIdCountMap.size() != 0) {
            if (! packageIdCountMap.containsKey(info.id)) {
                return false;
            }
            int count = packageIdCountMap.get(info.id);
            if (count == 0) {
                return false;
            }
            if (info.price != 100) {
                return false;
            }
            holder.nameTextView.setVisibility(View.GONE);
            holder.giftIconView.setImageResource(selected ? R.drawable.icon_barrage_gift_price_100_selected
                    : R.drawable.icon_barrage_gift_price_100_unselected);
            holder.giftIconView.setVisibility(View.VISIBLE);
            holder.giftCountLayout.setVisibility(View.VISIBLE);
            // Counts above 999 are capped for display, e.g. 1200 shows "999+", while 999 shows
            // "999".
            holder.giftCountTextView.setText(count > 999 ? "999+" : String.valueOf(count));
            holder.giftCountTextView.setTextColor(0xFF08D4FB);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.giftIconView.getLayoutParams();
            // For `from` 0 the icon wraps its width, fills the height and gets a ds18 left margin.
            // Any other value gives a fixed ds116 by ds72 icon aligned to the bottom with a ds12
            // margin.
            if (from == 0) {
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.sdk_ds18);
            } else {
                layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.sdk_ds116);
                layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.sdk_ds72);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.sdk_ds12);
            }
            holder.giftIconView.setLayoutParams(layoutParams);
            return true;
        }
        return false;
    }
}

/*
 * Shows a horizontal strip of paid barrage options and keeps the current choice in step with the
 * shared ImBarrageManager singleton, which holds the selected id and the on/off switch instead of
 * this view. Callers supply items and gift-package counts through setData and updateGiftPackage.
 * The inner DataAdapter draws each row and reads the selected id for every row to choose full or
 * dimmed alpha. A click goes through onItemClickAction, then setSelectPos and setSelect, which
 * write the new id to the manager, refresh every row and scroll to it before the callback is told.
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
     * Created by the first setData call and null until then, so public methods check it and do
     * nothing, or return null or -1, before data arrives.
     */
    private DataAdapter mAdapter;
    private ImBarrageOptionCallback mCallback;
    /**
     * Divider width in pixels, kept so the adapter can subtract the gaps when it splits the list
     * width among up to three portrait items.
     */
    private int mDividerWidth;
    /**
     * Gates only user clicks; setSelectId and setSelectPos still change the selection while it is
     * false.
     */
    boolean mSelectEnabled = true;

    public ImBarrageOptionListView(Context context) {
        super(context);
        init();
    }

    /**
     * Decides whether an item is drawn in gift style and, if so, sets up the holder for it; false
     * sends the caller to the plain name label. Gift style needs the item id in the count map with
     * a nonzero count and a price of exactly 100. The count text caps at 999+, so 1500 shows as
     * 999+. A from of 0 sizes the icon to wrap at full height with a small left margin; any other
     * value uses fixed dimensions pinned to the bottom.
     */
    private boolean checkShowGiftStyle(ViewHolder viewHolder, SyncLiveActivityPayBarrageInfo barrageInfo, Map<String, Integer> packageIdCountMap, int from, boolean isSelect) {
        if (packageIdCountMap != null && packageIdCountMap.size() != 0 && packageIdCountMap.containsKey(barrageInfo.id)) {
            int count = packageIdCountMap.get(barrageInfo.id);

            // An id that is present with count 0 is treated like an absent one, so an exhausted
            // package shows the normal label.
            if (count == 0) {
                return false;
            }

            if (barrageInfo.price == 100) {
                viewHolder.nameTextView.setVisibility(View.GONE);

                int giftResId = isSelect ? R.drawable.icon_barrage_gift_price_100_selected : R.drawable.icon_barrage_gift_price_100_unselected;
                viewHolder.giftIconView.setImageResource(giftResId);
                viewHolder.giftIconView.setVisibility(View.VISIBLE);
                viewHolder.giftCountLayout.setVisibility(View.VISIBLE);
                String countStr = count > 999 ? "999+" : String.valueOf(count);
                viewHolder.giftCountTextView.setText(countStr);
                viewHolder.giftCountTextView.setTextColor(0xFF08D4FB);

                // The cast needs the icon to sit in a RelativeLayout in the item layout; the same
                // params object is changed and set back.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.giftIconView.getLayoutParams();

                if (from == 0) {
                    layoutParams.width = LayoutParams.WRAP_CONTENT;
                    layoutParams.height = LayoutParams.MATCH_PARENT;
                    layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.sdk_ds18);
                } else {
                    layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.sdk_ds116);
                    layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.sdk_ds72);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.sdk_ds12);
                }

                viewHolder.giftIconView.setLayoutParams(layoutParams);

                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan that returns the first index whose item id matches, or -1 for an empty id, no
     * adapter or no match; getSelectInfo relies on -1 making getItem return null.
     */
    private int getPosById(String id) {
        if (!TextUtils.isEmpty(id) && mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                if (mAdapter.getItem(i).id.equals(id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void init() {
        // Transparent background, divider and selector leave each row's own rounded background as
        // the only visual, with the gap coming from mDividerWidth.
        setBackgroundColor(Color.TRANSPARENT);
        setDivider(new ColorDrawable(Color.TRANSPARENT));
        mDividerWidth = getResources().getDimensionPixelOffset(R.dimen.sdk_ds4);
        setDividerWidth(mDividerWidth);
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        mSelectEnabled = true;
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickAction(position);
            }
        });
    }

    /**
     * Clicking the row that is already selected returns early, so no refresh or callback fires.
     */
    private void onItemClickAction(int position) {
        if (!mSelectEnabled) {
            return;
        }

        if (mAdapter != null && mCallback != null) {
            if (getPosById(ImBarrageManager.getInstance().getSelectId()) == position) {
                return;
            }

            SyncLiveActivityPayBarrageInfo barrageInfo = mAdapter.getItem(position);
            if (barrageInfo == null) {
                return;
            }
            // type 16: throne barrage
            if (barrageInfo.type == 16 && !mCallback.onThroneEnabled()) {
                BdUtilHelper.showToast(getContext().getApplicationContext(), R.string.sdk_throne_disabled_alert);
            }
            // type 17: noble barrage
            if (barrageInfo.type == 17 && barrageInfo.nobleLevel > mCallback.onGetNobleLevel()) {
                // Level 7 gets its own message; any other level that is too low gets the general
                // noble message.
                if (barrageInfo.nobleLevel == 7) {
                    BdUtilHelper.showToast(getContext().getApplicationContext(), R.string.sdk_noble_king_disabled_alert);
                } else {
                    BdUtilHelper.showToast(getContext().getApplicationContext(), R.string.sdk_noble_disabled_alert);
                }
            }
            // The selection is written before the callback, so onSelectChanged already sees the
            // new id in ImBarrageManager.
            setSelectPos(position);
            mCallback.onSelectChanged(position);
        }
    }

    /**
     * Always turns the switch on and stores the id in the singleton, then refreshes all rows,
     * because every row's alpha and gift icon depend on the selected id; the refresh is skipped
     * for an empty list.
     */
    private void setSelect(int position, String id) {
        ImBarrageManager.getInstance().setSwitchStatus(true);
        ImBarrageManager.getInstance().setSelectId(id);
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mAdapter.notifyDataSetChanged();
        }
        setSelection(position);
    }

    @Override
    public SyncLiveActivityPayBarrageInfo getSelectInfo() {
        if (mAdapter != null) {
            // Maps the stored id back to an item; an unknown or empty id gives -1, which getItem
            // turns into null.
            return mAdapter.getItem(getPosById(ImBarrageManager.getInstance().getSelectId()));
        }
        return null;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mAdapter != null) {
            mAdapter.onScreenOrientationChanged(UtilHelper.getRealScreenOrientation(getContext()));
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setCallback(ImBarrageOptionCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public void setData(SyncLiveActivityPayBarrageInfo[] barrageInfos, Map<String, Integer> packageIdCountMap, int from) {
        if (mAdapter == null) {
            mAdapter = new DataAdapter();
            mAdapter.setData(barrageInfos, packageIdCountMap, UtilHelper.getRealScreenOrientation(getContext()), from);
            setAdapter(mAdapter);
        } else {
            mAdapter.setData(barrageInfos, packageIdCountMap, UtilHelper.getRealScreenOrientation(getContext()), from);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setSelectEnabled(boolean enabled) {
        mSelectEnabled = enabled;
    }

    @Override
    public void setSelectId(String id) {
        if (!TextUtils.isEmpty(id) && mAdapter != null) {
            int position = getPosById(id);
            if (position >= 0) {
                setSelect(position, id);

            }
        }
    }

    @Override
    public void setSelectPos(int position) {
        if (mAdapter == null || mAdapter.getItem(position) == null) {
            return;
        }
        String id = mAdapter.getItem(position).id;
        String lastSelectId = ImBarrageManager.getInstance().getSelectId();
        if (TextUtils.isEmpty(lastSelectId) || !lastSelectId.equals(id)) {
            setSelect(position, id);
        }
    }

    @Override
    public void setSwitchStatus(boolean isOpen) {
        if (ImBarrageManager.getInstance().getSwitchStatus() == isOpen)
            return;

        ImBarrageManager.getInstance().setSwitchStatus(isOpen);

        if (!isOpen) {
            ImBarrageManager.getInstance().setSelectId(null);
            if (mAdapter != null && mAdapter.getCount() > 0) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void updateGiftPackage(Map<String, Integer> packageIdCountMap) {
        if (mAdapter != null) {
            mAdapter.setData(packageIdCountMap, UtilHelper.getRealScreenOrientation(getContext()));
            mAdapter.notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        View containerLayout;
        View contentLayout;
        TextView nameTextView;
        ImageView barragePrime;
        ImageView giftIconView;
        View giftCountLayout;
        ImBarrageItemGiftCountView giftCountTextView;
    }

    /**
     * Holds the item array, the gift counts, the from mode and a precomputed item width that
     * getView applies to every row.
     */
    private class DataAdapter extends BaseAdapter {

        private SyncLiveActivityPayBarrageInfo[] barrageInfos;
        private Map<String, Integer> packageIdCountMap;
        private int itemWidth;
        private int from;

        /**
         * The default is the ds220 dimension. In portrait with one to three items, the list width
         * is shared out: a 1080 px list with 3 items and a 4 px divider gives (1080 - 2*4) / 3 =
         * 357 px each. With four or more items, or in landscape, rows keep the default and the
         * list scrolls.
         */
        private int getItemWidth(int screenOrientation) {
            int itemWidth = BdUtilHelper.getDimens(getContext(), R.dimen.sdk_ds220);
            if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
                int count = getCount();
                if (count > 0 && count <= 3) {
                    itemWidth = (getWidth() - (count - 1) * mDividerWidth) / count;
                }
            }
            return itemWidth;
        }

        @Override
        public int getCount() {
            return barrageInfos != null ? barrageInfos.length : 0;
        }

        @Override
        public SyncLiveActivityPayBarrageInfo getItem(int position) {
            return 0 <= position && position < getCount() ? barrageInfos[position] : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yuyinala_im_barrage_option_item, null);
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
            SyncLiveActivityPayBarrageInfo barrageInfo = getItem(position);
            // A recycled row's drawable is reused when it already has the right type; only a new
            // one gets its corner radius set.
            Drawable background = viewHolder.contentLayout.getBackground();
            if (!(background instanceof GradientStrokeRoundRectDrawable)) {
                background = new GradientStrokeRoundRectDrawable();
                ((GradientStrokeRoundRectDrawable) background).setCornerRadius(parent.getResources().getDimensionPixelOffset(R.dimen.sdk_ds16));
            }
            if (barrageInfo.hasBorderStyle) {
                // Only a value from 0 to 255 is passed on together with the stroke width; any
                // other value sets just the width.
                if (barrageInfo.btnBorderTransprancy >= 0 && barrageInfo.btnBorderTransprancy <= 255) {
                    ((GradientStrokeRoundRectDrawable) background).setStroke(getResources().getDimensionPixelSize(R.dimen.sdk_ds2), barrageInfo.btnBorderTransprancy);
                } else {
                    ((GradientStrokeRoundRectDrawable) background).setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.sdk_ds2));
                }
                ((GradientStrokeRoundRectDrawable) background).setColors(barrageInfo.getOptionBgColors(), barrageInfo.getOptionBgStrokeColors());
            } else {
                ((GradientStrokeRoundRectDrawable) background).setColors(barrageInfo.getOptionBgColors());
            }
            viewHolder.contentLayout.setBackgroundDrawable(background);
            if (barrageInfo.type == 17) {
                viewHolder.barragePrime.setVisibility(View.VISIBLE);
                if (barrageInfo.nobleLevel == 7) {
                    viewHolder.barragePrime.setImageResource(R.drawable.icon_live_im_barrage_noble_prime_big);
                } else {
                    viewHolder.barragePrime.setImageResource(R.drawable.icon_live_im_barrage_noble_prime_small);
                }
            } else {
                viewHolder.barragePrime.setVisibility(View.GONE);
            }
            // Item ids must be non-null here; comparing with the singleton's id decides the
            // selected state used for alpha and the gift icon.
            boolean isSelect = barrageInfo.id.equals(ImBarrageManager.getInstance().getSelectId());
            if (!checkShowGiftStyle(viewHolder, barrageInfo, packageIdCountMap, from, isSelect)) {
                viewHolder.nameTextView.setVisibility(View.VISIBLE);
                if (barrageInfo.type == 1) {
                    viewHolder.nameTextView.setText(barrageInfo.price + "T豆/条");
                } else {
                    viewHolder.nameTextView.setText(barrageInfo.name);
                }
                viewHolder.giftCountLayout.setVisibility(View.GONE);
                viewHolder.giftIconView.setVisibility(View.GONE);
            }
            // The selected row is fully opaque and every other row is drawn at 0.3.
            float alpha = isSelect ? 1.0f : 0.3f;
            viewHolder.containerLayout.setAlpha(alpha);
            ViewGroup.LayoutParams params = viewHolder.containerLayout.getLayoutParams();
            // A newly inflated row has no params because it was inflated without a parent, so they
            // are created here with the computed width.
            if (params == null) {
                params = new ViewGroup.LayoutParams(itemWidth, LayoutParams.MATCH_PARENT);
                viewHolder.containerLayout.setLayoutParams(params);
            }
            params.width = itemWidth;
            ViewGroup.LayoutParams giftCountParams = viewHolder.giftCountLayout.getLayoutParams();
            if (giftCountParams == null) {
                giftCountParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            // A positive width means fixed-width cells: padding is removed and the gift count is
            // pinned to the right edge. A width of zero or less lets the cell wrap with side
            // padding, and the count sits just right of the gift icon. addRule with 0 clears the
            // opposite rule that a recycled row may still carry.
            if (params.width > 0) {
                viewHolder.contentLayout.setPadding(0, 0, 0, 0);
                if (giftCountParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams giftCountRelativeParams = (RelativeLayout.LayoutParams) giftCountParams;
                    giftCountRelativeParams.addRule(RelativeLayout.RIGHT_OF, 0);
                    giftCountRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                }
            } else {
                viewHolder.contentLayout.setPadding(getResources().getDimensionPixelOffset(R.dimen.sdk_ds20), 0, getResources().getDimensionPixelOffset(R.dimen.sdk_ds20), 0);
                if (giftCountParams instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams giftCountRelativeParams = (RelativeLayout.LayoutParams) giftCountParams;
                    giftCountRelativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    giftCountRelativeParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_gift);
                }
            }
            return convertView;
        }

        /**
         * Called from onSizeChanged and only recomputes the width; the caller does the refresh.
         */
        public void onScreenOrientationChanged(int screenOrientation) {
            itemWidth = getItemWidth(screenOrientation);
        }

        public void setData(Map<String, Integer> packageIdCountMap, int screenOrientation) {
            this.packageIdCountMap = packageIdCountMap;
            itemWidth = getItemWidth(screenOrientation);
        }

        public void setData(SyncLiveActivityPayBarrageInfo[] barrageInfos, Map<String, Integer> packageIdCountMap, int screenOrientation, int from) {
            this.barrageInfos = barrageInfos;
            this.packageIdCountMap = packageIdCountMap;
            this.from = from;
            itemWidth = getItemWidth(screenOrientation);
        }
    }
}

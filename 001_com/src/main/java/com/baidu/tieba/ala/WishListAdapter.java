/*
 * Backs a wish list with two kinds of row, chosen by each item's own type. Type 0 is an empty
 * entry whose click asks to open the add-wish page, and type 1 shows a wish with its name, count,
 * deadline, thank-you text, icon and delete button. setData replaces the backing list and addData
 * appends to it, and both refresh the list. getView picks a layout per type, keeps a holder in the
 * row's tag for recycling, then binds the item. Both clicks send CustomMessage 2002001 with a page
 * config: the add request carries code 1002 and the current count, and the delete request carries
 * the wish id, code 1001 and the row's position.
 */
package com.baidu.tieba.ala;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomMessage;
import com.baidu.live.atomdata.AlaDeleteWishActivityConfig;
import com.baidu.live.atomdata.AlaLiveAddWishActivityConfig;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.util.ListUtils;
import com.baidu.live.tbadk.widget.TbImageView;
import com.baidu.tieba.ala.data.AlaWishListItemData;

import java.util.ArrayList;
import java.util.List;

public class WishListAdapter extends BaseAdapter {
    public static final int ITEM_TYPE_DEFAULT = 0;
    public static final int ITEM_TYPE_NORMAL = 1;
    /**
     * Created empty in the constructor and only changed in place, so it is never null.
     */
    private ArrayList<AlaWishListItemData> mData;
    private TbPageContext mPageContext;

    public WishListAdapter(TbPageContext tbPageContext) {
        this.mPageContext = tbPageContext;
        this.mData = new ArrayList<>();
    }

    /**
     * Null or empty input adds nothing, but the list is still refreshed.
     */
    public void addData(List<AlaWishListItemData> newData) {
        if (!ListUtils.isEmpty(newData)) {
            this.mData.addAll(newData);
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.mData.size();
    }

    public Object getItem(int position) {
        return this.mData.get(position);
    }

    public long getItemId(int position) {
        // The id is simply the position. getView relies on this for the rank badge (positions 0, 1
        // and 2) and for the index sent with a delete request.
        return (long) position;
    }

    public int getViewTypeCount() {
        return 2;
    }

    /**
     * The item's own type picks the layout. ListView requires the value to lie in
     * 0..getViewTypeCount()-1, so items must use type 0 or 1.
     */
    public int getItemViewType(int position) {
        return ((AlaWishListItemData) getItem(position)).getmItemType();
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        DefaultViewHolder holder;
        NormalViewHolder normalViewHolder;
        View view;
        int itemType = getItemViewType(position);
        // A new row is inflated for the item's type and its holder is stored as the tag. A
        // recycled row already holds the right holder, because ListView passes back only rows of
        // the same view type.
        if (convertView == null) {
            switch (itemType) {
                case 0:
                    convertView = LayoutInflater.from(this.mPageContext.getPageActivity()).inflate(R.layout.ala_wish_list_empty_item_layout, null);
                    holder = new DefaultViewHolder(convertView);
                    normalViewHolder = null;
                    convertView.setTag(holder);
                    break;
                case 1:
                    convertView = LayoutInflater.from(this.mPageContext.getPageActivity()).inflate(R.layout.ala_wish_list_item_layout, null);
                    normalViewHolder = new NormalViewHolder(convertView);
                    holder = null;
                    convertView.setTag(normalViewHolder);
                    break;
                // Any other type leaves both holders null, so the binding below does nothing for
                // that row.
                default:
                    normalViewHolder = null;
                    holder = null;
                    break;
            }
        } else {
            switch (itemType) {
                case 0:
                    holder = (DefaultViewHolder) convertView.getTag();
                    normalViewHolder = null;
                    break;
                case 1:
                    NormalViewHolder normalViewHolder2 = (NormalViewHolder) convertView.getTag();
                    holder = null;
                    normalViewHolder = normalViewHolder2;
                    break;
                default:
                    holder = null;
                    normalViewHolder = null;
                    break;
            }
        }
        view = convertView;
        final AlaWishListItemData data = (AlaWishListItemData) getItem(position);
        // A null item returns the row without binding it.
        if (data == null) {
            return view;
        }
        switch (data.getmItemType()) {
            case 0:
                if (!(holder == null || holder.rootView == null)) {
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The add request gets the full count, including the empty entry
                            // itself; for example, the empty entry plus two wishes sends 3.
                            AlaLiveAddWishActivityConfig config = new AlaLiveAddWishActivityConfig(WishListAdapter.this.mPageContext.getPageActivity(), 1002, WishListAdapter.this.getCount());
                            MessageManager.getInstance().sendMessage(new CustomMessage(2002001, config));
                        }
                    });
                }
                break;
            case 1:
                if (normalViewHolder != null) {
                    normalViewHolder.giftName.setText(data.getmName());
                    // A fixed unit suffix is appended, so a count of 5 shows as 5 followed by that
                    // suffix; the deadline on the next line works the same way.
                    normalViewHolder.giftNumber.setText(data.getmNumber() + "个");
                    normalViewHolder.deadline.setText(data.getmDeadline() + "小时");
                    // The default thank-you text from resources is used unless the item has its
                    // own non-empty text.
                    String thankWay = this.mPageContext.getResources().getString(R.string.add_wish_thank_way_txt);
                    if (!TextUtils.isEmpty(data.getmThankWay())) {
                        thankWay = data.getmThankWay();
                    }
                    normalViewHolder.thankWay.setText(thankWay);
                    normalViewHolder.iconImageView.startLoad(data.getmIcon(), 10, false);
                    if (data.getmItemType() == 1) {
                        // Only the first three positions get a rank badge. Since ids equal
                        // positions, position 0 shows the no1 image, 1 shows no2 and 2 shows no3.
                        if (getItemId(position) == 0) {
                            normalViewHolder.rightNumberView.setImageResource(R.drawable.ala_wish_list_item_num_icon_no1);
                        } else if (getItemId(position) == 1) {
                            normalViewHolder.rightNumberView.setImageResource(R.drawable.ala_wish_list_item_num_icon_no2);
                        } else if (getItemId(position) == 2) {
                            normalViewHolder.rightNumberView.setImageResource(R.drawable.ala_wish_list_item_num_icon_no3);
                        }
                    }
                    if (!(normalViewHolder == null || normalViewHolder.rootView == null)) {
                        normalViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                            }
                        });
                    }
                    // The listener captures this row's position and item, so the delete request
                    // names the wish bound here and sends its position as the id.
                    normalViewHolder.deleteImageView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            long id = WishListAdapter.this.getItemId(position);
                            AlaDeleteWishActivityConfig config = new AlaDeleteWishActivityConfig(WishListAdapter.this.mPageContext.getPageActivity(), data.getmWishId(), 1001, id);
                            MessageManager.getInstance().sendMessage(new CustomMessage(2002001, config));
                        }
                    });
                    break;
                }
                break;
        }
        return view;
    }

    /**
     * Unlike addData, this replaces the whole list, but a null argument keeps the current items;
     * the list is refreshed either way.
     */
    public void setData(List<AlaWishListItemData> data) {
        if (data != null) {
            this.mData.clear();
            this.mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Holds the views of a normal wish row, looked up once for each inflated row and reused while
     * the row is recycled.
     */
    public static class NormalViewHolder {
        public TbImageView deleteImageView;
        public TextView deadline;
        public TextView giftName;
        public TextView giftNumber;
        public TbImageView iconImageView;
        public TbImageView rightNumberView;
        public View rootView;
        public TextView thankWay;

        public NormalViewHolder(View rootView) {
            this.rootView = rootView;
            this.giftName = (TextView) rootView.findViewById(R.id.ala_wish_list_item_center_content_first_name);
            this.giftNumber = (TextView) rootView.findViewById(R.id.ala_wish_list_item_center_content_first_num);
            this.deadline = (TextView) rootView.findViewById(R.id.ala_wish_list_item_center_content_deadline_num);
            this.thankWay = (TextView) rootView.findViewById(R.id.ala_wish_list_item_center_content_thank_way);
            this.iconImageView = (TbImageView) rootView.findViewById(R.id.ala_wish_list_item_icon);
            this.iconImageView.setDefaultBgResource(R.drawable.sdk_shape_transparent);
            this.deleteImageView = (TbImageView) rootView.findViewById(R.id.ala_wish_list_item_top_delete);
            this.rightNumberView = (TbImageView) rootView.findViewById(R.id.ala_wish_list_item_num_icon);
        }
    }

    /**
     * An add-entry row needs only its root view, which receives the click listener.
     */
    public static class DefaultViewHolder {
        public View rootView;

        public DefaultViewHolder(View rootView) {
            this.rootView = rootView;
        }
    }
}

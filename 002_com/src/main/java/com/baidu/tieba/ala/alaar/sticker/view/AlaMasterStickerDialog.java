/*
 * Two tabs share one grid and one adapter, and the current tab decides which list the adapter
 * shows. The constructor registers two HTTP listeners and fires both list requests; each answer
 * replaces its list and refreshes the grid. A tap goes to onItemSelected, which asks the callback
 * whether selection is allowed and announces it. It then loads a picture sticker's image, passes a
 * ready effect straight on, or downloads the effect and passes it on when done. unRegisterListener
 * drops the listeners and dismisses the sheet.
 */
package com.baidu.tieba.ala.alaar.sticker.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.adp.lib.resourceloader.BdResourceCallback;
import com.baidu.live.adp.lib.resourceloader.BdResourceLoader;
import com.baidu.live.adp.widget.imageview.BdImage;
import com.baidu.live.sdk.R;
import com.baidu.tieba.ala.alaar.messages.GetArStickerListHttpResponseMessage;
import com.baidu.tieba.ala.alaar.messages.GetPicTxtStickerListHttpResponseMessage;
import com.baidu.tieba.ala.alaar.sticker.download.DownloadManager;
import com.baidu.tieba.ala.alaar.sticker.manager.StickerDataManager;
import com.baidu.tieba.ala.alaar.sticker.manager.StickerDownloadManager;
import com.baidu.tieba.ala.alaar.sticker.model.FuFaceItem;
import com.baidu.tieba.ala.alaar.sticker.model.PicStickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The anchor's sticker sheet: a tab of face effects (headed by the cancel item) and a tab of
 * picture stickers, both loaded from the server. A tapped effect is downloaded first if need be,
 * a tapped picture sticker's image loaded, then handed to the callback; nothing is chosen while
 * the callback says stickers cannot be (a challenge's punishment effect is on).
 */
public class AlaMasterStickerDialog extends Dialog {
    public static final String TAB_EFFECT = "effect";
    public static final String TAB_STICKER = "sticker";

    /** What the sheet reports. */
    public interface StickerSelectorCallBack {
        boolean isStickerSelectable();

        void onPreSelectSticker();

        void onSelectSticker(FuFaceItem item, String stickerTabId);
    }

    private final StickerSelectorCallBack mCallBack;
    /**
     * Both lists are filled only by the listeners below, which clear them first, so each answer
     * replaces the whole list.
     */
    private final List<FuFaceItem> mEffects = new ArrayList<>();
    private final List<FuFaceItem> mStickers = new ArrayList<>();
    /**
     * Read by the adapter to choose its list, and captured at tap time as the tab id passed to
     * onSelectSticker.
     */
    private String mTab = TAB_EFFECT;
    private final ItemAdapter mAdapter = new ItemAdapter();
    private final TextView mEffectTab;
    private final TextView mStickerTab;

    private final HttpMessageListener mEffectListener = new HttpMessageListener(StickerDataManager.CMD_GET_AR_STICKER_LIST) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            // An answer of another type or with an error is ignored, and the old list stays on
            // screen.
            if (responsedMessage instanceof GetArStickerListHttpResponseMessage && !responsedMessage.hasError()) {
                mEffects.clear();
                mEffects.addAll(((GetArStickerListHttpResponseMessage) responsedMessage).mFuFaceItemList);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    private final HttpMessageListener mStickerListener = new HttpMessageListener(StickerDataManager.CMD_GET_PIC_TXT_STICKER_LIST) {
        @Override
        public void onMessage(HttpResponsedMessage responsedMessage) {
            if (responsedMessage instanceof GetPicTxtStickerListHttpResponseMessage && !responsedMessage.hasError()) {
                mStickers.clear();
                // decodeLogicInBackGround creates this list before filling it, so an answer
                // without data gives an empty list here.
                mStickers.addAll(((GetPicTxtStickerListHttpResponseMessage) responsedMessage).mPicStickerList);
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    public AlaMasterStickerDialog(Context context, StickerSelectorCallBack callBack) {
        super(context);
        mCallBack = callBack;
        // Comes before setContentView, since Android requires window features to be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ala_master_sticker_dialog);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            // The window is pinned to the bottom at full width and content height, making the
            // dialog a bottom sheet.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mEffectTab = findViewById(R.id.sticker_tab_effect);
        mStickerTab = findViewById(R.id.sticker_tab_sticker);
        mEffectTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_EFFECT);
            }
        });
        mStickerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(TAB_STICKER);
            }
        });
        GridView grid = findViewById(R.id.sticker_grid);
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter resolves the position against the current tab's list, so the same
                // position is a different item on each tab.
                onItemSelected(mAdapter.getItem(position));
            }
        });
        // Runs after both tab views are found, since selectTab sets their selected state, and
        // opens the sheet on the effect tab.
        selectTab(TAB_EFFECT);
        // Listeners are registered before the requests go out, so no answer can arrive unheard.
        MessageManager.getInstance().registerListener(mEffectListener);
        MessageManager.getInstance().registerListener(mStickerListener);
        requstData();
    }

    /** Loads both lists again. */
    public void requstData() {
        StickerDataManager.requestArSticker();
        StickerDataManager.requestPicTxtSticker();
    }

    public void unRegisterListener() {
        MessageManager.getInstance().unRegisterListener(mEffectListener);
        MessageManager.getInstance().unRegisterListener(mStickerListener);
        // Dismisses too, so the sheet does not stay open with lists that no longer update.
        dismiss();
    }

    private void selectTab(String tab) {
        mTab = tab;
        mEffectTab.setSelected(TAB_EFFECT.equals(tab));
        mStickerTab.setSelected(TAB_STICKER.equals(tab));
        // The adapter reads mTab on every call, so a refresh is all it takes to switch the grid's
        // list.
        mAdapter.notifyDataSetChanged();
    }

    private void onItemSelected(final FuFaceItem item) {
        // Checked first: while selection is refused, a tap neither loads nor downloads anything,
        // and onPreSelectSticker is not called.
        if (!mCallBack.isStickerSelectable()) {
            return;
        }
        // The tab is captured now, because the image load or download ends later and the user may
        // have switched tabs by then.
        final String tab = mTab;
        // Called before the item is ready, so it runs even when the image load yields no bitmap
        // and onSelectSticker never follows.
        mCallBack.onPreSelectSticker();
        if (item instanceof PicStickerItem) {
            final PicStickerItem sticker = (PicStickerItem) item;
            // Picture stickers are tested first because PicStickerItem extends FuFaceItem and
            // would otherwise fall into the effect branches, where it has no bundle.
            BdResourceLoader.getInstance().loadResource(sticker.url, 10, new BdResourceCallback<BdImage>() {
                @Override
                protected void onLoaded(BdImage image, String key, int status) {
                    super.onLoaded(image, key, status);
                    // Only a loaded bitmap is stored on the item and passed on; a failed load ends
                    // without a call.
                    if (image != null && image.getRawBitmap() != null) {
                        sticker.bitmap = image.getRawBitmap();
                        mCallBack.onSelectSticker(sticker, tab);
                    }
                }
            }, null);
        } else if (item.isResLoaded()) {
            // The cancel item takes this branch, since isResLoaded is true for it.
            mCallBack.onSelectSticker(item, tab);
        } else if (!DownloadManager.getInstance().isRunning(item.file)) {
            StickerDownloadManager.download(item, new StickerDownloadManager.OnStickerDownloadCallback<FuFaceItem>() {
                @Override
                public void onStarted(FuFaceItem started) {
                }

                @Override
                public void onProgress(FuFaceItem loading, long itemSize, long downloadSize, int progress) {
                }

                @Override
                public void onCompleted(FuFaceItem loaded) {
                    // Refreshes the grid so the downloaded item goes from faded to full opacity.
                    mAdapter.notifyDataSetChanged();
                    // Asked again because selection may have been locked while the bundle
                    // downloaded; onPreSelectSticker is not repeated.
                    if (mCallBack.isStickerSelectable()) {
                        mCallBack.onSelectSticker(loaded, tab);
                    }
                }

                @Override
                public void onFailed(FuFaceItem failed, int state, int errorCode, String errorString) {
                }
            });
        }
    }

    private class ItemAdapter extends BaseAdapter {
        private List<FuFaceItem> items() {
            // Any tab value other than TAB_EFFECT shows the picture stickers.
            return TAB_EFFECT.equals(mTab) ? mEffects : mStickers;
        }

        @Override
        public int getCount() {
            return items().size();
        }

        @Override
        public FuFaceItem getItem(int position) {
            return items().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change whenever the list does.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.ala_master_sticker_item, parent, false);
            FuFaceItem item = getItem(position);
            final ImageView icon = view.findViewById(R.id.sticker_item_icon);
            TextView name = view.findViewById(R.id.sticker_item_name);
            name.setText(item.isCancelItem ? getContext().getString(R.string.ala_sticker_cancel) : item.name);
            // Clears the recycled view's old image first, so a reused cell never shows the
            // previous item's icon while the new one loads.
            icon.setImageBitmap(null);
            final String url = item.icon;
            // The tag records which url the cell wants now; the load callback compares it, so a
            // late answer for a recycled cell's old item is dropped.
            icon.setTag(url);
            // The cancel item and items without an icon load nothing and keep the empty image.
            if (!item.isCancelItem && url != null && !url.isEmpty()) {
                BdResourceLoader.getInstance().loadResource(url, 10, new BdResourceCallback<BdImage>() {
                    @Override
                    protected void onLoaded(BdImage image, String key, int status) {
                        super.onLoaded(image, key, status);
                        if (image != null && url.equals(icon.getTag())) {
                            icon.setImageBitmap(image.getRawBitmap());
                        }
                    }
                }, null);
            }
            // Effects not yet downloaded are drawn at 60 percent opacity; picture stickers are
            // always fully opaque, since they need no bundle.
            view.setAlpha(item.isResLoaded() || item instanceof PicStickerItem ? 1f : 0.6f);
            return view;
        }
    }
}

/*
 * Bottom dialog that offers quick-input phrases in a FlexLayout, plus an optional paid-barrage
 * area made of a switch, an option list and a preview. The option list and preview views come from
 * MessageManager tasks and may be absent. The constructor builds the window, views and listeners
 * once. Each show(texts, flag) call refreshes the phrase adapter, decides whether the barrage area
 * appears, shows the dialog and slides the content in after layout. A phrase tap is checked
 * against the selected barrage option and then passed to Callback.onItemClick with the phrase and
 * that option, or with null.
 */
package com.baidu.live.yuyinquick;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.baidu.live.adp.base.BdPageContext;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.data.SyncLiveActivityPayBarrageInfo;
import com.baidu.live.gift.GiftPackageDataManager;
import com.baidu.live.im.barrage.IImBarrageItemView;
import com.baidu.live.im.barrage.IImBarrageOptionListView;
import com.baidu.live.im.barrage.ImBarrageManager;
import com.baidu.live.im.barrage.ImBarrageOptionCallback;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.live.tbadk.widget.flex.FlexAdapter;
import com.baidu.live.tbadk.widget.flex.FlexLayout;
import com.baidu.live.view.Switch;

public class QuickImInputListDialog extends Dialog {
    private FrameLayout barragePreView;
    private FrameLayout barrageOptionView;
    private View mBarrageAreaLayout;
    /**
     * Stays null when the option-list task returns no response; every use below checks for null
     * first.
     */
    private IImBarrageOptionListView mBarrageOptionListView;
    /**
     * Stays null when the preview task returns no response; every use checks for null.
     */
    private IImBarrageItemView mBarragePreviewView;
    private Switch mBarrageSwitch;
    private Callback mCallback;
    private View mContentView;
    /**
     * Created by the first updateTexts call and reused after that, so it is null until show has
     * run once.
     */
    private DataAdapter mFlexAdapter;
    private FlexLayout mFlexLayout;
    private BdPageContext pageContext;

    /**
     * Host hooks. onGetNobleLevel and onThroneEnabled decide which barrage options may be sent,
     * and onCheckLogin can veto turning the switch on. While no callback is set, taps are ignored
     * and the noble level counts as 0.
     */
    public interface Callback {
        boolean onCheckLogin();

        void onDismiss();

        int onGetNobleLevel();

        void onItemClick(int i, String str, SyncLiveActivityPayBarrageInfo syncLiveActivityPayBarrageInfo);

        void onShow();

        boolean onThroneEnabled();
    }

    /**
     * All setup happens here once; later calls only swap data and toggle visibility.
     */
    public QuickImInputListDialog(@NonNull BdPageContext pageContext) {
        super(pageContext.getPageActivity(), R.style.sdk_TransparentDialog);
        this.pageContext = pageContext;
        init();
    }

    private void init() {
        initWindow();
        initView();
        setListener();
    }

    /**
     * The WindowManager lookup only guards the attribute step. Background, gravity and zero decor
     * padding are applied before it regardless.
     */
    private void initWindow() {
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setBackgroundDrawableResource(17170445);
        dialogWindow.setGravity(81);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager wm = (WindowManager) getContext().getSystemService("window");
        if (wm == null) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = -1;
        dialogWindow.setAttributes(lp);
    }

    private void initView() {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        this.mContentView = LayoutInflater.from(getContext()).inflate(R.layout.ala_im_quick_input_list, (ViewGroup) null);
        setContentView(this.mContentView);
        this.mBarrageAreaLayout = findViewById(R.id.layout_barrage);
        this.mBarrageSwitch = (Switch) findViewById(R.id.switch_barrage);
        this.mFlexLayout = (FlexLayout) findViewById(R.id.flex);
        this.barragePreView = (FrameLayout) findViewById(R.id.barrage_preview);
        this.barrageOptionView = (FrameLayout) findViewById(R.id.hlv_barrage_option);
        // The option list is produced by running a registered task. If nothing answers it, the
        // response is null and the option container stays empty.
        CustomResponsedMessage optionResponsedMessage = MessageManager.getInstance().runTask(2501050, IImBarrageOptionListView.class, this.pageContext);
        if (optionResponsedMessage != null) {
            this.mBarrageOptionListView = (IImBarrageOptionListView) optionResponsedMessage.getData();
        }
        if (this.mBarrageOptionListView != null) {
            this.barrageOptionView.addView(this.mBarrageOptionListView.getView());
        }
        CustomResponsedMessage previewResponsedMessage = MessageManager.getInstance().runTask(2501051, IImBarrageItemView.class, this.pageContext);
        if (previewResponsedMessage != null) {
            this.mBarragePreviewView = (IImBarrageItemView) previewResponsedMessage.getData();
        }
        if (this.mBarragePreviewView != null) {
            this.barragePreView.addView(this.mBarragePreviewView.getView());
            // The preview's visibility is set here and is changed later only by
            // updateBarragePreview, onBarrageSwitchChanged and onScreenOrientationChanged.
            this.barragePreView.setVisibility(8);
        }
        this.mBarrageSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                QuickImInputListDialog.this.onBarrageSwitchChanged(isChecked);
            }
        });
        if (this.mBarrageOptionListView != null) {
            // Selection stays disabled until onBarrageSwitchChanged(true) enables it.
            this.mBarrageOptionListView.setSelectEnabled(false);
            // A selection change refreshes the preview without the send animation. With no host
            // callback, the noble level reads as 0 and the throne as disabled.
            this.mBarrageOptionListView.setCallback(new ImBarrageOptionCallback() {
                @Override
                public int onGetNobleLevel() {
                    if (QuickImInputListDialog.this.mCallback != null) {
                        return QuickImInputListDialog.this.mCallback.onGetNobleLevel();
                    }
                    return 0;
                }

                @Override
                public void onSelectChanged(int pos) {
                    QuickImInputListDialog.this.updateBarragePreview(false);
                }

                @Override
                public boolean onThroneEnabled() {
                    return QuickImInputListDialog.this.mCallback != null && QuickImInputListDialog.this.mCallback.onThroneEnabled();
                }
            });
        }
        this.mFlexLayout.setHorizontalSpacing(getContext().getResources().getDimensionPixelOffset(R.dimen.sdk_ds20));
        this.mFlexLayout.setVerticalSpacing(getContext().getResources().getDimensionPixelOffset(R.dimen.sdk_ds24));
        this.mFlexLayout.setOnItemClickListener(new FlexLayout.OnItemClickListener() {
            @Override
            public void onItemClick(FlexLayout parent, View view, int position) {
                if (QuickImInputListDialog.this.mCallback == null) {
                    return;
                }
                SyncLiveActivityPayBarrageInfo info = null;
                // Barrage info is attached only when the area's visibility is 0, the switch is on
                // and the list exists. Otherwise info stays null and the phrase goes out plain.
                if (QuickImInputListDialog.this.mBarrageAreaLayout.getVisibility() == 0 && QuickImInputListDialog.this.mBarrageSwitch.isChecked() && QuickImInputListDialog.this.mBarrageOptionListView != null) {
                    info = QuickImInputListDialog.this.mBarrageOptionListView.getSelectInfo();
                    // A type-16 option needs onThroneEnabled to be true. A type-17 option needs
                    // the host level to reach info.nobleLevel. For example, option level 5 with
                    // host level 3 shows the noble toast and sends nothing, and level 7 uses its
                    // own toast string.
                    if (info != null && info.type == 16 && (QuickImInputListDialog.this.mCallback == null || !QuickImInputListDialog.this.mCallback.onThroneEnabled())) {
                        BdUtilHelper.showToast(QuickImInputListDialog.this.getContext().getApplicationContext(), (int) R.string.sdk_throne_disabled_alert);
                        return;
                    } else if (info != null && info.type == 17 && info.nobleLevel > QuickImInputListDialog.this.mCallback.onGetNobleLevel()) {
                        if (info.nobleLevel == 7) {
                            BdUtilHelper.showToast(QuickImInputListDialog.this.getContext().getApplicationContext(), (int) R.string.sdk_noble_king_disabled_alert);
                            return;
                        } else {
                            BdUtilHelper.showToast(QuickImInputListDialog.this.getContext().getApplicationContext(), (int) R.string.sdk_noble_disabled_alert);
                            return;
                        }
                    }
                }
                // position indexes the adapter filled by updateTexts, so the string passed is the
                // tapped phrase.
                QuickImInputListDialog.this.mCallback.onItemClick(position, (String) QuickImInputListDialog.this.mFlexAdapter.getItem(position), info);
            }
        });
    }

    /**
     * On dismiss, the preview is released before the host is told, so a host that reopens the
     * dialog in onDismiss sees it already released.
     */
    private void setListener() {
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (QuickImInputListDialog.this.mCallback != null) {
                    QuickImInputListDialog.this.mCallback.onShow();
                }
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (QuickImInputListDialog.this.mBarragePreviewView != null) {
                    QuickImInputListDialog.this.mBarragePreviewView.release();
                }
                if (QuickImInputListDialog.this.mCallback != null) {
                    QuickImInputListDialog.this.mCallback.onDismiss();
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Order matters: phrases and barrage state are updated before show() so the first layout
     * already has them. The content visibility is then set to 4, and a posted runnable runs after
     * layout. It pins the flex layout height to its measured realHeight and starts the slide-in,
     * which sets the content visible again.
     */
    public void show(String[] texts, boolean barrageDanbuSendEnable) {
        updateTexts(texts);
        checkBarrageSwitch(barrageDanbuSendEnable);
        show();
        if (this.mContentView != null) {
            this.mContentView.setVisibility(4);
            this.mContentView.post(new Runnable() {
                @Override
                public void run() {
                    if (QuickImInputListDialog.this.mFlexLayout != null) {
                        ViewGroup.LayoutParams params = QuickImInputListDialog.this.mFlexLayout.getLayoutParams();
                        if (params != null) {
                            params.height = QuickImInputListDialog.this.mFlexLayout.realHeight;
                            QuickImInputListDialog.this.mFlexLayout.setLayoutParams(params);
                        }
                    }
                    QuickImInputListDialog.this.exectePopupAnim();
                }
            });
        }
    }

    /**
     * The barrage area is hidden when ImBarrageManager has no options for the current noble level,
     * or when barrageDanbuSendEnable is true. In that case the switch is forced off, and
     * onBarrageSwitchChanged(false) is called directly if it was already off, so the list and
     * preview are reset either way.
     */
    private void checkBarrageSwitch(boolean barrageDanbuSendEnable) {
        int currentNobleLevel = 0;
        if (this.mCallback != null) {
            currentNobleLevel = this.mCallback.onGetNobleLevel();
        }
        final SyncLiveActivityPayBarrageInfo[] infos = ImBarrageManager.getInstance().getInfosForYuyin(currentNobleLevel);
        if (infos == null || barrageDanbuSendEnable) {
            if (this.mBarrageSwitch.isChecked()) {
                this.mBarrageSwitch.setChecked(false, false);
            } else {
                onBarrageSwitchChanged(false);
            }
            this.mBarrageAreaLayout.setVisibility(8);
            return;
        }
        this.mBarrageAreaLayout.setVisibility(0);
        if (this.mBarrageOptionListView != null) {
            // Data is applied in a post on the list view. The saved status from ImBarrageManager
            // then decides what happens: saved on with the switch already checked restores the
            // saved selection and plays the preview, saved on with the switch unchecked checks the
            // switch, and saved off unchecks it.
            this.mBarrageOptionListView.getView().post(new Runnable() {
                @Override
                public void run() {
                    if (QuickImInputListDialog.this.mBarrageOptionListView != null) {
                        QuickImInputListDialog.this.mBarrageOptionListView.setData(infos, GiftPackageDataManager.getInstance().getBarrageIdCount(), 1);
                        if (ImBarrageManager.getInstance().getSwitchStatus()) {
                            if (QuickImInputListDialog.this.mBarrageSwitch.isChecked()) {
                                QuickImInputListDialog.this.mBarrageOptionListView.setSelectId(ImBarrageManager.getInstance().getSelectId());
                                QuickImInputListDialog.this.updateBarragePreview(true);
                                return;
                            }
                            QuickImInputListDialog.this.mBarrageSwitch.setChecked(true, false);
                        } else if (QuickImInputListDialog.this.mBarrageSwitch.isChecked()) {
                            QuickImInputListDialog.this.mBarrageSwitch.setChecked(false, false);
                        }
                    }
                }
            });
        }
    }

    /**
     * Pushes fresh per-option package counts to the list after the gift package changes; does
     * nothing without a list.
     */
    public void updateGiftPackage() {
        if (this.mBarrageOptionListView != null) {
            this.mBarrageOptionListView.updateGiftPackage(GiftPackageDataManager.getInstance().getBarrageIdCount());
        }
    }

    /**
     * Runs a 350 ms linear translate from 1.0 to 0.0 on the Y axis, relative in the given mode.
     * The content visibility is set in the same step, so it appears as the animation starts.
     */
    private void exectePopupAnim() {
        TranslateAnimation translateAnim = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
        translateAnim.setDuration(350L);
        translateAnim.setInterpolator(new LinearInterpolator());
        this.mContentView.startAnimation(translateAnim);
        this.mContentView.setVisibility(0);
    }

    /**
     * The first call creates and attaches the adapter. Later calls replace its data and notify, so
     * the FlexLayout keeps a single adapter.
     */
    private void updateTexts(String[] texts) {
        if (this.mFlexAdapter == null) {
            this.mFlexAdapter = new DataAdapter(texts);
            this.mFlexLayout.setAdapter(this.mFlexAdapter);
            return;
        }
        this.mFlexAdapter.setDatas(texts);
        this.mFlexAdapter.notifyDataSetChanged();
    }

    /**
     * Resets the flex height to -2 and re-applies the window width. For orientation 2, it sets the
     * preview visibility to 8 and, after layout, pins the height back to realHeight. For other
     * orientations, it shows the preview only while the switch is on.
     */
    public void onScreenOrientationChanged(int screenOrientation) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        if (this.mFlexLayout != null) {
            ViewGroup.LayoutParams targetParams = this.mFlexLayout.getLayoutParams();
            if (targetParams != null) {
                targetParams.height = -2;
                this.mFlexLayout.setLayoutParams(targetParams);
            }
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = -1;
        window.setAttributes(lp);
        if (screenOrientation == 2) {
            this.barragePreView.setVisibility(8);
            if (this.mContentView != null) {
                this.mContentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (QuickImInputListDialog.this.mFlexLayout != null) {
                            ViewGroup.LayoutParams params = QuickImInputListDialog.this.mFlexLayout.getLayoutParams();
                            if (params != null) {
                                params.height = QuickImInputListDialog.this.mFlexLayout.realHeight;
                                QuickImInputListDialog.this.mFlexLayout.setLayoutParams(params);
                            }
                        }
                    }
                });
                return;
            }
            return;
        }
        if (this.mBarrageSwitch != null && this.mBarrageSwitch.isChecked()) {
            this.barragePreView.setVisibility(0);
        }
    }

    /**
     * Creates a new QuickInputFlexTextView on every getView call, with no view reuse.
     */
    private static class DataAdapter extends FlexAdapter<String> {
        DataAdapter(String[] datas) {
            super(datas);
        }

        @Override
        public View getView(int position, ViewGroup parent) {
            QuickInputFlexTextView textView = new QuickInputFlexTextView(parent.getContext());
            textView.setText(getItem(position));
            return textView;
        }
    }

    /**
     * Turning on while onCheckLogin returns false flips the switch back and does nothing more.
     * Turning on otherwise restores the saved select id, or position 0 when it is empty, enables
     * selection and plays the preview. Turning off disables selection and sets the preview
     * visibility to 8. Without an option list, only the login check runs.
     */
    private void onBarrageSwitchChanged(boolean checked) {
        if (checked && this.mCallback != null && !this.mCallback.onCheckLogin()) {
            this.mBarrageSwitch.setChecked(false, false);
        } else if (this.mBarrageOptionListView != null) {
            if (checked) {
                this.mBarrageOptionListView.setSwitchStatus(true);
                if (!TextUtils.isEmpty(ImBarrageManager.getInstance().getSelectId())) {
                    this.mBarrageOptionListView.setSelectId(ImBarrageManager.getInstance().getSelectId());
                } else {
                    this.mBarrageOptionListView.setSelectPos(0);
                }
                this.mBarrageOptionListView.setSelectEnabled(true);
                updateBarragePreview(true);
                return;
            }
            this.mBarrageOptionListView.setSwitchStatus(false);
            this.mBarrageOptionListView.setSelectEnabled(false);
            this.barragePreView.setVisibility(8);
        }
    }

    /**
     * When sendAnim is true, setPreview runs before the current selection is pushed into the
     * preview. In orientation 2 the preview is kept at visibility 8; otherwise it is shown only
     * while the switch is on.
     */
    private void updateBarragePreview(boolean sendAnim) {
        if (sendAnim && this.mBarragePreviewView != null) {
            this.mBarragePreviewView.setPreview();
        }
        if (this.mBarragePreviewView != null && this.mBarrageOptionListView != null) {
            this.mBarragePreviewView.setUIInfo(this.mBarrageOptionListView.getSelectInfo(), sendAnim);
        }
        if (UtilHelper.getRealScreenOrientation(getContext()) == 2) {
            this.barragePreView.setVisibility(8);
        } else if (this.mBarrageSwitch != null && this.mBarrageSwitch.isChecked()) {
            this.barragePreView.setVisibility(0);
        }
    }
}

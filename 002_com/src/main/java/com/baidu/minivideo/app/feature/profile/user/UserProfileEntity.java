/*
 * Holds everything a user profile page shows, filled from a server JSON response. The constructor
 * seeds display defaults, partly from string resources that the static block reads once when the
 * class loads. load sets the self flag from user.isUserSelf. It then has loadFromJSON copy the
 * top-level sections and the required user object into fields and nested holder classes, and
 * finally passes optional social JSON to followEntity. followListener writes follow events into
 * that same followEntity, so the object returned by getFollowEntity tracks later follow changes.
 */
package com.baidu.minivideo.app.feature.profile.user;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BannerEntity;
import com.baidu.minivideo.app.feature.follow.FollowEntity;
import com.baidu.minivideo.app.feature.follow.FollowEventHandler;
import com.baidu.minivideo.task.Application;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileEntity {

    /**
     * Starts true and is set true again by each loadFromJSON; nothing in this class sets it false.
     */
    public boolean loaded = true;
    private String uid;
    private String userName;
    /**
     * self and notSelf are kept as complements only by setSelf. The constructor assigns self
     * alone, so notSelf stays false until load sees a user object.
     */
    private boolean self;
    private boolean notSelf;
    private String headImage;
    private String bigHeadImage;
    private String topImage;
    private int fans;
    private int follow;
    private String fansText;
    private String followText;
    private String sex;
    private String age;
    private String city;
    public int showEntranceInCenter;
    public String jumpUrlInCenter;
    public String textInCenter;
    private String intro;
    private int bgImgStatus;
    private String darenTagText;
    private String darenTagColor;
    public boolean mDaren;
    public String mDarenUrl;
    public String mDareLevelUrl;
    private String walletUrl;
    private int editable;
    private boolean rankAbove2;
    private String darenBgColor1;
    private String darenBgColor2;
    private String darenBgColor3;
    /**
     * Filled by loadFromJSON in response order, one entry per buttonList slot.
     */
    public List<ButtonEntry> buttons = new ArrayList<>();
    public boolean showMoments;
    public static String defaultType = "ugc";
    private String noneditableTips;
    /**
     * Set by the static initializer, which runs before any constructor, so the no-arg constructor
     * always sees the final defaultNick.
     */
    private static String defaultNick, defaultPosition, defaultIntro;
    private int imSwitch;
    private String darenScheme;
    private String logExt;
    public boolean hasDarenInfo;
    public int darenSwitch;
    public int isDaren;
    public int charmSwitch;
    public int bubbleSwitch;
    public int availablePoints;
    public String darenCmd;
    public String charmCmd;
    public String charmPoints;
    public int bluevSwitch;
    public int bluevType;
    public String bluevMsg;
    public String shopLink; // 购物链接
    public String shopMsg; // 购物入口文案
    public boolean hasMedal;
    public String medalCmd;
    public int medalNum;
    public MedalAction medalAction;
    public int fanPlusSwitch;  // 粉丝＋开关
    public String fanPlusCmd;  // 粉丝＋跳转链接
    public int liveStatus;
    public String liveScheme;  // 直播间跳转链接

    public SocialInfo socialInfo;
    public String iconWidgetIcon;
    public String iconWidgetActId;
    public LiveCharm liveCharm;

    // -------------------banner数据-------------------
    public BannerEntity banner;
    // -------------------专区数据-------------------
    public LayoutEntrance addressBookEntrance;
    public LayoutEntrance editInfoEntrance;
    /**
     * Appended to by loadFromJSON and never cleared there.
     */
    public List<OperationEntrance> operationEntrances = new ArrayList<>();
    public String businessCardInfo;
    public GuideInfo guide;
    public AppPlayCount appPlayCount;

    public String accountCmd;
    public int accountSwitch;
    public int accountForbid;
    public String forbidScheme;
    public String forbidText;
    private FollowEntity followEntity;
    public String otherId;
    public String reportCmd;
    public UserIdentity userIdentity;
    public boolean writtenOff;
    public String profileTip;
    public String userType;
    /**
     * Created during field initialization, before the constructor assigns followEntity. This works
     * because followEntity is only read when an event arrives.
     */
    private FollowEventHandler followListener = new FollowEventHandler() {
        @Override
        public void onFollowEvent(FollowEvent event) {
            followEntity.setFollowed(event.followed);
        }
    };

    public static class LiveCharm {
        public String charmTitle;
        public String charmValue;
        public String contributionTitle;
        public String contributionCmd;
    }

    public static class ButtonEntry {
        public int mSwitch;
        public String mDesc;
        public String mText;
        public String mCmd;
        public String style;
        public String mTips;
        public String tipShow;
        public int tipTimes;
    }

    public static class MedalAction {
        public String text;
        public String cmd;
        public String icon;
        public String type;
    }

    public static class UserIdentity {
        public boolean mShow;
        public String mIcon;
        public String mScheme;
        public String mText;
        public String style;
    }

    public static class SocialInfo {
        /**
         * A boxed Boolean that defaults to false; loadFromJSON sets it from switch > 0.
         */
        public Boolean enabled = false;
        public String icon;
        public String msg;
        public String otherId;
    }

    public static class AppPlayCount {
        public String desc;
        public String cmd;

        public String bdAppName;
        public String bdAppIcon;
        public String bdAppCount;
        public String quanminName;
        public String quanminIcon;
        public String quanminCount;
        public String otherName;
        public String otherCount;
    }

    public static class LayoutEntrance {
        public int enable;
        public String title;
        public String scheme;
        public String icon;
        public String logExt;
    }

    public static class OperationEntrance {
        public String text;
        public String icon;
        public String scheme;
        public String logExt;
    }

    public static class GuideInfo {
        public boolean modifyNick = false;
        public boolean modifyPortrait = false;
        public String nickGuide;
        public String subTitleNick;
        public String subTitlePortrait;
    }

    /**
     * Creates a profile with self false and the default nick as the user name.
     */
    public UserProfileEntity() {
        this(false, defaultNick);
    }

    /**
     * Sets display defaults that loadFromJSON later overwrites: the empty-text resource for both
     * counts, empty strings for sex, age and city, the default intro, and the same background
     * colors that loadFromJSON falls back to when darenBgColors is missing. followEntity is
     * created here, so getFollowEntity and followListener never see null after construction.
     */
    public UserProfileEntity(boolean self, String userName) {
        this.userName = userName;
        this.self = self;
        headImage = null;
        fans = 0;
        follow = 0;
        fansText = Application.getInstance().getString(R.string.empty_text);
        followText = Application.getInstance().getString(R.string.empty_text);
        sex = "";
        age = "";
        if (self) {
            city = defaultPosition;
        }
        city = "";
        intro = defaultIntro;
        darenTagText = "";
        darenTagColor = "#FF000000";
        darenBgColor1 = "#00000000";
        darenBgColor2 = "#00000000";
        darenBgColor3 = "#00000000";
        mDarenUrl = "";
        mDareLevelUrl = "";
        walletUrl = "";
        editable = 0;
        noneditableTips = "";
        followEntity = new FollowEntity();
    }

    static {
        // If any resource lookup throws, all three defaults become empty strings, including any
        // that were already read.
        try {
            defaultNick = Application.getInstance().getString(R.string.nick);
            defaultPosition = Application.getInstance().getString(R.string.default_position);
            defaultIntro = Application.getInstance().getString(R.string.intro);
        } catch (Exception ignore) {
            defaultNick = "";
            defaultPosition = "";
            defaultIntro = "";
        }
    }

    private void setSelf(boolean self) {
        this.self = self;
        this.notSelf = !self;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHeadImage() {
        return headImage;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setBigHeadImage(String bigHeadImage) {
        this.bigHeadImage = bigHeadImage;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setFansText(String fansText) {
        this.fansText = fansText;
    }

    public void setFollowText(String followText) {
        this.followText = followText;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTopImage(String topImage) {
        this.topImage = topImage;
    }

    public void setRankAbove2(boolean rankAbove2) {
        this.rankAbove2 = rankAbove2;
    }

    public void setBgImgStatus(int bgImgStatus) {
        this.bgImgStatus = bgImgStatus;
    }

    public void setDarenTagText(String darenTagText) {
        this.darenTagText = darenTagText;
    }

    public void setDarenTagColor(String darenTagColor) {
        this.darenTagColor = darenTagColor;
    }

    public void setDarenBgColor1(String darenBgColor1) {
        this.darenBgColor1 = darenBgColor1;
    }

    public void setDarenBgColor2(String darenBgColor2) {
        this.darenBgColor2 = darenBgColor2;
    }

    public void setDarenBgColor3(String darenBgColor3) {
        this.darenBgColor3 = darenBgColor3;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return this.intro;
    }

    public void setWalletUrl(String walletUrl) {
        this.walletUrl = walletUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setLogExt(String logExt) {
        this.logExt = logExt;
    }

    public FollowEntity getFollowEntity() {
        return followEntity;
    }

    /**
     * Returns the single handler for this instance; it writes into the same followEntity that
     * getFollowEntity returns.
     */
    public FollowEventHandler getFollowListener() {
        return followListener;
    }

    public void setEditable(int editable) {
        this.editable = editable;
    }

    public void setNoneditableTips(String noneditableTips) {
        this.noneditableTips = noneditableTips;
    }

    public void setImSwitch(int imSwitch) {
        this.imSwitch = imSwitch;
    }

    /**
     * Parses optional top-level sections first, then the required user object, then more optional
     * sections. Because user is read with getJSONObject, a response without it throws after the
     * earlier fields are already assigned. liveCharm, banner, socialInfo and guide are reset to
     * null before parsing. medalAction, the layout entrances, appPlayCount and the bluev and daren
     * values keep their earlier values when their section is absent, and the buttons and
     * operationEntrances lists are only appended to.
     */
    public void loadFromJSON(JSONObject jsonObject) throws JSONException {
        loaded = true;
        JSONObject darenObject = jsonObject.optJSONObject("daren");
        // hasDarenInfo becomes true only when the daren object is present, and it is never reset
        // here.
        if (darenObject != null) {
            hasDarenInfo = true;
            darenSwitch = darenObject.optInt("switch");
            isDaren = darenObject.optInt("isDaren");
            darenCmd = darenObject.optString("cmd");
        }
        JSONObject charmObject = jsonObject.optJSONObject("charm");
        if (charmObject != null) {
            charmSwitch = charmObject.optInt("switch");
            charmCmd = charmObject.optString("cmd");
            charmPoints = charmObject.optString("charmpoints");
            bubbleSwitch = charmObject.optInt("bubbleSwitch");
            availablePoints = charmObject.optInt("availablePointsNumber");
        }
        JSONObject fanPlusObject = jsonObject.optJSONObject("fanPlus");
        if (fanPlusObject != null) {
            fanPlusSwitch = fanPlusObject.optInt("switch");
            fanPlusCmd = fanPlusObject.optString("cmd");
        }
        JSONObject liveInfo = jsonObject.optJSONObject("liveInfo");
        if (liveInfo != null) {
            // live_status defaults to 0 when liveInfo lacks the key. With no liveInfo at all,
            // liveStatus and liveScheme keep their previous values.
            liveStatus = liveInfo.optInt("live_status", 0);
            liveScheme = liveInfo.optString("scheme");
        }

        JSONObject myAccount = jsonObject.optJSONObject("myAccount");
        if (myAccount != null) {
            accountSwitch = myAccount.optInt("switch");
            accountCmd = myAccount.optString("cmd");
        }
        // optInt gives 0 when the key is missing or not numeric.
        accountForbid = jsonObject.optInt("accountIsForbid");
        JSONObject forbidInfo = jsonObject.optJSONObject("forbidInfo");
        if (forbidInfo != null) {
            // A trailing space is appended, so a missing text key still yields a single space.
            forbidText = forbidInfo.optString("text") + " ";
            forbidScheme = forbidInfo.optString("scheme");
        }

        otherId = jsonObject.optString("other_id", "");
        reportCmd = jsonObject.optString("report_cmd");
        // Only the exact value 1 counts; 2 or a missing key gives false, unlike the > 0 tests used
        // for daren and showMoments.
        writtenOff = jsonObject.optInt("isUserWrittenOff", 0) == 1;
        JSONObject profileTipInfo = jsonObject.optJSONObject("userProfileModifyTip");
        if (profileTipInfo != null) {
            profileTip = profileTipInfo.optString("tip");
            // profileTip and userType are left unchanged when userProfileModifyTip is absent.
            userType = profileTipInfo.optString("userType");
        }

        JSONObject authorCenterObject = jsonObject.optJSONObject("authorCenter");
        if (authorCenterObject != null) {
            showEntranceInCenter = authorCenterObject.optInt("showEntranceInPersonCenter");
            jumpUrlInCenter = authorCenterObject.optString("jumpUrlInPersonCenter");
            textInCenter = authorCenterObject.optString("textInPersonCenter");
        }

        // Each array slot becomes one ButtonEntry, and a non-object slot gives an empty entry.
        // Calling loadFromJSON twice with the same response doubles the list.
        JSONArray buttonListArray = jsonObject.optJSONArray("buttonList");
        if (buttonListArray != null) {
            int length = buttonListArray.length();
            for (int i = 0; i < length; i++) {
                ButtonEntry buttonEntry = parseButton(buttonListArray.optJSONObject(i));
                buttons.add(buttonEntry);
            }
        }

        JSONObject userObj = jsonObject.getJSONObject("user");
        JSONObject userIdentityObj = null;
        // A fresh UserIdentity is created on every pass, so it is non-null from here on even when
        // userIdentity is absent; mShow is true only when switch equals 1.
        userIdentity = new UserIdentity();
        userIdentityObj = userObj.optJSONObject("userIdentity");
        if (userIdentityObj != null) {
            userIdentity.mShow = userIdentityObj.optInt("switch", 0) == 1;
            userIdentity.mIcon = userIdentityObj.optString("icon");
            userIdentity.mScheme = userIdentityObj.optString("scheme");
            userIdentity.mText = userIdentityObj.optString("text");
            userIdentity.style = userIdentityObj.optString("style");
        }
        // These getString and getInt reads are mandatory, so a missing key throws a JSONException.
        // getInt also accepts a numeric string such as 12.
        setUserName(userObj.getString("userName"));
        setHeadImage(userObj.getString("headImg"));
        setBigHeadImage(userObj.getString("bigHeadImg"));
        setCity(userObj.getString("area"));
        setAge(userObj.getString("age"));
        setSex(userObj.getString("sex"));
        setFans(userObj.getInt("fansNum"));
        setFollow(userObj.getInt("concernsNum"));
        setFansText(userObj.getString("fansNumText"));
        setFollowText(userObj.getString("concernsNumText"));
        setIntro(userObj.getString("autograph"));
        // From here on the user keys are read with opt calls, so a missing key becomes an empty
        // string or 0 instead of throwing.
        setWalletUrl(userObj.optString("walletUrl"));
        setEditable(userObj.optInt("editable"));
        setNoneditableTips(userObj.optString("noneditableTips"));
        setUid(userObj.optString("id", ""));
        setTopImage(userObj.optString("topImage"));
        // The test is strictly greater than 2: a rank of 3 sets the flag, while 2 or a missing key
        // (0) does not.
        setRankAbove2(userObj.optInt("user_rank") > 2);
        setBgImgStatus(userObj.optInt("bgimg_sts"));
        // mDaren and showMoments treat any positive number as true; for example 2 counts, while 0
        // or a missing key does not.
        mDaren = userObj.optInt("daren", 0) > 0;
        mDarenUrl = userObj.optString("daren_43");
        mDareLevelUrl = userObj.optString("user_level_v");
        showMoments = userObj.optInt("showMoments", 0) > 0;
        setImSwitch(userObj.optInt("imswitch"));
        setDarenTagText(userObj.optString("darenTagText"));
        darenScheme = userObj.optString("daren_scheme");
        setDarenTagColor(userObj.optString("darenTagColor"));
        JSONArray darenBgColorsArr = userObj.optJSONArray("darenBgColors");
        // With at least one element, all three slots are read by index. optString returns an empty
        // string past the end, so a one-element array gives color1 from the array and empty color2
        // and color3, not the default.
        if (darenBgColorsArr != null && darenBgColorsArr.length() > 0) {
            setDarenBgColor1(darenBgColorsArr.optString(0));
            setDarenBgColor2(darenBgColorsArr.optString(1));
            setDarenBgColor3(darenBgColorsArr.optString(2));
        } else {
            setDarenBgColor1("#00000000");
            setDarenBgColor2("#00000000");
            setDarenBgColor3("#00000000");
        }
        // Unlike shopInfo below, a missing bluev object leaves the previous bluev values in place.
        JSONObject bluevObj = userObj.optJSONObject("bluev");
        if (bluevObj != null) {
            bluevSwitch = bluevObj.optInt("switch", 0);
            bluevType = bluevObj.optInt("t", 0);
            bluevMsg = bluevObj.optString("msg");
        }
        JSONObject shopObj = userObj.optJSONObject("shopInfo");
        if (shopObj != null) {
            shopLink = shopObj.optString("link");
            shopMsg = shopObj.optString("msg");

        } else {
            // A missing shopInfo clears both shop fields to empty strings.
            shopLink = "";
            shopMsg = "";
        }
        JSONObject iconWidgetObj = userObj.optJSONObject("iconWidget");
        if (iconWidgetObj != null) {
            iconWidgetIcon = iconWidgetObj.optString("icon");
            iconWidgetActId = iconWidgetObj.optString("actId", "");
        }

        // Any positive has_medal counts as true; medalAction is only replaced when medal_action is
        // present.
        hasMedal = userObj.optInt("has_medal") > 0;
        medalNum = userObj.optInt("medal_num");
        medalCmd = userObj.optString("medal_cmd");
        JSONObject medalActionObj = userObj.optJSONObject("medal_action");
        if (medalActionObj != null) {
            medalAction = new MedalAction();
            medalAction.text = medalActionObj.optString("text");
            medalAction.cmd = medalActionObj.optString("cmd");
            medalAction.icon = medalActionObj.optString("icon");
            medalAction.type = medalActionObj.optString("type");
        }

        // Cleared first, so a response without liveCharm drops any earlier value instead of
        // keeping it.
        liveCharm = null;
        JSONObject liveCharmObj = jsonObject.optJSONObject("liveCharm");
        if (liveCharmObj != null) {
            liveCharm = new LiveCharm();
            liveCharm.charmTitle = liveCharmObj.optString("charm_title");
            liveCharm.charmValue = liveCharmObj.optString("charm_value");
            liveCharm.contributionTitle = liveCharmObj.optString("contribution_title");
            liveCharm.contributionCmd = liveCharmObj.optString("contribution_cmd");
        }

        // Stays null if banner is absent or its parsing throws a JSONException. That exception is
        // swallowed so the rest of the profile still loads.
        banner = null;
        JSONObject bannerObject = jsonObject.optJSONObject("banner");
        if (bannerObject != null) {
            try {
                banner = BannerEntity.parseMineBannerEntity(bannerObject);
            } catch (JSONException e) {
                /* ignore */
            }
        }

        // Each entrance is created only when present, so an absent entrance keeps the object from
        // an earlier load. businessCardInfo is assigned only when layoutControl exists.
        JSONObject layoutControlObj = jsonObject.optJSONObject("layoutControl");
        if (layoutControlObj != null) {
            JSONObject addressBookObj = layoutControlObj.optJSONObject("addressBookEntrance");
            if (addressBookObj != null) {
                addressBookEntrance = new LayoutEntrance();
                addressBookEntrance.enable = addressBookObj.optInt("switch");
                addressBookEntrance.icon = addressBookObj.optString("icon");
                addressBookEntrance.scheme = addressBookObj.optString("scheme");
                addressBookEntrance.logExt = addressBookObj.optString("logExt");
                addressBookEntrance.title = addressBookObj.optString("text");
            }

            JSONObject editInfoObj = layoutControlObj.optJSONObject("editInfoEntrance");
            if (editInfoObj != null) {
                editInfoEntrance = new LayoutEntrance();
                editInfoEntrance.enable = editInfoObj.optInt("switch");
                editInfoEntrance.icon = editInfoObj.optString("icon");
                editInfoEntrance.scheme = editInfoObj.optString("scheme");
                editInfoEntrance.logExt = editInfoObj.optString("logExt");
                editInfoEntrance.title = editInfoObj.optString("text");
            }

            JSONArray operationEntranceArray = layoutControlObj.optJSONArray("operationEntrance");
            if (operationEntranceArray != null) {
                int length = operationEntranceArray.length();
                for (int i = 0; i < length; i++) {
                    // As with buttons, a non-object slot still yields an empty OperationEntrance,
                    // and entries accumulate across calls.
                    OperationEntrance operationEntrance = parseOperationEntrance(operationEntranceArray.optJSONObject(i));
                    operationEntrances.add(operationEntrance);
                }
            }

            businessCardInfo = layoutControlObj.optString("businessCardInfo");
        }

        // Reset before parsing like liveCharm, so socialInfo is null exactly when the response has
        // no socialInfo object.
        socialInfo = null;
        JSONObject socialInfoObj = jsonObject.optJSONObject("socialInfo");
        if (socialInfoObj != null) {
            socialInfo = new SocialInfo();
            socialInfo.enabled = socialInfoObj.optInt("switch") > 0;
            socialInfo.icon = socialInfoObj.optString("icon");
            socialInfo.msg = socialInfoObj.optString("msg");
            socialInfo.otherId = socialInfoObj.optString("otherid");
        }

        // guide follows the same reset-then-parse pattern; both modify flags are true for any
        // positive value.
        guide = null;
        JSONObject guideObj = jsonObject.optJSONObject("guide");
        if (guideObj != null) {
            guide = new GuideInfo();
            guide.modifyNick = guideObj.optInt("modify_nick") > 0;
            guide.modifyPortrait = guideObj.optInt("modify_portrait") > 0;
            guide.nickGuide = guideObj.optString("nick_guide");
            guide.subTitleNick = guideObj.optString("sub_title_nick");
            guide.subTitlePortrait = guideObj.optString("sub_title_portrait");
        }

        JSONObject appPlayCountObj = jsonObject.optJSONObject("appPlayCount");
        // When appPlayCount is present, its bdapp, quanmin and other children are read without a
        // null check, so each must be an object.
        if (appPlayCountObj != null) {
            appPlayCount = new AppPlayCount();
            JSONObject bdAppObj = appPlayCountObj.optJSONObject("bdapp");
            appPlayCount.bdAppName = bdAppObj.optString("appName");
            appPlayCount.bdAppIcon = bdAppObj.optString("icon");
            appPlayCount.bdAppCount = bdAppObj.optString("count");

            JSONObject quanminObj = appPlayCountObj.optJSONObject("quanmin");
            appPlayCount.quanminName = quanminObj.optString("appName");
            appPlayCount.quanminIcon = quanminObj.optString("icon");
            appPlayCount.quanminCount = quanminObj.optString("count");

            JSONObject otherObj = appPlayCountObj.optJSONObject("other");
            appPlayCount.otherName = otherObj.optString("appName");
            appPlayCount.otherCount = otherObj.optString("count");

            appPlayCount.desc = appPlayCountObj.optString("desc");
            appPlayCount.cmd = appPlayCountObj.optString("cmd");
        }
    }

    /**
     * Returns a non-null entry even for null input, with mSwitch and tipTimes at 0 and every
     * string null. The tip fields stay null or 0 unless a tip object is present.
     */
    private ButtonEntry parseButton(JSONObject button) {
        ButtonEntry b = new ButtonEntry();
        if (button != null) {
            b.mSwitch = button.optInt("switch");
            b.mDesc = button.optString("description");
            b.mText = button.optString("text");
            b.mCmd = button.optString("cmd");
            b.style = button.optString("style");
            JSONObject tipObj = button.optJSONObject("tip");
            if (tipObj != null) {
                b.mTips = tipObj.optString("title");
                b.tipShow = tipObj.optString("show");
                b.tipTimes = tipObj.optInt("times");
            }
        }
        return b;
    }

    /**
     * Like parseButton, a null argument yields an entry whose strings are all null.
     */
    private OperationEntrance parseOperationEntrance(JSONObject operationEntranceObj) {
        OperationEntrance operationEntrance = new OperationEntrance();
        if (operationEntranceObj != null) {
            operationEntrance.icon = operationEntranceObj.optString("icon");
            operationEntrance.text = operationEntranceObj.optString("text");
            operationEntrance.scheme = operationEntranceObj.optString("scheme");
            operationEntrance.logExt = operationEntranceObj.optString("logExt");
        }
        return operationEntrance;
    }

    /**
     * The self flag changes only when myJSONObject has a user object: any non-zero isUserSelf
     * means self, and 0 or a missing key means not. loadFromJSON runs next. Social data reaches
     * followEntity only when socialJSONObject is non-null and has at least one key, and a throw in
     * loadFromJSON skips that step.
     */
    public void load(final JSONObject myJSONObject, final JSONObject socialJSONObject) throws JSONException {
        if (myJSONObject.optJSONObject("user") != null) {
            boolean rc = myJSONObject.optJSONObject("user").optInt("isUserSelf", 0) != 0;
            setSelf(rc);
        }
        loadFromJSON(myJSONObject);
        if (socialJSONObject != null && socialJSONObject.length() > 0) {
            followEntity.loadFromJSON(socialJSONObject);
        }
    }
}

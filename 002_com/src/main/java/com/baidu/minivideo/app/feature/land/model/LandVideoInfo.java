/*
 * Turns one server JSON object describing a landing-page video into a LandVideoInfo, a holder of
 * public fields grouped into small nested classes. fromJson reads the top-level keys one block at
 * a time and fills the matching fields. A few blocks go to static helpers, most of which return
 * null when their key is absent. Most nested objects stay null when their key is missing, but
 * popMsg, goodsInfo, gameInfo and toppingInfo are always created, so callers can dereference them
 * directly. Parsing also reads the static ShareInfo.banners list and may rewrite ActivityPrefs, so
 * results depend on shared state and on call order.
 */
package com.baidu.minivideo.app.feature.land.model;

import android.text.TextUtils;

import com.baidu.minivideo.app.feature.follow.FollowEntity;
import com.baidu.minivideo.prefs.ActivityPrefs;

import common.share.ShareEntity;
import common.share.ShareItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Values come from fromJson. An instance made with plain new holds nulls, zeros and false, except
 * popMsg, which is preallocated, and interval, which starts at 5.
 */
public class LandVideoInfo {
    public String id;
    public String nid;
    public String title;
    /**
     * Taken from meta.wh as a float. optDouble falls back to NaN, so if meta exists but wh is
     * missing or not numeric this is NaN. If meta itself is absent it keeps the field default 0.
     * Check both cases before using it for sizing.
     */
    public float videoRatio;
    public String videoInfo;
    public TopicInfo topicInfo;
    public LikeInfo likeInfo;
    public CommentInfo commentInfo;
    public ShareInfo shareInfo;
    public AuthorInfo authorInfo;
    public LandOpSource landOpSource;
    public LandButtonOp landButtonOp;
    public FollowEntity followInfo;
    public DangerousNotice dangerousNotice;
    public MusicInfo musicInfo;
    /**
     * Allocated up front so it is never null. Its three strings stay null unless a popmsg object
     * is present; then each missing key becomes an empty string.
     */
    public PopMsg popMsg = new PopMsg();
    public String liveScheme;
    public DownloadInfo downloadInfo;
    public ToneInfo toneInfo;
    public ActivityInfo activityInfo;
    public FlowIconInfo flowIconInfo;
    public GoodsInfo goodsInfo;
    public VideoAttach videoAttach;
    public GameInfo gameInfo;
    public ToppingInfo toppingInfo;
    public AdsAutoOut adsAutoOut;
    public boolean extraService;
    public boolean unmountService;
    public String shareHepaiAction;
    public String shareGrabLensAction;
    public String smStyleVideoAct;
    public String charmUrl;
    public NumExtraInfo numExtraInfo;
    public HotSearchRank hotSearchRank;
    public AwardInfo awardInfo;
    public String charmDetailText;
    public String charmIcon;
    public String charmPoints;
    public boolean unusedFlag;
    public String unusedText;
    /**
     * Defaults to 5 here and also in the play_conf fallback. It is 5 whether play_conf is missing
     * or only lacks interval.
     */
    public int interval = 5;
    public OperationPosition operationPosition;
    public VoiceRoomInfo voiceRoomInfo;
    public String mLogExt;
    public ShortVideoInfo shortVideoInfo;
    public boolean pendingFlag;
    public HelpAuthor helpAuthor;
    public String helpHotCmd;
    public boolean helpHotShow;
    public TopicPopup topicPopup;
    public int liveStatus;
    public String liveType;
    public boolean showRecommend;
    public String reserveText;
    public String maskId;
    public boolean hbSwitch;
    public boolean showMoments;
    public boolean hasUpdate;
    public boolean isUserSelf;
    public String liveFlvUrl;
    public boolean hasGodComment;
    /**
     * Derived after hasGodComment and forced false whenever hasGodComment is true. At most one of
     * the two comment flags is set.
     */
    public boolean hasHotComment;
    /**
     * Still filled from daren.isDaren when that object exists, otherwise left at 0. The
     * author-level status is kept separately as AuthorInfo.daren.
     */
    @Deprecated
    public int darenStatus;

    /**
     * Builds one instance from a video JSON object. json must be non-null because its methods are
     * called on it directly. Lookups in this method use the opt accessors, so missing or mistyped
     * keys give defaults (empty string, 0, false, NaN or a null object) instead of exceptions. The
     * two throwing getters used here catch JSONException and only log it. Blocks are read in a
     * fixed order, and two have effects outside the returned instance: the ShareInfo.banners read
     * and the ActivityPrefs writes.
     */
    public static LandVideoInfo fromJson(JSONObject json) {
        LandVideoInfo info = new LandVideoInfo();
        // meta carries the identity fields and the optional topic. When meta is absent, id, nid,
        // title and videoInfo stay null rather than empty, and topicInfo stays null.
        JSONObject meta = json.optJSONObject("meta");
        if (meta != null) {
            info.id = meta.optString("id");
            info.nid = meta.optString("nid");
            info.title = meta.optString("title");
            info.videoRatio = (float) meta.optDouble("wh");
            info.videoInfo = meta.optString("videoInfo");
            JSONObject topicJson = meta.optJSONObject("topic");
            if (topicJson != null) {
                info.topicInfo = new TopicInfo();
                info.topicInfo.key = topicJson.optString("key");
                // is_show must be exactly 1. Any other number, including 2, counts as hidden.
                info.topicInfo.show = topicJson.optInt("is_show") == 1;
                info.topicInfo.cmd = topicJson.optString("cmd");
                info.topicInfo.topicId = topicJson.optString("id");
            }
        }
        // True when update yields a non-empty string. optString converts numbers to text, so
        // update set to 0 gives "0" and therefore true, while a missing or empty update gives
        // false.
        info.hasUpdate = !TextUtils.isEmpty(json.optString("update"));
        // Any non-zero value counts here, so both -1 and 2 mean true. Most other flags in this
        // method instead require exactly 1.
        info.isUserSelf = json.optInt("isUserSelf", 0) != 0;
        JSONObject voiceRoomJson = json.optJSONObject("voiceRoomInfo");
        if (voiceRoomJson != null) {
            info.voiceRoomInfo = new VoiceRoomInfo();
            info.voiceRoomInfo.title = voiceRoomJson.optString("title");
            info.voiceRoomInfo.cmd = voiceRoomJson.optString("cmd");
            info.voiceRoomInfo.logExt = voiceRoomJson.optString("log_ext");
            // buttonText and buttonCmd stay null when the voice room has no button object. They
            // become empty strings only if button exists but lacks the key.
            JSONObject btnJson = voiceRoomJson.optJSONObject("button");
            if (btnJson != null) {
                info.voiceRoomInfo.buttonText = btnJson.optString("text");
                info.voiceRoomInfo.buttonCmd = btnJson.optString("cmd");
            }
            JSONArray portraitsJson = voiceRoomJson.optJSONArray("portraits");
            // The list is created only when portraits is an array, otherwise portraits stays null.
            // Every element goes through optString and none is skipped, so the list length always
            // equals the array length.
            if (portraitsJson != null) {
                info.voiceRoomInfo.portraits = new ArrayList<>();
                for (int i = 0; i < portraitsJson.length(); i++) {
                    String item = portraitsJson.optString(i);
                    info.voiceRoomInfo.portraits.add(item);
                }
            }
        }
        JSONObject charmInfo = json.optJSONObject("charmInfo");
        // The charm data is flattened into four top-level fields instead of a nested object. If
        // charmInfo is absent, all four stay null.
        if (charmInfo != null) {
            info.charmUrl = charmInfo.optString("url");
            info.charmDetailText = charmInfo.optString("detail_charm_text");
            info.charmIcon = charmInfo.optString("detail_charm_icon");
            info.charmPoints = charmInfo.optString("charmpoints");
        }
        JSONObject numExtraInfo = json.optJSONObject("numExtraInfo");
        if (numExtraInfo != null) {
            info.numExtraInfo = new NumExtraInfo();
            info.numExtraInfo.fans = numExtraInfo.optString("fans");
            info.numExtraInfo.works = numExtraInfo.optString("works");
        }
        JSONObject hotSearchRank = json.optJSONObject("hot_search_rank");
        if (hotSearchRank != null) {
            info.hotSearchRank = new HotSearchRank();
            info.hotSearchRank.cmd = hotSearchRank.optString("cmd");
            info.hotSearchRank.icon = hotSearchRank.optString("icon");
            info.hotSearchRank.text = hotSearchRank.optString("text");
            info.hotSearchRank.rank = hotSearchRank.optString("rank");
        }
        JSONObject awardInfo = json.optJSONObject("award");
        if (awardInfo != null) {
            info.awardInfo = new AwardInfo();
            info.awardInfo.title = awardInfo.optString("title", "");
            info.awardInfo.cmd = awardInfo.optString("cmd", "");
            // show falls back to 1 when the key is missing, unlike the int flags elsewhere that
            // fall back to 0. The three strings fall back to empty.
            info.awardInfo.show = awardInfo.optInt("show", 1);
            info.awardInfo.icon = awardInfo.optString("icon", "");
        }
        JSONObject helpHotJson = json.optJSONObject("help_hot");
        if (helpHotJson != null) {
            info.helpHotCmd = helpHotJson.optString("cmd");
            // Both help_hot values are top-level fields. helpHotShow is true only for exactly 1,
            // and both stay at their defaults when help_hot is absent.
            info.helpHotShow = helpHotJson.optInt("is_show") == 1;
        }
        JSONObject playConfJson = json.optJSONObject("play_conf");
        if (playConfJson != null) {
            info.interval = playConfJson.optInt("interval", 5);
        }
        // Both helpers receive the whole json and look up their own key. Each returns null when
        // that key is not an object.
        info.landOpSource = parseLandOpSource(json);
        info.landButtonOp = parseButtonOp(json);
        JSONObject darenJson = json.optJSONObject("daren");
        if (darenJson != null) {
            info.darenStatus = darenJson.optInt("isDaren");
        }
        JSONObject commentJson = json.optJSONObject("commentInfo");
        if (commentJson != null) {
            info.commentInfo = new CommentInfo();
            // count and status are raw ints, 0 when missing. threadId comes from the thread_id
            // key.
            info.commentInfo.count = commentJson.optInt("count");
            info.commentInfo.text = commentJson.optString("text");
            info.commentInfo.tips = commentJson.optString("tips");
            info.commentInfo.threadId = commentJson.optString("thread_id");
            info.commentInfo.status = commentJson.optInt("status");
        }
        // These two helpers are public and take the whole video json. Each returns null when its
        // own key is absent.
        info.dangerousNotice = parseDangerousNotice(json);
        info.musicInfo = parseMusicInfo(json);
        JSONObject likeJson = json.optJSONObject("likeInfo");
        if (likeJson != null) {
            info.likeInfo = new LikeInfo();
            // status and count keep whatever ints the server sends, 0 when missing. Nothing is
            // normalised here.
            info.likeInfo.status = likeJson.optInt("status");
            info.likeInfo.count = likeJson.optInt("count");
            info.likeInfo.text = likeJson.optString("text");
            info.likeInfo.ext = likeJson.optString("ext");
        }
        JSONObject authorJson = json.optJSONObject("authorInfo");
        if (authorJson != null) {
            info.authorInfo = new AuthorInfo();
            info.authorInfo.id = authorJson.optString("id");
            info.authorInfo.name = authorJson.optString("name");
            info.authorInfo.icon = authorJson.optString("icon");
            info.authorInfo.widgetIcon = authorJson.optString("widget_icon");
            info.authorInfo.ext = authorJson.optString("ext");
            info.authorInfo.cmd = authorJson.optString("cmd");
            // daren is true for any positive value, but superAuthor must be exactly 1. For
            // example, daren 2 gives true while superAuthor 2 gives false.
            info.authorInfo.daren = authorJson.optInt("daren", 0) > 0;
            info.authorInfo.isSuperAuthor = authorJson.optInt("superAuthor") == 1;
            info.authorInfo.darenUrl = authorJson.optString("daren_43");
            info.authorInfo.darenTagText = authorJson.optString("darenTagText");
            info.authorInfo.userLevelV = authorJson.optString("user_level_v");
            info.authorInfo.vipLightRing = authorJson.optString("viplightring");
            info.authorInfo.barragePrivilege = authorJson.optInt("barrage_privilege");
            info.authorInfo.praisePrivilege = authorJson.optInt("priase_privilege");
            // iconWidgetIcon and actId stay null when iconWidget is missing. The empty-string
            // fallback for actId applies only once iconWidget exists.
            JSONObject widgetJson = authorJson.optJSONObject("iconWidget");
            if (widgetJson != null) {
                info.authorInfo.iconWidgetIcon = widgetJson.optString("icon");
                info.authorInfo.actId = widgetJson.optString("actId", "");
            }
        }
        JSONObject operationPosition = json.optJSONObject("operationPosition");
        if (operationPosition != null) {
            info.operationPosition = new OperationPosition();
            // style is read from the outer object even when data is absent. In that case every
            // other field stays null or 0.
            info.operationPosition.style = operationPosition.optString("style");
            JSONObject data = operationPosition.optJSONObject("data");
            if (data != null) {
                info.operationPosition.title = data.optString("title");
                // sort falls back to the text 99+ and ticketCount to an empty string.
                // ownTicketCount falls back to 0.
                info.operationPosition.sort = data.optString("sort", "99+");
                info.operationPosition.sortAndTicketColor = data.optString("sortAndTicketColor");
                info.operationPosition.ticketCount = data.optString("ticketCount", "");
                info.operationPosition.iconBackground = data.optString("iconBackground");
                info.operationPosition.backgroundImg = data.optString("backgroundImg");
                info.operationPosition.voteBgHasMore = data.optString("vote_backgroundImg_has_more");
                info.operationPosition.voteBgLogin = data.optString("vote_backgroundImg_login");
                info.operationPosition.voteBgNoLogin = data.optString("vote_backgroundImg_noLogin");
                info.operationPosition.voteNumColor = data.optString("voteNum_color");
                info.operationPosition.ownTicketCount = data.optInt("ownTicketCount", 0);
                info.operationPosition.effects = data.optString("effects");
                info.operationPosition.activityJumpUrl = data.optString("activityJumpUrl");
                info.operationPosition.voteJumpUrl = data.optString("voteJumpUrl");
                info.operationPosition.actId = data.optString("actId");
            }
        }
        JSONObject followJson = json.optJSONObject("followInfo");
        if (followJson != null) {
            // Delegated to FollowEntity.parseJSON. followInfo stays null when the followInfo key
            // is not an object.
            info.followInfo = FollowEntity.parseJSON(followJson);
        }
        JSONObject shareInfo = json.optJSONObject("shareInfo");
        if (shareInfo != null) {
            // shareEntity is created together with shareInfo, so shareInfo.shareEntity is non-null
            // whenever shareInfo is. The top-level strings fall back to empty, the counts to 0,
            // and type to the string 6.
            info.shareInfo = new ShareInfo();
            info.shareInfo.shareEntity = new ShareEntity();
            info.shareInfo.shareEntity.title = shareInfo.optString("title");
            info.shareInfo.shareEntity.mSummary = shareInfo.optString("content");
            info.shareInfo.shareEntity.mLinkUrl = shareInfo.optString("link");
            info.shareInfo.shareEntity.imgDownUrl = shareInfo.optString("icon");
            info.shareInfo.shareEntity.type = shareInfo.optString("type", "6");
            info.shareInfo.shareNum = shareInfo.optInt("shareNum");
            info.shareInfo.isShowNum = shareInfo.optInt("isShowNum");
            info.shareInfo.ext = shareInfo.optString("ext");
            info.shareInfo.detailRemind = shareInfo.optString("detailRemind");

            // Each channel block fills its own ChannelShareInfo only when its key is an object,
            // otherwise that channel stays null. Every block copies the same five keys with the
            // same type fallback of 6. The weixin_friend key fills weiXinShareInfo, while weixin
            // fills timeLineShareInfo.
            JSONObject weiXinJson = shareInfo.optJSONObject("weixin_friend");
            if (weiXinJson != null) {
                info.shareInfo.shareEntity.weiXinShareInfo = new ShareEntity.ChannelShareInfo();
                info.shareInfo.shareEntity.weiXinShareInfo.title = weiXinJson.optString("title");
                info.shareInfo.shareEntity.weiXinShareInfo.content = weiXinJson.optString("content");
                info.shareInfo.shareEntity.weiXinShareInfo.link = weiXinJson.optString("link");
                info.shareInfo.shareEntity.weiXinShareInfo.icon = weiXinJson.optString("icon");
                info.shareInfo.shareEntity.weiXinShareInfo.shareType = weiXinJson.optString("type", "6");
            }

            JSONObject weiXinPYQJson = shareInfo.optJSONObject("weixin");
            if (weiXinPYQJson != null) {
                info.shareInfo.shareEntity.timeLineShareInfo = new ShareEntity.ChannelShareInfo();
                info.shareInfo.shareEntity.timeLineShareInfo.title = weiXinPYQJson.optString("title");
                info.shareInfo.shareEntity.timeLineShareInfo.content = weiXinPYQJson.optString("content");
                info.shareInfo.shareEntity.timeLineShareInfo.link = weiXinPYQJson.optString("link");
                info.shareInfo.shareEntity.timeLineShareInfo.icon = weiXinPYQJson.optString("icon");
                info.shareInfo.shareEntity.timeLineShareInfo.shareType = weiXinPYQJson.optString("type", "6");
            }
            JSONObject weiBoJson = shareInfo.optJSONObject("weibo");
            if (weiBoJson != null) {
                info.shareInfo.shareEntity.weiBoShareInfo = new ShareEntity.ChannelShareInfo();
                info.shareInfo.shareEntity.weiBoShareInfo.title = weiBoJson.optString("title");
                info.shareInfo.shareEntity.weiBoShareInfo.content = weiBoJson.optString("content");
                info.shareInfo.shareEntity.weiBoShareInfo.link = weiBoJson.optString("link");
                info.shareInfo.shareEntity.weiBoShareInfo.icon = weiBoJson.optString("icon");
                info.shareInfo.shareEntity.weiBoShareInfo.shareType = weiBoJson.optString("type", "6");
            }

            JSONObject qqJson = shareInfo.optJSONObject("qq_friend");
            if (qqJson != null) {
                info.shareInfo.shareEntity.qqShareInfo = new ShareEntity.ChannelShareInfo();
                info.shareInfo.shareEntity.qqShareInfo.title = qqJson.optString("title");
                info.shareInfo.shareEntity.qqShareInfo.content = qqJson.optString("content");
                info.shareInfo.shareEntity.qqShareInfo.link = qqJson.optString("link");
                info.shareInfo.shareEntity.qqShareInfo.icon = qqJson.optString("icon");
                info.shareInfo.shareEntity.qqShareInfo.shareType = qqJson.optString("type", "6");
            }

            JSONObject qZoneJson = shareInfo.optJSONObject("qq_zone");
            if (qZoneJson != null) {
                info.shareInfo.shareEntity.qZoneShareInfo = new ShareEntity.ChannelShareInfo();
                info.shareInfo.shareEntity.qZoneShareInfo.title = qZoneJson.optString("title");
                info.shareInfo.shareEntity.qZoneShareInfo.content = qZoneJson.optString("content");
                info.shareInfo.shareEntity.qZoneShareInfo.link = qZoneJson.optString("link");
                info.shareInfo.shareEntity.qZoneShareInfo.icon = qZoneJson.optString("icon");
                info.shareInfo.shareEntity.qZoneShareInfo.shareType = qZoneJson.optString("type", "6");
            }

            // command and token_type are read whether or not any channel block exists. token_type
            // falls back to 0.
            String command = shareInfo.optString("command");
            info.shareInfo.command = command;
            info.shareInfo.tokenType = shareInfo.optInt("token_type");
            JSONObject iconJson = shareInfo.optJSONObject("shareIcon");
            if (iconJson != null) {
                // iconSwitch is true only for exactly 1. iconPic stays null when shareIcon is
                // missing.
                info.shareInfo.iconSwitch = 1 == iconJson.optInt("iconSwitch");
                info.shareInfo.iconPic = iconJson.optString("iconPic");
            }
            // At most one banner is read. With bannerSwitch 1 and isTop 1, bigBanner is used (type
            // 0). With isTop not 1, a non-empty static ShareInfo.banners selects smallBanner (type
            // 2), otherwise middleBanner (type 1). Example: bannerSwitch 1, isTop 0 and an empty
            // or null banners list gives middleBanner and type 1.
            JSONObject shareBanner = shareInfo.optJSONObject("shareBanner");
            if(shareBanner != null){
                info.shareInfo.bannerSwitch = 1 == shareBanner.optInt("bannerSwitch");
                // When the switch is not 1, nothing else in shareBanner is read. Picture, scheme
                // and name stay null and shareBannerType stays 0.
                if(info.shareInfo.bannerSwitch){
                    boolean isTop = 1 == shareBanner.optInt("isTop");
                    if(isTop){
                        JSONObject bigBanner = shareBanner.optJSONObject("bigBanner");
                        // In each branch, a missing banner object is not replaced by another size.
                        // Picture, scheme and name stay null and shareBannerType keeps 0, the same
                        // value the big banner uses, even though bannerSwitch is true. Check
                        // shareBannerPic before showing a banner.
                        if(bigBanner != null){
                            info.shareInfo.shareBannerPic = bigBanner.optString("picture");
                            info.shareInfo.shareBannerScheme = bigBanner.optString("scheme");
                            // wh becomes NaN when the chosen banner has no numeric wh, through
                            // optDouble's fallback.
                            info.shareInfo.shareBannerPicWH = (float) bigBanner.optDouble("wh");
                            info.shareInfo.shareBannerName = bigBanner.optString("name");
                            info.shareInfo.shareBannerType = 0; // 大横幅
                        }
                    }else{
                        // This choice reads static state shared by every ShareInfo. The same JSON
                        // can yield type 1 or type 2 depending on whether banners held items at
                        // the moment fromJson ran.
                        if (ShareInfo.getBannerList() != null && ShareInfo.getBannerList().size() > 0) {
                            JSONObject smallBanner = shareBanner.optJSONObject("smallBanner");
                            if(smallBanner != null){
                                info.shareInfo.shareBannerPic = smallBanner.optString("picture");
                                info.shareInfo.shareBannerScheme = smallBanner.optString("scheme");
                                info.shareInfo.shareBannerPicWH = (float) smallBanner.optDouble("wh");
                                info.shareInfo.shareBannerName = smallBanner.optString("name");
                                info.shareInfo.shareBannerType = 2; // 小横幅
                            }
                        }else{
                            JSONObject middleBanner = shareBanner.optJSONObject("middleBanner");
                            if(middleBanner != null){
                                info.shareInfo.shareBannerPic = middleBanner.optString("picture");
                                info.shareInfo.shareBannerScheme = middleBanner.optString("scheme");
                                info.shareInfo.shareBannerPicWH = (float) middleBanner.optDouble("wh");
                                info.shareInfo.shareBannerName = middleBanner.optString("name");
                                info.shareInfo.shareBannerType = 1; // 中横幅
                            }
                        }
                    }
                }
            }
        }

        JSONObject popMsg = json.optJSONObject("popmsg");
        if (popMsg != null) {
            // Writes into the preallocated popMsg instead of replacing it. Each text falls back to
            // an empty string.
            info.popMsg.loginText = popMsg.optString("login", "");
            info.popMsg.noLoginText = popMsg.optString("nologin", "");
            info.popMsg.popUrl = popMsg.optString("url", "");
        }
        JSONObject liveInfo = json.optJSONObject("liveInfo");
        if (liveInfo != null) {
            // live_status falls back to 0. live_type and scheme fall back to empty strings, and
            // all three keep their defaults when liveInfo is absent.
            info.liveStatus = liveInfo.optInt("live_status", 0);
            info.liveType = liveInfo.optString("live_type");
            info.liveScheme = liveInfo.optString("scheme");
            // has guards the throwing getter against a missing key. If session_info is present but
            // not an object, getJSONObject throws, the exception is only logged, and liveFlvUrl
            // stays null.
            if (liveInfo.has("session_info")) {
                try {
                    JSONObject obj = liveInfo.getJSONObject("session_info");
                    // A missing flvUrl gives null rather than the empty string optString would
                    // return, so callers can test for null.
                    info.liveFlvUrl = obj.has("flvUrl") ? obj.optString("flvUrl") : null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // download is a plain string, not an object. downloadInfo exists only when that string is
        // non-empty.
        String download = json.optString("download");
        if (!TextUtils.isEmpty(download)) {
            info.downloadInfo = new DownloadInfo();
            info.downloadInfo.url = download;
        }
        JSONObject toneInfo = json.optJSONObject("toneInfo");
        if (toneInfo != null) {
            info.toneInfo = new ToneInfo();
            info.toneInfo.cmd = toneInfo.optString("cmd");
            // show is kept as the raw int rather than turned into a boolean. It is 0 when missing.
            info.toneInfo.show = toneInfo.optInt("show");
        }
        JSONObject activityInfo = json.optJSONObject("activity_info");
        if (activityInfo != null) {
            info.activityInfo = new ActivityInfo();
            // The JSON key switch drives show, which is true only for exactly 1. The icon sizes
            // are raw ints, 0 when missing.
            info.activityInfo.show = activityInfo.optInt("switch") == 1;
            info.activityInfo.iconUrl = activityInfo.optString("icon_url");
            info.activityInfo.iconWidth = activityInfo.optInt("icon_w");
            info.activityInfo.iconHeight = activityInfo.optInt("icon_h");
            info.activityInfo.desc = activityInfo.optString("desc");
            info.activityInfo.action = activityInfo.optString("action");
            info.activityInfo.logV = activityInfo.optString("log_v");
            info.activityInfo.logExt = activityInfo.optString("log_ext", "");
        }
        JSONObject flowIconInfo = json.optJSONObject("flow_icon_info");
        if (flowIconInfo != null) {
            info.flowIconInfo = new FlowIconInfo();
            JSONObject activity = flowIconInfo.optJSONObject("activity");
            if (activity != null) {
                info.flowIconInfo.activity = new FlowIconInfo.FlowActivity();
                info.flowIconInfo.activity.iconUrl = activity.optString("icon");
                info.flowIconInfo.activity.closeBtn = activity.optString("close_btn");
                info.flowIconInfo.activity.activityId = activity.optString("activity_id");
                info.flowIconInfo.activity.action = activity.optString("cmd");
                // Parsing has a side effect here. When activity_id is non-empty and differs from
                // the saved id, stored activity state is reset and then the new id is saved.
                // Example: with A saved, incoming B resets and saves B; a second B changes
                // nothing; an empty id never touches prefs.
                if (!TextUtils.isEmpty(info.flowIconInfo.activity.activityId)
                        && !TextUtils.equals(info.flowIconInfo.activity.activityId, ActivityPrefs.getSavedActivityId())) {
                    ActivityPrefs.resetActivityState();
                    ActivityPrefs.saveActivityId(info.flowIconInfo.activity.activityId);
                }
            }

            JSONObject authorCenterJson = flowIconInfo.optJSONObject("author_center");
            if (authorCenterJson != null) {
                // Read like activity but without any ActivityPrefs access. Either of the two
                // entries can be null independently of the other.
                info.flowIconInfo.authorCenter = new FlowIconInfo.AuthorCenterInfo();
                info.flowIconInfo.authorCenter.iconUrl = authorCenterJson.optString("icon");
                info.flowIconInfo.authorCenter.closeBtn = authorCenterJson.optString("close_btn");
                info.flowIconInfo.authorCenter.activityId = authorCenterJson.optString("activity_id");
                info.flowIconInfo.authorCenter.action = authorCenterJson.optString("cmd");
            }
        }

        // 视频带货信息
        info.goodsInfo = parseGoodsInfo(json.optJSONObject("goodsInfo"));

        // 绑定外部视频链接信息
        info.videoAttach = parseVideoAttach(json.optJSONObject("video_attach_url"));

        // Always allocated, so gameInfo is never null. button is 0 when gameInfo or its button key
        // is missing.
        info.gameInfo = new GameInfo();
        JSONObject gameInfo = json.optJSONObject("gameInfo");
        if (gameInfo != null) {
            info.gameInfo.button = gameInfo.optInt("button", 0);
        } else {
            info.gameInfo.button = 0;
        }

        // Always allocated. showToppingSwitch needs exactly 1, while isTopping keeps the raw
        // number, and both stay false and 0 when toppingInfo is absent.
        info.toppingInfo = new ToppingInfo();
        JSONObject toppingInfo = json.optJSONObject("toppingInfo");
        if (toppingInfo != null) {
            info.toppingInfo.showToppingSwitch = toppingInfo.optInt("showToppingSwitch") == 1;
            info.toppingInfo.isTopping = toppingInfo.optInt("isTopping");
        }

        JSONObject adsAutoOut = json.optJSONObject("adsAutoOut");
        if (adsAutoOut != null) {
            // Created only when adsAutoOut is an object. totalSwitch, stayTimes and autoClose fall
            // back to 0, 12 and 60.
            info.adsAutoOut = new AdsAutoOut();
            info.adsAutoOut.totalSwitch = adsAutoOut.optInt("totalSwitch", 0);
            info.adsAutoOut.stayTimes = adsAutoOut.optInt("stayTimes", 12);
            info.adsAutoOut.autoClose = adsAutoOut.optInt("autoClose", 60);
            info.adsAutoOut.title = adsAutoOut.optString("title", "");
            // The fallbacks 1, 15 and 1 apply only when presentControl exists. Without it,
            // duration, closeTimes and noShowDays stay at the int default 0 instead.
            JSONObject adsControl = adsAutoOut.optJSONObject("presentControl");
            if (adsControl != null) {
                info.adsAutoOut.duration = adsControl.optInt("duration", 1);
                info.adsAutoOut.closeTimes = adsControl.optInt("closeTimes", 15);
                info.adsAutoOut.noShowDays = adsControl.optInt("noShowDays", 1);
            }
        }

        JSONObject extraServiceJson = json.optJSONObject("extra_service");
        if (extraServiceJson != null) {
            // Both service flags need switch exactly 1. Each stays false when its object is
            // absent.
            info.extraService = extraServiceJson.optInt("switch", 0) == 1;
        }

        JSONObject unmountServiceJson = json.optJSONObject("unmount_service");
        if (unmountServiceJson != null) {
            info.unmountService = unmountServiceJson.optInt("switch", 0) == 1;
        }

        // These action strings are copied as sent and become empty when missing. No other step in
        // this method interprets them.
        info.shareHepaiAction = json.optString("share_hepai_action");
        info.shareGrabLensAction = json.optString("share_grab_lens_action");

        info.smStyleVideoAct = json.optString("sm_style_video_act");

        info.mLogExt = json.optString("log_ext");
        // These three flags are true only for exactly 1. A missing key gives false.
        info.hbSwitch = json.optInt("hbSwitch") == 1;
        info.showMoments = json.optInt("showMoments") == 1;
        info.showRecommend = json.optInt("showRecommend") == 1;

        // hasGodComment must be assigned before hasHotComment, which reads it. Example: both keys
        // 1 gives god true and hot false; god 0 with hot 1 gives hot true.
        info.hasGodComment = json.optInt("has_god_comment", 0) == 1;
        info.hasHotComment = json.optInt("has_hot_comment", 0) == 1
                && !info.hasGodComment;

        // mask_id is copied as a string and is empty when missing.
        info.maskId = json.optString("mask_id");

        JSONObject shortVideoInfo = json.optJSONObject("short_video_info");
        if (shortVideoInfo != null) {
            info.shortVideoInfo = new ShortVideoInfo();
            info.shortVideoInfo.duration = shortVideoInfo.optInt("duration");
            info.shortVideoInfo.vid = shortVideoInfo.optString("vid");
            // show needs exactly 1. duration is the raw int, 0 when missing.
            info.shortVideoInfo.show = shortVideoInfo.optInt("show") == 1;
        }

        JSONObject helpAuthorObj = json.optJSONObject("helpauthor");
        if (helpAuthorObj != null) {
            info.helpAuthor = new HelpAuthor();
            // imgUrl comes from the image key and jumpUrl from jump_url.
            info.helpAuthor.jumpUrl = helpAuthorObj.optString("jump_url");
            info.helpAuthor.imgUrl = helpAuthorObj.optString("image");
            info.helpAuthor.text = helpAuthorObj.optString("text");
        }


        JSONObject topicPopup = json.optJSONObject("topic_popup");
        if (topicPopup != null) {
            info.topicPopup = new TopicPopup();
            info.topicPopup.topicId = topicPopup.optString("topic_id");
            // switchOn is a boxed Boolean, but it is assigned a plain true or false here. It is
            // therefore non-null whenever topicPopup exists.
            info.topicPopup.switchOn = topicPopup.optInt("switch") == 1 ? true : false;
            info.topicPopup.title = topicPopup.optString("title");
            info.topicPopup.subTitle = topicPopup.optString("sub_title");
            info.topicPopup.topicCmd = topicPopup.optString("topic_cmd");
            info.topicPopup.joinDesc = topicPopup.optString("join_desc");
            info.topicPopup.joinCmd = topicPopup.optString("join_cmd");
            info.topicPopup.describes = topicPopup.optString("describes");
            // avatars is always set to a list, which is empty when the key is missing, not an
            // array, or an empty array. It is never null for a parsed topicPopup.
            JSONArray array = topicPopup.optJSONArray("avatars");
            List<String> avatars = new ArrayList<>();
            if (array != null && array.length() != 0) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        // Unlike portraits, elements whose getString throws are logged and
                        // skipped, so this list can be shorter than the array.
                        String avatar = array.getString(i);
                        avatars.add(avatar);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                info.topicPopup.avatars = avatars;
            } else {
                info.topicPopup.avatars = avatars;
            }
        }
        return info;
    }

    /**
     * Base for nested info types that carry a hidden flag. In this file only VoiceRoomInfo extends
     * it, and fromJson never sets isHidden, so it starts false.
     */
    public static class BaseInfo {
        public boolean isHidden = false;
    }

    /**
     * Filled from operationPosition. style comes from the outer object and every other field from
     * its data child.
     */
    public static class OperationPosition {
        public String style;
        public String title;
        public String sort;
        public String sortAndTicketColor;
        public String ticketCount;
        public String iconBackground;
        public String backgroundImg;
        public String voteBgLogin;
        public String voteBgNoLogin;
        public String voteBgHasMore;
        public String voteNumColor;
        public int ownTicketCount;
        public String effects;
        public String activityJumpUrl;
        public String voteJumpUrl;
        public String actId;
    }

    /**
     * Holds up to two entries from flow_icon_info. Either may be null when its key is not an
     * object.
     */
    public static class FlowIconInfo {

        public FlowActivity activity;
        public AuthorCenterInfo authorCenter;

        /**
         * Its activityId, unlike the one in AuthorCenterInfo, decides whether fromJson resets
         * ActivityPrefs. action comes from the cmd key.
         */
        public static class FlowActivity {
            public String iconUrl;
            public String closeBtn;
            public String activityId;
            public String action;
        }

        /**
         * Same shape as FlowActivity, read from author_center. action also comes from cmd.
         */
        public static class AuthorCenterInfo {
            public String iconUrl;
            public String closeBtn;
            public String activityId;
            public String action;
        }
    }

    /**
     * Filled from activity_info. show comes from the key switch, and the icon sizes stay 0 when
     * missing.
     */
    public static class ActivityInfo {
        public boolean show;
        public String iconUrl;
        public int iconWidth;
        public int iconHeight;
        public String desc;
        public String action;
        public String logV;
        public String logExt;
    }

    /**
     * show is kept as the raw server int, unlike most flags here.
     */
    public static class ToneInfo {
        public String cmd;
        public int show;
    }

    /**
     * Wraps the top-level download string. It is only created when that string is non-empty.
     */
    public static class DownloadInfo {
        public String url;
    }

    public static class PopMsg {
        public String loginText;
        public String noLoginText;
        public String popUrl;
    }

    /**
     * Read from meta.topic. topicId comes from the id key there.
     */
    public static class TopicInfo {
        public String key;
        public boolean show;
        public String cmd;
        public String topicId;
    }

    /**
     * Counters and status are raw ints. text and ext are strings, empty when missing.
     */
    public static class LikeInfo {
        public int status;
        public int count;
        public String text;
        public String ext;
    }

    /**
     * Filled from commentInfo. threadId comes from the thread_id key.
     */
    public static class CommentInfo {
        public int status;
        public int count;
        public String text;
        public String tips;
        public String threadId;
    }

    /**
     * Wraps a ShareEntity plus share counters, icon and banner switches, and the single banner
     * fromJson selected. shareBannerType records which size was chosen.
     */
    public static class ShareInfo {
        public ShareEntity shareEntity;
        public int shareNum;
        public int isShowNum;
        public String ext;
        public int tokenType;
        public String command;
        public String detailRemind;
        public boolean iconSwitch;
        public boolean bannerSwitch;
        public String iconPic;
        public float shareBannerPicWH;
        public String shareBannerPic;
        public String shareBannerScheme;
        public String shareBannerName;
        public int shareBannerType;
        /**
         * Static and shared by every ShareInfo. Nothing in this class assigns it. fromJson only
         * checks whether it is non-null and non-empty to choose between the small and middle
         * banner.
         */
        public static List<ShareItem> banners = null;

        /**
         * Returns the shared list reference itself, so callers see and can alter the same instance
         * fromJson consults.
         */
        public static List<ShareItem> getBannerList(){
            return banners;
        }
    }

    /**
     * Filled from authorInfo. iconWidgetIcon and actId come from its nested iconWidget object.
     */
    public static class AuthorInfo {
        public String id;
        public String name;
        public String icon;
        public String widgetIcon;
        public String ext;
        public String cmd;
        public boolean daren;
        public boolean isSuperAuthor;
        public String darenUrl;
        public String darenTagText;
        public String userLevelV;
        public String vipLightRing;
        public String iconWidgetIcon;
        public int barragePrivilege;
        public int praisePrivilege;
        public String actId;
    }

    /**
     * Built by parseLandOpSource. When it exists, goodsInfo is always non-null, while defaultOp is
     * null unless a default object was present.
     */
    public static class LandOpSource {
        public GoodsInfo goodsInfo;
        public DefaultOp defaultOp;
    }

    /**
     * Every string falls back to empty, except style, which falls back to normal.
     */
    public static class DefaultOp {
        public String text;
        public String icon;
        public String scheme;
        public String activityLogId;
        public String logExt;
        public String style;
        public String templateMinVersion;
    }

    /**
     * Every field falls back to an empty string, so none is null once the object exists.
     */
    public static class LandButtonOp {
        public String type;
        public String icon;
        public String color;
        public String scheme;
        public String text;
        public String activityLogId;
        public String logExt;
    }

    /**
     * price and reservePrice are boxed Double. They are null only in an instance built from a null
     * JSON object, so check them before unboxing.
     */
    public static class GoodsInfo {
        public String goodsId;
        public String goodsTitle;
        public Double price;
        public String img;
        public String cpsUrl;
        public int volume;
        public long bindTime;
        public int bindStatus;
        public int checkStatus;
        public String checkResultReason;
        public int canAddGoodsPerm;
        public int checkTime;
        public String shopLink;
        public String goodsLink;
        public int btn;
        public String removeAuditingMsg;
        public String icon;
        public int type;
        public Double reservePrice;
        public String couponAmount;
        public String couponAmountTxt;
        public String buttonText;
        public String autoButtonTxt;
        public boolean transGoodsDetail;
    }

    public static class DangerousNotice {
        public String icon;
        public String content;
    }

    /**
     * Holds a single int. fromJson always creates it with button defaulting to 0.
     */
    public static class GameInfo {
        public int button;
    }

    /**
     * showToppingSwitch is a boolean derived from 1, while isTopping is the raw server int.
     */
    public static class ToppingInfo {
        public boolean showToppingSwitch;
        public int isTopping;
    }

    /**
     * Keys are read with a music_ prefix. isMusician is true only for is_musician 1.
     */
    public static class MusicInfo {
        public String icon;
        public String name;
        public String id;
        public String action;
        public String poster;
        public boolean isMusician;
    }

    /**
     * Counts and switches for the auto-out ad. The last three stay 0 unless presentControl was
     * present.
     */
    public static class AdsAutoOut {
        public int totalSwitch;
        public int stayTimes;
        public int autoClose;
        public int duration;
        public int closeTimes;
        public int noShowDays;
        public String title;
    }

    /**
     * fans and works are kept as strings exactly as sent, with no numeric parsing.
     */
    public static class NumExtraInfo {
        public String fans;
        public String works;
    }

    /**
     * rank is a string, not a number, so it is shown as sent.
     */
    public static class HotSearchRank {
        public String cmd;
        public String icon;
        public String text;
        public String rank;
    }

    /**
     * show is an int that defaults to 1 during parsing.
     */
    public static class AwardInfo {
        public String title;
        public String cmd;
        public int show;
        public String icon;
    }

    /**
     * show is true only for exactly 1. vid is a string and duration a raw int.
     */
    public static class ShortVideoInfo {
        public int duration;
        public String vid;
        public boolean show;
    }

    /**
     * imgUrl comes from the image key and jumpUrl from jump_url.
     */
    public static class HelpAuthor {
        public String jumpUrl;
        public String imgUrl;
        public String text;
    }

    /**
     * Filled from topic_popup. avatars is always non-null after parsing.
     */
    public static class TopicPopup {
        public String topicId;
        public Boolean switchOn;
        public String title;
        public String subTitle;
        public String topicCmd;
        public String joinDesc;
        public String joinCmd;
        public String describes;
        public List<String> avatars;
    }


    /**
     * The only nested class in this file that extends BaseInfo. portraits is null when the
     * portraits array is absent.
     */
    public static class VoiceRoomInfo extends BaseInfo {

        public String title;
        public String cmd;
        public String buttonText;
        public String buttonCmd;
        public String logExt;
        public List<String> portraits;
    }

    /**
     * At most one of urlAttach, appAttach and imgAttach is set, chosen by type. icon is filled
     * only for the url and app types.
     */
    public static class VideoAttach {
        public String type;
        public String desc;
        public String icon;
        public String bindType;
        public int status;
        public UrlAttach urlAttach;
        public AppAttach appAttach;
        public ImageAttach imgAttach;
    }

    public static class UrlAttach {
        public String url;
    }

    /**
     * title is copied from the outer desc. logo and url come from the android child of url.
     */
    public static class AppAttach {
        public String logo;
        public String title;
        public String subDesc;
        public String url;
        public String btnText;
    }

    /**
     * Both values are read from the url object of an img attachment.
     */
    public static class ImageAttach {
        public String url;
        public String logo;
    }

    /**
     * Returns null when videoInfo is null or lacks videoLandOpSource. Otherwise goodsInfo is
     * always set, because parseGoodsInfo returns a default-filled object even for a missing
     * goodsInfo key. defaultOp is built only when default is an object.
     */
    private static LandOpSource parseLandOpSource(JSONObject videoInfo) {
        if (videoInfo != null) {
            JSONObject obj = videoInfo.optJSONObject("videoLandOpSource");
            if (obj != null) {
                JSONObject goodsData = obj.optJSONObject("goodsInfo");
                GoodsInfo goodsInfo = parseGoodsInfo(goodsData);
                LandOpSource landOpSource = new LandOpSource();
                landOpSource.goodsInfo = goodsInfo;

                JSONObject defaultSource = obj.optJSONObject("default");
                if (defaultSource != null) {
                    landOpSource.defaultOp = new DefaultOp();
                    landOpSource.defaultOp.text = defaultSource.optString("text", "");
                    landOpSource.defaultOp.icon = defaultSource.optString("icon", "");
                    landOpSource.defaultOp.scheme = defaultSource.optString("scheme", "");
                    landOpSource.defaultOp.activityLogId = defaultSource.optString("activityLogId", "");
                    landOpSource.defaultOp.logExt = defaultSource.optString("log_ext", "");
                    landOpSource.defaultOp.style = defaultSource.optString("style", "normal");
                    landOpSource.defaultOp.templateMinVersion = defaultSource.optString("template_min_version", "");
                }
                return landOpSource;
            }
        }
        return null;
    }

    /**
     * Reads the videoLandButtomOpSource key as spelled. It returns null when that key is not an
     * object, otherwise an instance whose fields are never null.
     */
    private static LandButtonOp parseButtonOp(JSONObject videoInfo) {
        if (videoInfo != null) {
            JSONObject obj = videoInfo.optJSONObject("videoLandButtomOpSource");
            if (obj != null) {
                LandButtonOp landButtonOp = new LandButtonOp();
                landButtonOp.text = obj.optString("text", "");
                landButtonOp.icon = obj.optString("icon", "");
                landButtonOp.scheme = obj.optString("scheme", "");
                landButtonOp.activityLogId = obj.optString("activityLogId", "");
                landButtonOp.logExt = obj.optString("log_ext", "");
                landButtonOp.type = obj.optString("type", "");
                landButtonOp.color = obj.optString("color", "");
                return landButtonOp;
            }
        }
        return null;
    }

    /**
     * Never returns null. A null argument yields an instance with btn 0 and Java defaults
     * elsewhere: null strings, null prices, zero ints and false.
     */
    private static GoodsInfo parseGoodsInfo(JSONObject obj) {
        GoodsInfo info = new GoodsInfo();

        if (obj != null) {
            info.goodsId = obj.optString("goods_id", "");
            info.goodsTitle = obj.optString("goods_title", "");
            // optDouble with fallback 0 is autoboxed into Double, so on this path price is 0.0
            // when missing and never null. The same holds for reservePrice.
            info.price = obj.optDouble("price", 0);
            info.img = obj.optString("img", "");
            info.cpsUrl = obj.optString("cps_url", "");
            info.volume = obj.optInt("volume", 0);
            info.bindTime = obj.optLong("bind_time", 0);
            info.bindStatus = obj.optInt("bind_status", 0);
            // check_status uses the plain optInt, which also falls back to 0, matching the
            // explicit 0 fallbacks around it.
            info.checkStatus = obj.optInt("check_status");
            info.checkResultReason = obj.optString("check_result_reason", "");
            info.canAddGoodsPerm = obj.optInt("can_add_goods_perm", 0);
            info.checkTime = obj.optInt("check_time", 0);
            info.shopLink = obj.optString("shopLink", "");
            info.goodsLink = obj.optString("goodsLink", "");
            info.btn = obj.optInt("btn", 0);
            info.removeAuditingMsg = obj.optString("remove_auditing_msg", "");

            info.removeAuditingMsg = obj.optString("remove_auditing_msg", "");
            info.icon = obj.optString("icon", "");
            info.type = obj.optInt("type", 0);
            info.reservePrice = obj.optDouble("reserve_price", 0);
            info.couponAmount = obj.optString("coupon_amount", "");
            info.couponAmountTxt = obj.optString("coupon_amount_txt", "");

            // Both button labels fall back to the same fixed text rather than empty, so a missing
            // key still leaves a label.
            info.buttonText = obj.optString("buttonTxt", "去看看");
            info.autoButtonTxt = obj.optString("auto_button_txt", "去看看");
            // trans_goods_detail must be exactly 1 to become true.
            info.transGoodsDetail = obj.optInt("trans_goods_detail", 0) == 1;
        } else {
            info.btn = 0;
        }
        return info;
    }

    /**
     * Returns null when videoInfo is null or dangerous_notice is not an object. Otherwise both
     * strings are non-null.
     */
    public static DangerousNotice parseDangerousNotice(JSONObject videoInfo) {
        if (videoInfo != null) {
            JSONObject obj = videoInfo.optJSONObject("dangerous_notice");
            if (obj != null) {
                DangerousNotice dangerousNotice = new DangerousNotice();
                dangerousNotice.icon = obj.optString("icon", "");
                dangerousNotice.content = obj.optString("content", "");
                return dangerousNotice;
            }
        }
        return null;
    }

    /**
     * Returns null when videoInfo is null or musicInfo is not an object. isMusician needs
     * is_musician exactly 1.
     */
    public static MusicInfo parseMusicInfo(JSONObject videoInfo) {
        if (videoInfo != null) {
            JSONObject obj = videoInfo.optJSONObject("musicInfo");
            if (obj != null) {
                MusicInfo musicInfo = new MusicInfo();
                musicInfo.icon = obj.optString("music_icon", "");
                musicInfo.name = obj.optString("music_name", "");
                musicInfo.id = obj.optString("music_id", "");
                musicInfo.action = obj.optString("music_page_action", "");
                musicInfo.poster = obj.optString("music_poster", "");
                musicInfo.isMusician = obj.optInt("is_musician", 0) == 1;
                return musicInfo;
            }
        }
        return null;
    }

    /**
     * Returns null only for a null argument. Otherwise type, desc, bind_type and status are always
     * filled, and the attachment part depends on type.
     */
    public static VideoAttach parseVideoAttach(JSONObject video_attach) {
        if (video_attach == null) {
            return null;
        }
        VideoAttach info = new VideoAttach();
        info.type = video_attach.optString("type", "");
        info.desc = video_attach.optString("desc", "");
        info.bindType = video_attach.optString("bind_type", "");
        info.status = video_attach.optInt("status", 0);

        // type falls back to empty, so the switch never sees null. An unknown or empty type
        // matches no case and leaves icon and every attachment field null. All three cases read
        // their payload from the url key.
        switch (info.type) {
            case "url":
                JSONObject urlObj = video_attach.optJSONObject("url");
                if (urlObj == null) {
                    break;
                }
                // icon is read only after the url object is found, so a url type without that
                // object leaves icon null.
                info.icon = video_attach.optString("icon", "");
                info.urlAttach = new UrlAttach();
                info.urlAttach.url = urlObj.optString("url", "");
                break;
            case "app":
                JSONObject appObj = video_attach.optJSONObject("url");
                if (appObj == null) {
                    break;
                }
                // The app case also needs url.android. If either is missing, appAttach and icon
                // stay null.
                JSONObject androidObj = appObj.optJSONObject("android");
                if (androidObj == null) {
                    break;
                }
                info.icon = video_attach.optString("icon");
                info.appAttach = new AppAttach();
                info.appAttach.logo = androidObj.optString("logo");
                // The app title reuses desc rather than a separate key.
                info.appAttach.title = info.desc;
                info.appAttach.subDesc = video_attach.optString("sub_desc");
                info.appAttach.url = androidObj.optString("url");
                info.appAttach.btnText = video_attach.optString("btn_txt");
                break;
            case "img":
                JSONObject imgObj = video_attach.optJSONObject("url");
                if (imgObj == null) {
                    break;
                }
                // The img case never reads icon, so icon stays null for image attachments.
                info.imgAttach = new ImageAttach();
                info.imgAttach.url = imgObj.optString("url");
                info.imgAttach.logo = imgObj.optString("logo");
                break;
        }

        return info;
    }

}

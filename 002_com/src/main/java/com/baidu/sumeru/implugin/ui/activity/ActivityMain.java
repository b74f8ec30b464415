/*
 * Main screen of an IM demo: a ViewPager with a sessions tab and a links tab, a title that shows
 * IM login results, and a menu of test actions. onCreate builds the views and fragments, logs in
 * to IM, then on API 23+ asks for storage write permission and closes if it is refused. loginIm
 * uses the passport session when one exists and a device-ID login otherwise; its listener posts
 * results to a Handler that writes them into the title. Any result from ActivityLogin triggers
 * another IM login, and the menu also sends test messages, switches theme and copies app data out.
 */
package com.baidu.sumeru.implugin.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.android.common.util.CommonParam;
import com.baidu.android.imsdk.BIMConversation;
import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.account.ILoginListener;
import com.baidu.android.imsdk.chatmessage.messages.RedPackMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.android.imsdk.group.BIMGroupManager;
import com.baidu.android.imsdk.group.BIMValueCallBack;
import com.baidu.android.imsdk.utils.LogUtils;
import com.baidu.sapi2.SapiAccount;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.ui.canola.LinksFragment;
import com.baidu.sumeru.implugin.ui.canola.SessionFragment;
import com.baidu.sumeru.implugin.ui.material.dialog.MenuDialog;
import com.baidu.sumeru.implugin.ui.material.widget.action.ActionItem2;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.LogUtil2;
import com.baidu.sumeru.implugin.util.pref.PrefKeys;
import com.baidu.sumeru.implugin.util.pref.PrefUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityMain extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * Request code for ActivityLogin; onActivityResult compares against it, though both of its
     * branches end in loginIm.
     */
    private final int REQUEST_CODE = 1;
    private ViewPager mViewPager;
    private TextView mOpenMan, mTitleTV;
    private TextView firstTab, secondTab;
    private Fragment sessionFragment, linksFragment;
    private TextView backLayout;
    private boolean mIsLogin = false;
    /**
     * Group id used by quitStarGroupTest and fetchStarOnline.
     */
    private String starGroupId="135683";
    private String otherGroupId="135502";

    /**
     * Serves a fixed fragment list by position; list order is tab order, so index 0 must stay the
     * sessions page and 1 the links page, as onClick and onPageSelected assume.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        private List<Fragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int arg0) {
            // Positions outside 0..size-1 would throw IndexOutOfBoundsException; the pager asks
            // only for positions below getCount.
            return fragments.get(arg0);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yinbo_im_layout_main);
        initView();
        initFragment();
        // loginIm runs before the permission request, so the IM login starts whether or not
        // storage access is later granted.
        loginIm();
        if (Build.VERSION.SDK_INT >= 23) {
            // checkSelfPermission exists only from API 23, which the SDK_INT check guards; on
            // older versions the permission is granted at install.
            int ret = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (ret != PackageManager.PERMISSION_GRANTED) {
                // 0x16 is 22, the request code onRequestPermissionsResult checks; the two must
                // stay equal or a refusal will not close the activity.
                int permisson_result = 0x16;
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permisson_result);

            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 22) {
            // An empty grantResults, which the platform gives when the request is interrupted, is
            // ignored; only an explicit refusal of the single requested permission ends the
            // activity.
            if (grantResults != null && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "没有sd卡读写权限，程序退出", Toast.LENGTH_LONG).show();
                finish();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        backLayout = (TextView) findViewById(R.id.bd_im_chat_backLL);
        // INVISIBLE rather than GONE, so the control keeps its space in the title bar.
        backLayout.setVisibility(View.INVISIBLE);
        mOpenMan = (TextView) findViewById(R.id.bd_im_chat_open_main);
        mOpenMan.setOnClickListener(this);
        mTitleTV = (TextView) findViewById(R.id.bd_im_chat_title);
        mTitleTV.setText("IM Plugin");
        mViewPager = (ViewPager) findViewById(R.id.bd_im_main_pager);
        // The activity receives both page changes and clicks, which ties the tab icons and the
        // menu button to the current page.
        mViewPager.addOnPageChangeListener(this);
        firstTab = (TextView) findViewById(R.id.bd_im_main_tab1);
        secondTab = (TextView) findViewById(R.id.bd_im_main_tab2);
        firstTab.setOnClickListener(this);
        secondTab.setOnClickListener(this);

    }
    private void initFragment() {
        linksFragment = new LinksFragment();
        sessionFragment = new SessionFragment();
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(),
                Arrays.asList(new Fragment[] {sessionFragment, linksFragment}));
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult resultCode == " + resultCode + " reQuestCode = " + requestCode);
        // Both branches call loginIm, so IM login is retried after ActivityLogin returns, whether
        // login succeeded, failed or was backed out of; only the log line differs.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            Log.d(TAG, "setLoginState");
            loginIm();
        } else {
            loginIm();
        }

    }
    private void loginIm() {
        // The session is read first because its presence decides which login mode is used below.
        SapiAccount session = SapiAccountManager.getInstance().getSession();
        /* 设置产品线等参数信息 */
        BIMManager.setProductLine(getActivity(), 3, "Demo_Test");

        // The environment index chosen in ActivityLogin (0 if never set) is passed to
        // BIMManager.init, so a new choice takes effect on the next loginIm.
        int index = PrefUtils.getPrefInt(getActivity(), PrefKeys.PASSPORT_INDEX, 0);
        // 初始化
        BIMManager.init(getApplicationContext(), 405384L, index, CommonParam.getCUID(getApplicationContext()));
        // 打开调试开关
        BIMManager.enableDebugMode(true);
        // With a session, login uses uid and bduss with type 1, and only when both are non-empty;
        // a session lacking either makes no login call, so the title stays unchanged.
        if (session != null) {
            String bduss = session.bduss;
            String uid = session.uid;
            if (!TextUtils.isEmpty(bduss) && !TextUtils.isEmpty(uid)) {
                BIMManager.login(uid, bduss, 1, "", "", imLoginListener);
            }
        } else {
            // Without a session, the device CUID takes the place of bduss, with a null uid and
            // login type 6.
            BIMManager.login(null, CommonParam.getCUID(this), 6, "", "", imLoginListener);
        }
    }
    /**
     * Both callbacks pass their text to mHandler as a what=1 message instead of setting the title
     * directly, so the view update runs on mHandler's thread; the int result code is appended to
     * the text.
     */
    private ILoginListener imLoginListener = new ILoginListener() {

        @Override
        public void onLogoutResult(int i, String s, int i2) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "IM退出成功" + String.valueOf(i);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onLoginResult(int i, String s) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = "IM登录结果:" + String.valueOf(i);
            mHandler.sendMessage(msg);
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // msg.obj is the String built by imLoginListener, so toString returns it
                // unchanged.
                mTitleTV.setText(msg.obj.toString());
            }
        }
    };



    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        // Page 0 shows the menu button and highlights tab 1; page 1 hides the button and
        // highlights tab 2, so the test menu can be reached only from the sessions page. Each case
        // sets the top drawable of both tabs so exactly one shows its pressed icon.
        switch (position) {
            case 0:
                mOpenMan.setVisibility(View.VISIBLE);
                firstTab.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources()
                                .getDrawable(R.drawable.yinbo_im_canola_tab1_pressed),
                        null, null);
                secondTab.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources()
                                .getDrawable(R.drawable.yinbo_im_canola_tab2_normal),
                        null, null);
                break;
            case 1:
                mOpenMan.setVisibility(View.INVISIBLE);
                firstTab.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources()
                                .getDrawable(R.drawable.yinbo_im_canola_tab1_normal),
                        null, null);
                secondTab.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources()
                                .getDrawable(R.drawable.yinbo_im_canola_tab2_pressed),
                        null, null);
                break;

            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tab clicks only move the pager; the icons then change through onPageSelected.
        if (id == R.id.bd_im_main_tab1) {
            mViewPager.setCurrentItem(0);
        } else if (id == R.id.bd_im_main_tab2) {
            mViewPager.setCurrentItem(1);
        } else if (id == R.id.bd_im_chat_open_main){
            // Each ActionItem2 carries the actionId that the switch below matches; behaviour
            // depends only on that id, not on the label.
            List<ActionItem2> actionItemList = new ArrayList<ActionItem2>();
            actionItemList.add(new ActionItem2(1, "pass登录", R.color.bd_im_chat_unread_msgs_color));
            actionItemList.add(new ActionItem2(2, "IM登录成功", R.color.bd_im_chat_unread_msgs_color));
            actionItemList.add(new ActionItem2(3, "清除缓存", R.color.bd_im_chat_unread_msgs_color));
            actionItemList.add(new ActionItem2(4, "quit star", R.color.bd_im_chat_unread_msgs_color));
            actionItemList.add(new ActionItem2(5, "star online", R.color.bd_im_chat_unread_msgs_color));
            actionItemList.add(new ActionItem2(6, "send redpackage message", R.color.bd_im_chat_unread_msgs_color));
            actionItemList.add(new ActionItem2(7, "send share message", R.color.bd_im_chat_unread_msgs_color));
            actionItemList.add(new ActionItem2(8, "send 警告 message", R.color.bd_im_chat_unread_msgs_color));
            actionItemList.add(new ActionItem2(9, "日间模式", R.color.bd_im_chat_unread_msgs_color));
            actionItemList.add(new ActionItem2(10, "夜间模式", R.color.bd_im_chat_unread_msgs_color));
            actionItemList.add(new ActionItem2(11, "获取全局开关", R.color.bd_im_chat_unread_msgs_color));
            actionItemList.add(new ActionItem2(12, "导出数据", R.color.bd_im_chat_unread_msgs_color));
            MenuDialog menuDialog = new MenuDialog();
            menuDialog.showSpinner(ActivityMain.this,mOpenMan,actionItemList);
            menuDialog.setActionListener(new MenuDialog.OnActionItemClickListener() {
                                             @Override
                                             public void onActionItemClick(MenuDialog source, int position, int actionId) {
                                                 switch (actionId) {
                                                     case 1:
                                                         LogUtil2.i(TAG, "跳转至登录");
                                                         // When IM is logged in it is logged out first; the
                                                         // logout result reaches imLoginListener and shows in
                                                         // the title.
                                                         if (AccountManager.isLogin(getActivity())) {
                                                             BIMManager.logout(imLoginListener);
                                                             Toast.makeText(getActivity(),"同一个账号切换环境需要清除应用数据",Toast.LENGTH_LONG).show();
                                                         }
                                                         final Intent intent = new Intent();
                                                         intent.setClass(ActivityMain.this, ActivityLogin.class);
                                                         startActivityForResult(intent, REQUEST_CODE);
                                                         mIsLogin = !mIsLogin;
                                                         break;
                                                     case 2:
                                                         LogUtil2.i(TAG, "重新登录");
                                                         loginIm();
                                                         break;
                                                     case 3:
                                                         // pm clear removes all of this package's data; it
                                                         // runs as a shell command through Runtime.exec, and
                                                         // an IOException from starting it is only printed.
                                                         String command = "pm clear " + getApplicationContext().getPackageName();
                                                         try {
                                                             Runtime.getRuntime().exec(
                                                                     command);
                                                         } catch (IOException e) {
                                                             e.printStackTrace();
                                                         }
                                                         break;
                                                     case 4:
                                                         quitStarGroupTest();
                                                         break;
                                                     case 5:
                                                         fetchStarOnline();
                                                         break;
                                                     case 7:
                                                         // Sends a RedPackMsg to a fixed single-person
                                                         // conversation, with ChatInfo.mMyUK as sender and
                                                         // chat type 0; both extra sendMessage arguments are
                                                         // null.
                                                         BIMConversation conversation = BIMManager.getConversation("906907786", BIMManager.CATEGORY.SINGLEPERSON);
                                                         RedPackMsg redPackMsg2 = new RedPackMsg();
                                                         redPackMsg2.setJsonContent("88888", "99999999");
                                                         redPackMsg2.setFromUser(ChatInfo.mMyUK);
                                                         redPackMsg2.setChatType(0);
                                                         conversation.sendMessage(redPackMsg2,null,null);
                                                         break;
                                                     case 8:
                                                         // Builds a SignleGraphicTextMsg whose setJsonContent
                                                         // call repeats the title, digest, cover and article
                                                         // values given to the setters, plus a second image
                                                         // value and a trailing 0.
                                                         BIMConversation conversation2 = BIMManager.getConversation("906907786", BIMManager.CATEGORY.SINGLEPERSON);
                                                         SignleGraphicTextMsg signleGraphicTextMsg = new SignleGraphicTextMsg();
                                                         signleGraphicTextMsg.setTitle("TEST");
                                                         signleGraphicTextMsg.setCover("http://img4.imgtn.bdimg.com/it/u=4042830389,1980179901&fm=21&gp=0.jpg");
                                                         signleGraphicTextMsg.setDigest("视频分享");
                                                         signleGraphicTextMsg.setArticleUrl("fadfadsfasdf");
                                                         signleGraphicTextMsg.setJsonContent("TEST", "视频分享", "http://img4.imgtn.bdimg.com/it/u=4042830389,1980179901&fm=21&gp=0.jpg", "fadfadsfasdf", "http://img4.imgtn.bdimg.com/it/u=4042830389,1980179901&fm=21&gp=0.jpg", 0);

                                                         conversation2.sendMessage(signleGraphicTextMsg,null,null);
                                                         break;
                                                     case 9:
                                                         // Cases 9 and 10 only set the mode held by
                                                         // ThemeManager.
                                                         ThemeManager.setThemeMode(ThemeManager.ThemeMode.DAY);
                                                         break;
                                                     case 10:
                                                         ThemeManager.setThemeMode(ThemeManager.ThemeMode.NIGHT);
                                                         break;
                                                     case 11:
                                                         // The global disturb-status query's result is
                                                         // received and not used.
                                                         BIMGroupManager.getGlobalDisturbStatus(getApplicationContext(),new BIMValueCallBack<ArrayList<String>>(){

                                                             @Override
                                                             public void onResult(int i, String s, ArrayList<String> strings) {

                                                             }
                                                         });
                                                         break;
                                                     case 12:
                                                         // Without mounted external storage the listener
                                                         // returns at once, so no folder is made and no toast
                                                         // shows.
                                                         if (! Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                                                             return;
                                                         String sdcardPluginDemoDir = Environment.getExternalStorageDirectory()+"/plugindemo_data/";
                                                         File dirFile = new File(sdcardPluginDemoDir);
                                                         // An existing export folder is deleted with its
                                                         // contents and then recreated, so each export starts
                                                         // from an empty folder.
                                                         if (dirFile.exists() && dirFile.isDirectory()) {
                                                             delete(sdcardPluginDemoDir);
                                                             dirFile.mkdirs();
                                                         } else {
                                                             dirFile.mkdirs();
                                                         }
                                                         // The source is the app's private data folder; an
                                                         // exception from the copy is only printed, and the
                                                         // toast below still appears.
                                                         String sourcefiles= "/data/data/"+getApplication().getPackageName();
                                                         try {
                                                             copyDirectory(sourcefiles, sdcardPluginDemoDir);
                                                         } catch (Exception e) {
                                                             e.printStackTrace();
                                                         }
                                                         Toast.makeText(getApplicationContext(), "已复制到SD卡下plugindemo_data目录下", Toast.LENGTH_SHORT).show();
                                                         break;
                                                 }
                                             }
                                         });


        }


    }

    /**
     * Copies recursively: a non-directory is streamed in 512-byte chunks to targetFolder as a file
     * path, while a directory creates targetFolder and recurses for each child into
     * targetFolder/childName. For example, with source /data/data/p and target /sd/out/, the file
     * /data/data/p/files/a.db ends up as /sd/out//files/a.db.
     */
    public static void copyDirectory(String sourcePath, String targetFolder) throws Exception {

        File source = new File(sourcePath);
        File dest = new File(targetFolder);
        if (!source.isDirectory()){
            FileInputStream in = new FileInputStream(source);

            FileOutputStream out = new FileOutputStream(dest);
            byte[] buffer = new byte[512];
            int count = 0;
            // read returns -1 at end of stream and may fill fewer than 512 bytes, so only count
            // bytes of the buffer are written each time.
            while ((count = in.read(buffer))!=-1){
                out.write(buffer, 0, count);
            }
            in.close();
            out.close();
            return;
        }

        dest.mkdirs();
        File[] file = source.listFiles();

        // Each child's target path is targetFolder plus the child's name, so the nested folders
        // mirror the source tree.
        for (int i = 0; i < file.length; i++) {
            copyDirectory( file[i].getAbsolutePath(),targetFolder + File.separator+
                    file[i].getName());
        }

    }

    /**
     * Deletes depth-first: a file directly, and a directory only after its children, because
     * File.delete removes only empty directories. A path that does not exist is neither a file nor
     * a directory, so nothing happens.
     */
    public void delete(String strPath)
    {
        File file = new File(strPath);
        if (file.isFile())
        {
            file.delete();
        }
        if (file.isDirectory())
        {
            File[] files = file.listFiles();
            if(files != null && files.length > 0)
            {
                for (int i = 0; i < files.length; i++)
                {
                    delete(files[i].getAbsolutePath());
                }
            }
            file.delete();
        }
    }
    /**
     * Leaves the group named by starGroupId; the callback only logs the result code and info.
     */
    private void quitStarGroupTest() {
        BIMGroupManager.quitStarGroup(this, starGroupId, new BIMValueCallBack<String>() {
            @Override
            public void onResult(int resultCode, String resultDesc, String info) {
                LogUtils.d(TAG, "STAR quit start group " + resultCode + "  " + info);
            }
        });
    }
    private void fetchStarOnline() {
        // Asks for the online count of starGroupId; the callback passes code, desc and count to
        // logOnlineResult, which logs the code and count.
        BIMGroupManager.getStarOnline(this, starGroupId, new BIMValueCallBack<Integer>() {
             @Override
             public void onResult(int code, String desc, Integer result) {
                 logOnlineResult(code, desc, result);
             }

             private void logOnlineResult(int code, String desc, Integer result) {
                 LogUtils.d(TAG, "Get star online " + code + "  " + result);
             }
         });
    }
}

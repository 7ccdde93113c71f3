/*
 * Runs the home launcher page of a multi-instance app: a horizontal strip of cloned apps, an
 * add-app tile, and a management dialog that reuses the same adapter. A click goes through a
 * per-app open counter kept in the "user" SharedPreferences; once the limit is reached and no
 * bonus days are left, a dialog offers partner apps, and installing or sharing them earns days.
 * Payment builds an MD5-signed request, sends it to a server, runs the Alipay PayTask on a worker
 * thread, and gets the result back through PayHandler. Drag and drop over the bottom area creates
 * a shortcut or deletes an app. Results from the app picker arrive through the static MyHandler,
 * which is why several fields are static.
 */
package io.virtualapp;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.zhouzining.mylibraryingithub.LogUtils;

import io.virtualapp.abs.nestedadapter.SmartRecyclerAdapter;
import io.virtualapp.abs.ui.VUiKit;
import io.virtualapp.home.HomeContract;
import io.virtualapp.home.HomePresenterImpl;
import io.virtualapp.home.adapters.LaunchpadAdapter;
import io.virtualapp.home.adapters.decorations.ItemOffsetDecoration;
import io.virtualapp.home.models.AddAppButton;
import io.virtualapp.home.models.AliPay;
import io.virtualapp.home.models.AppData;
import io.virtualapp.home.models.AppInfoLite;
import io.virtualapp.home.models.EmptyAppData;
import io.virtualapp.home.models.MultiplePackageAppData;
import io.virtualapp.home.models.PackageAppData;
import io.virtualapp.utils.NLDataUtils;
import io.virtualapp.utils.SaveAndGetUtils;
import io.virtualapp.utils.SpUtils;
import io.virtualapp.utils.StoreUtils;
import io.virtualapp.widgets.TwoGearsView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Acts as the view for HomeContract: the presenter calls back loadFinish, addAppToLauncher and the
 * other view methods, and this fragment calls the presenter to launch, add, delete and create
 * shortcuts. mPresenter is set only through setPresenter, so a click that arrives before that call
 * cannot launch anything.
 */
@SuppressLint("ValidFragment")
public class Fragment1 extends Fragment implements HomeContract.HomeView {
    private TwoGearsView mLoadingView;
    /**
     * These fields are static so that the static MyHandler can reach the context, presenter,
     * launcher view and adapter without holding a fragment instance; each new onCreateView
     * overwrites them.
     */
    private static Context mContext;
    private static HomeContract.HomePresenter mPresenter;
    private PopupMenu mPopupMenu;
    private static RecyclerView mLauncherView;
    private static LaunchpadAdapter mLaunchpadAdapter;
    /**
     * Handler given by the host; this class only ever sends it message 1, from the make button and
     * from the add-app tile.
     */
    private Handler mainHandler;
    private View mMenuView;
    private View mBottomArea;
    private View mCreateShortcutBox;
    private TextView mCreateShortcutTextView;
    private View mDeleteAppBox;
    private TextView mDeleteAppTextView;
    private Handler mUiHandler;
    private ImageView fragment1_left;
    private ImageView fragment1_right;
    private ImageView fragment1_manage;
    private ImageView fragment1_make;
    /**
     * Gets every list passed to getData appended to it, so repeated loads add to it rather than
     * replacing it.
     */
    private List<AppData> data_list = new ArrayList<>();
    /**
     * Add-app tile; it is appended after loading, taken out while the management dialog is open
     * and added back when the dialog is cancelled.
     */
    private static AppData circle;
    private RecyclerView dialog_review;
    private int currentPosition = 0;
    private static boolean hasWX;
    private static boolean hasQQ;
    private static boolean hasMM;
    private static boolean hasZFB;
    /**
     * Holder of the most recently clicked tile; its space label text becomes part of the
     * preference keys.
     */
    private LaunchpadAdapter.ViewHolder viewHolder;
    private SmartRecyclerAdapter wrap;
    /**
     * Created when the class loads and returned by getHandler, so it is shared by all instances of
     * this fragment.
     */
    static MyHandler handler = new MyHandler();

    /**
     * Per-app keys are the app name, the space label text and a suffix ("isPay" or "count"); the
     * payment URL is also read from here under "payUrl".
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private TextView unless_mission;
    /**
     * Day reward of the partner app whose share image was last downloaded; onActivityResult
     * credits it.
     */
    private int shareDay;

    /**
     * Number of free opens per app: with 2, the third click on an app opens the offer dialog if no
     * days remain.
     */
    private int num = 2;
    /**
     * Price sent in GoPay, as a decimal string; it becomes "8.8" once a clicked app's name matches
     * an entry in ignor.
     */
    private String money = "2.8";

    /**
     * showPayDialog also uses these names, matching by substring, to pick the second payment
     * background.
     */
    private String[] ignor = {"微信", "QQ", "支付宝", "陌陌"}; //这些应用按更高的价格收费


    /**
     * Keeps the host handler for the life of the fragment; all view setup waits until
     * onCreateView.
     */
    @SuppressLint("ValidFragment")
    public Fragment1(Handler handler) {
        this.mainHandler = handler;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: preferences come first because the click listener reads them,
        // bindViews must find mLauncherView before initLaunchpad uses it, and circle must exist
        // before the presenter starts, since loadFinish appends it.
        View view = inflater.inflate(R.layout.fragment1, container, false);
        super.onCreate(savedInstanceState);
        mContext = getContext();
        sp = mContext.getSharedPreferences("user", Context.MODE_PRIVATE);
        editor = sp.edit();
        fragment1_make = view.findViewById(R.id.fragment1_make);

        // Bound to the main looper so that the download and pay threads can post UI work such as
        // toasts and the share chooser.
        mUiHandler = new Handler(Looper.getMainLooper());

        fragment1_make.setOnClickListener(v -> {
            mainHandler.sendEmptyMessage(1);
        });

        bindViews(view);
        initLaunchpad();
        // Created before the presenter starts because loadFinish appends this tile to the loaded
        // list.
        circle = new AddAppButton(getContext(), R.drawable.ic_add_circle);
        new HomePresenterImpl(this).start();
        return view;
    }

    /**
     * 加载视图
     */
    private void bindViews(View view) {
        mLoadingView = view.findViewById(R.id.pb_loading_app);

        mLauncherView = view.findViewById(R.id.home_launcher);
        fragment1_left = view.findViewById(R.id.fragment1_left);
        fragment1_right = view.findViewById(R.id.fragment1_right);
        fragment1_manage = view.findViewById(R.id.fragment1_manage);

        mMenuView = view.findViewById(R.id.home_menu);

        mBottomArea = view.findViewById(R.id.bottom_area);

        mCreateShortcutBox = view.findViewById(R.id.create_shortcut_area);
        mCreateShortcutTextView = view.findViewById(R.id.create_shortcut_text);

        mDeleteAppBox = view.findViewById(R.id.delete_app_area);
        mDeleteAppTextView = view.findViewById(R.id.delete_app_text);

        // A single-row horizontal strip; the arrow buttons below page through it in fixed steps.
        mLauncherView.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL));


        // Each arrow moves the strip by 230 pixels, left for negative values and right for
        // positive ones; scrollBy stops at the ends of the content.
        fragment1_left.setOnClickListener(v -> {
            mLauncherView.scrollBy(-230, 0);
        });
        fragment1_right.setOnClickListener(v -> {
            mLauncherView.scrollBy(230, 0);
        });
        fragment1_manage.setOnClickListener(v -> {
            // The pressed icon stays in place until the dialog's cancel listener puts the normal
            // icon back.
            fragment1_manage.setImageResource(R.mipmap.manage1);
            showManageDialog();
        });
    }

    //管理界面
    public void showManageDialog() {
        // Opens a grid editor over the same adapter as the strip, so reordering or removing here
        // also changes the launcher.
        Dialog dialog = new Dialog(getContext(), R.style.mydialog);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_manage, null);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
        // The window is placed from the top-left corner as a fraction of the display: on a
        // 1080x1920 display, x=54, y=96, width=972 and height=1420.
        lp.x = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getWidth() * 0.05);
        lp.y = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getHeight() * 0.05);
        lp.height = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getHeight() * 0.74);
        lp.width = (int) (dialogWindow.getWindowManager().getDefaultDisplay().getWidth() * 0.9);
        dialogWindow.setAttributes(lp);
        dialog.show();
        dialog_review = view.findViewById(R.id.dialog_review);
        // Four columns, scrolling vertically, with 40-pixel spacing from SpaceItemDecoration.
        dialog_review.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        dialog_review.addItemDecoration(new SpaceItemDecoration(40));
        List<Integer> indexs = new ArrayList<>();
        // getList returns the adapter's own list, so the removal below changes the live data.
        List<AppData> manageData = mLaunchpadAdapter.getList();
        List<AppData> manageDataNew = new ArrayList<>();
        for (int i = 0; i < manageData.size(); i++) {
            // Add-app tiles are found by comparing the display name with the add_app string
            // resource, not by type.
            if (manageData.get(i).getName().equals(getResources().getString(R.string.add_app))) {
                indexs.add(i);
            }
        }
        // Goes backwards so that earlier removals cannot shift the positions of later ones.
        for (int i = indexs.size() - 1; i >= 0; i--) {
            manageData.remove(indexs.get(i));
        }

        // manageDataNew keeps the entries whose position is not in indexs, counted on the list
        // after the removal above.
        for (int i = 0; i < manageData.size(); i++) {
            if (!indexs.contains(i)) {
                manageDataNew.add(manageData.get(i));
            }
        }

        // Both the strip's wrapper and the dialog's wrapper now show this filtered list, because
        // they share mLaunchpadAdapter.
        mLaunchpadAdapter.setList(manageDataNew);
        // A new wrapper with its own 60dp footer, because a footer view can belong to only one
        // RecyclerView.
        SmartRecyclerAdapter wrap = new SmartRecyclerAdapter(mLaunchpadAdapter);
        View footer = new View(getActivity());
        footer.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                VUiKit.dpToPx(getActivity(), 60)
        ));
        wrap.setFooterView(footer);
        dialog_review.setAdapter(wrap);
        // The same drag rules as the strip apply, including the bottom-area drop actions handled
        // in LauncherTouchCallback.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new LauncherTouchCallback());
        touchHelper.attachToRecyclerView(dialog_review);
        dialog_review.setHasFixedSize(true);
        mLaunchpadAdapter.notifyDataSetChanged();

        // On cancel the add-app tile goes back at the end of the list and the icon is reset;
        // dismissing the dialog without cancelling it skips this.
        dialog.setOnCancelListener(dialog1 -> {
            fragment1_manage.setImageResource(R.mipmap.manage);
            mLaunchpadAdapter.getList().add(circle);
            mLaunchpadAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Appends the loaded apps to data_list and refreshes the strip's wrapper, which must already
     * exist (initLaunchpad creates it).
     */
    public void getData(List<AppData> apps) {
        for (int i = 0; i < apps.size(); i++) {
            data_list.add(apps.get(i));
        }
        wrap.notifyDataSetChanged();
    }

    /**
     * Builds the strip: the adapter is wrapped with a 60dp footer spacer, drag reordering is
     * attached, and clicks go through the open-count check.
     */
    private void initLaunchpad() {

        mLauncherView.setHasFixedSize(true);
        mLaunchpadAdapter = new LaunchpadAdapter(getActivity());
        wrap = new SmartRecyclerAdapter(mLaunchpadAdapter);
        View footer = new View(getActivity());
        footer.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                VUiKit.dpToPx(getActivity(), 60)
        ));
        wrap.setFooterView(footer);
        mLauncherView.setAdapter(wrap);

        //设置首页应用列表横向的间隔
        mLauncherView.addItemDecoration(new ItemOffsetDecoration(getActivity(), R.dimen.desktop_divider));

        ItemTouchHelper touchHelper = new ItemTouchHelper(new LauncherTouchCallback());
        touchHelper.attachToRecyclerView(mLauncherView);
        // A click reads and updates the tile's counter and either opens the offer dialog or
        // launches the app; any exception, for example from a holder that is not laid out, ends in
        // the catch block.
        mLaunchpadAdapter.setAppClickListener((pos, data) -> {
            mLauncherView.getChildAt(pos);
            try {
                // findViewHolderForPosition returns null for a position that is not on screen; the
                // spaceLabelView access that follows would then throw and fall into the catch.
                viewHolder = (LaunchpadAdapter.ViewHolder) mLauncherView.findViewHolderForPosition(pos);
                //首次打开时重置 isPay 和 count
                if (data.isFirstOpen()) {
                    // A first open clears both the paid flag and the counter for this name and
                    // label pair, so a reinstalled clone starts again at zero.
                    editor.putBoolean(data.getName() + viewHolder.spaceLabelView.getText() + "isPay", false);
                    editor.putInt(data.getName() + viewHolder.spaceLabelView.getText() + "count", 0);
                    editor.commit();
                }

                sp.getBoolean(data.getName() + viewHolder.spaceLabelView.getText() + "isPay", false);
                // Counts the opens of this exact app name and space label pair.
                int count = sp.getInt(data.getName() + viewHolder.spaceLabelView.getText() + "count", 0);

                SpUtils spUtils = SpUtils.getInstance();
                int time = spUtils.getTime();
                boolean isShow = spUtils.isShow();

                // With num=2: the first click sees 0 and stores 1, the second sees 1 and stores 2,
                // and the third sees 2, so the dialog opens when no days remain and SpUtils says
                // to show it.
                if (count >= num && time <= 0 && isShow) {//次数超过设置打开，剩余没任务天数<=0，需要弹出弹框
                    showDialog();
                } else {
                    // Compared with a literal name here, not with the add_app resource used
                    // elsewhere.
                    if (!data.getName().equals("添加App")) {//剔除添加App
                        editor.putInt(data.getName() + viewHolder.spaceLabelView.getText() + "count", count + 1);
                        editor.commit();
                    }
                    // A name matching any entry in ignor raises money before a later payment.
                    for (int i = 0; i < this.ignor.length; i++) {
                        if (data.getName().equals(this.ignor[i])) {
                            this.money = "8.8";
                        }
                    }


                    // A tile that is still loading ignores the click but still counts as an open.
                    if (!data.isLoading()) {
                        // An add-app tile asks the host to open the picker and is then also passed
                        // to launchApp.
                        if (data instanceof AddAppButton) {
                            onAddAppButtonClick();
                        }
                        mLaunchpadAdapter.notifyItemChanged(pos);
                        mPresenter.launchApp(data);
                    }
                }
            } catch (Exception e) {
                // Recovery path: the strip is rebuilt without add-app entries using the same
                // filtering as showManageDialog, then the add-app tile is re-appended and a retry
                // toast is shown.
                List<Integer> indexs = new ArrayList<>();
                List<AppData> manageData = mLaunchpadAdapter.getList();
                List<AppData> manageDataNew = new ArrayList<>();
                for (int i = 0; i < manageData.size(); i++) {
                    if (manageData.get(i).getName().equals(getResources().getString(R.string.add_app))) {
                        indexs.add(i);
                    }
                }
                for (int i = indexs.size() - 1; i >= 0; i--) {
                    manageData.remove(indexs.get(i));
                }

                for (int i = 0; i < manageData.size(); i++) {
                    if (!indexs.contains(i)) {
                        manageDataNew.add(manageData.get(i));
                    }
                }

                mLaunchpadAdapter.setList(manageDataNew);
                SmartRecyclerAdapter wrap = new SmartRecyclerAdapter(mLaunchpadAdapter);
                View footer1 = new View(getActivity());
                footer1.setLayoutParams(new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        VUiKit.dpToPx(getActivity(), 60)
                ));
                wrap.setFooterView(footer1);
                // Replaces the strip's adapter wrapper with a new one that has a fresh footer; the
                // wrap field still refers to the old wrapper.
                mLauncherView.setAdapter(wrap);
                mLaunchpadAdapter.getList().add(circle);
                mLaunchpadAdapter.notifyDataSetChanged();
                Log.e("321", "e.toString  " + e.toString());
                Toast.makeText(mContext, "有点小问题，请稍候再试试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    //支付宝弹窗的调用
    private void showPayDialog(String str) {
        // Full-screen payment dialog; str is passed through to GoPay and comes back in the payment
        // result so the paid item can be marked.
        Dialog dialog = new Dialog(getActivity(), R.style.PayDialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_pay, null);
        dialog.setContentView(view);
        dialog.show();
        ImageView ali_iv = view.findViewById(R.id.dialog_ali);
        ali_iv.setOnClickListener(v -> {
            // GoPay makes a blocking network call, so it runs off the main thread; any exception
            // is only logged.
            new Thread(() -> {
                try {
                    GoPay(str);
                    dialog.cancel();
                } catch (Exception e) {
                    Log.e("e", e.toString());
                }
            }).start();
        });

        Log.e("312", "str  " + str);
        LinearLayout dialog_all_layout = view.findViewById(R.id.dialog_all_layout);
        // pay1 is the default background; pay2 is used when str contains any name from ignor.
        dialog_all_layout.setBackgroundResource(R.mipmap.pay1);

        for (int i = 0; i < this.ignor.length; i++) {
            if (str.contains(this.ignor[i])) {
                dialog_all_layout.setBackgroundResource(R.mipmap.pay2);
            }
        }

        ImageView close = view.findViewById(R.id.dialog_close);
        close.setOnClickListener(v -> {
            dialog.cancel();
        });
    }


    //分身卡申请弹窗
    public void showDialog() {
        //获取数据库文件
        SaveAndGetUtils utils = SaveAndGetUtils.getInstance(getContext());
        SpUtils spUtils = SpUtils.getInstance();

        // Opens the partner-app database under the name given by this string and reads every App
        // row; any read failure leaves an empty list and an empty dialog.
        utils.createDB("微信小号", null);
        List<App> apps;
        try {
            apps = utils.getAllData(App.class);
        } catch (Exception e) {
            apps = new ArrayList<>();
        }


        List<App> copys = new ArrayList<>();
        copys.addAll(apps);
        // Goes backwards so that apps.remove(i) does not shift the positions still to be checked;
        // rows with display 0 are hidden.
        for (int i = copys.size() - 1; i >= 0; i--) {//删除display为0的
            LogUtils.e(copys.get(i).toString());
            if (apps.get(i).getDisplay() == 0) {
                apps.remove(i);
            }
        }


        // Same full-screen window setup as the payment dialog.
        Dialog dialog = new Dialog(getActivity(), R.style.PayDialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_app, null);
        dialog.setContentView(view);
        dialog.show();


        ImageView x = view.findViewById(R.id.dialog_x);
        x.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //剩余天数
        this.unless_mission = view.findViewById(R.id.unless_day);
        // Shows the remaining days stored in SpUtils; onActivityResult refreshes this label after
        // a share.
        this.unless_mission.setText("" + spUtils.getTime());

        RecyclerView lv = view.findViewById(R.id.dialog_app_lv);
        // With horizontal orientation the span count of 4 means four rows, but since every item
        // spans all 4, each column holds one item and the list reads as a single scrolling row.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4, GridLayoutManager.HORIZONTAL, false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 4;
            }
        });
        lv.setLayoutManager(manager);
        DialogAppAdapter adapter = new DialogAppAdapter(getContext(), apps);


        lv.setAdapter(adapter);
        // Copied to an effectively final variable for use in the click callback.
        List<App> finalApps = apps;
        adapter.setOnItemClickListener(new DialogAppAdapter.Onitemclick() {
            @Override
            public void onItemClick(View view, int position) {
                // An app that is not yet installed opens its store page (onResume later rewards
                // the install); an installed one downloads its share image.
                if (!finalApps.get(position).isDownLoad()) {
                    String packageName = finalApps.get(position).getPackageName();
                    StoreUtils.goToStore(getContext(), packageName);
                } else {
                    new Thread(() -> {
                        try {
                            Log.e("TAG", "SharUrl   " + finalApps.get(position).getSharUrl());
                            //下载
                            URL url = new URL(finalApps.get(position).getSharUrl());
                            //开启连接
                            HttpURLConnection con = (HttpURLConnection) url.openConnection();
                            //设置请求类型
                            con.setRequestMethod("GET");
                            //设置响应时间
                            con.setReadTimeout(5000);
                            //读取
                            con.setDoInput(true);
                            //文件名
                            File parent = Environment.getExternalStorageDirectory();
                            // Saved in the external storage root under the current time in
                            // milliseconds, so each download gets a new file.
                            File file = new File(parent, String.valueOf(System.currentTimeMillis()));
                            FileOutputStream fos = new FileOutputStream(file);
                            InputStream in = con.getInputStream();
                            byte[] ch = new byte[2048];
                            int len;
                            // fos is never null once the constructor has returned; an open or read
                            // failure throws IOException, which shows the retry toast.
                            if (fos != null) {
                                while ((len = in.read(ch)) != -1) {
                                    fos.write(ch, 0, len);
                                }

                                in.close();
                                fos.close();
                            }

                            // Recorded before the chooser opens so that onActivityResult can
                            // credit these days.
                            shareDay = finalApps.get(position).getShareDay();

                            // Starting an activity needs the main thread, so the chooser is posted
                            // to mUiHandler.
                            mUiHandler.post(() -> showShareDialog(file.getAbsolutePath()));
                        } catch (MalformedURLException e) {
                            Log.e("TAG", "MalformedURLException   " + e.toString());

                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                            mUiHandler.post(() -> Toast.makeText(mContext, "有点小问题，请稍候再试试", Toast.LENGTH_SHORT).show());
                        }
                    }).start();


                    Log.e("TAG", "已经下载了，需要分享");
                }

            }
        });
    }

    /**
     * Runs for any result of the share chooser, whatever the request or result code, and credits
     * shareDay through SpUtils before refreshing the remaining-days label if the offer dialog set
     * it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SpUtils spUtils = SpUtils.getInstance();
        spUtils.addTime(shareDay);
        spUtils.addTime(shareDay);
        if (unless_mission != null) {
            unless_mission.setText("" + spUtils.getTime());
        }
        Log.e("TAG", "" + spUtils.getTime());
    }

    /**
     * Checks on every resume whether a partner app opened from the store has since been installed;
     * each one found is marked downloaded in the database and its time reward is added up.
     */
    @Override
    public void onResume() {
        super.onResume();
        //1、创建数据库
        boolean hasNew = false;
        int time = 0;
        SaveAndGetUtils utils = SaveAndGetUtils.getInstance(getContext());
        utils.createDB("微信小号", null);
        List<App> apps;
        try {
            apps = utils.getAllData(App.class);
        } catch (Exception e) {
            apps = new ArrayList<>();
        }

        for (int i = 0; i < apps.size(); i++) {//数据库下载
            if (!apps.get(i).isDownLoad()) {
                //是否下载到手机
                boolean isInstalled = StoreUtils.isAppInstalled(getContext(), apps.get(i).getPackageName());
                if (isInstalled) {
                    hasNew = true;
                    time += apps.get(i).getTime();
                    HashMap<String, String> upDataMap = new HashMap<>();
                    upDataMap.put("isDownLoad", "true");
                    HashMap<String, String> whereMap = new HashMap<>();
                    whereMap.put("packageName", apps.get(i).getPackageName());
                    // Updates the row matched by package name, so the same install is not rewarded
                    // again on a later resume.
                    utils.upDate(upDataMap, whereMap);
                }
            }
        }

        SpUtils spUtils = SpUtils.getInstance();
        // Days elapsed since the stored date are charged only when a new install is found, before
        // the new reward is added.
        if (hasNew) {
            //nowDate 就是 lastDate
            String nowDate = spUtils.getLastDate();
            // Both dates must be "year/month/day" strings; a missing part or a non-numeric part
            // throws here.
            String nowDate5[] = nowDate.split("/");
            int ny = Integer.parseInt(nowDate5[0]);
            int nm = Integer.parseInt(nowDate5[1]);
            int nd = Integer.parseInt(nowDate5[2]);
            String lastDate = spUtils.getDate();
            // With no stored date, the last date is used as the stored date as well, which makes
            // the elapsed day count come out for two equal dates.
            if (lastDate==null||lastDate.equals("")){
                spUtils.setDate( spUtils.getLastDate());
                lastDate = spUtils.getLastDate();
            }
            String date[] = lastDate.split("/");
            int by = Integer.parseInt(date[0]);
            int bm = Integer.parseInt(date[1]);
            int bd = Integer.parseInt(date[2]);
            NLDataUtils utils1 = new NLDataUtils();
            int unlesstime = utils1.getDaysOfTwoDate(by, bm, bd, ny, nm, nd);
            Log.e("TAG", "setTime   " + (spUtils.getTime() - unlesstime));
            Log.e("TAG", "setDate   " + spUtils.getLastDate());
            Log.e("TAG", "addTime   " + time);
            // For example, stored time 10, 3 elapsed days and rewards of 5: setTime(7), the date
            // moves forward to the last date, then addTime(5).
            spUtils.setTime(spUtils.getTime() - unlesstime);
            spUtils.setDate(spUtils.getLastDate());
            spUtils.addTime(time);
        }
    }

    /**
     * Shares the downloaded image through the system chooser with request code 0; the result comes
     * back to onActivityResult.
     */
    private void showShareDialog(String path) {
        Uri imageUrl = Uri.fromFile(new File(path)); //为图片路径

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUrl); //设置要分享图片的URI
        shareIntent.setType("image/*"); //分享图片的类型为图片
        startActivityForResult(Intent.createChooser(shareIntent, "分享到"), 0);

    }

    /**
     * Builds the order request, signs it, posts it as JSON, and hands the returned order string to
     * the Alipay PayTask on a new thread; the outcome arrives in PayHandler with what=200.
     */
    public void GoPay(String str) throws Exception {
        String client_id = getClientId();
        String time = getnewtime(1);
        // The signed text is a fixed query string in alphabetical key order that includes the
        // current price and timestamp; encode turns it into uppercase MD5 hex.
        String sign = encode("APPName=微商小号&body=应用多开&client_id=" + client_id + "&pid=" + android.os.Build.MODEL + "&price=" + this.money + "&subject=微商小号&TaskName=微商小号&timestamp=" + time + "&type=微商小号&version=1.1");

        // LinkedHashMap keeps the insertion order, so Gson writes the JSON keys in this order.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("APPName", "微商小号");
        params.put("body", "应用多开");
        params.put("client_id", client_id);
        // An empty "fun" value is sent but is not part of the signed string above.
        params.put("fun", "");
        params.put("pid", android.os.Build.MODEL);
        params.put("price", "" + this.money);
        params.put("subject", "微商小号");
        params.put("TaskName", "微商小号");
        params.put("timestamp", time);
        params.put("type", "微商小号");
        params.put("version", "1.1");
        params.put("sign", sign);

        Gson gson = new Gson();
        String jsonStr = gson.toJson(params);

        // The server address can be overridden through the "payUrl" preference; otherwise the
        // built-in default is used.
        String url = sp.getString("payUrl", "http://203.0.113.10:8036/pay/alipay_signature.aspx");
        String string = HttpConnectToServer.sendPost(url, jsonStr);

        JSONObject object = new JSONObject(string);
        // The server's order string for the SDK; a missing key throws JSONException out of GoPay.
        final String orderInfo = object.getString("result_Code");

        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask((Activity) getContext());
            // payV2 blocks until payment ends, which is why this runs on its own thread; true asks
            // the SDK to show its loading indicator.
            Map<String, String> result = alipay.payV2(orderInfo, true);
            // The caller's str is stored in the result map under the "String" key so that
            // PayHandler knows which item to mark as paid.
            result.put("String", str);   //支付时可以将参数传入
            Message msg = new Message();
            msg.what = 200;
            msg.obj = result;
            myHandler.sendMessage(msg);
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Type 1 gives a 14-digit stamp such as yyyyMMddHHmmss for signing; any other value gives the
     * "yyyy-MM-dd HH:mm:ss" form. The device's default time zone is used.
     */
    public String getnewtime(int type) {
        SimpleDateFormat formatter;
        if (type == 1) {
            formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        } else {
            formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;

    }

    /**
     * Identifies the device for the payment request: the phone's device id when READ_PHONE_STATE
     * is granted, the serial number when that id is null or empty, and a fixed value otherwise.
     */
    public String getClientId() {
        String clientId = "";

        int permissionCheck = ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.READ_PHONE_STATE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // The permission request is asynchronous, so this call still returns the fixed value;
            // only a later payment can use the real id.
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{Manifest.permission.READ_PHONE_STATE}, 1);

            clientId = "987654321";
        } else {
            TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            clientId = tm.getDeviceId();
            if (clientId == null || clientId.equals("")) {
                clientId = getSerialNum();
            }

        }
        return clientId;
    }

    /**
     * Reads the serial through reflection on the hidden SystemProperties class; any reflection
     * failure is printed and null is returned.
     */
    private String getSerialNum() {
        String serialnum = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serialnum = (String) (get.invoke(c, "ro.serialno"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serialnum;
    }

    /**
     * Returns the MD5 of the platform-default bytes of src as 32 uppercase hex characters, or an
     * empty string if MD5 is not available.
     */
    public static String encode(String src) {
        String md5 = "";
        try {
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest digest = MessageDigest.getInstance("md5");
            byte[] result = digest.digest(src.getBytes());  // 使用指定的字节更新摘要
            //缓冲字符串
            StringBuilder buffer = new StringBuilder();

            //处理计算结果
            for (byte b : result) {
                // Masking makes the byte unsigned: byte -1 becomes 255 and hex "ff".
                int number = b & 0xff; // 与运算
                String str = Integer.toHexString(number);
                // One-digit values are zero-padded so every byte gives two characters: 10 gives
                // "a", then "0a", and "0A" after uppercasing.
                if (str.length() == 1) {
                    buffer.append("0" + str);
                } else {
                    buffer.append(str);
                }
            }
            md5 = buffer.toString();
            return md5.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }


    /**
     * Handles the pay thread's message: a non-empty resultStatus leads to parsing the "result"
     * JSON, and a code of "10000" together with msg "Success" stores str + "isPay" as true; a
     * missing status or failed parse shows the failure toast.
     */
    class PayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cast without a check: every message sent to this handler must carry the result map.
            Map<String, String> result = (Map<String, String>) msg.obj;
            String str = result.get("String");
            Log.e("result", "handleMessage: " + result);
            if (msg.what == 200 && result.get("resultStatus") != null && !result.get("resultStatus").equals("")) {
                String jsonStr = result.get("result");
                Gson gson = new Gson();
                AliPay pay = gson.fromJson(jsonStr, AliPay.class);

                if (pay == null) {
                    Toast.makeText(getContext(), "支付失败，请稍后重试!", Toast.LENGTH_SHORT).show();
                } else {
                    // Any other code or msg shows no toast at all, neither success nor failure.
                    if (pay.getAlipay_trade_app_pay_response().getCode().equals("10000") && pay.getAlipay_trade_app_pay_response().getMsg().equals("Success")) {
                        editor.putBoolean(str + "isPay", true);
                        editor.commit();
                        Toast.makeText(getContext(), "支付成功，应用正在解锁中，请稍候...", Toast.LENGTH_SHORT).show();
                    }

                }


            } else {
                Toast.makeText(getContext(), "支付失败，请稍后重试!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Built with the no-argument constructor while the fragment is constructed, so it uses the
     * looper of the constructing thread.
     */
    PayHandler myHandler = new PayHandler();

    /**
     * Message 1 is the same request the make button sends to the host.
     */
    private void onAddAppButtonClick() {
        mainHandler.sendEmptyMessage(1);
    }

    @Override
    public void setPresenter(HomeContract.HomePresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showBottomAction() {
        // Starts one full height below its place and slides up over 500 ms; the height is 0 if the
        // view has not been laid out yet.
        mBottomArea.setTranslationY(mBottomArea.getHeight());
        mBottomArea.setVisibility(View.VISIBLE);
        mBottomArea.animate().translationY(0f).setDuration(500).start();
    }

    @Override
    public void hideBottomAction() {
        Log.e("123", "hideBottomAction");
        // Slides down by its own height over 500 ms and becomes GONE when the animation ends or is
        // cancelled, so the next drag sees GONE and shows it again.
        mBottomArea.setTranslationY(0f);
        ObjectAnimator transAnim = ObjectAnimator.ofFloat(
                mBottomArea, "translationY", 0f, mBottomArea.getHeight());
        transAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mBottomArea.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mBottomArea.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        transAnim.setDuration(500);
        transAnim.start();
    }

    @Override
    public void showLoading() {
        Log.e("123", "showLoading");
        // Shown as soon as the presenter starts loading; loadFinish and loadError both hide it.
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.startAnim();
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.stopAnim();
    }

    /**
     * Puts the add-app tile at the end of the given list, gives that list to the adapter and
     * appends it to data_list; the presenter's list itself is changed.
     */
    @Override
    public void loadFinish(List<AppData> list) {
        for (int i = 0; i < list.size(); i++) {
            Log.e("123", list.get(i).getName());
        }

        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            names.add(list.get(i).getName());
        }
        list.add(circle);
        mLaunchpadAdapter.setList(list);
        getData(list);
        hideLoading();
    }

    @Override
    public void loadError(Throwable err) {
        err.printStackTrace();
        hideLoading();
    }

    @Override
    public void showGuide() {
    }

    /**
     * A new app fills the first EmptyAppData slot if there is one; otherwise it is appended and
     * both the strip and an open management grid scroll to the end.
     */
    @Override
    public void addAppToLauncher(AppData model) {
        Log.e("123", "addAppToLauncher");
        List<AppData> dataList = mLaunchpadAdapter.getList();
        boolean replaced = false;
        for (int i = 0; i < dataList.size(); i++) {
            AppData data = dataList.get(i);
            if (data instanceof EmptyAppData) {
                mLaunchpadAdapter.replace(i, model);
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            mLaunchpadAdapter.add(model);
            // getItemCount belongs to the inner adapter and does not count the wrapper's footer.
            mLauncherView.smoothScrollToPosition(mLaunchpadAdapter.getItemCount() - 1);
            if (dialog_review != null)
                dialog_review.smoothScrollToPosition(mLaunchpadAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void removeAppToLauncher(AppData model) {
        // Removal and refresh are delegated to the adapter, which finds the item by the model
        // passed in.
        mLaunchpadAdapter.remove(model);
    }

    @Override
    public void refreshLauncherItem(AppData model) {
        mLaunchpadAdapter.refresh(model);
    }

    @Override
    public void askInstallGms() {
    }

    /**
     * Drag handling shared by the strip and the management grid: long press starts a drag,
     * dropping on another tile reorders, and releasing over the bottom area creates a shortcut or
     * deletes the app.
     */
    private class LauncherTouchCallback extends ItemTouchHelper.SimpleCallback {
        /**
         * Holder being dragged; the drop actions in clearView run only for this holder.
         */
        RecyclerView.ViewHolder dragHolder;
        /**
         * Set in onChildDraw from the finger position, read in canDropOver and clearView.
         */
        boolean upAtCreateShortcutArea;
        boolean upAtDeleteAppArea;

        /**
         * Buffer reused for each getLocationInWindow call in onChildDraw.
         */
        int[] location = new int[2];

        /**
         * Dragging is allowed in every direction; the swipe flags are 0, so no swipe is possible.
         */
        LauncherTouchCallback() {
            super(ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN
                    | ItemTouchHelper.START | ItemTouchHelper.END, 0);
        }

        /**
         * Returning 0 stops any auto-scroll while an item is dragged near the edge.
         */
        @Override
        public int interpolateOutOfBoundsScroll(RecyclerView recyclerView, int viewSize, int viewSizeOutOfBounds, int totalSize, long msSinceStartScroll) {
            return 0;
        }

        /**
         * Tiles that cannot be reordered get no movement flags; a position outside the list, such
         * as the footer, is printed and falls back to the default flags.
         */
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            try {
                AppData data = mLaunchpadAdapter.getList().get(viewHolder.getAdapterPosition());
                if (!data.canReorder()) {
                    return makeMovementFlags(0, 0);
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            return super.getMovementFlags(recyclerView, viewHolder);
        }

        /**
         * Reports every move as done; the adapter moves the item between the two positions.
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int pos = viewHolder.getAdapterPosition();
            int targetPos = target.getAdapterPosition();
            mLaunchpadAdapter.moveItem(pos, targetPos);
            return true;
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }

        /**
         * Reacts once per new drag: the tile is enlarged to 1.2x and the bottom area is shown if
         * hidden. The dragHolder check stops a repeated callback for the same holder from running
         * this twice.
         */
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if (viewHolder instanceof LaunchpadAdapter.ViewHolder && actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragHolder != viewHolder) {
                dragHolder = viewHolder;
                viewHolder.itemView.setScaleX(1.2f);
                viewHolder.itemView.setScaleY(1.2f);

                if (mBottomArea.getVisibility() == View.GONE) {
                    showBottomAction();
                }
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        /**
         * While the finger is over the bottom area no reordering happens; otherwise a tile accepts
         * a drop only if it can be reordered, and an invalid position is refused.
         */
        @Override
        public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {

            if (upAtCreateShortcutArea || upAtDeleteAppArea) {
                return false;
            } else {
                try {
                    AppData data = mLaunchpadAdapter.getList().get(target.getAdapterPosition());
                    return data.canReorder();
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

        /**
         * Resets the scale and background when a drag ends; for the tracked holder, the bottom
         * area hides 200 ms later and the flag set last by onChildDraw picks create-shortcut or
         * delete at the holder's current position.
         */
        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof LaunchpadAdapter.ViewHolder) {
                LaunchpadAdapter.ViewHolder holder = (LaunchpadAdapter.ViewHolder) viewHolder;
                viewHolder.itemView.setScaleX(1.0f);
                viewHolder.itemView.setScaleY(1.0f);
                viewHolder.itemView.setBackgroundColor(holder.color);
            }
            super.clearView(recyclerView, viewHolder);
            if (dragHolder == viewHolder) {
                if (mBottomArea.getVisibility() == View.VISIBLE) {
                    mUiHandler.postDelayed(Fragment1.this::hideBottomAction, 200);
                    if (upAtCreateShortcutArea) {
                        createShortcut(viewHolder.getAdapterPosition());
                    } else if (upAtDeleteAppArea) {
                        deleteApp(viewHolder.getAdapterPosition());
                    }
                }
                dragHolder = null;
            }
        }

        /**
         * While a drag is active, works out the dragged tile's window position and compares it
         * with the bottom area. For example, with the bottom area at y=1700 and 200 high the
         * baseline is 1500; a tile at y=1550 left of the delete box marks create-shortcut.
         */
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && isCurrentlyActive) {
                View itemView = viewHolder.itemView;
                itemView.getLocationInWindow(location);
                int x = (int) (location[0] + dX);
                int y = (int) (location[1] + dY);

                mBottomArea.getLocationInWindow(location);
                // The baseline is one bottom-area height above that area's top, so the zone starts
                // before the finger reaches the area itself.
                int baseLine = location[1] - mBottomArea.getHeight();
                if (y >= baseLine) {
                    int deleteAppAreaStartX;
                    mDeleteAppBox.getLocationInWindow(location);
                    deleteAppAreaStartX = location[0];
                    if (x < deleteAppAreaStartX) {
                        upAtCreateShortcutArea = true;
                        upAtDeleteAppArea = false;
                        mCreateShortcutTextView.setTextColor(Color.parseColor("#0099cc"));
                        mDeleteAppTextView.setTextColor(Color.WHITE);
                    } else {
                        upAtDeleteAppArea = true;
                        upAtCreateShortcutArea = false;
                        mDeleteAppTextView.setTextColor(Color.parseColor("#0099cc"));
                        mCreateShortcutTextView.setTextColor(Color.WHITE);
                    }
                } else {
                    upAtCreateShortcutArea = false;
                    upAtDeleteAppArea = false;
                    mDeleteAppTextView.setTextColor(Color.WHITE);
                    mCreateShortcutTextView.setTextColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * Passes the app at this position to the presenter to delete; a position outside the list
     * throws.
     */
    private void deleteApp(int position) {
        mPresenter.deleteApp(mLaunchpadAdapter.getList().get(position));
    }

    /**
     * Only package-based tiles can get a shortcut; anything else is ignored.
     */
    private void createShortcut(int position) {
        AppData model = mLaunchpadAdapter.getList().get(position);
        if (model instanceof PackageAppData || model instanceof MultiplePackageAppData) {
            mPresenter.createShortcut(model);
        }
    }

    /**
     * Message 123 scrolls the strip back toward its start; any other message is treated as a
     * picker result, with the result code in arg2 and an Intent in obj that carries the selected
     * AppInfoLite list.
     */
    static class MyHandler extends Handler {
        @SuppressLint("WrongConstant")
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            if (msg.what == 123) {
                mLauncherView.scrollBy(-2000, 0);
            } else {
                Toast.makeText(mContext, "软件制作中，请勿进行操作！", Toast.LENGTH_SHORT).show();

                // The picker result code must be in arg2; arg1 is not read.
                int resultCode = msg.arg2;
                msg.getData().getString("name");

                Intent data = (Intent) msg.obj;

                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Each selected app is passed to the presenter, and the view updates come back
                    // through addAppToLauncher.
                    List<AppInfoLite> appList = data.getParcelableArrayListExtra("va.extra.APP_INFO_LIST");
                    if (appList != null) {
                        for (AppInfoLite info : appList) {
                            mPresenter.addApp(info);
                        }
                        mLaunchpadAdapter.notifyDataSetChanged();

                        // One second after the apps are added, a one-shot timer sends 123 to this
                        // handler and cancels itself, so the strip scrolls back 2000 pixels toward
                        // its start.
                        Timer timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                handler.sendEmptyMessage(123);
                                timer.cancel();
                            }
                        }, 1000);
                    }
                }
            }
        }
    }

    /**
     * Gives other classes the shared static handler to which they send picker results.
     */
    public static Handler getHandler() {
        return handler;
    }
}

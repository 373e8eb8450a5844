/*
 * Runs a ZeroMQ PUSH/PULL message page on TCP port 5555 in one of three modes, chosen by the
 * intent's "type" extra. With "request" it connects a PUSH socket to the "host" extra. With
 * "response" it binds a PULL socket on the first site-local, non-loopback interface address and
 * starts a receive thread. Any other value binds PULL and connects PUSH on loopback, so the device
 * talks to itself. onCreate checks that every required view exists, builds the RowBinder and only
 * then calls initViews, which reads binding fields and wires the click handlers. EventBus
 * registration spans onCreate to onDestroy, where the sockets are closed unless isReleased is set.
 */
package com.quasavik.mylibrary.activity;

import app.disposal.HabitUtils;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ScreenTouchListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.quasavik.mylibrary.R;
import com.quasavik.mylibrary.utils.AppPreferences;
import com.quasavik.mylibrary.widget.RoundedCornerFrameLayout;

import app.adapter.MultiTypeAdapter4;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import model.IndexedLabel;
import app.localdata.LocalDataUtils;
import app.data2.AppDataUtils;
import app.data2.RoleStore;
import app.data2.WeekStore;
import app.holder.RowBinder;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.slf4j.helpers.g_2;
import org.zeromq.SocketType;

/**
 * 基于 ZeroMQ 的消息收发页面
 */
public class MessageActivity extends AppCompatActivity {

    // 常量
    public static final int NONE = 0;

    /**
     * Last IndexedLabel delivered to onMessageEvent; it is null until the first event and is
     * written on the main thread.
     */
    public IndexedLabel messageEvent;

    // 标记
    public boolean sending = false;
    /**
     * When true, onDestroy skips closing both sockets and skips starting the code-0
     * MessageLoopRunnable thread; this class only reads it.
     */
    public boolean isReleased = false;

    // 视图
    public RowBinder binding;

    /**
     * Created in initViews by AppDataUtils.createBackupStore, so it is null until initViews runs.
     */
    public RoleStore settings;
    /**
     * Created in initViews by LocalDataUtils.createRemoteClient with false as its second argument.
     */
    public WeekStore config;

    // 适配器
    public MultiTypeAdapter4 adapter;

    // ZeroMQ 上下文
    public org.zeromq.ZContext transport;

    // IP
    public String host;

    // 消息队列
    public org.zeromq.ZMQ.Socket pushSocket;
    /**
     * pushSocket is set only in "request" and test modes, and pullSocket only in "response" and
     * test modes, so either can stay null; onDestroy checks both before closing them.
     */
    public org.zeromq.ZMQ.Socket pullSocket;

    // 隐藏键盘
    public final void hideKeyboard() {
        // getSystemService can return null, hence the guard; the keyboard is hidden using the
        // window token of the EditText held in binding.title.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(((EditText) binding.title).getWindowToken(), 0);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This registration is matched by the isRegistered check and the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        // Dark status-bar text is requested only when night mode is off.
        immersionBar.statusBarDarkFont(!HabitUtils.isNightMode(getApplicationContext()));
        immersionBar.init();

        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated with no parent and not attached; the root is later cast to LinearLayout, so the
        // layout's top element must be one.
        View root = layoutInflater.inflate(R.layout.activity_message, null, false);
        // missingId always holds the id of the view being looked up, so when a lookup returns null
        // and control drops out of the nested ifs, the exception below names that view; for
        // example, if iv_back is absent, missingId is R.id.iv_back at the throw.
        int missingId = R.id.et_content;
        EditText contentEdit = (EditText) g_2.findDescendantById(root, R.id.et_content);
        if (contentEdit != null) {
            missingId = R.id.fl_control;
            FrameLayout controlFrame = (FrameLayout) g_2.findDescendantById(root, R.id.fl_control);
            if (controlFrame != null) {
                missingId = R.id.iv_back;
                ImageView backView = (ImageView) g_2.findDescendantById(root, R.id.iv_back);
                if (backView != null) {
                    missingId = R.id.ll_content;
                    LinearLayout contentLayout = (LinearLayout) g_2.findDescendantById(root, R.id.ll_content);
                    if (contentLayout != null) {
                        missingId = R.id.ll_fail;
                        LinearLayout failLayout = (LinearLayout) g_2.findDescendantById(root, R.id.ll_fail);
                        if (failLayout != null) {
                            missingId = R.id.rcf_bill;
                            RoundedCornerFrameLayout billCard = (RoundedCornerFrameLayout) g_2.findDescendantById(root, R.id.rcf_bill);
                            if (billCard != null) {
                                missingId = R.id.rcf_calendar;
                                RoundedCornerFrameLayout calendarCard = (RoundedCornerFrameLayout) g_2.findDescendantById(root,
                                        R.id.rcf_calendar);
                                if (calendarCard != null) {
                                    missingId = R.id.rcf_datebase;
                                    RoundedCornerFrameLayout databaseCard = (RoundedCornerFrameLayout) g_2.findDescendantById(root,
                                            R.id.rcf_datebase);
                                    if (databaseCard != null) {
                                        missingId = R.id.rcf_emotion;
                                        RoundedCornerFrameLayout emotionCard = (RoundedCornerFrameLayout) g_2.findDescendantById(root,
                                                R.id.rcf_emotion);
                                        if (emotionCard != null) {
                                            missingId = R.id.rcf_todo;
                                            RoundedCornerFrameLayout todoCard = (RoundedCornerFrameLayout) g_2.findDescendantById(root,
                                                    R.id.rcf_todo);
                                            if (todoCard != null) {
                                                missingId = R.id.recycler_view;
                                                RecyclerView recyclerView = (RecyclerView) g_2.findDescendantById(root,
                                                        R.id.recycler_view);
                                                if (recyclerView != null) {
                                                    missingId = R.id.tv_reconnect;
                                                    TextView reconnectView = (TextView) g_2.findDescendantById(root, R.id.tv_reconnect);
                                                    if (reconnectView != null) {
                                                        missingId = R.id.tv_remove;
                                                        TextView removeView = (TextView) g_2.findDescendantById(root, R.id.tv_remove);
                                                        if (removeView != null) {
                                                            missingId = R.id.tv_send;
                                                            TextView sendView = (TextView) g_2.findDescendantById(root, R.id.tv_send);
                                                            if (sendView != null) {
                                                                missingId = R.id.tv_title;
                                                                TextView titleView = (TextView) g_2.findDescendantById(root,
                                                                        R.id.tv_title);
                                                                if (titleView != null) {
                                                                    LinearLayout rootLayout = (LinearLayout) root;
                                                                    // Reached only when all fifteen views were found;
                                                                    // the binding keeps the root plus those fifteen
                                                                    // views.
                                                                    binding = new RowBinder(rootLayout, contentEdit,
                                                                            controlFrame, backView, contentLayout,
                                                                            failLayout, billCard, calendarCard,
                                                                            databaseCard, emotionCard, todoCard,
                                                                            recyclerView, reconnectView, removeView,
                                                                            sendView, titleView);
                                                                    setContentView(rootLayout);
                                                                    // initViews reads binding fields, so it must run
                                                                    // after binding is assigned; returning here skips
                                                                    // the throw below.
                                                                    initViews();
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the id into its full resource name for the message, and the
        // NullPointerException makes the page fail at creation instead of later on a null view.
        String message = "Missing required view with ID: ".concat(root.getResources().getResourceName(missingId));
        throw new NullPointerException(message);
    }

    /**
     * Builds the message list, opens the ZeroMQ context and the sockets for the mode named in the
     * "type" extra, and attaches throttled click handlers; it relies on binding having been set by
     * onCreate.
     */
    private void initViews() {
        settings = AppDataUtils.createBackupStore(this);
        config = LocalDataUtils.createRemoteClient(this, false);

        // 视图
        getApplicationContext();
        // Vertical layout manager for the list held in binding.rowViewQ.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getApplicationContext());
        layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        ((RecyclerView) binding.rowViewQ).setLayoutManager(layoutManager1);
        String self = AppPreferences.getSelfContactPhoto(getApplicationContext());
        // The adapter is given the user's own contact photo string from AppPreferences and the
        // integer 7, passed as given.
        adapter = new MultiTypeAdapter4(self, 7);
        adapter.setOnItemClickListener(new MessageItemClickListener(this));
        ((RecyclerView) binding.rowViewQ).setAdapter(adapter);
        // The single ZContext created next owns every socket on this page. The "type" extra must
        // be present, because equals is called on it directly and a missing extra throws
        // NullPointerException.
        Charset charset = org.zeromq.ZMQ.CHARSET;

        // ZeroMQ 上下文
        transport = new org.zeromq.ZContext();

        // 初始化
        if (getIntent().getStringExtra("type").equals("request")) {
            // 发送端
            sending = false;
            ((TextView) binding.actionViewH).setText("发送端");

            // Request mode only sends: the PUSH socket connects to the "host" extra on port 5555,
            // and no PULL socket or receive thread is created.
            host = getIntent().getStringExtra("host");

            pushSocket = transport.createSocket(SocketType.PUSH);
            String url = "tcp://" + host + ":5555";
            // ZeroMQ connects asynchronously, so this call does not need the receiver to be
            // listening yet.
            pushSocket.connect(url);
        } else if (getIntent().getStringExtra("type").equals("response")) {
            // 接收端
            sending = true;
            ((TextView) binding.actionViewH).setText("接收端");
            // The frame view is hidden only in response mode, which binds a PULL socket and
            // creates no PUSH socket.
            binding.frame.setVisibility(View.GONE);

            // 设置IP地址
            try {
                // Stays null if no interface qualifies; host then becomes null and the title shows
                // "null" after the label.
                String address = null;
                // 获取所有网络接口
                Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                // The label lets a match in the inner loop leave both loops at once, so the first
                // qualifying address in enumeration order wins.
                search:
                while (interfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = interfaces.nextElement();
                    Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                    while (inetAddresses.hasMoreElements()) {
                        InetAddress inetAddress = inetAddresses.nextElement();
                        // 取第一个不是回环地址的局域网地址
                        if (!inetAddress.isLoopbackAddress() && inetAddress.isSiteLocalAddress()) {
                            address = inetAddress.getHostAddress();
                            break search;
                        }
                    }
                }
                // If getNetworkInterfaces throws, the empty catch below leaves host at its
                // previous value and the title text unset.
                host = address;
                ((EditText) binding.title).setText("服务器地址: " + host);
            } catch (Exception e) {
            }

            ((EditText) binding.title).setEnabled(false);

            ((TextView) binding.actionViewG).setText("复制");
            ((TextView) binding.actionViewG).setVisibility(View.VISIBLE);

            // 创建接收消息的套接字
            try {
                pullSocket = transport.createSocket(SocketType.PULL);
                String url = "tcp://" + host + ":5555";
                pullSocket.bind(url);

                // The receive loop runs on its own thread with code 1; test mode below uses code
                // 2, and onDestroy uses code 0.
                Runnable receiever = new MessageLoopRunnable(this, 1);
                Thread recieveThread = new Thread(receiever);
                recieveThread.start();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "接收端启动失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            // 测试
            ((TextView) binding.actionViewH).setText("测试");
            // Test mode uses loopback, so this device is both receiver and sender on the same
            // endpoint.
            host = "127.0.0.1";

            // 创建接收消息的套接字
            try {
                // The PULL side binds before the PUSH side connects below. A bind failure is only
                // toasted, and the PUSH socket is still created afterward.
                pullSocket = transport.createSocket(SocketType.PULL);
                String url = "tcp://" + host + ":5555";
                pullSocket.bind(url);

                Runnable receiever = new MessageLoopRunnable(this, 2);
                Thread recieveThread = new Thread(receiever);
                recieveThread.start();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "测试端启动失败: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            // sending is false in request and test modes and true in response mode.
            sending = false;

            // 创建推送消息的套接字
            pushSocket = transport.createSocket(SocketType.PUSH);
            String url = "tcp://" + host + ":5555";
            pushSocket.connect(url);
        }

        // Every click stream below passes through throttleFirst with 300 ms, so a burst of taps
        // within that window yields one action.
        TimeUnit unit = TimeUnit.MILLISECONDS;

        // The codes given to MessageActionCallback select the action for each view: icon 0,
        // rowViewL 1, rowViewO 2, rowViewP 3, rowViewM 4, rowViewN 5, actionViewG 6, actionViewF
        // 7.
        HabitUtils.clicks(binding.icon)
                .throttleFirst(300L, unit)
                .subscribe(new MessageActionCallback(this, 0));

        HabitUtils.clicks((RoundedCornerFrameLayout) binding.rowViewL)
                .throttleFirst(300L, unit)
                .subscribe(new MessageActionCallback(this, 1));

        HabitUtils.clicks((RoundedCornerFrameLayout) binding.rowViewO)
                .throttleFirst(300L, unit)
                .subscribe(new MessageActionCallback(this, 2));

        HabitUtils.clicks((RoundedCornerFrameLayout) binding.rowViewP)
                .throttleFirst(300L, unit)
                .subscribe(new MessageActionCallback(this, 3));

        HabitUtils.clicks((RoundedCornerFrameLayout) binding.rowViewM)
                .throttleFirst(300L, unit)
                .subscribe(new MessageActionCallback(this, 4));

        HabitUtils.clicks((RoundedCornerFrameLayout) binding.rowViewN)
                .throttleFirst(300L, unit)
                .subscribe(new MessageActionCallback(this, 5));

        // subtitle clicks go to a TargetlessCallback built with 15, which receives no reference to
        // this activity.
        HabitUtils.clicks(binding.subtitle)
                .throttleFirst(300L, unit)
                .subscribe(new androidx.media3.session.TargetlessCallback(15));

        // 复制
        HabitUtils.clicks((TextView) binding.actionViewG)
                .throttleFirst(300L, unit)
                .subscribe(new MessageActionCallback(this, 6));

        // actionViewF and actionViewG are made visible by onMessageEvent; actionViewG is also
        // shown, labelled "复制", in response mode.
        HabitUtils.clicks((TextView) binding.actionViewF)
                .throttleFirst(300L, unit)
                .subscribe(new MessageActionCallback(this, 7));

        ((RecyclerView) binding.rowViewQ).setOnTouchListener(new ScreenTouchListener(this, 4));
    }

    @Override
    public final void onDestroy() {
        // Unregisters only when registered, matching the registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // Each close sits in its own try, so a failure on one socket still lets the other close;
        // nulling the fields prevents a second close of the same object.
        if (!isReleased) {
            try {
                if (pullSocket != null) {
                    pullSocket.close();
                    pullSocket = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (pushSocket != null) {
                    pushSocket.close();
                    pushSocket = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (transport != null) {
                    // transport is not closed in this method; while it is non-null, a new thread
                    // running MessageLoopRunnable with code 0 is started instead.
                    Runnable receiever = new MessageLoopRunnable(this, 0);
                    Thread recieveThread = new Thread(receiever);
                    recieveThread.start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // super.onDestroy runs last, after the sockets have been handled.
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IndexedLabel messageEvent) {
        // ThreadMode.MAIN delivers this on the main thread, so touching views here is allowed; the
        // latest event replaces any earlier one.
        this.messageEvent = messageEvent;
        ((TextView) binding.actionViewG).setVisibility(View.VISIBLE);
        ((TextView) binding.actionViewF).setVisibility(View.VISIBLE);
    }
}

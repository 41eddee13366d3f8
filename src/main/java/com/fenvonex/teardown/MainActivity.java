/*
 * Shows a full-screen charging screen. A wave progress view, chosen by the saved phone name,
 * displays the battery level, while a background thread writes the clock into its bottom title
 * once a second. onCreate must fill the phone list before changePhone picks the visible view, and
 * that view must exist before colours are applied to it. The battery receiver closes the screen at
 * level 100 and the power-disconnect receiver closes it when the charger is unplugged. An optional
 * receiver places up to two notification icons in a pill, and every 30 seconds a handler shifts
 * the overlay, bar and pill a few pixels and back.
 */
package com.fenvonex.teardown;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.itangqi.waveloadingview.WaveLoadingView;

public class MainActivity extends AppCompatActivity {

    /**
     * SimpleDateFormat pattern for the clock, set once in onCreate. "hh:mm" gives 12-hour time and
     * "kk:mm" gives hours 1 to 24, so half past midnight shows as 12:30 or as 24:30.
     */
    String timeFormat;
    public boolean militaryHourFormat;

    /**
     * Saved phone name. The battery receiver and the clock thread both read it to decide which of
     * them writes the bottom title.
     */
    public String phoneSelected;

    /**
     * Number of icons placed since the notification receiver was registered; it decides which slot
     * the next icon fills.
     */
    int notificationsReceived;
    public Integer selectedColor = Color.WHITE;
    public Integer selectedColorBP = Color.WHITE;
    /**
     * Progress view of the selected phone, assigned only by changePhone; the views of all other
     * entries are hidden.
     */
    WaveLoadingView progressBar;
    ImageView overlay;
    LinearLayout notificationLayout;

    /**
     * Mixed list: String items are group headings and Phone items are selectable phones. Every
     * loop over it casts only the non-String items.
     */
    ArrayList<Object> list;

    BatteryManager bm;
    /**
     * Clock thread. It is null only when onCreate returned early for an EXIT intent, and onDestroy
     * relies on that.
     */
    Thread myThread;
    // Set once onResume has registered the disconnect receiver, which stays until onDestroy.
    boolean disconnectRegistered;
    /**
     * Each run animates the three views to a translation of 3 px on both axes and back. That is 18
     * passes of 500 ms (repeat count 17, reversing), 9 s in all, and because the pass count is
     * even the views end at their starting offset. The runnable then reposts itself with the 30 s
     * delay, so the shifts repeat until stopRepeating removes the pending post.
     */
    private Runnable mShiftRunnable = new Runnable() {
        @Override
        public void run() {
            ObjectAnimator overlayAnimator = ObjectAnimator.ofPropertyValuesHolder(overlay,
                    PropertyValuesHolder.ofFloat("translationX", 3),
                    PropertyValuesHolder.ofFloat("translationY", 3));
            overlayAnimator.setDuration(500);
            overlayAnimator.setRepeatCount(17);
            overlayAnimator.setRepeatMode(ValueAnimator.REVERSE);
            overlayAnimator.start();

            ObjectAnimator barAnimator = ObjectAnimator.ofPropertyValuesHolder(progressBar,
                    PropertyValuesHolder.ofFloat("translationX", 3),
                    PropertyValuesHolder.ofFloat("translationY", 3));
            barAnimator.setDuration(500);
            barAnimator.setRepeatCount(17);
            barAnimator.setRepeatMode(ValueAnimator.REVERSE);
            barAnimator.start();

            ObjectAnimator notifAnimator = ObjectAnimator.ofPropertyValuesHolder(notificationLayout,
                    PropertyValuesHolder.ofFloat("translationX", 3),
                    PropertyValuesHolder.ofFloat("translationY", 3));
            notifAnimator.setDuration(500);
            notifAnimator.setRepeatCount(17);
            notifAnimator.setRepeatMode(ValueAnimator.REVERSE);
            notifAnimator.start();

            handler.postDelayed(this, delay);
        }
    };
    /**
     * Created on the main thread while the activity is constructed, so posted runs execute there,
     * where views may be changed.
     */
    final Handler handler = new Handler();
    final int delay = 30000; // milliseconds

    /**
     * Registered for the sticky battery-changed broadcast. It therefore runs once at registration
     * with the current state, then again on every change.
     */
    private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context ctxt, Intent intent)
        {
            SharedPreferences sharedPref = ctxt.getSharedPreferences("savedInfo", Context.MODE_PRIVATE);
            Editor editor = sharedPref.edit();

            bm = (BatteryManager) ctxt.getSystemService(BATTERY_SERVICE);
            // EXTRA_LEVEL falls back to 0 when absent, which would be shown as 0%.
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            // CURRENT_NOW is the instantaneous battery current in microamperes. The special-cased
            // phone compares it with -150000 to choose the fast-charging label.
            int status = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);

            // For this one phone name the bottom title shows the level, plus a fast-charging
            // label, instead of the clock. That is why CountDownRunner skips doWork for the same
            // name. Other phones show the level only in the centre title.
            if (phoneSelected.equals("OnePlus 8 Pro")) {                            //workaround for OnePlus 8 pro
                progressBar.setCenterTitle(String.valueOf(level) + "%");
                if (status < -150000) {
                    progressBar.setBottomTitle(String.valueOf(level) + "% - Fast Charging");
                } else {
                    progressBar.setBottomTitle(String.valueOf(level) + "%");
                }
                progressBar.setBottomTitleSize(20);
                progressBar.setBottomTitleColor(selectedColorBP);
            } else {
                progressBar.setCenterTitle(String.valueOf(level) + "%");                                                   //normal battery updates
            }

            progressBar.setProgressValue(level);
            progressBar.setAmplitudeRatio(15);
            // A full battery clears the saved charging flag and closes the screen. apply() queues
            // the write without blocking, so finish() follows at once.
            if (level == 100) {
                editor.putBoolean("charging", false);
                editor.apply();
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keep-screen-on is added here and cleared further down unless the persistent-screen
        // preference is set. The other flags let the activity appear over the lock screen and wake
        // the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);




        Intent intent = getIntent();
        // finish() does not return, so onCreate returns here, before the receivers and the thread
        // are set up for an activity that is finishing.
        if (intent.getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }

        // requestWindowFeature has to run before setContentView; Android throws once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Sticky immersive mode hides the navigation bar, and a swipe shows it only briefly before
        // it hides again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        setContentView(R.layout.activity_main);
        // populateList calls findViewById, so it must follow setContentView. changePhone then
        // searches the filled list.
        list = new ArrayList<>();

        populateList(list);

        // overlay must be found before changePhone runs, because changePhone sets its background
        // to the chosen phone's drawable.
        overlay = findViewById(R.id.overlay);
        notificationLayout = findViewById(R.id.notifPill);

        SharedPreferences sharedPref = getSharedPreferences("savedInfo", Context.MODE_PRIVATE);
        Editor editor = sharedPref.edit();

        // The saved name must equal the name of a Phone entry, since only that match assigns
        // progressBar, which the next lines use.
        phoneSelected = sharedPref.getString("phoneSelectedS", "OnePlus 8");
        changePhone(phoneSelected);

        // The default -1 is the int form of 0xFFFFFFFF, which is opaque white, the same as the
        // field's initial value.
        selectedColor = sharedPref.getInt("batteryColor", -1);
        progressBar.setWaveColor(selectedColor);
        progressBar.setAnimDuration(2000);

        selectedColorBP = sharedPref.getInt("batteryPercentColor", -1);
        progressBar.setCenterTitleColor(selectedColorBP);
        progressBar.setBottomTitleColor(selectedColorBP);
        progressBar.setBottomTitleSize(40);

        boolean notificationOnOff = sharedPref.getBoolean("notifOnOff", false);

        boolean persistentScreenOnOff = sharedPref.getBoolean("persistentScreenOnOff", false);

        militaryHourFormat = sharedPref.getBoolean("militaryHourFormat", false);
        timeFormat = "hh:mm";
        if (militaryHourFormat){
            timeFormat = "kk:mm";
        }

        if (!persistentScreenOnOff) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // This thread updates the clock once a second. It is interrupted when power is
        // disconnected and in onDestroy.
        myThread = new Thread(new CountDownRunner());
        myThread.start();

        registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // This receiver is created only when the preference is on, so notifBroadcastReceiver
        // otherwise stays null and onDestroy skips it. It listens on a custom action string and
        // restarts the icon count at 0.
        if ( notificationOnOff) {
            notifBroadcastReceiver = new NotifBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.example.teardown");
            registerReceiver(notifBroadcastReceiver, intentFilter);
            notificationsReceived = 0;
        }

        // DARKEN keeps the darker of each overlay pixel and the brightness colour, which dims the
        // overlay.
        overlay.getBackground().setColorFilter(getColor(R.color.brightness), PorterDuff.Mode.DARKEN);
        // Runs the first shift at once; the runnable schedules every later one.
        startRepeating();       //periodically shift overlay, bar and notification pill
    }

    /**
     * Loops once a second until interrupted. Interrupting the thread during sleep clears its
     * interrupted flag, so the catch sets it again and the loop ends. Any other exception is
     * ignored and the loop goes on.
     */
    class CountDownRunner implements Runnable{
        @Override
        public void run() {
            while(!Thread.currentThread().isInterrupted()){
                try{
                    if (!phoneSelected.equals("OnePlus 8 Pro")) {
                        doWork();
                    }
                    Thread.sleep(1000);
                }catch(InterruptedException e){
                    Thread.currentThread().interrupt();
                }catch(Exception e){
                }
            }
        }
    }

    /**
     * Stops the shift animation and releases only what was started: an EXIT intent returns from
     * onCreate before the clock thread and the receivers start, and the disconnect receiver is
     * registered only once the activity resumes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending post stops the handler from animating views of a destroyed
        // activity.
        stopRepeating();
        if (disconnectRegistered) {
            unregisterReceiver(broadcastReceiver);
        }
        if (myThread != null) {
            myThread.interrupt();
            unregisterReceiver(mBatInfoReceiver);
            if (notifBroadcastReceiver != null) {
                unregisterReceiver(notifBroadcastReceiver);
            }
        }
    }

    /**
     * Called from the clock thread. It posts to the UI thread because views may only be changed
     * there, and formats the current time with the pattern chosen in onCreate.
     */
    public void doWork() {
        runOnUiThread(new Runnable() {
            public void run() {
                try{
                    Date dt = new Date();
                    SimpleDateFormat sdf = new SimpleDateFormat(timeFormat);
                    progressBar.setBottomTitle(sdf.format(dt));
                }catch (Exception e) {}
            }
        });
    }

    public void startRepeating() {
        mShiftRunnable.run();
    }

    public void stopRepeating() {
        handler.removeCallbacks(mShiftRunnable);
    }

    /**
     * Scans the non-heading entries for the one whose name equals currentPhone. A match selects
     * that entry's view, hides the others and sets the overlay drawable. With no match nothing
     * changes, and with several matches the last one wins.
     */
    public void changePhone(String currentPhone) {
        for (int i = 0; i < list.size(); i++) {
            if (!(list.get(i) instanceof String)) {
                if (currentPhone.equals(((Phone) list.get(i)).getName())) {
                    progressBar = ((Phone) list.get(i)).getProgressbar();

                    showProgressBar(progressBar);

                    overlay.setBackground(ContextCompat.getDrawable(getApplicationContext(), ((Phone) list.get(i)).getOverlay()));
                }
            }
        }
    }

    /**
     * Clears the given list and refills it in display order: a String heading, then the Phone
     * entries of that group. Each Phone pairs a name with an overlay drawable, a URL string and a
     * progress view from the inflated layout. Some entries pass the same view id and so share one
     * view. Returns the same list it was given.
     */
    public ArrayList populateList(ArrayList list) {
        list.clear();

        list.add("Universal");
        list.add( new Phone("Liquid screen",
                    R.drawable.all_black_bg,
                    "https://i.imgur.com/v8LZfAD.png", findViewById(R.id.gFS_progressbar)));

        list.add( new Phone("Rectangular",
                    R.drawable.all_black_bg,
                    "https://i.imgur.com/v8LZfAD.png", findViewById(R.id.gRec_progressbar)));

        list.add( new Phone("Circular",
                R.drawable.all_black_bg,
                "https://i.imgur.com/v8LZfAD.png", findViewById(R.id.gCir_progressbar)));

        list.add("Samsung");
        list.add( new Phone("S21 Ultra",
                    R.drawable.ic_s21u,
                    "https://i.imgur.com/13AGQWv.png", findViewById(R.id.s21U_progressbar)));

        list.add( new Phone("S21 Plus",
                    R.drawable.ic_s21p,
                    "https://i.imgur.com/RXmFNK6.png",findViewById(R.id.s21P_progressbar)));

        list.add( new Phone("S21",
                R.drawable.ic_s21,
                "https://i.imgur.com/IWOBKov.png",findViewById(R.id.s21_progressbar)));

        list.add( new Phone("Note20 Ultra",
                    R.drawable.ic_n20u_overlay,
                    "https://i.imgur.com/v8LZfAD.png",findViewById(R.id.N20U_progressbar)));

        list.add( new Phone("S20 Ultra",
                    R.drawable.ic_s20u,
                    "https://i.imgur.com/fhqfHm1.png", findViewById(R.id.S20U_progressbar)));

        list.add( new Phone("S20 Plus",
                    R.drawable.ic_s20poverlay,
                    "https://i.imgur.com/0BCf6OZ.png", findViewById(R.id.S20P_progressbar)));

        list.add( new Phone("S20 FE",
                    R.drawable.ic_s20fe,
                    "https://i.imgur.com/US92w1k.png",findViewById(R.id.s20FE_progressbar)));

        list.add( new Phone("S20",
                R.drawable.ic_s20overlay,
                "https://i.imgur.com/e7J9WWN.png", findViewById(R.id.S20_progressbar)));

        list.add( new Phone("Note 10 Plus",
                    R.drawable.ic_n10poverlay,
                    "https://i.imgur.com/S9GiLsG.png",findViewById(R.id.N10P_progressbar)));

        list.add( new Phone("S10 Plus",
                    R.drawable.ic_s10p,
                    "https://i.imgur.com/bEnC2r1.png",findViewById(R.id.S10P_progressbar)));

        list.add( new Phone("S10",
                    R.drawable.ic_s10p,
                "https://i.imgur.com/UQv94Cx.png",findViewById(R.id.S10P_progressbar)));

        list.add( new Phone("S10e",
                R.drawable.ic_s10eoverlay,
                "https://i.imgur.com/XPW4ibQ.png",findViewById(R.id.s10e_progressbar)));

        list.add( new Phone("S10 Lite",
                    R.drawable.ic_s10lite,
                    "https://i.imgur.com/XHqnjb6.png",findViewById(R.id.s10L_progressbar)));

        list.add( new Phone("Note 10 Lite",
                    R.drawable.ic_n10lite,
                    "https://i.imgur.com/ukiDaxp.png",findViewById(R.id.N10L_progressbar)));

        list.add( new Phone("Note 9",
                    R.drawable.ic_n9,
                    "https://i.imgur.com/Raq70Ca.png",findViewById(R.id.N9_progressbar)));

        list.add( new Phone("s9 Plus",
                    R.drawable.ic_s9p,
                    "https://i.imgur.com/4Ujg3wr.png",findViewById(R.id.s9P_progressbar)));

        list.add( new Phone("s9",
                    R.drawable.ic_s9,
                    "https://i.imgur.com/LOADt01.png",findViewById(R.id.s9_progressbar)));

        list.add( new Phone("a50",
                    R.drawable.ic_a50,
                    "https://i.imgur.com/DsxkKjz.png",findViewById(R.id.a50_progressbar)));

        list.add( new Phone("a51",
                    R.drawable.ic_a51,
                    "https://i.imgur.com/5SQAqMd.png",findViewById(R.id.a51_progressbar)));

        list.add( new Phone("m31",
                    R.drawable.ic_m31,
                    "https://i.imgur.com/1CVZVF6.png",findViewById(R.id.m31_progressbar)));

        list.add("One plus");

        list.add( new Phone("OnePlus 8 Pro",
                        R.drawable.ic_op8pro,
                        "https://i.imgur.com/JzGCAY1.png",findViewById(R.id.op8p_progressbar)));

        list.add( new Phone("OnePlus 8T",
                        R.drawable.ic_op8t,
                        "https://i.imgur.com/Oqu9WED.png",findViewById(R.id.OP8T_progressbar)));

        list.add( new Phone("OnePlus 8",
                        R.drawable.ic_oneplus8overlay,
                        "https://i.imgur.com/KSRsK0n.png",findViewById(R.id.op8_progressbar)));

        list.add( new Phone("OnePlus Nord",
                        R.drawable.ic_opn,
                        "https://i.imgur.com/pA0hVOa.png",findViewById(R.id.opn_progressbar)));

        list.add( new Phone("OnePlus 7t",
                        R.drawable.ic_op7t,
                        "https://i.imgur.com/aT2hQ44.png",findViewById(R.id.op7t_progressbar)));

        list.add( new Phone("OnePlus 7t Pro",
                        R.drawable.ic_op7tp,
                        "https://i.imgur.com/8LDSRCZ.png",findViewById(R.id.op7tp_progressbar)));

        list.add( new Phone("OnePlus 7 Pro",
                        R.drawable.ic_op7tp,
                        "https://i.imgur.com/NZObUOK.png",findViewById(R.id.op7tp_progressbar)));

        list.add( new Phone("OnePlus 7",
                        R.drawable.ic_op7,
                        "https://i.imgur.com/KuH5fVA.png",findViewById(R.id.op7_progressbar)));

        list.add( new Phone("OnePlus 6t",
                        R.drawable.ic_op6t,
                        "https://i.imgur.com/LC8rZDm.png",findViewById(R.id.Op6t_progressbar)));

        list.add( new Phone("OnePlus 6",
                        R.drawable.ic_op6,
                        "https://i.imgur.com/WsHOten.png",findViewById(R.id.op6_progressbar)));

        list.add("Google");
        list.add( new Phone("Pixel 5",
                    R.drawable.ic_p5,
                    "https://i.imgur.com/ESRts9t.png",findViewById(R.id.p5_progressbar)));

        list.add( new Phone("Pixel 4",
                    R.drawable.ic_p4,
                    "https://i.imgur.com/BtzBBH2.png",findViewById(R.id.p4_progressbar)));

        list.add( new Phone("Pixel 4 XL",
                    R.drawable.ic_p4xl,
                    "https://i.imgur.com/vUP0jd8.png",findViewById(R.id.p4xl_progressbar)));

        list.add( new Phone("Pixel 4a",
                    R.drawable.ic_p4a,
                    "https://i.imgur.com/ydRGRQw.png",findViewById(R.id.p4a_progressbar)));

        list.add( new Phone("Pixel 3a",
                    R.drawable.ic_p3a,
                    "https://i.imgur.com/MunuT74.png",findViewById(R.id.p3a_progressbar)));

        list.add("LG");
        list.add( new Phone("V60 Thinq",
                    R.drawable.ic_v60,
                    "https://i.imgur.com/ZdV4dih.png",findViewById(R.id.v60_progressbar)));

        list.add("Xiaomi & Redmi");
        list.add( new Phone("Note 9 pro/max",
                    R.drawable.ic_n9pm,
                    "https://i.imgur.com/rZoW5JX.png",findViewById(R.id.RN9PM_progressbar)));

        list.add( new Phone("Note 8 pro",
                    R.drawable.ic_rn8p,
                    "https://i.imgur.com/7PyO4RM.png",findViewById(R.id.rn8p_progressbar)));

        list.add( new Phone("Note 8",
                    R.drawable.ic_rn8,
                    "https://i.imgur.com/yxOtAuy.png",findViewById(R.id.rn8_progressbar)));

        list.add( new Phone("Note 7 pro",
                    R.drawable.ic_rn7p,
                    "https://i.imgur.com/wUfgYBM.png",findViewById(R.id.rn7p_progressbar)));

        list.add( new Phone("Redmi K30",
                    R.drawable.ic_redmi_k30,
                    "https://i.imgur.com/si8OdgO.png",findViewById(R.id.RK30_progressbar)));

        list.add( new Phone("Redmi 9 Prime",
                    R.drawable.ic_pocom2,
                    "https://i.imgur.com/DyfxJGZ.png",findViewById(R.id.PM2_progressbar)));

        list.add("POCO");
        list.add( new Phone("POCO F1",
                    R.drawable.ic_poco_f1,
                    "https://i.imgur.com/tRXZzmW.png",findViewById(R.id.pocoF1_progressbar)));

        list.add( new Phone("POCO X2",
                    R.drawable.ic_redmi_k30,
                    "https://i.imgur.com/3EbhVMn.png",findViewById(R.id.RK30_progressbar)));

        list.add( new Phone("POCO M2",
                    R.drawable.ic_pocom2,
                    "https://i.imgur.com/oCg5O2J.png",findViewById(R.id.PM2_progressbar)));

        list.add( new Phone("POCO M2 Pro",
                    R.drawable.ic_pocom2p,
                    "https://i.imgur.com/xHO8xsq.png",findViewById(R.id.PM2P_progressbar)));


        list.add("Asus");
        list.add( new Phone("Zenfone Max Pro M1",
                    R.drawable.ic_zfmp_m1,
                    "https://i.imgur.com/szjHjhQ.png",findViewById(R.id.ZFMPM1_progressbar)));

        list.add( new Phone("Zenfone Max Pro M2",
                    R.drawable.ic_zfmp_m2,
                    "https://i.imgur.com/hi6Ysyo.png",findViewById(R.id.ZFMPM2_progressbar)));

        // :::::::::::::::::::: realme :::::::::::::::::::::::::::::::::
        list.add("Realme");
        list.add( new Phone("Realme 7 pro",
                R.drawable.ic_rlme7p,
                "https://i.imgur.com/hIgV1Ty.png",findViewById(R.id.RLME7P_progressbar)));

        list.add( new Phone("Realme 7",
                R.drawable.ic_rlme7,
                "https://i.imgur.com/juRwp5f.png",findViewById(R.id.RLME7_progressbar)));

        list.add( new Phone("Realme 6 pro",
                R.drawable.ic_rlme6,
                "https://i.imgur.com/INOxUZU.png",findViewById(R.id.RLME6_progressbar)));

        list.add( new Phone("Realme 6",
                R.drawable.ic_rlme6,
                "https://i.imgur.com/3q1CWKF.png",findViewById(R.id.RLME6_progressbar)));

        list.add( new Phone("Realme X2 pro",
                R.drawable.ic_rlmex2p,
                "https://i.imgur.com/PWmaWWo.png",findViewById(R.id.RLMEX2P_progressbar)));

        list.add( new Phone("Realme X2",
                R.drawable.ic_rlmex2,
                "https://i.imgur.com/jbsWapk.png",findViewById(R.id.RLMEX2_progressbar)));


        return list;
    }

    /**
     * Sets selectedPhoneBar visible and every other entry's view to GONE, comparing views by their
     * string form. All entries that share the selected view compare equal, so none of them hides
     * it.
     */
    public void showProgressBar(WaveLoadingView selectedPhoneBar) {
        for (int i = 0; i < list.size(); i++) {
            if (!(list.get(i) instanceof String)) {
                if (String.valueOf(((Phone) list.get(i)).getProgressbar()).equals(String.valueOf(selectedPhoneBar))) {
                    selectedPhoneBar.setVisibility(View.VISIBLE);
                } else {
                    WaveLoadingView phoneBar = ((Phone) list.get(i)).getProgressbar();
                    phoneBar.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onResume(){
        super.onResume();
        // onResume can run many times; the flag keeps the disconnect receiver registered only
        // once.
        if (!disconnectRegistered) {
            registerReceiver(broadcastReceiver, new IntentFilter(Intent.ACTION_POWER_DISCONNECTED));
            disconnectRegistered = true;
        }
    }

    /**
     * Unplugging the charger stops the clock thread and closes the screen. myThread is set by
     * then, because onResume, which registers this receiver, is not reached when onCreate finishes
     * early.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
                myThread.interrupt();
                finish();
            }
        }
    };

    /**
     * Decodes the icon bytes from the intent; empty or undecodable data returns before the count
     * changes. The first icon fills the first slot and the second icon the second. From the third
     * on only the "more" marker is shown, and those icons are not displayed.
     */
    public class NotifBroadcastReceiver extends BroadcastReceiver {
        public NotifBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            byte[] byteArray = intent.getByteArrayExtra("Notification icon");
            if (byteArray == null || byteArray.length == 0) {
                return;
            }
            Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            if (bmp == null) {
                return;
            }

            LinearLayout ll = findViewById(R.id.notifPill);
            ImageView mImageView = findViewById(R.id.notif1);
            ImageView mImageView2 = findViewById(R.id.notif2);
            ImageView maybeMore = findViewById(R.id.more);
            ll.setVisibility(View.VISIBLE);

            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bmp);

            // Example: three notifications give counts 1, 2 and 3, which fill notif1, then notif2,
            // then show more.
            notificationsReceived++;

            if ( notificationsReceived == 1) {
                mImageView.setVisibility(View.VISIBLE);
                mImageView.setBackground(bitmapDrawable);
            }
            if ( notificationsReceived == 2) {
                mImageView2.setVisibility(View.VISIBLE);
                mImageView2.setBackground(bitmapDrawable);
            }
            if ( notificationsReceived >= 3) {
                maybeMore.setVisibility(View.VISIBLE);
            }
        }
    }

    //NotificationReceiver

    private NotifBroadcastReceiver notifBroadcastReceiver;
}

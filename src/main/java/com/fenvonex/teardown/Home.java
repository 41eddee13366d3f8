/*
 * Runs the app's main settings screen: it reads every saved option from the "savedInfo"
 * preferences, mirrors those options into preview views, and writes each change straight back to
 * the same preferences. On the first launches it sends the user to the introduction or setup
 * screen instead. A bottom sheet holds the ON/OFF toggle, which stores "toggleONOFF" and starts or
 * stops WaveService. Three reusable dialogs handle picking a phone layout, showing newly added
 * phones, and picking colours. The colour fields selectedColor and selectedColorBP are kept equal
 * to their stored values, and populateList must fill list before changePhone can find the saved
 * phone.
 */
package com.fenvonex.teardown;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;

import dev.sasikanth.colorsheet.ColorSheet;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.itangqi.waveloadingview.WaveLoadingView;

/**
 * Activity whose fields cache views, dialogs and loaded settings so that listeners registered in
 * onCreate and the later click handlers share one state.
 */
public class Home extends AppCompatActivity {

    /**
     * Id of the notification channel registered in createNotificationChannel; the channel's
     * display name there differs from it only in letter case.
     */
    public static final String CHANNEL_ID = "TeardownON";
    /**
     * Request code passed with the overlay-permission settings screen in RequestPermission.
     */
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 2323;
    View colorBrightnessColor;
    ImageView colorWheel;
    TextView colorTitle;
    SeekBar brightnessSlider;
    Bitmap bitmap;
    WaveLoadingView preview;
    TextView onOff;
    /**
     * Last value read from the "toggleONOFF" preference, either "ON" or "OFF", with "OFF" used
     * when nothing has been stored yet.
     */
    String onOffValue;
    Dialog pickPhonePop;
    Dialog newPhonesPop;
    Dialog colorPickerPop;
    /**
     * Adapters built over list and newPhonesList respectively; they are created once in onCreate
     * and reattached each time a dialog opens.
     */
    CustomListView customListView, newPhonesListView;
    /**
     * Mixed lists: plain String items act as group headers and Phone items are selectable entries,
     * so readers check instanceof before casting.
     */
    ArrayList<Object> list, newPhonesList;
    public String phoneSelected;
    TextView phoneSelectedName;
    WaveLoadingView colorPreview;
    /**
     * Packed ARGB colour of the battery fill; the default -1 is 0xFFFFFFFF, i.e. opaque white.
     */
    public Integer selectedColor = -1;
    /**
     * Packed ARGB colour of the percentage text and battery icon, with the same white default as
     * selectedColor.
     */
    public Integer selectedColorBP = -1;
    ImageView batteryColorPicker, batteryPercentColorPicker, bolt, batteryIconPreview;
    TextView percentPreview, onOffsmall;
    ImageView background;
    Switch notifswitch, persistentScreenSwitch, militaryTimeSwitch;
    /**
     * Full-brightness colour last taken from the colour wheel; the brightness slider always scales
     * from this value.
     */
    int pickedColor;
    /**
     * pickedColor after the slider's brightness factor is applied; this is the value the Apply
     * button saves.
     */
    int brightnessAffectedColor;
    /**
     * Boxed flags loaded from preferences in onCreate and unboxed in its if-tests, so they must be
     * assigned before those tests run.
     */
    Boolean introductionShowed, setupComplete, tutorialShowed, newPopUpShowed;
    LinearLayout trialInterface;
    /**
     * Remaining trial count, re-read from preferences (default 15) each time the bottom sheet is
     * expanded.
     */
    public Integer trialsLeft;
    TextView trialsLeftText, premiumButton;
    boolean purchasedPremium;
    ArrayList<card> source;
    cardAdapter adapter;
    public Boolean noColorOption = false;
    private AlertDialog enableNotificationListenerAlertDialog;
    /**
     * Settings action that opens the system screen for granting notification access.
     */
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS =
            "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    /**
     * Settings.Secure key whose value lists enabled notification listeners as colon-separated
     * flattened component names.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS =
            "enabled_notification_listeners";
    RecyclerView recyclerView;
    LinearLayoutManager horizontalLayout;
    RecyclerView.LayoutManager recyclerViewLayoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window colours are set before the content view is inflated, and the fullscreen flag is
        // cleared so the status bar stays visible behind the transparent colour.
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.darkGrey));
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home);
        // Runs on every launch; creating a channel whose id already exists does not replace that
        // channel.
        createNotificationChannel();
        // The overlay check is guarded at API 28 and up, so on older devices this screen never
        // prompts for the permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (!Settings.canDrawOverlays(Home.this)) {
                RequestPermission();
            } //end if
        } //end if
        // One editor is captured by every listener registered below; each listener calls commit
        // itself, so writes are stored synchronously.
        SharedPreferences sp = getSharedPreferences("savedInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        onOff = findViewById(R.id.onOff);
        onOffsmall = findViewById(R.id.onOffsmall);
        bolt = findViewById(R.id.bolt);
        trialsLeftText = findViewById(R.id.trialsLeft);
        premiumButton = findViewById(R.id.premiumButton);
        LinearLayout bottomSheet = findViewById(R.id.bottomSheet);
        ImageView sheetArrow = findViewById(R.id.sheetArrow);
        preview = findViewById(R.id.previewBattery);
        batteryColorPicker = findViewById(R.id.batteryColorPicker);
        batteryPercentColorPicker = findViewById(R.id.batteryPercentagePicker);
        percentPreview = findViewById(R.id.percentPreview);
        batteryIconPreview = findViewById(R.id.batteryIconPreview);
        background = findViewById(R.id.imageView);
        phoneSelectedName = findViewById(R.id.phoneSelectedName);
        ColorSheet colorSheet = new ColorSheet();
        int colorPalette[] = this.getResources().getIntArray(R.array.colors);
        int colorPalette2[] = this.getResources().getIntArray(R.array.colorsPercentage);
        pickPhonePop = new Dialog(this);
        newPhonesPop = new Dialog(this);
        colorPickerPop = new Dialog(this);
        notifswitch = findViewById(R.id.notifToggle);
        persistentScreenSwitch = findViewById(R.id.persistenScreenToggle);
        militaryTimeSwitch = findViewById(R.id.militaryTimeToggle);
        trialInterface = findViewById(R.id.trialInterface);
        list = new ArrayList<>();
        // list has to be filled here, before changePhone on the next lines scans it for the saved
        // name.
        populateList(list);
        newPhonesList = new ArrayList<>();
        populateNewPhonesList(newPhonesList);
        // Falls back to a built-in default name when no phone has been saved; changePhone then
        // sets the background overlay and the name label.
        phoneSelected = sp.getString("phoneSelectedS", "OnePlus 8");
        changePhone(phoneSelected);
        // Restores the battery fill colour to the picker icon and the wave preview, then restores
        // the text colour to the percentage text and icon preview.
        selectedColor = sp.getInt("batteryColor", -1);
        batteryColorPicker.setColorFilter(selectedColor);
        preview.setWaveColor(selectedColor);
        preview.setAnimDuration(2000);
        selectedColorBP = sp.getInt("batteryPercentColor", -1);
        batteryPercentColorPicker.setColorFilter(selectedColorBP);
        percentPreview.setTextColor(selectedColorBP);
        batteryIconPreview.setColorFilter(selectedColorBP);

        // Switch states are restored before their change listeners are attached further down, so
        // restoring them does not write the preferences back.
        if (sp.getBoolean("notifOnOff", false)) {
            notifswitch.setChecked(true);
        } //endif
        // Unlike the other two switches, this one defaults to on when nothing has been stored.
        if (sp.getBoolean("persistentScreenOnOff", true)) {
            persistentScreenSwitch.setChecked(true);
        } //endif
        if (sp.getBoolean("militaryHourFormat", false)) {
            militaryTimeSwitch.setChecked(true);
        } //endif
        purchasedPremium = sp.getBoolean("purchasedPremium", false);
        // The new-phones popup keeps appearing until its close button stores true under this key.
        newPopUpShowed = sp.getBoolean("sawNewPhonesPopUp6", false);
        tutorialShowed = sp.getBoolean("tutorialShowed", false);
        setupComplete = sp.getBoolean("setupComplete", false);
        introductionShowed = sp.getBoolean("introduction", false);
        // The small label under the sheet shows the stored toggle state, orange when ON and the
        // off colour for anything else.
        onOffValue = sp.getString("toggleONOFF", "OFF");
        onOffsmall.setText(onOffValue);
        if (onOffValue.equals("ON")) {
            onOffsmall.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange1));
        } else {
            onOffsmall.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.boltoff));
        } //end if else
        customListView = new CustomListView(getApplicationContext(), list);
        newPhonesListView= new CustomListView(getApplicationContext(), newPhonesList);
        // Intro takes priority. Setup is shown only once the intro has been seen, and both call
        // finish(), but the rest of onCreate still runs afterwards, without the new-phones popup.
        if (!introductionShowed) {
            GotoIntro();
        } //endif
        // Setup only runs once the intro flag is true, so a first launch never starts both
        // screens.
        if (!setupComplete && introductionShowed) {
            GotoSetup();
        } //endif
        // isFinishing is true after GotoIntro or GotoSetup, so the popup is not opened on a screen
        // that is being closed.
        if (!newPopUpShowed && !isFinishing()) {
            ShowNewPhonesPopUp();
        }
        // A caller can ask for the new-phones popup through this extra; clearing it on the held
        // intent stops later reads in this instance from opening it again.
        final Intent intent = getIntent();
        boolean intentCheckFlag = intent.getBooleanExtra("showNewPhones", false);
        if (intentCheckFlag) {
            ShowNewPhonesPopUp();
            intent.putExtra("showNewPhones", false);
        } //endif
        // Scales the background drawable uniformly to the screen width, e.g. a 1080-px-wide
        // drawable on a 1440-px screen gets a ratio of 1440/1080 ≈ 1.33 on both axes.
        Matrix matrix = background.getImageMatrix();
        float imageWidth = background.getDrawable().getIntrinsicWidth();
        //Get the screen's width
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        float scaleRatio = screenWidth / imageWidth;
        matrix.postScale(scaleRatio, scaleRatio);
        background.setImageMatrix(matrix);
        RelativeLayout nestedRelativelayout = findViewById(R.id.nestedRelativeLayout);
        // Runs after every layout pass of the container and keeps the wave preview's height equal
        // to the container's current height.
        nestedRelativelayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                preview.getLayoutParams().height = nestedRelativelayout.getHeight();
            }
        });
        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        final TextView deviceHeader = findViewById(R.id.textView2);
        ObjectAnimator fadeAnim = ObjectAnimator.ofPropertyValuesHolder(
                deviceHeader,
                PropertyValuesHolder.ofFloat("scaleX", 0.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.0f)
        );
        fadeAnim.setDuration(300);
        ObjectAnimator fadeAnimBACK = ObjectAnimator.ofPropertyValuesHolder(
                deviceHeader,
                PropertyValuesHolder.ofFloat("scaleX", 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f)
        );
        fadeAnim.setDuration(300);
        // The offset is 0 when the app bar is fully expanded and minus the total scroll range when
        // fully collapsed; e.g. with a range of 300, an offset of -300 gives 300 - 300 = 0, which
        // hides the header.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                                                    @Override
                                                    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                                                        if (Math.abs(i) - appBarLayout.getTotalScrollRange() == 0) {
                                                            deviceHeader.setVisibility(View.INVISIBLE);
                                                        } //end if
                                                        else {
                                                            deviceHeader.setVisibility(View.VISIBLE);
                                                        } //end if else
                                                    }
                                                }
        );
        // Opens MainActivity from the preview button.
        final MaterialButton button = findViewById(R.id.previewButton);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent a = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(a);
            }
        });
        // Colour callback in the Function1 form expected by ColorSheet: it stores the colour as
        // "batteryColor" and repaints the picker icon and the wave.
        Function1<Integer, Unit> listener = new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                selectedColor = integer;
                editor.putInt("batteryColor", selectedColor);
                editor.commit();
                batteryColorPicker.setColorFilter(integer);
                preview.setWaveColor(integer);
                return Unit.INSTANCE;
            }
        };
        // Counterpart to listener for the percentage colour: it stores "batteryPercentColor" and
        // repaints the text, the icon and the picker icon.
        Function1<Integer, Unit> listener2 = new Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer integer) {
                selectedColorBP = integer;
                editor.putInt("batteryPercentColor", selectedColorBP);
                editor.commit();
                batteryPercentColorPicker.setColorFilter(integer);
                percentPreview.setTextColor(integer);
                batteryIconPreview.setColorFilter(selectedColorBP);
                return Unit.INSTANCE;
            }
        };
        BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
        // The arrow and the small ON/OFF label both only expand the sheet; collapsing is left to
        // dragging the sheet.
        sheetArrow.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                                              behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                          }
                                      }
        );
        onOffsmall.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View view) {
                                              BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                                              behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                          }
                                      }
        );
        // Switches the UI between the expanded sheet, with the large toggle and trial info, and
        // every other state, with the small label; both branches re-read "toggleONOFF" so they
        // reflect the latest turnOnOff call.
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    onOffsmall.setVisibility(View.INVISIBLE);
                    onOffValue = sp.getString("toggleONOFF", "OFF");
                    onOff.setText(onOffValue);
                    // Only ON restyles the large label and bolt here; for OFF they keep whatever
                    // style the layout or turnOnOff last gave them.
                    if (onOffValue.equals("ON")) {
                        onOff.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange1));
                        bolt.setImageResource(R.drawable.logo3d);
                    } //end if
                    sheetArrow.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_baseline_keyboard_arrow_down_24));
                    // Without premium the stored trial count is shown, defaulting to 15; with
                    // premium the whole trial panel is hidden.
                    if (!purchasedPremium) {
                        trialsLeft = sp.getInt("trialsLeft", 15);
                        trialsLeftText.setText(Integer.toString(trialsLeft));
                    } //end if
                    else {
                        trialInterface.setVisibility(View.GONE);
                    } //end if else
                    // The premium button's click handler is set again on each expansion, replacing
                    // the previous one.
                    premiumButton.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent a = new Intent(getApplicationContext(), Premium.class);
                            startActivity(a);
                        }
                    });
                } //end if
                else {
                    // Runs for every state other than expanded, including dragging and settling,
                    // so the small label reappears as soon as the sheet starts to move down.
                    onOffsmall.setVisibility(View.VISIBLE);
                    onOffValue = sp.getString("toggleONOFF", "OFF");
                    onOffsmall.setText(onOffValue);
                    if (onOffValue.equals("ON")) {
                        onOffsmall.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange1));
                    } else {
                        onOffsmall.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.boltoff));
                    } //end if else
                    sheetArrow.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_baseline_keyboard_arrow_up_24));
                } //end if else
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        }
        );
        // Stores the notification setting and, when it is turned on without notification access,
        // asks the user to grant it. Choosing "no" in that dialog unchecks the switch, which calls
        // this listener again and stores false.
        notifswitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                   public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                       if (buttonView.isChecked()) {
                                                           editor.putBoolean("notifOnOff", true);
                                                           editor.commit();
                                                           if (!isNotificationServiceEnabled()) {
                                                               enableNotificationListenerAlertDialog = buildNotificationServiceAlertDialog();
                                                               enableNotificationListenerAlertDialog.show();
                                                           } //endif

                                                       } //end if
                                                       else if (!buttonView.isChecked()) {
                                                           editor.putBoolean("notifOnOff", false);
                                                           editor.commit();
                                                       } //end if else
                                                   }
                                               }
        );
        // Persists the switch state on every change; the military-time switch below follows the
        // same pattern with its own key.
        persistentScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                              public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                                  if (buttonView.isChecked()) {
                                                                      editor.putBoolean("persistentScreenOnOff", true);
                                                                  }//endif
                                                                  else {
                                                                      editor.putBoolean("persistentScreenOnOff", false);
                                                                  } //end if else
                                                                  editor.commit();
                                                              }

                                                          }
        );
        militaryTimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                                              if (buttonView.isChecked()) {
                                                                  editor.putBoolean("militaryHourFormat", true);
                                                              }//endif
                                                              else {
                                                                  editor.putBoolean("militaryHourFormat", false);
                                                              } //end if else
                                                              editor.commit();
                                                          }

                                                      }
        );
        recyclerView = findViewById(R.id.recyclerview);



        //Vertical as the first go
        recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext());
        // Only the horizontal manager set a few lines below stays attached, because a RecyclerView
        // keeps the last layout manager it is given.
        recyclerView.setLayoutManager(recyclerViewLayoutManager);
        //Add items to our display
        AddItemsToRecyclerViewArrayList();
        //Create adapter
        adapter = new cardAdapter(source);
        horizontalLayout = new LinearLayoutManager(Home.this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(horizontalLayout);
        //Set adapter on recyclerview
        recyclerView.setAdapter(adapter);
        //Set circle indicator
        recyclerView.addItemDecoration(new CirclePagerIndicatorDecoration());
        //Create the scrolller obj
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

    } //end oncreate

    /**
     * Rebuilds source as a new list of three cards, each made from a title, an image address and a
     * short label; the adapter created afterwards in onCreate receives this list.
     */
    public void AddItemsToRecyclerViewArrayList()
    {
        source = new ArrayList<card>();
        source.add(new card("Need help setting it up?", "https://i.imgur.com/YRKGe25.png","Help"));
        source.add(new card("Can't see your phone?", "https://i.imgur.com/IlB61E5.png","Request"));
        source.add(new card("Explore more from Corvane.", "https://i.imgur.com/cQCW4ka.png","Explore"));

    }

    /**
     * Opens the system overlay-permission screen for this app's package, named literally in the
     * URI, and passes the request code from ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE.
     */
    private void RequestPermission() {
        // Check if Android M or higher
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Launch the overlay permission settings screen
            Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:com.fenvonex.teardown"));
            startActivityForResult(myIntent, ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
        } //end if
    } //end RequestPermission


    /**
     * Re-inflates the phone picker into the one reused dialog, so the views and listeners are
     * fresh on each call; the View parameter is not read. Picking a Phone saves its name, closes
     * the dialog and recreates the activity so that onCreate reloads every setting.
     */
    public void ShowPopUp(View v) {
        pickPhonePop.setContentView(R.layout.pick_phone_dialog);
        SharedPreferences sp = getSharedPreferences("savedInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The dialog fills 90% of each screen side, e.g. a 1080×2340 display gives 972×2106 after
        // truncation to int.
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
        pickPhonePop.getWindow().setLayout(width, height);
        pickPhonePop.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ColorDrawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
        pickPhonePop.getWindow().setBackgroundDrawable(transparentDrawable);
        ListView lst = pickPhonePop.findViewById(R.id.phoneListView);
        lst.setAdapter(customListView);
        showHint(pickPhonePop);
        pickPhonePop.show();
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                       @Override
                                       public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                           Object phoneObject = lst.getItemAtPosition(i);
                                           // Taps on String header rows fail this check and do
                                           // nothing.
                                           if (phoneObject instanceof Phone) {
                                               Phone phone = (Phone) phoneObject;
                                               phoneSelected = phone.getName();
                                               changePhone(phoneSelected);
                                               editor.putString("phoneSelectedS", phoneSelected);
                                               // apply writes asynchronously but updates the
                                               // in-memory preferences at once, so the recreated
                                               // onCreate already reads the new name.
                                               editor.apply();
                                               pickPhonePop.dismiss();
                                               recreate();
                                           } //end if
                                       }
                                   }

        );
        ImageView close = pickPhonePop.findViewById(R.id.closePopUp);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pickPhonePop.dismiss();
            }
        });
    }

    /**
     * Shows one of three fixed tips in the dialog's hint view; the bound passed to nextInt must
     * equal the number of hints, here 3, giving indexes 0 to 2.
     */
    private void showHint(@NonNull Dialog phoneDialog) {
        List<String> myHints = new ArrayList<>();
        myHints.add("Internals are designed for each phone specifically based on its screen dimensions.");
        myHints.add("Can’t find your phone? Try the universal layouts!");
        myHints.add("You can request your phone using the “request” card in the main screen");
        Integer randomPick = new Random().nextInt(3);
        TextView tip = phoneDialog.findViewById(R.id.hint);
        tip.setText(myHints.get(randomPick));
    } //end showHint

    /**
     * Same sizing and styling as ShowPopUp; it lists newPhonesList and loads a web page into a
     * WebView with JavaScript enabled and a fixed mobile browser user-agent string.
     */
    public void ShowNewPhonesPopUp() {
        newPhonesPop.setContentView(R.layout.new_phone_dialog);
        SharedPreferences sp = getSharedPreferences("savedInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
        newPhonesPop.getWindow().setLayout(width, height);
        newPhonesPop.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ColorDrawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
        newPhonesPop.getWindow().setBackgroundDrawable(transparentDrawable);
        ListView newPhone = newPhonesPop.findViewById(R.id.newPhonesListView);
        newPhone.setAdapter(newPhonesListView);
        newPhonesPop.show();
        WebView bulletPoints = newPhonesPop.findViewById(R.id.bulletPoints);
        bulletPoints.getSettings().setJavaScriptEnabled(true);
        bulletPoints.setBackgroundColor(getResources().getColor(R.color.darkGrey));
        bulletPoints.getSettings().setUserAgentString("Mozilla/5.0 (iPhone; U; CPU like Mac OS X; en) AppleWebKit/420+ (KHTML, like Gecko) Version/3.0 Mobile/1A543a Safari/419.3");
        bulletPoints.loadUrl("https://phone-news.example/my-site");
        ImageView close = newPhonesPop.findViewById(R.id.closePopUp);
        // Only this close button records that the popup was seen; leaving the dialog any other way
        // keeps the flag false, so it opens again on the next onCreate.
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                newPhonesPop.dismiss();
                editor.putBoolean("sawNewPhonesPopUp6", true);
                editor.commit();
            }
        });
    }

    /**
     * Shared colour dialog: a View whose id is batteryColorPicker edits the battery fill colour,
     * and any other view edits the text colour. Each call re-inflates the layout, so every
     * listener below is attached to new views.
     */
    public void showColorPicker(View v) {
        colorPickerPop.setContentView(R.layout.color_picker_dialog);
        SharedPreferences sp = getSharedPreferences("savedInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.90);
        int height = (int) (getResources().getDisplayMetrics().heightPixels * 0.90);
        colorPickerPop.getWindow().setLayout(width, height);
        colorPickerPop.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ColorDrawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
        colorPickerPop.getWindow().setBackgroundDrawable(transparentDrawable);
        colorPickerPop.show();
        colorWheel = colorPickerPop.findViewById(R.id.colorWheel);
        colorBrightnessColor = colorPickerPop.findViewById(R.id.colorBrightnessColor);
        colorPreview = colorPickerPop.findViewById(R.id.colorPreview);
        colorTitle = colorPickerPop.findViewById(R.id.colorTitle);
        brightnessSlider = colorPickerPop.findViewById(R.id.colorBrightnessSlider);
        colorPreview.setBottomTitleColor(selectedColorBP);
        colorPreview.setTopTitleColor(selectedColorBP);
        colorPreview.setWaveColor(selectedColor);
        // The wheel's drawing cache is its rendered bitmap, so the touch handlers can read the
        // pixel under the finger.
        colorWheel.setDrawingCacheEnabled(true);
        colorWheel.buildDrawingCache(true);
        // Both branches start pickedColor and brightnessAffectedColor at the currently saved
        // colour, so Apply without touching the wheel saves that colour unchanged.
        if (v.getId() == R.id.batteryColorPicker) {
            pickedColor = selectedColor;
            brightnessAffectedColor = pickedColor;
            colorBrightnessColor.getBackground().setTint(selectedColor);
            colorWheel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every touch resets brightness to full, so a new wheel pick starts at factor
                    // 1.
                    brightnessSlider.setProgress(100);
                    // Reacts to a press on the wheel or to any move event; other actions, such as
                    // lifting the finger, change nothing.
                    if ((v.getId() == R.id.colorWheel && event.getAction() == MotionEvent.ACTION_DOWN) || event.getAction() == MotionEvent.ACTION_MOVE) {
                        bitmap = colorWheel.getDrawingCache();
                        // Coordinates outside the cached bitmap are ignored, because getPixel
                        // throws for positions outside the bitmap.
                        if ((int) event.getY() < bitmap.getHeight() && (int) event.getX() < bitmap.getWidth() && (int) event.getX() >= 0 && (int) event.getY() >= 0) {
                            int pixel = bitmap.getPixel((int) event.getX(), (int) event.getY());
                            // A pixel of exactly 0, fully transparent black, is skipped, so
                            // touches on transparent areas of the image keep the previous pick.
                            if (pixel != 0) {
                                int r = Color.red(pixel);
                                int g = Color.green(pixel);
                                int b = Color.blue(pixel);
                                // Rebuilding the colour from its RGB parts drops any partial
                                // alpha, e.g. 0x80FF8000 becomes opaque 0xFFFF8000.
                                pickedColor = Color.rgb(r, g, b);
                                brightnessAffectedColor = pickedColor;
                                colorPreview.setWaveColor(pickedColor);
                                colorBrightnessColor.getBackground().setTint(pickedColor);
                            } //end if
                        } //end if
                    }//endif
                    return true;
                }//endonTouch
            });//end onSetOnTouchListener
            brightnessSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress becomes a fraction, e.g. progress 50 gives 0.5, which turns
                    // 0xFFFF8000 into 0xFF804000 through manipulateColor (255 × 0.5 = 127.5,
                    // rounded to 128).
                    float fraction = (progress / 100f);
                    brightnessAffectedColor = manipulateColor(pickedColor, fraction);
                    colorPreview.setWaveColor(brightnessAffectedColor);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            TextView applyButton = colorPickerPop.findViewById(R.id.apply_color);
            applyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Commits the brightness-adjusted colour, then updates the field and both
                    // previews so the screen matches what was stored.
                    editor.putInt("batteryColor", brightnessAffectedColor);
                    editor.commit();
                    selectedColor = brightnessAffectedColor;
                    batteryColorPicker.setColorFilter(brightnessAffectedColor);
                    preview.setWaveColor(brightnessAffectedColor);
                    colorPickerPop.dismiss();
                }
            });
        }//endif
        else {
            // Only the text branch changes the title; the battery branch keeps the layout's own
            // title.
            colorTitle.setText("Text color");
            pickedColor = selectedColorBP;
            brightnessAffectedColor = pickedColor;
            colorBrightnessColor.getBackground().setTint(selectedColorBP);
            colorWheel.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    brightnessSlider.setProgress(100);
                    if ((v.getId() == R.id.colorWheel && event.getAction() == MotionEvent.ACTION_DOWN) || event.getAction() == MotionEvent.ACTION_MOVE) {
                        bitmap = colorWheel.getDrawingCache();
                        if ((int) event.getY() < bitmap.getHeight() && (int) event.getX() < bitmap.getWidth() && (int) event.getX() >= 0 && (int) event.getY() >= 0) {
                            int pixel = bitmap.getPixel((int) event.getX(), (int) event.getY());
                            if (pixel != 0) {
                                int r = Color.red(pixel);
                                int g = Color.green(pixel);
                                int b = Color.blue(pixel);
                                pickedColor = Color.rgb(r, g, b);
                                brightnessAffectedColor = pickedColor;
                                // In the text branch the preview's title colours change instead of
                                // its wave colour.
                                colorPreview.setTopTitleColor(pickedColor);
                                colorPreview.setBottomTitleColor(pickedColor);
                                colorBrightnessColor.getBackground().setTint(pickedColor);
                            } //end if
                        } //end if
                    }//endif
                    return true;
                }//endonTouch
            });//end onSetOnTouchListener

            brightnessSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    float fraction = (progress / 100f);
                    brightnessAffectedColor = manipulateColor(pickedColor, fraction);
                    colorPreview.setTopTitleColor(brightnessAffectedColor);
                    colorPreview.setBottomTitleColor(brightnessAffectedColor);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
            TextView applyButton = colorPickerPop.findViewById(R.id.apply_color);
            applyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    editor.putInt("batteryPercentColor", brightnessAffectedColor);
                    editor.commit();
                    selectedColorBP = brightnessAffectedColor;
                    batteryPercentColorPicker.setColorFilter(brightnessAffectedColor);
                    batteryIconPreview.setColorFilter(brightnessAffectedColor);
                    percentPreview.setTextColor(brightnessAffectedColor);
                    colorPickerPop.dismiss();
                }
            });
        } //end if else
        // Cancel closes the dialog without storing anything; the working colours are reset from
        // the saved ones the next time the dialog opens.
        TextView close = colorPickerPop.findViewById(R.id.cancel_color);
        close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                colorPickerPop.dismiss();
            }
        });
    }


    /**
     * Multiplies each RGB channel by factor and keeps alpha, e.g. factor 0.5 on red 200 gives 100.
     * Math.min caps results above 255, e.g. 200 × 1.5 = 300 is cut to 255; it sets no lower bound,
     * so callers must pass a factor of 0 or more.
     */
    public static int manipulateColor(int color, float factor) {
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);
        return Color.argb(a,
                Math.min(r,255),
                Math.min(g,255),
                Math.min(b,255));
    }

    /**
     * Finishing here removes this screen from the back stack, but onCreate keeps running to its
     * end after this call returns.
     */
    private void GotoIntro() {
        Intent i = new Intent(this, introduction.class);
        startActivity(i);
        finish();
    } //end gotoIntro

    /**
     * Same start-then-finish pattern as GotoIntro, but it opens the setup screen.
     */
    private void GotoSetup() {
        Intent i = new Intent(this, setup.class);
        startActivity(i);
        finish();
    } //end gotoSetup


    // Use this method to detect if the user has given permission to this app to view notifications
    // If this method returns false, send the user to the settings activity so that he can turn
    // on notification access.
    private boolean isNotificationServiceEnabled() {
        // Returns true as soon as any enabled listener belongs to this package; a null or empty
        // setting, or one with no match, returns false.
        final String pkgName = getPackageName();
        final String flat = Settings.Secure.getString(getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                // Entries that cannot be parsed into a component name return null and are skipped.
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    } //end if
                } //end if
            } //end for
        } //end if
        return false;
    } //end isNotificationServiceEnabled

    /**
     * Builds the consent dialog: "yes" opens the notification-access settings, and "no" unchecks
     * the notification switch, which stores false through that switch's listener.
     */
    private AlertDialog buildNotificationServiceAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.notification_listener_service);
        alertDialogBuilder.setMessage(R.string.notification_listener_service_explanation);
        alertDialogBuilder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS));
                    } //end onClick
                }//end DialogInterface.OnClickListener
        );
        alertDialogBuilder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        notifswitch.setChecked(false);
                        // If you choose to not enable the notification listener
                        // the app. will not work as expected
                    } //end onClick
                }//end DialogInterface.OnClickListener
        );
        return (alertDialogBuilder.create());
    } //end buildNotificationServiceAlertDialog


    /**
     * Scans list for a Phone with exactly this name and shows its overlay and name; header strings
     * are skipped, and an unknown name leaves the background and label unchanged.
     */
    public void changePhone(String phoneSelected) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof Phone && phoneSelected.equals(((Phone) (list.get(i))).getName())) {
                int overlay = ((Phone) (list.get(i))).getOverlay();
                background.setImageResource(overlay);
                phoneSelectedName.setText(((Phone) (list.get(i))).getName());
            } //end if
        } //end for
    } //end changePhone

    /**
     * Clears the given list and refills it in display order with group-header strings, each
     * followed by its Phone entries. Each Phone gets a name, an overlay drawable, an image address
     * and null. Some entries share the same drawable. The list passed in is also the one returned.
     */
    public ArrayList populateList(ArrayList list) {
        list.clear();
        list.add("Universal");
        list.add(new Phone("Liquid screen", R.drawable.ic_uni_fs
                , "https://i.imgur.com/Raae3Rl.png"
                , null
        ));
        list.add(new Phone("Rectangular", R.drawable.ic_uni_rec
                , "https://i.imgur.com/4WW4Ejy.png"
                , null
        ));
        list.add(new Phone("Circular", R.drawable.ic_uni_round
                , "https://i.imgur.com/KjTpevg.png"
                , null
        ));
        list.add("Samsung");
        list.add(new Phone("S21 Ultra", R.drawable.ic_s21u
                , "https://i.imgur.com/13AGQWv.png"
                , null
        ));
        list.add(new Phone("S21 Plus", R.drawable.ic_s21p
                , "https://i.imgur.com/RXmFNK6.png"
                , null
        ));
        list.add(new Phone("S21", R.drawable.ic_s21
                , "https://i.imgur.com/IWOBKov.png"
                , null
        ));
        list.add(new Phone("Note20 Ultra", R.drawable.ic_n20u_overlay
                , "https://i.imgur.com/v8LZfAD.png"
                , null
        ));
        list.add(new Phone("S20 Ultra", R.drawable.ic_s20u
                , "https://i.imgur.com/fhqfHm1.png"
                , null
        ));
        list.add(new Phone("S20 Plus", R.drawable.ic_s20poverlay
                , "https://i.imgur.com/0BCf6OZ.png"
                , null
        ));
        list.add(new Phone("S20 FE", R.drawable.ic_s20fe
                , "https://i.imgur.com/US92w1k.png"
                , null
        ));
        list.add(new Phone("S20", R.drawable.ic_s20overlay
                , "https://i.imgur.com/e7J9WWN.png"
                , null
        ));
        list.add(new Phone("Note 10 Plus", R.drawable.ic_n10poverlay
                , "https://i.imgur.com/S9GiLsG.png"
                , null
        ));
        list.add(new Phone("S10 Plus", R.drawable.ic_s10p
                , "https://i.imgur.com/bEnC2r1.png"
                , null
        ));
        list.add(new Phone("S10", R.drawable.ic_s10p
                , "https://i.imgur.com/UQv94Cx.png"
                , null
        ));
        list.add(new Phone("S10e", R.drawable.ic_s10eoverlay
                , "https://i.imgur.com/XPW4ibQ.png"
                , null
        ));
        list.add(new Phone("S10 Lite", R.drawable.ic_s10lite
                , "https://i.imgur.com/XHqnjb6.png"
                , null
        ));
        list.add(new Phone("Note 10 Lite", R.drawable.ic_n10lite
                , "https://i.imgur.com/ukiDaxp.png"
                , null
        ));
        list.add(new Phone("Note 9", R.drawable.ic_n9
                , "https://i.imgur.com/Raq70Ca.png"
                , null
        ));
        list.add(new Phone("s9 Plus", R.drawable.ic_s9p
                , "https://i.imgur.com/4Ujg3wr.png"
                , null
        ));
        list.add(new Phone("s9", R.drawable.ic_s9
                , "https://i.imgur.com/LOADt01.png"
                , null
        ));
        list.add(new Phone("a50", R.drawable.ic_a50
                , "https://i.imgur.com/DsxkKjz.png"
                , null
        ));
        list.add(new Phone("a51", R.drawable.ic_a51
                , "https://i.imgur.com/5SQAqMd.png"
                , null
        ));
        list.add(new Phone("m31", R.drawable.ic_m31
                , "https://i.imgur.com/1CVZVF6.png"
                , null
        ));
        list.add("One plus");
        list.add(new Phone("OnePlus 8 Pro", R.drawable.ic_op8pro
                , "https://i.imgur.com/JzGCAY1.png"
                , null
        ));
        list.add(new Phone("OnePlus 8T", R.drawable.ic_op8t
                , "https://i.imgur.com/Oqu9WED.png"
                , null
        ));
        list.add(new Phone("OnePlus 8", R.drawable.ic_oneplus8overlay
                , "https://i.imgur.com/KSRsK0n.png"
                , null
        ));
        list.add(new Phone("OnePlus Nord", R.drawable.ic_opn
                , "https://i.imgur.com/pA0hVOa.png"
                , null
        ));
        list.add(new Phone("OnePlus 7t", R.drawable.ic_op7t
                , "https://i.imgur.com/aT2hQ44.png"
                , null
        ));
        list.add(new Phone("OnePlus 7t Pro", R.drawable.ic_op7tp
                , "https://i.imgur.com/8LDSRCZ.png"
                , null
        ));
        list.add(new Phone("OnePlus 7 Pro", R.drawable.ic_op7tp
                , "https://i.imgur.com/NZObUOK.png"
                , null
        ));
        list.add(new Phone("OnePlus 7", R.drawable.ic_op7
                , "https://i.imgur.com/KuH5fVA.png"
                , null
        ));
        list.add(new Phone("OnePlus 6t", R.drawable.ic_op6t
                , "https://i.imgur.com/LC8rZDm.png"
                , null
        ));
        list.add(new Phone("OnePlus 6", R.drawable.ic_op6
                , "https://i.imgur.com/WsHOten.png"
                , null
        ));
        list.add("Google");
        list.add(new Phone("Pixel 5", R.drawable.ic_p5
                , "https://i.imgur.com/ESRts9t.png"
                , null
        ));
        list.add(new Phone("Pixel 4", R.drawable.ic_p4
                , "https://i.imgur.com/BtzBBH2.png"
                , null
        ));
        list.add(new Phone("Pixel 4 XL", R.drawable.ic_p4xl
                , "https://i.imgur.com/vUP0jd8.png"
                , null
        ));
        list.add(new Phone("Pixel 4a", R.drawable.ic_p4a
                , "https://i.imgur.com/ydRGRQw.png"
                , null
        ));
        list.add(new Phone("Pixel 3a", R.drawable.ic_p3a
                , "https://i.imgur.com/MunuT74.png"
                , null
        ));
        list.add("LG");
        list.add(new Phone("V60 Thinq", R.drawable.ic_v60
                , "https://i.imgur.com/ZdV4dih.png"
                , null
        ));
        list.add("Xiaomi x Redmi");
        list.add(new Phone("Note 9 pro/max", R.drawable.ic_n9pm
                , "https://i.imgur.com/rZoW5JX.png"
                , null
        ));
        list.add(new Phone("Note 8 pro", R.drawable.ic_rn8p
                , "https://i.imgur.com/7PyO4RM.png"
                , null
        ));
        list.add(new Phone("Note 8", R.drawable.ic_rn8
                , "https://i.imgur.com/yxOtAuy.png"
                , null
        ));
        list.add(new Phone("Note 7 pro", R.drawable.ic_rn7p
                , "https://i.imgur.com/wUfgYBM.png"
                , null
        ));
        list.add(new Phone("Redmi K30", R.drawable.ic_redmi_k30
                , "https://i.imgur.com/si8OdgO.png"
                , null
        ));
        list.add(new Phone("Redmi 9 Prime", R.drawable.ic_pocom2
                , "https://i.imgur.com/DyfxJGZ.png"
                , null
        ));
        list.add("POCO");
        list.add(new Phone("POCO F1", R.drawable.ic_poco_f1
                , "https://i.imgur.com/tRXZzmW.png"
                , null
        ));
        list.add(new Phone("POCO X2", R.drawable.ic_redmi_k30
                , "https://i.imgur.com/3EbhVMn.png"
                , null
        ));
        list.add(new Phone("POCO M2", R.drawable.ic_pocom2
                , "https://i.imgur.com/oCg5O2J.png"
                , null
        ));
        list.add(new Phone("POCO M2 Pro", R.drawable.ic_pocom2p
                , "https://i.imgur.com/xHO8xsq.png"
                , null
        ));
        list.add("Asus");
        list.add(new Phone("Zenfone Max Pro M1", R.drawable.ic_zfmp_m1
                , "https://i.imgur.com/szjHjhQ.png"
                , null
        ));
        list.add(new Phone("Zenfone Max Pro M2", R.drawable.ic_zfmp_m2
                , "https://i.imgur.com/hi6Ysyo.png"
                , null
        ));
        list.add("Realme");
        list.add(new Phone("Realme 7 pro", R.drawable.ic_rlme7p
                , "https://i.imgur.com/hIgV1Ty.png"
                , null
        ));
        list.add(new Phone("Realme 7", R.drawable.ic_rlme7
                , "https://i.imgur.com/juRwp5f.png"
                , null
        ));
        list.add(new Phone("Realme 6 pro", R.drawable.ic_rlme6
                , "https://i.imgur.com/INOxUZU.png"
                , null
        ));
        list.add(new Phone("Realme 6", R.drawable.ic_rlme6
                , "https://i.imgur.com/3q1CWKF.png"
                , null
        ));
        list.add(new Phone("Realme X2 pro", R.drawable.ic_rlmex2p
                , "https://i.imgur.com/PWmaWWo.png"
                , null
        ));
        list.add(new Phone("Realme X2", R.drawable.ic_rlmex2
                , "https://i.imgur.com/jbsWapk.png"
                , null
        ));
        return list;
    }

    /**
     * Fills the list shown in the new-phones popup: one header with three entries that repeat the
     * same values used for them in populateList.
     */
    public ArrayList populateNewPhonesList(ArrayList list) {
        list.clear();
        list.add("Samsung");
        list.add(new Phone("S21 Ultra", R.drawable.ic_s21u
                , "https://i.imgur.com/13AGQWv.png"
                , null
        ));
        list.add(new Phone("S21 Plus", R.drawable.ic_s21p
                , "https://i.imgur.com/RXmFNK6.png"
                , null
        ));
        list.add(new Phone("S21", R.drawable.ic_s21
                , "https://i.imgur.com/IWOBKov.png"
                , null
        ));
        return list;
    }

    /**
     * Toggles according to the large label's current text, not the stored value; text that is
     * neither "ON" nor "OFF" does nothing. The locals onOffValue and bolt hide the fields with the
     * same names.
     */
    public void turnOnOff(View v) {
        SharedPreferences sp = getSharedPreferences("savedInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        TextView onOffValue = findViewById(R.id.onOff);
        ImageView bolt = findViewById(R.id.bolt);
        if (onOffValue.getText().equals("OFF")) {
            onOffValue.setText("ON");
            onOffValue.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange1));
            bolt.setImageResource(R.drawable.logo3d);
            // Makes the bolt blink: 4 runs of 100 ms (1 start plus 3 repeats) alternate 1→0, 0→1,
            // 1→0, 0→1, so after about 400 ms it ends fully visible.
            Animation alphaAnimation = new AlphaAnimation(1, 0);
            alphaAnimation.setDuration(100);
            alphaAnimation.setInterpolator(new LinearInterpolator());
            alphaAnimation.setRepeatCount(3);
            alphaAnimation.setRepeatMode(Animation.REVERSE);
            bolt.startAnimation(alphaAnimation);
            // The state is committed before the service starts, so code that reads "toggleONOFF"
            // already sees ON.
            editor.putString("toggleONOFF", "ON");
            editor.commit();
            startService();
        } //end if
        else if (onOffValue.getText().equals("ON")) {
            onOffValue.setText("OFF");
            onOffValue.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.boltoff));
            bolt.setImageResource(R.drawable.ic_boltoff);
            editor.putString("toggleONOFF", "OFF");
            editor.commit();
            stopService();
        } //end elseif
    } //end turnOnOff

    /**
     * This no-argument method wraps Context.startService(Intent); the call inside resolves to that
     * overload, so it does not call itself.
     */
    public void startService() {
        Intent serviceIntent = new Intent(this, WaveService.class);
        startService(serviceIntent);
    } //end startService

    /**
     * Like startService above, this wraps the Context overload that takes an Intent.
     */
    public void stopService() {
        Intent serviceIntent = new Intent(this, WaveService.class);
        stopService(serviceIntent);
    } //end stopService

    /**
     * Compares class names against ActivityManager's running-service list; since API 26 that list
     * includes only the caller's own services.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            } //end if
        } //end for
        return false;
    } //end isMyServiceRunning

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "TeardownOn";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        } //end if
    } //end createNotificationChannel

    /**
     * Opens the About screen; the View parameter is not read.
     */
    public void showAbout(View v) {
        Intent intent = new Intent(getApplicationContext(), About.class);
        startActivity(intent);

    } //end showAbout
} //end Home

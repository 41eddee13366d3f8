/*
 * Runs the setup screen, where the user picks a phone model and sets two on/off options
 * (notifications and persistent screen), each shown as a pair of radio buttons. onCreate builds
 * the phone catalog, restores earlier choices from the "savedInfo" preferences and shows the saved
 * phone through changePhone. A phone picked in the pop-up dialog is saved at once. The two toggles
 * are saved only by confirmSetup, which also marks setup as complete and moves on to Tutorial.
 * Switching notifications on checks whether any notification listener of this package is enabled
 * and, if none is, offers to open the system listener settings.
 */
package com.fenvonex.teardown;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.radiobutton.MaterialRadioButton;

import java.util.ArrayList;

public class setup extends AppCompatActivity {

    /**
     * Name of the current phone, matched against Phone.getName() in changePhone and stored under
     * "phoneSelectedS"; onCreate falls back to "OnePlus 8" when nothing is saved.
     */
    public String phoneSelected;
    Dialog pickPhonePop;
    /**
     * Adapter over the full catalog, built once in onCreate and attached again each time the pick
     * dialog opens.
     */
    CustomListView customListView;
    /**
     * Mixed catalog: String items are brand headers and Phone items are selectable models, so
     * every reader filters with instanceof Phone.
     */
    ArrayList<Object> list;
    TextView phoneSelectedName;
    /**
     * Adapter over chosenPhone, replaced by a new one on every successful changePhone.
     */
    CustomListView singlePhone;
    /**
     * Holds at most one Phone, because changePhone clears it before adding the match.
     */
    ArrayList<Object> chosenPhone;
    MaterialRadioButton notifOn, notifOff;
    MaterialRadioButton screenOn, screenOff;
    /**
     * Starting values read from preferences in onCreate only; confirmSetup saves the radio
     * buttons' states, not these fields.
     */
    boolean notifIsChecked;
    boolean screenIsChecked;
    /**
     * Secure setting whose value is a colon-separated list of flattened component names of the
     * enabled notification listeners.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    private static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";
    /**
     * Reassigned with a newly built dialog each time notifOn finds the listener disabled.
     */
    private AlertDialog enableNotificationListenerAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        SharedPreferences sharedPreferences = getSharedPreferences("savedInfo",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        list = new ArrayList<>();
        // populateList clears and fills the list it is given and returns that same object, so this
        // assignment keeps the instance created above.
        list = populateList(list);
        chosenPhone = new ArrayList<>();


        phoneSelectedName = findViewById(R.id.phoneSelectedNameSetup);
        // changePhone reads list, phoneSelectedName and chosenPhone, so it must run after all
        // three are set. A saved name that matches no Phone leaves the display unchanged.
        phoneSelected = sharedPreferences.getString("phoneSelectedS", "OnePlus 8");
        changePhone(phoneSelected);

        // Created empty here; ShowPopUp sets its layout and size every time it opens.
        pickPhonePop = new Dialog(this);
        customListView = new CustomListView(getApplicationContext(), list);
        notifOn = findViewById(R.id.radioNotifOn);
        notifOff = findViewById(R.id.radioNotifOff);
        // Defaults to off when no value is saved; each branch checks exactly one button of the
        // pair.
        notifIsChecked = sharedPreferences.getBoolean("notifOnOff", false);
        if(notifIsChecked){
            notifOn.setChecked(true);
            notifOff.setChecked(false);
        }else{
            notifOn.setChecked(false);
            notifOff.setChecked(true);
        }

        screenOn = findViewById(R.id.radioScreenOn);
        screenOff = findViewById(R.id.radioScreenOff);
        // Unlike notifications, this option defaults to on.
        screenIsChecked = sharedPreferences.getBoolean("persistentScreenOnOff", true);
        if (screenIsChecked) {
            screenOn.setChecked(true);
            screenOff.setChecked(false);
        } else {
            screenOn.setChecked(false);
            screenOff.setChecked(true);
        }

    }

    /**
     * Opens the phone picker at 90% of the screen in each direction, truncated to whole pixels.
     * For example, a 1080x2400 display gives 972x2160.
     */
    public void ShowPopUp(View v) {
        pickPhonePop.setContentView(R.layout.pick_phone_dialog);

        SharedPreferences sharedPreferences = getSharedPreferences("savedInfo",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        int width = (int)(getResources().getDisplayMetrics().widthPixels * 0.90);
        int height = (int)(getResources().getDisplayMetrics().heightPixels * 0.90);
        // Sizing is applied after setContentView on each open, so every opening gets the same
        // layout and dimensions.
        pickPhonePop.getWindow().setLayout(width, height);
        pickPhonePop.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        pickPhonePop.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ListView lst;
        lst = pickPhonePop.findViewById(R.id.phoneListView);
        lst.setAdapter(customListView);
        pickPhonePop.show();

        // Taps on header rows return a String, fail the instanceof check and do nothing, so the
        // dialog stays open.
        lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                Object pressed = lst.getItemAtPosition(position);
                if(pressed instanceof Phone){
                    phoneSelected = ((Phone) pressed).getName();
                    changePhone(phoneSelected);
                    // The choice is written straight away, so it persists even if the user never
                    // reaches confirmSetup.
                    editor.putString("phoneSelectedS", phoneSelected);
                    editor.apply();
                    pickPhonePop.dismiss();
                }
            }
        });

        // The close icon dismisses the dialog without changing or saving the selection.
        ImageView closeP = pickPhonePop.findViewById(R.id.closePopUp);
        closeP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhonePop.dismiss();
            }
        });
    }

    /**
     * Scans the whole catalog for a Phone whose name equals desiredPhone, shows its name and a
     * one-item list with that phone. The loop does not stop at a match, so with duplicate names
     * the last one would win. desiredPhone must be non-null because equals is called on it.
     */
    public void changePhone(String desiredPhone){
        for(int i = 0; i < list.size(); i++){
            if(list.get(i) instanceof Phone){
                if(desiredPhone.equals(((Phone) list.get(i)).getName())){
                    phoneSelectedName.setText(((Phone) list.get(i)).getName());
                    chosenPhone.clear();
                    chosenPhone.add(list.get(i));
                    // A new adapter is built each time because chosenPhone's contents were
                    // replaced.
                    singlePhone = new CustomListView(getApplicationContext(), chosenPhone);
                    ListView phoneImg = findViewById(R.id.phoneListViewSetup);
                    phoneImg.setAdapter(singlePhone);
                }
            }
        }
    }

   /**
    * Clears the given list and appends each brand header as a String, followed by that brand's
    * Phone entries, so list order is display order. Each Phone's name is what changePhone and the
    * saved preference match on, so renaming an entry stops an earlier saved selection from being
    * found.
    */
   public ArrayList populateList(ArrayList list){
       list.clear();
       // Header strings are never selectable, since only Phone items pass the click and lookup
       // checks.
       list.add("Universal");
       list.add(new Phone("Liquid screen", R.drawable.ic_uni_fs, "https://i.imgur.com/Raae3Rl.png", null));
       list.add(new Phone("Rectangular", R.drawable.ic_uni_rec, "https://i.imgur.com/4WW4Ejy.png", null));
       list.add(new Phone("Circular", R.drawable.ic_uni_round, "https://i.imgur.com/KjTpevg.png", null));

        list.add("Samsung");
        list.add(new Phone("S21 Ultra", R.drawable.ic_s21u, "https://i.imgur.com/13AGQWv.png", null));
        list.add(new Phone("S21 Plus", R.drawable.ic_s21p, "https://i.imgur.com/RXmFNK6.png", null));
        list.add(new Phone("S21", R.drawable.ic_s21, "https://i.imgur.com/IWOBKov.png", null));
        list.add(new Phone("Note20 Ultra", R.drawable.ic_n20u_overlay, "https://i.imgur.com/v8LZfAD.png", null));
        list.add(new Phone("S20 Ultra", R.drawable.ic_s20u, "https://i.imgur.com/fhqfHm1.png", null));
        list.add(new Phone("S20 Plus", R.drawable.ic_s20poverlay, "https://i.imgur.com/0BCf6OZ.png", null));
        list.add(new Phone("S20 FE", R.drawable.ic_s20fe, "https://i.imgur.com/US92w1k.png", null));
        list.add(new Phone("S20", R.drawable.ic_s20overlay, "https://i.imgur.com/e7J9WWN.png", null));
        list.add(new Phone("Note 10 Plus", R.drawable.ic_n10poverlay, "https://i.imgur.com/S9GiLsG.png", null));
        list.add(new Phone("S10 Plus", R.drawable.ic_s10p, "https://i.imgur.com/bEnC2r1.png", null));
        list.add(new Phone("S10", R.drawable.ic_s10p, "https://i.imgur.com/UQv94Cx.png", null));
        list.add(new Phone("S10e", R.drawable.ic_s10eoverlay, "https://i.imgur.com/XPW4ibQ.png", null));
        list.add(new Phone("S10 Lite", R.drawable.ic_s10lite, "https://i.imgur.com/XHqnjb6.png", null));
        list.add(new Phone("Note 10 Lite", R.drawable.ic_n10lite, "https://i.imgur.com/ukiDaxp.png", null));
       list.add(new Phone("Note 9", R.drawable.ic_n9, "https://i.imgur.com/Raq70Ca.png", null));
       list.add(new Phone("s9 Plus", R.drawable.ic_s9p, "https://i.imgur.com/4Ujg3wr.png", null));
       list.add(new Phone("s9", R.drawable.ic_s9, "https://i.imgur.com/LOADt01.png", null));
       list.add(new Phone("a50", R.drawable.ic_a50, "https://i.imgur.com/DsxkKjz.png", null));
       list.add(new Phone("a51", R.drawable.ic_a51, "https://i.imgur.com/5SQAqMd.png", null));
       list.add(new Phone("m31", R.drawable.ic_m31, "https://i.imgur.com/1CVZVF6.png", null));

       list.add("One plus");
       list.add(new Phone("OnePlus 8 Pro", R.drawable.ic_op8pro, "https://i.imgur.com/JzGCAY1.png", null));
       list.add(new Phone("OnePlus 8T", R.drawable.ic_op8t, "https://i.imgur.com/Oqu9WED.png", null));
       list.add(new Phone("OnePlus 8", R.drawable.ic_oneplus8overlay, "https://i.imgur.com/KSRsK0n.png", null));
       list.add(new Phone("OnePlus Nord", R.drawable.ic_opn, "https://i.imgur.com/pA0hVOa.png", null));
       list.add(new Phone("OnePlus 7t", R.drawable.ic_op7t, "https://i.imgur.com/aT2hQ44.png", null));
       list.add(new Phone("OnePlus 7t Pro", R.drawable.ic_op7tp, "https://i.imgur.com/8LDSRCZ.png", null));
       list.add(new Phone("OnePlus 7 Pro", R.drawable.ic_op7tp, "https://i.imgur.com/NZObUOK.png", null));
       list.add(new Phone("OnePlus 7", R.drawable.ic_op7, "https://i.imgur.com/KuH5fVA.png", null));
       list.add(new Phone("OnePlus 6t", R.drawable.ic_op6t, "https://i.imgur.com/LC8rZDm.png", null));
       list.add(new Phone("OnePlus 6", R.drawable.ic_op6, "https://i.imgur.com/WsHOten.png", null));

       list.add("Google");
       list.add(new Phone("Pixel 5", R.drawable.ic_p5, "https://i.imgur.com/ESRts9t.png", null));
       list.add(new Phone("Pixel 4", R.drawable.ic_p4, "https://i.imgur.com/BtzBBH2.png", null));
       list.add(new Phone("Pixel 4 XL", R.drawable.ic_p4xl, "https://i.imgur.com/vUP0jd8.png", null));
       list.add(new Phone("Pixel 4a", R.drawable.ic_p4a, "https://i.imgur.com/ydRGRQw.png", null));
       list.add(new Phone("Pixel 3a", R.drawable.ic_p3a, "https://i.imgur.com/MunuT74.png", null));

       list.add("LG");
       list.add(new Phone("V60 Thinq", R.drawable.ic_v60, "https://i.imgur.com/ZdV4dih.png", null));

       list.add("Xiaomi x Redmi");
       list.add(new Phone("Note 9 pro/max", R.drawable.ic_n9pm, "https://i.imgur.com/rZoW5JX.png", null));
       list.add(new Phone("Note 8 pro", R.drawable.ic_rn8p, "https://i.imgur.com/7PyO4RM.png", null));
       list.add(new Phone("Note 8", R.drawable.ic_rn8, "https://i.imgur.com/yxOtAuy.png", null));
       list.add(new Phone("Note 7 pro", R.drawable.ic_rn7p, "https://i.imgur.com/wUfgYBM.png", null));
       list.add(new Phone("Redmi K30", R.drawable.ic_redmi_k30, "https://i.imgur.com/si8OdgO.png", null));
       list.add(new Phone("Redmi 9 Prime", R.drawable.ic_pocom2, "https://i.imgur.com/DyfxJGZ.png", null));

       list.add("POCO");
       list.add(new Phone("POCO F1", R.drawable.ic_poco_f1, "https://i.imgur.com/tRXZzmW.png", null));
       list.add(new Phone("POCO X2", R.drawable.ic_redmi_k30, "https://i.imgur.com/3EbhVMn.png", null));
       list.add(new Phone("POCO M2", R.drawable.ic_pocom2, "https://i.imgur.com/oCg5O2J.png", null));
       list.add(new Phone("POCO M2 Pro", R.drawable.ic_pocom2p, "https://i.imgur.com/xHO8xsq.png", null));

       list.add("Asus");
       list.add(new Phone("Zenfone Max Pro M1", R.drawable.ic_zfmp_m1, "https://i.imgur.com/szjHjhQ.png", null));
       list.add(new Phone("Zenfone Max Pro M2", R.drawable.ic_zfmp_m2, "https://i.imgur.com/hi6Ysyo.png", null));

       list.add("Realme");
       list.add(new Phone("Realme 7 pro", R.drawable.ic_rlme7p, "https://i.imgur.com/hIgV1Ty.png", null));
       list.add(new Phone("Realme 7", R.drawable.ic_rlme7, "https://i.imgur.com/juRwp5f.png", null));
       list.add(new Phone("Realme 6 pro", R.drawable.ic_rlme6, "https://i.imgur.com/INOxUZU.png", null));
       list.add(new Phone("Realme 6", R.drawable.ic_rlme6, "https://i.imgur.com/3q1CWKF.png", null));
       list.add(new Phone("Realme X2 pro", R.drawable.ic_rlmex2p, "https://i.imgur.com/PWmaWWo.png", null));
       list.add(new Phone("Realme X2", R.drawable.ic_rlmex2, "https://i.imgur.com/jbsWapk.png", null));

       return list;
   }

   /**
    * The radio button turns on before the check. If the listener is disabled, the dialog either
    * opens settings, leaving the button on whether or not the user grants access, or reverts the
    * button to off.
    */
   public void notifOn(View v){
       notifOn.setChecked(true);
       notifOff.setChecked(false);
       if (!isNotificationServiceEnabled()) {
           enableNotificationListenerAlertDialog = buildNotificationServiceAlertDialog();
           enableNotificationListenerAlertDialog.show();
       }
    }

    public void notifOff(View v){
        notifOff.setChecked(true);
        notifOn.setChecked(false);
    }

    public void screenOn(View v){
        screenOn.setChecked(true);
        screenOff.setChecked(false);
    }

    public void screenOff(View v){
        screenOff.setChecked(true);
        screenOn.setChecked(false);
    }

    /**
     * Returns true when any enabled listener belongs to this app's package, comparing packages
     * only, so any component of the package counts. For example, "a.b/.S:com.fenvonex.teardown/.L"
     * matches on its second entry. A null or empty setting gives false.
     */
    private boolean isNotificationServiceEnabled() {
       String pkgName = getPackageName();
       final String flat = Settings.Secure.getString(getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
       if (!TextUtils.isEmpty(flat)) {
           final String[] names = flat.split(":");
           for (int i = 0; i < names.length; i++) {
               // Entries that cannot be parsed produce null and are skipped rather than ending the
               // scan.
               final ComponentName cn = ComponentName.unflattenFromString( names[i] );
               if (cn != null) {
                   if (TextUtils.equals(pkgName, cn.getPackageName())) {
                       return true;
                   }
               }
           }
       }
       return false;
   }

   /**
    * Only builds the dialog; the caller decides when to show it.
    */
   private AlertDialog buildNotificationServiceAlertDialog() {
       AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
       alertDialogBuilder.setTitle(R.string.notification_listener_service);
       alertDialogBuilder.setMessage(R.string.notification_listener_service_explanation);
       alertDialogBuilder.setPositiveButton(R.string.yes,
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       // Fire-and-forget: no result comes back, so nothing here re-checks whether
                       // access was granted.
                       startActivity(new Intent(ACTION_NOTIFICATION_LISTENER_SETTINGS));
                   }
               });
       alertDialogBuilder.setNegativeButton(R.string.no,
               new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       // Declining puts the pair back to off, so confirmSetup will save
                       // notifications as disabled.
                       notifOff.setChecked(true);
                       notifOn.setChecked(false);
                   }
               });
       return(alertDialogBuilder.create());
   }

   /**
    * Saves both toggles from the radio buttons' current states, sets "setupComplete", then opens
    * Tutorial. The phone is not written here because the picker already saved it.
    */
   public void confirmSetup(View v){
       SharedPreferences sharedPreferences = getSharedPreferences("savedInfo", MODE_PRIVATE);
       SharedPreferences.Editor editor = sharedPreferences.edit();
       if (notifOn.isChecked()) {
           editor.putBoolean("notifOnOff", true);
       } else {
           editor.putBoolean("notifOnOff", false);
       }
       if (screenOn.isChecked()) {
           editor.putBoolean("persistentScreenOnOff",true);
       } else {
           editor.putBoolean("persistentScreenOnOff", false);
       }
       editor.putBoolean("setupComplete", true);
       // apply writes asynchronously; the values are already in the in-memory preferences when
       // Tutorial starts.
       editor.apply();
       startActivity(new Intent(setup.this, Tutorial.class));
       // Finishing removes this screen from the back stack, so pressing back from Tutorial does
       // not return to setup.
       finish();
   }

}

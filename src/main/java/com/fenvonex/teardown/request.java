/*
 * Lets the user request support for a device by choosing a brand from a spinner and typing a
 * model. A tap validates the input, normalises the model, builds a GET URL of encoded form fields
 * and sends it asynchronously with OkHttp. On success the callback persists "requested",
 * "sentBrand" and "sentModel" in "savedInfo" and swaps the form for a confirmation. On later
 * launches onCreate reads that flag, shows the confirmation directly and hides the button, so the
 * form is not offered again. selectedBrand and selectedModel are shared by the spinner, the click
 * handler, the network callback and the confirmation layout.
 */
package com.fenvonex.teardown;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.google.android.material.button.MaterialButton;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Acts as its own spinner listener, so onItemSelected keeps selectedBrand in step with the
 * spinner.
 */
public class request extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    //IDs and properties for UI elements
    AppCompatSpinner dropDownMenu;
    LinearLayout requestSelectLinearLayout;
    CardView requestCardView;
    TextView requestModelHeader;
    EditText model;
    LinearLayout requestReceivedText;
    ImageView receivedImage;
    TextView sentBrand;
    CardView sentCardView;
    TextView sentModel;


    //Array to hold brand names for the drop down menu
    String[] brands = {"NONE","ASUS","Google","Honor","LG","Motorola","Nokia","OnePlus","Oppo","Realme","Samsung","Sony","Vivo","Xiaomi","ZTE"};

    /**
     * Query parameters are appended straight after the trailing "?".
     */
    String baseURL = "https://docs.google.com/forms/d/e/FORM_ID_PLACEHOLDER/formResponse?";

    /**
     * Written by onItemSelected, restored from preferences in onCreate, and reset in onResponse to
     * the values actually sent.
     */
    String selectedBrand;
    String selectedModel;

    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    MaterialButton sendRequest;

    /**
     * True once a request has succeeded, either in this session or earlier according to the stored
     * "requested" flag.
     */
    boolean success = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Colours the system bars and leaves fullscreen so the bars are visible.
        getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.oled));
        getWindow().setStatusBarColor(Color.BLACK);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_request);

        sharedPreferences = this.getSharedPreferences("savedInfo", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        requestSelectLinearLayout = findViewById(R.id.requestSelectLinearLayout);
        requestCardView = findViewById(R.id.requestCardView);
        requestModelHeader = findViewById(R.id.requestModelHeader);

        requestReceivedText = findViewById(R.id.requestReceivedText);
        receivedImage = findViewById(R.id.receivedImage);
        sentBrand = findViewById(R.id.sentBrand);
        sentCardView = findViewById(R.id.sentCardView);
        sentModel = findViewById(R.id.sentModel);

        dropDownMenu = findViewById(R.id.requestSpinner);
        dropDownMenu.setOnItemSelectedListener(this);

        // The adapter is built from brands, so spinner positions index straight into that array.
        DropDownMenuAdapter adapter = new DropDownMenuAdapter(getApplicationContext(),brands);
        dropDownMenu.setAdapter(adapter);

        model = findViewById(R.id.requestModel);

        sendRequest = findViewById(R.id.requestButton);
        sendRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "NONE" at index 0 is the empty choice, and is rejected along with an empty
                // model.
                if (selectedBrand.equals("NONE") || model.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please select a brand and enter a model", Toast.LENGTH_SHORT).show();
                } else {
                    // Upper-cases the model and strips all whitespace, inner spaces included: "
                    // Galaxy S21 " becomes "GALAXYS21".
                    selectedModel = model.getText().toString().toUpperCase().replaceAll("\\s", "");

                    // Uri.encode percent-encodes each value so spaces or symbols in it cannot
                    // break the query. The entry keys must stay exactly as written.
                    String brandString = "entry.773673505=" + Uri.encode(selectedBrand);
                    String modelString = "&entry.1957815799=" + Uri.encode(selectedModel);
                    String end = "&submit=Submit";

                    //Putting the entire final URL in a variable to use later
                    String url = baseURL + brandString + modelString + end;

                    OkHttpClient client = new OkHttpClient();
                    // Not clickable until the answer comes, so a pending request is not sent twice.
                    sendRequest.setClickable(false);
                    try {
                        // HTTPRequest only enqueues the call, so network errors arrive in
                        // onFailure, not in this catch.
                        HTTPRequest(url, client);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Checks from the shared preferences whether a request was already sent
        success = sharedPreferences.getBoolean("requested", false);
        // Restores the last sent values so the confirmation shows what was submitted.
        if (success) {
            selectedBrand = sharedPreferences.getString("sentBrand", "NONE");
            selectedModel = sharedPreferences.getString("sentModel", "");
            SentRequestLayout();
            sendRequest.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View v, int position, long id) {
        // Relies on the adapter and brands sharing the same order.
        selectedBrand = brands[position];
    }

    /**
     * Takes a View so it can serve as a click handler; it opens the spinner's dropdown.
     */
    public void openDropDown(View view) {
        dropDownMenu.performClick();
    }

    public void HTTPRequest(String url, OkHttpClient client) throws IOException {
        // The answer is saved and shown with the brand and model that were sent, even if the
        // spinner changes meanwhile.
        final String brand = selectedBrand;
        final String modelSent = selectedModel;

        //run async
        client.newCall(new Request.Builder()
                .url(url)
                .build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //If failed then show toast for checking if the internet is setup
                runOnUiThread(new Runnable() {
                    public void run() {
                        sendRequest.setClickable(true);
                        Toast.makeText(getApplicationContext(), "Failed to send, make sure you are connected to the internet", Toast.LENGTH_SHORT).show();
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only the status is read, so the body is closed at once.
                response.close();
                if (!response.isSuccessful()) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            sendRequest.setClickable(true);
                        }
                    });
                    // The button is re-enabled first; the exception leaves the callback and no
                    // toast is shown.
                    throw new IOException("Unexpected code " + response);
                } else {
                    selectedBrand = brand;
                    selectedModel = modelSent;
                    success = true;
                    // Persisting "requested" makes the next onCreate open straight into the
                    // confirmation.
                    editor.putBoolean("requested", true);
                    editor.putString("sentBrand", selectedBrand);
                    editor.putString("sentModel",selectedModel);
                    editor.apply();

                    // Called from the background callback; SentRequestLayout posts its work to the
                    // UI thread.
                    SentRequestLayout();
                }
            }
        });
    }

    private void SentRequestLayout() {
        // runOnUiThread runs immediately when already on the main thread, so this works both from
        // onCreate and from the OkHttp callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Change button UI to this
                sendRequest.setText("Sent");
                sendRequest.setBackgroundColor(Color.WHITE);
                sendRequest.setIcon(ResourcesCompat.getDrawable(getResources(),R.drawable.ic_baseline_check_24,null));
                sendRequest.setIconTintResource(R.color.oled);
                sendRequest.setClickable(false);
                //Swap the request form for the sent confirmation
                hideShowLayouts();

                // Shows whatever selectedBrand and selectedModel hold, which callers set before
                // this runs.
                sentBrand.setText(selectedBrand);
                sentModel.setText(selectedModel);
                Glide.with(getApplicationContext()).load("https://i.imgur.com/IlB61E5.png").centerInside().into(receivedImage);
            }
        });
    }

    /**
     * Hides the four form views and shows the confirmation views in their place.
     */
    private void hideShowLayouts() {
        requestSelectLinearLayout.setVisibility(View.GONE);
        requestCardView.setVisibility(View.GONE);
        requestModelHeader.setVisibility(View.GONE);
        model.setVisibility(View.GONE);

        requestReceivedText.setVisibility(View.VISIBLE);
        receivedImage.setVisibility(View.VISIBLE);
        sentBrand.setVisibility(View.VISIBLE);
        sentCardView.setVisibility(View.VISIBLE);
    }
}

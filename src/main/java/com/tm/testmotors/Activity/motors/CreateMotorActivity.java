/*
 * Runs a form that either creates a motor record or edits one passed in as JSON. The form collects
 * text fields, spinner choices, two photos, and the device and Wi-Fi details returned by
 * MainActivity_. onCreate reads the intent, builds the Holder that binds and prefills every view,
 * then attaches listeners. Six spinners trigger a combo-list request; its answer fills the type
 * spinner, and picking a type copies speed, current, efficiency and bearing values into the form.
 * Submitting validates and calls MotorApi to add or edit, and success uploads any new photos
 * before opening MotorListActivity.
 */
package com.tm.testmotors.Activity.motors;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.tm.testmotors.Api.MotorApi;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.Callbacks.MotorCallback;
import com.tm.testmotors.R;
import com.tm.testmotors.SimpleLink.screens.MainActivity_;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;
import com.tm.testmotors.Utility.CustomVolleyRequestQueue;
import com.tm.testmotors.Utility.ImpliciteIntents;
import com.tm.testmotors.Utility.Permissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the outcome of every MotorApi request made here. Each call passes this activity both as
 * context and as callback, so the matching success or error method runs when the answer arrives.
 * The success methods get the raw response text and parse it themselves. They expect a success key
 * on good answers and an error key otherwise.
 */
public class CreateMotorActivity extends AppCompatActivity implements MotorCallback.addMotorCallbacks,
        MotorCallback.addMotorImagesCallbacks, MotorCallback.editMotorCallbacks,
        MotorCallback.deleteMotorCallbacks, MotorCallback.motorComboListCallbacks {
    /**
     * Log tag for the add, edit and image-upload callbacks; the delete and combo-list callbacks
     * log under their own literal tags.
     */
    private static final String TAG = "CREATE_MOTOR";
    /**
     * Holds every bound view, the fixed spinner arrays and the type list. It stays null until
     * onCreate builds it after setContentView, so no listener or callback may reach it earlier.
     */
    Holder holder;
    /**
     * Request codes passed to Permissions when storage or camera access is missing. The method
     * asking for access returns at once, so the picker or camera is not opened in that same tap.
     */
    private int REQUEST_ID_STORAGE_PERMISSIONS = 9009;
    private int REQUEST_ID_CAMERA_PERMISSIONS = 9008;
    /**
     * Request codes for the two gallery picks, the two camera captures and the device setup
     * screen. onActivityResult tells results apart only by these values, so they must stay
     * distinct from each other and from REQUEST_LOCATION.
     */
    private int REQUEST_CODE_MOTOR_IMAGE_PICKER = 4004, REQUEST_CODE_PLATE_IMAGE_PICKER = 4005,
            REQUEST_CODE_MOTOR_IMAGE_CAPTURE = 4006, REQUEST_CODE_PLATE_IMAGE_CAPTURE = 4007,
            REQUEST_CODE_MOTOR_CONFIGE_SUCCESS = 4949;

    /**
     * Where the camera is told to write each photo; set in the picker dialog just before launch
     * and read back in onActivityResult.
     */
    Uri motorCaptureFileUri, platCaptureFileUri;
    /**
     * Photos to upload after a successful add or edit, motor first and plate second. Both null
     * means no new photo was chosen, and the success callbacks then go straight to the list
     * instead of calling addMotorImages.
     */
    File mMotorImageOne, mMotorImageTwo;
    /**
     * The capture target files behind the two URIs above; after a successful capture the matching
     * one becomes the upload file.
     */
    File motorCapturedFile, platCaptureFile;
    /**
     * One dialog shared by every request: each MotorApi call is preceded by show(), and every
     * callback starts by dismissing it.
     */
    ProgressDialog progressDialog;
    /**
     * motorData is the record being edited, parsed from the intent, and it supplies the id for
     * edit, delete and image upload. motorComboJsonObject is the last combo-list answer. Its keys
     * are type names, and its values hold speed, ratedCurrent, eff100, deBearing and ndeBearing.
     */
    JSONObject motorData, motorComboJsonObject;
    /**
     * Read from the intent with -1 when absent and sent to the API as a string; the delete
     * callback also forwards it to MotorListActivity.
     */
    int processId;
    /**
     * Gate for submitting a new motor. It is set when the setup screen returns details or when an
     * existing record is loaded, and cleared each time setup starts again.
     */
    Boolean deviceCongigured = false;
    /**
     * True only when the intent carried fromEdit equal to 1 and a motorData string. It switches
     * the button labels, the prefill, the submit API and the restoring of the stored type.
     */
    boolean fromEdit = false;

    /**
     * Together these limit restoring the stored type in setTypeSpinner to the first six combo-list
     * answers. After the sixth, firstTimeSpnTypeSelected turns false and later answers keep
     * whatever type the user picks.
     */
    boolean firstTimeSpnTypeSelected = true;
    int firstTyimeTypeSelected = 0;
    /**
     * Built on first use by settingsrequest and reused on later calls.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Request code for the location-settings resolution dialog started in settingsrequest.
     */
    static final int REQUEST_LOCATION = 199;
    /**
     * Info icons beside the tag, reference and drive fields; each one shows an explanatory snack
     * bar when tapped.
     */
    View viewInfoTag, viewInfoReference, viewInfoDrive;
    InputMethodManager imm;
    /**
     * Router network name copied from the form when the configure control is tapped.
     */
    String ssidToAdd;


    /**
     * Check letters for the reference. The digits before the last character are summed, and the
     * sum modulo 10 indexes this list. Its order therefore matters, and it must hold exactly these
     * ten entries, once each.
     */
    ArrayList<String> referenceCharacterArray = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the Holder is built, because the Holder's constructor
        // looks up every view with findViewById.
        setContentView(R.layout.activity_create_motor);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // On Android 6 and later this asks for location access up front; device setup checks it
        // again before opening the setup screen.
        checkLocationPermission();
        // Runs before the Holder exists on purpose: the Holder constructor reads fromEdit and
        // motorData to switch labels and prefill the form.
        getIntentData();
        createReferenceCharacterArray();
        holder = new Holder();
        progressDialog = CommonFunction.initProgressDialog(this);
        // Listeners are attached only after the Holder has bound and prefilled the views, since
        // they reach every view through holder and use imm.
        clickListner();

        // Until a combo-list answer arrives, the type spinner offers only select and other. Other
        // sits last, so the handlers that call setSelection(size() - 1) land on it.
        holder.typeArrayList = new ArrayList<>();
        holder.typeArrayList.add(getResources().getString(R.string.select));
        holder.typeArrayList.add(getResources().getString(R.string.other));
        holder.setSpinnerArrayList(holder.spnType, holder.typeArrayList);
    }

    /**
     * Builds the list by appending, so it must run only once. With this order, index 0 is Y and
     * index 9 is R. Example: a digit sum of 23 gives 23 % 10 = 3, so the fourth entry, W, is the
     * required last letter.
     */
    private void createReferenceCharacterArray() {
        referenceCharacterArray.add("Y");
        referenceCharacterArray.add("J");
        referenceCharacterArray.add("C");
        referenceCharacterArray.add("W");
        referenceCharacterArray.add("T");
        referenceCharacterArray.add("M");
        referenceCharacterArray.add("O");
        referenceCharacterArray.add("Z");
        referenceCharacterArray.add("A");
        referenceCharacterArray.add("R");

    }

    private void getIntentData() {
        // Missing extra gives -1, which is then sent unchanged to the API as the process id.
        processId = getIntent().getIntExtra("processId", -1);
        int fromedtData = getIntent().getIntExtra("fromEdit", -1);
        // Edit mode needs both fromEdit equal to 1 and a motorData extra; a missing fromEdit reads
        // as -1 and leaves the activity in create mode.
        if (fromedtData == 1) {
            fromEdit = true;
            String data = getIntent().getStringExtra("motorData");
            try {
                // A missing motorData extra ends in the NullPointerException branch, which returns
                // to create mode. A string that fails to parse only prints the JSONException.
                motorData = new JSONObject(data);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
                fromEdit = false;
            }
        }
    }

    private void checkLocationPermission() {
        // Only API 23 and later have runtime permissions, so older devices skip the check. The
        // code 10001 is also the one calltoSetUpDevice uses for location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Permissions.checkLocationPermission(this)) {
                Permissions.requestLocationPermission(this, 10001);
            }
        }
    }

    /**
     * Wires every control of the form. It depends on holder and imm already existing, and it is
     * the only place the info-icon views are looked up.
     */
    private void clickListner() {

        holder.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        holder.imgMotorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1 selects the motor photo and 2 the plate photo;
                // showSelectionMenuDialogForImagePicker maps these to the matching request codes
                // and capture files.
                showSelectionMenuDialogForImagePicker(1);
            }
        });

        holder.imgPlateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSelectionMenuDialogForImagePicker(2);
            }
        });

        holder.tvCreateMotor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header control and the bottom control both submit through the same
                // validation path in calltoAddMotor.
                calltoAddMotor();
            }
        });
        holder.tvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calltoAddMotor();
            }
        });

        holder.scan_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the Wi-Fi password as plain text, unchecked masks it again;
                // setMotorData hides this checkbox in edit mode.
                if (isChecked) {
                    holder.edtWifiNetworkPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    holder.edtWifiNetworkPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        holder.rlSetUpTIDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The setup row and its label both start device setup; setMotorData and a
                // successful setup result disable both.
                calltoSetUpDevice();
            }
        });
        holder.tvSetUpSimpleLinkDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calltoSetUpDevice();
            }
        });

        holder.tvSelectWifiNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        holder.tvConfigureDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Once configured, the values are locked and this control only reports that.
                // Otherwise it checks, in order, the device name, the router network and the
                // device network name, and shows the first problem found.
                if (!deviceCongigured) {
                    String deviceSSID = holder.tvSetUpSimpleLinkDevice.getText().toString();
                    ssidToAdd = holder.tvSelectWifiNetwork.getText().toString();
                    String deviceName = holder.edtDeviceName.getText().toString();
                    String wifiPassword = holder.edtWifiNetworkPassword.getText().toString();

                    if (deviceName.equals("")) {
                        holder.edtDeviceName.setError(getResources().getString(R.string.device_name_mandatory));
                        holder.edtDeviceName.requestFocus();
                    } else if (ssidToAdd.equals("")) {
                        CommonFunction.showSnackBar(holder.tvActivityTitle, getResources()
                                        .getString(R.string.select_router_device), ContextCompat.getColor(CreateMotorActivity.this,
                                R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                        );
                    } else if (deviceSSID == null || deviceSSID.equals("") || ssidToAdd.contains("mysimplelink")) {
                        // This one toast covers two inputs: an empty device SSID, or a router name
                        // containing mysimplelink.
                        Toast.makeText(CreateMotorActivity.this, "Provide SSID", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    CommonFunction.showSnackBar(holder.tvActivityTitle, getResources()
                                    .getString(R.string.device_already_configured), ContextCompat.getColor(CreateMotorActivity.this,
                            R.color.green), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                    );

                }
            }
        });

        holder.tvLoaderCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        holder.tvLoaderRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion needs the id held in motorData, so it applies only in edit mode;
                // setMotorData is what makes this control visible.
                calltoDeleteMotorApi();
            }
        });

        holder.spnManufacturer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing other reveals a free-text field, focuses it and opens the keyboard. It
                // also moves the type spinner to its last entry, which is other whenever the list
                // came from onCreate or from a combo answer.
                if (holder.spnManufacturer.getSelectedItem().equals
                        (getResources().getString(R.string.other))) {
                    holder.edtManufacturer.setVisibility(View.VISIBLE);
                    holder.edtManufacturer.requestFocus();
                    holder.spnType.setSelection(holder.typeArrayList.size() - 1);
                    imm.showSoftInput(holder.edtManufacturer, InputMethodManager.SHOW_IMPLICIT);


                } else {
                    // Leaving other empties the free text, because calltoAddMotor sends any
                    // non-empty free text in place of the spinner value. The type list is fetched
                    // again only when all six combo inputs are chosen.
                    holder.edtManufacturer.setVisibility(View.GONE);
                    holder.edtManufacturer.setText("");
                    if (checkIfComboListAPICallReady()) {
                        calltoGetComboList();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        holder.spnNumberOfPoles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same as the manufacturer handler, except that choosing other here leaves the
                // type spinner where it is.
                if (holder.spnNumberOfPoles.getSelectedItem().equals
                        (getResources().getString(R.string.other))) {
                    holder.edtNumberOfPoles.setVisibility(View.VISIBLE);
                    holder.edtNumberOfPoles.requestFocus();
                    imm.showSoftInput(holder.edtNumberOfPoles, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    holder.edtNumberOfPoles.setVisibility(View.GONE);
                    holder.edtNumberOfPoles.setText("");
                    if (checkIfComboListAPICallReady()) {
                        calltoGetComboList();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        holder.spnEfficiencyLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Same pattern as the manufacturer handler, including moving the type spinner to
                // its last entry when other is chosen.
                if (holder.spnEfficiencyLevel.getSelectedItem().equals
                        (getResources().getString(R.string.other))) {
                    holder.edtEfficiency.setVisibility(View.VISIBLE);
                    holder.edtEfficiency.requestFocus();
                    holder.spnType.setSelection(holder.typeArrayList.size() - 1);
                    imm.showSoftInput(holder.edtEfficiency, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    holder.edtEfficiency.setVisibility(View.GONE);
                    holder.edtEfficiency.setText("");
                    if (checkIfComboListAPICallReady()) {
                        calltoGetComboList();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        holder.spnConnection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Connection is not an input of the combo-list request, so a change here never
                // refetches the type list, even though choosing other still moves the type
                // spinner.
                if (holder.spnConnection.getSelectedItem().equals
                        (getResources().getString(R.string.other))) {
                    holder.edtConnection.setVisibility(View.VISIBLE);
                    holder.edtConnection.requestFocus();
                    holder.spnType.setSelection(holder.typeArrayList.size() - 1);
                    imm.showSoftInput(holder.edtConnection, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    holder.edtConnection.setVisibility(View.GONE);
                    holder.edtConnection.setText("");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        holder.spnRatedVoltage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Rated voltage is one of the six combo inputs. Like the manufacturer handler, it
                // moves the type spinner on other and refetches once all six are chosen.
                if (holder.spnRatedVoltage.getSelectedItem().equals
                        (getResources().getString(R.string.other))) {
                    holder.edtRatedVoltage.setVisibility(View.VISIBLE);
                    holder.edtRatedVoltage.requestFocus();
                    holder.spnType.setSelection(holder.typeArrayList.size() - 1);
                    imm.showSoftInput(holder.edtRatedVoltage, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    holder.edtRatedVoltage.setVisibility(View.GONE);
                    holder.edtRatedVoltage.setText("");
                    if (checkIfComboListAPICallReady()) {
                        calltoGetComboList();
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        holder.spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Other reveals a free-text type. Any other choice is looked up by name in the
                // last combo answer, and its values fill the five derived fields.
                if (holder.spnType.getSelectedItem().equals(getResources().getString(R.string.other))) {
                    holder.edtType.setVisibility(View.VISIBLE);
                } else {
                    holder.edtType.setVisibility(View.GONE);
                    holder.edtType.setText("");
                    try {
                        // The select entry has no key in the answer, so getJSONObject throws and
                        // the fields stay as they are. Before any answer motorComboJsonObject is
                        // null, and the NullPointerException branch has the same effect.
                        JSONObject selectedJsonObject = motorComboJsonObject.getJSONObject("" +
                                holder.spnType.getSelectedItem());
                        Log.i("Success", "" + selectedJsonObject);

                        holder.edtSpeed.setText(selectedJsonObject.getString("speed"));
                        holder.edtRatedCurrent.setText(selectedJsonObject.getString("ratedCurrent"));
                        holder.edtEff.setText(selectedJsonObject.getString("eff100"));
                        holder.edtDebearing.setText(selectedJsonObject.getString("deBearing"));
                        holder.edtNdeBearing.setText(selectedJsonObject.getString("ndeBearing"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        holder.spnRatedPower.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Rated power works like poles: free text on other, no move of the type spinner,
                // and a refetch when all six combo inputs are chosen.
                if (holder.spnRatedPower.getSelectedItem().equals
                        (getResources().getString(R.string.other))) {
                    holder.edtRatedPower.setVisibility(View.VISIBLE);
                    holder.edtRatedPower.requestFocus();
                    imm.showSoftInput(holder.edtRatedPower, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    holder.edtRatedPower.setVisibility(View.GONE);
                    holder.edtRatedPower.setText("");
                    if (checkIfComboListAPICallReady()) {
                        calltoGetComboList();
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        holder.spnDrive.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Drive is not a combo input, so this handler only shows or clears its free-text
                // field.
                if (holder.spnDrive.getSelectedItem().equals
                        (getResources().getString(R.string.other))) {
                    holder.edtDrive.setVisibility(View.VISIBLE);
                    holder.edtDrive.requestFocus();
                    imm.showSoftInput(holder.edtDrive, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    holder.edtDrive.setVisibility(View.GONE);
                    holder.edtDrive.setText("");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        holder.spnFrequency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Frequency is the sixth combo input and follows the poles pattern.
                if (holder.spnFrequency.getSelectedItem().equals
                        (getResources().getString(R.string.other))) {
                    holder.edtFrequency.setVisibility(View.VISIBLE);
                    holder.edtFrequency.requestFocus();
                    imm.showSoftInput(holder.edtFrequency, InputMethodManager.SHOW_IMPLICIT);
                } else {
                    holder.edtFrequency.setVisibility(View.GONE);
                    holder.edtFrequency.setText("");
                    if (checkIfComboListAPICallReady()) {
                        calltoGetComboList();
                    }

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        viewInfoTag = findViewById(R.id.viewInfoTag);
        // Each info icon anchors its snack bar on the tag label and uses the same yellow and white
        // colors; only the message string differs.
        viewInfoTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.showSnackBar(holder.tvTag, getResources()
                                .getString(R.string.tag_info), ContextCompat.getColor(CreateMotorActivity.this,
                        R.color.yellow), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                );
            }
        });


        viewInfoReference = findViewById(R.id.viewInfoReferece);
        viewInfoReference.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.showSnackBar(holder.tvTag, getResources()
                                .getString(R.string.reference_info), ContextCompat.getColor(CreateMotorActivity.this,
                        R.color.yellow), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                );

            }
        });

        viewInfoDrive = findViewById(R.id.viewInfoDrive);
        viewInfoDrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonFunction.showSnackBar(holder.tvTag, getResources()
                                .getString(R.string.drive_info), ContextCompat.getColor(CreateMotorActivity.this,
                        R.color.yellow), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                );

            }
        });


    }

    private void calltoGetComboList() {

        // Sends the six current spinner texts, not their free-text overrides, to the combo-list
        // API. Callers check checkIfComboListAPICallReady first, so none of them is at select.
        String manufecturer = (String) holder.spnManufacturer.getSelectedItem();
        String efficiencyLevel = (String) holder.spnEfficiencyLevel.getSelectedItem();
        String numberOfPolse = (String) holder.spnNumberOfPoles.getSelectedItem();
        String frequency = (String) holder.spnFrequency.getSelectedItem();
        String ratedVoltage = (String) holder.spnRatedVoltage.getSelectedItem();
        String ratedPower = (String) holder.spnRatedPower.getSelectedItem();


        // The type list and the five derived fields are cleared before asking, so values from the
        // previous combination never sit next to new inputs while the answer is pending.
        setTypeSpinnerAdapter();

        holder.edtSpeed.setText("");
        holder.edtRatedCurrent.setText("");
        holder.edtEff.setText("");
        holder.edtDebearing.setText("");
        holder.edtNdeBearing.setText("");

        // The dialog stays up until motorComboListCallbacksSuccess or motorComboListCallbacksError
        // dismisses it.
        progressDialog.show();
        MotorApi.getMotorComboListApi(manufecturer, efficiencyLevel, numberOfPolse, frequency,
                ratedVoltage, ratedPower, this, this);

    }

    public void setTypeSpinnerAdapter() {
        // Replaces the list object rather than emptying it, and gives the spinner a new adapter
        // holding just select. Code that appends to holder.typeArrayList afterwards therefore
        // writes into this new list.
        holder.typeArrayList = new ArrayList<>();
        holder.typeArrayList.add(getResources().getString(R.string.select));
        holder.setSpinnerArrayList(holder.spnType, holder.typeArrayList);
    }

    /**
     * Reports whether manufacturer, poles, efficiency, frequency, rated voltage and rated power
     * have all left position 0, the select entry of every Holder array. Example: ABB, 4, IE2, 50,
     * 400 and 0.37 sit at positions 1, 2, 4, 1, 2 and 14, none zero, so the answer is true.
     * Leaving frequency at select gives false.
     */
    private boolean checkIfComboListAPICallReady() {
        boolean isReady = false;
        int manPosition = holder.spnManufacturer.getSelectedItemPosition();
        int polesPosition = holder.spnNumberOfPoles.getSelectedItemPosition();
        int efficiencyPosition = holder.spnEfficiencyLevel.getSelectedItemPosition();
        int frequencyPostion = holder.spnFrequency.getSelectedItemPosition();
        int ratedVoltagePostion = holder.spnRatedVoltage.getSelectedItemPosition();
        int ratedPowerPosition = holder.spnRatedPower.getSelectedItemPosition();

        String manValue = holder.spnManufacturer.getSelectedItem().toString();
        String polesValue = holder.spnNumberOfPoles.getSelectedItem().toString();
        String effiencyValue = holder.spnEfficiencyLevel.getSelectedItem().toString();
        String frequencyValue = holder.spnFrequency.getSelectedItem().toString();
        String ratedValue = holder.spnRatedVoltage.getSelectedItem().toString();
        String ratedPowerValue = holder.spnRatedPower.getSelectedItem().toString();

        if (manValue.equals(getResources().getString(R.string.other)) || polesValue.equals(getResources().getString(R.string.other))
                || effiencyValue.equals(getResources().getString(R.string.other)) || frequencyValue.equals(getResources().getString(R.string.other))
                || ratedValue.equals(getResources().getString(R.string.other))
                || ratedPowerValue.equals(getResources().getString(R.string.other))) {
            isReady = false;
        }

        if (!(manPosition == 0 || polesPosition == 0 || efficiencyPosition == 0 || frequencyPostion == 0
                || ratedVoltagePostion == 0 || ratedPowerPosition == 0)) {

            isReady = true;
        }

        // A not-ready answer also resets the type list to select alone. The type choices from an
        // earlier complete combination therefore disappear as soon as any input returns to select.
        if (!isReady) {

            setTypeSpinnerAdapter();
        }

        return isReady;
    }

    private void calltoDeleteMotorApi() {
        try {
            // Needs an id in motorData; on a JSONException only the stack trace is printed, no
            // request is made and the dialog is never shown.
            String motorId = motorData.getString("id");
            progressDialog.show();
            MotorApi.deleteMotorApi(motorId, this, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On API 23 and later, walks a chain of preconditions: storage permission, then location
     * permission, then location services. The first one missing is requested and the method stops,
     * so the user taps again to go on. With all in place, or on older versions, MainActivity_ is
     * started for a result.
     */
    private void calltoSetUpDevice() {

        // The configured state is dropped before leaving; onActivityResult decides from the
        // returned details whether the section is shown again.
        holder.llConfigureDeviceLayout.setVisibility(View.GONE);
        deviceCongigured = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Permissions.checkStoragePermission(CreateMotorActivity.this)) {
                Permissions.requestStoragePermission(CreateMotorActivity.this, 1245);
            } else if (!Permissions.checkLocationPermission(CreateMotorActivity.this)) {
                Permissions.requestLocationPermission(CreateMotorActivity.this, 10001);
            } else {
                boolean checkGps = Permissions.isLocationEnabled(CreateMotorActivity.this);
                if (checkGps) {
                    Intent intent = new Intent(CreateMotorActivity.this, MainActivity_.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Its answer comes back under REQUEST_CODE_MOTOR_CONFIGE_SUCCESS and fills the
                    // device and Wi-Fi fields.
                    startActivityForResult(intent, REQUEST_CODE_MOTOR_CONFIGE_SUCCESS);
                } else {
                    // Location is off, so settingsrequest offers the system dialog to turn it on
                    // instead of opening the setup screen.
                    settingsrequest();
                }
            }

        } else {
            Intent intent = new Intent(CreateMotorActivity.this, MainActivity_.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivityForResult(intent, REQUEST_CODE_MOTOR_CONFIGE_SUCCESS);
        }
    }

    /**
     * Submits once the device is configured or a record is being edited. Every value is read
     * first, then checked in a fixed order: tag, reference, an other choice without text
     * (manufacturer, efficiency, poles, connection, voltage, type), then those six left at select.
     * The first failure shows one red snack bar and stops. Only when all pass is addMotorApi or
     * addEditMotorApi called.
     */
    private void calltoAddMotor() {
        try {

            if (deviceCongigured || fromEdit) {
                String model = holder.edtModel.getText().toString();
                String tag = holder.edtTag.getText().toString();
                String reference = holder.edtReference.getText().toString();
                String manufecturer = (String) holder.spnManufacturer.getSelectedItem();
                String efficiencyLevel = (String) holder.spnEfficiencyLevel.getSelectedItem();
                String numberOfPolse = holder.spnNumberOfPoles.getSelectedItem().toString();
                String connection = holder.spnConnection.getSelectedItem().toString();
                String ratedVoltage = holder.spnRatedVoltage.getSelectedItem().toString();
                String ratedPower = holder.spnRatedPower.getSelectedItem().toString();
                String drive = holder.spnDrive.getSelectedItem().toString();
                String type = holder.spnType.getSelectedItem().toString();
                String frequency = holder.spnFrequency.getSelectedItem().toString();
                String speed = holder.edtSpeed.getText().toString();
                String ratedCurrent = holder.edtRatedCurrent.getText().toString();
                String eff = holder.edtEff.getText().toString();
                String deBearing = holder.edtDebearing.getText().toString();
                String ndeBearing = holder.edtNdeBearing.getText().toString();
                String manufecturerYear = holder.edtManufacturerYear.getText().toString();
                String bearingMan = holder.edtBearingMan.getText().toString();

                String deBearing2 = holder.edtDEBearing2.getText().toString();
                String ndeBearing2 = holder.edtNdeBearing2.getText().toString();
                String bearingManufecturer2 = holder.edtBearingMan2.getText().toString();

                String wifiSetup = holder.tvSetUpSimpleLinkDevice.getText().toString();
                String deviceName = holder.edtDeviceName.getText().toString();
                String wifiName = holder.tvSelectWifiNetwork.getText().toString();
                String wififPassword = holder.edtWifiNetworkPassword.getText().toString();
                String macAddress = "123456";
                // The user id is taken from UserApi at submit time and sent with both create and
                // edit.
                String userId = UserApi.returnUserId(this);


                // the last character of the reference is a check letter for the sum of the digits before it
                int referemceSum = 0;

                // The bound length() - 1 leaves out the check letter itself, and non-digits are
                // skipped. For an empty reference the loop does not run and the sum stays 0.
                for (int i = 0; i < (reference.length() - 1); i++) {

                    if (Character.isDigit(reference.charAt(i))) {
                        referemceSum += Integer.parseInt("" + reference.charAt(i));
                    }
                }
                // Example: reference 12345Y has digits summing to 15, and 15 % 10 = 5, so the
                // letter must be M; 12345Y fails while 12345M passes this test. The sum is never
                // negative, so the index always falls in 0 to 9.
                int lastDigitReference = referemceSum % 10;


                // The empty-reference test must stay ahead of the check-letter test, because that
                // test reads the last character and an empty string has none.
                if (tag.equals("")) {
                    CommonFunction.showSnackBar(holder.tvActivityTitle, getResources()
                                    .getString(R.string.create_motor_validation,
                                            getResources().getString(R.string.tag)),
                            ContextCompat.getColor(CreateMotorActivity.this,
                                    R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                    );
                } else if (reference.equals("")) {
                    CommonFunction.showSnackBar(holder.tvActivityTitle, getResources()
                                    .getString(R.string.create_motor_validation,
                                            getResources().getString(R.string.reference)),
                            ContextCompat.getColor(CreateMotorActivity.this,
                                    R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                    );
                } else if (!reference.matches(Constants.referencePattrn)) {
                    CommonFunction.showSnackBar(holder.tvActivityTitle, getResources()
                                    .getString(R.string.enter_valid_reference),
                            ContextCompat.getColor(CreateMotorActivity.this,
                                    R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                    );
                } else if (!referenceCharacterArray.get(lastDigitReference).
                        equalsIgnoreCase("" + reference.charAt(reference.length() - 1))) {
                    // The comparison ignores case, so a lower-case check letter such as m is
                    // accepted the same as M.
                    CommonFunction.showSnackBar(holder.tvActivityTitle, getResources()
                                    .getString(R.string.enter_valid_reference),
                            ContextCompat.getColor(CreateMotorActivity.this,
                                    R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                    );
                }
                else if (manufecturer.equals(getResources().getString(R.string.other))
                        && holder.edtManufacturer.getText().toString().equals("")) {

                    CommonFunction.showSnackBar(holder.tvActivityTitle, getResources()
                                    .getString(R.string.create_motor_validation,
                                            getResources().getString(R.string.manufacturer)),
                            ContextCompat.getColor(CreateMotorActivity.this,
                                    R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                    );
                } else if (efficiencyLevel.equals(getResources().getString(R.string.other))
                        && holder.edtEfficiency.getText().toString().equals("")) {

                    CommonFunction.showSnackBar(holder.tvActivityTitle, getResources()
                                    .getString(R.string.create_motor_validation,
                                            getResources().getString(R.string.efficiencey_level)),
                            ContextCompat.getColor(CreateMotorActivity.this,
                                    R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                    );
                } else if (numberOfPolse.equals(getResources().getString(R.string.other))
                        && holder.edtNumberOfPoles.getText().toString().equals("")) {
                    CommonFunction.showSnackBar(holder.tvActivityTitle, getResources()
                                    .getString(R.string.create_motor_validation,
                                            getResources().getString(R.string.number_of_poles)),
                            ContextCompat.getColor(CreateMotorActivity.this,
                                    R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                    );
                } else if (connection.equals(getResources().getString(R.string.other))
                        && holder.edtConnection.getText().toString().equals("")) {
                    CommonFunction.showSnackBar(holder.tvActivityTitle, getResources()
                                    .getString(R.string.create_motor_validation,
                                            getResources().getString(R.string.connection)),
                            ContextCompat.getColor(CreateMotorActivity.this,
                                    R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                    );
                } else if (ratedVoltage.equals(getResources().getString(R.string.other))
                        && holder.edtRatedVoltage.getText().toString().equals("")) {
                    CommonFunction.showSnackBar(holder.tvActivityTitle, getResources()
                                    .getString(R.string.create_motor_validation,
                                            getResources().getString(R.string.rated_voltage)),
                            ContextCompat.getColor(CreateMotorActivity.this,
                                    R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                    );
                } else if (type.equals(getResources().getString(R.string.other))
                        && holder.edtType.getText().toString().equals("")) {
                    CommonFunction.showSnackBar(holder.tvActivityTitle, getResources()
                                    .getString(R.string.create_motor_validation,
                                            getResources().getString(R.string.type)),
                            ContextCompat.getColor(CreateMotorActivity.this,
                                    R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                    );
                }

                /*********************this check is for in case at time of create new motor,
                 *  if manufecturer and other spinner is not select any option this case will handle here ****************/
                else if (manufecturer.equals(getResources().getString(R.string.select))) {
                    CommonFunction.showSnackBar(holder.tvActivityTitle, getResources()
                                    .getString(R.string.create_motor_validation,
                                            getResources().getString(R.string.manufacturer)),
                            ContextCompat.getColor(CreateMotorActivity.this,
                                    R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                    );
                } else if (efficiencyLevel.equals(getResources().getString(R.string.select))) {
                    CommonFunction.showSnackBar(holder.tvActivityTitle, getResources()
                                    .getString(R.string.create_motor_validation,
                                            getResources().getString(R.string.efficiencey_level)),
                            ContextCompat.getColor(CreateMotorActivity.this,
                                    R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                    );
                } else if (numberOfPolse.equals(getResources().getString(R.string.select))) {
                    CommonFunction.showSnackBar(holder.tvActivityTitle, getResources()
                                    .getString(R.string.create_motor_validation,
                                            getResources().getString(R.string.number_of_poles)),
                            ContextCompat.getColor(CreateMotorActivity.this,
                                    R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                    );
                } else if (connection.equals(getResources().getString(R.string.select))) {
                    CommonFunction.showSnackBar(holder.tvActivityTitle, getResources()
                                    .getString(R.string.create_motor_validation,
                                            getResources().getString(R.string.connection)),
                            ContextCompat.getColor(CreateMotorActivity.this,
                                    R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                    );
                } else if (ratedVoltage.equals(getResources().getString(R.string.select))) {
                    CommonFunction.showSnackBar(holder.tvActivityTitle, getResources()
                                    .getString(R.string.create_motor_validation,
                                            getResources().getString(R.string.rated_voltage)),
                            ContextCompat.getColor(CreateMotorActivity.this,
                                    R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                    );
                } else if (type.equals(getResources().getString(R.string.select))) {
                    CommonFunction.showSnackBar(holder.tvActivityTitle, getResources()
                                    .getString(R.string.create_motor_validation,
                                            getResources().getString(R.string.type)),
                            ContextCompat.getColor(CreateMotorActivity.this,
                                    R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                    );
                } else {
                    /********************* if other edit box value is available, then we will sent this value to api ****************/
                    if (!holder.edtManufacturer.getText().toString().equals("")) {
                        // Each non-empty free-text field replaces the matching spinner text. The
                        // spinner handlers empty a field whenever its spinner moves off other, so
                        // a filled field goes with an other choice.
                        manufecturer = holder.edtManufacturer.getText().toString();
                    }
                    if (!holder.edtEfficiency.getText().toString().equals("")) {
                        efficiencyLevel = holder.edtEfficiency.getText().toString();
                    }
                    if (!holder.edtConnection.getText().toString().equals("")) {
                        connection = holder.edtConnection.getText().toString();
                    }
                    if (!holder.edtRatedVoltage.getText().toString().equals("")) {
                        ratedVoltage = holder.edtRatedVoltage.getText().toString();
                    }
                    if (!holder.edtFrequency.getText().toString().equals("")) {
                        frequency = holder.edtFrequency.getText().toString();
                    }
                    if (!holder.edtNumberOfPoles.getText().toString().equals("")) {
                        numberOfPolse = holder.edtNumberOfPoles.getText().toString();
                    }
                    if (!holder.edtRatedPower.getText().toString().equals("")) {
                        ratedPower = holder.edtRatedPower.getText().toString();
                    }
                    if (!holder.edtDrive.getText().toString().equals("")) {
                        drive = holder.edtDrive.getText().toString();
                    }
                    if (!holder.edtType.getText().toString().equals("")) {
                        type = holder.edtType.getText().toString();
                    }

                    // Editing sends the stored id and a single space where creating sends the
                    // model text. From tag onward, both calls take the same fields in the same
                    // order, ending with the second bearing set.
                    if (fromEdit) {
                        try {
                            String id = motorData.getString("id");
                            progressDialog.show();
                            MotorApi.addEditMotorApi(userId, id, "" + processId, " ",
                                    tag, reference, manufecturerYear, manufecturer, ratedPower, ratedVoltage, ratedCurrent,
                                    connection, speed, drive, eff, deBearing, ndeBearing, bearingMan,
                                    wifiSetup, deviceName, wifiName, wififPassword, macAddress, type,
                                    efficiencyLevel, numberOfPolse, frequency, deBearing2, ndeBearing2,
                                    bearingManufecturer2, this, this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        progressDialog.show();
                        MotorApi.addMotorApi(userId, "" + processId, model, tag, reference, manufecturerYear,
                                manufecturer, ratedPower, ratedVoltage, ratedCurrent, connection,
                                speed, drive, eff, deBearing, ndeBearing, bearingMan,
                                wifiSetup, deviceName, wifiName, wififPassword, macAddress, type,
                                efficiencyLevel, numberOfPolse, frequency, deBearing2, ndeBearing2,
                                bearingManufecturer2, this, this);
                    }
                }
            } else {
                // Neither configured nor editing: the message asks for the Wi-Fi network, and no
                // other field is checked.
                CommonFunction.showSnackBar(holder.tvActivityTitle, getResources()
                                .getString(R.string.create_motor_validation,
                                        getResources().getString(R.string.wifi_network)),
                        ContextCompat.getColor(CreateMotorActivity.this,
                                R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                );
            }
        } catch (NullPointerException e) {
            // A NullPointerException while reading or validating ends the submit with only a stack
            // trace; no message is shown and the dialog is not opened.
            e.printStackTrace();
        }

    }

    /**
     * Offers gallery or camera for the motor photo (1) or the plate photo (2). On API 23 and
     * later, gallery needs storage access; camera needs camera access and then storage access,
     * asked one per tap in that order.
     */
    private void showSelectionMenuDialogForImagePicker(final int requestCode) {
        final CharSequence[] options = {getResources().getString(R.string.select_image_from_gallary),
                getResources().getString(R.string.capture_photo)};
        AlertDialog.Builder builder = new AlertDialog.Builder(CreateMotorActivity.this);
        builder.setTitle(getResources().getString(R.string.select_option));

        builder.setItems(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    if (requestCode == 1) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Permissions.checkStoragePermission(CreateMotorActivity.this)) {
                                Permissions.requestStoragePermission(CreateMotorActivity.this,
                                        REQUEST_ID_STORAGE_PERMISSIONS);
                            } else {
                                ImpliciteIntents.openImagePicker(CreateMotorActivity.this
                                        , REQUEST_CODE_MOTOR_IMAGE_PICKER,
                                        getResources().getString(R.string.select_motor_image));
                            }
                        } else {
                            ImpliciteIntents.openImagePicker(CreateMotorActivity.this
                                    , REQUEST_CODE_MOTOR_IMAGE_PICKER,
                                    getResources().getString(R.string.select_motor_image));
                        }


                    } else if (requestCode == 2) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Permissions.checkStoragePermission(CreateMotorActivity.this)) {
                                Permissions.requestStoragePermission(CreateMotorActivity.this,
                                        REQUEST_ID_STORAGE_PERMISSIONS);
                            } else {
                                ImpliciteIntents.openImagePicker(CreateMotorActivity.this
                                        , REQUEST_CODE_PLATE_IMAGE_PICKER,
                                        getResources().getString(R.string.select_plate_image));
                            }
                        } else {
                            ImpliciteIntents.openImagePicker(CreateMotorActivity.this
                                    , REQUEST_CODE_PLATE_IMAGE_PICKER,
                                    getResources().getString(R.string.select_plate_image));
                        }
                    }

                } else {
                    if (requestCode == 1) {
                        // The target file is named by the current time in milliseconds plus .jpg,
                        // in the external cache, before the permission checks. A tap that only
                        // asks for access still replaces the URI, and the next tap makes a fresh
                        // one.
                        motorCapturedFile = new File(getExternalCacheDir(),
                                String.valueOf(System.currentTimeMillis()) + ".jpg");
                        motorCaptureFileUri = Uri.fromFile(motorCapturedFile);


                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Permissions.checkCameraPermission(CreateMotorActivity.this)) {
                                Permissions.requestCameraPermission(CreateMotorActivity.this,
                                        REQUEST_ID_CAMERA_PERMISSIONS);
                            } else if (!Permissions.checkStoragePermission(CreateMotorActivity.this)) {
                                Permissions.requestStoragePermission(CreateMotorActivity.this,
                                        REQUEST_ID_STORAGE_PERMISSIONS);
                            } else {
                                ImpliciteIntents.captureImageFromCamera(CreateMotorActivity.this
                                        , REQUEST_CODE_MOTOR_IMAGE_CAPTURE,
                                        getResources().getString(R.string.select_motor_image), motorCaptureFileUri);
                            }
                        } else {
                            ImpliciteIntents.captureImageFromCamera(CreateMotorActivity.this
                                    , REQUEST_CODE_MOTOR_IMAGE_CAPTURE,
                                    getResources().getString(R.string.select_motor_image), motorCaptureFileUri);
                        }

                    } else if (requestCode == 2) {
                        // Same as for the motor photo, but the plate file and URI are separate
                        // fields, so the two captures never share a target.
                        platCaptureFile = new File(getExternalCacheDir(),
                                String.valueOf(System.currentTimeMillis()) + ".jpg");
                        platCaptureFileUri = Uri.fromFile(platCaptureFile);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!Permissions.checkCameraPermission(CreateMotorActivity.this)) {
                                Permissions.requestCameraPermission(CreateMotorActivity.this,
                                        REQUEST_ID_CAMERA_PERMISSIONS);
                            } else if (!Permissions.checkStoragePermission(CreateMotorActivity.this)) {
                                Permissions.requestStoragePermission(CreateMotorActivity.this,
                                        REQUEST_ID_STORAGE_PERMISSIONS);
                            } else {
                                ImpliciteIntents.captureImageFromCamera(CreateMotorActivity.this
                                        , REQUEST_CODE_PLATE_IMAGE_CAPTURE,
                                        getResources().getString(R.string.select_plate_image), platCaptureFileUri);
                            }
                        } else {
                            ImpliciteIntents.captureImageFromCamera(CreateMotorActivity.this
                                    , REQUEST_CODE_PLATE_IMAGE_CAPTURE,
                                    getResources().getString(R.string.select_plate_image), platCaptureFileUri);
                        }


                    }
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Gallery results are handled without checking resultCode. A cancelled pick brings null
        // data, and the NullPointerException branch leaves the previous photo in place.
        if (requestCode == REQUEST_CODE_MOTOR_IMAGE_PICKER) {
            try {
                Uri selectedImage = data.getData();
                // decodeStream returns null for data it cannot decode, which the next log line
                // turns into a NullPointerException handled the same way.
                Bitmap yourSelectedImage = BitmapFactory.decodeStream(getContentResolver().
                        openInputStream(selectedImage));
                Log.i("ImageUri", "" + selectedImage);
                Log.i("imageSizeBefore", "" + yourSelectedImage.getHeight() + "," + yourSelectedImage.getWidth());
                // The image is re-encoded as JPEG at quality 100 into the app's private files
                // directory, named Image, then a random int, then .jpeg, for example
                // Image-42.jpeg. The number can be negative because nextInt covers the whole int
                // range.
                File file = new File(getFilesDir(),
                        "Image" + new Random().nextInt() + ".jpeg");
                // openFileOutput writes the bare name into getFilesDir(), the same directory the
                // File was built on, so the absolute path kept below points at the bytes just
                // written.
                FileOutputStream out = openFileOutput(file.getName(),
                        Context.MODE_PRIVATE);
                yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                Log.i("imageSizeAfter", "" + yourSelectedImage.getHeight() + "," + yourSelectedImage.getWidth());
                holder.imgMotorImage.setImageBitmap(yourSelectedImage);
                // Reached only after a complete write, so a copy that threw part-way never becomes
                // the upload file.
                mMotorImageOne = new File(file.getAbsolutePath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        } else if (requestCode == REQUEST_CODE_PLATE_IMAGE_PICKER) {
            try {
                // Same steps as the motor gallery branch, ending in the plate view and
                // mMotorImageTwo.
                Uri selectedImage = data.getData();
                Bitmap yourSelectedImage = BitmapFactory.decodeStream(getContentResolver().
                        openInputStream(selectedImage));
                Log.i("ImageUri", "" + selectedImage);
                Log.i("imageSizeBefore", "" + yourSelectedImage.getHeight() + "," + yourSelectedImage.getWidth());
                File file = new File(getFilesDir(),
                        "Image" + new Random().nextInt() + ".jpeg");
                FileOutputStream out = openFileOutput(file.getName(),
                        Context.MODE_PRIVATE);
                yourSelectedImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
                Log.i("imageSizeAfter", "" + yourSelectedImage.getHeight() + "," + yourSelectedImage.getWidth());
                holder.imgPlateImage.setImageBitmap(yourSelectedImage);
                mMotorImageTwo = new File(file.getAbsolutePath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

        } else if (requestCode == REQUEST_CODE_MOTOR_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            // The camera wrote into the file chosen in showSelectionMenuDialogForImagePicker, and
            // that same File is kept for upload. A cancelled capture keeps the previous image.
            holder.imgMotorImage.setImageURI(motorCaptureFileUri);
            mMotorImageOne = motorCapturedFile;


        } else if (requestCode == REQUEST_CODE_PLATE_IMAGE_CAPTURE && resultCode == RESULT_OK) {

            holder.imgPlateImage.setImageURI(platCaptureFileUri);
            mMotorImageTwo = platCaptureFile;


        } else if (requestCode == REQUEST_CODE_MOTOR_CONFIGE_SUCCESS) {
            // The result code is not checked here. A finished setup carries deviceName,
            // deviceSSID, routerSSID and routePassword extras, which fill and lock the device
            // section.
            try {

                deviceCongigured = true;
                holder.llConfigureDeviceLayout.setVisibility(View.VISIBLE);
                String deviceName = (String) data.getExtras().get("deviceName");
                String deviceSSID = (String) data.getExtras().get("deviceSSID");
                String routerSSID = (String) data.getExtras().get("routerSSID");
                String routerPassword = (String) data.getExtras().get("routePassword");
                holder.tvSetUpSimpleLinkDevice.setText(deviceSSID);
                holder.edtDeviceName.setText(deviceName);
                holder.tvSelectWifiNetwork.setText(routerSSID);
                holder.edtWifiNetworkPassword.setText(routerPassword);
                // Disabling both setup controls keeps the returned device from being replaced from
                // this screen.
                holder.rlSetUpTIDevice.setEnabled(false);
                holder.tvSetUpSimpleLinkDevice.setEnabled(false);



            } catch (NullPointerException e) {
                // With no extras, as when setup closes without a result, the four fields decide:
                // the section is hidden if any is empty, and shown and marked configured if all
                // still hold text.
                if (holder.tvSetUpSimpleLinkDevice.getText().toString().equals("")
                        || holder.edtDeviceName.getText().toString().equals("")
                        || holder.tvSelectWifiNetwork.getText().toString().equals("")
                        || holder.edtWifiNetworkPassword.getText().toString().equals("")) {
                    holder.llConfigureDeviceLayout.setVisibility(View.GONE);
                } else {
                    deviceCongigured = true;
                    holder.llConfigureDeviceLayout.setVisibility(View.VISIBLE);
                }

                e.printStackTrace();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default back handling; the cancel control uses this as well.
        super.onBackPressed();
    }

    /**
     * Expects a success object for a created motor. With no new photos it confirms and opens
     * MotorListActivity with the same processId, clearing the task. Otherwise it keeps the dialog
     * up and uploads the photos, and navigation waits for addMotorImagesCallbacksSuccess.
     */
    @Override
    public void addMotorCallbacksSuccess(String success) {
        progressDialog.dismiss();
        Log.i(TAG, "success:" + success);
        try {
            JSONObject obj = new JSONObject(success);
            JSONObject jsonObject = obj.getJSONObject(Constants.success);

            if (mMotorImageOne == null && mMotorImageTwo == null) {
                CommonFunction.showSnackBar(holder.tvActivityTitle, getResources()
                                .getString(R.string.motor_added_success),
                        ContextCompat.getColor(CreateMotorActivity.this,
                                R.color.green), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                );

                Toast.makeText(this, getResources().getString(R.string.motor_added_success),
                        Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(CreateMotorActivity.this, MotorListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Re-reads the intent extra, which holds the same value as the processId field.
                intent.putExtra("processId", getIntent().getIntExtra("processId", -1));
                startActivity(intent);
                finish();
            } else {
                // The new record's id comes from this answer, since a created motor has no
                // motorData.
                String id = jsonObject.getString("id");
                progressDialog.show();
                MotorApi.addMotorImages(id, mMotorImageOne, mMotorImageTwo,
                        CreateMotorActivity.this, this);
            }


        } catch (JSONException e) {
            // A missing or non-object success key lands here. The text is parsed again for an
            // error message; if that is absent too, only stack traces remain.
            e.printStackTrace();
            try {
                JSONObject obj = new JSONObject(success);
                String error = obj.getString(Constants.error);


                CommonFunction.showSnackBar(holder.tvActivityTitle, error,
                        ContextCompat.getColor(CreateMotorActivity.this,
                                R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                );
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void addMotorCallbacksError(String error) {
        progressDialog.dismiss();
        Log.i(TAG, "error:" + error);

        // Shows the error text as given, without parsing it.
        CommonFunction.showSnackBar(holder.tvActivityTitle, error,
                ContextCompat.getColor(CreateMotorActivity.this,
                        R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
        );
    }

    @Override
    public void addMotorImagesCallbacksSuccess(String success) {
        progressDialog.dismiss();
        Log.i(TAG, "Success:" + success);
        try {
            JSONObject obj = new JSONObject(success);
            // The value is discarded; reading it only confirms the key exists before leaving for
            // the list.
            obj.getString(Constants.success);

            Intent intent = new Intent(CreateMotorActivity.this, MotorListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("processId", getIntent().getIntExtra("processId", -1));
            startActivity(intent);
            finish();

        } catch (JSONException e) {
            e.printStackTrace();
            // Any answer without a success key shows the generic something_wrong message, whether
            // or not it carries an error key.
            try {
                JSONObject obj = new JSONObject(success);
                obj.getString(Constants.error);

                CommonFunction.showSnackBar(holder.tvActivityTitle,
                        getResources().getString(R.string.something_wrong),
                        ContextCompat.getColor(CreateMotorActivity.this,
                                R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                );
            } catch (JSONException e1) {
                e1.printStackTrace();

                CommonFunction.showSnackBar(holder.tvActivityTitle,
                        getResources().getString(R.string.something_wrong),
                        ContextCompat.getColor(CreateMotorActivity.this,
                                R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                );
            }
        }

    }

    @Override
    public void addMotorImagesCallbacksError(String error) {
        progressDialog.dismiss();
        Log.i(TAG, "Error:" + error);

        // Upload failures leave the activity open with the record already saved, so the user stays
        // on the form.
        CommonFunction.showSnackBar(holder.tvActivityTitle, error,
                ContextCompat.getColor(CreateMotorActivity.this,
                        R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
        );
    }

    @Override
    public void editMotorCallbacksSuccess(String success) {
        progressDialog.dismiss();

        Log.i(TAG, "Success:" + success);
        try {
            JSONObject obj = new JSONObject(success);
            // Read only to confirm the success key is present; its value is not used.
            obj.getString(Constants.success);
            CommonFunction.showSnackBar(holder.tvActivityTitle, getResources()
                            .getString(R.string.update_motor_success),
                    ContextCompat.getColor(CreateMotorActivity.this,
                            R.color.green), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
            );

            // No new photos means nothing is left to send, so the form closes to the list right
            // away.
            if (mMotorImageOne == null && mMotorImageTwo == null) {
                Intent intent = new Intent(CreateMotorActivity.this, MotorListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("processId", getIntent().getIntExtra("processId", -1));
                startActivity(intent);
                finish();
            } else {
                // Photos are uploaded under the id from motorData, because the edit answer is only
                // checked for a success key.
                String id = motorData.getString("id");
                progressDialog.show();
                MotorApi.addMotorImages(id, mMotorImageOne, mMotorImageTwo,
                        CreateMotorActivity.this, this);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            // Without a success key the server's error text is shown, or something_wrong when that
            // is missing as well.
            try {
                JSONObject obj = new JSONObject(success);
                String errorMsg = obj.getString(Constants.error);

                CommonFunction.showSnackBar(holder.tvActivityTitle, errorMsg,
                        ContextCompat.getColor(CreateMotorActivity.this,
                                R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                );
            } catch (JSONException e1) {
                e1.printStackTrace();

                CommonFunction.showSnackBar(holder.tvActivityTitle,
                        getResources().getString(R.string.something_wrong),
                        ContextCompat.getColor(CreateMotorActivity.this,
                                R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
                );
            }

        }

    }

    @Override
    public void editMotorCallbacksError(String error) {
        progressDialog.dismiss();
        Log.i(TAG, "Error:" + error);

        CommonFunction.showSnackBar(holder.tvActivityTitle, error,
                ContextCompat.getColor(CreateMotorActivity.this,
                        R.color.red), ContextCompat.getColor(CreateMotorActivity.this, R.color.white)
        );
    }

    @Override
    public void deleteMotorCallbacksSuccess(String success) {
        Log.i("Success", success);
        progressDialog.dismiss();

        try {
            JSONObject jsonObject = new JSONObject(success);
            jsonObject.getString(Constants.success);
            Toast.makeText(this, getResources().getString(R.string.motor_deleted_success),
                    Toast.LENGTH_LONG).show();
            Intent intent = new Intent(CreateMotorActivity.this, MotorListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Forwards the processId field rather than re-reading the intent; both come from the
            // same extra.
            intent.putExtra("processId", processId);
            startActivity(intent);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();

            // A failed delete shows the server's error text as a long toast; text without an error
            // key leaves only stack traces.
            try {
                JSONObject jsonObject = new JSONObject(success);
                String data = jsonObject.getString(Constants.error);
                Toast.makeText(this, data, Toast.LENGTH_LONG).show();

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void deleteMotorCallbacksError(String error) {
        Log.i("Success", error);
        progressDialog.dismiss();

        // Shows the given error text as a long toast, matching the delete success path.
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    /**
     * Resets the type list to "select", appends each key of the success object, then adds "other"
     * last, so an answer replaces the types of any earlier one (an edit form asks six times on
     * opening). Every value must itself be an object; otherwise the loop stops with a
     * JSONException and the error path runs.
     */
    @Override
    public void motorComboListCallbacksSuccess(String success) {
        Log.i("Success", success);
        progressDialog.dismiss();

        try {
            JSONObject jsonObject = new JSONObject(success);
            // The success value must be an object keyed by type name; otherwise the error path
            // below runs.
            motorComboJsonObject = jsonObject.getJSONObject(Constants.success);
            setTypeSpinnerAdapter();
            // Keys are added in the order the iterator yields them, between the select entry and
            // the trailing other.
            Iterator<String> keys = motorComboJsonObject.keys();
            while (keys.hasNext()) {
                String currentDynamicKey = keys.next();
                motorComboJsonObject.getJSONObject(currentDynamicKey);
                holder.typeArrayList.add(currentDynamicKey);


            }

            holder.typeArrayList.add(getResources().getString(R.string.other));
            // A fresh adapter is needed because setTypeSpinnerAdapter above replaced the list
            // object.
            holder.setSpinnerArrayList(holder.spnType, holder.typeArrayList);

            // In edit mode this restores the stored type and derived values; in create mode it
            // does nothing.
            setTypeSpinner();

        } catch (JSONException e) {
            e.printStackTrace();
            try {
                JSONObject jsonObject = new JSONObject(success);
                jsonObject.getString(Constants.error);
                // Appends other to the current one-entry list, so the user can still enter a type
                // by hand after a failed lookup.
                holder.typeArrayList.add(getResources().getString(R.string.other));
                setTypeSpinner();

            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Edit mode only. Looks up the stored type in the freshly built list: if found, the spinner
     * selects it; if not, the spinner moves to the last entry and the stored text goes into the
     * free-text type field. Example: stored type X with the list select, A, B, other gives -1, so
     * position 3 is chosen and X is written.
     */
    private void setTypeSpinner() {
        if (fromEdit) {
            try {
                if (firstTimeSpnTypeSelected) {
                    String type = motorData.getString("type");
                    int position = getSelectedPositionFromArrayList(holder.typeArrayList, type);

                    if (position == -1) {
                        holder.spnType.setSelection(holder.typeArrayList.size() - 1);
                        holder.edtType.setText(type);

                    } else {
                        holder.spnType.setSelection(position);
                    }
                    firstTyimeTypeSelected = firstTyimeTypeSelected + 1;
                    // Six answers match the six combo-input spinners whose handlers may each
                    // request the list while the form is first filled. Later answers leave the
                    // user's type choice alone.
                    if (firstTyimeTypeSelected == 6) {
                        firstTimeSpnTypeSelected = false;
                    }
                }

                // These five fields are rewritten from the stored record on every answer in edit
                // mode, not only during the first six.
                holder.edtSpeed.setText(motorData.getString("speed"));
                holder.edtRatedCurrent.setText(motorData.getString("ratedCurrent"));
                holder.edtEff.setText(motorData.getString("eff100"));
                holder.edtDebearing.setText(motorData.getString("deBearing"));
                holder.edtNdeBearing.setText(motorData.getString("ndeBearing"));
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Linear search for the first exact, case-sensitive match. It returns -1 when the value is
     * absent, including when selected is null.
     */
    public static int getSelectedPositionFromArrayList(ArrayList<String> array, String selected) {
        int position = -1;
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i).equals(selected)) {
                position = i;
                break;
            }
        }

        return position;
    }

    @Override
    public void motorComboListCallbacksError(String error) {

        Log.i("Error", error);
        progressDialog.dismiss();

        CommonFunction.showSnackBar(holder.tvActivityTitle, error, ContextCompat.getColor
                (this, R.color.red), ContextCompat.getColor(this, R.color.white));
    }

    /**
     * Array twin of getSelectedPositionFromArrayList, used by setMotorData to map stored values
     * onto the fixed spinner arrays.
     */
    public int getSelectedPosition(String[] array, String selected) {
        int position = -1;
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(selected)) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Binds the form's views, owns the fixed spinner arrays and the type list, and in edit mode
     * fills the form from motorData. As an inner class it reads the activity's fields and
     * resources directly, so it must be built inside onCreate after setContentView and
     * getIntentData.
     */
    public class Holder {
        TextView tvModel, tvManufacturereYear, tvManufacturer, tvRatedPower, tvRatedVoltage, tvRatedCurrent, tvConnection, tvSpeed,
                tvDrive, tvEff, tvDebearing, tvNdeBearing, tvBearingMan, tvCancel, tvCreate, tvActivityTitle, tvSetupWifi, tvCreateMotor,
                tvNumberOfPoles, tvEfficiencyLevel,
                tvType, tvFrequency, tvDeBearing2, tvNdeBearing2, tvBearingMan2, tvDelete;

        ImageView imgMotorImage, imgPlateImage;
        EditText edtTag, edtReference, edtModel, edtManufacturerYear, edtManufacturer,
                edtRatedPower, edtRatedVoltage, edtRatedCurrent, edtConnection,
                edtSpeed, edtDrive, edtEff, edtDebearing, edtNdeBearing, edtBearingMan, edtNumberOfPoles,
                edtType, edtEfficiency, edtFrequency, edtDEBearing2, edtNdeBearing2, edtBearingMan2,
                edtDeviceName, edtWifiNetworkPassword, edtUUID;

        TextView tvMotorPhoto, tvPlatePhoto, tvSelectPhoto, tvCapturePhoto;
        TextView tvSetUpSimpleLinkDevice, tab_device_configuration_loader_label, tvSelectWifiNetwork, tvLoaderCancel, tvLoaderRetry, tvTag, tvReference;
        RelativeLayout rlSelectPhoto, rlCapturePhoto, tab_device_configuration_loader_layout, rlSetUpTIDevice;
        CardView cardOpenImageChooser;

        TextView tvDeviceName, tvWifiNetwork, tvWifiNetwordPassword, tvUUID;
        LinearLayout llConfigureDeviceLayout, llLoaderButtons, llWifiNetworkPassword;
        TextView tvConfigureDevice;
        Spinner spnManufacturer, spnEfficiencyLevel, spnNumberOfPoles, spnConnection, spnRatedVoltage,
                spnRatedPower, spnType, spnDrive, spnFrequency;

        /**
         * Every fixed array starts with the select label and ends with the other label. Position 0
         * means nothing chosen for checkIfComboListAPICallReady, and the last index is where
         * setMotorData puts values missing from the list. These are filled when the Holder is
         * created, before its constructor body runs.
         */
        String manufacturerArray[] = {getResources().getString(R.string.select), "ABB", "SIEMENS", "WEG", "LEROY SOMMER",
                "TT-ELECTRIC", "BONFIGLIOLI", "AEG", "LAFFERT", getResources().getString(R.string.other)};
        String efficiencyLeveleArray[] = {getResources().getString(R.string.select), "EFF1", "EFF2", "IE1", "IE2", "IE3", getResources().getString(R.string.other)};
        String numberOfPolesArray[] = {getResources().getString(R.string.select), "2", "4", "6", "8", "10", "12", "4/2", "8/4", "4/6", getResources().getString(R.string.other)};
        String connectionArray[] = {getResources().getString(R.string.select), "Star", "Delta", getResources().getString(R.string.other)};
        String ratedVoltageArray[] = {getResources().getString(R.string.select), "380", "400", "415", "690", getResources().getString(R.string.other)};
        /**
         * Powers are matched as exact strings. A stored 0.370 would not find the 0.37 entry, so it
         * would show as other with its text in the free-text field.
         */
        String ratedPowerArray[] = {getResources().getString(R.string.select), "0.06", "0.08", "0.09", "0.12", "0.13", "0.18", "0.2", "0.25", "0.26", "0.28", "0.3", "0.33", "0.35",
                "0.37", "0.4", "0.45", "0.5", "0.55", "0.65", "0.7", "0.75", "0.8", "0.9", "1.1", "1.3", "1.5", "1.8", "1.85",
                "2", "2.2", "2.3", "2.5", "2.6", "2.7", "3", "3.1", "3.3", "3.6", "0.37", "4", "4.2", "4.4", "4.6", "5.5", "6", "7.3", "7.5",
                "9.2", "11", "15", "18.5", "22", "30", "37", "45", "55", "75", "80", "90", "110", "132", "160", "185", "200", "250",
                "315", "355", "400", "450", "500", "560", "630", "60/185", "77/25", "90/28", "110/32", " 125/37", "150/44", "65/15",
                "80/20", "90/23", "110/22", "132/26", "160/32", getResources().getString(R.string.other)};
        String driveArray[] = {getResources().getString(R.string.select), "DOL", "SOFT STARTER", "VFD", getResources().getString(R.string.other)};
        String frequencyArray[] = {getResources().getString(R.string.select), "50", "60", getResources().getString(R.string.other)};


        CheckBox scan_checkbox;
        /**
         * Replaced, not cleared, by setTypeSpinnerAdapter; its last entry is other after onCreate
         * and after each combo answer.
         */
        ArrayList<String> typeArrayList;

        Holder() {
            tvModel = (TextView) findViewById(R.id.tvModel);
            tvManufacturereYear = (TextView) findViewById(R.id.tvManufacturingYear);
            tvManufacturer = (TextView) findViewById(R.id.tvManufacturer);
            tvRatedPower = (TextView) findViewById(R.id.tvRatedPower);
            tvRatedVoltage = (TextView) findViewById(R.id.tvRatedVoltage);
            tvRatedCurrent = (TextView) findViewById(R.id.tvRatedCurrent);
            tvConnection = (TextView) findViewById(R.id.tvConnection);
            tvSpeed = (TextView) findViewById(R.id.tvSpeed);
            tvDrive = (TextView) findViewById(R.id.tvDrive);
            tvEff = (TextView) findViewById(R.id.tvEff);
            tvDebearing = (TextView) findViewById(R.id.tvDeBearing);
            tvNdeBearing = (TextView) findViewById(R.id.tvNdeBearing);
            tvBearingMan = (TextView) findViewById(R.id.tvBearingMan);

            tvCancel = (TextView) findViewById(R.id.tvCancel);
            tvCreate = (TextView) findViewById(R.id.tvCreate);
            tvActivityTitle = (TextView) findViewById(R.id.tvActivityTitle);
            tvSetupWifi = (TextView) findViewById(R.id.tvSetupWifi);
            tvCreateMotor = (TextView) findViewById(R.id.tvCreateMotor);

            imgPlateImage = (ImageView) findViewById(R.id.imgPlateImage);
            tvNumberOfPoles = (TextView) findViewById(R.id.tvNumberOfPoles);
            tvType = (TextView) findViewById(R.id.tvType);
            tvEfficiencyLevel = (TextView) findViewById(R.id.tvEfficiencyLevel);
            tvFrequency = (TextView) findViewById(R.id.tvFrequency);
            tvDeBearing2 = (TextView) findViewById(R.id.tvDeBearing2);
            tvNdeBearing2 = (TextView) findViewById(R.id.tvNdeBearing2);
            tvBearingMan2 = (TextView) findViewById(R.id.tvBearingMan2);
            tvDelete = (TextView) findViewById(R.id.tvDelete);
            cardOpenImageChooser = (CardView) findViewById(R.id.cardOpenImageChooser);


            edtTag = (EditText) findViewById(R.id.edtTag);
            edtReference = (EditText) findViewById(R.id.edtReference);
            edtModel = (EditText) findViewById(R.id.edtModel);
            edtManufacturerYear = (EditText) findViewById(R.id.edtManufacturingYear);
            edtManufacturer = (EditText) findViewById(R.id.edtManufacturing);
            edtRatedPower = (EditText) findViewById(R.id.edtRatedPower);
            edtRatedVoltage = (EditText) findViewById(R.id.edtRatedVoltage);
            edtRatedCurrent = (EditText) findViewById(R.id.edtRatedCurrent);
            edtConnection = (EditText) findViewById(R.id.edtConnection);

            edtSpeed = (EditText) findViewById(R.id.edtSpeed);
            edtDrive = (EditText) findViewById(R.id.edtDrive);
            edtEff = (EditText) findViewById(R.id.edtEff);
            edtDebearing = (EditText) findViewById(R.id.edtDeBearing);
            edtNdeBearing = (EditText) findViewById(R.id.edtNdeBearing);
            edtBearingMan = (EditText) findViewById(R.id.edtBearingMan);


            edtNumberOfPoles = (EditText) findViewById(R.id.edtNumberOfPoles);
            edtType = (EditText) findViewById(R.id.edtType);
            edtEfficiency = (EditText) findViewById(R.id.edtEfficienceyLevel);
            edtFrequency = (EditText) findViewById(R.id.edtFrequency);
            edtDEBearing2 = (EditText) findViewById(R.id.edtDeBearing2);
            edtNdeBearing2 = (EditText) findViewById(R.id.edtNdeBearing2);
            edtBearingMan2 = (EditText) findViewById(R.id.edtBearingMan2);


            tvSetUpSimpleLinkDevice = (TextView) findViewById(R.id.tvSetUpSimpleLinkDevice);
            imgMotorImage = (ImageView) findViewById(R.id.imgMotorImage);
            tvMotorPhoto = (TextView) findViewById(R.id.tv_motor_photo);
            tvPlatePhoto = (TextView) findViewById(R.id.tv_plate_photo);
            tvSelectPhoto = (TextView) findViewById(R.id.txt_select_photo);
            tvCapturePhoto = (TextView) findViewById(R.id.txt_capture_photo);
            rlSelectPhoto = (RelativeLayout) findViewById(R.id.rl_select_photo);
            rlCapturePhoto = (RelativeLayout) findViewById(R.id.rl_capture_photo);


            tvConfigureDevice = (TextView) findViewById(R.id.tvConfigureDevice);
            llConfigureDeviceLayout = (LinearLayout) findViewById(R.id.llConfigureWifi);
            rlSetUpTIDevice = (RelativeLayout) findViewById(R.id.llSetUpTIDevice);
            tab_device_configuration_loader_layout = (RelativeLayout) findViewById(R.id.tab_device_configuration_loader_layout);
            tab_device_configuration_loader_label = (TextView) findViewById(R.id.tab_device_configuration_loader_label);


            tvDeviceName = (TextView) findViewById(R.id.tvDeviceName);
            tvWifiNetwork = (TextView) findViewById(R.id.tvWifiNetwork);
            tvSelectWifiNetwork = (TextView) findViewById(R.id.tvSelectWifiNetwork);
            tvWifiNetwordPassword = (TextView) findViewById(R.id.tvWifiNetwordPassword);
            tvUUID = (TextView) findViewById(R.id.tvUUID);

            edtDeviceName = (EditText) findViewById(R.id.edtDeviceName);
            edtWifiNetworkPassword = (EditText) findViewById(R.id.edtWifiNetworkPassword);
            edtUUID = (EditText) findViewById(R.id.edtUUID);


            llLoaderButtons = (LinearLayout) findViewById(R.id.llLoaderButtons);
            tvLoaderCancel = (TextView) findViewById(R.id.tvLoaderCancel);
            tvLoaderRetry = (TextView) findViewById(R.id.tvLoaderRetry);

            tvTag = (TextView) findViewById(R.id.tvTag);
            tvReference = (TextView) findViewById(R.id.tvReference);
            llWifiNetworkPassword = (LinearLayout) findViewById(R.id.llWifiNetworkPassword);
            scan_checkbox = (CheckBox) findViewById(R.id.scan_checkbox);

            spnManufacturer = (Spinner) findViewById(R.id.spnManufacturer);
            spnEfficiencyLevel = (Spinner) findViewById(R.id.spnEfficiencyLevel);
            spnNumberOfPoles = (Spinner) findViewById(R.id.spnNumberOfPoles);
            spnConnection = (Spinner) findViewById(R.id.spnConnection);
            spnRatedVoltage = (Spinner) findViewById(R.id.spnRatedVoltage);
            spnRatedPower = (Spinner) findViewById(R.id.spnRatedPower);
            spnType = (Spinner) findViewById(R.id.spnType);
            spnDrive = (Spinner) findViewById(R.id.spnDrive);
            spnFrequency = (Spinner) findViewById(R.id.spnFrequency);

            // The fixed adapters must be in place before setMotorData below selects positions in
            // them.
            setSpinnerData();

            // Two typefaces from Constants: regular for labels and controls, light for editable
            // fields and shown values.
            Typeface font_regular = Constants.set_font_regular(CreateMotorActivity.this);
            Typeface font_light = Constants.set_font_light(CreateMotorActivity.this);

            tvTag.setTypeface(font_regular);
            tvReference.setTypeface(font_regular);
            tvModel.setTypeface(font_regular);
            tvManufacturereYear.setTypeface(font_regular);
            tvManufacturer.setTypeface(font_regular);
            tvRatedPower.setTypeface(font_regular);
            tvRatedVoltage.setTypeface(font_regular);
            tvRatedCurrent.setTypeface(font_regular);
            tvConnection.setTypeface(font_regular);
            tvSpeed.setTypeface(font_regular);
            tvDrive.setTypeface(font_regular);
            tvEff.setTypeface(font_regular);
            tvDebearing.setTypeface(font_regular);
            tvNdeBearing.setTypeface(font_regular);
            tvBearingMan.setTypeface(font_regular);

            tvCreateMotor.setTypeface(font_regular);
            tvCreate.setTypeface(font_regular);
            tvActivityTitle.setTypeface(font_regular);
            tvCancel.setTypeface(font_regular);

            tvMotorPhoto.setTypeface(font_regular);
            tvPlatePhoto.setTypeface(font_regular);
            tvSelectPhoto.setTypeface(font_regular);
            tvCapturePhoto.setTypeface(font_regular);

            tvSetupWifi.setTypeface(font_regular);


            tvType.setTypeface(font_regular);
            tvNumberOfPoles.setTypeface(font_regular);
            tvEfficiencyLevel.setTypeface(font_regular);
            tvFrequency.setTypeface(font_regular);
            tvDeBearing2.setTypeface(font_regular);
            tvNdeBearing2.setTypeface(font_regular);
            tvBearingMan2.setTypeface(font_regular);
            tvDelete.setTypeface(font_regular);


            edtTag.setTypeface(font_light);
            edtReference.setTypeface(font_light);
            edtModel.setTypeface(font_light);
            edtManufacturerYear.setTypeface(font_light);
            edtManufacturer.setTypeface(font_light);
            edtRatedPower.setTypeface(font_light);
            edtRatedVoltage.setTypeface(font_light);
            edtRatedCurrent.setTypeface(font_light);
            edtConnection.setTypeface(font_light);
            edtBearingMan2.setTypeface(font_light);

            edtSpeed.setTypeface(font_light);
            edtDrive.setTypeface(font_light);
            edtEff.setTypeface(font_light);
            edtDebearing.setTypeface(font_light);
            edtNdeBearing.setTypeface(font_light);
            edtBearingMan.setTypeface(font_light);


            tvSetUpSimpleLinkDevice.setTypeface(font_light);
            tab_device_configuration_loader_label.setTypeface(font_light);

            tvDeviceName.setTypeface(font_regular);
            tvWifiNetwork.setTypeface(font_regular);
            tvSelectWifiNetwork.setTypeface(font_light);
            tvWifiNetwordPassword.setTypeface(font_regular);
            tvUUID.setTypeface(font_regular);

            edtDeviceName.setTypeface(font_light);
            edtWifiNetworkPassword.setTypeface(font_light);
            edtUUID.setTypeface(font_light);

            edtNumberOfPoles.setTypeface(font_light);
            edtType.setTypeface(font_light);
            edtEfficiency.setTypeface(font_light);
            edtFrequency.setTypeface(font_light);
            edtDEBearing2.setTypeface(font_light);
            edtNdeBearing2.setTypeface(font_light);

            tvLoaderRetry.setTypeface(font_light);
            tvLoaderCancel.setTypeface(font_light);


            // TYPE_NULL keeps the soft keyboard from editing these three fields; their text comes
            // from the setup result or the stored record.
            edtDeviceName.setInputType(InputType.TYPE_NULL);
            edtUUID.setInputType(InputType.TYPE_NULL);
            edtWifiNetworkPassword.setInputType(InputType.TYPE_NULL);

            // when editing an existing motor, show update labels and fill in its data
            if (fromEdit) {
                tvCreate.setText(getResources().getString(R.string.update));
                tvCreateMotor.setText(getResources().getString(R.string.update));
                // Runs last, after every view and adapter exists, so the prefill can set both text
                // and spinner selections.
                setMotorData();
            }
        }


        /********************this method is set spinner data in spinner *************************************/
        private void setSpinnerData() {
            // The type spinner is not set here; its list comes from onCreate and from combo
            // answers.
            setSpinner(spnManufacturer, manufacturerArray);
            setSpinner(spnEfficiencyLevel, efficiencyLeveleArray);
            setSpinner(spnNumberOfPoles, numberOfPolesArray);
            setSpinner(spnConnection, connectionArray);
            setSpinner(spnRatedVoltage, ratedVoltageArray);
            setSpinner(spnRatedPower, ratedPowerArray);
            setSpinner(spnDrive, driveArray);
            setSpinner(spnFrequency, frequencyArray);
        }

        /**
         * Wraps the array in an adapter whose closed view uses 14sp text and the regular typeface;
         * dropdown rows use the platform dropdown layout unchanged. The cast relies on
         * simple_spinner_item being a single TextView.
         */
        private void setSpinner(Spinner spinner, String[] spinnerData) {
            final Typeface font_regular = Constants.set_font_regular(CreateMotorActivity.this);
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                    (CreateMotorActivity.this, android.R.layout.simple_spinner_item, spinnerData) {
                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v).setTextSize(14);
                    ((TextView) v).setTypeface(font_regular);
                    return v;
                }

            };
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerArrayAdapter);
        }

        /**
         * Same styling for a list. The adapter is built on the list passed in, so the type list
         * and its adapter are replaced together.
         */
        private void setSpinnerArrayList(Spinner spinner, ArrayList<String> spinnerData) {
            final Typeface font_regular = Constants.set_font_regular(CreateMotorActivity.this);
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>
                    (CreateMotorActivity.this, android.R.layout.simple_spinner_item, spinnerData) {
                @NonNull
                @Override
                public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v).setTextSize(14);
                    ((TextView) v).setTypeface(font_regular);
                    return v;
                }

            };
            spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(spinnerArrayAdapter);
        }

        /**
         * Every key is read with getString before anything is shown. One missing key therefore
         * throws and leaves the form unfilled, apart from the delete control made visible first.
         */
        private void setMotorData() {
            tvDelete.setVisibility(View.VISIBLE);
            try {
                String alertCount = motorData.getString("alertCount");
                String id = motorData.getString("id");
                String imageOne = motorData.getString("imageOne");
                String imageTwo = motorData.getString("imageTwo");
                String deviceNameCode = motorData.getString("deviceNameCode");
                String deviceMac = motorData.getString("deviceMac");
                String wifiName = motorData.getString("wifiName");
                String wifiPassword = motorData.getString("wifiPassword");
                String tag = motorData.getString("tag");
                String reference = motorData.getString("reference");
                String manufecturingYear = motorData.getString("manufacturingYear");
                String efficiencyLevel = motorData.getString("efficiency_level");
                String frequency = motorData.getString("frequency_HZ");
                String manufecturer = motorData.getString("manufacturer");
                String ratedPower = motorData.getString("ratedPower");
                String ratedVoltage = motorData.getString("ratedVoltage");
                String ndeBearing2 = motorData.getString("ndeBearing2");
                String deBearing2 = motorData.getString("deBearing2");
                String eff100 = motorData.getString("eff100");
                String drive = motorData.getString("drive");
                String ratedCurrent = motorData.getString("ratedCurrent");
                String connection = motorData.getString("connection");
                String speed = motorData.getString("speed");
                String type = motorData.getString("type");
                String poles = motorData.getString("poles");
                String frameSize = motorData.getString("frameSize");
                String deBearing = motorData.getString("deBearing");
                String ndeBearing = motorData.getString("ndeBearing");
                String bearingMan = motorData.getString("bearingMan");
                String status = motorData.getString("status");
                String processId = motorData.getString("processId");
                String alertType = motorData.getString("alertType");
                String bearingMan2 = motorData.getString("bearingMan2");

                // Loading a record counts as configured, so the gate in calltoAddMotor passes. The
                // device section is filled and locked, its password masked, and the show-password
                // checkbox hidden.
                deviceCongigured = true;
                llConfigureDeviceLayout.setVisibility(View.VISIBLE);
                tvSetUpSimpleLinkDevice.setText(deviceNameCode);
                edtDeviceName.setText(deviceNameCode);
                tvSelectWifiNetwork.setText(wifiName);
                edtWifiNetworkPassword.setText(wifiPassword);
                rlSetUpTIDevice.setEnabled(false);
                tvSetUpSimpleLinkDevice.setEnabled(false);
                scan_checkbox.setVisibility(View.GONE);
                edtWifiNetworkPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());


                // Volley's ImageLoader from the shared queue fetches both stored photos by URL,
                // showing add_photo while loading and on failure. This fills only the views;
                // mMotorImageOne and mMotorImageTwo stay null, so an edit without new photos
                // uploads nothing.
                ImageLoader mImageLoader = CustomVolleyRequestQueue.getInstance(getApplicationContext()).getImageLoader();

                mImageLoader.get(imageOne, ImageLoader.getImageListener(imgMotorImage,
                        R.drawable.add_photo, R.drawable.add_photo));
                mImageLoader.get(imageTwo, ImageLoader.getImageListener(imgPlateImage,
                        R.drawable.add_photo, R.drawable.add_photo));


                edtTag.setText(tag);
                edtReference.setText(reference);
                // Model is not read from the record and starts empty.
                edtModel.setText("");
                edtManufacturerYear.setText(manufecturingYear);
                edtManufacturer.setText(manufecturer);
                edtRatedPower.setText(ratedPower);
                edtRatedVoltage.setText(ratedVoltage);
                edtRatedCurrent.setText(ratedCurrent);
                edtConnection.setText(connection);

                edtSpeed.setText(speed);
                edtDrive.setText(drive);
                edtEff.setText(eff100);
                edtDebearing.setText(deBearing);
                edtNdeBearing.setText(ndeBearing);
                edtBearingMan.setText(bearingMan);
                edtBearingMan2.setText(bearingMan2);


                edtNumberOfPoles.setText(poles);
                edtType.setText(type);
                edtEfficiency.setText(efficiencyLevel);
                edtFrequency.setText(frequency);
                edtDEBearing2.setText(deBearing2);
                edtNdeBearing2.setText(ndeBearing2);

                // Example for each block below: a rated voltage of 400 is index 2 of select, 380,
                // 400 and is selected directly. 440 is absent, so the last index, other, is
                // selected, and edtRatedVoltage already holds 440. An empty value leaves the
                // spinner at select.
                if (!manufecturer.equals("")) {
                    int position = getSelectedPosition(manufacturerArray, manufecturer);
                    if (position == -1) {
                        spnManufacturer.setSelection(manufacturerArray.length - 1);
                    } else {
                        spnManufacturer.setSelection(position);
                    }
                }
                if (!efficiencyLevel.equals("")) {
                    int position = getSelectedPosition(efficiencyLeveleArray, efficiencyLevel);
                    if (position == -1) {
                        spnEfficiencyLevel.setSelection(efficiencyLeveleArray.length - 1);
                    } else {
                        spnEfficiencyLevel.setSelection(position);
                    }
                }
                if (!poles.equals("")) {
                    int position = getSelectedPosition(numberOfPolesArray, poles);
                    if (position == -1) {
                        spnNumberOfPoles.setSelection(numberOfPolesArray.length - 1);
                    } else {
                        spnNumberOfPoles.setSelection(position);
                    }
                }
                if (!connection.equals("")) {
                    int position = getSelectedPosition(connectionArray, connection);
                    if (position == -1) {
                        spnConnection.setSelection(connectionArray.length - 1);
                    } else {
                        spnConnection.setSelection(position);
                    }
                }
                if (!ratedPower.equals("")) {
                    int position = getSelectedPosition(ratedPowerArray, ratedPower);
                    if (position == -1) {
                        spnRatedPower.setSelection(ratedPowerArray.length - 1);
                    } else {
                        spnRatedPower.setSelection(position);
                    }
                }
                if (!ratedVoltage.equals("")) {
                    int position = getSelectedPosition(ratedVoltageArray, ratedVoltage);
                    if (position == -1) {
                        spnRatedVoltage.setSelection(ratedVoltageArray.length - 1);
                    } else {
                        spnRatedVoltage.setSelection(position);
                    }
                }
                if (!drive.equals("")) {
                    int position = getSelectedPosition(driveArray, drive);
                    if (position == -1) {
                        spnDrive.setSelection(driveArray.length - 1);
                    } else {
                        spnDrive.setSelection(position);
                    }
                }
                if (!frequency.equals("")) {
                    int position = getSelectedPosition(frequencyArray, frequency);
                    if (position == -1) {
                        spnFrequency.setSelection(frequencyArray.length - 1);
                    } else {
                        spnFrequency.setSelection(position);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Asks Google Play services whether the location settings allow high-accuracy requests and,
     * when the user can change them, opens the system dialog. The client is built only once, on
     * the first call.
     */
    public void settingsrequest() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(@Nullable Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // A suspended connection is reconnected straight away; connection
                            // failures are only logged with their error code.
                            mGoogleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            // connect() works in the background, and the settings check below is issued on the
            // same client right after it.
            mGoogleApiClient.connect();
        }
        if (mGoogleApiClient != null) {
            /**************get location setting request***********/
            LocationRequest locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            // An interval of 30000 ms and a fastest of 5000 ms describe the request that the
            // settings are checked against; no location updates are requested here.
            locationRequest.setInterval(30000);
            locationRequest.setFastestInterval(5000);
            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().
                    addLocationRequest(locationRequest);
            builder.setAlwaysShow(true);
            PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
            result.setResultCallback(new
                                             ResultCallback<LocationSettingsResult>() {
                                                 @Override
                                                 public void onResult(@NonNull LocationSettingsResult result) {
                                                     final Status status = result.getStatus();
                                                     final LocationSettingsStates state = result.getLocationSettingsStates();
                                                     // Only RESOLUTION_REQUIRED is acted on; other status
                                                     // codes end here. The dialog's answer returns to
                                                     // onActivityResult under REQUEST_LOCATION, which has
                                                     // no branch for it, so setup resumes on a later tap.
                                                     switch (status.getStatusCode()) {
                                                         case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                                             try {
                                                                 status.startResolutionForResult(CreateMotorActivity.this, REQUEST_LOCATION);
                                                             } catch (IntentSender.SendIntentException e) {
                                                             }
                                                             break;
                                                     }

                                                 }
                                             });

        } else {

            Toast.makeText(this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
        }
    }
}

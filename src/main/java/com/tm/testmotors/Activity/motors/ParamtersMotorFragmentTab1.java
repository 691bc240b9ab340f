/*
 * Shows a motor's stored details and, for chosen month ranges, its operation hours and number of
 * starts fetched from the server. onCreateView builds the views through Holder, parses the motor
 * JSON passed in the fragment arguments, fills the detail labels and image, then asks for data
 * from January of the current year to the current month. Each of four month labels opens a
 * year-month picker; a choice rewrites that label, sets flags naming which value the next reply
 * should update, and sends the range through calltoGetMotorOperation to MotorApi. The reply comes
 * back through the two callback methods, which dismiss the progress dialog and, on success, write
 * the flagged values and a battery icon.
 */
package com.tm.testmotors.Activity.motors;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.tm.testmotors.Api.MotorApi;
import com.tm.testmotors.Callbacks.MotorCallback;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;
import com.tm.testmotors.Utility.CustomVolleyRequestQueue;
import com.twinkle94.monthyearpicker.picker.YearMonthPickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the MotorApi callback so that calltoGetMotorOperation can pass this fragment as the
 * receiver; both callbacks write to views in holder, so replies are expected only after
 * onCreateView has built it.
 */
public class ParamtersMotorFragmentTab1 extends Fragment implements MotorCallback.motorOperationCallbacks {

    /**
     * Root of the inflated layout; Holder's field initializers look up every view through it.
     */
    View view;

    Holder holder;

    ProgressDialog progressDialog;

    /**
     * Motor record parsed by getData; setData reads its display fields and calltoGetMotorOperation
     * reads its "id" for every request.
     */
    JSONObject motorData;

    /**
     * Set by the two operation-hour pickers; tells motorOperationCallbacksSuccess to update only
     * the operation-hour value.
     */
    boolean opHourDateSelected = false;

    /**
     * Set by the two number-of-starts pickers and cleared by the operation-hour pickers, so at
     * most one of these two flags is true after any picker choice.
     */
    boolean numberOfStartsDateSelected = false;

    /**
     * True only for the first request made from onCreateView; the success callback then fills both
     * values and clears it.
     */
    boolean firstTimeDateSelected = false;
    private int mYear, mDay, mMonth;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Must come before new Holder(), because Holder's field initializers call findViewById on
        // view as soon as it is constructed.
        view = inflater.inflate(R.layout.paramater_motor_fragment_new, container, false);

        holder = new Holder();

        // Runs before getMotorOperationDataFirstTime, which reads the start label this sets as the
        // first request's start month.
        initDates();
        // Created before any request, since calltoGetMotorOperation shows this dialog and both
        // callbacks dismiss it.
        progressDialog = CommonFunction.initProgressDialog(getActivity());
        clickListner();
        // Must run before setData and the first request, as both read motorData.
        getData();
        setData();
        getMotorOperationDataFirstTime();

        return view;
    }

    /**
     * Writes the start labels as "1/2024" style text with an unpadded month;
     * calltoGetMotorOperation still accepts it because it prepends "1/" and parses "1/1/2024" with
     * dd/MM/yyyy.
     */
    private void initDates() {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        holder.tvOpHourStartMonth.setText("1/" + year);
        holder.tvNumberOfStartStartMonth.setText("1/" + year);
    }

    /**
     * Sets both end labels to the current month, for example "05/2024", so both ranges start out
     * identical; that is why one request with the operation-hour range can fill both values here.
     */
    private void getMotorOperationDataFirstTime() {
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yyyy");
        holder.tvOpHourEndMont.setText(dateFormat.format(c.getTime()));
        holder.tvNumberOfStartEndMonth.setText(dateFormat.format(c.getTime()));

        // Set before the request so the reply, whenever it arrives, writes both the number of
        // starts and the operation hours.
        firstTimeDateSelected = true;
        calltoGetMotorOperation(holder.tvOpHourStartMonth.getText().toString(), holder.tvOpHourEndMont.getText().toString());
    }

    /**
     * Attaches one picker to each of the four month labels; the two operation-hour labels share
     * one range and the two number-of-starts labels share another, and each choice sends only its
     * own range.
     */
    private void clickListner() {

        holder.tvOpHourStartMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String date[] = holder.tvOpHourStartMonth.getText().toString().split("/");
                Calendar calendar = Calendar.getInstance();
                calendar.set(Integer.parseInt(date[1]), Integer.parseInt(date[0]) - 1, 1);
                // The chosen month replaces only this label; the end label keeps whatever it held
                // before and both are sent together.
                YearMonthPickerDialog yearMonthPickerDialog = new YearMonthPickerDialog(getActivity(), new YearMonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onYearMonthSet(int year, int month) {
                        Calendar calendar = Calendar.getInstance();
                        // on the 1st, so that today's day cannot roll a shorter month on
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        calendar.set(Calendar.YEAR, year);
                        // The picker's month goes straight into Calendar.MONTH, which counts
                        // January as 0, and the label is formatted as "MM/yyyy", e.g. month 2 in
                        // 2024 gives "03/2024".
                        calendar.set(Calendar.MONTH, month);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yyyy");
                        holder.tvOpHourStartMonth.setText(dateFormat.format(calendar.getTime()));
                        // These flags are read when the reply arrives, not when it is sent, so a
                        // later picker choice before that reply changes which value it updates.
                        opHourDateSelected = true;
                        numberOfStartsDateSelected = false;
                        // Passes the label text just written, so the range sent always matches
                        // what the user sees.
                        calltoGetMotorOperation(holder.tvOpHourStartMonth.getText().toString(), holder.tvOpHourEndMont.getText().toString());

                    }
                });
                yearMonthPickerDialog.show();
            }
        });

        holder.tvOpHourEndMont.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YearMonthPickerDialog yearMonthPickerDialog = new YearMonthPickerDialog(getActivity(), new YearMonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onYearMonthSet(int year, int month) {
                        Calendar calendar = Calendar.getInstance();
                        // on the 1st, so that today's day cannot roll a shorter month on
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yyyy");
                        holder.tvOpHourEndMont.setText(dateFormat.format(calendar.getTime()));
                        opHourDateSelected = true;
                        numberOfStartsDateSelected = false;
                        calltoGetMotorOperation(holder.tvOpHourStartMonth.getText().toString(), holder.tvOpHourEndMont.getText().toString());

                    }
                });
                yearMonthPickerDialog.show();
            }
        });

        holder.tvNumberOfStartStartMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YearMonthPickerDialog yearMonthPickerDialog = new YearMonthPickerDialog(getActivity(), new YearMonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onYearMonthSet(int year, int month) {
                        Calendar calendar = Calendar.getInstance();
                        // on the 1st, so that today's day cannot roll a shorter month on
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yyyy");
                        holder.tvNumberOfStartStartMonth.setText(dateFormat.format(calendar.getTime()));
                        // Switches the reply routing to the number-of-starts value and away from
                        // operation hours.
                        numberOfStartsDateSelected = true;
                        opHourDateSelected = false;
                        // Uses the number-of-starts labels, a range kept separate from the
                        // operation-hour labels.
                        calltoGetMotorOperation(holder.tvNumberOfStartStartMonth.getText().toString(), holder.tvNumberOfStartEndMonth.getText().toString());

                    }
                });
                yearMonthPickerDialog.show();
            }
        });

        holder.tvNumberOfStartEndMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                YearMonthPickerDialog yearMonthPickerDialog = new YearMonthPickerDialog(getActivity(), new YearMonthPickerDialog.OnDateSetListener() {
                    @Override
                    public void onYearMonthSet(int year, int month) {
                        Calendar calendar = Calendar.getInstance();
                        // on the 1st, so that today's day cannot roll a shorter month on
                        calendar.set(Calendar.DAY_OF_MONTH, 1);
                        calendar.set(Calendar.YEAR, year);
                        calendar.set(Calendar.MONTH, month);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yyyy");
                        holder.tvNumberOfStartEndMonth.setText(dateFormat.format(calendar.getTime()));
                        numberOfStartsDateSelected = true;
                        opHourDateSelected = false;
                        // Sends the number-of-starts range with the new end month and the
                        // unchanged start label.
                        calltoGetMotorOperation(holder.tvNumberOfStartStartMonth.getText().toString(), holder.tvNumberOfStartEndMonth.getText().toString());

                    }
                });
                yearMonthPickerDialog.show();
            }
        });
    }

    /**
     * Takes two "MM/yyyy" labels and sends them to the server as "yyyy-MM-dd". The start becomes
     * the first of its month and the end becomes today's day of the month in the chosen month, or
     * its last day when the month is shorter. For example, "03/2024" to "05/2024" on the 17th
     * gives 2024-03-01 to 2024-05-17, and to "02/2024" on the 30th gives 2024-02-29.
     */
    private void calltoGetMotorOperation(String startDateString, String endDateString) {
        try {
            // The "dd/MM/yyyy" pattern parses labels in both the "1/2024" form from initDates and
            // the "03/2024" form from the pickers once "1/" is prepended.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();


            // The start is always the first day of its month.
            Date startDate = dateFormat.parse("1" + "/" +startDateString);
            // Today's day is captured before setTime below overwrites the calendar with the end
            // month's first day.
            int today = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTime(dateFormat.parse("1" + "/" + endDateString));
            // Clamps today's day to the end month's length, e.g. day 31 with end month "04/2024"
            // gives 30, so the day never rolls into the next month.
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(today, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            Date endDate = calendar.getTime();

            // Equal or earlier starts pass, so a single-month range always passes because its
            // start is the 1st and its end is day 1 or later; "06/2024" to "05/2024" fails since
            // 2024-06-01 is after 2024-05-17.
            if (startDate.getTime() <= endDate.getTime()) {
                String sDate = outputFormat.format(startDate);
                String eDate = outputFormat.format(endDate);

                // A missing "id" throws JSONException here, before the dialog is shown, so nothing
                // is sent and no message appears.
                String motorId = motorData.getString("id");

                // Shown before the call so the dialog is already up when either callback dismisses
                // it.
                progressDialog.show();
                MotorApi.motorOperationApi(motorId, sDate, eDate, this, getActivity());
            } else {
                // A start month after the end month only shows this message; no request is sent
                // and the current values stay on screen.
                Toast.makeText(getActivity(), getResources().getString(R.string.date_compare_error), Toast.LENGTH_LONG).show();
            }
            // Logs both dates whichever branch ran; on a ParseException neither line runs because
            // the exception leaves the try block first.
            Log.i("startDate", String.valueOf(startDate));
            Log.i("endDate", String.valueOf(endDate));

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every getString in this method runs before the first setText, so one key missing from
     * motorData throws before any label is set and before the image is requested.
     */
    private void setData() {

        try {

            String alertCount = motorData.getString("alertCount");
            String id = motorData.getString("id");

            String imageOne = motorData.getString("imageOne");
            String imageTwo = motorData.getString("imageTwo");

            String deviceNameCode = motorData.getString("deviceNameCode");
            String deviceMac = motorData.getString("deviceMac");
            String wifiPassword = motorData.getString("wifiPassword");
            String tag = motorData.getString("tag");
            String reference = motorData.getString("reference");
            String manufacturingYear = motorData.getString("manufacturingYear");
            String efficiency_level = motorData.getString("efficiency_level");
            String frequency_HZ = motorData.getString("frequency_HZ");
            String manufacturer = motorData.getString("manufacturer");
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

            // Fills the value labels from the record; the matching title labels come from the
            // layout.
            holder.tvTagValue.setText(tag);
            holder.tvReferenceValue.setText(reference);
            holder.tvManufacturerValue.setText(manufacturer);
            holder.tvRatedPowerValue.setText(ratedPower);
            holder.tvNumberOfPolesValue.setText(poles);
            holder.tvTypeValue.setText(type);
            holder.tvEfficiencyLevelValue.setText(efficiency_level);
            holder.tvManufacturereYearValue.setText(manufacturingYear);

            holder.tvRatedCurrentValue.setText(ratedCurrent);
            holder.tvRatedVoltageValue.setText(ratedVoltage);
            holder.tvConnectionValue.setText(connection);
            holder.tvFrequencyValue.setText(frequency_HZ);
            holder.tvDriveValue.setText(drive);
            holder.tvSpeedValue.setText(speed);

            holder.tvEffValue.setText(eff100);
            holder.tvDebearingValue.setText(deBearing);
            holder.tvNdeBearingValue.setText(ndeBearing);
            holder.tvDebearingValue2.setText(deBearing2);
            holder.tvNdeBearingValue2.setText(ndeBearing2);
            holder.tvBearingManValue.setText(bearingMan);
            holder.tvBearingManValue2.setText(bearingMan2);


            // Uses the application context so the shared image loader is tied to the application
            // rather than to this fragment's activity.
            ImageLoader mImageLoader = CustomVolleyRequestQueue.getInstance(this.getActivity().getApplicationContext())
                    .getImageLoader();

            // Shows motor_load as placeholder while loading and again if the load fails.
            mImageLoader.get(imageOne, ImageLoader.getImageListener(holder.imgMotorImage,
                    R.drawable.motor_load, R.drawable.motor_load));

            // A second request for the same URL, whose listener picks the scale type from the real
            // width before showing the bitmap.
            mImageLoader.get(imageOne, new ImageLoader.ImageListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error", "Image Load Error: " + error.getMessage());
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean arg1) {
                    // Volley's ImageLoader may first call onResponse with a null bitmap while the
                    // download is pending; that call is ignored and the later one with the bitmap
                    // is handled.
                    if (response.getBitmap() != null) {
                        // load image into imageview
                        Bitmap bmp = response.getBitmap();
                        double imageWidth = bmp.getWidth();


                        double ratio = 0;
                        // Threshold is two thirds of the screen width, e.g. 1080 gives 720.
                        ratio = ((double) CommonFunction.getScreenWidth() / 1.5);

                        // With a 1080 screen an 800-pixel-wide image is stretched to the view with
                        // FIT_XY, while a 600-pixel one keeps the scale type the view already has.
                        if (imageWidth >= ratio) {
                            holder.imgMotorImage.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        Log.d("MotorImage:", "ScreenWidth: " + CommonFunction.getScreenWidth());
                        Log.d("MotorImage:", "Width: " + bmp.getWidth());
                        Log.d("MotorImage:", "Height: " + bmp.getHeight());
                        holder.imgMotorImage.setImageBitmap(response.getBitmap());
                    }
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "motorData" argument as a JSON string; if it fails to parse, motorData stays null.
     */
    private void getData() {
        String data = getArguments().getString("motorData");
        try {
            motorData = new JSONObject(data);
            // A record without "tag" throws here, but motorData is already assigned, so only this
            // log line is lost.
            Log.i("Model", motorData.getString("tag"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs with the raw reply text of a motorOperationApi request made by calltoGetMotorOperation.
     */
    @Override
    public void motorOperationCallbacksSuccess(String success) {
        Log.i("Success", success);
        // Dismissed before parsing so a malformed reply cannot leave the dialog showing.
        progressDialog.dismiss();
        try {

            JSONObject object = new JSONObject(success);
            // The values sit in a nested object under the key held in Constants.success.
            JSONObject obj = object.getJSONObject(Constants.success);

            // numberStarts is copied as text, without formatting.
            if (numberOfStartsDateSelected) {
                holder.tvNumberOfStartValue.setText(obj.getString("numberStarts"));
            }
            if (opHourDateSelected) {
                // An empty operationHour leaves the earlier value on screen; otherwise getDouble
                // reads it, and text that is not a number throws, skipping the battery update
                // below.
                if (!obj.getString("operationHour").equals("")) {
                    // Rounds to two decimals in the default locale, e.g. 12.3456 becomes "12.35".
                    holder.tvOpHourValue.setText(String.format("%.2f", obj.getDouble("operationHour")));
                }
            }
            // Fills both values on the first reply regardless of the other two flags, then clears
            // the flag so later replies follow only the picker flags.
            if (firstTimeDateSelected) {
                holder.tvNumberOfStartValue.setText(obj.getString("numberStarts"));
                if (!obj.getString("operationHour").equals("")) {
                    holder.tvOpHourValue.setText(String.format("%.2f", obj.getDouble("operationHour")));
                }
                firstTimeDateSelected = false;
            }
            // Reads the battery code on every successful reply, whichever value was requested; the
            // comparisons ignore case.
            String batteryStatus = obj.getString("batteryStatus");
            if (batteryStatus.equalsIgnoreCase("r")) {
                holder.imgBattery.setVisibility(View.VISIBLE);
                holder.imgBattery.setImageDrawable(getResources().getDrawable(R.drawable.low_battery));
            } else if (batteryStatus.equalsIgnoreCase("y")) {
                // The "y" code changes the image but not the visibility, so the icon shows only if
                // it was already visible.
                holder.imgBattery.setImageDrawable(getResources().getDrawable(R.drawable.warning_battery));
            } else if (batteryStatus.equalsIgnoreCase("g")) {
                holder.imgBattery.setVisibility(View.VISIBLE);
                holder.imgBattery.setImageDrawable(getResources().getDrawable(R.drawable.full_battery));
            } else {
                holder.imgBattery.setVisibility(View.VISIBLE);
                holder.imgBattery.setImageDrawable(getResources().getDrawable(R.drawable.low_battery));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On a failed request only the dialog is dismissed; the values and flags stay as they were.
     */
    @Override
    public void motorOperationCallbacksError(String error) {
        Log.i("Error", error);
        progressDialog.dismiss();
    }


    /**
     * Looks up all views when constructed, reading the outer view field, so it can be built only
     * after the layout is inflated.
     */
    public class Holder {
        TextView tvTag = (TextView) view.findViewById(R.id.tvTag);
        TextView tvTagValue = (TextView) view.findViewById(R.id.tvTagValue);
        TextView tvReference = (TextView) view.findViewById(R.id.tvReference);
        TextView tvReferenceValue = (TextView) view.findViewById(R.id.tvReferenceVaue);
        TextView tvNumberOfPoles = (TextView) view.findViewById(R.id.tvNumberOfPoles);
        TextView tvNumberOfPolesValue = (TextView) view.findViewById(R.id.tvNumberOfPolesValue);
        TextView tvType = (TextView) view.findViewById(R.id.tvType);
        TextView tvTypeValue = (TextView) view.findViewById(R.id.tvTypeValue);
        TextView tvEfficiencyLevel = (TextView) view.findViewById(R.id.tvEfficiencyLevel);
        TextView tvEfficiencyLevelValue = (TextView) view.findViewById(R.id.tvEfficiencyLevelValue);
        TextView tvFrequency = (TextView) view.findViewById(R.id.tvFrequencyHz);
        TextView tvFrequencyValue = (TextView) view.findViewById(R.id.tvFrequencyHzValue);
        TextView tvDrive = (TextView) view.findViewById(R.id.tvDrive);
        TextView tvDriveValue = (TextView) view.findViewById(R.id.tvDriveValue);
        TextView tvEff = (TextView) view.findViewById(R.id.tvEff100);
        TextView tvEffValue = (TextView) view.findViewById(R.id.tvEff100Value);

        TextView tvDebearing2 = (TextView) view.findViewById(R.id.tvDeBearing2);
        TextView tvDebearingValue2 = (TextView) view.findViewById(R.id.tvDeBearingValue2);
        TextView tvNdeBearing2 = (TextView) view.findViewById(R.id.tvNDEBearing2);
        TextView tvNdeBearingValue2 = (TextView) view.findViewById(R.id.tvNDEBearingValue2);

        TextView tvManufacturereYear = (TextView) view.findViewById(R.id.tvManufacturerYear);
        TextView tvManufacturereYearValue = (TextView) view.findViewById(R.id.tvManufacturerYearValue);
        TextView tvManufacturer = (TextView) view.findViewById(R.id.tvManufacturer);
        TextView tvManufacturerValue = (TextView) view.findViewById(R.id.tvManufacturerValue);
        TextView tvRatedPower = (TextView) view.findViewById(R.id.tvRatedPower);
        TextView tvRatedPowerValue = (TextView) view.findViewById(R.id.tvRatedPowerValue);
        TextView tvRatedVoltage = (TextView) view.findViewById(R.id.tvRatedVoltage);
        TextView tvRatedVoltageValue = (TextView) view.findViewById(R.id.tvRatedVoltageValue);
        TextView tvRatedCurrent = (TextView) view.findViewById(R.id.tvRatedCurrent);
        TextView tvRatedCurrentValue = (TextView) view.findViewById(R.id.tvRatedCurrentValue);
        TextView tvConnection = (TextView) view.findViewById(R.id.tvConnection);
        TextView tvConnectionValue = (TextView) view.findViewById(R.id.tvConnectionValue);
        TextView tvSpeed = (TextView) view.findViewById(R.id.tvSpeed);
        TextView tvSpeedValue = (TextView) view.findViewById(R.id.tvSpeedValue);
        TextView tvDebearing = (TextView) view.findViewById(R.id.tvDeBearing);
        TextView tvDebearingValue = (TextView) view.findViewById(R.id.tvDeBearingValue);
        TextView tvNdeBearing = (TextView) view.findViewById(R.id.tvNDEBearing);
        TextView tvNdeBearingValue = (TextView) view.findViewById(R.id.tvNDEBearingValue);
        TextView tvBearingMan = (TextView) view.findViewById(R.id.tvBearingMan);
        TextView tvBearingManValue = (TextView) view.findViewById(R.id.tvBearingManValue);

        ImageView imgBattery = (ImageView) view.findViewById(R.id.imgBattery);
        TextView tvOpHour = (TextView) view.findViewById(R.id.tvOpHour);
        TextView tvOpHourValue = (TextView) view.findViewById(R.id.tvOpHourValue);
        TextView tvNumberOfStart = (TextView) view.findViewById(R.id.tvNumberOfStart);
        TextView tvNumberOfStartValue = (TextView) view.findViewById(R.id.tvNumberOfStartValue);

        ImageView imgMotorImage = (ImageView) view.findViewById(R.id.imgMotorImage);

        TextView tvOpHourStartMonth = (TextView) view.findViewById(R.id.tvOpHourStartMonth);
        TextView tvOpHourStartArrow = (TextView) view.findViewById(R.id.tvOpHourStartArrow);
        TextView tvOpHourEndMont = (TextView) view.findViewById(R.id.tvOpHourEndMonth);
        TextView tvOpHourEndArrow = (TextView) view.findViewById(R.id.tvOpHourEndArrow);

        TextView tvNumberOfStartStartMonth = (TextView) view.findViewById(R.id.tvNumberOfStartStartMonth);
        TextView tvNumberOfStartEndMonth = (TextView) view.findViewById(R.id.tvNumberOfStartEndMonth);
        TextView tvNumberOfStartStartArrow = (TextView) view.findViewById(R.id.tvNumberOfStartStartArrow);
        TextView tvNumberOfStartEndeArrow = (TextView) view.findViewById(R.id.tvNumberOfStartEndArrow);

        TextView tvBearingMan2 = (TextView) view.findViewById(R.id.tvBearingMan2);
        TextView tvBearingManValue2 = (TextView) view.findViewById(R.id.tvBearingManValue2);

        /**
         * Titles, month labels and arrows get the bold typeface and value labels the light one,
         * both taken from Constants with the current activity.
         */
        Holder() {
            Typeface font_bold = Constants.set_font_bold(getActivity());
            Typeface font_light = Constants.set_font_light(getActivity());


            tvManufacturereYear.setTypeface(font_bold);
            tvManufacturereYearValue.setTypeface(font_light);
            tvManufacturer.setTypeface(font_bold);
            tvManufacturerValue.setTypeface(font_light);
            tvRatedPower.setTypeface(font_bold);
            tvRatedPowerValue.setTypeface(font_light);
            tvRatedVoltage.setTypeface(font_bold);
            tvRatedVoltageValue.setTypeface(font_light);
            tvRatedCurrent.setTypeface(font_bold);
            tvRatedCurrentValue.setTypeface(font_light);
            tvConnection.setTypeface(font_bold);
            tvConnectionValue.setTypeface(font_light);
            tvSpeed.setTypeface(font_bold);
            tvSpeedValue.setTypeface(font_light);
            tvDebearing.setTypeface(font_bold);
            tvDebearingValue.setTypeface(font_light);
            tvNdeBearing.setTypeface(font_bold);
            tvNdeBearingValue.setTypeface(font_light);
            tvBearingMan.setTypeface(font_bold);
            tvBearingManValue.setTypeface(font_light);


            tvTag.setTypeface(font_bold);
            tvTagValue.setTypeface(font_light);
            tvReference.setTypeface(font_bold);
            tvReferenceValue.setTypeface(font_light);
            tvNumberOfPoles.setTypeface(font_bold);
            tvNumberOfPolesValue.setTypeface(font_light);
            tvType.setTypeface(font_bold);
            tvTypeValue.setTypeface(font_light);
            tvEfficiencyLevel.setTypeface(font_bold);
            tvEfficiencyLevelValue.setTypeface(font_light);
            tvFrequency.setTypeface(font_bold);
            tvFrequencyValue.setTypeface(font_light);
            tvDrive.setTypeface(font_bold);
            tvDriveValue.setTypeface(font_light);
            tvEff.setTypeface(font_bold);
            tvEffValue.setTypeface(font_light);
            tvDebearing2.setTypeface(font_bold);
            tvDebearingValue2.setTypeface(font_light);
            tvNdeBearing2.setTypeface(font_bold);
            tvNdeBearingValue2.setTypeface(font_light);

            tvBearingMan2.setTypeface(font_bold);
            tvBearingManValue2.setTypeface(font_light);

            tvOpHour.setTypeface(font_bold);
            tvOpHourValue.setTypeface(font_light);
            tvNumberOfStart.setTypeface(font_bold);
            tvNumberOfStartValue.setTypeface(font_light);
            tvOpHourStartMonth.setTypeface(font_bold);
            tvOpHourStartArrow.setTypeface(font_bold);
            tvOpHourEndMont.setTypeface(font_bold);
            tvOpHourEndArrow.setTypeface(font_bold);
            tvNumberOfStartStartMonth.setTypeface(font_bold);
            tvNumberOfStartEndMonth.setTypeface(font_bold);
            tvNumberOfStartStartArrow.setTypeface(font_bold);
            tvNumberOfStartEndeArrow.setTypeface(font_bold);

        }
    }
}

/*
 * Shows the list tab of the dashboard from the JSON text passed as the "dashboardData" argument,
 * filling three count labels and a motor list from it. It also fills an expandable list with fixed
 * rows built in prepareListData, and its export button opens NewReportActivity. A PDF path runs
 * through two callbacks: the report-URL answer yields a url that calltoGetPDF requests, and that
 * answer is a local file path. The file path is opened in a PDF viewer through a FileProvider URI.
 * progressDialog is shown before each request and dismissed in every report callback.
 */
package com.tm.testmotors.Activity.dashboard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tm.testmotors.Api.DashboardApi;
import com.tm.testmotors.Api.UserApi;
import com.tm.testmotors.Callbacks.DashboardCallbacks;
import com.tm.testmotors.Model.ExpndableDashboardListHeaderModel;
import com.tm.testmotors.Model.NameValueModel;
import com.tm.testmotors.R;
import com.tm.testmotors.Utility.CommonFunction;
import com.tm.testmotors.Utility.Constants;
import com.tm.testmotors.Utility.Permissions;
import com.tm.testmotors.adapter.DashboardListExpandableAdapter;
import com.tm.testmotors.adapter.DashboardListTabAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardListTab2 extends Fragment implements DashboardCallbacks.getPDFReportCallbacks, DashboardCallbacks.getPDFReportURLCallbacks {

    View view;

    ExpandableListView expListView;

    TextView mTvExportPdf;

    DashboardListExpandableAdapter listAdapter;
    List<ExpndableDashboardListHeaderModel> listDataHeader;
    /**
     * Keyed by header title, so two headers with equal titles would leave only the later child
     * list in the map.
     */
    HashMap<String, List<NameValueModel>> listDataChild;

    ListView listView;
    DashboardListTabAdapter motorListAdapter;
    /**
     * Created in init and reused: shown before each report request and dismissed in every report
     * callback.
     */
    ProgressDialog progressDialog;

    TextView mTvLocations, mTvPlant, mTvMotor;
    TextView mTvLocationValue, mTvPlantValue, mTvMotorValue;

    /**
     * Request code sent with the storage permission request and matched in
     * onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_CODE = 4956;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.dashboard_list_tab,container,false);

        // Runs before setData, which writes into the views looked up here.
        init();
        setData();
        clickListener();

        return view;
    }

    private void clickListener() {
        mTvExportPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(),NewReportActivity.class);
                startActivity(intent);
            }
        });
    }
    private void calltoGetPDFUrl(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Permissions.checkStoragePermission(getActivity())) {
                Permissions.requestStoragePermission(getActivity(), STORAGE_PERMISSION_CODE);
            } else {
                progressDialog.show();
                String userId = UserApi.returnUserId(getActivity());
                DashboardApi.getPDFReportURLApi(userId,this,getActivity());
            }
        } else {
            progressDialog.show();
            String userId = UserApi.returnUserId(getActivity());
            DashboardApi.getPDFReportURLApi(userId,this,getActivity());
        }
    }

    private void calltoGetPDF(String url){

        // On Android 6.0 (API 23) and later, storage access is checked at run time; when it is
        // missing, a request is sent and no download starts in this call. Earlier versions grant
        // it at install, so the download starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Permissions.checkStoragePermission(getActivity())) {
                Permissions.requestStoragePermission(getActivity(), STORAGE_PERMISSION_CODE);
            } else {
                progressDialog.show();
                UserApi.returnUserId(getActivity());

                // Passing this makes the local file path arrive in pdfReportCallbacksSuccess, or a
                // failure in pdfReportCallbacksError.
                DashboardApi.getPDFReportApi1(url,this,getActivity());
            }
        } else {
            progressDialog.show();
            UserApi.returnUserId(getActivity());
            DashboardApi.getPDFReportApi1(url,this,getActivity());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case STORAGE_PERMISSION_CODE: {

                // An empty grantResults array means the request was cancelled and counts as a
                // denial, showing the toast; a grant returns without further action.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission granted; nothing further to do here.
                } else {
                    Toast.makeText(getActivity(), getResources().getString(R.string.storage_permission_required_to_export_pdf), Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    private void setData() {
        // preparing list data
        prepareListData();

        // prepareListData has just filled listDataHeader and listDataChild, which the adapter
        // needs when built.
        listAdapter = new DashboardListExpandableAdapter(getActivity(), listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);


        try {
            // Set by the home fragment's replaceFragment; it holds the dashboard success object as
            // text.
            String data = getArguments().getString("dashboardData");
            JSONObject dashboardData = new JSONObject(data);

            // A missing motorList or count key throws JSONException, and the catch only logs. The
            // labels keep their layout text and the motor list gets no adapter, while the
            // expandable list, set before this try, still shows.
            JSONArray motorListJsonArray = dashboardData.getJSONArray("motorList");

            mTvLocationValue.setText(dashboardData.getString("locationCount"));
            mTvPlantValue.setText(dashboardData.getString("plantCount"));
            mTvMotorValue.setText(dashboardData.getString("motorCount"));

            motorListAdapter = new DashboardListTabAdapter(getActivity(),motorListJsonArray);
            listView.setAdapter(motorListAdapter);


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void init() {
        expListView = (ExpandableListView) view.findViewById(R.id.lvExp);
        listView = (ListView) view.findViewById(R.id.listView);

        mTvLocations = (TextView) view.findViewById(R.id.tv_location);
        mTvPlant = (TextView) view.findViewById(R.id.tv_plant);
        mTvMotor = (TextView) view.findViewById(R.id.tv_motors);
        mTvLocationValue = (TextView) view.findViewById(R.id.tv_location_value);
        mTvPlantValue= (TextView) view.findViewById(R.id.tv_plant_value);
        mTvMotorValue = (TextView) view.findViewById(R.id.tv_motors_value);
        mTvExportPdf = (TextView) view.findViewById(R.id.txt_export_pdf);

        Typeface font_regular = Constants.set_font_regular(getActivity());

        mTvLocations.setTypeface(font_regular);
        mTvPlant.setTypeface(font_regular);
        mTvMotor.setTypeface(font_regular);
        mTvExportPdf.setTypeface(font_regular);
        mTvLocationValue.setTypeface(font_regular);
        mTvPlantValue.setTypeface(font_regular);
        mTvMotorValue.setTypeface(font_regular);

        // Built once here and reused for every report request.
        progressDialog = CommonFunction.initProgressDialog(getActivity());
    }

    /**
     * Fixed rows, independent of the dashboard argument: three headers, each with its own child
     * list stored under that header's title.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        // Adding header data
        listDataHeader.add(new ExpndableDashboardListHeaderModel("M01","MARTORELL","GOOD"));
        listDataHeader.add(new ExpndableDashboardListHeaderModel("M20","","GOOD"));
        listDataHeader.add(new ExpndableDashboardListHeaderModel("SMS","","FAIL"));

        // Adding child data
        List<NameValueModel> m01 = new ArrayList<>();
        m01.add(new NameValueModel("COMPONENTS","ALL"));
        m01.add(new NameValueModel("CUSTOMER","EXAMPLECORP"));
        m01.add(new NameValueModel("COUNTRY","INDIA"));
        m01.add(new NameValueModel("PLANT","MARTORELL"));
        m01.add(new NameValueModel("PROCESS","AIR"));
        m01.add(new NameValueModel("MACHINE","COMPRESSOR"));
        m01.add(new NameValueModel("PROCESS","AIR"));

        List<NameValueModel> m02 = new ArrayList<>();
        m02.add(new NameValueModel("PLANT","MARTORELL"));
        m02.add(new NameValueModel("PROCESS","AIR"));
        m02.add(new NameValueModel("MACHINE","COMPRESSOR"));
        m02.add(new NameValueModel("PROCESS","AIR"));

        List<NameValueModel> m03 = new ArrayList<>();
        m03.add(new NameValueModel("COMPONENTS","ALL"));
        m03.add(new NameValueModel("CUSTOMER","EXAMPLECORP"));
        m03.add(new NameValueModel("COUNTRY","INDIA"));
        m03.add(new NameValueModel("PLANT","MARTORELL"));

        // Stored under getTitle() of each header; if two headers share a title, put replaces the
        // earlier list.
        listDataChild.put(listDataHeader.get(0).getTitle(), m01); // Header, Child data
        listDataChild.put(listDataHeader.get(1).getTitle(), m02);
        listDataChild.put(listDataHeader.get(2).getTitle(), m03);
    }

    @Override
    public void pdfReportCallbacksSuccess(String success) {
        Log.i("Success",success);
        progressDialog.dismiss();

        // The answer is a local file path; an empty string means no file and shows the error
        // snackbar instead.
        if (!success.equals("")) {
            CommonFunction.showSnackBar(mTvExportPdf, getResources().getString(R.string.export_pdf_success)+success, ContextCompat.getColor(getActivity(), R.color.green), ContextCompat.getColor(getActivity(), R.color.white));

            File pdfFile = new File(success);
            // The authority, package name plus ".provider", must match the provider declared in
            // the manifest; getUriForFile throws IllegalArgumentException for a file outside that
            // provider's configured paths.
            Uri path = FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider",pdfFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(path, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The read grant lets the chosen viewer open the content URI without holding storage
            // permission of its own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } else {
            CommonFunction.showSnackBar(mTvExportPdf, getResources().getString(R.string.export_pdf_error), ContextCompat.getColor(getActivity(), R.color.red), ContextCompat.getColor(getActivity(), R.color.white));
        }
    }

    @Override
    public void pdfReportCallbacksError(String error) {
        Log.i("Success",error);
        progressDialog.dismiss();
        CommonFunction.showSnackBar(mTvExportPdf, getResources().getString(R.string.profile_image_upload_error), ContextCompat.getColor(getActivity(), R.color.red), ContextCompat.getColor(getActivity(), R.color.white));

    }

    @Override
    public void pdfReportUrlCallbacksSuccess(String success) {
        Log.i("Success",success);
        // Dismissed here, then shown again by calltoGetPDF for the download request.
        progressDialog.dismiss();
        try {
            JSONObject object = new JSONObject(success);
            JSONObject successObject = object.getJSONObject(Constants.success);
            // Only success.url is used; a missing key lands in the catch, which logs and starts no
            // download.
            String url = successObject.getString("url");

            calltoGetPDF(url);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void pdfReportUrlCallbacksError(String error) {
        progressDialog.dismiss();
        Log.i("Error",error);
        // The raw error text from the request is shown as is in the red snackbar.
        CommonFunction.showSnackBar(mTvExportPdf, error, ContextCompat.getColor(getActivity(), R.color.red), ContextCompat.getColor(getActivity(), R.color.white));
    }
}

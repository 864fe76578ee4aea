/*
 * Collects the details of a car to add: a plate typed through custom keyboard fields, frame and
 * engine numbers, brand and model, register and purchase dates, and mileage. Click handlers are
 * wired in afterEnterAnimation, and each is throttled. Touch handlers create or retarget the one
 * shared Keyboard_Utils, and the text watchers move focus between the plate boxes as characters
 * are typed or deleted. initInputState asks localStore for a list, and onSuccess parses it into
 * carBrands. Picking a brand fills brandNames and modelsByBrand and then opens the model picker,
 * whose choice arrives in onSelect. validateAndSubmit joins the plate boxes, checks every field in
 * a fixed order and builds a signed, key-sorted parameter map.
 */
package com.ralrinix.sharedparking.fragment;

import android.annotation.SuppressLint;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.jakewharton.rxbinding2.view.RxView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.callback.ResultCallback;
import com.ralrinix.sharedparking.util.ActivityPresenter;
import com.ralrinix.sharedparking.util.AppConfig;
import com.ralrinix.sharedparking.util.AppHelper;
import com.ralrinix.sharedparking.util.UserManager;
import com.socks.library.KLog;
import com.obnolix.librarycarnumberinputer.CarBrand;
import com.obnolix.librarycarnumberinputer.CarModelBean;
import com.obnolix.librarycarnumberinputer.CarNameBean;
import com.obnolix.librarycarnumberinputer.Keyboard_Utils;
import com.obnolix.librarythird.utils.expandListView.view.ViewMiddle;
import com.obnolix.librarywview.WEditText;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public class FragmentAddCarBak extends BaseFragment implements ResultCallback, ViewMiddle.OnSelectListener {
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.car_num_input_et)
    WEditText car_num_input_et;
    @BindView(R.id.keyboard_view)
    KeyboardView keyboard_view;

    @BindView(R.id.et_pwd1)
    EditText mEtPwd1;
    @BindView(R.id.et_pwd2)
    EditText mEtPwd2;
    @BindView(R.id.et_pwd3)
    EditText mEtPwd3;
    @BindView(R.id.et_pwd4)
    EditText mEtPwd4;
    @BindView(R.id.et_pwd5)
    EditText mEtPwd5;
    @BindView(R.id.et_pwd6)
    EditText mEtPwd6;
    @BindView(R.id.et_pwd7)
    EditText mEtPwd7;
    @BindView(R.id.et_pwd8)
    EditText mEtPwd8;
    /**
     * Holds mEtPwd1 to mEtPwd8 at indexes 0 to 7, so pwdInputs[n] is mEtPwd(n+1). It is filled in
     * bindInputListeners, and the text watchers move focus with these indexes; car_num_input_et is
     * not in it.
     */
    EditText[] pwdInputs;
    @BindView(R.id.car_frame_et)
    EditText car_frame_et;
    @BindView(R.id.car_engine_et)
    EditText car_engine_et;
    @BindView(R.id.car_select_band)
    RelativeLayout car_select_band;
    @BindView(R.id.car_select_model)
    RelativeLayout car_select_model;
    @BindView(R.id.car_select_register)
    RelativeLayout car_select_register;
    @BindView(R.id.car_select_buy)
    RelativeLayout car_select_buy;
    @BindView(R.id.car_kilometre_et)
    EditText car_kilometre_et;
    @BindView(R.id.add_car_btn)
    Button add_car_btn;
    @BindView(R.id.add_car_brand_tv)
    TextView add_car_brand_tv;
    @BindView(R.id.add_car_model_tv)
    TextView add_car_model_tv;
    @BindView(R.id.add_car_register_tv)
    TextView add_car_register_tv;
    @BindView(R.id.add_car_buy_tv)
    TextView add_car_buy_tv;
    @BindView(R.id.car_license_plate)
    TextView car_license_plate;
    @BindView(R.id.add_new_chk)
    CheckBox add_new_chk;
    @BindView(R.id.add_selected_pre)
    RelativeLayout add_selected_pre;

    /**
     * One shared helper for the custom keyboard, created lazily by whichever touch handler fires
     * first and retargeted with setEditText after that. The text watchers and showBrandDialog call
     * into it, so they depend on a field having been touched first.
     */
    private Keyboard_Utils keyboardUtils;
    /**
     * The plate assembled by the last validateAndSubmit call, trimmed; it is reused as a value in
     * the parameter map.
     */
    String carNumber;
    /**
     * The DialogPlus that hosts the model picker (ViewMiddle); onSelect dismisses it after a model
     * is chosen.
     */
    DialogPlus brandDialog;
    /**
     * The brand dialog currently shown, kept so handleBackPressed can close it instead of leaving
     * the screen.
     */
    CarBrand brandPicker;
    /**
     * Brand names in carBrands order; the index of each name matches the key of its model list in
     * modelsByBrand.
     */
    ArrayList<String> brandNames = new ArrayList<>();
    /**
     * Model names for each brand, keyed by the brand's position in carBrands, so key 2 holds the
     * models of the third brand.
     */
    SparseArray<LinkedList<String>> modelsByBrand = new SparseArray<>();
    /**
     * Starting date for both date pickers, stored as yyyy-MM-dd text and parsed again each time a
     * picker opens.
     */
    String defaultDate;
    /**
     * Register and purchase dates in yyyy-MM-dd form, set only by onDatePicked; while null they
     * stop validateAndSubmit.
     */
    String registerDate;
    String buyDate;

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_car;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates rootView, so ButterKnife can only bind the @BindView fields
        // after super returns; every bound field is null before this.
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("");
        // toolHelper is started here and stopped in handleBackPressed, so a normal back press
        // always ends it.
        toolHelper = new ActivityPresenter(getActivity(), rootView);
        toolHelper.start();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Computes the date seven days back from today through appHelper with offset -7, in the
        // same pattern that onCardDelete later parses.
        defaultDate = appHelper.getDateByOffset(-7, simpleDateFormat);
    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // Listeners are attached only after the enter transition ends. throttleFirst lets the
        // first click through and drops any more within 500 ms, so a double tap cannot open two
        // dialogs or run validation twice.
        RxView.clicks(header_btn_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onBackClicked);
        RxView.clicks(add_car_btn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onSubmitClicked);
        RxView.clicks(car_select_band)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onBrandClicked);
        RxView.clicks(car_select_model)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onModelClicked);
        RxView.clicks(car_select_register)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onRegisterClicked);
        RxView.clicks(car_select_buy)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onBuyClicked);
        add_new_chk.setOnCheckedChangeListener(this::onNewEnergyChecked);

        mEtPwd1.setTag("");
        mEtPwd2.setTag("");
        // Watchers and touch listeners are attached before initInputState starts loading the list.
        bindInputListeners();

        initInputState();
    }

    private void onBackClicked(Object o) throws Exception {
        _mActivity.onBackPressed();
    }

    private void onSubmitClicked(Object o) throws Exception {
        validateAndSubmit();
    }

    private void onBrandClicked(Object o) throws Exception {
        showBrandDialog();
    }

    private void onModelClicked(Object o) throws Exception {
        // Passes the current fields; until a brand has been chosen, showModelPicker opens the
        // brand dialog instead.
        showModelPicker(brandNames, modelsByBrand);
    }

    private void onRegisterClicked(Object o) throws Exception {
        // Register and purchase both use the date picker; the argument (0 or 1) tells onDatePicked
        // which field receives the result.
        onCardDelete(0);
    }

    private void onBuyClicked(Object o) throws Exception {
        onCardDelete(1);
    }

    /**
     * Shows the eighth plate box only while the box is checked; validateAndSubmit reads that box
     * under the same condition, so text left in it while hidden is ignored.
     */
    private void onNewEnergyChecked(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            mEtPwd8.setVisibility(View.VISIBLE);
        }else{
            mEtPwd8.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers this fragment as localStore's ResultCallback, so onSuccess and onFailure
        // receive its responses; it must come before any localStore request.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL, false);
    }

    @Override
    public Boolean handleBackPressed() {
        // While the brand dialog is open, back only closes it and returns false, without stopping
        // toolHelper or handing off to the base class.
        if(brandPicker != null && brandPicker.isShowing()){
            brandPicker.dismiss();
            return false;
        }
        if (toolHelper!=null){
            toolHelper.stop();
        }
        return super.handleBackPressed();
    }

    //校验车牌号
    private void validateAndSubmit() {
        // The plate is joined in screen order: mEtPwd1, then car_num_input_et, then mEtPwd2 to
        // mEtPwd7, and mEtPwd8 only when the check box is on.
        StringBuffer sb = new StringBuffer();
        sb.append(mEtPwd1.getText().toString());
        sb.append(car_num_input_et.getText().toString());
        sb.append(mEtPwd2.getText().toString());
        sb.append(mEtPwd3.getText().toString());
        sb.append(mEtPwd4.getText().toString());
        sb.append(mEtPwd5.getText().toString());
        sb.append(mEtPwd6.getText().toString());
        sb.append(mEtPwd7.getText().toString());
        if(add_new_chk.isChecked()){
            sb.append(mEtPwd8.getText().toString());
        }

        // trim strips only leading and trailing whitespace, so any spaces between boxes still
        // count toward the length checks below.
        carNumber = sb.toString().trim();
        if (TextUtils.isEmpty(carNumber)) {
            Toasty.info(appContext, "", Toast.LENGTH_SHORT, true).show();

            return;
        }
        // The checks run in a fixed order and the first failure shows a toast and returns, so the
        // user sees one problem at a time: plate present, frame number present and accepted by
        // appHelper.isFrameNumber, engine number, plate length and format, brand, model, dates,
        // mileage.
        if (TextUtils.isEmpty(car_frame_et.getText().toString().trim())) {
            Toasty.info(appContext, "", Toast.LENGTH_SHORT, true).show();
            return;
        }
        if (!appHelper.isFrameNumber(car_frame_et.getText().toString().trim())) {
            Toasty.info(appContext, "", Toast.LENGTH_SHORT, true).show();
            return;
        }
        if (TextUtils.isEmpty(car_engine_et.getText().toString().trim())) {
            Toasty.info(appContext, "\u8bf7\u8f93\u5165\u53d1\u52a8\u673a\u53f7", Toast.LENGTH_SHORT, true).show();
            return;
        }

        // The required length depends on the check box: the joined plate must be exactly 8
        // characters when it is on and exactly 7 when it is off. Both branches then apply the same
        // AppHelper.isLicensePlate check.
        if(add_new_chk.isChecked()){
            if(carNumber.length() != 8){
                Toasty.info(appContext, "\u65b0\u80fd\u6e90\u8f66\u724c\u53f7\u5e94\u8be5\u4e3a7\u4f4d", Toast.LENGTH_SHORT, true).show();
                return;
            }
            if(!AppHelper.isLicensePlate(carNumber)){
                Toasty.info(appContext, "", Toast.LENGTH_SHORT, true).show();
                return;
            }
        }else{
            if(carNumber.length() != 7){
                Toasty.info(appContext, "", Toast.LENGTH_SHORT, true).show();
                return;
            }
            if(!AppHelper.isLicensePlate(carNumber)){
                Toasty.info(appContext, "", Toast.LENGTH_SHORT, true).show();
                return;
            }
        }

        // The brand and model labels are filled only by onBrandSelected and onSelect, so a blank
        // label means that picker never completed.
        if (add_car_brand_tv.getText().toString().trim().equals("")) {
            Toasty.info(appContext, "", Toast.LENGTH_SHORT, true).show();
            return;
        }
        if (add_car_model_tv.getText().toString().trim().equals("")) {
            Toasty.info(appContext, "", Toast.LENGTH_SHORT, true).show();
            return;
        }

        // The date strings are checked, not the date labels; they are set only when a date is
        // confirmed in onDatePicked.
        if (TextUtils.isEmpty(registerDate)) {
            Toasty.info(appContext, "\u8bf7\u9009\u62e9\u6ce8\u518c\u65e5\u671f", Toast.LENGTH_SHORT, true).show();
            return;
        }
        if (TextUtils.isEmpty(buyDate)) {
            Toasty.info(appContext, "\u8bf7\u9009\u62e9\u8d2d\u4e70\u65e5\u671f", Toast.LENGTH_SHORT, true).show();
            return;
        }
        if (TextUtils.isEmpty(car_kilometre_et.getText().toString().trim())) {
            Toasty.info(appContext, "\u8bf7\u8f93\u5165\u884c\u9a76\u516c\u91cc\u6570", Toast.LENGTH_SHORT, true).show();
            return;
        }

        showToast("");
        localStore.initService(AppConfig.BASE_URL, false);
        // the parameters are built and signed here, but no request is sent
        TreeMap<String, String> params = new TreeMap<>();
        // String concatenation turns a missing user_id into the text "null" rather than throwing.
        params.put("userId", "" + UserManager.getInstance().userInfo.get("user_id"));
        params.put("", carNumber);
        params.put("carBrand", add_car_brand_tv.getText().toString().trim());
        params.put("carModel", add_car_model_tv.getText().toString().trim());
        // Flags are sent as "1" or "0" strings; isDefault is always "0" here.
        params.put("isEnergy", add_new_chk.isChecked() ? "1" : "0");
        params.put("isDefault", "0");
        params.put("frameNumber", car_frame_et.getText().toString().trim());
        params.put("engineNumber", car_engine_et.getText().toString().trim());
        params.put("registDate", registerDate);
        params.put("buyCarDate", buyDate);
        params.put("mileage", car_kilometre_et.getText().toString().trim());
        String sign = appHelper.getSign(params);
        // The sign is added only after it is computed, so it is not part of its own input.
        params.put("sign", sign);
    }

    /**
     * Builds and shows a fresh year-month-day picker on each call, starting at defaultDate. The
     * carType is captured by the lambda and passed to onDatePicked when the user confirms.
     */
    private void onCardDelete(int carType) {
        SimpleDateFormat localTime = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null; // 设置默认显示时间
        try {
            // defaultDate was written with the same yyyy-MM-dd pattern in onViewCreated, so
            // parsing it gives back that day.
            date = localTime.parse(defaultDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // isCyclic(true) makes the wheels wrap around, and setOutSideCancelable(false) means only
        // the picker's own buttons close it.
        TimePickerView.Builder builder = new TimePickerView.Builder(getActivity(), (date1, v) -> {
            onDatePicked(carType, date1, v);
        }).setType(TimePickerView.Type.YEAR_MONTH_DAY).isCyclic(true).setDate(calendar)
                .setTextColorCenter(getResources().getColor(R.color.fu_btn_to)).setTextColorOut(getResources().getColor(R.color.fu_btn_to))
                .setTitleBgColor(getResources().getColor(R.color.fu_btn_to)).setTextColorCenter(getResources().getColor(R.color.fu_btn_to))
                .setSubmitColor(getResources().getColor(R.color.white)).setCancelColor(getResources().getColor(R.color.white))
                .setOutSideCancelable(false).setLabel("", "", "", "", "", "");
        TimePickerView pvTime = builder.build();
        pvTime.show();
    }

    /**
     * Stores the date in yyyy-MM-dd form for the request, so month and day are always zero-padded
     * to two digits. The label gets its own format, kept separate from that value. A carType other
     * than 0 or 1 changes nothing.
     */
    private void onDatePicked(int carType, Date date, View v) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("");
        switch (carType) {
            case 0:
                registerDate = simpleDateFormat.format(date);
                add_car_register_tv.setText(simpleDateFormat2.format(date));
                break;
            case 1:
                buyDate = simpleDateFormat.format(date);
                add_car_buy_tv.setText(simpleDateFormat2.format(date));
                break;
        }
    }

    /**
     * Filled only by onSuccess from the parsed JSON response; while it is null or empty, the brand
     * dialog refuses to open.
     */
    List<CarNameBean> carBrands;

    private void showBrandDialog() {
        if(carBrands == null || carBrands.size() == 0){
            Toasty.info(appContext, "\u672a\u80fd\u83b7\u53d6\u6c7d\u8f66\u54c1\u724c", Toast.LENGTH_SHORT).show();
            return;
        }
        // Hides both the custom and the system keyboard before the dialog opens. keyboardUtils is
        // null until a plate field has been touched, hence the check.
        if(keyboardUtils != null){
            keyboardUtils.hideKeyboard();
            keyboardUtils.hideSoftInputMethod();
        }
        // A new CarBrand dialog is built on every call and replaces brandPicker, so
        // handleBackPressed always sees the newest one.
        brandPicker = CarBrand.newDialog(_mActivity).setData(carBrands).setOnItemClickListener(this::onBrandSelected).create();
        brandPicker.show();
    }

    private void onBrandSelected(CarNameBean bean) {
        // Only the chosen brand's getN value reaches the label; the lists below are rebuilt from
        // every brand in carBrands, not from the chosen one alone.
        add_car_brand_tv.setText(bean.getN());
        KLog.a(bean.getI());
        int i = 0;
        // Setting brandLoaded opens the gate in showModelPicker; it is never reset, so later model
        // clicks go straight to the picker.
        brandLoaded = true;
        brandNames = new ArrayList<>();
        modelsByBrand = new SparseArray<>();
        List<CarNameBean> brands = carBrands;
        for (CarNameBean brand : brands) {
            brandNames.add(brand.getN());
            LinkedList<String> carModels = new LinkedList<>();
            for (CarModelBean car : brand.getList()) {
                carModels.add(car.getN());
            }
            // The SparseArray key is the brand's loop position, which matches its index in
            // brandNames; ViewMiddle depends on that pairing.
            modelsByBrand.put(i, carModels);
            i++;
        }

        showModelPicker(brandNames, modelsByBrand);
    }


    /**
     * The parameters hide the fields of the same names, so the lists shown are whichever the
     * caller passes. A click on the model row passes the fields, and onBrandSelected passes the
     * lists it has just rebuilt.
     */
    private void showModelPicker(ArrayList<String> brandNames, SparseArray<LinkedList<String>> modelsByBrand) {
        // Before any brand is chosen, this opens the brand dialog and shows a toast instead of a
        // picker, making brand selection come first.
        if(!brandLoaded){
            showBrandDialog();
            Toasty.info(appContext, "", Toast.LENGTH_SHORT).show();
            return;
        }
        if (carBrands == null) {
            return;
        }
        if (brandNames == null || modelsByBrand == null) {
            return;
        }
        ViewMiddle holder = new ViewMiddle(_mActivity, brandNames, modelsByBrand);
        holder.setOnSelectListener(this);
        ViewHolder holder2 = new ViewHolder(holder);
        // Each call builds a new DialogPlus with 120 as its content height, and onSelect dismisses
        // the latest one.
        brandDialog = DialogPlus.newDialog(_mActivity).setContentHolder(holder2).setContentHeight(120).setCancelable(true).create();
        brandDialog.show();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindInputListeners() {
        pwdInputs = new EditText[]{mEtPwd1, mEtPwd2, mEtPwd3, mEtPwd4, mEtPwd5, mEtPwd6, mEtPwd7, mEtPwd8};
        car_num_input_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This watcher reacts only to the plate's main field: it hides the custom keyboard
                // once that field holds 7 characters when the box is checked, or 6 when it is not.
                if (s.length() == 0) {
                    return;
                }
                if (add_new_chk.isChecked()) {
                    if (s.length() == 7) {
                        keyboardUtils.hideKeyboard();
                    }
                } else {
                    if (s.length() == 6) {
                        keyboardUtils.hideKeyboard();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtPwd1.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Deleting the last character here does nothing; typing moves focus and the
                // keyboard target straight to mEtPwd2 (pwdInputs[1]), skipping car_num_input_et.
                if (s.length() == 0) {
                    return;
                }

                    keyboardUtils.setEditText(pwdInputs[1]);
                    pwdInputs[1].requestFocus();
                    hideSoftInput();


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtPwd2.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Watchers for mEtPwd2 to mEtPwd6 follow one pattern: when the box becomes empty,
                // focus and the keyboard move back one box, and when it gets text, they move
                // forward one box and the system keyboard is hidden again.
                if (s.length() == 0) {
                    keyboardUtils.setEditText(pwdInputs[0]);
                    pwdInputs[0].requestFocus();
                } else {
                    keyboardUtils.setEditText(pwdInputs[2]);
                    pwdInputs[2].requestFocus();
                    hideSoftInput();
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtPwd3.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    keyboardUtils.setEditText(pwdInputs[1]);
                    pwdInputs[1].requestFocus();
                } else {
                    keyboardUtils.setEditText(pwdInputs[3]);
                    pwdInputs[3].requestFocus();
                    hideSoftInput();
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtPwd4.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    keyboardUtils.setEditText(pwdInputs[2]);
                    pwdInputs[2].requestFocus();
                } else {
                    keyboardUtils.setEditText(pwdInputs[4]);
                    pwdInputs[4].requestFocus();
                    hideSoftInput();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtPwd5.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    keyboardUtils.setEditText(pwdInputs[3]);
                    pwdInputs[3].requestFocus();
                } else {
                    keyboardUtils.setEditText(pwdInputs[5]);
                    pwdInputs[5].requestFocus();
                    hideSoftInput();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtPwd6.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    keyboardUtils.setEditText(pwdInputs[4]);
                    pwdInputs[4].requestFocus();
                } else {
                    keyboardUtils.setEditText(pwdInputs[6]);
                    pwdInputs[6].requestFocus();
                    hideSoftInput();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtPwd7.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // mEtPwd7 is the last box unless the check box is on. When it is on, typing moves
                // to mEtPwd8. When it is off, focus goes to car_num_input_et and the custom
                // keyboard closes. Deleting moves back to mEtPwd6 and returns before
                // hideSoftInput.
                if (add_new_chk.isChecked()) {
                    if (s.length() == 0) {
                        keyboardUtils.setEditText(pwdInputs[5]);
                        pwdInputs[5].requestFocus();
                        return;
                    } else {
                        keyboardUtils.setEditText(pwdInputs[7]);
                        pwdInputs[7].requestFocus();
                    }
                } else {
                    if (s.length() == 0) {
                        keyboardUtils.setEditText(pwdInputs[5]);
                        pwdInputs[5].requestFocus();
                        return;
                    } else {
                        car_num_input_et.requestFocus();
                        keyboardUtils.hideKeyboard();
                    }
                }
                hideSoftInput();


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtPwd8.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying mEtPwd8 moves focus back to mEtPwd7; filling it ends entry by focusing
                // car_num_input_et and hiding both keyboards.
                if (s.length() == 0) {
                    keyboardUtils.setEditText(pwdInputs[6]);
                    pwdInputs[6].requestFocus();

                } else {
                    car_num_input_et.requestFocus();
                    keyboardUtils.hideKeyboard();
                    hideSoftInput();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        car_num_input_et.setOnTouchListener(this::onCarNumTouch);
        mEtPwd1.setOnTouchListener(this::onPwd1Touch);
        mEtPwd2.setOnTouchListener(this::onPwd2Touch);
        mEtPwd3.setOnTouchListener(this::onPwd3Touch);
        mEtPwd4.setOnTouchListener(this::onPwd4Touch);
        mEtPwd5.setOnTouchListener(this::onPwd5Touch);
        mEtPwd6.setOnTouchListener(this::onPwd6Touch);
        mEtPwd7.setOnTouchListener(this::onPwd7Touch);
        mEtPwd8.setOnTouchListener(this::onPwd8Touch);
    }

    /**
     * Unlike the box handlers, this runs on every touch action, not only ACTION_UP. Each time it
     * suppresses the system keyboard and shows the custom one on car_num_input_et, and returns
     * false so the EditText still gets the touch for focus and cursor.
     */
    private boolean onCarNumTouch(View v, MotionEvent event) {
        if (keyboardUtils == null) {
            keyboardUtils = new Keyboard_Utils(_mActivity, keyboard_view, car_num_input_et);
            keyboardUtils.hideSoftInputMethod();
            keyboardUtils.showKeyboard();
        } else {
            keyboardUtils.setEditText(car_num_input_et);
            keyboardUtils.hideSoftInputMethod();
            keyboardUtils.showKeyboard();
        }
        return false;
    }

    /**
     * On finger-up, selectAll makes the next key replace the box's content instead of adding to
     * it. The handler then creates or retargets the shared keyboard helper for this box. Returning
     * false lets the EditText handle the touch as usual. mEtPwd2 to mEtPwd8 use the same pattern
     * below.
     */
    private boolean onPwd1Touch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            KLog.a(keyboardUtils + "");
            mEtPwd1.selectAll();
            if (keyboardUtils == null) {
                keyboardUtils = new Keyboard_Utils(_mActivity, keyboard_view, mEtPwd1);
                keyboardUtils.hideSoftInputMethod();
                keyboardUtils.showKeyboard();
            } else {
                keyboardUtils.setEditText(mEtPwd1);
                keyboardUtils.hideSoftInputMethod();
                keyboardUtils.showKeyboard();
            }
        }
        return false;
    }

    private boolean onPwd2Touch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mEtPwd2.selectAll();
            if (keyboardUtils == null) {
                keyboardUtils = new Keyboard_Utils(_mActivity, keyboard_view, mEtPwd2);
                keyboardUtils.hideSoftInputMethod();
                keyboardUtils.showKeyboard();
            } else {
                keyboardUtils.setEditText(mEtPwd2);
                keyboardUtils.hideSoftInputMethod();
                keyboardUtils.showKeyboard();
            }
        }
        return false;
    }

    private boolean onPwd3Touch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mEtPwd3.selectAll();
            if (keyboardUtils == null) {
                keyboardUtils = new Keyboard_Utils(_mActivity, keyboard_view, mEtPwd3);
                keyboardUtils.hideSoftInputMethod();
                keyboardUtils.showKeyboard();
            } else {
                keyboardUtils.setEditText(mEtPwd3);
                keyboardUtils.hideSoftInputMethod();
                keyboardUtils.showKeyboard();
            }
        }
        return false;
    }

    private boolean onPwd4Touch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mEtPwd4.selectAll();
            if (keyboardUtils == null) {
                keyboardUtils = new Keyboard_Utils(_mActivity, keyboard_view, mEtPwd4);
                keyboardUtils.hideSoftInputMethod();
                keyboardUtils.showKeyboard();
            } else {
                keyboardUtils.setEditText(mEtPwd4);
                keyboardUtils.hideSoftInputMethod();
                keyboardUtils.showKeyboard();
            }
        }
        return false;
    }

    private boolean onPwd5Touch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mEtPwd5.selectAll();
            if (keyboardUtils == null) {
                keyboardUtils = new Keyboard_Utils(_mActivity, keyboard_view, mEtPwd5);
                keyboardUtils.hideSoftInputMethod();
                keyboardUtils.showKeyboard();
            } else {
                keyboardUtils.setEditText(mEtPwd5);
                keyboardUtils.hideSoftInputMethod();
                keyboardUtils.showKeyboard();
            }
        }
        return false;
    }

    private boolean onPwd6Touch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mEtPwd6.selectAll();
            if (keyboardUtils == null) {
                keyboardUtils = new Keyboard_Utils(_mActivity, keyboard_view, mEtPwd6);
                keyboardUtils.hideSoftInputMethod();
                keyboardUtils.showKeyboard();
            } else {
                keyboardUtils.setEditText(mEtPwd6);
                keyboardUtils.hideSoftInputMethod();
                keyboardUtils.showKeyboard();
            }
        }
        return false;
    }

    private boolean onPwd7Touch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mEtPwd7.selectAll();
            if (keyboardUtils == null) {
                keyboardUtils = new Keyboard_Utils(_mActivity, keyboard_view, mEtPwd7);
                keyboardUtils.hideSoftInputMethod();
                keyboardUtils.showKeyboard();
            } else {
                keyboardUtils.setEditText(mEtPwd7);
                keyboardUtils.hideSoftInputMethod();
                keyboardUtils.showKeyboard();
            }
        }
        return false;
    }

    private boolean onPwd8Touch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mEtPwd8.selectAll();
            if (keyboardUtils == null) {
                keyboardUtils = new Keyboard_Utils(_mActivity, keyboard_view, mEtPwd8);
                keyboardUtils.hideSoftInputMethod();
                keyboardUtils.showKeyboard();
            } else {
                keyboardUtils.setEditText(mEtPwd8);
                keyboardUtils.hideSoftInputMethod();
                keyboardUtils.showKeyboard();
            }
        }
        return false;
    }

    private void initInputState() {
        // Initialises the service again and requests the list; the response reaches onSuccess,
        // which fills carBrands.
        localStore.initService(AppConfig.BASE_URL, false);
        localStore.getCarList();
    }

    /**
     * Gate for showModelPicker, set only in onBrandSelected.
     */
    private boolean brandLoaded = false;

    @Override
    public void onSuccess(String method, String result) {
        // A successful response always clears the loading indicator first. An empty body is logged
        // and ignored, so carBrands keeps its previous value.
        hideLoading();
        if (TextUtils.isEmpty(result)) {
            KLog.e("result is empty");
            return;
        }
        switch (method) {
            case "":
                // One response key parses the body into the CarNameBean list that the brand dialog
                // shows.
                carBrands = JSON.parseArray(result, CarNameBean.class);
                break;
            case "addVehicles":
                // After a vehicle is added, the code reports result code 100 with no data to the
                // fragment that opened this one, then leaves the screen.
                setFragmentResult(100, null);
                Toasty.success(appContext, "", Toast.LENGTH_LONG, true).show();
                _mActivity.onBackPressed();
                break;
        }
    }

    @Override
    public void onFailure(String method, JSONObject result) {
        hideLoading();
        if (method.equals("")) {
            hideLoading();
        }
        if (method.equals("carModel")) {

        }

        switch (method) {
            case "addVehicles":
                // On a failed add, the server's resultMsg field is shown to the user; other method
                // keys show nothing.
                Toasty.warning(appContext, result.getString("resultMsg"), Toast.LENGTH_LONG, true).show();
                break;
        }
    }


    @Override
    public void onSelect(String car) {
        // Receives the model chosen in ViewMiddle, writes it to the model label that
        // validateAndSubmit checks, and closes the model dialog.
        add_car_model_tv.setText(car);
        brandDialog.dismiss();
    }
}

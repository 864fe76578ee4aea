/*
 * Collects a vehicle's plate number, brand and model from the user and submits them through
 * localStore, with replies returning through the ResultCallback methods keyed by a where string.
 * The plate is typed one character per box into seven EditTexts, plus an eighth shown only while
 * the checkbox is ticked, and a WEditText. All of these are driven by one custom KeyboardView
 * through a single shared Keyboard_Utils that is retargeted to whichever field is touched or
 * reached. Text watchers move focus forward when a box fills and back when it empties. A fetched
 * brand list feeds a brand dialog; the chosen brand's models then feed a two-level picker inside a
 * DialogPlus. Click and keyboard wiring happens in afterEnterAnimation, so none of it is active
 * before the enter animation finishes.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.callback.ResultCallback;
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

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Fragment that implements ResultCallback to receive localStore replies and
 * ViewMiddle.OnSelectListener to receive the model chosen in the picker.
 */
public class FragmentAddCar extends BaseFragment implements ResultCallback, ViewMiddle.OnSelectListener {

    @BindView(R.id.header_title)
    TextView mHeaderTitle;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.car_license_plate)
    TextView car_license_plate;
    @BindView(R.id.car_num_input_et)
    WEditText car_num_input_et;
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
    @BindView(R.id.add_car_btn)
    Button add_car_btn;
    @BindView(R.id.add_new_chk)
    CheckBox add_new_chk;
    @BindView(R.id.car_select_band)
    RelativeLayout car_select_band;
    @BindView(R.id.add_car_brand_tv)
    TextView add_car_brand_tv;
    @BindView(R.id.car_select_model)
    RelativeLayout car_select_model;
    @BindView(R.id.add_car_model_tv)
    TextView add_car_model_tv;
    @BindView(R.id.keyboard_view)
    KeyboardView keyboard_view;
    @BindView(R.id.add_selected_pre)
    RelativeLayout add_selected_pre;
    /**
     * Shared driver for the custom keyboard. It stays null until the first touch on any plate
     * field creates it, and later touches call setEditText on it instead of building a new one.
     */
    private Keyboard_Utils keyboardUtils;

    /**
     * Returns a fragment carrying an empty argument bundle.
     */
    public static FragmentAddCar newInstance(String from) {
        FragmentAddCar fragment = new FragmentAddCar();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public void onNewBundle(Bundle arguments) {
        super.onNewBundle(arguments);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater,container,savedInstanceState);
        // Binds every @BindView field against rootView, so each field access in the rest of the
        // class depends on this call having run first.
        ButterKnife.bind(this, rootView);
        return rootView;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHeaderTitle.setVisibility(View.VISIBLE);
        mHeaderTitle.setText("");

    }

    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        // 返回
        RxView.clicks(header_btn_lay).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Object o) ->
        {
            _mActivity.onBackPressed();
        });
        // 添加车辆
        RxView.clicks(add_car_btn).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Object o) ->
        {
            submitCar();
        });
        // 选择车辆品牌
        RxView.clicks(car_select_band).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Object o) ->
        {
            showBrandPicker();
        });
        // 选择车辆型号
        RxView.clicks(car_select_model).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe((Object o) ->
        {
            // Passes the current fields. Before any brand has been chosen they are still the empty
            // initial collections, and showModelPicker then sends the user to the brand picker
            // instead.
            showModelPicker(modelNames,modelMap);

        });
        // Shows or hides the eighth box. submitCar reads box eight only while the box is checked,
        // so text left in it while hidden is ignored.
        add_new_chk.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (isChecked)
            {
                mEtPwd8.setVisibility(View.VISIBLE);
            } else
            {
                mEtPwd8.setVisibility(View.GONE);
            }
        });

        mEtPwd1.setTag("");
        mEtPwd2.setTag("");
        // Watchers and touch listeners are attached before resetState sends its request, so input
        // handling is ready however fast the reply comes.
        initInputWatchers();
        resetState();
    }

    @Override
    protected void initData() {
        super.initData();
        // Registers this fragment with localStore, the object whose requests report back through
        // onSuccess and onFailure below.
        localStore.attachView(this);
        localStore.initService(AppConfig.BASE_URL,false);

    }




    /**
     * Kept as a field so handleBackPressed can tell whether the brand dialog is on screen.
     */
    CarBrand brandDialog;


    @Override
    public Boolean handleBackPressed() {

        // While the brand dialog is showing, a back press only closes the dialog and returns false
        // instead of going on to the base handling.
        if (brandDialog != null && brandDialog.isShowing()) {

            brandDialog.dismiss();
            return false;

        }
        return super.handleBackPressed();
    }

    /**
     * 提交车辆
     */
    private void submitCar() {

        // Concatenation order is box one, then the WEditText, then boxes two to seven. For example
        // "A" in box one, an empty WEditText and "1" to "6" in boxes two to seven give "A123456",
        // seven characters.
        StringBuilder builder = new StringBuilder();
        builder.append(mEtPwd1.getText().toString());
        builder.append(car_num_input_et.getText().toString());
        builder.append(mEtPwd2.getText().toString());
        builder.append(mEtPwd3.getText().toString());
        builder.append(mEtPwd4.getText().toString());
        builder.append(mEtPwd5.getText().toString());
        builder.append(mEtPwd6.getText().toString());
        builder.append(mEtPwd7.getText().toString());

        if (add_new_chk.isChecked()) {
            builder.append(mEtPwd8.getText().toString());
        }

        // trim only strips leading and trailing whitespace, so the length checks below count every
        // character typed in between.
        plateNumber = builder.toString().trim();

        if (TextUtils.isEmpty(plateNumber)) {
            Toasty.info(appContext,"",Toast.LENGTH_SHORT,true).show();
            return;
        }

        // With the checkbox ticked the plate must be exactly 8 characters, otherwise exactly 7.
        // Only after the length passes is AppHelper.isLicensePlate consulted, and each failure
        // shows a toast and returns without sending anything.
        if (add_new_chk.isChecked()) {
            if (plateNumber.length() != 8) {
                Toasty.info(appContext,"\u65b0\u80fd\u6e90\u8f66\u724c\u53f7\u5e94\u8be5\u4e3a7\u4f4d",Toast.LENGTH_SHORT,true).show();
                return;
            }
            if (!AppHelper.isLicensePlate(plateNumber)){
                Toasty.info(appContext,"",Toast.LENGTH_SHORT,true).show();
                return;
            }
        } else {
            if (plateNumber.length() != 7) {
                Toasty.info(appContext,"",Toast.LENGTH_SHORT,true).show();
                return;
            }
            if (!AppHelper.isLicensePlate(plateNumber)){
                Toasty.info(appContext,"",Toast.LENGTH_SHORT,true).show();
                return;
            }
        }

        showToast("");
        // Re-initialises the service before building the request.
        localStore.initService(AppConfig.BASE_URL,false);
        // A TreeMap keeps the keys in sorted order, so getSign always sees the parameters in the
        // same order. The sign is computed before the sign key itself is put, so it covers only
        // the other entries.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("userId", "" + UserManager.getInstance().userInfo.get("user_id"));
        params.put("", plateNumber);
        params.put("carBrand", add_car_brand_tv.getText().toString().trim());
        params.put("carModel", add_car_model_tv.getText().toString().trim());
        // isEnergy is "1" only while the checkbox is ticked, matching the 8-character rule above;
        // isDefault is always sent as "0".
        params.put("isEnergy", add_new_chk.isChecked() ? "1" : "0");
        params.put("isDefault", "0");
        params.put("sign", appHelper.getSign(params));

        // Sends the same values that were signed, read back from the map. The reply is handled by
        // onSuccess or onFailure under the addVehicles branch.
        localStore.addVehicles(params.get("userId"), params.get(""),
                params.get("carBrand"), params.get("carModel"),
                params.get("isEnergy"), params.get("isDefault"),
                params.get("sign"));

    }



    /**
     * Stays null until onSuccess parses a response into it; showBrandPicker refuses to open while
     * it is null or empty.
     */
    List<CarNameBean> brandList;
    /**
     * The most recently assembled plate, overwritten on every submit attempt.
     */
    String plateNumber;
    /**
     * 显示品牌
     */
    private void showBrandPicker() {
        if (brandList == null || brandList.size() == 0) {
            Toasty.info(appContext,"",Toast.LENGTH_SHORT).show();
            return;
        }
        // Keyboard_Utils may not exist yet if no plate field was touched, hence the null check.
        // When it exists, both the custom keyboard and the system input method are hidden before
        // the dialog opens.
        if (keyboardUtils != null){
            keyboardUtils.hideKeyboard();
            keyboardUtils.hideSoftInputMethod();
        }
        // A new dialog is built on every call and stored in brandDialog, replacing any earlier
        // one; a tapped item goes to onBrandSelected.
        brandDialog = CarBrand.newDialog(_mActivity).setData(brandList).setOnItemClickListener(this::onBrandSelected).create();
        brandDialog.show();
    }

    /**
     * Gate used by showModelPicker. It becomes true on the first brand choice and is never set
     * back to false.
     */
    boolean brandSelected = false;
    /**
     * Position i in modelNames matches key i in modelMap, which holds the sub-entries of that
     * model.
     */
    ArrayList<String> modelNames = new ArrayList<>();
    SparseArray<LinkedList<String>> modelMap = new SparseArray<>();

    private void onBrandSelected(CarNameBean bean) {
        add_car_brand_tv.setText(bean.getN());
        KLog.a(bean.getI());
        brandSelected = true;
        // Fresh collections replace those of any earlier brand, so choosing a second brand never
        // mixes in the first brand's models.
        modelNames = new ArrayList<>();
        modelMap = new SparseArray<>();
        int index = 0;
        // Example: a brand whose list has model A with entries a1 and a2, and model B with entry
        // b1, gives modelNames [A, B] and modelMap {0: [a1, a2], 1: [b1]}.
        for (CarModelBean modelBean : bean.getList()) {
            modelNames.add(modelBean.getN());
            LinkedList<String> strings = new LinkedList<>();
            for (CarModelBean modelType : modelBean.getList()) {
                strings.add(modelType.getN());
            }
            modelMap.put(index, strings);
            index++;
        }
        // The model picker opens right after a brand is picked, using the collections just built.
        showModelPicker(modelNames,modelMap);
    }

    DialogPlus modelDialog;
    /**
     * 显示型号
     */
    private void showModelPicker(ArrayList<String> key,SparseArray<LinkedList<String>> value) {

        // Before any brand choice, this opens the brand picker and shows a toast instead of the
        // model picker.
        if (!brandSelected) {
            showBrandPicker();
            Toasty.info(appContext,"",Toast.LENGTH_SHORT).show();
            return;
        }
        // Returns silently, with no dialog, if the brand list was never loaded.
        if (brandList == null || key == null || value == null)
            return;

        ViewMiddle viewMiddle = new ViewMiddle(_mActivity,key,value);
        viewMiddle.setOnSelectListener(this);

        ViewHolder holder = new ViewHolder(viewMiddle);
        // The ViewMiddle picker sits in a cancelable DialogPlus with a fixed content height of
        // 120. The dialog is kept in modelDialog so onSelect can dismiss it.
        modelDialog = DialogPlus.newDialog(_mActivity).setContentHolder(holder).setContentHeight(120).setCancelable(true).create();
        modelDialog.show();
    }

    EditText[] pwdEditTexts;

    /**
     * 设置输入监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initInputWatchers() {

        // Index 0 to 7 match boxes one to eight. The watchers below use these indices to find the
        // previous and next box.
        pwdEditTexts = new EditText[]{mEtPwd1, mEtPwd2, mEtPwd3, mEtPwd4, mEtPwd5, mEtPwd6, mEtPwd7, mEtPwd8};

        car_num_input_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides the custom keyboard when the WEditText reaches exactly 7 characters with
                // the checkbox ticked, or exactly 6 without it. Because the test is for equality,
                // going past that length does not hide it again.
                if (s.length() == 0) {

                } else {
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
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 第一位
        mEtPwd1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A filled first box moves focus and the keyboard target to box two. Emptying box
                // one moves nowhere, since there is no box before it.
                if (s.length() == 0) {

                } else {
                    keyboardUtils.setEditText(pwdEditTexts[1]);
                    pwdEditTexts[1].requestFocus();
                    hideSoftInput();
                }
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
                // Boxes two to six follow the same pattern. An emptied box sends focus and the
                // keyboard target back one box, and a filled box sends them forward one box and
                // hides the system input method.
                if (s.length() == 0) {
                    keyboardUtils.setEditText(pwdEditTexts[0]);
                    pwdEditTexts[0].requestFocus();

                } else {
                    keyboardUtils.setEditText(pwdEditTexts[2]);
                    pwdEditTexts[2].requestFocus();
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
                    keyboardUtils.setEditText(pwdEditTexts[1]);
                    pwdEditTexts[1].requestFocus();

                } else {
                    keyboardUtils.setEditText(pwdEditTexts[3]);
                    pwdEditTexts[3].requestFocus();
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
                    keyboardUtils.setEditText(pwdEditTexts[2]);
                    pwdEditTexts[2].requestFocus();

                } else {
                    keyboardUtils.setEditText(pwdEditTexts[4]);
                    pwdEditTexts[4].requestFocus();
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
                    keyboardUtils.setEditText(pwdEditTexts[3]);
                    pwdEditTexts[3].requestFocus();

                } else {
                    keyboardUtils.setEditText(pwdEditTexts[5]);
                    pwdEditTexts[5].requestFocus();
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
                    keyboardUtils.setEditText(pwdEditTexts[4]);
                    pwdEditTexts[4].requestFocus();

                } else {
                    keyboardUtils.setEditText(pwdEditTexts[6]);
                    pwdEditTexts[6].requestFocus();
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
                // Box seven branches on the checkbox. With it ticked, a filled box moves on to box
                // eight. Without it, focus goes to the WEditText and the custom keyboard is
                // hidden. In both cases an emptied box moves back to box six.
                if (add_new_chk.isChecked()) {
                    if (s.length() == 0) {
                        keyboardUtils.setEditText(pwdEditTexts[5]);
                        pwdEditTexts[5].requestFocus();
                        // Returning here skips the hideSoftInput call at the end, which then runs
                        // only on the forward paths.
                        return;
                    } else {
                        keyboardUtils.setEditText(pwdEditTexts[7]);
                        pwdEditTexts[7].requestFocus();
                    }
                } else {
                    if (s.length() == 0) {
                        keyboardUtils.setEditText(pwdEditTexts[5]);
                        pwdEditTexts[5].requestFocus();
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
                // Box eight, the last box, steps back to box seven when emptied. When filled it
                // passes focus to the WEditText and hides both keyboards.
                if (s.length() == 0) {
                    keyboardUtils.setEditText(pwdEditTexts[6]);
                    pwdEditTexts[6].requestFocus();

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

        // This listener is not limited to ACTION_UP, so it runs on every touch event of the
        // WEditText. Returning false lets the EditText still handle the touch itself for focus and
        // cursor placement.
        car_num_input_et.setOnTouchListener((View v, MotionEvent event) ->
        {
            if (keyboardUtils == null) {
                // The first touch on any field creates the shared Keyboard_Utils bound to that
                // field. The system input method is hidden before the custom keyboard is shown, so
                // the two never appear together.
                keyboardUtils = new Keyboard_Utils(_mActivity, keyboard_view, car_num_input_et);
                keyboardUtils.hideSoftInputMethod();
                keyboardUtils.showKeyboard();
            } else {
                keyboardUtils.setEditText(car_num_input_et);
                keyboardUtils.hideSoftInputMethod();
                keyboardUtils.showKeyboard();
            }
            return false;
        });
        mEtPwd1.setOnTouchListener((View v, MotionEvent event) ->
        {
            // Acts only on ACTION_UP, so one tap reacts once. selectAll makes the next key typed
            // replace the box's single character instead of adding to it.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                KLog.a("" + keyboardUtils);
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
        });
        // Boxes two to eight repeat the box one handler, each making itself the keyboard target
        // when tapped.
        mEtPwd2.setOnTouchListener((View v, MotionEvent event) ->
        {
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
        });
        mEtPwd3.setOnTouchListener((View v, MotionEvent event) ->
        {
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
        });
        mEtPwd4.setOnTouchListener((View v, MotionEvent event) ->
        {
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
        });
        mEtPwd5.setOnTouchListener((View v, MotionEvent event) ->
        {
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
        });
        mEtPwd6.setOnTouchListener((View v, MotionEvent event) ->
        {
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
        });
        mEtPwd7.setOnTouchListener((View v, MotionEvent event) ->
        {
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
        });
        mEtPwd8.setOnTouchListener((View v, MotionEvent event) ->
        {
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
        });

    }



    /**
     * Requests data from localStore on entry. brandList is filled only when onSuccess parses a
     * reply, so the brand picker stays unavailable until then.
     */
    private void resetState() {
        localStore.initService(AppConfig.BASE_URL,false);
        localStore.getCarList();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_car;
    }

    @Override
    public void onSuccess(String where, String result) {
        // The loading indicator is cleared for every reply, including an empty one, which is then
        // logged and ignored.
        hideLoading();
        if (TextUtils.isEmpty(result)) {
            KLog.e("result is empty");
            return;
        }

        // Replaces brandList entirely with the parsed CarNameBean array.
        if (where.equals("")) {
            brandList = JSON.parseArray(result, CarNameBean.class);

        }

        // After a successful add, returns result code 100 with no data to the previous fragment,
        // shows a toast and leaves the screen.
        if (where.equals("addVehicles")) {
            setFragmentResult(100, null);
            Toasty.success(appContext,"",Toast.LENGTH_LONG,true).show();
            _mActivity.onBackPressed();
        }


    }

    @Override
    public void onFailure(String where, JSONObject result) {
        hideLoading();
        if (where.equals("")){
            hideLoading();

        }
        if (where.equals("carModel")) {

        }

        if (where.equals("addVehicles")) {
            // Failure to add shows the resultMsg field of the returned JSON and keeps the user on
            // the form so they can edit and resubmit.
            Toasty.warning(appContext,result.getString("resultMsg"),Toast.LENGTH_LONG,true).show();
        }
    }



    @Override
    public void onSelect(String s) {
        add_car_model_tv.setText(s);
        modelDialog.dismiss();
    }
}

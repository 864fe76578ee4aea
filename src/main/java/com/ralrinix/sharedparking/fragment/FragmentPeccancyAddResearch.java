/*
 * Collects a vehicle plate, frame number and engine number, checks them, and posts them to the
 * violation-inquiry endpoint; on success it opens the result fragment with the server response.
 * The plate is typed into eight single boxes plus car_num_input_et through a custom keyboard from
 * Keyboard_Utils, which is built on the first touch and afterwards re-pointed at whichever box is
 * touched or comes next. Text watchers move focus forward when a box gets text and back when it is
 * cleared, and filling the last box calls queryCarCity to fill car_city_tv. submitQuery and
 * queryCarCity both rebuild the shared carNo field from the boxes in the same order before
 * validating it. Click handlers are attached only after the enter animation finishes.
 */
package com.ralrinix.sharedparking.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.ralrinix.sharedparking.R;
import com.ralrinix.sharedparking.util.AppHelper;
import com.ralrinix.sharedparking.util.HttpUtil;
import com.ralrinix.sharedparking.util.UserManager;
import com.ralrinix.sharedparking.view.EllipsizeTextView;
import com.obnolix.librarycarnumberinputer.Keyboard_Utils;
import com.obnolix.librarywview.WEditText;

import es.dmoral.toasty.Toasty;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * 查询违章 tab -> 添加车子
 */
public class FragmentPeccancyAddResearch extends BaseFragment implements Keyboard_Utils.IKeyboardListner {
    /**
     * Creates the fragment with an empty argument Bundle; the from parameter is not stored in it.
     */
    public static FragmentPeccancyAddResearch newInstance(String from) {
        Bundle args = new Bundle();
        FragmentPeccancyAddResearch fragment = new FragmentPeccancyAddResearch();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The plate boxes mEtPwd1 to mEtPwd8 are read in the order mEtPwd1, car_num_input_et, mEtPwd2
     * to mEtPwd7, and then mEtPwd8 only while add_new_chk is checked.
     */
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
     * Switches between the 7-character and 8-character plate rules: it shows or hides mEtPwd8,
     * decides whether mEtPwd8 goes into carNo, and changes where mEtPwd7's watcher sends focus.
     */
    @BindView(R.id.add_new_chk)
    CheckBox add_new_chk;
    @BindView(R.id.wenhao_lay1)
    LinearLayout wenhao_lay1;
    /**
     * Its text is appended between mEtPwd1 and mEtPwd2 when carNo is built, so anything typed here
     * counts toward the plate length.
     */
    @BindView(R.id.car_num_input_et)
    WEditText car_num_input_et;
    @BindView(R.id.car_engine_et)
    EditText car_engine_et;
    @BindView(R.id.car_frame_et)
    EditText car_frame_et;
    @BindView(R.id.wenhao_lay2)
    LinearLayout wenhao_lay2;
    @BindView(R.id.car_city_tv)
    TextView car_city_tv;
    @BindView(R.id.header_btn_lay)
    LinearLayout header_btn_lay;
    @BindView(R.id.header_title)
    EllipsizeTextView header_title;
    @BindView(R.id.header_edit_lay)
    LinearLayout header_edit_lay;
    @BindView(R.id.header_right_tv)
    TextView header_right_tv;
    @BindView(R.id.add_car_btn)
    Button add_car_btn;
    /**
     * Passed to each new Keyboard_Utils together with the field it should edit.
     */
    @BindView(R.id.keyboard_view)
    KeyboardView keyboard_view;
    /**
     * Index i holds mEtPwd(i+1), so the watcher of box n steps back to pwdFields[n-2] and forward
     * to pwdFields[n]; the array is null until initPwdFields runs from onViewCreated.
     */
    EditText[] pwdFields;           // EditText 数组，方便遍历;
    /**
     * Null until the first touch on car_num_input_et or a plate box; the text watchers call it
     * without a null check, so they depend on a touch having created it first.
     */
    private Keyboard_Utils keyboardUtils;//键盘

    @Override
    public void onNewBundle(Bundle args) {
        super.onNewBundle(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        header_title.setVisibility(View.VISIBLE);
        header_edit_lay.setVisibility(View.VISIBLE);
        header_title.setText("查询违章");
        header_right_tv.setText("订单");

        //新能源车牌号显示第八位
        add_new_chk.setOnCheckedChangeListener(this::onAddNewCheckedChanged);

        mEtPwd1.setTag("mEtPwd1");
        mEtPwd2.setTag("mEtPwd2");

        //键盘设置初始化
        initPwdFields();
    }

    /**
     * Only visibility changes; text left in mEtPwd8 stays in the box, but it is ignored while
     * unchecked because submitQuery and queryCarCity read add_new_chk each time they run.
     */
    private void onAddNewCheckedChanged(CompoundButton b, boolean tag) {
        if (tag) {
            mEtPwd8.setVisibility(View.VISIBLE);
        } else {
            mEtPwd8.setVisibility(View.GONE);
        }
    }

    /**
     * All click streams use throttleFirst with 500 ms, so only the first tap in each 500 ms window
     * is handled; a double tap on add_car_btn sends one request, not two.
     */
    @Override
    protected void afterEnterAnimation() {
        super.afterEnterAnimation();
        //返回主页面
        RxView.clicks(header_btn_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onBackClick);
        //添加车辆
        RxView.clicks(add_car_btn)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onQueryClick);
        //订单列表
        RxView.clicks(header_edit_lay)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onOrderClick);
        //地区点击事件
        RxView.clicks(car_city_tv)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onCityClick);
        //问号事件
        RxView.clicks(wenhao_lay1)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onWenhaoLay1Click);
        //问号事件
        RxView.clicks(wenhao_lay2)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(this::onWenhaoLay2Click);

        //发动机输入框的键盘事件
        car_engine_et.setOnEditorActionListener(this::onEditorAction);
    }

    //返回主页面
    private void onBackClick(final Object v) throws Exception {
        _mActivity.onBackPressed();
    }

    //查询
    private void onQueryClick(final Object v) throws Exception {
        submitQuery();
    }

    //订单
    private void onOrderClick(final Object v) throws Exception {
        openOrderList();
    }

    //地区点击事件
    private void onCityClick(final Object v) throws Exception {
        onCityPicked();
    }

    //问号事件 - 示例
    private void onWenhaoLay1Click(Object v) throws Exception {
        showSampleDialog();
    }

    //问号事件 - 示例
    private void onWenhaoLay2Click(Object v) throws Exception {
        showSampleDialog();
    }

    //键盘事件 - 查询
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action submits; returning false leaves the action unconsumed, so the
        // editor's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitQuery();
        }
        return false;
    }

    //示例
    private void showSampleDialog() {
        // Both question-mark areas open this same dialog under the tag sample.
        DialogFragmentPeccancySample dialogFragmentPeccancySample = DialogFragmentPeccancySample.newInstance();
        dialogFragmentPeccancySample.show(getFragmentManager(), "sample");
    }

    /**
     * Written by both submitQuery and queryCarCity; it holds whatever the most recent of the two
     * built.
     */
    private String carNo;//车牌号

    //查询按钮
    private void submitQuery() {
        // Example: one character in each of mEtPwd1 to mEtPwd7 with car_num_input_et empty gives
        // length 7, which passes the unchecked rule; with add_new_chk checked and mEtPwd8 filled
        // as well the length is 8.
        StringBuffer cpSb = new StringBuffer();
        cpSb.append(mEtPwd1.getText().toString());
        cpSb.append(car_num_input_et.getText().toString());
        cpSb.append(mEtPwd2.getText().toString());
        cpSb.append(mEtPwd3.getText().toString());
        cpSb.append(mEtPwd4.getText().toString());
        cpSb.append(mEtPwd5.getText().toString());
        cpSb.append(mEtPwd6.getText().toString());
        cpSb.append(mEtPwd7.getText().toString());
        if (add_new_chk.isChecked())
            cpSb.append(mEtPwd8.getText().toString());
        // trim strips only leading and trailing whitespace, so a blank box in the middle shortens
        // the plate instead of adding a space.
        carNo = cpSb.toString().trim();

        //车牌号
        if (TextUtils.isEmpty(carNo)) {
            // Checks run in the order plate empty, frame empty, frame format, engine empty, plate
            // length, plate format; the first failure shows one toast and returns, so the user
            // sees only that message.
            Toasty.info(appContext, "请输入车牌号", Toast.LENGTH_SHORT, true).show();
            return;
        }

        //车架号
        if (TextUtils.isEmpty(car_frame_et.getText().toString().trim())) {
            Toasty.info(appContext, "请输入车架号", Toast.LENGTH_SHORT, true).show();
            return;
        }

        // The frame number is format-checked by appHelper.isFrameNumber only after the empty
        // check; the engine number below is checked for emptiness only.
        if (!appHelper.isFrameNumber(car_frame_et.getText().toString().trim())) {
            Toasty.info(appContext, "请输入正确的车架号", Toast.LENGTH_SHORT, true).show();
            return;
        }


        //发动机号
        if (TextUtils.isEmpty(car_engine_et.getText().toString().trim())) {
            Toasty.info(appContext, "请输入发动机号", Toast.LENGTH_SHORT, true).show();
            return;
        }

        // Length is checked before isLicensePlate, so a plate of the wrong length gets the length
        // message even if its characters are also invalid; checked mode needs 8 characters,
        // unchecked needs 7.
        if (add_new_chk.isChecked()) {
            if (carNo.length() != 8) {
                Toasty.info(appContext, "新能源车牌号应该为7位", Toast.LENGTH_SHORT, true).show();
                return;
            }
            if (!AppHelper.isLicensePlate(carNo)) {
                Toasty.info(appContext, "请输入正确的车牌号", Toast.LENGTH_SHORT, true).show();
                return;
            }
        } else {
            if (carNo.length() != 7) {
                Toasty.info(appContext, "普通车牌号应该为6位", Toast.LENGTH_SHORT, true).show();
                return;
            }
            if (!AppHelper.isLicensePlate(carNo)) {
                Toasty.info(appContext, "请输入正确的车牌号", Toast.LENGTH_SHORT, true).show();
                return;
            }
        }

        // TreeMap keeps the keys sorted, so they iterate as carNo, engineNumber, frameNumber,
        // userId; userId is read from UserManager's userInfo map under user_id.
        TreeMap paramMap = new TreeMap<>();
        paramMap.put("carNo", carNo);
        paramMap.put("engineNumber", car_engine_et.getText().toString().trim());
        paramMap.put("frameNumber", car_frame_et.getText().toString().trim());
        paramMap.put("userId", UserManager.getInstance().userInfo.get("user_id"));
        // onFailure is empty, so a failed request leaves the form unchanged and shows nothing from
        // here.
        appConfig.request(_mActivity, paramMap, "/api/carViolation/addViolationInquiry", new HttpUtil.ResponseCallback() {
            @Override
            public void onFailure() {

            }

            @Override
            public void onSuccess(String response) {
                // The result code 100 is set on this fragment before startWithPop moves on to the
                // result screen.
                FragmentPeccancyAddResearch.this.setFragmentResult(100, null);
                Bundle bundle = new Bundle();
                // The raw response string is handed over unparsed under the key peccancyBean.
                bundle.putString("peccancyBean", response);
                FragmentPeccancyResearchResult fragmentPeccancyResearchResult = FragmentPeccancyResearchResult.newInstance(bundle);
                FragmentPeccancyAddResearch.this.startWithPop(fragmentPeccancyResearchResult);
            }
        });


    }

    //打开订单列表
    private void openOrderList() {
        // Opens the order list with an empty string argument on top of this fragment.
        FragmentPeccancyOrderList fragmentPeccancyOrderList = FragmentPeccancyOrderList.newInstance("");
        start(fragmentPeccancyOrderList);
    }

    //点击地区
    private void onCityPicked() {
    }

    //查询车辆归属地
    private void queryCarCity() {
        // Builds carNo exactly like submitQuery but fails silently: a wrong length or an invalid
        // plate just returns with no toast and no request. Called from the mEtPwd7 and mEtPwd8
        // watchers and from doAction.
        StringBuffer cpSb = new StringBuffer();
        cpSb.append(mEtPwd1.getText().toString());
        cpSb.append(car_num_input_et.getText().toString());
        cpSb.append(mEtPwd2.getText().toString());
        cpSb.append(mEtPwd3.getText().toString());
        cpSb.append(mEtPwd4.getText().toString());
        cpSb.append(mEtPwd5.getText().toString());
        cpSb.append(mEtPwd6.getText().toString());
        cpSb.append(mEtPwd7.getText().toString());
        if (add_new_chk.isChecked())
            cpSb.append(mEtPwd8.getText().toString());
        carNo = cpSb.toString().trim();

        if (add_new_chk.isChecked()) {
            if (carNo.length() != 8) {
                return;
            }
            if (!AppHelper.isLicensePlate(carNo)) {
                return;
            }
        } else {
            if (carNo.length() != 7) {
                return;
            }
            if (!AppHelper.isLicensePlate(carNo)) {
                return;
            }
        }

        // Only carNo is sent for the city lookup; no user id or other field.
        TreeMap<String, String> paramMap = new TreeMap<>();
        paramMap.put("carNo", carNo);

        appConfig.request(_mActivity, paramMap, "/api/carViolation/queryCarCityName", new HttpUtil.ResponseCallback() {
            @Override
            public void onFailure() {
                // A failed request clears the city label.
                car_city_tv.setText("");
            }

            @Override
            public void onSuccess(String response) {
                // isResponseOk runs before the empty check; if either fails, the city label keeps
                // its current text.
                if (!appHelper.isResponseOk(response)) {
                    return;
                }

                if (TextUtils.isEmpty(response)) {
                    return;
                }

                // The body is parsed as a JSON object and cityName is read from it; for example a
                // response carrying an empty or absent cityName clears car_city_tv, while a
                // non-empty one replaces its text.
                JSONObject jsonObject = JSON.parseObject(response);
                String cityName = jsonObject.getString("cityName");
                if (TextUtils.isEmpty(cityName)) {
                    car_city_tv.setText("");
                } else {
                    car_city_tv.setText(cityName);
                }

            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initPwdFields() {
        // The order of this array is what every watcher below indexes into; it must match mEtPwd1
        // to mEtPwd8.
        pwdFields = new EditText[]{mEtPwd1, mEtPwd2, mEtPwd3, mEtPwd4, mEtPwd5, mEtPwd6, mEtPwd7, mEtPwd8};
        // Hides the custom keyboard once car_num_input_et reaches 7 characters in checked mode or
        // 6 in unchecked mode; it moves no focus and starts no city lookup.
        car_num_input_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    return;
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Box 1 only moves forward: clearing it does nothing because there is no earlier box.
        mEtPwd1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    return;
                } else {
                    // The keyboard is retargeted before requestFocus, so the next key goes into
                    // mEtPwd2 rather than back into mEtPwd1.
                    keyboardUtils.setEditText(pwdFields[1]);
                    pwdFields[1].requestFocus();
                    hideSoftInput();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Boxes 2 to 6 share one pattern: clearing moves keyboard and focus back one box, typing
        // moves them forward one box. Example: clearing mEtPwd4 targets pwdFields[2], which is
        // mEtPwd3.
        mEtPwd2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    keyboardUtils.setEditText(pwdFields[0]);
                    pwdFields[0].requestFocus();
                } else {
                    keyboardUtils.setEditText(pwdFields[2]);
                    pwdFields[2].requestFocus();
                    hideSoftInput();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtPwd3.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    keyboardUtils.setEditText(pwdFields[1]);
                    pwdFields[1].requestFocus();
                } else {
                    keyboardUtils.setEditText(pwdFields[3]);
                    pwdFields[3].requestFocus();
                    hideSoftInput();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtPwd4.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    keyboardUtils.setEditText(pwdFields[2]);
                    pwdFields[2].requestFocus();
                } else {
                    keyboardUtils.setEditText(pwdFields[4]);
                    pwdFields[4].requestFocus();
                    hideSoftInput();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mEtPwd5.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    keyboardUtils.setEditText(pwdFields[3]);
                    pwdFields[3].requestFocus();
                } else {
                    keyboardUtils.setEditText(pwdFields[5]);
                    pwdFields[5].requestFocus();
                    hideSoftInput();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mEtPwd6.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    keyboardUtils.setEditText(pwdFields[4]);
                    pwdFields[4].requestFocus();
                } else {
                    keyboardUtils.setEditText(pwdFields[6]);
                    pwdFields[6].requestFocus();
                    hideSoftInput();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Box 7 forwards to mEtPwd8 in checked mode; in unchecked mode it is the last box, so
        // typing ends entry and starts the city lookup.
        mEtPwd7.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (add_new_chk.isChecked()) {
                    if (s.length() == 0) {
                        keyboardUtils.setEditText(pwdFields[5]);
                        pwdFields[5].requestFocus();
                        return;
                    } else {
                        keyboardUtils.setEditText(pwdFields[7]);
                        pwdFields[7].requestFocus();
                    }
                } else {
                    if (s.length() == 0) {
                        keyboardUtils.setEditText(pwdFields[5]);
                        pwdFields[5].requestFocus();
                        return;
                    } else {
                        // Focus goes to car_num_input_et rather than another box, the custom
                        // keyboard is hidden, and queryCarCity then validates the 7-character
                        // plate.
                        car_num_input_et.requestFocus();
                        keyboardUtils.hideKeyboard();
                        //查询车辆归属地
                        queryCarCity();
                    }
                }
                // Reached only when box 7 got text; both clearing branches return before this.
                hideSoftInput();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Last box in checked mode: clearing returns to mEtPwd7, typing ends entry and starts the
        // city lookup for the 8-character plate.
        mEtPwd8.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    keyboardUtils.setEditText(pwdFields[6]);
                    pwdFields[6].requestFocus();
                } else {
                    car_num_input_et.requestFocus();
                    keyboardUtils.hideKeyboard();
                    hideSoftInput();
                    //查询车辆归属地
                    queryCarCity();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //点击事件
        car_num_input_et.setOnTouchListener(this::onCarNumTouch);
        // Each box gets its own touch handler; all of them create or retarget the shared
        // keyboardUtils.
        mEtPwd1.setOnTouchListener(this::onPwd1Touch);
        mEtPwd2.setOnTouchListener(this::onPwd2Touch);
        mEtPwd3.setOnTouchListener(this::onPwd3Touch);
        mEtPwd4.setOnTouchListener(this::onPwd4Touch);
        mEtPwd5.setOnTouchListener(this::onPwd5Touch);
        mEtPwd6.setOnTouchListener(this::onPwd6Touch);
        mEtPwd7.setOnTouchListener(this::onPwd7Touch);
        mEtPwd8.setOnTouchListener(this::onPwd8Touch);
    }

    //车牌号输入
    private boolean onCarNumTouch(View v, MotionEvent event) {
        //设置输入框获取焦点,唤起自定义键盘
        if (keyboardUtils == null) {
            // Unlike the box handlers this runs on every touch action, not just on release; the
            // first touch creates keyboardUtils bound to car_num_input_et and registers this
            // fragment as its listener, later touches just retarget it.
            keyboardUtils = new Keyboard_Utils(_mActivity, keyboard_view, car_num_input_et);
            keyboardUtils.setListener(FragmentPeccancyAddResearch.this);
            keyboardUtils.hideSoftInputMethod();
            keyboardUtils.showKeyboard();
        } else {
            keyboardUtils.setEditText(car_num_input_et);
            keyboardUtils.hideSoftInputMethod();
            keyboardUtils.showKeyboard();
        }
        // Returning false lets the EditText still process the touch itself, such as taking focus.
        return false;
    }

    /**
     * Action 1 is MotionEvent.ACTION_UP, so the work runs once per tap on release; the box's
     * current text is selected before the keyboard is aimed at it. Returning false keeps the
     * EditText's own touch handling.
     */
    private boolean onPwd1Touch(View v, MotionEvent event) {
        if (event.getAction() == 1) {
            mEtPwd1.selectAll();
            //设置输入框获取焦点,唤起自定义键盘
            if (keyboardUtils == null) {
                keyboardUtils = new Keyboard_Utils(_mActivity, keyboard_view, mEtPwd1);
                keyboardUtils.setListener(FragmentPeccancyAddResearch.this);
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

    /**
     * Same steps as onPwd1Touch, aimed at mEtPwd2; the handlers for the later boxes differ only in
     * the box they target.
     */
    private boolean onPwd2Touch(View v, MotionEvent event) {
        if (event.getAction() == 1) {
            mEtPwd2.selectAll();
            //设置输入框获取焦点,唤起自定义键盘
            if (keyboardUtils == null) {
                keyboardUtils = new Keyboard_Utils(_mActivity, keyboard_view, mEtPwd2);
                keyboardUtils.setListener(FragmentPeccancyAddResearch.this);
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
        if (event.getAction() == 1) {
            mEtPwd3.selectAll();
            //设置输入框获取焦点,唤起自定义键盘
            if (keyboardUtils == null) {
                keyboardUtils = new Keyboard_Utils(_mActivity, keyboard_view, mEtPwd3);
                keyboardUtils.setListener(FragmentPeccancyAddResearch.this);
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
        if (event.getAction() == 1) {
            mEtPwd4.selectAll();
            //设置输入框获取焦点,唤起自定义键盘
            if (keyboardUtils == null) {
                keyboardUtils = new Keyboard_Utils(_mActivity, keyboard_view, mEtPwd4);
                keyboardUtils.setListener(FragmentPeccancyAddResearch.this);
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
        if (event.getAction() == 1) {
            mEtPwd5.selectAll();
            //设置输入框获取焦点,唤起自定义键盘
            if (keyboardUtils == null) {
                keyboardUtils = new Keyboard_Utils(_mActivity, keyboard_view, mEtPwd5);
                keyboardUtils.setListener(FragmentPeccancyAddResearch.this);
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
        if (event.getAction() == 1) {
            mEtPwd6.selectAll();
            //设置输入框获取焦点,唤起自定义键盘
            if (keyboardUtils == null) {
                keyboardUtils = new Keyboard_Utils(_mActivity, keyboard_view, mEtPwd6);
                keyboardUtils.setListener(FragmentPeccancyAddResearch.this);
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
        if (event.getAction() == 1) {
            mEtPwd7.selectAll();
            //设置输入框获取焦点,唤起自定义键盘
            if (keyboardUtils == null) {
                keyboardUtils = new Keyboard_Utils(_mActivity, keyboard_view, mEtPwd7);
                keyboardUtils.setListener(FragmentPeccancyAddResearch.this);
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
        if (event.getAction() == 1) {
            mEtPwd8.selectAll();
            //设置输入框获取焦点,唤起自定义键盘
            if (keyboardUtils == null) {
                keyboardUtils = new Keyboard_Utils(_mActivity, keyboard_view, mEtPwd8);
                keyboardUtils.setListener(FragmentPeccancyAddResearch.this);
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

    @Override
    public Boolean handleBackPressed() {
        // toolHelper may be null, so it is stopped only when set before the base class handles the
        // back press.
        if (toolHelper != null) {
            toolHelper.stop();
        }
        return super.handleBackPressed();
    }

    //获取城市
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1000 is handled and requestCode is not checked; in that case data must
        // be non-null, and the city_name extra is passed through appHelper.formatCityName before
        // it is shown.
        if (resultCode == 1000) {
            String cityName = data.getStringExtra("city_name");
            String cityName_format = appHelper.formatCityName(cityName);
            car_city_tv.setText(cityName_format);
        }
    }

    @Override
    public void doAction() {
        queryCarCity();
    }

    @Override
    protected int getLayoutId() {
        // Supplies the layout that holds every view bound above.
        return R.layout.fragment_peccancy_add_car;
    }
}

/*
 * Hosts a search screen: four spinners (province, age, height, income) set the search criteria,
 * and a pull-to-refresh list shows the paged results. Each spinner change is written into the
 * presenter, and a non-default choice reloads the first page through the adapter. The presenter's
 * outcomes come back through the ISouyuanView callbacks, which end the refresh animation, hide the
 * spinner progress bar and pass the result on to the host view set by setWidgetView. A tap on the
 * online-search control either switches the presenter to online-only mode and reloads, or asks the
 * presenter to search online first.
 */
package com.app.souyuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.activity.persenter.Presenter;
import com.app.ui.BaseWidget;
import com.app.ui.IView;
import com.app.util.MLog;
import com.app.widget.DialogBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Keeps one lazily created presenter and one host view; most callbacks stop the list's refresh
 * state before forwarding, so the pull indicator does not stay visible.
 */
public class SouyuanWidget extends BaseWidget implements ISouyuanView, View.OnClickListener {

    private ImageButton btn_search_online;

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }


    /**
     * Filled from this widget's own width and height when it gains window focus, so both read 0
     * until the first focus gain.
     */
    private int screenWidth, screenHeight;

    
    private TextView iv_search_online;
    private View layout_total;
    private Spinner spnProvince = null;
    private Spinner spnAge = null;
    private Spinner spnHeight = null;
    private Spinner spnIncome = null;
    private PullToRefreshListView prlList = null;
    private ProgressBar pgbWait = null;
    /**
     * Set only by setWidgetView; every forwarding callback dereferences it, so it must be set
     * before the presenter reports anything.
     */
    private ISouyuanWidgetView iview = null;
    private SouyuanPresenter presenter = null;
    private SouyuanAdapter syAdapter = null;
    private View view_top, layout_condition;
    /**
     * init becomes true once any spinner leaves position 0 and stays true; the income listener
     * checks it, so later income changes refresh even at position 0.
     */
    private boolean init = false, isHide;
    private String user_confition_start = "\ufffd\ufffd\ufffd\ufffd\ufffd\u866b\ufffd\u53e5\ufffd\ufffd\u6d93\ufffd";
    private String user_confition_end = "\ufffd\ufffd\ufffd\u6fc2\u51b2\ufffd\ufffd";
    /**
     * Four display slots indexed by spinner: 0 province, 1 age, 2 height, 3 income; an empty
     * string means no criterion chosen.
     */
    private String[] strings_user_condition;
    private float firstTouchY;

    public SouyuanWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public SouyuanWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SouyuanWidget(Context context) {
        super(context);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.souyuan_widget);
        layout_condition = findViewById(R.id.layout_condition);
        view_top = findViewById(R.id.view_top);

        WindowManager windowManager = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);

        iv_search_online = (TextView) findViewById(R.id.iv_search_online);

        // Sized to match the four spinners; changeCondition walks all four entries.
        strings_user_condition = new String[4];
        spnProvince = (Spinner) findViewById(R.id.spn_souyuan_province);
        String[] provinceArray = getContext().getResources().getStringArray(
                R.array.souyuan_search_province);
        SpinnerAdapter cityAdapter = new SpinnerAdapter(getContext(),
                android.R.layout.simple_spinner_item, provinceArray);
        spnProvince.setAdapter(cityAdapter);

        spnAge = (Spinner) findViewById(R.id.spn_souyuan_age);
        String[] ageArray = getContext().getResources()
                .getStringArray(R.array.souyuan_search_age);
        SpinnerAdapter ageAdapter = new SpinnerAdapter(getContext(),
                android.R.layout.simple_spinner_item, ageArray);
        spnAge.setAdapter(ageAdapter);

        spnHeight = (Spinner) findViewById(R.id.spn_souyuan_height);
        String[] heightArray = getContext().getResources().getStringArray(
                R.array.souyuan_search_height);
        SpinnerAdapter heightAdapter = new SpinnerAdapter(getContext(),
                android.R.layout.simple_spinner_item, heightArray);
        spnHeight.setAdapter(heightAdapter);

        spnIncome = (Spinner) findViewById(R.id.spn_souyuan_income);
        String[] incomeArray = getContext().getResources().getStringArray(
                R.array.souyuan_search_income);
        SpinnerAdapter incomeAdapter = new SpinnerAdapter(getContext(),
                android.R.layout.simple_spinner_item, incomeArray);
        spnIncome.setAdapter(incomeAdapter);

        pgbWait = (ProgressBar) findViewById(R.id.pgb_wait);
        prlList = (PullToRefreshListView) findViewById(R.id.prl_souyuan);
        // BOTH enables pulling from the top and from the bottom; the listener in addViewAction
        // maps these to first page and next page.
        prlList.setMode(PullToRefreshBase.Mode.BOTH);
        prlList.setShowIndicator(false);
        syAdapter = new SouyuanAdapter(getContext(), presenter, prlList.getListView());
        prlList.setAdapter(syAdapter);
        layout_total = findViewById(R.id.layout_total);
        prlList.scrollBy(0, 20);
    }

    private void reSetLayoutParam() {
        // Stretches layout_total to the default display's full pixel height, replacing whatever
        // height the layout file gave it.
        ViewGroup.LayoutParams la = layout_total.getLayoutParams();
        WindowManager m = (WindowManager) getContext().getSystemService(
                Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();
        int height = d.getHeight();
        la.height = height;
        layout_total.setLayoutParams(la);
    }

    @Override
    public void setWidgetView(IView view) {
        // The cast throws ClassCastException if the host view does not implement
        // ISouyuanWidgetView.
        iview = (ISouyuanWidgetView) view;
    }

   
    
    @Override
    @SuppressLint("NewApi")
    public boolean onInterceptTouchEvent(MotionEvent event) {


        return false;
    }

    @Override
    protected void onAfterCreate() {
        // Loads page one as soon as the widget is built, before any criteria are chosen.
        syAdapter.getFirstPage();
    }

    @Override
    protected void addViewAction() {
        iv_search_online.setOnClickListener(this);
        layout_condition.setOnClickListener(this);
        spnAge.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                // Position 0 is treated as no preference: it clears the presenter criterion and
                // slot 1 but does not reload, so the spinner's initial selection triggers no
                // request.
                if (spnAge.getSelectedItemPosition() == 0) {
                    presenter.setSearchCriteriaAge("");
                    strings_user_condition[1] = "";
                } else {
                    String age = spnAge.getSelectedItem().toString();
                    init = true;
                    presenter.setSearchCriteriaAge(age);
                    // The age label itself, not its index, is sent to the presenter and stored in
                    // slot 1.
                    if (strings_user_condition[1] == null
                            || !strings_user_condition[1].equals(age)) {
                        strings_user_condition[1] = spnAge.getSelectedItem()
                                .toString();
                    }
                    changeCondition();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spnHeight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                if (spnHeight.getSelectedItemPosition() == 0) {
                    presenter.setSearchCriteriaHeight("");
                    strings_user_condition[2] = "";
                } else {
                    String height = spnHeight.getSelectedItem().toString();
                    init = true;
                    presenter.setSearchCriteriaHeight(height);
                    if (strings_user_condition[2] == null
                            || !strings_user_condition[2].equals(height)) {
                        strings_user_condition[2] = spnHeight.getSelectedItem()
                                .toString();
                    }
                    changeCondition();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spnIncome.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                // Unlike the other spinners, income position 0 still reloads once init is set.
                // Example: after choosing an age, init is true; picking income position 0 sends
                // setSearchCriteriaIncome(0) and calls changeCondition. Before any choice,
                // position 0 only clears slot 3.
                if (spnIncome.getSelectedItemPosition() > 0) {
                    init = true;
                } else {
                    strings_user_condition[3] = "";
                }
                if (init) {
                    String income = spnIncome.getSelectedItem().toString();
                    // Income goes to the presenter as its list index, not as the label text.
                    presenter
                            .setSearchCriteriaIncome(spnIncome.getSelectedItemPosition());

                    // Slot 3 stores the label with the souyuan_income prefix, so it never equals
                    // the bare label here and is rewritten on each selection.
                    if (strings_user_condition[3] == null
                            || !strings_user_condition[3].equals(income)) {
                        strings_user_condition[3] = getString(R.string.souyuan_income)
                                + spnIncome.getSelectedItem().toString();
                    }
                    changeCondition();

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spnProvince.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                if (spnProvince.getSelectedItemPosition() == 0) {
                    presenter.setProvince("");
                    strings_user_condition[0] = "";
                } else {
                    init = true;
                    String province = spnProvince.getSelectedItem().toString();
                    // Province is passed as its position turned into a string, so index 5 is sent
                    // as "5"; slot 0 keeps the readable label.
                    presenter
                            .setProvince(Integer.toString(spnProvince
                                    .getSelectedItemPosition()));
                    if (strings_user_condition[0] == null
                            || !strings_user_condition[0].equals(province)) {
                        strings_user_condition[0] = spnProvince
                                .getSelectedItem().toString();

                    }
                    changeCondition();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
 
        });
        prlList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                syAdapter.getFirstPage();
          
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                syAdapter.getNextPage();
            }
        });

    }

    private void changeCondition() {
        // Joins the non-empty slots in order 0 to 3, skipping null and empty entries.
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < strings_user_condition.length; i++) {
            if (strings_user_condition[i] != null
                    && !strings_user_condition[i].equals("")) {
                buf.append(strings_user_condition[i]);
            }
        }
        // Any criteria change leaves online-only mode before the reload, so the new criteria
        // search all users.
        presenter.setWhetherOnline(false);
        changVipState();
        syAdapter.getFirstPage();
    }

    @Override
    public Presenter getPresenter() {
        // Creates the presenter on first call and returns the same one after; other methods read
        // the field directly, so this must run before any listener or callback fires.
        if (presenter == null) {
            presenter = new SouyuanPresenter(this);
        }
        return presenter;
    }

    @Override
    public void netUnable() {
        // Clears both the progress bar and the pull state before telling the host, so a failed
        // network call leaves no loading indicator behind.
        hiddenProgress();
        prlList.onRefreshComplete();
        iview.netUnable();

    }

    @Override
    public void netUnablePrompt() {
        hiddenProgress();
        prlList.onRefreshComplete();
        iview.netUnablePrompt();

    }

    @Override
    public void startRequestData() {
        iview.startRequestData();
    }

    @Override
    public void getDataFail(String msg) {
        // msg must not be null because contains is called on it.
        prlList.onRefreshComplete();

        // A message containing "VIP" opens the pay-VIP dialog and turns online-only mode off
        // instead of reaching the host; any other message goes to the host view.
        if (msg.contains("VIP")) {
            DialogBuilder.Instance().showPayVip(getContext());
            presenter.setWhetherOnline(false);
            
        } else {
            iview.getDataFail(msg);
        }
        if (MLog.debug)
            Log.d("XX", "getDataFail:()");
        changVipState();
        hiddenProgress();

    }

    @Override
    public void getDataSuccess() {
        // Stops the pull animation and tells the adapter its data changed before the host is
        // notified.
        prlList.onRefreshComplete();
        syAdapter.dataChanged();
        iview.getDataSuccess();
        if (MLog.debug)
            Log.d("XX", "getDataSuccess:changVipState()");
        changVipState();
        hiddenProgress();
    }

    @Override
    public void greetSuccess(String message) {
        iview.greetSuccess(message);
    }

    @Override
    public void greetFail(String reason) {
        iview.greetFail(reason);
    }

    @Override
    public void greetFirst(String reason) {
        iview.greetFirst(reason);
    }

    @Override
    public void visite(String uid) {
        iview.visite(uid);
    }

    @Override
    public void hiddenProgress() {
        pgbWait.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        pgbWait.setVisibility(View.VISIBLE);
    }

    @Override
    public void greetFail(String reason, String uid, View v) {
        iview.greetFail(reason);
    }

    @Override
    public void requestDataFail(String msg) {
        prlList.onRefreshComplete();
        // Unlike getDataFail, this leaves the progress bar as it is.
        iview.requestDataFail(msg);
    }

    @Override
    public void requestDataFinish() {
        prlList.onRefreshComplete();
        iview.requestDataFinish();
    }

    public void refresh() {
         // Starts the header refresh as if pulled from the top; the library then calls
         // onPullDownToRefresh, which reloads the first page.
         prlList.setRefreshing(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void noData() {
        // An empty result is reported to the host as a data failure carrying the souyuan_no_data
        // text.
        iview.getDataFail(getContext().getString(R.string.souyuan_no_data));
    }

    @Override
    public void alreadyGreet() {
        // A repeat greeting is reported as a greeting failure with the souyuan_greeted_today text.
        iview.greetFail(getContext().getString(
                R.string.souyuan_greeted_today));
    }

    @Override
    public void followeSuccess() {
        iview.followeSuccess();
    }

    @Override
    public void followeFail(String fail) {
        iview.followeFail(fail);
    }

    public void showPopWindow(View v) {
    }

    public void closePopWindow() {
    }

    @Override
    public void conditionSearch() {
        iview.conditionSearch();
    }

    @Override
    public void onClick(View v) {
        // Matches on view id, so only the condition area and the online-search view registered in
        // addViewAction are handled; any other id is ignored.
        if (v.getId() == R.id.layout_condition) {
            conditionSearch();
        } else if (v.getId() == R.id.iv_search_online) {
            onSearchButtonClick();
        }
    }

    public void onSearchButtonClick() {
        // When the presenter allows an online search, it switches to online-only mode and reloads
        // at once; otherwise it calls searchOnline and this widget does not reload.
        if (presenter.isCanSearchOnline()) {
            presenter.setWhetherOnline(true);
            syAdapter.getFirstPage();
        } else {
            presenter.searchOnline();
        }

    }

    private void changVipState() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        // Only a gain of focus updates the size; losing focus keeps the last values.
        if (hasFocus) {
            screenWidth = this.getWidth();
            screenHeight = this.getHeight();
        }

    }

    @Override
    public void onAapterDataChanged() {
        if (MLog.debug)
            Log.d("XX", "onAapterDataChanged:changVipState()");
        changVipState();
    }

    @Override
    public void payVip() {
        DialogBuilder.Instance().showPayVip(getContext());
    }

    @Override
    public void getAbilitiesSuccess() {
        // Performs the same mode switch and first-page reload as the allowed branch of
        // onSearchButtonClick.
        presenter.setWhetherOnline(true);
        syAdapter.getFirstPage();
    }

   

}

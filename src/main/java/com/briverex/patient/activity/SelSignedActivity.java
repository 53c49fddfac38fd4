/*
 * Shows the user's family members in a list and routes a tapped member to a follow-up screen
 * chosen by the "tag" extra of the starting intent. Each tag is mapped to one of two server lists:
 * resquest loads the GET_PERSON list into NewPersonMBAdapter, and resquest2 loads the first group
 * of the PERSON_LIST response into SclSignedAdapter. The tag field is shared by the loading code
 * and the click handlers, and onNewIntent replaces it so a reused instance reloads with its new
 * route. A search box filters only the SclSignedAdapter list.
 */
package com.briverex.patient.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.NewPersonMBAdapter;
import com.briverex.patient.adapter.SclSignedAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.base.GoodBaseAdapter;
import com.briverex.patient.bean.ContractQueary;
import com.briverex.patient.bean.MbNewPersonBean;
import com.briverex.patient.bean.NongHePersonBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.utils.StringHandler;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUitl;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 已签约用户
 */
public class SelSignedActivity extends BaseActivity {
    private ImageView mManIv;
    private TextView mAddmemberTv;
    private RelativeLayout mAddUserRl;
    private RecyclerView mSclRl;
    /**
     * Set only by resquest2; while it is null, typing in the search box filters nothing.
     */
    private SclSignedAdapter sclSignedAdapter;
    private EditText mSearchEt;
    private ImageView mCleanSearchIv;
    private LinearLayout mMemberNonLl;
    private String flag;
    /**
     * Route key from the intent extra "tag"; it picks both which list is loaded and what a tap on
     * a member opens.
     */
    private String tag;
    /**
     * Members loaded by resquest; click handlers index into this list by the tapped position.
     */
    private List<MbNewPersonBean.DataBean> date;
    /**
     * Members loaded by resquest2; the first group's list is stored here for position lookups on
     * tap.
     */
    private List<NongHePersonBean.DataBean.ListBean> list;
    private List<ContractQueary.DataBean.ListBean> abultList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sel_signed);

    }

    @Override
    public void initView() {
        mSclRl = (RecyclerView) findViewById(R.id.rl_scl);
        getTitleBarText().setText("家庭成员列表");
        getNavbarLeftBtn().setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mSclRl.setLayoutManager(linearLayoutManager);
        mManIv = (ImageView) findViewById(R.id.iv_man);
        mAddUserRl = (RelativeLayout) findViewById(R.id.rl_add_user);
        mSearchEt = (EditText) findViewById(R.id.et_search);
        // On each text change the current text is applied as a filter to the member adapter, and
        // the clear icon is shown only for non-blank text.
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 仅成员列表适配器支持过滤
                if (sclSignedAdapter != null) {
                    sclSignedAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(s) && s.length() > 0) {
                    mCleanSearchIv.setVisibility(View.VISIBLE);
                } else {
                    mCleanSearchIv.setVisibility(View.INVISIBLE);
                }
            }
        });
        mCleanSearchIv = (ImageView) findViewById(R.id.iv_clean_search);
        mCleanSearchIv.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this new intent. The tag is then read from
        // the extra "tag", and the routing that follows matches initData.
        setIntent(intent);
        tag = getIntent().getStringExtra("tag");
        // The man icon is hidden only when the screen is reopened through this path; initData does
        // not change it.
        mManIv.setVisibility(View.GONE);
        // "drug" loads the "oldman" person type; "adult" and any other tag, including null, load
        // "pay"; the three payment and health tags are sent as the person type to resquest2.
        if ("drug".equals(tag)) {
            resquest("oldman");
        } else if ("adult".equals(tag)) {
            resquest("pay");
        } else if ("payMentNotes".equals(tag) || "payment".equals(tag) || "helath".equals(tag)) {
            resquest2(tag);
        } else {
            resquest("pay");
        }
    }

    @Override
    public void initData() {
        // Same routing as onNewIntent: for example tag "recods" has no branch of its own, falls to
        // resquest("pay"), and its taps then open the health records page.
        tag = getIntent().getStringExtra("tag");
        if ("drug".equals(tag)) {
            resquest("oldman");
        } else if ("adult".equals(tag)) {
            resquest("pay");
        } else if ("payMentNotes".equals(tag) || "payment".equals(tag) || "helath".equals(tag)) {
            resquest2(tag);
        } else {
            resquest("pay");
        }
    }

    /**
     * Posts the Base64 token and person type to GET_PERSON, then shows the data in a click-mode
     * NewPersonMBAdapter; taps only do something for tags "drug" and "recods".
     */
    private void resquest(String flag) {

        OkGo.<MbNewPersonBean>post(IpManager.getInstance().getIp(HttpConstant.GET_PERSON))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("personType", Base64.encode(flag))
                .execute(new JsonCallback<MbNewPersonBean>(MbNewPersonBean.class, this) {
                    @Override
                    public void onSuccess(Response<MbNewPersonBean> response) {
                        // Replaces the stored list on each response, so click handlers always
                        // index the list that is currently shown.
                        date = response.body().getData();
                        NewPersonMBAdapter newPersonMbAdapter = new NewPersonMBAdapter(SelSignedActivity.this, date);
                        mSclRl.setAdapter(newPersonMbAdapter);
                        newPersonMbAdapter.setSelectMode(GoodBaseAdapter.SelectMode.CLICK);
                        newPersonMbAdapter.setOnItemClickListener(new GoodBaseAdapter.OnItemClickListener() {
                            @Override
                            public void onClicked(int itemPosition) {
                                // For "drug", the tapped member's ID number and name are passed to
                                // the examination screen.
                                if (!StringTools.hasNull(tag) && "drug".equals(tag)) {
                                    String id_card = date.get(itemPosition).getId_number();
                                    String name = date.get(itemPosition).getName();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id_card", id_card);
                                    bundle.putString("name", name);
                                    startActivity(ExaminationSecondaryActivity.class, bundle);
                                } else if (!StringTools.hasNull(tag) && "recods".equals(tag)) {
                                    String idNumber = date.get(itemPosition).getId_number();
                                    // The ID number is added as the idnum query parameter on the
                                    // health records URL, which opens in a web view.
                                    String url = StringHandler.append(IpManager.getInstance().getIp(HttpConstant.HEALTH_RECODS)) + "?" + "idnum" + "=" + idNumber;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("mUrl", url);
                                    bundle.putString("mTitle", "健康随行");
                                    startActivity(WebViewActivity.class, bundle);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Posts the token and the tag as the person type to PERSON_LIST and takes only the list inside
     * the first data element; an empty data array there throws instead of showing an empty list.
     */
    private void resquest2(String flag) {

        OkGo.<NongHePersonBean>post(IpManager.getInstance().getIp(HttpConstant.PERSON_LIST))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("personType", Base64.encode(flag))
                .execute(new JsonCallback<NongHePersonBean>(NongHePersonBean.class, this) {
                    @Override
                    public void onSuccess(Response<NongHePersonBean> response) {
                        list = response.body().getData().get(0).getList();
                        // A new adapter is built per response, and it becomes the target of the
                        // search filter.
                        sclSignedAdapter = new SclSignedAdapter(SelSignedActivity.this, list);
                        mSclRl.setAdapter(sclSignedAdapter);
                        sclSignedAdapter.setOnItemClickListener(new SclSignedAdapter.OnItemClickListener() {
                            @Override
                            public void OnItemClick(int postion) {
                                // For "payment", nhnewyear "0" opens the payment view screen and
                                // any other value opens the service payment screen, both with
                                // idnum and name.
                                if (!StringTools.hasNull(tag) && "payment".equals(tag)) {
                                    String id_card = list.get(postion).getId_number();
                                    String name = list.get(postion).getName();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("idnum", id_card);
                                    bundle.putString("name", name);
                                    if ("0".equals(list.get(postion).getNhnewyear())) {
                                        startActivity(NongHeMentPAyLookActivity.class, bundle);
                                    } else {
                                        startActivity(SingServicePayActivity.class, bundle);

                                    }
                                } else if (!StringTools.hasNull(tag) && "payMentNotes".equals(tag)) {
                                    // For "payMentNotes", only nhnewyear "0" gets through to the
                                    // payment view; any other value shows a pay-first toast.
                                    if ("0".equals(list.get(postion).getNhnewyear())) {
                                        String id_card = list.get(postion).getId_number();
                                        String name = list.get(postion).getName();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("idnum", id_card);
                                        bundle.putString("name", name);
                                        startActivity(NongHeMentPAyLookActivity.class, bundle);
                                    } else {
                                        ToastUitl.show("您没有缴费,请您先进行缴费!", Toast.LENGTH_SHORT);
                                    }

                                } else if (!StringTools.hasNull(tag) && "helath".equals(tag)) {
                                    // For "helath", ifnh "1" shows a dialog saying records are
                                    // unavailable; any other value, including null, opens the
                                    // walking screen with id_card and name.
                                    String ch = list.get(postion).getIfnh();
                                    if (!StringTools.hasNull(ch) && "1".equals(ch)) {
                                        AlertDialog.Builder dialog = new AlertDialog.Builder(SelSignedActivity.this);
                                        dialog.setTitle(R.string.dialog_title);
                                        dialog.setMessage("您没有参合,无法查看记录!");
                                        dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                    } else {
                                        String id_card = list.get(postion).getId_number();
                                        String name = list.get(postion).getName();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("id_card", id_card);
                                        bundle.putString("name", name);
                                        startActivity(WalkActivity.class, bundle);
                                    }
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_clean_search:
                // Clearing the text fires the watcher, which resets the filter to the empty string
                // and hides the clear icon.
                mSearchEt.setText("");
                break;
        }
    }
}

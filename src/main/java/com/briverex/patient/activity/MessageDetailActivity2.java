/*
 * Shows the messages of one thread, named by the tid extra, as a paged list and opens whatever
 * each message points to when tapped. getData posts tid, page, a fixed useType and the token, all
 * Base64-encoded. Each non-empty page is appended to MessageDetailAdapter2 and page is advanced.
 * Pull-to-refresh calls the same getData, so each pull fetches the next page instead of reloading
 * the first, and an empty page turns pulling off. A tap reads the message's type, url and param
 * JSON to choose between an image dialog, a web page, a question detail or a service record
 * screen.
 */
package com.briverex.patient.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.JpushWebViewActivity;
import com.briverex.patient.R;
import com.briverex.patient.adapter.MessageDetailAdapter2;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.MessageDetailBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.IpManager;
import com.briverex.patient.common.recyclerview.OnItemClickListener;
import com.briverex.patient.common.recyclerview.RecyclerItemClickListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity2 extends BaseActivity {

    private RecyclerView mMessageRv;
    private MessageDetailAdapter2 messageDetailAdapter;
    /**
     * Next page to request; starts at 1 and grows by one after each page that returned data.
     */
    private int page = 1;//第一页加载
    /**
     * Thread id from the intent extra, sent with every page request.
     */
    private String tid;
    private String icon;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String qid;
    private String title;
    /**
     * qid and id_number are filled from the tapped message's param JSON and passed on to the
     * screen it opens.
     */
    private String id_number;
    private String intenerType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
    }

    @Override
    public void initView() {
        // Extras are read in initView because the adapter built here needs icon; initData later
        // passes the same icon to the adapter again.
        tid = getIntent().getStringExtra("tid");
        icon = getIntent().getStringExtra("icon");
        mMessageRv = findViewById(R.id.rvMessage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        messageDetailAdapter = new MessageDetailAdapter2(this,icon);
        mMessageRv.setLayoutManager(layoutManager);
        mMessageRv.setAdapter(messageDetailAdapter);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        // The spinner is shown before the first request, and both callbacks in getData turn it
        // off.
        swipeRefreshLayout.setRefreshing(true);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Loads the next page, not page 1, since page is never reset.
                getData();
            }
        });
        setTitleBarText("消息详情");
        mMessageRv.addOnItemTouchListener(new RecyclerItemClickListener(this, new OnItemClickListener() {
            @Override//2 单图片 3 链接
            public void onItemClick(View view, int position) {
                // position is the adapter position, so the item comes straight from the adapter's
                // list.
                MessageDetailBean.DataBean dataBean = messageDetailAdapter.getmList().get(position);
                String param = dataBean.getParam();
                // These values go into fields, which are cleared first, so an item with an empty or
                // unparsable param leaves them null. getString throws on a missing key, and the
                // fields after it stay null.
                qid = null;
                id_number = null;
                intenerType = null;
                if (!TextUtils.isEmpty(param)) {
                    try {
                        JSONObject jsonObject = new JSONObject(param);
                        qid = jsonObject.getString("qId");
                        id_number = jsonObject.getString("idnumber");
                        intenerType = jsonObject.getString("type");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String type = dataBean.getType();
                String url = dataBean.getUrl();
                // A missing title becomes an empty string, so the web page screen gets "" rather
                // than null.
                title = dataBean.getTitle();
                if (TextUtils.isEmpty(title)) {
                    title = "";
                }
                // Only the part before the first "#" is compared below: "resident/question#42"
                // gives "resident/question", and a url without "#" is compared whole. This runs
                // for every type, so the message's url must not be null.
                String[] urlArray = dataBean.getUrl().split("#");//相对地址
                // Type "2" shows imgurl in a dialog and type "3" opens the url in
                // JpushWebViewActivity. For other types the url's first part picks the screen, and
                // an unmatched value does nothing.
                if ("2".equals(type)) {
                    Dialog im_dialog = new Dialog(MessageDetailActivity2.this, R.style.ActionSheetDialogStyle);
                    View view1 = LayoutInflater.from(MessageDetailActivity2.this).inflate(R.layout.dialog_message_detail, null);
                    ImageView viewById = view1.findViewById(R.id.iv_message);
                    Glide.with(MessageDetailActivity2.this).load(dataBean.getImgurl()).into(viewById);
                    im_dialog.setContentView(view1);
                    im_dialog.show();
                } else if ("3".equals(type)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("00000", "3");//用于消息类型
                    bundle.putString("title", title);
                    bundle.putString("web_url", url);
                    bundle.putString("id_number", id_number);
                    startActivity(JpushWebViewActivity.class, bundle);

                } else if ("resident/question".equals(urlArray[0])) {
                    Bundle bundle = new Bundle();
                    bundle.putString("qid", qid);
                    // Opens the question screen with qid, which is null if param was empty,
                    // unparsable or lacked qId.
                    startActivity(AdvisoryProblemDetailActivityMain.class, bundle);

                } else if ("NewServiceRecordActivity".equals(urlArray[0])) {
                    try {
                        // The screen class is resolved by name from the application package plus
                        // ".activity." and the url part; if it cannot be found, the exception is
                        // only printed and nothing opens.
                        final Class aClass = Class.forName(getApplication().getPackageName() + ".activity." + urlArray[0]);
                        Bundle bundle = new Bundle();
                        bundle.putString("id_number", id_number);
                        startActivity(aClass, bundle);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }


    @Override
    public void initData() {
        messageDetailAdapter.setIcon(icon);
        getData();
    }

    private void getData() {
        OkGo.<MessageDetailBean>post(IpManager.getInstance().getIp(HttpConstant.MESSAGE_DETAIL))
                .params("tid", Base64.encode(tid))
                .params("page", Base64.encode(String.valueOf(page)))
                .params("useType", Base64.encode("2"))
                .params("token", Base64.encode(BaseApplication
                        .getInstance().getUserInfoBean().getToken()))
                .execute(new JsonCallback<MessageDetailBean>(MessageDetailBean.class, this, false) {
                    @Override
                    public void onSuccess(Response<MessageDetailBean> response) {
                        swipeRefreshLayout.setRefreshing(false);
                        MessageDetailBean body = response.body();
                        List<MessageDetailBean.DataBean> data = body.getData();
                        // An empty or missing page marks the end: pulling is switched off so no
                        // further pages are requested, and page is left unchanged.
                        if (data == null || data.size() == 0) {
                            swipeRefreshLayout.setEnabled(false);
                        } else {
                            page++;//有数据时页码加一
                            // Pages are appended, so earlier messages stay in the list.
                            messageDetailAdapter.addList(data);
                        }
                    }

                    @Override
                    public void onError(Response<MessageDetailBean> response) {
                        super.onError(response);
                        // On failure only the spinner stops; page is unchanged, so the next pull
                        // asks for the same page again.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });

    }
}

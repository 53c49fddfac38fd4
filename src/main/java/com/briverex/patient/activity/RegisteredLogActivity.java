/*
 * Shows the booking history for the person whose name and ID number arrive in the launching
 * intent. initView prepares the header fields and a vertical list, and initData fills the header
 * and posts the ID number to the booking-log endpoint. A successful reply builds the adapter over
 * the returned rows. This activity listens for item taps, and a tap on a row that carries a ticket
 * renders the row's ticket code as a 230×230 QR bitmap in a dialog.
 */
package com.briverex.patient.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.patient.R;
import com.briverex.patient.adapter.RegisteredLogAdapter;
import com.briverex.patient.base.BaseActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.RegisteredLogBean;
import com.briverex.patient.config.HttpConstant;
import com.briverex.patient.http.JsonCallback;
import com.briverex.patient.utils.Base64;
import com.briverex.patient.utils.ELog;
import com.briverex.patient.utils.IpManager;

import java.util.Hashtable;
import java.util.List;

public class RegisteredLogActivity extends BaseActivity implements RegisteredLogAdapter.OnItemClickListener {
    private final String TAG = RegisteredLogActivity.class.getSimpleName();
    private TextView mReglogIdTv;
    private TextView mReglogNameTv;
    private RecyclerView mRegisterLogRv;
    private String name;
    private String id_card;
    private RegisteredLogAdapter mAdapter;
    /**
     * Set only in the success callback, at the same moment the adapter is created. Item clicks can
     * only come from that adapter, so OnItemClick never sees this list before it is assigned.
     */
    private List<RegisteredLogBean.DataBean.RowsBean> rows;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registeredlog);

    }

    @Override
    public void initView() {
        setTitleBarText("预约记录");
        getNavbarLeftBtn().setOnClickListener( this);
        mReglogIdTv = findViewById(R.id.tv_reglog_id);
        mReglogNameTv = findViewById(R.id.tv_reglog_name);
        mRegisterLogRv = findViewById(R.id.rv_register_log);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation( LinearLayoutManager.VERTICAL);
        mRegisterLogRv.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void initData() {
        name = getIntent().getStringExtra("name");
        id_card = getIntent().getStringExtra("idnum");
        mReglogIdTv.setText(id_card);
        mReglogNameTv.setText(name);
        // Runs after the text views are filled, because the request reads id_card, which was
        // assigned just above.
        request();
    }

    private void request() {
        // The token and the ID number are both passed through the app's Base64.encode before they
        // are sent as parameters.
        OkGo.<RegisteredLogBean>post(IpManager.getInstance().getIp(HttpConstant.REGISTER_LOG))
                .isSpliceUrl(true)
                .params("token", Base64.encode(BaseApplication.getInstance().getUserInfoBean().getToken()))
                .params("idnum", Base64.encode(id_card))
                .execute(new JsonCallback<RegisteredLogBean>(RegisteredLogBean.class,this) {
                    @Override
                    public void onSuccess(Response<RegisteredLogBean> response) {
                        RegisteredLogBean body = response.body();
                        // Only a non-null body whose result equals "000000" builds the list. Any
                        // other reply leaves the list without an adapter, so nothing is shown and
                        // there is nothing to tap.
                        if (body != null && "000000".equals(body.getResult())){

                            rows = body.getData().getRows();

                            // A new adapter is built for each successful reply rather than
                            // updating an existing one, and this activity is registered as its
                            // click listener.
                            mAdapter = new RegisteredLogAdapter(RegisteredLogActivity.this,rows);
                            mAdapter.setOnItemClickListener(RegisteredLogActivity.this);
                            mRegisterLogRv.setAdapter(mAdapter);
                        }
                    }
                });
    }

    @Override
    public void OnItemClick(int postion) {
        // Any ticket flag other than the string "0" shows the QR code, and that includes a null
        // flag.
        if (!"0".equals(rows.get(postion).getIf_ticket())){
            createImage(rows.get(postion).getTicket_code());
        }
    }

    private static final int QR_WIDTH = 230;
    private static final int QR_HEIGHT =230 ;
    private void createImage(String qrstr) {

        try {
            // The count drives the error-correction choice below.
            int count = qrstr == null ? 0 : qrstr.length();//获取字符长度
            // A null or empty code skips rendering and only logs, so inside this branch count is
            // always at least 1 and level is never left null.
            if (qrstr != null && !"".equals(qrstr) && qrstr.length() >= 1) {
                Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                hints.put(EncodeHintType.MARGIN, 1);
                ErrorCorrectionLevel level = null;
                // The level alternates by length band. A 20-character code gets M, a 30-character
                // code falls past 26 into L, a 40-character code gets M, and anything over 42 gets
                // L.
                if (0 < count && count <= 26) {
                    level = ErrorCorrectionLevel.M;
                }else if (0 < count && count <= 32) {
                    level = ErrorCorrectionLevel.L;
                }else if (0 < count && count <= 42) {
                    level = ErrorCorrectionLevel.M;
                }else if (0 < count && 42 < count) {
                    level = ErrorCorrectionLevel.L;
                }
                hints.put(EncodeHintType.ERROR_CORRECTION, level);
                // The CHARACTER_SET and MARGIN hints set UTF-8 text and a one-module quiet zone.
                BitMatrix bitMatrix = new QRCodeWriter().encode(qrstr, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
                // Holds one ARGB int per pixel in row-major order, so pixel (x, y) sits at y * 230
                // + x, for 52,900 entries in all.
                int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
                // 下面这里按照二维码的算法，逐个生成二维码的图片，
                // 两个for循环是图片横列扫描的结果
                for (int y = 0; y < QR_HEIGHT; y++) {
                    for (int x = 0; x < QR_WIDTH; x++) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * QR_WIDTH + x] = 0xff000000;//黑色
                        } else {
                            pixels[y * QR_WIDTH + x] = 0xffffffff;//白色
                        }
                    }
                }


// 生成二维码图片的格式，使用ARGB_8888
                Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT, Bitmap.Config.ARGB_8888);
                // The stride equals QR_WIDTH, which matches the row-major layout of pixels.
                bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
                // Each qualifying tap builds and shows a new dialog with a freshly inflated QR
                // layout.
                Dialog im_dialog = new Dialog(this,R.style.ActionSheetDialogStyle);//设置style
                View view = LayoutInflater.from(this).inflate(R.layout.layout_share_qr, null);
                ImageView ivQr = view.findViewById(R.id.iv_qr);
                ivQr.setImageBitmap(bitmap);
                im_dialog.setContentView(view);
                im_dialog.show();

            } else {
                ELog.e(TAG, " createImage qrstr == null !! ");
            }
        } catch (WriterException e) {
            // An encoding failure only prints the stack trace, and no dialog appears.
            e.printStackTrace();
        }
    }

}

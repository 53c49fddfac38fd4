/*
 * Base OkGo callback that shows a modal loading dialog while a request runs, turns the response
 * body into T, and converts server result codes into exceptions that onError maps to user actions.
 * convertResponse reads the body as text with fastjson. String targets get the raw text and
 * JSONObject targets get an org.json object. Any other class is parsed only when result is
 * "000000". Each thrown IllegalStateException carries a code or a message. onError sends the
 * not-logged-in code to a two-button dialog handled by onClick, sends the identity and
 * service-package codes to other screens, and shows a toast for other failures.
 */
package com.briverex.patient.http;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.Toast;

import com.alibaba.fastjson.JSONReader;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.request.base.Request;
import com.briverex.patient.R;
import com.briverex.patient.ui.certification.CertificationIDCardActivity;
import com.briverex.patient.ui.login.LoginActivity;
import com.briverex.patient.activity.NewSingServicePackageActivity;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.common.ActivityPageManager;
import com.briverex.patient.utils.DialogTool;
import com.briverex.patient.utils.StringTools;
import com.briverex.patient.utils.ToastUitl;
import com.briverex.patient.view.dialog.LoadingDialog;

import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonCallback<T> extends AbsCallback<T> implements DialogInterface.OnClickListener {
    /**
     * Target type for convertResponse; if it is null, convertResponse throws NullPointerException
     * instead of parsing.
     */
    private Class<T> clazz;
    private LoadingDialog loadingDialog;
    private String result;
    /**
     * When true, onStart skips the loading dialog; the two-argument constructor leaves it false.
     */
    private boolean hideLoading;
    private Activity activity;
    /**
     * Created only when the not-logged-in dialog is shown; onClick uses it to close that dialog.
     */
    private DialogTool dialogTool;

    public JsonCallback(Class clazz, Activity activity) {
        this.clazz = clazz;
        this.activity = activity;
        loadingDialog = new LoadingDialog(activity);
        // The dialog cannot be closed by touch or back, so it stays up until convertResponse,
        // onError or onFinish dismisses it.
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
    }

    public JsonCallback(Class clazz, Activity activity, boolean hideLoading) {
        this.clazz = clazz;
        this.activity = activity;
        this.hideLoading = hideLoading;
        loadingDialog = new LoadingDialog(activity);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (!hideLoading){
            loadingDialog.show();
        }
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        // Dismissed before parsing, so the dialog closes as soon as a response arrives, whether
        // parsing then succeeds or throws.
        loadingDialog.dismiss();
        ResponseBody body = response.body();
        JSONReader reader = new JSONReader(body.charStream());
        if (clazz == null) {
            throw new NullPointerException("class不能为空");
        } else {
            T data;
            if (body == null) {
                data = null;
            } else {
                //如果直接返回JSON字符串
                if (clazz == String.class) {
                    // The raw-string path returns the whole body text but still throws for 010000,
                    // 030100 and 020000; any other code, failures included, reaches the caller
                    // unchanged.
                    data = (T) reader.readObject(String.class);
                    JSONObject jsonObject = new JSONObject(data.toString());
                    // getString throws JSONException when the body has no result key, and onError
                    // shows that as a parse-error toast.
                    String result = jsonObject.getString("result");
                    if (!StringTools.hasNull(result) && "010000".equals(result)) {
                        throw new IllegalStateException("010000");
                    }
                    if (result.equals("030100")){
                        throw new IllegalStateException("服务器异常，请稍后再试");
                    }
                    if (result.equals("020000")){
                        // The empty message passes the IllegalStateException branch in onError
                        // without a toast, so 020000 fails silently.
                        throw new IllegalStateException("");
                    }
                    //如果返回JSON数据，则先解析
                } else if (clazz == JSONObject.class) {
                    // JSONObject targets get no result-code check; the caller sees every server
                    // reply.
                    data = (T) new JSONObject(reader.readObject(String.class));
                    //解析一般的类
                } else {
                    String json = reader.readObject(String.class);
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.getString("result");
                    // getString also requires a message key, so a reply without one throws
                    // JSONException even when the code is 000000.
                    String message = jsonObject.getString("message");
                    if ("000000".equals(code)) {
                        // fastjson maps the whole reply body onto clazz, not just a nested field.
                        data = com.alibaba.fastjson.JSONObject.parseObject(json, clazz);
                    } else {
                        // Codes that onError matches (010000, 050100, 050101) are thrown as the
                        // code itself, and 030100 gets fixed text; any other code, e.g. 040123,
                        // throws the server's message for a toast.
                        if (code.equals("010000")){
                            throw new IllegalStateException("010000");
                        }
                        if (code.equals("030100")){
                            throw new IllegalStateException("服务器异常，请稍后再试");
                        }
                        if (code.equals("020000")){
                            throw new IllegalStateException("");
                        }
                        if (code.equals("050101")){
                            throw new IllegalStateException("050101");
                        }
                        if (code.equals("050100")){
                            throw new IllegalStateException("050100");
                        }
                        if ("040100".compareTo(code)<=0&&"040999".compareTo(code)>=0){
                            throw new IllegalStateException(message);
                        }
                        throw new IllegalStateException(message);
                    }
                }
            }
            return data;
        }
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        response.code();
        super.onError(response);

        loadingDialog.dismiss();
        Throwable e = response.getException();
        if (e != null) {
            e.printStackTrace();
        }
        String message = e.getMessage();
        // 未登录
        if ("010000".equals(message)){
            dialogTool = new DialogTool(activity);
            dialogTool.setListener(this);
            dialogTool.showTwoButton(R.string.dialog_title, R.string.login_content, R.string.outAPP, R.string.restant);
        // 未实名认证
        }else if ("050100".equals(message)){
            // The current screen finishes before the certification screen starts, so back does not
            // return to it.
            activity.finish();
            activity.startActivity(new Intent(activity, CertificationIDCardActivity.class));
        // 未购买服务包
        }else if ("050101".equals(message)){
            activity.finish();
            activity.startActivity(new Intent(activity, NewSingServicePackageActivity.class));
        }else
         if (e instanceof UnknownHostException || e instanceof ConnectException) {  // 网络中断
            ToastUitl.show("网络连接失败,请连接网络", Toast.LENGTH_SHORT);
        } else if (e instanceof SocketTimeoutException) {
            ToastUitl.show("请求超时,请稍后再试", Toast.LENGTH_SHORT);
        } else if (e instanceof HttpException){
            ToastUitl.show("网络连接失败,请连接网络", Toast.LENGTH_SHORT);
        } else if (e instanceof IllegalStateException) {
            // An empty message, as thrown for 020000, shows nothing.
            if (!StringUtils.isEmpty(message)){
               ToastUitl.show(message, Toast.LENGTH_SHORT);
            }
        } else if (e instanceof JSONException){
            ToastUitl.show("服务器数据解析异常,请稍后再试", Toast.LENGTH_SHORT);
        } else if (e instanceof NoRouteToHostException){
            ToastUitl.show("服务器端口被占用", Toast.LENGTH_SHORT);
        } else if (e instanceof HttpException){
            ToastUitl.show("未找到服务器资源",Toast.LENGTH_SHORT);
        } else{
            // Any other throwable falls back to the network-failure toast.
            ToastUitl.show("网络连接失败,请连接网络", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Button 0 closes the dialog, waits 500 ms on the calling thread, removes all tracked
        // activities and ends the process. Button 1 opens the login screen.
        switch (which) {
            case 0:
                dialogTool.cancelDialog();
                SystemClock.sleep(500);
                ActivityPageManager.getInstance().removeAllActivity();
                System.exit(0);
                break;
            case 1:
                dialogTool.cancelDialog();
                //必须在跳转的设置那里加上.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                Intent intent = new Intent(BaseApplication.getAppContext(), LoginActivity.class);
                // CLEAR_TOP closes any activities above an existing LoginActivity in its task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                BaseApplication.getAppContext().startActivity(intent);
                break;
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // Final dismissal after success or error, covering requests that never reach the other
        // dismiss calls.
        loadingDialog.dismiss();
    }
}

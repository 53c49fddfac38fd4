/*
 * Turns an encrypted HTTP reply into the value a request subscriber receives. The body is read as
 * UTF-8 text, decrypted with Aes, and parsed by Gson into the CommonResponse type given to the
 * constructor. Its result code then decides between returning data and throwing ServiceException
 * or APIException, which MyObserve turns into user feedback.
 */
package com.briverex.patient.api;

import com.google.gson.Gson;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.utils.IOUtils;
import com.briverex.patient.utils.Aes;
import com.briverex.patient.utils.LogUtil;

import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * json 转换类
 *
 */
public class JsonConvert<T> implements Converter<T> {

    private Type type;

    public JsonConvert(Type type) {
        this.type = type;
    }

    @Override
    public T convertResponse(Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        byte[] bytes = IOUtils.toByteArray(body.byteStream());
        String decryptStr = new String(bytes, Charset.forName("UTF-8"));
        Gson gson = new Gson();
        decryptStr= Aes.decryptStr(decryptStr);
        LogUtil.d("OkGo:",decryptStr);
        CommonResponse t = gson.fromJson(decryptStr, type);
        response.close();
        // If result is null, the success check is false and the next code.equals throws
        // NullPointerException, which MyObserve shows as a server error.
        String code = t.result;

        // 这里判断服务器接口如果报错，即不为请求成功的接口
        // 则做出相应的提示（客户端提示）
        // 此时操作中断，不执行接下来的数据操作
        if ("000000".equals(code)) {
            // A success without data returns the whole envelope, so callers expecting T must
            // accept a CommonResponse in that case.
            if (t.data == null) {
                // 没有data的时候将整个body返回出去
                return (T) t;
            } else {
                return (T) t.data;
            }
        } else if (code.equals("020000")) {
            throw new ServiceException("020000", t.message);
        } else if (code.equals("010000")) {
            throw new ServiceException("010000", t.message);
        } else if (("050100".compareTo(code) <= 0 && "050999".compareTo(code) >= 0) ) {
            // The range test compares strings, so for six-digit codes "050500" lies between
            // "050100" and "050999" and is rethrown with its own code.
            throw new ServiceException(code, t.message);
        }else if (code.equals("030100")) {
            // This message is remapped to code 010000, which MyObserve answers by sending the user
            // to login; any other 030100 message becomes a generic server-error text.
            if("token为空".equals(t.message)) {
                throw new ServiceException("010000", t.message);
            }else{
                throw new APIException("服务器异常，请稍后再试");
            }
        } else if (("040100".compareTo(code) <= 0 && "040999".compareTo(code) >= 0) ) {
            throw new APIException(t.message);
        } else{
            throw new ServiceException(code, t.message);
        }
    }
}

/*
 * Posts form fields to a URL with OkHttp, optionally signed, and turns the reply's JSON envelope
 * into callbacks for one model, a list of models, or a bare success. Each public method stores a
 * wrapper listener in mRequestListener and then calls requestUrl. OkHttp's background callback
 * posts the body text to mHandler, whose handleMessage checks Status and calls that stored
 * listener. mHandler binds to the thread that constructs the object, which must have a Looper, and
 * sign reads UID and APP_TOKEN from LD_PreferencesUtil.
 */
package com.lanrorex.monkeydoor_js.okhttp;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lanrorex.monkeydoor_js.utils.LD_PreferencesUtil;
import com.lanrorex.monkeydoor_js.utils.LD_StringUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetRequest<T> {
    /**
     * Each public call overwrites this before enqueuing, and mHandler reads it when a reply
     * arrives. With two overlapping requests, the later listener receives both replies.
     */
    private OnRequestListener mRequestListener;

    /**
     * 获取请求到的数据模型
     */
    public void queryModel(String requestUrl, final Class<T> c, Map<String ,Object> params, final OnQueryModelListener<T> queryModelListener){
        mRequestListener=new OnRequestListener() {
            @Override
            public void onSuccess(Object response) {
                // response is the envelope's data value; its toString gives JSON text that Gson
                // maps onto c by field name.
                T t=new Gson().fromJson(response.toString(),c);
                queryModelListener.success(t);
            }

            @Override
            public void onFail(String err) {
                queryModelListener.fail(err);
            }
        };

        requestUrl(requestUrl,params,mRequestListener);
    }

    /**
     * 上传数据
     */
    public void upLoadData(String requestUrl, Class<T> c, Map<String, Object> params, final OnUploadListener uploadListener){
        // Only Status matters here: on Status 1 the data value is ignored.
        mRequestListener=new OnRequestListener() {
            @Override
            public void onSuccess(Object response) {
                uploadListener.success();
            }

            @Override
            public void onFail(String err) {
                uploadListener.fail(err);
            }
        };

        requestUrl(requestUrl,params,mRequestListener);
    }



    /**
     请求结果回调接口，由handler在创建它的线程中调用
     */
    public interface OnRequestListener{
        /**
         * 服务器请求成功自动调用
         */
        void onSuccess(Object response);

        /**
         * 服务器请求失败会自动调用
         */
        void onFail(String err);
    }


    public void queryList(String requestUrl, final Class<T> c, Map<String, Object> params, final OnQueryListListener<T> queryListListener){
        mRequestListener=new OnRequestListener () {
            @Override
            public void onSuccess(Object response) {
                List<T> data=new ArrayList<>();

                try {
                    // Non-array data throws and reports 数据异常 with no partial list; an empty array
                    // yields success with an empty list.
                    JSONArray array=new JSONArray(response.toString());

                    for (int i=0;i<array.length();i++){
                        // getString coerces an object element to its JSON text for Gson.
                        T t=new Gson().fromJson(array.getString(i),c);
                        data.add(t);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    queryListListener.fail("数据异常");
                    return;
                }
                queryListListener.success(data);


            }

            @Override
            public void onFail(String err) {
                queryListListener.fail(err);
            }
        };

        requestUrl(requestUrl,params,mRequestListener);
    }

    public interface OnQueryListListener<T>{
        void  success(List<T> data);
        void fail(String err);
    }

    public interface  OnQueryModelListener<T>{
        void success(T t);
        void fail(String err);
    }


    /**
     * 上传数据后传递上传是否成功
     */
    public interface OnUploadListener{

        void success();
        void fail(String err);
    }



    /**
     *     处理异步返回请求回来的json数据
     */
    Handler mHandler=new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // An empty string comes only from onFailure, so it means the request itself failed.
            String responseStr=msg.obj.toString();
            if (responseStr==null||responseStr.equals("")){
                if (mRequestListener!=null){
                    mRequestListener.onFail("请检查您的网络");
                }

            }else{
                try {
                    JSONObject object=new JSONObject(responseStr);
                    // A non-JSON body, or a missing or non-numeric Status, throws and is reported
                    // as 数据解析异常.
                    int status=object.getInt("Status");
                    if (status==1){
                        // Status 1 is the only success; any other value passes StatusMessage to
                        // the listener.
                        mRequestListener.onSuccess(object.get("data"));
                    }else{
                        mRequestListener.onFail(object.getString("StatusMessage"));
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    mRequestListener.onFail("数据解析异常");
                }
            }

            return false;
        }
    });


    /**
     * 向服务器索要数据
     */
    private void requestUrl(String requestUrl,Map<String,Object> params,OnRequestListener listener){
        //创建OKHttp对象
        OkHttpClient okHttpClient = new OkHttpClient();

        // params must not be null; pass an empty map for no fields.
        FormBody.Builder builder= new FormBody.Builder();
        //遍历参数并添加到表单中
        for(Map.Entry<String,Object> entry : params.entrySet()){
            // Values become text by concatenation: Integer 5 is sent as 5, and null as the text
            // null.
            builder.add(entry.getKey(),entry.getValue()+"");
        }

        //创建请求体
        RequestBody requestBody=builder.build();
        //创建一个请求对象。并添加要请求的网络地址

        Request request=null;
        // Seconds since the epoch, hashed by sign and also sent as the Ts header.
        long timeStamp=System.currentTimeMillis()/1000;
        String Sign=sign(timeStamp,params);
        // sign returns null when no UID is stored, and then the request carries no Uid, Sign or Ts
        // header.
        if (Sign==null){
            request = new Request.Builder().url(requestUrl).post(requestBody).build();
        }else{
             request = new Request.Builder().url(requestUrl).post(requestBody)
                    .addHeader("Uid", LD_PreferencesUtil.getStringData("UID",""))
                    .addHeader("Sign", Sign)
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Ts", timeStamp+"")
                    .build();
        }


        Call call = okHttpClient.newCall(request);
        // Both callbacks run on OkHttp's threads and only post a Message, so listener code runs on
        // mHandler's thread.
        call.enqueue(new Callback() {
            //请求失败时记录日志，并以空回答交给handler通知失败
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("请求失败",e.toString());
                Message message=new Message();
                message.obj="";
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //子线程

                //获取服务器返回的所有字符串
                String responseStr=response.body().string();
                // The body is forwarded whatever the HTTP status, so a non-JSON error body ends in
                // 数据解析异常.
                Message message=new Message();
                message.obj=responseStr;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * Signs uid, ts and each non-empty parameter under its lowercased key, sorted and joined as
     * key=value with &, followed by APP_TOKEN, then MD5. For uid u1, ts 100 and params {Page=1,
     * Name=""}, the text is page=1&ts=100&uid=u1 plus the token.
     */
    private String sign(long timeStamp, Map<String,Object> param){
        String uid=LD_PreferencesUtil.getStringData("UID","");
        if (uid==null||uid.equals("")){
            return null;
        }

        //第一步：把timestamp跟uid放入到字典中
        Map<String,Object> keyParam=new HashMap<String, Object>();
        keyParam.put("uid", LD_PreferencesUtil.getStringData("UID",""));
        keyParam.put("ts", timeStamp);

        //第二步：把非空的接口参数也全部放入到上面的字典中（所有接口参数的key值都需要小写）
        Object[] originArr=param.keySet().toArray();
        for (int i=0;i<originArr.length;i++){
            // Null and empty values are skipped here even though requestUrl still posts them.
            if (param.get(originArr[i])==null||("" +param.get(originArr[i])).equals("")){
                continue;
            }else{
                // A parameter whose lowercased key is uid or ts replaces that entry.
                keyParam.put(originArr[i].toString().toLowerCase(),param.get(originArr[i]));
            }

        }

        //第三步：把key值按字典排序，然后进行字典拼接
        Object[] keyArr=keyParam.keySet().toArray();
        Arrays.sort(keyArr);       //对key进行升序排列
        StringBuffer buffer=new StringBuffer();
        // keyParam always holds uid and ts, so there are at least two keys, and the last is
        // appended without a trailing &.
        for (int i=0;i<keyArr.length-1;i++){
            buffer.append(keyArr[i].toString()+"="+keyParam.get(keyArr[i])+"&");
        }
        buffer.append(keyArr[keyArr.length-1].toString()+"="+keyParam.get(keyArr[keyArr.length-1]));

        //第四步：把token拼接到字典排序末尾，再使用md5加密
        buffer.append(LD_PreferencesUtil.getStringData("APP_TOKEN",""));
       return LD_StringUtil.getMD5(buffer.toString().getBytes());
    }

}

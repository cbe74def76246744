/*
 * Sends camera-feature requests to backend endpoints built on CameraApiImpl.BASE_URL: a home-page
 * data fetch, an age-change picture, portrait segmentation, and submitting or querying a video
 * face-fusion job. Each public method builds its JSON body on the calling thread and hands the
 * network call to JavaThreadPool, so results arrive only through the HttpResponse callback. The
 * home-data call goes through asynRequestData with getDataHeaders and a rawPost. The others go
 * through asynRequest, which signs the body with getHeaders and adds a device UDI header. Both
 * paths use 10-second connect and read timeouts.
 */
package com.jl.module_camera.core.req;

import com.cp.sdk.common.network.HttpResponse;
import com.cp.sdk.common.network.JavaThreadPool;
import com.cp.sdk.common.network.KVPair;
import com.cp.sdk.common.network.NetworkHelper;
import com.jl.module_camera.core.impl.CameraApiImpl;
import com.jl.module_camera.core.utils.CMLog;
import com.jl.module_camera.core.utils.Data;
import com.zm.common.BaseApplication;

import configs.TokenHelper;

import java.util.ArrayList;

import magicx.device.Device;

import org.json.JSONObject;

public class ReqImpl {
    private static final String AGE_URL = CameraApiImpl.BASE_URL + "/video/camera/ChangeAgePic";
    private static final String GRAB_URL = CameraApiImpl.BASE_URL + "/video/camera/SegmentPortraitPic";
    private static final String DATA_URL = CameraApiImpl.BASE_URL + "/video/camera/GetHomePage";
    private static final String SUBMIT_FACE_TASK = CameraApiImpl.BASE_URL + "/video/camera/SubmitVideoFaceFusionJob";
    private static final String CHECK_FACE_TASK = CameraApiImpl.BASE_URL + "/video/camera/QueryVideoFaceFusionJob";

    /**
     * Returns at once and builds no JSON body; the outcome is delivered to httpResponse from the
     * pool thread.
     */
    public void reqData(HttpResponse httpResponse){
        JavaThreadPool.doIt(new Runnable() {
            @Override
            public void run() {
                asynRequestData(DATA_URL,httpResponse);
            }
        });
    }

    /**
     * A JSONException from put is caught and only logged, and then no request is queued and
     * httpResponse is never called.
     */
    public void reqAge(int age,String base64Img,HttpResponse httpResponse){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("age",age);
            jsonObject.put("base64_img",base64Img);

            // The JSONObject is captured by the Runnable and serialized on the worker thread, so
            // the body sent is exactly what was put above.
            JavaThreadPool.doIt(new Runnable() {
                @Override
                public void run() {
                    asynRequest(AGE_URL,jsonObject.toString(),httpResponse);
                }
            });
        }catch (Throwable throwable){
            CMLog.showStackTrace(throwable);
        }
    }
    /**
     * Follows the same pattern as reqAge, with only the base64 image in the body.
     */
    public void reqGrab(String base64Img, HttpResponse httpResponse){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("base64_img",base64Img);
            JavaThreadPool.doIt(new Runnable() {
                @Override
                public void run() {
                    asynRequest(GRAB_URL,jsonObject.toString(),httpResponse);
                }
            });
        }catch (Throwable throwable){
            CMLog.showStackTrace(throwable);
        }
    }
    /**
     * Sends video_id and base64_img together in one body.
     */
    public void reqSubmitFaceTask(int videoId,String base64Img, HttpResponse httpResponse){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("video_id",videoId);
            jsonObject.put("base64_img",base64Img);

            JavaThreadPool.doIt(new Runnable() {
                @Override
                public void run() {
                    asynRequest(SUBMIT_FACE_TASK,jsonObject.toString(),httpResponse);
                }
            });
        }catch (Throwable throwable){
            CMLog.showStackTrace(throwable);
        }
    }
    /**
     * Follows the same pattern with a body that holds only job_id.
     */
    public void reqCheckFaceTask(String jobId, HttpResponse httpResponse){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("job_id",jobId);

            JavaThreadPool.doIt(new Runnable() {
                @Override
                public void run() {
                    asynRequest(CHECK_FACE_TASK,jsonObject.toString(),httpResponse);
                }
            });
        }catch (Throwable throwable){
            CMLog.showStackTrace(throwable);
        }
    }

    private void asynRequestData(String requestUrl,HttpResponse response){
        try{
            NetworkHelper.NetworkTimeOut timeOut = new NetworkHelper.NetworkTimeOut();
            timeOut.connectionTimeout = 10*1000;
            timeOut.readTimout = 10*1000;
            ArrayList<KVPair<String>> headerMap = getDataHeaders();
            CMLog.show("requestDataUrl:"+requestUrl);
            NetworkHelper helper = new NetworkHelper();
            helper.rawPost(requestUrl,headerMap,null,response,timeOut);
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    /**
     * Signs and sends params as a JSON POST body. Any exception raised while building headers or
     * starting the call is turned into response.fail(0, message), so the caller still gets a
     * callback.
     */
    private void asynRequest(String requestUrl,String params,HttpResponse response){
        try{
            NetworkHelper.NetworkTimeOut timeOut = new NetworkHelper.NetworkTimeOut();
            timeOut.connectionTimeout = 10*1000;
            timeOut.readTimout = 10*1000;
            ArrayList<KVPair<String>> headerMap = getHeaders(params);
            // The udi header is added after getHeaders has computed the signature, so it is not
            // part of the signed input.
            headerMap.add(new KVPair<>("udi", Device.getUDI()));
            CMLog.show("requestUrl:"+requestUrl+" params:"+params);
            NetworkHelper helper = new NetworkHelper();
            // The bytes sent come from the same params string that was signed, so the body and the
            // signature stay consistent.
            helper.jsonPost(requestUrl,params.getBytes(),headerMap,timeOut,response);
        }catch (Throwable throwable){
            throwable.printStackTrace();
            if(response != null){
                response.fail(0,throwable.getMessage());
            }
        }
    }

    /**
     * These headers carry the token and app id but no timestamp or sign, unlike getHeaders.
     */
    private static ArrayList<KVPair<String>> getDataHeaders(){
        ArrayList<KVPair<String>> headers = new ArrayList<>();
        headers.add(new KVPair<>("Content-Type","application/json"));
        headers.add(new KVPair<>("app-id","YOUR_APP_ID"));
        headers.add(new KVPair<>("Authorization", TokenHelper.INSTANCE.getToken(BaseApplication.Companion.getApp())));

        return headers;
    }
    /**
     * The signature is a two-round MD5. With timestamp T and body P, sign1 = MD5(salt + P + T) and
     * sign = MD5(sign1 + T). T is sent in its own header so the same value can be used to
     * recompute the signature.
     */
    private static ArrayList<KVPair<String>> getHeaders(String param){
        // The timestamp is computed once, so the header value and the value mixed into the
        // signature are identical.
        String timestamp = String.valueOf(System.currentTimeMillis());
        ArrayList<KVPair<String>> headers = new ArrayList<>();
        headers.add(new KVPair<>("Content-Type","application/json"));
        headers.add(new KVPair<>("Authorization",TokenHelper.INSTANCE.getToken(BaseApplication.Companion.getApp())));
        headers.add(new KVPair<>("app-id","YOUR_APP_ID"));
        headers.add(new KVPair<>("timestamp", timestamp));
        String sign1 = Data.MD5("YOUR_SIGN_SALT"+param+timestamp);
        String sign2 = Data.MD5(sign1+ timestamp);
        headers.add(new KVPair<>("sign",sign2));
        return headers;
    }
}

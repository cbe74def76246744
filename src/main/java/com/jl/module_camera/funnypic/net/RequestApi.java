/*
 * Sends face-fusion jobs and job queries to the camera backend. Each public req method puts its
 * arguments into a JSON object and hands asynRequest to JavaThreadPool, so the call returns at
 * once and the HttpResponse is called back from the network helper. asynRequest attaches signed
 * headers from getHeaders plus the device udi, then posts the JSON body with 10-second connect and
 * read timeouts.
 */
package com.jl.module_camera.funnypic.net;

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

/**
 * 请求接口
 */
public class RequestApi {

    /**
     * Created eagerly at class load, and getInstance always returns this object, though the
     * package-private constructor still lets code in this package build others.
     */
    private static RequestApi requestApi = new RequestApi();
    private static final String SUBMIT_FACE_TASK = CameraApiImpl.BASE_URL + "/video/camera/SubmitVideoFaceFusionJob";//上传人脸任务
    private static final String CHECK_FACE_TASK = CameraApiImpl.BASE_URL + "/video/camera/QueryVideoFaceFusionJob";//查询任务

    private static final String SUBMIT_FACE_PICTURE_TASK = CameraApiImpl.BASE_URL + "/video/camera/FaceFusionImage";//上传人脸任务

    RequestApi() {

    }

    public static RequestApi getInstance() {
        return requestApi;
    }

    /**
     * Asks through rsp_img_type for the fused picture as a URL; the other fields match
     * reqSubmitFaceTask.
     */
    public void reqSubmitFacePictureTask(int video_id, String base64_img, HttpResponse httpResponse) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("video_id", video_id);
            jsonObject.put("base64_img", base64_img);
            jsonObject.put("rsp_img_type", "url");
            JavaThreadPool.doIt(new Runnable() {
                @Override
                public void run() {
                    asynRequest(SUBMIT_FACE_PICTURE_TASK, jsonObject.toString(), httpResponse);
                }
            });
        } catch (Throwable throwable) {
            CMLog.showStackTrace(throwable);
        }
    }

    public void reqSubmitFaceTask(int video_id, String base64_img, HttpResponse httpResponse) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("video_id", video_id);
            jsonObject.put("base64_img", base64_img);
            JavaThreadPool.doIt(new Runnable() {
                @Override
                public void run() {
                    asynRequest(SUBMIT_FACE_TASK, jsonObject.toString(), httpResponse);
                }
            });
        } catch (Throwable throwable) {
            CMLog.showStackTrace(throwable);
        }
    }

    /**
     * The id is sent under the key job_id, not task_id.
     */
    public void reqCheckFaceTask(String task_id, HttpResponse httpResponse) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("job_id", task_id);
            JavaThreadPool.doIt(new Runnable() {
                @Override
                public void run() {
                    asynRequest(CHECK_FACE_TASK, jsonObject.toString(), httpResponse);
                }
            });
        } catch (Throwable throwable) {
            CMLog.showStackTrace(throwable);
        }
    }

    /**
     * 异步请求Header
     */
    private void asynRequestData(String url, HttpResponse hResponse) {
        NetworkHelper.NetworkTimeOut ntimeout = new NetworkHelper.NetworkTimeOut();
        ntimeout.connectionTimeout = 10000;
        ntimeout.readTimout = 10000;
        ArrayList<KVPair<String>> headers = getDataHeaders();
        try {
            CMLog.show("requestDataUrl:" + url);
            NetworkHelper networkHelper =  new NetworkHelper();
            networkHelper.rawPost(url, headers, null, hResponse,ntimeout);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步请求
     */
    private void asynRequest(String url, String data, HttpResponse hResponse) {
        try {
            NetworkHelper.NetworkTimeOut ntimeout = new NetworkHelper.NetworkTimeOut();
            ntimeout.connectionTimeout = 10000;
            ntimeout.readTimout = 10000;
            ArrayList<KVPair<String>> headers = getHeaders(data);
            // Added after getHeaders has computed the sign, so the udi is sent but does not enter
            // the sign.
            headers.add(new KVPair<String>("udi", Device.getUDI()));
            NetworkHelper networkHelper =  new NetworkHelper();
            networkHelper.jsonPost(url, data.getBytes(), headers, ntimeout, hResponse);
        } catch (Throwable e) {
            e.printStackTrace();
            if (hResponse != null) {
                hResponse.fail(0, e.getMessage());
            }
        }
    }

    /**
     * Unlike getHeaders, sends no timestamp or sign: only the content type, the app id and the
     * login token from TokenHelper.
     */
    private static ArrayList<KVPair<String>> getDataHeaders() {
        ArrayList<KVPair<String>> headers = new ArrayList<>();
        headers.add(new KVPair<String>("Content-Type", "application/json"));
        headers.add(new KVPair<String>("app-id", "YOUR_APP_ID"));
        headers.add(new KVPair<String>("Authorization", TokenHelper.INSTANCE.getToken(
                BaseApplication.Companion.getApp())));
        return headers;
    }

    private static ArrayList<KVPair<String>> getHeaders(String data) {
        String SECRET_KEY = "YOUR_SIGN_SECRET";
        // A single millisecond timestamp string feeds both the timestamp header and the sign, so
        // the server can recompute the sign from the body and header it receives.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        ArrayList<KVPair<String>> headers = new ArrayList<>();
        headers.add(new KVPair<String>("Content-Type", "application/json"));
        headers.add(new KVPair<String>("Authorization", TokenHelper.INSTANCE.getToken(
                BaseApplication.Companion.getApp())));
        headers.add(new KVPair<String>("app-id", "YOUR_APP_ID"));
        headers.add(new KVPair<String>("timestamp", timeStamp));

        // The sign is a double MD5: first over key + body + timestamp, then over that digest +
        // timestamp. The body must be exactly the string later posted, or the signs will not
        // match.
        String sign = Data.MD5(Data.MD5(SECRET_KEY + data + timeStamp) + timeStamp);
        headers.add(new KVPair<String>("sign", sign));

        return headers;
    }
}

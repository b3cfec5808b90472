/*
 * Declares a Retrofit multipart POST that sends a video file together with six text parts
 * identifying the business flow. The HtdCallback receives a Response whose Result carries the
 * ecifNo and faceId returned for the upload; FaceUploadActivity copies both into its result.
 */
package com.webank.mbank.library.service;

import com.webank.mbank.common.api.base.HtdCallback;
import com.webank.mbank.common.api.base.HtdResponseWrapper;

import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

public interface IUploadVideoService {
    /**
     * Each part is identified by its name rather than its position, and even flags such as
     * isEncrypt and isVideo are sent as string parts.
     */
    @Multipart
    @POST("/api/face/send_videofile?version=1.0.0")
    void upload(
            @Part("file") TypedFile typedFile,
            @Part("bizSeqNo") TypedString bizSeqNo,

            @Part("faceBizSeqNo") TypedString faceBizSeqNo,
            @Part("ecifNo") TypedString ecifNo,
            @Part("bizScene") TypedString bizScene,
            @Part("isEncrypt") TypedString isEncrypt,
            @Part("isVideo") TypedString isVideo,
            HtdCallback<Response> callback);

    class Request {
    }

    class Response extends HtdResponseWrapper<Result> {

    }

    class Result {
        private String ecifNo;
        private String faceId;

        public String getEcifNo() {
            return ecifNo;
        }

        public String getFaceId() {
            return faceId;
        }

        public void setEcifNo(String ecifNo) {
            this.ecifNo = ecifNo;
        }

        public void setFaceId(String faceId) {
            this.faceId = faceId;
        }
    }
}

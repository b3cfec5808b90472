/*
 * Drives the front camera for a face-scan screen: it opens and configures the camera, shows its
 * preview on a SurfaceHolder, records MP4 video with MediaRecorder, and can run face detection on
 * preview frames. The SurfaceHolder callbacks lead the lifecycle: surfaceCreated opens the camera,
 * surfaceChanged starts the preview, and surfaceDestroyed closes the camera and stops the worker
 * threads. When useBackThread is set, camera work is posted to one HandlerThread, so those calls
 * run in the order they were posted. Face checking runs on a second HandlerThread, one frame at a
 * time, and posts its view changes back through View.post. Errors go to a single RecorderListener
 * as numeric codes.
 */
package com.webank.mbank.library.ui.camera;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.webank.mbank.common.utils.Logger;
import com.webank.mbank.library.R;
import com.webank.mbank.library.qqface.BmpToYuv;
import com.webank.mbank.library.qqface.FaceCheck;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraRecorder implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * These three flags are static, so every instance shares them; the start and stop methods
     * write them and isRecordingStopped reads one of them.
     */
    private static boolean cameraThreadStopped = true;
    private static boolean recordingStopped = true;
    private static boolean faceCheckStopped = true;
    private static final String cameraLogTag = "we-camera";
    private static final String faceLogTag = "detectFace";

    // -1 = face out of the frame, 0 = not checked yet, 1 = face in the frame
    private int faceState;
    // 自拍框换色动画
    private AnimatorSet blueToRedAnimator;
    /**
     * Set only by the animators' end listeners; nothing in this class reads it back.
     */
    private boolean blueToRedFinished;
    public ImageView colorOverlayImageAlt;
    private Animator fadeInAnimatorC;
    private Animator fadeInAnimatorE;

    public boolean noFaceDetected;
    /**
     * Begin and end times frame one face check; the duration is measured from the start of the
     * latest frame to an in/out switch and is only logged.
     */
    private long faceProcessBeginTime;
    private boolean faceProcessing;
    /**
     * True between startFaceCheck and stopFaceCheck; onPreviewFrame drops every frame while it is
     * false.
     */
    private boolean faceCheckRunning;
    private FaceCheck faceCheck;
    private Handler faceHandler;
    /**
     * Face width as a percent of frame height, or -1 when the detector found no face;
     * onFaceStatusChanged treats any value but -1 as a face, including 0.
     */
    private int faceSizePercent;
    private Animator fadeOutAnimatorC;
    private Animator fadeOutAnimatorE;
    private long faceProcessEndTime;
    private long faceProcessDuration;
    /**
     * While true, onPreviewFrame skips frames and onFaceStatusChanged ignores results; startScan
     * and stopMediaRecord clear it.
     */
    private boolean faceCheckFrozen;
    /**
     * Fixed at construction; when false, startFaceCheck and stopFaceCheck do nothing.
     */
    private boolean faceCheckEnabled;
    public ImageView colorOverlayImage;
    private Toast toast;
    private AnimatorSet redToBlueAnimator;
    private boolean redToBlueFinished;
    /**
     * Rotates a raw frame before detection; onPreviewFrame uses it only when previewRotation is
     * 90.
     */
    private BmpToYuv frameRotator;
    public ImageView faceOutlineImage;
    public ImageView hintImage;
    public ImageButton recordButton;
    // 人脸框、红色提示框、扫描线和灰色开始按钮，由界面设置，startScan时交给人脸检测使用
    public ImageView faceFrame;
    public ImageView faceFrameRed;
    public ImageView scanLine;
    public ImageView scanLineRed;
    public ImageButton startButtonGrey;
    /**
     * Set by startScan so that a later startPreview also restarts the face-check thread.
     */
    private boolean scanning;


    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private int cameraId;
    private CamcorderProfile camcorderProfile;
    private MediaRecorder mediaRecorder;
    private Handler cameraHandler;
    private HandlerThread cameraThread;
    private HandlerThread faceCheckThread;
    private boolean cameraOpened = false;
    private boolean recording = false;
    private boolean previewing = false;

    /**
     * Path of the latest recording, chosen in prepareMediaRecorder; it stays set after the
     * recording stops.
     */
    private String videoFilePath;
    private int previewWidth;
    private int previewHeight;

    /**
     * Read by onPreviewFrame and getPreviewRotation; this class never assigns it, so it keeps its
     * default of 0.
     */
    private int previewRotation;
    private boolean useBackThread;
    /**
     * Rotation in degrees for the recorded file, worked out in openCamera from the sensor angle
     * and the display rotation.
     */
    private int hintOrientation;

    /**
     * One instance of this holder is reused for every error, so a listener gets the same object
     * each time and must copy the values to keep them.
     */
    public class RecorderResult {
        private int errorCode = 0;
        private String errorMessage = null;

        public void reset() {
            errorCode = 0;
            errorMessage = null;
        }

        public void setErrorCode(int errorCode) {
            this.errorCode = errorCode;
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    /**
     * When useBackThread is set, onError may be called on the camera thread, not the UI thread.
     */
    public interface RecorderListener {
        void onError(RecorderResult result);
    }

    private Context context;
    private RecorderListener resultListener;
    /**
     * Cleared in surfaceCreated, so each new surface starts with code 0 and no message.
     */
    private CameraRecorder.RecorderResult errorInfo;
    private int cameraFacing;

    /**
     * Objects are only set up here; no camera or thread is opened until the surface callbacks or
     * startPreview run.
     */
    public CameraRecorder(Context context, RecorderListener listener, boolean useBackThread, boolean faceCheckEnabled) {
        this.faceState = 0;
        this.noFaceDetected = true;
        this.faceProcessing = false;
        this.faceCheckRunning = false;
        this.faceCheck = new FaceCheck();
        this.faceSizePercent = -1;
        this.faceCheckFrozen = false;
        this.frameRotator = new BmpToYuv();

        this.context = context;
        cameraOpened = false;
        recording = false;
        previewing = false;
        resultListener = listener;
        errorInfo = new CameraRecorder.RecorderResult();
        cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        this.useBackThread = useBackThread;
        this.faceCheckEnabled = faceCheckEnabled;
        cameraThread = null;
        faceCheckThread = null;
    }

    /**
     * Picks the recording profile and the preview size. Profiles are tried in the order 480P,
     * 720P, then HIGH. When the camera reports no separate video sizes, preview and video share
     * one size, so the profile's frame size is overwritten with the chosen preview size. Otherwise
     * preview sizes larger than the preferred size for video are dropped before the closest one is
     * chosen, and the profile's frame size falls back to 640x480 if the camera does not list it as
     * a video size.
     */
    private void configureVideoSize(Camera.Parameters parameters) {
        if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_480P)) {
            camcorderProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_480P);
            Logger.d("TAG", "480P mCamcorderProfile:" + camcorderProfile.videoFrameWidth + "x" + camcorderProfile.videoFrameHeight);
        } else if (CamcorderProfile.hasProfile(cameraId, CamcorderProfile.QUALITY_720P)) {
            camcorderProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_720P);
            Logger.d("TAG", "720P mCamcorderProfile:" + camcorderProfile.videoFrameWidth + "x" + camcorderProfile.videoFrameHeight);
        } else {
            camcorderProfile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_HIGH);
            Logger.d("TAG", "High mCamcorderProfile:" + camcorderProfile.videoFrameWidth + "x" + camcorderProfile.videoFrameHeight);
        }

        // These two loops only log the supported sizes.
        if (parameters.getSupportedVideoSizes() != null) {
            List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();
            for (Camera.Size size : videoSizes) {
                Logger.i(cameraLogTag, "video size : " + size.width + " " + size.height);
            }
        }

        if (parameters.getSupportedPreviewSizes() != null) {
            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            for (Camera.Size size : previewSizes) {
                Logger.i(cameraLogTag, "preview size : " + size.width + " " + size.height);
            }
        }
        List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();

        // Shared-size path: the preview is matched to the profile's frame size, and the profile
        // then takes whatever size was found, so both stay the same.
        if (parameters.getSupportedVideoSizes() == null) {
            previewWidth = camcorderProfile.videoFrameWidth;
            previewHeight = camcorderProfile.videoFrameHeight;
            Logger.d(cameraLogTag, "preview size from profile is : " + previewWidth + " " + previewHeight);

            Camera.Size optimalSize = chooseOptimalPreviewSize(previewSizes, camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
            if (optimalSize != null) {
                previewWidth = optimalSize.width;
                previewHeight = optimalSize.height;
            } else {
                Logger.w(cameraLogTag, "do not find proper preview size, use default");
                previewWidth = 640;
                previewHeight = 480;
            }

            camcorderProfile.videoFrameWidth = previewWidth;
            camcorderProfile.videoFrameHeight = previewHeight;
        } else {
            // The preferred preview size caps the pixel count. For example, a preferred 1280x720
            // gives 921600 pixels, so 1920x1080 (2073600) is removed and 1280x720 is kept.
            Camera.Size preferredSize = parameters.getPreferredPreviewSizeForVideo();
            int maxAllowedWidth = preferredSize.width;
            int maxAllowedHeight = preferredSize.height;
            int maxPixels = maxAllowedWidth * maxAllowedHeight;
            Logger.d(cameraLogTag, "preferred.width=" + preferredSize.width + ";preferred.height=" + preferredSize.height + "; product=" + maxPixels);
            if (previewSizes != null) {
                Logger.d(cameraLogTag, "before sizes size=" + previewSizes.size());
                // An explicit Iterator is used because removing entries inside a for-each loop
                // would throw ConcurrentModificationException.
                for (Iterator<Camera.Size> iterator = previewSizes.iterator(); iterator.hasNext(); ) {
                    Camera.Size size = iterator.next();
                    Logger.i(cameraLogTag, "size: " + size.width + "<>" + size.height);
                    if (size.width * size.height > maxPixels) {
                        iterator.remove();
                        Logger.d(cameraLogTag, "> true,removed");
                    }
                }
            }
            Logger.d(cameraLogTag, "after sizes size=" + previewSizes.size());

            Camera.Size optimalSize = chooseOptimalPreviewSize(previewSizes, camcorderProfile.videoFrameWidth, camcorderProfile.videoFrameHeight);
            if (optimalSize != null) {
                previewWidth = optimalSize.width;
                previewHeight = optimalSize.height;
            } else {
                Logger.i(cameraLogTag, "do not find proper preview size, use default");
                previewWidth = 640;
                previewHeight = 480;
            }

            // One device model is pinned to 1280x720 and skips the size matching above.
            if (Build.MODEL.equals("GT-I9508")) {
                Logger.d(cameraLogTag, "GT-I9508 use default preview size");
                previewWidth = 1280;
                previewHeight = 720;
            }
        }
        Logger.i(cameraLogTag, "select preview size is : " + previewWidth + " " + previewHeight);

        // An exact width and height match is needed; if no supported video size matches, 640x480
        // is used. For example, a 480P profile of 720x480 that is not listed becomes 640x480.
        List<Camera.Size> supportedVideoSizes = parameters.getSupportedVideoSizes();
        if (supportedVideoSizes != null) {
            boolean isVideoSizeSupported = false;
            for (int index = 0; index < supportedVideoSizes.size(); ++index) {
                Camera.Size size = supportedVideoSizes.get(index);
                if (size.width == camcorderProfile.videoFrameWidth && size.height == camcorderProfile.videoFrameHeight) {
                    isVideoSizeSupported = true;
                }
            }
            if (!isVideoSizeSupported) {
                camcorderProfile.videoFrameWidth = 640;
                camcorderProfile.videoFrameHeight = 480;
            }
        }

        Logger.d(cameraLogTag, "select video size mCamcorderProfile:" + camcorderProfile.videoFrameWidth + "x" + camcorderProfile.videoFrameHeight);
    }

    /**
     * Prefers a size with the same aspect ratio (within 0.001) and, among those, the one whose
     * height is closest to the shorter target side. The order of the arguments does not matter
     * because max and min rebuild landscape order. Example: for a 640x480 target the ratio is
     * 1.333; 1280x720 is skipped, 800x600 is off by 120, and 640x480 is off by 0, so 640x480 wins.
     * Returns null only when the list is null.
     */
    private Camera.Size chooseOptimalPreviewSize(List<Camera.Size> previewSizes, int width, int height) {
        if (previewSizes == null) {
            return null;
        }
        int widthOrdered = Math.max(width, height);
        int heightOrdered = Math.min(width, height);
        Camera.Size optimalPreviewSize = null;
        double targetRatio = (double) widthOrdered / heightOrdered;
        double diff = Double.MAX_VALUE;
        Logger.d(cameraLogTag, "sizes size=" + previewSizes.size());
        for (Camera.Size size : previewSizes) {
            double currentRatio = (double) size.width / size.height;
            // choose the preview size with equal ratio
            if (Math.abs(currentRatio - targetRatio) > 0.001) {
                continue;
            }
            // A strict less-than keeps the first size on a tie.
            if (Math.abs(size.height - heightOrdered) < diff) {
                optimalPreviewSize = size;
                diff = Math.abs(size.height - heightOrdered);
            }
        }
        // if fail to find one, allow a different ratio
        if (optimalPreviewSize == null) {
            // Fallback: ignore the ratio and take the size whose height is closest, again keeping
            // the first size on a tie.
            Logger.w(cameraLogTag, "No preview size match the aspect ratio");
            diff = Double.MAX_VALUE;
            for (Camera.Size size : previewSizes) {
                if (Math.abs(size.height - heightOrdered) < diff) {
                    optimalPreviewSize = size;
                    diff = Math.abs(size.height - heightOrdered);
                }
            }
        }
        return optimalPreviewSize;
    }

    /**
     * Returns the chosen rate in the camera's thousandths-of-fps unit and writes it into
     * parameters; the caller must still call setParameters. First choice is a fixed range equal to
     * expectedFps. Next, the current range clamps expectedFps. Last, the legacy
     * preview-frame-rate-values list can move it to a listed whole rate.
     */
    public static int chooseFps(Camera.Parameters parameters, int expectedFps) {
        List<int[]> listRate = parameters.getSupportedPreviewFpsRange();
        int fps;
        for (int[] entry : listRate) {
            Logger.d(cameraLogTag, "entry: " + entry[0] + " - " + entry[1]);
            // Only fixed ranges count. For example, with expectedFps 30000, [30000,30000] is taken
            // and [15000,30000] is not.
            if ((entry[0] == entry[1]) && (entry[0] == expectedFps)) {
                parameters.setPreviewFpsRange(entry[0], entry[1]);
                fps = entry[0];
                Logger.d(cameraLogTag, "use preview fps range: " + entry[0] + " " + entry[1]);
                return fps;
            }
        }
        // Clamp to the current range. For example, with a range of [7000,24000], 30000 becomes
        // 24000. A fixed current range is used as it is.
        int[] tmpRate = new int[2];
        parameters.getPreviewFpsRange(tmpRate);
        fps = expectedFps;
        if (tmpRate[0] == tmpRate[1]) {
            fps = tmpRate[0];
        } else {
            if (fps > tmpRate[1]) {
                fps = tmpRate[1];
            }
            if (fps < tmpRate[0]) {
                fps = tmpRate[0];
            }
        }
        // The check is a substring test. For example, a list of "15,20,25" with fps 24000 does not
        // contain "24", so the first listed rate above 24000, namely 25000, is taken and returned.
        String videoFrameRateValues = parameters.get("preview-frame-rate-values");
        if (!TextUtils.isEmpty(videoFrameRateValues) && !videoFrameRateValues.contains("" + (fps / 1000))) {
            String[] videoFrameRates = videoFrameRateValues.split(",");
            int matchRate = 0;
            for (String rate : videoFrameRates) {
                int newRate = Integer.parseInt(rate) * 1000;
                if (fps < newRate) {
                    matchRate = newRate;
                    break;
                }
            }
            if (matchRate != 0) {
                fps = matchRate;
                parameters.setPreviewFrameRate(fps / 1000);
                return fps;
            }
            // No listed rate is higher, so fps is capped at the last entry. For example, "10,15"
            // with 24000 gives 15000.
            if (videoFrameRates.length > 0) {
                matchRate = Integer.parseInt(videoFrameRates[videoFrameRates.length - 1]) * 1000;
                if (fps > matchRate) {
                    fps = matchRate;
                }
            }
        }
        // setPreviewFrameRate takes whole frames per second, hence the division by 1000.
        parameters.setPreviewFrameRate(fps / 1000);
        return fps;
    }

    /**
     * Opens the camera that faces cameraFacing, then applies settings in three setParameters
     * rounds: focus, then preview size, then frame rate. It re-reads the parameters between rounds
     * so each round starts from what the camera accepted. A failed setParameters is only logged,
     * so opening still succeeds. Error code -1 covers every way the open itself can fail.
     */
    private boolean openCamera() {
        Logger.d(cameraLogTag, "start open camera");
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        cameraOpened = false;
        try {
            int countCameras = Camera.getNumberOfCameras();
            if (countCameras < 1) {
                notifyError(-1, "no camera device found");
                return false;
            }
            // With a single camera, id 0 is opened whatever way it faces, and cameraId keeps its
            // earlier value.
            if (1 == countCameras) {
                camera = Camera.open(0);
            } else {
                // The loop stops at the first camera whose facing matches; if none matches, camera
                // stays null and the check below reports it.
                for (int frontCameraId = 0; frontCameraId < countCameras; ++frontCameraId) {
                    Camera.getCameraInfo(frontCameraId, cameraInfo);
                    if (cameraInfo.facing == cameraFacing) {
                        cameraId = frontCameraId;
                        camera = Camera.open(frontCameraId);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(-1, "Open Camera error: " + e.toString());
            return false;
        }
        if (camera == null) {
            notifyError(-1, "do not find front camera");
            return false;
        }
        Logger.d(cameraLogTag, "camera id: " + cameraId);
        Camera.Parameters backupParameters;
        try {
            backupParameters = camera.getParameters();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e(cameraLogTag, "Camera.getParameters failed!!: " + e.getLocalizedMessage());
            camera.release();
            camera = null;
            notifyError(-1, "cant get camera parameters!");
            return false;
        }
        // Only this first round is set here: focus mode.
        List<String> supportedFocusModes = backupParameters.getSupportedFocusModes();
        for (int i = 0; i < supportedFocusModes.size(); i++) {
            Logger.i(cameraLogTag, "suporrtedFocusModes " + i + " :" + supportedFocusModes.get(i));
        }
        // When a certain account login activity can be resolved on the device, "auto" focus is
        // forced. Otherwise continuous-video focus is preferred, then auto; if neither is
        // supported, focus is left unchanged.
        if (hasGioneeAccountApp()) {
            backupParameters.setFocusMode("auto");
            Logger.d(cameraLogTag, "Gionee Phone set camera focus mode auto");
        } else {
            if (supportedFocusModes != null && supportedFocusModes.indexOf(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO) >= 0) {
                backupParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                Logger.d(cameraLogTag, "set camera focus mode continuous video");
            } else if (supportedFocusModes != null && supportedFocusModes.indexOf(Camera.Parameters.FOCUS_MODE_AUTO) >= 0) {
                backupParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                Logger.d(cameraLogTag, "set camera focus mode auto");
            }
            Logger.i(cameraLogTag, "NOT set camera focus mode");
        }
        try {
            camera.setParameters(backupParameters);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.e(cameraLogTag, "Camera.setParameters.setPreviewSize failed!!: " + ex.getLocalizedMessage());
        }

        // Fetched again so that this round builds on the focus settings the camera accepted.
        Camera.Parameters parameters = camera.getParameters();
        Camera.getCameraInfo(cameraId, cameraInfo);
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int uiDegree = 0;

        switch (rotation) {
            case Surface.ROTATION_0:
                uiDegree = 0;
                break;
            case Surface.ROTATION_90:
                uiDegree = 90;
                break;
            case Surface.ROTATION_180:
                uiDegree = 180;
                break;
            case Surface.ROTATION_270:
                uiDegree = 270;
                break;
        }

        // For a front camera the preview is mirrored, so the display angle is the inverse of the
        // hint. Example: sensor 270 with display rotation 0 gives hint 270 and display
        // (360-270)%360 = 90. For a back camera both use (sensor - ui + 360) % 360; for example
        // sensor 90 with ui 90 gives 0.
        int videoOrientation;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            hintOrientation = (cameraInfo.orientation + uiDegree) % 360;
            videoOrientation = (360 - hintOrientation) % 360;
            Logger.d(cameraLogTag, "debug camera orientation is " + cameraInfo.orientation + " ui degrees is " + uiDegree);
        } else {
            hintOrientation = videoOrientation = (cameraInfo.orientation - uiDegree + 360) % 360;
            Logger.i(cameraLogTag, "debug camera orientation is " + cameraInfo.orientation + " ui degrees is " + uiDegree);
        }
        camera.setDisplayOrientation(videoOrientation);


        Logger.d(cameraLogTag, "videoOrietation is" + videoOrientation);
        Logger.d(cameraLogTag, "hintOrietation is" + hintOrientation);
        // Sets previewWidth, previewHeight and camcorderProfile; prepareMediaRecorder later relies
        // on that profile.
        configureVideoSize(parameters);
        parameters.setPreviewSize(previewWidth, previewHeight);

        try {
            camera.setParameters(parameters);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.e(cameraLogTag, "Camera.setParameters.setPreviewSize failed!!: " + ex.getLocalizedMessage());
        }

        // Re-read after the size change; chooseFps is given 30 fps in thousandths.
        parameters = camera.getParameters();
        int chosenFps = chooseFps(parameters, 30 * 1000);
        Logger.d(cameraLogTag, "choose camera fps is : " + chosenFps);
        try {
            camera.setParameters(parameters);
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.e(cameraLogTag, "Camera.setParameters.preview fps failed!!: " + ex.getLocalizedMessage());
        }

        // The size is logged from the camera itself, since a rejected setParameters would leave a
        // different size than the one requested.
        Camera.Size size = camera.getParameters().getPreviewSize();
        Logger.i(cameraLogTag, "camera preview size is " + size.width + " " + size.height);

        cameraOpened = true;
        return cameraOpened;
    }

    /**
     * Stops any recording first so that MediaRecorder lets go of the camera and it is locked
     * again. It then stops the preview and clears the frame callback so onPreviewFrame gets no
     * more frames. The finally block nulls camera even if release throws.
     */
    private void closeCamera() {
        Logger.d(cameraLogTag, "closeCamera start");
        if (null != camera) {
            if (recording) {
                stopMediaRecord();
            }

            try {
                if (previewing) {
                    previewing = false;
                    camera.stopPreview();
                    camera.setPreviewCallback(null);
                    Logger.d(cameraLogTag, "stop preview, not previewing");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(cameraLogTag, "Error setting camera preview: " + e.toString());
            }

            try {
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(cameraLogTag, "Error setting camera preview: " + e.toString());
            } finally {
                camera = null;
            }
        }
        Logger.d(cameraLogTag, "closeCamera end");
    }

    /**
     * Builds and prepares a MediaRecorder from camcorderProfile; it needs the preview running,
     * since the recorder shares the camera and surface. The profile is changed in place each time:
     * about 800 kbit/s video, 16 kHz audio, MP4 container. Error codes: -10 when no output path
     * can be made, -20 for any exception. On an exception the recorder is released and the camera
     * locked again.
     */
    private boolean prepareMediaRecorder() {
        if (!previewing) {
            return false;
        }
        final int videoBitRate = 100 * 8 * 1024;
        camcorderProfile.videoBitRate = videoBitRate;
        final int samplingRate = 16000;
        camcorderProfile.audioSampleRate = samplingRate;
        Logger.i(cameraLogTag, "recorder video size: " + camcorderProfile.videoFrameWidth + " x " + camcorderProfile.videoFrameHeight);
        try {
            mediaRecorder = new MediaRecorder();

            // MediaRecorder can use the camera only after it is unlocked from this process; the
            // catch block locks it back.
            camera.unlock();
            mediaRecorder.setCamera(camera);

            mediaRecorder.setOrientationHint(hintOrientation);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);

            camcorderProfile.fileFormat = MediaRecorder.OutputFormat.MPEG_4;
            // The sources are set before setProfile, as MediaRecorder requires that order.
            mediaRecorder.setProfile(camcorderProfile);

            videoFilePath = getVideoOutputPath(context);
            if (null == videoFilePath) {
                notifyError(-10, "get video file path failed");
                return false;
            }
            Logger.d(cameraLogTag, "Video Path: " + videoFilePath);
            mediaRecorder.setOutputFile(videoFilePath);

            // Reuses the preview surface so the picture stays on screen while recording.
            mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
            mediaRecorder.prepare();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (null != mediaRecorder) {
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            }
            camera.lock();
            notifyError(-20, "Exception preparing MediaRecorder: " + e.getMessage());
            return false;
        }
    }

    /**
     * Safe to call more than once: it returns early when there is no camera or a preview is
     * already running, so repeated surfaceChanged calls do not restart the preview. Exceptions are
     * reported as code -2.
     */
    private void startPreview(SurfaceHolder holder) {
        try {
            if (null == camera) {
                return;
            }
            if (previewing) {
                return;
            }
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
            previewing = true;
            Logger.d(cameraLogTag, "start preview, is previewing");
        } catch (IOException e) {
            e.printStackTrace();
            notifyError(-2, "IOException in camera preview: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            notifyError(-2, "RunException in camera preview: " + e.getMessage());
        }
    }

    // 设置录像保存文件路径
    public static String getVideoOutputPath(Context context) {
        // Files go in an "openaccount" folder under the app's private files directory, named VID_
        // followed by the current milliseconds and ".mp4". Returns null only if the folder cannot
        // be made.
        File dir = new File(context.getFilesDir().getPath() + File.separator + "openaccount");
        if (!dir.exists()) {
            boolean createSuccess = dir.mkdirs();
            if (!createSuccess) {
                Logger.d(cameraLogTag, "failed to createAdapter media dir!");
                return null;
            }
        }
        String timeStamp = System.currentTimeMillis() + "";
        String imageFileName = "VID_" + timeStamp + ".mp4";
        return dir.getPath() + File.separator + imageFileName;
    }

    /**
     * Reads the static flag, so the answer covers every instance, not just this one.
     */
    public static boolean isRecordingStopped() {
        return recordingStopped;
    }

    /**
     * Overwrites the shared errorInfo, logs the message, then calls the listener on whatever
     * thread called this method.
     */
    public void notifyError(int errorCode, String errorMessage) {
        errorInfo.setErrorCode(errorCode);
        errorInfo.setErrorMessage(errorMessage);
        Log.e(cameraLogTag, errorMessage);
        if (null != resultListener) {
            resultListener.onError(errorInfo);
        }
    }

    /**
     * Must be called before the surface is created, or the surface callbacks that open the camera
     * will not fire; surfaceDestroyed removes the callback again.
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        surfaceHolder.addCallback(this);
    }

    /**
     * Builds two animator sets over the two overlay views. blueToRed plays the fade-in animator on
     * both at once; redToBlue plays the fade-out on both. Targets are bound when this runs, so the
     * overlay fields must already be assigned, which startScan does before startFaceCheck calls
     * this.
     */
    final private void initAnimators() {
        fadeInAnimatorC = AnimatorInflater.loadAnimator(context, R.animator.bg_fadein_animator);
        fadeInAnimatorC.setTarget(colorOverlayImage);
        fadeInAnimatorE = AnimatorInflater.loadAnimator(context, R.animator.bg_fadein_animator);
        fadeInAnimatorE.setTarget(colorOverlayImageAlt);

        blueToRedAnimator = new AnimatorSet();
        blueToRedAnimator.playTogether(fadeInAnimatorC, fadeInAnimatorE);
        blueToRedAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger.d("ColorAnim 蓝变红开始");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.d("ColorAnim 蓝变红结束");

                // Once the overlays have faded in, the overlays and the record button are left
                // visible.
                blueToRedFinished = true;
                colorOverlayImage.setVisibility(View.VISIBLE);
                colorOverlayImageAlt.setVisibility(View.VISIBLE);
                recordButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        fadeOutAnimatorC = AnimatorInflater.loadAnimator(context, R.animator.bg_fadeout_animator);
        fadeOutAnimatorC.setTarget(colorOverlayImage);

        fadeOutAnimatorE = AnimatorInflater.loadAnimator(context, R.animator.bg_fadeout_animator);
        fadeOutAnimatorE.setTarget(colorOverlayImageAlt);

        redToBlueAnimator = new AnimatorSet();
        redToBlueAnimator.playTogether(fadeOutAnimatorC, fadeOutAnimatorE);
        redToBlueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                Logger.d("ColorAnim 红变蓝开始");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.d("ColorAnim 红变蓝结束");

                // After the fade-out, alpha is forced to 0 and the button hidden, which puts the
                // views back in their "face in" state.
                redToBlueFinished = true;

                colorOverlayImage.setAlpha(0.0f);
                colorOverlayImageAlt.setAlpha(0.0f);
                recordButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Runs on the face-check thread and turns one detection result into a UI state change.
     * faceState moves among 0 (unchecked), -1 (out) and 1 (in). Only the switches 0→x, 1→-1 and
     * -1→1 change views; a repeated state only logs. Every view change goes through View.post so
     * it runs on the UI thread. For example, face in, then out, then in again plays blueToRed with
     * a toast, then redToBlue, which cancels the toast.
     */
    private void onFaceStatusChanged(int size) {
        if (faceCheckFrozen) {
            Logger.i(cameraLogTag, "enter read num，dont change");
            return;
        }
        if (size == -1) {
            // 自拍框没有人脸
            if (faceState == 0) {
                // 首次识别到无人脸
                Logger.d(cameraLogTag, "The First Face Check！");
                // First result with no face: show the overlays and the record button straight
                // away, without animating.
                faceOutlineImage.post(new Runnable() {
                    @Override
                    public void run() {
                        faceOutlineImage.setImageResource(R.drawable.dtct_face_outline_blue);
                    }
                });
                colorOverlayImage.post(new Runnable() {
                    @Override
                    public void run() {
                        colorOverlayImage.setVisibility(View.VISIBLE);
                    }
                });
                colorOverlayImageAlt.post(new Runnable() {
                    @Override
                    public void run() {
                        colorOverlayImageAlt.setVisibility(View.VISIBLE);
                    }
                });
                recordButton.post(new Runnable() {
                    @Override
                    public void run() {
                        recordButton.setVisibility(View.VISIBLE);
                    }
                });
            } else if (faceState == 1) {
                Logger.d(cameraLogTag, "FaceCheck:From Face In to Face Out！");
                // This always passes here, because the method already returned when the flag was
                // set.
                if (!faceCheckFrozen) {
                    faceOutlineImage.post(new Runnable() {
                        @Override
                        public void run() {
                            blueToRedAnimator.start();

                            toast = Toast.makeText(context, R.string.keep_face_in, Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            if (!(toast instanceof Toast))  toast.show();
                            else VdsAgent.showToast(toast);
                        }
                    });
                }
                // Measures from the start of the frame that caused the switch, not from the
                // previous switch.
                faceProcessEndTime = System.currentTimeMillis();
                faceProcessDuration = faceProcessEndTime-faceProcessBeginTime;
                Logger.d(faceLogTag, "FaceCheck:From Face In to Face Out-faceDataProcessingSetLastTime:"+faceProcessDuration);
            } else if (faceState == -1) {
                Logger.d(cameraLogTag, "FaceCheck:Still Faces Out！");
            }
            faceState = -1;
        } else {
            // 自拍框内有人脸
            noFaceDetected = false;
            // First result with a face: the overlays are made visible but transparent, so the
            // later animators have something to fade.
            if (faceState == 0) {
                // 首次识别到有人脸
                Logger.d(cameraLogTag, "The First Face Check！");
                faceOutlineImage.post(new Runnable() {
                    @Override
                    public void run() {
                        faceOutlineImage.setImageResource(R.drawable.dtct_face_outline_blue);
                    }
                });
                recordButton.post(new Runnable() {
                    @Override
                    public void run() {
                        recordButton.setVisibility(View.INVISIBLE);
                    }
                });
                colorOverlayImage.post(new Runnable() {
                    @Override
                    public void run() {
                        colorOverlayImage.setVisibility(View.VISIBLE);
                        colorOverlayImage.setAlpha(0.0f);
                    }
                });
                colorOverlayImageAlt.post(new Runnable() {
                    @Override
                    public void run() {
                        colorOverlayImageAlt.setVisibility(View.VISIBLE);
                        colorOverlayImageAlt.setAlpha(0.0f);
                    }
                });
            } else if (faceState == 1) {
                Logger.d(cameraLogTag, "FaceCheck:Still Faces In！");
            } else if (faceState == -1) {
                Logger.d(cameraLogTag, "FaceCheck:From Face Out to Face In！");
                faceOutlineImage.post(new Runnable() {
                    @Override
                    public void run() {
                        redToBlueAnimator.start();
                        if (toast != null) {
                            toast.cancel();
                        }
                    }
                });
                faceProcessEndTime = System.currentTimeMillis();
                faceProcessDuration = faceProcessEndTime-faceProcessBeginTime;
                Logger.d(faceLogTag, "FaceCheck:From Face Out to Face In-faceDataProcessingSetLastTime:"+faceProcessDuration);
            }
            faceState = 1;
        }

        Logger.d(cameraLogTag, "FaceCheck:Data Processing End!");
        // Clearing this lets onPreviewFrame send the next frame.
        faceProcessing = false;
    }

    /**
     * Freezing stops both new frame checks and state changes until unfrozen, by startScan or by a
     * stopped recording.
     */
    public void setFaceCheckFrozen(boolean freeze) {
        faceCheckFrozen = freeze;
    }

    /**
     * Does nothing if the thread already exists, so calling it again does not rebuild the
     * animators or the handler.
     */
    public void startFaceCheck() {
        if (!faceCheckEnabled) {
            return;
        }

        if (null == faceCheckThread) {
            Logger.e(cameraLogTag, "start faceCheck thread");
            initAnimators();
            faceCheckRunning = true;
            faceCheckStopped = false;
            faceCheckThread = new HandlerThread("facecheck");
            faceCheckThread.start();
            faceHandler = new Handler(faceCheckThread.getLooper());
        }
    }

    /**
     * Blocks the caller for at least 500 ms plus the join. quitSafely (API 18+) lets work already
     * posted finish before the looper ends.
     */
    public void stopFaceCheck() {
        if (!faceCheckEnabled) {
            return;
        }

        if (null == faceCheckThread) {
            return;
        }

        Logger.i(cameraLogTag, "stop faceCheck thread");

        try {
            Thread.sleep(500, 0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= 18) {
            faceCheckThread.quitSafely();
        } else {
            faceCheckThread.quit();
        }
        try {
            faceCheckThread.join();
            faceCheckThread = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // These flags change even if join was interrupted, which leaves faceCheckThread set.
        faceCheckRunning = false;
        faceCheckStopped = true;

        Logger.i(cameraLogTag, "stop faceCheck thread finish");
    }

    /**
     * Creates the thread and handler only once; the handler exists as soon as this returns, so
     * callers may post to it right away.
     */
    public void startCameraThread() {
        if (!useBackThread) {
            return;
        }

        if (null == cameraThread) {
            Logger.e(cameraLogTag, "start camera thread");
            cameraThreadStopped = false;
            cameraThread = new HandlerThread("CameraBackground");
            cameraThread.start();
            cameraHandler = new Handler(cameraThread.getLooper());
        }
    }

    /**
     * Like stopFaceCheck, this blocks the caller for at least 500 ms plus the join. Because
     * closeCamera is posted before this runs, quitSafely lets that close run before the looper
     * ends.
     */
    public void stopCameraThread() {
        if (!useBackThread) {
            return;
        }

        if (null == cameraThread) {
            return;
        }

        Logger.e(cameraLogTag, "stop camera thread");

        try {
            Thread.sleep(500, 0);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (Build.VERSION.SDK_INT >= 18) {
            cameraThread.quitSafely();
        } else {
            cameraThread.quit();
        }
        try {
            cameraThread.join();
            cameraThread = null;
            cameraHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        cameraThreadStopped = true;
        Logger.e(cameraLogTag, "stop camera thread finish");
    }

    // 开始录制
    public void startRecording() {
        // With a back thread, the start is posted and runs later; code -30 means the thread was
        // not running. recordingStopped is flipped once startMediaRecord returns.
        Logger.d(cameraLogTag, "interface start media record : ");
        if (useBackThread) {
            if (cameraHandler != null) {
                cameraHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startMediaRecord();
                        recordingStopped = false;
                    }
                });
            } else {
                notifyError(-30, "back thread is not running");
            }
        } else {
            startMediaRecord();
            recordingStopped = false;
        }
    }

    // 停止录制
    public void stopRecording() {
        // Mirrors startRecording. The stop goes through the same handler, so it runs after any
        // start posted before it.
        Logger.d(cameraLogTag, "interface stop media record : ");
        if (useBackThread) {
            if (cameraHandler != null) {
                cameraHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopMediaRecord();
                        recordingStopped = true;
                    }
                });
            } else {
                notifyError(-30, "back thread is not running");
            }
        } else {
            stopMediaRecord();
            recordingStopped = true;
        }
    }

    /**
     * If the preview is not running, -20 is reported and prepareMediaRecorder then returns false,
     * so nothing starts. If MediaRecorder.start throws, the recorder is released, the camera
     * locked again, and -21 reported.
     */
    public void startMediaRecord() {
        Logger.d(cameraLogTag, "startMediaRecord start");
        if (!previewing) {
            notifyError(-20, "camera is not previewing");
        }
        if (recording) {
            Logger.w(cameraLogTag, "waring is already in recode state");
            return;
        }
        if (prepareMediaRecorder()) {
            try {
                mediaRecorder.start();
                recording = true;
            } catch (RuntimeException e) {
                e.printStackTrace();
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
                camera.lock();
                notifyError(-21, "start media record failed: " + e.toString());
            }
        }
        Logger.d(cameraLogTag, "startMediaRecord end");
    }

    /**
     * recording is cleared before stop() is called so the state is not left "recording" if stop
     * throws. MediaRecorder.stop throws when no valid data was captured, for example when stopped
     * right after start. On that path the recorder is released, the camera locked again, and -20
     * reported.
     */
    public void stopMediaRecord() {
        Logger.d(cameraLogTag, "stop media record : " + recording);
        if (!recording) {
            return;
        }

        if (null != mediaRecorder) {
            try {
                recording = false;
                faceCheckFrozen = false;
                mediaRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e(cameraLogTag, "stop media recode failed: " + e.toString());
                notifyError(-20, "stop media recode failed: " + e.toString());
                if (null != mediaRecorder) {
                    mediaRecorder.reset();
                    mediaRecorder.release();
                    mediaRecorder = null;
                }
                if (null != camera) {
                    camera.lock();
                }
                return;
            }
        }

        // On success the recorder is always reset and released, and the camera locked again, so
        // the preview can keep using it.
        if (null != mediaRecorder) {
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }

        if (null != camera) {
            camera.lock();
        }

        // The length is only logged. File.length returns 0 if the file is missing.
        File file = new File(videoFilePath);
        Logger.i(cameraLogTag, "stop media record end, recode file size is " + file.length());
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    /**
     * True when the package manager can resolve one named login activity from another package;
     * openCamera uses this to choose the focus mode.
     */
    public boolean hasGioneeAccountApp() {
        Intent intent = new Intent();
        intent.setClassName("com.gionee.account", "com.gionee.account.activity.LoginActivity");
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;

    }

    /**
     * Valid only after openCamera has run; before that it is 0.
     */
    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public int getPreviewRotation() {
        return previewRotation;
    }

    /**
     * The rotation in degrees that the recorded video is tagged with so that it plays upright.
     */
    public int getCameraOrientation() {
        return hintOrientation;
    }

    /**
     * Starts watching the face frame. The screen's frame views take the face-check roles: the
     * outline is faceFrame, the red overlays are faceFrameRed and scanLineRed, and the grey start
     * button shows while no face is in the frame.
     */
    public void startScan() {
        // View roles are assigned here, before startFaceCheck, because initAnimators binds the
        // animators to these views.
        faceOutlineImage = faceFrame;
        colorOverlayImage = faceFrameRed;
        colorOverlayImageAlt = scanLineRed;
        recordButton = startButtonGrey;
        scanLine.setVisibility(View.VISIBLE);
        faceCheckFrozen = false;
        scanning = true;
        startFaceCheck();
    }

    /**
     * Starts the preview on the surface given to setSurfaceHolder. While the surface does not
     * exist yet, the surface callbacks open the camera and start the preview once it is created.
     */
    public void startPreview() {
        // Face checking starts even when the surface is not ready yet, so frames are handled as
        // soon as the preview runs.
        if (scanning) {
            startFaceCheck();
        }
        if (surfaceHolder == null || surfaceHolder.getSurface() == null || !surfaceHolder.getSurface().isValid()) {
            return;
        }
        // The holder is captured now so the posted task uses this surface even if the field
        // changes later.
        final SurfaceHolder holder = surfaceHolder;
        Runnable previewTask = new Runnable() {
            @Override
            public void run() {
                if (camera == null && !openCamera()) {
                    return;
                }
                startPreview(holder);
            }
        };
        // startCameraThread runs first so that cameraHandler is not null when the task is posted.
        if (useBackThread) {
            startCameraThread();
            cameraHandler.post(previewTask);
        } else {
            previewTask.run();
        }
    }

    /**
     * Runs on the thread that owns the camera, which is the back thread when useBackThread is set.
     * Detection is handed to the face thread so this callback returns quickly.
     */
    @Override
    public void onPreviewFrame(byte[] frame, Camera camera) {
        // Only one frame is processed at a time. faceProcessing is set here, and cleared by
        // onFaceStatusChanged or by the null-frame or frozen branch on the face thread. Frames that arrive
        // while it is set are dropped, not queued.
        if (!faceCheckRunning || faceCheckFrozen || faceProcessing) {
            return;
        }
        if (null==faceHandler){
            return;
        }
        // Set before posting so the next frame is dropped even before the face thread starts.
        faceProcessing = true;
        faceProcessBeginTime = System.currentTimeMillis();
        Logger.d("faceDataProcessingSetBeginTime:"+faceProcessBeginTime);
        // rotate the frame data when the preview is rotated by 90 degrees
        if (previewRotation == 90) {
            // Width and height are passed in the preview's order, and the face thread later reads
            // them the same way.
            frame = frameRotator.rotateFrame(frame, previewWidth, previewHeight);
        }
        if (null == faceHandler) {
            return;
        }
        if (faceCheckFrozen) {
            faceProcessing = false;
            return;
        }
        // The parameter is reassigned above, so a final copy is needed for the inner Runnable.
        final byte[] frame_ = frame;
        faceHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.d("DO IMAGE PROCESS IN PREVEIW FRAME!");
                int frameWidth = previewWidth;
                int frameHeight = previewHeight;
                if (frame_ == null) {
                    Logger.d("FrameData is null!");
                    faceProcessing = false;
                    return;
                }
                // The frame is read with the preview size taken when this task runs, not when it
                // was posted.
                FaceCheck.FaceStatus faceStatus = faceCheck.DoDetectionProcess(frame_, frameWidth, frameHeight);
                if (faceStatus == null) {
                    Logger.d(cameraLogTag, "face not In!!!");
                    faceSizePercent = -1;
                } else {
                    float faceSize = faceStatus.facew;
                    // Face width divided by frame height. For example, a width of 240 in a
                    // 480-high frame gives 50; any fraction is dropped by the int cast.
                    faceSizePercent = (int) ((faceSize / frameHeight) * 100);
                    Logger.d("facesize: " + faceSizePercent);
                }
                // The freeze may have been set while this frame waited in the queue; clearing
                // faceProcessing here stops the frame pipeline from getting stuck.
                if (!faceCheckFrozen) {
                    onFaceStatusChanged(faceSizePercent);
                } else {
                    faceProcessing = false;
                }
            }
        });
    }

    /**
     * Posting to the same looper as surfaceCreated means the openCamera posted there runs before
     * this startPreview.
     */
    @Override
    public void surfaceChanged(final SurfaceHolder holder, int format, int width, int height) {
        Logger.d(cameraLogTag, "surfaceChanged");
        // This checks the stored holder, not the one passed in.
        if (null == surfaceHolder.getSurface()) {
            return;
        }
        if (useBackThread) {
            if (cameraHandler != null) {
                cameraHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        startPreview(holder);
                    }
                });
            } else {
                notifyError(-30, "back thread is not running");
            }
        } else {
            startPreview(holder);
        }
    }

    /**
     * Only opens the camera; the preview starts later from surfaceChanged or startPreview.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Logger.d(cameraLogTag, "surfaceCreated");
        errorInfo.reset();
        // The thread is created here if needed, so a holder can be used before startCameraThread
        // is called.
        if (useBackThread) {
            startCameraThread();

            if (cameraHandler != null) {
                cameraHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        openCamera();
                    }
                });
            } else {
                notifyError(-30, "back thread is not running");
            }
        } else {
            openCamera();
        }
    }

    /**
     * Closes the camera, cancels any toast, and stops both threads. setSurfaceHolder must be
     * called again to reuse this object, because the callback is removed.
     */
    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        Logger.d(cameraLogTag, "surfaceDestroyed");
        holder.removeCallback(this);
        if (toast != null) {
            toast.cancel();
        }

        // The close is posted before the threads stop so that it runs on the camera thread while
        // that thread still exists.
        if (useBackThread) {
            if (cameraHandler != null) {
                cameraHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        closeCamera();
                    }
                });

                // This checks faceCheckRunning, so face checking is stopped only if it was
                // started.
                if (faceCheckRunning) {
                    stopFaceCheck();
                }

                stopCameraThread();
            } else {
                notifyError(-30, "back thread is not running");
            }
        } else {
            closeCamera();
        }
    }
}

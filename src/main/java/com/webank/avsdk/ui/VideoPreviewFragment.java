/*
 * Shows the video preview screen: remote and local image views, a connecting panel, a login panel
 * with the service name, and three dots that pulse in sequence. The dot animators start in onStart
 * and are cancelled and discarded in onStop. A Timer made in onCreate runs two TimerTasks that
 * only reset static flags. showConnecting swaps the connecting panel for the login panel and
 * schedules those tasks, and onActivityResult reschedules the hide task and reports a successful
 * preview. The host activity must implement VideoPreviewListener, which receives hang-up and
 * preview results; the hang-up slider also records quit data in AVManager.
 */
package com.webank.avsdk.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.webank.avsdk.AVManager;
import com.webank.avsdk.R;
import com.webank.mbank.common.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link VideoPreviewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@Instrumented
public class VideoPreviewFragment extends Fragment {
    private String logTag = "VideoPreviewFragment";
    private ImageView remoteView;
    private ImageView localView;
    private RelativeLayout connectLayout;
    private TextView connectText;
    private RelativeLayout waitDotLayout;
    private RelativeLayout loginLayout;
    private RelativeLayout logoLayout;
    private TextView serviceNameText;
    private View previewDot0;
    private View previewDot1;
    private View previewDot2;
    /**
     * True from onCreate until the first showConnecting pass, which is the only place dotAnimTask
     * gets scheduled.
     */
    private boolean firstRun;
    /**
     * Whether dotAnimTask is currently scheduled; cancelDotTasks reads this and hideDotsActive to
     * decide which task to cancel.
     */
    private boolean dotAnimActive = false;
    private boolean hideDotsActive = false;
    /**
     * One Timer per onCreate, with a single background thread that runs both tasks. After
     * onDestroy cancels it, nothing can be scheduled on it, so showConnecting and onActivityResult
     * must run between onCreate and onDestroy.
     */
    private Timer timer;
    private TimerTask dotAnimTask;
    private TimerTask hideDotsTask;
    /**
     * Every animator started by startDotAnimation, kept so that onStop can cancel them and then
     * clear the list before the next onStart adds new ones.
     */
    private final List<ValueAnimator> dotAnimators = new ArrayList<ValueAnimator>();
    /**
     * These flags are static, so all instances of this fragment share them. They are set on the
     * main thread and cleared by the tasks on the timer thread.
     */
    private static boolean dotAnimFlag;
    private static boolean hideDotsFlag;
    private static boolean destroyed;
    private VideoPreviewListener listener;
    private AVManager avManager = AVManager.getInstance();

    /**
     * Implemented by the host activity; onAttach casts the activity to this type.
     */
    public interface VideoPreviewListener {
        void onHangUp();
        void onPreviewResult(boolean result);
    }

    /**
     *
     * @return A new instance of fragment VideoPreviewFragment.
     */
    public static VideoPreviewFragment newInstance() {
        return new VideoPreviewFragment();
    }

    /**
     * Pulses one dot by interpolating hue, saturation and value separately with the animator's
     * fraction. For example, at fraction 0.5 each HSV component is the midpoint of its start and
     * end values. Color.colorToHSV drops alpha, so the blended colour from HSVToColor is fully
     * opaque.
     */
    private void startDotAnimation(final View view, final int delay) {
        final float[] colorStart = new float[3];
        final float[] colorEnd = new float[3];

        Color.colorToHSV(Color.parseColor("#CCACB2C1"), colorStart);
        Color.colorToHSV(Color.parseColor("#DDFFFFFF"), colorEnd);

        ValueAnimator colorAnim = ValueAnimator.ofFloat(0f, 1f);

        final float[] color = new float[3];

        colorAnim.setDuration(500);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Use animation position to blend colors.
                color[0] = colorStart[0] + (colorEnd[0] - colorStart[0]) * animator.getAnimatedFraction();
                color[1] = colorStart[1] + (colorEnd[1] - colorStart[1]) * animator.getAnimatedFraction();
                color[2] = colorStart[2] + (colorEnd[2] - colorStart[2]) * animator.getAnimatedFraction();

                // Apply blended color to the view.
                ShapeDrawable sd = new ShapeDrawable(new OvalShape());
                sd.getPaint().setColor(Color.HSVToColor(color));
                // A new oval drawable replaces the background on each frame, so the dot renders as
                // a filled circle of the current blend.
                view.setBackgroundDrawable(sd);
            }
        });

        // INFINITE with REVERSE makes each cycle go start->end then end->start, one second per
        // round trip, until the animator is cancelled in onStop.
        colorAnim.setRepeatCount(ValueAnimator.INFINITE);
        colorAnim.setRepeatMode(ValueAnimator.REVERSE);
        // The delay only offsets the first sweep. Later repeats keep the same stagger because
        // every dot animator has the same 500 ms duration.
        colorAnim.setStartDelay(delay);
        dotAnimators.add(colorAnim);
        colorAnim.start();
    }

    /**
     * Cancels whichever dot task is scheduled and marks it inactive. A cancelled TimerTask cannot
     * be scheduled again, and dotAnimTask is never rebuilt, so it stays off for this instance. The
     * hide task is rebuilt before each scheduling, so it can run again.
     */
    private void cancelDotTasks() {
        if (dotAnimActive) {
            dotAnimActive = false;
            dotAnimFlag = true;
            dotAnimTask.cancel();
        }
        if (hideDotsActive) {
            hideDotsActive = false;
            dotAnimFlag = true;
            hideDotsTask.cancel();
        }
    }

    /**
     * Dots start 200 ms apart within a 500 ms sweep, so they light in order: dot 0 at 0 ms, dot 1
     * at 200 ms, dot 2 at 400 ms.
     */
    private void startDotAnimations() {
        startDotAnimation(previewDot0, 0);
        startDotAnimation(previewDot1, 200);
        startDotAnimation(previewDot2, 400);
    }

    /**
     * Each call replaces hideDotsTask with a new instance, which every caller needs before
     * scheduling. When run on the timer thread, the task clears hideDotsFlag once; later runs
     * return early until the flag is set again.
     */
    private void initHideDotsTask() {
        hideDotsTask = new TimerTask() {
            @Override
            public void run() {
                if (!hideDotsFlag)
                    return;
                hideDotsFlag = false;
            }
        };
    }

    /**
     * Copies each view's bounds, which are relative to its parent and only meaningful after
     * layout, into the caller's rects; a null rect is skipped. Requires onCreateView to have run,
     * since both views are found there.
     */
    public void getVideoRects(Rect remoteRect, Rect localRect)
    {
        if (remoteRect != null) {
            remoteRect.set(remoteView.getLeft(), remoteView.getTop(), remoteView.getRight(), remoteView.getBottom());
            Logger.i(logTag, "left rect : " +  remoteRect.left + " " + remoteRect.top + " " + remoteRect.right + " " + remoteRect.bottom);
        }

        if (localRect != null) {
            localRect.set(localView.getLeft(), localView.getTop(), localView.getRight(), localView.getBottom());
            Logger.i(logTag, "right rect : " +  localRect.left + " " + localRect.top + " " + localRect.right + " " + localRect.bottom);
        }
    }

    /**
     * Runs only while the login layout is invisible, so repeat calls after the first switch do
     * nothing. The dot-animation task is scheduled just once per fragment instance through
     * firstRun; the hide-dots task is rebuilt and scheduled on every pass, since Timer rejects a
     * task that was already scheduled or cancelled.
     */
    public void showConnecting() {
        if (View.INVISIBLE == loginLayout.getVisibility()) {
            connectLayout.setVisibility(View.INVISIBLE);
            connectText.setVisibility(View.INVISIBLE);
            waitDotLayout.setVisibility(View.INVISIBLE);
            loginLayout.setVisibility(View.VISIBLE);
            logoLayout.setVisibility(View.VISIBLE);

            // Requires avManager.avUser to be set before this runs.
            serviceNameText.setText(avManager.avUser.name);
            Logger.d(logTag, "=================" + avManager.avUser.roomId);

            if (firstRun) {
                firstRun = false;

                dotAnimFlag = true;
                dotAnimActive = true;
                // First run at 2000 ms, then every 2000 ms; each run only clears dotAnimFlag if it
                // is set.
                timer.schedule(dotAnimTask, 2000, 2000);
            }
            // A hide task that is still scheduled is cancelled before being replaced, so the old
            // instance stops running on the timer.
            if (hideDotsActive) {
                hideDotsTask.cancel();
            }
            initHideDotsTask();
            hideDotsActive = true;
            hideDotsFlag = true;
            // The hide task first fires 3 s after the switch and then every 2 s (at 3 s, 5 s, 7 s,
            // and so on).
            timer.schedule(hideDotsTask, 3000, 2000);

        }
    }

    /**
     * Hides the local preview by clearing its background and making its image fully transparent.
     * setImageAlpha exists from API 16; older releases use ImageView's int setAlpha overload.
     */
    public void clearLocalView() {
        localView.setBackgroundColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= 16) {
            localView.setImageAlpha(0);
        } else {
            localView.setAlpha(0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(logTag, "onActivityResult, result code is " + resultCode);

        initHideDotsTask();
        hideDotsActive = true;
        dotAnimFlag = true;
        timer.schedule(hideDotsTask, 2000, 2000);

        if (listener != null) {
            listener.onPreviewResult(true);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the activity does not implement
        // VideoPreviewListener; it is rethrown with the activity's string in the message.
        try {
            listener = (VideoPreviewListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
        Logger.d(logTag, "onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        Logger.d(logTag, "onCreate");

        // A new Timer is made on each onCreate because onDestroy cancels the previous one, and a
        // cancelled Timer accepts no tasks. The static flags are reset here because an earlier
        // instance may have left them cleared.
        timer = new Timer();
        dotAnimFlag = true;
        hideDotsFlag = true;
        firstRun = true;
        // Built once per instance. Once it has been scheduled or cancelled it cannot be reused,
        // which is why showConnecting schedules it only on the first pass.
        dotAnimTask = new TimerTask() {
            @Override
            public void run() {
                if (!dotAnimFlag)
                    return;
                dotAnimFlag = false;
            }
        };
        initHideDotsTask();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_preview, container, false);

        SlipButton slipButton = (SlipButton)view.findViewById(R.id.video_hangup);
        // Starts unchecked; any change of state is treated as a hang-up.
        slipButton.setCheck(false);
        slipButton.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checkState) {
                if (listener != null) {
                    listener.onHangUp();
                }

                // Hang-up time, quit reason 201 and activity result 201 are recorded after the
                // listener runs. getActivity() must be non-null here, so the slider must only fire
                // while the fragment is attached.
                avManager.setUserHangUpTime(System.currentTimeMillis());
                avManager.setQuitReason(Integer.toString(201));
                getActivity().setResult(201);
            }
        });

        remoteView = (ImageView)view.findViewById(R.id.video_remote);
        localView = (ImageView)view.findViewById(R.id.video_local);
        connectLayout = (RelativeLayout)view.findViewById(R.id.layout_video_connect);
        connectText = (TextView)view.findViewById(R.id.video_connect);
        waitDotLayout = (RelativeLayout)view.findViewById(R.id.wait_dot);
        loginLayout = (RelativeLayout)view.findViewById(R.id.layout_video_login);
        logoLayout = (RelativeLayout)view.findViewById(R.id.layout_layout_video_logo);
        serviceNameText = (TextView)view.findViewById(R.id.text_service_name);
        previewDot0 = view.findViewById(R.id.preview_dotV0);
        previewDot1 = view.findViewById(R.id.preview_dotV1);
        previewDot2 = view.findViewById(R.id.preview_dotV2);

        Logger.d(logTag, "onCreateView");

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer drops every scheduled task and ends its thread. The static
        // destroyed flag is set for all instances.
        destroyed = true;
        timer.cancel();
        Logger.d(logTag, "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.d(logTag, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later callbacks skip the listener instead of calling into a detached
        // activity.
        listener = null;
        Logger.d(logTag, "onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this,hidden);
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        super.onPause();
        Logger.d(logTag, "onPause");
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        Logger.d(logTag, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Animations start on every onStart; they are cancelled in onStop along with the timer
        // tasks.
        startDotAnimations();
        Logger.d(logTag, "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(logTag, "onStop");
        cancelDotTasks();
        // Cancelling stops each animator's infinite repeat; without this the dots would keep
        // updating after the fragment stops.
        for (ValueAnimator anim : dotAnimators) {
            anim.cancel();
        }
        dotAnimators.clear();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}

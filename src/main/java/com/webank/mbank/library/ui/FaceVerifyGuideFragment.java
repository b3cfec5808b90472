/*
 * A dialog that back presses and outside taps cannot close walks the user through guide pages held
 * in a ViewFlipper. The flipper advances every 3 seconds, a row of dots mirrors the current page,
 * and the finish button appears only on the last page. A touch on the flipper stops auto flipping
 * and hands the event to a static GestureDetector, whose horizontal flings move one page and
 * restart flipping. Finishing informs the host activity through GuideCallBackListener and closes
 * the dialog. The return area instead reports result -2 and ends the host activity.
 */
package com.webank.mbank.library.ui;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.webank.mbank.common.utils.Logger;
import com.webank.mbank.library.R;
import com.webank.mbank.library.faceverify.FaceVerifyProvider;
import com.webank.mbank.library.faceverify.FaceVerifyResult;
import com.webank.mbank.library.service.GuideCallBackListener;

/**
 * 刷脸指导页面
 */
public class FaceVerifyGuideFragment extends DialogFragment {
    private int dialogStyle;
    private RelativeLayout returnLayout;
    private ViewFlipper flipper = null;
    private LinearLayout indicatorContainer = null;
    private Button finishButton;
    private Animation inAnimation;
    private Animation outAnimation;
    private ImageView[] indicators;
    /**
     * Becomes true only when the finish button is tapped; the return handler copies it into the
     * result it sends.
     */
    public boolean finishedGuide = false;
    private Animation.AnimationListener flipAnimationListener;
    /**
     * Because it is static, it is shared by all instances and holds the last detector created.
     * onDestroyView sets it back to null.
     */
    public static GestureDetector gestureDetector;

    public FaceVerifyGuideFragment() {
        // Required empty public constructor
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the fragment.
     */
    private Handler handler = new Handler() {
    };

    /**
     * 根据ViewFlipper当前播放的页面，更新相应的指示点
     *
     * @param currentIndex
     */
    private void updateIndicator(int currentIndex) {
        // indicators must have one entry per flipper child, which setupFlipper ensures. The button
        // check sits inside the loop and gives the same answer on each pass: with 4 pages, index 3
        // shows the button and indices 0 to 2 hide it. With no pages, the button is never touched.
        for (int i = 0; i < flipper.getChildCount(); i++) {
            if (i == currentIndex) {
                indicators[i].setImageResource(R.drawable.face_guide_check_point);
            } else {
                indicators[i].setImageResource(R.drawable.face_guide_point);
            }

            if (currentIndex == flipper.getChildCount() - 1) {
                finishButton.setVisibility(View.VISIBLE);
                finishButton.setClickable(true);
            } else {
                finishButton.setVisibility(View.INVISIBLE);
                finishButton.setClickable(false);
            }
        }
    }

    /**
     * Use this factory method to create a new dialog
     *
     * @return A new instance of fragment FaceVerifyGuideFragment.
     */
    public static FaceVerifyGuideFragment newInstance() {
        FaceVerifyGuideFragment fragment = new FaceVerifyGuideFragment();
        return fragment;
    }

    public static void showGuide(FragmentManager fragmentManager) {
        // Any fragment already under the tag dialog is removed in the same transaction, so two
        // guides do not stack; show commits the transaction.
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prev = fragmentManager.findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        FaceVerifyGuideFragment newFragment = FaceVerifyGuideFragment.newInstance();
        newFragment.show(ft, "dialog");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Not cancelable, so the user leaves the guide through the finish button or the return
        // area.
        setCancelable(false);
        dialogStyle = STYLE_NO_TITLE;
        setStyle(STYLE_NO_TITLE, R.style.FaceVerifyGuideFragTransparent);
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dlg_face_verify_guide, container, false);
        flipper = (ViewFlipper) v.findViewById(R.id.brushface_flipper);
        indicatorContainer = (LinearLayout) v.findViewById(R.id.brushface_indicater);
        finishButton = (Button) v.findViewById(R.id.face_verify_guide_btn_end);
        returnLayout = (RelativeLayout)v.findViewById(R.id.returnRl);//返回
        // setupFlipper needs the views found above. It also creates gestureDetector, which the
        // touch listener below reads on every event.
        setupFlipper();

        flipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A touch stops automatic flipping, and a successful fling restarts it. Because
                // onDown returns true, the listener claims the gesture at ACTION_DOWN and keeps
                // receiving its later events, which onFling needs.
                flipper.stopFlipping();
                flipper.setAutoStart(false);
                return gestureDetector.onTouchEvent(event);
            }
        });

        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        gestureDetector = null;
    }

    private void setupFlipper() {
        // One dot per page; the first is drawn as checked to match the initially shown child.
        indicators = new ImageView[flipper.getChildCount()];
        for (int i = 0; i < flipper.getChildCount(); i++) {
            indicators[i] = new ImageView(getActivity());
            if (i == 0) {
                indicators[i].setImageResource(R.drawable.face_guide_check_point);
            } else {
                indicators[i].setImageResource(R.drawable.face_guide_point);
            }
            indicators[i].setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            int padding = getResources().getDimensionPixelOffset(R.dimen.wp_pmwh005);
            indicators[i].setPadding(0, 0, padding, 0);
            indicatorContainer.addView(indicators[i]);
        }

        //设置flipper图片切换的行为
        inAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_to_left_in);
        outAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.right_to_left_out);
        flipper.setInAnimation(inAnimation);
        flipper.setOutAnimation(outAnimation);
        // Pages advance every 3000 ms. The flipping the user sees is started in onResume.
        flipper.setAutoStart(true);
        flipper.setFlipInterval(3000);
        if (flipper.isAutoStart() && flipper.isFlipping()) {
            flipper.startFlipping();
        }

        if (flipper.getDisplayedChild() != 0) {
            flipper.setInAnimation(inAnimation);
            flipper.setOutAnimation(outAnimation);
        }

        // Fires when a page starts leaving and refreshes the dots 100 ms later from the displayed
        // child, so both automatic and swiped flips update them.
        flipAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateIndicator(flipper.getDisplayedChild());
                    }
                }, 100);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        // The listener is bound to this Animation object. Every later setOutAnimation call loads a
        // new one and must attach the listener again, as onFling does.
        flipper.getOutAnimation().setAnimationListener(flipAnimationListener);

        gestureDetector = new GestureDetector(getActivity(), new GestureDetector.OnGestureListener() {

            /**
             * 触摸屏幕
             */
            @Override
            public boolean onDown(MotionEvent e) {
                Logger.d("FaceVerifyGuideDlgFragment", "onDown");
                return true;
            }

            /**
             * float velocityX-触屏的移动速度
             * MotionEvent e1,e2-刚触屏位置和滑动结束后的位置
             */
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Logger.d("FaceVerifyGuideDlgFragment", "onFling");
                //向左移动
                if (e2.getX() - e1.getX() < -120) {
                    flipper.setInAnimation(getActivity(), R.anim.right_to_left_in);
                    flipper.setOutAnimation(getActivity(), R.anim.right_to_left_out);
                    flipper.getOutAnimation().setAnimationListener(flipAnimationListener);
                    flipper.showNext();
                    flipper.setAutoStart(true);
                    flipper.startFlipping();
                    return true;
                }
                //向右移动
                else if (e2.getX() - e1.getX() > 120) {
                    flipper.setInAnimation(getActivity(), R.anim.left_to_right_in);
                    flipper.setOutAnimation(getActivity(), R.anim.left_to_right_out);
                    flipper.getOutAnimation().setAnimationListener(flipAnimationListener);
                    flipper.showPrevious();
                    flipper.setAutoStart(true);
                    flipper.startFlipping();
                    // After a backward swipe the right-to-left animations are restored, so the
                    // resumed auto flipping keeps its forward direction.
                    flipper.setInAnimation(getActivity(), R.anim.right_to_left_in);
                    flipper.setOutAnimation(getActivity(), R.anim.right_to_left_out);
                    flipper.getOutAnimation().setAnimationListener(flipAnimationListener);
                    return true;
                }
                return true;
            }

            /**
             * 手指触摸屏幕，一段时间后离开
             * 优先级:onDown>onLongPress>onSingleTapUp
             */
            @Override
            public void onLongPress(MotionEvent e) {
                Logger.d("FaceVerifyGuideDlgFragment", "onLongPress");
            }

            /**
             * 手指在屏幕上移动
             */
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Logger.d("FaceVerifyGuideDlgFragment", "onScroll");
                return false;
            }

            /**
             * 手指触摸到得屏幕，尚未松开或者拖动
             * 优先级:onDown>onScroll\onLongPress>onShowPress
             */
            @Override
            public void onShowPress(MotionEvent e) {
                Logger.d("FaceVerifyGuideDlgFragment", "onShowPress");
            }

            /**
             * 手指离开屏幕前，如果没有长按、移动屏幕，那么就是这个方法
             */
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Logger.d("FaceVerifyGuideDlgFragment", "onSingleTapUp");
                return false;
            }
        });

        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The flag is set before the callbacks. guideCall and then onGuideFinished run
                // only when the host implements GuideCallBackListener, and the dialog is dismissed
                // either way.
                finishedGuide = true;
                if (getActivity() instanceof GuideCallBackListener) {
                    (((GuideCallBackListener) getActivity())).guideCall(finishedGuide);
                    (((GuideCallBackListener) getActivity())).onGuideFinished();
                }
                dismiss();
            }
        });
        returnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //发送结果
                FaceVerifyResult result = new FaceVerifyResult();
                result.setIsFinishedGuide(finishedGuide);
                Intent retIntent = new Intent();
                retIntent.putExtra(FaceVerifyProvider.FaceVerify_Intent_Result, result);
                // Reports -2 with the guide flag both as the activity result and, when registered,
                // directly to the provider's listener. It then finishes the whole host activity
                // rather than just the dialog.
                getActivity().setResult(-2, retIntent);
                if (FaceVerifyProvider.getFaceVerifyResultListener() != null) {
                    FaceVerifyProvider.getFaceVerifyResultListener().onFinish(-2, retIntent);
                }
                //销毁之前的页面
                getActivity().finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume shows the flipper and restarts flipping, even if a touch had stopped it
        // before the dialog was paused.
        flipper.setVisibility(View.VISIBLE);
        flipper.startFlipping();
    }

}

/*
 * Drives the change from the feedback form to a thanks panel. When the attached animation starts,
 * the submit button fades out and is hidden. When it ends, the scroll view is hidden and the
 * thanks layout fades in and is shown. Repeats do nothing.
 */
package app.ui.feedback;

import android.view.View;
import android.view.animation.Animation;

import com.ly.txb.ui.activity.feedback.FeedbackActivity;

public class FeedbackAnimationListener implements Animation.AnimationListener {
    public final FeedbackActivity activity;

    public FeedbackAnimationListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.submitButton.startAnimation(activity.fadeOutAnim);
        activity.submitButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.scrollView.setVisibility(View.INVISIBLE);
        activity.thanksLayout.startAnimation(activity.fadeInAnim);
        activity.thanksLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

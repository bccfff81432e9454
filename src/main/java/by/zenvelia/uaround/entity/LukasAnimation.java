/*
 * Plays the lucas_animation resource on one view, showing the view when the animation starts and
 * hiding it again when it ends. Each call to animate loads a new Animation through the application
 * context, so calls don't share listener state.
 */
package by.zenvelia.uaround.entity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import by.zenvelia.uaround.R;
import by.zenvelia.uaround.UaroundApplication;

public class LukasAnimation {

    private final View viewToAnimate;

    public LukasAnimation(View v) {
        this.viewToAnimate = v;
    }

    public void animate() {
        Animation lukasAnimation = AnimationUtils.loadAnimation(UaroundApplication.getInstance(), R.anim.lucas_animation);

        lukasAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                viewToAnimate.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE keeps the view's layout space, so nearby views don't move when the
                // animation ends.
                viewToAnimate.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        viewToAnimate.startAnimation(lukasAnimation);
    }
}

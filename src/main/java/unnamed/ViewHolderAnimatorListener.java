/*
 * Watches one view's move animation for a list item animator. On cancel it clears the translation
 * used by the move. On end it detaches itself from the view's animator, reports the holder's move
 * as finished, removes the holder from the animator's moveAnimations and then calls
 * dispatchFinishedWhenDone.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolderAnimatorListener extends AnimatorListenerAdapter {
    public final ListItemAnimator itemAnimator;
    public final RecyclerView.ViewHolder holder;
    public final int finalDeltaX;
    public final View view;
    public final int finalDeltaY;
    public final ViewPropertyAnimator viewAnimator;

    public ViewHolderAnimatorListener(ListItemAnimator itemAnimator, RecyclerView.ViewHolder holder, int finalDeltaX, View view, int finalDeltaY, ViewPropertyAnimator viewAnimator) {
        this.itemAnimator = itemAnimator;
        this.holder = holder;
        this.finalDeltaX = finalDeltaX;
        this.view = view;
        this.finalDeltaY = finalDeltaY;
        this.viewAnimator = viewAnimator;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Nothing to do when the move starts.
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Only an axis that was moved is reset, so a zero delta leaves that translation untouched.
        if (this.finalDeltaX != 0) {
            this.view.setTranslationX(0.0F);
        }

        if (this.finalDeltaY != 0) {
            this.view.setTranslationY(0.0F);
        }

    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The listener is cleared first so this listener is not invoked again if the view's
        // ViewPropertyAnimator is reused.
        this.viewAnimator.setListener(null);
        this.itemAnimator.dispatchMoveFinished(this.holder);
        this.itemAnimator.moveAnimations.remove(this.holder);
        this.itemAnimator.dispatchFinishedWhenDone();
    }
}

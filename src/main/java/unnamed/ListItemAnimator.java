package unnamed;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Item animator that keeps its own list of running moves, so that a move's end listener can
 * report them finished.
 */
public class ListItemAnimator extends DefaultItemAnimator {
    public final ArrayList<RecyclerView.ViewHolder> moveAnimations = new ArrayList<>();

    @Override
    public boolean isRunning() {
        return !moveAnimations.isEmpty() || super.isRunning();
    }

    // Tells the listeners that all animations are done once none is running any more
    public void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}

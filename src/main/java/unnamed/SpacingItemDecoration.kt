package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing between the cells of a grid of spanCount columns and, with includeEdge, around
 * its edges. An item spanning several columns is spaced as one cell that wide.
 */
class SpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
    private val includeEdge: Boolean
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val params = view.layoutParams as GridLayoutManager.LayoutParams
        val column = params.spanIndex
        val end = column + params.spanSize
        val lookup = (parent.layoutManager as GridLayoutManager).spanSizeLookup
        val firstRow = position != RecyclerView.NO_POSITION && lookup.getSpanGroupIndex(position, spanCount) == 0

        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = end * spacing / spanCount
            if (firstRow) outRect.top = spacing
            outRect.bottom = spacing
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - end * spacing / spanCount
            if (!firstRow) outRect.top = spacing
        }
    }
}

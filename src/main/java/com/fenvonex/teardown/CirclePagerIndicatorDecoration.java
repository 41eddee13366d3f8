package com.fenvonex.teardown;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws one dot per card under the home carousel and highlights the card that is showing.
 */
public class CirclePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Taken from the system display metrics once, when the class loads, so every size below is a
     * dp value converted to pixels.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;

    //Space kept under the cards, dot radius and the gap between dots
    private final int indicatorHeight = (int) (DP * 16);
    private final float radius = DP * 3;
    private final float padding = DP * 8;

    private final int colorActive = Color.parseColor("#FF9800");
    private final int colorInactive = Color.parseColor("#66FFFFFF");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePagerIndicatorDecoration() {
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (parent.getAdapter() == null) {
            return;
        }
        int itemCount = parent.getAdapter().getItemCount();
        if (itemCount == 0) {
            return;
        }

        // Centre the row of dots horizontally inside the reserved bottom space
        float step = radius * 2 + padding;
        // Worked example with 3 cards, a 3dp radius and 8dp padding: 3 * 6 + 2 * 8 = 34dp wide,
        // and step is 14dp between dot centres.
        float totalWidth = radius * 2 * itemCount + padding * (itemCount - 1);
        // Adding the radius moves from the row's left edge to the first dot's centre.
        float startX = (parent.getWidth() - totalWidth) / 2f + radius;
        // Dots sit in the middle of the 16dp band that getItemOffsets reserves below each card.
        float y = parent.getHeight() - indicatorHeight / 2f;

        // With any other layout manager this stays NO_POSITION, so no dot is highlighted.
        int active = RecyclerView.NO_POSITION;
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            active = layoutManager.findFirstCompletelyVisibleItemPosition();
            // Mid-swipe no card is fully visible, so fall back to the first visible one
            if (active == RecyclerView.NO_POSITION) {
                active = layoutManager.findFirstVisibleItemPosition();
            }
        }

        for (int i = 0; i < itemCount; i++) {
            paint.setColor(i == active ? colorActive : colorInactive);
            c.drawCircle(startX + i * step, y, radius, paint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Must stay equal to the height onDrawOver centres the dots in, or the dots would be drawn
        // over the cards.
        outRect.bottom = indicatorHeight;
    }
}

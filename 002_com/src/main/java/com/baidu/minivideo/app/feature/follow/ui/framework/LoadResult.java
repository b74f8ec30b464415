/*
 * Carries a loader's instruction to FeedContainer.onResult. Each factory method fills only the
 * fields of its kind. The container handles an empty result itself and applies the other kinds to
 * the list through applyTo.
 */
package com.baidu.minivideo.app.feature.follow.ui.framework;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * What a loader tells its container besides items: the list's layout ("list" or a grid with its
 * decoration) or the empty view (text and icon).
 */
public class LoadResult {
    public static final int LAYOUT = 0;
    public static final int GRID = 1;
    public static final int EMPTY = 2;

    public final int kind;
    public String layout;
    public int spanCount;
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.ItemDecoration decoration;
    public String text;
    public int iconRes;

    private LoadResult(int kind) {
        this.kind = kind;
    }

    public static LoadResult ofLayout(String layout) {
        LoadResult result = new LoadResult(LAYOUT);
        result.layout = layout;
        return result;
    }

    public static LoadResult ofGrid(int spanCount, FeedContainer container, RecyclerView.ItemDecoration decoration) {
        LoadResult result = new LoadResult(GRID);
        result.spanCount = spanCount;
        // The grid's manager is created here from the container's context, so each result carries
        // its own GridLayoutManager; applying the same result twice reuses that one instance.
        result.layoutManager = new GridLayoutManager(container.getContext(), spanCount);
        result.decoration = decoration;
        return result;
    }

    public static LoadResult ofEmpty(String text, int iconRes) {
        LoadResult result = new LoadResult(EMPTY);
        result.text = text;
        result.iconRes = iconRes;
        return result;
    }

    /** Sets the list's layout on a container's list; an empty result leaves it as it is. */
    void applyTo(RecyclerView list) {
        if (kind == LAYOUT) {
            // A new vertical LinearLayoutManager each time.
            list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        } else if (kind == GRID) {
            list.setLayoutManager(layoutManager);
            if (decoration != null) {
                // Decorations are added, not replaced: every grid result applied adds its
                // decoration on top of any earlier ones.
                list.addItemDecoration(decoration);
            }
        }
    }
}

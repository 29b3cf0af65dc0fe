/*
 * RecyclerView adapter base for one item layout, with an optional single header and footer.
 * Adapter positions are shifted by the header count to index the data list, and header or footer
 * rows are never passed to convert. A scroll listener tracks whether the list is moving, so
 * subclasses can skip heavy work in convert while scrolling.
 */
package com.bradavia.cywl.utils.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_FOOT = 2;
    private final Context context;
    private final int layoutId;
    /**
     * The list passed to setData is kept by reference, not copied.
     */
    private List<T> list = new ArrayList<>();
    private View headView;
    private View footView;
    private boolean isScrolling;

    public BaseRecyclerAdapter(Context context, int layoutId) {
        this.context = context;
        this.layoutId = layoutId;
    }

    /**
     * position is the data-list index, not the adapter position.
     */
    public abstract void convert(BaseRecyclerHolder holder, T item, int position, boolean isScrolling);

    public void setData(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    //头部，最多一个
    public void addHeadView(View headView) {
        this.headView = headView;
        notifyDataSetChanged();
    }

    //底部，最多一个
    public void addFootView(View footView) {
        this.footView = footView;
        notifyDataSetChanged();
    }

    private int headCount() {
        return headView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // Example: a header, 3 items and a footer give 5 rows.
        return headCount() + list.size() + (footView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (headView != null && position == 0) {
            return TYPE_HEAD;
        }
        // Checked after the header, so with only a header or footer and an empty list, position 0
        // resolves correctly.
        if (footView != null && position == getItemCount() - 1) {
            return TYPE_FOOT;
        }
        return TYPE_ITEM;
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEAD) {
            view = headView;
        } else if (viewType == TYPE_FOOT) {
            view = footView;
        } else {
            // Item rows are inflated with the parent for its layout params, but not attached to
            // it.
            return new BaseRecyclerHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
        }
        //无父布局填充的头尾视图占满宽度
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The same header or footer View instance is wrapped each time, so each supports a single
        // holder.
        return new BaseRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            // Example: with a header, adapter position 3 maps to list index 2.
            int index = position - headCount();
            convert(holder, list.get(index), index, isScrolling);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A new listener is added on every attach, and the flag reflects the latest state of any
        // attached list.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }
}

/*
 * Three flags drive the extra rows. loaded picks the reload view over the empty view, and ended
 * picks the load-end view over the loading view in the footer. loading stops the footer from
 * asking again until setNewData, setLoadMoreData, loadEnd or reset clears it, and the request is
 * posted to the main looper rather than made inside onBindViewHolder. Empty and footer rows are
 * bare FrameLayouts that take the shared view, first detaching it from any earlier parent. With
 * load-more closed there is no footer row, so onLoadMore comes only from a tap on the reload view.
 */
package com.othershe.baseadapter.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.othershe.baseadapter.ViewHolder;
import com.othershe.baseadapter.interfaces.OnItemChildClickListener;
import com.othershe.baseadapter.interfaces.OnItemClickListener;
import com.othershe.baseadapter.interfaces.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement written from the app's calls for othershe BaseAdapter: one row layout per data item
 * (getItemLayoutId + convert), and with load-more open a footer row after the data. The footer
 * shows the loading view and, once shown, asks the load-more listener for the next page; after
 * loadEnd it shows the load-end view. With no data one row shows the empty view until data has
 * been set (or loadEnd), then the reload view, whose tap asks for a reload.
 */
public abstract class CommonBaseAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = -1;
    private static final int TYPE_EMPTY = -2;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected Context mContext;
    private final List<T> datas;
    private final boolean openLoadMore;

    private View emptyView;
    private View reloadView;
    private View loadingView;
    private View loadFailedView;
    private View loadEndView;

    private boolean loaded;
    private boolean ended;
    private boolean loading;

    private OnLoadMoreListener loadMoreListener;
    private OnItemClickListener<T> itemClickListener;
    private final SparseArray<OnItemChildClickListener<T>> childClickListeners = new SparseArray<>();

    public CommonBaseAdapter(Context context, List<T> datas, boolean isOpenLoadMore) {
        this.mContext = context;
        this.datas = datas == null ? new ArrayList<>() : datas;
        this.openLoadMore = isOpenLoadMore;
    }

    protected abstract int getItemLayoutId();

    protected abstract void convert(ViewHolder holder, T data, int position);

    public T getItem(int position) {
        return datas.get(position);
    }

    /** Replaces all rows (first page or refresh). */
    public void setNewData(List<T> newDatas) {
        if (newDatas != datas) {
            datas.clear();
            if (newDatas != null) {
                datas.addAll(newDatas);
            }
        }
        loaded = true;
        ended = false;
        loading = false;
        notifyDataSetChanged();
    }

    /** Appends a further page. */
    public void setLoadMoreData(List<T> moreDatas) {
        datas.addAll(moreDatas);
        loading = false;
        notifyDataSetChanged();
    }

    /** No further pages: the footer shows the load-end view. */
    public void loadEnd() {
        loaded = true;
        ended = true;
        loading = false;
        notifyDataSetChanged();
    }

    /** Back to the empty, not yet loaded state (the caller notifies). */
    public void reset() {
        datas.clear();
        loaded = false;
        ended = false;
        loading = false;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setReloadView(View reloadView) {
        this.reloadView = reloadView;
        reloadView.setOnClickListener(v -> {
            loaded = false;
            notifyDataSetChanged();
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore(true);
            }
        });
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    /** Kept for the load-failed state, which the app never enters. */
    public void setLoadFailedView(View loadFailedView) {
        this.loadFailedView = loadFailedView;
    }

    public void setLoadEndView(View loadEndView) {
        this.loadEndView = loadEndView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemChildClickListener(int viewId, OnItemChildClickListener<T> listener) {
        childClickListeners.put(viewId, listener);
    }

    private View emptyRowView() {
        return loaded && reloadView != null ? reloadView : emptyView;
    }

    @Override
    public int getItemCount() {
        if (datas.isEmpty()) {
            return emptyRowView() != null ? 1 : 0;
        }
        return datas.size() + (openLoadMore ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (datas.isEmpty()) {
            return TYPE_EMPTY;
        }
        return position < datas.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(getItemLayoutId(), parent, false));
        }
        FrameLayout holder = new FrameLayout(parent.getContext());
        holder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(holder);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_EMPTY) {
            show((FrameLayout) holder.itemView, emptyRowView());
        } else if (type == TYPE_FOOTER) {
            show((FrameLayout) holder.itemView, ended ? loadEndView : loadingView);
            if (!ended && !loading && loadMoreListener != null) {
                loading = true;
                MAIN.post(() -> loadMoreListener.onLoadMore(false));
            }
        } else {
            bindItem(holder, position);
        }
    }

    private void bindItem(ViewHolder holder, int position) {
        T data = datas.get(position);
        convert(holder, data, position);
        if (itemClickListener != null) {
            holder.getConvertView().setOnClickListener(v -> itemClickListener.onItemClick(holder, data, position));
        }
        for (int i = 0; i < childClickListeners.size(); i++) {
            OnItemChildClickListener<T> listener = childClickListeners.valueAt(i);
            View child = holder.getView(childClickListeners.keyAt(i));
            if (child != null) {
                child.setOnClickListener(v -> listener.onItemChildClick(holder, data, position));
            }
        }
    }

    private static void show(FrameLayout holder, View content) {
        holder.removeAllViews();
        if (content == null) {
            return;
        }
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        holder.addView(content);
    }
}

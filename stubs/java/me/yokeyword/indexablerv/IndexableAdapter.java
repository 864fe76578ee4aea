package me.yokeyword.indexablerv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.majiajie.tinypinyin.Pinyin;

/**
 * Replacement written from the app's calls for IndexableRecyclerView: supplies the title rows (one
 * per initial) and content rows of an IndexableLayout. Each entity's index field is turned into
 * pinyin (TinyPinyin), which is handed back to the entity and decides its initial and order.
 */
public abstract class IndexableAdapter<T extends IndexableEntity> {
    IndexableLayout layout;
    private List<T> datas = new ArrayList<>();
    private final Map<T, String> pinyins = new IdentityHashMap<>();
    private OnItemContentClickListener<T> contentClickListener;

    public interface IndexCallback<T> {
        void onFinished(List<T> sortedDatas);
    }

    public interface OnItemContentClickListener<T> {
        void onItemClick(View v, int originalPosition, int currentPosition, T entity);
    }

    public abstract RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent);

    public abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent);

    public abstract void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle);

    public abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, T entity);

    /** Sets the entities; the callback gets them in list order once the layout has them. */
    public void setDatas(List<T> datas, IndexCallback<T> callback) {
        this.datas = datas == null ? new ArrayList<>() : datas;
        List<T> sorted = sorted(layout == null ? IndexableLayout.MODE_FAST : layout.compareMode);
        if (layout != null) {
            layout.rebuild();
        }
        if (callback != null) {
            callback.onFinished(sorted);
        }
    }

    public void setOnItemContentClickListener(OnItemContentClickListener<T> listener) {
        this.contentClickListener = listener;
    }

    int originalPosition(T entity) {
        return datas.indexOf(entity);
    }

    void onContentClick(View v, int currentPosition, T entity) {
        if (contentClickListener != null) {
            contentClickListener.onItemClick(v, originalPosition(entity), currentPosition, entity);
        }
    }

    /** The entities with their pinyin set, ordered by initial ("#" last), then by full pinyin in MODE_ALL_LETTERS. */
    List<T> sorted(int compareMode) {
        pinyins.clear();
        for (T entity : datas) {
            String field = entity.getFieldIndexBy();
            String pinyin = field == null ? "" : Pinyin.toPinyin(field, "").toUpperCase(Locale.ROOT);
            entity.setFieldPinyinIndexBy(pinyin.toLowerCase(Locale.ROOT)); // the library hands the entity lower-case pinyin
            pinyins.put(entity, pinyin);
        }
        List<T> list = new ArrayList<>(datas);
        Collections.sort(list, (x, y) -> {
            int c = Character.compare(order(x), order(y));
            return c != 0 || compareMode != IndexableLayout.MODE_ALL_LETTERS ? c : pinyins.get(x).compareTo(pinyins.get(y));
        });
        return list;
    }

    private char order(T entity) {
        char c = initial(entity).charAt(0);
        return c == '#' ? '~' : c;
    }

    /** "A".."Z", or "#" for anything else. */
    String initial(T entity) {
        String p = pinyins.get(entity);
        char c = p == null || p.isEmpty() ? '#' : p.charAt(0);
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}

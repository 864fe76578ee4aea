package me.yokeyword.indexablerv;

/** Replacement written from the app's calls for IndexableRecyclerView: an entity listed under the pinyin initial of its index field. */
public interface IndexableEntity {

    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}

package me.yokeyword.fragmentation.helper;

/** Replacement written from the app's calls for Fragmentation: receives transactions refused after state save. */
public interface ExceptionHandler {

    void onException(Exception e);
}
